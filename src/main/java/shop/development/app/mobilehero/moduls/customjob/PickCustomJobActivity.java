/*
 * Collects a name, a price and details for a custom job, checks them in that order, and opens
 * HeroPickActivity once all pass. Each failed check marks its field with an error, shows the
 * button's failed state for 1500 ms and stops. On success the values go into a CustomJobModel,
 * together with the category name and icon url this activity was started with. The model is sent
 * on as a Serializable extra along with the custom-job main category id.
 */
package shop.development.app.mobilehero.moduls.customjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.heropick.HeroPickActivity;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Utils;
import shop.development.app.mobilehero.view.LoadingButton;

public class PickCustomJobActivity extends AppCompatActivity {
    public static final String TAG = "PickCustomJobActivity";
    /**
     * Keys the starting intent must carry; onSubmitCustomJobClick reads both back through
     * getExtras.
     */
    public static final String EXTRA_CUSTOM_JOB_ICON_URL = "extra_custom_job_icon_url";
    public static final String EXTRA_CUSTOM_JOB_NAME = "extra_custom_job_name";
    /**
     * Key under which the built CustomJobModel is handed to HeroPickActivity.
     */
    public static final String EXTRA_CUSTOM_JOB_MODEL = "extra_custom_job_model";
    EditText mJobNameEditText;
    EditText mPriseEditText;
    EditText mDetailsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_custom_job);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A click routes to onSubmitCustomJobClick, which casts the clicked view back to
        // LoadingButton to show success or failure.
        LoadingButton loadingButton = (LoadingButton) findViewById(R.id.submit_button);
        loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitCustomJobClick(v);
            }
        });
        // The fields are looked up here, before any click can happen, because
        // onSubmitCustomJobClick reads them directly.
        mJobNameEditText = (EditText) findViewById(R.id.job_name_editText);

        mPriseEditText = (EditText) findViewById(R.id.job_prise_editText);
        mDetailsEditText = (EditText) findViewById(R.id.details_editText);
    }

    /**
     * Validation stops at the first failing field, so each click shows at most one error; an empty
     * name, for example, means the price and details are never checked.
     */
    public void onSubmitCustomJobClick(View v) {
        LoadingButton btn = (LoadingButton) v;
        String jobName = mJobNameEditText.getText().toString();

        if (Utils.isNullOrEmpty(jobName)) {
            mJobNameEditText.setError("Write job name");
            btn.setFailed(1500);
            return;
        }

        String jobPrise = mPriseEditText.getText().toString();

        if (Utils.isNullOrEmpty(jobPrise)) {
            mPriseEditText.setError("Set prise");
            btn.setFailed(1500);
            return;
        }
        // Parsing is kept separate from the empty check so that non-empty but unparsable text
        // still gets the price error instead of an exception.
        float priseF;
        try {
            priseF = Float.valueOf(jobPrise);
        } catch (NumberFormatException e) {
            // Text such as "." passes the number keyboard but is no number.
            mPriseEditText.setError("Set prise");
            btn.setFailed(1500);
            return;
        }

        // Zero and negative prices are both rejected: "0" and "0.00" parse to 0.0 and stop here,
        // while "0.5" passes.
        if (priseF <= 0) {
            mPriseEditText.setError("Prise cannot be 0");
            btn.setFailed(1500);
            return;
        }

        String detailsText = mDetailsEditText.getText().toString();

        if (Utils.isNullOrEmpty(detailsText)) {
            mDetailsEditText.setError("Write details");
            btn.setFailed(1500);
            return;
        }
        // The button shows success before the model is built and the next activity is started.
        btn.setSuccess(1500);

        CustomJobModel customJobModel = new CustomJobModel(jobName, detailsText, priseF);
        // getExtras returns null when the starting intent carried no extras, in which case these
        // two lines throw NullPointerException.
        customJobModel.setCustomJobCategoryName(getIntent().getExtras().getString(EXTRA_CUSTOM_JOB_NAME));
        customJobModel.setCustomJobIconUrl(getIntent().getExtras().getString(EXTRA_CUSTOM_JOB_ICON_URL));
        Intent intent = new Intent(this, HeroPickActivity.class);
        // The main category id goes under a literal key string, so the receiving side must read
        // exactly that string; the value is the custom-job id defined in
        // SpenderPickMainCategoryActivity.
        intent.putExtra("extra_main_category_id", SpenderPickMainCategoryActivity.CUSTOM_JOB_ID);
        intent.putExtra(EXTRA_CUSTOM_JOB_MODEL, customJobModel);
        startActivity(intent);
    }

    /**
     * Only the toolbar's home item is handled, as a back press; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
