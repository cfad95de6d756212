/*
 * Declares Retrofit Call endpoints to view a community task and to mark it finished or closed.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.CommunityTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * finishTask and closeTask are PUTs with no body parameter; they return the raw ResponseBody,
 * which the caller should close once done.
 */
public interface TaskService {
    // 获取查看任务详情
    @GET("communities/{cid}/tasks/{tid}")
    Call<CommunityTask> getTaskDetail(@Path("cid") String cid, @Path("tid") String taskId);

    //完成
    @PUT("communities/{cid}/tasks/{tid}/finish")
    Call<ResponseBody> finishTask(@Path("cid") String cid,
                                  @Path("tid") String taskId);

    //关闭
    @PUT("communities/{cid}/tasks/{tid}/close")
    Call<ResponseBody> closeTask(@Path("cid") String cid,
                                 @Path("tid") String taskId);

}
