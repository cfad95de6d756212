/*
 * Declares Retrofit Call endpoints for an assignment activity: its paged details, fetching one
 * submitted assignment, and deleting it.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.WorkEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WorkService {
    //作业详情
    @GET("common/{module}/{oid}/la/assignment/{id}")
    Call<WorkEntity> getWorkList(@Path("module") String module,
                                  @Path("oid") String oid,
                                  @Path("id") String id,
                                  @Query("page") int page,
                                  @Query("size") int size);

    /**
     * The download query is filled from the type argument; the raw ResponseBody comes back so the
     * caller can read bytes or text, and the caller must close it.
     */
    @GET("common/{module}/{oid}/la/assignment/{laId}/assignments/{id}")
    Call<ResponseBody> checkWork(@Path("module") String module,
                             @Path("oid") String oid,
                             @Path("laId") String laId,
                             @Path("id") String id,
                             @Query("download") String type);

    /**
     * Uses the same URL as checkWork and differs only in the DELETE method; the response has no
     * body to decode.
     */
    @DELETE("common/{module}/{oid}/la/assignment/{laId}/assignments/{id}")
    Call<Void> deleteWork(@Path("module") String module,
                                      @Path("oid") String oid,
                                      @Path("laId") String laId,
                                      @Path("id") String id);
}
