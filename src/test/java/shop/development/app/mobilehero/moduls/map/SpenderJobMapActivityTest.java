package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.gsm.MyGcmListenerService;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Utils;

/** The spender follows a hired job on its map: status, timer, contact and cancel. */
@RunWith(RobolectricTestRunner.class)
public class SpenderJobMapActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Ella (earner, $20 an hour) and Sam sign up; Sam hires Ella. Returns {Sam's token, Ella's token, job id}. */
    public static String[] hire(BackendStandIn backend) {
        String earner = TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550101");
        String spender = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550102");
        profile(earner, "40.7");
        profile(spender, "40.8");
        TestSupport.post("earner/skill/set", json("{categories:[{category_id:1,price:20,is_hourly:1}]}"), earner);
        return new String[]{spender, earner, createJob(backend, spender)};
    }

    /** The user picks an avatar and an address at (lat, -74), as sign-up ends. */
    public static void profile(String token, String lat) {
        try {
            Utils.getBackendServiceApi().uploadPhoto(token, RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})).execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        TestSupport.post("user/update_location", json("{location_latitude:" + lat + ",location_longitude:-74,address:'1 Main Street'}"), token);
    }

    /** Sam hires Ella (once more); returns the job id. */
    public static String createJob(BackendStandIn backend, String spenderToken) {
        JsonObject job = json("{skill_id:1,subcategory_id:11,address:'1 Main Street',location_latitude:'40.8',location_longitude:'-74',notes:'Kitchen'}");
        job.add("earner_id", backend.user("ella@example.com").get("id"));
        return TestSupport.post("spender/job/create", job, spenderToken).getAsJsonObject("data").getAsJsonObject("job").get("id").getAsString();
    }

    public static void addCard(String spenderToken) {
        TestSupport.post("spender/payment/addCard", json("{card_number:'4242424242424242',exp_month:12,exp_year:2030,cvc:123}"), spenderToken);
    }

    public static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    /** The earner moves the job on ("accept", "start", "finish"). */
    public static void step(String earnerToken, String step, String jobId) {
        TestSupport.post("earner/job/" + step, json("{job_id:" + jobId + "}"), earnerToken);
    }

    /** Delivers the last push the stand-in sent to this user, as GCM would. */
    private void deliverLastPush(String email) {
        Bundle extras = new Bundle();
        backend.pushes(email).get(backend.pushes(email).size() - 1).forEach(extras::putString);
        Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtras(extras)).create().startCommand(0, 1);
    }

    private static String text(SpenderJobMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SpenderJobMapActivity open(String jobId, String status) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SpenderJobMapActivity activity = Robolectric.buildActivity(SpenderJobMapActivity.class, new Intent().putExtra("extra_job_id", Integer.parseInt(jobId))).setup().get();
        TestSupport.waitUntil(() -> text(activity, R.id.name).equals("Ella T.") && text(activity, R.id.earnerStatus).equals(status));
        return activity;
    }

    @Test
    public void statusFollowsPushesUntilSpenderCancels() {
        String[] hired = hire(backend);
        TestSupport.signIn(hired[0]);
        SpenderJobMapActivity activity = open(hired[2], "Waiting for the hero");
        assertEquals("House cleaning", activity.getSupportActionBar().getTitle());
        assertEquals("$20.0", text(activity, R.id.jobPrise));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestSupport.waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 2);
        assertEquals(new LatLng(40.8, -74), map[0].getMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.7, -74), map[0].getMarkers().get(1).getPosition());

        String[][] steps = {{"accept", "Hero accepted the job"}, {"start", "Hero started the job"}};
        for (String[] s : steps) {
            step(hired[1], s[0], hired[2]);
            deliverLastPush("sam@example.com");
            TestSupport.waitUntil(() -> text(activity, R.id.earnerStatus).equals(s[1]));
        }
        assertTrue(text(activity, R.id.timerTextView).matches("00:\\d\\d:\\d\\d"));
        assertEquals("0.00$", text(activity, R.id.jobPrise));

        activity.findViewById(R.id.cancelJob).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(1, backend.job(Integer.parseInt(hired[2])).get("was_cancelled").getAsInt());
        assertEquals(SpenderPickMainCategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runningJobResumesTimerAndContactsHero() {
        String[] hired = hire(backend);
        step(hired[1], "accept", hired[2]);
        step(hired[1], "start", hired[2]);
        TestSupport.signIn(hired[0]);
        SpenderJobMapActivity activity = open(hired[2], "Hero started the job");
        assertTrue(text(activity, R.id.timerTextView).matches("00:\\d\\d:\\d\\d"));

        String[] uris = {"tel:+15550101", "sms:+15550101"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.contactHero).performClick();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(i == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.waitUntil(() -> !dialog.isShowing());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(i == 0 ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uris[i], intent.getData().toString());
        }
    }
}
