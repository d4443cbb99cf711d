/*
 * Checks which screen MainActivity opens for each stored state: no user, a signed-in earner, a
 * signed-in spender, and a registration paused at the SMS, background-check or selfie step. Each
 * test stores its state through TestSupport and the test's own backend. launch() then builds the
 * launcher, reads the intent it started, and builds that screen from the same intent.
 */
package shop.development.app.mobilehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.moduls.welcome.BackgroundCheckActivity;
import shop.development.app.mobilehero.moduls.welcome.SelfieActivity;
import shop.development.app.mobilehero.moduls.welcome.SmsCodeVerificationActivity;
import shop.development.app.mobilehero.moduls.welcome.WelcomeActivity;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;

/** The launcher routes by the stored state, and the routed screen opens. Also the README's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
    /** Starts the launcher as Android does, then the screen it started; returns that screen. */
    static Activity launch() {
        // setup() takes the activity through create, start and resume; the launcher is expected to
        // route and finish within that.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            // A routed screen that closes itself at once fails here.
            assertFalse(opened.isFinishing());
            return opened;
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so that launch() and the tests that call it need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void noUserOpensWelcome() {
        assertEquals(WelcomeActivity.class, launch().getClass());
    }

    @Test
    public void storedEarnerOpensEarnerHome() {
        // Registers Ella as an earner (flag true) on the backend, then stores her token and
        // profile as a log-in would.
        TestSupport.signIn(TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550001"));
        assertEquals(EarnerBaseMapActivity.class, launch().getClass());
    }

    @Test
    public void storedSpenderOpensSpenderHome() {
        TestSupport.signIn(TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002"));
        assertEquals(SpenderPickMainCategoryActivity.class, launch().getClass());
    }

    @Test
    public void registrationAtSmsStepResumesThere() {
        // No user is signed in; only the registration flag and step are stored.
        AccompanimentRegistrationHelper.setRegistrationGoing(RuntimeEnvironment.getApplication(), true);
        AccompanimentRegistrationHelper.setCurrentRegistrationStep(RuntimeEnvironment.getApplication(), "step_sms_confirm");
        assertEquals(SmsCodeVerificationActivity.class, launch().getClass());
    }

    @Test
    public void registrationAtBackgroundCheckOrSelfieResumesThereWithTheSavedUser() {
        // Stores "Ann" with a verified phone and a saved token, paused at the background-check
        // step.
        TestSupport.registrationAt(backend, true, "+15550001", "step_background_check");
        Activity check = launch();
        assertEquals(BackgroundCheckActivity.class, check.getClass());
        // The form is filled from the saved registration user.
        assertEquals("Ann", TestSupport.text(check, R.id.first_name_editText));
        // Only the stored step changes; the saved user stays, and a second launch must route to
        // the selfie screen.
        AccompanimentRegistrationHelper.setCurrentRegistrationStep(check, "step_selfie_");
        assertEquals(SelfieActivity.class, launch().getClass());
    }
}
