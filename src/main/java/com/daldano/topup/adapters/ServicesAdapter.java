/*
 * Binds a list of ServiceCategory entries to service_category_item rows, each showing a title, a
 * description and an icon. Unlike the provider and product adapters, icons come from bundled
 * drawable resources, so binding is synchronous and uses no image loader.
 */
package com.daldano.topup.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.ServiceCategory;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.ServiceCategoryViewHolder;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServiceCategoryViewHolder> {
    List<ServiceCategory> serviceCategories;

    // constructor
    public ServicesAdapter(List<ServiceCategory> srvcs) {
        // The list is kept by reference; getItemCount reads its current size.
        serviceCategories = srvcs;
    }


    @Override
    public ServiceCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_category_item, parent, false);
        return new ServiceCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceCategoryViewHolder holder, int position) {
        ServiceCategory cate = serviceCategories.get(position);
        holder.tvCategoryTitle.setText(cate.serviceTitle);
        holder.tvCategoryDesc.setText(cate.serviceDesc);
        holder.ivCategory.setImageResource(cate.iconResID);

    }

    @Override
    public int getItemCount() {
        return serviceCategories.size();
    }
}
