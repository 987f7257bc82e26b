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
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/**
 * Screen that guides the user to one saved fishing location. It draws a line from the current GPS
 * fix to the saved point and shows distance, speed and remaining time, and the drawer menu opens
 * the other screens.
 */
public class Navigation extends android.support.v7.app.AppCompatActivity implements LocationListener {

    // For publishing ads
    private AdView adView;

    // Globally accessible app context
    private Context appContext;

    // The view that handles the drawer navigation component
    protected NavigationView navigationView;
    // The view that is the container/outer layout of the left drawer
    // and the map part
    protected DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    // For the loading dialog box
    private ProgressDialog loadingDialog;

    // Database helper instance
    protected DatabaseHelper databaseHelper;

    // Setting 'Map type'
    protected int mapTypeIndex;
    private int mapTypeValue;
    protected String mapTypeName;
    // Setting 'Zoom level'
    private int zoom;
    protected String zoomLevel;
    // Setting 'Minimum time interval between location updates (seconds)'
    protected int timeIntervalSetting;
    private int minTimeInterval;
    // Setting 'Minimum distance for updating location (metres)'
    protected int distanceSetting;
    private int minDistance;
    // Distance/Speed units setting
    protected int unitSetting;
    private String distanceFactor;
    private String distanceUnitLabel;
    private String speedFactor;
    private String speedUnit;
    private int timeFactor;
    // Setting 'Line width'
    protected int lineWidthSetting;
    private float lineWidth;
    // Setting 'Line color'
    protected int lineColorSetting;
    private int lineColorValue;

    // Setting to enable/disable 'Shown on the screen'
    private Boolean showDistance;
    private Boolean showSpeed;
    private Boolean showRemainingTime;
    // Setting to enable/disable 'Map buttons'
    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayLocationButton;
    protected boolean displayMapToolbar;
    // Setting 'Miscellaneous'
    protected boolean keepScreenOn;

    // String passed from the previous activity
    protected String intentExtraId;

    // The map, the route line and the location updates
    private com.google.android.gms.maps.GoogleMap map;
    private com.google.android.gms.maps.model.Polyline routeLine;
    private SupportMapFragment mapFragment;
    private LocationManager locationManager;
    /**
     * Counts completed onLocationChanged calls. A value of 1 or more means routeLine holds the
     * previous call's line, which is removed before a new one is drawn; on the first call
     * routeLine is still null.
     */
    private int markerUpdateCount;
    private int locationUpdateCount;

    // GPS location data
    protected String locationIdText;
    protected long locationId;
    private long navigationId;
    private String longitude;
    private String latitude;
    protected double currentLongitude;
    protected double currentLatitude;
    protected float distance;
    protected float speed;
    private TextView distanceView;
    private TextView speedView;
    private TextView timeView;
    /**
     * The rounded value is used both for display and for the arrival and remaining-time decisions,
     * so its 3-place rounding decides when "You arrived" appears.
     */
    protected BigDecimal distanceDisplay;
    protected BigDecimal speedDisplay;
    private RelativeLayout distanceLayout;
    private RelativeLayout speedLayout;
    private RelativeLayout remainingTimeLayout;

    // Database and cursor for the fishing location query
    private SQLiteDatabase database;
    private Cursor cursor;

    /**
     * Called only from setupMap. If GPS is off, nothing is registered here; updates then start at
     * the next onResume, for example after the user returns from the settings screen opened by the
     * dialog.
     */
    private void startLocationUpdates() {
        if (!ensureLocationEnabled())
            return;
        try {

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    minTimeInterval,
                    minDistance,
                    this);
        } catch (SecurityException e) {
            // The SecurityException is only logged, so without location permission the screen
            // stays on the loading state and never receives a fix.
            Log.e("MYTAG", "Location Error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void setupMap(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;

        // To add a listener which will remove the loading dialog after
        // the map fragment has finished loading
        map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                loadingDialog.dismiss();
            }

        });

        startLocationUpdates();
        map.setMapType(mapTypeValue);

        map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        map.getUiSettings().setCompassEnabled(displayCompass);
        map.getUiSettings().setMyLocationButtonEnabled(displayLocationButton);
        // Enable map toolbar when a marker is clicked and hide when back button is pressed
        map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        /**
         * Change the position of the 'my location' button from the top right
         * corner to the bottom left corner
         */
        View mapView = mapFragment.getView();
        // Get the button view
        View locationButton = mapView.findViewById(Integer.parseInt("2"));
        // Layout params of the button
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // Position on left bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Clearing the right, top and end rules is needed because a rule already set on the button
        // would otherwise stretch or override the new bottom-left anchoring.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        rlp.addRule(RelativeLayout.ALIGN_END, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Position margins
        rlp.setMargins(0, 0, 0, 80);
        // setMargins and setMarginStart take raw pixels, not dp, so the visible offset varies with
        // screen density.
        rlp.setMarginStart(35);
    }

    /**
     * Method to show an alert asking the user to enable GPS. If the user
     * provides a positive response, proceed to the location settings, but
     * if the user cancels by providing a negative response, close the prompt
     * dialog window.
     */
    public void showEnableGpsDialog(){
        // Set the title, message, actions for the dialog fragment
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder
                .setTitle("LOCATION SETTINGS")
                .setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Action for the positive response: proceed to the location settings
                        Intent myIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opening the settings screen pauses this activity; onResume then
                        // registers for updates again once GPS may be on.
                        Navigation.this.startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Action for the negative response: close the prompt dialog window
                    }
                });

        builder.show();
    }

    /**
     * Method to check if GPS is enabled
     */
    public boolean isGpsEnabled() {
        // Only the GPS provider is checked. Network-based location does not count as enabled here.
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Method to check if GPS is enabled before attempting to request location
     * updates
     *
     * @return true if user enables GPS (if already enabled, user does nothing)
     */
    public boolean ensureLocationEnabled() {
        // The dialog does not block, so the second isGpsEnabled call runs at once. It normally
        // returns the same result as the first; a later change is picked up only through onResume.
        if (!isGpsEnabled()) {

            // Send prompt to user to enable GPS
            showEnableGpsDialog();
        }

        // After asking the user to enable gps, return whether is enabled or not
        return isGpsEnabled();
    }

    /**
     * Method to update the visibility of all the fields on top of the screen.
     */
    public void updateViewVisibility() {

        // The three flags are always set from getBoolean in onCreate, so they are never null here.
        // Until the first location update the fields keep the visibility set in the layout.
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
            remainingTimeLayout.setVisibility(View.VISIBLE);
        } else if (!showRemainingTime) {
            remainingTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Method to override the back key so that the drawer closes instead of the
     * activity when the drawer is open.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Close this activity
            finish();
        }
    }

    /**
     * Override to synchronize the state of the drawer indicator/toggle
     * after any changes to the navigation view's configurations.
     *
     * @param newConfig The new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The xml file of this activity
        setContentView(R.layout.navigation);

        // Set up the entire drawer widget for navigation to work
        setupDrawer();

        // setupDrawer already assigned appContext; both assignments hold the same application
        // context.
        appContext = this.getApplicationContext();

        // Find and load the adView from the xml file
        adView = findViewById(R.id.adView);

        // Construct an ad request that loads a banner to the view
        AdRequest adRequest = new AdRequest.Builder().build();

        // Send the request to the view/layout
        adView.loadAd(adRequest);

        // Open/create the database
        this.databaseHelper = new DatabaseHelper(appContext);

        markerUpdateCount = 0;
        locationUpdateCount = 0;

        /**
         * Assign the id's of the corresponding elements (distance, speed and time fields)
         * to the map screen which will be updated dynamically
         */
        distanceView = findViewById(R.id.distance);
        speedView = findViewById(R.id.speed);
        timeView = findViewById(R.id.time_remaining);

        // Assign the layouts of the top fields
        distanceLayout = findViewById(R.id.distance_on_screen);
        speedLayout = findViewById(R.id.speed_on_screen);
        remainingTimeLayout = findViewById(R.id.time_remaining_on_screen);

        // Text passed in the previous activity
        intentExtraId = this.getIntent().getStringExtra("id_for_details_of_fishing_location");

        /**
         *  Set the navigation id to be the 'NAVIGATION_ID' parsed from the intent
         *  from the previous activity and which contains the id needed to
         *  retrieve location data from the database
         */
        if(intentExtraId.equalsIgnoreCase("id_for_details_of_fishing_location")) {
            // NAVIGATION_ID is read only when the marker string matches, ignoring case. Otherwise,
            // or when the extra is absent, navigationId stays 0.
            navigationId = this.getIntent().getLongExtra("NAVIGATION_ID", 0);
        }

        // Open the database
        database = new DatabaseHelper(this).getWritableDatabase();

        // Search for fishing location details in the database relevant to the corresponding id
        cursor = database.rawQuery("SELECT id, date_time, date_and_time, date, title, notes, " +
                "longtitude, latitude, status_for_update  " +
                "FROM table_location WHERE id = ?", new String[]{navigationId + ""});

        // Exactly one matching row is required. With zero or several rows, locationId, longitude
        // and latitude keep their defaults.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();

            // Get the longitude and latitude of the corresponding location
            locationIdText = cursor.getString(cursor.getColumnIndex("id"));
            locationId = Long.parseLong(locationIdText);
            // The column name "longtitude" is spelled as it is in the table and must stay that way
            // to match the query.
            longitude = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitude = cursor.getString(cursor.getColumnIndex("latitude"));

        }

        // Load the default shared preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Retrieve saved preferences from the shared preferences file
        /** Map settings */
        // Map type
        mapTypeIndex = Integer.parseInt(sharedPref.getString("map_type","0"));
        // These settings are stored as strings, so Integer.parseInt throws NumberFormatException
        // if a stored value is not numeric.
        mapTypeValue = UnitConverter.getMapType(mapTypeIndex);
        mapTypeName = UnitConverter.getMapTypeName(mapTypeIndex);
        // Zoom level
        zoomLevel = sharedPref.getString("zoom_level","18");
        zoom = UnitConverter.parseZoomLevel(zoomLevel);

        /** Navigation settings */
        // Minimum time interval between location updates (seconds)
        timeIntervalSetting = Integer.parseInt(sharedPref.getString("minimum_time_interval", "4"));
        // requestLocationUpdates reads minTimeInterval as milliseconds and minDistance as metres;
        // the converted values are passed through unchanged.
        minTimeInterval = UnitConverter.getIntervalMillis(timeIntervalSetting);
        // Minimum distance  for updating location (metres)
        distanceSetting = Integer.parseInt(sharedPref.getString("minimum_distance", "3"));
        minDistance = UnitConverter.getMinimumDistance(distanceSetting);
        // Distance/Speed units
        unitSetting = Integer.parseInt(sharedPref.getString("speed_and_distance_unit", "0"));
        // Kept as a String so that new BigDecimal(distanceFactor) multiplies by the exact decimal
        // factor. A non-numeric value would throw in onLocationChanged.
        distanceFactor = UnitConverter.getNmiFactor(unitSetting);
        distanceUnitLabel = UnitConverter.getDistanceLabel(unitSetting);
        speedFactor = UnitConverter.getKnotsFactor(unitSetting);
        speedUnit = UnitConverter.getSpeedLabel(unitSetting);
        timeFactor = UnitConverter.getSecondsPerHour(unitSetting);
        // Line width
        lineWidthSetting = Integer.parseInt(sharedPref.getString("line_width", "2"));
        lineWidth = UnitConverter.getLineWidth(lineWidthSetting);
        // Line color
        lineColorSetting = Integer.parseInt(sharedPref.getString("line_color", "0"));
        lineColorValue = UnitConverter.getColorValue(lineColorSetting);

        /** Settings for display */
        // Shown on the screen
        showDistance = sharedPref.getBoolean("display_distance", true);
        showSpeed = sharedPref.getBoolean("display_speed", true);
        showRemainingTime = sharedPref.getBoolean("display_remaining_time", true);
        // Map buttons
        displayCompass = sharedPref.getBoolean("display_compass", true);
        displayZoomLevel = sharedPref.getBoolean("display_zoom_level", true);
        displayLocationButton = sharedPref.getBoolean("display_location_button", true);
        displayMapToolbar = sharedPref.getBoolean("display_map_toolbar", false);

        /** Settings for display */
        // Keep the screen on
        keepScreenOn = sharedPref.getBoolean("navigation_keep_the_screen_on", true);
        // The flag applies only while this window is visible and is never cleared here.
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Access the system's service
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        // Set up a progress dialog
        loadingDialog = new ProgressDialog(this);

        // Show a loading dialog box
        loadingDialog.setTitle(mapTypeName + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        // Because the dialog is cancelable, the user can close it before the map loads; otherwise
        // the map-loaded callback in setupMap closes it.
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        // Load the map fragment, which contains the actual map
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment);

        // Display the map
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

                // This callback runs after onCreate has returned. By then locationManager, the
                // settings and loadingDialog are all set, which setupMap relies on.
                setupMap(googleMap);
            }

        });
    }

    /**
     * Method to inflate the main menu defined in XML
     *
     * @param menu The menu which was inflated
     * @return To display the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * To destroy the activity and its components
     */
    @Override
    public void onDestroy() {

        // Destroy the AdView
        if (adView != null) {
            adView.destroy();
        }

        // Disable the my location layer
        if (map != null && (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ((android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)))) {
            map.setMyLocationEnabled(false);
        }

        // Call the super class onDestroy
        super.onDestroy();

        // Close the cursor
        cursor.close();
        // Close the database
        database.close();
    }

    /**
     * Draw line route from your current location to the marker and calculate the
     * distance, the speed and the remaining time
     *
     * @param location The GPS location object
     */
    @Override
    public void onLocationChanged(Location location) {

        // A fix that comes before the map is skipped
        if (map == null) {
            return;
        }

        // Show 'My Location Dot'
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ((android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            map.setMyLocationEnabled(true);
        }

        // Delay count of location updates
        locationUpdateCount++;
        if(locationUpdateCount >= 1) {
            updateViewVisibility();
        }
        // Remove the previous line route
        if (markerUpdateCount >= 1) routeLine.remove();

        // Create an object that stores the initial anchor point
        LatLng anchorPoint = new LatLng(Double.valueOf(latitude),
                Double.valueOf(longitude));

        // Set the specifications of the map (the initial anchor point/location,
        // zoom, bearing and tilt set to 0)
        CameraPosition position = new CameraPosition.Builder()
                .target(anchorPoint).zoom(zoom).bearing(0).tilt(0).build();

        // Move the camera to the position
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position));

        // Add a marker pin to show the fishing location
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(anchorPoint)
                .title("Destination").icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                        .defaultMarker(0.0F)));

        // Current longitude and latitude
        currentLongitude = location.getLongitude();
        currentLatitude = location.getLatitude();
        // The saved point and the current point are both turned into LatLng. The camera is moved
        // first to the saved point and then to the current point, so the final view is centred on
        // the device.
        LatLng currentPoint = new LatLng(currentLatitude,
                currentLongitude);

        // Move camera to current location
        CameraPosition currentPosition = new CameraPosition.Builder()
                .target(currentPoint).zoom(zoom).bearing(0).tilt(0).build();

        // Move the camera to the position
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(currentPosition));

        // Draw line route from your current location to the marker
        routeLine = map.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                // currentLocation / destinationLocation
                .add(anchorPoint, currentPoint)
                .width(lineWidth).color(lineColorValue));

        // Location of the marker
        Location destinationLocation = new Location("");
        destinationLocation.setLatitude(Double.valueOf(latitude));
        destinationLocation.setLongitude(Double.valueOf(longitude));

        // Current location of the GPS device
        Location currentLocation = new Location("");
        currentLocation.setLatitude(currentLatitude);
        currentLocation.setLongitude(currentLongitude);

        // Calculate the distance between the current location of the device and the
        // location of the marker and display it in the chosen distance unit (in 3 decimal
        // places without trailing zeros)
        distance = currentLocation.distanceTo(destinationLocation);
        // new BigDecimal(float) holds the exact binary value, so setScale(3, ROUND_DOWN) trims it.
        // For example, 1234.56789 m with a factor of 0.001 gives 1.23456789, which becomes 1.234.
        // stripTrailingZeros turns 1.200 into 1.2.
        distanceDisplay = new BigDecimal(
                (new BigDecimal(distance)).multiply(new BigDecimal(distanceFactor))
                        .setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());

        // Display the distance between the current location of the GPS device and the
        // location of the marker in the corresponding TextView
        distanceView.setText(distanceDisplay + distanceUnitLabel);

        // Current speed in metres/second
        speed = location.getSpeed();

        // Display the speed in the chosen distance unit (in 1 decimal place without trailing zeros)
        speedDisplay = new BigDecimal((new BigDecimal(speed)).multiply(new BigDecimal(speedFactor)).setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
        // Speed is rounded down to one decimal place. For example, 0.04 m/s with a factor of 1
        // becomes 0.0, and the remaining-time logic below then treats the device as stopped.
        speedView.setText(UnitConverter.formatNumber(speedDisplay.doubleValue()) + speedUnit);

        // Display the remaining time until you arrive at the marker
        // Display infinity ∞ symbol if the current (displayed) speed is 0 and a distance is given
        if ((speed == 0 || speedDisplay.compareTo(new BigDecimal(0)) == 0)
                && distanceDisplay.compareTo(new BigDecimal(0)) == 1) {
            // This branch catches both a raw speed of 0 and a speed that rounds to 0.0. That keeps
            // the divisor in the remaining-time branch non-zero, since BigDecimal.divide by zero
            // throws ArithmeticException.
            timeView.setText(DecimalFormatSymbols.getInstance().getInfinity());
        // Display 'You arrived' message if the distance is 0
        } else if ((speed == 0 && distanceDisplay.compareTo(new BigDecimal(0)) == 0)
                || (speed != 0 && distanceDisplay.compareTo(new BigDecimal(0)) == 0)) {
            // Arrival depends only on the rounded distance being 0, whatever the speed. For
            // example, 0.0009 units rounds down to 0.
            timeView.setText("You arrived");
        // Display remaining time
        } else if (speed != 0 && distanceDisplay.compareTo(new BigDecimal(0)) == 1) {
            // Example: distance 2.5 at speed 5 gives 0.50000, which times a factor of 3600 is 1800
            // after HALF_UP rounding to a whole number. toPlainString is needed because
            // stripTrailingZeros turns 1800 into 1.8E+3, and Long.parseLong would reject that
            // form.
            timeView.setText(UnitConverter.formatDuration(Long.parseLong((distanceDisplay.divide(speedDisplay,5, BigDecimal.ROUND_HALF_UP)
                    .multiply(new BigDecimal(timeFactor))).setScale(0, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString())));
        // Inform user that something wrong happened
        } else {
            Toast.makeText(appContext,
                    "Something wrong occurred" , Toast.LENGTH_SHORT).show();
        }

        // Incremented last, so the count rises only after routeLine has been assigned in this
        // call.
        markerUpdateCount++;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop the location updates while the activity is paused
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ((android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            // Paired with the registration in onResume. removeUpdates uses this same listener
            // instance.
            locationManager.removeUpdates(this);
        }

        // To pause the AdView
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Override to synchronize the state of the drawer indicator/toggle
     * after onRestoreInstanceState has occurred.
     *
     * @param savedInstanceState The saved instance state from the previous configuration
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();

    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the location updates
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Re-registers what onPause removed. The permission check avoids the SecurityException
            // that requestLocationUpdates throws for the GPS provider without the fine permission.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    minTimeInterval,
                    minDistance,
                    this);
        }

        // To resume the AdView
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Setup the entire drawer widget for navigation to work
     */
    private void setupDrawer() {

        // Show up button in the action bar
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The context
        appContext = getApplicationContext();

        // The view that is the container/outer layout of the left drawer and the map part
        drawerLayout = findViewById(R.id.drawerLayout);

        // Initializing Custom ActionBar Toggle
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout,
                R.string.hello_world, R.string.hello_world)
        {
        };

        // Set the custom ActionBarToggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);

        // Navigation view of the drawer for showing its items
        navigationView = findViewById(R.id.navigation_view);

        // Navigation item selected listener so that its item get selected
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Specify action when clicking menu items
                // Specify what happens when clicking items of the submenu within this main menu item
                Intent intent;
                switch(menuItem.getItemId()){

                    // Display menu
                    case R.id.add_fishing_location:
                        intent = new Intent(Navigation.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Navigation.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Navigation.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Navigation.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Navigation.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Navigation.this, Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Navigation.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Navigation.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Navigation.this, Add_catch.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Navigation.this, Display_all_catches.class);
                        break;

                    // Tools menu
                    case R.id.compass:
                        intent = new Intent(Navigation.this, Compass.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Navigation.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Navigation.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Navigation.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Navigation.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Navigation.this, Display_all_distances.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Navigation.this, GPS_info.class);
                        break;

                    // Bottom menu
                    case R.id.settings:
                        intent = new Intent(Navigation.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Navigation.this, About.class);
                        break;
                    case R.id.exit:
                        // finishAndRemoveTask also removes the task from the recent-tasks list; it
                        // exists only from API level 21.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // Dispatch intent for a new sub-activity in a new task, clearing the
                // activities above it
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The new screen is started first and this one is finished afterwards, so the
                // navigation screen does not remain on the back stack.
                startActivity(intent);
                // Close this activity
                Navigation.this.finish();
                // Returning false leaves the tapped item unmarked as selected, since this screen
                // is closing anyway.
                return false;
            }
        });

        // Not keep any color of the icons of menus (only the color of the text is kept)
        navigationView.setItemIconTintList(null);
    }
}
