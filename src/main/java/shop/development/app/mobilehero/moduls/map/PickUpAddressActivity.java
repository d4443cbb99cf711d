/*
 * Lets the user choose an address by panning a map. Each camera move starts a geocoding task that
 * writes an address into the label. The button sends the camera centre and the label text to the
 * server, saves the user locally, and then either returns the user to the caller or opens the
 * category screen. onCreate loads the stored user and requests the map. onMapReady builds a
 * MapAdapter and the camera listener, and it runs again when location permission is granted.
 */
package shop.development.app.mobilehero.moduls.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestUpdateLocation;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.GeoCodingTask;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.PermissionUtils;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

public class PickUpAddressActivity extends AppCompatActivity implements OnMapReadyCallback {


    /**
     * Callers that start this screen with this action get the updated user back as a result
     * instead of moving on.
     */
    public static final String ACTION_PICK_LOCATION = "action_pick_location";
    public static final String TAG = PickUpAddressActivity.class.getSimpleName();
    private LoadingButton mLoadingButton;
    private TextView mLocationTextView;

    private User mUser;

    private MapAdapter mMapAdapter;

    /**
     * Only the newest task is kept; each camera change cancels the one before it.
     */
    private GeoCodingTask mGeocodingTask;
    /**
     * Target of the latest camera change, or null until the camera first moves.
     */
    private LatLng mLastCameraPosition;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.button_use_this_address:
                    onUseThisAddressButtonClick();
                    break;
            }
        }
    };

    /**
     * mLastCameraPosition is only set by the camera-change listener; until the camera has moved
     * once, the button only shows it failed. The text sent with it is whatever the geocoder last
     * wrote into the label.
     */
    private void onUseThisAddressButtonClick() {
        if (mLastCameraPosition == null){
            mLoadingButton.setFailed(1500);
            return;
        }
        // The label text at the moment of the click is sent as the address description.
        RequestUpdateLocation requestUpdateLocation = new RequestUpdateLocation(String.valueOf(mLastCameraPosition.latitude), String.valueOf(mLastCameraPosition.longitude), mLocationTextView.getText().toString());
        mUser.updateLocation(requestUpdateLocation, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // After 1500 ms of success state the runnable saves the updated user locally, then
                // chooses between returning a result and opening the next screen.
                mLoadingButton.setSuccess(1500, new Runnable() {
                    @Override
                    public void run() {
                        mLoadingButton.setSuccess(500);

                        LocalPersistence.saveUser(PickUpAddressActivity.this, mUser);

                        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_PICK_LOCATION)){
                            //finish and send intent with result;
                            Intent intent = new Intent();
                            // Same extra key as in startPickCategoryActivity.
                            intent.putExtra("user_data", mUser);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            startPickCategoryActivity();
                        }
                    }
                });
            }

            @Override
            public void onFail(ResponseErrorPOJO responseError) {
                // Shows the failed state for 3000 ms and the first error from the server.
                mLoadingButton.setFailed(3000);
                showSnackBar(responseError.getFirstError());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pickup_address);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so the map adapter does not exist until then.
        mapFragment.getMapAsync(this);

        // Finds a child view of the map fragment by fixed numeric ids and moves it from the top to
        // the bottom of its RelativeLayout.
        View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).
                getParent()).findViewById(Integer.parseInt("2"));

        // and next place it, for exemple, on bottom right (as Google Maps app)
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                locationButton.getLayoutParams();
        // position on right bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are 5 dp on the right and 72 dp at the bottom, converted to pixels.
        rlp.setMargins(0, 0, (int)Utils.pxFromDp(PickUpAddressActivity.this, 5), (int)Utils.pxFromDp(PickUpAddressActivity.this, 72));

        // Later code reads mUser without null checks, so a missing stored user fails here.
        mUser = LocalPersistence.loadCurrentUser(this);
        if (mUser == null){
            throw new IllegalStateException("User is null");
        }

        mLocationTextView = (TextView)findViewById(R.id.location_textView);

        mLoadingButton = (LoadingButton)findViewById(R.id.button_use_this_address);
        mLoadingButton.setOnClickListener(onClickListener);


    }

    /**
     * Kept so that the permission callback can run onMapReady again.
     */
    GoogleMap googleMap;
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMapAdapter = new MapAdapter(googleMap, this);
        // Without permission this asks for it, and the answer comes to this activity's
        // onRequestPermissionsResult.
        mMapAdapter.enableMyLocationUpdate();
        // Centres at zoom 16 on the saved position, if there is one.
        if (mUser.getPosition() != null) mMapAdapter.trimCameraTo(mUser.getPosition());

        mMapAdapter.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {

                // Stops the previous lookup, so only the lookup for the newest camera position
                // goes on.
                if (mGeocodingTask != null){
                    mGeocodingTask.cancel(true);
                }
                mLastCameraPosition = cameraPosition.target;
                createAndExecuteGeocodingTask(cameraPosition);

            }
        });

    }




    /**
     * The request is made only from inside onMapReady, after googleMap is set, so googleMap is not
     * null here. A grant rebuilds the adapter and the listener; a denial does nothing on this
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult: permision");

        if (requestCode != MapAdapter.LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.d(TAG, "onRequestPermissionsResult: permission granted");
            // Enable the my location layer if the permission has been granted.
            onMapReady(googleMap);
        }
    }

    private void createAndExecuteGeocodingTask(CameraPosition cameraPosition) {
        // The task receives the label it writes the address into.
        mGeocodingTask = new GeoCodingTask(cameraPosition.target, mLocationTextView);
        mGeocodingTask.execute();
    }

    private void showSnackBar(String msg) {
        // Anchored to the button and tinted with the dark primary colour.
        final Snackbar snackbar = Snackbar.make(
                mLoadingButton, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        snackbar.show();
    }

    private void startPickCategoryActivity() {
        Intent intent = new Intent(PickUpAddressActivity.this, SpenderPickMainCategoryActivity.class);
        intent.putExtra("user_data", mUser);
        // CLEAR_TOP together with finish keeps this screen from staying on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
