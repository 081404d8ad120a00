/*
 * Lists the PIN card products of one carrier and lets the user buy one. On start it builds a
 * CardsService over the Retrofit client and registers both itself and that service on the shared
 * Otto bus. afterLoad posts a LoadCardsEvent, and results come back to the @Subscribe methods as
 * CardsLoadedEvent, CardPulledEvent or ApiErrorEvent. A confirmed click posts a PullCardEvent, and
 * a successful pull stores the new balance and shows the PIN. Each showProgress is matched by a
 * hideProgress in every result handler and in onStop.
 */
package com.daldano.topup.Fragments;

import android.content.Intent;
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
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.CardPulledEvent;
import com.daldano.topup.Events.Callbacks.CardsLoadedEvent;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.Events.RequestEvents.LoadCardsEvent;
import com.daldano.topup.Events.RequestEvents.PullCardEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.ProductAdapter;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.CardsService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.squareup.otto.Subscribe;

import java.util.List;

public class PinProductsFragment extends TopUpFragment {


    private static final String TAG = "PinProductsFragment";





    /**
     * Bundle key under which the selected carrier is saved and restored when the fragment is
     * recreated.
     */
    static final String SELECTED_CARRIER_KEY = "SELECTED_CARRIER_KEY";

    @BindView(R.id.recycler_products)
    RecyclerView rvProducts;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * newInstance sets this field directly rather than through the arguments Bundle, so after
     * recreation it comes back only from saved state in onCreate or onViewStateRestored.
     * afterLoad, initilizeUI and the pull request all dereference it.
     */
    private Carrier carrier;
    /**
     * One shared bus instance; this fragment and the service must be registered on the same bus
     * for request and result events to meet.
     */
    BusSupply mBus = BusSupply.getBusSupply();

    /**
     * Rebuilt on every onStart and unregistered from the bus in onStop.
     */
    CardsService service;
    public static PinProductsFragment newInstance(Carrier carrier) {
        Bundle args = new Bundle();

        PinProductsFragment fragment = new PinProductsFragment();
        fragment.setArguments(args);
        fragment.carrier= carrier;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority; on a first creation the key is absent and the carrier set by
        // newInstance is kept.
        if (savedInstanceState != null&& savedInstanceState.containsKey(SELECTED_CARRIER_KEY)) {
            this.carrier =  savedInstanceState.getParcelable(SELECTED_CARRIER_KEY);
        }
    }

    @Override
    void afterLoad() {

        // Progress stays visible until onProductsLoadedEvent or onAPIError hides it.
        showProgress();
        // carrier.id scopes the product list; the token and language come from the base fragment.
        mBus.post(new LoadCardsEvent(getToken(),getLang(),carrier.id));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_products, container, false);
        // Fills rvProducts and emptyView from the inflated layout; they must be bound before
        // initilizeUI runs in onViewCreated.
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initilizeUI();
    }

    private void initilizeUI() {

        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProducts.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The title shows the carrier's name, so carrier must already be set by this point.
        getActivity().setTitle(carrier.name);
    }

    /**
     * products must be non-null. An empty list hides the list and shows the empty view; any other
     * list gets a fresh ProductAdapter.
     */
    private void bindRecyclerView(List<PinProduct> products) {


        if (products.isEmpty()) {
            rvProducts.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ProductAdapter adapter = new ProductAdapter(products);
            rvProducts.setAdapter(adapter);
            rvProducts.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives any RecyclerViewClickedEvent posted while this fragment is registered, which is
     * between onStart and onStop, and asks for confirmation before pulling a card.
     */
    @Subscribe
    public void onProductSelected(final RecyclerViewClickedEvent recyclerViewClickedEvent) {

        UIHelper.showDialog(getActivity(),getString(R.string.verify_pull_card_desc), getString(R.string.ok), getString(R.string.cancel), new IDialogListener() {
            @Override
            public void onPositiveClicked() {
                // The position is resolved against the adapter only after the user confirms, so it
                // indexes whatever list the adapter holds at that moment.
                int position = recyclerViewClickedEvent.getPosition();
                PinProduct selectedProduct = ((ProductAdapter) rvProducts.getAdapter()).getItem(position);
                showProgress();
                // Requests one card of the chosen product for this carrier; onCardPulledEvent or
                // onAPIError hides the progress again.
                mBus.post(new PullCardEvent(getToken(),getLang(),carrier.id,selectedProduct.id));
            }

            @Override
            public void onNegativeClicked() {

            }
        });

    }

    @Override
    public void onStart() {
        // The fragment subscribes before the service is created and registered, and both stay
        // registered until onStop.
        mBus.register(this);
        initilizeService();
        super.onStart();

    }

    private void initilizeService() {
        // Each start creates a new CardsService on the bus; the previous one was unregistered in
        // onStop.
        CardsAPI restapi = getRetrofitClient().create(CardsAPI.class);
        service= new CardsService(restapi,mBus);
        mBus.register(service);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Only a non-null carrier is saved; when it is absent, the restore paths leave the
            // field unchanged.
            if (carrier != null) {

                outState.putParcelable(SELECTED_CARRIER_KEY, carrier);
            }

        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
        // Same restore as in onCreate, repeated when the view state is restored.
        if (savedInstanceState != null&& savedInstanceState.containsKey(SELECTED_CARRIER_KEY)) {
            this.carrier =  savedInstanceState.getParcelable(SELECTED_CARRIER_KEY);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
        if(service!=null)
        {
            // Any exception from unregistering the service is caught and logged under TAG, so
            // hideProgress below still runs.
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG,"Unregistered Service");
            }
        }
        hideProgress();
    }

    @Subscribe
    public void onProductsLoadedEvent(CardsLoadedEvent event) {
        // An unsuccessful HTTP response binds nothing but still hides progress.
        if (event.response.isSuccessful()) {
            bindRecyclerView(event.response.body());
        }
        hideProgress();
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        // Both known error names show the same message. Any other name shows nothing, but progress
        // is hidden in every case.
        if (event.getErrorName().equals("CardsLoadedError")) {
            showUnableToConnectWithMessage(R.string.an_error_occured);

        } else if (event.getErrorName().equals("CardPulledError")) {
            showUnableToConnectWithMessage(R.string.an_error_occured);

        }
        hideProgress();
    }


    @Subscribe
    public void onCardPulledEvent(final CardPulledEvent cardPulledEvent) {

        hideProgress();
        // The && short-circuits, so body() is read only for a successful response. The pull counts
        // as done only when errorCode is 0.
        if (cardPulledEvent.response.isSuccessful() && cardPulledEvent.response.body().errorCode==0) {
            UserProfile user = Preferences.readUser(getActivity());
            // If balance is a floating type, the cast drops the fraction; for example, 12.75 is
            // stored as 12.
            user.balance = (int)cardPulledEvent.response.body().balance;
            Preferences.saveUser(getActivity(),user);
            // Share passes the PIN to another app as plain text; Close pops this fragment off the
            // back stack.
            UIHelper.showDialog(getActivity(), getString(R.string.card_pulled_successfully) + " " + cardPulledEvent.response.body().pin, getString(R.string.share), getString(R.string.close), new IDialogListener() {
                @Override
                public void onPositiveClicked() {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, cardPulledEvent.response.body().pin);
                    shareIntent.setType("text/plain");
                    // Verify that the intent will resolve to an activity
                    if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                    }
                }

                @Override
                public void onNegativeClicked() {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });

        } else {
            // Failed HTTP responses and non-zero error codes both go to handleTopUp in the base
            // fragment.
            handleTopUp(cardPulledEvent.response);
        }
    }
}
