/*
 * Carries a top-up charge request: mobile number, whole-number amount, carrier id and an optional
 * key.
 */
package com.daldano.topup.Events.RequestEvents;

public class TopUpChargeEvent extends BaseEvent {


    private String mobile;
    private int amount;
    private int carID;

    public int getCarID() {
        return carID;
    }

    /**
     * This overload leaves key null, so getKey returns null for events built with it.
     */
    public TopUpChargeEvent(String serviceAccessToken, String lang, String mobile, int amount, int carID) {
        super(serviceAccessToken, lang);
        this.mobile = mobile;
        this.amount = amount;

        this.carID = carID;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAmount() {
        return amount;
    }


    /**
     * Amount is the only field that can change after construction. Whoever reads it later sees the
     * updated value.
     */
    public void setAmount(int amount) {
        this.amount = amount;

    }

    private String key;

    /**
     * This overload is the same as the five-argument one but also stores key.
     */
    public TopUpChargeEvent(String serviceAccessToken, String lang, String mobile, int amount, int carID, String key) {
        super(serviceAccessToken, lang);
        this.mobile = mobile;
        this.amount = amount;
        this.key = key;

        this.carID = carID;
    }

    public String getKey() {
        return key;
    }
}
