/*
 * Declares Retrofit calls for accounts: OAuth token requests, the current user, registration,
 * email and phone checks, SMS verification codes, and password and phone changes. Every method
 * returns a Call. The four token methods all post form fields to oauth/token and differ only in
 * which fields they send. The grant_type value passed by the caller selects the flow.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.VerifyCodeStatsForResult;
import cn.edu.pellazo.lcell.entity.VerifyCodeStatus;
import cn.edu.pellazo.lcell.entity.VerifyConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface LoginService {

    /**
     * Sends grant_type alone, and the parameter named password supplies that grant type value.
     */
    @POST("oauth/token")
    @FormUrlEncoded
    Call<AccessTokenEntity> getOfflineToken(@Field("grant_type")String password);


    /**
     * Same request shape as getOfflineToken; only the grant_type value passed in sets the two
     * apart.
     */
    @POST("oauth/token")
    @FormUrlEncoded
    Call<AccessTokenEntity> getClientToken(@Field("grant_type")String password);


    /**
     * Sends username and password fields, with grant_type taken from password2.
     */
    @POST("oauth/token")
    @FormUrlEncoded
    Call<AccessTokenEntity> getNewAccessToken(@Field("username") String username,
                                              @Field("password") String password, @Field("grant_type")String password2);

    /**
     * The refresh_token field is bound from the parameter username, and grant_type from passwor.
     */
    @POST("oauth/token")
    @FormUrlEncoded
    Call<AccessTokenEntity> getRefreshAccessToken(@Field("refresh_token") String username,
                                          @Field("grant_type")String passwor);

    @GET("me")
    Call<User> getUserInfo();

    /**
     * The leading slash makes Retrofit resolve login against the host root, dropping any path in
     * the base URL.
     */
    @POST("/login")
    Call<User> login();


    @POST("users")
    Call<User> register(@Body User user);


    /**
     * checkWithEmail and checkWithPhone hit the same user/check path; which identifier is checked
     * depends on the query parameter sent.
     */
    @GET("user/check")
    Call<ResponseBody> checkWithEmail(@Query("email") String email);

    @GET("user/check")
    Call<ResponseBody> checkWithPhone(@Query("phone") String phone);


    @GET("users/verify_config")
    Call<VerifyConfig> verifyConfig();


    /**
     * Two GET overloads on users/verify_phone decode differently. This one also sends more and
     * reads into VerifyCodeStatsForResult.
     */
    @GET("users/verify_phone")
    Call<VerifyCodeStatsForResult> verifyCode4Result(@Query("phone") String phone, @Query("code") String code,
                                          @Query("more") boolean more);

    @GET("users/verify_phone")
    Call<VerifyCodeStatus> verifyCode(@Query("phone") String phone, @Query("code") String code);


    /**
     * Same path as verifyConfig, but the body is left raw for the caller to parse.
     */
    @GET("users/verify_config")
    Call<ResponseBody> checkPermission();

    /**
     * checkCode sends phone and code and sendCode sends only phone, both as query parameters on a
     * POST to the same path.
     */
    @POST("users/verify_phone")
    Call<ResponseBody> checkCode(@Query("phone") String phone, @Query("code") String code);

    @POST("users/verify_phone")
    Call<ResponseBody> sendCode(@Query("phone") String phone);


    /**
     * phone, code and password go as form fields, and a null value drops its field.
     */
    @FormUrlEncoded
    @POST("users/reset_password")
    Call<ResponseBody> resetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);


    /**
     * Sends the current password, the new phone and a verification code as form fields.
     */
    @FormUrlEncoded
    @PUT("me/phone")
    Call<ResponseBody> modifyUserPhone(@Field("password") String oldPsw, @Field("phone")
                                       String newPhone, @Field("code") String verify);

    @FormUrlEncoded
    @PUT("me/password ")
    Call<ResponseBody> modifyPassWord(@Field("oldPassword") String oldPsw, @Field("newPassword")
                                          String newPsw);

}
