/*
 * Carries login credentials; the Gson annotations fix the JSON keys as email and password even if
 * the field names change.
 */
package shop.development.app.mobilehero.moduls.http.pojo.welcome.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestLoginPOJO {

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("password")
    public String password;

    public RequestLoginPOJO(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
