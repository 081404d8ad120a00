/*
 * Holds the logo, name and amount views of one product row, found once in the inflated item view.
 * A tap on the row posts a RecyclerViewClickedEvent on the shared bus with the row's position,
 * which listeners map back to a product.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class ProductViewHolder extends RecyclerView.ViewHolder {


    public ImageView ivProductLogo;
    public TextView tvProductName;
    public TextView tvProductAmount;

    public ProductViewHolder(View itemView) {
        super(itemView);
        ivProductLogo = (ImageView)itemView.findViewById(R.id.ivProductLogo);
        tvProductName = (TextView)itemView.findViewById(R.id.tvProductName);
        tvProductAmount = (TextView)itemView.findViewById(R.id.tvProductAmount);



        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is taken at tap time, not at bind time, so it still matches the
                // data after list changes.
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

    }

}
