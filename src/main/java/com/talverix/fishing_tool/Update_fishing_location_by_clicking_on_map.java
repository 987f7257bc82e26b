/*
 * Displays a stored fishing location on a map, lets the user tap a new point, and saves the edited
 * title, notes and coordinates back to the database. onCreate reads the record id from the
 * launching intent and loads that row from table_location into fields. It also reads the map
 * preferences and asks for the map asynchronously. setupMap then centres the camera and a marker
 * on the stored coordinates and records each tap in clickedLatitude/clickedLongitude, setting
 * locationChanged. The save button's dialog checks the title, picks the tapped or stored
 * coordinates, stamps the current time, and passes a FishingLocation to dbHelper.updateLocation.
 * The saved flag then changes what the back button does, and the database and cursor opened in
 * onCreate stay open until onDestroy.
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
import android.graphics.Color;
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
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Update_fishing_location_by_clicking_on_map extends android.support.v7.app.AppCompatActivity
{
    /**
     * Set only when setupMap runs from the async map callback, so it is null until the map is
     * ready; the tap listener reads this field rather than a local.
     */
    private com.google.android.gms.maps.GoogleMap map;
    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private LinearLayout successLayout;
    private ProgressDialog progressDialog;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabInfo;
    private AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private DatabaseHelper dbHelper;
    private Context context;

    /**
     * Filled only when the query in onCreate returns exactly one row; with no match these fields
     * stay null.
     */
    private String recordId, dateTime, dateAndTime; // for the existing records
    /**
     * The stored coordinates are kept as text: setupMap parses them to doubles, and the save
     * handler reuses them unchanged when no tap happened; statusForUpdate is passed through to the
     * update untouched.
     */
    private String title, notes, longitudeText, latitudeText, statusForUpdate; // existing values
    /**
     * Computed in the save dialog's OK handler just before the FishingLocation is built.
     */
    private String newTitle, newNotes, newLongitude, newLatitude; // new values

    /**
     * Numeric form of recordId, used as the key of the updated FishingLocation.
     */
    private long locationId;
    /**
     * Turned on by any map tap and never reset, so after one tap the save always uses the last
     * tapped point instead of the stored text.
     */
    private boolean locationChanged;
    /**
     * Each tap overwrites both values, so only the most recent tap is saved.
     */
    private double clickedLongitude, clickedLatitude;
    /**
     * Set after a successful update; onBackPressed branches on it.
     */
    private boolean saved;

    /**
     * These preference values are read in onCreate before the map exists and applied later in
     * setupMap.
     */
    private boolean displayCompass, displayZoomLevel, displayMapToolbar;
    private int mapTypePref, googleMapType;
    private String mapTypeName;
    String zoomLevelText;
    int zoomLevel;

    /**
     * Opened in onCreate and kept open for the activity's whole life; both are closed in
     * onDestroy.
     */
    SQLiteDatabase database;
    Cursor cursor;

    /**
     * updateId keeps the field default of 0 unless the extra check in onCreate passes.
     */
    private String updateSource;
    private long updateId;

    // **********************************************************************************************
    // called when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_fishing_location_by_clicking_on_map);

        // Must come after setContentView because it looks up the drawer and navigation views by
        // id.
        setupDrawer();
        context = getApplicationContext();

        locationChanged = false;
        saved = false;
        successLayout = findViewById(R.id.success);

        // This helper performs the save, while a second helper instance below supplies the
        // database used for reading.
        dbHelper = new DatabaseHelper(context);

        // AdMod ********************************************************************************
        adView = this.findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // AdMod interstitial ***********************************************************************
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_update_location_by_clicking_on_map_interstitial));
        // Loading the interstitial here gives it time to be ready before a save; the save handler
        // shows it only if isLoaded reports true.
        interstitialAd.loadAd(adRequest);

        // obtaining update source ******************************************************************
        updateSource = getIntent().getStringExtra("id_for_update");
        // The id extra is read only when the source extra equals "id_for_update" ignoring case, so
        // any other value leaves updateId at 0.
        if (updateSource.equalsIgnoreCase("id_for_update"))
        {
            updateId = getIntent().getLongExtra("UPDATE_ID", 0);
        }

        // accessing the SQLite database for the selected record ************************************
        database = new DatabaseHelper(this).getWritableDatabase();
        // The coordinate column is spelled longtitude both here and in the getColumnIndex call
        // below; the two spellings have to match.
        String selectQuery = "SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, status_for_update  FROM table_location WHERE id = ?";
        // The id is bound as text through string concatenation, for example 42 becomes "42".
        cursor = database.rawQuery(selectQuery, new String[]{"" + updateId});
        int recordCount = cursor.getCount();

        // Exactly one row is needed; zero rows leaves every record field null.
        if (recordCount == 1)
        {
            // Columns are looked up by name with getColumnIndex, so the order of the SELECT list
            // does not matter.
            cursor.moveToFirst();
            recordId = cursor.getString(cursor.getColumnIndex("id"));
            // The id comes back as text and is parsed to long; non-numeric text would throw
            // NumberFormatException.
            locationId = Long.parseLong(recordId);
            dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTime = cursor.getString(cursor.getColumnIndex("date_and_time"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            notes = cursor.getString(cursor.getColumnIndex("notes"));
            longitudeText = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitudeText = cursor.getString(cursor.getColumnIndex("latitude"));
            statusForUpdate = cursor.getString(cursor.getColumnIndex("status_for_update"));
        }

        // getting the user preferences *************************************************************
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The map type is kept as a string preference with default "0" and parsed here; a
        // non-numeric value would throw NumberFormatException.
        mapTypePref = Integer.parseInt(prefs.getString("map_type", "0"));
        // The same integer preference yields both the map type passed to setMapType and the name
        // shown in the loading dialog's title.
        googleMapType = UnitConverter.getMapType(mapTypePref);
        mapTypeName = UnitConverter.getMapTypeName(mapTypePref);
        // The zoom level is stored as text with default "18"; the parsed value is used for both
        // camera moves in setupMap.
        zoomLevelText = prefs.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelText);
        // Compass and zoom controls default to on and the map toolbar to off when the preference
        // has never been set.
        displayCompass = prefs.getBoolean("display_compass", true);
        displayZoomLevel = prefs.getBoolean("display_zoom_level", true);
        displayMapToolbar = prefs.getBoolean("display_map_toolbar", false);

        // loading the map **************************************************************************
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        // getMapAsync returns at once; setupMap runs later, once the map is ready, so it may run
        // only after onCreate has finished.
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback()
        {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap mapReady)
            {
                setupMap(mapReady);
            }
        });

        // defining the Floating action buttons listeners *******************************************
        fabSave = findViewById(R.id.fab_save);
        fabInfo = findViewById(R.id.fab_info);
        fabMenu = findViewById(R.id.fab_menu);
        // createFabListener is called twice, giving each button its own listener instance that
        // picks its action by comparing the clicked view.
        fabSave.setOnClickListener(createFabListener());
        fabInfo.setOnClickListener(createFabListener());
    }

    // **********************************************************************************************
    // loading and setting up the map
    private void setupMap(com.google.android.gms.maps.GoogleMap map)
    {
        this.map = map;
        // Clearing first ensures only the marker added below is on the map whenever setupMap runs.
        this.map.clear();
        this.map.setMapType(googleMapType); // changing the map type
        this.map.getUiSettings().setZoomControlsEnabled(displayZoomLevel); // displaying the zoom level placeholders
        this.map.getUiSettings().setCompassEnabled(displayCompass); // displaying the compass
        this.map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        // The dialog can be cancelled by the user; otherwise it stays up until the map-loaded
        // callback below dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();
        this.map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                progressDialog.dismiss();
            }
        });

        // moving the camera to the fishing locations position ******************************************
        LatLng latLng = new LatLng(Double.valueOf(latitudeText), Double.valueOf(longitudeText)); // fishing location point on map
        // Bearing 0 keeps north up and tilt 0 gives a flat top-down view at the preferred zoom
        // level.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoomLevel).bearing(0f).tilt(0f).build();
        this.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        // adding a marker at the fishing locations position ********************************************
        this.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title(title).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(0f)));

        // Called on the parameter, which is the same object just stored in this.map.
        map.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener()
        {
            @Override
            public void onMapClick(LatLng point)
            {
                // Clearing removes both the original red marker and any earlier tap marker, so
                // only one marker shows the pending choice.
                Update_fishing_location_by_clicking_on_map.this.map.clear(); // clearing the map from the marker
                locationChanged = true;

                // The tapped point is kept as raw doubles and only truncated and formatted when
                // the user saves.
                clickedLongitude = point.longitude;
                clickedLatitude = point.latitude;

                // placing the camera to the clicked position
                LatLng latLng = new LatLng(clickedLatitude, clickedLongitude);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoomLevel).bearing(0f).tilt(0f).build();
                Update_fishing_location_by_clicking_on_map.this.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

                // placing a marker at the clicked position ******************************************
                LatLng position = new LatLng(clickedLatitude, clickedLongitude); // clicked position
                // This marker has the default hue and a fixed title to distinguish it from the
                // stored location's marker.
                Update_fishing_location_by_clicking_on_map.this.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(position).title("The new fishing location"));
            }
        });
    }

    // **********************************************************************************************
    // creating View.OnClickListener for the FABs
    private View.OnClickListener createFabListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // responding to FAB save touch
                if (v == fabSave)
                {
                    showSaveDialog();
                }
                // responding to FAB info touch
                if (v == fabInfo)
                {
                    showInfoDialog();
                }
            }
        };
    }

    // ***********************************************************************************************
    // enabling the drawer
    private void setupDrawer()
    {
        // The action bar can be absent, for example with a no-action-bar theme, hence the null
        // check before configuring it.
        if (getSupportActionBar() != null)
        {
            // enabling action bar app icon and behaving it as toggle button
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The same application context is assigned again in onCreate right after this method
        // returns.
        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);
        // The open and close descriptions both use one string resource, and the empty anonymous
        // subclass overrides nothing.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };
        // turning on the enabling/disabling the drawer
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // Stays null only on the exit and default branches, and both return before the
                // intent is used.
                Intent intent = null;
                // opening the selected activity
                switch (menuItem.getItemId())
                {
                    case R.id.compass:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Compass.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, GPS_info.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Display_all_distances.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Update_fishing_location_by_clicking_on_map.this, About.class);
                        break;
                    case R.id.exit:
                        // Closes this activity and removes its task from the recent tasks list
                        // instead of opening another screen.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // CLEAR_TOP removes any activities above an existing instance of the target; the
                // finish call after startActivity then closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false means the tapped item is not shown as selected in the drawer.
                return false;
            }
        });
        // showing the drawer icons in their own colours
        navigationView.setItemIconTintList(null);
    }

    // **********************************************************************************************
    // creating and showing the custom dialog when the fab_save is pressed
    public void showSaveDialog()
    {
        // dialog prompt to enter the value
        LayoutInflater li = getLayoutInflater();
        // Inflated with a null root because the dialog supplies the container for this view.
        View dialogView = li.inflate(R.layout.custom_dialog_u_f_l_b_c_o_m, null);

        // creating alertbuilder
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        // The inputs are pre-filled with the record's current title and notes, so saving without
        // edits keeps those values.
        final EditText titleInput = dialogView.findViewById(R.id.input_title);
        titleInput.setText(title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        final EditText notesInput = dialogView.findViewById(R.id.input_notes);
        notesInput.setText(notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        // The buttons were built with null listeners; replacing the OK listener here stops the
        // automatic dismiss, so the dialog stays open while the title is invalid.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialogInterface;
                // getButton returns the button only after the dialog has been shown, which is why
                // this is done inside onShow.
                Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // defining parameter for all the conditions
                        int titleIsOk = 0;

                        // creating the objects for all the EditText values
                        String titleStr = titleInput.getText().toString();

                        // setting the boolean values for all the if conditions
                        if (titleStr.isEmpty() || titleStr.length() == 0 || titleStr.equals("") || titleStr == null)
                        {
                            // Shows an inline error on the field; nothing is saved and the dialog
                            // stays open.
                            titleInput.setError("Please complete the title.");
                        }
                        else
                        {
                            titleInput.setError(null);
                            // Only this flag value lets the save block below run.
                            titleIsOk = 1;
                        }

                        // getting the notes
                        String notesStr = notesInput.getText().toString();

                        // creating the main condition to be met for empty, null value
                        if (titleIsOk == 1)
                        {
                            // taking the new longitude coordinates value if the location has been changed
                            if (locationChanged == true)
                            {
                                // reducing the scale of the point to 8 in BigDecimal
                                BigDecimal longitudeBigDecimal = new BigDecimal(clickedLongitude);
                                // Truncates toward zero at 8 decimals, then drops trailing zeros
                                // and avoids exponent form; for example -0.123456789 becomes
                                // "-0.12345678" and 12.0 becomes "12".
                                newLongitude = longitudeBigDecimal.setScale(8, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                                BigDecimal latitudeBigDecimal = new BigDecimal(clickedLatitude);
                                newLatitude = latitudeBigDecimal.setScale(8, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                            }
                            else
                            {
                                // Without a tap, the stored coordinate strings are written back
                                // exactly as read.
                                newLongitude = longitudeText;
                                newLatitude = latitudeText;
                            }

                            newNotes = notesStr;
                            newTitle = titleStr;

                            // creating instance of the DateFormat class
                            Long currentTime = System.currentTimeMillis();

                            // The time passes through BigInteger and back unchanged; the same
                            // millisecond value feeds both the Date used for formatting and the
                            // raw time field of the record.
                            long dateTimeLong = currentTime;
                            // Gives a two-digit day, the full month name in the device language, a
                            // four-digit year and 24-hour time with seconds.
                            SimpleDateFormat dateFormatTime = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                            BigInteger bigInteger = new BigInteger(dateTimeLong + "");
                            long dateTimeLongClass = bigInteger.longValue();
                            Date dateObjectLocation = new Date(dateTimeLongClass);
                            // The day-only string is passed next to the full date-time string, and
                            // locationId keys the update so the existing row is changed rather
                            // than a new one added.
                            SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

                            // updating the fishing location with the input values
                            dbHelper.updateLocation(new FishingLocation(locationId, currentTime, dateFormatTime.format(dateObjectLocation), dateFormatDay.format(dateObjectLocation),
                                    newTitle, newNotes, newLongitude, newLatitude, statusForUpdate));

                            // Uses the application context so the message can outlive the dialog.
                            Toast toast = Toast.makeText(context, "The fishing location updated successfully.", Toast.LENGTH_LONG);
                            toast.show();

                            // Disabling stops a second save from this screen, and setting the
                            // disabled colour to this blue keeps the button from turning grey.
                            fabSave.setEnabled(false);
                            fabSave.setColorDisabled(Color.rgb(16, 109, 209));
                            // displaying successful message
                            successLayout.setVisibility(View.VISIBLE);

                            // From now on the back button opens the locations list instead of
                            // simply finishing.
                            saved = true;

                            // AdMob
                            if (interstitialAd.isLoaded())
                            {
                                // If the interstitial has not finished loading, the save completes
                                // without showing it.
                                interstitialAd.show();
                            }
                            // dismissing the dialog
                            dialog.dismiss();
                        }
                    }
                });
                // Cancel closes the dialog without touching any field or the database.
                final Button cancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // dismissing the dialog
                        dialog.cancel();
                    }
                });
            }
        });

        // Showing the dialog fires the onShow listener, which wires the button handlers.
        dialog.show();
    }

    // **********************************************************************************************
    // creating and showing the custom dialog when the fab_info is pressed
    public void showInfoDialog()
    {
        // dialog prompt to enter the value
        LayoutInflater li = getLayoutInflater();
        // The info layout is only displayed; its sole button closes it.
        View dialogView = li.inflate(R.layout.custom_dialog_u_f_l_b_c_o_m_i, null);

        // creating alertbuilder
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .create();

        // The OK listener is set after show, like the save dialog, but here it only dismisses.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialogInterface;
                Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // dismissing the dialog
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    // handling the back button *********************************************************************
    @Override
    public void onBackPressed()
    {
        // closing the drawer if it is opened *****************************************
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        // An open drawer is closed first and the screen stays.
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else if (saved == false)
        {
            // With nothing saved, finishing returns to whatever screen opened this one.
            finish();
        }
        else if (saved == true)
        {
            // After a save, the locations list is started with NEW_TASK and CLEAR_TASK, which
            // clears the task it starts in so the list is the only screen in it.
            Intent intent = new Intent(this, Display_all_fishing_locations.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    // **********************************************************************************************
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncing after the state is restored makes the toggle icon match whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    // **********************************************************************************************
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Passing the new configuration lets the toggle update itself, for example after a
        // rotation.
        drawerToggle.onConfigurationChanged(configuration);
    }

    // **********************************************************************************************
    // creating the menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    // **********************************************************************************************

    @Override
    public void onDestroy()
    {
        // ADMOD
        if (adView != null)
        {
            // The banner is destroyed before the activity's own teardown.
            adView.destroy();
        }

        super.onDestroy();
        // Releases the cursor and database opened in onCreate; the tap and save paths never use
        // them.
        cursor.close();
        database.close();
    }

    // **********************************************************************************************
    // menu actions

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // inspecting the click on the items from the Toolbar
        if (drawerToggle.onOptionsItemSelected(item))
        {
            // The toggle consumes the home button press to open or close the drawer, so the item
            // is reported as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // AdMod
        if (adView != null)
        {
            // Pausing the banner with the activity stops its work while the screen is not in the
            // foreground.
            adView.pause();
        }

        super.onPause();
    }

    // AdMod
    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            // The banner resumes only after super.onResume, the reverse of the order used in
            // onPause.
            adView.resume();
        }
    }

}
