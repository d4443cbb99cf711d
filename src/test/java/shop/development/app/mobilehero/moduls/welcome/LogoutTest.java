/*
 * Logs out through two entry points: the spender's profile button and the earner's navigation
 * drawer. Both must clear the stored auth token and open the welcome screen. The spender case
 * first registers a device token on the server and stores the same value locally. Its logout must
 * then empty the user's device_tokens on the server. The earner case stores no device token, and
 * its logout must still succeed.
 */
package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;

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
import shop.development.app.mobilehero.moduls.spender_pick_category.MySpenderProfileActivity;
import shop.development.app.mobilehero.utils.Auth;

/** Log out from the spender profile and from the earner drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends BackendTest {
    @Test
    public void spenderProfileLogsOutAndDeletesTheStoredDeviceToken() {
        String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        TestSupport.signIn(token);
        JsonObject device = new JsonObject();
        device.addProperty("token", "device-1");
        // The server and local preferences hold the same "device-1" value under
        // "notification_token", so logout has a known token to remove.
        TestSupport.post("notification/register_device", device, token);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("notification_token", "device-1").commit();
        MySpenderProfileActivity profile = Robolectric.buildActivity(MySpenderProfileActivity.class).setup().get();
        profile.findViewById(R.id.buttonLogout).performClick();
        // The auth token is already cleared when the click returns, while the server-side removal
        // is awaited with the test clock below.
        assertNull(Auth.getToken(profile));
        assertEquals(WelcomeActivity.class.getName(), TestSupport.nextScreen(profile));
        TestSupport.waitWithClock(() -> backend.user("sam@example.com").getAsJsonArray("device_tokens").size() == 0);
    }

    @Test
    public void earnerDrawerLogsOutWithNoDeviceTokenStored() {
        // The true flag registers Ella as an earner; no device token is stored in this test.
        TestSupport.signIn(TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550001"));
        EarnerBaseMapActivity home = Robolectric.buildActivity(EarnerBaseMapActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout from the drawer must clear the auth token even though no device token exists.
        assertNull(Auth.getToken(home));
        assertEquals(WelcomeActivity.class.getName(), TestSupport.nextScreen(home));
    }
}
