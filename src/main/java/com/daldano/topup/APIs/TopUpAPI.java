/*
 * Retrofit calls for mobile top-ups: listing a carrier's products, sending a top-up with or
 * without a key, reading the latest transactions, and cancelling or correcting an earlier
 * transaction.
 */
package com.daldano.topup.APIs;

import com.daldano.topup.Enitities.Product;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.Transaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Paired calls share a path and differ only in a trailing segment. topupWithKey adds the key after
 * the amount, and correctTransaction adds the corrected mobile after the transaction id, while
 * cancelTransaction sends the id alone. For example, carId 3, mobile m and amount 20 give
 * /api/Topup/Topup/3/m/20. The limit in getlatestTransactions sets how many transactions are
 * requested.
 */
public interface TopUpAPI {

    // to perform topup without a key
    @POST("/api/Topup/Topup/{carId}/{mobile}/{amount}")
    Call<TopUp> topup(@Header("Authorization") String authorization,
                      @Path("carId") int carId,
                      @Path("mobile") String mobile,
                      @Path("amount") int amount);

    // to perform topup with a key
    @POST("/api/Topup/Topup/{carId}/{mobile}/{amount}/{key}")
    Call<TopUp> topupWithKey(@Header("Authorization") String authorization,
                             @Path("carId") int carId,
                             @Path("mobile") String mobile,
                             @Path("amount") int amount,
                             @Path("key") String key);

    // to get list of available products
    @GET("/api/topup/products/{lang}/{carId}")
    Call<List<Product>> getProducts(
            @Header("Authorization") String authorization,
            @Path("lang") String lang,
            @Path("carId") int carrierId);

    // to get latest transactions
    @GET("/api/topup/LatestTopups/{limit}")
    Call<List<Transaction>> getlatestTransactions(@Header("Authorization") String authorization, @Path("limit") int limit);

    // API to cancel a transaction
    @POST("/api/Topup/Correct/{transId}")
    Call<TopUp> cancelTransaction(@Header("Authorization") String authorization,
                                 @Path("transId") String transId);

    // API to correct a transaction with a different mobile number
    @POST("/api/Topup/Correct/{transId}/{correctMobile}")
    Call<TopUp> correctTransaction(@Header("Authorization") String authorization,
                                    @Path("transId") String transId,
                                    @Path("correctMobile") String correctMobile);
}
