/*
 * Declares RxJava Retrofit calls that fetch kns data for a ko or a user, and add or look up
 * friendship with another user. addFriend and getFriendState share one path and differ only by
 * POST and GET.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Friend;
import cn.edu.pellazo.lcell.entity.Kns;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface KnsService {

    @GET("ko/kns")
    Observable<Kns> getKnsLcell(@Query("koId") String koid);

    @GET("ko/kns/user")
    Observable<Kns> getKnsUser(@Query("userId") String uid);


    @POST("friends/{friendId}")
    Observable<Friend> addFriend(@Path("friendId") String friendId);

    @GET("friends/{friendId}")
    Observable<Friend> getFriendState(@Path("friendId") String friendId);

}
