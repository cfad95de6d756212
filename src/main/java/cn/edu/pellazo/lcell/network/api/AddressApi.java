/*
 * Chinese administrative areas fetched level by level: provinces, then the cities of a province
 * id, then the counties of a city id. Each level comes back as a string map. It also updates the
 * current user's profile.
 */
package cn.edu.pellazo.lcell.network.api;

import cn.edu.pellazo.lcell.entity.User;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Address api, cconfined to chinese address.
 */
public interface AddressApi {

    //得到所有省级开源词条
    @GET("area/provinces")
    Call<Map<String, String>> getProvinces();

    //得到某个省级词条下的所有市级词条
    @GET("area/provinces/{id}/cities")
    Call<Map<String, String>> getCitys(@Path("id") String province_id);

    //得到某个市级词条下的所有县级词条
    @GET("area/cities/{id}/counties")
    Call<Map<String, String>> getCounty(@Path("id") String city_id);

    /**
     * Sends the whole User object as a JSON body to "me", so the server identifies the user from
     * the Authorization header.
     */
    @PUT("me")
    Call<ResponseBody> putUser(@Body User user);
}
