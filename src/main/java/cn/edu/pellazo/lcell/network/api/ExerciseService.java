/*
 * Declares Retrofit endpoints for exercise activities nested under
 * common/{module}/{oid}/la/exercise. They cover fetching an exercise, saving an answer sheet,
 * reading all scores, and reading and submitting marks for one respondent. Fetch and save return
 * Calls, while the score and marking endpoints return RxJava Observables that run when subscribed.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.entity.ExerciseResultEntity;
import cn.edu.pellazo.lcell.entity.ExerciseSubQuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ExerciseService {
    @GET("common/{module}/{oid}/la/exercise/{laId}")
    Call<ExerciseEntity> getExerciseInfo(@Path("module") String module, @Path("oid") String oid, @Path("laId") String laId);

    /**
     * The answer sheet is sent as a string-to-string map body, and the reply is decoded into
     * another string map.
     */
    @POST("common/{module}/{oid}/la/exercise/{laId}/saveAnswerSheet")
    Call<Map<String, String>> postExercise(@Path("module") String module, @Path("oid") String oid, @Path("laId") String laId, @Body Map<String, String> answerSheet);

    /**
     * Names the exercise segment exerciseId where the other methods call it laId.
     */
    @GET("common/{module}/{oid}/la/exercise/{exerciseId}/allScoreMap")
    Observable<List<ExerciseResultEntity>> getExerciseResult(@Path("module") String module, @Path("oid") String oid, @Path("exerciseId")String exerciseId);


    @GET("common/{module}/{oid}/la/exercise/{laId}/markingiew/{respondentId}")
    Observable<List<ExerciseSubQuestionEntity>> getSubMarking(@Path("module") String module, @Path("oid") String oid
            , @Path("laId") String laId, @Path("respondentId") String respondentId);


    /**
     * Marks go as an ordered list of strings in the body. The Response wrapper exposes the status
     * because the body is left raw.
     */
    @POST("common/{module}/{oid}/la/exercise/{laId}/marking/{respondentId}")
    Observable<Response<ResponseBody>> markSub(@Path("module") String module, @Path("oid") String oid
            , @Path("laId") String laId, @Path("respondentId") String respondentId, @Body ArrayList<String> marks);

}
