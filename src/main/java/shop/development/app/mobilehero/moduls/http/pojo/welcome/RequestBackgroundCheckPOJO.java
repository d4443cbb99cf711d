/*
 * Collects the background check form into one body object. Each field is filled through its own
 * setter and nothing is read back, so the object is only filled and then handed off whole. A field
 * that is never set stays 0 for user_id and null for the rest.
 */
package shop.development.app.mobilehero.moduls.http.pojo.welcome;

/**
 * Body of earner/background/check. The field names are the JSON keys.
 */
public class RequestBackgroundCheckPOJO {

    private int user_id;
    private String email;
    private String first_name;
    private String last_name;
    private String phone;
    private String middle_name;
    /**
     * Kept as the text the caller gives; this class parses or checks no date format.
     */
    private String date_of_birth;
    private String ssn;
    private String city;
    private String region;
    private String street;
    private String zipcode;
    private String country;

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    /**
     * The setter name differs from the key it fills: it sets "phone".
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phone = phoneNumber;
    }

    public void setMiddleName(String middleName) {
        this.middle_name = middleName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.date_of_birth = dateOfBirth;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
