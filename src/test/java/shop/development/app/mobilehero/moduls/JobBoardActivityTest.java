package shop.development.app.mobilehero.moduls;

import static org.junit.Assert.assertEquals;
import static shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest.createJob;
import static shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest.hire;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;

/** The job board (its explicit intent: nothing in the app starts it) lists the spender's job addresses and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class JobBoardActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsJobAddressesAndRefreshes() {
        String[] hired = hire(backend);
        TestSupport.signIn(hired[0]);
        JobBoardActivity activity = Robolectric.buildActivity(JobBoardActivity.class).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.list);
        RecyclerView recycler = list.getRecyclerView();
        TestSupport.waitUntil(() -> recycler.getChildCount() == 1);
        assertEquals("1 Main Street", ((TextView) recycler.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals(View.GONE, list.getEmptyView().getVisibility());

        createJob(backend, hired[0]);
        MyJobBoardActivityTest.pull(list.getSwipeToRefresh());
        TestSupport.waitUntil(() -> recycler.getChildCount() == 2);
    }
}
