/*
 * Wraps the Retrofit response to a mobility activation request, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class MobilityActivationSentEvent {


    public MobilityActivationSentEvent(Response<TopUp> response) {
        this.response = response;
    }

    public Response<TopUp> response;

}
