/*
 * Wraps the Retrofit response to an invoice payment, whose body is a TopUp.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.TopUp;

import retrofit2.Response;

public class InvoicePaidEvent {
	public Response<TopUp> response;

	public InvoicePaidEvent(Response<TopUp> response) {
		this.response = response;
	}
}
