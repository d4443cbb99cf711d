/*
 * Bundles the ids, location, address and notes for creating a job, copying each constructor
 * argument into its field as given.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

public class RequestCreateJobPOJO {
    int earner_id;
    int skill_id;
    int subcategory_id;
    String location_latitude;
    String location_longitude;
    String address;
    String notes;

    /**
     * Arguments come in the order earner, skill, subcategory, address, latitude, longitude, notes.
     * Four strings sit in a row, so swapping any two of them still compiles.
     */
    public RequestCreateJobPOJO(int eanerId, int skillId, int subCategoryId, String address, String lat, String lon, String notes) {
        this.earner_id = eanerId;
        this.skill_id = skillId;
        this.address = address;
        this.location_latitude = lat;
        this.location_longitude = lon;
        this.subcategory_id = subCategoryId;
        this.notes = notes;
    }
}
