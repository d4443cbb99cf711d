package shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify;

/**
 * Sends user id and sms code for verification.
 */

public class RequestSmsVerificationPOJO {

    /**
     * Both values are held as strings, with no check or trimming here.
     */
    private String user_id;
    private String code;

    public RequestSmsVerificationPOJO(String user_id, String code) {
        this.user_id = user_id;
        this.code = code;
    }
}
