/*
 * Wraps a single email string, set once by the constructor, with no getter.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

public class ResetPasswordPOJO {
    String email;

    public ResetPasswordPOJO(String email) {
        this.email = email;
    }
}
