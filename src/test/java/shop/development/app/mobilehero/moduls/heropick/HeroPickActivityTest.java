/*
 * Checks the hero list screen, opened with a main category and sub-category 12 as extras. It loads
 * heroes from the test backend, shows them in distance order, re-sorts them when the price filter
 * is clicked, and opens the tapped hero's profile. The last two tests show the no-content text for
 * an empty category and for a server error with an empty body.
 */
package shop.development.app.mobilehero.moduls.heropick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.map.EarnerProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class HeroPickActivityTest extends BackendTest {
    private HeroPickActivity open(int mainCategory) {
        // Sub-category 12 is fixed for every open, so the profile intent can be checked to carry
        // it on.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HeroPickActivity.class)
                .putExtra(HeroPickActivity.EXTRA_MAIN_CATEGORY_ID, mainCategory).putExtra(HeroPickActivity.EXTRA_SUB_CATEGORY_ID, 12);
        return Robolectric.buildActivity(HeroPickActivity.class, start).setup().get();
    }

    @Test
    public void listsOnlineHeroesByDistanceOrPriceAndOpensProfile() {
        // Only cid is registered with false as the last argument, and only two rows appear below,
        // so that flag keeps a hero off the list.
        TestSupport.registerHero(backend, "ann", "+15550011", 1, 30, 40.71, true);
        TestSupport.registerHero(backend, "bob", "+15550012", 1, 20, 40.80, true);
        TestSupport.registerHero(backend, "cid", "+15550013", 1, 10, 40.70, false);
        TestSupport.signedInSpender(backend);
        HeroPickActivity screen = open(1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // Two rows means cid has been left out.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        // ann (40.71) comes before bob (40.80) in the default order. Names show the first name and
        // the surname's initial.
        assertEquals("ann T.", TestSupport.rowText(list, 0, R.id.userName));
        assertEquals("bob T.", TestSupport.rowText(list, 1, R.id.userName));

        screen.findViewById(R.id.price_filter).performClick();
        // The old rows count 2 as well: wait for the price-ordered reply.
        TestSupport.waitUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE && list.getChildCount() == 2);
        // Sorted by price, bob (registered with 20) comes ahead of ann (30).
        assertEquals("bob T.", TestSupport.rowText(list, 0, R.id.userName));

        TestSupport.tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EarnerProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile receives the whole Earner as a serializable extra, checked against the id
        // the backend gave bob.
        assertEquals(backend.user("bob@example.com").get("id").getAsInt(), ((Earner) next.getSerializableExtra("earner_model")).getId());
        assertEquals(12, next.getIntExtra(HeroPickActivity.EXTRA_SUB_CATEGORY_ID, -1));
    }

    @Test
    public void noHeroInCategoryShowsNoContentText() {
        TestSupport.registerHero(backend, "ann", "+15550011", 1, 30, 40.71, true);
        TestSupport.signedInSpender(backend);
        // Category 3 has no heroes, because ann is registered in category 1.
        HeroPickActivity screen = open(3);
        TestSupport.waitUntil(() -> screen.findViewById(R.id.no_content_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anErrorWithoutBodyShowsNoContentText() {
        TestSupport.signedInSpender(backend);
        // The server answers 404 with an empty body. It is stopped once the text shows, so it
        // lives no longer than this test.
        com.sun.net.httpserver.HttpServer broken = TestSupport.brokenServer(404, "");
        HeroPickActivity screen = open(1);
        TestSupport.waitUntil(() -> screen.findViewById(R.id.no_content_text).getVisibility() == View.VISIBLE);
        broken.stop(0);
    }
}
