/*
 * Receives GCM push messages and turns each one into a local notification event. onMessageReceived
 * pulls the message, type and job_id strings from the payload and hands them to sendNotification,
 * which picks a NotificationsProvider method by type. The provider is built in the constructor,
 * with this service passed in.
 */
package shop.development.app.mobilehero.moduls.gsm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import shop.development.app.mobilehero.moduls.notifications.NotificationEvents;
import shop.development.app.mobilehero.moduls.notifications.NotificationsProvider;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    NotificationEvents notificationEvents;

    public MyGcmListenerService(){
        notificationEvents = new NotificationsProvider(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String key = data.getString("type");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "to string: " + data.toString());


        sendNotification(key, data.getString("job_id"),  message);
    }

    /**
     * Dispatches the received GCM message to the notification event matching its type.
     */
    private void sendNotification(String key, String currJobId, String message) {

        // Job types parse job_id as an integer, so those payloads must carry a numeric job_id.
        // job_rejected and job_cancelled both go to jobCanceled. For an unknown type, the message
        // is still shown as information when there is one, and only a log line is written when
        // there is none.
        switch (key) {
            case "new_job":
                notificationEvents.jobOffered(Integer.valueOf(currJobId));
                break;
            case "job_accepted":
                notificationEvents.jobAccepted(Integer.valueOf(currJobId));
                break;
            case "job_rejected":
            case "job_cancelled":
                notificationEvents.jobCanceled(Integer.valueOf(currJobId), message);
                break;
            case "job_started":
                notificationEvents.jobStarted(Integer.valueOf(currJobId), message);
                break;
            case "job_finished":
                notificationEvents.jobCompleted(Integer.valueOf(currJobId));
                break;
            case "test_push":
                notificationEvents.informationNotification(message);
                break;
            case "background_check_completed":
                notificationEvents.backgroundCheckCompleted(message);
                break;
            default:
                if (message != null)
                    notificationEvents.informationNotification(message);
                else Log.i(TAG, "sendNotification: message in null in notif");
                break;

        }
    }
}
