/*
 * Opens the spender's own profile twice: once right after registration, with no address and no
 * marker, and again after the profile gains an address. The second screen must show the address
 * and a marker at the given latitude. Tapping the reviews section must then open the reviews
 * screen for the spender's own id in spender mode.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.ReviewsActivity;
import shop.development.app.mobilehero.moduls.models.User;

/** The spender's own profile, before and after sign-up gave it an avatar and an address. */
@RunWith(RobolectricTestRunner.class)
public class MySpenderProfileActivityTest extends BackendTest {
    @Test
    public void showsProfileAndOpensOwnReviews() {
        // The false flag registers Sam as a spender; at this point no address or position is
        // stored.
        String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550301");
        TestSupport.signIn(token);
        MySpenderProfileActivity bare = Robolectric.buildActivity(MySpenderProfileActivity.class).setup().get();
        assertEquals("Sam T.", TestSupport.text(bare, R.id.name));
        // Without an address the screen shows "No info" and places no marker.
        assertEquals("No info", TestSupport.text(bare, R.id.address));
        assertEquals(0, TestSupport.map(bare).getMarkers().size());

        // After the profile is given an address, signing in again yields the updated user before
        // the second screen is built.
        TestSupport.profile(token, "40.8");
        User user = TestSupport.signIn(token);
        MySpenderProfileActivity activity = Robolectric.buildActivity(MySpenderProfileActivity.class).setup().get();
        assertEquals("1 Main Street", TestSupport.text(activity, R.id.address));
        // The marker must sit at latitude 40.8, the value passed to profile, and longitude -74.
        assertEquals(new LatLng(40.8, -74), TestSupport.map(activity).getMarkers().get(0).getPosition());

        activity.findViewById(R.id.reviewsSection).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        // The extras must carry the signed-in user's own id and IS_EARNER false; the true default
        // makes a missing flag fail.
        assertEquals(user.getUserId(), reviews.getIntExtra(ReviewsActivity.UID, -1));
        assertFalse(reviews.getBooleanExtra(ReviewsActivity.IS_EARNER, true));
    }
}
