/*
 * Records a fishing route on a Google map and also lets the user save single fishing locations.
 * Two location streams feed it. The activity itself, as a LocationManager listener, keeps the
 * newest GPS fix in lastLatitude/lastLongitude, counts fixes in gpsFixCount and moves the camera.
 * locationListener appends each point it receives to the coordinate lists and the route polyline,
 * and keeps the top speed in knots. onMapReady must run before route points arrive, because it
 * reads the settings for zoom, update interval, minimum distance and line style and creates
 * routePolyline. The floating buttons check gpsFixCount, isTracking and pointCount before handing
 * the start and stop clicks on to other listeners.
 */
package com.talverix.fishing_tool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements LocationListener so the activity receives the GPS updates it registers in
 * startLocationUpdates and onResume and removes in onPause.
 */
public class Add_fishing_route extends AppCompatActivity implements LocationListener {

    private Context appContext;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private GoogleMap googleMap;
    private InterstitialAd interstitialAd;
    private ProgressDialog mapLoadingDialog;

    LocationManager locationManager;
    /**
     * Receives the points that make up the route; its callback is built at the end of onCreate.
     */
    LocationTracker.LocationCallback locationListener;

    /**
     * Newest fix from onLocationChanged. Both values stay 0.0 until the first fix arrives, and
     * showSaveLocationDialog treats 0.0/0.0 as having no coordinates.
     */
    private double lastLongitude;
    private double lastLatitude;
    /**
     * Number of fixes delivered to onLocationChanged. The start and stop buttons treat 0 as no GPS
     * signal yet, and start needs at least 1.
     */
    int gpsFixCount;
    /**
     * Boxed flag that is set to true only when the start button hands over to
     * AddRouteClickListener. The == true/false comparisons unbox it.
     */
    Boolean isTracking;
    /**
     * 0 until locationListener records its first point, then 1 from that point on.
     */
    int trackingState;
    private String lastLatitudeText;
    private String lastLongitudeText;
    private String locationTitle;
    private String locationNotes;
    private DatabaseHelper databaseHelper;

    // Store GPS tracking data
    ArrayList<Double> latitudes;
    /**
     * Filled in step with latitudes by locationListener, with one entry per recorded point, so
     * both lists keep the same length.
     */
    ArrayList<Double> longitudes;
    /**
     * In the shown code only startTime is added to this list, at the moment tracking begins.
     */
    ArrayList<Long> timestamps;
    Long startTime;

    private boolean showCompass;
    private boolean showZoomControls;
    private boolean showLocationButton;
    private boolean keepScreenOn;

    /**
     * Raw preference index. mapTypeId and mapTypeLabel are derived from it through UnitConverter.
     */
    int mapTypeSetting;
    private int minTimeIntervalSetting;
    private int minDistanceSetting;

    /**
     * Polyline width derived from the lineWidthSetting preference index in onMapReady.
     */
    float lineWidthPixels;
    int lineWidthSetting;

    /**
     * Polyline colour derived from the lineColorSetting preference index in onMapReady.
     */
    int lineColor;
    int lineColorSetting;

    int mapTypeId;
    String mapTypeLabel;
    /**
     * Count of points recorded by locationListener. Stop-and-save moves on to saving only when it
     * is at least 1 while tracking.
     */
    int pointCount;
    /**
     * Created in onMapReady. addRoutePoint reads it, so it must exist before the first route
     * point.
     */
    private Polyline routePolyline;

    String zoomLevelSetting;
    /**
     * Zoom used for every camera move. It is 0 until onMapReady parses the stored setting.
     */
    int zoomLevel;
    /**
     * These two values are passed as the minimum time (milliseconds) and minimum distance to
     * requestLocationUpdates. Both are 0 until onMapReady derives them from the settings.
     */
    private int minTimeInterval;
    private int minDistance;

    /**
     * Last point from locationListener. It is kept apart from lastLatitude/lastLongitude, which
     * come from onLocationChanged.
     */
    double latitude;
    double longitude;
    LinearLayout successLayout;
    /**
     * Top speed as plain text, for example "9.71". It stays null until a speed above 0 knots is
     * seen.
     */
    String maxSpeedText;

    FloatingActionMenu fabMenu;
    FloatingActionButton fabInfo;
    FloatingActionButton fabSave;
    FloatingActionButton fabStart;
    FloatingActionButton fabStopAndSave;

    /**
     * Highest speed so far, in knots. It starts at 0 in onCreate.
     */
    BigDecimal maxSpeed;
    private LatLng currentLatLng;
    private AdView adView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Builds the screen, the ads, the database helper and an empty tracking state, then asks for
     * the map asynchronously and wires the four buttons. Anything that needs the map or the
     * settings waits for onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fishing_route);
        setupDrawerAndNavigation();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Get application context to display Toast messages.
        appContext = getApplicationContext();

        // Get the success message container.
        successLayout = findViewById(R.id.success);

        // Load banner advertisement.
        adView = findViewById(R.id.adView);
        // One request object is used for both the banner and the interstitial ad.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Prepare full screen advertisement.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_add_fishing_route_interstitial));
        interstitialAd.loadAd(adRequest);

        // Initialize database.
        databaseHelper = new DatabaseHelper(appContext);

        // Initialize arrays to store tracked latitude, longitude, and timestamp values.
        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();
        timestamps = new ArrayList<>();
        // Counters and flags start at the nothing-tracked values that the button checks in
        // createButtonClickListener rely on.
        pointCount = 0;
        trackingState = 0;
        gpsFixCount = 0;
        isTracking = false;

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // The map arrives later through this callback, which forwards it to the activity's
        // onMapReady so settings and the polyline are set up in one place.
        final Snippet_window_a_f_r mapFragment = (Snippet_window_a_f_r) getSupportFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Add_fishing_route.this.onMapReady(googleMap);
            }
        });

        fabMenu = findViewById(R.id.fab_menu);
        fabInfo = findViewById(R.id.fab_info);
        fabSave = findViewById(R.id.fab_save);
        fabStart = findViewById(R.id.fab_start);
        fabStopAndSave = findViewById(R.id.fab_stop_and_save);

        // Each button gets its own listener instance. Every instance compares the clicked view
        // with all four buttons, so the branch taken depends only on which button was pressed.
        fabInfo.setOnClickListener(createButtonClickListener());

        fabSave.setOnClickListener(createButtonClickListener());

        fabStart.setOnClickListener(createButtonClickListener());

        fabStopAndSave.setOnClickListener(createButtonClickListener());

        // Starts at zero, so the first speed above zero becomes the maximum.
        maxSpeed = new BigDecimal("0");

        // Turns each received location into a route point. It uses googleMap, zoomLevel and
        // routePolyline, which all depend on onMapReady having already run.
        locationListener = new LocationTracker.LocationCallback() {

            @Override
            public void onLocation(Location location) {

                // A null location is ignored and changes no state.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    // Keep the highest speed in knots (1 m/s = 1.94384449 knot), without trailing zeros.
                    if (new BigDecimal(location.getSpeed()).multiply(new BigDecimal(1.94384449)).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros().compareTo(maxSpeed) > 0) {
                        // Worked example: 5.0 m/s times 1.94384449 gives 9.71922245, which
                        // ROUND_DOWN cuts to 9.71 rather than rounding it. Only a strictly greater
                        // value replaces the maximum. compareTo ignores scale, so 9.7 and 9.70
                        // count as equal.
                        maxSpeed = new BigDecimal(location.getSpeed()).multiply(new BigDecimal(1.94384449)).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                        // Updated only together with maxSpeed. A trip that never goes above 0
                        // knots therefore leaves it null.
                        maxSpeedText = maxSpeed.stripTrailingZeros().toPlainString();
                    }

                    // Zoom to current location.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude))
                            .zoom(zoomLevel)
                            .bearing(0)
                            .tilt(0)
                            .build();
                    // The camera follows every recorded point at the configured zoom, with north
                    // up and no tilt.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    // Add tracked point for latitude and longitude.
                    latitudes.add(latitude);
                    // Added right after the latitude, so index i in both lists describes the same
                    // point.
                    longitudes.add(longitude);

                    // Stored in a field because addRoutePoint reads it from there instead of
                    // taking a parameter.
                    currentLatLng = new LatLng(latitude, longitude);

                    addRoutePoint();

                    // Update tracking info.
                    pointCount++;
                    // Set to 1 on the first point and never reset in the shown code.
                    trackingState = 1;
                }
            }
        };

        // Create the route tracker.
        routeTracker = new LocationTracker();
    }

    LocationTracker routeTracker;

    /**
     * Receives the Android map, reads the app settings and sets the map parameters.
     *
     * @param googleMap Google map for displaying road and topography information.
     */
    public void onMapReady(GoogleMap googleMap) {

        // Get the map object.
        this.googleMap = googleMap;

        // Get user settings.
        SharedPreferences userPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Get map type.
        mapTypeSetting = Integer.parseInt(userPreferences.getString("map_type", "0"));
        // Each preference is stored as a string and goes through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text. The map type index becomes both the map
        // constant and the label shown in the loading dialog title.
        mapTypeId = UnitConverter.getMapType(mapTypeSetting);
        mapTypeLabel = UnitConverter.getMapTypeName(mapTypeSetting);

        // Get zoom level. Default is 18.
        zoomLevelSetting = userPreferences.getString("zoom_level", "18");

        // The zoom string is parsed by UnitConverter instead of parseInt.
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelSetting);

        // Get the tracking frequency (distance and time). Default is distance = 3, time =4.
        minTimeIntervalSetting = Integer.parseInt(userPreferences.getString("minimum_time_interval", "4"));

        // The interval and distance must be derived before startLocationUpdates runs further down,
        // because that call passes minTimeInterval and minDistance to requestLocationUpdates.
        minTimeInterval = UnitConverter.getIntervalMillis(minTimeIntervalSetting);

        minDistanceSetting = Integer.parseInt(userPreferences.getString("minimum_distance", "3"));

        minDistance = UnitConverter.getMinimumDistance(minDistanceSetting);

        // Get the route line width. Default is 2.
        lineWidthSetting = Integer.parseInt(userPreferences.getString("line_width", "2"));

        // The preference holds an index, and UnitConverter turns it into the width actually drawn.
        lineWidthPixels = UnitConverter.getLineWidth(lineWidthSetting);

        // Get route line color.
        lineColorSetting = Integer.parseInt(userPreferences.getString("line_color", "0"));
        // Like the width, the colour preference is an index that UnitConverter maps to a colour
        // value.
        lineColor = UnitConverter.getColorValue(lineColorSetting);

        // Get if the map can show the compass.
        showCompass = userPreferences.getBoolean("display_compass", true);

        // Get if the map can show the zoom level.
        showZoomControls = userPreferences.getBoolean("display_zoom_level", true);

        // Get if the map can show the current location button.
        showLocationButton = userPreferences.getBoolean("display_location_button", true);

        // Get if the screen stays on during GPS tracking.
        keepScreenOn = userPreferences.getBoolean("gps_keep_the_screen_on", true);

        // Keep the screen on during GPS tracking.
        if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Start recording geographical points.
        startLocationUpdates();

        // Set the map type.
        googleMap.setMapType(mapTypeId);

        // Show zoom level buttons.
        googleMap.getUiSettings().setZoomControlsEnabled(showZoomControls);

        // Show compass.
        googleMap.getUiSettings().setCompassEnabled(showCompass);

        // Show the location button.
        googleMap.getUiSettings().setMyLocationButtonEnabled(showLocationButton);

        // The dialog is shown each time a map is delivered and closed by the map-loaded callback
        // below. setCancelable(true) lets the back key close it before loading finishes.
        mapLoadingDialog = new ProgressDialog(this);
        mapLoadingDialog.setTitle(mapTypeLabel + " Map Loading...");
        mapLoadingDialog.setMessage("Please wait");
        mapLoadingDialog.setCancelable(true);
        mapLoadingDialog.show();

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                mapLoadingDialog.dismiss();
            }
        });

        // Store the poly line and change its characteristics = color and width.
        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.color(lineColor);
        polylineOptions.width(lineWidthPixels);

        // The polyline starts with no points. addRoutePoint grows it by one vertex for each
        // recorded location.
        routePolyline = googleMap.addPolyline(polylineOptions);
    }

    /**
     * Creates a click listener to handle when the floating buttons are clicked.
     *
     * @return A view click event listener.
     */

    private View.OnClickListener createButtonClickListener() {

        // The checks are separate ifs rather than else-ifs, but only one can match because a view
        // equals at most one button.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view == fabInfo) {
                    showInfoDialog();
                }

                if (view == fabSave) {
                    showSaveLocationDialog();
                }

                // Start reacts according to the fix count and the tracking flag: with no fix it
                // only shows a message, and after the first fix it begins tracking.
                if (view == fabStart) {

                    if (gpsFixCount == 0 && isTracking == false) {

                        // Show message to direct the user to enable GPS or wait for signal detection / initial points.
                        Toast.makeText(getApplicationContext(), "The GPS is not enabled or there isn't signal or there aren't geographical points.", Toast.LENGTH_LONG).show();

                    } else if (gpsFixCount >= 1 && isTracking == false) {

                        // Replacing the listener and clicking programmatically runs
                        // AddRouteClickListener immediately. Later taps on fabStart also go to
                        // that listener instead of this one.
                        fabStart.setOnClickListener(new AddRouteClickListener());
                        fabStart.performClick(); // will generate the click on the new listener

                        // Tracking begins here. The button is disabled so it cannot be started
                        // twice, and the start time becomes the first timestamp.
                        isTracking = true;
                        fabStart.setEnabled(false);
                        startTime = System.currentTimeMillis();
                        timestamps.add(startTime);

                    } else if (trackingState == 1 && isTracking == true) {

                        // Show message to direct the user to stop and save.
                        Toast.makeText(getApplicationContext(), "Your fishing route is tracking. Press the stop button to stop and save your fishing route.", Toast.LENGTH_LONG).show();
                    }

                }

                // The checks run in order: no fix, not started, started with no points, and
                // started with at least one point. Only the last case goes on to saving.
                if (view == fabStopAndSave) {

                    if (gpsFixCount == 0 && isTracking == false) {

                        // Show message to direct the user to enable GPS or wait for signal detection / initial points.
                        Toast.makeText(getApplicationContext(), "The GPS is not enabled or there isn't signal or there aren't geographical points.", Toast.LENGTH_LONG).show();

                    } else if (gpsFixCount > 0 && isTracking == false) {

                        // Show message to direct the user to first track before attempting to save.
                        Toast.makeText(getApplicationContext(), "You first must press the start button to track your fishing route.", Toast.LENGTH_LONG).show();

                    } else if (pointCount < 1 && isTracking == true) {

                        // Show message to direct the user to continue tracking movements.
                        Toast.makeText(getApplicationContext(), "There aren't geographical points. Please keep tracking your fishing route.", Toast.LENGTH_LONG).show();

                    } else if (pointCount >= 1 && isTracking == true) {

                        // As with the start button, SaveRouteDialog takes over this and every
                        // later tap and is fired once straight away.
                        fabStopAndSave.setOnClickListener(new SaveRouteDialog());
                        fabStopAndSave.performClick(); // will generate the click on the new listener

                    }

                }
            }
        };
    }

    /**
     * Sets up the action bar, the drawer toggle and the navigation menu.
     */
    private void setupDrawerAndNavigation() {
        // getSupportActionBar returns null when the theme has no action bar, so the display
        // options are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        appContext = getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);

        // The same string resource is used as both the open and the close description of the
        // toggle.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent menuIntent;

                // Each entry opens its screen with NEW_TASK and CLEAR_TOP and then finishes this
                // activity, so any tracking held in its fields is lost. Choosing this same screen
                // starts a fresh copy with empty lists.
                switch (item.getItemId()) {
                    case R.id.settings:
                        menuIntent = new Intent(Add_fishing_route.this, Settings_preferences.class);
                        break;
                    case R.id.compass:
                        menuIntent = new Intent(Add_fishing_route.this, Compass.class);
                        break;
                    case R.id.about:
                        menuIntent = new Intent(Add_fishing_route.this, About.class);
                        break;
                    case R.id.add_catch:
                        menuIntent = new Intent(Add_fishing_route.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_location:
                        menuIntent = new Intent(Add_fishing_route.this, Add_fishing_location.class);
                        break;
                    case R.id.add_fishing_route:
                        menuIntent = new Intent(Add_fishing_route.this, Add_fishing_route.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        menuIntent = new Intent(Add_fishing_route.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        menuIntent = new Intent(Add_fishing_route.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.display_all_catches:
                        menuIntent = new Intent(Add_fishing_route.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_distances:
                        menuIntent = new Intent(Add_fishing_route.this, Display_all_distances.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        menuIntent = new Intent(Add_fishing_route.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        menuIntent = new Intent(Add_fishing_route.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        menuIntent = new Intent(Add_fishing_route.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        menuIntent = new Intent(Add_fishing_route.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        menuIntent = new Intent(Add_fishing_route.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        menuIntent = new Intent(Add_fishing_route.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        menuIntent = new Intent(Add_fishing_route.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        menuIntent = new Intent(Add_fishing_route.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.gps_location_info:
                        menuIntent = new Intent(Add_fishing_route.this, GPS_info.class);
                        break;
                    // Exit closes the activity and removes its task instead of opening a screen.
                    // Unknown items do nothing.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuIntent);
                finish();
                // Returning false leaves the tapped item unhighlighted in the menu.
                return false;

            }
        });

        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);

    }

    /**
     * This is a shortcut function, used to display the information dialog.
     */
    public void showInfoDialog() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_dialog_d_a_f_r, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setPositiveButton("OK", null);
        final AlertDialog dialog = builder.create();

        // The OK listener is attached in onShow because getButton needs the dialog to be shown.
        // Here the listener simply closes the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInter) {

                AlertDialog alertDialog = (AlertDialog) dialogInter;

                alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });
            }
        });

        dialog.show();

    }

    /**
     * This is a shortcut function, used to display the dialog that saves the current location.
     */
    public void showSaveLocationDialog() {

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.custom_dialog_save_location_from_route, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("CANCEL", null);
        final AlertDialog dialog = builder.create();

        final EditText titleText = dialogLayout.findViewById(R.id.input_title);

        // Readable colors on the dialog background.
        titleText.setTextColor(Color.BLACK);
        titleText.setHintTextColor(Color.GRAY);

        final EditText notesText = dialogLayout.findViewById(R.id.input_notes);

        notesText.setTextColor(Color.BLACK);
        notesText.setHintTextColor(Color.GRAY);

        // Replacing the positive button's listener after show stops AlertDialog from closing on
        // its own, so the dialog can stay open while the title is missing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInter) {

                AlertDialog alertDialog = (AlertDialog) dialogInter;

                alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // 0.0/0.0 is the value before any fix reaches onLocationChanged. In that
                        // case the dialog closes with a message and nothing is saved.
                        if (lastLatitude == 0.0 && lastLongitude == 0.0) {

                            Toast.makeText(appContext, "There are not coordinates. Please enable GPS or wait for signal.", Toast.LENGTH_LONG).show();
                            dialogInter.dismiss();

                        } else {

                            final String title = titleText.getText().toString();

                            final boolean titleOk;
                            // An empty title sets an error on the field and keeps the dialog open.
                            // The notes may be empty.
                            if (title.isEmpty() || title.length() == 0 || title.equals("") || title == null) {
                                titleText.setError("Please complete the title.");
                                // Show validation error.
                                titleOk = false;
                            } else {
                                titleText.setError(null);
                                // Hide validation error.
                                titleOk = true;
                            }

                            final String notes = notesText.getText().toString();

                            if (titleOk == true) {

                                // The coordinates are stored as text through String.valueOf; for
                                // example, 51.5 becomes "51.5".
                                lastLongitudeText = String.valueOf(lastLongitude);
                                lastLatitudeText = String.valueOf(lastLatitude);
                                locationTitle = title;
                                locationNotes = notes;

                                // One timestamp feeds every stored form: milliseconds, a full
                                // date-time text, a date-only text and a digit number that sorts
                                // by time.
                                Long timeMilliseconds = System.currentTimeMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                                // The BigInteger round trip returns the same long value it was
                                // given.
                                Long timeLong = new BigInteger(timeMilliseconds.toString()).longValue();
                                Date date = new Date(timeLong);
                                String dateFormatted = sdf.format(date);
                                SimpleDateFormat sdfDateSelected = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

                                // Date and time as a number, for example 20240131235959.
                                SimpleDateFormat dateTimeDigitsFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                // The 14-digit number fits easily in a long, whose maximum is
                                // about 9.2 × 10^18.
                                Long dateTimeNumber = Long.parseLong(dateTimeDigitsFormat.format(date));

                                // The location is written through databaseHelper using the
                                // coordinates of the latest fix, not the last route point.
                                databaseHelper.insertLocation(new FishingLocation(dateTimeNumber, timeMilliseconds, dateFormatted, sdfDateSelected.format(date), locationTitle, locationNotes, lastLongitudeText, lastLatitudeText, "0"));

                                Toast.makeText(appContext, "The fishing location saved successfully.", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }

                        }
                    }
                });

                // Cancel closes the dialog without saving anything.
                alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                }
                );
            }
        });

        dialog.show();

    }

    /**
     * This is a shortcut function, used to show the interstitial advertisement.
     */
    public void showInterstitialAd() {
        // Nothing is shown if the interstitial has not finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Returns whether the GPS provider is on, and opens the settings prompt when it is off. That
     * dialog does not block, so the second check still returns false right away.
     */
    public boolean checkGpsEnabled() {
        // Wait for GPS enabled before getting the current location.
        if (!isGpsEnabled()) {
            // Go to settings to enable GPS location.
            showGpsSettingsDialog();

        }

        return isGpsEnabled();
    }

    /**
     * Offers to open the system location settings. When the user comes back, onResume requests
     * updates again if fine location permission is granted.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Add_fishing_route.this);
        alertDialogBuilder.setTitle("LOCATION SETTINGS").setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?").setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(gpsIntent);

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog and leaves updates unrequested.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialogBuilder.show();

    }

    /**
     * Back first closes an open drawer. Otherwise it asks for confirmation before leaving the app.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);

        } else {

            showExitDialog();

        }

    }

    /**
     * Passes configuration changes on so the drawer toggle icon keeps matching the drawer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Syncs the toggle icon with the drawer state once the activity has finished creating.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Lets the toggle handle the home button so it opens and closes the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Add the current point to the path and update the polyline.
     */
    private void addRoutePoint() {
        // getPoints returns a copy of the vertex list, so the new point appears only after
        // setPoints writes the whole list back. Each call rewrites every vertex.
        List<LatLng> points = routePolyline.getPoints();
        points.add(currentLatLng);
        routePolyline.setPoints(points);
    }

    /**
     * Store the newest GPS coordinates and move the map camera to them.
     *
     * @param newLocation Geographic coordinates representing a current GPS location.
     */
    @Override
    public void onLocationChanged(Location newLocation) {
        // Store new location coordinates.
        lastLongitude = newLocation.getLongitude();
        lastLatitude = newLocation.getLatitude();
        // This count is what the start and stop buttons check.
        gpsFixCount++;
        // A fix can come before onMapReady; the count above still holds, the map is left alone.
        if (googleMap == null) return;

        // The my-location dot is switched on at each fix once either location permission is
        // granted, which setMyLocationEnabled requires.
        if (ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // View the user's current location.
            googleMap.setMyLocationEnabled(true);
        }

        // Update the user's camera position.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(newLocation.getLatitude(), newLocation.getLongitude()))
                .zoom(zoomLevel)
                .bearing(0)
                .tilt(0)
                .build();
        // Each fix recenters the camera at the configured zoom, just as locationListener does for
        // route points.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Status, provider-enabled and provider-disabled events are not acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Clears the my-location layer only if a map was delivered and a permission is held, then
     * releases the banner ad before the framework teardown.
     */
    @Override
    public void onDestroy() {
        // Remove user location on app exit, if the map was ever delivered.
        if (googleMap != null && (ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            googleMap.setMyLocationEnabled(false);
        }

        // Clean up the banner advertisement.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Remove location updates when the activity is no longer in focus.
        if (ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // While the activity is paused, no fixes reach onLocationChanged, so gpsFixCount and
            // lastLatitude/lastLongitude stop changing.
            locationManager.removeUpdates(Add_fishing_route.this);
        }

        // Pause the banner advertisement.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

    }

    /**
     * If this runs before onMapReady, minTimeInterval and minDistance are still 0, so this request
     * has no minimum time or distance. onMapReady later requests again with the configured values.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Request location updates again; the GPS provider needs the fine location permission.
        if (ContextCompat.checkSelfPermission(Add_fishing_route.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Unlike onPause, which accepts either permission, this request needs fine location
            // because it uses the GPS provider.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistance, Add_fishing_route.this);
        }

        // Resume the banner advertisement.
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * Checks only the GPS provider; network location is not considered.
     */
    public boolean isGpsEnabled() {

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Request GPS location updates if GPS is enabled.
     */
    private void startLocationUpdates() {

        // Apply location updates only if GPS is enabled.
        if (!checkGpsEnabled()) { return; }

        // Without location permission, requestLocationUpdates throws SecurityException. The
        // exception is only printed, so this call then leaves the activity without updates.
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistance, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Display exit message dialog if user presses back button.
     */
    public void showExitDialog() {

        // YES closes the activity and removes its task. NO only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                finishAndRemoveTask();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        builder.show();

    }

}
