/*
 * Fetches announcements as a paged, searchable list or one by id.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Bulletin;
import cn.edu.pellazo.lcell.entity.BulletinPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * q carries the search text, and asc sets the sort direction of the page.
 */
public interface BulletinService {
    //返回公告列表
    @GET("bulletins")
    Call<BulletinPage> getBulletinList(@Query("page") int page, @Query("size") int size,
                                       @Query("q") String q, @Query("asc") boolean asc);

    //返回公告详情
    @GET("bulletins/{id}")
    Call<Bulletin> getBulletin(@Path("id") String id);

}
