/*
 * Checks what the app shows for each GCM push the backend sends. A push about a job posts a
 * notification with the job id as its id. Tapping it opens the screen for the job's current step:
 * alert, accepted, job map or review. A bound screen loads that job. Pushes of other types only
 * show their message, and a push without a message shows nothing. Pushes are taken from the
 * backend's record and handed to the app through TestSupport.
 */
package shop.development.app.mobilehero.moduls.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.databinding.ActivityJobAlertBinding;
import shop.development.app.mobilehero.databinding.ActivitySpenderJobMapBinding;
import shop.development.app.mobilehero.databinding.CreateReviewLayoutBinding;
import shop.development.app.mobilehero.moduls.CreateReviewActivity;
import shop.development.app.mobilehero.moduls.jobalert.JobAlertActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;
import shop.development.app.mobilehero.moduls.mesageactivity.JobAcceptedActivity;
import shop.development.app.mobilehero.moduls.models.Job;

/**
 * Each GCM push the server sends reaches the user as the app shows it for that job. (Accept and start
 * pushes on an open job map: SpenderJobMapActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest extends BackendTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private String[] hired; // spender's token, earner's token, job id

    @Before
    public void setUp() {
        // The static flag lives for the whole JVM and not just one test, so a value set by an
        // earlier test would otherwise carry over.
        SpenderJobMapActivity.isReceiverRegistered = false; // as in a fresh app process
        hired = TestSupport.hire(backend);
    }

    /** Taps the job's notification: the screen opens for that job (and loads it, if it shows one); then it closes. */
    private void tapOpensJob(Class<? extends Activity> screen) {
        int jobId = Integer.parseInt(hired[2]);
        // The notification is looked up by the job id, and its PendingIntent gives back the intent
        // the tap would send.
        Intent intent = shadowOf(shadowOf(notifications).getNotification(jobId).contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(jobId, intent.getIntExtra("extra_job_id", 0));
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).setup();
        // The data binding of the content view's first child tells which job the screen loaded. A
        // screen without a binding only gets its target and extra checked.
        Object binding = DataBindingUtil.getBinding(((ViewGroup) opened.get().findViewById(android.R.id.content)).getChildAt(0));
        if (binding != null) {
            Job[] job = new Job[1];
            // Any bound screen that is neither the job alert nor the review is cast as the spender
            // job map, so a screen with another binding fails here.
            TestSupport.waitUntil(() -> (job[0] = binding instanceof ActivityJobAlertBinding ? ((ActivityJobAlertBinding) binding).getJob()
                    : binding instanceof CreateReviewLayoutBinding ? ((CreateReviewLayoutBinding) binding).getJob()
                    : ((ActivitySpenderJobMapBinding) binding).getCurrJob()) != null);
            assertEquals(jobId, job[0].getId().intValue());
        }
        // Destroying the screen runs its teardown before the next push arrives.
        opened.destroy();
    }

    @Test
    public void jobPushesOpenThatJobsScreens() {
        // The earner's push is delivered while the earner is signed in, and the spender's while
        // the spender is.
        TestSupport.signIn(hired[1]);
        TestSupport.deliverLastPush(backend, "ella@example.com");
        tapOpensJob(JobAlertActivity.class);

        TestSupport.signIn(hired[0]);
        // Each step by the earner makes the backend push to the spender, and each tap lands on the
        // next screen in order: accepted, job map, review.
        TestSupport.step(hired[1], "accept", hired[2]);
        TestSupport.deliverLastPush(backend, "sam@example.com");
        tapOpensJob(JobAcceptedActivity.class);

        TestSupport.step(hired[1], "start", hired[2]);
        TestSupport.deliverLastPush(backend, "sam@example.com");
        tapOpensJob(SpenderJobMapActivity.class);

        TestSupport.step(hired[1], "finish", hired[2]);
        TestSupport.deliverLastPush(backend, "sam@example.com");
        tapOpensJob(CreateReviewActivity.class);
    }

    @Test
    public void otherPushesShowTheirMessage() {
        // These steps make the backend send pushes of further types to both users, on top of the
        // two made-up pushes added below.
        TestSupport.step(hired[1], "cancel", hired[2]);
        String cancelled = TestSupport.createJob(backend, hired[0], "Kitchen");
        TestSupport.step(hired[1], "accept", cancelled);
        TestSupport.post("spender/job/cancel", TestSupport.json("{job_id:" + cancelled + "}"), hired[0]);
        TestSupport.passBackgroundCheck(backend, "ella@example.com");
        List<Map<String, String>> pushes = backend.pushes("sam@example.com");
        pushes.addAll(backend.pushes("ella@example.com"));
        Map<String, String> test = new HashMap<>();
        test.put("type", "test_push");
        test.put("message", "Hello");
        pushes.add(test);
        Map<String, String> other = new HashMap<>();
        other.put("type", "promo");
        other.put("message", "Something new");
        pushes.add(other);

        for (Map<String, String> push : pushes) {
            // new_job and job_accepted pushes open screens and are covered by the test above, so
            // they are skipped here.
            if (push.get("type").matches("new_job|job_accepted")) continue;
            TestSupport.deliverPush(push);
            Notification shown = null;
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                // Without break, the last notification whose text matches the push's message is
                // the one kept.
                if (push.get("message").equals(shadowOf(n).getContentText().toString())) shown = n;
            }
            // The push type is the failure message, so a failing assert names the push that broke.
            assertNotNull(push.get("type"), shown);
            // These notifications carry no content intent, so tapping them opens nothing.
            assertNull(push.get("type"), shown.contentIntent);
        }
        // Without a message, the promo push must not add a notification.
        other.remove("message");
        int before = shadowOf(notifications).size();
        TestSupport.deliverPush(other);
        assertEquals(before, shadowOf(notifications).size());
    }
}
