/*
 * Carries a position and an address as one request body. Latitude and longitude are kept as
 * strings, so they are sent in whatever text form the caller gives.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

/**
 * Body of user/update_location. The field names are the JSON keys.
 */
public class RequestUpdateLocation {

    private String location_latitude;
    private String location_longitude;
    private String address;

    /**
     * The arguments are stored as given, including null, and the getters return them unchanged.
     */
    public RequestUpdateLocation(String latitude, String longitude, String address) {
        this.location_latitude = latitude;
        this.location_longitude = longitude;
        this.address = address;
    }

    public String getLatitude() {
        return location_latitude;
    }

    public String getLongitude() {
        return location_longitude;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Prints the fields under their JSON key names, for logging.
     */
    @Override
    public String toString() {
        return "RequestUpdateLocation{" +
                "location_latitude='" + location_latitude + '\'' +
                ", location_longitude='" + location_longitude + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
