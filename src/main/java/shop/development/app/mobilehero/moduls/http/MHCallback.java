/*
 * Adapts Retrofit's Callback to two hooks. onResponse and onFailure are final and reduce every
 * outcome to exactly one call: onSuccess with a non-null body, or onFail with a ResponseErrorPOJO.
 */
package shop.development.app.mobilehero.moduls.http;

import android.util.Log;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class MHCallback<T> implements Callback<T> {
    private static final String TAG = "MHCallback";
    public final static String SERVER_ERROR = "Problem with server. Try later";
    public final static String NETWORK_ERROR = "Problem with internet connection";


    public abstract void onSuccess(T result);

    public abstract void onFail(ResponseErrorPOJO result);



    @Override
    public final void onResponse(Response<T> response, Retrofit retrofit) {
        Log.d(TAG, "onResponse: Response status code:" + response.code());

        // Status 500 is checked before isSuccess and gets the fixed SERVER_ERROR text without
        // reading the error body.
        if(response.code() == 500){
            Log.d(TAG, "onResponse: server error");
            ResponseErrorPOJO responseErrorPOJO= new ResponseErrorPOJO();
            responseErrorPOJO.setError(SERVER_ERROR);
            onFail(responseErrorPOJO);
        }else if (!response.isSuccess()) {
            // Other non-2xx codes, such as 404 or 422, pass the raw error body to
            // ResponseErrorPOJO.fromBody with "Error" as the second argument. If reading the body
            // throws, NETWORK_ERROR is reported instead.
            try {
                String errorJson = response.errorBody().string();
                Log.d(TAG, "onResponse: " + errorJson);
                ResponseErrorPOJO responseErrorPOJO = ResponseErrorPOJO.fromBody(errorJson, "Error");
                onFail(responseErrorPOJO);
            } catch (IOException e) {
                Log.e(TAG, "onResponse: ", e);
                onFail(ResponseErrorPOJO.fromBody(null, NETWORK_ERROR));
            }
        } else {
            T body=response.body();
            // A 2xx response whose body converted to null is reported through onFail, so onSuccess
            // never receives null.
            if(body == null){
                Log.e(TAG, "onResponse: error while parsing answer for "+ response.raw().request().urlString());
                onFail(ResponseErrorPOJO.fromBody(null, SERVER_ERROR));
            }else {
                onSuccess(body);
            }



        }
    }

    @Override
    public final void onFailure(Throwable t) {
        Log.d(TAG, "onFailure: " + t.getMessage());
        t.printStackTrace();
        ResponseErrorPOJO errorPOJO = new ResponseErrorPOJO();
        errorPOJO.setError(NETWORK_ERROR);
        onFail(errorPOJO);
    }
}
