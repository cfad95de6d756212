/*
 * Declares Retrofit endpoints for the social features: a paged trends feed, posting and replying
 * on a discussion, creating a trend and uploading its files, and listing or deleting friends.
 * Every method returns an RxJava Observable, so each request is sent only on subscription.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Comment;
import cn.edu.pellazo.lcell.entity.Friend;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.TrendsGroup;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FriendService {

    /**
     * page and size are Strings here and are passed through as query values unchanged.
     */
    @GET("my/trends")
    Observable<Page<TrendsGroup>> getTrends(@Query("page") String page,@Query("size")String size);


    @POST("common/{module}/{oid}/discussion/posts")
    Observable<TrendsGroup.DiscussBean.ContentBean> postDiscuss(@Path("module") String module,@Path("oid") String oid,@Body Comment comment);


    /**
     * A reply is posted under the id of an existing post on the same module and oid path as
     * postDiscuss.
     */
    @POST("common/{module}/{oid}/discussion/posts/{id}/replies")
    Observable<TrendsGroup.DiscussBean.ContentBean> replyDiscuss(@Path("module") String module, @Path("oid") String oid,
                                                                 @Path("id")String id,@Body Comment comment);

    /**
     * visible and content travel in the query string rather than a body, so the content is
     * URL-encoded into the request URL.
     */
    @POST("trends")
    Observable<TrendsGroup> addTrends(@Query("visible") String type,@Query("content") String content);

    /**
     * Uploads one multipart file part to the trend whose id fills the path.
     */
    @Multipart
    @POST("trends/{id}/files")
    Observable<Response<ResponseBody>> addTrendsAttachment(@Path("id") String ids, @Part MultipartBody.Part file);

    /**
     * Sends only size; there is no page argument.
     */
    @GET("friends")
    Observable<Page<Friend>> getFriendList(@Query("size") int size);


    @DELETE("friends/{friendId}")
    Observable<Response<ResponseBody>> deleteFriend(@Path("friendId") String friendId);
}
