/*
 * Exposes a user profile through getters that read straight from a private Data object, so every
 * getter throws NullPointerException when data is null. Integer flags become booleans by comparing
 * with 1, and the avatar url comes from Data's own nested Avatar class rather than the shared
 * Avatar type.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

public class ResponseUserProfile {

    Data data;

    public String getFirstName() {
        return data.first_name;
    }

    public String getLastName() {
        return data.last_name;
    }

    public int getId() {
        return data.id;
    }

    public String getEmail() {
        return data.email;
    }

    public String getLatitude() {
        return data.location_latitude;
    }

    public String getLongitude() {
        return data.location_longitude;
    }

    /**
     * Only the value 1 counts as online; 0, 2 or any other number gives false.
     */
    public boolean getOnline() {
        return data.online == 1;
    }

    public String getAboutMe() {
        return data.about_me;
    }

    /**
     * Also needs a non-null avatar inside data.
     */
    public String getAvatarUrl() {
        return data.avatar.getOriginal();
    }

    public String getCurrentAddress() {
        return data.address;
    }

    public boolean getBackgroundChecked() {
        return data.background_checked == 1;
    }

    public boolean isEarner() {
        return data.is_earner;
    }

    private class Data {
        int id;
        String first_name;
        String last_name;
        String email;
        Avatar avatar;
        String about_me;
        String address;
        String location_latitude;
        String location_longitude;
        int online;
        int background_checked;
        boolean is_earner;

        /**
         * Private nested copy of the avatar fields; of its getters, only getOriginal is read by
         * the outer class.
         */
        private class Avatar {
            String original;
            String thumb;
            String square;
            String middle;

            public String getOriginal() {
                return original;
            }

            public String getThumb() {
                return thumb;
            }

            public String getSquare() {
                return square;
            }

            public String getMiddle() {
                return middle;
            }
        }
    }
}
