/*
 * Wraps the Retrofit response to a password change, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class PasswordChangedEvent {


    public PasswordChangedEvent(Response<TopUp> response) {
        this.response = response;
    }

    public Response<TopUp> response;

}
