/*
 * Logs a user in and runs account requests (profile, password change, operators, verification,
 * activation) by turning Otto request events into asynchronous Retrofit calls on UserAPI. Each
 * @Subscribe handler enqueues one call and then posts either a result event holding the full
 * Response or an ApiErrorEvent with its own label, on the bus given to the constructor. Only the
 * login path alters the returned data, copying the entered credentials into the User before
 * posting.
 */
package com.daldano.topup.services;

import com.daldano.topup.APIs.UserAPI;
import com.daldano.topup.Enitities.Operators;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.User;
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.OperatorsLoadedEvent;
import com.daldano.topup.Events.Callbacks.PasswordChangedEvent;
import com.daldano.topup.Events.Callbacks.UserActivatedEvent;
import com.daldano.topup.Events.Callbacks.UserLoadedEvent;
import com.daldano.topup.Events.Callbacks.UserProfileLoadedEvent;
import com.daldano.topup.Events.Callbacks.UserVerifiedEvent;
import com.daldano.topup.Events.RequestEvents.ActivateUserEvent;
import com.daldano.topup.Events.RequestEvents.ChangePasswordEvent;
import com.daldano.topup.Events.RequestEvents.LoadOperatorsEvent;
import com.daldano.topup.Events.RequestEvents.LoadUserEvent;
import com.daldano.topup.Events.RequestEvents.LoadUserProfileEvent;
import com.daldano.topup.Events.RequestEvents.VerifyUserEvent;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.squareup.otto.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserService {

    String TAG = "Topup Services UserService";
    private BusSupply mBus;
    private UserAPI mApi;

    public UserService(UserAPI api ,BusSupply bus) {

        mApi = api;
        mBus = bus;

    }

    /**
     *  On Load User Event
     * It handles Load User Event
     * Connects to API and Loads a User
     * @param event Load User Event
     */
    @Subscribe
    public void onLoadUserEvent(final LoadUserEvent event) {
        Logger.LogInfo(TAG,"onLoadUserEvent");

        // The first argument is the fixed string "password"; the user name and password come
        // straight from the event.
        mApi.login("password", event.getUserName(), event.getPassword()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                UserLoadedEvent userLoadedEvent = new UserLoadedEvent(response);
                // The body is null when the server answers with an error status, so the
                // credentials are copied only into a real User; the event is posted either way.
                if (userLoadedEvent.response.body() != null) {
                    // The password and user name from the request are set on the User, so
                    // subscribers receive them together with the login result.
                    userLoadedEvent.response.body().userPassword = event.getPassword();
                    userLoadedEvent.response.body().userName = event.getUserName();
                }
                mBus.post(userLoadedEvent);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "UserLoadedError"));
            }
        });

    }
    /**
     *  On User Profile Load
     * It handles Load User Profile Event
     * Connects to API and Loads a UserProfile
     * @param event Load UserProfile Event
     */
    @Subscribe
    public void onUserProfileLoad(final LoadUserProfileEvent event) {
        Logger.LogInfo(TAG,"onUserProfileLoad");

        // The event's language is sent with the token, and the reply is posted unchecked as
        // UserProfileLoadedEvent.
        mApi.getProfile(event.getServiceAccessToken(), event.getLang()).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                mBus.post(new UserProfileLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "UserProfileLoadedError"));
            }
        });
    }
    @Subscribe
    public void onChangePassword(final ChangePasswordEvent event) {
        Logger.LogInfo(TAG,"onChangePassword");

        // Old, new and confirmation passwords are sent as given; nothing here compares the new
        // two, so any match check is left to the server or the caller.
        mApi.changePassword(event.getServiceAccessToken(), event.getOldPassword(), event.getNewPassword() , event.getConfirmNewPassword()  ).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                // The server's reply is read as a TopUp, the same type several other account calls
                // here return.
                mBus.post(new PasswordChangedEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "PasswordChangedError"));
            }
        });
    }

    @Subscribe
    public void onLoadOperatorList(final LoadOperatorsEvent event) {
        Logger.LogInfo(TAG,"onChangePassword");

        mApi.getOperators(event.getServiceAccessToken(), event.getLang()).enqueue(new Callback<Operators>() {
            @Override
            public void onResponse(Call<Operators> call, Response<Operators> response) {
                mBus.post(new OperatorsLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<Operators> call, Throwable t) {
                // Error subscribers matching on the label must use this exact string, which is
                // styled differently from the other labels here.
                mBus.post(new ApiErrorEvent(t, "onLoadOperatorListError"));
            }
        });

    }

    @Subscribe
    public void onVerifyUser(final VerifyUserEvent event) {
        Logger.LogInfo(TAG,"onVerifyUser");

        // Only the access token is sent; the reply is posted as UserVerifiedEvent whatever its
        // HTTP status.
        mApi.verify(event.getServiceAccessToken()).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new UserVerifiedEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "VerifyUserError"));
            }
        });

    }

    @Subscribe
    public void onActivateUser(final ActivateUserEvent event) {
        Logger.LogInfo(TAG,"onActivateUser");

        // The activation code and ID number from the event are sent with the token; a rejected
        // request still arrives in onResponse with an error status, not in onFailure.
        mApi.activateUser(event.getServiceAccessToken(),event.getUserActivationCode(),event.getUserIDNumber()).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new UserActivatedEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "UserActivatedError"));
            }
        });

    }
}
