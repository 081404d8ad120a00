/*
 * Wraps the Retrofit response whose body is one Operators object, not a list, in a public field.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.Operators;

import retrofit2.Response;

public class OperatorsLoadedEvent {
    
    public Response<Operators> response;

    public OperatorsLoadedEvent(Response<Operators> response) {
        this.response = response;
    }
}
