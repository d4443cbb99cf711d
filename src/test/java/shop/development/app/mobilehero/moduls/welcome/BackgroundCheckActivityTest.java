/*
 * Runs the earner's background check step as a resumed registration opens it, with no extras. The
 * registration is placed at the background check step, and the screen must prefill the first name
 * itself. After the remaining fields are typed and Next is tapped, the server record must hold the
 * user's id and phone plus the typed values. The SSN must not appear in any log line, and the
 * saved step must advance to the selfie.
 */
package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;

/** The earner's background check step, opened without extras as a resumed registration opens it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckActivityTest extends BackendTest {
    @Test
    public void formReachesTheServerWithTheUsersDataThenTheSelfieOpens() {
        // The true flag makes this an earner registration with phone +15550001, stopped at
        // "step_background_check".
        TestSupport.registrationAt(backend, true, "+15550001", "step_background_check");
        BackgroundCheckActivity check = Robolectric.buildActivity(BackgroundCheckActivity.class).setup().get();
        assertEquals("Ann", TestSupport.text(check, R.id.first_name_editText));
        TestSupport.type(check, R.id.date_of_birth_editText, "1990-04-01");
        TestSupport.type(check, R.id.social_number_editText, "123-45-6789");
        TestSupport.type(check, R.id.city_editText, "Springfield");
        TestSupport.tap(check.findViewById(R.id.button_next));
        // waitWithClock is used instead of waitUntil, so the test clock can advance until the
        // screen finishes.
        TestSupport.waitWithClock(check::isFinishing);
        JsonObject user = backend.user("earner@example.com");
        JsonObject sent = user.getAsJsonObject("background_check");
        // The user id and phone must come from the registered user, not from the form fields.
        assertEquals(user.get("id").getAsInt(), sent.get("user_id").getAsInt());
        assertEquals("+15550001", sent.get("phone").getAsString());
        assertEquals("123-45-6789", sent.get("ssn").getAsString());
        // Every captured log message is scanned for the typed SSN.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("the identity data stays out of the log", log.msg.contains("123-45-6789"));
        }
        assertEquals("Springfield", sent.get("city").getAsString());
        // The saved step "step_selfie_" lets a resumed registration continue at the selfie screen.
        assertEquals("step_selfie_", AccompanimentRegistrationHelper.getSpCurrentStep(check));
        assertEquals(SelfieActivity.class.getName(), TestSupport.nextScreen(check));
    }
}
