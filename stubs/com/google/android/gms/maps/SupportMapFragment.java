// Stand-in for the Google Maps Android API's com.google.android.gms.maps.SupportMapFragment: a support
// library Fragment whose view is a RelativeLayout holding the map surface (a plain View, id 1) and the
// my-location button (a View, id 2, at the top right), and which owns one GoogleMap, whose starting
// camera it reports once, as the first map is handed out. The map is handed out (posted) only once the
// fragment is resumed: callbacks asked for before then are kept and posted, in order, on onResume.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private boolean mCameraReported;
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());

        View mapView = new View(inflater.getContext());
        mapView.setId(1);
        layout.addView(mapView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View myLocationButton = new View(inflater.getContext());
        myLocationButton.setId(2);
        int size = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(size, size);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.addView(myLocationButton, buttonParams);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            handOut(callback);
        }
        mPendingCallbacks.clear();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!isResumed()) {
            mPendingCallbacks.add(callback);
        } else {
            handOut(callback);
        }
    }

    private void handOut(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mCameraReported) {
                    mCameraReported = true;
                    mMap.reportCamera();
                }
                callback.onMapReady(mMap);
            }
        });
    }
}
