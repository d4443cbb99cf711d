/*
 * Exercises the spender's map for a hired job against the test backend. It covers the title, price
 * and two markers, status changes driven by the earner's accept and start steps, cancelling, and
 * the contact dialog. open grants fine location, starts the screen with the job id and waits until
 * the earner's name and the given status are shown. One test only creates the screen so the job
 * loads before the map exists, then resumes it to check that the markers still appear. Another
 * starts with an expired token and injects the status by broadcast.
 */
package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.view.AvatarMarker;

/** The spender follows a hired job on its map: status, timer, contact and cancel. */
@RunWith(RobolectricTestRunner.class)
public class SpenderJobMapActivityTest extends BackendTest {
    private static SpenderJobMapActivity open(String jobId, String status) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SpenderJobMapActivity activity = Robolectric.buildActivity(SpenderJobMapActivity.class, new Intent().putExtra("extra_job_id", Integer.parseInt(jobId))).setup().get();
        // Both the name and the status must match, so the wait ends only after the job and its
        // earner are bound to the views.
        TestSupport.waitUntil(() -> TestSupport.text(activity, R.id.name).equals("Ella T.") && TestSupport.text(activity, R.id.earnerStatus).equals(status));
        return activity;
    }

    @Test
    public void statusFollowsPushesUntilSpenderCancels() {
        String[] hired = TestSupport.hire(backend);
        TestSupport.signIn(hired[0]);
        SpenderJobMapActivity activity = open(hired[2], "Waiting for the hero");
        assertEquals("House cleaning", activity.getSupportActionBar().getTitle());
        // Before the job starts the price reads "$20.0"; once started it switches to the "0.00$"
        // form checked below.
        assertEquals("$20.0", TestSupport.text(activity, R.id.jobPrise));
        GoogleMap map = TestSupport.map(activity);
        // Markers appear only after the map is ready, hence the wait; index 0 is expected at
        // latitude 40.8 and index 1 at 40.7, both at longitude -74.
        TestSupport.waitUntil(() -> map.getMarkers().size() == 2);
        assertEquals(new LatLng(40.8, -74), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.7, -74), map.getMarkers().get(1).getPosition());

        // Each pair is an earner step and the status text the spender's screen must then show.
        String[][] steps = {{"accept", "Hero accepted the job"}, {"start", "Hero started the job"}};
        for (String[] s : steps) {
            TestSupport.step(hired[1], s[0], hired[2]);
            // The push for the spender's account is delivered here, and the status is expected to
            // change from it.
            TestSupport.deliverLastPush(backend, "sam@example.com");
            TestSupport.waitUntil(() -> TestSupport.text(activity, R.id.earnerStatus).equals(s[1]));
        }
        // A started job shows a running timer whose hours are 00 and whose minutes and seconds
        // have two digits, e.g. "00:00:05".
        assertTrue(TestSupport.text(activity, R.id.timerTextView).matches("00:\\d\\d:\\d\\d"));
        assertEquals("0.00$", TestSupport.text(activity, R.id.jobPrise));

        // Cancelling must finish the screen, set the job's was_cancelled to 1 on the server and
        // open the category home.
        activity.findViewById(R.id.cancelJob).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(1, backend.job(Integer.parseInt(hired[2])).get("was_cancelled").getAsInt());
        assertEquals(SpenderPickMainCategoryActivity.class.getName(), TestSupport.nextScreen(activity));
    }

    @Test
    public void jobLoadedBeforeTheMapIsReadyIsMarkedOnceItIs() {
        String[] hired = TestSupport.hire(backend);
        TestSupport.signIn(hired[0]);
        // Only create() runs, so the job request can complete before start and resume bring the
        // map up.
        ActivityController<SpenderJobMapActivity> screen = Robolectric.buildActivity(SpenderJobMapActivity.class, new Intent().putExtra("extra_job_id", Integer.parseInt(hired[2]))).create();
        TestSupport.waitUntil(() -> "House cleaning".equals(screen.get().getSupportActionBar().getTitle()));
        // The markers are asserted right after resume with no wait, so they must be placed as soon
        // as the map becomes ready for a job already loaded.
        GoogleMap map = TestSupport.map(screen.start().resume().get());
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(40.8, -74), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.7, -74), map.getMarkers().get(1).getPosition());
        // Avatar loads end before the stand-in stops, as later tests expect.
        TestSupport.waitWithClock(() -> AvatarMarker.sActiveTargets.isEmpty());
    }

    @Test
    public void withoutTheJobStartPushShowsAndCancelStillReachesTheServer() {
        String[] hired = TestSupport.hire(backend);
        TestSupport.signIn(hired[0]);
        // The expired token makes the screen's first request fail with "Unauthenticated." in a
        // snackbar; the valid token is saved afterwards so that the cancel below is accepted.
        Auth.saveToken(RuntimeEnvironment.getApplication(), "expired");
        SpenderJobMapActivity activity = Robolectric.buildActivity(SpenderJobMapActivity.class, new Intent().putExtra("extra_job_id", Integer.parseInt(hired[2]))).setup().get();
        TestSupport.waitUntil(() -> "Unauthenticated.".equals(TestSupport.snackbar(activity)));
        Auth.saveToken(activity, hired[0]);

        // The started status arrives as a direct broadcast to the screen instead of through a
        // push.
        activity.sendBroadcast(new Intent(SpenderJobMapActivity.BROADCAST_ACTION).putExtra(SpenderJobMapActivity.EXTRA_JOB_STATUS, SpenderJobMapActivity.JOB_STATUS_STARTED));
        TestSupport.waitUntil(() -> TestSupport.text(activity, R.id.earnerStatus).equals("Hero started the job"));
        activity.findViewById(R.id.contactHero).performClick();
        // In this state, pressing contact opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.cancelJob).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // The cancel must still reach the server even though the job's first load failed.
        assertEquals(1, backend.job(Integer.parseInt(hired[2])).get("was_cancelled").getAsInt());
        assertEquals(SpenderPickMainCategoryActivity.class.getName(), TestSupport.nextScreen(activity));
    }

    @Test
    public void runningJobResumesTimerAndContactsHero() {
        String[] hired = TestSupport.hire(backend);
        // The earner accepts and starts before the screen opens, so the status and timer must come
        // from the job's server state.
        TestSupport.step(hired[1], "accept", hired[2]);
        TestSupport.step(hired[1], "start", hired[2]);
        TestSupport.signIn(hired[0]);
        SpenderJobMapActivity activity = open(hired[2], "Hero started the job");
        assertTrue(TestSupport.text(activity, R.id.timerTextView).matches("00:\\d\\d:\\d\\d"));

        // The positive button must dial the number and the negative button must open an SMS view
        // of the same number.
        String[] uris = {"tel:+15550101", "sms:+15550101"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.contactHero).performClick();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(i == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            // The dialog has to close before the started intent is read.
            TestSupport.waitUntil(() -> !dialog.isShowing());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(i == 0 ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uris[i], intent.getData().toString());
        }
    }
}
