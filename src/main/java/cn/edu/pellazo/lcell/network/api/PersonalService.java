/*
 * Declares Retrofit endpoints for the signed-in user, other users' profiles and achievements, the
 * app version check and photo upload; Call methods run only when executed or enqueued, while
 * Observable ones run on subscription.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.MyAchievement;
import cn.edu.pellazo.lcell.entity.Portrait;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.Version;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PersonalService {
    /**
     * Resolves the current user from the relative path me, so it needs no id argument.
     */
    @GET("me")
    Call<User> getUserInfo();

    //具体用户id
    @GET("user/{id}")
    Call<User> getUserInfo(@Path("id") String userId);

    @GET("users/{id}/achievement")
    Observable<MyAchievement> getAchievement(@Path("id") String userId);

    //RxJava
    @GET("user/{id}")
    Observable<User> LoadUserInfo(@Path("id") String userId);

    /**
     * Both arguments travel as query parameters, for example ?id=...&platform=....
     */
    @GET("app/version")
    Observable<Version> updateAPK(@Query("id") String appId, @Query("platform") String platform);

    //用户头像
    @Multipart
    @POST("user/photo")
    Call<Portrait> postUserPortrait(@Part MultipartBody.Part photoBody, @Part("datas") RequestBody body);


}
