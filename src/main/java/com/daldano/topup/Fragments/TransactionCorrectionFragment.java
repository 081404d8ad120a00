/*
 * Lists the user's latest transactions, refreshes them every ten seconds while the fragment is
 * started, and lets the user submit a corrected mobile number for a transaction. All server work
 * goes through the mBus event bus: the fragment posts request events, a TopUpService registered on
 * the same bus receives them, and results return to the @Subscribe methods here. onStart registers
 * both subscribers and starts the refresh loop before the base class triggers the first load.
 * onStop unregisters them and stops the loop.
 */
package com.daldano.topup.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldano.topup.APIs.TopUpAPI;
import com.daldano.topup.Enitities.Transaction;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.Events.Callbacks.TransactionCanceledEvent;
import com.daldano.topup.Events.Callbacks.TransactionCorrectedEvent;
import com.daldano.topup.Events.Callbacks.TransactionsLoadedEvent;
import com.daldano.topup.Events.RequestEvents.CorrectTransactionEvent;
import com.daldano.topup.Events.RequestEvents.LoadLatestTransactionsEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.TransactionsAdapter;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.TopUpService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.UIHelper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TransactionCorrectionFragment extends TopUpFragment {

    private static final String  TAG = "TransactionCorrectionFragment";
    /**
     * The same object carries requests out to the service and results back to this fragment.
     */
    BusSupply mBus = BusSupply.getBusSupply();

    @BindView(R.id.recycler_transactions)
    RecyclerView rvTransactions;
    @BindView(R.id.prgLoader)
    CircularProgressView prgLoader;

    @BindView(R.id.empty_view)
    TextView emptyView;


    /**
     * This field is declared again here, so it hides TopUpFragment's progress field; the
     * hideProgress override below dismisses this one.
     */
    ProgressDialog progress;
    TopUpService service;

    Handler handler;

    /**
     * The runnable reposts itself every 10000 ms on handler until onStop removes it. These loads
     * pass isAuto true, so the list is not swapped for the spinner on each tick.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadTransactions(true);
            Logger.LogException(TAG,"Refresh called");
            handler.postDelayed(this, 10000);
        }
    };


    public TransactionCorrectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void afterLoad() {
        // The adapter check skips the load if a list is already bound.
        if (rvTransactions.getAdapter() == null)
            loadTransactions(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initlizeUI();
    }

    void initlizeUI() {
        rvTransactions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTransactions.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
    }

    /**
     * Unregistering the fragment first means no callbacks reach it after it stops. Any exception
     * from unregistering the service is logged and ignored, and the handler is non-null here
     * because onStart creates it.
     */
    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
        if (service != null) {
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG,"Unregistered Service");

            }
        }
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * The fragment and the service must be on the bus before super.onStart, since that runs
     * afterLoad, which posts the first load request. A new service and a new handler are created
     * on every start.
     */
    @Override
    public void onStart() {
        mBus.register(this);
        initializeService();
        startRefresher();
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_transaction_correction, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Subscribe
    public void onLatestTransactionsLoaded(TransactionsLoadedEvent callbackEvent) {
        // This always runs, even on a failed response, before an empty list is hidden below.
        showRecyclerProgress(false);
        // A failed response changes nothing else, so the old list stays. On success the adapter is
        // replaced on every load, manual or timed, and an empty list hides the recycler and shows
        // emptyView instead.
        if (callbackEvent.response.isSuccessful()) {
             List<Transaction> transactions = callbackEvent.response.body();
             rvTransactions.setAdapter(new TransactionsAdapter(transactions));
            if (transactions.isEmpty()) {
                rvTransactions.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                rvTransactions.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        hideProgress();
        // Any API error dismisses the progress dialog, but only a failed transaction load resets
        // the spinner and shows the snackbar whose close action leaves the screen.
        if (event.getErrorName().equals("TransactionsLoadedError")) {
            showRecyclerProgress(false);
            showUnableToConnectWithMessage(R.string.an_error_occured);
        }

    }

    @Subscribe
    public void onTransactonSelected(RecyclerViewClickedEvent event) {
        // The clicked position is looked up in the current adapter, and transactions with status 2
        // get no dialog.
        final Transaction transaction = ((TransactionsAdapter)rvTransactions.getAdapter())
                .getItem(event.getPosition());
        if (event != null && transaction != null &&
                transaction.status != 2) {
            // Confirming opens a second, non-cancelable dialog with a numeric field. Its OK posts
            // a CorrectTransactionEvent with the token, the locale, the transaction id as a string
            // and the number exactly as typed, even if empty, and the reply arrives in
            // onTransactionCorrectedEvent.
            IDialogListener listener = new IDialogListener() {
                @Override
                public void onPositiveClicked() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.enter_correct_mobile_number));
                    builder.setCancelable(false);
                    final EditText input = new EditText(getActivity());
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    builder.setView(input);

                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progress = ProgressDialog.show(getActivity(), "",
                                    getString(R.string.please_wait), true);
                            progress.show();
                            CorrectTransactionEvent event = new CorrectTransactionEvent(getToken(),
                                    getLang(),
                                    String.valueOf(transaction.id),
                                    input.getText().toString());
                           mBus.post(event);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }

                @Override
                public void onNegativeClicked() {

                }
            };

            UIHelper.showDialog(getActivity(),
                    getString(R.string.verify_correct_transaction),
                    getString(R.string.ok), getString(R.string.cancel),
                    listener
                    );

        }
    }

    @Subscribe
    public void onTransactionCorrectedEvent(TransactionCorrectedEvent event) {
        // Calling hideProgress here and again inside handleTopUp does no harm, because it only
        // dismisses a dialog that is still showing.
        hideProgress();
        handleTopUp(event.response);
    }

    @Override
    void hideProgress() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }


    @Subscribe
    public void onTransactionCanceledEvent(TransactionCanceledEvent event) {
        hideProgress();
        handleTopUp(event.response);
    }


    /**
     * The arguments bundle is empty, and this class reads nothing from it.
     */
    public static TransactionCorrectionFragment newInstance() {
        Bundle args = new Bundle();
        TransactionCorrectionFragment fragment = new TransactionCorrectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hiding the spinner always shows the recycler again, and onLatestTransactionsLoaded then
     * hides it for an empty list.
     */
    private void showRecyclerProgress(boolean show) {
        if (show) {
            prgLoader.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
        } else {
            prgLoader.setVisibility(View.GONE);
            rvTransactions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Manual loads swap the list for the spinner, while timed loads keep the list on screen. The
     * reply arrives in onLatestTransactionsLoaded or onAPIError.
     */
    private void loadTransactions(boolean isAuto) {
        if(!isAuto)
            showRecyclerProgress(true);
        LoadLatestTransactionsEvent loadLatestTransactionsEvent =
                new LoadLatestTransactionsEvent(getToken(), getLang(), Integer.MAX_VALUE);
        mBus.post(loadLatestTransactionsEvent);
    }

    private void startRefresher() {
        handler = new Handler();
        // The first timed refresh fires 10000 ms after start, so the initial list comes from
        // afterLoad.
        handler.postDelayed(refreshRunnable, 10000);
    }

    private void initializeService() {
        TopUpAPI api = getRetrofitClient().create(TopUpAPI.class);
        // The service gets mBus and an API built from the application's Retrofit client.
        // Registering it lets it receive the request events posted here.
        service = new TopUpService(api, mBus);
        mBus.register(service);
    }
}
