/*
 * Receives either the typed result of a request or a ResponseErrorPOJO describing its failure.
 */
package shop.development.app.mobilehero.utils;

import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;

public interface RequestCallback<T> {
     void onSuccess(T result);

    void onFail(ResponseErrorPOJO error);
}
