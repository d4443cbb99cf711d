/*
 * Exposes a list of cards from a response nested as data.cards, which must be filled from outside.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

import java.util.List;

import shop.development.app.mobilehero.moduls.checkout.CreditCard;

public class ResponseCardListPOJO {
   private Data data;

    /**
     * Returns the list object itself rather than a copy, so a caller's changes show up here;
     * throws NullPointerException if data is unset.
     */
    public List<CreditCard> getCardList() {
        return data.cards;
    }

    private static class Data {
        public List<CreditCard> cards ;
    }
}
