/*
 * Binds Mobility records to history rows in a RecyclerView. Each bind fills the activation code,
 * destination and current numbers, status text and optional notes. It colours the status by code
 * and points the row's click at the supplied OnItemClickListener with that record. This listener
 * replaces the bus event that MobilityHistoryViewHolder set up, so taps reach the caller directly.
 */
package com.daldano.topup.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.Mobility;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.MobilityHistoryViewHolder;
import com.daldano.topup.interfaces.OnItemClickListener;
import com.daldano.topup.utilities.Utilities;

import java.util.List;

/**
 * Adapter to fill the mobility history list
 */
public class MobilityHistoryAdapter extends RecyclerView.Adapter<MobilityHistoryViewHolder> {

    List<Mobility> transactions;

    /**
     * Called with the tapped Mobility record; it is the only click path for these rows.
     */
    OnItemClickListener onItemClickListener;

    public MobilityHistoryAdapter(List<Mobility> mobilities, OnItemClickListener onItemClickListener){
        this.transactions = mobilities;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MobilityHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobility_history_item,parent,false);
        MobilityHistoryViewHolder pvh = new MobilityHistoryViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final MobilityHistoryViewHolder holder, int position) {

        final Mobility transaction = transactions.get(position);


        Context context = holder.tvTransactionAmount.getContext();
        // A null verification code shows as "N/A" after the activation code label.
        holder.tvTransactionAmount.setText(String.format("%s %s", context.getString(R.string.activation_code), transaction.verfiyCode != null ? transaction.verfiyCode : "N/A"));

        // The destination number is shown in the view named for the date, and the current number
        // in the one named for the mobile number.
        holder.tvTransactionDate.setText(String.format("%s : %s",context.getString(R.string.destination_number), transaction.newmobile));
        holder.tvTransactionMobileNumber.setText(String.format("%s : %s",context.getString(R.string.current_number), transaction.mobile));

        holder.tvTransactionStatus.setText(Utilities.getTransactionStatusText(context,transaction.status));
        // Notes appear only for a non-empty message. Otherwise the view is set to GONE, so a
        // recycled row does not keep an older note.
        if(transaction.msg != null && transaction.msg.length() > 0){
            holder.tvNotes.setVisibility(View.VISIBLE);
            holder.tvNotes.setText(transaction.msg);
        }else{
            holder.tvNotes.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures this row's record, so a tap always
        // reports the record last bound here. Because container is the item view, this replaces
        // the holder's bus listener.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(transaction);
            }
        });

        // status colours: 0 gray, 1 green, 2 and 13 red
        if(transaction.status == 0){
            holder.tvTransactionStatus.setTextColor(Color.GRAY);
        }else if(transaction.status == 1) {
            holder.tvTransactionStatus.setTextColor(Color.argb(255, 31, 199, 37));
        }else if(transaction.status == 2 || transaction.status == 13) {
                holder.tvTransactionStatus.setTextColor(Color.RED);
        }


    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return transactions.size();
    }


    public Mobility getItem(int position) {
        return transactions.get(position);
    }
}
