/*
 * Declares Retrofit calls to Google Maps web services and parses each reply into Direction,
 * TripDistance, TripTime or Geocode. Fixed query parameters written in the path are sent alongside
 * the @Query parameters.
 */
package shop.development.app.mobilehero.moduls.http.googlemaps;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GoogleMapApiService {
    public static final String BASE_URL = "https://maps.googleapis.com/";


    /**
     * Fixes English output, while the two calls below take the language as a parameter.
     */
    @GET("maps/api/directions/json?mode=driving&language=en")
    Call<Direction> getRoute(@Query("origin") String origin, @Query("destination") String destination, @Query("sensor") boolean sensor);

    @GET("maps/api/directions/json?mode=driving")
    Call<TripDistance> getTripDistance(@Query("origin") String origin, @Query("destination") String destination, @Query("sensor") boolean sensor, @Query("language") String language);

    @GET("maps/api/directions/json?mode=driving")
    Call<TripTime> getTripTime(@Query("origin") String origin, @Query("destination") String destination, @Query("sensor") boolean sensor, @Query("language") String language);

    /**
     * latlng is expected as "latitude,longitude", for example "51.5,-0.12". Results are restricted
     * to rooftop-precision street addresses.
     */
    @GET("maps/api/geocode/json?location_type=ROOFTOP&result_type=street_address&key=YOUR_GOOGLE_MAPS_API_KEY&language=en-GB")
    Call<Geocode> getGeocode(@Query("latlng") String latlng);


}
