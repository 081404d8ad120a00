/*
 * Wraps the Retrofit response to a carrier-list request in a public field that readers access
 * directly.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.Carrier;

import java.util.List;

import retrofit2.Response;

public class CarriersLoadedEvent {

    public Response<List<Carrier>> response;

    public CarriersLoadedEvent(Response<List<Carrier>> response) {
        this.response = response;
    }
}
