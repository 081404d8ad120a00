/*
 * Holds the amount, date, mobile number and status text views of one transaction row, plus the row
 * itself as container. A tap on the row posts a RecyclerViewClickedEvent with its adapter position
 * on the shared bus, unless someone sets another click listener on the container.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class TransactionViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTransactionAmount;
    public TextView tvTransactionDate;
    public TextView tvTransactionMobileNumber;
    public TextView tvTransactionStatus;
    public View container;
    public TransactionViewHolder(View view) {
        super(view);

        // These view IDs come from the invoice row layout, so the transaction item layout must
        // define views with these IDs.
        tvTransactionAmount = (TextView)view.findViewById(R.id.tvInvoiceAmount);
        tvTransactionDate = (TextView)view.findViewById(R.id.tvDateFromTp);
        tvTransactionMobileNumber = (TextView)view.findViewById(R.id.tvIssueData);
        tvTransactionStatus = (TextView)view.findViewById(R.id.tvInvoiceStatus);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

        // The container is the same view that holds the bus click listener. Setting a new click
        // listener on it replaces that listener.
        container = view;

    }




}
