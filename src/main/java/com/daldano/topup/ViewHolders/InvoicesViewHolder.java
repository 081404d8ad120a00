/*
 * Holds the four text views of one invoice row, looked up once in the inflated item view. A tap on
 * the row posts a RecyclerViewClickedEvent carrying the row's adapter position on the shared bus,
 * and listeners use that position to find the invoice.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class InvoicesViewHolder extends RecyclerView.ViewHolder {


    public TextView tvInvoiceAmount;
    public TextView tvDateFromTo;
    public TextView tvInvoiceStatus;
    public TextView tvIssueData;

    public InvoicesViewHolder(View itemView) {
        super(itemView);

        tvInvoiceAmount = (TextView)itemView.findViewById(R.id.tvInvoiceAmount);
        tvInvoiceStatus = (TextView)itemView.findViewById(R.id.tvInvoiceStatus);
        tvDateFromTo = (TextView)itemView.findViewById(R.id.tvDateFromTo);
        tvIssueData = (TextView)itemView.findViewById(R.id.tvIssueData);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it stays correct after items above the row
                // are added or removed.
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

    }




}
