/*
 * Form-encoded POSTs to the same oauth/token path, told apart by their fields; the grant_type the
 * caller passes picks the flow. The shown authenticators send "password" with username and
 * password, or "client_credentials" alone. They call these through createService4Token, which adds
 * Basic credentials.
 */
package cn.edu.pellazo.lcell.network;

import cn.edu.pellazo.lcell.account.AccessTokenEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Token API.
 */
public interface TokenApi {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getAccessToken(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grant_type
    );

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getRefreshAccessToken(
            @Field("refresh_token") String refresh_token,
            @Field("grant_type") String grant_type);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<AccessTokenEntity> getClientToken(@Field("grant_type") String grant_type);

}
