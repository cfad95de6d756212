/*
 * Declares the Retrofit endpoints for communities. Paged listings cover work groups, tasks,
 * activities, discussion topics and members, and other calls create work groups and activities,
 * pin topics, join, reference resources and post or reply to comments. Most methods return an
 * RxJava Observable, which sends its request only when subscribed. putWork, deleteActivity and
 * both getLeadIntoLcell overloads return a Call, which the caller must execute or enqueue. Paged
 * listings take page and size query parameters and decode into a Page wrapper of the entity type.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityActivity;
import cn.edu.pellazo.lcell.entity.CommunityMember;
import cn.edu.pellazo.lcell.entity.CommunityTask;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.CommunityWorkGroup;
import cn.edu.pellazo.lcell.entity.DiscussionTopic;
import cn.edu.pellazo.lcell.entity.KgContent;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CommunityService {

    /**
     * Lists the work groups of the community cid, filtered by creator. Retrofit leaves out a query
     * parameter whose value is null, so a null creator sends no creator filter at all.
     */
    @GET("communities/{cid}/works/groups")
    Observable<Page<CommunityWorkGroup>> getCommunityWorks(@Path("cid") String cid,
                                                           @Query(value = "creator") String
                                                                   creator, @Query
                                                           (value = "page") int page, @Query
                                                           (value = "size") int size);

    /**
     * The Response wrapper lets the caller read the HTTP status and headers as well as the raw
     * body. The work group is serialized as the request body by the configured converter.
     */
    @POST("communities/{cid}/works/groups")
    Observable<Response<ResponseBody>> postWorks(@Path("cid") String cid, @Body CommunityWorkGroup workGroup);

    /**
     * Sends title and description as form fields rather than a serialized body. A null argument
     * drops that field from the form.
     */
    @PUT("communities/{cid}/works/{wid}")
    @FormUrlEncoded
    Call<CommunityWork> putWork(@Path("cid") String cid, @Path("wid") String wid, @Field("title")String title, @Field("description") String description);

    @GET("communities/{cid}/tasks")
    Observable<Page<CommunityTask>> getCommunityTask(@Path("cid") String cid, @Query(value
            = "page") int page, @Query(value = "size") int size);

    /**
     * status narrows the activity list and is left out of the URL when null. page and size are
     * always sent, since they are primitive ints.
     */
    @GET("communities/{cid}/activities")
    Observable<Page<CommunityActivity>> getCommunityActivity(@Path("cid") String cid, @Query
            (value = "status") String status, @Query(value = "page") int page, @Query(value =
            "size") int size);

    /**
     * Uses the fixed my sub-path rather than a user parameter.
     */
    @GET("communities/{cid}/activities/my")
    Observable<Page<CommunityActivity>> getMyCommunityActivity(@Path("cid") String cid,
                                                               @Query(value = "page") int page, @Query(value =
            "size") int size);

    /**
     * sort names the ordering field, and asc is sent as the text true or false.
     */
    @GET("communities")
    Observable<Page<Community>> getCommunity(@Query(value = "type") String type, @Query(value =
            "page") int page, @Query(value = "size") int size, @Query(value = "asc") boolean asc,
                                             @Query(value = "sort") String sort);

    @GET("communities/{cid}/discuss/topics")
    Observable<Page<DiscussionTopic>> getDiscuss(@Path("cid") String cid, @Query(value
            = "page") int page, @Query(value = "size") int size);

    /**
     * This postComment overload and the next share a name but not a path. This one addresses the
     * object by module and oid under common, while the next uses a single id under object.
     */
    @POST("common/{module}/{oid}/discussion/posts")
    Observable<KoComment> postComment(@Path("module") String module, @Path("oid") String oid, @Body KoComment
            koComment);

    @POST("object/{id}/discussion/posts")
    Observable<KoComment> postComment(@Path("id") String koid, @Body KoComment
            koComment);

    /**
     * Returns a plain List instead of a Page, so managers arrive in one response with no paging
     * arguments.
     */
    @GET("communities/{cid}/members/managers")
    Observable<List<CommunityMember>> getManagers(@Path("cid") String cid);

    @GET("common/{module}/{oid}/discussion/posts")
    Observable<Page<KoComment>> getComments(@Path("module") String module, @Path("oid") String
            oid, @Query(value = "page") int page, @Query(value = "size") int size);

    /**
     * The reply is posted under the commentId segment of the object's discussion path, with the
     * comment as the body.
     */
    @POST("object/{objectId}/discussion/posts/{commentId}/replies")
    Observable<KoComment> replyComment(@Path("objectId") String objectId, @Path("commentId") String
            commentId, @Body KoComment koComment);

    /**
     * The id segment is bound from the parameter ProcessId; Retrofit matches on the annotation
     * value, not the Java name.
     */
    @DELETE("communities/{cid}/activities/{id}")
    Call<ResponseBody> deleteActivity(@Path("cid") String cid, @Path("id") String ProcessId);


    /**
     * Sends the whole CommunityActivity as the serialized body, and the overload below sends form
     * fields to the same path.
     */
    @POST("communities/{cid}/activities")
    Observable<ResponseBody> postActivity(@Path("cid") String cid, @Body CommunityActivity activity);

    /**
     * createTime, endTime and startTime are longs sent as decimal text fields. A null title or
     * description drops that field.
     */
    @FormUrlEncoded
    @POST("communities/{cid}/activities")
    Observable<ResponseBody> postActivity(@Path("cid") String cid, @Field("title") String
            title, @Field
            ("createTime") long createTime, @Field("endTime") long endTime, @Field
            ("startTime") long startTime, @Field("description") String description);

    /**
     * The path placeholder is id, but it is filled with the community id, and no request body is
     * sent.
     */
    @POST("communities/{id}/join")
    Observable<ResponseBody> postJoin(@Path("id") String cid);

    /**
     * type and from go in the query string, while the ResourceIds list is the request body,
     * serialized by the converter.
     */
    @POST("communities/{cid}/resources/reference")
    Observable<ResponseBody> postResourceReference(@Path("cid") String cid, @Query("type") String
            type, @Query("from") String from, @Body List<String> ResourceIds);


    /**
     * pid travels as a query parameter alongside the topic body, and it is omitted when null.
     */
    @POST("communities/{cid}/discuss/topics")
    Observable<DiscussionTopic> postTopic(@Path("cid") String cid, @Query("pid") String
            pid, @Body DiscussionTopic discussionTopic);

    /**
     * unTop and toTop are bodiless PUTs on the unpin and pin sub-paths of the same topic.
     */
    @PUT("communities/{cid}/discuss/topics/{tid}/unpin")
    Observable<ResponseBody> unTop(@Path("cid") String cid, @Path("tid") String tid);


    @PUT("communities/{cid}/discuss/topics/{tid}/pin")
    Observable<ResponseBody> toTop(@Path("cid") String cid, @Path("tid") String tid);


    /**
     * The topic id tid fills the posts segment of the path.
     */
    @DELETE("communities/{cid}/discuss/posts/{tid}")
    Observable<ResponseBody> deleteTopic(@Path("cid") String cid, @Path("tid") String tid);

    /**
     * Searches content referenced by the kg id. q filters, sort and asc set the order, and type
     * narrows the kind.
     */
    @GET("kg/{id}/reference/ko")
    Call<Page<KgContent>> getLeadIntoLcell(@Path("id") String kid, @Query("q") String
            q, @Query("page") int page, @Query("size") int size, @Query("type") String
            type, @Query("sort") String sort, @Query("asc") boolean asc);

    /**
     * Same request as the overload above but without the type parameter.
     */
    @GET("kg/{id}/reference/ko")
    Call<Page<KgContent>> getLeadIntoLcell(@Path("id") String kid, @Query("q") String
            q, @Query("page") int page, @Query("size") int size,
                                           @Query("sort") String sort, @Query("asc") boolean asc);

    @GET("communities/{cid}/members")
    Observable<Page<CommunityMember>> getMembers(@Path("cid") String cid, @Query
            ("page") int page, @Query("size") int size);

}
