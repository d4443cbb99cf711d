/*
 * Collects what is needed to hire an earner and posts the job to the backend. onCreate reads the
 * current user from local storage and the Earner from the launching intent, binds both to the
 * layout, and starts getDefaultCard, whose callback enables hiring by setting isCreditCardTaken.
 * The location and card rows open PickUpAddressActivity and CreditCardActivity for a result, and
 * onActivityResult writes the returned user or card digits back into the shared fields and
 * binding. The hire button calls createJob, which builds a custom-job or standard-job request from
 * the user's current address and, on success, replaces the task with SpenderJobMapActivity.
 */
package shop.development.app.mobilehero.moduls.checkout.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;

import retrofit.Call;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityCheckoutBinding;
import shop.development.app.mobilehero.moduls.checkout.CreditCard;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestCreateJobPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestCustomJobPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseAddCardPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseCreateJob;
import shop.development.app.mobilehero.moduls.customjob.CustomJobModel;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.map.PickUpAddressActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.Utils;

public class CheckoutActivity extends AppCompatActivity {

    public static final String TAG = CheckoutActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult uses to tell which launched screen is answering; the two
     * values must differ.
     */
    private static final int LOCATION_CALLBACK = 1;
    private static final int CREDIT_CARD_CALLBACK = 2;

    /**
     * Replaced by the user returned from the location picker, so the address and coordinates sent
     * by createJob are whatever was picked last.
     */
    private User mCurrUser;
    private Earner mEarner;

    private ActivityCheckoutBinding mBinding;
    /**
     * Gate for createJob: set true only when a default card arrives from the server or the card
     * screen returns RESULT_OK; nothing in this class sets it back to false.
     */
    private boolean isCreditCardTaken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_checkout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mCurrUser = LocalPersistence.loadCurrentUser(this);
        // Precondition: the launching intent carries extras with an Earner under earner_model; a
        // missing user or earner ends onCreate with IllegalStateException before any view is
        // bound.
        mEarner = (Earner) getIntent().getExtras().get("earner_model");
        if (mCurrUser == null) {
            throw new IllegalStateException("User is null");
        }
        if (mEarner == null) {
            throw new IllegalStateException("Earner is null");
        }

        mBinding.setEarner(mEarner);

        mBinding.setCurrentUser(mCurrUser);
        mBinding.locationPickLayout.setOnClickListener(clickListener);
        mBinding.creditCardPickLayout.setOnClickListener(clickListener);
        mBinding.hireButton.setOnClickListener(clickListener);

        // For a custom job the details field starts with the job's own description, which the user
        // may still edit before hiring.
        if (mEarner.isCustomJob()) {
            mBinding.orderDetailsEditText.setText(mEarner.getCustomJobModel().getJobDetails());
        }
        Utils.hideKeyboardOnEnterPressInEditText(this, mBinding.orderDetailsEditText);

        // Runs asynchronously; until its callback sets isCreditCardTaken, a tap on hire only shows
        // the select-card snackbar.
        getDefaultCard();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((v.getId())) {
                case R.id.locationPickLayout:
                    // start activity with map and get location
                    Intent intent = new Intent(CheckoutActivity.this, PickUpAddressActivity.class);
                    intent.setAction("action_pick_location");
                    // The picker gets the current user and, on RESULT_OK, hands back an updated
                    // user under the same user_data key.
                    intent.putExtra("user_data", mCurrUser);
                    startActivityForResult(intent, LOCATION_CALLBACK);
                    break;

                case R.id.creditCardPickLayout:
                    // start activity with credit card pick activity
                    Intent creditCardIntent = new Intent(CheckoutActivity.this, CreditCardActivity.class);
                    startActivityForResult(creditCardIntent, CREDIT_CARD_CALLBACK);
                    break;

                case R.id.hire_button:
                    createJob();
                    break;
            }
        }
    };

    private void createJob() {
        // Without a card the request is never sent; the user gets a snackbar and the button is put
        // in its failed state.
        if (!isCreditCardTaken) {
            Utils.showSnackBarLong(getResources().getString(R.string.select_credit_card), mBinding.hireButton);
            mBinding.hireButton.setFailed(3000);
            return;
        }


        // Two request shapes: a custom job uses the fixed CUSTOM_JOB_ID category plus the custom
        // name and price, while otherwise the earner's category and the sub-category from the
        // intent are sent.
        if (mEarner.isCustomJob()) {
            Log.d(TAG, "createJob: create custom job: earner id " + mEarner.getId());

            final CustomJobModel customJobModel = mEarner.getCustomJobModel();
            // The order details text is passed into two fields of the custom request.
            String note = mBinding.orderDetailsEditText.getText().toString();
            RequestCustomJobPOJO jobPOJO = new RequestCustomJobPOJO(
                    mEarner.getId(),
                    SpenderPickMainCategoryActivity.CUSTOM_JOB_ID,
                    note,
                    mCurrUser.getAddress(),
                    mCurrUser.getLatitude(),
                    mCurrUser.getLongitude(),
                    note,
                    customJobModel.getJobName(),
                    customJobModel.getJobPrise()
            );
            Gson gson = new Gson();
            // The JSON string is built only for the debug log; the call below is given jobPOJO
            // itself.
            String json = gson.toJson(jobPOJO);
            Log.d(TAG, "createJob: json is - " + json);

            BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
            // The auth token goes with the request; enqueue returns at once and the callback below
            // runs when the server answers.
            Call<ResponseCreateJob> call = backendServiceApi.createCustomJob(Auth.getToken(this), jobPOJO);
            call.enqueue(new MHCallback<ResponseCreateJob>() {
                @Override
                public void onSuccess(ResponseCreateJob response) {
                    mBinding.hireButton.setSuccess(1500);
                    Log.d(TAG, "onSuccess: job created successfuly. Job id = " + response.getJobId());

                    Intent intent = new Intent(CheckoutActivity.this, SpenderJobMapActivity.class);
                    intent.putExtra("extra_job_id", response.getJobId());
                    startActivity(intent);
                    // finishAffinity closes this activity and those below it in the task, so Back
                    // from the job map does not return to checkout or the screens before it.
                    finishAffinity();
                }

                @Override
                public void onFail(ResponseErrorPOJO pojo) {
                    Utils.showSnackBarLong(pojo.getFirstError(), mBinding.hireButton);
                    mBinding.hireButton.setFailed(3000);
                }
            });
        } else {
            Log.d(TAG, "createJob: eaarner id " + mEarner.getId());
            // When the intent has no sub_category_id, -90 is sent as the sub-category id.
            int subCategoryId = getIntent().getIntExtra("sub_category_id", -90);
            Log.d(TAG, "createJob: sub id = " + subCategoryId);

            RequestCreateJobPOJO jobPOJO = new RequestCreateJobPOJO(
                    mEarner.getId(),
                    mEarner.getCategoryId(),
                    subCategoryId,
                    mCurrUser.getAddress(),
                    mCurrUser.getLatitude(),
                    mCurrUser.getLongitude(),
                    mBinding.orderDetailsEditText.getText().toString());
            Gson gson = new Gson();
            String json = gson.toJson(jobPOJO);
            Log.d(TAG, "createJob: json is - " + json);

            BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
            Call<ResponseCreateJob> call = backendServiceApi.createJob(Auth.getToken(this), jobPOJO);
            call.enqueue(new MHCallback<ResponseCreateJob>() {
                @Override
                public void onSuccess(ResponseCreateJob response) {
                    mBinding.hireButton.setSuccess(1500);
                    Log.d(TAG, "onSuccess: job created successfuly. Job id = " + response.getJobId());

                    Intent intent = new Intent(CheckoutActivity.this, SpenderJobMapActivity.class);
                    intent.putExtra("extra_job_id", response.getJobId());
                    startActivity(intent);
                    finishAffinity();
                }

                @Override
                public void onFail(ResponseErrorPOJO pojo) {
                    Utils.showSnackBarLong(pojo.getFirstError(), mBinding.hireButton);
                    mBinding.hireButton.setFailed(3000);
                }
            });
        }
    }

    /**
     * Asks the server for the user's default card so checkout can show it and allow hiring without
     * opening the card list.
     */
    private void getDefaultCard() {
        BackendServiceApi api = Utils.getBackendServiceApi();
        api.getDefaultCard(Auth.getToken(this)).enqueue(new MHCallback<ResponseAddCardPOJO>() {
            @Override
            public void onSuccess(ResponseAddCardPOJO response) {
                CreditCard card = response.getCard();
                if (card != null) {
                    // Shows a masked number; for example last four digits 1234 give XXXX - 1234.
                    String last4 = "XXXX - " + card.getLast4();
                    mBinding.cardTextView.setText(last4);
                    isCreditCardTaken = true;
                } else {
                    mBinding.cardTextView.setText(R.string.no_credit_card_selected);
                }
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                // Hiring stays blocked until a card is picked in the card screen.
                mBinding.cardTextView.setText(R.string.no_credit_card_selected);
                Utils.showSnackBarLong(pojo.getFirstError(), mBinding.hireButton);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, for example after Back, leave the current user and card
        // unchanged.
        switch (requestCode) {
            case LOCATION_CALLBACK:
                if (resultCode == RESULT_OK) {
                    // location selected and received in upd user model
                    User updUser = (User) data.getExtras().get("user_data");
                    mCurrUser = updUser;
                    mBinding.setCurrentUser(updUser);
                } else {
                    Log.e(TAG, "onActivityResult: no upd user with location received");
                }
                break;
            case CREDIT_CARD_CALLBACK:
                if (resultCode == RESULT_OK) {
                    // The extra is the value CreditCardActivity put under EXTRA_LAST4 after the
                    // server made that card the default.
                    String last4 = "XXXX - " + data.getExtras().get("last_4");
                    mBinding.cardTextView.setText(last4);
                    isCreditCardTaken = true;
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the system Back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
