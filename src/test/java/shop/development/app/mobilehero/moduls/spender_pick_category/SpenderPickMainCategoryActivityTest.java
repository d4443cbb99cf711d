/*
 * Checks the spender's category home. The first test waits for the five categories, checks that
 * the first image loads, and taps rows and buttons to confirm which screen each one opens and with
 * which extras. The second reaches the layout's data binding through the list and checks the
 * category image measures square. It also checks that a padding update posted after new bounds
 * still applies once the view is detached.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.databinding.ActivitySelectMainCategoryBinding;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.customjob.PickCustomJobActivity;
import shop.development.app.mobilehero.moduls.map.PickUpAddressActivity;

@RunWith(RobolectricTestRunner.class)
public class SpenderPickMainCategoryActivityTest extends BackendTest {
    /**
     * Clicks the view and returns the class name of the screen that the click started.
     */
    private static String next(SpenderPickMainCategoryActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        return TestSupport.nextScreen(home);
    }

    @Test
    public void homeListsCategoriesAndOpensEachNextScreen() {
        TestSupport.signedInSpender(backend);
        SpenderPickMainCategoryActivity home = Robolectric.buildActivity(SpenderPickMainCategoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_category_recyclerView);
        // The adapter's item count is awaited instead of the child count, because not every row
        // has to be laid out.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Cleaning", TestSupport.rowText(list, 0, R.id.nameView));
        // More than two laid-out children means the list shows several categories side by side.
        assertTrue("several categories show side by side", list.getChildCount() > 2);
        android.widget.ImageView image = (android.widget.ImageView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.categoryImageView);
        TestSupport.waitWithClock(() -> image.getDrawable() != null); // Picasso hands its images on after a delay on the test clock

        // Row 1 is expected to open the subcategory screen for main category id 2, and row 4, the
        // last one, opens the custom job screen named "Custom job".
        TestSupport.tapRow(list, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpenderPickSubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("main_category_id", -1));
        TestSupport.tapRow(list, 4);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(PickCustomJobActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Custom job", next.getStringExtra(PickCustomJobActivity.EXTRA_CUSTOM_JOB_NAME));

        assertEquals(MyJobBoardActivity.class.getName(), next(home, R.id.settingImageButton));
        assertEquals(PickUpAddressActivity.class.getName(), next(home, R.id.locationLayout));
        assertEquals(MySpenderProfileActivity.class.getName(), next(home, R.id.avatar_view));
    }

    @Test
    public void bindingHoldsTheToolbarAndCategoryImagesStaySquare() {
        TestSupport.signedInSpender(backend);
        SpenderPickMainCategoryActivity home = Robolectric.buildActivity(SpenderPickMainCategoryActivity.class).setup().get();
        // findBinding on a view inside the bound layout returns the screen's binding; assertSame
        // proves that binding.toolbar is the exact view on screen.
        ActivitySelectMainCategoryBinding binding = DataBindingUtil.findBinding(home.findViewById(R.id.main_category_recyclerView));
        assertSame(home.findViewById(R.id.toolbar_layout), binding.toolbar);

        RecyclerView list = binding.mainCategoryRecyclerView;
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View image = row.findViewById(R.id.categoryImageView);
        // The width is fixed at 40 and the height is only capped at 500, so a 40x40 result shows
        // the height follows the width.
        image.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        assertEquals(40, image.getMeasuredWidth());
        assertEquals(40, image.getMeasuredHeight());
        image.layout(0, 0, 40, 40); // new bounds: its padding update is posted
        // The view is detached before the looper runs, yet the posted padding update must still
        // apply and leave a top padding of 8.
        row.removeView(image);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, image.getPaddingTop());
    }
}
