/*
 * Wraps a single ref_id string, set once by the constructor, with no getter.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

public class ResendSmsPojo {
    String ref_id;

    public ResendSmsPojo(String ref_id) {
        this.ref_id = ref_id;
    }
}
