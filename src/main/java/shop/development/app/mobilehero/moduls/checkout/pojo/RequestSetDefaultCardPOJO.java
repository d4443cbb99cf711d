/*
 * Carries the single card id to make the default card, stored as given.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

public class RequestSetDefaultCardPOJO {
    int card_id;
    public  RequestSetDefaultCardPOJO(int cardId){
        card_id = cardId;
    }
}
