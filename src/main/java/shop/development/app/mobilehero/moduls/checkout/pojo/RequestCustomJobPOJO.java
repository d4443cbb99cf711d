/*
 * Bundles a custom job request: earner and skill ids, location, address and notes, plus a title,
 * description and price supplied by the caller, each stored unchanged.
 */
package shop.development.app.mobilehero.moduls.checkout.pojo;

public class RequestCustomJobPOJO {

    int earner_id;
    int skill_id;
    String location_latitude;
    String location_longitude;
    String address;
    String custom_description;
    String notes;
    String custom_title;
    float custom_price;

    /**
     * Argument order differs from field order: notes comes third, before address, and the price
     * comes last and goes into custom_price. Six of the arguments are strings, so passing them in
     * the wrong order still compiles.
     */
    public RequestCustomJobPOJO(int earner_id, int skill_id, String notes, String address, String lat, String lon, String custom_description, String custom_title
            ,float price) {
        this.earner_id = earner_id;
        this.skill_id = skill_id;
        this.notes= notes;
        this.address = address;
        this.location_latitude = lat;
        this.location_longitude = lon;
        this.custom_description = custom_description;
        this.custom_title = custom_title;
        this.custom_price = price;
    }
}
