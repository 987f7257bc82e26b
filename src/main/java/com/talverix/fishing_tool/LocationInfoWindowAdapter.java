/*
 * Supplies the map's info window for a location marker. Because getInfoWindow returns null, the
 * map keeps its default frame and calls getInfoContents, which inflates a new view on each call.
 * That view is filled from the LocationMarkerInfo stored as the marker's tag.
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

public class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * This must be an Activity, because getInfoContents casts it to get its LayoutInflater.
     */
    private Context activityContext;

    public LocationInfoWindowAdapter(Context context) {
        activityContext = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoContents(Marker marker) {
        LayoutInflater inflater = ((Activity) activityContext).getLayoutInflater();
        @SuppressLint("InflateParams") View popup = inflater.inflate(R.layout.snippet_window_f_d_t_f_l, null);
        // Here the marker's value must be a LocationMarkerInfo, not a RouteMarkerInfo, or the cast throws.
        LocationMarkerInfo place = (LocationMarkerInfo) marker.getTag();

        // A null tag passes the cast above but makes this first setText call throw
        // NullPointerException.
        TextView title = popup.findViewById(R.id.title);
        title.setText(place.getTitle());

        TextView longtitude = popup.findViewById(R.id.longtitude);
        longtitude.setText(place.getLongitude());

        TextView latitude = popup.findViewById(R.id.latitude);
        latitude.setText(place.getLatitude());

        TextView notes = popup.findViewById(R.id.notes);
        notes.setText(place.getNotes());

        TextView save = popup.findViewById(R.id.save);
        save.setText(place.getDateAndTime());

        return popup;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

}
