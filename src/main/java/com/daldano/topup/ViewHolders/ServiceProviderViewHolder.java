/*
 * Holds the logo and name views of one service provider row, found once in the inflated item view.
 * A tap posts a RecyclerViewClickedEvent with the row's adapter position on the shared bus.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class ServiceProviderViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivProviderLogo;
    public TextView tvProviderName;

    public ServiceProviderViewHolder(View itemView) {
        super(itemView);
        ivProviderLogo = (ImageView)itemView.findViewById(R.id.ivProvider);
        tvProviderName = (TextView)itemView.findViewById(R.id.tvProviderName);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it matches the row's current place in the
                // adapter.
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

    }




}
