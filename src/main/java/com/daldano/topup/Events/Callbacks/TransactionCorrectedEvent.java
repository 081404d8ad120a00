/*
 * Wraps the Retrofit response to correcting a transaction, whose body is a single TopUp result.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class TransactionCorrectedEvent {

    public TransactionCorrectedEvent(Response<TopUp> response) {
        this.response = response;
    }

    public Response<TopUp> response;

}
