/*
 * Drives the logged-out screen: onCreate binds the two input fields and wires all four buttons to
 * one shared listener, which dispatches by view id. Login is two chained asynchronous calls, token
 * then profile, and only after both succeed is the user saved and sent to the screen for its role.
 * Either failure shows the server's first error and marks the login button failed. Sign-up and
 * password reset do not depend on login and share only the email field with it.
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
import shop.development.app.mobilehero.moduls.http.pojo.ResetPasswordPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.login.ResponseTokenPOJO;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

/**
 * Screen for a user who is not logged in: log in with email and password, start the sign-up as an
 * earner or as a spender, or ask for a password reset link.
 */
public class WelcomeActivity extends AppCompatActivity {

    public static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Read only when a button is tapped; login and reset send the text as typed, so an empty field
     * still reaches the server and its reply decides the message shown.
     */
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private LoadingButton mLoginButton;

    /**
     * One listener serves every button wired in onCreate; the switch picks the action by the
     * tapped view's id, and an id not listed does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.login_button:
                    login();
                    break;
                case R.id.sign_up_earner_button:
                    startSignUpActivity("earner");
                    break;
                case R.id.sign_up_spender_button:
                    startSignUpActivity("spender");
                    break;
                case R.id.forgot_password_button:
                    resetPassword();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mEmailEditText = (EditText) findViewById(R.id.email_editText);
        mPasswordEditText = (EditText) findViewById(R.id.password_editText);

        // Kept as a field because the callbacks use it both as the snackbar anchor and to show the
        // success or failed state.
        mLoginButton = (LoadingButton) findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(onClickListener);
        findViewById(R.id.sign_up_earner_button).setOnClickListener(onClickListener);
        findViewById(R.id.sign_up_spender_button).setOnClickListener(onClickListener);
        findViewById(R.id.forgot_password_button).setOnClickListener(onClickListener);
    }

    /**
     * The token goes to Auth first, because updateUserProfile reads it from there and copies it
     * into the fresh user. That user is saved, then routed as MainActivity routes a stored user.
     */
    private void login() {
        User.loginMe(mEmailEditText.getText().toString(), mPasswordEditText.getText().toString(),
                new RequestCallback<ResponseTokenPOJO>() {
                    @Override
                    public void onSuccess(ResponseTokenPOJO response) {
                        Auth.saveToken(WelcomeActivity.this, response.getToken());

                        // Nested inside the login success, so the profile request is made only
                        // once a token exists; its failure branch reports the same way as a failed
                        // login.
                        User.updateUserProfile(WelcomeActivity.this, new RequestCallback<User>() {
                            @Override
                            public void onSuccess(final User user) {
                                LocalPersistence.saveUser(WelcomeActivity.this, user);
                                // The next screen starts from the Runnable handed to the button,
                                // not directly, so navigation waits for the button to run it.
                                mLoginButton.setSuccess(1500, new Runnable() {
                                    @Override
                                    public void run() {
                                        startDefaultActivity(user);
                                    }
                                });
                            }

                            @Override
                            public void onFail(ResponseErrorPOJO pojo) {
                                // getFirstError supplies the text; the button is the snackbar
                                // anchor and is then switched to its failed state.
                                Utils.showSnackBarLong(pojo.getFirstError(), mLoginButton);
                                mLoginButton.setFailed(2000);
                            }
                        });
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mLoginButton);
                        mLoginButton.setFailed(2000);
                    }
                });
    }

    private void startDefaultActivity(User user) {
        Intent intent;
        // isEarner alone picks the destination: any user who is not an earner goes to the spender
        // category screen.
        if (user.isEarner()) {
            intent = new Intent(this, EarnerBaseMapActivity.class);
        } else {
            intent = new Intent(this, SpenderPickMainCategoryActivity.class);
        }
        // The destination reads the logged-in user from the "user_data" extra, so that key must
        // match what the next screens look up.
        intent.putExtra("user_data", user);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the destination does not
        // return to the login form.
        finish();
    }

    /**
     * SignUpActivity calls equals on this extra, so it is always put. Only "earner" registers an
     * earner.
     */
    private void startSignUpActivity(String userCategoryChoice) {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra("user_category_choice", userCategoryChoice);
        // No finish here, so Back from sign-up returns to this screen.
        startActivity(intent);
    }

    /**
     * Asks the backend to send a reset link to the email typed in the email field.
     */
    private void resetPassword() {
        // Captured once and final so the success message names the address that was sent, even if
        // the field changes while the request runs.
        final String email = mEmailEditText.getText().toString();
        Utils.getBackendServiceApi().resetPassword(new ResetPasswordPOJO(email))
                .enqueue(new MHCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The string resource takes the email as its format argument.
                        Utils.showSnackBarLong(getString(R.string.welcome_reset_link_sent, email), mLoginButton);
                    }

                    @Override
                    public void onFail(ResponseErrorPOJO pojo) {
                        Utils.showSnackBarLong(pojo.getFirstError(), mLoginButton);
                    }
                });
    }

}
