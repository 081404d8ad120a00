/*
 * Wraps the Retrofit response whose body is a single UserProfile, not a list like the customers
 * event.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.UserProfile;

import retrofit2.Response;

public class UserProfileLoadedEvent {


    public UserProfileLoadedEvent(Response<UserProfile> response) {
        this.response = response;
    }

    public Response<UserProfile> response;

}
