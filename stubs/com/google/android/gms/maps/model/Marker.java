// Stand-in for the Google Maps Android API's com.google.android.gms.maps.model.Marker: a marker on a
// GoogleMap, made from the options it was added with; keeps its own position and icon.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }
}
