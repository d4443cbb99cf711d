/*
 * Parses a Directions reply and keeps only the distance of the first leg of the first route. The
 * getters return null or -1 when there are no routes. They throw if routes is null or the first
 * route has no legs.
 */
package shop.development.app.mobilehero.moduls.http.googlemaps;

import java.util.List;

public class TripDistance {
    private static final String FATAL_ERROR = "Error with parsing answer in TripDistance. Problem with google api service.";
    public List<Route> routes;

    public String getDistanceString() {
        String distance = null;
        if(!routes.isEmpty()){
            Route firstRoute = routes.get(0);
            Leg firstLeg = firstRoute.legs.get(0);
            distance = firstLeg.distance.text;
        }
        return distance;
    }

    /**
     * Metres, per the Directions API; for example, 1500 goes with a "1.5 km" text, and -1 means no
     * route.
     */
    public int getDistanceValue() {
        int distance = -1;
        if(!routes.isEmpty()){
            Route firstRoute = routes.get(0);
            Leg firstLeg = firstRoute.legs.get(0);
            distance = firstLeg.distance.value;
        }
        return distance;
    }
    static class Route {
        List<Leg> legs;

    }
    static class Leg {
        Distance distance;
    }
    static class Distance {
        String text;
        int value;
    }
}
