package shop.development.app.mobilehero.moduls.http;

import java.util.List;

/**
 * Error body of a failed request, {"errors":["..."]}, or an error made by the app itself with
 * setError.
 */
public class ResponseErrorPOJO {

    List<String> errors;

    /**
     * Transient, so Gson neither reads nor writes it.
     */
    private transient String error;

    public void setError(String error) {
        this.error = error;
    }

    /**
     * The text set with setError wins over the parsed messages. Returns null only when neither
     * exists.
     */
    public String getFirstError() {
        if (error != null) {
            return error;
        }
        if (errors != null && !errors.isEmpty()) {
            return errors.get(0);
        }
        return null;
    }
}
