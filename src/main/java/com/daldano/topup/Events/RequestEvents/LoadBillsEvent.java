package com.daldano.topup.Events.RequestEvents;

public class LoadBillsEvent extends BaseEvent {
    private int carID;

    private String transType;
    private String phoneNo;

    /**
     * Takes carID, phoneNo and transType first and the token and language last, which is the
     * reverse of most sibling events. Passing values in the wrong order still compiles because the
     * last four arguments are all Strings.
     */
    public LoadBillsEvent(int carID, String phoneNo, String transType,String serviceAccessToken,String lang) {
        super(serviceAccessToken,lang);
        this.serviceAccessToken = serviceAccessToken;
        this.carID = carID;
        this.transType = transType;
        this.phoneNo=phoneNo;
    }

    public int getCarID() {
        return carID;
    }

    /**
     * This is the only setter, so carID is the only field that can change after construction.
     */
    public void setCarID(int carID) {
        this.carID = carID;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTransType() {
        return transType;
    }




}
