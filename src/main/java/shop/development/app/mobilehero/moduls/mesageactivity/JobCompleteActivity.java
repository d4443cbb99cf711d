/*
 * Completion screen for a job. The OK button and the back key both go to the next home screen,
 * chosen by the role of the locally stored current user: earners go to the earner map and everyone
 * else goes to spender main-category picking.
 */
package shop.development.app.mobilehero.moduls.mesageactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.LocalPersistence;

public class JobCompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_complete);
    }

    public void onOKClick(View view) {
        startNextActivity();
    }

    @Override
    public void onBackPressed() {
        startNextActivity();
    }

    private void startNextActivity() {
        User currUser = LocalPersistence.loadCurrentUser(this);
        // The stored user is dereferenced without a check, so one must be saved before this runs.
        // Its earner flag alone picks the branch.
        if (currUser.isEarner()) {
            Intent intent = new Intent(this, EarnerBaseMapActivity.class);
            // CLEAR_TOP reuses a copy of the target already in the task and drops the activities
            // stacked above it. finish then removes this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SpenderPickMainCategoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
}
