/*
 * Covers the pricing step that ends an earner's registration. open registers an earner, picks grid
 * cells on the skill picker and opens the pricing screen with the intent Next started. Each picked
 * category gets a row with a price field and an hourly/fixed toggle. Submitting sends the skills
 * to the server, clears the registration flag and opens the earner's home map. A missing price
 * stops the submit with a snackbar, and nothing is stored.
 */
package shop.development.app.mobilehero.moduls.earner_select_skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;

/** Pricing the picked skills ends the earner's registration. */
@RunWith(RobolectricTestRunner.class)
public class PickPriceSkillActivityTest extends BackendTest {
    private static final String EMAIL = "paul@example.com";

    /** At the skill step of registration, picks the grid cells given, taps Next and opens the pricing screen. */
    private PickPriceSkillActivity open(int... cells) {
        EarnerSelectCategoryActivity pick = TestSupport.openSkillPicker(TestSupport.registerUser(backend, true, "Paul", EMAIL, "+15550201"), null);
        for (int i : cells) ((GridView) pick.findViewById(R.id.gridView)).getChildAt(i).performClick();
        TestSupport.tap(pick.findViewById(R.id.button_next));
        return Robolectric.buildActivity(PickPriceSkillActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
    }

    private static View row(PickPriceSkillActivity a, int i) {
        // Rows are read by their position among the recycler's laid-out children.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    private static String type(PickPriceSkillActivity a, int i, String price) {
        EditText edit = (EditText) row(a, i).findViewById(R.id.editTextPrice);
        edit.setText(price);
        // Returns the text the field holds after the edit, which can differ from what was typed
        // once the field's own input handling has run.
        return edit.getText().toString();
    }

    @Test
    public void pricedSkillsEndRegistrationAtHome() {
        PickPriceSkillActivity a = open(0, 3);
        assertEquals("Cleaning", TestSupport.text(row(a, 0), R.id.name));
        assertEquals("Gardening", TestSupport.text(row(a, 1), R.id.name));
        // The field turns 7000 into 5000 and -3 into 1, and keeps 12.5 as typed.
        assertEquals("5000", type(a, 0, "7000"));
        assertEquals("1", type(a, 1, "-3"));
        assertEquals("12.5", type(a, 1, "12.5"));
        row(a, 1).findViewById(R.id.change).performClick();
        // The toggle's new label can appear after the click returns, so the test waits for it.
        // Only the tapped row switches to fixed.
        TestSupport.waitUntil(() -> TestSupport.text(row(a, 1), R.id.hourly).equals("fixed"));
        assertEquals("hourly", TestSupport.text(row(a, 0), R.id.hourly));

        TestSupport.tap(a.findViewById(R.id.button_submit));
        TestSupport.waitUntil(a::isFinishing);
        StringBuilder stored = new StringBuilder();
        for (JsonElement skill : backend.user(EMAIL).getAsJsonArray("skills")) {
            JsonObject s = skill.getAsJsonObject();
            stored.append(s.getAsJsonObject("category").get("id")).append(' ').append(s.get("price")).append(' ').append(s.get("is_hourly_rate")).append(';');
        }
        // Each skill is stored as category id, price and is_hourly_rate. Cleaning (id 1) is stored
        // at the 5000 the field kept and is hourly, and Gardening (id 4) at 12.5 is fixed.
        assertEquals("1 5000.0 1;4 12.5 0;", stored.toString());
        assertFalse(AccompanimentRegistrationHelper.isRegistrationGoing(RuntimeEnvironment.getApplication()));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(EarnerBaseMapActivity.class.getName(), home.getComponent().getClassName());
        // The home map must stay open when built from that intent.
        assertFalse(Robolectric.buildActivity(EarnerBaseMapActivity.class, home).setup().get().isFinishing());
    }

    @Test
    public void emptyPriceSaysEnterAllPrice() {
        // Handyman and Moving are picked, but only the first gets a price, so the submit must be
        // refused.
        PickPriceSkillActivity a = open(1, 2);
        type(a, 0, "40");
        TestSupport.tap(a.findViewById(R.id.button_submit));
        assertEquals("Enter all price", TestSupport.snackbar(a));
        assertEquals(0, backend.user(EMAIL).getAsJsonArray("skills").size());
        // The refused submit leaves the registration in progress and the screen open.
        assertTrue(AccompanimentRegistrationHelper.isRegistrationGoing(RuntimeEnvironment.getApplication()));
        assertFalse(a.isFinishing());
    }
}
