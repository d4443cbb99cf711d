/*
 * Holds one user's profile as an observable, serializable model and wraps the backend calls that
 * act on that user. Static methods log in, register and load a profile, turning the answers into
 * tokens or User objects. Instance methods send requests built from this user's id or its token
 * field, so the token must be set first, for example by updateUserProfile or getUserWithToken.
 * Requests are queued asynchronously and answer through the given RequestCallback, with HTTP
 * errors, empty bodies and network failures turned into ResponseErrorPOJO values. Setting
 * avatarUri or the online flag notifies data binding observers.
 */
package shop.development.app.mobilehero.moduls.models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import shop.development.app.mobilehero.BR;
import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.gsm.RequestNotificationTokenPOJO;
import shop.development.app.mobilehero.moduls.http.BackendServiceApi;
import shop.development.app.mobilehero.moduls.http.MHCallback;
import shop.development.app.mobilehero.moduls.http.ResponseErrorPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestSetEarnersSkillPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.RequestUpdateLocation;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseUserProfile;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.RequestBackgroundCheckPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.RequestUpdateOnlinePOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.ResponseUploadAvatar;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.login.RequestLoginPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.login.ResponseTokenPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.RequestRegistrationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.registration.ResponseRegistrationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify.RequestSmsVerificationPOJO;
import shop.development.app.mobilehero.moduls.http.pojo.welcome.smsverify.ResponseSmsVerificationPOJO;
import shop.development.app.mobilehero.utils.Auth;
import shop.development.app.mobilehero.utils.BitmapCompressor;
import shop.development.app.mobilehero.utils.RequestCallback;
import shop.development.app.mobilehero.utils.Utils;

/**
 * Serializable so a whole User can be written out and read back; the transient avatar fields are
 * skipped and come back null after deserialization.
 */
public class User extends BaseObservable implements Serializable{

    /**
     * Fixed so that serialized instances stay readable while the class changes compatibly;
     * changing it makes Java serialization reject instances written with the old value.
     */
    static final long serialVersionUID = 961402875068219137L;

    public static final String TAG = User.class.getSimpleName();

    /**
     * Message given to callbacks when a request never got an HTTP answer; most onFailure handlers
     * below use it.
     */
    public static final String NETWORK_ERROR = "Problem with internet connection";

    /**
     * Fallback text passed to ResponseErrorPOJO.fromBody when no usable error body comes from the
     * server.
     */
    public static final String SERVER_ERROR = "Problem with server. Try later";

    private String firstName;

    private String lastName;

    private String address;

    /**
     * Coordinates are kept as the strings the server and RequestUpdateLocation use; getPosition
     * turns them into a LatLng only when both are present.
     */
    private String latitude;

    private String longitude;

    private int userId;

    private String avatarUrl;

    private String aboutMe;

    private boolean isBackgroundChecked;

    private boolean isEarner;

    private String email;

    /**
     * Taken from the registration answer and not filled by the other constructors, so only a User
     * built from ResponseRegistrationPOJO has it.
     */
    private String refIdToResendSms;

    private String phoneNumber;

    private boolean isOnline;

    /**
     * Set directly by callers; uploadPhoto prefers it over avatarUri, and being transient it does
     * not survive serialization.
     */
    private transient Bitmap avatarBitmap;

    private transient Uri avatarUri;

    /**
     * Passed as the first argument to the token-based backend calls below; it is set by
     * updateUserProfile, getUserWithToken or setToken, not by the constructors.
     */
    private String token;

    /**
     * Builds the user from a registration answer: names, email, id and the SMS resend reference.
     * Role, phone number, location and token stay unset, which is why signUpMe sets the role and
     * phone afterwards.
     */
    public User(ResponseRegistrationPOJO response){
        ResponseRegistrationPOJO.UserResponse userResponse = response.getData().getUserResponse();
        this.firstName = userResponse.getFirstName();
        this.lastName = userResponse.getLastName();
        this.email = userResponse.getEmail();
        this.userId = userResponse.getId();
        this.refIdToResendSms = response.getData().getRefIdForResendSms();

        Log.d(TAG, "User: user id is " + userId);
    }

    /**
     * Leaves every field at its default (null strings, id 0, all flags false); getUserWithToken
     * fills in only the token.
     */
    public User(){

    }

    /**
     * Copies the profile fields the server returns, including online, earner and background-check
     * flags; email, phone number, token and the SMS resend reference are not in this answer and
     * stay null.
     */
    public User(ResponseUserProfile decodedResponse) {
        firstName = decodedResponse.getFirstName();
        lastName = decodedResponse.getLastName();
        latitude = decodedResponse.getLatitude();
        longitude = decodedResponse.getLongitude();
        userId = decodedResponse.getId();
        isOnline = decodedResponse.getOnline();
        avatarUrl = decodedResponse.getAvatarUrl();
        aboutMe = decodedResponse.getAboutMe();
        isBackgroundChecked = decodedResponse.getBackgroundChecked();
        address = decodedResponse.getCurrentAddress();
        isEarner = decodedResponse.isEarner();
    }

    public void init(){

    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getRefIdToResendSms() {
        return refIdToResendSms;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap){
        this.avatarBitmap = avatarBitmap;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setEarner(boolean earner) {
        isEarner = earner;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Plain concatenation, so a missing name shows as the text "null", e.g. "Ann null".
     */
    public String getFullName(){
        return firstName + " " + lastName;
    }

    /**
     * Keeps the first letter of the last name, e.g. "Ann" and "Lee" give "Ann L."; lastName must
     * be non-null and non-empty or charAt(0) throws.
     */
    public String getNameAndShortLastName(){
        return firstName + " " + lastName.charAt(0) + ".";
    }

    public String getEmail() {
        return email;
    }

    public int getUserId() {
        return userId;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Returns null, rather than a default point, when either coordinate string is missing, so
     * callers must check before placing a marker.
     */
    public LatLng getPosition(){
        LatLng position = null;
        if(latitude != null && longitude != null) {
            position = Utils.stringsToLatLng(latitude, longitude);
        }
        else{
            Log.d(TAG, "getPosition: latitude or longitude = null");
        }
        return position;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatarUri(Uri avatarUri){
        this.avatarUri = avatarUri;
        notifyPropertyChanged(BR.avatarUri);
    }

    @Bindable
    public Uri getAvatarUri() {
        return avatarUri;
    }

    public boolean isEarner() {
        return isEarner;
    }

    /**
     * The same two strings that signUpMe sends as the role, and sendVerifyCode sends this value to
     * pick the endpoint for the user's category.
     */
    public String getTextUserCategory(){
        return isEarner ? "earner" : "spender";
    }

    public void setBackgroundChecked(boolean backgroundChecked) {
        isBackgroundChecked = backgroundChecked;
    }

    public boolean isBackgroundChecked() {
        return isBackgroundChecked;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOnline(boolean online) {
        isOnline = online;
        notifyPropertyChanged(BR.online);
    }

    @Bindable
    public boolean isOnline() {
        Log.d(TAG, "isOnline: " + isOnline);
        return isOnline;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sends the SMS code for this user's id, so userId must already be set, for example by the
     * registration constructor.
     */
    public void sendVerifyCode(String verifyCode, final RequestCallback callback){
        // The request carries the id as text, e.g. userId 42 is sent as "42".
        RequestSmsVerificationPOJO pojo = new RequestSmsVerificationPOJO(Integer.toString(userId), verifyCode);
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseSmsVerificationPOJO> call = backendServiceApi.smsVerification(pojo, getTextUserCategory());
        call.enqueue(new Callback<ResponseSmsVerificationPOJO>() {
            @Override
            public void onResponse(Response<ResponseSmsVerificationPOJO> response, Retrofit retrofit) {

                Log.d(TAG, "onResponse: Response status code:" + response.code());

                // Any non-2xx status goes here; fromBody gets the raw error JSON and falls back to
                // SERVER_ERROR.
                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, SERVER_ERROR);

                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    ResponseSmsVerificationPOJO decodedResponse = response.body();
                    // A successful status with an empty body is reported as a server error.
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for sms verification");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, SERVER_ERROR));
                    } else {
                        callback.onSuccess(decodedResponse);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Unlike most calls below, the callback gets the exception's own message here
                // instead of NETWORK_ERROR.
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(t.getMessage());
                callback.onFail(pojo);
            }
        });
    }

    /**
     * Static because no User exists yet; on success the callback gets the ResponseTokenPOJO and
     * leaves storing the token to the caller.
     */
    public static void loginMe(String email, String password, final RequestCallback callback) {
        RequestLoginPOJO requestLoginPOJO = new RequestLoginPOJO(email, password);
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseTokenPOJO> call = backendServiceApi.login(requestLoginPOJO);
        call.enqueue(new Callback<ResponseTokenPOJO>() {
            @Override
            public void onResponse(Response<ResponseTokenPOJO> response, Retrofit retrofit) {

                Log.d(TAG, "onResponse: Response status code:" + response.code());

                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, SERVER_ERROR);
                        // Whatever the server said, and whatever the status code, the message
                        // shown is replaced by the fixed wrong-credentials text.
                        error.setError("Wrong email or password.");
                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    ResponseTokenPOJO decodedResponse = response.body();
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for sms verification");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, SERVER_ERROR));
                    } else {
                        callback.onSuccess(decodedResponse);
                        Log.d(TAG, "onResponse: token received");
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(NETWORK_ERROR);
                callback.onFail(pojo);
            }
        });
    }

    /**
     * Registers a new account under the "earner" or "spender" role and, on success, hands the
     * callback a User built from the answer.
     */
    public static void signUpMe(final boolean isEarner, final RequestRegistrationPOJO pojo, final RequestCallback<User> callback){
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        String role;
        // Maps the flag to the same strings getTextUserCategory returns.
        if(isEarner) role = "earner";
        else role = "spender";
        Call<ResponseRegistrationPOJO> call = backendServiceApi.registration(pojo, role);
        call.enqueue(new Callback<ResponseRegistrationPOJO>() {
            @Override
            public void onResponse(Response<ResponseRegistrationPOJO> response, Retrofit retrofit) {

                Log.d(TAG, "onResponse: Response status code:" + response.code());

                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, SERVER_ERROR);

                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    ResponseRegistrationPOJO decodedResponse = response.body();
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for registration");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, SERVER_ERROR));
                    } else {
                        // The registration answer holds neither the role nor the phone number, so
                        // both are copied from the arguments; sendBackgroundCheck later reads the
                        // phone number from this object.
                        User user = new User(decodedResponse);
                        user.setEarner(isEarner);
                        user.setPhoneNumber(pojo.getPhoneNumber());
                        Log.d(TAG, "onResponse: test - " + user.getFirstName());
                        Log.d(TAG, "onResponse: test - " + user.getUserId());
                        callback.onSuccess(user);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(NETWORK_ERROR);
                callback.onFail(pojo);
            }
        });
    }

    /**
     * Fetches the profile for the token stored by Auth and returns a fresh User with that token
     * set; it does not change any existing User.
     */
    public static void updateUserProfile(Activity context, final RequestCallback<User> callback){
        final String token = Auth.getToken(context);

        // Fails fast on the calling thread when no token is stored, before any request is built,
        // so callers must check login state first.
        if(Utils.isNullOrEmpty(token)){
            throw new IllegalStateException("Trying uploud user when token in shared preferences is null");
        }

        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseUserProfile> call = backendServiceApi.getUserProfileInfo(token);
        call.enqueue(new Callback<ResponseUserProfile>() {
            @Override
            public void onResponse(Response<ResponseUserProfile> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse: Response status code:" + response.code());

                // Status 500 is handled before the generic error path, so its body is never read
                // and the message is always SERVER_ERROR.
                if(response.code() == 500){
                    Log.d(TAG, "onResponse: server error");
                    ResponseErrorPOJO error = new ResponseErrorPOJO();
                    error.setError(SERVER_ERROR);
                    callback.onFail(error);
                    return;
                }

                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        Gson gson = new Gson();
                        ResponseErrorPOJO error;

                        // Malformed error JSON becomes an error holding the parser's message
                        // instead of an exception.
                        try {
                            error = gson.fromJson(jsonError, ResponseErrorPOJO.class);
                        } catch (JsonSyntaxException e) {
                            Log.e(TAG, "onResponse: ", e);
                            error = new ResponseErrorPOJO();
                            error.setError(e.getMessage());
                        }
                        // Gson returns null for an empty error body, which would otherwise reach
                        // the callback as null.
                        if (error == null) error = ResponseErrorPOJO.fromBody(null, SERVER_ERROR);


                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    ResponseUserProfile decodedResponse = response.body();
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for upload user profile");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, SERVER_ERROR));
                    } else {
                        User user = new User(decodedResponse);
                        // The profile answer has no token, so the one used for the request is
                        // attached for later calls made on this User.
                        user.setToken(token);
                        callback.onSuccess(user);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Unlike the other handlers, this one does not log the failure.
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(NETWORK_ERROR);
                callback.onFail(pojo);
            }
        });
    }

    /**
     * Uses avatarBitmap when it is set and otherwise decodes avatarUri, so at least one of them
     * must be set. If decoding throws IOException, the callback gets onFail and nothing is sent.
     */
    public void uploadPhoto(Context context, final RequestCallback<ResponseUploadAvatar> callback) {
        Bitmap bmp;
        // A bitmap set directly is uploaded as is; otherwise the Uri is decoded and compressed by
        // BitmapCompressor.
        if(avatarBitmap != null) bmp = avatarBitmap;
        else {
            try {
                bmp = BitmapCompressor.compressBitmap(context, avatarUri);
            } catch (IOException e) {
                Log.e(TAG, "uploadPhoto: ", e);
                e.printStackTrace();
                callback.onFail(ResponseErrorPOJO.fromBody(null, "Cannot read the photo"));
                return;
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 100, the top of the 0 to 100 range, so size is reduced only
        // by what BitmapCompressor did to a decoded Uri.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The bytes must be taken before recycle. Only the bitmap decoded here is recycled;
        // avatarBitmap is still shown and may be uploaded again.
        byte[] byteArray = stream.toByteArray();
        if(bmp != avatarBitmap) bmp.recycle();

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), byteArray);

        Log.d(TAG, "uploadPhoto: uploading avatar");

        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        // Uses the token field, so it must be set before uploading.
        Call<ResponseUploadAvatar> call = backendServiceApi.uploadPhoto(token, fileBody);
        call.enqueue(new Callback<ResponseUploadAvatar>() {
            @Override
            public void onResponse(Response<ResponseUploadAvatar> response, Retrofit retrofit) {
                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, SERVER_ERROR);

                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    // A successful status with an empty body reaches onSuccess as null, unlike the
                    // calls that check for that.
                    ResponseUploadAvatar responseUploadAvatar = response.body();
                    callback.onSuccess(responseUploadAvatar);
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
     * Fills the caller's pojo with this user's email, names, phone number and id, overwriting any
     * values the caller set, then sends it.
     */
    public void sendBackgroundCheck(RequestBackgroundCheckPOJO pojo, final RequestCallback<ResponseTokenPOJO> callback){

        // The phone number is only set by signUpMe or setPhoneNumber, so it is null for a User
        // loaded with updateUserProfile unless set by hand.
        pojo.setEmail(email);
        pojo.setFirstName(firstName);
        pojo.setLastName(lastName);
        pojo.setPhoneNumber(phoneNumber);
        pojo.setUserId(userId);

        Log.d(TAG, "sendBackgroundCheck: user id in background check - " + userId);

        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<ResponseTokenPOJO> call = backendServiceApi.backgroundCheck(pojo);
        call.enqueue(new Callback<ResponseTokenPOJO>() {
            @Override
            public void onResponse(Response<ResponseTokenPOJO> response, Retrofit retrofit) {

                Log.d(TAG, "onResponse: Response status code:" + response.code());

                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        // The fallback message names the background check instead of the generic
                        // SERVER_ERROR.
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, "Error send data to accurate background check");

                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    ResponseTokenPOJO decodedResponse = response.body();
                    if (decodedResponse == null) {
                        Log.e(TAG, "onResponse: error while parsing answer for background check");
                        callback.onFail(ResponseErrorPOJO.fromBody(null, SERVER_ERROR));
                    } else {
                        callback.onSuccess(decodedResponse);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(NETWORK_ERROR);
                callback.onFail(pojo);
            }
        });

    }

    /**
     * Stores the new address and coordinates locally and then sends them with the token.
     */
    public void updateLocation(RequestUpdateLocation pojo, final RequestCallback<Object> callback){
        Log.d(TAG, "updateLocation: data in pojo - " + pojo.toString());

        // The local fields change before the request is sent and stay changed if it fails.
        address = pojo.getAddress();
        latitude = pojo.getLatitude();
        longitude = pojo.getLongitude();

        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<Object> call = backendServiceApi.updateLocation(token, pojo);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse: Response status code:" + response.code());

                if(!response.isSuccess()){
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, SERVER_ERROR);
                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                }
                else{
                    // The Retrofit Response itself is handed on, not its body, so callers get the
                    // status and headers too.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(NETWORK_ERROR);
                callback.onFail(pojo);
            }
        });
    }

    /**
     * Turns the online flag over on the server, but only for a background-checked user; otherwise
     * the callback fails at once with the localized message and no request is made.
     */
    public void switchOnline(Context context, final RequestCallback<Object> callback) {

        Log.d(TAG, "switchOnline: isOnline before" + isOnline);

        // The value is taken before the flip: a user who is online sends 0 (go offline), an
        // offline one sends 1.
        final RequestUpdateOnlinePOJO pojo = new RequestUpdateOnlinePOJO(isOnline ? 0 : 1);

        if(!isBackgroundChecked){
            Log.d(TAG, "switchOnline: bgChecke didnt pass");
            String bgDidntPass = context.getResources().getString(R.string.background_check_didnt_pass);
            ResponseErrorPOJO error = new ResponseErrorPOJO();
            error.setError(bgDidntPass);
            callback.onFail(error);
        }
        else {
            // The local state flips immediately, before the server answers, and flips back on
            // error or network failure.
            setOnline(isOnline ? false : true);
            BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
            Call<Object> call = backendServiceApi.updateOnline(token, pojo);
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Response<Object> response, Retrofit retrofit) {
                    Log.d(TAG, "onResponse: Response status code:" + response.code());

                    if (!response.isSuccess()) {
                        // Rolls back the optimistic flip; it turns over the current value, so it
                        // restores the old state only if nothing else changed the flag while the
                        // call ran.
                        setOnline(!isOnline);
                        try {
                            String jsonError = response.errorBody().string();
                            Log.d(TAG, "onResponse: " + jsonError);
                            ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, "Error online update");

                            callback.onFail(error);
                        } catch (IOException e) {
                            Log.e(TAG, "onResponse: ", e);
                        }
                    } else {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    // Same rollback for a request that got no HTTP answer.
                    setOnline(!isOnline);
                    ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                    pojo.setError(NETWORK_ERROR);
                    callback.onFail(pojo);
                }
            });
        }
    }

    /**
     * Sends the skill set with the token; as with the location and online calls, onSuccess gets
     * the Retrofit Response, not a decoded body.
     */
    public void sendEarnersSkill(RequestSetEarnersSkillPOJO pojo, final RequestCallback<Object> callback){
        BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
        Call<Object> call = backendServiceApi.setEarnersSkill(token, pojo);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse: Response status code:" + response.code());

                if (!response.isSuccess()) {
                    try {
                        String jsonError = response.errorBody().string();
                        Log.d(TAG, "onResponse: " + jsonError);
                        // The fallback text names skills instead of SERVER_ERROR when the error
                        // body is unusable.
                        ResponseErrorPOJO error = ResponseErrorPOJO.fromBody(jsonError, "Error set skills");

                        callback.onFail(error);
                    } catch (IOException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                ResponseErrorPOJO pojo = new ResponseErrorPOJO();
                pojo.setError(NETWORK_ERROR);
                callback.onFail(pojo);
            }
        });
    }

    /**
     * Clears local login state and, when a notification token was saved, asks the server to forget
     * this device.
     */
    public void logOut(Context context) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes the flag synchronously, so it is stored before this method goes on.
        mSharedPreferences.edit().putBoolean("is_user_toke_send", false).commit();

        // The empty default means no device was registered, so no delete request is sent.
        String lastNotificationToken = mSharedPreferences.getString("notification_token", "");
        Log.d(TAG, "logOut: last notificaton token - " + lastNotificationToken);
        if(!Utils.isNullOrEmpty(lastNotificationToken)){
            BackendServiceApi backendServiceApi = Utils.getBackendServiceApi();
            // Auth.getToken is read here, while the call is built, so the delete request still
            // carries the auth token removed just below.
            Call<Object> call = backendServiceApi.deleteDeviceForNotification(Auth.getToken(context), new RequestNotificationTokenPOJO(lastNotificationToken));
            call.enqueue(new MHCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    Log.d(TAG, "onSuccess: token removed successfully");
                }

                @Override
                public void onFail(ResponseErrorPOJO pojo) {
                    Log.d(TAG, "onFail: " + pojo.getFirstError());
                }
            });
        }

        // Runs right after the request is queued, without waiting for its answer; the MHCallback
        // above only logs the outcome.
        Auth.delToken(context);
    }

    /**
     * Gives a User whose only state is the stored token, enough for the token-based calls; its id
     * is 0 and its names and flags are unset until a profile is loaded.
     */
    public static User getUserWithToken(Context context){
        User user = new User();
        user.setToken(Auth.getToken(context));
        return user;
    }

}
