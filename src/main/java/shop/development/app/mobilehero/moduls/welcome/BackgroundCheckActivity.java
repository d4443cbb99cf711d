/*
 * Binds the saved registration user for display and waits for the Next button. On a tap, the
 * address and identity fields typed into the form are copied into a request and handed to the user
 * object. On success, the returned token replaces the old one in memory and in Auth, the
 * registration step and user are saved, and the avatar screen opens after the button's success
 * animation. On failure, the first error is shown and the button shows its failed state, so the
 * form can be sent again.
 */
package shop.development.app.mobilehero.moduls.welcome;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityBackgroundCheckBinding;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.RequestBackgroundCheckPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.login.ResponseTokenPOJO;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

/**
 * Earner registration step: sends the background check form, then moves on to the avatar. The
 * shown first and last name come from the registration user; sendBackgroundCheck sends the user's
 * own identity fields, not the edited ones.
 */
public class BackgroundCheckActivity extends AppCompatActivity {

    public static final String TAG = BackgroundCheckActivity.class.getSimpleName();

    private ActivityBackgroundCheckBinding mBinding;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_background_check);

        setSupportActionBar(mBinding.toolbarLayout);

        // Loaded from storage on each start, so it carries what the earlier steps saved.
        mUser = AccompanimentRegistrationHelper.getCurrentRegistrationUser(this);
        mBinding.setUser(mUser);

        mBinding.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackgroundCheck();
            }
        });
    }

    private void sendBackgroundCheck() {
        RequestBackgroundCheckPOJO pojo = new RequestBackgroundCheckPOJO();
        // Each field is sent as typed, including empty strings; nothing is checked before the
        // request.
        pojo.setMiddleName(mBinding.middleNameEditText.getText().toString());
        pojo.setDateOfBirth(mBinding.dateOfBirthEditText.getText().toString());
        pojo.setSsn(mBinding.socialNumberEditText.getText().toString());
        pojo.setCity(mBinding.cityEditText.getText().toString());
        pojo.setRegion(mBinding.regionEditText.getText().toString());
        pojo.setStreet(mBinding.streetEditText.getText().toString());
        pojo.setZipcode(mBinding.zipcodeEditText.getText().toString());
        pojo.setCountry(mBinding.countryEditText.getText().toString());

        mUser.sendBackgroundCheck(pojo, new RequestCallback<ResponseTokenPOJO>() {
            @Override
            public void onSuccess(ResponseTokenPOJO response) {
                // The answer carries a new token, and it replaces the user's old one before the
                // user is saved below, so the saved user and Auth hold the same value.
                mUser.setToken(response.getToken());
                Auth.saveToken(BackgroundCheckActivity.this, response.getToken());
                // The step and the user are saved at once, so registration resumes at the avatar.
                AccompanimentRegistrationHelper.setCurrentRegistrationStep(BackgroundCheckActivity.this, "step_selfie_");
                AccompanimentRegistrationHelper.saveCurrentRegistrationUser(BackgroundCheckActivity.this, mUser);
                // The next screen opens only after the 1500 ms success state, and finish removes
                // this step so back cannot return to the form.
                mBinding.buttonNext.setSuccess(1500, new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(BackgroundCheckActivity.this, SelfieActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                Utils.showSnackBarLong(pojo.getFirstError(), mBinding.buttonNext);
                // The form keeps its text through the 2000 ms failed state, so another tap sends
                // it again.
                mBinding.buttonNext.setFailed(2000);
            }
        });
    }

}
