/*
 * Describes one earner in a hero list: identity, location, rating, distance, avatar and one Skill
 * with its price, hourly flag and Category. Getters flatten the nested Skill and Category into
 * simple values, and a few setters let callers overwrite the price and category display data. The
 * custom-job flag and CustomJobModel are separate state set through their own setters. Being
 * Serializable, the whole object graph, including customJobModel, must serialize too.
 */
package shop.development.app.mobilehero.moduls.http.pojo.heropick;

import java.io.Serializable;

import shop.development.app.mobilehero.moduls.customjob.CustomJobModel;
import shop.development.app.mobilehero.moduls.http.pojo.Avatar;

/***
 * This class contains info about a hero (earner) in the hero list.
 */

public class Earner implements Serializable {
    int id;
    String first_name;
    String last_name;
    String location_latitude;
    String location_longitude;
    String about_me;
    String city;
    String address;
    float avg_rating;
    float distance;
    Avatar avatar;
    Skill skill;
    boolean online;

    boolean isCustomJob;
    CustomJobModel customJobModel;


    public void setCustomJob(boolean customJob) {
        isCustomJob = customJob;
    }

    public boolean isCustomJob() {
        return isCustomJob;
    }

    public void setCustomJobModel(CustomJobModel customJobModel) {
        this.customJobModel = customJobModel;
    }

    public CustomJobModel getCustomJobModel() {
        return customJobModel;
    }


    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    /**
     * An empty last name throws StringIndexOutOfBoundsException; a null one throws
     * NullPointerException.
     */
    public String getNameAndShortLastName() {
        return first_name + " " + last_name.charAt(0) + ".";
    }

    public String getLocationLatitude() {
        return location_latitude;
    }

    public String getLocationLongitude() {
        return location_longitude;
    }

    public String getAboutMe() {
        return about_me;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Truncates toward zero, so an average of 4.7 becomes 4.
     */
    public int getAvgRating() {
        return (int) avg_rating;
    }

    public float getDistance() {
        return distance;
    }

    public String getAvatarUrl() {
        return avatar.getOriginal();
    }

    /**
     * Drops the decimal part when the price is whole: 25.0 gives "25", while 25.5 gives "25.5".
     */
    public String getPrice() {
        return skill.price % 1 == 0 ? String.valueOf((int) skill.price) : String.valueOf(skill.price);
    }

    public void setPrice(float price) {
        skill.price = price;
    }

    /**
     * Only the value 1 means hourly; any other number gives false.
     */
    public boolean isHourly() {
        return skill.is_hourly_rate == 1;
    }

    public String getCategoryIconUrl() {
        return skill.category.image_url;
    }

    public String getCategoryName() {
        return skill.category.name;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return skill.category.id;
    }

    public int getSkillId() {
        return skill.id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setCategoryIconUrl(String categoryIconUrl) {
        // Replaces the whole category, so its id and name are lost; call setCategoryName after
        // this, not before.
        skill.category = new Skill.Category();
        skill.category.image_url = categoryIconUrl;
    }

    /**
     * Needs skill.category non-null, otherwise NullPointerException.
     */
    public void setCategoryName(String name) {
        skill.category.name = name;
    }

    private static class Skill implements Serializable {
        int id;
        Category category;
        int is_hourly_rate;
        float price;


        private static class Category implements Serializable {
            int id;
            String name;
            String image_url;
            boolean has_image;

        }

    }
}
