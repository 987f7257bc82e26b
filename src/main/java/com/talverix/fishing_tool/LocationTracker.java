/*
 * Reports GPS fixes, or a timeout, through a LocationCallback. startTracking reads the interval
 * and distance preferences, requests GPS updates when the provider is on and fine location is
 * granted, then schedules a TimeoutTask for that same interval. A fix cancels the timer and passes
 * its Location, while the timeout passes null instead. stopUpdates cancels the timer and removes
 * the listener.
 */
package com.talverix.fishing_tool;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public class LocationTracker {
    /**
     * The minimum_time_interval preference in seconds (default 4) and its millisecond form, which
     * serves both as the update interval and as the timeout delay.
     */
    int minTimeMillis;
    int minTimeSeconds;
    boolean gpsEnabled = false;
    LocationManager locationManager;
    private int minDistance;
    private int minDistanceSetting;
    LocationCallback callback;
    Timer timer;
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cancelling the timer keeps the TimeoutTask from also reporting null once a fix has
            // arrived.
            timer.cancel();
            callback.onLocation(location);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationTracker() {
        super();

    }

    public void stopUpdates() {
        if (timer != null) timer.cancel();
        try {
            this.locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean startTracking(Context context, LocationCallback callback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number;
        // the default applies only when the key is absent.
        this.minTimeSeconds = Integer.parseInt(prefs.getString("minimum_time_interval",
                "4"));
        this.minTimeMillis = UnitConverter.getIntervalMillis(minTimeSeconds);

        minDistanceSetting = Integer.parseInt(prefs.getString("minimum_distance",
                "3"));
        this.minDistance = UnitConverter.getMinimumDistance(minDistanceSetting);

        this.callback = callback;

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // Exceptions will be thrown if provider is not permitted.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Updates are requested only when GPS is enabled and the fine check equals
        // PERMISSION_GRANTED (the GPS provider needs it). Otherwise only the timeout reports, with null.
        if (gpsEnabled) {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMillis, minDistance, locationListener);
            }
        }

        // Report a null location if no fix arrives within the minimum time interval
        if (timer != null) timer.cancel();
        // A cancelled Timer cannot schedule again, so each call makes a new one after cancelling
        // any previous timer.
        timer = new Timer();
        long delay = minTimeMillis;
        timer.schedule(new TimeoutTask(), delay);

        // Returns true in every case, even with GPS off or permission denied.
        return true;
    }

    public static abstract class LocationCallback {
        public abstract void onLocation(Location location);
    }

    class TimeoutTask extends TimerTask {
        @Override
        public void run() {

            // This runs on the Timer's own thread, so onLocation(null) arrives there rather than
            // on the thread that called startTracking.
            timer.cancel();
            callback.onLocation(null);
        }
    }
}
