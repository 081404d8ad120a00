/*
 * Handles invoice request events from the Otto bus by calling BillingAPI asynchronously and
 * posting the result on the same bus. Loading bills and paying an invoice are independent: neither
 * call is tracked or canceled, so overlapping requests each post their own event in completion
 * order. Any HTTP response is passed whole to the result event, while transport or parsing
 * failures post an ApiErrorEvent with an operation tag.
 */
package com.daldano.topup.services;

import com.daldano.topup.APIs.BillingAPI;
import com.daldano.topup.Enitities.Invoice;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.BillsLoadedEvent;
import com.daldano.topup.Events.Callbacks.InvoicePaidEvent;
import com.daldano.topup.Events.RequestEvents.LoadBillsEvent;
import com.daldano.topup.Events.RequestEvents.PayInvoiceEvent;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingService {
    // logging tag
    private final static String TAG = "Topup Services BillingService";
    // api instance
    private BillingAPI mApi;
    // bus instance
    private BusSupply mBus;

    // constructor
    public BillingService(BillingAPI mApi, BusSupply mBus) {
        this.mApi = mApi;
        this.mBus = mBus;
    }

    @Subscribe
    public void onGetInvoiceEvent(LoadBillsEvent loadBillsEvent) {
        Logger.LogInfo(TAG, "onGetInvoiceEvent");
        // Queries with the event's access token, getCarID(), phone number and transaction type
        // values, in that argument order.
        mApi.getInvoices(loadBillsEvent.getServiceAccessToken(), loadBillsEvent.getCarID(), loadBillsEvent.getPhoneNo(), loadBillsEvent.getTransType())
                .enqueue(new Callback<List<Invoice>>() {
                    @Override
                    public void onResponse(Call<List<Invoice>> call, Response<List<Invoice>> response) {
                        mBus.post(new BillsLoadedEvent(response));
                    }

                    @Override
                    public void onFailure(Call<List<Invoice>> call, Throwable t) {
                        mBus.post(new ApiErrorEvent(t, "InvoiceLoadedError"));
                    }
                });
    }

    // handle on pay invoice event
    @Subscribe
    public void onPayInvoiceEvent(PayInvoiceEvent payInvoiceEvent) {
        Logger.LogInfo(TAG, "onPayInvoiceEvent");
        // The argument order must match the API interface: token, car ID, invoice number, amount,
        // transaction type, then phone number. This differs from the load call, where the phone
        // comes before the type.
        mApi.payInvoice(payInvoiceEvent.getServiceAccessToken(), payInvoiceEvent.getCarID(), payInvoiceEvent.getInvoiceNumber(), payInvoiceEvent.getAmount(), payInvoiceEvent.getTransType(), payInvoiceEvent.getPhoneNo())
                .enqueue(new Callback<TopUp>() {
                    @Override
                    public void onResponse(Call<TopUp> call, Response<TopUp> response) {
                        // Posted for any HTTP status; subscribers decide success from the wrapped
                        // response.
                        mBus.post(new InvoicePaidEvent(response));
                    }

                    @Override
                    public void onFailure(Call<TopUp> call, Throwable t) {
                        mBus.post(new ApiErrorEvent(t, "InvoicePaidError"));
                    }
                });
    }

}
