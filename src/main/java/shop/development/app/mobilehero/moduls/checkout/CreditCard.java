/*
 * Serializable saved payment card with expiry, last four digits, brand, owner and default flag.
 */
package shop.development.app.mobilehero.moduls.checkout;

import java.io.Serializable;

public class CreditCard implements Serializable {
    String exp_month;
    String exp_year;
    String last4;
    String brand;
    int user_id;
    int id;
    int is_default;

    public String getExpMonth() {
        return exp_month;
    }

    public String getExpYear() {
        return exp_year;
    }

    public String getLast4() {
        return last4;
    }

    public String getBrand() {
        return brand;
    }

    public int getUserId() {
        return user_id;
    }

    public int getId() {
        return id;
    }

    /**
     * The flag is stored as an int; only 1 counts as default, and 0 or any other value is false.
     */
    public boolean isDefaultCard() {
        return is_default == 1? true: false;
    }
}
