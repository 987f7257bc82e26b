package com.talverix.fishing_tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This screen enters a fishing location from typed coordinates. Latitude, longitude and title are
 * required. A valid entry is saved through DatabaseHelper once, and then the form is locked.
 */
public class Add_location_using_coordinates extends AppCompatActivity {

    /**
     * Declaration of variables
     */

    //Navigation Drawer variables
    /**
     * This ActionBarDrawerToggle makes the hamburger menu icon work by linking the DrawerLayout
     * to the action bar.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * This DrawerLayout is the great wrapper which refers to all Navigation Drawer.
     */
    protected DrawerLayout drawerLayout;

    /**
     * This NavigationView is the view of the pop up menu which contains all our items and header for our Navigation Drawer.
     */
    protected NavigationView navigationView;

    /**
     * The application context.
     */
    private Context appContext;

    /**
     * AdMob variables
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Database related variables
     */
    private DatabaseHelper databaseHelper;

    /**
     * Other variables
     */
    private EditText latitudeInput, longitudeInput, titleInput, notesInput;
    private Button saveButton;
    private LinearLayout successLayout;

    /**
     * Each flag is 0 or 1 and is reset to 0 at the start of every save tap, so a value accepted on
     * an earlier tap never counts on a later one.
     */
    private int latitudeValid, longitudeValid, titleValid;
    /**
     * These are read only when the matching flag was set to 1 in the same tap, so text left over
     * from an earlier tap is never saved.
     */
    private String longitudeValue, latitudeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location_using_coordinates);

        /**
         * Navigation Drawer
         */

        //Navigation Drawer
        setupDrawer();

        //AdMob
        adView = findViewById(R.id.adView);

        // One request object serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_add_location_using_coordinates_interstitial));

        interstitialAd.loadAd(adRequest);

        /**
         * Other
         */

        // Set the context
        appContext = this.getApplicationContext();

        longitudeInput = findViewById(R.id.longtitude);
        latitudeInput = findViewById(R.id.latitude);
        titleInput = findViewById(R.id.title);
        notesInput = findViewById(R.id.notes);
        saveButton = findViewById(R.id.save);
        successLayout = findViewById(R.id.success);

        //Database
        databaseHelper = new DatabaseHelper(appContext);

        //Save location
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate every field again on each attempt
                longitudeValid = 0;
                latitudeValid = 0;
                titleValid = 0;

                String longitude = longitudeInput.getText().toString();

                // The checks form one chain, so each input gets exactly one error or is accepted.
                // Only an optional minus, then digits, then optionally a dot followed by digits,
                // gets past the format check; "+5", ".5", "5." and "1e3" are reported as invalid
                // format. A value with a fraction goes on to the precision check, and a whole
                // number goes straight to the range check.
                if (longitude.matches("")) // x is empty
                {
                    longitudeInput.setError("Please complete the longtitude.");
                } else if (!longitude.matches("\\d+") && !longitude.matches("[-]?[0-9]+((\\.)([0-9]+))?")) // x is something like a#5
                {
                    longitudeInput.setError("Invalid number format. Please correct it.");
                } else if (longitude.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                    // Reached only for values with a fractional part. At most 8 digits may follow
                    // the dot: "12.12345678" goes on to the range check, while "12.123456789" gets
                    // the precision error.
                    if (longitude.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                        // The patterns above already guarantee plain digits, so parseDouble cannot
                        // throw here. Both bounds are inclusive: "-180" and "180.0" are accepted,
                        // and "180.5" is rejected.
                        if (Double.parseDouble(longitude) < -180 || Double.parseDouble(longitude) > 180) {
                            longitudeInput.setError("The longtitude is out of range. Please correct it.");
                        } else {
                            longitudeValid = 1;
                            // The text is kept exactly as typed, for example "-0" or "007.5", not
                            // as a normalised number.
                            longitudeValue = longitude;
                            longitudeInput.setError(null);
                        }
                    } else {
                        longitudeInput.setError("The precision of longtitude must be until 8 digits.");
                    }
                } else if (Float.parseFloat(longitude) < -180 || Float.parseFloat(longitude) > 180) {
                    longitudeInput.setError("The longtitude is out of range. Please correct it.");
                } else {
                    longitudeValid = 1;
                    longitudeValue = longitude;
                    longitudeInput.setError(null);
                }

                String latitude = latitudeInput.getText().toString();

                // The latitude goes through the same chain as the longitude, with bounds of -90
                // and 90 inclusive. It is checked even when the longitude failed, so one tap shows
                // every field's error at once.
                if (latitude.matches("")) // x is empty
                {
                    latitudeInput.setError("Please complete the latitude.");
                } else if (!latitude.matches("\\d+") && !latitude.matches("[-]?[0-9]+((\\.)([0-9]+))?")) // x is something like a#5
                {
                    latitudeInput.setError("Invalid number format. Please correct it.");
                } else if (latitude.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                    if (latitude.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                        if (Double.parseDouble(latitude) < -90 || Double.parseDouble(latitude) > 90) {
                            latitudeInput.setError("The latitude is out of range. Please correct it.");
                        } else {
                            latitudeValid = 1;
                            latitudeValue = latitude;
                            latitudeInput.setError(null);
                        }
                    } else {
                        latitudeInput.setError("The precision of latitude must be until 8 digits.");
                    }
                } else if (Float.parseFloat(latitude) < -90 || Float.parseFloat(latitude) > 90) {
                    latitudeInput.setError("The latitude is out of range. Please correct it.");
                } else {
                    latitudeValid = 1;
                    latitudeValue = latitude;
                    latitudeInput.setError(null);
                }

                String title = titleInput.getText().toString();

                if (title.matches("")) {
                    titleInput.setError("Please complete the title.");
                } else {
                    titleValid = 1;
                    titleInput.setError(null);
                }

                String notes = notesInput.getText().toString();

                //Find system time in milliseconds and date
                Long addedTimeMilliseconds = System.currentTimeMillis();

                SimpleDateFormat sdf_time_add = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                // DateFormat.format(Object) accepts a Number and treats it as milliseconds since
                // the epoch. This gives the same text as formatting a Date built from
                // addedTimeMilliseconds.
                String addedTime = sdf_time_add.format(new BigInteger(addedTimeMilliseconds.toString()));
                Long addedTimeLong = new BigInteger(addedTimeMilliseconds.toString()).longValue();
                Date date_added_initial = new Date(addedTimeLong);

                SimpleDateFormat sdf_date_add = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                String addedDate = sdf_date_add.format(date_added_initial);

                SimpleDateFormat sdf_id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                // The ID is the local time to the second as 14 digits (year, month, day, hour,
                // minute, second), which fits in a long. Because it has one-second resolution, it
                // tells apart only saves made in different seconds.
                Long fishingLocationID = Long.parseLong(sdf_id.format(date_added_initial));

                // Notes are never checked, so an empty note is saved as an empty string. The
                // timestamps above are computed on every tap but are used only here.
                if (longitudeValid == 1 && latitudeValid == 1 && titleValid == 1) {
                    // Save location in database
                    FishingLocation location = new FishingLocation(fishingLocationID, addedTimeMilliseconds, addedTime, addedDate, title, notes, longitudeValue, latitudeValue, "1");
                    databaseHelper.insertLocation(location);
                    Toast.makeText(appContext, "The fishing location saved successfully.", Toast.LENGTH_LONG).show();

                    // Viewing interstitial ad
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                    // Lock fields
                    saveButton.setEnabled(false);
                    // After one successful save the form stays disabled, so the same entry cannot
                    // be inserted twice from this screen.
                    longitudeInput.setEnabled(false);
                    latitudeInput.setEnabled(false);
                    titleInput.setEnabled(false);
                    notesInput.setEnabled(false);

                    successLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Navigation (hamburger) drawer
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupDrawer() {
        // Configure the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Application context
        appContext = this.getApplicationContext();

        //Our pop up drawer(layout) obtained by the id drawerLayout
        drawerLayout = findViewById(R.id.drawerLayout);

        // This is the part which has the magic of hamburger icon to work
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };

        drawerLayout.addDrawerListener(drawerToggle);     // Drawer Object Assigned to the Drawer Layout

        //Our pop up drawer container(navigation_view) obtained by the id navigation_view
        navigationView = findViewById(R.id.navigation_view);

        // Setup click events on the Navigation View Items
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Object to switch to new activity.
                Intent start;

                switch (menuItem.getItemId()) {
                    case R.id.add_fishing_location:
                        start = new Intent(Add_location_using_coordinates.this, Add_fishing_location.class);
                        break;
                    case R.id.add_fishing_route:
                        start = new Intent(Add_location_using_coordinates.this, Add_fishing_route.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        start = new Intent(Add_location_using_coordinates.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        // Choosing this screen from the drawer starts a fresh instance and
                        // finishes this one. This is how the user gets an empty, enabled form
                        // after a save.
                        start = new Intent(Add_location_using_coordinates.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        start = new Intent(Add_location_using_coordinates.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        start = new Intent(Add_location_using_coordinates.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        start = new Intent(Add_location_using_coordinates.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        start = new Intent(Add_location_using_coordinates.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        start = new Intent(Add_location_using_coordinates.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        start = new Intent(Add_location_using_coordinates.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        start = new Intent(Add_location_using_coordinates.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        start = new Intent(Add_location_using_coordinates.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_distances:
                        start = new Intent(Add_location_using_coordinates.this, Display_all_distances.class);
                        break;
                    case R.id.add_catch:
                        start = new Intent(Add_location_using_coordinates.this, Add_catch.class);
                        break;
                    case R.id.display_all_catches:
                        start = new Intent(Add_location_using_coordinates.this, Display_all_catches.class);
                        break;
                    case R.id.gps_location_info:
                        start = new Intent(Add_location_using_coordinates.this, GPS_info.class);
                        break;
                    case R.id.compass:
                        start = new Intent(Add_location_using_coordinates.this, Compass.class);
                        break;
                    case R.id.settings:
                        start = new Intent(Add_location_using_coordinates.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        start = new Intent(Add_location_using_coordinates.this, About.class);
                        break;
                    case R.id.exit:
                        finishAndRemoveTask();
                        // This ends the activity and removes its task without asking, unlike the
                        // back button, which goes through showExitDialog.
                        return false;
                    default:
                        return false;
                }

                // Clear the activities above the target and start it in a new task
                start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                //Starts the new activity.
                startActivity(start);

                // Finish this activity
                finish();
                // Returning false keeps the tapped item from being shown as selected. The exit
                // item and unknown ids return earlier, without starting anything.
                return false;
            }
        });

        // Show the menu item icons in their own colours instead of the theme tint
        navigationView.setItemIconTintList(null);
    }

    /**
     * Back never leaves this screen directly. When the first branch is not taken, the confirmation
     * dialog is shown, and only YES ends the task.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);

        //Do this to rather close the drawer if option active.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Asks for confirmation before leaving the application
     */

    public void showExitDialog() {
        /**
         * Creates AlertDialog with YES and NO and
         * Action on YES, finishes and removes the task
         * Action on NO, closes the dialog
         */
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        //Specify title for dialog popup
        dialogBuilder.setTitle("Leave application?");

        //Specify message for dialog popup
        dialogBuilder.setMessage("Are you sure you want to leave the application?");

        //Set Icon

        dialogBuilder.setIcon(R.drawable.exit2);

        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finish the activity and remove its task
                finishAndRemoveTask();
            }
        });

        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Cancel the popup dialog
                dialog.cancel();
            }
        });

        dialogBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
