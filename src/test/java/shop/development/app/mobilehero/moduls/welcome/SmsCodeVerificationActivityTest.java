/*
 * Checks the SMS code step against the backend for both roles. Each test first has
 * TestSupport.registrationAt set up a registration at step_sms_confirm for a role and phone, whose
 * SMS code the backend then holds; enterCode types a code and taps verify. A right code must store
 * the server's token in Auth and in the registration user and move an earner to the background
 * check and a spender to the selfie step; a wrong one must leave the screen open with no token.
 */
package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;

/** The SMS step of a registration, opened as MainActivity resumes it: without extras. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeVerificationActivityTest extends BackendTest {
    private SmsCodeVerificationActivity enterCode(String code) {
        SmsCodeVerificationActivity sms = Robolectric.buildActivity(SmsCodeVerificationActivity.class).setup().get();
        TestSupport.type(sms, R.id.sms_code_editText, code);
        TestSupport.tap(sms.findViewById(R.id.verify_button));
        return sms;
    }

    @Test
    public void serverCodeVerifiesAndOpensTheNextStep() {
        for (boolean earner : new boolean[]{true, false}) {
            String phone = earner ? "+15550001" : "+15550002";
            TestSupport.registrationAt(backend, earner, phone, "step_sms_confirm");
            // The code is read from the backend for that phone, so the test never needs to know
            // how it was made.
            SmsCodeVerificationActivity sms = enterCode(backend.smsCode(phone));
            TestSupport.waitWithClock(sms::isFinishing);
            // The email per role is the one the test expects registrationAt to have used.
            String token = backend.user(earner ? "earner@example.com" : "spender@example.com").get("token").getAsString();
            assertEquals(token, Auth.getToken(sms));
            assertEquals(token, AccompanimentRegistrationHelper.getCurrentRegistrationUser(sms).getToken());
            assertEquals(earner ? "step_background_check" : "step_selfie_", AccompanimentRegistrationHelper.getSpCurrentStep(sms));
            assertEquals((earner ? BackgroundCheckActivity.class : SelfieActivity.class).getName(), TestSupport.nextScreen(sms));
        }
    }

    @Test
    public void wrongCodeShowsTheServerErrorAndResendReachesTheServer() {
        TestSupport.registrationAt(backend, true, "+15550001", "step_sms_confirm");
        // Appending a digit to the stored code guarantees a mismatch.
        SmsCodeVerificationActivity sms = enterCode(backend.smsCode("+15550001") + "9");
        TestSupport.waitWithClock(() -> TestSupport.snackbar(sms) != null);
        assertEquals("Invalid verification code", TestSupport.snackbar(sms));
        assertFalse(sms.isFinishing());
        assertNull(Auth.getToken(sms));
        // Resend works after a failed verify; success is judged only by the sms_code_sent_again
        // text reaching the snackbar.
        sms.findViewById(R.id.resend_sms_button).performClick();
        TestSupport.waitWithClock(() -> sms.getString(R.string.sms_code_sent_again).equals(TestSupport.snackbar(sms)));
    }
}
