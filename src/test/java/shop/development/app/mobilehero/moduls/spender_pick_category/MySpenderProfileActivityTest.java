package shop.development.app.mobilehero.moduls.spender_pick_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.ReviewsActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivityTest;
import shop.development.app.mobilehero.moduls.models.User;

/** The spender's own profile, before and after sign-up gave it an avatar and an address. */
@RunWith(RobolectricTestRunner.class)
public class MySpenderProfileActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(MySpenderProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(MySpenderProfileActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestSupport.waitUntil(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void showsProfileAndOpensOwnReviews() {
        String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550301");
        TestSupport.signIn(token);
        MySpenderProfileActivity bare = Robolectric.buildActivity(MySpenderProfileActivity.class).setup().get();
        assertEquals("Sam T.", text(bare, R.id.name));
        assertEquals("No info", text(bare, R.id.address));
        assertEquals(0, map(bare).getMarkers().size());

        SpenderJobMapActivityTest.profile(token, "40.8");
        User user = TestSupport.signIn(token);
        MySpenderProfileActivity activity = Robolectric.buildActivity(MySpenderProfileActivity.class).setup().get();
        assertEquals("1 Main Street", text(activity, R.id.address));
        assertEquals(new LatLng(40.8, -74), map(activity).getMarkers().get(0).getPosition());

        activity.findViewById(R.id.reviewsSection).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(user.getUserId(), reviews.getIntExtra(ReviewsActivity.UID, -1));
        assertFalse(reviews.getBooleanExtra(ReviewsActivity.IS_EARNER, true));
    }
}
