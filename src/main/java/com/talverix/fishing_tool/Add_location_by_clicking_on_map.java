/*
 * Lets the user tap a point on a Google map and save it as a named fishing location in the local
 * database. onCreate wires up the drawer, ads, database helper and location manager, then waits
 * for the map. setupMap then applies the saved display preferences and installs a click listener
 * that stores the tapped latitude and longitude in fields and draws a single marker there. The
 * save button opens a dialog that reads those fields, checks the title, truncates the coordinates
 * to text and inserts a FishingLocation. Location updates are registered in setupMap and onResume
 * and removed in onPause; their fixes move the camera to the device position.
 */
package com.talverix.fishing_tool;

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
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Add_location_by_clicking_on_map extends AppCompatActivity implements LocationListener {
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected FloatingActionMenu fabMenu;
    protected String mapTypeName;
    protected String zoomLevelPref;
    /**
     * These flags mirror preferences read in setupMap, and each is applied to the map's UI
     * settings there.
     */
    protected boolean compassEnabled;
    /**
     * Read again in each onResume; onPause and onDestroy only touch location state while it is
     * true.
     */
    protected boolean currentLocationEnabled;
    protected boolean zoomControlsEnabled;
    protected boolean toolbarEnabled;
    /**
     * Index read from the map_type preference; mapTypeId and mapTypeName are both derived from it
     * through UnitConverter in setupMap.
     */
    protected int mapTypePref;
    protected int mapTypeId;
    private Context appContext;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    private FloatingActionButton saveButton;
    private FloatingActionButton infoButton;
    /**
     * Coordinates of the last map tap; both start at 0.0, and the save dialog treats the pair (0,
     * 0) as meaning no point has been chosen yet.
     */
    private double longitude;
    private double latitude;
    /**
     * Truncated text forms of the coordinates, filled only during a successful save and written
     * into the database row.
     */
    private String longitudeText;
    private String latitudeText;
    private String description;
    private String title;
    /**
     * Set to 1 when the entered title is non-empty and 0 otherwise; only 1 lets the save go on.
     */
    private int saveStatus;
    /**
     * Zoom used both for the camera move to a tapped point and for each location fix.
     */
    private int zoomLevel;
    private LinearLayout successLayout;
    /**
     * Null until the map callback runs setupMap, which is why onLocationChanged and onDestroy
     * check it before use.
     */
    private GoogleMap map;
    private ActionBarDrawerToggle drawerToggle;

    /* Fishing database. */
    private DatabaseHelper fishingLocationStore;

    /* Current location variables. */
    private int providerType;
    /**
     * Default shared preferences, fetched again in setupMap and onResume so that edits made on the
     * settings screen take effect.
     */
    private SharedPreferences preferences;
    private LocationManager locationManager;

    /**
     * Runs once the map fragment delivers its map: clears it, reads the display and provider
     * preferences, may start location updates, applies the UI settings and map type, and shows a
     * cancelable progress dialog until the tiles finish loading.
     */
    private void setupMap(GoogleMap googleMap) {
        map = googleMap;
        map.clear();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The preference is stored as a string; a value that is not a whole number makes parseInt
        // throw NumberFormatException, and "0" is used when the key is absent.
        mapTypePref = Integer.parseInt(preferences.getString("map_type", "0"));
        mapTypeId = UnitConverter.getMapType(mapTypePref);
        mapTypeName = UnitConverter.getMapTypeName(mapTypePref);
        zoomLevelPref = preferences.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelPref);
        compassEnabled = preferences.getBoolean("display_compass", true);
        zoomControlsEnabled = preferences.getBoolean("display_zoom_level", true);
        toolbarEnabled = preferences.getBoolean("display_map_toolbar", false);
        currentLocationEnabled = preferences.getBoolean("display_current_location", true);

        // Commands the requests of location updates.
        if (currentLocationEnabled) {
            // Get the preference of the provider.
            providerType = Integer.parseInt(preferences.getString("provider", "0"));
            // Only 0 and 1 select a provider; any other stored value starts no updates here.
            if (providerType == 0) { // Network location.
                requestNetworkUpdates();
            } else if (providerType == 1) { // GPS location.
                requestGpsUpdates();
            }
        }

        map.getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
        map.getUiSettings().setCompassEnabled(compassEnabled);
        map.getUiSettings().setMapToolbarEnabled(toolbarEnabled);
        map.setMapType(mapTypeId);

        // The dialog is kept in a field so the load callback below can dismiss it; because it is
        // cancelable, the user can also close it before loading ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        // Sets up listener for informing the coordinates.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                // The map will be update with the coordinates from the clicked point.
                map.clear();
                // map.clear above removes the previous marker, so at most one marker shows. The
                // tap is stored in fields because the save dialog and the async callback below
                // read it later.
                longitude = latLng.longitude;
                latitude = latLng.latitude;

                // Load the map.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment);
                // The callback draws on the map field rather than its own parameter, and reads the
                // coordinate fields when it runs, not when the tap happened.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The coordinates from clicked point.
                        LatLng mapCoordinates = new LatLng(latitude, longitude);
                        // Update the map accordingly with the coordinates.
                        CameraPosition camPos = new CameraPosition.Builder()
                                .target(mapCoordinates)
                                .zoom(zoomLevel)
                                .bearing(0)
                                .tilt(0)
                                .build();
                        // The camera points straight down and north-up (bearing 0, tilt 0) at the
                        // tapped point, using the preferred zoom.
                        map.animateCamera(CameraUpdateFactory
                                .newCameraPosition(camPos));

                        LatLng chooseMapCoordinates = new LatLng(latitude, longitude);
                        // Update the map marker accordingly with the coordinates.
                        map.addMarker(new MarkerOptions().position(chooseMapCoordinates)
                                .title("The fishing location"));
                    }
                });
            }
        });
    }

    /**
     * Listener method to some (FABs), so as
     * to activate the respective functionalities.
     */
    private View.OnClickListener createButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Views are compared by identity with both FAB fields, so those fields must be set
                // before any click; a view matching neither does nothing.
                if (view == saveButton) {
                    showSaveDialog();
                }
                if (view == infoButton) {
                    showInfoDialog();
                }
            }
        };
    }

    /**
     * Request location updates with the GPS
     * position provider, for determining the
     * current position on the planet.
     */
    private void requestGpsUpdates() {
        // If the provider is off, a settings dialog appears and nothing is requested now; after
        // the user comes back from the settings screen, onResume requests the updates instead.
        if (!ensureGpsEnabled()) {
            return;
        }

        try {
            // Fixes arrive at most every 3000 ms and only after at least 500 m of movement; this
            // activity is the listener, so each fix reaches onLocationChanged.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 3000L, 500.0f, this);
        } catch (SecurityException e) {
            // Without a location permission the request throws SecurityException, which is only
            // printed, so the map gets no fixes from this call.
            e.printStackTrace();
        }
    }

    /**
     * Request location updates with the network
     * position provider, for determining the
     * current position on the planet.
     */
    private void requestNetworkUpdates() {
        // Same gate as the GPS path, but for the network provider.
        if (!ensureNetworkEnabled()) {
            return;
        }

        try {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 3000L, 500.0f, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the behavior and the functionality
     * of the the navigation drawer.
     */
    private void setupNavigation() {
        // Selection.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The application context is kept for toasts and the database helper so that they don't
        // hold a reference to this activity.
        appContext = getApplicationContext();

        // Initialization.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle links the drawer to the action bar home button; the overrides below also pass
        // it configuration changes, the post-create sync and options-item selections.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };
        // Setup the new toggle.
        drawerLayout.addDrawerListener(drawerToggle);

        // Add the behavior of the item selected in the whole list.
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                // Each known item maps to one activity class; choosing this screen's own item
                // starts a fresh copy of it.
                switch (menuItem.getItemId()) {
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Add_location_by_clicking_on_map.this, GPS_info.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Add_fishing_location.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Compass.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Display_all_distances.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Settings_preferences.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Add_catch.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Add_fishing_route.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Add_location_by_clicking_on_map.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Add_location_by_clicking_on_map.this, About.class);
                        break;
                    case R.id.exit:
                        // Exit closes the whole task instead of opening a screen.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // NEW_TASK with CLEAR_TOP, plus finish() below, means the new screen replaces this
                // one; returning false leaves the item unhighlighted in the drawer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        // A null tint list keeps the menu icons in their own colours instead of the view's tint.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Dialog box for showing the
     * information of this screen.
     */
    public void showInfoDialog() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_dialog_a_f_l_b_c_o_m, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(promptsView)
                .setPositiveButton("OK", null)
                .create();

        // The OK button's listener is replaced once the dialog is shown; here it only dismisses.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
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
     * Gets the information from the user
     * so as to save it into the respective database for
     * saving the location.
     */
    public void showSaveDialog() {
        // Dialog box.
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_dialog_save_f_l_b_c_o_m, null);
        // Both buttons get a null listener and are rewired in onShow, because a builder listener
        // closes the dialog on every press and would lose the typed text when the title check
        // fails.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(promptsView)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        // Fixes the color of the current text-view.
        final EditText titleInput = (EditText) promptsView.findViewById(R.id.input_title);
        // Text and hint colours are set explicitly so the input stays readable, whatever text
        // colours the dialog theme supplies.
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        final EditText descriptionInput = (EditText) promptsView.findViewById(R.id.input_description);
        descriptionInput.setTextColor(Color.BLACK);
        descriptionInput.setHintTextColor(Color.GRAY);

        // Handling the buttons of the dialog box.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;

                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields still hold 0.0 when no tap has happened; the user is told to
                        // tap the map and the dialog closes without saving.
                        if (latitude == 0 && longitude == 0) {
                            Toast.makeText(appContext, "There are not coordinates. Please click on map.", Toast.LENGTH_LONG).show();
                            dialogInterface.dismiss();
                        } else {
                            // Getting the data from the user.
                            final String title = titleInput.getText().toString();
                            final String description = descriptionInput.getText().toString();

                            // Only the title is required, and a title of spaces passes because
                            // isEmpty checks only length. The description may be empty. On failure
                            // the field shows an error and the dialog stays open.
                            if (title.isEmpty() || title.length() == 0 || title.equals("") || title == null) {
                                titleInput.setError("Please complete the title.");
                                saveStatus = 0;
                            } else {
                                saveStatus = 1;
                            }

                            // Add the data on the database.
                            if (saveStatus == 1) {
                                // new BigDecimal(double) keeps the exact binary value, setScale(8,
                                // ROUND_DOWN) truncates toward zero, and stripTrailingZeros with
                                // toPlainString drops padding without exponent notation:
                                // 37.123456789 gives "37.12345678", -8.987654321 gives
                                // "-8.98765432", and 12.5 gives "12.5".
                                longitudeText = new BigDecimal(longitude).setScale(8, BigDecimal.ROUND_DOWN).
                                        stripTrailingZeros().toPlainString();
                                latitudeText = new BigDecimal(latitude).setScale(8, BigDecimal.ROUND_DOWN).
                                        stripTrailingZeros().toPlainString();
                                // The entered text is copied into the fields through the qualified
                                // names because the local variables shadow them.
                                Add_location_by_clicking_on_map.this.description = description;
                                Add_location_by_clicking_on_map.this.title = title;
                                // For the time and date.
                                Long time = System.currentTimeMillis();
                                SimpleDateFormat sdfDateTime = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                                // Round-tripping the millisecond count through BigInteger yields
                                // the same long, so resultDate is simply the current instant.
                                BigInteger bi = new BigInteger(time.toString());
                                Long millis = bi.longValue();
                                Date resultDate = new Date(millis);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                                // Formatting as yyyyMMddHHmmss and parsing the result gives a
                                // 14-digit number whose digits run from year down to second, so a
                                // later moment gives a larger number.
                                Long currentDate = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss",
                                        Locale.getDefault()).format(resultDate));
                                // The row receives the numeric stamp, the raw milliseconds, a
                                // date-time string, a date-only string, the title, the description
                                // and the two coordinate strings, in that order.
                                fishingLocationStore.insertLocation(new FishingLocation(currentDate, time, sdfDateTime.format(resultDate),
                                        dateFormat.format(resultDate), Add_location_by_clicking_on_map.this.title, Add_location_by_clicking_on_map.this.description,
                                        longitudeText, latitudeText, "2"));
                                Toast.makeText(appContext, "The fishing location saved successfully.", Toast.LENGTH_LONG).show();
                                // Disabling the button allows one save per visit to this screen;
                                // setColorDisabled gives the disabled button a blue shade.
                                saveButton.setEnabled(false);
                                saveButton.setColorDisabled(Color.rgb(16, 109, 209));
                                successLayout.setVisibility(View.VISIBLE);
                                // The interstitial shows only if the load started in onCreate has
                                // finished; otherwise the save completes without it.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                                dialog.dismiss();
                            }
                        }
                    }
                });

                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog without touching the coordinate fields, so the
                        // tapped point remains for a later save.
                        dialog.cancel();

                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * If the GPS is not enabled, then the
     * function will return false, but the user
     * will have the option of enabling this provider
     * for the purpose of tracking his or her location.
     *
     * @return Whether the GPS provider is enabled.
     */
    public boolean ensureGpsEnabled() {
        // The settings dialog does not block, so the second check normally returns the same false;
        // turning the provider on in settings takes effect through onResume.
        if (!isGpsEnabled()) {
            showGpsSettingsDialog();
        }
        return isGpsEnabled();
    }

    /**
     * Dialog box for activating the GPS.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOCATION SETTINGS");
        builder.setMessage("Display current location?\nIf you want to display the current location enable the GPS.");
        builder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen; leaving it resumes this activity,
                // which runs onResume again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // Cancel only closes the dialog; no updates are requested for this provider.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Checks if the GPS tracking system is
     * enabled on the device of the user.
     *
     * @return Whether the GPS provider is enabled.
     */
    public boolean isGpsEnabled() {
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Back first closes an open drawer; otherwise it asks for confirmation instead of
        // finishing directly.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes such as rotation to keep its indicator
        // correct.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location_by_clicking_on_map);

        /* NAVIGATION.
         * The code initializes the navigation
         * drawer for use it.
         */
        setupNavigation();

        appContext = getApplicationContext();

        // Ads.
        adView = (AdView) findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.
                gps_fishing_add_location_by_clicking_on_map_interstitial));
        interstitialAd.loadAd(adRequest);

        // The fishing database.
        fishingLocationStore = new DatabaseHelper(appContext);

        // For fixing the visibility of the view.
        successLayout = (LinearLayout) findViewById(R.id.success);

        // Location service for determining the current location.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Loads the map and ensures that is available in the component.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        // The map field stays null until this callback runs setupMap.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                setupMap(googleMap);
            }
        });

        // Initiates the respective FAB buttons.
        saveButton = findViewById(R.id.fab_save);
        infoButton = findViewById(R.id.fab_info);
        fabMenu = findViewById(R.id.fab_menu);

        // Listeners are attached only after both buttons are found, which the identity checks in
        // createButtonListener depend on.
        saveButton.setOnClickListener(createButtonListener());
        infoButton.setOnClickListener(createButtonListener());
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
        // Turns off the my-location layer that onLocationChanged may have enabled, behind the same
        // permission check used before enabling it.
        if (currentLocationEnabled) {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Do stuff here if permissions were granted previously.
                if (map != null) {
                    map.setMyLocationEnabled(false);
                }
            }
        }


        // Ad view lifecycle.
        if (adView != null) {
            // Releases the banner ad together with the activity.
            adView.destroy();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // onResume may register updates before the map is ready; such a fix is skipped.
        if (map == null) {
            return;
        }
        // The my-location layer is switched on with the first fix and again on each later one;
        // without either permission it stays off, but the camera still moves.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            || android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Do stuff here if permissions were granted previously.
                map.setMyLocationEnabled(true);
        }

        // Called when a new location is found by the enabled location provider.
        // The map will be update with the coordinates from the current location.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                // Sets the center of the map to location user.
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(zoomLevel)
                .bearing(0)
                .tilt(0)
                .build();
        // Each fix moves the camera to the device even after a tap; the marker and the tapped
        // coordinates stay unchanged, so a save still uses the tapped point.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes updates registered in onResume or setupMap so no fixes arrive while paused; if
        // the preference was off at the last onResume, nothing is removed.
        if (currentLocationEnabled) {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Do stuff here if permissions were granted previously.
                locationManager.removeUpdates(this);
            }
        }
        // Ad view lifecycle.
        if (adView != null) {
            // Pauses the banner ad while the activity is not in the foreground.
            adView.pause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle indicator in line with the drawer state after onCreate and any
        // restore.
        drawerToggle.syncState();
    }

    /**
     * No reaction when providers are turned on or off; requests are only made again in onResume.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Get the current preferences of the setting.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Read again each time so a change on the settings screen applies on return; onPause
        // relies on this value.
        currentLocationEnabled = preferences.getBoolean("display_current_location", true);

        // Commands the requests of location updates.
        if (currentLocationEnabled) {
            // Get the preference of the provider.
            providerType = Integer.parseInt(preferences.getString("provider", "0"));

            // Requesting updates.
            if (providerType == 0) { // Network location.
                // Unlike setupMap, no provider-enabled check or settings dialog runs here;
                // registering needs only either location permission.
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Do stuff here if permissions were granted previously.
                        locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 3000L, 500.0f, this);
                }
            } else if (providerType == 1) { // GPS location.
                // The GPS provider needs the fine location permission, so coarse alone registers
                // nothing here.
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The GPS provider needs the fine location permission.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 500.0f, this);
                }
            }
        }

        // Ad view lifecycle.
        if (adView != null) {
            // Resumes the banner ad paused in onPause.
            adView.resume();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * If the network location provider is not enabled,
     * then the function will return false.
     *
     * @return Whether the network provider is enabled.
     */
    public boolean ensureNetworkEnabled() {
        // As with GPS, the dialog does not block, so the result reflects the state before the user
        // acts.
        if (!isNetworkEnabled()) {
            showNetworkSettingsDialog();
        }
        return isNetworkEnabled();
    }

    /**
     * Dialog box for activating the network
     * location provider.
     */
    public void showNetworkSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOCATION SETTINGS");
        builder.setMessage("Display current location?\nIf you want to display the current location enable the network location.");
        builder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Checks if the network provider is
     * enabled during the execution of the app.
     *
     * @return The boolean value of the network location.
     */
    public boolean isNetworkEnabled() {
        // Reports the provider's on or off setting at the moment of the call, not whether a fix is
        // available.
        return locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Dialog box for informing that user wants to exit
     * the application.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes every activity in this task, not just this screen.
                finishAndRemoveTask();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO only closes the dialog and leaves the user on this screen.
                dialog.cancel();
            }
        });
        builder.show();
    }
}
