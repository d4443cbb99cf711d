/*
 * Carries one online value as an int, set once by the constructor.
 */
package shop.development.app.mobilehero.moduls.http.pojo.welcome;

public class RequestUpdateOnlinePOJO {
    private int online;

    public RequestUpdateOnlinePOJO(int online) {
        this.online = online;
    }
}
