// Stand-in for Google Maps' BitmapDescriptor (play-services-maps draws only through the Play services
// app, which is not here): remembers which marker image was asked for, a default marker hue or a
// drawable resource id. Made by BitmapDescriptorFactory only.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final Float hue;
    private final int resourceId;

    BitmapDescriptor(Float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return hue != null ? "BitmapDescriptor{hue=" + hue + "}" : "BitmapDescriptor{resource=" + resourceId + "}";
    }
}
