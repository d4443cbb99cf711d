/*
 * Reads the saved registration user, then lets it verify the typed code or ask for a new SMS, both
 * through one click listener that picks the action by view id. A correct code returns a token that
 * replaces the user's token. saveNextStep then records the next step and the user before the
 * button's success animation leads to that step's screen. A resend uses the reference from sign-up
 * and only reports the outcome in a snackbar.
 */
package shop.development.app.mobilehero.moduls.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResendSmsPojo;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify.ResponseSmsVerificationPOJO;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

/**
 * Registration step that checks the SMS code. The user always comes from the saved registration
 * user, because MainActivity resumes this step without extras.
 */
public class SmsCodeVerificationActivity extends AppCompatActivity {

    public static final String TAG = SmsCodeVerificationActivity.class.getSimpleName();

    private User mUser;
    private EditText mSmsCodeEditText;
    private LoadingButton mVerifyButton;

    /**
     * One listener serves both buttons; any id other than the two cases is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.verify_button:
                    verifyCode();
                    break;
                case R.id.resend_sms_button:
                    resendSms();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code_verification);

        mUser = AccompanimentRegistrationHelper.getCurrentRegistrationUser(this);

        mSmsCodeEditText = (EditText) findViewById(R.id.sms_code_editText);
        mVerifyButton = (LoadingButton) findViewById(R.id.verify_button);
        mVerifyButton.setOnClickListener(onClickListener);
        // The resend view is not kept in a field, since only its click is needed.
        findViewById(R.id.resend_sms_button).setOnClickListener(onClickListener);
    }

    /**
     * The received token goes to the registration user, whose later requests (avatar upload,
     * skills) use it, and to Auth.
     */
    private void verifyCode() {
        // The code is sent as typed, with no trimming or length check; the answer decides whether
        // it matches.
        mUser.sendVerifyCode(mSmsCodeEditText.getText().toString(), new RequestCallback<ResponseSmsVerificationPOJO>() {
            @Override
            public void onSuccess(ResponseSmsVerificationPOJO response) {
                mUser.setToken(response.getToken());
                Auth.saveToken(SmsCodeVerificationActivity.this, response.getToken());
                // Saved before the animation starts, so the step is already stored if the screen
                // closes during the 1500 ms wait.
                final Intent intent = saveNextStep();
                mVerifyButton.setSuccess(1500, new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        // finish stops back from returning to code entry once the code is
                        // verified.
                        finish();
                    }
                });
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                Utils.showSnackBarLong(pojo.getFirstError(), mVerifyButton);
                // The field keeps the code, so it can be corrected and sent again.
                mVerifyButton.setFailed(2000);
            }
        });
    }

    /**
     * Earners go on to the background check, everyone else to the avatar. The step and the user are
     * saved at once, so registration resumes there; the returned intent opens that step.
     */
    private Intent saveNextStep() {
        Intent intent;
        // For an earner the saved step becomes "step_background_check" and the intent opens
        // BackgroundCheckActivity. Otherwise it is "step_selfie_" with SelfieActivity, the same
        // step BackgroundCheckActivity later saves for earners.
        if (mUser.isEarner()) {
            AccompanimentRegistrationHelper.setCurrentRegistrationStep(this, "step_background_check");
            intent = new Intent(this, BackgroundCheckActivity.class);
        } else {
            AccompanimentRegistrationHelper.setCurrentRegistrationStep(this, "step_selfie_");
            intent = new Intent(this, SelfieActivity.class);
        }
        // Runs after verifyCode has set the new token, so resuming at the next step loads a user
        // that already holds it.
        AccompanimentRegistrationHelper.saveCurrentRegistrationUser(this, mUser);
        return intent;
    }

    private void resendSms() {
        // Sends the reference from the sign-up answer, read through the saved user; the verify
        // button stays usable while this runs.
        Utils.getBackendServiceApi().smsResend(new ResendSmsPojo(mUser.getRefIdToResendSms()))
                .enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // A success only shows a message and leaves the code field as it is.
                        Utils.showSnackBarLong(getString(R.string.sms_code_sent_again), mVerifyButton);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mVerifyButton);
                    }
                });
    }

}
