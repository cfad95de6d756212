/*
 * Lookup lists of classification codes: publishers, grades, subjects and vocations, plus a
 * three-level higher-education chain.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.Outline;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Each method returns the full list in one response, with no paging.
 */
public interface ClassificationService {
    @GET("outlines/codes/publishers")
    Call<List<Outline>> getAllPublish();

    @GET("outlines/codes/grades")
    Call<List<Outline>> getAllGrade();

    @GET("outlines/codes/subjects")
    Call<List<Outline>> getAllSubject();

    @GET("outlines/codes/vocations")
    Call<List<Outline>> getAllJob();

    /**
     * Higher-education codes chain: a value from the top list is passed as "top" to getAllFirst,
     * and a value from that result as "first" to getAllSeconds.
     */
    @GET("outlines/codes/higher/tops")
    Call<List<Outline>> getAllTops();

    @GET("outlines/codes/higher/firsts")
    Call<List<Outline>> getAllFirst(@Query("top") String top);

    @GET("outlines/codes/higher/seconds")
    Call<List<Outline>> getAllSeconds(@Query("first") String first);
}
