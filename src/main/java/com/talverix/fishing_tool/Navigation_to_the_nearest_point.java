package com.talverix.fishing_tool;

import android.Manifest;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * Draws a stored fishing route, then on each GPS fix draws a line from the current position to the
 * nearest route point and shows distance, speed and remaining time.
 */
public class Navigation_to_the_nearest_point extends AppCompatActivity implements LocationListener {

    private static final String TAG = "MYTAG";

    protected boolean showCompass;
    protected boolean showZoomLevel;
    protected boolean showLocationButton;
    protected boolean showMapToolbar;
    protected boolean keepScreenOn;
    private Boolean showDistance;
    private Boolean showSpeed;
    private Boolean showRemainingTime;

    protected DatabaseHelper dbHelper;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    protected String routeIdText;
    protected String locationIdText;
    protected long routeId;
    private long navigationId;
    protected double[] pointDistances;
    protected BigDecimal distance;

    protected BigDecimal speed;
    protected int timeIntervalSetting;
    protected int distanceIntervalSetting;
    protected int unitSetting;
    protected int lineWidthSetting;
    protected int lineColorSetting;
    protected int mapType;

    private RelativeLayout distanceLayout;
    private RelativeLayout speedLayout;
    private RelativeLayout timeLayout;
    private TextView distanceView;
    private TextView speedView;
    private TextView timeView;

    private double beginLatitude = 0;
    private double beginLongitude = 0;
    private double endLatitude = 0;
    private double endLongitude = 0;

    private LocationManager locationManager;

    private GoogleMap map;
    private SupportMapFragment mapFragment;
    private ProgressDialog loadingDialog;

    private Cursor cursor;
    private SQLiteDatabase database;

    private float lineWidth;
    private int lineColor;
    private int locationCount;
    private int updateCount;
    private float currentSpeed;
    private String zoomLevelText;
    private String longitudes;
    private String latitudes;
    private String speedMultiplier;
    private String distanceMultiplier;
    private String speedUnit;
    protected String mapTypeName;
    private int timeIntervalMillis;
    private int distanceIntervalMeters;
    private String distanceUnitLabel;
    private int timeMultiplier;
    private int mapTypeValue;
    private int zoomLevel;
    private Polyline routeLine;
    private Context context;
    private AdView adView;

    // callback when map is ready to use
    private void setupMap(GoogleMap googleMap) {
        map = googleMap;

        // sets the listener. the callback will be invoked when the map has been rendered
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Dismissing on render rather than on ready keeps the dialog up while tiles load;
                // it is cancelable, so the user can close it earlier.
                loadingDialog.dismiss();
            }
        });

        // Updates are delivered through this thread's looper, so none is handled while setupMap is
        // still running and drawRoute below finishes first. If onResume already registered this
        // listener, this request replaces that registration instead of adding a second one.
        startLocationUpdates();

        // map type
        map.setMapType(mapTypeValue);

        // set zoom buttons visibility
        map.getUiSettings().setZoomControlsEnabled(showZoomLevel);

        // set compass button visibility
        map.getUiSettings().setCompassEnabled(showCompass);

        // set my location button visibility
        map.getUiSettings().setMyLocationButtonEnabled(showLocationButton);

        // set map toolbar visibility
        map.getUiSettings().setMapToolbarEnabled(showMapToolbar);

        // on the lower left instead of lower right
        View gps = mapFragment.getView().findViewById(Integer.parseInt("2"));
        // The cast assumes the view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gps.getLayoutParams();

        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // A subject of 0 removes a rule, clearing right, top and end alignment that would
        // otherwise compete with the left and bottom rules.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        rlp.addRule(RelativeLayout.ALIGN_END, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // These margins are in pixels, so their physical size varies with screen density.
        rlp.setMargins(0, 0, 0, 80);
        rlp.setMarginStart(35);
        // display route on map
        drawRoute();
    }

    // actions required every time it is important to request updates for the location
    private void startLocationUpdates() {
        // When GPS is off the dialog is shown and nothing is requested here; onResume requests
        // updates again once the user returns from the settings screen.
        if (!ensureGpsEnabled()) {
            return;
        }
        try {
            // Without location permission this throws SecurityException, which is only logged and
            // leaves the map without updates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeIntervalMillis, distanceIntervalMeters, this);
        } catch (SecurityException e) {
            Log.e(TAG, "Location Error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    // setup toolbar and drawer
    private void setupToolbarAndDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                R.string.hello_world,
                R.string.hello_world) {
        };
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = findViewById(R.id.navigation_view);
        // listener for navigation view
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                Intent intent;
                // handle navigation view item clicks here.
                switch (id) {
                    case R.id.add_fishing_location://Add fishing location
                        intent = new Intent(Navigation_to_the_nearest_point.this, Add_fishing_location.class);
                        break;
                    case R.id.add_catch://Add catch
                        intent = new Intent(Navigation_to_the_nearest_point.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_route://Add fishing route
                        intent = new Intent(Navigation_to_the_nearest_point.this, Add_fishing_route.class);
                        break;
                    case R.id.add_location_using_coordinates://Add location using coordinates
                        intent = new Intent(Navigation_to_the_nearest_point.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_location_by_clicking_on_map://Add location by clicking on map
                        intent = new Intent(Navigation_to_the_nearest_point.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.display_the_fishing_locations://Display the fishing locations
                        intent = new Intent(Navigation_to_the_nearest_point.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_all_catches://Display all catches
                        intent = new Intent(Navigation_to_the_nearest_point.this, Display_all_catches.class);
                        break;
                    case R.id.display_the_fishing_routes://Display the fishing routes
                        intent = new Intent(Navigation_to_the_nearest_point.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_fishing_locations://Display all fishing locations
                        intent = new Intent(Navigation_to_the_nearest_point.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes://Display all fishing routes
                        intent = new Intent(Navigation_to_the_nearest_point.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_all_distances://Display all distances
                        intent = new Intent(Navigation_to_the_nearest_point.this, Display_all_distances.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map://Find coordinates by clicking on map
                        intent = new Intent(Navigation_to_the_nearest_point.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates://Find address using coordinates
                        intent = new Intent(Navigation_to_the_nearest_point.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates://Find distance using coordinates
                        intent = new Intent(Navigation_to_the_nearest_point.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map://Find distance by clicking on map
                        intent = new Intent(Navigation_to_the_nearest_point.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Navigation_to_the_nearest_point.this, Compass.class);
                        break;
                    case R.id.gps_location_info://GPS location info
                        intent = new Intent(Navigation_to_the_nearest_point.this, GPS_info.class);
                        break;
                    case R.id.settings://Settings
                        intent = new Intent(Navigation_to_the_nearest_point.this, Settings_preferences.class);
                        break;
                    case R.id.about://About
                        intent = new Intent(Navigation_to_the_nearest_point.this, About.class);
                        break;
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // CLEAR_TOP closes whatever sits above an existing instance of the target, and
                // finish() removes this screen so back does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false leaves the chosen item unchecked in the drawer.
                return false;
            }
        });
        // null shows each menu icon in its own colors instead of one shared tint.
        navigationView.setItemIconTintList(null);
    }

    // display route on map
    public void drawRoute() {
        // update dynamically the lines
        // //////////////////////////////////////////////////
        //latitude
        latitudes = latitudes.substring(1, latitudes.length() - 1);
        // define the delimiter
        String delimiter1 = ",";
        // declare an empty array
        String[] latitudeItems;
        // split the latitudes into an array based on the delimiter
        latitudeItems = latitudes.split(delimiter1);
        // declare an empty array list
        ArrayList<Double> latitudeList = new ArrayList<>();
        // add elements to the list from array
        for (String latitudeItem : latitudeItems) {
            double latitudeValue = Double.valueOf(latitudeItem);
            latitudeList.add(latitudeValue);
        }
        //longitude
        longitudes = longitudes.substring(1, longitudes.length() - 1);
        String delimiter3 = ",";
        String[] longitudeItems;
        longitudeItems = longitudes.split(delimiter3);
        ArrayList<Double> longitudeList = new ArrayList<>();
        for (String longitudeItem : longitudeItems) {
            double longitudeValue = Double.valueOf(longitudeItem);
            longitudeList.add(longitudeValue);
        }
        LatLng[] points = new LatLng[latitudeList.size()];
        for (int u = 0; u < latitudeList.size(); u++) {
            points[u] = new LatLng(latitudeList.get(u), longitudeList.get(u));
        }
        PolylineOptions routeOptions = new PolylineOptions()
                .width(lineWidth).color(lineColor);
        // begin and end are the first and last list entries; with three points begin is index 0
        // and end is index 2. longitudes must hold at least as many entries as latitudes, because
        // both lists are read by the same index.
        for (int w = 0; w < latitudeList.size(); w++) {
            beginLatitude = latitudeList.get(0);
            beginLongitude = longitudeList.get(0);
            endLatitude = latitudeList.get(latitudeList.size() - 1);
            endLongitude = longitudeList.get(latitudeList.size() - 1);
            routeOptions.add(new LatLng(((latitudeList.get(w)).doubleValue()),
                    ((longitudeList.get(w)).doubleValue())));
        }
        map.addPolyline(routeOptions);
        // beginning point
        LatLng beginPoint = new LatLng(beginLatitude, beginLongitude);
        // end point
        LatLng endPoint = new LatLng(endLatitude, endLongitude);
        // zoom on beginning point when creating the map
        CameraPosition cameraPosition = new CameraPosition.Builder().target(beginPoint).zoom(zoomLevel).bearing(0).tilt(0).build();
        // The marker hues below are degrees on the color wheel, 120 being green for the start and
        // 210 azure for the end.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // add a custom icon marker for the beginning point
        map.addMarker(new MarkerOptions()
                .position(beginPoint)
                .title("Beginning")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        // add a custom icon marker for end
        map.addMarker(new MarkerOptions()
                .position(endPoint)
                .title("End")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
    }

    public boolean ensureGpsEnabled() {
        if (!isGpsEnabled()) {
            showGpsDisabledDialog();
        }
        return isGpsEnabled();
    }

    public void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOCATION SETTINGS")
                .setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        builder.show();
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // show or hide the three information panels
    public void updateInfoPanels() {
        // The three flags are Boolean objects filled in onCreate; calling this before they are
        // read would fail on unboxing null.
        if (showDistance) {
            distanceLayout.setVisibility(View.VISIBLE);
        } else if (!showDistance) {
            distanceLayout.setVisibility(View.GONE);
        }
        if (showSpeed) {
            speedLayout.setVisibility(View.VISIBLE);
        } else if (!showSpeed) {
            speedLayout.setVisibility(View.GONE);
        }
        if (showRemainingTime) {
            timeLayout.setVisibility(View.VISIBLE);
        } else if (!showRemainingTime) {
            timeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_to_the_nearest_point);
        setupToolbarAndDrawer();
        context = getApplicationContext();
        // Google Admob
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // //////////////////////////////////////////////////////////////
        // initialize with 0 because we need to check how many times the app received location updates and performed distance calculations
        updateCount = 0;
        locationCount = 0;
        dbHelper = new DatabaseHelper(context);
        distanceView = findViewById(R.id.distance);
        speedView = findViewById(R.id.speed);
        timeView = findViewById(R.id.time_remaining);
        distanceLayout = findViewById(R.id.distance_on_screen);
        speedLayout = findViewById(R.id.speed_on_screen);
        timeLayout = findViewById(R.id.time_remaining_on_screen);
        locationIdText = getIntent().getStringExtra("id_for_details_of_location");
        // navigationId is read only when this extra equals its own key, ignoring case; otherwise
        // it keeps 0 and the query below looks up id 0.
        if (locationIdText.equalsIgnoreCase("id_for_details_of_location")) {
            navigationId = getIntent().getLongExtra("NAVIGATION_ID", 0);
        }
        database = new DatabaseHelper(Navigation_to_the_nearest_point.this).getWritableDatabase();
        cursor = database.rawQuery("SELECT id, longtitude, latitude  FROM table_fishing_route WHERE id = ?", new String[]{""
                + navigationId});
        // The route fields are set only when exactly one row has this id; with no match latitudes
        // and longitudes stay null.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();

            routeIdText = cursor.getString(cursor.getColumnIndex("id"));
            routeId = Long.parseLong(routeIdText);
            longitudes = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitudes = cursor.getString(cursor.getColumnIndex("latitude"));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // map type setting
        String mapTypeSetting = prefs.getString("map_type", "0");
        // Preferences are stored as strings and parsed here, so a non-numeric stored value throws
        // NumberFormatException.
        mapType = Integer.parseInt(mapTypeSetting);
        mapTypeValue = UnitConverter.getMapType(mapType);
        mapTypeName = UnitConverter.getMapTypeName(mapType);
        // zoom level setting
        zoomLevelText = prefs.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelText);
        // time interval setting
        String timeIntervalSettingString = prefs.getString("minimum_time_interval", "4");
        timeIntervalSetting = Integer.parseInt(timeIntervalSettingString);
        timeIntervalMillis = UnitConverter.getIntervalMillis(timeIntervalSetting);
        // distance interval setting
        String distanceIntervalSettingString = prefs.getString("minimum_distance", "3");
        distanceIntervalSetting = Integer.parseInt(distanceIntervalSettingString);
        distanceIntervalMeters = UnitConverter.getMinimumDistance(distanceIntervalSetting);
        // unit setting
        String unitSettingString = prefs.getString("speed_and_distance_unit", "0");
        unitSetting = Integer.parseInt(unitSettingString);
        // get distance multiplier which changes depending on the selected unit
        distanceMultiplier = UnitConverter.getNmiFactor(unitSetting);
        // get the string of the unit which changes depending on the selected distance unit
        distanceUnitLabel = UnitConverter.getDistanceLabel(unitSetting);
        // get speed multiplier which changes depending on the selected unit
        speedMultiplier = UnitConverter.getKnotsFactor(unitSetting);
        // get the speed units
        speedUnit = UnitConverter.getSpeedLabel(unitSetting);
        // get time multiplier which changes depending on the selected unit
        timeMultiplier = UnitConverter.getSecondsPerHour(unitSetting);
        // line width setting
        String lineWidthSettingString = prefs.getString("line_width", "2");
        lineWidthSetting = Integer.parseInt(lineWidthSettingString);
        lineWidth = UnitConverter.getLineWidth(lineWidthSetting);
        // line color setting
        String lineColorSettingString = prefs.getString("line_color", "0");
        lineColorSetting = Integer.parseInt(lineColorSettingString);
        lineColor = UnitConverter.getColorValue(lineColorSetting);
        // boolean setting for distance panel
        showDistance = prefs.getBoolean("display_distance", true);
        // boolean setting for speed panel
        showSpeed = prefs.getBoolean("display_speed", true);
        // boolean setting for time panel
        showRemainingTime = prefs.getBoolean("display_remaining_time", true);
        // boolean setting for compass button
        showCompass = prefs.getBoolean("display_compass", true);
        // boolean setting for zoom level buttons
        showZoomLevel = prefs.getBoolean("display_zoom_level", true);
        // boolean setting for my location button
        showLocationButton = prefs.getBoolean("display_location_button", true);
        // boolean setting for map toolbar
        showMapToolbar = prefs.getBoolean("display_map_toolbar", false);
        // boolean setting for keep the screen on
        keepScreenOn = prefs.getBoolean("navigation_keep_the_screen_on", true);
        // The flag belongs to this activity's window, so it ends with the activity and needs no
        // clearing.
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // create and show loading dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(mapTypeName + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // get reference to SupportMapFragment by its ID
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // set listener to run when the map is ready to use
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                setupMap(googleMap);
            }
        });
    }// ending onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy the AdView
        if (adView != null) {
            adView.destroy();
        }

        if (map != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            map.setMyLocationEnabled(false);
        }
        // The cursor is closed before the database it was read from.
        cursor.close();
        database.close();
    }

    @Override
    public void onLocationChanged(Location location) {
        // a fix that comes before the map (and the route's points read for it) is skipped
        if (map == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        // increment the counter with 1 for every location update received
        locationCount = locationCount + 1;
        // show the information panels once a location update is received
        if (locationCount >= 1) {
            updateInfoPanels();
        }
        // current location
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // declare and initialize two Location objects
        Location routePoint = new Location("");
        Location currentPoint = new Location("");
        // if a location update is received remove the current line and replace with a new one
        if (updateCount >= 1) {
            routeLine.remove();
        }
        // update dynamically the lines
        // //////////////////////////////////////////////////
        // latitude
        // define the delimiter
        String delimiter1 = ",";
        // declare an empty array
        String[] latitudeItems;
        // split the latitudes into an array based on the delimiter
        latitudeItems = latitudes.split(delimiter1);
        // declare an empty array list
        ArrayList<Double> latitudeList = new ArrayList<>();
        // add elements to the list from array
        for (String latitudeItem : latitudeItems) {
            double latitudeValue = Double.valueOf(latitudeItem);
            // each string element in the array is converted to double
            latitudeList.add(latitudeValue);
        }
        // longitude
        String delimiter3 = ",";
        String[] longitudeItems;
        longitudeItems = longitudes.split(delimiter3);
        ArrayList<Double> longitudeList = new ArrayList<>();
        for (String longitudeItem : longitudeItems) {
            double longitudeValue = Double.valueOf(longitudeItem);
            longitudeList.add(longitudeValue);
        }
        // creates an array called pointDistances of the same length
        // as the lists that contain the coordinates, in order to
        // store the distance from current location to every point
        pointDistances = new double[latitudeList.size()];
        // minimum distance, set inside the loop to the distance from current location to the beginning point
        double minDist = 0;
        for (int f = 0; f < latitudeList.size(); f++) {
            routePoint.setLatitude(latitudeList.get(f).doubleValue());
            routePoint.setLongitude(longitudeList.get(f).doubleValue());
            currentPoint.setLatitude(latitude);
            currentPoint.setLongitude(longitude);
            pointDistances[f] = routePoint.distanceTo(currentPoint);
            minDist = pointDistances[0];
        }
        // loops around the pointDistances array to find the minimum distance
        // the application will find which point index this is
        double nearestLat = 0;
        double nearestLon = 0;
        for (int t = 0; t < latitudeList.size(); t++) {
            // With <= ties go to the later index, so for distances 50, 20, 20 the chosen point is
            // index 2 and minDist ends at 20. Only stored route points are compared, so the line
            // ends at the nearest recorded point, not the nearest spot on a segment between two
            // points.
            if (pointDistances[t] <= minDist) {
                minDist = pointDistances[t];
                nearestLat = latitudeList.get(t);
                nearestLon = longitudeList.get(t);
            }
        }
        // clear the Location objects
        routePoint.reset();
        currentPoint.reset();
        // update map camera
        LatLng actualPos = new LatLng(latitude, longitude);
        // The camera is recentred on every fix, so any panning by the user is undone at the next
        // update.
        CameraPosition cameraPos = new CameraPosition.Builder().target(actualPos).zoom(zoomLevel).bearing(0).tilt(0).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
        // draw a line from current location to closest point
        LatLng closestPoint = new LatLng(nearestLat, nearestLon);
        routeLine = map.addPolyline(new PolylineOptions()
                .add(closestPoint, actualPos)
                .width(lineWidth)
                .color(lineColor));
        // stripTrailingZeros is used because of the setScale call which adds zeros
        distance = new BigDecimal(new BigDecimal(minDist).multiply(new BigDecimal(distanceMultiplier))
                .setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
        // distance is minDist in meters times distanceMultiplier, truncated to three decimals;
        // 1234.5678 m with a multiplier of 0.001 gives 1.234. toPlainString keeps a whole result
        // such as 100 from printing as 1E+2 after stripTrailingZeros.
        distanceView.setText(distance + distanceUnitLabel);
        currentSpeed = location.getSpeed();
        // speed is getSpeed in meters per second times speedMultiplier, truncated to one decimal.
        // With a multiplier of 3.6, 0.02 m/s gives 0.072, which shows as 0 and counts as standing
        // still in the time check below.
        speed = new BigDecimal(new BigDecimal(currentSpeed).multiply(new BigDecimal(speedMultiplier))
                .setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
        speedView.setText(UnitConverter.formatNumber(speed.doubleValue()) + speedUnit);
        // a speed that rounds down to zero is treated like no movement
        if ((currentSpeed == 0 || speed.signum() == 0) && distance.compareTo(new BigDecimal(0)) == 1) {
            // A positive distance with no usable speed shows the locale's infinity symbol instead
            // of a time. The branches below cover every other zero or positive distance, so the
            // final toast is reached only when distance comes out negative.
            timeView.setText(DecimalFormatSymbols.getInstance().getInfinity());
        } else if ((currentSpeed == 0 && distance.compareTo(new BigDecimal(0)) == 0)
                || (currentSpeed != 0 && distance.compareTo(new BigDecimal(0)) == 0)) {
            // Both halves of this test reduce to distance being zero, so arrival is shown whatever
            // the speed.
            timeView.setText("You arrived");
        } else if (currentSpeed != 0 && distance.compareTo(new BigDecimal(0)) == 1) {
            // The first branch already caught every zero speed, so the divisor here is never zero.
            // The quotient keeps five decimals, is scaled by timeMultiplier and rounded to a whole
            // number: 1.5 over 3.0 gives 0.50000, which with a multiplier of 3600 becomes 1800.
            // toPlainString keeps 1800 from reaching Long.parseLong as 1.8E+3.
            timeView.setText(UnitConverter.formatDuration(Long.parseLong(distance.divide(speed, 5, BigDecimal.ROUND_HALF_UP)
                    .multiply(new BigDecimal(timeMultiplier)).setScale(0, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString())));
        } else Toast.makeText(context, "Something wrong occurred", Toast.LENGTH_SHORT).show();
        //increments the location update counter in order to know when it is no longer the first update
        updateCount = updateCount + 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // this will pause the AdView
        if (adView != null) {
            adView.pause();
        }
        // to stop the listener
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Removing updates here and requesting them again in onResume means no fixes are
            // handled while the screen is hidden.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity has restored its state, so the toggle icon matches the
        // drawer's restored open or closed state.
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
        // the GPS provider needs the fine location permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The same time and distance intervals as startLocationUpdates are used, so both
            // registrations behave alike.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeIntervalMillis, distanceIntervalMeters, this);
        }
        // resume ad
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
