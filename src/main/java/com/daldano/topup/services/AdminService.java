/*
 * Turns customer admin request events from the Otto bus into asynchronous Retrofit calls on
 * AdminAPI and posts each outcome back on the same bus. Each handler enqueues one call. Any HTTP
 * response, with a success or an error status, is wrapped whole in a result event for subscribers
 * to inspect, while transport or parsing failures become an ApiErrorEvent tagged with the
 * operation. Only the customer list request is tracked, so a new search cancels the previous one;
 * pay and charge calls run independently.
 */
package com.daldano.topup.services;

import com.daldano.topup.APIs.AdminAPI;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.CustomersChargedEvent;
import com.daldano.topup.Events.Callbacks.CustomersLoadedEvent;
import com.daldano.topup.Events.Callbacks.CustomersPaidEvent;
import com.daldano.topup.Events.RequestEvents.CustomersChargeEvent;
import com.daldano.topup.Events.RequestEvents.CustomersPayEvent;
import com.daldano.topup.Events.RequestEvents.LoadCustomersEvent;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminService {
    String TAG = "Topup Services AdminService";
    private AdminAPI mApi;
    private BusSupply mBus;

    // current customers request
    Call<List<UserProfile>> mCurrentRequest ;

    // constructor
    public AdminService(AdminAPI api, BusSupply mbus) {
        mApi = api;
        mBus = mbus;
    }

    // handle load customers
    @Subscribe
    public void onLoadCustomers(LoadCustomersEvent loadCustomersEvent) {
        // cancel current request
        if (mCurrentRequest != null)
            mCurrentRequest.cancel();

        Logger.LogInfo(TAG, "onLoadCustomers");
        // getFilter() must not return null, since trim() is called on it. Surrounding spaces are
        // dropped, so "  abc " is sent as "abc".
        String query = loadCustomersEvent.getFilter().trim();
        Logger.LogInfo(TAG, "Query" + query);
        // try to load customers
        mCurrentRequest = mApi.getCustomers(loadCustomersEvent.getServiceAccessToken(), loadCustomersEvent.getLang(), query);
        // mCurrentRequest is replaced before enqueue, so the next onLoadCustomers call can cancel
        // this one.
        mCurrentRequest.enqueue(new Callback<List<UserProfile>>() {
            @Override
            public void onResponse(Call<List<UserProfile>> call, Response<List<UserProfile>> response) {
                // Posted for every completed response, so subscribers must check the status and
                // body themselves.
                CustomersLoadedEvent event = new CustomersLoadedEvent(response);
                mBus.post(event);
            }

            @Override
            public void onFailure(Call<List<UserProfile>> call, Throwable t) {
                // A superseded search ends in onFailure with its call canceled. That case is
                // silenced, so only real errors reach the bus.
                if (!call.isCanceled())
                    mBus.post(new ApiErrorEvent(t, "LoadCustomersError"));

            }
        });
    }

    // handle pay customers
    @Subscribe
    public void onCustomersPay(CustomersPayEvent payEvent) {
        Logger.LogInfo(TAG, "onCustomersPay");
        // try to pay customer balance
        mApi.payBalance(payEvent.getServiceAccessToken(), payEvent.getUserId(), payEvent.getAmount()).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new CustomersPaidEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                // Pay calls are never canceled here, so every failure is reported.
                mBus.post(new ApiErrorEvent(t, "CustomersPayError"));
            }
        });
    }


    // handle charge customers
    @Subscribe
    public void onCustomersCharge(CustomersChargeEvent chargeEvent) {
        Logger.LogInfo(TAG, "onCustomersCharge");
        // try to charge customer
        mApi.chargeBalance(chargeEvent.getServiceAccessToken(), chargeEvent.getUserId(), chargeEvent.getAmount()).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new CustomersChargedEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "CustomersChargeError"));
            }
        });
    }


}
