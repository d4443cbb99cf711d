package shop.development.app.mobilehero.moduls.http.pojo.welcome.registration;

import android.util.Patterns;

/**
 * Local checks of the sign-up form before anything is sent.
 */
public class Validator {

    public boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Blank names are refused; User.getNameAndShortLastName needs at least one character.
     */
    public boolean validateFirstName(String firstName) {
        return firstName != null && !firstName.trim().isEmpty();
    }

    public boolean validateLastName(String lastName) {
        return lastName != null && !lastName.trim().isEmpty();
    }

    public boolean validatePassword(String password) {
        return password != null && !password.isEmpty();
    }

    public boolean comparePasswords(String password, String repeat) {
        return password != null && password.equals(repeat);
    }
}
