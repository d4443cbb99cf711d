/*
 * Shows an incoming job offer to an earner with a 60-second countdown. onCreate reads the job id
 * from the intent and asks the backend for the job's details, which are bound into the layout when
 * they arrive. It then starts the countdown without waiting for that request. The earner can swipe
 * to accept, tap "no thanks" to decline, or let the time run out. Accepting opens the job map and
 * clears the task; declining or expiry opens the base map; back opens the job board. Each action
 * rereads the job id from the intent instead of using the loaded job.
 */
package shop.development.app.mobilehero.moduls.jobalert;

import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityJobAlertBinding;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.JobIdPOJO;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivity;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.SwipeButton;

public class JobAlertActivity extends AppCompatActivity {

    public static final String TAG = "JobAlertActivity";

    public static final String ACTION_START_FROM_NOTIFICATION = "action_start_from_notification";

    public static final String EXTRA_TIME_OF_RECEIPT = "extra_time_of_receipt";

    /**
     * Default for the job id extra; onCreate throws when it comes back, so an intent without
     * "extra_job_id" fails before any request is sent.
     */
    private static final int INVALID_EXTRA = -121;

    // value in mSec
    private static final int TIMER_UPDATE_PERIOD = 50;

    /**
     * Set only in the getJobById success callback, so it stays null while that request is pending
     * or after it fails.
     */
    private Job mJob;
    private User mCurrUser;

    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds of the offer window already used up, subtracted from both the starting progress
     * and the timer length in init; with its initial 0 the countdown runs the full 60000 ms.
     */
    private int mTimeDifferenceWithNotification = 0;

    private boolean isJobAccepted;
    private boolean isAlreadyRejected;

    private BackendServiceApi mBackendServiceApi;

    ActivityJobAlertBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding =  DataBindingUtil.setContentView(this, R.layout.activity_job_alert);

        mBinding.buttonAccept.setListener(new SwipeButton.OnSwipeCompleteListener() {
            @Override
            public void onSwipe() {
                onAcceptClick();
            }
        });

        mBinding.noThanksBut.setOnClickListener(onClickListener);

        mCurrUser = LocalPersistence.loadCurrentUser(this);

        // The same literal key that startJobProgressActivity writes for the job map, and that
        // onAcceptClick and onNoThanksClick read again.
        int jobId = getIntent().getIntExtra("extra_job_id", INVALID_EXTRA);

        Log.d(TAG, "onCreate: job id = " + jobId);

        User user = LocalPersistence.loadCurrentUser(this);

        if (jobId == INVALID_EXTRA) {
            throw new IllegalArgumentException("no jobId when earners attempts to obtain information about job");
        }

        mBackendServiceApi = Utils.getBackendServiceApi();


        String userCategory = user.getTextUserCategory();

        // Asynchronous: init runs straight after this call, so the countdown starts before the job
        // is bound, and the binding has no job until onSuccess.
        mBackendServiceApi.getJobById(userCategory, Auth.getToken(this), jobId)
                .enqueue(new MHCallback<ResponseJob>() {
                    @Override
                    public void onSuccess(ResponseJob response) {
                        mJob = response.getJob();
                        mBinding.setJob(mJob);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        // A failed load leaves the layout without a job, but the countdown keeps
                        // running and accept or decline still work from the intent's id.
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.categoryImageView);
                    }
                });

        init();
    }

    private void init() {
        // Max and countdown length are both 60000 ms, so the progress value is the time left; with
        // 15000 ms left the bar is a quarter full.
        mBinding.progressBar.setMax(60000);
        mBinding.progressBar.setProgress(60000 - mTimeDifferenceWithNotification);

        // Ticks every 50 ms, about 1200 updates over the full minute.
        mCountDownTimer = new CountDownTimer(60000 - mTimeDifferenceWithNotification, TIMER_UPDATE_PERIOD) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.progressBar.setProgress((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: timer finished");
                // Expiry leaves through the same path as a successful decline, but no cancelJob
                // request is sent here.
                startBaseEarnerActivity();
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Sends the acceptance. On success the job map replaces the whole task. On failure the swipe
     * button is reset so the earner can swipe again. Only the intent's job id is needed, so this
     * works before the job has loaded.
     */
    public void onAcceptClick() {
        Log.d(TAG, "onAcceptJobFragmentClick: ");
        // Final because the anonymous callback captures it for logging and for the job map intent.
        final int jobId = getIntent().getIntExtra("extra_job_id", INVALID_EXTRA);

        mBackendServiceApi.acceptJob(Auth.getToken(this), new JobIdPOJO(jobId))
                .enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.d(TAG, "onAcceptClick: jobid " + jobId);
                        startJobProgressActivity(jobId);
                    }


                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        mBinding.buttonAccept.reset();
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.buttonAccept);
                    }
                });
    }


    public void onNoThanksClick(View v) {
        Log.d(TAG, "onNoThanksClick: ");
        int jobId = getIntent().getIntExtra("extra_job_id", INVALID_EXTRA);

        Log.d(TAG, "onNoThanksClick: jobid " + jobId);

        // Uses the category of the user loaded in onCreate, and the job id from the intent rather
        // than mJob.
        mBackendServiceApi.cancelJob(mCurrUser.getTextUserCategory(), Auth.getToken(this), new JobIdPOJO(jobId))
                .enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The screen is left only on success; on failure the earner stays on the
                        // offer while the countdown continues.
                        startBaseEarnerActivity();
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.categoryImageView);
                    }
                });
    }

    private void startJobProgressActivity(int jobId) {
        Intent startProgressJobActivityIntent = new Intent(this, EarnerJobMapActivity.class);
        startProgressJobActivityIntent.putExtra("extra_job_id", jobId);
        startActivity(startProgressJobActivityIntent);
        finishAffinity();
    }

    private void startBaseEarnerActivity() {
        Intent intent = new Intent(this, EarnerBaseMapActivity.class);
        startActivity(intent);
        // finish removes the offer, so back from the base map does not return to it; onDestroy
        // then stops the timer.
        finish();
    }


    private void cancelJobOfferNotification() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("shop.development.app.mobilehero.KEY_SHARED_PREFERENCES", MODE_PRIVATE);
        // Stores false under the job id as a string in the app's private preferences; mJob must
        // already be loaded or this throws.
        settings.edit().putBoolean(String.valueOf(mJob.getId()), false).apply();
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise open the base map after the offer has been left.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MyJobBoardActivity.class);
        // With CLEAR_TOP, an existing job board instance in the stack has everything above it
        // cleared instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the "no thanks" button is wired to this listener; accepting goes through the
            // swipe listener set in onCreate.
            switch (v.getId()) {
                case R.id.noThanksBut:
                    onNoThanksClick(v);
                    break;
            }
        }
    };

}
