// Stand-in for the Google Maps Android API's com.google.android.gms.maps.OnMapReadyCallback: told when a
// SupportMapFragment's GoogleMap can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
