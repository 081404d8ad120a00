/*
 * Lets an admin move money to or from a customer's balance through the shared event bus. Typing
 * posts a customer search, and the reply fills the field's suggestions; picking one sets
 * selectedCustomer. The button validates, asks for confirmation, then posts a pay or charge
 * request by screen type, and replies and errors come back to the subscriber methods. The fragment
 * and a fresh AdminService are on the bus from onStart to onStop, so requests and replies only
 * flow while the fragment is started.
 */
package com.daldano.topup.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldano.topup.APIs.AdminAPI;
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.CustomersChargedEvent;
import com.daldano.topup.Events.Callbacks.CustomersLoadedEvent;
import com.daldano.topup.Events.Callbacks.CustomersPaidEvent;
import com.daldano.topup.Events.RequestEvents.CustomersChargeEvent;
import com.daldano.topup.Events.RequestEvents.CustomersPayEvent;
import com.daldano.topup.Events.RequestEvents.LoadCustomersEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.CustomersAdaptor;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.AdminService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.UIHelper;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Pays or charges the balance of a customer, by the screen type it was made with. Typing in the
 * customer field asks the server for matching customers and offers them as suggestions; only a
 * picked suggestion selects a customer.
 */
public class AdminPayChargeFragment extends TopUpFragment {

    private static final String TAG = "AdminPayChargeFragment";
    private static final String SCREEN_TYPE_KEY = "SCREEN_TYPE_KEY";

    /**
     * Stored in the arguments by ordinal, so reordering these constants changes which screen a
     * saved fragment restores as.
     */
    enum ScreenType {
        Pay,
        Charge
    }

    @BindView(R.id.txtInputCustomer)
    TextInputLayout txtInputCustomer;
    @BindView(R.id.txtCustomer)
    AutoCompleteTextView txtCustomer;
    @BindView(R.id.txtInputAmount)
    TextInputLayout txtInputAmount;
    @BindView(R.id.btnPayCharge)
    Button btnPayCharge;

    /**
     * The bus this fragment posts its request events on and receives the reply events from.
     */
    BusSupply mBus = BusSupply.getBusSupply();
    AdminService service;
    ScreenType screenType;
    /**
     * Null until a suggestion is picked, and reset to null by any typed change; validate refuses
     * to go on while it is null.
     */
    UserProfile selectedCustomer;

    /**
     * The type is kept in the arguments by ordinal, so a recreated fragment reads it back in
     * onCreate.
     */
    public static AdminPayChargeFragment newInstance(ScreenType screenType) {
        Bundle args = new Bundle();
        args.putInt(SCREEN_TYPE_KEY, screenType.ordinal());
        AdminPayChargeFragment fragment = new AdminPayChargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the ordinal that newInstance stored, e.g. 1 gives Charge; a fragment made
        // without newInstance has no arguments to read.
        screenType = ScreenType.values()[getArguments().getInt(SCREEN_TYPE_KEY)];
    }

    @Override
    void afterLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_pay_charge, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initilizeUI();
    }

    private void initilizeUI() {
        // Pay shows pay_balance_reseller and Charge shows charge_pay_balance_reseller; the button
        // text set from it also starts the confirmation message in onPayCharge.
        String title = getString(screenType == ScreenType.Pay ? R.string.pay_balance_reseller : R.string.charge_pay_balance_reseller);
        getActivity().setTitle(title);
        btnPayCharge.setText(title);

        txtCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Picking a suggestion writes its name into the field; that is not a new search.
                if (txtCustomer.isPerformingCompletion())
                    return;
                // Any typed change drops the picked customer until another one is picked.
                selectedCustomer = null;
                // Clearing the field drops the selection but sends no search.
                if (s.length() > 0)
                    mBus.post(new LoadCustomersEvent(getToken(), getLang(), s.toString()));
            }
        });

        txtCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter set in onCustomersLoaded, which is built from the
                // list of UserProfile objects.
                selectedCustomer = (UserProfile) parent.getItemAtPosition(position);
                txtInputCustomer.setError(null);
            }
        });
    }

    @Override
    public void onStart() {
        // Registered before super.onStart, like the other screens, so replies find this fragment.
        mBus.register(this);
        // A new AdminService is built on each start, since onStop unregisters the previous one.
        initializeService();
        super.onStart();
    }

    private void initializeService() {
        AdminAPI api = getRetrofitClient().create(AdminAPI.class);
        service = new AdminService(api, mBus);
        // Registering the service puts it on the bus that carries the request events this fragment
        // posts.
        mBus.register(service);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
        // service is null only if onStop runs before any onStart; the try keeps an unregister
        // exception from leaving onStop and logs it instead.
        if (service != null) {
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG, "Unregistered Service");
            }
        }
        // Drops any progress indicator left from a request whose reply will no longer reach this
        // fragment.
        hideProgress();
    }

    @OnClick(R.id.btnPayCharge)
    public void onPayCharge(View view) {
        if (validate()) {
            // validate has made sure the text is not empty; the value is final so the dialog
            // listener can use it.
            final int amount = Integer.parseInt(txtInputAmount.getEditText().getText().toString());
            // For example "<button title>: <customer name> - 30 <currency>", so the user confirms
            // the type, the customer and the amount together.
            String message = btnPayCharge.getText() + ": " + selectedCustomer.userFullName + " - " + amount + " " + getString(R.string.transaction_currency);
            UIHelper.showDialog(getActivity(), message, getString(R.string.ok), getString(R.string.cancel), new IDialogListener() {
                @Override
                public void onPositiveClicked() {
                    showProgress();
                    UIHelper.hideSoftKeyboards(getActivity());
                    // Nothing is posted until OK is tapped; the request type follows the screen
                    // type, and onCustomersPaid or onCustomersCharged handles the reply.
                    if (screenType == ScreenType.Pay)
                        mBus.post(new CustomersPayEvent(getToken(), getLang(), selectedCustomer.userId, amount));
                    else
                        mBus.post(new CustomersChargeEvent(getToken(), getLang(), selectedCustomer.userId, amount));
                }

                @Override
                public void onNegativeClicked() {

                }
            });
        }
    }

    /**
     * A customer must be picked from the suggestions, and the amount must not be empty.
     */
    private boolean validate() {
        // Both errors are cleared first and both checks always run, so a corrected field loses its
        // old message and two empty inputs show two errors at once.
        boolean isvalid = true;
        txtInputCustomer.setError(null);
        txtInputAmount.setError(null);
        if (selectedCustomer == null) {
            txtInputCustomer.setError(getString(R.string.please_select));
            isvalid = false;
        }
        if (txtInputAmount.getEditText().getText().length() == 0) {
            txtInputAmount.setError(getString(R.string.amount_required));
            isvalid = false;
        }
        return isvalid;
    }

    @Subscribe
    public void onCustomersLoaded(CustomersLoadedEvent event) {
        // Failed replies leave the current suggestions as they are.
        if (event.response.isSuccessful()) {
            List<UserProfile> customers = event.response.body();
            // Each reply replaces the adapter with a new one that holds the latest matches.
            txtCustomer.setAdapter(new CustomersAdaptor(getActivity(), R.layout.customer_item, R.id.tvCustomerName, customers));
            // The reply comes after the typing that asked for it, so the list is opened here.
            if (selectedCustomer == null && !customers.isEmpty())
                txtCustomer.showDropDown();
        }
    }

    @Subscribe
    public void onCustomersPaid(CustomersPaidEvent event) {
        // Pay and charge replies share the same handling.
        handleTopUp(event.response);
    }

    @Subscribe
    public void onCustomersCharged(CustomersChargedEvent event) {
        handleTopUp(event.response);
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        // Every error hides progress, even a failed search; only the three names below show a
        // message, and other errors pass silently here.
        hideProgress();
        if (event.getErrorName().equals("LoadCustomersError")) {
            UIHelper.ShowSnackBar(getView(), getString(R.string.an_error_occured));
        } else if (event.getErrorName().equals("CustomersPayError") || event.getErrorName().equals("CustomersChargeError")) {
            // A failed payment or charge gets a dialog with only an OK button.
            UIHelper.showDialog(getActivity(), getString(R.string.an_error_occured), getString(R.string.ok), null, null);
        }
    }
}
