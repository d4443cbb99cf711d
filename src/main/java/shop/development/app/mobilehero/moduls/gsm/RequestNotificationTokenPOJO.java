/*
 * Request body holding the device's notification token for the backend.
 */
package shop.development.app.mobilehero.moduls.gsm;

public class RequestNotificationTokenPOJO {
    String token;

    public RequestNotificationTokenPOJO(String token) {
        this.token = token;
    }
}
