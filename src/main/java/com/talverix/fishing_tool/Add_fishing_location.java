/*
 * Lets the user save the phone's current GPS position as a named fishing location, on a map screen
 * that also has a navigation drawer and ads. onCreate reads map, zoom and location-update settings
 * from the default shared preferences, shows a loading dialog and asks for the map asynchronously.
 * setupMap then applies those settings, closes the dialog once the map has loaded and starts GPS
 * updates. Each fix arriving in onLocationChanged overwrites the shared latitude and longitude
 * fields and recentres the camera. The save dialog reads those fields when the user confirms a
 * title. onResume registers the GPS listener and onPause removes it, so updates follow the
 * foreground lifecycle.
 */
package com.talverix.fishing_tool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is itself the LocationListener, so the same instance is passed to
 * requestLocationUpdates and to removeUpdates, and the removal matches the registration.
 */
public class Add_fishing_location extends AppCompatActivity implements
        LocationListener {
    /**
     * Text forms of the coordinates. They are filled from the double fields only at save time and
     * handed to FishingLocation as strings.
     */
    private String longitudeText;
    private String latitudeText;
    /**
     * Set from the dialog inputs just before the insert; they hold the values of the most recent
     * save.
     */
    private String title;
    private String description;
    /**
     * Stays hidden until a save succeeds, then is made visible as lasting feedback.
     */
    private LinearLayout successLayout;
    private Context appContext;
    /**
     * Created in onCreate from the application context; the save dialog inserts through it.
     */
    private DatabaseHelper database;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private LocationManager locationManager;
    /**
     * Last GPS fix. Both stay at 0.0 until the first onLocationChanged call, and the save dialog
     * reads that as no fix yet.
     */
    private double longitude;
    private double latitude;
    /**
     * Null until getMapAsync delivers the map; onLocationChanged and onDestroy check it before
     * use.
     */
    private GoogleMap map;
    /**
     * Derived from preferences through UnitConverter in onCreate and used for every camera move.
     */
    private int zoomLevel;
    /**
     * Both values are passed straight to requestLocationUpdates, which reads the first as
     * milliseconds and the second as metres.
     */
    private int minTimeInterval;
    private int minDistance;
    /**
     * Shown in onCreate and dismissed by the map's loaded callback in setupMap.
     */
    private ProgressDialog loadingDialog;
    /**
     * Raw preference values kept alongside the converted values in the private fields above.
     */
    protected int mapTypePreference;
    protected int mapType;
    protected String mapTypeName;
    protected String zoomLevelPreference;
    protected int minTimeIntervalPreference;
    protected int minDistancePreference;
    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayLocationButton;
    protected boolean keepScreenOn;
    protected FloatingActionMenu fabMenu;
    /**
     * The shared click listener compares clicked views with these by identity, so both must be
     * assigned before any click arrives.
     */
    private FloatingActionButton saveButton;
    private FloatingActionButton infoButton;

    private ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;

    /**
     * Runs once the map fragment hands over its map. It stores the map, hooks the loading dialog
     * to the first full render, starts GPS updates and applies the type and UI options read in
     * onCreate.
     */
    private void setupMap(GoogleMap map) {
        this.map = map;
        this.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Closes the dialog opened in onCreate, unless the user already cancelled it.
                loadingDialog.dismiss();
            }
        });
        // If GPS is off, startLocationUpdates shows the settings dialog and registers nothing, so
        // the camera only moves after a later onResume registers updates.
        startLocationUpdates();
        this.map.setMapType(mapType);
        this.map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        this.map.getUiSettings().setCompassEnabled(displayCompass);
        this.map.getUiSettings().setMyLocationButtonEnabled(displayLocationButton);
    }

    /**
     * Returns a new listener on each call; each button gets its own instance, and the clicked view
     * is matched against the saveButton and infoButton fields.
     */
    private Button.OnClickListener createFabClickListener() {
        return new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == saveButton) {
                    showSaveLocationDialog();
                }
                if (v == infoButton) {
                    showInfoDialog();
                }
            }
        };
    }

    private void setupDrawer() {

        // getSupportActionBar returns null when the theme has no action bar, so the action bar
        // settings are skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        appContext = getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);
        // The same string resource is given for both the open and close drawer descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent;
                // Each menu entry starts its target screen and finishes this one, so the back
                // stack does not build up as the user moves between screens.
                switch (item.getItemId()) {
                    case R.id.add_fishing_location:
                        // Choosing this screen again restarts it, which reads the preferences anew
                        // and resets the saved state and the success layout.
                        intent = new Intent(Add_fishing_location.this, Add_fishing_location.class);
                        // CLEAR_TOP removes any activities above an existing instance of the
                        // target in the task, and NEW_TASK starts it from this context without
                        // extra setup.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // Returning false leaves the drawer item unchecked, so no entry stays
                        // highlighted after navigation.
                        return false;

                    case R.id.add_fishing_route:
                        intent = new Intent(Add_fishing_location.this, Add_fishing_route.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Add_fishing_location.this, Add_location_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        finish();
                        return false;

                    case R.id.add_catch:
                        intent = new Intent(Add_fishing_location.this, Add_catch.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;


                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Add_fishing_location.this, Display_the_fishing_locations.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Add_fishing_location.this, Display_the_fishing_routes.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Add_fishing_location.this, Display_all_fishing_locations.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Add_fishing_location.this, Display_all_fishing_routes.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_distances:
                        intent = new Intent(Add_fishing_location.this, Display_all_distances.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_catches:
                        intent = new Intent(Add_fishing_location.this, Display_all_catches.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;


                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Add_fishing_location.this, Find_coordinates_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Add_fishing_location.this, Find_address_using_coordinates.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Add_fishing_location.this, Find_distance_using_coordinates.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Add_fishing_location.this, Find_distance_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Add_fishing_location.this, Add_location_using_coordinates.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;


                    case R.id.compass:
                        intent = new Intent(Add_fishing_location.this, Compass.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.gps_location_info:
                        intent = new Intent(Add_fishing_location.this, GPS_info.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.settings:
                        intent = new Intent(Add_fishing_location.this, Settings_preferences.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.about:
                        intent = new Intent(Add_fishing_location.this, About.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;


                    // Finishes this activity and removes its task from the recent apps list,
                    // rather than only going back.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                }
                return false;

            }
        });
        // A null tint list makes the drawer show each menu icon in its own colours instead of one
        // tint.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Registration is skipped entirely when GPS is disabled; ensureGpsEnabled shows the settings
     * dialog in that case.
     */
    private void startLocationUpdates() {
        if (!ensureGpsEnabled()) {
            return;
        }
        try {
            // Uses the GPS provider only, with the interval and distance read from preferences;
            // fixes are delivered to onLocationChanged on this object.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistance, this);
        } catch (SecurityException e) {
            Log.e("MYTAG", "Location Error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the title and description form and writes a FishingLocation from the last fix when the
     * user confirms. It refuses when there is no fix and keeps the dialog open until the title is
     * filled in.
     */
    public void showSaveLocationDialog() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final View view = inflater.inflate(R.layout.custom_dialog_save_fishing_location, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null) //Prevent dismissing by the dialog
                .setNegativeButton("CANCEL", null) //Prevent dismissing by the dialog
                .create();

        // Text and hint colours are forced so the inputs stay readable on the dialog background
        // whatever the app theme is.
        final EditText titleInput = view.findViewById(R.id.input_title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        final EditText descriptionInput = view.findViewById(R.id.input_description);
        descriptionInput.setTextColor(Color.BLACK);
        descriptionInput.setHintTextColor(Color.GRAY);

        // The dialog's buttons only exist once it is shown, so their listeners are replaced here,
        // in the show callback.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {

                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                // Replacing the click listener removes the builder's automatic dismiss, so an
                // empty title keeps the dialog open and shows the field error.
                Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Both coordinates still at their initial 0.0 means onLocationChanged has
                        // not run yet. The user is told to wait for a signal, and the dialog
                        // closes without saving.
                        if (latitude == 0 && longitude == 0) {
                            if (latitude == 0 || longitude == 0) {
                                Toast.makeText(appContext, "There are not coordinates. Please enable GPS or wait for signal.",
                                        Toast.LENGTH_LONG).show();
                                dialogInterface.dismiss();
                            }
                        } else {

                            // getText never returns null for an EditText, so only the empty string
                            // decides validity here.
                            String input_title = titleInput.getText().toString();

                            final boolean title_input_valid;
                            if (input_title != null && !input_title.isEmpty() && input_title.length() != 0 && !input_title.equals("")) {
                                titleInput.setError(null); //Remove the error
                                title_input_valid = true;
                            } else {
                                // Setting the error shows an inline message on the field; the
                                // dialog stays open so the user can correct it.
                                titleInput.setError("Please complete the title."); //Shows error
                                title_input_valid = false;
                            }

                            String input_description = descriptionInput.getText().toString();

                            // The description may be empty; only the title is required.
                            if (title_input_valid) {
                                // String.valueOf on a double keeps full precision, for example
                                // 51.5072 becomes "51.5072".
                                longitudeText = String.valueOf(longitude);
                                latitudeText = String.valueOf(latitude);
                                description = input_description;
                                title = input_title;
                                // The same instant feeds every format below, so the sortable
                                // number, the millisecond value and both display strings all
                                // describe one moment.
                                Long timeInMilliseconds = System.currentTimeMillis();
                                SimpleDateFormat simpleDateFormatDateTime = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                                // Converts the millisecond count to its decimal string and parses
                                // it back, which yields the same long value.
                                Long timeInMillisecondsLong = new BigInteger(timeInMilliseconds.toString()).longValue();
                                Date date = new Date(timeInMillisecondsLong);

                                SimpleDateFormat simpleDateFormatDateOnly = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                                // This pattern produces a 14-digit number whose digits read year,
                                // month, day, hour, minute, second. Later moments give larger
                                // values, so the number sorts chronologically as a long.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                Long startDateTimeLong = Long.parseLong(simpleDateFormat.format(date));

                                DatabaseHelper fl = database;
                                // Stores the sortable number, the raw milliseconds, the long and
                                // short display strings, then the user's text and the coordinates
                                // as strings, with "0" as the last argument.
                                FishingLocation fishingLocation = new FishingLocation(startDateTimeLong, timeInMilliseconds,
                                        simpleDateFormatDateTime.format(date), simpleDateFormatDateOnly.format(date),
                                        title, description, longitudeText, latitudeText, "0");
                                fl.insertLocation(fishingLocation);

                                Toast.makeText(appContext, "The fishing location saved successfully.",
                                        Toast.LENGTH_LONG).show();

                                //Disable the save button
                                saveButton.setEnabled(false);
                                // The button is disabled after one save, so the same position is
                                // not stored twice from this screen. The disabled colour is set
                                // explicitly to control how the button looks in that state.
                                saveButton.setColorDisabled(Color.rgb(16, 109, 209));

                                successLayout.setVisibility(View.VISIBLE);

                                // The interstitial is shown only when its load has finished;
                                // otherwise the save completes without an ad.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                                // Dismissed only on success; every failure path above either
                                // returns early or leaves the dialog open.
                                dialog.dismiss();
                            }
                        }
                    }
                });

                Button noButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Cancel needs an explicit call because the builder's default dismiss was
                        // given no listener here.
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Informational dialog; the OK listener is attached after showing, so the button exists when
     * it is looked up.
     */
    public void showInfoDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_a_f_l_i, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null) //Prevent dismissing by the dialog
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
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
     * Shows the settings prompt when GPS is off, then checks the provider again. The prompt does
     * not block, so this returns false unless GPS was switched on between the two checks.
     */
    public boolean ensureGpsEnabled() {
        if (!isGpsEnabled()) {
            showGpsSettingsDialog();
        }
        return isGpsEnabled();
    }

    /**
     * Offers to open the system location settings. Nothing is re-registered on return from there;
     * that happens in onResume, which requests updates again.
     */
    public void showGpsSettingsDialog() {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("LOCATION SETTINGS");
        ad.setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?");
        ad.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                // This action string is the one Settings.ACTION_LOCATION_SOURCE_SETTINGS holds and
                // opens the system location sources screen.
                Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(i);
            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
            }
        });
        ad.show();
    }

    /**
     * Reports only whether the GPS provider is switched on; it says nothing about permission or
     * whether a fix exists.
     */
    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again here instead of using the field; both refer to the same
        // layout id.
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        // Back first closes an open drawer; only with the drawer closed does it ask about leaving
        // the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle icon stays correct after rotation or other configuration
        // changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fishing_location);

        // Runs first so the drawer and action bar exist before the rest of the layout is wired.
        setupDrawer();

        appContext = getApplicationContext();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        // One AdRequest is built and reused for both the banner and the interstitial.
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_add_location_using_gps_interstitial));
        interstitialAd.loadAd(adRequest);
        database = new DatabaseHelper(appContext);
        successLayout = findViewById(R.id.success);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The preferences store numbers as strings, so each is parsed. Text that is not a number
        // throws NumberFormatException here and stops onCreate.
        mapTypePreference = Integer.parseInt(sharedPref.getString("map_type",
                "0"));
        mapType = UnitConverter.getMapType(mapTypePreference);
        mapTypeName = UnitConverter.getMapTypeName(mapTypePreference);

        // With no stored value the zoom string defaults to "18" before UnitConverter turns it into
        // the int zoom.
        zoomLevelPreference = sharedPref.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelPreference);

        // Defaults are the strings "4" for the interval and "3" for the distance before
        // UnitConverter maps them to request values.
        minTimeIntervalPreference = Integer.parseInt(sharedPref.getString(
                "minimum_time_interval", "4"));
        minTimeInterval = UnitConverter.getIntervalMillis(minTimeIntervalPreference);
        minDistancePreference = Integer.parseInt(sharedPref.getString(
                "minimum_distance", "3"));
        minDistance = UnitConverter.getMinimumDistance(minDistancePreference);

        displayCompass = sharedPref.getBoolean("display_compass", true);
        displayZoomLevel = sharedPref.getBoolean("display_zoom_level", true);
        displayLocationButton = sharedPref.getBoolean("display_location_button", true);
        keepScreenOn = sharedPref.getBoolean("gps_keep_the_screen_on", true);
        // Keeps the display awake while this window is visible when the preference is on, which it
        // is by default.
        if (keepScreenOn) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Must be set before the map callback runs, because setupMap calls startLocationUpdates,
        // which uses it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        loadingDialog = new ProgressDialog(Add_fishing_location.this);
        loadingDialog.setTitle(mapTypeName + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        // Cancelable, so the user can close the dialog before the map finishes loading.
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The map arrives later on the main thread; until then map stays null and
        // onLocationChanged only records coordinates.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                setupMap(map);
            }
        });
        saveButton = findViewById(R.id.fab_save);
        infoButton = findViewById(R.id.fab_info);
        fabMenu = findViewById(R.id.fab_menu);

        // Both buttons need their references assigned before listeners are attached, because the
        // listener compares against them.
        saveButton.setOnClickListener(createFabClickListener());
        infoButton.setOnClickListener(createFabClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true displays the inflated menu in the action bar.
        return true;
    }

    /**
     * Destroys the banner and turns off the my-location layer while the map reference is still
     * available.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

        // Location updates
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if (map != null) {
                map.setMyLocationEnabled(false);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the null check, so a save can use a fix that arrived before the map was
        // ready.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        // onResume may register updates before the map is ready; the camera waits for a later fix.
        if (map == null) {
            return;
        }

        // Location updates
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Turns on the blue-dot layer on each fix. Setting it again when it is already on has
            // no further effect.
            map.setMyLocationEnabled(true);
        }

        // Moves north-up and flat to the preference zoom on every fix, so a user who pans away is
        // brought back on the next update.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(zoomLevel).bearing(0).tilt(0).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button and opens or closes the drawer; other items fall
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Location updates
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Stops GPS delivery while the screen is not in the foreground; onResume registers
            // again.
            locationManager.removeUpdates(this);
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's restored open or closed state once the activity
        // has finished starting up.
        drawerToggle.syncState();
    }

    /**
     * Required by the LocationListener interface; provider changes are not acted on, and GPS state
     * is only checked when updates start in setupMap.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Required by the interface; switching GPS on does not register updates until onResume runs
     * again.
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location updates: the GPS provider needs the fine location permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // This can run before the map exists, in which case onLocationChanged records
            // coordinates without moving the camera.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistance, this);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Required by the interface; status changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Asks for confirmation before leaving; NO cancels the dialog and leaves the screen unchanged.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Leave application?");
        alertDialogBuilder.setMessage("Are you sure you want to leave the application?");
        alertDialogBuilder.setIcon(R.drawable.exit2);
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Ends this activity and removes its task, the same path the drawer's exit
                        // entry uses.
                        finishAndRemoveTask();
                    }
                });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }
}
