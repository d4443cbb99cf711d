package shop.development.app.mobilehero.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import shop.development.app.mobilehero.moduls.models.User;

/**
 * Remembers an unfinished registration: whether one is going, the step it stopped at and the user
 * being registered, so MainActivity can resume it after a restart.
 */
public class AccompanimentRegistrationHelper {
    private static final String SP_IS_REGISTRATION_GOING = "is_registration_going";
    private static final String SP_CURRENT_STEP = "current_registration_step";
    private static final String FILE_REGISTRATION_USER = "registration_user";

    public static boolean isRegistrationGoing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SP_IS_REGISTRATION_GOING, false);
    }

    public static void setRegistrationGoing(Context context, boolean isGoing) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SP_IS_REGISTRATION_GOING, isGoing).commit();
    }

    /**
     * Returns null when no step was stored.
     */
    public static String getSpCurrentStep(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SP_CURRENT_STEP, null);
    }

    public static void setCurrentRegistrationStep(Context context, String step) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SP_CURRENT_STEP, step).commit();
    }

    /**
     * The user is Java-serialized into its own file, so the token, id, role, SMS reference and
     * phone number come back with it; the avatar bitmap and URI are transient and do not.
     */
    public static void saveCurrentRegistrationUser(Context context, User user) {
        LocalPersistence.writeObjectToFile(context, user, FILE_REGISTRATION_USER);
    }

    /**
     * Returns null when no user was saved or the file cannot be read.
     */
    public static User getCurrentRegistrationUser(Context context) {
        return (User) LocalPersistence.readObjectFromFile(context, FILE_REGISTRATION_USER);
    }
}
