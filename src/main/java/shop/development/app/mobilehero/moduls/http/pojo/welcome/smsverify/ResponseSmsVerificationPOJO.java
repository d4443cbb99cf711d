package shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify;

/**
 * Token received as response to sms verification.
 */

public class ResponseSmsVerificationPOJO {
    private String token;

    /**
     * Returns null when no token has been filled in.
     */
    public String getToken() {
        return token;
    }
}
