/*
 * Declares Retrofit endpoints for ko items. They cover search and detail, the user lists tied to a
 * ko (browsers, favorites, contributors, collaborators), favorite and join toggles, learning
 * activities, resources, comments and replies, and the bk, tk, wk and paras detail sub-paths.
 * Video lookups and a usage log are included as well. Reads return Observables, while toggles and
 * comment writes return Calls.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.ICTVideoInfo;
import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.LogEntity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.entity.lcell.WK;
import cn.edu.pellazo.lcell.entity.tbk.CourseRecord;
import cn.edu.pellazo.lcell.entity.tbk.TeachingDesign;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface LCellService {


    /**
     * The first of three getLcell overloads: search by page, size, q and type. The other two fetch
     * by id or take a query map.
     */
    @GET("ko")
    Observable<Page<Ko>> getLcell(@Query(value = "page") int page, @Query(value = "size") int size, @Query
            (value = "q") String q, @Query(value = "type") String ids);

    @GET("ko/{id}")
    Observable<Ko> getLcell(@Path(value = "id") String koId);


    /**
     * Sends only size for the list of browsing users; there is no page argument.
     */
    @GET("ko/{id}/users/browser")
    Observable<Page<User>> getBrowser(@Path("id") String koId, @Query(value = "size") int size);

    @GET("ko/{id}/users/favorite")
    Observable<Page<User>> getFavorite(@Path("id") String koId, @Query(value = "size") int size);

    /**
     * favorite and unFavorite share ko/{id}/favorite and differ only by POST and DELETE.
     */
    @POST("ko/{id}/favorite")
    Call<ResponseBody> favorite(@Path("id") String koId);

    @DELETE("ko/{id}/favorite")
    Call<ResponseBody> unFavorite(@Path("id") String koId);


    @GET("ko/{id}/users/contributor")
    Observable<Page<User>> getContributor(@Path("id") String koId, @Query(value = "size") int size);

    /**
     * state filters the collaborators and is omitted when null.
     */
    @GET("ko/{id}/users/collaborate")
    Observable<Page<User>> getCollaborate(@Path("id") String koId, @Query(value = "state") String
            state, @Query(value = "size") int size);

    /**
     * Each map entry becomes one query parameter, and Retrofit throws on a null key or value.
     */
    @GET("ko")
    Observable<Page<Ko>> getLcell(@QueryMap Map<String, String> options);


    @GET("ko/{id}/view/learningActivity")
    Observable<Page<LearningActivity>> getLCellActive(@Path("id") String koid, @Query("page")
            int page);

    @GET("ko/{id}/resources ")
    Observable<Page<ResourceFile>> getLCellRes(@Path("id") String koid, @Query("page") int page);

    /**
     * view is passed through as a query parameter together with page and size.
     */
    @GET("ko/{id}/comments")
    Observable<Page<KoComment>> getComments(@Path("id") String id, @Query("view") String
            view, @Query(value = "page") int page, @Query(value = "size") int size);


    @GET("ko/bk/{id}")
    Observable<TeachingDesign> getBk(@Path("id") String koId);

    @GET("ko/paras/{id}")
    Observable<KoParas> getParas(@Path("id") String id);

    @GET("ko/tk/{id}")
    Observable<CourseRecord> getTk(@Path("id") String resId);

    @GET("ko/wk/{id}")
    Observable<WK> getWkDetail(@Path("id") String koId);

    @GET("ko/wk/{id}/resource")
    Observable<ResourceFile> getWKResource(@Path("id") String koId);

    @GET("resources/files/video/info/{id}")
    Observable<ICTVideoInfo> getVideoInfo(@Path("id") String videoIds);

    /**
     * Same path as KgService.getVideoFile, but returned as an Observable.
     */
    @GET("resources/files/video/{id}")
    Observable<WK.VideoBean> getVideo(@Path("id") String videoIds);


    /**
     * The LogEntity is the entire body. The Response wrapper lets the caller check the status
     * without decoding a reply.
     */
    @POST("users/log")
    Observable<Response<ResponseBody>> becomeBrowser(@Body LogEntity logEntity);


    @GET("ko/{id}/detail")
    Observable<KoParas> getParasDetail(@Path(value = "id") String id);


    /**
     * join and unJoin share ko/{id}/join and differ only by POST and DELETE.
     */
    @POST("ko/{id}/join")
    Call<ResponseBody> join(@Path(value = "id") String koid);

    @DELETE("ko/{id}/join")
    Call<ResponseBody> unJoin(@Path(value = "id") String koid);


    /**
     * @param id koId
     * @param replyId 回复评论Id
     * @param koComment comment对象
     * @return 回复
     */
    @POST("ko/{koId}/comments/{id}/replies")
    Call<KoComment> postReply(@Path("koId") String id, @Path("id") String replyId, @Body KoComment
            koComment);

    /**
     * Deletes by id under ko koId on the same comments path that postReply extends with replies.
     */
    @DELETE("ko/{koId}/comments/{id}")
    Call<KoComment> deleteReply(@Path("koId") String koId, @Path("id") String replyId);

    /**
     * replyId fills the ko id segment here, and the new comment is the body.
     */
    @POST("ko/{id}/comments")
    Call<KoComment> postComment(@Path("id") String replyId, @Body KoComment koComment);

}
