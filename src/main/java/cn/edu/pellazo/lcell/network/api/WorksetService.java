/*
 * Declares Retrofit Call endpoints for a community's work groups and works: viewing a group,
 * listing its works, and fetching or deleting a single work.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.Page;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getWorkInfo always sends viewed=true, because that query is fixed in the annotation's relative
 * URL.
 */
public interface WorksetService {
    //作品集Fragment
    @GET("communities/{cid}/works/groups/{gid}?viewed=true")
    Call<CommunityWork> getWorkInfo(@Path("cid") String cid, @Path("gid") String groupId);

    /**
     * The groupId argument fills {wid}, the same path segment that deleteWork names workId.
     */
    @GET("communities/{cid}/works/{wid}")
    Call<Page<CommunityWork>> checkWork(@Path("cid") String cid, @Path("wid") String groupId);

    @DELETE("communities/{cid}/works/{wid}")
    Call<ResponseBody> deleteWork(@Path("cid") String cid, @Path("wid") String workId);

    @GET("communities/{cid}/works/groups/{gid}/works")
    Call<Page<CommunityWork>> getWorkList(@Path("cid") String cid, @Path("gid") String groupId,
                                          @Query("page") int page, @Query("size") int size);
}
