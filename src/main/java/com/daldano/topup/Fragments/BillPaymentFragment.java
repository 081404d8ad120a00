/*
 * Lets the user look up invoices for a phone number and service type with the selected service
 * provider, and then pay one of them. It works by posting request events on the shared Otto bus
 * and reacting to the callback events it receives. onStart registers the fragment and a fresh
 * BillingService on the bus, and onStop unregisters both, so callbacks reach it only while
 * started. A search posts LoadBillsEvent and BillsLoadedEvent fills the list, while a tapped row
 * asks for confirmation and posts PayInvoiceEvent. A successful InvoicePaidEvent stores the new
 * balance and clears the form.
 */
package com.daldano.topup.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.daldano.topup.APIs.BillingAPI;
import com.daldano.topup.Enitities.Invoice;
import com.daldano.topup.Enitities.Product;
import com.daldano.topup.Enitities.ServiceProvider;
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.BillsLoadedEvent;
import com.daldano.topup.Events.Callbacks.InvoicePaidEvent;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.Events.Callbacks.TopUpChargedEvent;
import com.daldano.topup.Events.RequestEvents.LoadBillsEvent;
import com.daldano.topup.Events.RequestEvents.PayInvoiceEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.InvoicesAdapter;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.BillingService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.daldano.topup.utilities.Utilities;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BillPaymentFragment extends TopUpFragment {

    private static final String TAG = "BillPaymentFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the provider, read back in onCreate and
     * onViewStateRestored.
     */
    private static final String SELECTED_PROVIDER_KEY = "SELECTED_PROVIDER_KEY";

    @BindView(R.id.recycler_bills)
    RecyclerView rvBills;

    @BindView(R.id.txtInputPhone)
    TextInputLayout txtInputPhone;

    @BindView(R.id.txtInputServiceType)
    TextInputLayout txtInputServiceType;

    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Supplies the id for every search and payment request, the product list for the service-type
     * picker and the activity title; newInstance sets it directly, not through the arguments
     * bundle.
     */
    ServiceProvider serviceProvider;

    @BindView(R.id.spinnerServiceType)
    TextInputEditText spinnerServiceType;

    @BindView(R.id.prgLoader)
    CircularProgressView prgLoader;

    /**
     * The fragment both posts requests on this bus and registers itself on it to receive
     * callbacks.
     */
    BusSupply mBus = BusSupply.getBusSupply();

    /**
     * Recreated in each onStart and unregistered in onStop, so one service per start sits on the
     * bus.
     */
    BillingService service;

    PopupMenu popup;

    @OnClick(R.id.btnSearch)
    public void onSearch(View view) {

        // The picker dialog calls this with a null view after a pick, so the view argument is
        // never read.
        if (validate()) {
            // The loader stays up until BillsLoadedEvent arrives or an InvoiceLoadedError reaches
            // onAPIError.
            showRecyclerProgress(true);
            UIHelper.hideSoftKeyboards(getActivity());
            txtInputPhone.getEditText().clearFocus();
            searchBill();
        }

    }

    /**
     * The picker opens on focus as well as on click because on a touch screen the first tap on a
     * focusable field only gives it focus and fires no click.
     */
    @OnFocusChange(R.id.spinnerServiceType)
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            // getActivity is null while the fragment is not attached, and the dialog builder needs
            // an activity.
            if (isAdded()) {
                try {
                    showSpinner(view);
                } catch (Exception e) {
                    Logger.LogException(TAG, "Unable to attach popup activty is not presented");
                }
            }
        }
    }

    @OnTouch(R.id.spinnerServiceType)
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true from a touch listener stops the view's own touch handling, so the event
        // is passed to onTouchEvent by hand to keep focus and click behaviour; the keyboard is
        // then hidden because the field is a picker, not a text entry.
        try {
            view.onTouchEvent(event);
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * Builds a single-choice dialog over the provider's product list; OK writes the picked
     * product's text into the field and its position into the view's tag.
     */
    private void showSpinner(final View view) {
        UIHelper.hideSoftKeyboards(getActivity());
        final List<Product> products = serviceProvider.getIntenetList();
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.checked_list_item, products);
        // The tag holds the Integer stored on OK, turned back into a position; for example tag 2
        // reopens with the third product checked, and no tag checks the first.
        adb.setSingleChoiceItems(adapter, (view.getTag() != null) ? Integer.parseInt(view.getTag().toString()) : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        adb.setTitle(getString(R.string.service_type));

        adb.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item listener above does nothing, so the pick is read from the list's
                // checked position only when OK is pressed.
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                ((TextInputEditText) view).setText(products.get(selectedPosition).toString());
                // Save position at the tag so next time when spinner is focused selected
                // option will be highlighted
                view.setTag(selectedPosition);
                // Choosing a type starts a search at once with the current phone number, still
                // subject to validate.
                onSearch(null);
            }
        });

        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        adb.create().show();

    }

    @OnClick(R.id.spinnerServiceType)
    public void onSpinnerClicked(final View view) {
        if (isAdded()) {
            try {
                showSpinner(view);
            } catch (Exception e) {
                Logger.LogException(TAG, "Unable to attach popup activty is not presented");
            }
        }
    }

    private void payBill(Invoice invoice) {
        // The phone number is the invoice's own; the service type is read from the form at pay
        // time, and picking another type searches again.
        PayInvoiceEvent invoiceEvent = new PayInvoiceEvent(getToken(),
                getLang(),
                serviceProvider.id,
                invoice.phone,
                invoice.amount,
                spinnerServiceType.getText().toString(),
                invoice.invoiceId);

        // Builds the request from the session token and language, the provider id and the
        // invoice's own fields, then posts it on the bus.
        mBus.post(invoiceEvent);
    }

    private void searchBill() {
        // Reads phone and service type straight from the form, relying on validate having run
        // first.
        LoadBillsEvent billsEvent = new LoadBillsEvent(serviceProvider.id,
                txtInputPhone.getEditText().getText().toString(),
                spinnerServiceType.getText().toString(), getToken(), getLang());
        mBus.post(billsEvent);
    }

    @Override
    void afterLoad() {
    }

    /**
     * Clears old errors and then runs every check, so a later check can overwrite an earlier error
     * on the same field.
     */
    private boolean validate() {
        txtInputPhone.setError("");
        txtInputServiceType.setError("");
        boolean result = true;
        if (txtInputPhone.getEditText().getText().length() == 0) {
            txtInputPhone.setError(getString(R.string.phone_number_required));
            result = false;
        }
        // An empty phone fails this check too, so its required message is replaced by the invalid
        // one; only exactly 9 characters pass, and 10 digits fail.
        if (txtInputPhone.getEditText().getText().length() != 9) {
            txtInputPhone.setError(getString(R.string.invalid_phone_number));
            result = false;
        }

        if (txtInputServiceType.getEditText().getText().toString().length() == 0) {
            txtInputServiceType.setError(getString(R.string.service_type_required));
            result = false;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_PROVIDER_KEY)) {
                serviceProvider = savedInstanceState.getParcelable(SELECTED_PROVIDER_KEY);
            }
        }
        // A retained instance keeps serviceProvider, which was set by newInstance, across
        // configuration changes; the bundle restore above covers recreation from saved state.
        setRetainInstance(true);
    }

    /**
     * The arguments bundle stays empty, and the provider survives only through the retained
     * instance and onSaveInstanceState.
     */
    public static BillPaymentFragment newInstance(ServiceProvider provider) {
        Bundle args = new Bundle();

        BillPaymentFragment fragment = new BillPaymentFragment();
        fragment.setArguments(args);
        fragment.serviceProvider = provider;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_bill_payment, container, false);
        // Fills the @BindView fields and attaches the click, focus and touch handlers, so every
        // view field is usable only after this call.
        ButterKnife.bind(this, view);
        registerForContextMenu(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initlizeUI();
    }

    /**
     * Called from onStart, so serviceProvider must already be set; a null provider fails here when
     * the title is read.
     */
    private void initializeService() {
        BillingAPI billingAPI = getRetrofitClient().create(BillingAPI.class);

        service = new BillingService(billingAPI, mBus);
        mBus.register(service);

        getActivity().setTitle(serviceProvider.prviderName);

    }

    void initlizeUI() {
        rvBills.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBills.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        txtInputPhone.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    // Toggle off/on KeypadType by toggling InputType Class
                    view.setInputType(InputType.TYPE_NULL);
                    view.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // Returning false keeps the default handling of the editor action after the
                // keyboard type is toggled.
                return false;
            }
        });
        // Starts with the loader hidden and the list shown.
        showRecyclerProgress(false);
    }

    @Subscribe
    public void onBillsLoadedEvent(BillsLoadedEvent event) {
        if (event != null) {
            if (event.response.isSuccessful()) {
                List<Invoice> bills = event.response.body();
                // Each successful search replaces the previous results with a new adapter.
                rvBills.setAdapter(new InvoicesAdapter(bills));

                if (bills.isEmpty()) {
                    rvBills.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    rvBills.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when the response failed, so the loader never stays up after a reply.
        showRecyclerProgress(false);
    }

    @Subscribe
    public void onTopUpChargedEvent(TopUpChargedEvent event) {
        // Only an errorCode of 0 stores the returned balance and clears the phone field;
        // handleTopUp receives every response, successful or not.
        hideProgress();
        if (event.response.isSuccessful()) {
            if (event.response.body().errorCode == 0) {
                UserProfile user = Preferences.readUser(getActivity());
                // The int cast truncates a fractional balance, so 12.75 is stored as 12.
                user.balance = (int) event.response.body().balance;
                Preferences.saveUser(getActivity(), user);
                txtInputPhone.getEditText().setText("");
            }
        }
        handleTopUp(event.response);
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent errorEvent) {
        // Matches on the error name: a failed invoice load empties the list and shows the empty
        // view, and a failed payment shows a generic dialog. Any other name only hides the
        // progress dialog.
        hideProgress();
        if (errorEvent.getErrorName().equals("InvoiceLoadedError")) {
            rvBills.setAdapter(null);
            rvBills.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            showRecyclerProgress(false);
        } else if (errorEvent.getErrorName().equals("InvoicePaidError")) {
            UIHelper.showDialog(getActivity(), getString(R.string.an_error_occured),
                    "OK", null, null);
        }
    }

    /**
     * true shows the loader and hides both the list and the empty view; false hides the loader and
     * shows the list but leaves the empty view unchanged.
     */
    private void showRecyclerProgress(boolean show) {

        if (show)
            emptyView.setVisibility(View.GONE);

        if (show) {
            prgLoader.setVisibility(View.VISIBLE);
            rvBills.setVisibility(View.GONE);
        } else {
            prgLoader.setVisibility(View.GONE);
            rvBills.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart; Otto throws when asked to unregister an object
        // it does not hold, which the try around the service catches.
        mBus.unregister(this);

        if (service != null) {
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG, "Unregistered Service");
            }
        }

        // Pairs with registerForContextMenu in onCreateView.
        unregisterForContextMenu(getView());
        if (popup != null) {
            try {
                popup.dismiss();
                popup = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart() {
        // Registers before super.onStart and builds a new service each time; the service from the
        // previous start was unregistered in onStop.
        mBus.register(this);
        initializeService();
        super.onStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.billing_menu_items, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (serviceProvider != null)
                outState.putParcelable(SELECTED_PROVIDER_KEY, serviceProvider);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Same restore as in onCreate, applied once the view state is restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_PROVIDER_KEY)) {
                serviceProvider = savedInstanceState.getParcelable(SELECTED_PROVIDER_KEY);
            }
        }
    }

    @Override
    public void onDestroy() {
        UIHelper.hideSoftKeyboards(getActivity());
        super.onDestroy();
    }

    /**
     * Called only after a successful payment; empties both inputs and drops the listed invoices.
     */
    private void clearForm() {
        txtInputPhone.getEditText().setText("");
        txtInputServiceType.getEditText().setText("");

        rvBills.setAdapter(null);
    }

    @Subscribe
    public void onInvoiceSelectedEvent(final RecyclerViewClickedEvent event) {
        // Any RecyclerViewClickedEvent on the bus is treated as an invoice pick while this
        // fragment is registered.
        if (event != null) {
            UIHelper.showDialog(getActivity(), getString(R.string.verify_pay_bill_desc),
                    getString(R.string.ok), getString(R.string.cancel),
                    new IDialogListener() {
                        @Override
                        public void onPositiveClicked() {
                            // Pay bill
                            showProgress();
                            InvoicesAdapter recyclerAdapter = (InvoicesAdapter) rvBills.getAdapter();
                            // The invoice is looked up by the clicked position in the adapter set
                            // by the last successful search.
                            final Invoice invoice = recyclerAdapter.getItem(event.getPosition());

                            payBill(invoice);
                        }

                        @Override
                        public void onNegativeClicked() {
                        }
                    });
        }
    }

    @Subscribe
    public void onInvoicePaidEvent(InvoicePaidEvent event) {
        hideProgress();
        if (event.response.isSuccessful() && event.response.body().errorCode == 0) {
            // If TopUpInvoice paid successfully, Validate topUp status and show text to client
            // and clear the form
            UIHelper.showDialog(getActivity(), Utilities.getTransactionStatusText(getActivity(), event.response.body().topupStatus), getString(R.string.ok),
                    null, null);
            UserProfile user = Preferences.readUser(getActivity());
            // The int cast drops any fraction of the returned balance before it is saved.
            user.balance = (int) event.response.body().balance;
            Preferences.saveUser(getActivity(), user);
            clearForm();
        } else {
            // Otherwise an error occured during payment process,
            // show error to client and no need to clear the entered values.
            String errorMessage = errorText(event.response);
            UIHelper.showDialog(getActivity(), errorMessage, getString(R.string.ok), null, null);
        }
    }
}
