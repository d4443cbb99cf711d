/*
 * Drives the checkout screen from a picked hero to a job on the server, for both a normal and a
 * custom job. open builds the screen with the earner and subcategory 12 as extras. hire taps Hire,
 * waits until the spender job map is started and fetches that job from the backend by the map's
 * extra_job_id. The card line fills in asynchronously from the server's default card, so tests
 * wait for it before hiring. Without a card, hiring is refused until one is picked on the card
 * list.
 */
package shop.development.app.mobilehero.moduls.checkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.checkout.activity.CheckoutActivity;
import shop.development.app.mobilehero.moduls.customjob.CustomJobModel;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.map.*;
import shop.development.app.mobilehero.utils.*;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest extends BackendTest {
    private static String token() {
        // Reads the token that TestSupport.signIn stored for the app, the same one the screen's
        // own calls use.
        return Auth.getToken(RuntimeEnvironment.getApplication());
    }

    private static CheckoutActivity open(Earner earner) {
        return Robolectric.buildActivity(CheckoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("earner_model", earner).putExtra("sub_category_id", 12)).setup().get();
    }

    /** Taps Hire; returns the server's copy of the job the opened job map shows. */
    private JsonObject hire(CheckoutActivity checkout) {
        TestSupport.tap(checkout.findViewById(R.id.hire_button));
        Intent[] next = new Intent[1];
        // The lambda can only assign through an array, so next[0] carries the started intent out
        // of the wait loop.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        assertEquals(SpenderJobMapActivity.class.getName(), next[0].getComponent().getClassName());
        // The default of -1 means a missing extra looks up a job that does not exist.
        return backend.job(next[0].getIntExtra("extra_job_id", -1));
    }

    @Test
    public void hiresNormalAndCustomJobWithTheDefaultCard() throws Exception {
        Earner earner = TestSupport.listedHero(backend, 1);
        TestSupport.addCard(token(), "4242424242424242");
        CheckoutActivity checkout = open(earner);
        // Blocks until the default card added above has been fetched and shown as its last four
        // digits.
        TestSupport.waitUntil(() -> TestSupport.text(checkout, R.id.card_textView).equals("XXXX - 4242"));
        assertEquals("12 Main Street", TestSupport.text(checkout, R.id.locationTextView));
        // The typed notes and the shown location must both reach the server as the job's notes and
        // address.
        TestSupport.type(checkout, R.id.orderDetailsEditText, "Bring a ladder");
        JsonObject job = hire(checkout);
        assertEquals("Bring a ladder", job.get("notes").getAsString());
        assertEquals("12 Main Street", job.get("address").getAsString());

        // as HeroPickActivity hands a hero on in custom mode
        Earner custom = Utils.getBackendServiceApi().getHeroListForSpender(token(), 49, "40.7", "-74.0", "location").execute().body().getEarners().get(0);
        // The custom job's title, description and price 45 must show up as the form's details and
        // as the job's custom_title and price.
        custom.setCustomJob(true);
        custom.setCategoryIconUrl(null);
        custom.setCategoryName("Custom job");
        custom.setCustomJobModel(new CustomJobModel("Paint fence", "White paint", 45));
        CheckoutActivity second = open(custom);
        TestSupport.waitUntil(() -> TestSupport.text(second, R.id.card_textView).equals("XXXX - 4242"));
        assertEquals("White paint", TestSupport.text(second, R.id.orderDetailsEditText));
        job = hire(second);
        assertEquals("Paint fence", job.get("custom_title").getAsString());
        assertEquals(45, job.get("price").getAsInt());
    }

    @Test
    public void withoutCardHireIsRefusedUntilOneIsPicked() throws Exception {
        CheckoutActivity checkout = open(TestSupport.listedHero(backend, 1));
        // With no card on the server, the card line shows the no-card text once loading ends.
        TestSupport.waitUntil(() -> TestSupport.text(checkout, R.id.card_textView).equals(checkout.getString(R.string.no_credit_card_selected)));
        TestSupport.tap(checkout.findViewById(R.id.hire_button));
        assertEquals(checkout.getString(R.string.select_credit_card), TestSupport.snackbar(checkout));
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // The refused tap created nothing, so the server has no job 1.
        assertNull(backend.job(1));

        checkout.findViewById(R.id.creditCardPickLayout).performClick();
        // The card list's result carries only last_4, and the screen shows it in the same "XXXX -
        // " form.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("last_4", "1881"));
        assertEquals("XXXX - 1881", TestSupport.text(checkout, R.id.card_textView));
        // Advances the main looper's clock by 3.1 seconds, so delayed main-thread work posted by
        // the refused tap runs before Hire is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // The job carries subcategory 12 from open's extras, which the server names Window
        // cleaning.
        assertEquals("Window cleaning", hire(checkout).getAsJsonObject("subcategory").get("name").getAsString());
    }
}
