/*
 * Checks the job offer screen an earner sees. It loads the job named by the extra_job_id extra,
 * shows its kind, notes, customer and address, and sends a decline or an accept to the test
 * backend. A decline finishes the screen and opens the earner home map. An accept finishes it and
 * opens the job map for the same job. The second test acts before the job request is answered,
 * showing that both actions work from the id in the intent alone.
 */
package shop.development.app.mobilehero.moduls.jobalert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivity;

/** A job offered to the earner is shown, then declined or accepted. */
@RunWith(RobolectricTestRunner.class)
public class JobAlertActivityTest extends BackendTest {
    /** Opens the offer and returns what it shows: kind of job, notes, customer and address. */
    private static String show(JobAlertActivity a) {
        // Only the kind-of-job text is waited for; the other three fields are read right after it.
        TestSupport.waitUntil(() -> TestSupport.text(a, R.id.kindOfActivity).length() > 0);
        // The fields are joined with "|" so one assertion compares all four.
        return TestSupport.text(a, R.id.kindOfActivity) + "|" + TestSupport.text(a, R.id.notesText) + "|" + TestSupport.text(a, R.id.name) + "|" + TestSupport.text(a, R.id.address);
    }

    @Test
    public void offerIsDeclinedOrAccepted() {
        // The jobs are created with the first token, and the screen runs signed in with the
        // second.
        String[] users = TestSupport.signUpEllaAndSam(backend);
        TestSupport.signIn(users[1]);
        int declined = Integer.parseInt(TestSupport.createJob(backend, users[0], "Kitchen"));
        // An empty note makes the screen show its fallback text, "No job description".
        int accepted = Integer.parseInt(TestSupport.createJob(backend, users[0], ""));

        JobAlertActivity a = Robolectric.buildActivity(JobAlertActivity.class, new Intent().putExtra("extra_job_id", declined)).setup().get();
        assertEquals("House cleaning|Kitchen|Sam Tester|1 Main Street", show(a));
        a.findViewById(R.id.noThanksBut).performClick();
        TestSupport.waitUntil(a::isFinishing);
        // The backend's rejected field becomes 1 once the decline has been sent.
        assertEquals(1, backend.job(declined).get("rejected").getAsInt());
        assertEquals(EarnerBaseMapActivity.class.getName(), TestSupport.nextScreen(a));

        JobAlertActivity b = Robolectric.buildActivity(JobAlertActivity.class, new Intent().putExtra("extra_job_id", accepted)).setup().get();
        assertEquals("House cleaning|No job description|Sam Tester|1 Main Street", show(b));
        // Accept is a swipe control, so it is swiped rather than clicked.
        TestSupport.swipe(b.findViewById(R.id.buttonAccept));
        TestSupport.waitUntil(b::isFinishing);
        assertEquals(1, backend.job(accepted).get("accepted").getAsInt());
        Intent map = shadowOf(b).getNextStartedActivity();
        assertEquals(EarnerJobMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(accepted, map.getIntExtra("extra_job_id", 0));
    }

    @Test
    public void offerIsDeclinedOrAcceptedBeforeItsJobHasLoaded() {
        String[] users = TestSupport.signUpEllaAndSam(backend);
        TestSupport.signIn(users[1]);
        int declined = Integer.parseInt(TestSupport.createJob(backend, users[0], "Kitchen"));
        int accepted = Integer.parseInt(TestSupport.createJob(backend, users[0], ""));

        // create() alone runs no reply on the main looper, so the job request is still unanswered here.
        JobAlertActivity a = Robolectric.buildActivity(JobAlertActivity.class, new Intent().putExtra("extra_job_id", declined)).create().get();
        a.findViewById(R.id.noThanksBut).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(1, backend.job(declined).get("rejected").getAsInt());

        JobAlertActivity b = Robolectric.buildActivity(JobAlertActivity.class, new Intent().putExtra("extra_job_id", accepted)).create().get();
        // The accept handler is called directly instead of through the swipe.
        b.onAcceptClick();
        TestSupport.waitUntil(b::isFinishing);
        assertEquals(1, backend.job(accepted).get("accepted").getAsInt());
        // The job map still gets the id from the start intent, even though the job never loaded.
        assertEquals(accepted, shadowOf(b).getNextStartedActivity().getIntExtra("extra_job_id", 0));
    }
}
