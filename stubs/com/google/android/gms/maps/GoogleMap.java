// Stand-in for Google Maps' GoogleMap (play-services-maps draws only through the Play services app,
// which is not here): keeps what the app gives it (markers, polylines, map type, camera, control flags,
// listeners, info-window adapter) and calls the app's listeners when the map view is tapped. Taps are
// turned into points by Web Mercator around the camera target at the view's centre. Made by
// SupportMapFragment only.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final float TILE_DP = 256f;
    private static final float MARKER_TOUCH_DP = 24f;
    private static final float MARKER_HEIGHT_DP = 40f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);
    private int mapType = 1;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    private RelativeLayout mapView;
    private View myLocationButton;
    private View shownInfoWindow;
    private Marker shownInfoWindowMarker;

    GoogleMap() {
    }

    /** Called by SupportMapFragment when its map view is made (or dropped, with nulls). */
    void attach(RelativeLayout mapView, View myLocationButton) {
        this.mapView = mapView;
        this.myLocationButton = myLocationButton;
        shownInfoWindow = null;
        shownInfoWindowMarker = null;
        updateMyLocationButton();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        hideInfoWindow();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // This stub makes no location-permission check, while the Maps class throws a
        // SecurityException when neither location permission is granted, and no location dot is
        // ever drawn here.
        myLocationEnabled = enabled;
        updateMyLocationButton();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    /**
     * Applies the update at once, as moveCamera does; the Maps class moves the camera there over
     * an animation.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position set");
        }
        Marker marker = new Marker(options, this::removeMarker, this::showInfoWindow);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines::remove);
        polylines.add(polyline);
        return polyline;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // The map counts as drawn as soon as it is ready.
        if (callback != null) {
            mainHandler.post(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    void updateMyLocationButton() {
        if (myLocationButton != null) {
            boolean shown = myLocationEnabled && uiSettings.isMyLocationButtonEnabled();
            myLocationButton.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** A tap on the map view at (x, y) px: shows the nearest marker's info window or reports a map click. */
    void onTap(float x, float y) {
        if (mapView == null) {
            return;
        }
        double dx = x - mapView.getWidth() / 2.0;
        double dy = y - mapView.getHeight() / 2.0;
        Marker nearest = null;
        double nearestDistance = MARKER_TOUCH_DP * density();
        for (Marker marker : markers) {
            double[] p = project(marker.getPosition());
            double distance = Math.hypot(p[0] - dx, p[1] - dy);
            if (distance <= nearestDistance) {
                nearestDistance = distance;
                nearest = marker;
            }
        }
        if (nearest != null) {
            // Here a marker tap only opens its info window; by default the Maps class also moves
            // the camera to centre that marker.
            showInfoWindow(nearest);
            return;
        }
        hideInfoWindow();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(toLatLng(dx, dy));
        }
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        if (marker == shownInfoWindowMarker) {
            hideInfoWindow();
        }
    }

    private void showInfoWindow(final Marker marker) {
        if (mapView == null || !markers.contains(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The view from getInfoContents is shown bare here, while the Maps class puts it
                // inside its default window frame.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            if (marker.getTitle() == null) {
                return;
            }
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getTitle());
            text.setBackgroundColor(0xffffffff);
            int pad = Math.round(8 * density());
            text.setPadding(pad, pad, pad, pad);
            window = text;
        }
        hideInfoWindow();
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        // Place the window just above the marker.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        double[] p = project(marker.getPosition());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) Math.max(0, mapView.getWidth() / 2.0 + p[0] - window.getMeasuredWidth() / 2.0);
        lp.topMargin = (int) Math.max(0, mapView.getHeight() / 2.0 + p[1] - window.getMeasuredHeight()
                - MARKER_HEIGHT_DP * density());
        // The window stays a live, clickable view here, while the Maps class shows an image
        // rendered from the view.
        mapView.addView(window, lp);
        shownInfoWindow = window;
        shownInfoWindowMarker = marker;
    }

    private void hideInfoWindow() {
        if (shownInfoWindow != null && mapView != null) {
            mapView.removeView(shownInfoWindow);
        }
        shownInfoWindow = null;
        shownInfoWindowMarker = null;
    }

    // Web Mercator with 256 dp tiles; y grows downward, offsets are px from the view centre.

    private float density() {
        return mapView != null ? mapView.getResources().getDisplayMetrics().density : 1f;
    }

    private double scale() {
        return TILE_DP * Math.pow(2, camera.zoom) * density();
    }

    private double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return -scale() / (4 * Math.PI) * Math.log((1 + sin) / (1 - sin));
    }

    private double inverseMercatorY(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(-y * 2 * Math.PI / scale())) - Math.PI / 2);
    }

    /**
     * Tilt and bearing are ignored in this projection, while the Maps class applies both when
     * mapping screen points.
     */
    private double[] project(LatLng point) {
        double dLng = point.longitude - camera.target.longitude;
        if (dLng >= 180) {
            dLng -= 360;
        } else if (dLng < -180) {
            dLng += 360;
        }
        return new double[] {
                dLng * scale() / 360.0,
                mercatorY(point.latitude) - mercatorY(camera.target.latitude)
        };
    }

    private LatLng toLatLng(double dx, double dy) {
        LatLng target = camera.target;
        double targetY = mercatorY(target.latitude);
        double latitude = target.latitude + (inverseMercatorY(targetY + dy) - inverseMercatorY(targetY));
        double longitude = target.longitude + dx * 360.0 / scale();
        return new LatLng(latitude, longitude);
    }
}
