/*
 * Holds the source and destination carrier lists and notes, filled by Gson from the JSON keys
 * sourceCarrier, destCarrier and notes, and passed between components as a Parcelable whose lists
 * are rebuilt with Operator.CREATOR.
 */
package com.daldano.topup.Enitities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Operators implements Parcelable {
    @SerializedName("sourceCarrier")
    List<Operator> sourceCarrierList;

    @SerializedName("destCarrier")
    List<Operator> destCarrierList;

    @SerializedName("notes")
    String notes;
    public List<Operator> getSourceCarrierList() {
        return sourceCarrierList;
    }

    public List<Operator> getDestCarrierList() {
        return destCarrierList;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Reads in write order: source list, destination list, then notes.
     */
    protected Operators(Parcel in) {
        sourceCarrierList = in.createTypedArrayList(Operator.CREATOR);
        destCarrierList = in.createTypedArrayList(Operator.CREATOR);
        notes = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a null list as a marker, so a missing list comes back as null
        // rather than empty.
        dest.writeTypedList(sourceCarrierList);
        dest.writeTypedList(destCarrierList);
        dest.writeString(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Operators> CREATOR = new Creator<Operators>() {
        @Override
        public Operators createFromParcel(Parcel in) {
            return new Operators(in);
        }

        @Override
        public Operators[] newArray(int size) {
            return new Operators[size];
        }
    };
}
