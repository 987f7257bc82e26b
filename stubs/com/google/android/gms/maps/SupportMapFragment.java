// Stand-in for Google Maps' SupportMapFragment (play-services-maps draws only through the Play services
// app, which is not here): its view is a plain RelativeLayout (the map view) holding the my-location
// button (id 2); taps on it go to the GoogleMap, which getMapAsync hands to the app's callback on the
// main looper once the view exists, unless the view is gone by then. One GoogleMap per fragment.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private static final int MY_LOCATION_BUTTON_ID = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();

    public SupportMapFragment() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            deliver(callback);
        } else {
            waitingCallbacks.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        MapLayout mapView = new MapLayout(context, map);
        mapView.setBackgroundColor(0xffe8e4dc);

        View myLocationButton = new View(context);
        myLocationButton.setId(MY_LOCATION_BUTTON_ID);
        myLocationButton.setContentDescription("My Location");
        int size = Math.round(40 * density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        int margin = Math.round(12 * density);
        lp.setMargins(margin, margin, margin, margin);
        mapView.addView(myLocationButton, lp);

        map.attach(mapView, myLocationButton);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverWaiting();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deliverWaiting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.attach(null, null);
    }

    private void deliverWaiting() {
        if (getView() == null) {
            return;
        }
        for (OnMapReadyCallback callback : waitingCallbacks) {
            deliver(callback);
        }
        waitingCallbacks.clear();
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (getView() != null) {
                callback.onMapReady(map);
            }
        });
    }

    /** The map view: a tap (finger lifted) is passed to the GoogleMap. */
    private static final class MapLayout extends RelativeLayout {
        private final GoogleMap map;

        MapLayout(Context context, GoogleMap map) {
            super(context);
            this.map = map;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                map.onTap(event.getX(), event.getY());
            }
            return true;
        }
    }
}
