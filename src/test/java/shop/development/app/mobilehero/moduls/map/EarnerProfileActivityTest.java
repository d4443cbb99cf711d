package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.okhttp.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import backend.BackendStandIn;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.heropick.HeroPickActivityTest;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.utils.*;

@RunWith(RobolectricTestRunner.class)
public class EarnerProfileActivityTest {
    private final BackendStandIn backend = BackendStandIn.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Ann (with an avatar) as the hero list gives her to the signed-in spender Sam. */
    public static Earner hero(BackendStandIn backend, int category) throws Exception {
        String token = HeroPickActivityTest.earner(backend, "ann", "+15550011", category, 30, 40.71, true);
        Utils.getBackendServiceApi().uploadPhoto(token, RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})).execute();
        HeroPickActivityTest.spender(backend);
        return Utils.getBackendServiceApi().getHeroListForSpender(Auth.getToken(RuntimeEnvironment.getApplication()),
                category, "40.7", "-74.0", "location").execute().body().getEarners().get(0);
    }

    private static Intent next(EarnerProfileActivity profile, int buttonId) {
        profile.findViewById(buttonId).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void showsHeroAndOpensSkillsReviewsAndCheckout() throws Exception {
        Earner earner = hero(backend, 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EarnerProfileActivity.class)
                .putExtra("earner_model", earner).putExtra("sub_category_id", 12);
        EarnerProfileActivity profile = Robolectric.buildActivity(EarnerProfileActivity.class, start).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) profile.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestSupport.waitUntil(() -> map[0] != null);
        assertEquals("ann T.", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("$30", ((TextView) profile.findViewById(R.id.rate)).getText().toString());
        assertEquals(new LatLng(40.71, -74.0), map[0].getMarkers().get(0).getPosition());

        Intent skills = next(profile, R.id.skillsSection);
        assertEquals(EarnerSelectCategoryActivity.ACTION_SHOW_EARNER_SKILL, skills.getAction());
        GridView grid = (GridView) Robolectric.buildActivity(EarnerSelectCategoryActivity.class, skills).setup().get().findViewById(R.id.gridView);
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        assertEquals("Cleaning", ((EarnersPickCategoryModel) grid.getAdapter().getItem(0)).getName());

        Intent reviews = next(profile, R.id.reviewsSection);
        assertEquals(earner.getId(), reviews.getIntExtra(ReviewsActivity.UID, -1));
        assertTrue(reviews.getBooleanExtra(ReviewsActivity.IS_EARNER, false));

        Intent checkout = next(profile, R.id.buttonNext);
        assertEquals(earner.getId(), ((Earner) checkout.getSerializableExtra("earner_model")).getId());
        assertEquals(12, checkout.getIntExtra("sub_category_id", -1));
    }
}
