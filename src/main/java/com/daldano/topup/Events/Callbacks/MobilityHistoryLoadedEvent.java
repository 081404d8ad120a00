/*
 * Wraps the Retrofit response to a mobility history request as a list of Mobility records in a
 * public field.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.Mobility;

import java.util.List;

import retrofit2.Response;

public class MobilityHistoryLoadedEvent {

    public Response<List<Mobility>> response;

    public MobilityHistoryLoadedEvent(Response<List<Mobility>> response) {
        this.response = response;
    }
}
