/*
 * Declares two Call endpoints that read data for a knowledge object identified by koId.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.KoSituation;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In getKo each element of optionIds becomes a repeated query parameter, for example [3, 7] gives
 * ?optionIds=3&optionIds=7.
 */
public interface SweepService {

    @GET("ko/{koId}/situations/referenced")
    Call<List<KoSituation>> getSweepInfo(@Path("koId") String koId);

    /**
     * 移动图谱
     */
    @GET("ko/{koId}/recombine")
    Call<KoParas> getKo(@Path("koId") String koId, @Query("optionIds") List<Long> optionIds);

}
