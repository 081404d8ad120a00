/*
 * Turns request events from the Otto bus into asynchronous Retrofit calls on TopUpAPI and posts
 * each outcome back on the same bus. Every handler builds its call from the event's token and
 * fields and enqueues it. onResponse wraps the whole Response, whatever its HTTP status, in a
 * matching result event, and onFailure posts an ApiErrorEvent with a per-request label. No state
 * is kept between calls, so results arrive in whatever order the server answers.
 */
package com.daldano.topup.services;

import android.text.TextUtils;

import com.daldano.topup.APIs.TopUpAPI;
import com.daldano.topup.Enitities.Product;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.Transaction;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.ProductsLoadedEvent;
import com.daldano.topup.Events.Callbacks.TopUpChargedEvent;
import com.daldano.topup.Events.Callbacks.TransactionCorrectedEvent;
import com.daldano.topup.Events.Callbacks.TransactionsLoadedEvent;
import com.daldano.topup.Events.RequestEvents.CorrectTransactionEvent;
import com.daldano.topup.Events.RequestEvents.LoadLatestTransactionsEvent;
import com.daldano.topup.Events.RequestEvents.LoadProductsEvent;
import com.daldano.topup.Events.RequestEvents.TopUpChargeEvent;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpService {

    private TopUpAPI mApi;
    private BusSupply mBus;
    private String TAG = "Topup Services TopUpService";


    public TopUpService(TopUpAPI api, BusSupply bus) {
        mApi = api;
        mBus = bus;
    }

    @Subscribe
    public void onLoadLatestTransactions(final LoadLatestTransactionsEvent event) {
        Logger.LogInfo(TAG,"onLoadLatestTransactions");

        // The handler returns at once; the callback below fires later, once the call completes.
        mApi.getlatestTransactions(event.getServiceAccessToken(),event.getLimit()).enqueue(new Callback<List<Transaction>>() {
            @Override
            public void onResponse(Call<List<Transaction>> call, Response<List<Transaction>> response) {
                // The Response is forwarded unchecked, so an error status or a null body reaches
                // TransactionsLoadedEvent subscribers, not the error path.
                mBus.post(new TransactionsLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<List<Transaction>> call, Throwable t) {
                // Runs only when no HTTP response was obtained, such as a network or parsing
                // failure; the label names which request failed.
                mBus.post(new ApiErrorEvent(t, "TransactionsLoadedError"));
            }
        });

    }

    @Subscribe
    public void onTopUpChargeEvent(final TopUpChargeEvent event) {
        // The next statement picks the call: a null or empty key (TextUtils.isEmpty) calls topup,
        // and any other key calls topupWithKey with that key appended; both return Call<TopUp>, so
        // one callback serves both.
        Logger.LogInfo(TAG,"onTopUpChargeEvent");

        (TextUtils.isEmpty(event.getKey()) ? mApi.topup(event.getServiceAccessToken(), event.getCarID(), event.getMobile(), event.getAmount()) : mApi.topupWithKey(event.getServiceAccessToken(), event.getCarID(), event.getMobile(), event.getAmount(), event.getKey())).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new TopUpChargedEvent(response));

            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "TopUpChargeError"));
            }
        });

    }
    /**
     * On Products Load Event
     * Handles Product Load Event
     * @param event Load Products Event
     */
    @Subscribe
    public void onProductsLoadEvent(final LoadProductsEvent event) {
        Logger.LogInfo(TAG,"onProductsLoadEvent");

        mApi.getProducts(event.getServiceAccessToken(), event.getLang(), event.getCarID()).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                mBus.post(new ProductsLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "ProductsLoadedError"));
            }
        });

    }

    @Subscribe
    public void onCorrectTransactionEvent(final CorrectTransactionEvent event) {
        // The next statement picks the call by the mobile number's length: "" cancels the
        // transaction by its ID, while a non-empty number goes to correctTransaction; both results
        // are posted as TransactionCorrectedEvent.
        Logger.LogInfo(TAG,"onCorrectTransactionEvent");

        (event.getCorrectMobile().length() <=0 ? mApi.cancelTransaction(event.getServiceAccessToken(), event.getTransactionID()) : mApi.correctTransaction(event.getServiceAccessToken(), event.getTransactionID(), event.getCorrectMobile())).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new TransactionCorrectedEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "CorrectTransactionError"));
            }
        });

    }

}
