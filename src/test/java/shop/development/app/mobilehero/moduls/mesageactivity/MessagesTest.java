/*
 * Checks the OK button of the job-complete and job-accepted message screens. ok presses the second
 * child of the layout's root view, asserts that the screen finishes, and returns the intent it
 * started. The job-complete screen picks its home by the signed-in role, and the job-accepted
 * screen passes its job id on to the spender's job map.
 */
package shop.development.app.mobilehero.moduls.mesageactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;

/** The two message screens: their OK leads on. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {
    /** Presses the screen's OK button; returns the screen it started. */
    private static Intent ok(Activity activity) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Each message screen must close itself once it starts the next screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void jobCompleteOkReturnsEachRoleHome() {
        String[] hired = TestSupport.hire(backend);
        // Role 0 signs in with the spender's token and expects the category home; role 1 uses the
        // earner's token and expects the earner's map.
        for (int role = 0; role < 2; role++) {
            TestSupport.signIn(hired[role]);
            Intent home = ok(Robolectric.buildActivity(JobCompleteActivity.class).setup().get());
            assertEquals((role == 0 ? SpenderPickMainCategoryActivity.class : EarnerBaseMapActivity.class).getName(), home.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TOP must be set, so returning home removes the screens stacked
            // above it.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void jobAcceptedOkOpensItsJobMap() {
        // The job id 7 must arrive unchanged in the map's intent; the -1 default makes a missing
        // extra fail.
        Intent map = ok(Robolectric.buildActivity(JobAcceptedActivity.class, new Intent().putExtra("extra_job_id", 7)).setup().get());
        assertEquals(SpenderJobMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(7, map.getIntExtra("extra_job_id", -1));
    }
}
