/*
 * Maps the sign-up answer onto nested objects filled by field name. A key missing from the JSON
 * leaves its field null, or 0 for the user id. Callers reach both the user and the SMS reference
 * through getData.
 */
package shop.development.app.mobilehero.moduls.http.pojo.welcome.registration;

/**
 * Answer of sign_up: {"data":{"user":{...},"ref_id":"..."}}.
 */
public class ResponseRegistrationPOJO {

    Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        UserResponse user;
        /**
         * Reference the server needs to send the SMS code again.
         */
        String ref_id;

        public UserResponse getUserResponse() {
            return user;
        }

        public String getRefIdForResendSms() {
            return ref_id;
        }
    }

    public static class UserResponse {
        /**
         * 0 when the answer has no "id" key, since an int cannot be null.
         */
        int id;
        String first_name;
        String last_name;
        String email;

        public int getId() {
            return id;
        }

        public String getFirstName() {
            return first_name;
        }

        public String getLastName() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }
    }
}
