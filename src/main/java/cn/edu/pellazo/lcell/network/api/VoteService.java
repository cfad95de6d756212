/*
 * Declares Retrofit Call endpoints to read a vote activity and to submit choices to it.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.VoteEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VoteService {
    @GET("common/{module}/{oid}/la/vote/{id}")
    Call<VoteEntity> getVoteInfo(@Path("module") String module,
                          @Path("oid") String oid,
                          @Path("id") String id);


    /**
     * items is serialized as the whole request body by the configured converter, and the response
     * is decoded as a VoteEntity.
     */
    @POST("common/{module}/{oid}/la/vote/{id}/items")
    Call<VoteEntity> postVote(@Path("module") String module,
                                @Path("oid") String oid,
                                @Path("id") String id,
                                @Body List<String> items);

}
