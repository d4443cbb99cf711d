/*
 * Checks the earner's skill category grid in its two uses. At registration, cells toggle a
 * selection, the counter shows how many picks are left, and Next hands the picked categories to
 * the pricing screen. With ACTION_SHOW_MY_SKILL, the grid lists only the earner's saved skills and
 * ignores taps. Each test registers an earner and opens the grid through
 * TestSupport.openSkillPicker; names reads the label each cell holds as its second child.
 */
package shop.development.app.mobilehero.moduls.earner_select_skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;

/** Picking skill categories at registration, and the earner's own skills shown read-only. */
@RunWith(RobolectricTestRunner.class)
public class EarnerSelectCategoryActivityTest extends BackendTest {
    private String token;

    @Before
    public void setUp() {
        token = TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550101");
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The label is the second child of each cell's layout, so a change to the cell
            // layout's child order breaks this lookup.
            names.add(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private static String left(EarnerSelectCategoryActivity a) {
        return TestSupport.text(a, R.id.skills_left);
    }

    @Test
    public void pickedCategoriesGoToPricing() {
        EarnerSelectCategoryActivity a = TestSupport.openSkillPicker(token, null);
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        assertEquals(Arrays.asList("Cleaning", "Handyman", "Moving", "Gardening"), names(grid));
        // The counter starts at 5 and drops by one for each picked cell. Picking cells 0, 2 and 3
        // leaves 2, and tapping cell 2 again unpicks it and gives back 3.
        assertEquals("5", left(a));
        for (int i : new int[]{0, 2, 3}) grid.getChildAt(i).performClick();
        assertEquals("2", left(a));
        grid.getChildAt(2).performClick();
        assertEquals("3", left(a));

        TestSupport.tap(a.findViewById(R.id.button_next));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PickPriceSkillActivity.class.getName(), next.getComponent().getClassName());
        List<String> picked = new ArrayList<>();
        for (EarnersPickCategoryModel m : next.<EarnersPickCategoryModel>getParcelableArrayListExtra("list_of_selected_category")) {
            picked.add(m.getName());
        }
        // Only the cells still picked are passed on, in grid order: Cleaning (0) and Gardening
        // (3).
        assertEquals(Arrays.asList("Cleaning", "Gardening"), picked);
    }

    @Test
    public void recycledCellShowsTheCategoryOfItsNewPlace() {
        EarnerSelectCategoryActivity a = TestSupport.openSkillPicker(token, null);
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // Asks the adapter for position 3 with cell 0 as the view to reuse, the way a scrolling
        // grid recycles cells.
        View cell = grid.getAdapter().getView(3, grid.getChildAt(0), grid);
        // Data binding updates are deferred, so the bindings are run at once to make the reused
        // cell show its new category before it is read.
        DataBindingUtil.getBinding(cell).executePendingBindings();
        assertEquals("Gardening", ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString());
    }

    @Test
    public void nextWithNothingPickedAsksForOne() {
        EarnerSelectCategoryActivity a = TestSupport.openSkillPicker(token, null);
        TestSupport.tap(a.findViewById(R.id.button_next));
        assertEquals("You should select at least one category", TestSupport.snackbar(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void mySkillsShowReadOnly() {
        // Category ids 2 and 4 are Handyman and Gardening in the grid's order, which is what the
        // read-only grid must list.
        TestSupport.post("earner/skill/set", TestSupport.json("{categories:[{category_id:2,price:30,is_hourly:1},{category_id:4,price:80,is_hourly:0}]}"), token);
        EarnerSelectCategoryActivity a = TestSupport.openSkillPicker(token, EarnerSelectCategoryActivity.ACTION_SHOW_MY_SKILL);
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        assertEquals(Arrays.asList("Handyman", "Gardening"), names(grid));
        grid.getChildAt(0).performClick();
        // In read-only mode a tap changes nothing, so the counter stays at 5.
        assertEquals("5", left(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button_next).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.appbar_toolbar).getVisibility());
    }
}
