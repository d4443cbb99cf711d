package shop.development.app.mobilehero.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the backend token in the default SharedPreferences. A stored token means the user is
 * logged in.
 */
public class Auth {
    private static final String SP_TOKEN = "auth_token";

    public static boolean isAuthenticated(Context context) {
        return !Utils.isNullOrEmpty(getToken(context));
    }

    /**
     * Returns null when no token is stored.
     */
    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SP_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SP_TOKEN, token).commit();
    }

    public static void delToken(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(SP_TOKEN).commit();
    }
}
