package shop.development.app.mobilehero.moduls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest.createJob;
import static shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest.hire;
import static shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest.json;
import static shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest.step;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.jobalert.JobAlertActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;

/** My Jobs lists the role's jobs; a tap opens what fits the job and the role. */
@RunWith(RobolectricTestRunner.class)
public class MyJobBoardActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RecyclerView board(MyJobBoardActivity activity, int rows) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        TestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() == rows && recycler.getChildCount() > 1);
        return recycler;
    }

    /** Pull to refresh: calls the layout's listener, as a real pull's end animation (run only when drawn) would. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String next(MyJobBoardActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tapRow(RecyclerView recycler, int row) {
        long now = SystemClock.uptimeMillis();
        float y = recycler.getChildAt(row).getY() + 5;
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spenderSeesJobsByStateAndRefreshes() {
        String[] hired = hire(backend);
        step(hired[1], "accept", hired[2]);
        String toPay = createJob(backend, hired[0]);
        for (String s : new String[]{"accept", "start", "finish"}) step(hired[1], s, toPay);
        String cancelled = createJob(backend, hired[0]);
        TestSupport.post("spender/job/cancel", json("{job_id:" + cancelled + "}"), hired[0]);
        TestSupport.signIn(hired[0]);
        MyJobBoardActivity activity = Robolectric.buildActivity(MyJobBoardActivity.class).setup().get();
        RecyclerView recycler = board(activity, 3);
        assertEquals("My Heroes", activity.getSupportActionBar().getTitle());
        assertEquals(0.5f, recycler.getChildAt(0).getAlpha(), 0);
        int needPay = activity.getResources().getColor(R.color.bg_need_pay);
        assertEquals(needPay, ((CardView) recycler.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        assertEquals(1f, recycler.getChildAt(2).getAlpha(), 0);

        tapRow(recycler, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRow(recycler, 1);
        assertEquals(CreateReviewActivity.class.getName(), next(activity));
        assertFalse(activity.isFinishing());

        createJob(backend, hired[0]);
        pull((SwipeRefreshLayout) activity.findViewById(R.id.recyclerRefreshLayout));
        board(activity, 4);
        tapRow(recycler, 0);
        assertEquals(SpenderJobMapActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void earnerOpensAcceptedJobMapAndOfferAlert() {
        String[] hired = hire(backend);
        step(hired[1], "accept", hired[2]);
        createJob(backend, hired[0]);
        TestSupport.signIn(hired[1]);
        Class<?>[] opened = {JobAlertActivity.class, EarnerJobMapActivity.class};
        for (int row = 0; row < 2; row++) {
            MyJobBoardActivity activity = Robolectric.buildActivity(MyJobBoardActivity.class).setup().get();
            assertEquals("My Jobs", activity.getSupportActionBar().getTitle());
            tapRow(board(activity, 2), row);
            assertEquals(opened[row].getName(), next(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
