package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * <code>Navigation_to_the_end</code> class enables user to navigate from his/her
 * current location to the end location of a fishing route. It uses Google Maps.
 * 
 * It also displays the distance, speed, and time remaining values. The time
 * remaining value is based on current speed and distance remaining to the end
 * location. The units can be selected in the settings.
 * 
 * This class enables user to choose the line color, line width, time interval,
 * distance between two location points and the type of the map from the
 * settings.
 * 
 * It has a navigation drawer in the side, which enables the user to see the classes
 * that he/she can access. 
 * 
 * Displaying map and all related info is started in the onCreate() method.
 */
public class Navigation_to_the_end extends AppCompatActivity implements LocationListener {

	// These variables contain unit info and coordinates of the route.
	private String speedUnit, distanceUnit, speedFactor, distanceFactor,
			longitudes, latitudes;

	private long navigationId;
	private GoogleMap googleMap;
	private SupportMapFragment mapFragment;
	private TextView timeRemainingView, speedView, distanceView;
	private RelativeLayout distanceLayout, speedLayout, timeRemainingLayout;

	// These double variables contain the start latitude, end latitude, start
	// longitude, and end longitude of the route.
	private double startLatitude = 0.0d, startLongitude = 0.0d,
			endLatitude = 0.0d, endLongitude = 0.0d;
	private Polyline routePolyline;
	private int lineColor, mapType, zoomLevel;
	private float lineWidth;
	private ProgressDialog loadingDialog; // Loading dialog while loading the
											// map.
	protected DatabaseHelper databaseHelper;
	private Cursor cursor;
	private SQLiteDatabase sqLiteDatabase;
	private AdView adView;
	private Boolean showDistance, showSpeed, showRemainingTime;
	protected boolean displayCompass, displayZoomLevel, displayLocationButton,
			displayMapToolbar, keepScreenOn;

	// These tags are for getting the settings from the Preferences.
	protected String detailsId, fishingRouteId, mapTypeName,
			zoomLevelText;
	protected int mapTypeTag, minTimeIntervalTag, minDistanceTag,
			lineWidthTag, lineColorTag, speedUnitTypeTag;
	private int minTimeInterval, minDistance;
	protected long fishingRouteIdLongTValue;
	private LocationManager mLocationManager;
	private int updateCount, locationCount, timeUnitFactor;
	private Context context;
	protected DrawerLayout navDrawerLayout;
	protected NavigationView navigationView;
	private ActionBarDrawerToggle drawerToggle;
	protected float distanceMeters, currentSpeed;
	protected BigDecimal distanceInUnit, speedInUnit;

	// This is called from onMapReady().
	// It sets up the google map.
	private void setupMap(GoogleMap googleMap) {
		// Stored first because drawRoute and onLocationChanged read the field.
		this.googleMap = googleMap;
		this.googleMap
				.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						// Hide the loading dialog when the map is fully
						// loaded.
						loadingDialog.dismiss();
					}
				});

		// If GPS is off, startLocationUpdates shows the dialog and returns without requesting
		// updates. After the user comes back from the location settings, onResume requests them.
		startLocationUpdates();

		// Set the type of the map.
		this.googleMap.setMapType(mapType);

		// Show/hide the zoom controls in map.
		this.googleMap.getUiSettings().setZoomControlsEnabled(displayZoomLevel);

		// Show/hide the compass button in map.
		this.googleMap.getUiSettings().setCompassEnabled(displayCompass);

		// Show/hide the my location button in map.
		this.googleMap.getUiSettings().setMyLocationButtonEnabled(displayLocationButton);

		// Show/hide the map toolbar.
		this.googleMap.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

		// Move the map's view with id 2 to the bottom start corner.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapFragment
				.getView().findViewById(
						Integer.parseInt("2"))
				.getLayoutParams();
		params.addRule(12, -1);
		params.addRule(9, -1);
		params.addRule(11, 0);
		params.addRule(10, 0);
		params.addRule(21, 0);
		params.addRule(19, 0);
		params.addRule(9);
		// Margins are in pixels, so the gap varies with screen density.
		params.setMargins(0, 0, 0, 80);
		params.setMarginStart(35);
		
		drawRoute();

	}

	private void startLocationUpdates() {
		if (!ensureGpsEnabled()) {
			return;
		}

		// Request location updates
		try {
			// minTimeInterval is passed as milliseconds and minDistance as meters. Without a
			// location permission the call throws SecurityException, which is only logged, and no
			// updates arrive from this request.
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, minTimeInterval,
					minDistance, this);
		} catch (SecurityException ex) {
			Log.e("MYTAG", "Location Error:" + ex.getMessage());
			ex.printStackTrace();
		}
	}

	private void setupDrawer() {

		// Configure the action bar for the drawer toggle.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		context = getApplicationContext();
		// Initialize the Drawer Layout and ActionBarToggle
		navDrawerLayout = findViewById(R.id.drawerLayout);
		drawerToggle = new ActionBarDrawerToggle(this, navDrawerLayout,
				R.string.hello_world, R.string.hello_world) {
		}; // End of drawerToggle

		navDrawerLayout.addDrawerListener(drawerToggle);

		navigationView = findViewById(R.id.navigation_view);
		navigationView
		.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				if (menuItem.getItemId() == R.id.exit) {
					finishAndRemoveTask();
					return false;
				} else {

					// This switch statement determines which intent will
					// be created.
					Intent goToActivity;
					switch (menuItem.getItemId()) {

					case R.id.add_fishing_route:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Add_fishing_route.class);
						break;

					case R.id.add_fishing_location:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Add_fishing_location.class);
						break;

					case R.id.add_catch:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Add_catch.class);
						break;

					case R.id.display_all_fishing_routes:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Display_all_fishing_routes.class);
						break;

					case R.id.display_the_fishing_routes:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Display_the_fishing_routes.class);
						break;

					case R.id.display_all_fishing_locations:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Display_all_fishing_locations.class);
						break;

					case R.id.display_the_fishing_locations:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Display_the_fishing_locations.class);
						break;

					case R.id.display_all_catches:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Display_all_catches.class);
						break;

					case R.id.add_location_using_coordinates:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Add_location_using_coordinates.class);
						break;

					case R.id.find_address_using_coordinates:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Find_address_using_coordinates.class);
						break;

					case R.id.find_distance_using_coordinates:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Find_distance_using_coordinates.class);
						break;

					case R.id.add_location_by_clicking_on_map:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Add_location_by_clicking_on_map.class);
						break;

					case R.id.find_coordinates_by_clicking_on_map:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Find_coordinates_by_clicking_on_map.class);
						break;

					case R.id.find_distance_by_clicking_on_map:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Find_distance_by_clicking_on_map.class);
						break;

					case R.id.display_all_distances:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Display_all_distances.class);
						break;

					case R.id.compass:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Compass.class);
						break;

					case R.id.settings:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								Settings_preferences.class);
						break;

					case R.id.gps_location_info:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								GPS_info.class);
						break;

					case R.id.about:
						goToActivity = new Intent(
								Navigation_to_the_end.this,
								About.class);
						break;

					default:
						return false;
					} // End of switch statement

					goToActivity
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToActivity);

					// Finishing after starting the target leaves no copy of this screen behind.
					// Opening it again creates it anew and rereads the settings.
					finish();

				} // End of else
				return false;
			}

		});// End of setNavigationItemSelectedListener()

		// A null tint list shows the menu icons in their own colours instead of one uniform tint.
		navigationView.setItemIconTintList(null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_to_the_end);

		setupDrawer();

		context = getApplicationContext();

		// Load the Admob advertisement in this activity.
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		databaseHelper = new DatabaseHelper(context);
		updateCount = 0;
		locationCount = 0;

		// Initialize variables for distance, speed, time remaining layout, and
		// view.
		distanceView = findViewById(R.id.distance);
		speedView = findViewById(R.id.speed);
		timeRemainingView = findViewById(R.id.time_remaining);
		distanceLayout = findViewById(R.id.distance_on_screen);
		speedLayout = findViewById(R.id.speed_on_screen);
		timeRemainingLayout = findViewById(R.id.time_remaining_on_screen);

		// Take the route ID from the Intent when the details key matches.
		detailsId = getIntent().getStringExtra("id_for_details_of_location");
		// navigationId is read only when this extra equals the key. Otherwise it stays 0 and the
		// query below looks up id 0.
		if (detailsId.equalsIgnoreCase("id_for_details_of_location")) {
			navigationId = getIntent().getLongExtra("NAVIGATION_ID", 0);

		}

		// Open the database.
		sqLiteDatabase = new DatabaseHelper(this).getWritableDatabase();

		// Query the latitudes and longitudes of the fishing route using
		// "cursor".
		cursor = sqLiteDatabase
				.rawQuery(
						"SELECT id, longtitude, latitude  FROM table_fishing_route WHERE id = ?",
						new String[] { navigationId + "" });
		// Coordinates load only when exactly one row matches. Otherwise longitudes and latitudes
		// stay null.
		if (cursor.getCount() == 1) {
			// Move to the first position of the cursor and row
			cursor.moveToFirst();

			// Get the id, longitude and latitude of the route.
			fishingRouteId = cursor.getString(cursor.getColumnIndex("id"));
			fishingRouteIdLongTValue = Long
					.parseLong(fishingRouteId);
			longitudes = cursor
					.getString(cursor.getColumnIndex("longtitude"));
			latitudes = cursor
					.getString(cursor.getColumnIndex("latitude"));

		}

		// Get settings from preferences.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// Get and set map type, and its number to make googleMap work
		// correctly.
		mapTypeTag = Integer.parseInt(sharedPrefs.getString("map_type", "0"));
		// Each list preference is stored as a string index, so a non-numeric value makes
		// Integer.parseInt throw NumberFormatException. Settings are read once, here. Changes made
		// in Settings_preferences apply when this activity is created again.
		mapType = UnitConverter.getMapType(mapTypeTag);
		mapTypeName = UnitConverter.getMapTypeName(mapTypeTag);

		// Get and set zoom level.
		zoomLevelText = sharedPrefs.getString("zoom_level", "18");
		zoomLevel = UnitConverter.parseZoomLevel(zoomLevelText);

		// Get and set time interval.
		minTimeIntervalTag = Integer.parseInt(sharedPrefs.getString(
				"minimum_time_interval", "4"));
		minTimeInterval = UnitConverter.getIntervalMillis(minTimeIntervalTag);

		// Get and set distance interval.
		minDistanceTag = Integer
				.parseInt(sharedPrefs.getString("minimum_distance", "3"));
		minDistance = UnitConverter.getMinimumDistance(minDistanceTag);

		// Get and set speed and distance unit type.
		speedUnitTypeTag = Integer.parseInt(sharedPrefs.getString(
				"speed_and_distance_unit", "0"));
		// One tag drives the distance factor and label, the speed factor and label, and
		// timeUnitFactor together, so the three readouts stay in matching units.
		distanceFactor = UnitConverter.getNmiFactor(speedUnitTypeTag);
		distanceUnit = UnitConverter.getDistanceLabel(speedUnitTypeTag);
		speedFactor = UnitConverter.getKnotsFactor(speedUnitTypeTag);
		speedUnit = UnitConverter.getSpeedLabel(speedUnitTypeTag);
		timeUnitFactor = UnitConverter.getSecondsPerHour(speedUnitTypeTag);

		// Get and set line width.
		lineWidthTag = Integer.parseInt(sharedPrefs.getString("line_width", "2"));
		lineWidth = UnitConverter.getLineWidth(lineWidthTag);

		// Get and set line color.
		lineColorTag = Integer.parseInt(sharedPrefs.getString("line_color", "0"));
		lineColor = UnitConverter.getColorValue(lineColorTag);

		// Get and set whether the distance, speed, and time remaining TextView
		// will be seen or not.
		showDistance = sharedPrefs.getBoolean("display_distance", true);
		showSpeed = sharedPrefs.getBoolean("display_speed", true);
		showRemainingTime = sharedPrefs.getBoolean("display_remaining_time", true);

		// Get and set whether to show or hide compass, zoom level, map
		// toolbar, my location button in map.
		displayCompass = sharedPrefs.getBoolean("display_compass", true);
		displayZoomLevel = sharedPrefs.getBoolean("display_zoom_level", true);
		displayLocationButton = sharedPrefs.getBoolean(
				"display_location_button", true);
		displayMapToolbar = sharedPrefs.getBoolean("display_map_toolbar",
				false);

		// Keep device screen on if this option is true in settings.
		keepScreenOn = sharedPrefs.getBoolean("navigation_keep_the_screen_on",
				true);
		if (keepScreenOn) {
			// The flag holds only while this window is visible.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// LocationManager object.
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Show a progress/loading dialog while loading the map.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(mapTypeName + " Map Loading...");
		loadingDialog.setMessage("Please wait");
		// Cancelable, so the user can close it before the map finishes loading. Otherwise it
		// closes when the map reports it has loaded.
		loadingDialog.setCancelable(true);
		loadingDialog.show();

		// Initialize the map fragment.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		mapFragment.getMapAsync(new OnMapReadyCallback() {

			/***
			 * Called when the map is ready to be used. <p>
			 **/

			@Override
			public void onMapReady(GoogleMap googleMap) {
				setupMap(googleMap); // Setup a map to the fragment using
										// googleMap object.

			}
		});

	}

	// Draw a route according to the latitude and longitude values of the
	// chosen fishing route.
	public void drawRoute() {

		// Arrays of latitude and longitude strings that will be used to create
		// a polyline (a line) on a google map.
		String[] latTokens, lngTokens;
		// The stored strings are bracketed, comma-separated lists, and substring drops the first
		// and last character. For example, "[54.1, 54.2]" becomes "54.1, 54.2" and splits into
		// "54.1" and " 54.2". Double.valueOf ignores the leading space. An empty list "[]" leaves
		// one empty token, which Double.valueOf rejects with NumberFormatException.
		ArrayList<Double> LATT = new ArrayList<Double>();
		ArrayList<Double> LNG = new ArrayList<Double>();
		// Here PolylineOptions is being created to draw a polyline onto a map.
		PolylineOptions walk;
		LatLng walkPathAll[];

		// These for loops are creating individual separated Double elements in
		// an ArrayList.
		latitudes = latitudes.substring(1, latitudes.length() - 1);

		latTokens = latitudes.split(",");
		for (String token : latTokens) {
			LATT.add(Double.valueOf(token));
		}
		longitudes = longitudes.substring(1, longitudes.length() - 1);

		lngTokens = longitudes.split(",");
		for (String s : lngTokens) {
			LNG.add(Double.valueOf(s));
		}

		walkPathAll = new LatLng[LATT.size()];

		// This for loop is creating a series of LatLng objects based on pairs
		// between latitude and Longitude
		for (int j = 0; j < LATT.size(); j++) {
			walkPathAll[j] = new LatLng(LATT.get(j), LNG.get(j));

		}

		// Points are paired by index, so the longitude list needs at least as many entries as the
		// latitude list, and extra longitudes are ignored. The start is the first pair and the end
		// the last; with a single point they are the same.
		walk = new PolylineOptions().width(lineWidth).color(lineColor);
		for (int j = 0; j < LATT.size(); j++) {
			// These hold the same values on every pass. The end point is what onLocationChanged
			// measures the remaining distance to.
			startLatitude = LATT.get(0);
			startLongitude = LNG.get(0);
			endLatitude = LATT.get(LATT.size() - 1);
			endLongitude = LNG.get(LATT.size() - 1);

			walk.add(new LatLng(LATT.get(j), LNG.get(j)));
		}
		googleMap.addPolyline(walk);

		// The initial camera targets the end point, not the start.
		LatLng startingLatLong = new LatLng(startLatitude, startLongitude);
		LatLng endLatLong = new LatLng(endLatitude, endLongitude);

		// Set init camera position and zoom level.
		CameraPosition cameraPosition = new CameraPosition.Builder()
		.target(endLatLong).zoom(zoomLevel)
		.bearing(0).tilt(0).build();

		googleMap.animateCamera(
				CameraUpdateFactory.newCameraPosition(cameraPosition));
		// Create the start and the end markers.
		googleMap.addMarker(new MarkerOptions()
		.position(startingLatLong).title("Beginning")
		.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		// defaultMarker takes a hue in degrees. The start and end markers use different hues so
		// they can be told apart.
		googleMap.addMarker(new MarkerOptions()
		.position(endLatLong).title("End")
		.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

	}

	// Check whether GPS is enabled or not. If it is disabled, then inform the
	// user.
	public boolean ensureGpsEnabled() {
		// The dialog returns at once without waiting for the user, so a disabled provider still
		// yields false here.
		if (!isGpsEnabled()) {
			showGpsDisabledDialog();
		}
		return (isGpsEnabled());
	}

	// Show a dialog to inform the user if the GPS is disabled.
	public void showGpsDisabledDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("LOCATION SETTINGS");
		dialogBuilder
		.setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?");
		dialogBuilder.setPositiveButton("Location Settings",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dialogBuilder.show();
	}

	public boolean isGpsEnabled() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/*
	 * Change the visibility status of TextViews on the screen: the distance
	 * TextView, the speed TextView, and the time remaining TextView.
	 */
	public void updateInfoVisibility() {
		// According to what user's choice (the boolean value of this variable
		// is coming from the Preferences tag of this activity), make the
		// distance TextView visible or invisible (gone).
		if (showDistance) {
			distanceLayout.setVisibility(View.VISIBLE);
		} else if (!showDistance) {
			distanceLayout.setVisibility(View.GONE);
		}

		// According to what user's choice (the boolean value of this variable
		// is coming from the Preferences tag of this activity), make the speed
		// TextView visible or invisible (gone).
		if (showSpeed) {
			speedLayout.setVisibility(View.VISIBLE);
		} else if (!showSpeed) {
			speedLayout.setVisibility(View.GONE);
		}

		// According to what user's choice (the boolean value of this variable
		// is coming from the Preferences tag of this activity), make the time
		// remaining TextView visible or invisible (gone).
		if (showRemainingTime) {
			timeRemainingLayout.setVisibility(View.VISIBLE);
		} else if (!showRemainingTime) {
			timeRemainingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawerLayout);
		if (drawer.isDrawerOpen(GravityCompat.START))
			drawer.closeDrawer(GravityCompat.START);
		else
			finish();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		drawerToggle.onConfigurationChanged(configuration);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();

		// Disable my location in the map if a location permission has been
		// granted.
		if (googleMap != null
				&& (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| android.support.v4.app.ActivityCompat.checkSelfPermission(
						this,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

			googleMap.setMyLocationEnabled(false);

		}

		// The cursor and database stay open for the life of the activity and are closed only here.
		cursor.close();
		sqLiteDatabase.close();

	}

	// Abstract methods
	@Override
	public void onLocationChanged(Location location) {
		// A fix that comes before the map (and the route's end drawn on it) is skipped.
		if (googleMap == null) {
			return;
		}
		// Enable my location in the map if a location permission has been
		// granted.
		if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| android.support.v4.app.ActivityCompat.checkSelfPermission(
						this,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			googleMap.setMyLocationEnabled(true);

		}

		locationCount += 1;
		if (locationCount >= 1) {
			// The info layouts get their visibility only from this call, so they keep their
			// layout-file visibility until the first fix arrives.
			updateInfoVisibility();
		}

		// If a line to the end location has already been drawn, remove it
		// from the map.
		if (updateCount >= 1) {
			// routePolyline is assigned only further down, so it exists only after an earlier fix,
			// which updateCount tracks. updateCount rises once per fix at the end of this method.
			// Dropping the old line before adding the new one leaves a single line to the end
			// point.
			routePolyline.remove();

		}

		LatLng latLng = new LatLng(location.getLatitude(),
				location.getLongitude());
		CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
		.zoom(zoomLevel).bearing(0)
		.tilt(0).build();
		googleMap.animateCamera(
				CameraUpdateFactory.newCameraPosition(cameraPosition));

		// The end point comes from drawRoute. Until drawRoute has run it is still 0.0, 0.0.
		LatLng destination = new LatLng(endLatitude, endLongitude);
		// Draw a line from the end location to the current location.
		routePolyline = googleMap.addPolyline((new PolylineOptions()
		.add(destination, latLng).width(lineWidth)
		.color(lineColor)));

		// Get the distance value between the end location and the current
		// location (in meters).
		Location routeEnd = new Location("");
		routeEnd.setLatitude(endLatitude);
		routeEnd.setLongitude(endLongitude);

		Location current = new Location("");
		current.setLatitude(location.getLatitude());
		current.setLongitude(location.getLongitude());

		distanceMeters = routeEnd.distanceTo(current);

		// distanceTo gives meters. The value is multiplied by distanceFactor, which must be a
		// numeric string for the BigDecimal constructor, and kept to three decimals. For example,
		// with a factor of 0.001, 1500 m becomes 1.500 and is shown as 1.5. toPlainString matters
		// for whole values: 2000 m with a factor of 1 would otherwise print as 2E+3.
		distanceInUnit = new BigDecimal(new BigDecimal(distanceMeters)
		.multiply(new BigDecimal(distanceFactor)).setScale(3, BigDecimal.ROUND_DOWN) // Rounding
				// down to 3 decimal places
				.stripTrailingZeros().toPlainString()); // Make sure to have the minimum length
		distanceView.setText(distanceInUnit + distanceUnit);

		// Get the current speed and display it.
		currentSpeed = location.getSpeed();
		// getSpeed is in meters per second. After scaling by speedFactor only one decimal is kept,
		// so with a factor of 3.6, 1.25 m/s becomes 4.5.
		speedInUnit = new BigDecimal(new BigDecimal(currentSpeed)
		.multiply(new BigDecimal(speedFactor)).setScale(1, BigDecimal.ROUND_DOWN) // Rounding
				// down to 1 decimal place
				.stripTrailingZeros().toPlainString()); // Make sure to have the minimum length
		speedView.setText(UnitConverter
				.formatNumber(speedInUnit.doubleValue()) + speedUnit);

		// If the current speed is 0, then the user stands still. If the
		// distance remaining is more than 0, then the time remaining will be
		// shown as INFINITY.
		if ((currentSpeed == 0 || speedInUnit.signum() == 0)
				&& distanceInUnit.compareTo(new BigDecimal(0)) == 1) {
			// Reached when the remaining distance is positive but the speed is zero, either as
			// read or after scaling to one decimal. A speed under 0.1 of the display unit scales
			// to zero, and without the rounded check the division in the last branch would throw
			// ArithmeticException.
			timeRemainingView.setText(DecimalFormatSymbols.getInstance()
					.getInfinity());
		}
		// If the distance remaining is 0, then the user has arrived.
		else if ((currentSpeed == 0 && (distanceInUnit
				.compareTo(new BigDecimal(0))) == 0)
				|| (currentSpeed != 0 && (distanceInUnit
						.compareTo(new BigDecimal(0))) == 0)) {
			// Both halves of the condition come down to a remaining distance of exactly zero, so
			// arrival does not depend on speed. Because the distance is cut to three decimals
			// first, anything under 0.001 of the display unit counts as arrived.
			timeRemainingView.setText("You arrived");
		}
		// If the current speed is not 0 and the distance remaining is more than
		// 0, then the time remaining will be calculated using the speed and
		// the distance, then the result displayed at the text view with
		// formatting it using the formatDuration
		else if (currentSpeed != 0
				&& (distanceInUnit.compareTo(new BigDecimal(0))) == 1) {
			// The first branch has already taken every case where the rounded speed is zero, so
			// the divisor here is never zero. The quotient, kept to five decimals, is multiplied
			// by timeUnitFactor and rounded to a whole number. toPlainString keeps Long.parseLong
			// from seeing an exponent. For example, 3 / 1.5 gives 2.00000, and with a
			// timeUnitFactor of 3600 that is 7200, which stripTrailingZeros alone would print as
			// 7.2E+3.
			timeRemainingView
					.setText(UnitConverter.formatDuration(Long
							.parseLong(distanceInUnit
									.divide(speedInUnit,
											5, // Scale 5
											BigDecimal.ROUND_HALF_UP) // Rounding
									// method is Round Half Up
									.multiply(
											new BigDecimal(
													timeUnitFactor))
													.setScale(0, BigDecimal.ROUND_HALF_UP) // Rounding to 0
													.stripTrailingZeros()
													.toPlainString())));// Make
																		// sure to
																		// have the
																		// minimum length

		} else {
			Toast.makeText(context, "Something wrong occurred",
					Toast.LENGTH_SHORT).show();
		}

		updateCount++; // Increase the updateCount value by 1.

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance to handle the home button tap.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null)
			adView.pause();

		// Stop the location updates if a location permission has been
		// granted.
		if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| android.support.v4.app.ActivityCompat.checkSelfPermission(
						this,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			mLocationManager.removeUpdates(this);

		}

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Request the location updates again if the fine location permission
		// has been granted.
		if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			// Permission is checked first because requestLocationUpdates throws SecurityException
			// for the GPS provider without it. Updates are removed in onPause and requested again here, so they stop
			// while the activity is paused.
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, minTimeInterval,
					minDistance, this);

		}
		if (adView != null)
			adView.resume();
	}

	// Abstract methods
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
