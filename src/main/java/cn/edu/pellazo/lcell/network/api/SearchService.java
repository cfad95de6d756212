/*
 * Declares Retrofit endpoints for search, for a community membership check and for a community's
 * referenced resources.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityResource;
import cn.edu.pellazo.lcell.entity.SearchItem;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both search methods hit the same search URL with module, q, page and size; getSearch also sends
 * power and returns a Call, while getSearchItem returns an Observable. The membership check
 * decodes a Community.MemberBean for the given community and user ids.
 */
public interface SearchService {

    //Activity界面搜索
    @GET("search")
    Call<SearchItem> getSearch(@Query("module") String module, @Query("q") String q,@Query("page") int page, @Query("size") int size,
                                     @Query("power") String power);

    //RxJava搜索
    @GET("search")
    Observable<SearchItem> getSearchItem(@Query("module") String module, @Query("q") String q,@Query("page") int page, @Query("size") int size);
    //判断权限
    @GET("communities/{id}/members/{userId}")
    Call<Community.MemberBean> getMemberStatus(@Path("id") String communityId, @Path("userId") String userId);
    /**
     * 课程
     */
    @GET("communities/{cid}/resources/reference")
    Call<HashMap<String, CommunityResource>> getReference(@Path("cid") String cid);
}
