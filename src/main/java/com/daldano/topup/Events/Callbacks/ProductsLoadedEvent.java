/*
 * Wraps the Retrofit response to a product-list request in a public field set by the constructor.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.Product;

import java.util.List;

import retrofit2.Response;

public class ProductsLoadedEvent {
	public Response<List<Product>> response;

	public ProductsLoadedEvent(Response<List<Product>> response) {
		this.response = response;
	}
}
