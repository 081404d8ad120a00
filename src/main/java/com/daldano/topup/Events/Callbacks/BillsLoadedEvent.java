/*
 * Wraps the Retrofit response to an invoice-list request in a public field set once by the
 * constructor.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.Invoice;

import java.util.List;

import retrofit2.Response;

public class BillsLoadedEvent {
	public Response<List<Invoice>> response;

	public BillsLoadedEvent(Response<List<Invoice>> response) {
		this.response = response;
	}
}
