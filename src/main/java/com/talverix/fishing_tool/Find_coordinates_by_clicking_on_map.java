/*
 * Shows a map on which a tap looks up the address at that point and pins it with an info window
 * listing the coordinates and the address parts. When the map fragment is ready, setUpMap reads
 * the display preferences, may start network or GPS location updates that recenter the camera on
 * each fix, and installs the click listener. A click reverse-geocodes the point into shared fields
 * (latitude, longitude, fullAddress, locality, state, postalCode, country), and
 * showSelectedLocation then adds a marker and an info window adapter that reads those same fields
 * when the window is drawn. Lifecycle methods pause and resume the ad and the location updates,
 * and a navigation drawer starts the app's other screens.
 */
package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Passes itself to requestLocationUpdates, so fixes from either provider arrive in
 * onLocationChanged.
 */
public class Find_coordinates_by_clicking_on_map extends android.support.v7.app.AppCompatActivity implements LocationListener {

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    private AdView adView;
    private LocationManager locationManager;
    private FloatingActionButton fabInfo;
    private FloatingActionMenu fabMenu;
    private SharedPreferences preferences;

    private Geocoder geocoder;
    private ProgressDialog progressDialog;

    /**
     * Raw "zoom_level" preference string; setUpMap converts it into zoomLevel.
     */
    protected String zoomLevelPref;
    protected String mapTypeName;
    /**
     * A value of 0 selects the network provider and 1 selects GPS; any other value requests no
     * updates, both in setUpMap and in onResume.
     */
    private int provider;
    protected int mapTypeId;
    protected int mapTypeIndex;
    /**
     * Zoom for both the clicked-point camera and each location fix; it is set only in setUpMap, so
     * it stays 0 until the map is ready.
     */
    private int zoomLevel;
    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayMapToolbar;
    protected boolean displayCurrentLocation;

    /**
     * Address parts from the last successful geocode; each holds "-" when the geocoder gave no
     * value, and getInfoContents reads them when the marker window is drawn.
     */
    private ArrayList<String> addressLines;
    private String fullAddress;
    private String streetAddress;
    private String locality;
    private String selectedStreet;
    private String country;
    private String state;
    private String postalCode;

    /**
     * Coordinates of the last clicked point, written before geocoding, so they change even when no
     * address is found.
     */
    private double longitude;
    private double latitude;

    private Address address;
    private List<Address> addresses = null;

    /**
     * Application context, set in setUpDrawer and again in onCreate; the click handler builds its
     * Geocoder from it.
     */
    private Context context;

    /**
     * The map handed over by the fragment; it is null until setUpMap runs from the onMapReady
     * callback.
     */
    private com.google.android.gms.maps.GoogleMap map;


    /**
     * Applies the stored map preferences, optionally starts location updates, shows a loading
     * dialog until the tiles are drawn, and registers the click handler that does the geocoding.
     */
    private void setUpMap(com.google.android.gms.maps.GoogleMap googleMap) {

        map = googleMap;
        map.clear();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Integer.parseInt throws NumberFormatException if the stored string is not an integer; a
        // missing preference falls back to "0".
        mapTypeIndex = Integer.parseInt(preferences.getString("map_type", "0"));
        mapTypeId = UnitConverter.getMapType(mapTypeIndex);
        mapTypeName = UnitConverter.getMapTypeName(mapTypeIndex);
        zoomLevelPref = preferences.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelPref);
        displayCompass = preferences.getBoolean("display_compass", true);
        displayZoomLevel = preferences.getBoolean("display_zoom_level", true);
        displayMapToolbar = preferences.getBoolean("display_map_toolbar", false);
        displayCurrentLocation = preferences.getBoolean("display_current_location", true);

        // With this preference off no updates are requested, so the camera only moves when the
        // user taps the map.
        if (displayCurrentLocation) {

            provider = Integer.parseInt(preferences.getString("provider", "0"));

            if (provider == 0) {

                requestNetworkUpdates();

            } else if (provider == 1) {

                requestGpsUpdates();
            }
        }

        // Each UI control follows its own preference; the defaults turn on the zoom buttons and
        // compass and turn off the map toolbar.
        map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        map.getUiSettings().setCompassEnabled(displayCompass);
        map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);
        map.setMapType(mapTypeId);

        // The dialog can be cancelled so the user is not stuck if the tiles are slow; onMapLoaded
        // dismisses it otherwise.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName+ " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        // Registered on googleMap, the same object just stored in map.
        googleMap.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // Clearing first keeps at most one marker; the map is cleared even when the lookup
                // below finds no address.
                map.clear();
                longitude = latLng.longitude;
                latitude = latLng.latitude;

                // A new Geocoder per click with the device's default locale, so place names come
                // back in the device language.
                geocoder = new Geocoder(context, Locale.getDefault());

                try {

                    // Asks for at most one result. An IOException, for example when the geocoding
                    // service cannot be reached, prints a stack trace and shows the same toast as
                    // no result.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);

                    // A null or empty result leaves the address fields from the previous click
                    // unchanged and adds no marker.
                    if (addresses != null && addresses.size() > 0) {

                        address = addresses.get(0);

                        addressLines = new ArrayList<>();
                        // An address with no lines has no full address either.
                        fullAddress = "-";

                        // Collects every address line and logs the growing list; fullAddress ends
                        // as the first line, so for lines ["12 Oak Rd, Leeds", "UK"] it is "12 Oak
                        // Rd, Leeds".
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {

                            addressLines.add(address.getAddressLine(i));
                            System.out.println(addressLines);

                            fullAddress = addressLines.get(0);
                        }

                        // Each missing part becomes "-", so the TextViews never receive null and
                        // the equalsIgnoreCase checks below always compare against a non-null
                        // value.
                        if (addresses.get(0).getLocality() == null) {

                            locality = "-";

                        } else {

                            locality = addresses.get(0).getLocality();
                        }

                        if (addresses.get(0).getAdminArea() == null) {

                            state = "-";

                        } else {

                            state = addresses.get(0).getAdminArea();
                        }

                        if (addresses.get(0).getPostalCode() == null) {

                            postalCode = "-";

                        } else {

                            postalCode = addresses.get(0).getPostalCode();
                        }

                        if (addresses.get(0).getCountryName() == null) {

                            country = "-";

                        } else {

                            country = addresses.get(0).getCountryName();
                        }

                        // The street is the part before the first comma, unless it repeats another field
                        if (fullAddress.contains(",")) {

                            // "Main St 5, Springfield, IL 62701, USA" gives "Main St 5"; a full
                            // address with no comma gives "-".
                            streetAddress = fullAddress.substring(0, fullAddress.indexOf(','));

                        } else {

                            streetAddress = "-";
                        }

                        // The comparisons ignore case; for "Springfield, IL, USA" with locality
                        // "springfield" the first segment equals the locality and the street
                        // becomes "-".
                        if (streetAddress.equalsIgnoreCase(locality)) {

                            streetAddress = "-";
                        }

                        if (streetAddress.equalsIgnoreCase(state)) {

                            streetAddress = "-";
                        }

                        if (streetAddress.equalsIgnoreCase(postalCode)) {

                            streetAddress = "-";
                        }

                        if (streetAddress.equalsIgnoreCase(country)) {

                            streetAddress = "-";
                        }

                        selectedStreet = streetAddress;

                        // Looks up the fragment under the same id used in onCreate; the map
                        // arrives through the callback, by which time every address field above is
                        // already set.
                        Snippet_window_for_coordinates mapFragment = (Snippet_window_for_coordinates) getSupportFragmentManager().findFragmentById(R.id.fragment);
                        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

                            @Override
                            public void onMapReady(com.google.android.gms.maps.GoogleMap map) {

                                showSelectedLocation(map);

                            }
                        });

                    } else {

                        showToast("Address was not found. Please try again.");

                    }

                } catch (IOException ex) {

                    ex.printStackTrace();
                    showToast("Address was not found. Please try again.");
                }
            }
        });
    }

    /**
     * Centers the camera on the clicked point, adds the single marker and installs the adapter
     * that renders its window from the shared address fields.
     */
    private void showSelectedLocation(com.google.android.gms.maps.GoogleMap googleMap) {

        map.clear();

        LatLng coordinates = new LatLng(latitude, longitude);

        // North-up (bearing 0), flat (tilt 0) view at the zoom from preferences.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(coordinates).zoom(zoomLevel).bearing(0).tilt(0).build();

        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        LatLng position = new LatLng(latitude, longitude);

        // The marker title is reused as the heading inside the info window through
        // marker.getTitle().
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(position).title("The coordinates and the address"));

        // The adapter goes on the map passed in, while the clearing, camera and marker above go
        // through the map field.
        googleMap.setInfoWindowAdapter(new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {

                // Returning null here makes the Maps library keep its default window frame and ask
                // getInfoContents for the content.
                return null;
            }

            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {

                // If inflation throws, view stays null and the library falls back to its default
                // content.
                View view = null;

                try {

                    view = getLayoutInflater().inflate(R.layout.snippet_window_for_coordinates, null);

                    // Repeats the street derivation from the click handler on the same fields, so
                    // the result is the same unless another click changed them in between.
                    if (fullAddress.contains(",")) {

                        streetAddress = fullAddress.substring(0, fullAddress.indexOf(','));

                    } else {

                        streetAddress = "-";
                    }

                    if (streetAddress.equalsIgnoreCase(locality)) {

                        streetAddress = "-";
                    }

                    if (streetAddress.equalsIgnoreCase(state)) {

                        streetAddress = "-";
                    }

                    if (streetAddress.equalsIgnoreCase(postalCode)) {

                        streetAddress = "-";
                    }

                    if (streetAddress.equalsIgnoreCase(country)) {

                        streetAddress = "-";
                    }

                    selectedStreet = streetAddress;

                    TextView longitude_tv = view.findViewById(R.id.longtitude);
                    // setScale(8, BigDecimal.ROUND_DOWN) keeps eight decimals, so digits past
                    // the eighth decimal are cut toward zero and never rounded up. For example,
                    // 12.3456789012 shows as 12.34567890 and -0.123456789 shows as -0.12345678.
                    // new BigDecimal(double) starts from the exact binary value of the double, not
                    // its shortest decimal form.
                    longitude_tv.setText(new BigDecimal(longitude).setScale(8, BigDecimal.ROUND_DOWN).toPlainString());
                    TextView latitude_tv = view.findViewById(R.id.latitude);
                    // Latitude is truncated to eight decimals in the same way as longitude.
                    latitude_tv.setText(new BigDecimal(latitude).setScale(8, BigDecimal.ROUND_DOWN).toPlainString());
                    TextView streetAddress_tv = view.findViewById(R.id.street_address);
                    streetAddress_tv.setText(streetAddress);
                    TextView locality_tv = view.findViewById(R.id.locality);
                    locality_tv.setText(locality);
                    TextView state_tv = view.findViewById(R.id.state);
                    state_tv.setText(state);
                    TextView zip_tv = view.findViewById(R.id.zip);
                    zip_tv.setText(postalCode);
                    TextView country_tv = view.findViewById(R.id.country);
                    country_tv.setText(country);
                    TextView fullAddress_tv = view.findViewById(R.id.full_address);
                    fullAddress_tv.setText(fullAddress);
                    TextView title_tv = view.findViewById(R.id.title);
                    title_tv.setText(marker.getTitle());

                } catch (Exception ex) {

                    // Any exception prints only its message; the view is returned with whatever
                    // fields were filled before it.
                    System.out.print(ex.getMessage());
                }

                return view;
            }

        });
    }

    /**
     * The identity check means only the info button opens the dialog, even if this listener is
     * attached elsewhere.
     */
    private View.OnClickListener createFabInfoListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == fabInfo) {

                    showInfoDialog();
                }
            }
        };
    }

    /**
     * Returns without registering when GPS is off; otherwise asks for fixes at least 3000 ms apart
     * and only after moving at least 500 m.
     */
    private void requestGpsUpdates() {

        if (!ensureGpsEnabled()) {

            return;

        } else {

            try {

                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 500, this);

            } catch (SecurityException ex) {

                ex.printStackTrace();
            }
        }
    }

    /**
     * Same as requestGpsUpdates but for the network provider, with the same 3000 ms and 500 m
     * limits.
     */
    private void requestNetworkUpdates() {

        if (!ensureNetworkEnabled()) {

            return;

        } else {

            try {

                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 500, this);

            } catch (SecurityException ex) {

                ex.printStackTrace();
            }
        }
    }

    /**
     * Configures the action bar home button and binds each drawer item to the screen it starts.
     */
    private void setUpDrawer() {

        if ( getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        // The toggle ties the drawer to the action bar home button; onOptionsItemSelected,
        // onPostCreate and onConfigurationChanged all forward to it.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Stays null for "exit" and for any id not listed, so no activity is started for
                // them.
                Intent in = null;

                switch (menuItem.getItemId()) {

                    case R.id.add_location_by_clicking_on_map:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Add_location_by_clicking_on_map.class);
                        break;

                    case R.id.add_location_using_coordinates:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.display_the_fishing_locations:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Display_the_fishing_locations.class);
                        break;

                    case R.id.display_all_fishing_locations:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Display_all_fishing_locations.class);
                        break;

                    case R.id.display_all_distances:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Display_all_distances.class);
                        break;

                    // Choosing this same screen starts a fresh instance and finishes the current
                    // one through the block below.
                    case R.id.find_coordinates_by_clicking_on_map:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Find_coordinates_by_clicking_on_map.class);
                        break;

                    case R.id.find_address_using_coordinates:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_using_coordinates:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Find_distance_using_coordinates.class);
                        break;

                    case R.id.add_fishing_route:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Add_fishing_route.class);
                        break;

                    case R.id.display_the_fishing_routes:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Display_the_fishing_routes.class);
                        break;

                    case R.id.display_all_fishing_routes:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Display_all_fishing_routes.class);
                        break;

                    case R.id.add_catch:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Add_catch.class);
                        break;

                    case R.id.display_all_catches:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Display_all_catches.class);
                        break;

                    case R.id.add_fishing_location:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Add_fishing_location.class);
                        break;

                    case R.id.gps_location_info:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, GPS_info.class);
                        break;

                    case R.id.compass:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Compass.class);
                        break;

                    case R.id.settings:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, Settings_preferences.class);
                        break;

                    case R.id.about:

                        in = new Intent(Find_coordinates_by_clicking_on_map.this, About.class);
                        break;

                    case R.id.exit:

                        // Closes this activity and removes its task from the recent apps list.
                        finishAndRemoveTask();
                        break;
                }

                if (in != null) {

                    // CLEAR_TOP together with finish() keeps a single drawer screen alive after
                    // each switch.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                }

                // Returning false tells NavigationView not to mark the item as selected.
                return false;
            }
        });

        // A null tint list keeps each menu icon in its own colors.
        navigationView.setItemIconTintList(null);
    }

    public void showToast(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void showInfoDialog() {

        // Layout of the help text for this screen, shown from the info floating button.
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_f_c_b_c_o_m_i, null);

        // The positive button gets a null listener here and a real one in onShow, because
        // getButton only returns the button once the dialog is shown.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).setPositiveButton("OK", null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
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
     * show() returns at once, so the second check runs before the user can act on the dialog; when
     * GPS is turned on in Settings, onResume requests the updates on return.
     */
    public boolean ensureGpsEnabled() {

        if (!isGpsEnabled()) {

            showGpsSettingsDialog();
        }

        return isGpsEnabled();
    }

    public void showGpsSettingsDialog() {

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setTitle("LOCATION SETTINGS").setMessage("Display current location?\nIf you want to display the current location enable the GPS.").setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Opens the system location settings; no result comes back, and onResume
                // re-requests updates when the user returns.
                final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            // Cancel just closes the dialog, leaving location updates off.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.show();
    }

    public boolean isGpsEnabled() {

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean ensureNetworkEnabled() {

        if (!isNetworkEnabled()) {

            showNetworkSettingsDialog();
        }

        return isNetworkEnabled();
    }

    /**
     * super is never called, so Back either closes an open drawer or asks before leaving and never
     * finishes the activity directly.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its drawer icon for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the layout must be set before findViewById, and locationManager must exist
     * before the map callback runs setUpMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_coordinates_by_clicking_on_map);

        setUpDrawer();

        // Assigned again after setUpDrawer; both calls store the application context.
        context = getApplicationContext();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads an ad with a default request into the banner view from the layout.
        adView.loadAd(adRequest);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        fabMenu = findViewById(R.id.fab_menu);
        fabInfo = findViewById(R.id.fab_info);

        fabInfo.setOnClickListener(createFabInfoListener());
        // Tapping the menu button closes it, with animation, when it is open.
        fabMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fabMenu.isOpened()) {

                    fabMenu.close(true);
                }
            }
        });

        // Cast to SupportMapFragment; setUpMap runs later, when the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                setUpMap(googleMap);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Turns off the my-location layer only when the preference enabled it and a location
     * permission is held, then releases the ad view.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (displayCurrentLocation) {

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

                map.setMyLocationEnabled(false);
            }
        }

        if (adView != null) {

            adView.destroy();
        }
    }

    /**
     * Every fix turns on the my-location layer and recenters the camera, so the view can move away
     * from a clicked marker when the next update arrives.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);
        }

        LatLng newTarget = new LatLng(location.getLatitude(), location.getLongitude());

        CameraPosition cameraPosition = new CameraPosition.Builder().target(newTarget).zoom(zoomLevel).bearing(0).tilt(0).build();

        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (drawerToggle.onOptionsItemSelected(item)) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops location updates while the screen is hidden; onResume registers them again.
     */
    @Override
    public void onPause() {

        super.onPause();

        if (displayCurrentLocation) {

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

                locationManager.removeUpdates(this);
            }
        }

        if (adView != null) {

            adView.pause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Syncs the drawer icon with the drawer state after any restored state has been applied.
        drawerToggle.syncState();
    }

    /**
     * Provider on/off events are ignored; updates are requested again on each onResume.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Rereads the location preferences so changes made on the settings screen apply on return;
     * unlike setUpMap it only checks permissions and shows no settings dialog, and it does not
     * reread zoom or map type.
     */
    @Override
    public void onResume() {

        super.onResume();

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        displayCurrentLocation = preferences.getBoolean("display_current_location", true);

        if (displayCurrentLocation) {

            provider = Integer.parseInt(preferences.getString("provider", "0"));

            if (provider == 0) {

                // The network provider accepts either fine or coarse location permission.
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 500, this);
                }

            } else if (provider == 1) {

                // The GPS provider needs the fine location permission.
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 500, this);
                }
            }
        }

        if (adView != null) {

            adView.resume();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Same flow as showGpsSettingsDialog, with a message about network location.
     */
    public void showNetworkSettingsDialog() {

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setTitle("LOCATION SETTINGS").setMessage("Display current location?\nIf you want to display the current location enable the network location.").setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    public boolean isNetworkEnabled() {

        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * YES finishes the activity and removes its task; NO only cancels the dialog.
     */
    public void showExitDialog() {

        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setTitle("Leave application?");
        dialog.setMessage("Are you sure you want to leave the application?");
        dialog.setIcon(R.drawable.exit2);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finishAndRemoveTask();
            }
        });
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        dialog.show();
    }
}
