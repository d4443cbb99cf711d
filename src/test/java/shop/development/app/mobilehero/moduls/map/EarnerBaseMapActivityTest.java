/*
 * Checks the earner's home map screen against the test backend. The drawer header shows the
 * signed-in earner's name and avatar. Each location fix moves a single marker and is sent to the
 * server. Drawer items open the job board and skills screens. The online switch changes the
 * server's online field only after a passed background check; otherwise a snackbar offers Update,
 * which rechecks and then lets the switch work. setUp registers Ella, open() signs her in, and
 * main-looper time is moved by hand so fixes and snackbars arrive in order.
 */
package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.Switch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.MyJobBoardActivity;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;

/** The earner's home: drawer, location on the map and server, and the online switch. */
@RunWith(RobolectricTestRunner.class)
public class EarnerBaseMapActivityTest extends BackendTest {
    private static final String EMAIL = "ella@example.com";
    /**
     * Ella's token from registration, used by open() and by the avatar upload.
     */
    private String token;

    @Before
    public void setUp() {
        // true registers an earner, matching the earner home; spender tests pass false.
        token = TestSupport.registerUser(backend, true, "Ella", EMAIL, "+15550301");
    }

    private EarnerBaseMapActivity open() {
        // Sign-in happens before the activity is built, so the screen starts as Ella.
        TestSupport.signIn(token);
        return Robolectric.buildActivity(EarnerBaseMapActivity.class).setup().get();
    }

    private static String online(EarnerBaseMapActivity a) {
        // Joins the status label and the switch state, e.g. "Offline false", so one assertion
        // checks both.
        return TestSupport.text(a, R.id.onlineTextView) + " " + ((Switch) a.findViewById(R.id.switchOnline)).isChecked();
    }

    private static void drawer(EarnerBaseMapActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Selecting the menu item by id runs its handler; idle() then runs whatever that handler
        // posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next fix, 10 s after the last one as the app asks for. */
    private static void fix(double lat, double lng) {
        // The clock moves first, so the fix stamped below is 10 s later than the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the location update and the marker change before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsEarnerSendsLocationAndOpensDrawerItems() {
        TestSupport.passBackgroundCheck(backend, EMAIL);
        TestSupport.avatar(token);
        // Permission is granted before the screen is built, so it can receive the fixes below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EarnerBaseMapActivity a = open();
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        assertEquals("Ella Tester", TestSupport.text(nav.getHeaderView(0), R.id.navUserName));
        // The avatar loads asynchronously; the header's drawable is non-null once it has been set.
        TestSupport.waitWithClock(() -> ((ImageView) nav.getHeaderView(0).findViewById(R.id.navUserAvatarView)).getDrawable() != null);
        assertEquals("Offline false", online(a));

        // googleMap is read straight from the screen and reused for later fixes.
        GoogleMap map = a.googleMap;
        fix(40.71, -74.0);
        assertEquals(new LatLng(40.71, -74.0), map.getMarkers().get(0).getPosition());
        // The server update happens after the marker moves, so it is polled.
        TestSupport.waitUntil(() -> backend.user(EMAIL).has("location_latitude"));
        assertEquals("40.71 -74.0", backend.user(EMAIL).get("location_latitude").getAsString() + " " + backend.user(EMAIL).get("location_longitude").getAsString());
        fix(40.72, -74.01);
        // Still one marker after the second fix: the existing marker is moved rather than a new
        // one added.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(40.72, -74.01), map.getMarkers().get(0).getPosition());

        drawer(a, R.id.nav_job_board);
        assertEquals(MyJobBoardActivity.class.getName(), TestSupport.nextScreen(a));
        drawer(a, R.id.my_skills);
        Intent skills = shadowOf(a).getNextStartedActivity();
        // The class and the action are joined so one assertion checks both.
        assertEquals(EarnerSelectCategoryActivity.class.getName() + " " + EarnerSelectCategoryActivity.ACTION_SHOW_MY_SKILL,
                skills.getComponent().getClassName() + " " + skills.getAction());
    }

    @Test
    public void earnerWithoutAvatarIsMarkedAtHerFix() {
        // There is no avatar upload in this test, so the marker must be drawn without an image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EarnerBaseMapActivity a = open();
        fix(40.71, -74.0);
        assertEquals(new LatLng(40.71, -74.0), a.googleMap.getMarkers().get(0).getPosition());
    }

    @Test
    public void switchGoesOnlineAndOffline() {
        TestSupport.passBackgroundCheck(backend, EMAIL);
        EarnerBaseMapActivity a = open();
        // The click goes to the parent layout, not to the Switch itself.
        a.findViewById(R.id.parentSwitcherLayout).performClick();
        TestSupport.waitUntil(() -> backend.user(EMAIL).get("online").getAsInt() == 1);
        assertEquals("Online true", online(a));
        // Once online, the switch's own text changes to the next action, "Go offline".
        assertEquals("Go offline", TestSupport.text(a, R.id.switchOnline));
        a.findViewById(R.id.parentSwitcherLayout).performClick();
        TestSupport.waitUntil(() -> backend.user(EMAIL).get("online").getAsInt() == 0);
        assertEquals("Offline false", online(a));
    }

    @Test
    public void withoutBackgroundCheckJobsAndSwitchOfferUpdate() {
        EarnerBaseMapActivity a = open();
        drawer(a, R.id.nav_job_board);
        // The job board item shows the check failure first. The second wait lets that snackbar
        // leave, so the next message comes from the switch.
        TestSupport.waitWithClock(() -> "background check didn't pass".equals(TestSupport.snackbar(a)));
        TestSupport.waitWithClock(() -> TestSupport.snackbar(a) == null);
        a.findViewById(R.id.parentSwitcherLayout).performClick();
        TestSupport.waitWithClock(() -> "background check didn't pass".equals(TestSupport.snackbar(a)));
        // The switch's snackbar carries an Update action, and the status stays offline both on
        // screen and on the server.
        assertEquals("Update", TestSupport.text(a, android.support.design.R.id.snackbar_action));
        assertEquals("Offline false", online(a));
        assertEquals(0, backend.user(EMAIL).get("online").getAsInt());

        TestSupport.passBackgroundCheck(backend, EMAIL);
        // The backend has now passed the check, so Update leads to the congratulations text.
        a.findViewById(android.support.design.R.id.snackbar_action).performClick();
        TestSupport.waitWithClock(() -> a.getString(R.string.congratulations_bg_check).equals(TestSupport.snackbar(a)));
        a.findViewById(R.id.parentSwitcherLayout).performClick();
        // The layout becoming clickable again is used as the sign that the online request has
        // returned.
        TestSupport.waitUntil(() -> a.findViewById(R.id.parentSwitcherLayout).isClickable());
        assertEquals(1, backend.user(EMAIL).get("online").getAsInt());
        assertEquals("Online true", online(a));
    }
}
