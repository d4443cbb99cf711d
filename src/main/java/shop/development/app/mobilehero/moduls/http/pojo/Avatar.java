/*
 * Holds one user's avatar as four string variants with read-only getters; implementing
 * Serializable lets it travel inside serialized objects such as Earner.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

import java.io.Serializable;

/**
 * Stores user avatar data.
 */

public class Avatar implements Serializable {
    public String original;
    public String thumb;
    public String square;
    public String middle;

    public String getOriginal() {
        return original;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSquare() {
        return square;
    }

    public String getMiddle() {
        return middle;
    }
}
