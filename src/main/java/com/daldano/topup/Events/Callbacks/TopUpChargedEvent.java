/*
 * Wraps the Retrofit response to a top-up charge, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class TopUpChargedEvent {
    public Response<TopUp> response;

    public TopUpChargedEvent(Response<TopUp> response) {
        this.response = response;
    }
}
