/*
 * Checks that opening an earner or spender home screen starts RegistrationIntentService and that
 * the token it sends ends up in the test backend's user record. Each test signs a user in and
 * builds a screen, which starts the service. runStartedService then calls the service's
 * onHandleIntent directly. sentToken waits for the flag the service writes to SharedPreferences,
 * so it only makes sense after a service run. Clearing the InstanceID preferences between runs
 * means a new fetch gives a different token, which lets a test tell whether a second run sent
 * anything.
 */
package shop.development.app.mobilehero.moduls.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;

/** The home screens register the device's GCM token on the server once; a token refresh registers again. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Runs the registration service that was just started (its work, here on the test thread). */
    private void runStartedService() {
        // getNextStartedService removes the oldest recorded start, so each call uses up one start.
        // If nothing was started, started is null and the next line throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // The controller only creates the service. Calling onHandleIntent by hand means the
        // registration work has finished when this method returns.
        Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
    }

    private void openAndRunService(Class<? extends Activity> screen) {
        Robolectric.buildActivity(screen).setup();
        runStartedService();
    }

    private String sentToken() {
        // The flag defaults to false, so the wait lasts until the service has stored it. The token
        // is read only after that, so it is the value that was sent.
        TestSupport.waitUntil(() -> prefs.getBoolean(RegistrationIntentService.SP_IS_USER_NOTIFICATIONS_TOKEN_SEND, false));
        return prefs.getString(RegistrationIntentService.SP_NOTIFICATIONS_TOKEN, null);
    }

    private JsonArray deviceTokens(String email) {
        return backend.user(email).getAsJsonArray("device_tokens");
    }

    @Test
    public void earnerHomeRegistersTheDeviceOnce() {
        TestSupport.signIn(TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550101"));
        openAndRunService(EarnerBaseMapActivity.class);
        String token = sentToken();
        // The whole JSON array is compared as a string, so exactly one token, with no duplicate,
        // may be stored for Ella.
        assertEquals("[\"" + token + "\"]", deviceTokens("ella@example.com").toString());

        // A fresh InstanceID token would be fetched and sent if the service did its work again.
        app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
        openAndRunService(EarnerBaseMapActivity.class);
        // The InstanceID store was cleared, so a repeated registration would have stored a
        // different token here. The unchanged value shows the second open did not register again.
        assertEquals(token, prefs.getString(RegistrationIntentService.SP_NOTIFICATIONS_TOKEN, null));
    }

    @Test
    public void tokenRefreshRegistersTheNewToken() {
        TestSupport.signIn(TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550102"));
        openAndRunService(SpenderPickMainCategoryActivity.class);
        String first = sentToken();

        // Google hands out a new token, then tells the app.
        app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
        // Starting the listener with the InstanceID action makes it start
        // RegistrationIntentService again. runStartedService then checks that start and runs it.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        runStartedService();
        String second = sentToken();
        assertNotEquals(first, second);
        // The backend keeps both tokens in the order they were sent: the refresh adds the new
        // token and leaves the first one in place.
        assertEquals("[\"" + first + "\",\"" + second + "\"]", deviceTokens("sam@example.com").toString());
    }
}
