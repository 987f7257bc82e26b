/*
 * Keeps the GpsStatus listener API working on top of Robolectric's GNSS status shadow. Each
 * GpsStatus.Listener that is added gets wrapped in a GnssStatus.Callback, which turns the four
 * GNSS events into GpsStatus event codes. A listener-to-callback map lets removal unregister that
 * same callback. The callbacks record the latest satellite status and time to first fix, and
 * getGpsStatus later packs these into a GpsStatus. Requests for GPS provider location updates also
 * check the fine location permission before reaching the base shadow.
 */
package com.talverix.fishing_tool;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's LocationManager as Android runs it for this app: it targets SDK 30, so Android keeps
 * the GpsStatus API (listeners fed from the GNSS status, getGpsStatus) that Robolectric refuses on
 * SDK 31 and later whatever the target.
 */
@Implements(LocationManager.class)
public class ShadowTargetSdkLocationManager extends ShadowLocationManager {

    /**
     * Insertion-ordered, so getGpsStatusListeners reports listeners in the order they were added;
     * adding the same listener again replaces its map entry.
     */
    private final Map<GpsStatus.Listener, GnssStatus.Callback> listeners = new LinkedHashMap<>();
    /**
     * Starts as an empty status, so getGpsStatus has something to wrap before any satellite report
     * arrives.
     */
    private GnssStatus lastStatus = new GnssStatus.Builder().build();
    /**
     * Zero until a first fix is reported.
     */
    private int timeToFirstFix;

    @Implementation
    @Override
    protected boolean addGpsStatusListener(final GpsStatus.Listener listener) {
        // The callback captures this listener, so each listener gets its own callback, and removal
        // needs the map to find it.
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
            }

            @Override
            public void onStopped() {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                // Stored before notifying, so a listener that calls getGpsStatus while handling
                // the event sees the new time.
                timeToFirstFix = ttffMillis;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                // Same order as above: the status is recorded first, so getGpsStatus inside the
                // listener returns these satellites.
                lastStatus = status;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        };
        listeners.put(listener, callback);
        // Runnable::run runs each callback on whatever thread dispatches it, with no queueing.
        return registerGnssStatusCallback(Runnable::run, callback);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        // A listener that was never added finds no callback, and nothing is unregistered.
        GnssStatus.Callback callback = listeners.remove(listener);
        if (callback != null) {
            unregisterGnssStatusCallback(callback);
        }
    }

    /** Android refuses the GPS provider to an app holding only the approximate location permission. */
    @Implementation
    @Override
    protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        // Only the GPS provider is checked; other providers pass straight through to the base
        // shadow.
        if (LocationManager.GPS_PROVIDER.equals(provider) && RuntimeEnvironment.getApplication()
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("\"gps\" location provider requires ACCESS_FINE_LOCATION permission.");
        }
        super.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // The passed-in status is ignored; a new one is built from the last recorded status and
        // first-fix time.
        return GpsStatus.create(lastStatus, timeToFirstFix);
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        // Returns a copy, so a caller iterating it is unaffected by later adds or removes.
        return new ArrayList<>(listeners.keySet());
    }
}
