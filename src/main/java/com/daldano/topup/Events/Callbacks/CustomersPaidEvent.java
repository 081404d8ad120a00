/*
 * Wraps the Retrofit response to a customer payment, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class CustomersPaidEvent {
    public Response<TopUp> response;

    public CustomersPaidEvent(Response<TopUp> response) {
        this.response = response;
    }
}
