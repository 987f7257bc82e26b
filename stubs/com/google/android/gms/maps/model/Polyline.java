// Stand-in for Google Maps' Polyline (play-services-maps draws only through the Play services app,
// which is not here): a line GoogleMap.addPolyline put on the map, holding its points, colour and
// width. Only GoogleMap makes one; it passes what remove() asks of the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {

    private List<LatLng> points;
    private final float width;
    private final int color;
    private final Consumer<Polyline> onRemove;

    public Polyline(PolylineOptions options, Consumer<Polyline> onRemove) {
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.accept(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
