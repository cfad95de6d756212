/*
 * Declares Retrofit Call endpoints to post to, list and reply within a discussion at
 * common/{module}/{oid}/discussion/posts.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.DiscussionPost;
import cn.edu.pellazo.lcell.entity.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TalkService {
    //发布群聊
    @POST("common/{module}/{oid}/discussion/posts")
    Call<Void> postTalk(@Path("oid") String oid,
                              @Path("module") String module,
                              @Body DiscussionPost discussionPost);
    //获取群聊列表
    @GET("common/{module}/{oid}/discussion/posts")
    Call<Page<DiscussionPost>> getTalkList(@Path("oid") String oid,
                                           @Path("module") String module,
                                           @Query("page") int page, @Query("size") int size);
    //发布群聊回复
    @POST("common/{module}/{oid}/discussion/posts/{id}/replies")
    Call<DiscussionPost> postGroup(@Path("oid") String oid,
                              @Path("module") String module,
                              @Path("id") String id,
                              @Body DiscussionPost discussionPost);
}
