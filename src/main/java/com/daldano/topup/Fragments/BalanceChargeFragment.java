/*
 * Charges mobile top-ups for one service provider and lists the latest transactions. Requests are
 * posted as events on the shared bus and replies arrive at the @Subscribe methods, so onStart
 * registers the fragment and a freshly built TopUpService before the periodic refresh starts, and
 * onStop undoes all three. Touching the amount field opens a bottom sheet of products; picking one
 * fills the fields and leads through validate and a confirmation dialog to a charge event. Charges
 * reported with topupStatus 0 are remembered and matched by id on every successful reload, which
 * vibrates and plays a sound when one comes back with status 2. Swiping a row left starts a
 * mobile-number correction, and dragging one copies its number back into the form.
 */
package com.daldano.topup.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldano.topup.APIs.TopUpAPI;
import com.daldano.topup.Enitities.ServiceProvider;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.Transaction;
import com.daldano.topup.Enitities.UserProfile;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.BalanceSelectionViewClickedEvent;
import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.Events.Callbacks.TopUpChargedEvent;
import com.daldano.topup.Events.Callbacks.TransactionCanceledEvent;
import com.daldano.topup.Events.Callbacks.TransactionCorrectedEvent;
import com.daldano.topup.Events.Callbacks.TransactionsLoadedEvent;
import com.daldano.topup.Events.RequestEvents.CorrectTransactionEvent;
import com.daldano.topup.Events.RequestEvents.LoadLatestTransactionsEvent;
import com.daldano.topup.Events.RequestEvents.TopUpChargeEvent;
import com.daldano.topup.R;
import com.daldano.topup.adapters.ChargeBottomSheetViewAdapter;
import com.daldano.topup.adapters.TransactionsAdapter;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.TopUpService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.DividerItemDecoration;
import com.daldano.topup.utilities.GridSpacingItemDecoration;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BalanceChargeFragment extends TopUpFragment implements View.OnTouchListener {
    /**
     * Bundle key for the API key kept as the amount field's tag, so a selected keyed package
     * survives recreation.
     */
    private static final String SELECTED_API_KEY = "SELECTED_API_KEY";
    /**
     * Created once in initlizeUI and reused by onTouch; its showing state keeps a second touch
     * from opening it again.
     */
    BottomSheetDialog dialog;
    static final String TAG = "BalanceChargeFragment";
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.txtInputAmount)
    TextInputLayout txtInputAmount;
    @BindView(R.id.txtInputMobile)
    TextInputLayout txtInputMobile;
    @BindView(R.id.recycler_transactions)
    RecyclerView rvTransactions;
    @BindView(R.id.prgLoader)
    CircularProgressView prgLoader;
    /**
     * List inside the bottom sheet, replaced each time onTouch opens the sheet;
     * onAmountSelectedEvent reads the chosen item from its adapter, so it must have been set by an
     * earlier opening.
     */
    RecyclerView recyclerView;
    /**
     * Reused for every swipe frame; its color is set again before each rectangle is drawn.
     */
    private Paint paint = new Paint();
    /**
     * Shared bus; both this fragment and its service are registered on it while started.
     */
    BusSupply mBus = BusSupply.getBusSupply();
    /**
     * Rebuilt on every onStart by initializeService.
     */
    TopUpService service;
    /**
     * Must be non-null before initlizeUI, onTouch, validate and chargeBalance run; set by
     * newInstance or restored from saved state.
     */
    ServiceProvider serviceProvider;
    static final String SELECTED_PROVIDER_KEY = "SELECTED_PROVIDER_KEY";
    /**
     * Created anew in each startRefresher call; onStop removes the refresh task from it.
     */
    Handler handler;
    /**
     * Charge replies with topupStatus 0, matched by transactionID against reloaded transactions:
     * status 1 removes the matching entry, status 2 clears the whole list and raises the alert.
     */
    List<TopUp> lstPendingTransaction = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed because newInstance assigns the provider field directly instead of storing it in
        // the arguments bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_PROVIDER_KEY)) {
            this.serviceProvider = savedInstanceState.getParcelable(SELECTED_PROVIDER_KEY);
        }
    }

    @Override
    void afterLoad() {
        // Only the first load shows the progress spinner; once an adapter exists, reloads come
        // from the refresher in the background.
        if (rvTransactions.getAdapter() == null)
            loadTransactions(false);
    }

    /**
     * Reloads without the spinner and reschedules itself, so the list refreshes every 10 seconds
     * until onStop removes the callback.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadTransactions(true);
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * The provider is put on the field, not into args, so a recreated fragment gets it back only
     * through onSaveInstanceState and onCreate or onViewStateRestored.
     */
    public static BalanceChargeFragment newInstance(ServiceProvider serviceProvider) {
        Bundle args = new Bundle();
        BalanceChargeFragment fragment = new BalanceChargeFragment();
        fragment.setArguments(args);
        fragment.serviceProvider = serviceProvider;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_charge_balance, container, false);
        ButterKnife.bind(this, v);
        // Puts the saved API key back on the amount field's tag, where validate and chargeBalance
        // look for it.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_API_KEY)) {
            String key = savedInstanceState.getString(SELECTED_API_KEY);
            txtInputAmount.getEditText().setTag(key);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initlizeUI reads serviceProvider for the title, so the provider must already be set or
        // restored at this point.
        initlizeUI();
        initSwipe();
    }

    private void startRefresher() {
        handler = new Handler();
        // First background reload runs 10 seconds after onStart; refreshRunnable repeats it from
        // then on.
        handler.postDelayed(refreshRunnable, 10000);
    }

    private void initializeService() {
        // The service is registered on the same bus this fragment posts its request events to;
        // onStop unregisters it again.
        TopUpAPI api = getRetrofitClient().create(TopUpAPI.class);
        service = new TopUpService(api, mBus);
        mBus.register(service);
    }

    private void initSwipe() {

        // Drag is allowed in both horizontal directions but only a left swipe is handled; dragging
        // serves as a trigger for rechargeTransaction rather than for reordering rows.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.START | ItemTouchHelper.END, ItemTouchHelper.LEFT) {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // A drag start on a row, which ItemTouchHelper begins on long press by default,
                // offers to copy that transaction's mobile number into the form.
                if (viewHolder != null) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        int position = viewHolder.getAdapterPosition();
                        Transaction transaction = ((TransactionsAdapter) rvTransactions.getAdapter()).getItem(position);
                        if (transaction != null)
                            rechargeTransaction(transaction);
                    }
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning true lets the drag continue; nothing in the adapter's data is
                // reordered here.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                int position = viewHolder.getAdapterPosition();
                Transaction transaction = ((TransactionsAdapter) rvTransactions.getAdapter()).getItem(position);
                // Only left swipes act, and rows with status 2 are left alone; for any other row a
                // correction dialog opens.
                if (swipeDir == ItemTouchHelper.LEFT) {
                    if (transaction.status != 2) {
                        RecyclerViewClickedEvent event = new RecyclerViewClickedEvent(position);
                        cancelTransaction(event);
                        // Resetting the adapter brings the swiped row back into view
                        rvTransactions.setAdapter(rvTransactions.getAdapter());
                    }
                }
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Rows with status 2 skip both the custom background and super.onChildDraw, so
                // they are not drawn following the finger.
                int position = viewHolder.getAdapterPosition();
                Transaction transaction = ((TransactionsAdapter) rvTransactions.getAdapter()).getItem(position);
                if (transaction.status != 2) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        View itemView = viewHolder.itemView;
                        // The icon side is a third of the row height and sits one side-length in
                        // from the edge; for a 90 px row width is 30, giving a 30 by 30 icon 30 px
                        // from the top, bottom and edge.
                        float height = (float) itemView.getBottom() - (float) itemView.getTop();
                        float width = height / 3;
                        // A positive dX is a rightward drag, painted from the left edge; otherwise
                        // the background is drawn inward from the right edge by the size of dX.
                        if (dX > 0) {
                            paint.setColor(Color.parseColor("#388E3C"));
                            RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                            c.drawRect(background, paint);
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_white);
                            RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                            c.drawBitmap(icon, null, icon_dest, paint);
                        } else {
                            paint.setColor(Color.parseColor("#388E3C"));
                            RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                            c.drawRect(background, paint);
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_white);
                            RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                            c.drawBitmap(icon, null, icon_dest, paint);
                        }

                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvTransactions);
    }

    /**
     * Confirming only copies the mobile number into the form; nothing is posted to the bus here.
     */
    private void rechargeTransaction(Transaction transaction) {
        UIHelper.showDialog(getActivity(), getString(R.string.verify_recharge_transaction), getString(R.string.ok), getString(R.string.cancel), new IDialogListener() {
            @Override
            public void onPositiveClicked() {
                txtInputMobile.getEditText().setText(transaction.mobile);
            }

            @Override
            public void onNegativeClicked() {

            }
        });
    }

    /**
     * Two dialogs follow each other: a confirmation, then a numeric input for the corrected mobile
     * number, which is posted with the transaction id as text in a CorrectTransactionEvent.
     */
    private void cancelTransaction(RecyclerViewClickedEvent event) {
        Transaction transaction = ((TransactionsAdapter) rvTransactions.getAdapter()).getItem(event.getPosition());
        if (event != null && transaction != null) {
            UIHelper.showDialog(getActivity(), getString(R.string.verify_correct_transaction), getString(R.string.ok), getString(R.string.cancel), new IDialogListener() {
                @Override
                public void onPositiveClicked() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.enter_correct_mobile_number));
                    builder.setCancelable(false);
                    final EditText input = new EditText(getActivity());
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    builder.setView(input);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Progress is shown before the correction request is posted.
                            showProgress();
                            CorrectTransactionEvent correctEvent = new CorrectTransactionEvent(getToken(), getLang(), String.valueOf(transaction.id), input.getText().toString());
                            mBus.post(correctEvent);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
            });
        }
    }

    /**
     * With background true no spinner is shown, which is how refreshRunnable reloads quietly; the
     * list itself is rebuilt in onLatestTransactionsLoaded.
     */
    private void loadTransactions(boolean background) {
        if (!background)
            showRecyclerProgress(true);
        LoadLatestTransactionsEvent event = new LoadLatestTransactionsEvent(getToken(), getLang(), 30);
        mBus.post(event);
    }

    void initlizeUI() {
        dialog = new BottomSheetDialog(getActivity());
        rvTransactions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTransactions.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The fragment's onTouch stands in for normal editing of the amount field and opens the
        // package bottom sheet.
        txtInputAmount.getEditText().setOnTouchListener(this);
        txtInputMobile.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Finishing the mobile number with Next or Done moves straight on to amount
                // selection.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    v.setInputType(InputType.TYPE_NULL);
                    v.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Simulate a touch on the amount field to open the amount picker
                    MotionEvent motionEvent = MotionEvent.obtain(
                            1,
                            1,
                            MotionEvent.ACTION_DOWN, 0, 0, 0);
                    // onTouch never reads its view argument, so null is passed; returning false
                    // afterwards lets the editor apply its default action as well.
                    onTouch(null, motionEvent);
                }
                return false;
            }
        });
        // Fails without a provider; the activity title becomes the provider's name.
        getActivity().setTitle(serviceProvider.prviderName);
    }

    @Subscribe
    public void onLatestTransactionsLoaded(TransactionsLoadedEvent event) {
        // A failed response keeps the old list, yet the spinner is still hidden at the end.
        if (event.response.isSuccessful()) {
            List<Transaction> list = event.response.body();
            boolean pendingTopUpFailed = false;
            // Walks the loaded list against pending charges by id. Example: pending ids 5 and 7;
            // row 5 with status 1 removes 5 and the walk goes on; row 7 with status 2 clears the
            // list and stops, and the alert fires after the new adapter is shown.
            if (lstPendingTransaction != null && lstPendingTransaction.size() > 0) {
                for (Transaction transaction : list) {
                    if (transaction.status == 2) {
                        for (TopUp pendingtransaction : lstPendingTransaction) {
                            if (transaction.id == pendingtransaction.transactionID) {
                                lstPendingTransaction.clear();
                                pendingTopUpFailed = true;
                                break;
                            }
                        }
                    } else if (transaction.status == 1) {
                        for (TopUp pendingtransaction : lstPendingTransaction) {
                            if (transaction.id == pendingtransaction.transactionID) {
                                // The removal inside the for-each is followed at once by break, so
                                // the iterator is not advanced after the list changes.
                                lstPendingTransaction.remove(pendingtransaction);
                                break;
                            }
                        }
                    }
                    if (pendingTopUpFailed)
                        break;

                }
            }
            // A new adapter is built on every load, so the swipe and drag handlers read positions
            // from the current list.
            rvTransactions.setAdapter(new TransactionsAdapter(list));
            if (list.isEmpty()) {
                rvTransactions.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                rvTransactions.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            if (pendingTopUpFailed) {
                vibrateAndPlaySound();
            }
        }
        showRecyclerProgress(false);
    }

    /**
     * Vibrates for 1000 ms and plays the default notification sound; the player releases itself
     * once playback completes.
     */
    private void vibrateAndPlaySound() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
        MediaPlayer mp = MediaPlayer.create(getActivity(), Settings.System.DEFAULT_NOTIFICATION_URI);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    @Subscribe
    public void onTopUpChargedEvent(TopUpChargedEvent event) {
        hideProgress();
        if (event.response.isSuccessful()) {
            // Only errorCode 0 updates the saved balance, clears the form and may record a pending
            // charge; handleTopUp runs for every reply, successful or not.
            if (event.response.body().errorCode == 0) {
                UserProfile profile = Preferences.readUser(getActivity());
                // The balance from the reply is cast to int before being written into the saved
                // profile.
                profile.balance = (int) event.response.body().balance;
                Preferences.saveUser(getActivity(), profile);
                txtInputAmount.getEditText().setText("");
                txtInputMobile.getEditText().setText("");
                // topupStatus 0 puts the reply into the pending list for later reloads to match.
                if (event.response.body().topupStatus == 0) {
                    lstPendingTransaction.add(event.response.body());
                }
            }
        }
        handleTopUp(event.response);
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        hideProgress();
        // The error name picks the reaction: a charge error shows a snackbar, a load error also
        // hides the list spinner, and any other name only hides the general progress.
        if (event.getErrorName().equals("TopUpChargeError")) {
            Snackbar.make(getView(), getString(R.string.an_error_occured), Snackbar.LENGTH_SHORT).show();
        } else if (event.getErrorName().equals("TransactionsLoadedError")) {
            showRecyclerProgress(false);
        }

    }

    /**
     * Switches between the loader and the list; the empty view is set separately in
     * onLatestTransactionsLoaded.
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


    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart; a failure to unregister the service is logged instead of thrown.
        mBus.unregister(this);
        if (service != null) {
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG, "Unregistered Service");
            }
        }
        // Stops the refresh loop started by the matching onStart.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onStart() {
        // The fragment and service are registered before the refresher starts posting, so replies
        // reach a subscriber.
        mBus.register(this);
        initializeService();
        startRefresher();
        super.onStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.charge_menu_items, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a provider, and the API key tag is saved only alongside it.
        if (outState != null) {
            if (serviceProvider != null) {
                outState.putParcelable(SELECTED_PROVIDER_KEY, serviceProvider);
                if (txtInputAmount.getEditText().getTag() != null) {
                    outState.putString(SELECTED_API_KEY, txtInputAmount.getEditText().getTag().toString());
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Same restore as onCreate, applied again once the view state is restored.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_PROVIDER_KEY)) {
            this.serviceProvider = savedInstanceState.getParcelable(SELECTED_PROVIDER_KEY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens only on ACTION_DOWN while the sheet is closed; returning true consumes the touch
        // so the field does not handle it itself.
        if (!dialog.isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_view, null);
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                // Providers without an API key get a three-column grid of amounts from
                // getProductList(true); those with one get a vertical list of keyed packages from
                // getProductList(false).
                if (!serviceProvider.hasAPIKey) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 0, false));
                    recyclerView.setAdapter(new ChargeBottomSheetViewAdapter(ChargeBottomSheetViewAdapter.AmountType.Numbers, serviceProvider.getProductList(true)));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                            LinearLayoutManager.VERTICAL));
                    recyclerView.setAdapter(new ChargeBottomSheetViewAdapter(ChargeBottomSheetViewAdapter.AmountType.APIKeys,
                            serviceProvider.getProductList(false)));
                }
                dialog.setContentView(view);
                // With no products a message is shown instead of the sheet, and returning false
                // lets the touch pass on to the field.
                if (recyclerView.getAdapter().getItemCount() > 0)
                    dialog.show();
                else {
                    UIHelper.showDialog(getActivity(), getString(R.string.no_charge_packages), getString(R.string.ok), null, null);
                    return false;
                }
            }
        }
        return true;
    }


    @Subscribe
    public void onAmountSelectedEvent(BalanceSelectionViewClickedEvent event) {
        if (serviceProvider.hasAPIKey) {
            txtInputAmount.getEditText().setText(String.valueOf(((ChargeBottomSheetViewAdapter) recyclerView.getAdapter()).getItem(event.getPosition()).amount));
            txtInputAmount.getEditText().setTag(((ChargeBottomSheetViewAdapter) recyclerView.getAdapter()).getItem(event.getPosition()).apiKey);
            onCharge(null);
        } else if (((ChargeBottomSheetViewAdapter) recyclerView.getAdapter()).getItem(event.getPosition()).amount != -1) {
            txtInputAmount.getEditText().setText(String.valueOf(((ChargeBottomSheetViewAdapter) recyclerView.getAdapter()).getItem(event.getPosition()).amount));
            onCharge(null);
        } else {
            // An amount of -1 means the user enters a custom amount
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.enter_custom_balance));
            builder.setCancelable(false);
            final EditText input = new EditText(getActivity());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            builder.setView(input);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    txtInputAmount.getEditText().setText(input.getText().toString());
                    onCharge(null);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        }
        dialog.dismiss();
    }

    /**
     * The View argument is not read, and internal callers pass null; nothing is sent unless
     * validate passes and the user confirms.
     */
    public void onCharge(View view) {
        if (validate()) {
            UIHelper.showDialog(getActivity(), getString(R.string.verify_charge_desc), getString(R.string.ok), getString(R.string.cancel), new IDialogListener() {
                @Override
                public void onPositiveClicked() {
                    showProgress();
                    // The keyboard is hidden and the mobile field loses focus before the charge is
                    // posted.
                    UIHelper.hideSoftKeyboards(getActivity());
                    txtInputMobile.getEditText().clearFocus();
                    chargeBalance();

                }

                @Override
                public void onNegativeClicked() {

                }
            });
        }
    }

    /**
     * The amount text goes through Integer.parseInt; keyed providers also send the API key from
     * the amount field's tag, set by onAmountSelectedEvent or onCreateView.
     */
    private void chargeBalance() {
        TopUpChargeEvent event;
        if (!serviceProvider.hasAPIKey)
            event = new TopUpChargeEvent(getToken(), getLang(), txtInputMobile.getEditText().getText().toString(), Integer.parseInt(txtInputAmount.getEditText().getText().toString()), serviceProvider.id);
        else
            event = new TopUpChargeEvent(getToken(), getLang(), txtInputMobile.getEditText().getText().toString(), Integer.parseInt(txtInputAmount.getEditText().getText().toString()), serviceProvider.id, txtInputAmount.getEditText().getTag().toString());
        mBus.post(event);
    }


    private boolean validate() {
        // The result depends on the amount field being non-empty and the mobile number having
        // exactly 10 characters: 10 digits pass, 9 or 11 fail. Errors are cleared first so old
        // messages disappear.
        boolean isvalid = false;
        txtInputMobile.setError("");
        txtInputAmount.setError("");
        if (serviceProvider.hasAPIKey && txtInputAmount.getEditText().getTag() == null) {
            txtInputAmount.setError(getString(R.string.amount_required));
        }
        if (txtInputAmount.getEditText().length() > 0 && txtInputMobile.getEditText().getText().length() == 10) {
            isvalid = true;
        } else {
            if (txtInputMobile.getEditText().getText().length() != 10)
                txtInputMobile.setError(getString(R.string.invalid_mobile_number));
            if (txtInputAmount.getEditText().length() == 0)
                txtInputAmount.setError(getString(R.string.amount_required));
        }
        return isvalid;
    }

    @Subscribe
    public void onTransactionCorrectedEvent(TransactionCorrectedEvent event) {
        // Correction and cancel replies go through the same handleTopUp as charge replies.
        handleTopUp(event.response);
    }

    @Subscribe
    public void onTransactionCanceledEvent(TransactionCanceledEvent event) {
        handleTopUp(event.response);
    }


}
