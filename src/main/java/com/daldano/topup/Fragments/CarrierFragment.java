/*
 * Shows a list of carriers and opens a PinProductsFragment for the carrier the user taps. Each
 * onStart registers the fragment and a new CardsService on the shared bus, shows progress and
 * posts LoadCarriersEvent. CarriersLoadedEvent fills the list or shows a connection message, and
 * onStop unregisters both objects. Taps arrive as RecyclerViewClickedEvent, whose position indexes
 * the current adapter.
 */
package com.daldano.topup.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldano.topup.APIs.CardsAPI;
import com.daldano.topup.Enitities.Carrier;
import com.daldano.topup.Enitities.PinProduct;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.CarriersLoadedEvent;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.Events.RequestEvents.LoadCarriersEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.CarrierAdapter;
import com.daldano.topup.services.CardsService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Logger;
import com.squareup.otto.Subscribe;

import java.util.List;

public class CarrierFragment extends TopUpFragment {

    private static final String TAG = "CarrierFragment";

    @BindView(R.id.recycler_carriers)
    RecyclerView rvCarriers;

    @BindView(R.id.empty_view)
    TextView emptyView;

    BusSupply mBus = BusSupply.getBusSupply();

    /**
     * Replaced in each onStart; onStop unregisters the one from the latest start.
     */
    CardsService service;

    @Override
    void afterLoad() {
        // not used in this fragment
    }

    /*
    Creates a new instance with an empty arguments bundle
     */
    public static CarrierFragment newInstance() {
        Bundle args = new Bundle();

        CarrierFragment fragment = new CarrierFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carriers, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initilizeUI();
    }

    private void initilizeUI() {
        rvCarriers.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCarriers.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    /**
     * An empty result only swaps visibility and leaves any earlier adapter in place; a non-empty
     * one replaces the adapter.
     */
    private void bindRecyclerView(List<Carrier> carriers) {
        if (carriers.isEmpty()) {
            rvCarriers.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            rvCarriers.setAdapter(new CarrierAdapter(carriers));
            rvCarriers.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onCarrierClicked(RecyclerViewClickedEvent event) {
        int position = event.getPosition();
        // The position is read against the adapter set by bindRecyclerView.
        Carrier carrier = ((CarrierAdapter) rvCarriers.getAdapter()).getItem(position);

        // The PinProductsFragment for the tapped carrier replaces this one in the main holder, and
        // addToBackStack lets Back return to the carrier list.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_holder, PinProductsFragment.newInstance(carrier),
                        PinProductsFragment.class.getName())
                .addToBackStack(PinProduct.class.getName())
                .commit();
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registers before posting, so the reply to the load request can reach this fragment.
        mBus.register(this);
        initilizeService();
        showProgress();
        LoadCarriersEvent loadCarriersEvent = new LoadCarriersEvent(getToken(), getLang());
        // A new load request goes out on every start, so the list is fetched again each time the
        // fragment returns.
        mBus.post(loadCarriersEvent);
    }

    private void initilizeService() {
        CardsAPI cardsAPI = getRetrofitClient().create(CardsAPI.class);

        service = new CardsService(cardsAPI, mBus);
        mBus.register(service);
    }

    @Override
    public void onStop() {
        super.onStop();

        mBus.unregister(this);
        if (service != null) {
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG, "Unregistered Service");
            }
        }
        // Hides progress if a load is still pending, because its reply can no longer reach the
        // unregistered fragment.
        hideProgress();
    }

    @Subscribe
    public void onCarriersLoadedEvent(CarriersLoadedEvent event) {
        // An unsuccessful HTTP response shows the connection message and leaves the list as it
        // was.
        if (event.response.isSuccessful()) {
            List<Carrier> carriers = event.response.body();
            bindRecyclerView(carriers);
        } else {
            showUnableToConnectWithMessage(R.string.an_error_occured);
        }
        hideProgress();
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent errorEvent) {
        // Only a CarriersLoadedError shows the message, but progress is hidden for any error name.
        if (errorEvent.getErrorName().equals("CarriersLoadedError")) {
            showUnableToConnectWithMessage(R.string.an_error_occured);
        }

        hideProgress();
    }
}
