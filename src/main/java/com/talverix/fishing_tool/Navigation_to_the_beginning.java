/*
 * Shows a saved fishing route on a Google map and guides the user from the current GPS position
 * back to the route's first point. onCreate reads the route id from the intent, loads that route's
 * latitude and longitude strings from table_fishing_route, reads display and unit preferences
 * through UnitConverter, and requests the map. When the map is ready, setUpMap applies those
 * settings, starts GPS updates and calls drawRoute, which parses the strings, draws the route with
 * start and end markers and stores the first point. Each later fix in onLocationChanged redraws a
 * straight line from that point to the device and shows distance, speed and estimated time left.
 * onResume and onPause add and remove GPS updates, and the drawer opens other screens, finishing
 * this one.
 */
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
import android.support.v4.content.ContextCompat;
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
import java.util.ArrayList;
import java.util.List;

public class Navigation_to_the_beginning extends AppCompatActivity implements LocationListener {

	protected DrawerLayout drawerLayout;
        protected NavigationView navigationView;
        private ActionBarDrawerToggle drawerToggle;

        protected DatabaseHelper dbHelper;
        protected String detailsIntentId;
        /**
         * Id of the route row to load; stays 0 unless the intent passes the matching extra.
         */
        private long navigationId;
        protected long routeId;
        protected String routeIdText;
        /**
         * Raw latitude list from the route row; drawRoute drops its first and last characters and
         * splits the rest on commas, overwriting this field, so it is parsed only once.
         */
        private String latitudes;
        private String longitudes;

        private Cursor cursor;
        private SQLiteDatabase database;

	/**
	 * First route point, set by drawRoute; every fix measures its distance from here, and it is
	 * 0,0 until drawRoute has run.
	 */
	private double startLatitude = 0;
	private double startLongitude = 0;
        /**
         * Last route point, set by drawRoute and used only for the "End" marker.
         */
        private double endLatitude = 0;
        private double endLongitude = 0;
        /**
         * Distance and speed in display units, recomputed on every handled fix.
         */
        protected BigDecimal distance;
        protected float distanceMeters;
        protected float currentSpeed;
        protected BigDecimal speedValue;
        protected int speedUnitSetting;
	/**
	 * Decimal strings from UnitConverter, parsed into BigDecimal on every fix, so they must be
	 * valid decimal text.
	 */
	private String distanceMultiplier;
        private String distanceUnitLabel;
	private String speedMultiplier;
	private String speedUnitLabel;

	private Context appContext;

	private ProgressDialog loadingDialog;

        /**
         * Each *Setting field holds the raw preference index or text, and the field after it holds
         * the value UnitConverter derives from it.
         */
        protected int mapTypeSetting;
	protected String mapTypeName;
	private int mapType;
	protected String zoomLevelSetting;
	private int zoomLevel;
	protected int minTimeSetting;
	private int minTimeInterval;
	protected int minDistanceSetting;
	private int minDistanceValue;
	protected int lineWidthSetting;
	private float lineWidth;
	protected int lineColorSetting;
	private int lineColor;

        private AdView adView;

        private GoogleMap map;
        private SupportMapFragment mapFragment;

        private LocationManager locationManager;
        /**
         * Straight line from the route's first point to the last fix; removed and replaced on each
         * fix.
         */
        private Polyline routeLine;

	private TextView distanceView;
	private TextView speedView;
        private TextView timeRemainingView;
        private RelativeLayout distanceLayout;
        private RelativeLayout speedLayout;
        private RelativeLayout timeRemainingLayout;
        private Boolean displayDistance;
        private Boolean displaySpeed;
        private Boolean displayRemainingTime;
        protected boolean displayCompass;
        protected boolean displayZoomLevel;
        protected boolean displayLocationButton;
	protected boolean displayMapToolbar;
        /**
         * Multiplier turning the distance/speed quotient into the whole number passed to
         * UnitConverter.formatDuration.
         */
        private int timeFactor;
        protected boolean keepScreenOn;
	/**
	 * Counts handled fixes; incremented before the info panels are updated.
	 */
	private int fixCount;
        /**
         * Counts fixes that finished; non-zero means routeLine holds a line to remove.
         */
        private int locationUpdateCount;

        @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.navigation_to_the_beginning);
                setUpNavigation();
                appContext = getApplicationContext();

                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                dbHelper = new DatabaseHelper(appContext);
                locationUpdateCount = 0;
                fixCount = 0;
    		distanceView = findViewById(R.id.distance);
                speedView = findViewById(R.id.speed);
                timeRemainingView = findViewById(R.id.time_remaining);
                distanceLayout = findViewById(R.id.distance_on_screen);
                speedLayout = findViewById(R.id.speed_on_screen);
                timeRemainingLayout = findViewById(R.id.time_remaining_on_screen);

                // Only when this extra equals its own key is NAVIGATION_ID read; otherwise
                // navigationId stays 0 and the query looks up id 0.
                detailsIntentId = getIntent().getStringExtra("id_for_details_of_location");
                if (detailsIntentId.equalsIgnoreCase("id_for_details_of_location")) {
                        navigationId = getIntent().getLongExtra("NAVIGATION_ID", 0);
                }

                DatabaseHelper dbHelper = new DatabaseHelper(this);
                database = dbHelper.getWritableDatabase();
                // The id is passed as a text argument; the column names must match the table as
                // written, including longtitude.
                cursor = database.rawQuery("SELECT id, longtitude, latitude  FROM table_fishing_route WHERE id = ?",
                new String[] {navigationId + ""} );

                // Route fields are filled only when exactly one row matches; drawRoute later reads
                // latitudes and longitudes, so it relies on this branch.
                if (cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        routeIdText = cursor.getString( cursor.getColumnIndex( "id" ) );
                        // The id column is read as text and parsed back, so a non-numeric value
                        // would throw NumberFormatException here.
                        routeId = Long.parseLong(routeIdText);
                        longitudes = cursor.getString( cursor.getColumnIndex( "longtitude" ) );
                        latitudes = cursor.getString( cursor.getColumnIndex( "latitude" ) );
                }

    		// List preferences are stored as strings, so each index is parsed with
    		// Integer.parseInt; a stored value that is not a number would throw.
    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                mapTypeSetting = Integer.parseInt(sharedPref.getString("map_type", "0"));
                mapType = UnitConverter.getMapType(mapTypeSetting);
                mapTypeName = UnitConverter.getMapTypeName(mapTypeSetting);

                // The zoom level stays as text and is parsed by UnitConverter, not
                // Integer.parseInt.
                zoomLevelSetting = sharedPref.getString("zoom_level", "18");
                zoomLevel = UnitConverter.parseZoomLevel(zoomLevelSetting);

                minTimeSetting = Integer.parseInt(sharedPref.getString("minimum_time_interval", "4"));
                minTimeInterval = UnitConverter.getIntervalMillis(minTimeSetting);

                minDistanceSetting = Integer.parseInt(sharedPref.getString("minimum_distance", "3"));
                minDistanceValue = UnitConverter.getMinimumDistance(minDistanceSetting);

                speedUnitSetting = Integer.parseInt(sharedPref.getString("speed_and_distance_unit", "0"));
                // All five unit values come from the same speed_and_distance_unit index, so
                // distance, speed and remaining time use matching units.
                distanceMultiplier = UnitConverter.getNmiFactor(speedUnitSetting);
                distanceUnitLabel = UnitConverter.getDistanceLabel(speedUnitSetting);
                speedMultiplier = UnitConverter.getKnotsFactor(speedUnitSetting);
                speedUnitLabel = UnitConverter.getSpeedLabel(speedUnitSetting);
                timeFactor = UnitConverter.getSecondsPerHour(speedUnitSetting);

                lineWidthSetting = Integer.parseInt(sharedPref.getString("line_width", "2"));
                lineWidth = UnitConverter.getLineWidth(lineWidthSetting);

                lineColorSetting = Integer.parseInt(sharedPref.getString("line_color", "0"));
                lineColor = UnitConverter.getColorValue(lineColorSetting);

                displayDistance = sharedPref.getBoolean("display_distance", true);
                displaySpeed = sharedPref.getBoolean("display_speed", true);
                displayRemainingTime = sharedPref.getBoolean("display_remaining_time", true);
                displayCompass = sharedPref.getBoolean("display_compass", true);
                displayZoomLevel = sharedPref.getBoolean("display_zoom_level", true);
                displayLocationButton = sharedPref.getBoolean("display_location_button", true);
                displayMapToolbar = sharedPref.getBoolean("display_map_toolbar", false);
                keepScreenOn = sharedPref.getBoolean("navigation_keep_the_screen_on", true);

                // The flag is added for this window and is not cleared in this class, so the
                // screen stays on while the activity is shown.
                if (keepScreenOn) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                loadingDialog = new ProgressDialog(this);
                loadingDialog.setTitle(mapTypeName + " Map Loading...");
                loadingDialog.setMessage("Please wait");
                // Cancelable, so back can close the dialog before tiles load; the later dismiss in
                // onMapLoaded then has no effect on an already dismissed dialog.
                loadingDialog.setCancelable(true);
                loadingDialog.show();

                // setUpMap runs only once the map is ready; until then map is null and
                // onLocationChanged skips every fix.
                mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment));
                mapFragment.getMapAsync(new OnMapReadyCallback(){
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                                setUpMap(googleMap);
                        }
                });
    	}

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Returning true makes the inflated menu appear in the action bar.
                getMenuInflater().inflate(R.menu.menu_main, menu);
                return true;
        }

        /**
         * Stores the map, applies preferences and draws the route; drawRoute runs last in this
         * method, so startLatitude and startLongitude are set before any later fix is handled on
         * the main thread.
         */
        private void setUpMap(GoogleMap googleMap) {
                map = googleMap;
                // The dialog stays up until the map has finished rendering, not just until the map
                // object exists.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                                loadingDialog.dismiss();
                        }
                });

                // Registers GPS updates only if GPS is on; otherwise the settings dialog is shown
                // and updates wait for the next onResume.
                startLocationUpdates();
                map.setMapType(mapType);
                map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
                map.getUiSettings().setCompassEnabled(displayCompass);
                map.getUiSettings().setMyLocationButtonEnabled(displayLocationButton);
                map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

                // Moves the map's view with id 2 to the bottom left corner
                View locationButton = mapFragment.getView().findViewById(Integer.parseInt("2"));
                // The cast needs the view's parent to be a RelativeLayout; the params object is
                // changed in place.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // Rules set to 0 clear the right, top and end alignments, leaving only bottom and
                // left; the margins below are in pixels, 80 at the bottom and 35 at the start.
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                rlp.addRule(RelativeLayout.ALIGN_END, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlp.setMargins(0, 0, 0, 80);
                rlp.setMarginStart(35);

                drawRoute();
        }

	private void startLocationUpdates() {

        	// ensureGpsEnabled shows the dialog itself; here a disabled GPS only skips
        	// registration.
        	if (!ensureGpsEnabled()) {
                	return;
        	}
                try {
                        // minTimeInterval is in milliseconds and minDistanceValue in meters; this
                        // activity is the listener, so fixes arrive in onLocationChanged.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistanceValue, this);
                } catch ( SecurityException e) {
                        Log.e("MYTAG", "Location Error:" +e.getMessage());
                        e.printStackTrace();
                }
	}

        /**
         * Sets up the action bar, the drawer toggle and the drawer menu that swaps this screen for
         * another activity.
         */
        private void setUpNavigation() {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowCustomEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
                appContext = getApplicationContext();
                drawerLayout = findViewById(R.id.drawerLayout);
                // The same string is given as both the open and the close description of the
                // toggle.
                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
                };
                drawerLayout.addDrawerListener(drawerToggle);

                navigationView = findViewById(R.id.navigation_view);

                navigationView.setNavigationItemSelectedListener(
                        new NavigationView.OnNavigationItemSelectedListener() {
                                @Override
                                public boolean onNavigationItemSelected(MenuItem menuItem) {

                                        Intent i = null;
                                        int id = menuItem.getItemId();

                                        // Each listed menu item maps to one activity; exit and
                                        // unknown items return without starting anything.
                                        switch (id) {
                                                case R.id.gps_location_info:
                                                        i = new Intent(Navigation_to_the_beginning.this, GPS_info.class);
                                                        break;
                                                case R.id.add_fishing_location:
                                                        i = new Intent(Navigation_to_the_beginning.this, Add_fishing_location.class);
                                                        break;
                                                case R.id.add_location_by_clicking_on_map:
                                                        i = new Intent(Navigation_to_the_beginning.this, Add_location_by_clicking_on_map.class);
                                                        break;
                                                case R.id.add_location_using_coordinates:
                                                        i = new Intent(Navigation_to_the_beginning.this, Add_location_using_coordinates.class);
                                                        break;
                                                case R.id.display_all_fishing_locations:
                                                        i = new Intent(Navigation_to_the_beginning.this, Display_all_fishing_locations.class);
                                                        break;
                                                case R.id.display_the_fishing_locations:
                                                        i = new Intent(Navigation_to_the_beginning.this, Display_the_fishing_locations.class);
                                                        break;
                                                case R.id.add_catch:
                                                        i = new Intent(Navigation_to_the_beginning.this, Add_catch.class);
                                                        break;
                                                case R.id.display_all_catches:
                                                        i = new Intent(Navigation_to_the_beginning.this, Display_all_catches.class);
                                                        break;
                                                case R.id.add_fishing_route:
                                                        i = new Intent(Navigation_to_the_beginning.this, Add_fishing_route.class);
                                                        break;
                                                case R.id.display_all_fishing_routes:
                                                        i = new Intent(Navigation_to_the_beginning.this, Display_all_fishing_routes.class);
                                                        break;
                                                case R.id.display_the_fishing_routes:
                                                        i = new Intent(Navigation_to_the_beginning.this, Display_the_fishing_routes.class);
                                                        break;
                                                case R.id.find_coordinates_by_clicking_on_map:
                                                        i = new Intent(Navigation_to_the_beginning.this, Find_coordinates_by_clicking_on_map.class);
                                                        break;
                                                case R.id.find_address_using_coordinates:
                                                        i = new Intent(Navigation_to_the_beginning.this, Find_address_using_coordinates.class);
                                                        break;
                                                case R.id.find_distance_by_clicking_on_map:
                                                        i = new Intent(Navigation_to_the_beginning.this, Find_distance_by_clicking_on_map.class);
                                                        break;
                                                case R.id.display_all_distances:
                                                        i = new Intent(Navigation_to_the_beginning.this, Display_all_distances.class);
                                                        break;
                                                case R.id.find_distance_using_coordinates:
                                                        i = new Intent(Navigation_to_the_beginning.this, Find_distance_using_coordinates.class);
                                                        break;
                                                case R.id.compass:
                                                        i = new Intent(Navigation_to_the_beginning.this, Compass.class);
                                                        break;
                                                case R.id.exit:
                                                        // Finishes this activity and removes its task, so no
                                                        // Intent is built for this item.
                                                        finishAndRemoveTask();
                                                        return false;
                                                case R.id.settings:
                                                        i = new Intent(Navigation_to_the_beginning.this, Settings_preferences.class);
                                                        break;
                                                case R.id.about:
                                                        i = new Intent(Navigation_to_the_beginning.this, About.class);
                                                        break;
                                                default:
                                                        // Unknown items leave i null, so returning here
                                                        // keeps it from being used below.
                                                        return false;
                                        }

                                        // CLEAR_TOP with NEW_TASK plus finish() replaces this
                                        // screen, so back does not come back to it.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        finish();
                                        // Returning false leaves the tapped item unchecked in the
                                        // drawer.
                                        return false;
                                }
                        });
                // A null tint list shows the drawer icons in their own colors.
                navigationView.setItemIconTintList(null);
        }

        @Override
    	public void onPostCreate(Bundle savedInstanceState) {
    		super.onPostCreate(savedInstanceState);
    		// Syncs the toggle icon with the drawer's state once the activity's state has been
    		// restored.
    		drawerToggle.syncState();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                drawerToggle.onConfigurationChanged(newConfig);
        }

		public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button tap to open or close the drawer; other items go to
		// the superclass.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

        /**
         * Parses the stored coordinate lists into points paired by index, draws them as one
         * polyline, moves the camera to the first point and marks the first and last points. For
         * example, latitudes "[54.1, 54.2]" and longitudes "[18.5, 18.6]" give points (54.1,18.5)
         * and (54.2,18.6), so the start is (54.1,18.5) and the end (54.2,18.6). longitudes needs
         * at least as many entries as latitudes.
         */
        public void drawRoute() {

                latitudes = latitudes.substring(1);
                latitudes = latitudes.substring(0, latitudes.length() - 1);
                // Splitting "54.1, 54.2" gives "54.1" and " 54.2"; Double.valueOf ignores the
                // leading space.
                String latitudesList[] = latitudes.split(",");
                List<Double> latitudesListDouble = new ArrayList<>();
                for (String s : latitudesList) {
                        // An empty list "[]" leaves one empty token, which Double.valueOf rejects
                        // with NumberFormatException.
                        latitudesListDouble.add(Double.valueOf(s));
                }

                longitudes = longitudes.substring(1);
                longitudes = longitudes.substring(0, longitudes.length() - 1);
                String longitudesList[] = longitudes.split(",");
                List<Double> longitudesListDouble = new ArrayList<>();
                for (String s : longitudesList) {
                        longitudesListDouble.add(Double.valueOf(s));
                }

                LatLng[] points = new LatLng[latitudesListDouble.size()];
                for (int i = 0; i < latitudesListDouble.size(); i++){
                        points[i] = new LatLng(latitudesListDouble.get(i), longitudesListDouble.get(i));
                }

                PolylineOptions line = new PolylineOptions()
                .width(lineWidth)
                .color(lineColor);
                // Every point is added in order; the start and end fields come from the first and
                // last entries of the lists.
                for (int i = 0; i < latitudesListDouble.size(); i++) {
                        startLatitude = (double) latitudesListDouble.get(0);
                        startLongitude = (double) longitudesListDouble.get(0);
                        endLatitude = (double) latitudesListDouble.get(latitudesListDouble.size() - 1);
                        endLongitude = (double) longitudesListDouble.get(latitudesListDouble.size() - 1);
                        line.add(new LatLng(latitudesListDouble.get(i), longitudesListDouble.get(i)));
                }

                // Uses the same width and color preferences as the live line drawn in
                // onLocationChanged.
                map.addPolyline(line);

                LatLng startPosition = new LatLng(startLatitude, startLongitude);
                LatLng endPosition = new LatLng(endLatitude, endLongitude);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(startPosition)
                    .zoom(zoomLevel)          // Sets the zoom
                    .bearing(0)                // Sets the orientation of the camera
                    .tilt(0)                // Sets the tilt of the camera
                    .build();                // Creates a CameraPosition from the builder
                // Zooms to the route's first point at the preferred zoom, facing north with no
                // tilt.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Green marker at the first point, which every fix measures its distance to.
                map.addMarker(new MarkerOptions()
                    .position(startPosition)
                    .title("Beginning")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

                // Azure marker at the last point of the route.
                map.addMarker(new MarkerOptions()
                    .position(endPosition)
                    .title("End")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        }

	/**
	 * Returns whether GPS is on, showing the settings dialog first when it is off.
	 */
	public boolean ensureGpsEnabled() {
        	if (!isGpsEnabled()) {
                	showGpsDialog();
        	}
        	// The dialog does not block, so this second check normally still returns false right
        	// after showing it; if the user enables GPS in settings, onResume registers updates on
        	// return.
        	return isGpsEnabled();
	}

	/**
	 * Builds a two-button dialog; the positive button opens the system location settings.
	 */
	public void showGpsDialog() {
        	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        	dialogBuilder.setTitle("LOCATION SETTINGS").setMessage(
                "GPS Location is not enabled.\nDo you want to go to settings to enable it?").setPositiveButton(
                "Location Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                        }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel does nothing beyond closing the dialog, so no updates are
                        // requested.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                });

        	dialogBuilder.show();
	}

	/**
	 * Only the GPS provider is checked, matching the provider used for updates.
	 */
	public boolean isGpsEnabled() {
        	return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Shows or hides the distance, speed and time panels from the preferences; it runs on every
	 * handled fix, so the panels follow the layout's own visibility until the first fix.
	 */
	public void updateInfoVisibility() {

                if (displayDistance) {
                        distanceLayout.setVisibility(View.VISIBLE);
                } else if (!displayDistance) {
                        distanceLayout.setVisibility(View.GONE);
                }

                if (displaySpeed) {
                        speedLayout.setVisibility(View.VISIBLE);
                } else if (!displaySpeed) {
                        speedLayout.setVisibility(View.GONE);
                }

                if (displayRemainingTime) {
                        timeRemainingLayout.setVisibility(View.VISIBLE);
                } else if (!displayRemainingTime) {
                        timeRemainingLayout.setVisibility(View.GONE);
                }
        }

	@Override
	public void onBackPressed() {
            	// Looks up the same drawer view that drawerLayout holds.
            	DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
            	if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                	drawerLayout.closeDrawer(GravityCompat.START);
            	} else {
                	// With the drawer closed, back simply finishes this screen.
                	finish();
            	}
	}

        @Override
    	public void onResume() {
    		super.onResume();
		// Updates are registered on every resume and removed in onPause, so GPS is used only while
		// this screen is in the foreground. The GPS provider needs the fine location permission.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistanceValue, this);
		}
                // adView is checked before use, as it is in onPause and onDestroy.
                if (adView != null) {
                        adView.resume();
                }

    	}

        @Override
    	public void onPause() {
        	super.onPause();
                if (adView != null) {
                        adView.pause();
                }
                // Either location permission is enough to remove updates; this also ends the
                // registration made by startLocationUpdates, since the listener is the same.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
               		|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.removeUpdates(this);
           	}
	}

	@Override
        public void onDestroy () {
                super.onDestroy();
                if (adView != null) {
                        adView.destroy();
                }
		// map is null when the activity ends before the map was ready.
		if (map != null && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
			|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			map.setMyLocationEnabled(false);
		}

                // The cursor and database were opened in onCreate and stay open for the life of
                // the activity.
                cursor.close();
                database.close();
    	}

        /**
         * Follows the device with the camera, draws a straight line from the route's first point
         * to the fix, and shows distance, speed and estimated time to that point.
         */
        @Override
        public void onLocationChanged(Location location) {

                // A fix that comes before the map (and the route's beginning drawn on it) is skipped.
                if (map == null) {
                        return;
                }
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Turns on the map's own location layer, repeated on every fix once
                        // permission is present.
                        map.setMyLocationEnabled(true);
                }

                fixCount++;

                if (fixCount >= 1) {
                        updateInfoVisibility();
                }

                // On the first handled fix routeLine is still null, so nothing is removed until a
                // line from an earlier fix exists.
                if (locationUpdateCount >= 1) {
                        routeLine.remove();
                }

                LatLng newPosition = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(newPosition)
                    .zoom(zoomLevel)
                    .bearing(0)
                    .tilt(0)
                    .build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                LatLng beginningLocation = new LatLng(startLatitude, startLongitude);
                Polyline newLine = map.addPolyline(new PolylineOptions()
                        .add(beginningLocation, newPosition)
                        .width(lineWidth)
                        .color(lineColor));
                routeLine = newLine;

                // The provider name is empty because these Location objects only carry coordinates
                // for distanceTo.
                Location startPoint = new Location("");
                startPoint.setLatitude(startLatitude);
                startPoint.setLongitude(startLongitude);

                Location endPoint = new Location("");
                endPoint.setLatitude(location.getLatitude());
                endPoint.setLongitude(location.getLongitude());

                // Straight-line distance in meters from the route's first point to this fix, not
                // along the route.
                distanceMeters = startPoint.distanceTo(endPoint);

                // Meters are converted with the unit multiplier and truncated to 3 decimals; for
                // example, 1234.5678 m with a multiplier of 0.001 gives 1.234, not 1.235.
                distance = new BigDecimal(distanceMeters).multiply(new BigDecimal(distanceMultiplier));
                distance = distance.setScale(3, BigDecimal.ROUND_DOWN);
                // Drops trailing zeros without exponent form: 2.500 becomes 2.5, 1000.000 becomes
                // 1000, and 0.000 becomes 0, which counts as arrival below.
                distance = new BigDecimal(distance.stripTrailingZeros().toPlainString());
                distanceView.setText(distance + distanceUnitLabel);

                // Speed is in meters per second and is 0 when the fix has none.
                currentSpeed = location.getSpeed();
                speedValue = new BigDecimal(currentSpeed).multiply(new BigDecimal(speedMultiplier));
                // Truncated to one decimal, so a converted speed of 0.04 becomes 0 and is handled
                // like no speed.
                speedValue = speedValue.setScale(1, BigDecimal.ROUND_DOWN);
                speedValue = new BigDecimal(speedValue.stripTrailingZeros().toPlainString());
                speedView.setText(UnitConverter.formatNumber(speedValue.doubleValue()) + speedUnitLabel);

                // compareTo returns -1, 0 or 1, so == 1 means the distance is above zero; moving
                // too slowly to show any speed gives the locale's infinity symbol instead of
                // dividing by zero.
                if ((currentSpeed == 0 || speedValue.signum() == 0) && distance.compareTo(new BigDecimal(0)) == 1) {
                        timeRemainingView.setText(java.text.DecimalFormatSymbols.getInstance().getInfinity());
                } else if (currentSpeed == 0 && distance.compareTo(new BigDecimal(0)) == 0
                || currentSpeed != 0 && distance.compareTo(new BigDecimal(0)) == 0) {
                        // A distance of zero after truncation counts as arrival whatever the
                        // speed.
                        timeRemainingView.setText("You arrived");
                } else if (currentSpeed != 0 && distance.compareTo(new BigDecimal(0)) == 1) {
                        // Distance over speed, both in display units, kept to 5 decimals and then
                        // scaled by timeFactor. For example, 2.5 at 10 per hour gives 0.25000, and
                        // with a factor of 3600 that is 900, rounded half-up to a whole number for
                        // UnitConverter.formatDuration.
                        BigDecimal time = distance.divide(speedValue, 5, BigDecimal.ROUND_HALF_UP);
                        time = time.multiply(new BigDecimal(timeFactor));
                        time = time.setScale(0, BigDecimal.ROUND_HALF_UP);
                        time = time.stripTrailingZeros();
                        // time has scale 0, so toPlainString gives whole digits without exponent
                        // even after stripTrailingZeros, and Long.parseLong accepts them.
                        String timeString = UnitConverter.formatDuration(Long.parseLong(time.toPlainString()));
                        timeRemainingView.setText(timeString);
                } else {
                        // Reached only by cases the branches above do not cover.
                        Toast.makeText(appContext, "Something wrong occurred", Toast.LENGTH_SHORT).show();
                }

                // Incremented last, so the next fix removes the line drawn here.
                locationUpdateCount++;

        }

        /**
         * GPS being switched off or on while this screen is open only stops or resumes fixes; no
         * dialog is shown here.
         */
        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
}
