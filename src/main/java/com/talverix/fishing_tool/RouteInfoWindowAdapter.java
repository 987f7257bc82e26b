/*
 * Supplies the map's info window for a route marker. getInfoWindow returns null, so the map keeps
 * its default frame and asks getInfoContents for the inner view. That view is inflated anew on
 * each call and filled from the RouteMarkerInfo held in the marker's tag. Every TextView is looked
 * up by id in snippet_window_f_d_t_f_r, so each id used here must exist in that layout, or
 * findViewById returns null and setText throws.
 */
package com.talverix.fishing_tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class RouteInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * This must be an Activity, because getInfoContents casts it to get its LayoutInflater.
     */
    private Context activityContext;

    public RouteInfoWindowAdapter(Context context) {
        activityContext = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoContents(Marker marker) {
        LayoutInflater inflater = ((Activity) activityContext).getLayoutInflater();
        @SuppressLint("InflateParams") View popup = inflater.inflate(R.layout.snippet_window_f_d_t_f_r, null);
        // The value read from the marker must be a RouteMarkerInfo or the cast throws
        // ClassCastException. If it is null, the setText calls below throw NullPointerException.
        RouteMarkerInfo place = (RouteMarkerInfo) marker.getTag();

        TextView title = popup.findViewById(R.id.title);
        title.setText(place.getTitle());

        TextView notes = popup.findViewById(R.id.notes);
        notes.setText(place.getNotes());

        TextView distance = popup.findViewById(R.id.distance);
        distance.setText(place.getDistance());

        TextView startTime = popup.findViewById(R.id.start_time);
        startTime.setText(place.getStartTime());

        TextView arrivalTime = popup.findViewById(R.id.arrival_time);
        // The arrival time view is filled from the endTime field, read directly rather than
        // through a getter.
        arrivalTime.setText(place.endTime);

         TextView duration = popup.findViewById(R.id.duration);
        duration.setText(place.getDuration());

         TextView maxSpeed = popup.findViewById(R.id.max_speed);
        maxSpeed.setText(place.getMaxSpeed());

         TextView avgSpeed = popup.findViewById(R.id.avg_speed);
        avgSpeed.setText(place.getAvgSpeed());

         TextView longtitude_beginning = popup.findViewById(R.id.longtitude_beginning);
        longtitude_beginning.setText(place.getLongitudeBeginning());

         TextView latitude_beginning = popup.findViewById(R.id.latitude_beginning);
        latitude_beginning.setText(place.getLatitudeBeginning());

        TextView longtitude_end = popup.findViewById(R.id.longtitude_end);
        longtitude_end.setText(place.getLongitudeEnd());

        TextView latitude_end = popup.findViewById(R.id.latitude_end);
        latitude_end.setText(place.getLatitudeEnd());

        TextView save = popup.findViewById(R.id.save);
        save.setText(place.getDateAndTime());

        return popup;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

}
