// Stand-in for the Google Maps Android API's com.google.android.gms.maps.model.BitmapDescriptor: a marker
// image, either a drawable resource or a bitmap; made by BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int mResourceId;
    final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }
}
