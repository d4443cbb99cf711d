/*
 * Declares the app's backend REST calls as a Retrofit interface. Retrofit turns each annotated
 * method into an HTTP request and returns a Call, which the caller then runs. Every relative path
 * resolves against BASE_URL. The role constants fill the {userCategory} segment, so one method
 * serves both the spender and the earner route. All but six calls take the session token as a
 * header parameter; the six are smsResend, backgroundCheck, login, resetPassword, registration and
 * smsVerification. MHCallback in this package implements Retrofit's Callback and can receive these
 * calls' results.
 */
package shop.development.app.mobilehero.moduls.http;

import com.squareup.okhttp.RequestBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;

import shop.development.app.mobilehero.moduls.checkout.pojo.RequestAddCardPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestCreateJobPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestCustomJobPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestPayForJobPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.RequestSetDefaultCardPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseAddCardPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseCardListPOJO;
import shop.development.app.mobilehero.moduls.checkout.pojo.ResponseCreateJob;
import shop.development.app.mobilehero.moduls.gsm.RequestNotificationTokenPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.CreateReviewSpender;
import shop.development.app.mobilehero.moduls.http.pojo.JobIdPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestSetEarnersSkillPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestUpdateLocation;
import shop.development.app.mobilehero.moduls.http.pojo.ResendSmsPojo;
import shop.development.app.mobilehero.moduls.http.pojo.ResetPasswordPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseSkillOfEarner;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseUserProfile;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.ResponseHeroList;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.RequestBackgroundCheckPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.RequestUpdateOnlinePOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.ResponseUploadAvatar;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.login.RequestLoginPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.login.ResponseTokenPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.RequestRegistrationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.ResponseRegistrationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify.RequestSmsVerificationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify.ResponseSmsVerificationPOJO;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJob;
import shop.development.app.mobilehero.moduls.jobalert.ResponseJobBoard;

public interface BackendServiceApi {

    /**
     * Ends with a slash so that relative paths such as "login" are appended after "v1/" instead of
     * replacing the last segment.
     */
    public static final String BASE_URL= "https://backend.example/api/v1/";


    /**
     * Values for the {userCategory} path segment: with EARNER, getJobBoard requests
     * "earner/job/board", and with SPENDER it requests "spender/job/board".
     */
    public static final String EARNER = "earner";
    public static final String SPENDER = "spender";

    /**
     * Either role may cancel, and the role string picks the route. The job is identified by the
     * JSON body, not the URL.
     */
    @POST("{userCategory}/job/cancel")
    Call<Object> cancelJob(@Path("userCategory") String userCategory, @Header("Authorization:Bearer") String token, @Body JobIdPOJO jobIdPOJO);

    /**
     * Start, finish and accept are fixed earner routes, and all three send the same JobIdPOJO body
     * type as cancel.
     */
    @POST("earner/job/start")
    Call<Object> startJob(@Header("Authorization:Bearer") String token, @Body JobIdPOJO jobIdPOJO);

    @POST("earner/job/finish")
    Call<Object> finishJob(@Header("Authorization:Bearer") String token, @Body JobIdPOJO jobIdPOJO);

    @POST("earner/job/accept")
    Call<Object> acceptJob(@Header("Authorization:Bearer") String token, @Body JobIdPOJO jobIdPOJO);

    @GET("{userCategory}/job/board")
    Call<ResponseJobBoard> getJobBoard(@Path("userCategory") String userCategory, @Header("Authorization:Bearer") String token);

    /**
     * job_id is a primitive int, so it is always sent; for job 42 as an earner, this requests
     * "earner/job/getJob?job_id=42".
     */
    @GET("{userCategory}/job/getJob")
    Call<ResponseJob> getJobById(@Path("userCategory") String userCategory, @Header("Authorization:Bearer") String token, @Query("job_id") int job_id);

    @POST("earner/update_online")
    Call<Object> updateOnline(@Header("Authorization:Bearer") String token, @Body RequestUpdateOnlinePOJO requestUpdateOnlinePOJO);

    @POST("sms/resend")
    Call<Object> smsResend(@Body ResendSmsPojo pojo);

    /**
     * Returns the same token response type as login and takes no token itself.
     */
    @POST("earner/background/check")
    Call<ResponseTokenPOJO> backgroundCheck(@Body RequestBackgroundCheckPOJO backgroundCheckPOJO);

    @POST("login")
    Call<ResponseTokenPOJO> login(@Body RequestLoginPOJO login);

    @POST("password/reset_link")
    Call<Object> resetPassword(@Body ResetPasswordPOJO resetPasswordPOJO);

    /**
     * Here the body comes before the role path parameter. Retrofit binds parameters by annotation,
     * so the order only matters to callers.
     */
    @POST("{userCategory}/sign_up")
    Call<ResponseRegistrationPOJO> registration(@Body RequestRegistrationPOJO registrationPOJO, @Path("userCategory") String userCategory);

    @POST("{userCategory}/sms/verify_code")
    Call<ResponseSmsVerificationPOJO> smsVerification(@Body RequestSmsVerificationPOJO pojo, @Path("userCategory") String userCategory);

    @POST("spender/job/pay")
    Call<Object> payForJob(@Header("Authorization:Bearer") String token, @Body RequestPayForJobPOJO requestPayForJobPOJO);

    @GET("user")
    Call<ResponseUserProfile> getUserProfileInfo(@Header("Authorization:Bearer") String token);

    /**
     * The quote characters inside the part name close the name value and add a filename attribute
     * to the part's Content-Disposition header. The server therefore receives the image part as a
     * file called avatar.jpg.
     */
    @Multipart
    @POST("user/update_avatar")
    Call<ResponseUploadAvatar> uploadPhoto(@Header("Authorization:Bearer") String token, @Part("image\"; filename=\"avatar.jpg\" ") RequestBody file);

    @POST("user/update_location")
    Call<Object> updateLocation(@Header("Authorization:Bearer") String token, @Body RequestUpdateLocation requestUpdateLocation);

    /**
     * Coordinates travel as strings, so the caller controls their formatting. skill_id is a
     * primitive int and is always sent, while orderBy is passed through unchanged.
     */
    @GET("spender/hero/list")
    Call<ResponseHeroList> getHeroListForSpender(@Header("Authorization:Bearer") String token, @Query("skill_id") int skill_id, @Query("latitude") String latitude,
                                                 @Query("longitude") String longitude, @Query("order_by") String orderBy);

    /**
     * Register and delete take the same body type and differ only in path.
     */
    @POST("notification/register_device")
    Call<Object> registerDeviceForNotification(@Header("Authorization:Bearer") String token, @Body RequestNotificationTokenPOJO requestNotificationTokenPOJO);

    @POST("notification/delete_device")
    Call<Object> deleteDeviceForNotification(@Header("Authorization:Bearer") String token, @Body RequestNotificationTokenPOJO requestNotificationTokenPOJO);

    /**
     * Spenders look up an earner's reviews by earner_id, and getReviewsSpender below looks up a
     * spender by spender_id; both return ResponseReviews.
     */
    @GET("spender/hero/reviews")
    Call<ResponseReviews> getReviews(@Header("Authorization:Bearer") String token, @Query("earner_id") String earnerId);

    @GET("earner/review/spender")
    Call<ResponseReviews> getReviewsSpender(@Header("Authorization:Bearer") String token, @Query("spender_id") String spenderId);

    @GET("spender/payment/cards")
    Call<ResponseCardListPOJO> getCardList(@Header("Authorization:Bearer") String token);

    /**
     * Returns the same type as addCard.
     */
    @GET("spender/payment/getDefaultCard")
    Call<ResponseAddCardPOJO> getDefaultCard(@Header("Authorization:Bearer") String token);

    @POST("spender/payment/setDefault")
    Call<Object> setDefaultCard(@Header("Authorization:Bearer") String token, @Body RequestSetDefaultCardPOJO requestSetDefaultCardPOJO);

    /**
     * The role segment decides whether a spender or an earner review is created.
     */
    @POST("{userCategory}/review/create")
    Call<Object> createReview(@Path("userCategory") String userCategory, @Header("Authorization:Bearer") String token, @Body CreateReviewSpender reviewSpender);

    @POST("spender/payment/addCard")
    Call<ResponseAddCardPOJO> addCard(@Header("Authorization:Bearer") String token, @Body RequestAddCardPOJO requestAddCardPOJO);

    /**
     * Spender view of an earner's skills, identified by an int id. getMySkill below returns the
     * same type for the calling earner, identified by the token alone.
     */
    @GET("spender/hero/skills")
    Call<ResponseSkillOfEarner> getEarnersSkill(@Header("Authorization:Bearer") String token, @Query("earner_id") int earner_id);

    @GET(" earner/skill/my")
    Call<ResponseSkillOfEarner> getMySkill(@Header("Authorization:Bearer") String token);

    @POST("earner/skill/set")
    Call<Object> setEarnersSkill(@Header("Authorization:Bearer") String token, @Body RequestSetEarnersSkillPOJO requestSetEarnersSkillPOJO);

    @GET("category")
    Call<ResponseCategoriesList> getListCategory(@Header("Authorization:Bearer") String token);

    @POST("spender/job/create")
    Call<ResponseCreateJob> createJob(@Header("Authorization:Bearer") String token, @Body RequestCreateJobPOJO requestCreateJobPOJO);

    /**
     * Both job-creation calls return ResponseCreateJob and differ only in path and request body.
     */
    @POST("spender/job/create_custom")
    Call<ResponseCreateJob> createCustomJob(@Header("Authorization:Bearer") String token, @Body RequestCustomJobPOJO requestCustomJobPOJO);

}
