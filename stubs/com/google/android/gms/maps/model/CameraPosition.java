// Stand-in for the Google Maps Android API's com.google.android.gms.maps.model.CameraPosition: where the
// camera looks (target) and its zoom level.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps API class, this stub has no tilt or bearing, and it compares by identity, not by
 * value.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom);
        }
    }

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
