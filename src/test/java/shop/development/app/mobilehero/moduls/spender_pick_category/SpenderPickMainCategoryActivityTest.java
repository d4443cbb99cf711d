package shop.development.app.mobilehero.moduls.spender_pick_category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import backend.BackendStandIn;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.customjob.PickCustomJobActivity;
import shop.development.app.mobilehero.moduls.heropick.HeroPickActivityTest;
import shop.development.app.mobilehero.moduls.map.PickUpAddressActivity;

@RunWith(RobolectricTestRunner.class)
public class SpenderPickMainCategoryActivityTest {
    private final BackendStandIn backend = BackendStandIn.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A real tap on the row at this adapter position, scrolled into view first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 2, row.getTop() + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 2, row.getTop() + 2, 0));
    }

    private static String next(SpenderPickMainCategoryActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeListsCategoriesAndOpensEachNextScreen() {
        HeroPickActivityTest.spender(backend);
        SpenderPickMainCategoryActivity home = Robolectric.buildActivity(SpenderPickMainCategoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_category_recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Cleaning", HeroPickActivityTest.rowText(list, 0, R.id.nameView));
        android.widget.ImageView image = (android.widget.ImageView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.categoryImageView);
        TestSupport.waitUntil(() -> { // Picasso hands its images on after a delay on the test clock
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return image.getDrawable() != null;
        });

        tapRow(list, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpenderPickSubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("main_category_id", -1));
        tapRow(list, 4);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(PickCustomJobActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Custom job", next.getStringExtra(PickCustomJobActivity.EXTRA_CUSTOM_JOB_NAME));

        assertEquals(MyJobBoardActivity.class.getName(), next(home, R.id.settingImageButton));
        assertEquals(PickUpAddressActivity.class.getName(), next(home, R.id.locationLayout));
        assertEquals(MySpenderProfileActivity.class.getName(), next(home, R.id.avatar_view));
    }
}
