/*
 * Retrofit calls for mobility requests: sending source, destination, current and new number, SIM
 * code and code; reading past requests; and sending an activation code to a number.
 */
package com.daldano.topup.APIs;

import com.daldano.topup.Enitities.Mobility;
import com.daldano.topup.Enitities.TopUp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * These paths have no leading slash, so Retrofit resolves them against the base URL's path, not
 * the host root; with a host-only base URL both forms reach the same address. Retrofit rejects a
 * null value for any of these path segments.
 */
public interface MobilityAPI {

    // POST API for sending mobility data
    @POST("api/Topup/mobilityData/send/{source}/{dest}/{mobile}/{newmobile}/{simcode}/{code}")
    Call<TopUp> postMobility(@Header("Authorization") String authorization,
                             @Path("source") String source,
                             @Path("dest") String dest,
                             @Path("mobile") String mobile,
                             @Path("newmobile") String newMobile,
                             @Path("simcode") String simCode,
                             @Path("code") String code);

    // GET history for mobility data
    @GET("api/Topup/MobilityData/history")
    Call<List<Mobility>> getHistory(@Header("Authorization") String authorization);

    //POST to send an activation code to a number
    @POST("api/Topup/MobilityData/SendActivation/{number}")
    Call<TopUp> sendActivationCode(@Header("Authorization") String authorization,
                                @Path("number") String mobile);


}
