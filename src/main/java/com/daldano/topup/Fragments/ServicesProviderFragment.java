/*
 * Lists service providers of one kind, balance charging or bill payment, read from Preferences.
 * When the user taps a provider, it opens the matching payment screen. The kind lives in
 * serviceType, which newInstance sets and onCreate and onViewStateRestored restore by ordinal from
 * saved state. Clicks arrive on the shared bus between onStart and onStop.
 */
package com.daldano.topup.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldano.topup.Enitities.ServiceProvider;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.ServiceProviderAdapter;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Preferences;
import com.squareup.otto.Subscribe;

import java.util.List;

public class  ServicesProviderFragment  extends TopUpFragment{

  private static final String SELECTED_PROVIDER_KEY = "SELECTED_PROVIDER_KEY";
  @BindView(R.id.recycler_services) RecyclerView rvServices;


  /**
   * Stored as ordinals, so reordering or inserting constants changes what previously saved values
   * restore to.
   */
  enum ServicesProviderTypes{
    BalanceCharging,
    BillPayment,
    ReserveCartOrService
  }
  private List<ServiceProvider> serviceProviders;
   private ServicesProviderTypes serviceType;


  public static ServicesProviderFragment newInstance(ServicesProviderTypes servicesProviderTypes) {
    Bundle args = new Bundle();

    ServicesProviderFragment fragment = new ServicesProviderFragment();
    // The ordinal also goes into the arguments Bundle, but the restore paths here read only
    // savedInstanceState.
    args.putInt(SELECTED_PROVIDER_KEY, servicesProviderTypes.ordinal());
    fragment.serviceType= servicesProviderTypes;
    fragment.setArguments(args);
    return fragment;
  }
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      if (serviceType != null) {

        outState.putInt(SELECTED_PROVIDER_KEY, serviceType.ordinal());
      }

    }
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null&& savedInstanceState.containsKey(SELECTED_PROVIDER_KEY)) {
      // values()[ordinal] maps the saved int back to its constant; for example, 1 restores
      // BillPayment.
      this.serviceType =  ServicesProviderTypes.values()[savedInstanceState.getInt(SELECTED_PROVIDER_KEY)];
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null&& savedInstanceState.containsKey(SELECTED_PROVIDER_KEY)) {
      this.serviceType =  ServicesProviderTypes.values()[savedInstanceState.getInt(SELECTED_PROVIDER_KEY)];
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_services_providers, container, false);
    ButterKnife.bind(this, view);
    return view;

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindRecyclerView();

  }

  private void bindRecyclerView() {


    List<ServiceProvider> data = getServiceProviders();
    rvServices.setLayoutManager(new LinearLayoutManager(getContext()));
    rvServices.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    ServiceProviderAdapter adapter = new ServiceProviderAdapter(data);
    rvServices.setAdapter(adapter);

  }

  public List<ServiceProvider> getServiceProviders() {
    // Balance charging reads the TOPUP_CARRIERS list and bill payment reads the INTERNET_CARRIERS
    // list. Any other type, including ReserveCartOrService or a null serviceType, returns null.
    if (serviceType == ServicesProviderTypes.BalanceCharging) {
      return Preferences.readProvider(getActivity(),Preferences.TOPUP_CARRIERS);
    } else if (serviceType == ServicesProviderTypes.BillPayment) {
      return Preferences.readProvider(getActivity(),Preferences.INTERNET_CARRIERS);
    }

    return null;
  }

  @Subscribe
  public void onServiceProviderClicked(RecyclerViewClickedEvent recyclerViewClickedEvent) {

    int position = recyclerViewClickedEvent.getPosition();
    // The position indexes the adapter's items, which are the list returned by
    // getServiceProviders.
    ServiceProvider selectedProvider = ((ServiceProviderAdapter) rvServices.getAdapter()).getItem(position);
    FragmentTransaction ft = getFragmentManager().beginTransaction();

    // For any type other than these two, the transaction is begun but never committed, so the tap
    // has no effect.
    if (serviceType == ServicesProviderTypes.BalanceCharging) {
      ft.replace(R.id.main_fragment_holder, BalanceChargeFragment.newInstance(selectedProvider), BalanceChargeFragment.class.getName()).addToBackStack(BalanceChargeFragment.class.getName()).commit();
    }  else if (serviceType == ServicesProviderTypes.BillPayment) {
      ft.replace(R.id.main_fragment_holder, BillPaymentFragment.newInstance(selectedProvider), BillPaymentFragment.class.getName()).addToBackStack(BillPaymentFragment.class.getName()).commit();
    }
  }


  @Override
  public void onStart() {
      // Registered before super.onStart and unregistered after super.onStop.
      BusSupply.getBusSupply().register(this);

    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();

    BusSupply.getBusSupply().unregister(this);
  }

  /**
   * Nothing to load; the list is read from Preferences when the view is created.
   */
  @Override
  void afterLoad() {

  }


}
