/*
 * Wraps the single-job response; getJob unwraps the job nested under data.
 */
package shop.development.app.mobilehero.moduls.jobalert;

import shop.development.app.mobilehero.moduls.models.Job;

public class ResponseJob {

    public Data data;

    public Job getJob() {
        return data.job;
    }

    public static class Data {
        public Job job;
    }
}
