/*
 * Wraps the Retrofit response to posting a mobility record, whose body is a single TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class MobilityPostedEvent {
    public Response<TopUp> response;

    public MobilityPostedEvent(Response<TopUp> response) {
        this.response = response;
    }
}
