package shop.development.app.mobilehero.moduls.notifications;

/**
 * The push events that MyGcmListenerService dispatches, one per message type.
 */
public interface NotificationEvents {

    void jobOffered(int jobId);

    void jobAccepted(int jobId);

    /**
     * Used for both rejected and cancelled jobs.
     */
    void jobCanceled(int jobId, String message);

    void jobStarted(int jobId, String message);

    void jobCompleted(int jobId);

    void informationNotification(String message);

    void backgroundCheckCompleted(String message);
}
