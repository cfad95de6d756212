package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.CommunityResource;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 学习资源
 */

public interface ResourceService {



    //Call
    @GET("resources/files")
    Call<Page<ResourceFile>> getResourceList(@Query("userid") String userid,@Query("page") int page, @Query("size") int size,
                                             @Query("sort") String sort,
                                             @Query("asc") boolean asc, @Query("type") String type);

    /**
     * 资源收藏
     */
    @POST("resources/files/{id}/favorite")
    Call<Void> postResouceCollection(@Path("id") String id);

    /**
     * 资源评分
     */
    @POST("resources/files/{id}/score")
    Call<ResponseBody> postResourceScore(@Path("id") String id,@Body ResourceFile resourceFile);

    /**
     * 获取资源评分
     */
    @GET("resources/files/{id}/score")
    Call<ResourceFile> getResourceScore(@Path("id") String id);


    //更新下载量
    @GET("resources/files/count/{id}/download?download=true")
    Call<ResponseBody> downloadCount(@Path("id") String id);

    // 获取社交的资源
    @GET("communities/{cid}/resources")
    Call<Page<CommunityResource>> getCommunityResource(@Path("cid") String cid,
                                                       @Query("type") String type,
                                                       @Query("page") int page, @Query("size") int size);

    // 获取知识点收藏的资源
    @GET("resources/files/category")
    Call<Page<ResourceFile>> getResourceList(@QueryMap Map<String, String> options);


    //删除社交的资源
    @DELETE("communities/{cid}/resources/{rid}")
    Call<Void> deleteResource(@Path("cid") String cid, @Path("rid") String rid);

    /**
     * 知识收藏
     */
    @POST("kg/{id}/favorite")
    Call<Void> postKgCollection(@Path("id") String id);

    /**
     * 概念收藏
     */
    @POST("ko/{id}/favorite")
    Call<Void> postKoCollection(@Path("id") String id);

    //RxJava
    @GET("resources/files")
    Observable<Page<ResourceFile>> getResources(@Query("user") String user,@Query("type") List<String> cid,
                                                @Query("page") int page, @Query("size") int size);


}
