/*
 * Checks the screen where a spender picks a pickup address. The map centre, taken from a device
 * fix or else the map's starting point, is turned into an address label. "Use this address" then
 * stores that address and point on the server and in the locally saved user. Opened plainly, the
 * screen next goes to the spender home with CLEAR_TOP. Opened with ACTION_PICK_LOCATION, it
 * returns the user as its result instead. Pressing the button before the map is ready sends
 * nothing.
 */
package shop.development.app.mobilehero.moduls.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.content.*;
import android.location.*;
import android.os.Looper;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.LocalPersistence;

/** The stand-in geocodes 40.5,-74.5 as "1 Cedar Dr ", 40.25,-73.25 as "101 Lake Rd " and 0,0 as "1 Main St ". */
@RunWith(RobolectricTestRunner.class)
public class PickUpAddressActivityTest extends BackendTest {
    /**
     * Field initializers run for each test instance, so each test registers its own spender
     * (false).
     */
    private final String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");

    /** Waits for the map and for the label to read this address; returns the map. */
    private static GoogleMap waitForLabel(PickUpAddressActivity screen, String address) {
        GoogleMap map = TestSupport.map(screen);
        // The label is polled because the address lookup is answered after the map settles.
        TestSupport.waitUntil(() -> TestSupport.text(screen, R.id.location_textView).equals(address));
        return map;
    }

    /** Taps "use this address"; the server and the saved user then hold this address and point. */
    private void useThisAddress(Activity screen, String address, double lat, double lng) {
        TestSupport.tap(screen.findViewById(R.id.button_use_this_address));
        // Finishing marks the save as done; only then are the server and local copies read.
        TestSupport.waitWithClock(screen::isFinishing);
        assertEquals(address, backend.user("sam@example.com").get("address").getAsString());
        // Latitude is a double, so it is compared within 1e-9.
        assertEquals(lat, backend.user("sam@example.com").get("location_latitude").getAsDouble(), 1e-9);
        User saved = LocalPersistence.loadCurrentUser(screen);
        assertEquals(address, saved.getAddress());
        // The locally saved user must hold the same address and point as the server.
        assertEquals(new LatLng(lat, lng), saved.getPosition());
    }

    @Test
    public void newSpenderTakesDeviceAddressThenMovesMapFromCheckout() {
        TestSupport.signIn(token);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.5);
        fix.setLongitude(-74.5);
        // The fix is set before the screen is built, so a location is available once permission is
        // given.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        PickUpAddressActivity screen = Robolectric.buildActivity(PickUpAddressActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's own permission request is read and granted, then the result is passed back
        // by hand, since no dialog runs.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Uses MapAdapter's request code, the one the screen asked with.
        screen.onRequestPermissionsResult(MapAdapter.LOCATION_PERMISSION_REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForLabel(screen, "1 Cedar Dr ");
        useThisAddress(screen, "1 Cedar Dr ", 40.5, -74.5);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpenderPickMainCategoryActivity.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is tested, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PickUpAddressActivity.class).setAction(PickUpAddressActivity.ACTION_PICK_LOCATION);
        // The second opening, as from checkout, starts at the address just saved, "1 Cedar Dr ".
        PickUpAddressActivity fromCheckout = Robolectric.buildActivity(PickUpAddressActivity.class, start).setup().get();
        // Moving the camera to 40.25,-73.25 re-centres the map, so the label changes to that
        // point's address.
        waitForLabel(fromCheckout, "1 Cedar Dr ").moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.25, -73.25), 16));
        waitForLabel(fromCheckout, "101 Lake Rd ");
        useThisAddress(fromCheckout, "101 Lake Rd ", 40.25, -73.25);
        // From checkout the screen returns RESULT_OK with the updated user under user_data.
        assertEquals(Activity.RESULT_OK, shadowOf(fromCheckout).getResultCode());
        assertEquals("101 Lake Rd ", ((User) shadowOf(fromCheckout).getResultIntent().getSerializableExtra("user_data")).getAddress());
    }

    @Test
    public void useThisAddressBeforeTheMapIsReadySendsNothing() {
        TestSupport.signIn(token);
        // Without resume the map is not ready when the button is tapped.
        PickUpAddressActivity screen = Robolectric.buildActivity(PickUpAddressActivity.class).create().start().get();
        TestSupport.tap(screen.findViewById(R.id.button_use_this_address));
        // No location reached the server and the screen stays open.
        assertFalse(backend.user("sam@example.com").has("location_latitude"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newSpenderWithoutPositionOrFixUsesTheMapCentre() {
        TestSupport.signIn(token);
        PickUpAddressActivity screen = Robolectric.buildActivity(PickUpAddressActivity.class).setup().get();
        // With no fix, no granted permission and no saved position, the map centre 0,0 is used.
        waitForLabel(screen, "1 Main St ");
        useThisAddress(screen, "1 Main St ", 0, 0);
    }
}
