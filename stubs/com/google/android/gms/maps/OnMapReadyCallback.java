// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps draws only through the Play services
// app, which is not here): SupportMapFragment.getMapAsync hands the GoogleMap to it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
