/*
 * Moves one stored fishing location to a fresh GPS fix. onCreate reads the row id from the
 * launching intent and loads that row's title, notes and coordinate text. It also reads the map
 * and GPS preferences and asks for the map asynchronously. setupMap puts a marker on the stored
 * position. While the screen is resumed, GPS fixes arrive in onLocationChanged, which keeps only
 * the latest fix and recentres the camera. The save dialog checks that a fix exists and that the
 * title is not empty, then writes the row back through DatabaseHelper.updateLocation and sets
 * saved, which onBackPressed uses to pick where to go.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for moving one fishing location that was saved by GPS (status "0") to the current GPS
 * position: it loads the row chosen by the caller, takes fixes as Add_fishing_location does, and
 * saves title, notes and the last fix back under the same id with a fresh timestamp. It reuses
 * Add_fishing_location's layout and dialogs.
 */
public class Update_fishing_location_using_gps extends android.support.v7.app.AppCompatActivity
        implements LocationListener
{
    /**
     * Set only in setupMap once getMapAsync delivers the map; onLocationChanged reads it.
     */
    private GoogleMap map;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private LinearLayout successLayout;
    private ProgressDialog progressDialog;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabInfo;
    private AdView adView;
    private DatabaseHelper dbHelper;
    /**
     * Application context, used for the toasts raised from inside the save dialog.
     */
    private Context context;
    private LocationManager locationManager;

    /**
     * Key of the row being edited; the save writes back under this id.
     */
    private long locationId;
    /**
     * Filled from the selected row in onCreate; setupMap parses the coordinate text for the first
     * marker, and title and notes prefill the save dialog and are overwritten by a save.
     */
    private String title, notes, longitudeText, latitudeText; // existing values
    /**
     * Both stay 0.0 until the first fix; the save treats that as having no fix yet.
     */
    private double longitude, latitude;
    /**
     * Set after a successful save; it changes what the back button does.
     */
    private boolean saved;

    /**
     * Read from preferences in onCreate, before the map exists; setupMap and onResume apply them
     * later.
     */
    private boolean displayCompass, displayZoomLevel, displayLocationButton;
    private int googleMapType, zoomLevel, minTimeInterval, minDistance;
    private String mapTypeName;

    // **********************************************************************************************
    // called when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fishing_location);

        // Must follow setContentView, because it looks up the drawer layout and navigation view in
        // the inflated layout.
        setupDrawer();
        context = getApplicationContext();
        successLayout = findViewById(R.id.success);
        dbHelper = new DatabaseHelper(context);

        // AdMod ********************************************************************************
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // reading the selected record **************************************************************
        // Only the "id_for_update" marker makes the UPDATE_ID extra be read.
        String updateSource = getIntent().getStringExtra("id_for_update");
        // Stays 0 unless the marker extra matches, in which case the query looks up id 0.
        long updateId = 0;
        // The extra's value is compared with its own key name, so the caller must put the string
        // "id_for_update" under the key "id_for_update".
        if (updateSource.equalsIgnoreCase("id_for_update"))
        {
            updateId = getIntent().getLongExtra("UPDATE_ID", 0);
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The id is bound as a text argument, so 42 becomes "42"; "longtitude" is the column name
        // as the table spells it.
        Cursor cursor = database.rawQuery("SELECT id, title, notes, longtitude, latitude FROM table_location WHERE id = ?",
                new String[]{"" + updateId});
        // Only the first matching row is read; if none matches, the fields keep their defaults
        // (null strings and locationId 0).
        if (cursor.moveToFirst())
        {
            locationId = cursor.getLong(cursor.getColumnIndex("id"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            notes = cursor.getString(cursor.getColumnIndex("notes"));
            longitudeText = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitudeText = cursor.getString(cursor.getColumnIndex("latitude"));
        }
        // The cursor is closed before the database it came from.
        cursor.close();
        database.close();

        // getting the user preferences *************************************************************
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // List preferences store their choice as a string, hence Integer.parseInt. UnitConverter
        // turns the stored index into both the GoogleMap type constant and the name shown in the
        // loading dialog.
        int mapTypePref = Integer.parseInt(prefs.getString("map_type", "0"));
        googleMapType = UnitConverter.getMapType(mapTypePref);
        mapTypeName = UnitConverter.getMapTypeName(mapTypePref);
        zoomLevel = UnitConverter.parseZoomLevel(prefs.getString("zoom_level", "18"));
        // These become the minTime (milliseconds) and minDistance (metres) arguments of
        // requestLocationUpdates in onResume.
        minTimeInterval = UnitConverter.getIntervalMillis(Integer.parseInt(prefs.getString("minimum_time_interval", "4")));
        minDistance = UnitConverter.getMinimumDistance(Integer.parseInt(prefs.getString("minimum_distance", "3")));
        displayCompass = prefs.getBoolean("display_compass", true);
        displayZoomLevel = prefs.getBoolean("display_zoom_level", true);
        displayLocationButton = prefs.getBoolean("display_location_button", true);
        if (prefs.getBoolean("gps_keep_the_screen_on", true))
        {
            // The flag applies only while this activity's window is showing.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Set here, since onResume and onPause use it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // loading the map **************************************************************************
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The callback runs on the main thread once the map is ready, so all map setup waits for
        // it.
        mapFragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                setupMap(googleMap);
            }
        });

        // defining the Floating action buttons listeners *******************************************
        fabSave = findViewById(R.id.fab_save);
        fabInfo = findViewById(R.id.fab_info);
        // Both buttons open dialogs built afresh on each press, so the save dialog always shows
        // the current title and notes.
        fabSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSaveDialog();
            }
        });
        fabInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showInfoDialog();
            }
        });
    }

    // **********************************************************************************************
    // loading and setting up the map; the stored position is shown until the first fix arrives
    private void setupMap(GoogleMap map)
    {
        this.map = map;
        this.map.setMapType(googleMapType);
        // Each map control follows its preference, which defaults to shown.
        this.map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        this.map.getUiSettings().setCompassEnabled(displayCompass);
        this.map.getUiSettings().setMyLocationButtonEnabled(displayLocationButton);

        // Shown until onMapLoaded fires; it is cancelable so the user can dismiss it early.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();
        this.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                progressDialog.dismiss();
            }
        });

        // The stored text is parsed back into doubles, with latitude first as LatLng expects, e.g.
        // "45.5" and "-73.6" give (45.5, -73.6).
        LatLng latLng = new LatLng(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
        // This marker stays at the stored position; new fixes move only the camera and the
        // my-location dot.
        this.map.addMarker(new MarkerOptions().position(latLng).title(title));
        // Bearing 0 and tilt 0 give a flat, north-up view at the preferred zoom.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoomLevel).bearing(0f).tilt(0f).build();
        // moveCamera jumps without animation; later fixes use animateCamera.
        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    // **********************************************************************************************
    // each fix replaces the position to save and recentres the camera on it
    @Override
    public void onLocationChanged(Location location)
    {
        // Each fix overwrites the previous one, so the save stores whatever fix came last.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        // setMyLocationEnabled throws a SecurityException without a location permission, hence the
        // check.
        if (hasLocationPermission())
        {
            map.setMyLocationEnabled(true);
        }
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)).zoom(zoomLevel).bearing(0f).tilt(0f).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * The LocationListener interface requires these callbacks; provider and status changes need no
     * handling here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    /**
     * Either permission counts here, while onResume asks for fine location because it registers on
     * the GPS provider.
     */
    private boolean hasLocationPermission()
    {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // ***********************************************************************************************
    // enabling the drawer
    private void setupDrawer()
    {
        // The action bar may be absent, depending on the theme.
        if (getSupportActionBar() != null)
        {
            // enabling action bar app icon and behaving it as toggle button
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        drawerLayout = findViewById(R.id.drawerLayout);
        // The same string resource serves as both the open and close description; the anonymous
        // subclass adds nothing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                Intent intent;
                // opening the selected activity
                switch (menuItem.getItemId())
                {
                    case R.id.compass:
                        intent = new Intent(Update_fishing_location_using_gps.this, Compass.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Update_fishing_location_using_gps.this, GPS_info.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Update_fishing_location_using_gps.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Update_fishing_location_using_gps.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Update_fishing_location_using_gps.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Update_fishing_location_using_gps.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Update_fishing_location_using_gps.this, Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Update_fishing_location_using_gps.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Update_fishing_location_using_gps.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Update_fishing_location_using_gps.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Update_fishing_location_using_gps.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Update_fishing_location_using_gps.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Update_fishing_location_using_gps.this, Display_all_distances.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Update_fishing_location_using_gps.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Update_fishing_location_using_gps.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Update_fishing_location_using_gps.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Update_fishing_location_using_gps.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Update_fishing_location_using_gps.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Update_fishing_location_using_gps.this, About.class);
                        break;
                    case R.id.exit:
                        // Closes this screen and removes its task from the recent apps list.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // NEW_TASK with CLEAR_TOP clears any activities above the target if it is already
                // in the task; this screen then finishes, and returning false leaves the item
                // unchecked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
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
        // Inflated with no parent because the dialog supplies the container.
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_save_fishing_location, null);

        // OK and CANCEL get null listeners so that the buttons exist; their real handlers are set
        // in onShow. This lets the OK handler keep the dialog open when the title is missing,
        // instead of the dialog closing itself on any button press.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        // Prefilled with the row's values, or with those of an earlier save on this screen.
        final EditText titleInput = dialogView.findViewById(R.id.input_title);
        titleInput.setText(title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        final EditText notesInput = dialogView.findViewById(R.id.input_description);
        notesInput.setText(notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                // getButton only returns the buttons once the dialog is shown, which is why this
                // runs in onShow.
                Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // no fix yet, so nothing is saved
                        if (latitude == 0 && longitude == 0)
                        {
                            // The dialog is closed, so the user has to reopen it after a fix
                            // arrives.
                            Toast.makeText(context, "There are not coordinates. Please enable GPS or wait for signal.",
                                    Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }

                        String titleStr = titleInput.getText().toString();
                        // Only an empty title is refused; a title of spaces passes. Notes may be
                        // empty. The error is shown in the field and the dialog stays open.
                        if (titleStr.isEmpty())
                        {
                            titleInput.setError("Please complete the title.");
                            return;
                        }
                        titleInput.setError(null);
                        title = titleStr;
                        notes = notesInput.getText().toString();

                        // One timestamp feeds the millisecond value and both formatted strings, so
                        // all three describe the same moment.
                        long currentTime = System.currentTimeMillis();
                        Date date = new Date(currentTime);
                        SimpleDateFormat dateFormatTime = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

                        // updating the fishing location with the last fix; it stays a GPS location
                        dbHelper.updateLocation(new FishingLocation(locationId, currentTime, dateFormatTime.format(date),
                                dateFormatDay.format(date), title, notes, String.valueOf(longitude), String.valueOf(latitude), "0"));

                        Toast.makeText(context, "The fishing location updated successfully.", Toast.LENGTH_LONG).show();

                        // Once saved, this screen cannot save again.
                        fabSave.setEnabled(false);
                        // Gives the disabled button a set colour.
                        fabSave.setColorDisabled(Color.rgb(16, 109, 209));
                        // Shows the success panel from the shared layout.
                        successLayout.setVisibility(View.VISIBLE);
                        saved = true;
                        dialog.dismiss();
                    }
                });
                Button cancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Cancel closes the dialog without touching the row or the entered text.
                        dialog.cancel();
                    }
                });
            }
        });

        dialog.show();
    }

    // **********************************************************************************************
    // creating and showing the info dialog when the fab_info is pressed
    public void showInfoDialog()
    {
        // Static help text; the dialog has no handlers beyond closing on OK.
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_a_f_l_i, null);
        new AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .show();
    }

    // handling the back button *********************************************************************
    @Override
    public void onBackPressed()
    {
        // An open drawer is closed first; only a back press with the drawer closed leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else if (!saved)
        {
            // Nothing was saved, so returning to the previous screen shows correct values.
            finish();
        }
        else
        {
            // after a save the details screen behind shows old values, so go to the full list
            Intent intent = new Intent(this, Display_all_fishing_locations.class);
            // CLEAR_TASK with NEW_TASK empties the whole task, so the list becomes the only screen
            // and this activity goes with the cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    // **********************************************************************************************
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Run after the activity's state is restored, so the drawer indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    // **********************************************************************************************
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // The toggle must see configuration changes to keep its indicator in step.
        drawerToggle.onConfigurationChanged(configuration);
    }

    // **********************************************************************************************
    // menu actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle takes the home button press and opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // GPS updates run only while the screen is in front *********************************************
    @Override
    protected void onResume()
    {
        super.onResume();
        // The GPS provider needs the fine location permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // Without fine location permission no updates are registered, no fix arrives, and the
            // save keeps showing the no-coordinates toast.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, minDistance, this);
        }
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    protected void onPause()
    {
        if (hasLocationPermission())
        {
            // Stops the updates started in onResume, so fixes arrive only while the screen is in
            // front.
            locationManager.removeUpdates(this);
        }
        if (adView != null)
        {
            // The ad view follows the activity lifecycle: paused here, resumed in onResume and
            // destroyed in onDestroy.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }
}
