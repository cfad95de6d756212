/*
 * Declares Retrofit Call endpoints to read, create, edit and delete the items of one reflection
 * activity at common/{module}/{oid}/la/reflection/{id}; each Call is sent only when the caller
 * executes or enqueues it.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.ReflectEntity;
import cn.edu.pellazo.lcell.entity.Reflection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Reading uses the activity path with page and size, while editing and deleting add an
 * items/{itemId} segment, so an item's id from an earlier read or post is needed first; create and
 * edit both send a Reflection body and decode one back.
 */
public interface ReflectService {
    //获取学习日志
    @GET("common/{module}/{oid}/la/reflection/{id}")
    Call<ReflectEntity> getReflect(@Path("module") String module,
                                      @Path("oid") String oid,
                                      @Path("id") String id,
                                      @Query("page") int page,
                                      @Query("size") int size);
    //发布学习日志
    @POST("common/{module}/{oid}/la/reflection/{id}/items")
    Call<Reflection> postReflect(@Path("module") String module,
                                @Path("oid") String oid,
                                @Path("id") String id,
                                @Body Reflection reflection);
    //编辑学习日志
    @PUT("common/{module}/{oid}/la/reflection/{id}/items/{itemId}")
    Call<Reflection> updateReflect(@Path("module") String module,
                             @Path("oid") String oid,
                             @Path("id") String id,
                             @Path("itemId") String itemId,
                             @Body Reflection reflection);
    //删除学习日志
    @DELETE("common/{module}/{oid}/la/reflection/{id}/items/{itemId}")
    Call<Reflection> deleteReflect(@Path("module") String module,
                              @Path("oid") String oid,
                              @Path("id") String id,
                              @Path("itemId") String itemId);


}
