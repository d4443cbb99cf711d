/*
 * Parses a Directions reply and keeps only the duration of the first leg of the first route. The
 * getters return null or -1 when there are no routes. They throw if routes is null or the first
 * route has no legs.
 */
package shop.development.app.mobilehero.moduls.http.googlemaps;

import java.util.List;

public class TripTime {
    private static final String FATAL_ERROR = "Error with parsing answer in TripTime. Problem with google api service.";
    public List<Route> routes;

    public String getDurationString() {
        String duration = null;
        if (!routes.isEmpty()) {
            Route firstRoute = routes.get(0);
            Leg firstLeg = firstRoute.legs.get(0);
            duration = firstLeg.duration.text;
        }
        return duration;
    }

    /**
     * Seconds, per the Directions API; for example, 600 goes with a "10 mins" text, and -1 means
     * no route.
     */
    public int getDurationValue() {
        int duration = -1;
        if(!routes.isEmpty()){
            Route firstRoute = routes.get(0);
            Leg firstLeg = firstRoute.legs.get(0);
            duration = firstLeg.duration.value;
        }
        return duration;
    }
    static class Route {
        List<Leg> legs;

    }
    static class Leg {
        Duration duration;
    }
    static class Duration {
        String text;
        int value;
    }
}
