/*
 * Holds a custom job's name, details and price, plus a category name and icon url that are set
 * afterwards. It is Serializable, so it can travel as an Intent extra, which is how
 * PickCustomJobActivity hands it to HeroPickActivity.
 */
package shop.development.app.mobilehero.moduls.customjob;

import java.io.Serializable;

public class CustomJobModel implements Serializable {
    String jobName;
    String jobDetails;
    /**
     * Price as a float; the model accepts any value, and the positive-price check is done by
     * PickCustomJobActivity before building it.
     */
    float jobPrise;
    /**
     * This field and the category name stay null until their setters are called, since the
     * constructor fills only the first three fields.
     */
    String customJobIconUrl;
    String customJobCategoryName;

    public CustomJobModel(String jobName, String jobDetails, float jobPrise) {
        this.jobName = jobName;
        this.jobDetails = jobDetails;
        this.jobPrise = jobPrise;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobDetails() {
        return jobDetails;
    }

    public float getJobPrise() {
        return jobPrise;
    }

    public String getCustomJobIconUrl() {
        return customJobIconUrl;
    }

    public String getCustomJobCategoryName() {
        return customJobCategoryName;
    }

    public void setCustomJobIconUrl(String customJobIconUrl) {
        this.customJobIconUrl = customJobIconUrl;
    }

    public void setCustomJobCategoryName(String customJobCategoryName) {
        this.customJobCategoryName = customJobCategoryName;
    }
}
