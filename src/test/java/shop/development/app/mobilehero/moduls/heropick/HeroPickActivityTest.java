package shop.development.app.mobilehero.moduls.heropick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import backend.BackendStandIn;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.map.EarnerProfileActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivityTest;

@RunWith(RobolectricTestRunner.class)
public class HeroPickActivityTest {
    private final BackendStandIn backend = BackendStandIn.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    public static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    /** A background-checked earner "name@example.com" with one hourly skill and a position. */
    public static String earner(BackendStandIn backend, String name, String phone, int category, int price, double lat, boolean online) {
        String token = TestSupport.registerUser(backend, true, name, name + "@example.com", phone);
        TestSupport.post("earner/background/check", json("{user_id:" + backend.user(name + "@example.com").get("id")
                + ",date_of_birth:'1990-01-01',ssn:'123456789'}"), null);
        TestSupport.post("earner/skill/set", json("{categories:[{category_id:" + category + ",price:" + price + ",is_hourly:1}]}"), token);
        TestSupport.post("user/update_location", json("{location_latitude:'" + lat + "',location_longitude:'-74.0',address:'1 Elm St'}"), token);
        TestSupport.post("earner/update_online", json("{online:" + (online ? 1 : 0) + "}"), token);
        return token;
    }

    /** Sam, a spender at 40.7,-74.0 ("12 Main Street"), signed in. */
    public static User spender(BackendStandIn backend) {
        String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        TestSupport.post("user/update_location", json("{location_latitude:'40.7',location_longitude:'-74.0',address:'12 Main Street'}"), token);
        return TestSupport.signIn(token);
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private HeroPickActivity open(int mainCategory) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HeroPickActivity.class)
                .putExtra(HeroPickActivity.EXTRA_MAIN_CATEGORY_ID, mainCategory).putExtra(HeroPickActivity.EXTRA_SUB_CATEGORY_ID, 12);
        return Robolectric.buildActivity(HeroPickActivity.class, start).setup().get();
    }

    @Test
    public void listsOnlineHeroesByDistanceOrPriceAndOpensProfile() {
        earner(backend, "ann", "+15550011", 1, 30, 40.71, true);
        earner(backend, "bob", "+15550012", 1, 20, 40.80, true);
        earner(backend, "cid", "+15550013", 1, 10, 40.70, false);
        spender(backend);
        HeroPickActivity screen = open(1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("ann T.", rowText(list, 0, R.id.userName));
        assertEquals("bob T.", rowText(list, 1, R.id.userName));

        screen.findViewById(R.id.price_filter).performClick();
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("bob T.", rowText(list, 0, R.id.userName));

        SpenderPickMainCategoryActivityTest.tapRow(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EarnerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend.user("bob@example.com").get("id").getAsInt(), ((Earner) next.getSerializableExtra("earner_model")).getId());
        assertEquals(12, next.getIntExtra(HeroPickActivity.EXTRA_SUB_CATEGORY_ID, -1));
    }

    @Test
    public void noHeroInCategoryShowsNoContentText() {
        earner(backend, "ann", "+15550011", 1, 30, 40.71, true);
        spender(backend);
        HeroPickActivity screen = open(3);
        TestSupport.waitUntil(() -> screen.findViewById(R.id.no_content_text).getVisibility() == View.VISIBLE);
    }
}
