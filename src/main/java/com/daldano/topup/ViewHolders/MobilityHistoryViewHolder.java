/*
 * Holds the text views of one mobility history row, plus a notes view, and the row itself as
 * container. A tap posts a RecyclerViewClickedEvent on the shared bus until an adapter puts its
 * own listener on the container.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class MobilityHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTransactionAmount;
    public TextView tvTransactionDate;
    public TextView tvTransactionMobileNumber;
    public TextView tvTransactionStatus, tvNotes;
    public View container;
    public MobilityHistoryViewHolder(View view) {
        super(view);

        // These view IDs come from the invoice row layout, so the item layout must define views
        // with these exact IDs.
        tvTransactionAmount = (TextView)view.findViewById(R.id.tvInvoiceAmount);
        tvTransactionDate = (TextView)view.findViewById(R.id.tvDateFromTp);
        tvTransactionMobileNumber = (TextView)view.findViewById(R.id.tvIssueData);
        tvNotes = (TextView)view.findViewById(R.id.tvNotes);
        tvTransactionStatus = (TextView)view.findViewById(R.id.tvInvoiceStatus);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

        // The container is the same view that got the bus listener above. MobilityHistoryAdapter
        // sets a new click listener on it in each bind, and that replaces the bus listener.
        container = view;

    }




}
