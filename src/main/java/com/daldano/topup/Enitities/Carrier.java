package com.daldano.topup.Enitities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PIN card carrier: its id selects the cards to load, name and imageUrl fill its row.
 */
public class Carrier implements Parcelable {
    public int id;
    public String name;
    public String imageUrl;

    /**
     * The read order must match writeToParcel exactly: id, name, imageUrl.
     */
    protected Carrier(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name, imageUrl; a new field goes in the same place here and in the parcel
        // constructor.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<Carrier> CREATOR = new Creator<Carrier>() {
        @Override
        public Carrier createFromParcel(Parcel in) {
            return new Carrier(in);
        }

        @Override
        public Carrier[] newArray(int size) {
            return new Carrier[size];
        }
    };
}
