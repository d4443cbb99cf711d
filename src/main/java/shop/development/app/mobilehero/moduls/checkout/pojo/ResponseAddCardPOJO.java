/*
 * Exposes a card from a response nested as data.card; nothing here assigns data, so it must be
 * filled from outside.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

import shop.development.app.mobilehero.moduls.checkout.CreditCard;

public class ResponseAddCardPOJO {
    private Data data;

    /**
     * Throws NullPointerException if data was never set, and returns null if data is present but
     * holds no card.
     */
    public CreditCard getCard() {
        return data.card;
    }

    private static class Data {
        public CreditCard card;
    }
}
