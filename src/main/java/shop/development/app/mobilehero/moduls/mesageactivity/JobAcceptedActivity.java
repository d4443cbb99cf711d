/*
 * Confirmation screen for an accepted job. The OK button and the back key both take the user to
 * the spender job map for the job id this screen was started with. The screen then closes itself
 * together with the activities below it that share its task affinity.
 */
package shop.development.app.mobilehero.moduls.mesageactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;

public class JobAcceptedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_accepted);
    }

    public void onOKClick(View view) {
        starMapActivity();
    }

    @Override
    public void onBackPressed() {
        starMapActivity();
    }

    private void starMapActivity() {
        // -121 is the default returned when the extra is absent, so it marks a launch that carried
        // no job id, and that launch fails here.
        int jobId = getIntent().getIntExtra("extra_job_id", -121);
        if (jobId == -121) {
            throw new IllegalArgumentException("Job id cannot be null");
        }
        Intent intent = new Intent(this, SpenderJobMapActivity.class);
        intent.putExtra("extra_job_id", jobId);
        startActivity(intent);
        finishAffinity();
    }

}
