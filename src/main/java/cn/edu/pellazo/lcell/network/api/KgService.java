/*
 * Declares Retrofit calls around kg entries. They list and search kg, list and manage their ko
 * entries (remove, audit, share), handle discussion comments, fetch and favorite resource files,
 * read course outlines, and join or favorite a kg. loadKg is the only method returning an
 * Observable; the rest return Calls. Several paths carry fixed query parameters inside the path
 * string, such as include=outline, download=true and operation=share. Retrofit appends any
 * annotated query values after them.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.KGCourseChapter;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.entity.lcell.WK;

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

public interface KgService {
    /**
     * Takes a fixed set of parameters, while the map overload below lets callers send only the
     * keys they need.
     */
    @GET("kg")
    Call<Page<Kg>> getKgList(@Query("page") int page, @Query("size") int size,
                             @Query("q") String q, @Query("sort") String sort, @Query("asc") boolean asc, @Query("type") String type);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value.
     */
    @GET("kg")
    Call<Page<Kg>> getKgList(@QueryMap Map<String,String> options);

    @GET("kg")
    Observable<Page<Kg>> loadKg(@Query("page") int page, @Query("size") int size, @Query("q") String q, @Query("type") String type);


    /**
     * label and include are optional filters, each left out when null.
     */
    @GET("kg/{id}/ko")
    Call<Page<Ko>> getKgLcellList(@Path("id") String id, @Query("page") int page, @Query("size")
    int size, @Query("q") String q, @Query("sort") String sort, @Query("asc") boolean asc, @Query("label") String label, @Query("include") String
                                          include);


    /**
     * The ko ids to remove are sent as a String array body.
     */
    @POST("kg/{id}/contents/remove")
    Call<ResponseBody> removeKoOfKg(@Path("id") String id, @Body String[] koIds);

    /**
     * decision carries the audit outcome as a query parameter on a POST with no body.
     */
    @POST("kg/{id}/ko/{koId}/audit")
    Call<ResponseBody> auditKoOfKg(@Path("id") String id, @Path("koId") String koId, @Query("decision") String decision);

    @GET("kg/{id}")
    Call<Kg> getKgDatail(@Path("id") String kgId);


    /**
     * Reads the same common discussion path that postKGComment, replyKGComment and deleteComment
     * write to.
     */
    @GET("common/{module}/{oid}/discussion/posts")
    Call<Page<KoComment>> getKGComment(@Path("module") String m, @Path("oid")String oid,@Query("page") int page, @Query("size") int size);


    @POST("common/{module}/{oid}/discussion/posts")
    Call<ResponseBody> postKGComment(@Path("module") String m, @Path("oid")String oid, @Body KoComment comment);


    @POST("common/{module}/{oid}/discussion/posts/{id}/replies")
    Call<KoComment> replyKGComment(@Path("module") String m, @Path("oid")String oid,@Path("id") String id, @Body KoComment comment);

    @DELETE("common/{module}/{oid}/discussion/posts/{id}")
    Call<KoComment> deleteComment(@Path("module") String m, @Path("oid")String oid,@Path("id") String id);


    @GET("resources/files/{id}")
    Call<ResourceFile> getResourceFile(@Path("id") String id);


    @POST("resources/files/{id}/favorite")
    Call<ResponseBody> postResFav(@Path("id") String id);

    /**
     * Favoriting uses POST on favorite, and removing it uses DELETE on the separate unfavorite
     * sub-path.
     */
    @DELETE("resources/files/{id}/unfavorite")
    Call<ResponseBody> cancelFavRes(@Path("id") String id);


    /**
     * include=outline is fixed in the path, so every request asks for the outline.
     */
    @GET("courses/{id}?include=outline")
    Call<KGCourseChapter> getCourseChapter(@Path("id") String id);

    /**
     * Returns the raw ResponseBody. Without a Streaming annotation, Retrofit buffers the whole
     * file in memory before returning it.
     */
    @GET("resources/files/{id}/download?download=true")
    Call<ResponseBody> downloadResFile(@Path("id") String id);

    @GET("resources/files/video/{id}")
    Call<WK.VideoBean> getVideoFile(@Path("id") String id);

    /**
     * operation=share is part of the path string, and the ko ids form the body.
     */
    @POST("kg/{id}/ko?operation=share")
    Call<ResponseBody> postReferencKo(@Path("id") String id, @Body String[] koIds);


    /**
     * joinKG and cancelJoinKG share one path and differ only by POST and DELETE.
     */
    @POST("kg/{kgId}/join")
    Call<ResponseBody> joinKG(@Path("kgId") String kgId);

    @DELETE("kg/{kgId}/join")
    Call<ResponseBody> cancelJoinKG(@Path("kgId") String kgId);

    /**
     * collectionKG and cancelKG share one path and differ only by POST and DELETE.
     */
    @POST("kg/{kgId}/favorite")
    Call<ResponseBody> collectionKG(@Path("kgId") String kgId);

    @DELETE("kg/{kgId}/favorite")
    Call<ResponseBody> cancelKG(@Path("kgId") String kgId);



}
