/*
 * Lets a user rate a finished job and optionally add a tip, then submits the review with a swipe.
 * onCreate reads the job id from the launching intent and wires one click listener to each tip
 * text and each smile icon, pairing them by child index. It also starts an asynchronous load of
 * the job into mJob and the layout binding. Taps update shared fields: setTipSize keeps
 * mTipSizeAmount and lastSelected, while setRateSize keeps mLastRate and lastImageViewRate and
 * drives the icon animations. A completed swipe calls sendReview, which needs a mark and a loaded
 * job before it posts; success moves to the job-complete screen, and most failures offer card
 * payment.
 */
package shop.development.app.mobilehero.moduls;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.CreateReviewLayoutBinding;
import shop.development.app.mobilehero.moduls.checkout.activity.CreditCardActivity;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.CreateReviewSpender;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJob;
import shop.development.app.mobilehero.moduls.mesageactivity.JobCompleteActivity;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.SwipeButton;

public class CreateReviewActivity extends AppCompatActivity {
    /**
     * Default for the job id extra; getting this value back is treated as a missing id, so
     * onCreate throws instead of loading a job.
     */
    private static final int INVALID_EXTRA = -121;
    public static final String TAG = CreateReviewActivity.class.getSimpleName();
    /**
     * Fixed text that sendReview puts in every review it builds as the message.
     */
    private String MESSAGE_MOCK = "Coming soon";
    private static final float ALPHA_CHECKED_ICON = 1.0f;
    /**
     * Smile icons rest at 0.4 alpha and rise to the checked 1.0 when picked.
     */
    private static final float ALPHA_UNCHECKED_ICON = 0.4f;
    /**
     * Extra scale added to a picked icon, so it grows from 1.0 to 1.3 on both axes.
     */
    private static final float MAGNIFICATION_ICONS = 0.3f;
    /**
     * Length of each icon animation and of each swipe button fade; the button's return delay is
     * also a multiple of it.
     */
    private static final long ANIMATION_DURATION = 500;

    CreateReviewLayoutBinding mBinding;
    LinearLayout smileSection, tipSection;
    BackendServiceApi mBackendServiceApi;
    User mCurrentUser;
    Job mJob;
    /**
     * Index of the enlarged tip text, or -1 when no tip is chosen; a second tap on the same index
     * uses it to clear the tip.
     */
    int lastSelected = -1;
    /**
     * Tip amount for the review; 0 means no tip, and sendReview then leaves tips unset.
     */
    int mTipSizeAmount;

    /**
     * Chosen mark, 1-based (icon index + 1), or -1 until the first pick; sendReview refuses to
     * send while it is -1.
     */
    int mLastRate = -1;
    /**
     * Icon of the current mark, kept so the next pick can animate it back down; null before the
     * first pick.
     */
    ImageView lastImageViewRate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.create_review_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        // The stored user supplies the category text used in both backend requests.
        mCurrentUser = LocalPersistence.loadCurrentUser(this);
        // Tip controls are made visible only for users who are not earners.
        if (!mCurrentUser.isEarner()){
            mBinding.tipSection.setVisibility(View.VISIBLE);
            mBinding.tipLabel.setVisibility(View.VISIBLE);
        }

        final int jobId = getIntent().getIntExtra("extra_job_id", INVALID_EXTRA);
        if (jobId == INVALID_EXTRA) {
            throw new IllegalStateException("Job id cannot be null");
        }

        mBackendServiceApi = Utils.getBackendServiceApi();
        smileSection = (LinearLayout) findViewById(R.id.smile_section);
        tipSection = (LinearLayout) findViewById(R.id.tip_section);

        // The loop counts tip texts but also indexes the smile section, so the smile section needs
        // at least as many children; each tip/icon pair shares one index, which both setters
        // receive.
        for (int i = 0; i < tipSection.getChildCount(); i++) {
            final TextView tipText = (TextView) tipSection.getChildAt(i);
            final LinearLayout layout = (LinearLayout) smileSection.getChildAt(i);

            // Every icon starts dimmed so that the first pick can fade it up.
            layout.getChildAt(0).setAlpha(ALPHA_UNCHECKED_ICON);
            // The anonymous listeners cannot capture the changing loop variable, so each pass
            // keeps a final copy.
            final int finalI = i;

            View.OnClickListener tipsClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTipSize(finalI);
                }
            };

            View.OnClickListener rateClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRateSize(finalI);
                }
            };


            tipText.setOnClickListener(tipsClickListener);
            layout.setOnClickListener(rateClickListener);
        }

        // The load is asynchronous: until onSuccess runs, mJob stays null and sendReview will not
        // submit; on failure only a snackbar is shown and mJob stays null.
        mBackendServiceApi
                .getJobById(mCurrentUser.getTextUserCategory(), Auth.getToken(this), jobId)
                .enqueue(new MHCallback<ResponseJob>() {
                    @Override
                    public void onSuccess(ResponseJob response) {
                        mJob = response.getJob();
                        // Handing the job to the binding fills the layout fields bound to it.
                        mBinding.setJob(mJob);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mBinding.smileSection);
                    }
                });

        // A completed swipe is the only path that submits the review.
        mBinding.swipeButton.setListener(new SwipeButton.OnSwipeCompleteListener() {
            @Override
            public void onSwipe() {
                sendReview();
            }
        });

    }

    /**
     * Sends the review built from the selected mark and tip, using the job id of mJob. Nothing is
     * sent until a mark is picked and mJob has loaded.
     */
    private void sendReview() {
        if (mLastRate == -1){
            Utils.showSnackBarLong("You should select mark", mBinding.smileSection);
            mBinding.swipeButton.reset();
        } else if (mJob == null) {
            // The job has not loaded (or its request failed), so there is nothing to review yet.
            Utils.showSnackBarLong("The job is not loaded yet", mBinding.smileSection);
            mBinding.swipeButton.reset();
        } else {
            CreateReviewSpender pojo = new CreateReviewSpender(
                    mJob.getId(),
                    MESSAGE_MOCK,
                    mLastRate
            );
            // A tip of 0 is left out of the request; that covers both no tip picked and the picked
            // tip tapped again.
            if (mTipSizeAmount != 0)
                pojo.setTips(mTipSizeAmount);

            // The JSON form is built only for the debug log; createReview is given the object
            // itself.
            final Gson gson = new Gson();
            String json = gson.toJson(pojo);
            Log.d(TAG, ": json is - " + json);

            mBackendServiceApi
                    .createReview(mCurrentUser.getTextUserCategory(), Auth.getToken(this), pojo)
                    .enqueue(new MHCallback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            String log = gson.toJson(response);
                            Log.d(TAG, "createReview: " + log);

                            Intent intent = new Intent(CreateReviewActivity.this, JobCompleteActivity.class);
                            startActivity(intent);
                            // finishAffinity closes this activity and those below it in the task,
                            // so going back from the completion screen does not return here.
                            finishAffinity();
                        }

                        @Override
                        public void onFail(ResponseErrorPOJO pojo) {
                            final String error = pojo.getFirstError();

                            // These two messages appear as plain snackbars. Any other error gets a
                            // Select card action that opens the card screen to pay for this job,
                            // passing its amount due and its id.
                            if (error.equals("Problem with internet connection") || error.equals("Problem with server. Try later")) {
                                Utils.showSnackBarLong(pojo.getFirstError(), mBinding.smileSection);
                            } else {
                                Utils.showSnackBarWithButton(error, "Select card", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final Intent payIntent = new Intent(CreateReviewActivity.this, CreditCardActivity.class);
                                        payIntent.setAction("action_pay_for_job");
                                        // mJob is set here, because sendReview only posts after
                                        // the job has loaded.
                                        payIntent.putExtra("money_to_pay", mJob.getAmountNeedToPay());
                                        payIntent.putExtra("extra_job_id", mJob.getId());
                                        startActivity(payIntent);
                                    }
                                }, mBinding.smileSection);
                            }

                            // After a failure the swipe button is hidden for a while and reset, so
                            // the user can swipe again once it returns.
                            disappearanceSwipeButton();
                            mBinding.swipeButton.reset();
                        }
                    });
        }
    }

    /**
     * Maps a tip position to 10 plus 5 per step: position 0 gives 10 and position 2 gives 20.
     * Tapping the enlarged tip again sets the amount back to 0 and shrinks it. Otherwise the
     * tapped text is enlarged and every other text is shrunk.
     */
    void setTipSize(int position) {
        mTipSizeAmount = (position * 5) + 10;

        for (int i = 0; i < tipSection.getChildCount(); i++) {
            final TextView tipText = (TextView) tipSection.getChildAt(i);
            if (position == i) {
                if (lastSelected == position) {
                    mTipSizeAmount = 0;
                    tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tip_size_s));
                    lastSelected = -1;
                } else {
                    tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tip_size_l));
                    lastSelected = position;
                }
            } else {
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tip_size_s));
            }
        }
    }

    /**
     * Stores the mark as position + 1, so the first icon is mark 1, then animates the picked icon
     * up and the previous one down. Tapping the current mark returns early, so a mark can be
     * changed but never cleared.
     */
    public void setRateSize(int position) {
        //Click on checked mark
        if ((mLastRate - 1) == position) return;

        mLastRate = position + 1;

        // Only the child at position is touched; the previous icon is reached through
        // lastImageViewRate instead of by index.
        for (int i = 0; i < smileSection.getChildCount(); i++) {
            if (position == i) {
                final LinearLayout layout = (LinearLayout) smileSection.getChildAt(i);
                final ImageView imageView = (ImageView) layout.getChildAt(0);

                setCheckedAnimation(imageView);
                setUncheckedAnimation(lastImageViewRate);
                lastImageViewRate = imageView;
            }
        }
    }

    /**
     * Reads a float resource through a TypedValue; passing true resolves resource references to
     * their final value.
     */
    float getFloatValue(final int id) {
        TypedValue resourceFloat = new TypedValue();
        getResources().getValue(id, resourceFloat, true);
        return resourceFloat.getFloat();
    }

    /**
     * Set animation for checked icons.
     *
     * @param imageView imageView to set checked animation.
     */
    private void setCheckedAnimation(final ImageView imageView) {
        // Scales from 1.0 to 1.3 on both axes around the icon's centre (0.5 of its own width and
        // height).
        final ScaleAnimation scaleUp = new ScaleAnimation(
                1.0f,
                1.0f + MAGNIFICATION_ICONS,
                1.0f,
                1.0f + MAGNIFICATION_ICONS,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        );
        scaleUp.setFillAfter(true);
        scaleUp.setDuration(ANIMATION_DURATION);

        final AlphaAnimation fadeIn = new AlphaAnimation(ALPHA_UNCHECKED_ICON, ALPHA_CHECKED_ICON);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(ANIMATION_DURATION);
        // Passing true makes both animations use the set's bounce interpolator; fill-after keeps
        // the icon enlarged and opaque once the set ends.
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scaleUp);
        animationSet.addAnimation(fadeIn);
        // The view alpha is still the 0.4 set in onCreate. The animated alpha is multiplied by it,
        // so without raising it to full the icon would end at 0.4 and not 1.0.
        imageView.setAlpha(ALPHA_CHECKED_ICON);
        imageView.startAnimation(animationSet);
    }

    /**
     * Set animation for unchecked icons.
     *
     * @param imageView imageView to set unchecked animation.
     */
    private void setUncheckedAnimation(final ImageView imageView) {
        // Null on the first pick, when there is no previous icon to shrink.
        if (imageView != null) {
            final ScaleAnimation scaleDown = new ScaleAnimation(
                    1.0f + MAGNIFICATION_ICONS,
                    1.0f,
                    1.0f + MAGNIFICATION_ICONS,
                    1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            );
            scaleDown.setFillAfter(true);
            scaleDown.setDuration(ANIMATION_DURATION);

            final AlphaAnimation fadeOut = new AlphaAnimation(ALPHA_CHECKED_ICON, ALPHA_UNCHECKED_ICON);
            fadeOut.setFillAfter(true);
            fadeOut.setDuration(ANIMATION_DURATION);
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(new BounceInterpolator());
            animationSet.addAnimation(scaleDown);
            animationSet.addAnimation(fadeOut);
            imageView.startAnimation(animationSet);
        }
    }

    /**
     * Fades the swipe button out and hides it, then 3500 ms later (500 × 7) fades it back in and
     * shows it. The delayed step is posted on the button itself.
     */
    private void disappearanceSwipeButton() {
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(ANIMATION_DURATION);
        alpha.setFillAfter(true); // Tell it to persist after the animation ends
        mBinding.swipeButton.startAnimation(alpha);
        mBinding.swipeButton.setVisibility(View.GONE);

        mBinding.swipeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                alpha.setDuration(ANIMATION_DURATION);
                alpha.setFillAfter(true); // Tell it to persist after the animation ends
                mBinding.swipeButton.startAnimation(alpha);
                mBinding.swipeButton.setVisibility(View.VISIBLE);
            }
        }, ANIMATION_DURATION * 7);
    }
}
