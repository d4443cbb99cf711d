// Stand-in for the Google Maps Android API's com.google.android.gms.maps.CameraUpdateFactory: builds
// camera updates; a bounds update gets the largest zoom (Web Mercator, 256 px world at zoom 0) at
// which the bounds fit in the given size less the padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double widthFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double heightFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = Math.min(zoomToFit(width - 2 * padding, widthFraction), zoomToFit(height - 2 * padding, heightFraction));
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return newLatLngZoom(bounds.getCenter(), (float) zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double zoomToFit(int pixels, double worldFraction) {
        if (worldFraction <= 0) {
            return MAX_ZOOM;
        }
        return Math.log(Math.max(pixels, 1) / 256.0 / worldFraction) / Math.log(2);
    }
}
