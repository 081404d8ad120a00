package com.daldano.topup.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daldano.topup.Enitities.Product;
import com.daldano.topup.R;
import com.daldano.topup.ViewHolders.ChargeBottomSheetViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Adapter to fill the charge bottom sheet view
 */
public class ChargeBottomSheetViewAdapter extends RecyclerView.Adapter<ChargeBottomSheetViewHolder> {


    /**
     * Held by reference; may be null, which getItemCount treats as an empty list.
     */
    List<Product> productList;


    public enum AmountType{
        Numbers,APIKeys;
    }



    /**
     * The AmountType argument is not stored, so the rows depend only on each product.
     */
    public ChargeBottomSheetViewAdapter(AmountType Type, List<Product> products){
        this.productList=products;
    }

    /**
     * Rows with an API key get their own view type, so a row styled by setViewProperties is never
     * recycled for one.
     */
    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(productList.get(position).apiKey) ? 0 : 1;
    }

    @Override
    public ChargeBottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.botttom_sheet_view_item,parent,false);
        ChargeBottomSheetViewHolder pvh = new ChargeBottomSheetViewHolder(view);
        return pvh;
    }



    @Override
    public void onBindViewHolder(ChargeBottomSheetViewHolder holder, int position) {
        Product product = productList.get(position);

        //if amount is not other_balance
        if (product.amount != -1){

            //if there is an api key, show title and description
            if(!TextUtils.isEmpty(product.apiKey)){
                // Rows with an API key show title and description as text, and the key image
                // below.
                holder.tvAmountText.setText(String.format("%s %s",product.title,product.description));
            }else {
                // Style is applied before the text; rows with an API key never get this styling.
                setViewProperties(holder); // plain amount button
                holder.tvAmountText.setText(String.valueOf(product.amount));
            }
        }else{
            setViewProperties(holder); // set properties to view if other balance
            holder.tvAmountText.setText(holder.tvAmountText.getContext().getString(R.string.other_balance));

        }

        // When there is no API key the icon is only hidden through setViewProperties; an API-key
        // row never sets GONE, and its own view type keeps it from reusing a row without a key.
        if(!TextUtils.isEmpty(product.apiKey)){
            holder.ivAPIKey.setVisibility(View.VISIBLE);

            //if there is an api key, it will load its image
            ImageLoader imageLoader  = ImageLoader.getInstance();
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
            // Reassigning a recycled view to a new URL stops the previous row's image from
            // appearing.
            imageLoader.displayImage(product.imageUrl, holder.ivAPIKey, options);
        }

    }


    /**
     * Turns the row into a centered bold button: hides the key icon, fills the parent and sets a
     * minimum height of 200 pixels.
     */
    public void setViewProperties(ChargeBottomSheetViewHolder holder){

        holder.ivAPIKey.setVisibility(View.GONE);
        // setTextAlignment only exists from API 17; older devices rely on the gravity set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.tvAmountText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        holder.tvAmountText.setLayoutParams(params);
        holder.tvAmountText.setGravity(Gravity.CENTER);
        holder.tvAmountText.setTextColor(Color.BLACK);
        // 20 is in scaled pixels (sp), the unit setTextSize(float) uses.
        holder.tvAmountText.setTextSize(20);
        holder.tvAmountText.setTypeface(null, Typeface.BOLD);
        holder.tvAmountText.setMinHeight(200);
        holder.btnView.setVisibility(View.VISIBLE);
        holder.btnView.setBackground(ResourcesCompat.getDrawable(holder.tvAmountText.getResources(),R.drawable.button_shape,null));


    }

    @Override
    public int getItemCount() {
        // Null-safe, unlike getItem, which throws on a null list.
        return productList == null ? 0: productList.size() ;
    }



    public Product getItem(int position) {
        return productList.get(position);
    }


}
