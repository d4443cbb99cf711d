package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.*;
import static shop.development.app.mobilehero.moduls.welcome.WelcomeActivityTest.*;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.ResponseRegistrationPOJO;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;

/** The SMS step of a registration, opened as MainActivity resumes it: without extras. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeVerificationActivityTest {
    private final BackendStandIn backend = BackendStandIn.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signs "Ann" up on the stand-in and keeps the registration at this step, as the sign-up form does;
     * past the SMS step the phone is verified and the token kept, as the SMS step leaves it.
     */
    public static void registering(BackendStandIn backend, boolean earner, String phone, String step) {
        String role = earner ? "earner" : "spender";
        JsonObject body = new Gson().fromJson("{first_name:Ann,last_name:Lee,password:secret12}", JsonObject.class);
        body.addProperty("email", role + "@example.com");
        body.addProperty("phone", phone);
        User user = new User(new Gson().fromJson(TestSupport.post(role + "/sign_up", body, null), ResponseRegistrationPOJO.class));
        user.setEarner(earner);
        user.setPhoneNumber(phone);
        Context context = RuntimeEnvironment.getApplication();
        if (!step.equals("step_sms_confirm")) {
            JsonObject verify = new JsonObject();
            verify.addProperty("user_id", String.valueOf(user.getUserId()));
            verify.addProperty("code", backend.smsCode(phone));
            user.setToken(TestSupport.post(role + "/sms/verify_code", verify, null).get("token").getAsString());
            Auth.saveToken(context, user.getToken());
        }
        AccompanimentRegistrationHelper.setRegistrationGoing(context, true);
        AccompanimentRegistrationHelper.setCurrentRegistrationStep(context, step);
        AccompanimentRegistrationHelper.saveCurrentRegistrationUser(context, user);
    }

    private SmsCodeVerificationActivity enterCode(String code) {
        SmsCodeVerificationActivity sms = Robolectric.buildActivity(SmsCodeVerificationActivity.class).setup().get();
        type(sms, R.id.sms_code_editText, code);
        TestSupport.tap(sms.findViewById(R.id.verify_button));
        return sms;
    }

    @Test
    public void serverCodeVerifiesAndOpensTheNextStep() {
        for (boolean earner : new boolean[]{true, false}) {
            String phone = earner ? "+15550001" : "+15550002";
            registering(backend, earner, phone, "step_sms_confirm");
            SmsCodeVerificationActivity sms = enterCode(backend.smsCode(phone));
            await(sms::isFinishing);
            String token = backend.user(earner ? "earner@example.com" : "spender@example.com").get("token").getAsString();
            assertEquals(token, Auth.getToken(sms));
            assertEquals(token, AccompanimentRegistrationHelper.getCurrentRegistrationUser(sms).getToken());
            assertEquals(earner ? "step_background_check" : "step_selfie_", AccompanimentRegistrationHelper.getSpCurrentStep(sms));
            assertEquals((earner ? BackgroundCheckActivity.class : SelfieActivity.class).getName(), next(sms));
        }
    }

    @Test
    public void wrongCodeShowsTheServerErrorAndResendReachesTheServer() {
        registering(backend, true, "+15550001", "step_sms_confirm");
        SmsCodeVerificationActivity sms = enterCode(backend.smsCode("+15550001") + "9");
        await(() -> snackbar(sms) != null);
        assertEquals("Invalid verification code", snackbar(sms));
        assertFalse(sms.isFinishing());
        assertNull(Auth.getToken(sms));
        sms.findViewById(R.id.resend_sms_button).performClick();
        await(() -> sms.getString(R.string.sms_code_sent_again).equals(snackbar(sms)));
    }
}
