/*
 * Carrier entry with an integer key, display value and notes that can travel in a Parcel; toString
 * returns value, so list adapters show that text.
 */
package com.daldano.topup.Enitities;

import android.os.Parcel;
import android.os.Parcelable;

public class Operator implements Parcelable {
    public int key;
    public String value;
    public String notes;

    @Override
    public String toString() {
        return value;
    }

    /**
     * Reads fields in the order writeToParcel writes them, the int first and then the two strings;
     * changing one order without the other mixes up the fields.
     */
    protected Operator(Parcel in) {
        key = in.readInt();
        value = in.readString();
        notes = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(value);
        dest.writeString(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Operator> CREATOR = new Creator<Operator>() {
        @Override
        public Operator createFromParcel(Parcel in) {
            return new Operator(in);
        }

        @Override
        public Operator[] newArray(int size) {
            return new Operator[size];
        }
    };
}
