package shop.development.app.mobilehero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStandIn;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.gsm.MyGcmListenerService;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.ResponseRegistrationPOJO;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.LocalPersistence;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

/** What the job tests share: the backend stand-in and its users and jobs, waiting for replies, taps, and screens. */
public final class TestSupport {
    private static final Gson GSON = new Gson();

    private TestSupport() {
    }

    // ---------------------------------------------------------------- waiting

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

    /** Waits as waitUntil does, letting the test clock run (animations, delayed steps, snackbar timeouts, Picasso). */
    public static void waitWithClock(Callable<Boolean> condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    // ---------------------------------------------------------------- screens

    /** A real tap, for views such as LoadingButton that ignore performClick(). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real tap on the row at this adapter position, scrolled into view first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 2, row.getTop() + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 2, row.getTop() + 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the swipe button past half its width, then lets its 500 ms end animation run. */
    public static void swipe(View button) {
        long t = SystemClock.uptimeMillis();
        float x = button.getWidth() * 0.75f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Pull to refresh: calls the layout's listener, as a real pull's end animation (run only when drawn) would. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView with this id in the activity's window. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under this view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return text(list.getLayoutManager().findViewByPosition(position), id);
    }

    /** The text of the snackbar shown in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The class name of the screen the activity started last. */
    public static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The map of the screen's map fragment, once ready. */
    public static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    /** Opens the skill categories for the earner as SelfieActivity leaves the registration, or with an action; waits for the grid. */
    public static EarnerSelectCategoryActivity openSkillPicker(String token, String action) {
        AccompanimentRegistrationHelper.setRegistrationGoing(RuntimeEnvironment.getApplication(), action == null);
        AccompanimentRegistrationHelper.saveCurrentRegistrationUser(RuntimeEnvironment.getApplication(), signIn(token));
        EarnerSelectCategoryActivity a = Robolectric.buildActivity(EarnerSelectCategoryActivity.class, new Intent(action)).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        waitUntil(() -> grid.getChildCount() > 0);
        return a;
    }

    /** Hands a push to the app as GCM does. */
    public static void deliverPush(Map<String, String> push) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class).putExtra("from", "gcm-sender");
        for (Map.Entry<String, String> e : push.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /** Delivers the last push the stand-in sent to the user with this email. */
    public static void deliverLastPush(BackendStandIn backend, String email) {
        List<Map<String, String>> pushes = backend.pushes(email);
        deliverPush(pushes.get(pushes.size() - 1));
    }

    // ---------------------------------------------------------------- users and jobs on the stand-in

    /** A request body written as the tests write it, quotes optional: {job_id:1,notes:'Kitchen'}. */
    public static JsonObject json(String text) {
        return GSON.fromJson(text, JsonObject.class);
    }

    /** Signs a user up on the stand-in and verifies the SMS code, as the app does; returns the token. */
    public static String registerUser(BackendStandIn backend, boolean earner, String firstName, String email, String phone) {
        String role = earner ? "earner" : "spender";
        JsonObject signUp = signUp(role, firstName, "Tester", email, phone);
        return verifySmsCode(backend, role, signUp.getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString(), phone);
    }

    private static JsonObject signUp(String role, String firstName, String lastName, String email, String phone) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("first_name", firstName);
        body.addProperty("last_name", lastName);
        body.addProperty("password", "secret12");
        body.addProperty("phone", phone);
        return post(role + "/sign_up", body, null);
    }

    private static String verifySmsCode(BackendStandIn backend, String role, String userId, String phone) {
        JsonObject verify = new JsonObject();
        verify.addProperty("user_id", userId);
        verify.addProperty("code", backend.smsCode(phone));
        return post(role + "/sms/verify_code", verify, null).get("token").getAsString();
    }

    /**
     * Signs "Ann" up on the stand-in as role@example.com and keeps the registration at this step, as the sign-up
     * form does; past the SMS step the phone is verified and the token kept, as the SMS step leaves it.
     */
    public static void registrationAt(BackendStandIn backend, boolean earner, String phone, String step) {
        String role = earner ? "earner" : "spender";
        User user = new User(GSON.fromJson(signUp(role, "Ann", "Lee", role + "@example.com", phone), ResponseRegistrationPOJO.class));
        user.setEarner(earner);
        user.setPhoneNumber(phone);
        Context context = RuntimeEnvironment.getApplication();
        if (!step.equals("step_sms_confirm")) {
            user.setToken(verifySmsCode(backend, role, String.valueOf(user.getUserId()), phone));
            Auth.saveToken(context, user.getToken());
        }
        AccompanimentRegistrationHelper.setRegistrationGoing(context, true);
        AccompanimentRegistrationHelper.setCurrentRegistrationStep(context, step);
        AccompanimentRegistrationHelper.saveCurrentRegistrationUser(context, user);
    }

    /** The user uploads a selfie, as at registration: a 48 px PNG, the map marker's very size here (48 dp, mdpi). */
    public static void avatar(String token) {
        try {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            Utils.getBackendServiceApi().uploadPhoto(token, RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user picks an avatar and the address 1 Main Street at (lat, -74), as sign-up ends. */
    public static void profile(String token, String lat) {
        avatar(token);
        post("user/update_location", json("{location_latitude:" + lat + ",location_longitude:-74,address:'1 Main Street'}"), token);
    }

    /** The background check the earner sends at registration; the stand-in passes it at once. */
    public static void passBackgroundCheck(BackendStandIn backend, String email) {
        post("earner/background/check", json("{date_of_birth:'1990-01-01',ssn:'123456789',city:'Springfield',user_id:" + backend.user(email).get("id") + "}"), null);
    }

    public static void addCard(String spenderToken, String number) {
        post("spender/payment/addCard", json("{card_number:'" + number + "',exp_month:12,exp_year:2030,cvc:123}"), spenderToken);
    }

    /** A background-checked earner "name@example.com" with one hourly skill and a position; returns the token. */
    public static String registerHero(BackendStandIn backend, String name, String phone, int category, int price, double lat, boolean online) {
        String token = registerUser(backend, true, name, name + "@example.com", phone);
        passBackgroundCheck(backend, name + "@example.com");
        post("earner/skill/set", json("{categories:[{category_id:" + category + ",price:" + price + ",is_hourly:1}]}"), token);
        post("user/update_location", json("{location_latitude:'" + lat + "',location_longitude:'-74.0',address:'1 Elm St'}"), token);
        post("earner/update_online", json("{online:" + (online ? 1 : 0) + "}"), token);
        return token;
    }

    /** Sam, a spender at 40.7,-74.0 ("12 Main Street"), signed in. */
    public static User signedInSpender(BackendStandIn backend) {
        String token = registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        post("user/update_location", json("{location_latitude:'40.7',location_longitude:'-74.0',address:'12 Main Street'}"), token);
        return signIn(token);
    }

    /** Ann (a hero with an avatar, $30 an hour) as the hero list gives her to the signed-in spender Sam. */
    public static Earner listedHero(BackendStandIn backend, int category) throws java.io.IOException {
        avatar(registerHero(backend, "ann", "+15550011", category, 30, 40.71, true));
        signedInSpender(backend);
        return Utils.getBackendServiceApi().getHeroListForSpender(Auth.getToken(RuntimeEnvironment.getApplication()),
                category, "40.7", "-74.0", "location").execute().body().getEarners().get(0);
    }

    /**
     * Ella (earner, +15550101, house cleaning at $20 an hour) and Sam (spender, +15550102, with an avatar at
     * 1 Main Street, 40.8,-74) sign up. Returns {Sam's token, Ella's token}.
     */
    public static String[] signUpEllaAndSam(BackendStandIn backend) {
        String earner = registerUser(backend, true, "Ella", "ella@example.com", "+15550101");
        String spender = registerUser(backend, false, "Sam", "sam@example.com", "+15550102");
        profile(spender, "40.8");
        post("earner/skill/set", json("{categories:[{category_id:1,price:20,is_hourly:1}]}"), earner);
        return new String[]{spender, earner};
    }

    /** Ella and Sam sign up, Ella with an avatar at 40.7,-74 too; Sam hires Ella. Returns {Sam's token, Ella's token, job id}. */
    public static String[] hire(BackendStandIn backend) {
        String[] users = signUpEllaAndSam(backend);
        profile(users[1], "40.7");
        return new String[]{users[0], users[1], createJob(backend, users[0], "Kitchen")};
    }

    /** Sam books Ella (once more) for house cleaning at 1 Main Street; returns the job id. */
    public static String createJob(BackendStandIn backend, String spenderToken, String notes) {
        JsonObject job = json("{skill_id:1,subcategory_id:11,address:'1 Main Street',location_latitude:'40.8',location_longitude:'-74'}");
        job.addProperty("notes", notes);
        job.add("earner_id", backend.user("ella@example.com").get("id"));
        return post("spender/job/create", job, spenderToken).getAsJsonObject("data").getAsJsonObject("job").get("id").getAsString();
    }

    /** The earner moves the job on ("accept", "start", "finish", "cancel"). */
    public static void step(String earnerToken, String step, String jobId) {
        post("earner/job/" + step, json("{job_id:" + jobId + "}"), earnerToken);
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

    /** Points the app at a server that answers every call with this status and body, as a broken backend may; stop it after. */
    public static com.sun.net.httpserver.HttpServer brokenServer(int status, String body) {
        try {
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            byte[] out = body.getBytes("UTF-8");
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            server.start();
            System.setProperty("mobilehero.backend.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
            return server;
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
