/*
 * Shows a live compass heading. Accelerometer and magnetometer readings are smoothed, combined
 * into a rotation matrix and turned into an azimuth in degrees. That heading goes to a
 * CompassView, which rotates its dial, and to a text label. Each GPS fix builds a GeomagneticField
 * whose declination is added to every later azimuth, so headings change from magnetic to true
 * north after the first fix. Sensors are registered in onResume and released in onStop; location
 * updates are requested in onCreate and onResume and removed in onPause, onStop and onDestroy. A
 * navigation drawer starts the app's other screens, and Back either closes the drawer or asks
 * before leaving.
 */
package com.talverix.fishing_tool;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Compass extends AppCompatActivity implements SensorEventListener, LocationListener {
    /**
     * Latest smoothed accelerometer and magnetometer vectors. Each stays all zero until its sensor
     * first reports, and every orientation update reads both, whichever sensor fired.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    /**
     * Scratch arrays reused on every event: a 3x3 matrix in row order, and azimuth, pitch and roll
     * in radians as filled by SensorManager.getOrientation.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Null until the first location fix, so bearings shown before then carry no declination.
     */
    private GeomagneticField geomagneticField;
    private CompassView compassView;
    private TextView bearingText;
    private LocationManager locationManager;
    /**
     * Minimum time and distance between GPS updates, derived from preferences in onCreate and
     * reused by every requestLocationUpdates call.
     */
    private int minTime;
    private int minDistance;
    /**
     * Holds the array last returned by the smoother; its values are then copied into gravity or
     * geomagnetic.
     */
    protected float[] filtered = new float[3];
    /**
     * Last heading in degrees, moved onto the 0 to 360 range by the wrap in onSensorChanged when
     * it comes out negative.
     */
    protected double azimuth = 0d;
    private Context appContext;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected int timeInterval;
    protected int distanceInterval;


    private AdView adView;


    @Override
    public void onSensorChanged(SensorEvent event) {

        // Set only for the two sensor types handled below; any other event still recomputes the
        // bearing text but skips the redraw.
        boolean didUpdateOrientation = false;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // The previous smoothed vector is passed in with the new reading, and the result is
            // copied back element by element, so gravity stays the same array object between
            // calls.
            filtered = LowPassFilter.smooth(event.values, gravity);
            gravity[0] = filtered[0];
            gravity[1] = filtered[1];
            gravity[2] = filtered[2];
            didUpdateOrientation = true;

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

            filtered = LowPassFilter.smooth(event.values, geomagnetic);
            geomagnetic[0] = filtered[0];
            geomagnetic[1] = filtered[1];
            geomagnetic[2] = filtered[2];
            didUpdateOrientation = true;
        }

        // The matrix is built from both vectors together, so an event from either sensor
        // recomputes the heading from the newest value of each. The null argument means no
        // inclination matrix is produced.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // orientation[0] is the azimuth in radians, from -π to π, so after conversion it lies
        // between -180 and 180 degrees.
        azimuth = orientation[0];
        azimuth = Math.toDegrees(azimuth);

        // Declination is in degrees east of true north, so adding it turns a magnetic heading into
        // a true one. For example, a magnetic -30 with a declination of 2 gives -28.
        if (geomagneticField != null) {
            azimuth += geomagneticField.getDeclination();
        }

        // Moves negative headings onto 0 to 360: the -28 above becomes 332, while 90 stays 90.
        if (azimuth < 0) {
            azimuth += 360;
        }

        // The view only stores the value; the redraw below makes it visible.
        compassView.setBearing((float) azimuth);

        if (didUpdateOrientation) {
            // postInvalidate schedules onDraw on the UI thread.
            compassView.postInvalidate();
        }

        // The label updates on every event, even when no redraw was scheduled.
        showBearing(azimuth);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        // Accuracy changes are not acted upon
        sensor.getType();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Built from the fix's latitude, longitude and altitude in metres, plus the current time.
        // Each new fix replaces the previous field, and onSensorChanged reads its declination.
        this.geomagneticField = new GeomagneticField(
                (float) location.getLatitude(),
                (float) location.getLongitude(),
                (float) location.getAltitude(),
                System.currentTimeMillis()

        );

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void showBearing(double azimuth) {

        // The cast truncates rather than rounds, so 332.9 shows as "332°".
        bearingText.setText((int) azimuth + "\u00B0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        // Set up the drawer
        setupNavigationDrawer();

        // Set up Admob
        appContext = getApplicationContext();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());


        // Preferences hold these values as strings, so they are parsed here. The defaults 4 and 3
        // apply when a key is absent, and a stored non-numeric string makes parseInt throw.
        timeInterval = Integer.parseInt(sharedPreferences.getString("minimum_time_interval", "4"));
        // UnitConverter turns the preference value into the milliseconds passed as minTime to
        // requestLocationUpdates.
        minTime = UnitConverter.getIntervalMillis(timeInterval);

        distanceInterval = Integer.parseInt(sharedPreferences.getString("minimum_distance", "3"));
        // UnitConverter turns the preference value into the metres passed as minDistance to
        // requestLocationUpdates.
        minDistance = UnitConverter.getMinimumDistance(distanceInterval);

        // Both views are looked up here, before onResume registers any sensor listener, because
        // onSensorChanged writes to both.
        compassView = findViewById(R.id.compass);
        bearingText = findViewById(R.id.bearing);

        // Must be assigned before startLocationUpdates, which calls isGpsEnabled on it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        startLocationUpdates();

    }

    private void startLocationUpdates() {

        // With GPS off, this shows the settings dialog and returns without requesting updates;
        // onResume requests them again later if fine location permission is held.
        if (!ensureGpsEnabled()) {
            return;
        }

        try {
            // Fixes go to onLocationChanged no sooner than minTime milliseconds and minDistance
            // metres apart.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);

        } catch (SecurityException e) {
            // Without location permission the request throws; the compass keeps working, only
            // without declination.
            Log.e("MYTAG", "Location Error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Sets the action bar's home and up display, hooks the toggle to the drawer, and routes each
     * listed drawer item to an activity start or to closing the task.
     */
    private void setupNavigationDrawer() {

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        appContext = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        // The same string resource is passed for both the open and the close accessibility
        // descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {

        };

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override

            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Each screen case starts its activity with CLEAR_TOP and NEW_TASK. Cases that
                // also call finish remove this compass from the back stack; the others leave it
                // under the new screen. Returning false leaves the tapped item unhighlighted.
                switch (menuItem.getItemId()) {

                    case R.id.compass:

                        Intent compassIntent = new Intent(Compass.this, Compass.class);
                        compassIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(compassIntent);
                        return false;

                        
                    case R.id.gps_location_info:

                        Intent GpsLocationIntent = new Intent(Compass.this, GPS_info.class);
                        GpsLocationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(GpsLocationIntent);
                        return false;
             

                    case R.id.display_all_fishing_routes:

                        Intent displayAllFishingRoutesIntent = new Intent(Compass.this, Display_all_fishing_routes.class);
                        displayAllFishingRoutesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(displayAllFishingRoutesIntent);
                        finish();

                        return false;
                 

                    case R.id.display_the_fishing_routes:

                        Intent displayChosenFishingRoutesIntent = new Intent(Compass.this, Display_the_fishing_routes.class);
                        displayChosenFishingRoutesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(displayChosenFishingRoutesIntent);
                        finish();

                        return false;
                 

                    case R.id.display_all_fishing_locations:

                        Intent displayAllFishingLocationsIntent = new Intent(Compass.this, Display_all_fishing_locations.class);
                        displayAllFishingLocationsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(displayAllFishingLocationsIntent);
                        finish();
                        return false;
           

                    case R.id.display_the_fishing_locations:

                        Intent displayChosenFishingLocationsIntent = new Intent(Compass.this, Display_the_fishing_locations.class);
                        displayChosenFishingLocationsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(displayChosenFishingLocationsIntent);
                        finish();
                        return false;
         

                    case R.id.display_all_catches:

                        Intent displayAllCatchesIntent = new Intent(Compass.this, Display_all_catches.class);
                        displayAllCatchesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(displayAllCatchesIntent);
                        finish();
                        return false;
                

                    case R.id.add_fishing_location:

                        Intent addFishingLocationIntent = new Intent(Compass.this, Add_fishing_location.class);
                        addFishingLocationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(addFishingLocationIntent);
                        finish();
                        return false;
          

                    case R.id.add_fishing_route:

                        Intent addFishingRouteIntent = new Intent(Compass.this, Add_fishing_route.class);
                        addFishingRouteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(addFishingRouteIntent);
                        finish();
                        return false;
                

                    case R.id.add_catch:

                        Intent addCatchIntent = new Intent(Compass.this, Add_catch.class);
                        addCatchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(addCatchIntent);
                        finish();
                        return false;

                    case R.id.find_address_using_coordinates:

                        Intent findAddressUsingCoordinatesIntent = new Intent(Compass.this, Find_address_using_coordinates.class);
                        findAddressUsingCoordinatesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(findAddressUsingCoordinatesIntent);
                        return false;


                    case R.id.find_distance_using_coordinates:

                        Intent findDistanceUsingCoordinatesIntent = new Intent(Compass.this, Find_distance_using_coordinates.class);
                        findDistanceUsingCoordinatesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(findDistanceUsingCoordinatesIntent);
                        return false;


                    case R.id.find_distance_by_clicking_on_map:

                        Intent findDistanceByClickingOnMapIntent = new Intent(Compass.this, Find_distance_by_clicking_on_map.class);
                        findDistanceByClickingOnMapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(findDistanceByClickingOnMapIntent);
                        return false;


                    case R.id.find_coordinates_by_clicking_on_map:

                        Intent findCoordinatesByClickingOnMapIntent = new Intent(Compass.this, Find_coordinates_by_clicking_on_map.class);
                        findCoordinatesByClickingOnMapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(findCoordinatesByClickingOnMapIntent);
                        return false;


                    case R.id.add_location_by_clicking_on_map:

                        Intent addLocationByClickingOnMapIntent = new Intent(Compass.this, Add_location_by_clicking_on_map.class);
                        addLocationByClickingOnMapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(addLocationByClickingOnMapIntent);
                        finish();
                        return false;


                    case R.id.add_location_using_coordinates:

                        Intent addLocationUsingCoordinatesIntent = new Intent(Compass.this, Add_location_using_coordinates.class);
                        addLocationUsingCoordinatesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(addLocationUsingCoordinatesIntent);
                        finish();
                        return false;


                    case R.id.display_all_distances:

                        Intent displayAllDistancesIntent = new Intent(Compass.this, Display_all_distances.class);
                        displayAllDistancesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(displayAllDistancesIntent);
                        return false;                      


                    case R.id.settings:

                        Intent SettingsIntent = new Intent(Compass.this, Settings_preferences.class);
                        SettingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(SettingsIntent);
                        finish();
                        return false;                      


                    case R.id.about:

                        Intent aboutIntent = new Intent(Compass.this, About.class);
                        aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(aboutIntent);
                        finish();
                        return false;                      


                    case R.id.exit:

                        // Finishes this activity and removes its task from the recent tasks list.
                        finishAndRemoveTask();
                        return false;


                }

                // Items that match no case do nothing.
                return false;
            }
        });

        // A null tint shows each drawer icon in its own colours instead of a shared tint.
        navigationView.setItemIconTintList(null);

    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore, so the toggle icon matches whether the drawer came back open
        // or closed.
        drawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust itself to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button to open or close the drawer; other items
        // fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports whether the GPS provider is on, showing the settings dialog first when it is off.
     */
    public boolean ensureGpsEnabled() {

        if (!isGpsEnabled()) {
            showLocationSettingsDialog();
        }

        // show() does not wait for the user, so this second check normally repeats the first
        // result; a change made in settings is only seen on a later call.
        return isGpsEnabled();
    }


    /**
     * The positive button opens the system location settings screen; Cancel only closes the
     * dialog.
     */
    public void showLocationSettingsDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Compass.this);
        alertDialog.setTitle("LOCATION SETTINGS").setMessage("Use GPS to improve the accuracy.\nGPS Location is not enabled.\nDo you want to go to settings to enable it?").setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }

        });

        alertDialog.show();

    }



    public boolean isGpsEnabled() {

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Asks before leaving: YES finishes this activity and removes its task, while NO just closes
     * the dialog.
     */
    public void showExitDialog(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Compass.this);

        alertDialog.setTitle("Leave application?");
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setIcon(R.drawable.exit2);

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                finishAndRemoveTask();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    @Override

    public void onBackPressed() {

        // If the drawer is open, Back only closes it; the leave dialog appears only when Back is
        // pressed with the drawer closed.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);

        else {

            showExitDialog();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // With no handler given, sensor callbacks arrive on the main thread. None can run before
        // onCreate returns, so compassView and bearingText are set by the time onSensorChanged
        // uses them. Registered here because onStop unregisters them.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);

        // Check the GPS permission: the GPS provider needs the fine one
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Refresh the GPS locations
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
        }

        // Resumes the ad view that onPause paused.
        if (adView != null) {
            adView.resume();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();

        // Sensor and location listening stop whenever the screen is no longer visible; onResume
        // registers the sensors again.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
        locationManager.removeUpdates(this);

    }


    @Override
    protected void onPause() {

        // Updates are removed only when either location permission is granted; onResume requests
        // them again only when the fine permission is held.
        super.onPause();

        // Check the GPS permissions
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Stop the GPS location updates
            locationManager.removeUpdates(this);
        }

        if (adView != null) {
            adView.pause();
        }
    }


    @Override
    public void onDestroy() {

        // The ad view is released before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
        // Repeats the removals done in onStop.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
        locationManager.removeUpdates(this);

    }
}
