/*
 * Drives the sign-up form end to end under Robolectric, starting each time from the welcome
 * screen's earner or spender button. The signUp helper fixes the order of steps: it follows the
 * intent the button started into the form, picks a country row, fills every field and taps send.
 * The tests then check one of three outcomes: the user the backend stored and the registration
 * progress kept by AccompanimentRegistrationHelper, the server-error snackbar, or the per-field
 * error texts with nothing sent.
 */
package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;

/** Sign-up from the welcome screen's earner and spender buttons. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends BackendTest {
    /** Opens the form from the welcome screen's button, picks the country code in this row, fills and sends it. */
    private SignUpActivity signUp(int button, int countryRow, String name, String email, String number, String password, String repeat) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(button).performClick();
        // getNextStartedActivity takes the intent the button click recorded, so the form starts
        // with whatever that button put in it, as it would on a device.
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        ((Spinner) form.findViewById(R.id.countryCodeSpinner)).setSelection(countryRow);
        // Idling the main looper lets work queued by setSelection, such as the spinner's selection
        // listener, run before any field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.type(form, R.id.first_name_editText, name);
        // Both name fields get the same text, so one blank argument makes both invalid, as the
        // third test expects.
        TestSupport.type(form, R.id.last_name_editText, name);
        TestSupport.type(form, R.id.email_editText, email);
        ((EditText) form.findViewById(R.id.phone_number_editText)).append(number);
        TestSupport.type(form, R.id.password_editText, password);
        TestSupport.type(form, R.id.repeat_password_editText, repeat);
        TestSupport.tap(form.findViewById(R.id.sign_up_button));
        return form;
    }

    /**
     * getError() gives null for a field with no error, so this throws NullPointerException there;
     * use it only where an error is expected.
     */
    private static String error(SignUpActivity form, int id) {
        return ((EditText) form.findViewById(id)).getError().toString();
    }

    @Test
    public void validFormCreatesTheUserAndOpensTheSmsStep() {
        for (String role : new String[]{"earner", "spender"}) {
            boolean earner = role.equals("earner");
            // A distinct email per role keeps the two sign-ups in one backend apart and lets
            // backend.user find each.
            String email = role + "@example.com";
            // Earner uses country row 1 and spender row 2, which the phone assertion below expects
            // as +44 and +49 in front of the same digits, e.g. +447700900123.
            SignUpActivity form = signUp(earner ? R.id.sign_up_earner_button : R.id.sign_up_spender_button, earner ? 1 : 2,
                    "Ann", email, "7700900123", "secret12", "secret12");
            TestSupport.waitWithClock(form::isFinishing);
            JsonObject user = backend.user(email);
            assertEquals(role, user.get("role").getAsString());
            assertEquals(earner ? "+447700900123" : "+497700900123", user.get("phone_number").getAsString());
            assertEquals(SmsCodeVerificationActivity.class.getName(), TestSupport.nextScreen(form));
            // The registration is left part-way at the SMS step, holding the server's user id and
            // the role, which the next screen relies on.
            assertTrue(AccompanimentRegistrationHelper.isRegistrationGoing(form));
            assertEquals("step_sms_confirm", AccompanimentRegistrationHelper.getSpCurrentStep(form));
            assertEquals(user.get("id").getAsInt(), AccompanimentRegistrationHelper.getCurrentRegistrationUser(form).getUserId());
            assertEquals(earner, AccompanimentRegistrationHelper.getCurrentRegistrationUser(form).isEarner());
        }
    }

    @Test
    public void anHtmlErrorPageShowsTheServerProblemAndTheFormStays() {
        // The server answers with a 502 and an HTML page instead of JSON; the form must turn that
        // into User.SERVER_ERROR and stay open.
        com.sun.net.httpserver.HttpServer broken = TestSupport.brokenServer(502, "<html><body>Bad Gateway</body></html>");
        SignUpActivity form = signUp(R.id.sign_up_earner_button, 1, "Ann", "ann@example.com", "7700900123", "secret12", "secret12");
        TestSupport.waitWithClock(() -> TestSupport.snackbar(form) != null);
        broken.stop(0);
        assertEquals(shop.development.app.mobilehero.moduls.models.User.SERVER_ERROR, TestSupport.snackbar(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void eachInvalidFieldGetsItsErrorAndNothingIsSent() {
        // Row 0, a blank name, an email with no domain and two different passwords, so every check
        // but the password field's fails at once.
        SignUpActivity form = signUp(R.id.sign_up_earner_button, 0, " ", "ann@", "5550009", "secret12", "secret13");
        assertEquals("Invalid name", error(form, R.id.first_name_editText));
        assertEquals("Invalid surname", error(form, R.id.last_name_editText));
        assertEquals("Invalid email", error(form, R.id.email_editText));
        assertEquals("Passwords do not match", error(form, R.id.repeat_password_editText));
        // Advances the main looper's clock by two seconds so anything the first tap scheduled
        // within that time has run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first password was valid, so its own error only shows once the field is emptied and
        // the form is sent again.
        TestSupport.type(form, R.id.password_editText, "");
        TestSupport.tap(form.findViewById(R.id.sign_up_button));
        assertEquals("Password don't valid", error(form, R.id.password_editText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No SMS code for the number built from row 0 means no sign-up reached the backend with
        // these values.
        assertNull(backend.smsCode("+15550009"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
