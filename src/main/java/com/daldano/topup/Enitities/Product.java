package com.daldano.topup.Enitities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One product of a provider: a fixed amount, or a package with an API key. An amount of -1 marks
 * the "another amount" entry. toString gives the title, which the service type chooser shows.
 */
public class Product implements Parcelable, Serializable {
    /**
     * Serializable writes these fields by name, apart from the parcel order, so a new field serves
     * both paths.
     */
    public int amount;
    public String title;
    public String description;
    public String apiKey;
    public String imageUrl;

    /**
     * A product made here has amount 0 and null strings until the caller fills them; writeString
     * carries the nulls through a parcel.
     */
    public Product() {
    }

    @Override
    public String toString() {
        // The chooser lists this text, so a null title shows no usable label.
        return title;
    }

    /**
     * The read order must match writeToParcel exactly: amount, title, description, apiKey,
     * imageUrl.
     */
    protected Product(Parcel in) {
        amount = in.readInt();
        title = in.readString();
        description = in.readString();
        apiKey = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(apiKey);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
