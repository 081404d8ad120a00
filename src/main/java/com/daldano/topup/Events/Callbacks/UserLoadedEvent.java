/*
 * Wraps the Retrofit response whose body is one User object, in a public field.
 */
package com.daldano.topup.Events.Callbacks;

import com.daldano.topup.Enitities.User;

import retrofit2.Response;

public class UserLoadedEvent {

    public Response<User> response;

    public UserLoadedEvent(Response<User> response) {
        this.response = response;
    }


}
