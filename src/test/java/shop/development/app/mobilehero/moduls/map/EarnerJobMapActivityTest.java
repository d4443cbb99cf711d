/*
 * Checks the screen an earner uses to run a job that setUp has already accepted. It loads the job
 * named by extra_job_id and shows the customer, the note and a marker at the job's point. The
 * earner can start, time and complete the job there. Starting sets in_progress on the backend; a
 * reopened screen picks the running job back up, and completing sets is_finished and opens the
 * review screen. Menu items dial or text the customer and cancel the job, and directions open a
 * maps link, or Waze once it is installed. tearDown resets the default time zone that one test
 * changes.
 */
package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.TimeZone;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.CreateReviewActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.view.AvatarMarker;

/** The earner runs an accepted job: customer on the map, start, timer and money, complete; menu and directions. */
@RunWith(RobolectricTestRunner.class)
public class EarnerJobMapActivityTest extends BackendTest {
    /**
     * Set in setUp from the created job; every test opens the screen with it.
     */
    private int jobId;
    /**
     * The earner's token, kept so a test can restore it after swapping in a bad one.
     */
    private String token;

    @Before
    public void setUp() {
        String[] users = TestSupport.signUpEllaAndSam(backend);
        TestSupport.signIn(users[1]);
        token = users[1];
        String job = TestSupport.createJob(backend, users[0], "Kitchen");
        // The job is accepted directly through the backend, so each test starts at the job map.
        TestSupport.step(users[1], "accept", job);
        jobId = Integer.parseInt(job);
    }

    @After
    public void tearDown() {
        // setDefault(null) restores the JVM's own default zone for later tests.
        TimeZone.setDefault(null);
    }

    private EarnerJobMapActivity open() {
        EarnerJobMapActivity a = Robolectric.buildActivity(EarnerJobMapActivity.class, new Intent().putExtra("extra_job_id", jobId)).setup().get();
        // The name text is filled from the job reply, so a non-empty value means the job has
        // loaded.
        TestSupport.waitUntil(() -> TestSupport.text(a, R.id.nameTextView).length() > 0);
        return a;
    }

    /** The timer counts from the start (seconds ago) and the money counter bills $20 an hour for it. */
    private static boolean running(EarnerJobMapActivity a) {
        // One second of main-looper time lets the timer tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At $20 an hour, 9 s bills 20 × 9 / 3600 = 0.05, so any count from 0 to 9 seconds matches
        // "0.0" plus one digit.
        return (TestSupport.text(a, R.id.timerTextView) + " " + TestSupport.text(a, R.id.moneyTextView)).matches("00:00:0\\d 0\\.0\\d\\$");
    }

    private static String next(EarnerJobMapActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Joins action and data, e.g. "android.intent.action.DIAL tel:+15550102".
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void startedJobTimesAndCompletes() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // half an hour off the hour: the timer still starts at 00:00:00
        EarnerJobMapActivity a = open();
        assertEquals("House cleaning", a.getSupportActionBar().getTitle());
        assertEquals("Sam Tester 1 Main Street Kitchen", TestSupport.text(a, R.id.nameTextView) + " " + TestSupport.text(a, R.id.locationTextView) + " " + TestSupport.text(a, R.id.noteTextView));
        // The marker sits at the job's point, 40.8,-74, the same point the directions links use.
        assertEquals(new LatLng(40.8, -74), TestSupport.map(a).getMarkers().get(0).getPosition());

        TestSupport.swipe(a.findViewById(R.id.swipeButtonStart));
        // The test waits for both the server flag and the complete button before checking the
        // timer.
        TestSupport.waitUntil(() -> backend.job(jobId).get("in_progress").getAsInt() == 1
                && a.findViewById(R.id.swipeButtonComplete).getVisibility() == View.VISIBLE);
        assertTrue(running(a));

        // A fresh screen for the same job learns from the server that it is in progress: start is
        // hidden and the timer runs.
        EarnerJobMapActivity reopened = open();
        assertEquals(View.GONE, reopened.findViewById(R.id.swipeButtonStart).getVisibility());
        assertTrue(running(reopened));
        TestSupport.swipe(reopened.findViewById(R.id.swipeButtonComplete));
        TestSupport.waitUntil(reopened::isFinishing);
        assertEquals(1, backend.job(jobId).get("is_finished").getAsInt());
        // Completion opens the review screen for this job.
        Intent review = shadowOf(reopened).getNextStartedActivity();
        assertEquals(CreateReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(jobId, review.getIntExtra("extra_job_id", 0));
    }

    @Test
    public void jobLoadedBeforeTheMapIsReadyIsMarkedOnceItIs() {
        // Only create() runs, so the job reply can arrive before start and resume make the map
        // ready.
        ActivityController<EarnerJobMapActivity> screen = Robolectric.buildActivity(EarnerJobMapActivity.class, new Intent().putExtra("extra_job_id", jobId)).create();
        TestSupport.waitUntil(() -> "House cleaning".equals(screen.get().getSupportActionBar().getTitle()));
        // The marker appearing once the map is ready shows that the job loaded earlier was kept.
        EarnerJobMapActivity a = screen.start().resume().get();
        assertEquals(new LatLng(40.8, -74), TestSupport.map(a).getMarkers().get(0).getPosition());
        // Avatar loads end before the stand-in stops, as later tests expect.
        TestSupport.waitWithClock(() -> AvatarMarker.sActiveTargets.isEmpty());
    }

    @Test
    public void withoutTheJobOnlyCancelActs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A bad token makes the job request fail with "Unauthenticated.", so the screen never
        // holds the job.
        Auth.saveToken(RuntimeEnvironment.getApplication(), "expired");
        ActivityController<EarnerJobMapActivity> screen = Robolectric.buildActivity(EarnerJobMapActivity.class, new Intent().putExtra("extra_job_id", jobId)).setup();
        EarnerJobMapActivity a = screen.get();
        TestSupport.waitUntil(() -> "Unauthenticated.".equals(TestSupport.snackbar(a)));
        // The earner's token is restored so the cancel request below can succeed.
        Auth.saveToken(a, token);

        // A pause and resume with the valid token back in place. The actions that follow still
        // start no activity.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clickMenuItem(R.id.action_call);
        shadowOf(a).clickMenuItem(R.id.action_text);
        a.findViewById(R.id.getDirectionsButt).performClick();
        TestSupport.swipe(a.findViewById(R.id.swipeButtonStart));
        // None of call, text, directions or start opened another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a).clickMenuItem(R.id.action_cancel);
        TestSupport.waitUntil(a::isFinishing);
        // Cancel works even without the loaded job, using only the id from the intent.
        assertEquals(1, backend.job(jobId).get("was_cancelled").getAsInt());
    }

    @Test
    public void menuAndDirectionsReachTheCustomer() {
        EarnerJobMapActivity a = open();
        shadowOf(a).clickMenuItem(R.id.action_call);
        assertEquals(Intent.ACTION_DIAL + " tel:+15550102", next(a));
        shadowOf(a).clickMenuItem(R.id.action_text);
        assertEquals(Intent.ACTION_VIEW + " sms:+15550102", next(a));
        a.findViewById(R.id.getDirectionsButt).performClick();
        // With no Waze package installed, directions use a maps web link to the job's point.
        assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?daddr=40.8,-74", next(a));
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        // Installing a package named com.waze switches directions to a waze: URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(waze);
        a.findViewById(R.id.getDirectionsButt).performClick();
        assertEquals(Intent.ACTION_VIEW + " waze://?ll=40.8,-74&navigate=yes", next(a));

        shadowOf(a).clickMenuItem(R.id.action_cancel);
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(1, backend.job(jobId).get("was_cancelled").getAsInt());
    }
}
