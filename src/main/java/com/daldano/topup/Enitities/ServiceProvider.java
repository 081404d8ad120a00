/*
 * Carrier provider read by Gson, whose JSON name fills prviderName, and passed between components
 * as a Parcelable or Serializable. It holds the products and internet transaction type names, and
 * builds new lists from them without changing either.
 */
package com.daldano.topup.Enitities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceProvider implements Parcelable, Serializable {
    public int id;
    public boolean hasAPIKey;
    @SerializedName("name")
    public String prviderName;
    public String url;
    public List<Product> products;
    public List<String> intenetTransType;

    /**
     * Field order here must match writeToParcel exactly: name, id, url, key flag as a byte, type
     * names, then products.
     */
    protected ServiceProvider(Parcel in) {
        prviderName = in.readString();
        id = in.readInt();
        url = in.readString();
        hasAPIKey = in.readByte() != 0;
        intenetTransType = in.createStringArrayList();
        products = in.createTypedArrayList(Product.CREATOR);
    }

    /**
     * Returns a new list so callers can add to it; with addDefaultItem true a blank Product with
     * amount -1 is appended, so three products yield four entries.
     */
    public List<Product> getProductList(boolean addDefaultItem){
        List<Product> productList=new ArrayList<>(products);
        if(addDefaultItem) {
            Product product=new Product();
            product.amount=-1;
            productList.add(product);
        }
        return productList;
    }

    /**
     * Two products and the types "Daily" and "Weekly" give four entries, the last two carrying
     * only a title.
     */
    public List<Product> getIntenetList(){
        List<Product> internetList=new ArrayList<>(products);
        for(String title:intenetTransType){
            Product product=new Product();
            product.title=title;
            internetList.add(product);
        }
        return internetList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prviderName);
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeByte((byte) (hasAPIKey ? 1 : 0));
        dest.writeStringList(intenetTransType);
        dest.writeTypedList(products);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceProvider> CREATOR = new Creator<ServiceProvider>() {
        @Override
        public ServiceProvider createFromParcel(Parcel in) {
            return new ServiceProvider(in);
        }

        @Override
        public ServiceProvider[] newArray(int size) {
            return new ServiceProvider[size];
        }
    };
}
