package shop.development.app.mobilehero.moduls.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.CreateReviewActivity;
import shop.development.app.mobilehero.moduls.jobalert.JobAlertActivity;
import shop.development.app.mobilehero.moduls.map.SpenderJobMapActivity;
import shop.development.app.mobilehero.moduls.mesageactivity.JobAcceptedActivity;

/**
 * Shows each push event as a notification. A job event leads to that job's screen when tapped; an
 * accepted or started job that SpenderJobMapActivity already shows is passed to it as a status
 * broadcast instead.
 */
public class NotificationsProvider implements NotificationEvents {

    /**
     * Job notifications use the job id, so a later event of a job replaces the earlier one. Events
     * without a job use these ids.
     */
    private static final int INFORMATION_NOTIFICATION_ID = 0;
    private static final int BACKGROUND_CHECK_NOTIFICATION_ID = -1;

    private final Context mContext;

    /**
     * Built in the service's constructor, before its base context is attached, so the context is
     * only stored here and used in the event methods.
     */
    public NotificationsProvider(Context context) {
        mContext = context;
    }

    @Override
    public void jobOffered(int jobId) {
        Intent intent = jobIntent(JobAlertActivity.class, jobId);
        intent.setAction(JobAlertActivity.ACTION_START_FROM_NOTIFICATION);
        intent.putExtra(JobAlertActivity.EXTRA_TIME_OF_RECEIPT, System.currentTimeMillis());
        notify(jobId, mContext.getString(R.string.notification_job_offered), intent);
    }

    @Override
    public void jobAccepted(int jobId) {
        if (isJobMapShown(jobId)) {
            sendJobStatus(SpenderJobMapActivity.JOB_STATUS_ACCEPTED);
        } else {
            notify(jobId, mContext.getString(R.string.hero_accept_th_job), jobIntent(JobAcceptedActivity.class, jobId));
        }
    }

    @Override
    public void jobCanceled(int jobId, String message) {
        notify(jobId, message, null);
    }

    @Override
    public void jobStarted(int jobId, String message) {
        if (isJobMapShown(jobId)) {
            sendJobStatus(SpenderJobMapActivity.JOB_STATUS_STARTED);
        } else {
            notify(jobId, message, jobIntent(SpenderJobMapActivity.class, jobId));
        }
    }

    @Override
    public void jobCompleted(int jobId) {
        notify(jobId, mContext.getString(R.string.notification_job_completed), jobIntent(CreateReviewActivity.class, jobId));
    }

    @Override
    public void informationNotification(String message) {
        notify(INFORMATION_NOTIFICATION_ID, message, null);
    }

    @Override
    public void backgroundCheckCompleted(String message) {
        notify(BACKGROUND_CHECK_NOTIFICATION_ID, message, null);
    }

    /**
     * True while SpenderJobMapActivity has its status receiver registered for this job.
     */
    private boolean isJobMapShown(int jobId) {
        return SpenderJobMapActivity.isReceiverRegistered && SpenderJobMapActivity.sCurrJobId == jobId;
    }

    /**
     * A global broadcast, because the map screen registers its receiver with registerReceiver.
     */
    private void sendJobStatus(String status) {
        Intent intent = new Intent(SpenderJobMapActivity.BROADCAST_ACTION);
        intent.putExtra(SpenderJobMapActivity.EXTRA_JOB_STATUS, status);
        mContext.sendBroadcast(intent);
    }

    private Intent jobIntent(Class<?> screen, int jobId) {
        Intent intent = new Intent(mContext, screen);
        intent.putExtra("extra_job_id", jobId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * With a null intent the notification only shows the text.
     */
    private void notify(int id, String text, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
