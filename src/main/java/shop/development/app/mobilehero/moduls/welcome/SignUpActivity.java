/*
 * Collects a registration form, checks each field locally, sends the result to User.signUpMe, and
 * on success records the registration state and opens SMS code verification. The earner flag comes
 * from the "user_category_choice" extra read in onCreate and is passed to signUpMe. The
 * country-code spinner writes the chosen code into the phone field and installs a TextWatcher that
 * keeps that code as a fixed prefix. prevCode and lastTextWatcher carry state from one spinner
 * selection to the next, and validateData reads prevCode's length to require digits after the
 * code. Three text links open legal pages in a browser through ACTION_VIEW.
 */
package shop.development.app.mobilehero.moduls.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.RequestRegistrationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.Validator;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Constants;
import shop.development.app.mobilehero.utils.PhoneCodeAdapter;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Web pages for the privacy statement, the terms of use and the connected-account agreement,
     * each opened from its own link in onClickListener.
     */
    public static final String URL_PRIVACY_STATEMENT = "http://company.example/privacy.html";
    public static final String URL_TERM_OF_USE = "http://company.example/terms.html";
    public static final String URL_STRIPE_AGREEMENT = "https://stripe.com/us/connect/account-terms";

    public static final String TAG = SignUpActivity.class.getSimpleName();


    private LoadingButton mLoadingButton;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mEmailEditText;
    private EditText mPhoneNumberEditText;
    private EditText mPasswordEditText;
    private EditText mRepeatPasswordEditText;

    /**
     * True only when the intent's "user_category_choice" extra equals "earner"; otherwise it keeps
     * Java's default of false.
     */
    private boolean isEarner;


    private Validator mValidator;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.privacyStatement:

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_PRIVACY_STATEMENT));
                    startActivity(browserIntent);
                    break;
                case R.id.termsOfService:

                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_TERM_OF_USE));
                    startActivity(browserIntent);
                    break;
                case R.id.stripeConnectedAgreement:

                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_STRIPE_AGREEMENT));
                    startActivity(browserIntent);
                    break;

                case R.id.sign_up_button:

                    startRegistration();

                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The launching intent must supply this extra, because equals is called directly on the
        // returned string.
        if(getIntent().getStringExtra("user_category_choice").equals("earner")) {
            isEarner = true;
        }


        mFirstNameEditText = (EditText) findViewById(R.id.first_name_editText);
        mLastNameEditText = (EditText) findViewById(R.id.last_name_editText);
        mEmailEditText = (EditText) findViewById(R.id.email_editText);
        mPhoneNumberEditText = (EditText) findViewById(R.id.phone_number_editText);
        mPasswordEditText = (EditText) findViewById(R.id.password_editText);
        mRepeatPasswordEditText = (EditText) findViewById(R.id.repeat_password_editText);

        mLoadingButton = (LoadingButton) findViewById(R.id.sign_up_button);
        mLoadingButton.setOnClickListener(onClickListener);
        findViewById(R.id.privacyStatement).setOnClickListener(onClickListener);
        findViewById(R.id.termsOfService).setOnClickListener(onClickListener);
        findViewById(R.id.stripeConnectedAgreement).setOnClickListener(onClickListener);

        mValidator = new Validator();


        Spinner phoneCodeSpinner = (Spinner) findViewById(R.id.countryCodeSpinner);

        PhoneCodeAdapter phoneCodeAdapter = new PhoneCodeAdapter(this, R.layout.spinner_phone_code_rows);

        phoneCodeSpinner.setAdapter(phoneCodeAdapter);

        phoneCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setCodeInPhoneEditText(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }



    /**
     * Holds the last code written into the phone field and is used only for its length in
     * validateData; it stays null until a country is selected.
     */
    SpannableString prevCode;
    /**
     * Remembers the installed watcher so the next selection can remove it before adding a new one.
     */
    TextWatcher lastTextWatcher;

    private void setCodeInPhoneEditText(int idCountry){

        // The old watcher must go before setText, or it would see a new code that doesn't start
        // with the old one and reset the field to the old code.
        if (lastTextWatcher != null){
            mPhoneNumberEditText.removeTextChangedListener(lastTextWatcher);
        }

        if (prevCode != null) {
            Selection.removeSelection(prevCode);
        }

        final String countryCode =  Constants.COUNTRY_CODE_PHONE[idCountry];
        // Replaces the whole field, so any digits already typed are dropped each time the country
        // changes.
        mPhoneNumberEditText.setText(countryCode);

        prevCode = new SpannableString(countryCode);
        // Puts the cursor after the code so typing continues after it.
        Selection.setSelection(mPhoneNumberEditText.getText(), mPhoneNumberEditText.getText().length());

        // Keeps the selected country code as a fixed prefix of the phone number
        TextWatcher currTextWatcher = new TextWatcher(){
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {
                // With a code of "+1", deleting the "1" leaves "+", which fails the test, so the
                // field is reset to "+1" with the cursor at the end. The setText inside this
                // callback runs the watcher again, but the new text now starts with the code, so
                // it stops there.
                if(!s.toString().startsWith(countryCode)){
                    mPhoneNumberEditText.setText(countryCode);
                    Selection.setSelection(mPhoneNumberEditText.getText(), mPhoneNumberEditText.getText().length());
                }
            }
        };
        mPhoneNumberEditText.addTextChangedListener(currTextWatcher);
        lastTextWatcher = currTextWatcher;
    }



    private void startRegistration() {
        // Initialised to null only so the variable is definitely assigned before the try; every
        // path that reaches signUpMe has replaced it.
        RequestRegistrationPOJO requestRegistrationPOJO = null;


        try {
            // validateData marks every bad field before throwing, so the user sees all the errors
            // at once and no request is sent.
            requestRegistrationPOJO = validateData();
        } catch (ValidationException e) {
            mLoadingButton.setFailed(1500);
            return;
        }

        User.signUpMe(isEarner, requestRegistrationPOJO, new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The success animation runs for 1500 ms, and the move to SMS verification happens
                // in the runnable afterwards.
                mLoadingButton.setSuccess(1500, new Runnable() {
                    @Override
                    public void run() {
                        startConfirmSMSVerificationActivity(user);
                    }
                });

            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {

                // Only the first error from the server is shown to the user.
                showSnackBar(pojo.getFirstError());
                mLoadingButton.setFailed(2000);
            }
        });
    }

    /**
     * Thrown only by validateData and caught in startRegistration; creating one writes an error
     * log line.
     */
    private class ValidationException extends IOException {
        ValidationException(){
            Log.e(TAG, "ValidationException: error validating data of registration");
        }
    }

    private RequestRegistrationPOJO validateData() throws ValidationException {
        // Errors are collected rather than returned at once, so every field gets checked and
        // marked in a single pass.
        boolean isErrorPresent = false;

        RequestRegistrationPOJO requestRegistrationPOJO = new RequestRegistrationPOJO();



        String email = mEmailEditText.getText().toString();
        if (mValidator.validateEmail(email)) {
            requestRegistrationPOJO.setEmail(email);
        } else {
            mEmailEditText.setError("Invalid email");
            isErrorPresent = true;
        }

        String firstName = mFirstNameEditText.getText().toString();
        if (mValidator.validateFirstName(firstName)) {
            requestRegistrationPOJO.setFirstName(firstName);
        } else {
            mFirstNameEditText.setError("Invalid name");
            isErrorPresent = true;
        }

        String lastName = mLastNameEditText.getText().toString();
        if (mValidator.validateLastName(lastName)) {
            requestRegistrationPOJO.setLastName(lastName);
        } else {
            mLastNameEditText.setError("Invalid surname");
            isErrorPresent = true;
        }

        String password = mPasswordEditText.getText().toString();
        // The repeated password is compared only once the password itself passes; if the password
        // fails, only the password field shows an error.
        if (mValidator.validatePassword(password)) {
            if (mValidator.comparePasswords(password, mRepeatPasswordEditText.getText().toString())) {
                requestRegistrationPOJO.setPassword(password);
            } else {
                mRepeatPasswordEditText.setError("Passwords do not match");
                isErrorPresent = true;
            }
        } else {
            mPasswordEditText.setError("Password don't valid");
            isErrorPresent = true;
        }

        String phone = mPhoneNumberEditText.getText().toString();
        // The watcher keeps the country code in the field, so the number must be longer than the
        // selected code; with no country chosen it need only be non-empty.
        if (!Utils.isNullOrEmpty(phone) && (prevCode == null || phone.length() > prevCode.length())) {
            Log.d(TAG, "validateData: phone in pojo " + phone);
            requestRegistrationPOJO.setPhoneNumber(phone);
        } else {
            mPhoneNumberEditText.setError("Invalid phone number");
            isErrorPresent = true;
        }

        // A single invalid field is enough to reject the whole form, even if the other setters
        // were already called.
        if (isErrorPresent) {
            throw new ValidationException();
        } else {
            return requestRegistrationPOJO;
        }
    }

    private void startConfirmSMSVerificationActivity(User user){

        // Stores the in-progress flag, the step name and the user for the registration flow;
        // SelfieActivity later reads that user through getCurrentRegistrationUser.
        AccompanimentRegistrationHelper.setRegistrationGoing(this, true);
        AccompanimentRegistrationHelper.setCurrentRegistrationStep(this, "step_sms_confirm");
        AccompanimentRegistrationHelper.saveCurrentRegistrationUser(this, user);

        Intent intent = new Intent(this, SmsCodeVerificationActivity.class);
        intent.putExtra("user_data", user);
        startActivity(intent);
        // Clears this task's stack, so pressing back from SMS verification does not return to the
        // filled-in form.
        finishAffinity();

    }

    private void showSnackBar(String msg) {
        Snackbar snackbar = Snackbar
                .make(mLoadingButton, msg, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        // Colours the snackbar background with colorPrimaryDark; the snackbar is anchored to the
        // sign-up button's view.
        sbView.setBackgroundColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));

        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // The up arrow enabled in onCreate behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;

        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

}
