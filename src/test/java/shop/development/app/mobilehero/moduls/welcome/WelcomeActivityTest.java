/*
 * Exercises the welcome screen's log-in and forgot-password buttons against the backend. Users
 * come from TestSupport.registerUser, and logIn then types an email and password and taps login.
 * Success means the screen finishes, the next started activity is the role's home, and the
 * server's token and user id are saved through Auth and LocalPersistence. Failure cases read the
 * snackbar text, some of them with TestSupport.brokenServer answering every call with a fixed
 * status and body.
 */
package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.map.EarnerBaseMapActivity;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;

/** Log in and password reset on the screen for a user who is not logged in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends BackendTest {
    private WelcomeActivity logIn(String email, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.type(welcome, R.id.email_editText, email);
        TestSupport.type(welcome, R.id.password_editText, password);
        TestSupport.tap(welcome.findViewById(R.id.login_button));
        return welcome;
    }

    @Test
    public void earnerAndSpenderLogInToTheirHomeWithProfileStored() {
        TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550001");
        TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        // EarnerBaseMapActivity is the earner's home and SpenderPickMainCategoryActivity the
        // spender's; the email for each is picked from the class.
        for (Class<?> home : new Class<?>[]{EarnerBaseMapActivity.class, SpenderPickMainCategoryActivity.class}) {
            String email = home == EarnerBaseMapActivity.class ? "ella@example.com" : "sam@example.com";
            // The tests expect registerUser to have set the password secret12.
            WelcomeActivity welcome = logIn(email, "secret12");
            TestSupport.waitWithClock(welcome::isFinishing);
            assertEquals(home.getName(), TestSupport.nextScreen(welcome));
            assertEquals(backend.user(email).get("token").getAsString(), Auth.getToken(welcome));
            assertEquals(backend.user(email).get("id").getAsInt(), LocalPersistence.loadCurrentUser(welcome).getUserId());
        }
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        TestSupport.registerUser(backend, true, "Ella", "ella@example.com", "+15550001");
        WelcomeActivity welcome = logIn("ella@example.com", "wrong");
        TestSupport.waitWithClock(() -> TestSupport.snackbar(welcome) != null);
        assertEquals("Wrong email or password.", TestSupport.snackbar(welcome));
        assertFalse(welcome.isFinishing());
        assertNull(Auth.getToken(welcome));
    }

    @Test
    public void repliesWithoutAReadableBodyShowAnErrorAndTheScreenStays() {
        // A 401 with an empty body still gives the wrong-credentials text, so that message cannot
        // come from the body.
        com.sun.net.httpserver.HttpServer broken = TestSupport.brokenServer(401, "");
        WelcomeActivity welcome = logIn("ella@example.com", "secret12");
        TestSupport.waitWithClock(() -> TestSupport.snackbar(welcome) != null);
        assertEquals("Wrong email or password.", TestSupport.snackbar(welcome));
        broken.stop(0);
        // With the same empty body, the status alone decides the reset message: 404 shows "Error",
        // while 204 shows MHCallback.SERVER_ERROR.
        assertEquals("Error", resetPasswordAnswered(404));
        assertEquals(MHCallback.SERVER_ERROR, resetPasswordAnswered(204));
    }

    /**
     * Starts its own broken server with this status and an empty body, asks for a reset for a
     * typed email and returns the snackbar text. It stops the server itself, so calls can follow
     * one another.
     */
    private static String resetPasswordAnswered(int status) {
        com.sun.net.httpserver.HttpServer broken = TestSupport.brokenServer(status, "");
        WelcomeActivity reset = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.type(reset, R.id.email_editText, "sam@example.com");
        reset.findViewById(R.id.forgot_password_button).performClick();
        TestSupport.waitWithClock(() -> TestSupport.snackbar(reset) != null);
        broken.stop(0);
        return TestSupport.snackbar(reset);
    }

    @Test
    public void passwordResetAsksTheServerForTheTypedEmail() {
        TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.type(welcome, R.id.email_editText, "sam@example.com");
        welcome.findViewById(R.id.forgot_password_button).performClick();
        TestSupport.waitWithClock(() -> TestSupport.snackbar(welcome) != null);
        // Exactly one reset request was recorded, carrying the typed email.
        assertEquals(Collections.singletonList("sam@example.com"), backend.passwordResets());
    }
}
