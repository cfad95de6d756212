/*
 * Retrofit interface for the notification, bulletin and notice endpoints, with paths resolved
 * against the client's base URL. Methods returning Call run when executed or enqueued, while those
 * returning Observable make their request through RxJava when subscribed.
 */
package cn.edu.pellazo.lcell.service;

import cn.edu.pellazo.lcell.entity.BulletinPage;
import cn.edu.pellazo.lcell.entity.Notice;
import cn.edu.pellazo.lcell.entity.NoticeCountEntity;
import cn.edu.pellazo.lcell.entity.NoticeCountEntityNew;
import cn.edu.pellazo.lcell.entity.NotificationMap;
import cn.edu.pellazo.lcell.entity.Page;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NotificationsService {

    @GET("notifications")
    Call<NotificationMap> getNotifications(@Query("type") String role);

    @GET("bulletins")
    Observable<BulletinPage> getBulletins();

    @GET("notices/{id}/accept")
    Call<ResponseBody> accept(@Path("id") long id);

    @GET("notices/{id}/reject")
    Call<ResponseBody> reject(@Path("id") long id);


    @GET("notices")
    Call<Page<Notice>> getNotices(@Query("type") String type,
                                  @Query("page") int page,
                                  @Query("size") int size);

    /**
     * The type and state filters are fixed in the path; the data argument is appended as one more
     * query parameter.
     */
    @GET("notices/count?type=notice&state=pending")
    Call<NoticeCountEntity> getNoticeCount(@Query("data") long nodata);


    /**
     * Wrapped in Response so the caller can read the HTTP status of the delete, not only the body.
     */
    @DELETE("notices/{id}")
    Observable<Response<ResponseBody>> deleteNotice(@Path("id") long id);

    /**
     * Same endpoint as getNotices but filtered by read state; the overload below leaves out that
     * filter.
     */
    @GET("notices")
    Observable<Page<Notice>> getNotice(@Query("type") String type,
                                       @Query("read") boolean read,
                                       @Query("page") int page,
                                       @Query("size") int size);

    @GET("notices")
    Observable<Page<Notice>> getNotice(@Query("type") String type,
                                       @Query("page") int page,
                                       @Query("size") int size);

    /**
     * Counts notices by read state alone, unlike the fixed pending-notice filter of the Call
     * version above.
     */
    @GET("notices/count")
    Observable<NoticeCountEntityNew> getNoticeCount(@Query("read") boolean read);
}
