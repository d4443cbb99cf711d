/*
 * Holds a Google Geocoding JSON reply and builds a display address from its first result. It
 * prefers the street number and street name components over the full formatted address.
 */
package shop.development.app.mobilehero.moduls.http.googlemaps;

import java.util.List;

public class Geocode {
    private static final String FATAL_ERROR = "Error with parsing answer in Geocode. Problem with google api service.";
    private static final String STREET_NUMBER_TYPE = "street_number";
    private static final String ROUTE_TYPE = "route";

    public List<Result> results;

    public String getAddress() {
        String result = null;
        if (!results.isEmpty()) {
            result = results.get(0).formatted_address;
        }
        return result;
    }

    /**
     * Keeps components whose first type is street_number or route, in list order, each followed by
     * a space; for example, "12" and "Main St" give "12 Main St " with a trailing space. With no
     * such component it falls back to the formatted address, and with no results it returns null.
     */
    public String getStreetOrFullAddress() {
        String result = null;
        if (!results.isEmpty()) {
            result = "";
            Result firstResult = results.get(0);
            List<AddressComponents> addressComponents = firstResult.address_components;
            for(AddressComponents component: addressComponents){
                if(component.getType().equals(STREET_NUMBER_TYPE)||component.getType().equals(ROUTE_TYPE))
                    result+=component.short_name+" ";
            }
            if(result.equals("")){
                result = getAddress();
            }

        }
        return result;
    }

    static class Result {
        String formatted_address;
        List<AddressComponents> address_components;


    }

    static class AddressComponents {
        String short_name;
        List<String> types;

        /**
         * Only the first listed type is compared, so a component whose matching type is not first
         * is skipped. An empty types list throws.
         */
        public String getType() {
            return types.get(0);
        }
    }
}
