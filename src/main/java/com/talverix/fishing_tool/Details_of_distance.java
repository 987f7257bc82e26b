/*
 * Shows one saved distance record on a map. onCreate reads the record id from the intent, loads
 * that row once through a raw query, and asks the map fragment for its GoogleMap; when the map is
 * ready, setupMap draws the stored path as a polyline with start and end pins and prints the
 * distance in the user's chosen unit. The floating action buttons open an info dialog, route to
 * one of two update screens depending on the row's status_for_update value, or delete the row
 * after confirmation and return to the list in a fresh task. The unit factor and label are set
 * only in setupMap, so the distance can be formatted in the dialog only after the map callback has
 * run.
 */
package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for a single distance row. The row's columns are copied into fields in onCreate, and
 * the map callback, the FAB listener and the info dialog all read those fields later instead of
 * querying again.
 */
public class Details_of_distance extends AppCompatActivity
{
    // TOOLBAR AND NAVIGATION DRAWER
    protected DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;

    // DATABASE RELATED
    private SQLiteDatabase database;
    /**
     * Stays open from onCreate until onDestroy, where it is closed together with the database that
     * produced it.
     */
    private Cursor cursor;
    /**
     * Built on the application context and used only for deleting. The read in onCreate opens its
     * own DatabaseHelper on the activity.
     */
    private DatabaseHelper databaseHelper;

    // VARIABLES
    private int distanceId;
    protected String displayAllExtra;
    /**
     * Decimal string handed to new BigDecimal, so it must parse as a plain number. It is assigned
     * only in setupMap.
     */
    private String distanceUnitFactor;
    private String distanceUnitLabel;
    /**
     * The row's id column read back as text. It is parsed to an int for the UPDATE_ID extra.
     */
    private String recordId;
    private Context appContext;

    // FLOATING ACTION MENU
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabInfo;
    private FloatingActionButton fabUpdate;
    private FloatingActionButton fabDelete;

    // FROM SQL
    protected String dateTime;
    protected String dateAndTime;
    protected String title;
    protected String notes;
    protected String distance;
    /**
     * Chooses the update screen: "0" opens Update_distance_0 and "1" opens Update_distance_1. Any
     * other value makes the update button do nothing.
     */
    protected String statusForUpdate;
    /**
     * Raw column text. setupMap drops its first and last characters and splits the rest on commas,
     * so a value such as "[1.5, 2.5]" yields 1.5 and 2.5.
     */
    protected String longitudeList;
    protected String latitudeList;
    protected int parsedId;

    // MAP RELATED
    protected GoogleMap map;
    protected TextView distanceText;
    private ProgressDialog mapLoadingDialog;

    protected int mapTypeIndex;
    protected int mapType;
    protected String mapTypeName;
    protected int zoomLevel;
    protected String zoomLevelPref;
    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayMapToolbar;
    protected float lineWidth;
    protected int lineWidthIndex;
    protected int lineColor;
    protected int lineColorIndex;
    protected int distanceUnitIndex;

    // ADS
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Called from the OnMapReadyCallback registered in onCreate. It reads the display preferences,
     * styles the map, parses the stored coordinate strings into points, draws the path with its
     * two pins, and writes the converted distance into the layout's text view.
     */
    private void setupMap(GoogleMap googleMap)
    {
        map = googleMap;
        // Removes any polyline and markers already on the map, so a second call replaces the
        // drawing instead of stacking another copy on top.
        map.clear();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // List preferences are stored as strings and parsed with Integer.parseInt. The defaults
        // "0", "18", "5", "2" and "0" apply when a key has never been set.
        mapTypeIndex = Integer.parseInt(preferences.getString("map_type", "0"));
        mapType = UnitConverter.getMapType(mapTypeIndex);
        mapTypeName = UnitConverter.getMapTypeName(mapTypeIndex);
        zoomLevelPref = preferences.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelPref);
        distanceUnitIndex = Integer.parseInt(preferences.getString("distance_unit", "5"));
        // Kept as a string so the multiplication below can be done in BigDecimal.
        distanceUnitFactor = UnitConverter.getNauticalConversion(distanceUnitIndex);
        distanceUnitLabel = UnitConverter.getDistanceUnitLabel(distanceUnitIndex);
        lineWidthIndex = Integer.parseInt(preferences.getString("line_width", "2"));
        lineWidth = UnitConverter.getLineWidth(lineWidthIndex);
        lineColorIndex = Integer.parseInt(preferences.getString("line_color", "0"));
        lineColor = UnitConverter.getColorValue(lineColorIndex);
        displayCompass = preferences.getBoolean("display_compass", true);
        displayZoomLevel = preferences.getBoolean("display_zoom_level", true);
        displayMapToolbar = preferences.getBoolean("display_map_toolbar", false);

        // Setup map type
        map.setMapType(mapType);

        // Setup UI
        map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        map.getUiSettings().setCompassEnabled(displayCompass);
        map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        // Map, loading dialog
        mapLoadingDialog= new ProgressDialog(this);
        mapLoadingDialog.setTitle(mapTypeName + " Map Loading...");
        mapLoadingDialog.setMessage("Please wait");
        mapLoadingDialog.setCancelable(true);
        mapLoadingDialog.show();
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                mapLoadingDialog.dismiss();
            }
        });

        // Latitude list
        latitudeList = latitudeList.substring(1, latitudeList.length() - 1);
        String[] latitudes = latitudeList.split(",");
        List<Double> finalLatitudeList = new ArrayList<>();
        for (String latitude : latitudes)
        {
            finalLatitudeList.add(Double.valueOf(latitude));
        }

        // Longitude list
        longitudeList = longitudeList.substring(1, longitudeList.length() - 1);
        String[] longitudes = longitudeList.split(",");
        List<Double> finalLongitudeList = new ArrayList<>();
        for (String longitude : longitudes)
        {
            finalLongitudeList.add(Double.valueOf(longitude));
        }

        // Positions
        LatLng[] finalPositionList = new LatLng[finalLatitudeList.size()];
        int positionIndex = 0;
        while (positionIndex < finalLatitudeList.size())
        {
            // Each latitude is paired with the longitude at the same index, so the longitude
            // string must hold at least as many values as the latitude string.
            finalPositionList[positionIndex] = new LatLng(finalLatitudeList.get(positionIndex), finalLongitudeList.get(positionIndex));
            positionIndex++;
        }

        // Polylines
        PolylineOptions polylineOptions = new PolylineOptions().width(lineWidth).color(lineColor);
        double beginningLat = 0.0;
        double beginningLng = 0.0;
        double endLat = 0.0;
        double endLng = 0.0;
        // Every iteration appends one vertex in stored order. Beginning and end always resolve to
        // the first and last stored pair, so for three points the pins go on index 0 and index 2.
        for (int pointIndex = 0; pointIndex < finalLatitudeList.size(); pointIndex++)
        {
            // !!BEGINNING AND END POSITION PLACEMARK!!
            beginningLat = finalLatitudeList.get(0);
            beginningLng = finalLongitudeList.get(0);
            endLat = finalLatitudeList.get((finalLatitudeList.size()) - 1);
            endLng = finalLongitudeList.get(finalLatitudeList.size() - 1);
            // Draw the polyline
            polylineOptions.add(new LatLng(finalLatitudeList.get(pointIndex), finalLongitudeList.get(pointIndex)));
        }
        map.addPolyline(polylineOptions);

        // Place beginning and end pins
        LatLng beginning = new LatLng(beginningLat, beginningLng);
        LatLng end = new LatLng(endLat, endLng);
        // Centers on the first point at the preferred zoom, with bearing 0 and tilt 0, which gives
        // a flat, north-up view of where the path starts.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(beginning).zoom((zoomLevel)).bearing(0).tilt(0).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Green marks the first stored point and azure marks the last one. When only one point is
        // stored, both pins sit at the same place.
        map.addMarker(new MarkerOptions().position(beginning).title("Beginning").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        map.addMarker(new MarkerOptions().position(end).title("End").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

        // Text view for distance info
        distanceText = findViewById(R.id.distance);
        // Multiplies the stored distance by the unit factor, cuts it to three decimals with
        // ROUND_DOWN, and drops trailing zeros. For example, 1.23456 × 1 becomes 1.234, and 2 × 1
        // becomes 2.000, which prints as "2" because toPlainString also avoids exponent form.
        distanceText.setText(new BigDecimal(distance).multiply(new BigDecimal(distanceUnitFactor)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + distanceUnitLabel);
    }

    /**
     * onCreate creates a separate instance of this listener for each of the three buttons. Each
     * instance branches on which button was clicked by comparing the view with the fields, so
     * those fields must be assigned before any click.
     */
    private View.OnClickListener createFabClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (view == fabUpdate)
                {
                    if (statusForUpdate.equalsIgnoreCase("0"))
                    {
                        Intent open_update_type_a_map_async = new Intent(Details_of_distance.this.getApplicationContext(), Update_distance_0.class);
                        // The string extra acts as a marker for the update screen, and UPDATE_ID
                        // carries the numeric row id.
                        open_update_type_a_map_async.putExtra("id_for_update", "id_for_update");
                        open_update_type_a_map_async.putExtra("UPDATE_ID", Integer.parseInt(recordId));
                        startActivity(open_update_type_a_map_async);
                    }
                    else if (statusForUpdate.equalsIgnoreCase("1"))
                    {
                        Intent open_update_type_b_map_async = new Intent(Details_of_distance.this.getApplicationContext(), Update_distance_1.class);
                        open_update_type_b_map_async.putExtra("id_for_update", "id_for_update");
                        open_update_type_b_map_async.putExtra("UPDATE_ID", Integer.parseInt(recordId));
                        startActivity(open_update_type_b_map_async);
                    }
                }

                if (view == fabDelete)
                {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Details_of_distance.this);
                    builder.setTitle("Delete?");
                    builder.setMessage("Are you sure you want to delete the distance?");
                    // The id is captured when the delete dialog is built, so the confirm handler
                    // deletes the record that was on screen when the button was pressed.
                    final int idToDelete = distanceId;
                    builder.setNegativeButton("Cancel", null);
                    // DELETE BUTTON
                    builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which)
                        {
                            databaseHelper.deleteDistance(idToDelete);
                            Intent open_display_all_distance = new Intent(Details_of_distance.this.getApplicationContext(), Display_all_distances.class);
                            // Start in a new, cleared task
                            open_display_all_distance.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(open_display_all_distance);
                            // Uses the application context because this activity's task has just
                            // been cleared.
                            Toast.makeText(Details_of_distance.this.getApplicationContext(), "The distance deleted successfully.", Toast.LENGTH_LONG).show();
                            // The interstitial is shown only if its load from onCreate has
                            // completed; otherwise the delete finishes with no ad.
                            if (interstitialAd.isLoaded())
                            {
                                interstitialAd.show();
                            }
                        }
                    });
                    builder.show();
                }

                if (view == fabInfo)
                {
                    showDistanceDetailsDialog();
                }
            }
        };
    }

    /**
     * Enables the up indicator that drawerToggle draws, then wires each drawer item to its screen.
     * onOptionsItemSelected, onPostCreate and onConfigurationChanged forward to the toggle so the
     * indicator stays in sync with the drawer.
     */
    private void setupNavigationDrawer()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        appContext = getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);
        // Open Close Navigation Drawer
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Navigation view
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                Intent intent;

                // Each case only chooses a target class. Exit and unknown ids return before the
                // shared launch code below.
                switch(menuItem.getItemId())
                {
                    case R.id.add_fishing_location:
                        intent = new Intent(Details_of_distance.this, Add_fishing_location.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Details_of_distance.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Details_of_distance.this, Add_fishing_route.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Details_of_distance.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Details_of_distance.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Details_of_distance.this, Display_all_catches.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Details_of_distance.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Details_of_distance.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Details_of_distance.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Details_of_distance.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Details_of_distance.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Details_of_distance.this, Display_all_distances.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Details_of_distance.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Details_of_distance.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Details_of_distance.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Details_of_distance.this, Compass.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Details_of_distance.this, GPS_info.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Details_of_distance.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Details_of_distance.this, About.class);
                        break;
                    case R.id.exit:
                        // Finishes the activity and removes its task from the recents list,
                        // without opening another screen.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }

                // Open Selected Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        // Passing null turns off tinting, so the drawer icons show their own colors.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Fills a custom layout with the fields loaded in onCreate and the unit chosen in setupMap.
     * The distance uses the same truncate-and-strip formatting as the map text.
     */
    public void showDistanceDetailsDialog()
    {
        View viewInflated = getLayoutInflater().inflate(R.layout.custom_dialog_details_of_distance, null);
        final AlertDialog dialog = new AlertDialog.Builder(Details_of_distance.this)
                .setView(viewInflated)
                .setPositiveButton("OK", null)
                .create();

        // Initialize textviews
        TextView titleTV = viewInflated.findViewById(R.id.title);
        TextView notesTV = viewInflated.findViewById(R.id.notes);
        TextView distanceTV = viewInflated.findViewById(R.id.distance);
        TextView dateTV = viewInflated.findViewById(R.id.date);
        // Set details
        titleTV.setText(title);
        // Notes that are empty show "-" so the field never appears blank.
        if (notes.isEmpty() || notes.length() == 0 || notes.equals("") || notes == null)
        {
            notesTV.setText("-");
        }
        else
        {
            notesTV.setText(notes);
        }
        distanceTV.setText(new BigDecimal(distance).multiply(new BigDecimal(distanceUnitFactor)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + distanceUnitLabel);
        dateTV.setText(dateAndTime);
        // Show dialog
        dialog.setOnShowListener( new android.content.DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(android.content.DialogInterface dialogInterface)
            {
                android.widget.Button button = dialog.getButton(dialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener()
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
     * A first Back press closes an open drawer, and only a press with the drawer closed finishes
     * the activity.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust its indicator for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.details_of_distance);

        // Navigation Drawer
        setupNavigationDrawer();

        // Context
        appContext = getApplicationContext();

        // AdView
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // Loads the interstitial now so it may be ready by the time a delete is confirmed. It
        // reuses the AdRequest built for the banner.
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_delete_distance_interstitial));
        interstitialAd.loadAd(adRequest);

        // Database helper
        databaseHelper = new DatabaseHelper(appContext);

        // Get the distance id
        displayAllExtra = getIntent().getStringExtra("id_for_display_all");
        // equalsIgnoreCase is called on the extra itself, so the intent is expected to carry
        // id_for_display_all.
        if (displayAllExtra.equalsIgnoreCase("id_for_display_all"))
        {
            distanceId = getIntent().getIntExtra("DISTANCE_ID", 0);
        }

        // Open database ( SQLiteDatabase )
        database = new DatabaseHelper(this).getWritableDatabase();
        // The id is passed as a bound argument. Column names, including longtitude, must match the
        // table's schema exactly.
        cursor = database.rawQuery("SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, distance, status_for_update  FROM table_distance WHERE id = ?", new String[]{distanceId + ""});
        // Move to the matching row
        if (cursor.getCount() == 1)
        {
            cursor.moveToFirst();
            // Get the distance values
            recordId = cursor.getString(cursor.getColumnIndex("id"));
            parsedId = Integer.parseInt(recordId);
            dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTime = cursor.getString(cursor.getColumnIndex("date_and_time"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            notes = cursor.getString(cursor.getColumnIndex("notes"));
            longitudeList = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitudeList = cursor.getString(cursor.getColumnIndex("latitude"));
            distance = cursor.getString(cursor.getColumnIndex("distance"));
            statusForUpdate = cursor.getString(cursor.getColumnIndex("status_for_update"));
        }

        // Get the fragment reference
        Snippet_window_for_details_of_distance mapFragment = (Snippet_window_for_details_of_distance) getSupportFragmentManager().findFragmentById(R.id.fragment);

        // Get the map asynchronously
        mapFragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                setupMap(googleMap);
            }
        });

        // FLOATING ACTION MENU(FAB) TOGGLE
        fabInfo = findViewById(R.id.fab_info);
        fabUpdate = findViewById(R.id.fab_update);
        fabDelete = findViewById(R.id.fab_delete);
        fabMenu = findViewById(R.id.fab_menu);
        // SET THE ON CLICK LISTENER ON THE FABs
        fabUpdate.setOnClickListener(createFabClickListener());
        fabInfo.setOnClickListener(createFabClickListener());
        fabDelete.setOnClickListener(createFabClickListener());
        // CLOSE THE OPENED MENU WHEN IT IS CLICKED
        fabMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (fabMenu.isOpened())
                {
                    fabMenu.close(true);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Destroys the banner first, then closes the cursor before the database that produced it.
     */
    @Override
    public void onDestroy()
    {
        //Close Ads
        if (adView != null)
        {
            adView.destroy();
        }

        // Close database
        super.onDestroy();
        cursor.close();
        database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Tapping the home indicator opens or closes the drawer. Other items fall through to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        //Pause Ads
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
        // Runs after the saved state has been restored, so the toggle icon matches whether the
        // drawer was left open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onResume()
    {
        // Resumes the banner ad that onPause paused.
        super.onResume();

        //Resume Ads
        if (adView != null)
        {
            adView.resume();
        }
    }
}
