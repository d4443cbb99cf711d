/*
 * Drives the job board screen against the test backend and checks that it lists the spender's job
 * addresses. After a hire, the signed-in spender sees one row with the job's address and no empty
 * view. A job created on the server afterwards shows up once the list is pulled to refresh. Rows
 * load asynchronously, so each check waits on the recycler's child count instead of asserting at
 * once.
 */
package shop.development.app.mobilehero.moduls;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;

/** The job board (its explicit intent: nothing in the app starts it) lists the spender's job addresses and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class JobBoardActivityTest extends BackendTest {
    @Test
    public void listsJobAddressesAndRefreshes() {
        // hired holds the spender's token, the earner's token and the job id, so the spender signs
        // in with the first entry.
        String[] hired = TestSupport.hire(backend);
        TestSupport.signIn(hired[0]);
        JobBoardActivity activity = Robolectric.buildActivity(JobBoardActivity.class).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.list);
        RecyclerView recycler = list.getRecyclerView();
        TestSupport.waitUntil(() -> recycler.getChildCount() == 1);
        assertEquals("1 Main Street", TestSupport.text(recycler.getChildAt(0), R.id.textView));
        assertEquals(View.GONE, list.getEmptyView().getVisibility());

        // The job is added on the backend directly, so only the pull below can bring it into the
        // list.
        TestSupport.createJob(backend, hired[0], "Kitchen");
        TestSupport.pull(list.getSwipeToRefresh());
        TestSupport.waitUntil(() -> recycler.getChildCount() == 2);
    }
}
