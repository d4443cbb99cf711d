/*
 * Fetches the category catalogue and an earner's skills from the backend with asynchronous
 * Retrofit calls, and turns the decoded responses into view models. Both network methods follow
 * one pattern: a non-2xx reply has its error body read and passed to RequestCallback.onFail as a
 * SERVER_ERROR, and failing to read that body gives a NETWORK_ERROR instead. A 2xx reply with a
 * null body also fails, and transport failures pass on only the throwable's message. The static
 * list builders take a response already delivered to onSuccess, walk getMainCategories() or
 * getSkillList() in order, and wrap each element in a model.
 */
package shop.development.app.mobilehero.moduls.spender_pick_category;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList.MainCategory;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList.MainCategory.SubCategory;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseSkillOfEarner;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseSkillOfEarner.Skill;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.moduls.models.MainCategoryModel;
import shop.development.app.mobilehero.moduls.models.SubCategoryModel;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

public class CategoryProvider {
    public static final String TAG = CategoryProvider.class.getSimpleName();

    /**
     * Starts the request and returns at once; the outcome reaches callback later through either
     * onSuccess or onFail. token is passed unchanged to the API call.
     */
    public static void getListCategory(String token, final RequestCallback<ResponseCategoriesList> callback){
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseCategoriesList> call = backendServiceApi.getListCategory(token);
        call.enqueue(new Callback<ResponseCategoriesList>() {
            @Override
            public void onResponse(Response<ResponseCategoriesList> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse: Response status code:" + response.code());
                // isSuccess() is false for any status outside 200–299, so 4xx and 5xx replies land
                // here with their payload in errorBody() rather than body().
                if (!response.isSuccess()) {
                    try {
                        // Reading the error body can throw IOException; the catch then reports a
                        // NETWORK_ERROR with no body text in place of the server's message.
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        callback.onFail(ResponseErrorPOJO.fromBody(jsonError, MHCallback.SERVER_ERROR));

                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                        callback.onFail(ResponseErrorPOJO.fromBody(null, MHCallback.NETWORK_ERROR));
                    }
                }else{
                    ResponseCategoriesList decodedResponse = response.body();
                    // A 2xx reply can still decode to null, for instance when the body is empty,
                    // so this guard turns it into a SERVER_ERROR rather than handing null to
                    // onSuccess.
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for sms verification");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, MHCallback.SERVER_ERROR));
                        return;
                    }
                    callback.onSuccess(decodedResponse);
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

    /**
     * Keeps the server's order and includes every main category; an empty catalogue gives an empty
     * list.
     */
    public static List<MainCategoryModel> getArrayListOfMainCategory(ResponseCategoriesList response){
        List<MainCategoryModel> mainCategories = new ArrayList<>();

        for (MainCategory mainCategory : response.getMainCategories()) {
           mainCategories.add(new MainCategoryModel(mainCategory));
        }
        return mainCategories;
    }

    /**
     * Works like getArrayListOfMainCategory but skips any main category whose id equals
     * SpenderPickMainCategoryActivity.CUSTOM_JOB_ID (49). A catalogue with ids 3, 49 and 7 yields
     * models for 3 and 7 only.
     */
    public static List<EarnersPickCategoryModel> getArrayListOfEarnersMainCategoryModel(ResponseCategoriesList response){
        List<EarnersPickCategoryModel> mainCategories = new ArrayList<>();

        for (MainCategory mainCategory : response.getMainCategories()) {
            if(mainCategory.getId() == SpenderPickMainCategoryActivity.CUSTOM_JOB_ID)continue;
            mainCategories.add(new EarnersPickCategoryModel(mainCategory));
        }
        return mainCategories;
    }

    /**
     * Collects the sub-categories of the main category with the given id. An unknown id yields an
     * empty list, and if several main categories shared the id, their sub-categories would be
     * appended one after another.
     */
    public static List<SubCategoryModel> getArrayListOfSubCategory(ResponseCategoriesList response,int mainCategoryId){
        List<SubCategoryModel> subCategories = new ArrayList<>();

        for (MainCategory mainCategory : response.getMainCategories()) {
            if(mainCategory.getId() == mainCategoryId){
                for (SubCategory subcategory: mainCategory.getSubCategories()) {
                    subCategories.add(new SubCategoryModel(subcategory));
                }
            }
        }
        return subCategories;
    }

    /**
     * Returns a model for the first main category with a matching id. Unlike the list builders, it
     * does not return empty on a miss: callers must pass an id present in the response or handle
     * the IllegalStateException.
     */
    public static MainCategoryModel getMainCategoryById(ResponseCategoriesList response, int mainCategoryId){
        for (MainCategory mainCategory : response.getMainCategories()) {
            if(mainCategory.getId() == mainCategoryId){
               return new MainCategoryModel(mainCategory);
            }
        }
        throw new IllegalStateException("no such main category id");
    }

    /**
     * Uses the same request flow and error handling as getListCategory, but asks getEarnersSkill
     * for the skills of the user with id uid.
     */
    public static void getEarnersSelectedCategoryById(String token, int uid, final RequestCallback<ResponseSkillOfEarner> callback){
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseSkillOfEarner> call = backendServiceApi.getEarnersSkill(token, uid);
        call.enqueue(new Callback<ResponseSkillOfEarner>() {
            @Override
            public void onResponse(Response<ResponseSkillOfEarner> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse: Response status code:" + response.code());
                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        callback.onFail(ResponseErrorPOJO.fromBody(jsonError, MHCallback.SERVER_ERROR));

                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                        callback.onFail(ResponseErrorPOJO.fromBody(null, MHCallback.NETWORK_ERROR));
                    }
                }else{
                    ResponseSkillOfEarner decodedResponse = response.body();
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for sms verification");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, MHCallback.SERVER_ERROR));
                        return;
                    }
                    callback.onSuccess(decodedResponse);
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

    /**
     * Builds the same model type from an earner's skills instead of catalogue categories. No id is
     * filtered out here, unlike in the ResponseCategoriesList overload.
     */
    public static List<EarnersPickCategoryModel> getArrayListOfEarnersMainCategoryModel(ResponseSkillOfEarner response) {
        List<EarnersPickCategoryModel> mainCategories = new ArrayList<>();

        for (Skill skill : response.getSkillList()) {
            mainCategories.add(new EarnersPickCategoryModel(skill));
        }
        return mainCategories;
    }
}
