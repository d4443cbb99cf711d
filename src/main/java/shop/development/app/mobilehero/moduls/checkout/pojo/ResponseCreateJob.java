/*
 * Gives back the id of a created job from a response nested as data.job.id.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

public class ResponseCreateJob {
    Data data;

    /**
     * Walks data and then job, so if either is missing this throws NullPointerException; an id
     * that was never set reads as 0, the int default.
     */
    public int getJobId(){
        return data.job.getId();
    }

    private static class Data {
        Job job;
    }

    private class Job {
        int id;

        public int getId() {
            return id;
        }
    }
}
