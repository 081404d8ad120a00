/*
 * Signed-in user profile, filled by Gson and Serializable so it can be passed whole. It carries
 * the top-up and internet carrier lists, which the constructor starts empty, and toString returns
 * the full name for display.
 */
package com.daldano.topup.Enitities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfile implements Serializable {
    public int userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userFullName")
    public String userFullName;
    /**
     * The JSON key refillLimit fills balance, while the JSON key balance fills debitBalance.
     */
    @SerializedName("refillLimit")
    public float balance;
    @SerializedName("balance")
    public float debitBalance;
    public String userMobile;
    public String userEmail;
    public String userType;

    public List<ServiceProvider> getInternetCarriers() {
        return internetCarriers;
    }

    public void setInternetCarriers(List<ServiceProvider> internetCarriers) {
        this.internetCarriers = internetCarriers;
    }

    public List<ServiceProvider> getTopupCarriers() {
        return topupCarriers;
    }

    public void setTopupCarriers(List<ServiceProvider> topupCarriers) {
        this.topupCarriers = topupCarriers;
    }

    List<ServiceProvider> topupCarriers;
    List<ServiceProvider> internetCarriers;

    @Override
    public String toString() {
        return userFullName;
    }

    public UserProfile (){
        topupCarriers=new ArrayList<>();
        internetCarriers=new ArrayList<>();
    }

}
