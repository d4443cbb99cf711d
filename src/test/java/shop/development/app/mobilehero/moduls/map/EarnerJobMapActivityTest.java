package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.CreateReviewActivity;
import shop.development.app.mobilehero.utils.Utils;

/** The earner runs an accepted job: customer on the map, start, timer and money, complete; menu and directions. */
@RunWith(RobolectricTestRunner.class)
public class EarnerJobMapActivityTest {
    private BackendStandIn backend;
    private int jobId;

    @Before
    public void setUp() throws IOException {
        backend = BackendStandIn.start();
        jobId = book(backend, pair(backend), "Kitchen");
        TestSupport.post("earner/job/accept", json("{job_id:" + jobId + "}"), backend.user("ella@example.com").get("token").getAsString());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    /**
     * Ella (earner, house cleaning at $20 an hour) and Sam (spender, with an avatar, at 40.8,-74) sign up; Ella is
     * signed in on the device. Returns Sam's token.
     */
    public static String pair(BackendStandIn backend) throws IOException {
        String earner = TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550401");
        String spender = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550402");
        avatar(spender);
        TestSupport.post("user/update_location", json("{location_latitude:'40.8',location_longitude:'-74',address:'1 Main Street'}"), spender);
        TestSupport.post("earner/skill/set", json("{categories:[{category_id:1,price:20,is_hourly:1}]}"), earner);
        TestSupport.signIn(earner);
        return spender;
    }

    /** The user uploads a selfie, as at registration. */
    static void avatar(String token) throws IOException {
        Utils.getBackendServiceApi().uploadPhoto(token, RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})).execute();
    }

    /** Sam books Ella for house cleaning at 1 Main Street; returns the job id. */
    public static int book(BackendStandIn backend, String spender, String notes) {
        JsonObject job = json("{skill_id:1,subcategory_id:11,address:'1 Main Street',location_latitude:'40.8',location_longitude:'-74'}");
        job.addProperty("notes", notes);
        job.add("earner_id", backend.user("ella@example.com").get("id"));
        return TestSupport.post("spender/job/create", job, spender).getAsJsonObject("data").getAsJsonObject("job").get("id").getAsInt();
    }

    /** Drags the swipe button past half its width, then lets its 500 ms end animation run. */
    public static void swipe(View button) {
        long t = SystemClock.uptimeMillis();
        float x = button.getWidth() * 0.75f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private EarnerJobMapActivity open() {
        EarnerJobMapActivity a = Robolectric.buildActivity(EarnerJobMapActivity.class, new Intent().putExtra("extra_job_id", jobId)).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.nameTextView).length() > 0);
        return a;
    }

    private static String text(EarnerJobMapActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The timer counts from the start (seconds ago) and the money counter bills $20 an hour for it. */
    private static boolean running(EarnerJobMapActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (text(a, R.id.timerTextView) + " " + text(a, R.id.moneyTextView)).matches("00:00:0\\d 0\\.0\\d\\$");
    }

    private static String next(EarnerJobMapActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void startedJobTimesAndCompletes() {
        EarnerJobMapActivity a = open();
        assertEquals("House cleaning", a.getSupportActionBar().getTitle());
        assertEquals("Sam Tester 1 Main Street Kitchen", text(a, R.id.nameTextView) + " " + text(a, R.id.locationTextView) + " " + text(a, R.id.noteTextView));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(40.8, -74), map[0].getMarkers().get(0).getPosition());

        swipe(a.findViewById(R.id.swipeButtonStart));
        TestSupport.waitUntil(() -> backend.job(jobId).get("in_progress").getAsInt() == 1
                && a.findViewById(R.id.swipeButtonComplete).getVisibility() == View.VISIBLE);
        assertTrue(running(a));

        EarnerJobMapActivity reopened = open();
        assertEquals(View.GONE, reopened.findViewById(R.id.swipeButtonStart).getVisibility());
        assertTrue(running(reopened));
        swipe(reopened.findViewById(R.id.swipeButtonComplete));
        TestSupport.waitUntil(reopened::isFinishing);
        assertEquals(1, backend.job(jobId).get("is_finished").getAsInt());
        Intent review = shadowOf(reopened).getNextStartedActivity();
        assertEquals(CreateReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(jobId, review.getIntExtra("extra_job_id", 0));
    }

    @Test
    public void menuAndDirectionsReachTheCustomer() {
        EarnerJobMapActivity a = open();
        shadowOf(a).clickMenuItem(R.id.action_call);
        assertEquals(Intent.ACTION_DIAL + " tel:+15550402", next(a));
        shadowOf(a).clickMenuItem(R.id.action_text);
        assertEquals(Intent.ACTION_VIEW + " sms:+15550402", next(a));
        a.findViewById(R.id.getDirectionsButt).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?daddr=40.8,-74", next(a));
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(waze);
        a.findViewById(R.id.getDirectionsButt).performClick();
        assertEquals(Intent.ACTION_VIEW + " waze://?ll=40.8,-74&navigate=yes", next(a));

        shadowOf(a).clickMenuItem(R.id.action_cancel);
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(1, backend.job(jobId).get("was_cancelled").getAsInt());
    }
}
