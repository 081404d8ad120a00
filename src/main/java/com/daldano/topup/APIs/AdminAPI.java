/*
 * Retrofit calls for admin work: moving balance to or from a user and listing customers. Every
 * call takes the Authorization header value and returns an unexecuted Call.
 */
package com.daldano.topup.APIs;

import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.UserProfile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AdminAPI {


    /**
     * userId and amount are whole numbers written into the path; for example, userId 7 and amount
     * 50 give /pay/7/50.
     */
    @POST("/pay/{userId}/{amount}")
    Call<TopUp> payBalance(@Header("Authorization") String authorization,
                                  @Path("userId") int userId,
                                  @Path("amount") int amount);

    @POST("/charge/{userId}/{amount}")
    Call<TopUp> chargeBalance(@Header("Authorization") String authorization,
                           @Path("userId") int userId,
                           @Path("amount") int amount);

    /**
     * filter is inserted without percent-encoding, so callers must encode it themselves, and a
     * slash in it adds path segments.
     */
    @GET("/customers/{lang}/{filter} ")
    Call<List<UserProfile>> getCustomers(@Header("Authorization") String authorization,
                                          @Path("lang") String lang,
                                          @Path( encoded = true,value = "filter") String filter);
}
