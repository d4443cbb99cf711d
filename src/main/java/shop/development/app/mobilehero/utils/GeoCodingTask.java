package shop.development.app.mobilehero.utils;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

import shop.development.app.mobilehero.moduls.http.googlemaps.Geocode;
import shop.development.app.mobilehero.moduls.http.googlemaps.GoogleMapApiService;

/**
 * Looks up the address of a point and writes it into a label. When the lookup fails, finds
 * nothing or is cancelled, the label keeps its text.
 */
public class GeoCodingTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = GeoCodingTask.class.getSimpleName();

    private final LatLng mTarget;
    private final TextView mLabel;

    public GeoCodingTask(LatLng target, TextView label) {
        mTarget = target;
        mLabel = label;
    }

    /**
     * Runs the request on the task's thread. The base URL can be replaced with the
     * "mobilehero.maps.url" system property; it defaults to GoogleMapApiService.BASE_URL.
     */
    @Override
    protected String doInBackground(Void... voids) {
        GoogleMapApiService service = new Retrofit.Builder()
                .baseUrl(System.getProperty("mobilehero.maps.url", GoogleMapApiService.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GoogleMapApiService.class);
        try {
            Response<Geocode> response = service.getGeocode(mTarget.latitude + "," + mTarget.longitude).execute();
            Geocode geocode = response.body();
            if (!response.isSuccess() || geocode == null) {
                Log.d(TAG, "doInBackground: geocoding failed with code " + response.code());
                return null;
            }
            return geocode.getStreetOrFullAddress();
        } catch (IOException e) {
            Log.e(TAG, "doInBackground: ", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String address) {
        if (address != null) {
            mLabel.setText(address);
        }
    }
}
