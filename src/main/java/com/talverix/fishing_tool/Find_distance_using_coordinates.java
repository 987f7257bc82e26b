/*
 * Lets the user type two latitude/longitude points, checks them, draws them on a Google map joined
 * by a line, shows the distance between them in the unit chosen in preferences, and saves the
 * measurement to the local database. onCreate reads the display preferences once and wires the
 * views. The find button validates all four fields, fills the shared latitudes/longitudes lists
 * and asks the map fragment for its map; the map callback, setupMap, draws the points and sets
 * distanceMeters. The save dialog then reads those same fields, converts the distance to nautical
 * miles, inserts a record and locks the inputs. A navigation drawer switches to other screens, and
 * the banner ad follows the activity lifecycle.
 */
package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * State moves in one direction: the four inputs fill the coordinate fields, setupMap turns them
 * into the map and distanceMeters, and the save dialog turns those into a DistanceRecord. This
 * class has no onSaveInstanceState, so the computed fields start over when the activity is created
 * again.
 */
public class Find_distance_using_coordinates extends android.support.v7.app.AppCompatActivity
{
    private EditText longitudeAInput, latitudeAInput, longitudeBInput, latitudeBInput;

    private TextView distanceText;
    private TextView successText;

    /**
     * Parsed coordinates. Each one is assigned only when its field passes every check, so a field
     * that fails keeps the value from an earlier click.
     */
    private double longitudeA=0.0, latitudeA=0.0;
    private double longitudeB=0.0, latitudeB=0.0;
    /**
     * Per-field flags. Each is 1 when the latest click accepted that field and 0 otherwise, and
     * all four must be 1 before the map is shown.
     */
    private int longitudeAValid=0, latitudeAValid=0;
    private int longitudeBValid=0, latitudeBValid=0;

    private ProgressDialog progressDialog;
    private Button findAddressButton;
    private LinearLayout addressAndMapLayout;
    private ScrollView scrollMap;

    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * After a successful click these hold exactly two entries each, point A first and point B
     * second. Their toString forms are what gets saved.
     */
    private ArrayList<Double> latitudes;
    private ArrayList<Double> longitudes;
    /**
     * Distance in metres from Location.distanceTo. setupMap sets it, and both the on-screen text
     * and the saved nautical-mile value are derived from it.
     */
    private float distanceMeters;

    /**
     * Display settings derived from preferences in onCreate only, so a change made in settings
     * takes effect the next time this activity is created.
     */
    private int mapTypeIndex;
    private int mapTypeId;
    private String mapTypeName;
    private String zoomLevelSetting;
    private int zoomLevel;
    private int distanceUnitIndex;
    /**
     * Kept as a String so that a BigDecimal can be built from the exact decimal text rather than
     * from a double.
     */
    private String distanceMultiplier;
    private String distanceUnitLabel;
    private int lineWidthIndex;
    private float lineWidth;
    private int lineColorIndex;
    private int lineColor;
    private boolean displayCompass;
    private boolean displayZoomLevel;
    private boolean displayMapToolbar;

    /**
     * Assembled inside the save dialog immediately before the database insert.
     */
    private String longitudesText;
    private String latitudesText;
    private String distanceNauticalMiles;

    private String saveTitle;
    private String saveNotes;

    private DatabaseHelper databaseHelper;

    /**
     * Every record inserted here gets the value "0".
     */
    private String statusFlag;

    private AdView adView;
    /**
     * Loaded in onCreate with the same request as the banner, and shown only after a successful
     * save.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private Context appContext;

    private FloatingActionMenu fabMenu;
    private FloatingActionButton saveFab;
    private FloatingActionButton infoFab;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setupNavigation and the findViewById calls below,
        // because they look up views in it.
        setContentView(R.layout.find_distance_using_coordinates);

        setupNavigation();

        appContext=getApplicationContext();
        longitudeAInput = (EditText) findViewById(R.id.longtitude_point_a);
        latitudeAInput = (EditText) findViewById(R.id.latitude_point_a);
        longitudeBInput = (EditText) findViewById(R.id.longtitude_point_b);
        latitudeBInput = (EditText) findViewById(R.id.latitude_point_b);
        distanceText = (TextView) findViewById(R.id.distance);
        successText = (TextView) findViewById(R.id.success);
        findAddressButton = (Button) findViewById(R.id.find_address);
        addressAndMapLayout = (LinearLayout) findViewById(R.id.address_and_map_was_found);

        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();

        databaseHelper = new DatabaseHelper(appContext);

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_find_distance_using_coordinates_interstitial));
        interstitialAd.loadAd(adRequest);

        // These preferences are stored as strings, which is why the integer ones pass through
        // Integer.parseInt. The defaults apply when a key is unset, and a stored value that is not
        // numeric would throw NumberFormatException here.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mapTypeIndex = Integer.parseInt(defaultSharedPreferences.getString("map_type", "0"));
        mapTypeId = UnitConverter.getMapType(mapTypeIndex);
        mapTypeName = UnitConverter.getMapTypeName(mapTypeIndex);
        zoomLevelSetting = defaultSharedPreferences.getString("zoom_level", "18");
        zoomLevel = com.talverix.fishing_tool.UnitConverter.parseZoomLevel(zoomLevelSetting);
        distanceUnitIndex = Integer.parseInt(defaultSharedPreferences.getString("distance_unit", "5"));
        distanceMultiplier = UnitConverter.getLengthConversion(distanceUnitIndex);
        distanceUnitLabel = UnitConverter.getDistanceUnitLabel(distanceUnitIndex);
        lineWidthIndex = Integer.parseInt(defaultSharedPreferences.getString("line_width", "2"));
        lineWidth = com.talverix.fishing_tool.UnitConverter.getLineWidth(lineWidthIndex);
        lineColorIndex = Integer.parseInt(defaultSharedPreferences.getString("line_color", "0"));
        lineColor = com.talverix.fishing_tool.UnitConverter.getColorValue(lineColorIndex);
        displayCompass = defaultSharedPreferences.getBoolean("display_compass", true);
        displayZoomLevel = defaultSharedPreferences.getBoolean("display_zoom_level", true);
        displayMapToolbar = defaultSharedPreferences.getBoolean("display_map_toolbar", false);

        saveFab = (FloatingActionButton) this.findViewById(R.id.fab_save);
        infoFab = (FloatingActionButton) this.findViewById(R.id.fab_info);
        fabMenu = (FloatingActionMenu) this.findViewById(R.id.fab_menu);

        // Each call creates a separate listener instance. The listener tells the two buttons apart
        // by identity.
        saveFab.setOnClickListener(createButtonClickListener());
        infoFab.setOnClickListener(createButtonClickListener());

        findAddressButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resetting the flags on every click stops a success from an earlier click from
                // counting now. Each field is checked on its own, so all four fields can show
                // their errors at the same time.
                longitudeAValid = 0; latitudeAValid = 0; longitudeBValid = 0; latitudeBValid = 0;
                String longtitudeAValue = longitudeAInput.getText().toString();
                if(longtitudeAValue.matches(""))
                {
                    longitudeAInput.setError("Please complete the longtitude.");
                }
                else
                {
                    // Accepts an optional minus sign, one or more digits and an optional fraction
                    // with at least one digit. For example "-12" and "12.5" pass, while ".5",
                    // "12." and "+5" are rejected here.
                    if(!(longtitudeAValue.matches("\\d+")) && !(longtitudeAValue.matches("[-]?[0-9]+((\\.)([0-9]+))?")))
                    {
                        longitudeAInput.setError("Invalid number format. Please correct it.");
                    }
                    else if (longtitudeAValue.matches("[-]?[0-9]+(\\.)([0-9]+)") && !(longtitudeAValue.matches("([-]?[0-9]+[.][0-9]{1,8})")))
                    {
                        longitudeAInput.setError("The precision of longtitude must be until 8 digits.");
                    }
                    else
                    {
                        // The range test uses the float value, while the stored value below is
                        // parsed as a double. "-181" is rejected and "180" is accepted.
                        if((Float.parseFloat(longtitudeAValue) < -180) || (Float.parseFloat(longtitudeAValue) > 180))
                        {
                            longitudeAInput.setError("The longtitude is out of range. Please correct it.");
                        }
                        else
                        {
                            longitudeAValid = 1;
                            longitudeA = Double.parseDouble(longtitudeAValue);
                            longitudeAInput.setError(null);
                        }
                    }
                }

                // Same three checks as longitude A, except that the range is -90 to 90.
                String latitudeAValue = latitudeAInput.getText().toString();
                if(latitudeAValue.matches(""))
                {
                    latitudeAInput.setError("Please complete the latitude.");
                }
                else
                {
                    if(!(latitudeAValue.matches("\\d+")) && !(latitudeAValue.matches("[-]?[0-9]+((\\.)([0-9]+))?")))
                    {
                        latitudeAInput.setError("Invalid number format. Please correct it.");
                    }
                    else if (latitudeAValue.matches("[-]?[0-9]+(\\.)([0-9]+)") && !(latitudeAValue.matches("([-]?[0-9]+[.][0-9]{1,8})")))
                    {
                        latitudeAInput.setError("The precision of latitude must be until 8 digits.");
                    }
                    else
                    {
                        if((Float.parseFloat(latitudeAValue) < -90) || (Float.parseFloat(latitudeAValue) > 90))
                        {
                            latitudeAInput.setError("The latitude is out of range. Please correct it.");
                        }
                        else
                        {
                            latitudeAValid = 1;
                            latitudeA = Double.parseDouble(latitudeAValue);
                            latitudeAInput.setError(null);
                        }
                    }
                }

                // Point B longitude goes through the same checks as point A longitude.
                String longtitudeBValue = longitudeBInput.getText().toString();
                if(longtitudeBValue.matches(""))
                {
                    longitudeBInput.setError("Please complete the longtitude.");
                }
                else
                {
                    if(!(longtitudeBValue.matches("\\d+")) && !(longtitudeBValue.matches("[-]?[0-9]+((\\.)([0-9]+))?")))
                    {
                        longitudeBInput.setError("Invalid number format. Please correct it.");
                    }
                    else if (longtitudeBValue.matches("[-]?[0-9]+(\\.)([0-9]+)") && !(longtitudeBValue.matches("([-]?[0-9]+[.][0-9]{1,8})")))
                    {
                        longitudeBInput.setError("The precision of longtitude must be until 8 digits.");
                    }
                    else
                    {
                        if((Float.parseFloat(longtitudeBValue) < -180) || (Float.parseFloat(longtitudeBValue) > 180))
                        {
                            longitudeBInput.setError("The longtitude is out of range. Please correct it.");
                        }
                        else
                        {
                            longitudeBValid = 1;
                            longitudeB = Double.parseDouble(longtitudeBValue);
                            longitudeBInput.setError(null);
                        }
                    }
                }

                // Point B latitude goes through the same checks as point A latitude.
                String latitudeBValue = latitudeBInput.getText().toString();
                if(latitudeBValue.matches(""))
                {
                    latitudeBInput.setError("Please complete the latitude.");
                }
                else
                {
                    if(!(latitudeBValue.matches("\\d+")) && !(latitudeBValue.matches("[-]?[0-9]+((\\.)([0-9]+))?")))
                    {
                        latitudeBInput.setError("Invalid number format. Please correct it.");
                    }
                    else if (latitudeBValue.matches("[-]?[0-9]+(\\.)([0-9]+)") && !(latitudeBValue.matches("([-]?[0-9]+[.][0-9]{1,8})")))
                    {
                        latitudeBInput.setError("The precision of latitude must be until 8 digits.");
                    }
                    else
                    {
                        if((Float.parseFloat(latitudeBValue) < -90) || (Float.parseFloat(latitudeBValue) > 90))
                        {
                            latitudeBInput.setError("The latitude is out of range. Please correct it.");
                        }
                        else
                        {
                            latitudeBValid = 1;
                            latitudeB = Double.parseDouble(latitudeBValue);
                            latitudeBInput.setError(null);
                        }
                    }
                }

                // If any field failed, only the field errors change, and a map drawn by an earlier
                // successful click stays as it was.
                if(longitudeAValid == 1 && latitudeAValid == 1 && longitudeBValid == 1 && latitudeBValid == 1)
                {
                    addressAndMapLayout.setVisibility(View.VISIBLE);

                    // Clearing first keeps both lists at exactly two entries across repeated
                    // clicks, in the order A then B.
                    latitudes.clear();
                    longitudes.clear();

                    latitudes.add(latitudeA);
                    latitudes.add(latitudeB);
                    longitudes.add(longitudeA);
                    longitudes.add(longitudeB);

                    Snippet_window mapFragment = (Snippet_window) getSupportFragmentManager().findFragmentById(R.id.fragment);
                    scrollMap = (ScrollView) findViewById(R.id.scrollMap);

                    // Keep the surrounding scroll view from stealing touches while the map is dragged
                    ((Snippet_window) getSupportFragmentManager().findFragmentById(R.id.fragment)).setListener(new Snippet_window.TouchListener()
                    {
                        @Override
                        public void onTouch()
                        {
                            scrollMap.requestDisallowInterceptTouchEvent(true);
                        }
                    });

                    // The callback runs once the map is ready. Because every successful click
                    // requests it again, setupMap redraws with the newest points.
                    mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback()
                    {
                        @Override
                        public void onMapReady(com.google.android.gms.maps.GoogleMap map)
                        {
                            setupMap(map);
                        }
                    });
                }

            }
        });
    }

    /**
     * Draws the two points and their connecting line, then computes and displays the distance. It
     * reads the coordinate fields and preference settings set earlier and writes googleMap and
     * distanceMeters, which the save dialog reads later.
     */
    private void setupMap(com.google.android.gms.maps.GoogleMap map)
    {
        googleMap = map;

        // Removes the markers and line from any earlier click so that only the current pair is
        // shown.
        googleMap.clear();
        googleMap.setMapType(mapTypeId);
        googleMap.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        googleMap.getUiSettings().setCompassEnabled(displayCompass);
        googleMap.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        // The user can cancel this dialog, and otherwise it stays up until onMapLoaded dismisses
        // it once the map tiles have finished rendering.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        googleMap.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                progressDialog.dismiss();
            }
        });

        LatLng latLngA = new LatLng(latitudeA, longitudeA);
        LatLng latLngB = new LatLng(latitudeB, longitudeB);

        // The camera is centred on point A only, at the zoom level from preferences, facing north
        // and untilted, so point B can fall outside the visible area.
        CameraPosition position;
        position = new CameraPosition.Builder()
                .target(latLngA)
                .zoom(zoomLevel)
                .bearing(0)
                .tilt(0)
                .build();

        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position));

        // Point A gets a green marker and point B an azure one, so the two ends can be told apart.
        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLngA)
                .title("Point A")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLngB)
                .title("Point B")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

        // The line's width and colour come from the preference indices resolved in onCreate.
        googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                .add(latLngA, latLngB)
                .width(lineWidth)
                .color(lineColor));

        Location locationA = new Location("");
        locationA.setLatitude(latitudeA);
        locationA.setLongitude(longitudeA);

        Location locationB = new Location("");
        locationB.setLatitude(latitudeB);
        locationB.setLongitude(longitudeB);

        // distanceTo returns the approximate distance in metres as a float, measured on the WGS84
        // ellipsoid.
        distanceMeters = locationA.distanceTo(locationB);

        // BigDecimal(float) takes the exact binary value, which is then multiplied by the unit
        // factor.
        BigDecimal distanceMetersDecimal = new BigDecimal(distanceMeters);
        BigDecimal distanceMultiplierDecimal = new BigDecimal(distanceMultiplier);
        // The result is cut, not rounded, to 3 decimals; trailing zeros are stripped and it is
        // printed without an exponent. With a factor of "1", 1234.5678 m shows as 1234.567, and
        // 1500.000 becomes 1.5E+3 after stripping but prints as "1500".
        distanceText.setText(distanceMetersDecimal.multiply(distanceMultiplierDecimal).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + distanceUnitLabel);
    }

    /**
     * Returns one listener that serves both floating buttons.
     */
    private View.OnClickListener createButtonClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Compares the clicked view with the stored button references. A view that is
                // neither button does nothing.
                if (view == saveFab)
                {
                    showSaveDialog();
                }

                if (view == infoFab)
                {
                    showInfoDialog();
                }
            }
        };
    }

    /**
     * Sets up the action bar home button and the navigation drawer, and routes each drawer item to
     * its screen. onCreate calls it right after setContentView because it looks up views in that
     * layout.
     */
    private void setupNavigation()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Assigned here as well as in onCreate, so appContext is set before the drawer is used.
        appContext = getApplicationContext();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        // The string resource supplies the accessibility descriptions for opening and closing the
        // drawer.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {

        };

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // Stays null only on the exit and default paths, and both of those return before
                // the intent is used.
                Intent intent = null;

                switch (menuItem.getItemId())
                {
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Find_distance_using_coordinates.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Find_distance_using_coordinates.this, Add_location_by_clicking_on_map.class);
                        break;

                    case R.id.add_fishing_route:
                        intent = new Intent(Find_distance_using_coordinates.this, Add_fishing_route.class);
                        break;

                    case R.id.add_catch:
                        intent = new Intent(Find_distance_using_coordinates.this, Add_catch.class);
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(Find_distance_using_coordinates.this, Add_fishing_location.class);
                        break;

                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Find_distance_using_coordinates.this, Display_all_fishing_locations.class);
                        break;

                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Find_distance_using_coordinates.this, Display_all_fishing_routes.class);
                        break;

                    case R.id.display_all_catches:
                        intent = new Intent(Find_distance_using_coordinates.this, Display_all_catches.class);
                        break;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Find_distance_using_coordinates.this, Display_the_fishing_locations.class);
                        break;

                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Find_distance_using_coordinates.this, Display_the_fishing_routes.class);
                        break;

                    case R.id.display_all_distances:
                        intent = new Intent(Find_distance_using_coordinates.this, Display_all_distances.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Find_distance_using_coordinates.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Find_distance_using_coordinates.this, Find_distance_using_coordinates.class);
                        break;

                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Find_distance_using_coordinates.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Find_distance_using_coordinates.this, Find_coordinates_by_clicking_on_map.class);
                        break;

                    case R.id.compass:
                        intent = new Intent(Find_distance_using_coordinates.this, Compass.class);
                        break;

                    case R.id.gps_location_info:
                        intent = new Intent(Find_distance_using_coordinates.this, GPS_info.class);
                        break;

                    case R.id.settings:
                        intent = new Intent(Find_distance_using_coordinates.this, Settings_preferences.class);
                        break;

                    case R.id.about:
                        intent = new Intent(Find_distance_using_coordinates.this, About.class);
                        break;

                    // There is no break, so after the task is finished control falls into default
                    // and returns false without starting an activity.
                    case R.id.exit:
                        finishAndRemoveTask();

                    default:
                        return false;
                }

                // NEW_TASK|CLEAR_TOP combined with finish() replaces this screen with the chosen
                // one instead of stacking it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false means the chosen item is not shown as selected in the drawer.
                return false;
            }
        });

        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Shows the information layout in a dialog. Its OK button only dismisses the dialog.
     */
    public void showInfoDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_dialog_f_d_u_c_i, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton("OK", null)
                .create();

        // The button exists only after the dialog is shown, so its listener is attached in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialogInterface;
                android.widget.Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog that asks for a title and notes. When OK is pressed with a title present, it
     * saves the current measurement, then locks the screen and may show the interstitial.
     */
    public void showSaveDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_dialog_save_distance_using_coordinates, null);
        // Both buttons are given null handlers here and replaced in onShow. An AlertDialog
        // button's own handler dismisses the dialog on every click, so replacing it keeps the
        // dialog open when validation fails.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        EditText titleInput = layout.findViewById(R.id.input_distance);
        // Text and hint colours are set in code so both fields stay readable on the dialog
        // background.
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);

        EditText notesInput = layout.findViewById(R.id.input_notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        // Final copies let the anonymous listener classes below read these views.
        final EditText finalTitleInput = titleInput;
        final EditText finalNotesInput = notesInput;

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialogInterface;
                final android.widget.Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                final android.widget.Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Boolean valid = true;

                        // The title is required; an empty title sets an error and keeps the dialog
                        // open.
                        String titleInputText = finalTitleInput.getText().toString();
                        if(titleInputText.matches(""))
                        {
                            finalTitleInput.setError("Please complete the title.");
                            valid = false;
                        }
                        else
                        {
                            finalTitleInput.setError(null);
                        }

                        // Notes are optional, so an empty string is saved as it is.
                        String notesInputText = finalNotesInput.getText().toString();

                        if(valid)
                        {
                            // ArrayList.toString gives the form "[a, b]", for example "[12.5,
                            // 34.0]", with A first.
                            longitudesText = longitudes.toString();
                            latitudesText = latitudes.toString();

                            // Metres to nautical miles
                            BigDecimal nauticalMiles = new BigDecimal(distanceMeters);
                            BigDecimal multiplier = new BigDecimal(0.00053995680345572);
                            // The value is stored in nautical miles whatever the display unit, cut
                            // to 5 decimals. For example 1000 m becomes 0.53995.
                            distanceNauticalMiles = nauticalMiles.multiply(multiplier).setScale(5, BigDecimal.ROUND_DOWN)
                                    .stripTrailingZeros().toPlainString();

                            saveTitle = titleInputText;
                            saveNotes = notesInputText;

                            // The epoch milliseconds are stored in the record, and the same moment
                            // is also stored as readable text in the device locale.
                            Long tsLong = System.currentTimeMillis();
                            statusFlag = "0";

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                            // Converting through BigInteger returns the same long value.
                            Long timeStamp = new BigInteger(tsLong.toString()).longValue();
                            Date convertDate = new Date(timeStamp);

                            databaseHelper.insertDistance(new DistanceRecord(tsLong, simpleDateFormat.format(convertDate), saveTitle, saveNotes, longitudesText, latitudesText, distanceNauticalMiles, statusFlag));

                            Toast.makeText(appContext, "The distance saved successfully.", Toast.LENGTH_LONG).show();

                            // Locking the inputs, the find button and the save button prevents the
                            // same measurement from being changed or saved a second time.
                            longitudeAInput.setEnabled(false);
                            latitudeAInput.setEnabled(false);
                            longitudeBInput.setEnabled(false);
                            latitudeBInput.setEnabled(false);
                            findAddressButton.setEnabled(false);

                            saveFab.setEnabled(false);
                            // The disabled colour is set explicitly for the locked save button.
                            saveFab.setColorDisabled(Color.rgb(16, 109, 209));
                            successText.setVisibility(View.VISIBLE);

                            // The interstitial is shown only if it has finished loading; otherwise
                            // nothing is shown.
                            if (interstitialAd.isLoaded())
                            {
                                interstitialAd.show();
                            }

                            dialog.dismiss();
                        }

                    }
                });

                // Cancel closes the dialog without saving anything.
                negativeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.cancel();
                    }
                });
            }
        });

        dialog.show();

    }

    /**
     * Asks for confirmation, and YES finishes the activity and removes its task.
     */
    public void showExitDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finishAndRemoveTask();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed()
    {
        // Looks the drawer up by id again; this is the same view as the field assigned in
        // setupNavigation.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        // Back first closes an open drawer, and only asks about leaving when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes to the drawer toggle so its indicator stays consistent.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // The banner ad is destroyed before the activity is torn down.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The toggle consumes the home button to open or close the drawer; other items go to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(menuItem))
        {
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause()
    {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, so it runs only while the activity is in the foreground.
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // syncState runs after restoration so the indicator matches whether the drawer is open or
        // closed.
        drawerToggle.syncState();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }
}
