/*
 * Serves three request events from the Otto bus: loading carriers, loading cards and pulling a
 * card. Each one makes an asynchronous CardsAPI call and posts its outcome back on the same bus. A
 * completed HTTP response of any status is wrapped whole in the matching result event, and
 * transport or parsing failures become an ApiErrorEvent carrying the operation's tag. No call is
 * tracked or canceled, so repeated requests can each deliver a result, in whatever order they
 * complete.
 */
package com.daldano.topup.services;

import com.daldano.topup.APIs.CardsAPI;
import com.daldano.topup.Enitities.Carrier;
import com.daldano.topup.Enitities.PinProduct;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.CardPulledEvent;
import com.daldano.topup.Events.Callbacks.CardsLoadedEvent;
import com.daldano.topup.Events.Callbacks.CarriersLoadedEvent;
import com.daldano.topup.Events.RequestEvents.LoadCardsEvent;
import com.daldano.topup.Events.RequestEvents.LoadCarriersEvent;
import com.daldano.topup.Events.RequestEvents.PullCardEvent;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardsService {
    // logging tag
    private final static String TAG = "Topup Services CardsService";
    // api instance
    private CardsAPI mApi;
    // bus instance
    private BusSupply mBus;

    // constructor
    public CardsService(CardsAPI mApi, BusSupply mBus) {
        this.mApi = mApi;
        this.mBus = mBus;
    }

    // event get carriers
    @Subscribe
    public void onGetCarriersEvent(LoadCarriersEvent loadCarriersEvent){
        Logger.LogInfo(TAG, "onGetCarriersEvent");
        // Carriers are requested with the event's access token and language.
        mApi.getCarriers(loadCarriersEvent.getServiceAccessToken(), loadCarriersEvent.getLang()).enqueue(new Callback<List<Carrier>>() {
            @Override
            public void onResponse(Call<List<Carrier>> call, Response<List<Carrier>> response) {
                mBus.post(new CarriersLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<List<Carrier>> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "CarriersLoadedError"));
            }
        });
    }

    // handle pull card event
    @Subscribe
    public void onPullCardEvent(PullCardEvent pullCardEvent){
        Logger.LogInfo(TAG, "onPullCardEvent");
        // Pulling sends the event's getCarId() and getCardId() values together with the token and
        // returns a TopUp result.
        mApi.pullCard(pullCardEvent.getServiceAccessToken(), pullCardEvent.getCarId(), pullCardEvent.getCardId()).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                mBus.post(new CardPulledEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "CardPulledError"));
            }
        });
    }

    // load cards
    @Subscribe
    public void onGetCardsEvent(LoadCardsEvent loadCardsEvent){
        Logger.LogInfo(TAG, "onGetCardsEvent");
        // Cards are fetched for the event's getCarId() value and language and come back as
        // PinProduct entries.
        mApi.getCards(loadCardsEvent.getServiceAccessToken(), loadCardsEvent.getCarId(), loadCardsEvent.getLang()).enqueue(new Callback<List<PinProduct>>() {
            @Override
            public void onResponse(Call<List<PinProduct>> call, Response<List<PinProduct>> response) {
                // The response is passed on unchecked, so a null body or an error status reaches
                // subscribers inside CardsLoadedEvent.
                mBus.post(new CardsLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<List<PinProduct>> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "CardsLoadedError"));
            }
        });
    }
}
