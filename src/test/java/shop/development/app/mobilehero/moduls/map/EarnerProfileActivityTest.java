/*
 * Checks a hero's profile screen, opened with a listed Earner and sub-category 12 as extras. It
 * shows the name, rate, address, avatar and a map marker, and its sections open the skills,
 * reviews and checkout screens with the data each needs. The skills intent is also run in the real
 * category screen to check that it loads the hero's categories.
 */
package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.utils.*;
import shop.development.app.mobilehero.view.AvatarMarker;

@RunWith(RobolectricTestRunner.class)
public class EarnerProfileActivityTest extends BackendTest {
    /**
     * Each call uses up one started activity, so calls must follow the clicks in order.
     */
    private static Intent next(EarnerProfileActivity profile, int buttonId) {
        profile.findViewById(buttonId).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void showsHeroAndOpensSkillsReviewsAndCheckout() throws Exception {
        // The Earner is passed the same way the list screen passes it: a serializable extra under
        // earner_model.
        Earner earner = TestSupport.listedHero(backend, 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EarnerProfileActivity.class)
                .putExtra("earner_model", earner).putExtra("sub_category_id", 12);
        EarnerProfileActivity profile = Robolectric.buildActivity(EarnerProfileActivity.class, start).setup().get();
        GoogleMap map = TestSupport.map(profile);
        assertEquals("ann T.", TestSupport.text(profile, R.id.name));
        assertEquals("$30", TestSupport.text(profile, R.id.rate));
        assertEquals("Springfield", TestSupport.text(profile, R.id.address));
        ImageView avatar = (ImageView) profile.findViewById(R.id.avatarView);
        // Waits until every avatar load for markers has ended and the image view holds a bitmap,
        // so the next line checks that bitmap after the marker was made.
        TestSupport.waitWithClock(() -> AvatarMarker.sActiveTargets.isEmpty() && avatar.getDrawable() instanceof BitmapDrawable);
        assertFalse("the avatar stays drawable after its marker is made", ((BitmapDrawable) avatar.getDrawable()).getBitmap().isRecycled());
        assertEquals(new LatLng(40.71, -74.0), map.getMarkers().get(0).getPosition());

        Intent skills = next(profile, R.id.skillsSection);
        assertEquals(EarnerSelectCategoryActivity.ACTION_SHOW_EARNER_SKILL, skills.getAction());
        // The skills intent is run in a real EarnerSelectCategoryActivity; its grid gets an
        // adapter once the categories load.
        GridView grid = (GridView) Robolectric.buildActivity(EarnerSelectCategoryActivity.class, skills).setup().get().findViewById(R.id.gridView);
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        assertEquals("Cleaning", ((EarnersPickCategoryModel) grid.getAdapter().getItem(0)).getName());

        Intent reviews = next(profile, R.id.reviewsSection);
        // The -1 defaults make a missing extra fail the comparison.
        assertEquals(earner.getId(), reviews.getIntExtra(ReviewsActivity.UID, -1));
        assertTrue(reviews.getBooleanExtra(ReviewsActivity.IS_EARNER, false));

        Intent checkout = next(profile, R.id.buttonNext);
        assertEquals(earner.getId(), ((Earner) checkout.getSerializableExtra("earner_model")).getId());
        // Checkout carries the same Earner and the sub-category the profile was given.
        assertEquals(12, checkout.getIntExtra("sub_category_id", -1));
    }
}
