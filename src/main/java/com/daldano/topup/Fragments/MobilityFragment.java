/*
 * Shows a form for moving a mobile number from a source operator to a destination operator, sends
 * the order as an event on a shared bus, and lists past orders that reload every ten seconds.
 * onCreate reads both operator lists from preferences, onCreateView binds the views, and
 * onViewCreated gives those lists to the pickers. onStart registers this fragment and a new
 * MobilityService on the bus and starts the timer; onStop undoes all three. Requests are posted as
 * events, and results come back through the @Subscribe methods, which hide progress and update the
 * form or list. A reply or history item with status 13 asks for an activation code and posts the
 * order again with that code.
 */
package com.daldano.topup.Fragments;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldano.topup.APIs.MobilityAPI;
import com.daldano.topup.Controls.PickerView;
import com.daldano.topup.Enitities.Mobility;
import com.daldano.topup.Enitities.Operator;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.MobilityActivationSentEvent;
import com.daldano.topup.Events.Callbacks.MobilityHistoryLoadedEvent;
import com.daldano.topup.Events.Callbacks.MobilityPostedEvent;
import com.daldano.topup.Events.RequestEvents.LoadMobilityHistoryEvent;
import com.daldano.topup.Events.RequestEvents.PostMobilityEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.CustomArrayAdaptor;
import com.daldano.topup.adapters.MobilityHistoryAdapter;
import com.daldano.topup.interfaces.OnItemClickListener;
import com.daldano.topup.interfaces.OnPickerClickListener;
import com.daldano.topup.services.MobilityService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Preferences;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MobilityFragment extends TopUpFragment {


    /**
     * A picker click records the chosen operator's key in selectedSourceOperator or
     * selectedDestinationOperator.
     */
    PickerView pvSourceOperator, pvDestinationOperator;
    TextInputLayout edtInputLayoutDestinationNumber;
    TextInputLayout txtInputLayoutCurrentNumber;
    EditText edtDestinationNumber;
    EditText edtCurrentNumber;
    EditText edtSimCode;
    TextView emptyView;
    RecyclerView rvTransactions;
    /**
     * The fragment and its service are both registered on this bus only between onStart and
     * onStop.
     */
    BusSupply mBus = BusSupply.getBusSupply();
    TextView tvNotes;
    /**
     * Picker positions index into these lists, and each item's key, not its position, goes into
     * the order.
     */
    List<Operator> lstSourceOperators, lstDestOperators;
    private Paint paint = new Paint();
    CircularProgressView prgLoader;
    MobilityService service;
    /**
     * Created anew in every onStart by startRefresher; onStop removes refreshRunnable from it, so
     * onStop relies on onStart having run.
     */
    Handler handler;
    /**
     * The same list object is cleared and refilled on each successful history load and given to
     * each new adapter.
     */
    List<Mobility> transactions;

    // Reloads the transaction history every 10 seconds
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A silent load shows no spinner, so the list does not blink on every tick.
            loadTransactions(true);
            // Reposting itself keeps the refresh going until onStop removes it; the first run is
            // scheduled 10 s after onStart.
            handler.postDelayed(this, 10000L);
        }
    };

    /**
     * Builds a service from the Retrofit client on every start and registers it on the bus, so it
     * sits on the bus alongside the fragment until onStop.
     */
    private void initializeService()
    {
        MobilityAPI api = this.getRetrofitClient().create(MobilityAPI.class);
        service = new MobilityService(api, mBus);
        mBus.register(service);
    }

    @Override
    public void onStart() {

        // The fragment and service are registered before the timer starts, so the first refresh
        // already has both on the bus.
        mBus.register(this);
        initializeService();
        startRefresher();
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
        // Once unregistered, no reply handler touches the views while the fragment is stopped.
        mBus.unregister(this);
        // Any exception from unregistering the service is swallowed, so the timer below is still
        // stopped.
        if(service != null)
        try {
            mBus.unregister(service);
        }
        catch (Exception ex)
        {

        }
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Operator keys picked by the user; -1 means no selection, which validate rejects and clearUI
     * restores.
     */
    int selectedSourceOperator = -1;
    int selectedDestinationOperator = -1;

    /**
     * Called by the save button; nothing is sent unless every check in validate passes.
     */
    void onSaveClicked() {
        if (validate()) {
            Mobility order = new Mobility();
            // Keys are sent as decimal text, so key 7 becomes "7".
            order.source = String.valueOf(selectedSourceOperator);
            order.dest = String.valueOf(selectedDestinationOperator);
            order.mobile = edtCurrentNumber.getText().toString();
            order.newmobile = edtDestinationNumber.getText().toString();
            order.simCode = edtSimCode.getText().toString();
            // The first submission carries the text "null" as its code; the status-13 retry in
            // onMobiltyPosted sends the typed code instead.
            order.verfiyCode = "null";
            postMobilityOrder(order);

        }
    }

    private void postMobilityOrder(Mobility order){

            // The progress shown here is hidden by whichever reply handler runs next:
            // onMobiltyPosted, onActivationSent or onAPIError.
            showProgress();
            mBus.post(new PostMobilityEvent(getToken(), getLang(), order));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read before any view exists because onViewCreated hands both lists to the picker
        // adapters.
        lstSourceOperators = Preferences.readOperator(getContext(), Preferences.SOURCE_OPERATORS_KEY);
        lstDestOperators = Preferences.readOperator(getContext(), Preferences.DESTINATION_OPERATORS_KEY);
        transactions = new ArrayList<>();
    }

    private void startRefresher()
    {
        // Handler() binds to the calling thread's looper, so the refresh runs on the thread that
        // ran onStart.
        handler = new Handler();
        handler.postDelayed(refreshRunnable,10000L);
    }

    /**
     * Clears all four errors first so old messages do not linger, then checks every field without
     * stopping early, so all problems show at once. Numbers need at least 9 characters: an 8-digit
     * entry fails and a 9-digit one passes; no upper limit is checked.
     */
    private boolean validate() {
        txtInputLayoutCurrentNumber.setError(null);
        edtInputLayoutDestinationNumber.setError(null);
        pvSourceOperator.setError(null);
        pvDestinationOperator.setError(null);

        boolean valid = true;

        if (edtCurrentNumber.getText().length() < 9) {
            valid = false;
            txtInputLayoutCurrentNumber.setError(getString(R.string.invalid_mobile_number));
        }
        if (edtDestinationNumber.getText().length() < 9) {
            valid = false;
            edtInputLayoutDestinationNumber.setError(getString(R.string.invalid_mobile_number));
        }
        if (selectedSourceOperator == -1) {
            valid = false;
            pvSourceOperator.setError(getString(R.string.please_select));

        }
        if (selectedDestinationOperator == -1) {
            valid = false;
            pvDestinationOperator.setError(getString(R.string.please_select));

        }

        return valid;


    }

    OnPickerClickListener sourceOperatorListener = new OnPickerClickListener() {
        @Override
        public void onPickerOpen(PickerView pickerView) {

        }

        @Override
        public void onPickerClosed(PickerView pickerView) {

        }

        @Override
        public void onItemClick(PickerView pickerView, int position) {

            // position is an index into lstSourceOperators, the list that onViewCreated gave to
            // this picker's adapter.
            selectedSourceOperator = lstSourceOperators.get(position).key;


            String notes = lstSourceOperators.get(position).notes;
            // Notes are HTML; if the new operator has none, the previous operator's notes stay on
            // screen.
            if (notes != null) {
                tvNotes.setText(Html.fromHtml(notes));
            }

        }
    };

    OnPickerClickListener destinationOperatorListener = new OnPickerClickListener() {
        @Override
        public void onPickerOpen(PickerView pickerView) {

        }

        @Override
        public void onPickerClosed(PickerView pickerView) {

        }

        @Override
        public void onItemClick(PickerView pickerView, int position) {
            // position is an index into lstDestOperators, the list given to this picker's adapter.
            selectedDestinationOperator = lstDestOperators.get(position).key;

        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Each picker gets its own list from onCreate, so a picker's item position matches its
        // list index.
        pvSourceOperator.setAdapter(new CustomArrayAdaptor(getContext(), R.layout.item_picker, lstSourceOperators));
        pvSourceOperator.setListener(sourceOperatorListener);
        pvDestinationOperator.setAdapter(new CustomArrayAdaptor(getContext(), R.layout.item_picker, lstDestOperators));
        pvDestinationOperator.setListener(destinationOperatorListener);


        rvTransactions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTransactions.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.fragment_mobility, parent, false);
        // Fills the view fields from v; onViewCreated, which runs after this, needs them set.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Uses an empty arguments bundle; no settings are passed to the fragment.
     */
    public static MobilityFragment newInstance() {
        Bundle arguments = new Bundle();
        MobilityFragment fragment = new MobilityFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void afterLoad() {
        // Only the first load is visible: once an adapter is set, later calls leave reloading to
        // the timer.
        if (rvTransactions.getAdapter() == null) {
            loadTransactions(false);
        }
    }

    /**
     * The spinner and the list are never both visible: one is shown, the other hidden.
     */
    private void showRecyclerProgress(boolean show){
        if (show) {
            prgLoader.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
        }
        else {
            prgLoader.setVisibility(View.GONE);
            rvTransactions.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void onActivationSent(MobilityActivationSentEvent event)
    {
        // Progress is hidden first, then the reply is reported and the form reset, as for a normal
        // order.
        hideProgress ();
        handleTopUp(event.response);
        clearUI();

    }
    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        // Every API error gets the same generic message, whichever request failed.
        showUnableToConnectWithMessage (R.string.an_error_occured);
        hideProgress();

    }

    @Subscribe
    public void onMobiltyPosted(MobilityPostedEvent event) {
        hideProgress();

        // A missing response or body skips the status check and goes straight to handleTopUp with
        // the raw response.
        if(event.response != null && event.response.body() != null) {
            // Status 13: the order needs an activation code
            if (event.response.body().topupStatus == 13){

                // The dialog can't be cancelled by back or outside taps, so the user must choose
                // OK or Cancel.
                final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.activation_code));
                alert.setCancelable(false);
                final EditText input = new EditText(getActivity());
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                alert.setView(input);

                alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Buttons close the dialog by default, so empty input simply closes it
                        // without sending.
                        if(input.getText().toString().length() > 0){
                            // The retry is rebuilt from the form fields, not from the first order;
                            // clearUI is not called on this path, so they still hold the submitted
                            // values.
                            Mobility order = new Mobility();
                            order.source = String.valueOf(selectedSourceOperator);
                            order.dest = String.valueOf(selectedDestinationOperator);
                            order.mobile = edtCurrentNumber.getText().toString();
                            order.newmobile = edtDestinationNumber.getText().toString();
                            order.simCode = edtSimCode.getText().toString();
                            order.verfiyCode = input.getText().toString();
                            postMobilityOrder(order);
                        }
                    }
                });

                alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                 // Buttons exist only once the dialog is shown, so the OK button is fetched and
                 // disabled after show; it starts disabled because the input starts empty.
                 AlertDialog dialog = alert.show();

                final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(false);
                input.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // OK is enabled only while at least one digit is typed.
                        if(input.getText().length() > 0){
                            button.setEnabled(true);
                        }else{
                            button.setEnabled(false);
                        }
                    }
                });

            }
            else {
                // Any status other than 13 is reported and the form reset.
                handleTopUp(event.response);
                clearUI();
            }
        }
        else{
            handleTopUp(event.response);
            clearUI();
        }
    }

    /**
     * Resets both pickers, both selections and all three fields, then moves focus to the source
     * picker so the next order starts there.
     */
    private void clearUI(){
        pvDestinationOperator.setText(null);
        pvSourceOperator.setText(null);
        selectedSourceOperator = -1;
        selectedDestinationOperator = -1;
        edtDestinationNumber.setText(null);
        edtCurrentNumber.setText(null);
        edtSimCode.setText(null);

        pvDestinationOperator.clearFocus();
        pvSourceOperator.clearFocus();

        edtDestinationNumber.clearFocus();
        edtCurrentNumber.clearFocus();
        edtSimCode.clearFocus();

        pvSourceOperator.requestFocus();
    }

    @Subscribe
    public void onTransactionsLoaded(MobilityHistoryLoadedEvent event) {
        hideProgress();
        // On a failed reply the list is left as it was, but the progress view is still hidden.
        showRecyclerProgress(false);
        // Assumes the event always carries a response; only a successful reply replaces the list
        // contents.
        if (event.response.isSuccessful()) {
            transactions.clear();
            transactions.addAll(event.response.body());
            // A new adapter is set on every success; since afterLoad only loads while the adapter
            // is null, it stops starting loads after this.
            rvTransactions.setAdapter(new MobilityHistoryAdapter(transactions, new OnItemClickListener() {

                @Override
                public void onClick(final Mobility item) {


                    // Status 13: the order needs an activation code
                    if(item.status == 13) {

                        // Unlike the dialog in onMobiltyPosted, OK stays enabled here; the length
                        // check below keeps empty input from sending.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle(getString(R.string.activation_code));
                        alert.setCancelable(false);
                        final EditText input = new EditText(getActivity());
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);


                        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        alert.setView(input);

                        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(input.getText().toString().length() > 0){
                                    // The code is stored on the clicked item itself, which is then
                                    // posted again unchanged apart from that code.
                                    item.verfiyCode = input.getText().toString();
                                    postMobilityOrder(item);

                                }
                            }
                        });

                        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                        alert.show();


                    }

                }
            }));

            // transactions is created in onCreate and not reassigned, so this is an emptiness
            // check: an empty list shows emptyView instead.
            if (transactions != null && transactions.isEmpty()) {
                rvTransactions.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                rvTransactions.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * silent is true for timer reloads, which leave the list visible; a non-silent load hides it
     * behind the spinner until onTransactionsLoaded runs.
     */
    private void loadTransactions(boolean silent) {

        if (!silent) {
            showRecyclerProgress(true);
        }
        mBus.post(new LoadMobilityHistoryEvent(getToken(), getLang()));

    }

}
