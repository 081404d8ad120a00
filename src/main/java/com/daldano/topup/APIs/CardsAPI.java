/*
 * Retrofit calls for the card flow: list carriers, list one carrier's cards, then pull a single
 * card by carrier id and card id, each with the Authorization header.
 */
package com.daldano.topup.APIs;

import com.daldano.topup.Enitities.Carrier;
import com.daldano.topup.Enitities.PinProduct;
import com.daldano.topup.Enitities.TopUp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CardsAPI {

    @GET("/cards/Carriers/{lang}")
    Call<List<Carrier>> getCarriers(@Header("Authorization") String authorization,
                                    @Path("lang") String lang);

    /**
     * Path values bind by annotation name, so the Java argument order (carId before lang) need not
     * match the URL order.
     */
    @GET("/cards/{lang}/{carId}")
    Call<List<PinProduct>> getCards(@Header("Authorization") String authorization,
                                    @Path("carId") int carId,
                                    @Path("lang") String lang);

    @POST("/cards/pullcard/{carId}/{cardId}")
    Call<TopUp> pullCard(@Header("Authorization") String authorization,
                         @Path("carId") int carId,
                         @Path("cardId") int cardId);
}
