/*
 * Checks that My Jobs shows each role the jobs that concern it, styled by state, and that tapping
 * a row opens the screen that fits. Each test first moves jobs through their steps on the backend
 * with TestSupport, then signs in and builds the board. The board helper waits for the
 * asynchronous load before rows are read or tapped. A tap that opens a map or job alert finishes
 * the board, while a tap that opens the review leaves it open.
 */
package shop.development.app.mobilehero.moduls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.jobalert.JobAlertActivity;
import shop.development.app.mobilehero.moduls.map.EarnerJobMapActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;

/** My Jobs lists the role's jobs; a tap opens what fits the job and the role. */
@RunWith(RobolectricTestRunner.class)
public class MyJobBoardActivityTest extends BackendTest {
    /**
     * Waits until the adapter holds exactly rows items and more than one child view is laid out,
     * so rows can be read or tapped; a load that yields fewer than two rows would never satisfy
     * it.
     */
    private static RecyclerView board(MyJobBoardActivity activity, int rows) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        TestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() == rows && recycler.getChildCount() > 1);
        return recycler;
    }

    @Test
    public void spenderSeesJobsByStateAndRefreshes() {
        String[] hired = TestSupport.hire(backend);
        // hired[1] is the earner's token and hired[2] the job id, so the earner accepts the hired
        // job. That job, the finished one and the cancelled one make the three rows checked below.
        TestSupport.step(hired[1], "accept", hired[2]);
        String toPay = TestSupport.createJob(backend, hired[0], "Kitchen");
        // Accepting, starting and finishing must run in this order for the job to reach the
        // finished state.
        for (String s : new String[]{"accept", "start", "finish"}) TestSupport.step(hired[1], s, toPay);
        String cancelled = TestSupport.createJob(backend, hired[0], "Kitchen");
        // This job is cancelled through the spender's endpoint, not by the earner.
        TestSupport.post("spender/job/cancel", TestSupport.json("{job_id:" + cancelled + "}"), hired[0]);
        TestSupport.signIn(hired[0]);
        MyJobBoardActivity activity = Robolectric.buildActivity(MyJobBoardActivity.class).setup().get();
        RecyclerView recycler = board(activity, 3);
        assertEquals("My Heroes", activity.getSupportActionBar().getTitle());
        // Row 0 is drawn at half alpha, row 1 gets the need-pay card colour and row 2 stays fully
        // opaque; these three looks are how the board marks the jobs' states.
        assertEquals(0.5f, recycler.getChildAt(0).getAlpha(), 0);
        int needPay = activity.getResources().getColor(R.color.bg_need_pay);
        assertEquals(needPay, ((CardView) recycler.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        assertEquals(1f, recycler.getChildAt(2).getAlpha(), 0);

        TestSupport.tapRow(recycler, 0);
        // Tapping row 0 opens no screen at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.tapRow(recycler, 1);
        assertEquals(CreateReviewActivity.class.getName(), TestSupport.nextScreen(activity));
        // The review screen opens on top, and the board stays open for when the user comes back.
        assertFalse(activity.isFinishing());

        TestSupport.createJob(backend, hired[0], "Kitchen");
        TestSupport.pull((SwipeRefreshLayout) activity.findViewById(R.id.recyclerRefreshLayout));
        // After the pull the board has four rows, and its row 0 now opens the spender job map and
        // closes the board.
        board(activity, 4);
        TestSupport.tapRow(recycler, 0);
        assertEquals(SpenderJobMapActivity.class.getName(), TestSupport.nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void earnerOpensAcceptedJobMapAndOfferAlert() {
        String[] hired = TestSupport.hire(backend);
        TestSupport.step(hired[1], "accept", hired[2]);
        TestSupport.createJob(backend, hired[0], "Kitchen");
        TestSupport.signIn(hired[1]);
        // Entries follow row order: row 0 opens the job alert for the offer, row 1 opens the
        // earner's map of the accepted job.
        Class<?>[] opened = {JobAlertActivity.class, EarnerJobMapActivity.class};
        // Each pass builds a new board, because the tap in the previous pass finished the old one.
        for (int row = 0; row < 2; row++) {
            MyJobBoardActivity activity = Robolectric.buildActivity(MyJobBoardActivity.class).setup().get();
            assertEquals("My Jobs", activity.getSupportActionBar().getTitle());
            TestSupport.tapRow(board(activity, 2), row);
            assertEquals(opened[row].getName(), TestSupport.nextScreen(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
