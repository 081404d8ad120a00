/*
 * Holds the carrier logo image and name text for one carrier row, found once in the inflated item
 * view. A tap on the row posts a RecyclerViewClickedEvent on the shared bus.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class CarrierViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivCarrierLogo;
    public TextView tvCarrierName;

    public CarrierViewHolder(View itemView) {
        super(itemView);
        ivCarrierLogo = (ImageView)itemView.findViewById(R.id.ivCarrier);
        tvCarrierName = (TextView)itemView.findViewById(R.id.tvCarrierName);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so it follows later inserts and
                // removals. It can be RecyclerView.NO_POSITION while the adapter has pending
                // changes.
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

    }




}
