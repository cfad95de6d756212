/*
 * Declares Retrofit endpoints for a user's trends and achievements, both decoded as TrendPage.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.TrendPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The two getTrends overloads share one URL; the Observable one adds type and page queries, while
 * the Call one sends neither.
 */
public interface TrendService {
    /**
     * 获取动态信息
     */
    @GET("users/{id}/trends")
    Call<TrendPage> getTrends(@Path("id") String id);

    /**
     * 获取成就信息
     */
    @GET("users/{id}/achievement")
    Call<TrendPage> getTrendAchievement(@Path("id") String id);

    //RxJava
    @GET("users/{id}/trends")
    Observable<TrendPage> getTrends(@Path("id") String id, @Query("type") String type, @Query("page") int page);
}
