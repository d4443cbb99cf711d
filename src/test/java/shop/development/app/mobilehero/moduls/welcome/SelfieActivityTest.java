/*
 * Runs the avatar screen in its registration and profile modes. choosePhoto writes an 8x8 PNG and
 * returns it as the result of the "choose" intent. upload taps Next and lets the test clock run
 * until a screen starts. The first test runs the earner path with a camera result and the spender
 * path with a gallery file, and checks the uploaded avatar, the next screen and the registration
 * flag. The other tests check that Next without a photo asks for one, and that a new avatar from
 * the profile replaces the old one and leads home.
 */
package shop.development.app.mobilehero.moduls.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.earner_select_skill.EarnerSelectCategoryActivity;
import shop.development.app.mobilehero.moduls.map.PickUpAddressActivity;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.moduls.spender_pick_category.MySpenderProfileActivity;
import shop.development.app.mobilehero.moduls.spender_pick_category.SpenderPickMainCategoryActivity;
import shop.development.app.mobilehero.utils.AccompanimentRegistrationHelper;
import shop.development.app.mobilehero.utils.LocalPersistence;

/** The avatar step of a registration, and a new avatar from the spender profile. */
@RunWith(RobolectricTestRunner.class)
public class SelfieActivityTest extends BackendTest {
    /** Taps "choose" and returns a PNG file as the gallery does. */
    private static void choosePhoto(SelfieActivity selfie) throws IOException {
        // A real PNG file is written so the screen can decode the chosen image from its file URI.
        File file = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        selfie.findViewById(R.id.button_choose).performClick();
        Intent started = shadowOf(selfie).getNextStartedActivity();
        // The file's URI is returned as the result of the very intent that "choose" started, as a
        // gallery would return it.
        shadowOf(selfie).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps Next (or Save) and returns the intent of the screen that follows the upload. */
    private static Intent upload(SelfieActivity selfie) {
        TestSupport.tap(selfie.findViewById(R.id.button_next));
        // peekNextStartedActivity leaves the intent in place during the wait, so the get below can
        // still return it.
        TestSupport.waitWithClock(() -> shadowOf(selfie).peekNextStartedActivity() != null);
        return shadowOf(selfie).getNextStartedActivity();
    }

    private String uploadedAvatar(String email) {
        // Reads the avatar's original URL from the backend's user record, which is then compared
        // with the locally stored user.
        return backend.user(email).getAsJsonObject("avatar").get("original").getAsString();
    }

    @Test
    public void cameraAndGalleryPhotosUploadThenEarnerPicksSkillsAndSpenderTheAddress() throws IOException {
        // The earner pass uses a camera result and the spender pass a gallery file, so both image
        // sources reach the upload.
        for (boolean earner : new boolean[]{true, false}) {
            TestSupport.registrationAt(backend, earner, earner ? "+15550001" : "+15550002", "step_selfie_");
            SelfieActivity selfie = Robolectric.buildActivity(SelfieActivity.class).setup().get();
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            if (earner) {
                // The camera result arrives with request code 1 and the bitmap in the "data"
                // extra.
                shadowOf(selfie).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            } else {
                choosePhoto(selfie);
            }
            Intent next = upload(selfie);
            // The bitmap shown on screen must not be recycled by the upload.
            if (earner) assertFalse("the photo on screen stays drawable", photo.isRecycled());
            // The locally saved user's avatar URL must equal the one the server stored.
            assertEquals(uploadedAvatar(earner ? "earner@example.com" : "spender@example.com"), LocalPersistence.loadCurrentUser(selfie).getAvatarUrl());
            assertEquals((earner ? EarnerSelectCategoryActivity.class : PickUpAddressActivity.class).getName(), next.getComponent().getClassName());
            // The registration continues for the earner, who picks skills next, and ends for the
            // spender, who goes to the address screen.
            assertEquals(earner, AccompanimentRegistrationHelper.isRegistrationGoing(selfie));
        }
    }

    @Test
    public void noPhotoAsksForOne() {
        TestSupport.registrationAt(backend, false, "+15550002", "step_selfie_");
        SelfieActivity selfie = Robolectric.buildActivity(SelfieActivity.class).setup().get();
        TestSupport.tap(selfie.findViewById(R.id.button_next));
        assertEquals("You should chose avatar", TestSupport.snackbar(selfie));
        // With no photo chosen, nothing is uploaded and the server avatar has no "original".
        assertFalse(backend.user("spender@example.com").getAsJsonObject("avatar").has("original"));
    }

    @Test
    public void newAvatarFromTheSpenderProfileReplacesTheOld() throws IOException {
        User spender = TestSupport.signIn(TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002"));
        // The old avatar URL is built from the mobilehero.maps.url system property.
        spender.setAvatarUrl(System.getProperty("mobilehero.maps.url") + "avatars/old.jpg");
        LocalPersistence.saveUser(RuntimeEnvironment.getApplication(), spender);
        // The profile's map would otherwise ask for it, and that request would join the started intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MySpenderProfileActivity profile = Robolectric.buildActivity(MySpenderProfileActivity.class).setup().get();
        profile.findViewById(R.id.avatarView).performClick();
        // The selfie screen is built from the intent the profile started, so it runs in profile
        // mode rather than as a registration step.
        SelfieActivity selfie = Robolectric.buildActivity(SelfieActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        choosePhoto(selfie);
        // After a profile upload, the next screen is the spender's category home.
        assertEquals(SpenderPickMainCategoryActivity.class.getName(), upload(selfie).getComponent().getClassName());
        assertEquals(uploadedAvatar("sam@example.com"), LocalPersistence.loadCurrentUser(selfie).getAvatarUrl());
    }
}
