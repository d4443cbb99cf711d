/*
 * Checks the card list against the server. It lists each stored card by its last four digits, in
 * the order they were added. A tap asks the server to make that card the default, then closes the
 * list with RESULT_OK and the card's last four. When the server cannot be reached, the tap shows
 * the network error and the list stays open.
 */
package shop.development.app.mobilehero.moduls.checkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import shop.development.app.mobilehero.*;
import shop.development.app.mobilehero.moduls.checkout.activity.*;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest extends BackendTest {
    @Test
    public void listsServerCardsAndTapMakesOneDefault() throws Exception {
        String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        TestSupport.signIn(token);
        for (String number : new String[]{"4242424242424242", "5555555555554444"}) {
            TestSupport.addCard(token, number);
        }
        CreditCardActivity cards = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.recycler);
        // The list loads asynchronously, so the test waits for both rows before reading them.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("4242", TestSupport.rowText(list, 0, R.id.last4));
        assertEquals("4444", TestSupport.rowText(list, 1, R.id.last4));

        TestSupport.tapRow(list, 1);
        TestSupport.waitUntil(cards::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // The result reaches the caller under EXTRA_LAST4, which is how CheckoutActivity's card
        // line gets its digits.
        assertEquals("4444", shadowOf(cards).getResultIntent().getStringExtra(CreditCardActivity.EXTRA_LAST4));
        // The default-card change may land on the server after the list has finished, so the test
        // polls until the server reports 4444.
        TestSupport.waitUntil(() -> Utils.getBackendServiceApi().getDefaultCard(token).execute().body().getCard().getLast4().equals("4444"));
    }

    @Test
    public void tapThatTheServerDoesNotConfirmKeepsTheListOpen() {
        String token = TestSupport.registerUser(backend, false, "Sam", "sam@example.com", "+15550002");
        TestSupport.signIn(token);
        TestSupport.addCard(token, "4242424242424242");
        CreditCardActivity cards = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.recycler);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);

        // With the backend stopped, the default-card request for the tapped row fails.
        backend.stop();
        TestSupport.tapRow(list, 0);
        // The failure surfaces as MHCallback.NETWORK_ERROR in a snackbar, and finishing must not
        // happen.
        TestSupport.waitUntil(() -> MHCallback.NETWORK_ERROR.equals(TestSupport.snackbar(cards)));
        assertFalse(cards.isFinishing());
    }
}
