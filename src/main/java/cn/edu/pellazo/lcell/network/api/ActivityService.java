/*
 * Endpoints for community activities: concept maps, joining and leaving, knowledge-fact listings
 * and votes, and member lists. Most methods return a Retrofit Call, which the caller runs with
 * execute or enqueue. The member methods return Observables.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.ActivityMember;
import cn.edu.pellazo.lcell.entity.CommunityActive;
import cn.edu.pellazo.lcell.entity.Concept;
import cn.edu.pellazo.lcell.entity.KbKuFactInfo;
import cn.edu.pellazo.lcell.entity.KbKuGoalLevel;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.lcell.KbVote;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityService {

    /**
     * Overload that takes only an object id under the "object" path; the three-argument form below
     * adds a module segment under "common".
     */
    @GET("object/{objectId}/la/concept/{laId}/concepts")
    Call<Page<Concept>> getConceptList(@Path("objectId") String kgId, @Path("laId") String laId);

    @GET("common/{module}/{oid}/la/concept/{laId}/concepts ")
    Call<Page<Concept>> getConceptList(@Path("module") String module,@Path("oid")String object_id,
                                       @Path("laId") String laId);
    //完成概念图
    @POST("common/{module}/{oid}/la/concept/{laId}")
    Call<Concept> creatConcept(@Path("module") String module, @Path("oid") String object_id,
                               @Path("laId")String laId, @Body Concept concept);

    /**
     * Fetches one concept map by its id within the given module, object and activity.
     */
    @GET("common/{module}/{oid}/la/concept/{laId}/concepts/{id}")
    Call<Concept> checkConcept(@Path("module") String module,@Path("oid") String object_id,
                               @Path("laId")String laId, @Path("id") String id);

    /**
     * Returns the signed-in caller's own concept map for the activity, so the user comes from the
     * Authorization header and not from a parameter.
     */
    @GET("common/{module}/{oid}/la/concept/{laId}/my/concepts")
    Call<Concept> findMyConcept(@Path("module") String module,@Path("oid") String object_id,
                                @Path("laId") String laId);


    //查看活动
    @GET("communities/{cid}/activities/{aid}")
    Call<CommunityActive> getActiveDetail(@Path("cid") String cid, @Path("aid") String aid);

    //加入活动
    @POST("communities/{cid}/activities/{aid}/join")
    Call<ResponseBody> joinedActive(@Path("cid") String cid, @Path("aid") String aid);

    //取消活动
    @DELETE("communities/{cid}/activities/{aid}/join")
    Call<ResponseBody> cancelJoined(@Path("cid") String cid, @Path("aid") String aid);

    //获取评论列表
    @GET("kb/ku/{id}/relation/ko/{koId}/comment")
    Call<Map> getSmanLcellComment(@Path("id") String id, @Path("koId") String koId);

    //获取推荐列表
    @GET("kb/ku/object/{objectId}/facts")
    Call<Page<KbKuFactInfo>> getSmanticKnowledges(@Path("objectId") String objectId,
                                                  @Query("page") int page, @Query("size") int size,
                                                  @Query("sort") String sort, @Query("asc") boolean asc,
                                                  @Query("author") String displayName);

    /**
     * The koId path segment is filled from the argument named stepInfo. Paging, sort order and
     * author filter work as in getSmanticKnowledges.
     */
    @GET("kb/ku/relation/ko/{koId}/edulevel")
    Call<Page<KbKuGoalLevel>> getSmanticLcells(@Path("koId") String stepInfo, @Query("page") int page, @Query("size") int size,
                                               @Query("sort") String sort, @Query("asc") boolean asc,
                                               @Query("author") String displayName);

    /**
     * up = true sends an up vote and false a down vote; the result is the updated KbVote.
     */
    @POST("kb/ku/fact/{factId}/vote")
    Call<KbVote> voteKnowledge(@Path("factId") String factId,
                               @Query("up") boolean up);

    /**
     * Same vote flag as voteKnowledge, but applied to a knowledge-unit relation identified by the
     * id path segment.
     */
    @POST("kb/ku/{id}/relation/ko/vote")
    Call<KbVote> voteLcell(@Path("id") String objectId,
                           @Query("up") boolean votetype);

    /**
     * Returns a plain List, not a Page, so all members come back in one response.
     */
    @GET("communities/{cid}/activities/{aid}/members")
    Observable<List<ActivityMember>> getActivityMember(@Path("cid") String cid, @Path("aid") String aid);

    /**
     * Wrapping the body in Response makes the Observable emit any HTTP status as a value, so the
     * caller must check the code. It errors only on network failure.
     */
    @PUT("communities/{cid}/activities/{aid}/members/warn")
    Observable<Response<ResponseBody>> warnMember(@Path("cid") String cid, @Path("aid") String aid);

}
