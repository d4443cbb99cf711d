/*
 * Shows a Google map for the host Activity and keeps the current user's position and marker on it.
 * initMap asks for fine-location permission and builds one GoogleApiClient for fused location.
 * startLocationUpdate connects it and sets mRequestingLocationUpdates; onConnected then places the
 * user's marker and, if that flag is set, subscribes for fixes about every 10 s. Each fix goes
 * through onLocationChanged to updateCurrLocation, which writes the coordinates into the User,
 * posts them to the server at most once per 15 s, moves the marker and frames the camera on the
 * first changed fix. setUser must be called before the connection, permission or location
 * callbacks run, because they all read mCurrentUser.
 */
package shop.development.app.mobilehero.moduls.map;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestUpdateLocation;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.PermissionUtils;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.AvatarMarker;

/**
 * Is its own permission-result, client-connection and location listener. The permission casts
 * require the host to be an AppCompatActivity.
 */
public class MapAdapter implements ActivityCompat.OnRequestPermissionsResultCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{

    public static final String TAG = "MapAdapter";

    /**
     * PickUpAddressActivity checks this same code in its own permission callback.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1231;

    /**
     * Requested gap between fused location fixes, in milliseconds.
     */
    public static final long UPDATE_INTERVAL = 10 * 1000;
    /**
     * Fixes that arrive within 15000 ms of the last server sync only update the local user and
     * marker.
     */
    public static final long SYNCK_LOCATION_WITH_SERVER_INTERVAL = 15 * 1000;


    /**
     * Set to true only when the permission is denied and never reset.
     */
    private boolean mPermissionDenied = false;

    private GoogleMap mMap;
    private Activity mParentActivity;

    /**
     * The current user's marker. It is created once, in onConnected, on the first changed fix or
     * by setAvatarMarker, and later fixes only move it.
     */
    private Marker mCurrentLocationMarker;

    private User mCurrentUser;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Read by onConnected to decide whether to subscribe. stopLocationUpdate leaves it true, so a
     * later reconnect subscribes again.
     */
    private boolean mRequestingLocationUpdates;
    private Location mCurrentLocation;
    /**
     * Starts at 0, so the first changed fix is always at least 15000 ms past it and is synced at
     * once.
     */
    private long mLastUpdateTime;

    public MapAdapter(GoogleMap map, Activity activity){
        mMap = map;
        mParentActivity = activity;
        initMap();
    }

    /**
     * The permission request returns at once and its answer arrives later through a callback. The
     * null check builds the client only once, so the repeat call from onRequestPermissionsResult
     * only re-checks the permission.
     */
    private void initMap() {

        if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            Log.e(TAG, "enableMyLocation: Permission to access the location is missing.");
            PermissionUtils.requestPermission((AppCompatActivity) mParentActivity, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        }

        if (mGoogleApiClient == null){
            mGoogleApiClient = new GoogleApiClient.Builder(mParentActivity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * A missing permission is only logged here. onConnected checks the permission again and
     * returns early without subscribing.
     */
    protected void startLocationUpdate(){
        if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "enableMyLocation: Permission to access the location is missing.");
        }

        Log.d(TAG, "startLocationUpdate: start location update");

        mGoogleApiClient.connect();
        mRequestingLocationUpdates = true;
    }

    public void setUser(User user){
        mCurrentUser = user;
    }

    protected void stopLocationUpdate() {
        // Updates can only be removed from a connected client, so removal comes before disconnect;
        // a client still connecting is disconnected too, so it does not subscribe later on.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            Log.d(TAG, "stopLocationUpdate: stop location update");
        }
        mGoogleApiClient.disconnect();
    }

    /**
     * Reconnects the same client that initMap built, because that client is never replaced.
     */
    public void resumeLocationUpdate(){
        startLocationUpdate();
    }

    public void setAllGesturesEnabled(boolean isEnable){
        mMap.getUiSettings().setAllGesturesEnabled(isEnable);
    }

    /**
     * Without permission it only asks for it and does nothing else. With permission it turns on
     * the my-location layer and animates to the newest cached fix at zoom 16. The empty Criteria
     * lets any provider qualify, and passing true limits the choice to enabled providers.
     */
    public void enableMyLocationUpdate(){
        if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "enableMyLocation: Permission to access the location is missing.");
            PermissionUtils.requestPermission((AppCompatActivity) mParentActivity, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
            // Getting LocationManager object from System Service LOCATION_SERVICE
            final LocationManager locationManager = (LocationManager) mParentActivity
                    .getSystemService(mParentActivity.LOCATION_SERVICE);

            // Creating a criteria object to retrieve provider
            Criteria criteria = new Criteria();

            // Getting the name of the best provider
            String provider = locationManager.getBestProvider(criteria, true);

            // Getting Current Location
            Location location = locationManager.getLastKnownLocation(provider);

            // The provider may have no cached fix yet; the camera then stays where it is.
            if (location == null){
                Log.e(TAG, "initMap: last location = null");
            }
            else {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();


                LatLng coordinates = new LatLng(latitude, longitude);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(coordinates)      // Sets the center of the map to location user
                        .zoom(16)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);

                mMap.animateCamera(cu);
            }
        }
    }

    /**
     * Uses the same zoom-16 framing as enableMyLocationUpdate, for any given point.
     */
    public void trimCameraTo(LatLng latLng) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)      // Sets the center of the map to location user
                .zoom(16)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);

        mMap.animateCamera(cu);
    }

    /**
     * Requires setUser to have been called, since a grant reads mCurrentUser. After a grant only
     * earners start live updates. A denial marks the flag and shows a dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult: permision");

        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.d(TAG, "onRequestPermissionsResult: permission granted");
            initMap();
            if (mCurrentUser.isEarner()){
                Log.d(TAG, "onRequestPermissionsResult: user is earner - startLocationUpdate");
                startLocationUpdate();
            }
        } else {
            // Permission was denied. Display an error message
            mPermissionDenied = true;
            showMissingPermissionError();
        }
    }

    /**
     * The dialog is shown through the host's support fragment manager.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(((AppCompatActivity)mParentActivity).getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns null when permission is missing (after asking for it), when there is no map, or when
     * no fix is cached. As a side effect it turns on the my-location layer.
     */
    public LatLng getLastKnowCoordinate(){
        if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "enableMyLocation: Permission to access the location is missing.");
            PermissionUtils.requestPermission((AppCompatActivity) mParentActivity, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
            // Getting LocationManager object from System Service LOCATION_SERVICE
            final LocationManager locationManager = (LocationManager) mParentActivity
                    .getSystemService(mParentActivity.LOCATION_SERVICE);

            // Creating a criteria object to retrieve provider
            Criteria criteria = new Criteria();

            // Getting the name of the best provider
            String provider = locationManager.getBestProvider(criteria, true);

            // Getting Current Location
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null){
                Log.e(TAG, "getLastKnowCoordinate: last location = null");
                return null;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();


            return new LatLng(latitude, longitude);
        }

        return null;
    }

    public boolean isPermissionDenied() {
        return mPermissionDenied;
    }

    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener onCameraChangeListener) {
        mMap.setOnCameraChangeListener(onCameraChangeListener);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough to go on.
        if (ActivityCompat.checkSelfPermission(mParentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mParentActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "onConnected: no permission");
            return;
        }
        Log.d(TAG, "onConnected: startlocation apdate");

        LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // The current user's marker is added to the list only for a moment, so the framing takes
        // in the extra markers as well. For example, two extra markers plus this one give three
        // points and a bounds fit; an empty list gives one point, which is framed as a single
        // marker. addAvatarMarker has already centred on the new marker, so this framing replaces
        // that move.
        if (mCurrentUser.getPosition() != null && mCurrentLocationMarker == null){
            mCurrentLocationMarker = addAvatarMarker(mCurrentUser);
            additionalMarkerList.add(mCurrentLocationMarker);
            Marker[] markersAsArray  = additionalMarkerList.toArray(new Marker[additionalMarkerList.size()]);
            trimCamera(markersAsArray);
            additionalMarkerList.remove(mCurrentLocationMarker);
            Log.d(TAG, "onConnected: location in User model - " + mCurrentUser.getPosition().toString());
        }
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }


    /**
     * Only the interval is set on the request. Fixes are delivered to onLocationChanged.
     */
    protected void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest()
                .setInterval(UPDATE_INTERVAL);
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) { //todo обработать изменение локации или тут, или на уровне updateCurrLocation
        mCurrentLocation = location;

        updateCurrLocation();
    }

    /**
     * Acts only when the fix differs from the position stored in the User; LatLng equality
     * compares the exact doubles. Example: a sync at t, then a changed fix at t+10 s (10000 <
     * 15000), updates the user and the marker but not the server; a fix at t+20 s syncs.
     */
    private void updateCurrLocation() {
        Log.d(TAG, "updateCurrLocation: currlocation is " + String.valueOf(mCurrentLocation.getLatitude() + " " + String.valueOf(mCurrentLocation.getLongitude())));

        if (mCurrentUser.getPosition() == null || !mCurrentUser.getPosition().equals(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()))){
            mCurrentUser.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
            mCurrentUser.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));

            Log.d(TAG, "updateCurrLocation in user: currlocation is " + String.valueOf(mCurrentLocation.getLatitude() + " " + String.valueOf(mCurrentLocation.getLongitude())));
            if ((System.currentTimeMillis() - mLastUpdateTime) >= SYNCK_LOCATION_WITH_SERVER_INTERVAL){

                // The time is stored before the request is sent. A failed post is only logged, so
                // the next try still waits the full 15 s.
                mLastUpdateTime = System.currentTimeMillis();

                Log.d(TAG, "updateCurrLocation: synck location with sever");
                RequestUpdateLocation requestUpdateLocation = new RequestUpdateLocation(String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude()), "No info");
                mCurrentUser.updateLocation(requestUpdateLocation, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.d(TAG, "onSuccess: location update Success");
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO responseError) {
                        Log.d(TAG, "onSuccess: location update Fail");
                    }
                });
            }
            // The marker is created lazily here and moved on later fixes.
            if (mCurrentLocationMarker == null){
                mCurrentLocationMarker = addAvatarMarker(mCurrentUser);
            }
            else {
                Log.d(TAG, "updateCurrLocation: set location marker position");
                mCurrentLocationMarker.setPosition(mCurrentUser.getPosition());
            }
            // The camera is framed only on the first changed fix, using the same brief
            // add-and-remove of the list as onConnected.
            if (isFirstUpdate){
                Log.d(TAG, "updateCurrLocation: first real location update");
                additionalMarkerList.add(mCurrentLocationMarker);
                Marker[] markersAsArray  = additionalMarkerList.toArray(new Marker[additionalMarkerList.size()]);
                trimCamera(markersAsArray);
                additionalMarkerList.remove(mCurrentLocationMarker);
                isFirstUpdate = false;
            }
        }
    }

    /**
     * Markers from addAdditionalAvatarMarker, kept so that framing includes them. The current
     * user's marker is never left in this list.
     */
    private List<Marker> additionalMarkerList = new ArrayList<>();

    /**
     * Converted to pixels at the time of use for the bounds padding in trimCamera.
     */
    private static final int DEFAULT_MAP_MARKERS_PADDING_DP = 64;
    /**
     * Stays true until the first fix that changes the user's position.
     */
    boolean isFirstUpdate = true;

    /**
     * A user without an avatar URL gets a plain marker. Each added marker also moves the camera to
     * itself.
     */
    private Marker addAvatarMarker(User currUser) {
        Marker marker = null;

        String profilePictureUrl = currUser.getAvatarUrl();

        if (profilePictureUrl != null){
            AvatarMarker avatarMarker = new AvatarMarker(mParentActivity);

            LatLng geoPoint = currUser.getPosition();

            avatarMarker.iconUrl(profilePictureUrl);
            avatarMarker.position(geoPoint);

            marker = avatarMarker.addTo(mMap);

            trimCamera(marker);
        } else{
            Log.w(TAG, "addAvatarMarker: can't get user avatar. Adding simple marker");
            marker = mMap.addMarker(new MarkerOptions().position(currUser.getPosition()));
            trimCamera(marker);
        }


        return marker;
    }

    /**
     * Makes this marker the current-user marker, so onConnected and later fixes move it rather
     * than adding another.
     */
    public void setAvatarMarker(User currUser){
        mCurrentLocationMarker = addAvatarMarker(currUser);
    }

    /**
     * Each addAvatarMarker call centres on its own marker first; the last call then fits both
     * markers in view.
     */
    public void setTwoUsersAvatarMarkers(User currUser, User interlocutor) {
        mCurrentLocationMarker = addAvatarMarker(currUser);
        Marker userMarker = addAvatarMarker(interlocutor);
        trimCamera(mCurrentLocationMarker, userMarker);
    }

    /**
     * The camera also moves to the new marker now, and the marker is included in later framings.
     */
    public void addAdditionalAvatarMarker(User user){
        Marker marker = addAvatarMarker(user);
        additionalMarkerList.add(marker);
    }



    /**
     * With two or more markers it animates to their bounds, using the size of the map view and 64
     * dp of padding, so the host layout must contain R.id.map. With one marker it starts the
     * zoom-17 focus and then jumps to zoom 13 at the same point. With none it does nothing.
     */
    public void trimCamera(Marker... markers){

        if (markers.length > 1){
            int width = mParentActivity.findViewById(R.id.map).getWidth();
            int height = mParentActivity.findViewById(R.id.map).getHeight();
            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

            for (Marker marker : markers) {
                latLngBuilder.include(marker.getPosition());
            }
            final LatLngBounds latLngBounds = latLngBuilder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, (int)Utils.pxFromDp(mParentActivity, DEFAULT_MAP_MARKERS_PADDING_DP));
            mMap.animateCamera(cu);
        }
        else if (markers.length == 1){
            focus(markers[0].getPosition());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(markers[0].getPosition())      // Sets the center of the map to location user
                    .zoom(13)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);

            mMap.moveCamera(cu);
        }
    }

    /**
     * Animated zoom-17 close-up of a point.
     */
    public void focus(LatLng position) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 17));
    }
}
