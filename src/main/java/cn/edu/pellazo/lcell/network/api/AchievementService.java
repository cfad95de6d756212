/*
 * Paged listings of one user's communities, courses, resource files, Kg and Ko objects, returned
 * as RxJava Observables. The listings are grouped as created, joined or learning, cooperated, and
 * favorited. Each method takes a user identifier and a page number as query parameters and yields
 * a Page of entities. The user parameter's key differs by endpoint: creator, user, joined or
 * author.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.Course;
import cn.edu.pellazo.lcell.entity.Kg;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.entity.lcell.Ko;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getPostedCourses and getLearningCourse call the same "courses" path and differ only in their
 * query key, creator versus joined. The server's filter therefore rests on that key alone.
 */
public interface AchievementService {

    //已创建的社区
    @GET("communities")
    Observable<Page<Community>> getCreatedCommunity(@Query("creator") String creator, @Query("page") int page);

    //已加入的社区
    @GET("communities/joined")
    Observable<Page<Community>> getJoinedCommunity(@Query("user") String user, @Query("page") int page);

    //已上传的课程
    @GET("courses")
    Observable<Page<Course>> getPostedCourses(@Query("creator") String creator, @Query("page") int page);

    //已学习的课程
    @GET("courses")
    Observable<Page<Course>> getLearningCourse(@Query("joined") String joined, @Query("page") int page);

    //已创建的资源
    @GET("resources/files")
    Observable<Page<ResourceFile>> getUploadResources(@Query("user") String user, @Query("page") int page);

    //已学习的资源
    @GET("resources/files/favorited")
    Observable<Page<ResourceFile>> getFavResources(@Query("user") String user, @Query("page") int page);

    //已创建的kg
    @GET("kg")
    Observable<Page<Kg>> getCreatedKgs(@Query("creator") String creator, @Query("page") int page);

    //已参与的kg
    @GET("kg/joined")
    Observable<Page<Kg>> getLearningKgs(@Query("user") String user, @Query("page") int page);

    //已合作的kg
    @GET("kg/cooperated")
    Observable<Page<Kg>> getCooperatedKgs(@Query("user") String user, @Query(("page")) int page);

    //我的采藏
    @GET("kg/favorited")
    Observable<Page<Kg>> getFavKgs(@Query("user") String user, @Query("page") int page);

    //已创建的ko
    @GET("ko")
    Observable<Page<Ko>> getCreatedKos(@Query("author") String author, @Query("page") int page);

    //已参与的ko
    @GET("ko/joined")
    Observable<Page<Ko>> getLearningKos(@Query("user") String user, @Query("page") int page);

    //已合作的ko
    @GET("ko/cooperated")
    Observable<Page<Ko>> getCooperatedKos(@Query("user") String user, @Query("page") int page);

    //我收藏的ko
    @GET("ko/favorited")
    Observable<Page<Ko>> getFavKos(@Query("user") String user, @Query("page") int page);
}
