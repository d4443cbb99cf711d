/*
 * Holds a reply whose private Data wrapper carries the earner list; getEarners returns that list
 * itself.
 */
package shop.development.app.mobilehero.moduls.http.pojo.heropick;

import java.util.List;

public class ResponseHeroList {

    Data data;

    public List<Earner> getEarners() {
        return data.earners;
    }

    private static class Data {
        List<Earner> earners;
    }
}
