// Stand-in for the Google Maps Android API's com.google.android.gms.maps.CameraUpdate: the camera
// position a GoogleMap moves to, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
