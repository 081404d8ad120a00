/*
 * Wraps the Retrofit response to a request for a list of user profiles in a public field.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.UserProfile;

import java.util.List;

import retrofit2.Response;

public class CustomersLoadedEvent {
	public Response<List<UserProfile>> response;

	public CustomersLoadedEvent(Response<List<UserProfile>> response) {
		this.response = response;
	}
}
