/*
 * Holds a Google Directions JSON reply, mapped by field name. It reads distance, duration and the
 * route line from the first route and its first leg only. Each getter returns null or -1 when
 * there are no routes. The getters throw if routes is null or the first route has no legs.
 */
package shop.development.app.mobilehero.moduls.http.googlemaps;

import java.util.List;

public class Direction {
    public List<Route> routes;
    private static final String FATAL_ERROR = "Error with parsing answer. Problem with google api service.";

    /**
     * The points string is in Google's encoded polyline format and must be decoded before it can
     * be drawn.
     */
    public String getPoints() {
        String result = null;
        if (!routes.isEmpty()) {
            Route firstRoute = routes.get(0);
            result = firstRoute.overview_polyline.points;
        }

        return result;
    }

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
     * value is in metres, per the Directions API; for example, 1500 goes with the text "1.5 km".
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

    public String getDurationString() {
        String duration = null;
        if(!routes.isEmpty()){
            Route firstRoute = routes.get(0);
            Leg firstLeg = firstRoute.legs.get(0);
            duration = firstLeg.duration.text;
        }
        return duration;
    }

    /**
     * value is in seconds, per the Directions API; -1 means the reply had no route.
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


    /**
     * Field names match the JSON keys, so renaming them breaks parsing.
     */
    static class Route {
        List<Leg> legs;
        OverviewPolyline overview_polyline;

    }

    static class OverviewPolyline {
        String points;
    }

    static class Leg {
        Distance distance;
        Duration duration;
    }

    static class Distance {
        String text;
        int value;
    }

    static class Duration {
        String text;
        int value;
    }
}
