/*
 * Gathers the sign-up form into one body object. The setters fill fields named after the JSON
 * keys, and only the phone can be read back.
 */
package shop.development.app.mobilehero.moduls.http.pojo.welcome.registration;

/**
 * Body of {earner|spender}/sign_up. The field names are the JSON keys.
 */
public class RequestRegistrationPOJO {

    private String email;
    private String first_name;
    private String last_name;
    private String password;
    private String phone;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Fills the "phone" key; getPhoneNumber returns the same value.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phone = phoneNumber;
    }

    public String getPhoneNumber() {
        return phone;
    }
}
