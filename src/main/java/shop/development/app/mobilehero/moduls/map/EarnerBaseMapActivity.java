/*
 * Main map screen for a signed-in earner, with a navigation drawer and an online switch. onCreate
 * requires a saved user, binds it to the layout and drawer, asks for the map asynchronously and,
 * when Google Play services are available, starts the GCM registration service. Once onMapReady
 * delivers the map, a MapAdapter runs location updates, which onPause stops and onResume resumes;
 * until then the adapter is null, hence their null checks. Drawer items open the job board, only
 * for background-checked users, the skills screen, or log out. A failed background check offers an
 * Update action that reloads the user from the server and saves it.
 */
package shop.development.app.mobilehero.moduls.map;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityEarnerBaseMapBinding;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.gsm.RegistrationIntentService;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.welcome.WelcomeActivity;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.PermissionUtils;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.BindableNavigationView;

public class EarnerBaseMapActivity extends AppCompatActivity
        implements OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code passed to the Play services error dialog when the problem is one the user can
     * resolve.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private DrawerLayout mDrawer;

    /**
     * Null until onMapReady runs; replaced each time onMapReady runs again.
     */
    private MapAdapter mMapAdapter;

    private BindableNavigationView mNavigationView;

    private User mUser;

    private ActivityEarnerBaseMapBinding mBinding;


    public static final String TAG = EarnerBaseMapActivity.class.getSimpleName();

    /**
     * Kept so the permission callback can rebuild the adapter on the same map.
     */
    GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_earner_base_map);

        mNavigationView = (BindableNavigationView) findViewById(R.id.nav_view);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        mNavigationView.setNavigationItemSelectedListener(this);


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady on this activity, so nothing below may rely on
        // mMapAdapter.
        mapFragment.getMapAsync(this);

        mUser = LocalPersistence.loadCurrentUser(this);

        mBinding.buttonOpenDrawer.setOnClickListener(onClickListener);
        mBinding.parentSwitcherLayout.setOnClickListener(onClickListener);

        // Throws rather than continuing, since the bindings, the drawer and every handler below
        // dereference mUser.
        if (mUser == null) {
            throw new IllegalStateException("User is null");
        }

        mBinding.setUser(mUser);
        mNavigationView.setUser(mUser);


        //check gms
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }



    /**
     * Returns true only for SUCCESS; a resolvable error shows a dialog and keeps the screen open,
     * an unresolvable one finishes it, and both return false so registration is skipped.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Called when the map is ready to be used.
     * Creates the map adapter for the current user and starts location updates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Each call builds a new adapter, including the call made after a permission grant, and
        // the old one is no longer referenced here.
        mMapAdapter = new MapAdapter(googleMap, this);
        mMapAdapter.setUser(mUser);

        mMapAdapter.startLocationUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult: permision");
        // Only results for MapAdapter's location request code are handled; other codes and denials
        // are ignored.
        if (requestCode == MapAdapter.LOCATION_PERMISSION_REQUEST_CODE) {
            // Set the map up again once the location permission has been granted.
            if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.d(TAG, "onRequestPermissionsResult: permission granted");
                // Reuses the map saved by the first onMapReady, so the adapter is rebuilt and
                // location updates start again now that fine location is granted.
                onMapReady(googleMap);
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_job_board: {
                // Gates the job board on the background check stored on the loaded user;
                // updateUser refreshes that flag.
                if (mUser.isBackgroundChecked()) {
                    Intent jobBoardIntent = new Intent(this, MyJobBoardActivity.class);
                    startActivity(jobBoardIntent);
                } else {
                    String bgDidntPass = getResources().getString(R.string.background_check_didnt_pass);
                    Utils.showSnackBarWithButton(bgDidntPass, "Update", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateUser();
                        }
                    }, mBinding.navView);
                }
                break;
            }
            case R.id.my_skills: {
                Intent selectCategoryActivityIntent = new Intent(this, EarnerSelectCategoryActivity.class);
                selectCategoryActivityIntent.setAction("action_show_my_skill");
                startActivity(selectCategoryActivityIntent);
                break;
            }
            case R.id.nav_logout: {
                mUser.logOut(this);
                Intent loginActivityIntent = new Intent(this, WelcomeActivity.class);
                startActivity(loginActivityIntent);
                // finishAffinity clears this task, so back from the welcome screen cannot return
                // to the logged-out user's map.
                finishAffinity();
                break;
            }
        }
        // Returning false leaves the tapped item unselected in the drawer for every item.
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second back leaves the screen.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonOpenDrawer:
                    mDrawer.openDrawer(mNavigationView);
                    break;
                case R.id.parentSwitcherLayout:
                    switchOnline();
                    break;
            }
        }
    };

    private void switchOnline() {
        // Disabled while the request is in flight so repeated taps don't send overlapping toggles;
        // both callbacks enable it again.
        mBinding.parentSwitcherLayout.setClickable(false);
        mUser.switchOnline(this, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                mBinding.parentSwitcherLayout.setClickable(true);
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                String bgDidntPass = getResources()
                        .getString(R.string.background_check_didnt_pass);
                // Compares the server's message with the local string, so the Update action
                // appears only on an exact text match; other failures only re-enable the switch,
                // with no message.
                if (pojo.getFirstError().equals(bgDidntPass)) {
                    Utils.showSnackBarWithButton(bgDidntPass, "Update", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateUser();
                        }
                    }, mBinding.navView);
                }
                mBinding.parentSwitcherLayout.setClickable(true);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Null when the activity pauses before the map has been delivered.
        if (mMapAdapter != null) {
            mMapAdapter.stopLocationUpdate();
        } else {
            Log.d(TAG, "onPause: mMapAdapter is null");
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        if (mMapAdapter != null) {
            mMapAdapter.resumeLocationUpdate();
        } else {
            Log.d(TAG, "onResume: mMapAdapter is null");
        }
    }


    private void updateUser() {
        // Fetches the profile from the server; the result replaces the in-memory user only on
        // success.
        User.updateUserProfile(this, new RequestCallback<User>() {

            @Override
            public void onSuccess(User user) {
                // After this assignment, the next job board tap checks the refreshed background
                // check state, and the screen and drawer show the new user.
                mUser = user;
                mBinding.setUser(mUser);
                mNavigationView.setUser(mUser);
                // Saved so later loadCurrentUser calls, here or in other screens, see the
                // refreshed user.
                LocalPersistence.saveUser(EarnerBaseMapActivity.this, mUser);

                if (mUser.isBackgroundChecked()) {
                    Utils.showSnackBarLong(getResources().
                            getString(R.string.congratulations_bg_check), mBinding.navView);
                } else {
                    Utils.showSnackBarLong(getResources().
                            getString(R.string.didnt_yet_bg_check), mBinding.navView);
                }
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                // Every failure shows the same connection message, whatever error the server
                // returned.
                Utils.showSnackBarLong(getResources().getString(R.string.problem_with_internet),
                        mBinding.navView);
            }
        });
    }
}
