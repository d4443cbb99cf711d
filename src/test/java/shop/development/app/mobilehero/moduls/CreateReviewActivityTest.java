/*
 * Drives CreateReviewActivity for a job that setUp hires, accepts, starts and finishes, with the
 * spender signed in. Tests tap a smile and a tip in their rows, swipe the pay button, then read
 * the job, the charge and the reviews back from the backend and check the screen started next. One
 * test follows the path without a card through CreditCardActivity.
 */
package shop.development.app.mobilehero.moduls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendStandIn;
import shop.development.app.mobilehero.BackendTest;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.TestSupport;
import shop.development.app.mobilehero.moduls.checkout.activity.CreditCardActivity;
import shop.development.app.mobilehero.moduls.mesageactivity.JobCompleteActivity;
import shop.development.app.mobilehero.utils.Utils;

/** The spender rates a finished job, tips and pays, with a card on file or after picking one. */
@RunWith(RobolectricTestRunner.class)
public class CreateReviewActivityTest extends BackendTest {
    /**
     * {spender token, earner token, job id}, as returned by TestSupport.hire.
     */
    private String[] hired;

    @Before
    public void setUp() {
        hired = TestSupport.hire(backend);
        // The earner's steps must run in this order; the job has to be finished before it can be
        // reviewed.
        for (String s : new String[]{"accept", "start", "finish"}) TestSupport.step(hired[1], s, hired[2]);
        // The spender signs in last, so the stored token is the spender's when the screen opens.
        TestSupport.signIn(hired[0]);
    }

    private CreateReviewActivity open() {
        // The job id is held as a string but passed as an int extra.
        CreateReviewActivity activity = Robolectric.buildActivity(CreateReviewActivity.class,
                new Intent().putExtra("extra_job_id", Integer.parseInt(hired[2]))).setup().get();
        // mJob is filled from the backend's reply; a swipe before then takes the "not loaded"
        // path.
        TestSupport.waitUntil(() -> activity.mJob != null);
        return activity;
    }

    /** Taps the smile or the tip at this place in its row. */
    private static void tap(Activity activity, int row, int place) {
        ((LinearLayout) activity.findViewById(row)).getChildAt(place).performClick();
    }

    /**
     * Re-reads the job from the backend on each call, so amounts reflect any charge made since.
     */
    private JsonObject job() {
        return backend.job(Integer.parseInt(hired[2]));
    }

    @Test
    public void ratingAndTipAreSentAndCharged() {
        // A card on file before opening lets the swipe charge directly.
        TestSupport.addCard(hired[0], "4242424242424242");
        CreateReviewActivity activity = open();
        // Fourth smile (place 3) and second tip (place 1).
        tap(activity, R.id.smile_section, 3);
        tap(activity, R.id.tip_section, 1);
        TestSupport.swipe(activity.findViewById(R.id.swipe_button));
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(JobCompleteActivity.class.getName(), TestSupport.nextScreen(activity));
        // The second tip records 15, and the charge adds it to the price: a total of 40 gives 55.
        assertEquals(15, job().get("tips_amount").getAsDouble(), 0);
        assertEquals(job().get("total_price").getAsDouble() + 15, job().get("charged_amount").getAsDouble(), 0.001);
    }

    @Test
    public void swipeWhileTheJobIsNotLoadedSendsNothing() throws java.io.IOException {
        // No job 999 exists on the backend, so loading fails with "Job not found" and mJob stays
        // null.
        CreateReviewActivity activity = Robolectric.buildActivity(CreateReviewActivity.class,
                new Intent().putExtra("extra_job_id", 999)).setup().get();
        TestSupport.waitUntil(() -> "Job not found".equals(TestSupport.snackbar(activity)));
        tap(activity, R.id.smile_section, 3);
        TestSupport.swipe(activity.findViewById(R.id.swipe_button));
        // Running the clock lets the first snackbar time out so the new one can show.
        TestSupport.waitWithClock(() -> "The job is not loaded yet".equals(TestSupport.snackbar(activity)));
        // Nothing reached the backend: the earner has no reviews.
        assertEquals(0, Utils.getBackendServiceApi().getReviews(hired[0], job().get("earner_id").getAsString()).execute().body().getData().reviews.length);
    }

    @Test
    public void noRatingAsksForMarkAndNoCardOffersSelectCardThenPaysWithTheTip() throws java.io.IOException {
        CreateReviewActivity activity = open();
        // With no smile chosen, the warning shows without waiting for a reply.
        TestSupport.swipe(activity.findViewById(R.id.swipe_button));
        assertEquals("You should select mark", TestSupport.snackbar(activity));
        tap(activity, R.id.smile_section, 0);
        tap(activity, R.id.tip_section, 1);
        TestSupport.swipe(activity.findViewById(R.id.swipe_button));
        // Without a card the backend answers with NO_CARD, which the screen shows in a snackbar
        // with an action.
        TestSupport.waitUntil(() -> BackendStandIn.NO_CARD.equals(TestSupport.snackbar(activity)));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("action_pay_for_job", pay.getAction());
        double total = job().get("total_price").getAsDouble();
        // The pay intent carries the price without the tip; -1 would mean the extra is absent.
        assertEquals(total, pay.getDoubleExtra("money_to_pay", -1), 0);

        // The card is added only now, so CreditCardActivity must load it from the backend.
        TestSupport.addCard(hired[0], "4242424242424242");
        CreditCardActivity cards = Robolectric.buildActivity(CreditCardActivity.class, pay).setup().get();
        assertEquals("You should pay: " + total + "$", TestSupport.text(cards, R.id.shouldPayTextView));
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.recycler);
        // Waits until the list shows the one card.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        // A tap at the list's corner lands on its single row and opens the confirmation dialog,
        // whose positive button is clicked next.
        TestSupport.tap(list);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The charge is stored before the reply; the screen moves on 1.5 s after the reply reaches it.
        TestSupport.waitUntil(() -> "Payment successful".equals(TestSupport.snackbar(cards)));
        // The tip chosen before the card was picked is still charged: total plus 15.
        assertEquals(total + 15, job().get("charged_amount").getAsDouble(), 0);
        // The review is stored along with the payment.
        assertEquals(1, Utils.getBackendServiceApi().getReviews(hired[0], job().get("earner_id").getAsString()).execute().body().getData().reviews.length);
        // Runs the clock past the delay so the screen starts the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(JobCompleteActivity.class.getName(), TestSupport.nextScreen(cards));
    }
}
