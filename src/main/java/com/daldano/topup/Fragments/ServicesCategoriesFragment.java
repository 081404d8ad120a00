/*
 * Builds the top-level menu of services and opens the screen for the entry the user taps. Each
 * entry carries a fixed id from 1 to 7. Entries 4 and 5 are added only for admin or reseller
 * users, or for two specific user names read from Preferences. Taps arrive as
 * RecyclerViewClickedEvent on the shared bus while the fragment is started. The tapped entry's id
 * decides which fragment replaces the main holder, and that transaction is added to the back
 * stack.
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

import com.daldano.topup.Enitities.ServiceCategory;
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.ServicesAdapter;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Preferences;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ServicesCategoriesFragment extends TopUpFragment {


  @BindView(R.id.recycler_services)
  RecyclerView rvServices;


  /**
   * Holds the entries in display order; it is passed to the adapter, and the click handler indexes
   * it by position.
   */
  List<ServiceCategory> lstServices = new ArrayList<>();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_services_categories, container, false);
    ButterKnife.bind(this, view);
    return view;

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindRecyclerView();

  }

  private void bindRecyclerView() {
    // Cleared first because onViewCreated runs again whenever the view is recreated, for example
    // on returning from the back stack; without this the entries would be appended a second time.
    lstServices.clear();
    lstServices.add(new ServiceCategory(getString(R.string.charge_balance),getString(R.string.charge_balance_desc),R.drawable.ic_charge_balance,1));
    lstServices.add(new ServiceCategory(getString(R.string.pay_bill),getString(R.string.pay_bill_desc),R.drawable.ic_pay_bill,2));
    lstServices.add(new ServiceCategory(getString(R.string.pull_card),getString(R.string.pull_card_desc),R.drawable.ic_buy_carts,3));

    // userType may be null, but userName is compared without a null check, so readUser must return
    // a profile with a non-null userName whenever userType is neither admin nor reseller.
    UserProfile userProfile = Preferences.readUser(getActivity());
    if (  (userProfile.userType != null && (userProfile.userType.equals("admin")||userProfile.userType.equals("reseller")) ) ||userProfile.userName.equals("test")||userProfile.userName.equals("user001")) {
      lstServices.add(new ServiceCategory(getString(R.string.pay_balance_reseller),getString(R.string.pay_reseller_desc),R.drawable.ic_pay_charge_dealers,4));
      lstServices.add(new ServiceCategory(getString(R.string.charge_pay_balance_reseller),getString(R.string.charge_pay_reseller_desc),R.drawable.ic_charge_reseller,5));
    }
    lstServices.add(new ServiceCategory(getString(R.string.correction),getString(R.string.correction_desc),R.drawable.ic_correction,6));
    lstServices.add(new ServiceCategory(getString(R.string.mobility),getString(R.string.mobility_desc),R.drawable.ic_mobility,7));


    rvServices.setLayoutManager(new LinearLayoutManager(getContext()));
    rvServices.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    ServicesAdapter serviceAdapter = new ServicesAdapter(lstServices);
    rvServices.setAdapter(serviceAdapter);

  }

  public static ServicesCategoriesFragment newInstance() {
    Bundle args = new Bundle();
    ServicesCategoriesFragment fragment = new ServicesCategoriesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Subscribe
  public void onServiceCategoryClicked(RecyclerViewClickedEvent recyclerViewClickedEvent) {

    int position = recyclerViewClickedEvent.getPosition();

    FragmentTransaction ft = getFragmentManager().beginTransaction();

    // Dispatch uses the entry's id, not its position, because positions shift when entries 4 and 5
    // are absent. For an ordinary user the ids are 1, 2, 3, 6, 7, so position 3 is the correction
    // entry with id 6.
    switch (lstServices.get(position).id) {
      // Ids 1 and 2 open the same provider list, in balance-charging or bill-payment mode.
      case 1:


              ft.replace(R.id.main_fragment_holder, ServicesProviderFragment.newInstance(ServicesProviderFragment.ServicesProviderTypes.BalanceCharging), ServicesProviderFragment.class.getName()).addToBackStack(ServicesProviderFragment.class.getName()).commit();
              break;
            case 2:


              ft.replace(R.id.main_fragment_holder, ServicesProviderFragment.newInstance(ServicesProviderFragment.ServicesProviderTypes.BillPayment), ServicesProviderFragment.class.getName()).addToBackStack(ServicesProviderFragment.class.getName()).commit();

              break;
            case 3:
              ft.replace(R.id.main_fragment_holder, CarrierFragment.newInstance(), CarrierFragment.class.getName()).addToBackStack(CarrierFragment.class.getName()).commit();
              break;

            // Ids 4 and 5 open the same admin fragment, in Pay or Charge mode.
            case 4:
              Preferences.readUser(getActivity());
              ft.replace(R.id.main_fragment_holder, AdminPayChargeFragment.newInstance(AdminPayChargeFragment.ScreenType.Pay), AdminPayChargeFragment.class.getName()).addToBackStack(AdminPayChargeFragment.class.getName()).commit();
              break;

            case 6:

              ft.replace(R.id.main_fragment_holder, TransactionCorrectionFragment.newInstance(), TransactionCorrectionFragment.class.getName()).addToBackStack(TransactionCorrectionFragment.class.getName()).commit();
              break;

            case 5:
              ft.replace(R.id.main_fragment_holder, AdminPayChargeFragment.newInstance(AdminPayChargeFragment.ScreenType.Charge), AdminPayChargeFragment.class.getName()).addToBackStack(AdminPayChargeFragment.class.getName()).commit();
              break;
            case 7:
              ft.replace(R.id.main_fragment_holder, MobilityFragment.newInstance(), MobilityFragment.class.getName()).addToBackStack(MobilityFragment.class.getName()).commit();
              break;
          }
        }


        @Override
        public void onStart () {
          // Registered before super.onStart and unregistered in onStop, so clicks are handled only
          // while the fragment is started.
          BusSupply.getBusSupply().register(this);

          super.onStart();
        }

        @Override
        public void onStop () {
          super.onStop();
          BusSupply.getBusSupply().unregister(this);
        }

        /**
         * Nothing to load; the menu is built from resources and stored user data in onViewCreated.
         */
        @Override
        void afterLoad () {

  }
}
