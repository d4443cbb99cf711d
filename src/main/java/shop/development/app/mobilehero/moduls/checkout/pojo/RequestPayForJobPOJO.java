/*
 * Pairs a job id with a card id for paying for that job; both are stored as passed, without
 * checks.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

public class RequestPayForJobPOJO {
    int job_id;
    int card_id;

    public RequestPayForJobPOJO(int job_id,int cardId){
        this.job_id=job_id;
        this.card_id=cardId;
    }
}
