/*
 * Sends mobility requests and loads mobility history through MobilityAPI when the matching events
 * arrive on the Otto bus, posting each outcome back on the bus. A post can lead to one of two
 * result events, decided by the verification code the request carried. As with the other services,
 * HTTP responses are passed whole and transport failures post an ApiErrorEvent.
 */
package com.daldano.topup.services;

import com.daldano.topup.APIs.MobilityAPI;
import com.daldano.topup.Enitities.Mobility;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.MobilityActivationSentEvent;
import com.daldano.topup.Events.Callbacks.MobilityHistoryLoadedEvent;
import com.daldano.topup.Events.Callbacks.MobilityPostedEvent;
import com.daldano.topup.Events.RequestEvents.LoadMobilityHistoryEvent;
import com.daldano.topup.Events.RequestEvents.PostMobilityEvent;
import com.daldano.topup.utilities.BusSupply;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobilityService {
    // logging tag
    private final static String TAG = "Topup Services MobilityService";
    // api instance
    private MobilityAPI mApi;
    // bus instance
    private BusSupply mBus;

    // constructor
    public MobilityService(MobilityAPI mApi, BusSupply mbus)
    {
        this.mApi = mApi;
        this.mBus = mbus;
    }

    // event mobility post
    @Subscribe
    public void onMobilityPost(PostMobilityEvent postMobilityEvent)
    {
        // Declared final so the anonymous callback can read the same Mobility object when the
        // response arrives.
        final Mobility mobility = postMobilityEvent.mobility;
        mApi.postMobility(postMobilityEvent.getServiceAccessToken(), mobility.source, mobility.dest, mobility.mobile,
                mobility.newmobile, mobility.simCode, mobility.verfiyCode).enqueue(new Callback<TopUp>() {
            @Override
            public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                // A verfiyCode equal to the text "null" yields MobilityPostedEvent; any other code
                // yields MobilityActivationSentEvent. The field is read again here, so it must be
                // non-null or this line throws, and changes made to the object in the meantime
                // affect the branch.
                if(mobility.verfiyCode.equals("null"))
                    mBus.post(new MobilityPostedEvent(response));
                else
                    mBus.post(new MobilityActivationSentEvent(response));
            }

            @Override
            public void onFailure(Call<TopUp> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "onMobilityPostLoadedError"));
            }
        });
    }

    // get history
    @Subscribe
    public void onGetHistory(LoadMobilityHistoryEvent loadMobilityHistoryEvent){
        mApi.getHistory(loadMobilityHistoryEvent.getServiceAccessToken()).enqueue(new Callback<List<Mobility>>() {
            @Override
            public void onResponse(Call<List<Mobility>> call, Response<List<Mobility>> response) {
                mBus.post(new MobilityHistoryLoadedEvent(response));
            }

            @Override
            public void onFailure(Call<List<Mobility>> call, Throwable t) {
                mBus.post(new ApiErrorEvent(t, "onGetHistoryError"));
            }
        });
    }
}
