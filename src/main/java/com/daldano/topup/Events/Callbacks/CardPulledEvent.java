/*
 * Wraps the Retrofit response to a card pull, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class CardPulledEvent {

    public CardPulledEvent(Response<TopUp> response) {
        this.response = response;
    }

    public Response<TopUp> response;


}
