/*
 * Adds a payment card. The number, expiry and CVV are typed in or filled from a card.io scan. Save
 * checks that the fields are not empty and posts addCard with the auth token. On success, the
 * returned card goes back to the caller in the "credit_card" result extra and the screen finishes.
 * On failure, the save button shows its failed state for 2000 ms and a snackbar shows the first
 * error. Scan results return through onActivityResult, matched by the request code.
 */
package shop.development.app.mobilehero.moduls.checkout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import retrofit.Call;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestAddCardPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseAddCardPOJO;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

public class AddCreditCardActivity extends AppCompatActivity {

    public static final String TAG = AddCreditCardActivity.class.getSimpleName();
    /**
     * Links startActivityForResult in onScanPress to the check in onActivityResult; results with
     * any other code are ignored.
     */
    private static final int MY_SCAN_REQUEST_CODE = 22;

    private EditText mCardNumberEditText;
    private EditText mExpMonthEditText;
    private EditText mExpYearEditText;
    private EditText mCVVEditText;

    /**
     * One listener serves both buttons and dispatches by view id. The save view is cast to
     * LoadingButton, so the layout's button_save must be one.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.scanCard:
                    onScanPress(view);
                    break;
                case R.id.button_save:
                    addCreditCard((LoadingButton) view);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCardNumberEditText = (EditText) findViewById(R.id.creditCardNumberEditText);
        mExpMonthEditText = (EditText) findViewById(R.id.creditCardExpMonth);
        mExpYearEditText = (EditText) findViewById(R.id.creditCardExpYear);
        mCVVEditText = (EditText) findViewById(R.id.creditCardCVV);

        findViewById(R.id.button_save).setOnClickListener(onClickListener);
        findViewById(R.id.scanCard).setOnClickListener(onClickListener);
    }

    private void addCreditCard(final LoadingButton loadingButton) {
        // No request is sent; the fields that failed already show their error from validateInput.
        if (!validateInput()) {
            loadingButton.setFailed(2000);
            return;
        }

        // Validation checks only for emptiness. Expiry is sent as ints, so leading zeros drop; for
        // example "07" becomes 7. The CVV is sent as typed, so a code such as "012" keeps its zero.
        RequestAddCardPOJO body = new RequestAddCardPOJO(
                mCardNumberEditText.getText().toString(),
                Integer.valueOf(mExpMonthEditText.getText().toString()),
                Integer.valueOf(mExpYearEditText.getText().toString()),
                mCVVEditText.getText().toString());

        BackendServiceApi serviceApi = Utils.getBackendServiceApi();
        // The token is read from Auth each time a save is made.
        Call<ResponseAddCardPOJO> call = serviceApi.addCard(Auth.getToken(this), body);
        call.enqueue(new MHCallback<ResponseAddCardPOJO>() {
            @Override
            public void onSuccess(ResponseAddCardPOJO response) {
                Log.d(TAG, "onSuccess: card id - " + response.getCard().getId());
                // The caller reads the new card from the "credit_card" extra of this OK result.
                Intent intent = new Intent();
                intent.putExtra("credit_card", response.getCard());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                loadingButton.setFailed(2000);
                Utils.showSnackBarLong(pojo.getFirstError(), loadingButton);
            }
        });
    }

    /**
     * Asks card.io to require expiry and CVV but not a postal code, so a successful scan can fill
     * every field on this form.
     */
    public void onScanPress(View v) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    /**
     * Every field is checked, not just up to the first failure, so all empty fields get their
     * error marker at once.
     */
    private boolean validateInput() {
        boolean result = true;
        String enterData = getResources().getString(R.string.enter_data);

        if (Utils.isNullOrEmpty(mCardNumberEditText.getText().toString())) {
            result = false;
            mCardNumberEditText.setError(enterData);
        }
        if (Utils.isNullOrEmpty(mExpMonthEditText.getText().toString())) {
            result = false;
            mExpMonthEditText.setError(enterData);
        }
        if (Utils.isNullOrEmpty(mExpYearEditText.getText().toString())) {
            result = false;
            mExpYearEditText.setError(enterData);
        }
        if (Utils.isNullOrEmpty(mCVVEditText.getText().toString())) {
            result = false;
            mCVVEditText.setError(enterData);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_SCAN_REQUEST_CODE) {
            String resultDisplayStr;

            // No data, or no scan extra, is treated as a cancelled scan, and the fields are left
            // unchanged.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Only the redacted card number is logged
                resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
                Log.d(TAG, "onActivityResult: " + resultDisplayStr);
                // The field gets the full card number, unlike the log line above.
                mCardNumberEditText.setText(scanResult.cardNumber);

                // Expiry is copied only when card.io reports it valid; otherwise the fields keep
                // what was typed. The month is written without a leading zero, so 7 rather than
                // 07.
                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                    Log.d(TAG, "onActivityResult: " + resultDisplayStr);
                    mExpMonthEditText.setText(String.valueOf(scanResult.expiryMonth));
                    mExpYearEditText.setText(String.valueOf(scanResult.expiryYear));
                }

                // A null CVV leaves the field as typed instead of clearing it.
                if (scanResult.cvv != null) {
                    mCVVEditText.setText(scanResult.cvv);
                }
            }
            else {
                Log.d(TAG, "onActivityResult: Scan was canceled. ");
            }
        }
    }
}
