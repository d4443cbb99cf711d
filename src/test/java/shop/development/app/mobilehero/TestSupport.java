package shop.development.app.mobilehero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import backend.BackendStandIn;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RequestCallback;

/** What the job tests share: the backend stand-in, waiting for replies, taps, and signed-in users. */
public final class TestSupport {
    private static final Gson GSON = new Gson();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (replies come back on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("condition not reached in 10 s");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A real tap, for views such as LoadingButton that ignore performClick(). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a user up on the stand-in and verifies the SMS code, as the app does; returns the token. */
    public static String registerUser(BackendStandIn backend, boolean earner, String firstName, String email, String phone) {
        String role = earner ? "earner" : "spender";
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("first_name", firstName);
        body.addProperty("last_name", "Tester");
        body.addProperty("password", "secret12");
        body.addProperty("phone", phone);
        JsonObject signUp = post(role + "/sign_up", body, null);
        JsonObject verify = new JsonObject();
        verify.addProperty("user_id", signUp.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString());
        verify.addProperty("code", backend.smsCode(phone));
        return post(role + "/sms/verify_code", verify, null).get("token").getAsString();
    }

    /** Calls the stand-in as the app would, for state a test needs before its job starts. */
    public static JsonObject post(String path, JsonObject body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mobilehero.backend.url") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", "Bearer: " + token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes("UTF-8"));
            }
            if (c.getResponseCode() >= 300) fail(path + " answered " + c.getResponseCode());
            return GSON.fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the token and the fresh profile as a log-in does; returns the stored user. */
    public static User signIn(String token) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Auth.saveToken(activity, token);
        final User[] result = new User[1];
        User.updateUserProfile(activity, new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                LocalPersistence.saveUser(RuntimeEnvironment.getApplication(), user);
                result[0] = user;
            }

            @Override
            public void onFail(ResponseErrorPOJO errorPOJO) {
                fail(errorPOJO.getFirstError());
            }
        });
        waitUntil(() -> result[0] != null);
        return result[0];
    }
}
