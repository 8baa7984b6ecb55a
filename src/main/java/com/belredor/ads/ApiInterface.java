/*
 * Retrofit request declarations: a GET that returns a list of affiliate records, and a
 * form-encoded POST that fetches one ad by unit id.
 */
package com.belredor.ads;

import com.belredor.ads.memory.AffiliateDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @GET("/retrofit/getuser.php")
    Call<List<AffiliateDTO>> getUsersList();

    /**
     * The ad unit id is sent in the form body under the field name mAdUnitId.
     */
    @FormUrlEncoded
    @POST("getAdsData")
    Call<AffiliateDTO> getAd(
            @Field("mAdUnitId") String mAdUnitId);
}
