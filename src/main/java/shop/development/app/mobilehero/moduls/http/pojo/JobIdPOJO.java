/*
 * Wraps a single job id, set once by the constructor, with no getter.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

public class JobIdPOJO {
    private int job_id;

    public JobIdPOJO(int job_id) {
        this.job_id = job_id;
    }
}
