/*
 * Binds a list of ServiceProvider entries to service_provider_item rows, showing each provider's
 * name and loading its logo from a URL. The adapter reads the caller's list directly rather than a
 * copy, so count, bind and getItem stay in step with it, and edits show after the owner notifies
 * the adapter.
 */
package com.daldano.topup.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.ServiceProvider;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.ServiceProviderViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderViewHolder> {
    List<ServiceProvider> serviceProviders;

    // constructor
    public ServiceProviderAdapter(List<ServiceProvider> providers) {
        serviceProviders = providers;
    }


    @Override
    public ServiceProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_provider_item, parent, false);
        return new ServiceProviderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceProviderViewHolder holder, int position) {
        ServiceProvider provider = serviceProviders.get(position);
        holder.tvProviderName.setText(provider.prviderName);
        // load provider's logo
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Uses the same image options as the product rows: memory and disk caching, a loading
        // placeholder reused for empty URLs and failures, and a 250 ms fade after a 20 ms delay.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_default_loading)
                .showImageOnLoading(R.drawable.ic_default_loading)
                .showImageForEmptyUri(R.drawable.ic_default_loading)
                .displayer(new FadeInBitmapDisplayer(250))
                .showImageOnFail(R.drawable.ic_default_loading)
                .delayBeforeLoading(20)
                .build();
        // The load is asynchronous: Universal Image Loader shows the placeholder right away and
        // replaces it when the logo arrives.
        imageLoader.displayImage(provider.url, holder.ivProviderLogo, options);


    }

    @Override
    public int getItemCount() {
        return serviceProviders.size();
    }


    // get an item
    public ServiceProvider getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return serviceProviders.get(position);
    }
}
