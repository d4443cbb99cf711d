/*
 * Carries a card number, expiry month, expiry year and security code. The constructor stores each
 * value exactly as given and does no checking.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

public class RequestAddCardPOJO {
    String card_number;
    int exp_month;
    int exp_year;
    String cvc;

    public RequestAddCardPOJO(String cardNumberWithoutSpace, int month, int year, String cvcCode) {
        card_number = cardNumberWithoutSpace;
        exp_month = month;
        exp_year = year;
        cvc = cvcCode;
    }
}
