/*
 * Covers the add-card form: field validation, a card typed in by hand and a card filled in from a
 * card.io scan. Each test signs in a freshly registered user and opens the form. The save helper
 * taps Save, waits for the form to finish with RESULT_OK and returns the CreditCard it hands back.
 * cardsOnServer asks the backend through the app's own API client, so the checks see what the
 * server stored and not just what the screen shows.
 */
package shop.development.app.mobilehero.moduls.checkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import io.card.payment.CardIOActivity;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.checkout.activity.AddCreditCardActivity;
import shop.development.app.mobilehero.utils.Utils;

/** card.io's classes lack the stack map frames their class version needs; Robolectric's instrumentation adds them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class AddCreditCardActivityTest extends BackendTest {
    /**
     * JUnit makes a new instance for each test, so each test registers its own user and uses this
     * token.
     */
    private final String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
    private AddCreditCardActivity form;

    @Before
    public void setUp() {
        // Sign-in comes before the form is built, so the form starts with the user's session in
        // place.
        TestSupport.signIn(token);
        form = Robolectric.buildActivity(AddCreditCardActivity.class).setup().get();
    }

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    private int cardsOnServer() throws Exception {
        // Counts the cards the backend lists for this token.
        return Utils.getBackendServiceApi().getCardList(token).execute().body().getCardList().size();
    }

    /** Saves; returns the card the screen hands back once the server added it. */
    private CreditCard save() {
        TestSupport.tap(form.findViewById(R.id.button_save));
        // Saving goes through an asynchronous server call, so the test waits for the form to
        // finish before it reads the result.
        TestSupport.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return (CreditCard) shadowOf(form).getResultIntent().getSerializableExtra("credit_card");
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        // Only the month is filled in, so each of the other three fields must get the enter_data
        // error and the month none.
        field(R.id.creditCardExpMonth).setText("12");
        TestSupport.tap(form.findViewById(R.id.button_save));
        String enterData = form.getString(R.string.enter_data);
        assertEquals(enterData, field(R.id.creditCardNumberEditText).getError());
        assertNull(field(R.id.creditCardExpMonth).getError());
        assertEquals(enterData, field(R.id.creditCardExpYear).getError());
        assertEquals(enterData, field(R.id.creditCardCVV).getError());
        assertFalse(form.isFinishing());
        assertEquals(0, cardsOnServer());
    }

    @Test
    public void typedOrScannedCardIsAddedOnTheServer() throws Exception {
        field(R.id.creditCardNumberEditText).setText("4242424242424242");
        field(R.id.creditCardExpMonth).setText("07");
        field(R.id.creditCardExpYear).setText("2030");
        field(R.id.creditCardCVV).setText("012"); // sent as typed, leading zero and all
        assertEquals("4242", save().getLast4());

        // The first form finished after saving, so a new one is built for the scan path.
        form = Robolectric.buildActivity(AddCreditCardActivity.class).setup().get();
        form.findViewById(R.id.scanCard).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        io.card.payment.CreditCard scanned = new io.card.payment.CreditCard("5555555555554444", 11, 2031, "321", null, null);
        // The scanned card's number, expiry month 11 and CVV come back as card.io's result. The
        // form fills its fields from them, so save() sends the scanned card without any typing.
        shadowOf(form).receiveResult(scan, CardIOActivity.RESULT_SCAN_SUPPRESSED, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, scanned));
        CreditCard added = save();
        assertEquals("4444", added.getLast4());
        assertEquals("11", added.getExpMonth());
        // The server now holds both cards, the typed one and the scanned one.
        assertEquals(2, cardsOnServer());
    }
}
