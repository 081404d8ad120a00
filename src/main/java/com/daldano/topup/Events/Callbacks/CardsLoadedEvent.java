/*
 * Wraps the Retrofit response to a pin-product list request in a public field that readers access
 * directly.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.PinProduct;

import java.util.List;

import retrofit2.Response;

public class CardsLoadedEvent {

    public Response<List<PinProduct>> response;

    public CardsLoadedEvent(Response<List<PinProduct>> response) {
        this.response = response;
    }
}
