/*
 * Wraps the Retrofit response to a transactions request as a list of Transaction records in a
 * public field set by the constructor.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.Transaction;

import java.util.List;

import retrofit2.Response;

public class TransactionsLoadedEvent {


    public TransactionsLoadedEvent(Response<List<Transaction>> response) {
        this.response = response;
    }

    public Response<List<Transaction>> response;

}
