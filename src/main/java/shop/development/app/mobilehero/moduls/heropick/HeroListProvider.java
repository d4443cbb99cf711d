/*
 * Fetches the hero (earner) list for one main category from the backend and reports the result
 * through a RequestCallback. getHeroList builds the request from the backend service in Utils and
 * enqueues it asynchronously, so it returns at once and the result arrives later in one of the two
 * Retrofit callbacks. Non-2xx replies and empty bodies become a ResponseErrorPOJO tagged as a
 * server error; network or conversion failures carry the Throwable's message.
 */
package shop.development.app.mobilehero.moduls.heropick;

import android.util.Log;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.ResponseHeroList;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

public class HeroListProvider {
    public static final String TAG = HeroListProvider.class.getSimpleName();

    /**
     * The token, category id, coordinates and orderBy value are passed to the API call unchanged;
     * orderBy is the sort key chosen by the caller, such as the location or price key the activity
     * uses.
     */
    public static void getHeroList(String token, int id, String latitude, String longitude, String orderBy, final RequestCallback<ResponseHeroList> callback) {
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseHeroList> call = backendServiceApi.getHeroListForSpender(token, id, latitude, longitude, orderBy);
        call.enqueue(new Callback<ResponseHeroList>() {
            @Override
            public void onResponse(Response<ResponseHeroList> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse: Response status code:" + response.code());
                // isSuccess() is false for non-2xx codes, for example a 401 or 500; the server's
                // error JSON is then read from errorBody().
                if (!response.isSuccess()) {
                    try {
                        // The error body can be read only once, so the string is kept and reused
                        // for both the log and the parse.
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, MHCallback.SERVER_ERROR);
                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }

                } else {
                    Log.d(TAG, "onResponse: raw " + response.body());
                    ResponseHeroList decodedResponse = response.body();
                    // A 2xx reply whose body could not be converted gives a null body; it is
                    // reported as a server error, parsed from a null body, instead of being passed
                    // to onSuccess.
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for hero list");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, MHCallback.SERVER_ERROR));
                    } else {
                        callback.onSuccess(decodedResponse);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(t.getMessage());
                callback.onFail(pojo);
            }
        });
    }
}
