/*
 * Shows every saved fishing location from table_location as an azure marker on a map, alongside a
 * navigation drawer, an ad banner and an info button. onCreate counts the rows, sizes parallel
 * arrays to that count, fills them from a second query, and then requests the map. setUpMap runs
 * when the map is ready: it applies the map preferences and turns each array index into a marker
 * whose title is the row id and whose tag is a LocationMarkerInfo. Tapping a marker's info window
 * passes that id to the details screen. When there are no rows, a message layout is shown and no
 * markers are added.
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Display_the_fishing_locations extends android.support.v7.app.AppCompatActivity {
    // map
    protected com.google.android.gms.maps.GoogleMap map;
    private FloatingActionButton fabInfo;
    protected FloatingActionMenu fabMenu;
    /**
     * One LatLng per saved row, kept at the same index as the string arrays below; it is built in
     * setUpMap from the latitude and longitude strings.
     */
    private LatLng[] positions;
    /**
     * Set in both setUpDrawer and onCreate, and used as the source context for the details Intent.
     */
    private Context appContext;

    /**
     * The same field holds the count connection and then the reopened connection for the row
     * query, so each must be closed before it is replaced.
     */
    protected SQLiteDatabase database;
    protected Cursor cursor;

    // map options
    protected int mapTypeId, mapTypePref;
    protected String mapTypeName, zoomLevelPref;
    protected int zoomLevel;

    protected boolean displayCompass;
    protected boolean displayZoomLevel; // zoom in and out buttons
    protected boolean displayMapToolbar; // map toolbar

    // shown when there are no saved fishing locations
    protected LinearLayout noLocationsLayout;

    // location values and fishing details
    private String[] ids, dateAndTimes;
    protected String[] dateTimes, dates;
    /**
     * Numeric copy of ids, parsed row by row in onCreate.
     */
    protected long[] rowIds;
    private String[] titles;
    private String[] notes;
    private String[] longitudes;
    private String[] latitudes;
    /**
     * Row count from the first query; it sizes every array, and the marker loop runs this many
     * times.
     */
    private int rowCount;
    /**
     * rowIndex is the write position while the cursor is read in onCreate, and markerIndex is the
     * loop counter in setUpMap; both are fields rather than locals.
     */
    protected int rowIndex, markerIndex;

    // drawer layout
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    // ads
    protected AdView adView;

    // progress dialog for loading the map
    private ProgressDialog loadingDialog;

    // sets up the map and adds a marker for every saved fishing location
    private void setUpMap(com.google.android.gms.maps.GoogleMap googleMap) {
        // The arrays this method reads must already be filled by onCreate; that holds because it
        // runs only from the getMapAsync callback registered after loading.
        this.map = googleMap;
        // Removes any existing markers so that every call starts from an empty map.
        this.map.clear();

        // read saved preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The map type preference is stored as a string, so it is parsed to an int, with "0" when
        // unset; a non-numeric stored value would throw NumberFormatException here.
        mapTypePref = Integer.parseInt(preferences.getString("map_type", "0"));
        mapTypeId = UnitConverter.getMapType(mapTypePref);
        mapTypeName = UnitConverter.getMapTypeName(mapTypePref);

        // The zoom preference is also a string, defaulting to "18", and UnitConverter turns it
        // into an int.
        zoomLevelPref = preferences.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelPref);

        // The compass and zoom buttons default to shown, while the map toolbar defaults to hidden.
        displayCompass = preferences.getBoolean("display_compass", true);
        displayZoomLevel = preferences.getBoolean("display_zoom_level", true);
        displayMapToolbar = preferences.getBoolean("display_map_toolbar", false);

        this.map.setMapType(mapTypeId);
        // display UI
        this.map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        this.map.getUiSettings().setCompassEnabled(displayCompass); // shows or hides the compass button
        this.map.getUiSettings().setMapToolbarEnabled(displayMapToolbar); // shows or hides the map toolbar

        // The title includes the map type name from the preference, so the user sees which map
        // type is loading.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(mapTypeName + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        // Cancelable, so the user can close the dialog before the map finishes rendering.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // Dismisses the progress dialog once the map reports that it has fully loaded.
        this.map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            public void onMapLoaded() {
                loadingDialog.dismiss();
            }
        });

        // With rowCount 0 the loop body never runs, so the arrays, which stay null in that case,
        // are not touched.
        for (markerIndex = 0; markerIndex < rowCount; markerIndex++) {
            // Coordinates are stored as strings and parsed with Double.valueOf; a null or
            // non-numeric value would throw here.
            positions[markerIndex] = new LatLng(
                    Double.valueOf(latitudes[markerIndex]),
                    Double.valueOf(longitudes[markerIndex]));

            // Each row gets its own LocationMarkerInfo, built from the same index as the marker below.
            final LocationMarkerInfo markerInfo = new LocationMarkerInfo();
            markerInfo.setTitle(titles[markerIndex]);
            markerInfo.setLongitude(longitudes[markerIndex]);
            markerInfo.setLatitude(latitudes[markerIndex]);
            // A null or empty note becomes "-", so the info window always has text to show.
            markerInfo.setNotes(notes[markerIndex] == null || notes[markerIndex].isEmpty() || notes[markerIndex].length() == 0 || notes[markerIndex].equals("") ? "-" : notes[markerIndex]);
            markerInfo.setDateAndTime(dateAndTimes[markerIndex]);

            // The adapter receives this activity, and the map keeps whichever adapter was set
            // last.
            LocationInfoWindowAdapter adapter = new LocationInfoWindowAdapter(this);
            map.setInfoWindowAdapter(adapter);

            // The marker title holds the row id as a string; openLocationDetails parses it back
            // into a long, so the title must stay numeric.
            Marker marker = map.addMarker(new MarkerOptions()
                    .title(ids[markerIndex])
                    .position(positions[markerIndex])
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            // The tag carries this row's LocationMarkerInfo, so each marker keeps its own details
            // next to it.
            marker.setTag(markerInfo);
        }

        // A single listener registered after the loop serves every marker, and the marker's title
        // tells the listener which row was tapped.
        map.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                openLocationDetails(marker);
            }
        });
    }
    // opens the details and catches of the clicked fishing location
    // in the 'Details_and_catches_of_fishing_location' class
    private void openLocationDetails(Marker marker) {
        // Called from the info window listener in setUpMap with the tapped marker.
        Intent intent = new Intent(appContext, Details_and_catches_of_fishing_location.class);
        // A flag extra whose key and value are the same string.
        intent.putExtra("id_for_display_all", "id_for_display_all");
        // The marker title is parsed back into the row id; for example, the title "7" is sent as
        // 7L under DISTANCE_ID.
        intent.putExtra("DISTANCE_ID", Long.parseLong(marker.getTitle()));
        startActivity(intent);
    }

    // fabMenu
    private View.OnClickListener createInfoButtonListener() {
        // The listener compares the clicked view by identity with fabInfo, so attaching it to any
        // other view does nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info button
                if (v == fabInfo) {
                    showInfoDialog();
                }
            }
        };
    }

    // drawer layout
    private void setUpDrawer() {
        // display back button for navigation drawer
        if (getSupportActionBar() != null) {
            (getSupportActionBar()).setDisplayShowCustomEnabled(true);
            (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            (getSupportActionBar()).setDisplayShowTitleEnabled(true);
            (getSupportActionBar()).setDisplayShowHomeEnabled(true);
        }

        // Assigned here and again in onCreate right after this method returns.
        appContext = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);
        // The same string resource serves as both the open and the close description for
        // accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.hello_world, R.string.hello_world) {
        };
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent intent;
                        // Each destination builds an Intent that is started by the shared code
                        // after the switch.
                        switch (menuItem.getItemId()) {
                            case R.id.display_all_fishing_locations:
                                intent = new Intent(Display_the_fishing_locations.this, Display_all_fishing_locations.class);
                                break;
                            case R.id.display_the_fishing_locations:
                                // Choosing this screen starts a new instance of it, and finish()
                                // then closes the current one.
                                intent = new Intent(Display_the_fishing_locations.this, Display_the_fishing_locations.class);
                                break;
                            case R.id.display_all_fishing_routes:
                                intent = new Intent(Display_the_fishing_locations.this, Display_all_fishing_routes.class);
                                break;
                            case R.id.display_the_fishing_routes:
                                intent = new Intent(Display_the_fishing_locations.this, Display_the_fishing_routes.class);
                                break;
                            case R.id.display_all_catches:
                                intent = new Intent(Display_the_fishing_locations.this, Display_all_catches.class);
                                break;
                            case R.id.display_all_distances:
                                intent = new Intent(Display_the_fishing_locations.this, Display_all_distances.class);
                                break;
                            case R.id.add_fishing_location:
                                intent = new Intent(Display_the_fishing_locations.this, Add_fishing_location.class);
                                break;
                            case R.id.add_fishing_route:
                                intent = new Intent(Display_the_fishing_locations.this, Add_fishing_route.class);
                                break;
                            case R.id.add_location_using_coordinates:
                                intent = new Intent(Display_the_fishing_locations.this, Add_location_using_coordinates.class);
                                break;
                            case R.id.add_location_by_clicking_on_map:
                                intent = new Intent(Display_the_fishing_locations.this, Add_location_by_clicking_on_map.class);
                                break;
                            case R.id.add_catch:
                                intent = new Intent(Display_the_fishing_locations.this, Add_catch.class);
                                break;
                            case R.id.find_distance_using_coordinates:
                                intent = new Intent(Display_the_fishing_locations.this, Find_distance_using_coordinates.class);
                                break;
                            case R.id.find_distance_by_clicking_on_map:
                                intent = new Intent(Display_the_fishing_locations.this, Find_distance_by_clicking_on_map.class);
                                break;
                            case R.id.find_address_using_coordinates:
                                intent = new Intent(Display_the_fishing_locations.this, Find_address_using_coordinates.class);
                                break;
                            case R.id.find_coordinates_by_clicking_on_map:
                                intent = new Intent(Display_the_fishing_locations.this, Find_coordinates_by_clicking_on_map.class);
                                break;
                            case R.id.gps_location_info:
                                intent = new Intent(Display_the_fishing_locations.this, GPS_info.class);
                                break;
                            case R.id.compass:
                                intent = new Intent(Display_the_fishing_locations.this, Compass.class);
                                break;
                            case R.id.settings:
                                intent = new Intent(Display_the_fishing_locations.this, Settings_preferences.class);
                                break;
                            case R.id.about:
                                intent = new Intent(Display_the_fishing_locations.this, About.class);
                                break;
                            // There is no break here, so after finishAndRemoveTask control falls
                            // into default and returns false without starting any Intent.
                            case R.id.exit:
                                finishAndRemoveTask();
                            default:
                                return false;
                        }
                        // NEW_TASK with CLEAR_TOP, followed by finish(), means this screen does
                        // not stay behind the one that was opened.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // Returning false tells NavigationView not to mark the item as selected.
                        return false;
                    }
                }
        );

        // A null tint list shows the menu icons in their own colors instead of a uniform tint.
        navigationView.setItemIconTintList(null);
    }

    // show info dialog
    public void showInfoDialog() {
        // The layout is inflated with no parent because the dialog supplies its own container
        // through setView.
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_d_t_f_l_i, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .create();
        // getButton returns the button only after the dialog is shown, so the OK handler is
        // attached in onShow rather than through the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                android.support.v7.app.AlertDialog shownDialog = (android.support.v7.app.AlertDialog) dialogInterface;
                Button positiveButton = shownDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog captured from the enclosing method; this has the
                        // same effect as the builder's default, but it is set explicitly.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    // exit app
    public void showExitConfirmation() {
        // dialog builder
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        // set dialog title
        alertDialog.setTitle("Leave application?");
        // set dialog message
        alertDialog.setMessage("Are you sure you want to leave the application?");
        // set icon
        alertDialog.setIcon(R.drawable.exit2);
        // set yes button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finishAndRemoveTask closes this activity and also removes its task from the
                // recent apps list.
                finishAndRemoveTask();
            }
        });
        // set no button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel closes only the dialog and leaves the user on the map.
                dialog.cancel();
            }
        });
        // show message
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        // Back first closes an open drawer, and only asks about leaving the app when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            showExitConfirmation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Passes the new configuration to the toggle so that the drawer indicator matches the new
        // layout.
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_the_fishing_locations);

        // This must come before any use of drawerToggle, because onConfigurationChanged,
        // onOptionsItemSelected and onPostCreate all depend on the toggle created here.
        setUpDrawer();
        appContext = getApplicationContext();

        // ads
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        rowIndex = 0;
        fabMenu = findViewById(R.id.fab_menu);
        fabInfo = findViewById(R.id.fab_info);
        noLocationsLayout = findViewById(R.id.success);

        // Only fabInfo gets this listener; fabMenu is looked up but given no listener here.
        fabInfo.setOnClickListener(createInfoButtonListener());

        // if the number of saved locations is zero then tell the user to add some fishing locations to
        // display them in the maps
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // count(*) always returns one row, so moveToFirst followed by reading column 0 yields the
        // total number of rows.
        cursor = database.rawQuery("SELECT count(*)  FROM table_location", null);
        if (cursor != null) {
            cursor.moveToFirst();
            // The count is read as a string and parsed, so three saved rows give rowCount 3.
            rowCount = Integer.parseInt((cursor.getString(0)));
            cursor.close();
        }

        // With no rows the message layout is shown, the arrays stay null and setUpMap adds no
        // markers.
        if (rowCount == 0) {
            noLocationsLayout.setVisibility(View.VISIBLE);
        } else if (rowCount > 0) {
            // All arrays share rowCount as their length and are filled at the same rowIndex, so
            // one index refers to one saved location across every array.
            rowIds = new long[rowCount];
            ids = new String[rowCount];
            dateTimes = new String[rowCount];
            dateAndTimes = new String[rowCount];
            dates = new String[rowCount];
            titles = new String[rowCount];
            notes = new String[rowCount];
            longitudes = new String[rowCount];
            latitudes = new String[rowCount];
            positions = new LatLng[rowCount];

            // The connection used for the count is closed and a new one is opened for the row
            // query.
            database.close();
            database = new DatabaseHelper(this).getWritableDatabase();
            cursor = database.rawQuery
                    (
                            "SELECT id, date_time, date_and_time, date, title, notes, longtitude, latitude, status_for_update  FROM table_location",
                            null
                    );
            // Each row is written at rowIndex, which starts at 0 in onCreate and advances once per
            // row.
            while (cursor.moveToNext()) {
                ids[rowIndex] = cursor.getString(cursor.getColumnIndex("id"));
                // The id column is parsed to a long, so a null or non-numeric id would throw here.
                rowIds[rowIndex] = Long.parseLong(ids[rowIndex]);
                dateTimes[rowIndex] = cursor.getString(cursor.getColumnIndex("date_time"));
                dateAndTimes[rowIndex] = cursor.getString(cursor.getColumnIndex("date_and_time"));
                dates[rowIndex] = cursor.getString(cursor.getColumnIndex("date"));
                notes[rowIndex] = cursor.getString(cursor.getColumnIndex("notes"));
                titles[rowIndex] = cursor.getString(cursor.getColumnIndex("title"));
                // The column name longtitude is used exactly as it appears in the table.
                longitudes[rowIndex] = cursor.getString(cursor.getColumnIndex("longtitude"));
                latitudes[rowIndex] = cursor.getString(cursor.getColumnIndex("latitude"));
                rowIndex++;
            }
            // Only the row cursor is closed here; the database connection is closed just below.
            cursor.close();
        }
        // Closes the connection that is still open, which is the count connection when rowCount is
        // 0 and the reopened one otherwise.
        database.close();

        ((Snippet_window_f_d_t_f_l) getSupportFragmentManager().findFragmentById(R.id.fragment))
                .getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                    @Override
                    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
                        // Runs once the fragment has its GoogleMap; by then the arrays are already
                        // filled, because the loading above completes before this callback is
                        // registered.
                        setUpMap(map);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press to open or close the drawer, and any other
        // item goes to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the saved state is restored makes the drawer indicator match whether the
        // drawer is open or closed.
        drawerToggle.syncState();
    }
}
