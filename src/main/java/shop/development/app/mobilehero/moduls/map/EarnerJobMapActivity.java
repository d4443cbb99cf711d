/*
 * Shows the job an earner is working on, with a map, a job timer and a money counter. onCreate
 * reads the job id from the intent and asks the backend for the job. When it arrives, the callback
 * fills the toolbar title and bindings, restores a timer that is already running, and puts the
 * customer's avatar on the map before location tracking starts. Swiping "start" asks the backend
 * to start the job, then starts the timer and swaps in the "complete" button. Swiping "complete"
 * asks the backend to finish the job, stops the timer and opens the review screen. mJob stays null
 * until the fetch succeeds and mMapAdapter stays null until onMapReady, so several handlers check
 * one or both first.
 */
package shop.development.app.mobilehero.moduls.map;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityEarnerJobMapBinding;
import shop.development.app.mobilehero.moduls.CreateReviewActivity;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.JobIdPOJO;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJob;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.SwipeButton;

public class EarnerJobMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    public static final String TAG = EarnerJobMapActivity.class.getSimpleName();
    private static final int INVALID_EXTRA = -121;

    /**
     * Set only in the getJobById success callback; until then menu actions, directions, the start
     * swipe and onResume skip their work.
     */
    private Job mJob;
    private BackendServiceApi mBackendServiceApi;
    private User mCurrentUser;
    private MapAdapter mMapAdapter;
    private ActivityEarnerJobMapBinding mBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_earner_job_map);

        Toolbar appbarToolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(appbarToolbar);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // mCurrentUser is dereferenced for its category text in the job lookup and in cancel, so a
        // stored user must exist.
        mCurrentUser = LocalPersistence.loadCurrentUser(this);

        // getIntExtra returns INVALID_EXTRA when the caller put no job id, which turns into the
        // exception below.
        final int jobId = getIntent().getIntExtra("extra_job_id", INVALID_EXTRA);
        if (jobId == INVALID_EXTRA){
            throw new IllegalStateException("Job id cannot be null");
        }

        mBackendServiceApi = Utils.getBackendServiceApi();
        mBackendServiceApi.getJobById(mCurrentUser.getTextUserCategory(), Auth.getToken(this),
                jobId).enqueue(new MHCallback<ResponseJob>() {
            @Override
            public void onSuccess(ResponseJob response) {

                mJob = response.getJob();;
                final Gson gson = new Gson();
                String json = gson.toJson(mJob);
                Log.d(TAG, "job info: json is - " + json);

                // Custom jobs take their title from the category; all others take it from the
                // subcategory.
                if (mJob.isCustomJob()){
                    getSupportActionBar().setTitle(mJob.getCategory().getName());
                } else {
                    getSupportActionBar().setTitle(mJob.getSubcategory().getName());
                }

                mBinding.setCurrJob(mJob);

Log.d(TAG, "onSuccess: in progres" + mJob.getInProgress());
                // An inProgress value of 1 means the backend already started the job, so the timer
                // and buttons are restored instead of showing the start swipe.
                if (mJob.getInProgress() == 1){
                    jobAlreadyStarted();
                }

                // The map hands out its callbacks in the order they were asked for, so this one
                // runs after onMapReady has created mMapAdapter.
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                        .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        Job.JobUser jobUser = mJob.getCustomer();
                        // The customer's avatar and coordinates are copied into a User because
                        // addAdditionalAvatarMarker takes a User.
                        User user = new User();
                        user.setAvatarUrl(jobUser.getAvatarUrl());
                        user.setLatitude(jobUser.getLatitude());
                        user.setLongitude(jobUser.getLongitude());
                        mMapAdapter.addAdditionalAvatarMarker(user);

                        mMapAdapter.setUser(mCurrentUser);
                        mMapAdapter.startLocationUpdate();
                    }
                });

            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                Utils.showSnackBarLong(pojo.getFirstError(), mBinding.appbarToolbar);
            }
        });

        mBinding.swipeButtonStart.setListener(new SwipeButton.OnSwipeCompleteListener() {
            @Override
            public void onSwipe() {

                startJobInBackend();
            }
        });

        mBinding.swipeButtonComplete.setListener(new SwipeButton.OnSwipeCompleteListener() {
            @Override
            public void onSwipe() {
                finishJobInBackend();
            }
        });

        mBinding.jobInfoMap.getDirectionsButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWazeOrGoogleMaps();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

       // Only creates the adapter; markers and location updates wait for the job callback in
       // onCreate.
       this.mMapAdapter = new MapAdapter(googleMap, this);
    }

    private void startJobInBackend(){
        // Without the job there is nothing to start yet, so the swipe is reset.
        if (mJob == null){
            mBinding.swipeButtonStart.reset();
            return;
        }
        mBackendServiceApi.startJob(Auth.getToken(this),
                new JobIdPOJO(mJob.getId())).enqueue(new MHCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "onSwipe: price " + mJob.getPrice());

                // Custom jobs are never billed hourly; other jobs take the flag from their skill.
                // jobAlreadyStarted makes the same choice.
                boolean isHourlyRate;

                if (mJob.isCustomJob()){
                    isHourlyRate = false;
                } else {
                    isHourlyRate = mJob.getSkill().isHourlyRate();
                }
                // Links the money text view to the timer with the job price, so the amount shown
                // follows the elapsed time once start() runs.
                mBinding.jobInfoMap.timerTextView.setMoneyCounter(
                        mBinding.jobInfoMap.moneyTextView,
                        mJob.getPrice(),
                        isHourlyRate);
                mBinding.jobInfoMap.timerTextView.start();
                // The buttons are swapped only after the backend confirms the start, so a failed
                // call leaves the start swipe in place.
                changeButtons();
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                // Reset so the earner can swipe again after the error snackbar.
                mBinding.swipeButtonStart.reset();
                Utils.showSnackBarLong(pojo.getFirstError(), mBinding.appbarToolbar);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens the job board and closes this screen instead of returning to whatever
        // screen came before.
        Intent intent = new Intent(this, MyJobBoardActivity.class);
        startActivity(intent);
        finish();
    }

    private void finishJobInBackend(){

        mBackendServiceApi.finishJob(Auth.getToken(this), new JobIdPOJO(mJob.getId()))
                .enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        mBinding.jobInfoMap.timerTextView.stop();

                        // Runs only after the backend confirms the finish, so the timer is stopped
                        // before the review screen opens.
                        startRateActivity();

                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        mBinding.swipeButtonComplete.reset();
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.appbarToolbar);
                    }
                });
    }

    private void startWazeOrGoogleMaps(){

        // The destination comes from the job, so nothing happens until it has been fetched.
        if (mJob == null) return;
        String url;

        if (Utils.appInstalledOrNot("com.waze",this)){

            url = String.format("waze://?ll=%s,%s&navigate=yes",
                    mJob.getLocationLatitude(), mJob.getLocationLongitude());

            Log.d(TAG, "onClick: url " + url);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        } else {

            url = String.format("http://maps.google.com/maps?daddr=%s,%s",
                    mJob.getLocationLatitude(), mJob.getLocationLongitude());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    private void changeButtons(){

        // Both fades last 1000 ms, and setFillAfter keeps each button at its end alpha. Visibility
        // is switched right away, so the start button is gone from the layout and the complete
        // button is shown.
        AlphaAnimation fadeOut = new AlphaAnimation(1F, 0F);
        fadeOut.setDuration(1000);
        fadeOut.setFillAfter(true);
        mBinding.swipeButtonStart.startAnimation(fadeOut);
        mBinding.swipeButtonStart.setVisibility(View.GONE);

        AlphaAnimation fadeIn = new AlphaAnimation(0F, 1F);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);
        mBinding.swipeButtonComplete.startAnimation(fadeIn);
        mBinding.swipeButtonComplete.setVisibility(View.VISIBLE);
    }

    private void startRateActivity(){
        Intent intent = new Intent(this, CreateReviewActivity.class);
        // The review screen gets the same "extra_job_id" key this screen was opened with;
        // finishAffinity then closes this activity and those below it in the task.
        intent.putExtra("extra_job_id", mJob.getId());
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Restores a job that was started earlier: shows the complete button and starts the timer from
     * the backend's start time, not from now.
     */
    private void jobAlreadyStarted(){
        mBinding.swipeButtonStart.setVisibility(View.GONE);
        mBinding.swipeButtonComplete.setVisibility(View.VISIBLE);

        String startTimeUtc = mJob.getStartedAt();
        Log.d(TAG, "jobAlreadyStarted: started at - " + startTimeUtc);

        // startedAt is read as "yyyy-MM-dd HH:mm:ss" in UTC. If parsing fails, parsedDate keeps
        // its initial value (now), so the timer starts from about zero.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsedDate = new Date();
        try {
            parsedDate = sdf.parse(startTimeUtc);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Elapsed milliseconds since the start. A job started 90 minutes ago gives 5,400,000 ms,
        // logged as 90 minutes.
        long timePass = System.currentTimeMillis() - parsedDate.getTime();
        Log.d(TAG, "onCreate: time pass = " + TimeUnit.MILLISECONDS.toMinutes(timePass));

        boolean isHourlyRate;

        if (mJob.isCustomJob()){
            isHourlyRate = false;
        } else {
            isHourlyRate = mJob.getSkill().isHourlyRate();
        }

        mBinding.jobInfoMap.timerTextView.setMoneyCounter(mBinding.jobInfoMap.moneyTextView,
                mJob.getPrice(),
                isHourlyRate);
        // Takes the start time in epoch milliseconds, so the timer resumes at the time already
        // elapsed.
        mBinding.jobInfoMap.timerTextView.startedFrom(parsedDate.getTime());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map_progress_earner, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_cancel);
        // Colors the whole title of each item: cancel in red, call and text in the app's primary
        // color.
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        item.setTitle(s);

        final int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        item = menu.findItem(R.id.action_call);
        s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(colorPrimary), 0, s.length(), 0);
        item.setTitle(s);

        item = menu.findItem(R.id.action_text);
        s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(colorPrimary), 0, s.length(), 0);
        item.setTitle(s);


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_text:
                // The customer's phone comes from the job, so call and text do nothing until it
                // has been fetched.
                if (mJob == null) break;
                // The "sms:" URI opens a messaging app addressed to the customer's phone number;
                // ACTION_DIAL below only fills in the dialer and does not place the call.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:" + mJob.getCustomer().getPhoneNumber()));
                startActivity(sendIntent);
                break;
            case R.id.action_call:
                if (mJob == null) break;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mJob.getCustomer().getPhoneNumber()));
                startActivity(intent);
                break;

            case R.id.action_cancel:
                // Cancel uses the same user category as the job lookup; the screen closes only
                // once the backend confirms. The job id comes from the intent, so a cancel works
                // before the job has been fetched.
                mBackendServiceApi.cancelJob(mCurrentUser.getTextUserCategory(), Auth.getToken(this),
                        new JobIdPOJO(getIntent().getIntExtra("extra_job_id", INVALID_EXTRA))).enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.d(TAG, "onSuccess: job cancel successfully");
                        // The screen closes only on a confirmed cancel; a failure keeps it open
                        // with the error shown.
                        finish();
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.toolbarLayout);
                    }
                });
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * mMapAdapter stays null until onMapReady, so pause and resume may run without one. Location
     * updates resume only once the job has been fetched, since the job callback gives the adapter
     * its user and starts them first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapAdapter != null){
            mMapAdapter.stopLocationUpdate();
        } else {
            Log.d(TAG, "onPause: mMapAdapter is null");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both must be set: the adapter from onMapReady, and the job, whose callback gave the
        // adapter its user and first started the updates.
        if (mMapAdapter != null && mJob != null){
            mMapAdapter.resumeLocationUpdate();
        } else {
            Log.d(TAG, "onResume: mMapAdapter or mJob is null");
        }
    }
}
