package shop.development.app.mobilehero.moduls.gsm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Mark the token as not sent and start the registration service to send it again.
        Log.d(TAG, "onTokenRefresh: ");
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // RegistrationIntentService skips all work while this flag is true, so it must be cleared
        // first. commit() writes it before the service starts.
        mSharedPreferences.edit().putBoolean(RegistrationIntentService.SP_IS_USER_NOTIFICATIONS_TOKEN_SEND, false).commit();
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
