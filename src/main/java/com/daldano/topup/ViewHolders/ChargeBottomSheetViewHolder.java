/*
 * Holds the views of one bottom sheet button: an API key icon, an amount label and the container
 * layout. A tap posts a BalanceSelectionViewClickedEvent, not the RecyclerViewClickedEvent used by
 * the list rows, so subscribers can tell the two apart.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.BalanceSelectionViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class ChargeBottomSheetViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivAPIKey;
    public TextView tvAmountText;
    public RelativeLayout btnView;
    public ChargeBottomSheetViewHolder(View itemView) {
        super(itemView);

        // The container is kept so the adapter can make it visible and replace its background when
        // it styles a plain amount button.
        btnView = (RelativeLayout)itemView.findViewById(R.id.llContainer);
        ivAPIKey = (ImageView)itemView.findViewById(R.id.ivAPIKey);
        tvAmountText = (TextView)itemView.findViewById(R.id.tvAmountText);

       itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The position is read at tap time, so the event names the row as it is now, not
               // the row it was bound at.
               BusSupply.getBusSupply().post(new BalanceSelectionViewClickedEvent(getAdapterPosition()));
           }
       });


    }




}
