/*
 * Holds the icon, title and description views of one service category row, found once in the
 * inflated item view. A tap on the row posts a RecyclerViewClickedEvent on the shared bus,
 * carrying the row's position, so a listener elsewhere can pick the category.
 */
package com.daldano.topup.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.topup.Events.Callbacks.RecyclerViewClickedEvent;
import com.daldano.topup.R;
import com.daldano.topup.utilities.BusSupply;

public class ServiceCategoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivCategory;
    public TextView tvCategoryTitle;
    public TextView tvCategoryDesc;

    public ServiceCategoryViewHolder(View itemView) {
        super(itemView);
        ivCategory = (ImageView)itemView.findViewById(R.id.ivCategory);
        tvCategoryTitle = (TextView)itemView.findViewById(R.id.tvCategoryName);
        tvCategoryDesc = (TextView)itemView.findViewById(R.id.tvCategoryDesc);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so it stays correct after the adapter
                // has shifted rows.
                BusSupply.getBusSupply().post(new RecyclerViewClickedEvent(getAdapterPosition()));
            }
        });

    }




}
