/*
 * Binds a list of Carrier objects to carrier rows in a RecyclerView. onCreateViewHolder inflates
 * carrier_item into a CarrierViewHolder. onBindViewHolder puts the carrier's name into the text
 * view and starts an asynchronous load of its imageUrl into the logo through the shared
 * ImageLoader. getItem lets a click handler turn the position from a RecyclerViewClickedEvent back
 * into a Carrier.
 */
package com.daldano.topup.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.Carrier;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.CarrierViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Adapter to fill carrier list
 */
public class CarrierAdapter extends RecyclerView.Adapter<CarrierViewHolder> {
    /**
     * The list is kept by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    List<Carrier> carrierList;

    public CarrierAdapter(List<Carrier> carriers){
        this.carrierList = carriers;
    }

    @Override
    public CarrierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params in carrier_item take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carrier_item,parent,false);
        CarrierViewHolder pvh = new CarrierViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(CarrierViewHolder holder, int position) {
        Carrier carrier = carrierList.get(position);
        holder.tvCarrierName.setText(carrier.name);
        ImageLoader imageLoader;
        DisplayImageOptions options;
        imageLoader = ImageLoader.getInstance();
        // The options are rebuilt on every bind. They cache the image in memory and on disk, show
        // the loading drawable while loading, for an empty URI and on failure, fade in over 250
        // ms, and wait 20 ms before loading.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_default_loading)
                .showImageOnLoading(R.drawable.ic_default_loading)
                .showImageForEmptyUri(R.drawable.ic_default_loading)
                .displayer(new FadeInBitmapDisplayer(250))
                .showImageOnFail(R.drawable.ic_default_loading)
                .delayBeforeLoading(20)
                .build();
        // The load is asynchronous. When a recycled row is rebound, the loader targets this image
        // view with the new URL.
        imageLoader.displayImage(carrier.imageUrl, holder.ivCarrierLogo, options);

    }


    @Override
    public int getItemCount() {
        // The count is read from the constructor's list, so that list must not be null.
        return carrierList.size();
    }

    public Carrier getItem(int position) {
        return carrierList.get(position);
    }

}
