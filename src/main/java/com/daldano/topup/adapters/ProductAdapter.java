/*
 * Binds a list of PinProduct entries to product_item rows in a RecyclerView. The constructor keeps
 * the caller's list itself rather than a copy, so counts, binds and getItem read it live, and
 * changes show only after the owner notifies the adapter. Each bind sets the name and price text,
 * then starts an asynchronous logo load.
 */
package com.daldano.topup.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldano.topup.Enitities.PinProduct;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.ProductViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    List<PinProduct> productsList;

    // constructor
    public ProductAdapter(List<PinProduct> prds) {
        productsList = prds;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        PinProduct product = productsList.get(position);
        Context context = holder.ivProductLogo.getContext();
        // Title and description are joined with one space, so title A and description B show as "A
        // B".
        holder.tvProductName.setText(product.title +" " + product.description);
        holder.tvProductAmount.setText(String.valueOf(product.amount) + " " + context.getString(R.string.transaction_currency));

        // load product's image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk and fade in over 250 ms after a 20 ms delay. The
        // loading placeholder also stands in for an empty URL or a failed load.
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
        imageLoader.displayImage(product.imageUrl, holder.ivProductLogo, options);

    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }


    // get an item
    public PinProduct getItem(int position) {
        // Uses the same position indexing as onBindViewHolder; a position outside 0 to
        // getItemCount()-1 throws IndexOutOfBoundsException.
        return productsList.get(position);
    }
}
