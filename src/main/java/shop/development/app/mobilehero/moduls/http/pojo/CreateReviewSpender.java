package shop.development.app.mobilehero.moduls.http.pojo;

/***
 * Stores data that sends to server when spender create review about job.
 */

public class CreateReviewSpender {

    int job_id;
    String message;
    int rating;
    int tips;

    /**
     * tips is not set here and stays 0 unless setTips is called.
     */
    public CreateReviewSpender(int job_id, String message, int rating) {
        this.job_id = job_id;
        this.message = message;
        this.rating = rating;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }
}
