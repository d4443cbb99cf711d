/*
 * Holds one token string, readable only through its getter.
 */
package shop.development.app.mobilehero.moduls.http.pojo.welcome.login;

public class ResponseTokenPOJO {
    String token;

    public String getToken() {
        return token;
    }
}
