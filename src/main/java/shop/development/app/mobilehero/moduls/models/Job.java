/*
 * Job record filled by Gson. @SerializedName maps the server's snake_case keys, and nested
 * non-static classes hold the skill, category, subcategory and both parties. Status is kept as 0/1
 * Integer flags (accepted, in progress, finished, charged, cancelled, rejected), which
 * isNeedToPay, isJobNotDemand and the two status-text methods combine. Price helpers append a
 * dollar sign, and the duration helper parses the start and completion timestamps. A few setters
 * let callers update progress, timing, totals and charge state locally.
 */
package shop.development.app.mobilehero.moduls.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Job {

    private Integer id;
    @SerializedName("earner_id")
    private Integer earnerId;
    @SerializedName("spender_id")
    private Integer spenderId;
    private String address;
    @SerializedName("location_latitude")
    private String locationLatitude; //TODO maybe make this LatLng
    @SerializedName("location_longitude")
    private String locationLongitude;
    /**
     * A primitive, so a missing price key leaves it at 0.
     */
    private float price;
    private Integer rejected;
    private Integer accepted;
    @SerializedName("in_progress")
    private Integer inProgress;
    @SerializedName("was_cancelled")
    private Integer wasCancelled;
    @SerializedName("is_finished")
    private Integer isFinished;
    @SerializedName("is_charged")
    private Integer isCharged;
    @SerializedName("charge_id")
    private Integer chargeId;
    /**
     * Kept as an int, so a missing key leaves 0, which isCustomJob reads as false.
     */
    @SerializedName("is_custom_job")
    private int isCustomJob;
    @SerializedName("total_price")
    private Double totalPrice;
    @SerializedName("total_hours")
    private Double totalHours;
    @SerializedName("tips_amount")
    private Double tipsAmount;
    @SerializedName("tips_percent")
    private Integer tipsPercent;
    private String notes;
    @SerializedName("accepted_at")
    private String acceptedAt;
    @SerializedName("started_at")
    private String startedAt;
    @SerializedName("completed_at")
    private String completedAt;
    @SerializedName("created_at")
    private String createdAt;
    private JobUser spender;
    private JobUser earner;
    private Skill skill;
    private Category category;
    private Subcategory subcategory;

    public Integer getId() {
        return id;
    }

    public Skill getSkill() {
        return skill;
    }

    public boolean isCustomJob() {
        return isCustomJob == 1;
    }


    public Integer getEarnerId() {
        return earnerId;
    }

    public Integer getSpenderId() {
        return spenderId;
    }

    public String getAddress() {
        return address;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public float getPrice() {
        return price;
    }

    public String getTextPrice() {
        // Example: a price of 12.5 gives "12.5$".
        return String.valueOf(price) + "$";
    }

    public Integer getRejected() {
        return rejected;
    }

    public Integer getWasCancelled() {
        return wasCancelled;
    }

    public Integer getAccepted() {
        return accepted;
    }

    public Integer getInProgress() {
        return inProgress;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public Integer getIsCharged() {
        return isCharged;
    }

    public Integer getChargeId() {
        return chargeId;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getTextTotalPrice() {
        return totalPrice + "$";
    }

    public void setIsCharged(Integer isCharged) {
        this.isCharged = isCharged;
    }

    public Double getTotalHours() {
        return totalHours;
    }

    public String getTotalPriseText() {
        return String.valueOf(totalPrice);
    }

    /**
     * Adds the charge and the tip. Both Doubles are unboxed, so both must be set. Example: a total
     * of 40.0 and tips of 6.0 give 46.0, which the text form shows as "46.0$".
     */
    public Double getAmountNeedToPay() {
        return totalPrice + tipsAmount;
    }

    public String getTextAmountNeedToPay() {
        return String.valueOf(totalPrice + tipsAmount) + "$";
    }

    /**
     * Parses both timestamps in the default time zone and subtracts them. Example: a start of
     * 10:00:00 and a completion of 11:30:00 on the same day give 5,400,000. If startedAt fails to
     * parse, neither value is parsed and the result is about 0. If only completedAt fails, the
     * result runs from the start to the moment of the call.
     */
    public long getJobDurationInMilliseconds() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date started = new Date();
        Date completed = new Date();
        try {
            started = dateFormat.parse(startedAt);
            completed = dateFormat.parse(completedAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return completed.getTime() - started.getTime();
    }

    public Integer getTipsPercent() {
        return tipsPercent;
    }

    public Double getTipsAmount() {
        return tipsAmount;
    }

    public String getNotes() {
        return notes;
    }

    public String getAcceptedAt() {
        return acceptedAt;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setTotalHours(Double totalHours) {
        this.totalHours = totalHours;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public JobUser getEarner() {
        return earner;
    }

    public JobUser getSpender() {
        return spender;
    }

    /**
     * Returns the earner when present, otherwise the spender.
     */
    public JobUser getCustomer() {
        return earner == null ? spender : earner;
    }

    public Category getCategory() {
        return category;
    }

    public Subcategory getSubcategory() {
        return subcategory;
    }

    public void setInProgress(int inProgress) {
        this.inProgress = inProgress;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    /**
     * True only for a finished job that is uncharged, not cancelled and not rejected. All four
     * flags are unboxed, so each must be non-null.
     */
    public boolean isNeedToPay() {
        return isFinished == 1 && isCharged == 0 && wasCancelled == 0 && rejected == 0;
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~INNER CLASS~~~~~~~~~~~~~~~~~~~~~~~~//

    public class Skill {

        /**
         * Skill price as sent with the job. isHourlyRate tells whether it is charged per hour.
         */
        private Double price;

        @SerializedName("is_hourly_rate")
        private Integer isHourlyRate;

        private Category category;

        public Double getPrice() {
            return price;
        }

        public String getStringPrice() {
            return String.valueOf(price);
        }

        public boolean isHourlyRate() {
            return isHourlyRate == 1;
        }

        public Category getCategory() {
            return category;
        }
    }


    public class Category {

        private Integer id;

        private String name;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("has_image")
        private Boolean hasImage;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Boolean isHasImage() {
            return hasImage;
        }

    }

    public class Subcategory {

        private Integer id;
        private String name;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("has_image")
        private Boolean hasImage;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Boolean isHasImage() {
            return hasImage;
        }

    }

    public class JobUser {

        String first_name;
        String last_name;
        int id;
        String email;
        @SerializedName("phone_number")
        String phoneNumber;
        String location_latitude;
        String location_longitude;
        boolean online;
        String about_me;
        Avatar avatar;
        String address;

        public String getFirstName(){
            return  first_name;
        }

        public String getLastName() {
            return last_name;
        }

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getLatitude() { return  location_latitude; }

        public String getLongitude() { return location_longitude;}

        public boolean getOnline() {return online;}

        public String getAboutMe() { return about_me; }

        /**
         * The avatar must be present. Returns its original-size URL.
         */
        public String getAvatarUrl() { return avatar.getOriginal(); }

        public String getCurrentAddress() {return address;}

        public String getShortName() {
            // Example: John and Doe give "John D.". The last name must be non-empty for charAt(0).
            return first_name + " " + last_name.charAt(0) + ".";
        }
        public String getFullName() {return first_name + " " + last_name;}

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * Image URL variants for the user's picture. Only original is read, through getAvatarUrl.
         */
        private class Avatar {

            String original;
            String thumb;
            String square;
            String middle;

            public String getOriginal() {
                return original;
            }

            public String getThumb() {
                return thumb;
            }

            public String getSquare() {
                return square;
            }

            public String getMiddle() {
                return middle;
            }
        }
    }

    /**
     * True once the job is rejected, cancelled or finished.
     */
    public boolean isJobNotDemand() {
        return rejected == 1 || wasCancelled == 1 || isFinished == 1;
    }

    public String getEarnerJobStatus() {
        // The first matching condition wins, checked in the order cancelled, rejected, finished,
        // not yet accepted, accepted but not started, in progress. Example: a job that is both
        // cancelled and finished reads "Was canceled".
        return wasCancelled == 1 ? "Status: Was canceled" :
                rejected == 1 ? "Status: Was rejected" :
                isFinished == 1 ? "Status: Was finished" :
                accepted == 0 ? "Status: New job offer" :
                accepted == 1 && inProgress == 0 ? "Status: Waiting for start" :
                inProgress == 1 ? "Status: Job in progress" : "Status: No status info";
    }

    public String getSpenderJobStatus() {
        // Uses the same order as the earner text, except that a finished job still awaiting
        // payment skips the finished branch and falls through to the payment text. Example:
        // finished 1, charged 0, cancelled 0, rejected 0, accepted 1 and in progress 0 give "You
        // should pay for job".
        return wasCancelled == 1 ? "Status: Was canceled" :
                rejected == 1 ? "Status: Was rejected" :
                        isFinished == 1 && !isNeedToPay() ? "Status: Was finished" :
                                accepted == 0 ? "Status: Waiting for earner answer" :
                                        accepted == 1 && inProgress == 0 && isFinished == 0 ? "Status: Earner accept the job" :
                                                inProgress == 1 ? "Status: Job in progress" :
                                                isNeedToPay() ? "Status: You should pay for job" : "Status: No status info";
    }
}
