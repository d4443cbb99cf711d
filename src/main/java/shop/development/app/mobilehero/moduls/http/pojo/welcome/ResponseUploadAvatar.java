package shop.development.app.mobilehero.moduls.http.pojo.welcome;

/***
 * Response after uploading an avatar; holds the new avatar urls.
 */

public class ResponseUploadAvatar {

    Data data;

    /**
     * Only original is exposed. Throws NullPointerException when data or avatar is missing.
     */
    public String getOriginal() {
        return data.avatar.original;
    }

    private static class Data {
        Avatar avatar;
    }

    private static class Avatar {
        String original;
        String thumb;
        String square;
        String middle;
    }
}
