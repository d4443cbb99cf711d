// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: the wished interval
// between fixes, used as the minimum time of the LocationManager request.
package com.google.android.gms.location;

public class LocationRequest {

    private long mInterval;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
