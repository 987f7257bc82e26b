/*
 * Shows every saved fishing route on a Google map, with a drawer menu for moving to the app's
 * other screens. onCreate reads the route count, then every row of table_fishing_route, into
 * parallel arrays. It then asks the map fragment for its map, and the ready callback hands the map
 * to drawRoutes. drawRoutes applies the user's map and unit preferences and draws one polyline and
 * two markers per route. Both markers carry the route's formatted details, and tapping either info
 * window opens the route's detail screen. Back presses close the drawer first and otherwise ask
 * before leaving the app.
 */
package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Display_the_fishing_routes extends android.support.v7.app.AppCompatActivity {

    /**
     * Comes from the count(*) query in onCreate and sets the length of every per-route array. Slot
     * i in each array belongs to the i-th row of the data query. When it is 0 the arrays stay
     * null, but drawRoutes never indexes them because its loop condition 0 < 0 is false.
     */
    private int routeCount;
    /**
     * Numeric copy of routeIds, parsed with Long.parseLong while rows are read.
     */
    protected long[] routeIdNumbers;
    protected String[] dateTimes;
    private String[] dateAndTimes;
    protected String[] dates;
    protected com.google.android.gms.maps.GoogleMap googleMap;
    protected Cursor cursor;
    protected SQLiteDatabase database;
    /**
     * Next free slot in the per-route arrays while onCreate copies cursor rows. It starts at 0 and
     * rises by one per row.
     */
    protected int rowIndex;
    /**
     * Index of the route drawRoutes is currently drawing. It selects the same slot in every
     * per-route array.
     */
    protected int routeIndex;
    /**
     * Route ids kept as strings because they become marker titles. The info window click listener
     * parses them back to long.
     */
    private String[] routeIds;
    private String[] titles;
    private String[] notes;
    private String[] startTimes;
    private String[] arrivalTimes;
    private String[] durations;
    /**
     * Each entry holds one route's longitudes as a bracketed comma list such as "[12.1,12.2]".
     * drawRoutes writes the entry back without its brackets.
     */
    private String[] longitudes;
    /**
     * Same bracketed list format as longitudes, and each list must have a matching count of
     * entries.
     */
    private String[] latitudes;
    private String[] distances;
    private String[] maxSpeeds;
    private String[] avgSpeeds;
    /**
     * Max speed already converted and labelled for display. It stays null when the stored value is
     * null.
     */
    private String[] maxSpeedTexts;
    private String[] avgSpeedTexts;
    private LatLng[] startPoints;
    private LatLng[] endPoints;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Application context used to build the intent in the info window click listener.
     */
    private Context context;
    protected int distanceUnit;
    /**
     * Kept as a string so BigDecimal can multiply without binary floating point error.
     */
    protected String distanceFactor;
    protected String distanceUnitLabel;
    protected int speedUnitValue;
    protected String speedFactor;
    protected String speedUnitLabel;
    protected int mapType;
    protected int mapTypeValue;
    protected String mapTypeName;
    protected int zoomLevel;
    protected String zoomLevelText;
    protected boolean showCompass;
    protected boolean showZoomLevel;
    protected boolean showMapToolbar;
    protected AdView adView;
    /**
     * Shown while map tiles load and dismissed from the map's loaded callback.
     */
    private ProgressDialog loadingDialog;
    protected int lineWidthSetting;
    protected float lineWidth;
    protected int lineColorSetting;
    protected int lineColor;
    //Floating Action Button
    protected FloatingActionMenu fabMenu;
    private FloatingActionButton infoButton;
    /**
     * Made visible only when the table holds no routes.
     */
    protected LinearLayout successLayout;

    //Read route data and display them on map
    private void drawRoutes(com.google.android.gms.maps.GoogleMap googleMap) {

        // Needs the arrays filled by onCreate, so it runs only from the onMapReady callback
        // registered there. The map reference is kept in a field.
        this.googleMap = googleMap;

        // Removes any polylines, markers and info windows already on the map, so a second call
        // starts from an empty map.
        this.googleMap.clear();

        //Map type
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // List preferences are stored as strings, so each numeric setting is parsed here. A
        // non-numeric stored value throws NumberFormatException. An unset key falls back to the
        // literal default, "0" in this case.
        mapType = Integer.parseInt(SP.getString("map_type", "0"));
        mapTypeValue = UnitConverter.getMapType(mapType);
        mapTypeName = UnitConverter.getMapTypeName(mapType);

        //Zoom level
        zoomLevelText = SP.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelText);

        //Distance unit
        distanceUnit = Integer.parseInt(SP.getString("distance_unit", "5"));
        // The returned factor multiplies stored distances in the BigDecimal step below, and the
        // label is appended to the result.
        distanceFactor = UnitConverter.getNauticalConversion(distanceUnit);
        distanceUnitLabel = UnitConverter.getDistanceUnitLabel(distanceUnit);

        //Speed unit
        speedUnitValue = Integer.parseInt(SP.getString("speed_unit", "3"));
        // Factor and label for max and average speed. They are applied the same way as the
        // distance factor.
        speedFactor = UnitConverter.getKnotConversion(speedUnitValue);
        speedUnitLabel = UnitConverter.getSpeedUnitLabel(speedUnitValue);

        //Route line width
        lineWidthSetting = Integer.parseInt(SP.getString("line_width", "2"));
        // Width and colour are read once here and shared by every route's polyline.
        lineWidth = UnitConverter.getLineWidth(lineWidthSetting);

        //Route line color
        lineColorSetting = Integer.parseInt(SP.getString("line_color", "0"));
        lineColor = UnitConverter.getColorValue(lineColorSetting);

        //Toggle compass
        showCompass = SP.getBoolean("display_compass", true);//Default value is True... It must true at first running of the app
        //Toggle zoom level
        showZoomLevel = SP.getBoolean("display_zoom_level", true);//Default value is True... It must true at first running of the app
        //Toggle map tool bar
        showMapToolbar = SP.getBoolean("display_map_toolbar", false);//Default value is False... It must be false at first running of the app

        //Set map type
        this.googleMap.setMapType(mapTypeValue);
        //Toggle zoom level
        this.googleMap.getUiSettings().setZoomControlsEnabled(showZoomLevel);
        //Toggle compass
        this.googleMap.getUiSettings().setCompassEnabled(showCompass);
        //Toggle map tool bar
        this.googleMap.getUiSettings().setMapToolbarEnabled(showMapToolbar);

        //Show a progress bar while loading the map
        loadingDialog = new ProgressDialog(this);
        // The title names the selected map type, such as its UnitConverter name followed by " Map
        // Loading...".
        loadingDialog.setTitle(mapTypeName + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        // Cancelable, so the user can close it with back before the tiles finish loading.
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        //Hide the progress bar when the loading is finished
        this.googleMap.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback()
        {
            @Override public void onMapLoaded()
            {
                // Runs once the map has rendered, which ends the wait the dialog announced.
                loadingDialog.dismiss();
            }
        });

        //Display all fishing routes
        for (routeIndex = 0; routeIndex < routeCount; routeIndex++) {

            //Get coordinates and split and add their values to arrays

            //Remove the first and last element of the string ( [ and ] )
            latitudes[routeIndex] = latitudes[routeIndex].substring(1, latitudes[routeIndex].length() - 1);
            //Split string into an array and switch it to a list
            String[] latItems = latitudes[routeIndex].split(",");
            // Parsing example: "[54.1,54.2,54.3]" loses its first and last characters to become
            // "54.1,54.2,54.3", and the split yields three doubles. An empty list "[]" becomes "",
            // which splits into one empty string, and Double.valueOf then throws
            // NumberFormatException.
            ArrayList<Double> latList = new ArrayList<Double>();

            for (String stringlatValue : latItems) {
                //Add elements from the array to ArrayList
                latList.add(Double.valueOf(stringlatValue));
            }

            //Remove the first and last elements from string( [ and ] )
            longitudes[routeIndex] = longitudes[routeIndex].substring(1, longitudes[routeIndex].length() - 1);
            String[] lonItems = longitudes[routeIndex].split(",");
            // Longitudes are parsed the same way. The point loop below reads lonList at every
            // latList position, so lonList needs at least as many entries as latList.
            ArrayList<Double> lonList = new ArrayList<Double>();

            for (String stringlonValue : lonItems) {
                //Add elements from the array to ArrayList
                lonList.add(Double.valueOf(stringlonValue));
            }

            // Sized by routeCount, but in each pass only slot routeIndex is written and then read.
            double startLats[] = new double[routeCount];
            double startLons[] = new double[routeCount];
            double endLats[] = new double[routeCount];
            double endLons[] = new double[routeCount];

            // Route style comes from the line width and colour preferences read above.
            com.google.android.gms.maps.model.PolylineOptions routeLine = new com.google.android.gms.maps.model.PolylineOptions().width(lineWidth).color(lineColor);

            //Store start and end points and add every point to the route line
            for (int i = 0; i < latList.size(); i++) {
                // Start is the first recorded point and end is the last one. These four
                // assignments give the same values on every pass, while each pass adds one point
                // to the line in recorded order. A single-point route gets identical start and end
                // markers.
                startLats[routeIndex] = latList.get(0);
                startLons[routeIndex] = lonList.get(0);
                endLats[routeIndex] = latList.get(latList.size() - 1);
                endLons[routeIndex] = lonList.get(latList.size() - 1);
                routeLine.add(new LatLng(latList.get(i), lonList.get(i)));
            }

            //Draw polyline on the map
            this.googleMap.addPolyline(routeLine);

            // Collects the display strings for one route. The same object becomes the tag of both
            // of that route's markers.
            RouteMarkerInfo routeRecord = new RouteMarkerInfo();

            routeRecord.setTitle(titles[routeIndex]);

            BigDecimal distance = new BigDecimal(distances[routeIndex]);
            BigDecimal factor = new BigDecimal(distanceFactor);
            // Worked example: distance "1.23456" times factor "2" gives 2.46912. setScale(3,
            // ROUND_DOWN) truncates that to 2.469, and toPlainString prints "2.469" before the
            // unit label. For "10" times "1", setScale gives 10.000 and stripTrailingZeros gives
            // 1E+1, but toPlainString still prints "10".
            String distanceValue = distance.multiply(factor).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + distanceUnitLabel;

            routeRecord.setDistance(distanceValue);
            //Checks if the note text is not empty then displays note
            routeRecord.setNotes(notes[routeIndex] != null && (!notes[routeIndex].isEmpty()) && (notes[routeIndex].length() != 0) && !notes[routeIndex].equals("") ? notes[routeIndex] : "-");
            //Add all route data to the record
            routeRecord.setStartTime(startTimes[routeIndex]);
            // Times and duration are passed on exactly as stored, with no unit conversion.
            routeRecord.setArrivalTime(arrivalTimes[routeIndex]);
            routeRecord.setDuration(durations[routeIndex]);

            //Speed values
            if (maxSpeeds[routeIndex] == null) {
                // A null speed stays null because new BigDecimal(null) would throw
                // NullPointerException.
                maxSpeedTexts[routeIndex] = maxSpeeds[routeIndex];
            }
            else if (maxSpeeds[routeIndex] != null) {
                BigDecimal maxSpeed = new BigDecimal(maxSpeeds[routeIndex]);
                BigDecimal speedMultiplier = new BigDecimal(speedFactor);
                // Truncates rather than rounds, so 3.1419 knots at factor "1" shows as 3.141 and
                // not 3.142.
                maxSpeedTexts[routeIndex] = maxSpeed.multiply(speedMultiplier).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + speedUnitLabel;
            }

            routeRecord.setMaxSpeed(maxSpeedTexts[routeIndex]);

            if (avgSpeeds[routeIndex] == null) {
                // Null average speed is passed through unchanged, like max speed.
                avgSpeedTexts[routeIndex] = avgSpeeds[routeIndex];
            }
            else if (avgSpeeds != null) {
                BigDecimal avgSpeed = new BigDecimal(avgSpeeds[routeIndex]);
                BigDecimal speedMultiplier = new BigDecimal(speedFactor);
                avgSpeedTexts[routeIndex] = avgSpeed.multiply(speedMultiplier).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + speedUnitLabel;
            }

            routeRecord.setAvgSpeed(avgSpeedTexts[routeIndex]);

            // String concatenation formats each double with Double.toString, so 54.1 becomes
            // "54.1" and very small magnitudes appear in scientific form such as "1.0E-4".
            routeRecord.setLongitudeBeginning("" + startLons[routeIndex]);
            routeRecord.setLatitudeBeginning("" + startLats[routeIndex]);
            routeRecord.setLongitudeEnd("" + endLons[routeIndex]);
            routeRecord.setLatitudeEnd("" + endLats[routeIndex]);

            routeRecord.setDateAndTime(dateAndTimes[routeIndex]);

            //Custom Info Window
            RouteInfoWindowAdapter infoAdapter = new RouteInfoWindowAdapter(this);
            // The map holds one info window adapter, and each pass replaces it with a new instance
            // built on this activity.
            this.googleMap.setInfoWindowAdapter(infoAdapter);

            //Add markers on start and end point of the route
            startPoints[routeIndex] = new LatLng(startLats[routeIndex], startLons[routeIndex]);
            // Start and end positions are kept per route in the startPoints and endPoints fields.
            endPoints[routeIndex] = new LatLng(endLats[routeIndex], endLons[routeIndex]);
            //Start point marker
            com.google.android.gms.maps.model.Marker startMarker = this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().title(routeIds[routeIndex]).position(startPoints[routeIndex]).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(com.google.android.gms.maps.model.BitmapDescriptorFactory.HUE_GREEN))); //120 is hue of green color
            //End point marker
            com.google.android.gms.maps.model.Marker endMarker = this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(endPoints[routeIndex]).title(routeIds[routeIndex]).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(com.google.android.gms.maps.model.BitmapDescriptorFactory.HUE_AZURE)));
            //Attach the route data to both markers
            startMarker.setTag(routeRecord);
            // Both markers get the route id as title and the same record as tag. Either marker
            // therefore shows the same details and opens the same route.
            endMarker.setTag(routeRecord);
        }

        //Display route details when marker is clicked
        this.googleMap.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker)
            {
                //Details and catches of fishing route id parse
                Intent intent = new Intent(context, Details_and_catches_of_fishing_route.class);
                // The key and value are the same literal, sent alongside the route id for the
                // details screen to read.
                intent.putExtra("id_for_display_all", "id_for_display_all");
                // The marker title was set from routeIds, so it must be a numeric string for
                // parseLong to succeed.
                intent.putExtra("FISHING_ROUTE_ID", Long.parseLong(marker.getTitle()));
                startActivity(intent);
            }
        });
    }

    //Button click listener
    private View.OnClickListener createInfoButtonListener()
    {
        // The listener compares the clicked view with infoButton, so any other view it is attached
        // to is ignored.
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Check which view is clicked and do your task
                if(v == infoButton)
                {
                    showInfoDialog();
                }
            }
        };
    }

    //Create navigation drawer
    private void setupDrawer()
    {
        // getSupportActionBar returns null when the theme has no action bar, so the display
        // options are set only when one exists.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //Create context
        context = getApplicationContext();
        // setupDrawer looks up views, so it must run after setContentView in onCreate.
        drawerLayout = findViewById(R.id.drawerLayout);
        // The anonymous subclass overrides nothing and behaves as a plain ActionBarDrawerToggle.
        // The same string resource serves as both the open and close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };

        // Registering the toggle as a drawer listener lets its home icon follow the drawer's open
        // and close state.
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = findViewById(R.id.navigation_view);

        // Every known item builds an intent, breaks and falls through to the shared launch code at
        // the end. Exit and unknown ids return before anything is started.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                Intent intent;

                switch (menuItem.getItemId())
                {
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Display_the_fishing_routes.this, Add_location_by_clicking_on_map.class);
                        break;

                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Display_the_fishing_routes.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Display_the_fishing_routes.this, Display_all_fishing_locations.class);
                        break;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Display_the_fishing_routes.this, Display_the_fishing_locations.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Display_the_fishing_routes.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Display_the_fishing_routes.this, Find_distance_using_coordinates.class);
                        break;

                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Display_the_fishing_routes.this, Find_coordinates_by_clicking_on_map.class);
                        break;

                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Display_the_fishing_routes.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.display_all_distances:
                        intent = new Intent(Display_the_fishing_routes.this, Display_all_distances.class);
                        break;

                    case R.id.compass:
                        intent = new Intent(Display_the_fishing_routes.this, Compass.class);
                        break;

                    case R.id.gps_location_info:
                        intent = new Intent(Display_the_fishing_routes.this, GPS_info.class);
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(Display_the_fishing_routes.this, Add_fishing_location.class);
                        break;

                    case R.id.add_fishing_route:
                        intent = new Intent(Display_the_fishing_routes.this, Add_fishing_route.class);
                        break;

                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Display_the_fishing_routes.this, Display_all_fishing_routes.class);
                        break;

                    case R.id.display_the_fishing_routes:
                        // Selecting this screen's own entry launches a fresh instance, which
                        // reruns onCreate and reloads every route from the database.
                        intent = new Intent(Display_the_fishing_routes.this, Display_the_fishing_routes.class);
                        break;

                    case R.id.add_catch:
                        intent = new Intent(Display_the_fishing_routes.this, Add_catch.class);
                        break;

                    case R.id.display_all_catches:
                        intent = new Intent(Display_the_fishing_routes.this, Display_all_catches.class);
                        break;

                    case R.id.settings:
                        intent = new Intent(Display_the_fishing_routes.this, Settings_preferences.class);
                        break;

                    case R.id.about:
                        intent = new Intent(Display_the_fishing_routes.this, About.class);
                        break;

                    case R.id.exit:
                        // Finishes this activity and removes its task from the recent apps list.
                        finishAndRemoveTask();

                        return false;

                    default:
                        return false;
                }

                // CLEAR_TOP removes activities above an existing instance of the target. finish()
                // then removes this screen, so back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

                // Returning false leaves the tapped item unmarked as the selected item in the
                // drawer.
                return false;
            }
        });

        // A null tint list keeps each menu icon in its own drawable colours.
        navigationView.setItemIconTintList(null);

    }


    //Display an info dialog
    public void showInfoDialog()
    {
        //Load custom dialog xml layout
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_d_t_f_r_i, null);

        //Create info dialog
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .create();

        // The positive button exists only after the dialog is shown. Its click handler is
        // therefore attached in onShow, replacing the null listener given to the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialogInterface;
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Dismisses the dialog when OK is tapped.
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    //Display an alert dialog for exit from app
    public void showExitDialog()
    {
        //Create exit dialog
        android.support.v7.app.AlertDialog.Builder exitDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        // The builder creates the dialog and show() at the end displays it.
        exitDialogBuilder.setTitle("Leave application?");
        exitDialogBuilder.setMessage("Are you sure you want to leave the application?");
        exitDialogBuilder.setIcon(R.drawable.exit2);
        exitDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // YES ends the task the same way as the drawer's exit item.
                finishAndRemoveTask();
            }
        });
        exitDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                //Cancel dialog
                dialog.cancel();
            }
        });
        exitDialogBuilder.show();
    }

    @Override
    public void onBackPressed()
    {
        // Looks up the drawer by id again rather than using the drawerLayout field; both refer to
        // R.id.drawerLayout.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);

        // An open drawer takes the first back press. Only with the drawer closed does back ask
        // about leaving.
        if (drawer.isDrawerOpen(Gravity.START))
        {
            drawer.closeDrawer(Gravity.START);
        }
        else
        {
            //Exit dialog
            showExitDialog();
        }
    }

    //Pass configuration changes to the ActionBarDrawerToggle
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // Lets the toggle refresh its indicator after rotation or other configuration changes.
        drawerToggle.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must supply drawerLayout, navigation_view, adView, fab_menu, fab_info,
        // success and the map fragment, since each is looked up by id below.
        setContentView(R.layout.display_the_fishing_routes);

        //Navigation drawer
        setupDrawer();

        //Context
        context = getApplicationContext();

        //Create an ad banner
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests a banner ad with a default request.
        adView.loadAd(adRequest);

        //Row index
        rowIndex = 0;

        //Floating Action Button
        fabMenu = findViewById(R.id.fab_menu);
        infoButton = findViewById(R.id.fab_info);
        successLayout = findViewById(R.id.success);

        //Set button listener
        infoButton.setOnClickListener(createInfoButtonListener());

        //Get all markers data from "table_fishing_route" database table and add them to the list
        //Create database instance
        database = new DatabaseHelper(this).getWritableDatabase();
        // A count(*) query returns exactly one row, whose single column is parsed as the array
        // size.
        cursor = database.rawQuery("SELECT count(*)  FROM table_fishing_route", null);

        if (cursor != null)
        {
            cursor.moveToFirst();//The count query always returns one row
            // The count arrives as a string and is parsed to int.
            routeCount = Integer.parseInt(cursor.getString(0));
            cursor.close();
        }
        // Closed before the second query opens a new connection.
        database.close();

        //Show info layout if there is no route
        if(routeCount == 0)
        {
            // With no routes the arrays stay null and drawRoutes draws nothing, but the map is
            // still shown.
            successLayout.setVisibility(View.VISIBLE);
        }
        else if(routeCount > 0)
        {
            //Arrays
            routeIdNumbers = new long[routeCount];
            // All arrays share the length routeCount so one index addresses one route across them.
            routeIds = new String[routeCount];
            dateTimes = new String[routeCount];
            dateAndTimes = new String[routeCount];
            dates = new String[routeCount];
            titles = new String[routeCount];
            notes = new String[routeCount];
            longitudes = new String[routeCount];
            latitudes = new String[routeCount];
            distances = new String[routeCount];
            startTimes = new String[routeCount];
            arrivalTimes = new String[routeCount];
            durations = new String[routeCount];
            maxSpeeds = new String[routeCount];
            avgSpeeds = new String[routeCount];
            maxSpeedTexts = new String[routeCount];
            avgSpeedTexts = new String[routeCount];
            startPoints = new LatLng[routeCount];
            endPoints = new LatLng[routeCount];

            //Create database instance
            database = new DatabaseHelper(this).getWritableDatabase();
            // Columns are read by name, so the order in this SELECT does not matter. The column
            // name longtitude must match the table's spelling.
            cursor = database.rawQuery("SELECT id, date_time, date_and_time, date, title, longtitude, latitude, notes, distance, start_time, arrival_time, duration, max_speed, avg_speed  FROM table_fishing_route", null);

            // Each row fills slot rowIndex. The table must hold no more rows here than the count
            // query reported, or the array writes go out of bounds.
            while (cursor.moveToNext())
            {
                //Get all the data and store to the array
                routeIds[rowIndex] = cursor.getString(cursor.getColumnIndex("id"));
                // The id column must hold an integer string for parseLong.
                routeIdNumbers[rowIndex] = Long.parseLong(routeIds[rowIndex]);
                dateTimes[rowIndex] = cursor.getString(cursor.getColumnIndex("date_time"));
                dateAndTimes[rowIndex] = cursor.getString(cursor.getColumnIndex("date_and_time"));
                dates[rowIndex] = cursor.getString(cursor.getColumnIndex("date"));
                titles[rowIndex] = cursor.getString(cursor.getColumnIndex("title"));
                longitudes[rowIndex] = cursor.getString(cursor.getColumnIndex("longtitude"));
                latitudes[rowIndex] = cursor.getString(cursor.getColumnIndex("latitude"));
                notes[rowIndex] = cursor.getString(cursor.getColumnIndex("notes"));
                distances[rowIndex] = cursor.getString(cursor.getColumnIndex("distance"));
                startTimes[rowIndex] = cursor.getString(cursor.getColumnIndex("start_time"));
                arrivalTimes[rowIndex] = cursor.getString(cursor.getColumnIndex("arrival_time"));
                durations[rowIndex] = cursor.getString(cursor.getColumnIndex("duration"));
                maxSpeeds[rowIndex] = cursor.getString(cursor.getColumnIndex("max_speed"));
                avgSpeeds[rowIndex] = cursor.getString(cursor.getColumnIndex("avg_speed"));

                //Increase the row index
                rowIndex = rowIndex + 1;
            }
            // Both the cursor and the database are closed once every row is copied.
            cursor.close();
            database.close();
        }

        //Show the map
        Snippet_window_f_d_t_f_r mapFragment = (Snippet_window_f_d_t_f_r) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // getMapAsync delivers the map later on the main thread. By then onCreate has already
        // filled the arrays that drawRoutes reads.
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback()
        {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap)
            {
                drawRoutes(googleMap);
            }
        });
    }

    //Method for options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    //Onclick method for ActionBar items
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            // The toggle consumed the home tap by opening or closing the drawer.
            return true;
        }

        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        //Method below will sync the state of the ActionBarDrawerToggle with the DrawerLayout, in this case
        // the icon of the toggle will switch from caret to hamburger and back
        super.onPostCreate(savedInstanceState);
        // Runs after any restored state, so the indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }
}
