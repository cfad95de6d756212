/*
 * Declares Retrofit endpoints for peer review under common/{module}/{oid}/la/socialReview/{laId}:
 * listing an activity's reviewable works, submitting one review, and reading results per creator,
 * per item, per term and per user. Retrofit builds the implementation by putting each @Path
 * argument into the URL template and appending each @Query argument. Every method returns an
 * RxJava Observable, so no request goes out until something subscribes. The module, oid and laId
 * values, plus an activity id for most calls, are passed into every method, so a caller must hold
 * that context before using any of them. Several methods hit one URL and differ only in how the
 * body is decoded.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.AssignmentItem;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.Reflection;
import cn.edu.pellazo.lcell.entity.SocialReviewDetail;
import cn.edu.pellazo.lcell.entity.SocialReviewTerm;
import cn.edu.pellazo.lcell.entity.SocialReviewTermStatistics;
import cn.edu.pellazo.lcell.entity.SocialReviewUserStatistics;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Holds no state; each call builds its request only from its own arguments.
 */
public interface MarkingService {
    /**
     * Reads one page of the activity's reviews and decodes the body as a map whose values are
     * pages of Reflection; page and size go out as query parameters, for example page=0 and
     * size=10 append ?page=0&size=10.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/activity/{id}/reviews")
    Observable<Map<String, Page<Reflection>>> getWorksListsReflections(@Path("module") String module,
                                                                        @Path("oid") String oid,
                                                                        @Path("laId") String laId,
                                                                        @Path("id") String id,
                                                                        @Query("page") int page,
                                                                        @Query("size") int size);

    /**
     * Sends exactly the same request as getWorksListsReflections; only the declared element type
     * changes, so the items in each page are decoded as Concept, and choosing the right variant
     * for the activity is the caller's job.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/activity/{id}/reviews")
    Observable<Map<String, Page<Concept>>> getWorksListsConcept(@Path("module") String module,
                                                                 @Path("oid") String oid,
                                                                 @Path("laId") String laId,
                                                                 @Path("id") String id,
                                                                 @Query("page") int page,
                                                                 @Query("size") int size);

    /**
     * A third typed reading of the same reviews endpoint, with the same paging queries, decoding
     * page items as AssignmentItem.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/activity/{id}/reviews")
    Observable<Map<String, Page<AssignmentItem>>> getWorksListsAssignments(@Path("module") String module,
                                                                           @Path("oid") String oid,
                                                                           @Path("laId") String laId,
                                                                           @Path("id") String id,
                                                                           @Query("page") int page,
                                                                           @Query("size") int size);//作业

    /**
     * Sends no page or size query, so the server's own defaults apply, and hands back the raw
     * ResponseBody for the caller to parse; the caller must read or close it to release the
     * connection.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/activity/{id}/reviews")
    Observable<ResponseBody> getWorksLists(@Path("module") String module,
                                           @Path("oid") String oid,
                                           @Path("laId") String laId,
                                           @Path("id") String id);//作业

    /**
     * POSTs the review for one item of the activity, with socialReviewDetail serialized as the
     * request body by the configured converter, and emits the SocialReviewDetail decoded from the
     * response.
     */
    @POST("common/{module}/{oid}/la/socialReview/{laId}/activity/{id}/item/{itemId}/review")
    Observable<SocialReviewDetail> submit(@Path("module") String module,
                                          @Path("oid") String oid,
                                          @Path("laId") String laId,
                                          @Path("id") String id,
                                          @Path("itemId") String itemId,
                                          @Body SocialReviewDetail socialReviewDetail);//互评交卷

    /**
     * Narrows the activity's reviews to one creatorId and returns all of the details as a plain
     * list, with no paging parameters.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/activity/{id}/creator/{creatorId}/reviews")
    Observable<List<SocialReviewDetail>> getUserMarkingDetails(@Path("module") String module,
                                                              @Path("oid") String oid,
                                                              @Path("laId") String laId,
                                                              @Path("id") String id,
                                                              @Path("creatorId") String creatorId);//学生作业的多人互评情况

    /**
     * Unlike getUserMarkingDetails, this path has no activity segment, so the item id under the
     * learning activity alone selects the reviews.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/item/{itemId}/reviews")
    Observable<List<SocialReviewDetail>> getWorkMarkingDetails(@Path("module") String module,
                                                               @Path("oid") String oid,
                                                               @Path("laId") String laId,
                                                               @Path("itemId") String itemId);//单个学生作业的多人互评情况

    /**
     * Reads term-level statistics for the whole learning activity; it takes no activity id and no
     * paging.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/termStatistics")
    Observable<List<SocialReviewTermStatistics>> getMarkingLists(@Path("module") String module,
                                                               @Path("oid") String oid,
                                                               @Path("laId") String laId);

    /**
     * Fetches a single review term by id from the srTerm collection of the learning activity.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/srTerm/{id}")
    Observable<SocialReviewTerm> getReviewTerm(@Path("module") String module,
                                                                @Path("oid") String oid,
                                                                @Path("laId") String laId,
                                                                @Path("id") String id);

    /**
     * Reads per-user statistics for one activity; the path variable here is named activityId,
     * where other methods use id for the same activity segment.
     */
    @GET("common/{module}/{oid}/la/socialReview/{laId}/activity/{activityId}/userStatistics")
    Observable<List<SocialReviewUserStatistics>> getUserStatistics(@Path("module") String module,
                                                               @Path("oid") String oid,
                                                               @Path("laId") String laId,
                                                               @Path("activityId") String activityId);
}
