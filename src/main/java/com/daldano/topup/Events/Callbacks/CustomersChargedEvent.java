/*
 * Wraps the Retrofit response to a customer charge, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class CustomersChargedEvent {
    public Response<TopUp> response;

    public CustomersChargedEvent(Response<TopUp> response) {
        this.response = response;
    }
}
