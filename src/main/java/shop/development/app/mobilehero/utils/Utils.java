/*
 * Stateless static helpers used across screens: building the backend client, string and coordinate
 * parsing, snackbars in the app colour, dp-to-pixel conversion, checking for an installed package
 * and closing the keyboard on Enter. No method keeps state between calls, so they can be called in
 * any order.
 */
package shop.development.app.mobilehero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;

/**
 * Static helpers shared by the screens.
 */
public class Utils {

    /**
     * The only place the backend client is built. The base URL can be replaced with the
     * "mobilehero.backend.url" system property; it defaults to BackendServiceApi.BASE_URL.
     */
    public static BackendServiceApi getBackendServiceApi() {
        // A new Retrofit and service are built on every call, so a changed system property takes
        // effect on the next call; a caller holding an older service keeps the old URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mobilehero.backend.url", BackendServiceApi.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(BackendServiceApi.class);
    }

    public static boolean isNullOrEmpty(String string) {
        // Only null and zero length count; a string of spaces such as " " returns false.
        return string == null || string.isEmpty();
    }

    /**
     * Throws NumberFormatException when either string is not a number.
     */
    public static LatLng stringsToLatLng(String latitude, String longitude) {
        // Example: "52.5" and "13.4" give LatLng(52.5, 13.4); a null string throws
        // NullPointerException.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public static void showSnackBarLong(String msg, View anchor) {
        // Snackbar hides its action when the text or the listener is null.
        showSnackBarWithButton(msg, null, null, anchor);
    }

    public static void showSnackBarWithButton(String msg, String actionText, View.OnClickListener action, View anchor) {
        Snackbar snackbar = Snackbar.make(anchor, msg, Snackbar.LENGTH_LONG)
                .setAction(actionText, action);
        View sbView = snackbar.getView();
        // Colouring the snackbar's own view gives every snackbar from these helpers the
        // colorPrimaryDark background.
        sbView.setBackgroundColor(ActivityCompat.getColor(anchor.getContext(), R.color.colorPrimaryDark));
        snackbar.show();
    }

    public static float pxFromDp(Context context, float dp) {
        // Not rounded: at a density of 1.5, 10 dp gives 15.0 px and 5 dp gives 7.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean appInstalledOrNot(String packageName, Context context) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded, so any
            // package the manager can find counts as installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Enter closes the soft keyboard instead of adding a new line.
     */
    public static void hideKeyboardOnEnterPressInEditText(final Activity activity, final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Other keys return false so typing still reaches the field.
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // Both the down and up events of Enter return true below, but the keyboard is
                // hidden only once, on the down event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return true;
            }
        });
    }
}
