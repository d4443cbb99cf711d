/*
 * Gets a GCM registration token and sends it once to the backend. onHandleIntent checks a
 * shared-preferences flag; when the flag is unset, it fetches and stores the token, then
 * sendRegistrationToServer posts it with the user's auth token. Only a successful response sets
 * the flag, so a failure leaves it unset and the next run tries again. The instance ID refresh
 * handler clears the same flag to force a resend.
 */
package shop.development.app.mobilehero.moduls.gsm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import retrofit.Call;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.Utils;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    /**
     * Preference key holding the last fetched token.
     */
    public static final String SP_NOTIFICATIONS_TOKEN = "notification_token";

    public static final String SP_IS_USER_NOTIFICATIONS_TOKEN_SEND = "is_user_toke_send";


    public RegistrationIntentService() {
        super(TAG);
        Log.d(TAG,"RegistrationIntentService: start RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {

            // getToken blocks, which IntentService allows because onHandleIntent runs on a worker
            // thread.
            if (!mSharedPreferences.getBoolean(SP_IS_USER_NOTIFICATIONS_TOKEN_SEND, false)) {

                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);


                Log.i(TAG, "GCM Registration Token received");

                // save token in sp
                mSharedPreferences.edit().putString(SP_NOTIFICATIONS_TOKEN, token).commit();

                // send token
                sendRegistrationToServer(token);
            }else Log.d(TAG, "onHandleIntent: "+"token alredy send to server");

        } catch (Exception e) {
            // Any failure while fetching or storing the token is only logged, and the flag stays
            // unset for the next attempt.
            Log.d(TAG, "Failed to complete token refresh", e);

        }
    }

    private void sendRegistrationToServer(String token) {
        final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<Object> call = backendServiceApi.registerDeviceForNotification(
                Auth.getToken(this),
                new RequestNotificationTokenPOJO(token));
        // enqueue is asynchronous, so onHandleIntent can return before the server answers; the
        // sent flag is written only from this callback.
        call.enqueue(new MHCallback<Object>(){
            @Override
            public void onSuccess(Object response) {
                mSharedPreferences.edit().putBoolean(SP_IS_USER_NOTIFICATIONS_TOKEN_SEND, true).commit();
                Log.d(TAG, "onSuccess: token send successfully");
            }

            @Override
            public void onFail(ResponseErrorPOJO pojo) {
                Log.d(TAG, "onFail: "+ pojo.getFirstError());
            }
        });
    }
}
