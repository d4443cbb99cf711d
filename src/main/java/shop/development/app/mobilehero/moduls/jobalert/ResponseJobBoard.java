/*
 * Holds the job board response: a list of jobs nested under data.
 */
package shop.development.app.mobilehero.moduls.jobalert;

import java.util.List;

import shop.development.app.mobilehero.moduls.models.Job;

public class ResponseJobBoard {

    public Data data;

    public static class Data {
        public List<Job> jobs;
    }
}
