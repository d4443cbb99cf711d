/*
 * Opens the subcategory screen for main category 2 with the signed-in spender passed as user_data.
 * It checks the header, the three rows and the layout of a row. Tapping a row must open the hero
 * list with both category ids.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.heropick.HeroPickActivity;

@RunWith(RobolectricTestRunner.class)
public class SpenderPickSubCategoryActivityTest extends BackendTest {
    @Test
    public void listsSubcategoriesAndOpensHeroListForTheTappedOne() {
        // The screen reads the user from the user_data extra and the category from
        // main_category_id.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SpenderPickSubCategoryActivity.class)
                .putExtra("user_data", TestSupport.signedInSpender(backend)).putExtra("main_category_id", 2);
        SpenderPickSubCategoryActivity screen = Robolectric.buildActivity(SpenderPickSubCategoryActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.sub_category_recyclerView);
        // Main category 2 is expected to have three subcategories, with "Handyman" as its header
        // name.
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Handyman", TestSupport.text(screen.findViewById(R.id.mainCatecory), R.id.nameView));
        assertEquals("Plumbing", TestSupport.rowText(list, 1, R.id.nameView));
        android.view.View row = list.getLayoutManager().findViewByPosition(1);
        // The top of the name must be at or below the bottom of the image in the same row.
        assertTrue("the name stands under the image", row.findViewById(R.id.nameView).getTop() >= row.findViewById(R.id.categoryImageView).getBottom());

        TestSupport.tapRow(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeroPickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(HeroPickActivity.EXTRA_MAIN_CATEGORY_ID, -1));
        // Row 1 ("Plumbing") is expected to have subcategory id 22, passed on together with main
        // category id 2.
        assertEquals(22, next.getIntExtra(HeroPickActivity.EXTRA_SUB_CATEGORY_ID, -1));
    }
}
