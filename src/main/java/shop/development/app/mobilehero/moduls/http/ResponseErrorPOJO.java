package shop.development.app.mobilehero.moduls.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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

    /**
     * The error in a response body, or, when there is no body or it is empty, not JSON (an HTML
     * error page) or without a message, an error with the fallback text.
     */
    public static ResponseErrorPOJO fromBody(String body, String fallback) {
        ResponseErrorPOJO error = null;
        try {
            error = new Gson().fromJson(body, ResponseErrorPOJO.class);
        } catch (JsonSyntaxException e) {
            // not JSON: the fallback text is used below
        }
        if (error == null || error.getFirstError() == null) {
            error = new ResponseErrorPOJO();
            error.setError(fallback);
        }
        return error;
    }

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
