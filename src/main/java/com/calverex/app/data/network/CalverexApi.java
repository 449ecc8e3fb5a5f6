/*
 * Retrofit 1 interface for the backend's REST endpoints: login, payment cards, user profile and
 * phone, promotions, and tasks. Methods that take a Callback run asynchronously and deliver their
 * result or error to it. Methods that return a value block the calling thread and throw
 * RetrofitError, which is unchecked, when the request fails. In @FormUrlEncoded methods each
 * @Field becomes a form field, @Body objects are serialized by the configured converter, and
 * @Query values are appended to the URL.
 */
package com.calverex.app.data.network;

import com.calverex.app.domain.entities.DeviceData;
import com.calverex.app.domain.entities.PaymentCard;
import com.calverex.app.domain.entities.PaymentMethod;
import com.calverex.app.domain.entities.ResponseBookableWindows;
import com.calverex.app.domain.entities.ResponseCategoriesList;
import com.calverex.app.domain.entities.ResponseLogin;
import com.calverex.app.domain.entities.ResponsePaymentToken;
import com.calverex.app.domain.entities.ResponseRedeemCode;
import com.calverex.app.domain.entities.ResponseTaskValidation;
import com.calverex.app.domain.entities.ResponseWithBodyAndTask;
import com.calverex.app.domain.entities.ResponseWithBodyAndTaskList;
import com.calverex.app.domain.entities.ResponseWithMessage;
import com.calverex.app.domain.entities.ResponseWithTask;
import com.calverex.app.domain.entities.ResponseWithUser;
import com.calverex.app.domain.entities.Review;
import com.calverex.app.domain.entities.StarReview;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.entities.TaskContainer;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserLocation;
import com.calverex.app.domain.entities.UserPhone;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CalverexApi {
    @GET("/user/me")
    void userMe(Callback<ResponseWithUser> callback);

    /**
     * Blocking call; RetrofitError is listed here but is unchecked, so the other blocking methods
     * can throw it too.
     */
    @GET("/subcategories/{id}/bookable-windows")
    ResponseBookableWindows getBookableWindows(@Path("id") String id) throws RetrofitError;

    @FormUrlEncoded
    @POST("/auth/facebook/token")
    void loginFacebook(@Field("access_token") String facebookToken, @Field("type") String type,
                       Callback<ResponseLogin> cb);

    /**
     * The code is sent in the query string, while type goes in the form body.
     */
    @FormUrlEncoded
    @POST("/auth/google/otc")
    void loginGoogle(@Query("code") String code, @Field("type") String type, Callback<ResponseLogin> cb);

    // PAYMENT CARDS
    @GET("/payment/token")
    void paymentToken(Callback<ResponsePaymentToken> cb);

    /**
     * Adds a card from a PaymentMethod body; the response carries the updated user.
     */
    @POST("/payment/card")
    void paymentAddCard(@Body PaymentMethod paymentMethod, Callback<ResponseWithUser> cb);

    @PUT("/payment/card/")
    void paymentMakeDefault(@Body PaymentCard paymentCard, Callback<ResponseWithUser> cb);

    /**
     * The card token fills the {id} path segment.
     */
    @DELETE("/payment/card/{id}")
    void paymentDeleteCard(@Path("id") String cardToken, Callback<ResponseWithUser> cb);

    // PROMOTIONS AND REFERRAL CODES
    @FormUrlEncoded
    @POST("/redeem")
    ResponseRedeemCode redeemCode(@Field("referral_code") String code);

    @FormUrlEncoded
    @POST("/user/me/verifymobile")
    void userVerifyMobile(@Field("verification_code") String code, Callback<ResponseWithUser> cb);

    @POST("/user/me/send-verification-code")
    void userRequestVerificationCode(Callback<ResponseWithUser> cb);

    @POST("/user/me/mobile")
    void userAddPhone(@Body UserPhone userPhone, Callback<ResponseWithUser> callback);

    @PUT("/user/me/mobile")
    void userUpdatePhone(@Body UserPhone userPhone, Callback<ResponseWithUser> callback);

    @FormUrlEncoded
    @POST("/promotion/code")
    void taskExchangePromoCode(@Field("code") String code, Callback<ResponseWithMessage> callback);

    /**
     * Callback<Response> gives the raw HTTP response with no converted body.
     */
    @FormUrlEncoded
    @POST("/auth/lost-password-mobile")
    void userForgotPasswordWithMobile(@Field("mobile") String mobile, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/auth/lost-password-email")
    void userForgotPasswordWithEmail(@Field("email") String email, Callback<Response> callback);

    // SERVICES
    @FormUrlEncoded
    @POST("/user/me/favourite-provider")
    void userFavoriteProvider(@Field("provider_id") String providerId, @Field("subcategory_id") String subId,
                              Callback<Response> callback);

    /**
     * Each map entry is sent as its own form field.
     */
    @FormUrlEncoded
    @POST("/user/me/conversion-install")
    void userConversionInstall(@FieldMap Map<String, String> data, Callback<ResponseWithUser> callback);


    // TASKS
    @GET("/categories")
    void taskCategories(Callback<ResponseCategoriesList> callback);

    /**
     * Blocking version of taskCategories with no parameters.
     */
    @GET("/categories")
    ResponseCategoriesList taskCategoriesSync();

    /**
     * Blocking overload that shares its name with the callback version and adds lat and lng query
     * parameters.
     */
    @GET("/categories/location")
    ResponseCategoriesList taskCategories(@Query("lat") double lat, @Query("lng") double lng);

    @POST("/task")
    void taskCreation(@Body Task task, Callback<ResponseWithTask> callback);

    /**
     * Blocking version of taskCreation that returns the created task response.
     */
    @POST("/task")
    ResponseWithTask taskCreation(@Body Task task);

    @PUT("/task/{id}")
    void taskUpdate(@Path("id") String id, @Body TaskContainer taskContainer, Callback<ResponseWithTask> callback);

    @DELETE("/task/{id}")
    void taskDelete(@Path("id") String id, Callback<Response> callback);

    @POST("/task/validation")
    void taskValidation(@Body Task.TaskValidation validation, Callback<ResponseTaskValidation> callback);

    /**
     * Blocking version of taskValidation.
     */
    @POST("/task/validation")
    ResponseTaskValidation taskValidation(@Body Task.TaskValidation validation);

    /**
     * Each element of status becomes a repeated status[] parameter, so a list of a and b gives
     * status[]=a&status[]=b.
     */
    @GET("/task/my")
    void taskMy(@Query("status[]") List<String> status, @Query("sort_key") String sort_key,
                @Query("sort_direction") String sort_direction, @Query("context") String context, Callback<ResponseWithBodyAndTaskList> callback);

    @GET("/task/my")
    ResponseWithBodyAndTaskList taskMy(@Query("status[]") List<String> status, @Query("sort_key") String sort_key,
                @Query("sort_direction") String sort_direction, @Query("context") String context);

    /**
     * Same as the blocking taskMy above, plus a limit query parameter.
     */
    @GET("/task/my")
    ResponseWithBodyAndTaskList taskMy(@Query("status[]") List<String> status, @Query("sort_key") String sort_key,
                @Query("sort_direction") String sort_direction, @Query("context") String context, @Query("limit") int limit);

    @GET("/task/{id}")
    void taskGet(@Path("id") String id, Callback<ResponseWithBodyAndTask> callback);

    /**
     * A form field value is sent in string form, so deviceData goes out as its toString result.
     */
    @FormUrlEncoded
    @POST("/task/escrow")
    void taskBook(@Field("task_id") String taskId, @Field("device_data") DeviceData deviceData, Callback<ResponseWithTask> callback);

    /**
     * Same escrow endpoint, but with a serialized PaymentMethod body instead of form fields.
     */
    @POST("/task/escrow")
    void taskBook(@Body PaymentMethod method, Callback<ResponseWithTask> callback);

    /**
     * Both taskReview overloads share a name and are told apart by body type: StarReview posts to
     * /task/{id}/reviews, while Review is sent with PUT to /task/review/{id}.
     */
    @POST("/task/{id}/reviews")
    void taskReview(@Path("id") String taskId, @Body StarReview review, Callback<ResponseWithBodyAndTask> callback);

    @PUT("/task/review/{id}")
    void taskReview(@Path("id") String taskId, @Body Review review, Callback<ResponseWithBodyAndTask> callback);

    @PUT("/task/pay/{id}")
    void taskPay(@Path("id") String id, Callback<ResponseWithBodyAndTask> callback);

    /**
     * Blocking version of taskGet.
     */
    @GET("/task/{id}")
    ResponseWithBodyAndTask taskGetSync(@Path("id") String taskId);

    @FormUrlEncoded
    @POST("/message")
    void taskMessage(@Field("task_id") String taskId, @Field("text") String message,
                     Callback<ResponseWithBodyAndTask> callback);

    /**
     * Email, password, names and type are all sent as form fields.
     */
    @FormUrlEncoded
    @POST("/auth/register-email")
    void registerEmail(@Field("email") String email, @Field("password") String password,
                       @Field("first_name") String firstName, @Field("last_name") String lastName,
                       @Field("type") String type, Callback<ResponseLogin> callback);

    @FormUrlEncoded
    @POST("/auth/login-email")
    void loginEmail(@Field("email") String username, @Field("password") String password, Callback<ResponseLogin> cb);

    @FormUrlEncoded
    @POST("/auth/login-mobile")
    void loginMobile(@Field("mobile") String username, @Field("password") String password, Callback<ResponseLogin> cb);

    @FormUrlEncoded
    @POST("/auth/otp")
    void loginOTP(@Field("otp") String otp, Callback<ResponseLogin> cb);

    @POST("/user/me/location")
    void userUpdateLocation(@Body UserLocation userLocation, Callback<Response> callback);

    @PUT("/user/me")
    void userUpdate(@Body User user, Callback<ResponseWithUser> callback);

    /**
     * Form-encoded PUT on /user/me/ with a trailing slash, a different path from the JSON
     * userUpdate above.
     */
    @FormUrlEncoded
    @PUT("/user/me/")
    void userUpdatePassword(@Field("password") String password, Callback<ResponseWithUser> callback);

    /**
     * The parameter named response is the Callback that receives the raw HTTP response.
     */
    @POST("/task/{id}/notifyme/supply")
    void taskNotify(@Path("id") String id, Callback<Response> response);
}
