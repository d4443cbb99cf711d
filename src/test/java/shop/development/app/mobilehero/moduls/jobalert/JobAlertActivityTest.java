package shop.development.app.mobilehero.moduls.jobalert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivityTest;

/** A job offered to the earner is shown, then declined or accepted. */
@RunWith(RobolectricTestRunner.class)
public class JobAlertActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(JobAlertActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the offer and returns what it shows: kind of job, notes, customer and address. */
    private static String show(JobAlertActivity a) {
        TestSupport.waitUntil(() -> text(a, R.id.kindOfActivity).length() > 0);
        return text(a, R.id.kindOfActivity) + "|" + text(a, R.id.notesText) + "|" + text(a, R.id.name) + "|" + text(a, R.id.address);
    }

    @Test
    public void offerIsDeclinedOrAccepted() throws IOException {
        String spender = EarnerJobMapActivityTest.pair(backend);
        int declined = EarnerJobMapActivityTest.book(backend, spender, "Kitchen");
        int accepted = EarnerJobMapActivityTest.book(backend, spender, "");

        JobAlertActivity a = Robolectric.buildActivity(JobAlertActivity.class, new Intent().putExtra("extra_job_id", declined)).setup().get();
        assertEquals("House cleaning|Kitchen|Sam Tester|1 Main Street", show(a));
        a.findViewById(R.id.noThanksBut).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(1, backend.job(declined).get("rejected").getAsInt());
        assertEquals(EarnerBaseMapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        JobAlertActivity b = Robolectric.buildActivity(JobAlertActivity.class, new Intent().putExtra("extra_job_id", accepted)).setup().get();
        assertEquals("House cleaning|No job description|Sam Tester|1 Main Street", show(b));
        EarnerJobMapActivityTest.swipe(b.findViewById(R.id.buttonAccept));
        TestSupport.waitUntil(b::isFinishing);
        assertEquals(1, backend.job(accepted).get("accepted").getAsInt());
        Intent map = shadowOf(b).getNextStartedActivity();
        assertEquals(EarnerJobMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(accepted, map.getIntExtra("extra_job_id", 0));
    }
}
