/*
 * Declares Retrofit endpoints for a community's notices and dynamics, the community list and a
 * single community, mixing Call and RxJava Observable return types.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.BroadCastEntity;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityDynamic;
import cn.edu.pellazo.lcell.entity.CommunityNotice;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.SocialDynamicEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The notices and dynamics URLs each appear twice with different return types, so the variant
 * chosen decides how the same response is decoded.
 */
public interface SocialApi {
    //获取公告列表
    @GET("communities/{cid}/notices")
    Observable<Page<CommunityNotice>> getNotices(@Path("cid") String cid, @Query("page") int page,@Query("size") int size);
    //获取公告列表
    @GET("communities/{cid}/notices")
    Call<BroadCastEntity> getNotices(@Path("cid") String cid, @QueryMap Map<String, Integer> options);
    // 获取动态
    @GET("communities/{cid}/dynamics")
    Observable<Page<CommunityDynamic>> getDynamics(@Path("cid") String cid, @Query("page") int page);

    /**
     * type is sent as a fixed query, and each entry of options becomes its own query parameter,
     * for example {page=1, size=20} adds page=1&size=20.
     */
    @GET("communities")
    Call<Page<Community>> getSocial(@Query("type") String type, @QueryMap Map<String, Integer> options);

    // 获取动态
    @GET("communities/{cid}/dynamics")
    Call<SocialDynamicEntity> getDynamic(@Path("cid") String cid);

    @GET("communities/{communityId}")
    Observable<Community> getCommunity(@Path("communityId") String communityId);
}
