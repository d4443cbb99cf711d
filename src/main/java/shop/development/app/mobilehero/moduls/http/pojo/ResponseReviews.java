/*
 * Holds a reviews reply: a message, a status and a Data wrapper whose Review array names a spender
 * or an earner as User. Review derives display values from its strings: a name with initial, a
 * ten-character date, and a rating mapped to one of four icons and labels. Each rating read parses
 * the string again, so a null or non-numeric rating throws at the call.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

import shop.development.app.mobilehero.R;

/***
 * Response from server containing reviews.
 */

public class ResponseReviews {

    private String message;
    private String status;
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        public Review[] reviews;
    }

    public class Review {
        private String id;
        private String job_id;
        public String category_name;
        public String subcategory_name;
        private String spender_id;
        private String earner_id;
        public String message;
        private String created_at;
        private String updated_at;
        private String rating;
        private User spender;
        private User earner;

        public String getAvatarUrl() {
            return getUser().avatar.getOriginal();
        }

        /**
         * Gives first name, a space, the last name's first character and a dot; an empty last name
         * throws StringIndexOutOfBoundsException.
         */
        public String getNameAndShortLastName() {
            return getUser().first_name + " " + getUser().last_name.charAt(0) + ".";
        }

        /**
         * Prefers the spender; the earner is returned only when spender is null, and both null
         * gives null.
         */
        public User getUser() {
            return spender != null ? spender : earner;
        }

        public float getRating() {
            return Float.parseFloat(rating);
        }

        /**
         * Keeps the first ten characters of created_at; a shorter string throws
         * StringIndexOutOfBoundsException.
         */
        public String getDate() {
            return created_at.substring(0, 10);
        }

        public int img() {
            float rating = Float.parseFloat(this.rating);

            // Thresholds are inclusive upper bounds: 2.5 fails <=1 and <=2 but passes <=3, giving
            // the good icon; anything above 3 gives awesome.
            if (rating <= 1) {
                return R.drawable.rate_awful_24dp;
            } else if (rating <= 2) {
                return R.drawable.rate_soso_24dp;
            } else if (rating <= 3) {
                return R.drawable.rate_good_24dp;
            } else {
                return R.drawable.rate_awesome_24dp;
            }
        }

        public String rateText() {
            float rating = Float.parseFloat(this.rating);

            // Uses the same bounds as img so label and icon agree, e.g. 1 gives Horrible and 3.5
            // gives Awesome!.
            if (rating <= 1) {
                return "Horrible";
            } else if (rating <= 2) {
                return "So-so";
            } else if (rating <= 3) {
                return "Good";
            } else {
                return "Awesome!";
            }
        }

    }

    class User {
        private String id;
        private String first_name;
        private String last_name;
        private Avatar avatar;
        private String about_me;
        private String state;
        private String address;
        private String city;
        private String location_longitude;
        private String location_latitude;
        private String online;
    }
}
