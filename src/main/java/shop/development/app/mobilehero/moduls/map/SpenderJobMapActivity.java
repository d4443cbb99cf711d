/*
 * Shows one of the spender's jobs on a map, with live status updates about the hero. onCreate
 * requests the map, reads the job id from the intent, registers a receiver for job-status
 * broadcasts and fetches the job from the backend. The fetched job fills the binding, sets the
 * title and restores the accepted or started state. Once the map is ready, it places avatar
 * markers for the current user and the job's customer. The job, the map adapter and the current
 * user are fields shared by these callbacks, and mJob stays null until the fetch succeeds; the
 * receiver lives from onCreate to onDestroy, mirrored by isReceiverRegistered.
 */
package shop.development.app.mobilehero.moduls.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivitySpenderJobMapBinding;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.JobIdPOJO;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJob;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.Utils;

public class SpenderJobMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Values of EXTRA_JOB_STATUS that the receiver reacts to; any other status leaves the screen
     * unchanged.
     */
    public static final String JOB_STATUS_ACCEPTED = "job_status_accepted";
    public static final String JOB_STATUS_STARTED = "job_status_started";
    /**
     * Action the receiver listens for; a broadcast with this action and an EXTRA_JOB_STATUS
     * updates the hero status text.
     */
    public static final String BROADCAST_ACTION = "shop.development.app.mobilehero_change_job_status";
    public static final String EXTRA_JOB_STATUS = "job_status";
    /**
     * Default for a missing job id extra; onCreate throws when it sees it, and cancelJob reads the
     * extra with the same default.
     */
    private static final int INVALID_EXTRA = -121;
    public static final String TAG = SpenderJobMapActivity.class.getSimpleName();
    /**
     * Static so other classes can read the id of the job this screen shows; it is set only after
     * the job fetch succeeds.
     */
    public static int sCurrJobId;
    /**
     * Set true on register and false on unregister, readable without a reference to the activity.
     */
    public static boolean isReceiverRegistered;

    ActivitySpenderJobMapBinding mBinding;
    BroadcastReceiver br;
    BackendServiceApi mBackendServiceApi;
    User mCurrUser;
    Job mJob;
    /**
     * Created in onMapReady; the avatar-marker callback after the job fetch relies on it existing.
     */
    private MapAdapter mMapAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_spender_job_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // This first request creates mMapAdapter; a second request after the job fetch adds the
        // markers.
        mapFragment.getMapAsync(this);

        int jobId = getIntent().getIntExtra("extra_job_id", INVALID_EXTRA);
        Log.d(TAG, "onCreate: job_id is " + jobId);
        // Without extra_job_id the activity throws, so the screen never starts without a job to
        // fetch.
        if (jobId == INVALID_EXTRA) {
            throw new IllegalStateException("Job id cannot be null");
        }
        mBinding.jobInfoMap.cancelJob.setOnClickListener(onClickListener);
        mBinding.jobInfoMap.contactHero.setOnClickListener(onClickListener);

        mCurrUser = LocalPersistence.loadCurrentUser(this);

        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String status = intent.getStringExtra(EXTRA_JOB_STATUS);
                Log.d(TAG, "onReceive: job status " + status);

                switch (status) {
                    case JOB_STATUS_ACCEPTED:
                        mBinding.earnerStatus.setText(R.string.hero_accept_th_job);
                        break;

                    case JOB_STATUS_STARTED:
                        Log.d(TAG, "onReceive: JOB_STATUS_STARTED");
                        mBinding.earnerStatus.setText(R.string.hero_started_job);
                        // Without the job there is no price yet; once it arrives, onSuccess starts
                        // the timer from the job's start time.
                        if (mJob == null) break;
                        // Custom jobs are always counted as fixed price; other jobs take the rate
                        // type from their skill.
                        boolean isHourlyRate;
                        if (mJob.isCustomJob()) {
                            isHourlyRate = false;
                        } else {
                            isHourlyRate = mJob.getSkill().isHourlyRate();
                        }
                        mBinding.jobInfoMap.timerTextView.setMoneyCounter(mBinding.jobInfoMap.jobPrise, mJob.getPrice(), isHourlyRate);
                        // start counts from the moment the broadcast is handled, whereas
                        // jobAlreadyStarted counts from the server's stored start time.
                        mBinding.jobInfoMap.timerTextView.start();
                        break;
                }
            }
        };

        IntentFilter intFilt = new IntentFilter(BROADCAST_ACTION);
        // Registered before the fetch, so status broadcasts sent while the job loads still update
        // the text.
        registerReceiver(br, intFilt);
        isReceiverRegistered = true;

        mBackendServiceApi = Utils.getBackendServiceApi();
        mBackendServiceApi.getJobById("spender", Auth.getToken(this), jobId)
                .enqueue(new MHCallback<ResponseJob>() {
                    @Override
                    public void onSuccess(ResponseJob response) {
                        mJob = response.getJob();
                        sCurrJobId = mJob.getId();
                        if (mJob.isCustomJob()) {
                            getSupportActionBar().setTitle(mJob.getCategory().getName());
                        } else {
                            getSupportActionBar().setTitle(mJob.getSubcategory().getName());
                        }
                        mBinding.setCurrJob(mJob);

                        Log.d(TAG, "onSuccess: in progres" + mJob.getInProgress());
                        // The server reports accepted and in-progress as 1; for an in-progress job
                        // the started text wins because jobAlreadyStarted runs afterwards.
                        if (mJob.getAccepted() == 1) {
                            mBinding.earnerStatus.setText(R.string.hero_accept_th_job);
                        }
                        if (mJob.getInProgress() == 1) {
                            jobAlreadyStarted();
                        }
                        // The map hands out its callbacks in the order they were asked for, so
                        // this one runs after onMapReady has created mMapAdapter.
                        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                                .getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // Only the customer's avatar and coordinates are copied into a
                                // fresh User, which is what the marker call is given.
                                Job.JobUser jobUser = mJob.getCustomer();
                                User userInJob = new User();
                                userInJob.setAvatarUrl(jobUser.getAvatarUrl());
                                userInJob.setLatitude(jobUser.getLatitude());
                                userInJob.setLongitude(jobUser.getLongitude());
                                mMapAdapter.setTwoUsersAvatarMarkers(mCurrUser, userInJob);
                            }
                        });
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.infoLayout);
                    }
                });
    }

    /**
     * Restores the timer when the screen opens on a job that is already running. The stored start
     * time is parsed as UTC in the form yyyy-MM-dd HH:mm:ss, and the timer runs from that instant,
     * so the shown amount includes time already worked. If parsing fails, convertedDate keeps the
     * current time and the timer starts from zero.
     */
    private void jobAlreadyStarted() {
        mBinding.earnerStatus.setText(R.string.hero_started_job);
        String startedAt = mJob.getStartedAt();
        Log.d(TAG, "jobAlreadyStarted: started at - " + startedAt);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone( TimeZone.getTimeZone("UTC") );

        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(startedAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only logged: for a job started 90 minutes earlier this is 5,400,000 ms, and the log
        // shows 90.
        long time = System.currentTimeMillis() - convertedDate.getTime();
        Log.d(TAG, "onCreate: time pass = " + TimeUnit.MILLISECONDS.toMinutes(time));
        boolean isHourlyRate;

        if (mJob.isCustomJob()) {
            isHourlyRate = false;
        } else {
            isHourlyRate = mJob.getSkill().isHourlyRate();
        }

        mBinding.jobInfoMap.timerTextView.setMoneyCounter(mBinding.jobInfoMap.jobPrise, mJob.getPrice(),isHourlyRate);
        mBinding.jobInfoMap.timerTextView.startedFrom(convertedDate.getTime());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MyJobBoardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(br);
        isReceiverRegistered = false;
    }

    /**
     * Shared by the cancel and contact buttons, which it tells apart by the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.contactHero:
                    // The phone number comes from the job's customer, so nothing happens until the
                    // job has been fetched.
                    if (mJob == null) break;
                    DialogContactHero dialogContactHero = new DialogContactHero();
                    dialogContactHero.setPhoneNumber(mJob.getCustomer().getPhoneNumber());
                    dialogContactHero.show(getFragmentManager(), "dialogContactHero");
                    break;

                case R.id.cancelJob:
                    cancelJob();
                    break;
            }

        }
    };

    private void cancelJob() {
        // The user's category text picks the endpoint role; after a cancel the spender returns to
        // picking a category. The job id comes from the intent, so a cancel works before the job
        // has been fetched.
        mBackendServiceApi.cancelJob(mCurrUser.getTextUserCategory(), Auth.getToken(this), new JobIdPOJO(getIntent().getIntExtra("extra_job_id", INVALID_EXTRA)))
                .enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.d(TAG, "onSuccess: job cancel successfully");
                        Intent intent = new Intent(SpenderJobMapActivity.this, SpenderPickMainCategoryActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        // Cancel errors are shown against the toolbar, while fetch errors use the
                        // info layout.
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.toolbarLayout);
                    }
                });
    }

    private void createContactHeroDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Contact Hero")
                .setMessage("In what way do you want to contact your hero ?")
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }})
                .setNegativeButton("Text sms", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }})
                .setIcon(R.drawable.ic_earner_32dp)
                .show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs for the getMapAsync call in onCreate; the markers wait for this adapter.
        mMapAdapter = new MapAdapter(googleMap, this);
    }
}
