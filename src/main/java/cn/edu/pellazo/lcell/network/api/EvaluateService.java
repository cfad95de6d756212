/*
 * Declares Retrofit calls for the learning evaluation of an object addressed by module and oid:
 * listing its schemes, reading the result for one scheme, applying a scheme, and reading the
 * caller's own scheme. Each method returns a Call, which sends nothing until it is executed or
 * enqueued.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.EvaluateEntity;
import cn.edu.pellazo.lcell.entity.EvaluationResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EvaluateService {

    @GET("common/{module}/{oid}/learning/evaluation/schemes")
    Call<List<EvaluateEntity>> getAllEvaluateInfo(
            @Path("module") String resType, @Path("oid") String oid, @Query("detail") String detail);

    @GET("common/{module}/{oid}/learning/evaluation/result")
    Call<EvaluationResult> getEvaluateResult(
            @Path("module") String resType, @Path("oid") String oid, @Query("sid") String sid);

    /**
     * Call<Void> discards the response body, so success can only be read from the response status.
     */
    @POST("common/{module}/{oid}/learning/evaluation/schemes/{sid}/apply")
    Call<Void> postAngescheme(@Path("module") String resType, @Path("oid") String oid,
                                 @Path("sid") String sid);

    @GET("common/{module}/{oid}/learning/evaluation/schemes/my")
    Call<EvaluateEntity> getMyEvaluate(@Path("module") String resType,
                                       @Path("oid") String oid);
}
