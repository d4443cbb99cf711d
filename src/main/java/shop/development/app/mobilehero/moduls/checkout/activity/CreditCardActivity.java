/*
 * Lists the user's saved payment cards from the backend and lets the user pick one, in one of two
 * modes chosen by the launching intent's action. Without ACTION_PAY_FOR_JOB a tap makes the card
 * the server-side default and returns its last four digits to the caller. With it, onCreate reads
 * the amount and job id, and a tap asks for confirmation, charges the card for that job, then
 * opens JobCompleteActivity. The inner adapter owns the card list, fills it from the server,
 * appends cards returned by AddCreditCardActivity, and receives item taps through
 * RecyclerItemClickListener.
 */
package shop.development.app.mobilehero.moduls.checkout.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ItemCardListBinding;
import shop.development.app.mobilehero.moduls.checkout.CreditCard;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestPayForJobPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestSetDefaultCardPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseCardListPOJO;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.mesageactivity.JobCompleteActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.RecyclerItemClickListener;
import shop.development.app.mobilehero.utils.Utils;

public class CreditCardActivity extends AppCompatActivity {

    public static final String TAG = CreditCardActivity.class.getSimpleName();

    /**
     * Request code for the add-card screen, the only result onActivityResult handles.
     */
    private static final int ADD_CREDIT_CARD_CALLBACK = 1;

    /**
     * Intent keys: EXTRA_CREDIT_CARD is read from the add-card result, EXTRA_LAST4 is put on this
     * screen's own result, and the last two configure pay-for-job mode.
     */
    public static final String EXTRA_CREDIT_CARD = "credit_card";
    public static final String EXTRA_LAST4 = "last_4";
    public static final String ACTION_PAY_FOR_JOB = "action_pay_for_job";
    public static final String EXTRA_MONEY_TO_PAY = "money_to_pay";

    private TextView mNoContentView;
    private ProgressBar mProgressBar;
    /**
     * Pay-for-job state, filled in onCreate only when the action is ACTION_PAY_FOR_JOB; otherwise
     * the fields keep their defaults of false and zero.
     */
    boolean isActionPayForJob;
    double mShouldPay;
    int mJobId;

    /**
     * Created with the activity so onCreate can hand the same instance to the RecyclerView as
     * adapter and to the touch listener as click handler.
     */
    private RecyclerViewAdapter mAdapter = new RecyclerViewAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.payment_information));

        mNoContentView = (TextView) findViewById(R.id.no_content_text);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Taps reach the adapter's onItemClick with the tapped position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mAdapter));

        // Starts the asynchronous fetch before the mode fields below are read; that order works
        // because onItemClick checks isActionPayForJob only at tap time.
        mAdapter.queryCardList();

        findViewById(R.id.addCardButton).setOnClickListener(onClickListener);

        // Checked for null first, since an intent started without an action returns null from
        // getAction.
        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_PAY_FOR_JOB)) {
            isActionPayForJob = true;
            // The -1 default makes a missing amount fail the check below, while an amount of 0 is
            // accepted.
            mShouldPay = getIntent().getDoubleExtra(EXTRA_MONEY_TO_PAY, -1);
            if (mShouldPay < 0) {
                throw new IllegalStateException("Sum to pay cannot be < 0");
            }
            // -121 marks a missing job id, so a real job id of -121 would also be rejected.
            mJobId = getIntent().getIntExtra("extra_job_id", -121);
            if (mJobId == -121) {
                throw new IllegalStateException("Job id invalid");
            }

            TextView textView = (TextView) findViewById(R.id.shouldPayTextView);
            textView.setVisibility(View.VISIBLE);
            // Plain double concatenation, so an amount of 25 shows as You should pay: 25.0$.
            String pay = "You should pay: " + mShouldPay + "$";
            textView.setText(pay);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addCardButton:
                    Intent intent = new Intent(CreditCardActivity.this, AddCreditCardActivity.class);
                    startActivityForResult(intent, ADD_CREDIT_CARD_CALLBACK);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_CREDIT_CARD_CALLBACK:
                if (resultCode == RESULT_OK) {
                    // The new card is appended locally without another server fetch, and the
                    // empty-state text is hidden since the list now has an entry.
                    CreditCard newCard = (CreditCard) data.getExtras().get(EXTRA_CREDIT_CARD);

                    mAdapter.addCreditCard(newCard);
                    mNoContentView.setVisibility(View.INVISIBLE);
                } else {
                    Log.e(TAG, "onActivityResult: no upd user with location received");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
            implements RecyclerItemClickListener.OnItemClickListener {

        /**
         * Backing list for the RecyclerView; every change is followed by notifyDataSetChanged so
         * all rows are rebound.
         */
        List<CreditCard> list = new ArrayList<>();

        public void addMock() {
            list.add(new CreditCard());
            list.add(new CreditCard());
            list.add(new CreditCard());

            notifyDataSetChanged();
        }

        public void addCreditCard(CreditCard creditCard) {
            list.add(creditCard);
            notifyDataSetChanged();
        }

        public void queryCardList() {
            mProgressBar.setVisibility(View.VISIBLE);
            BackendServiceApi api = Utils.getBackendServiceApi();
            Call<ResponseCardListPOJO> call = api.getCardList(Auth.getToken(CreditCardActivity.this));
            call.enqueue(new MHCallback<ResponseCardListPOJO>() {
                @Override
                public void onSuccess(ResponseCardListPOJO response) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // Swaps in the server's list object, so the rows now mirror the server; a card
                    // appended before this response arrives is not part of it.
                    list = response.getCardList();
                    notifyDataSetChanged();

                    // The empty-state text is shown only here; a non-empty response leaves its
                    // visibility as the layout set it.
                    if (list.size() == 0) {
                        mNoContentView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(ResponseErrorPOJO pojo) {
                    // On failure the list keeps its previous contents and only the first server
                    // error is shown.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    Utils.showSnackBarLong(pojo.getFirstError(), mNoContentView);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCardListBinding binding = ItemCardListBinding.inflate(getLayoutInflater(), parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row's binding gets the card object, and the row layout fills its views from it.
            final CreditCard currCreditCard = list.get(position);
            holder.mBinding.setCard(currCreditCard);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onItemClick(View childView, int position) {
            Log.d(TAG, "onItemClick: id " + list.get(position).getId());

            final CreditCard currCard = list.get(position);
            // if user go from pay for job activity, ask him if he want really pay X sum
            // otherwise just select this card
            if (isActionPayForJob) {
                // With mShouldPay 12.5 and last four digits 4242 the message reads Are you sure
                // that you want to pay 12.5$ by credit card XXXX - 4242.
                final String dialogMessage = "Are you sure that you want to pay "
                        + mShouldPay + "$ by credit card XXXX - " + currCard.getLast4();
                showConfirmPaymentDialog(currCard, dialogMessage);

            } else {
                // user just selected card for the next payment
                setDefaultCard(currCard.getId(), currCard.getLast4());
            }
        }

        /**
         * Shown when Yes is pressed, and dismissed by chargeCard's callback on both success and
         * failure.
         */
        ProgressDialog mProgressDialog;

        private void showConfirmPaymentDialog(final CreditCard currCard, String dialogMessage) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreditCardActivity.this);
            // setCancelable(true) lets Back or a tap outside close the dialog without charging.
            builder.setTitle("Are you sure?").setMessage(dialogMessage).setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The charge request is enqueued first and the non-cancelable progress
                            // dialog is shown right after, within the same click handler.
                            chargeCard(currCard);
                            mProgressDialog = ProgressDialog.show(CreditCardActivity.this,
                                    "Charge card", "connecting to server", true);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        public void onItemLongPress(View childView, int position) {
        }

        private void chargeCard(CreditCard currCard) {
            BackendServiceApi api = Utils.getBackendServiceApi();
            // The payment request carries the job id from the intent and the chosen card's id.
            api.payForJob(Auth.getToken(CreditCardActivity.this), new RequestPayForJobPOJO(mJobId, currCard.getId()))
                    .enqueue(new MHCallback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            mProgressDialog.dismiss();
                            Utils.showSnackBarLong("Payment successful", mNoContentView);
                            // Waits 1500 ms so the success snackbar can be seen before
                            // JobCompleteActivity starts and finishAffinity closes this activity
                            // and those below it in the task.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(CreditCardActivity.this, JobCompleteActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            }, 1500);
                        }

                        @Override
                        public void onFail(ResponseErrorPOJO pojo) {
                            // On failure the user stays on the list and may tap a card again,
                            // which opens a new confirmation dialog.
                            mProgressDialog.dismiss();
                            Utils.showSnackBarLong(pojo.getFirstError(), mNoContentView);
                        }
                    });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ItemCardListBinding mBinding;

            public ViewHolder(View itemView) {
                super(itemView);
                // Gets the binding for the inflated row so onBindViewHolder can set the card on
                // it.
                mBinding = DataBindingUtil.bind(itemView);
            }
        }
    }

    /**
     * Once the server has made the card the default, its last four digits go back to the caller
     * and the screen closes. A failure is only reported in a snackbar anchored to the empty-state
     * view, the screen stays open, and the request is not retried.
     */
    private void setDefaultCard(int cardId, final String last4) {
        BackendServiceApi api = Utils.getBackendServiceApi();
        // Only the card id is sent; the last four digits are captured by the callback for the
        // result intent.
        Call<Object> call = api.setDefaultCard(Auth.getToken(this), new RequestSetDefaultCardPOJO(cardId));

        call.enqueue(new MHCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "onSuccess: default card set");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LAST4, last4);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                Utils.showSnackBarLong(pojo.getFirstError(), mNoContentView);
            }
        });
    }
}
