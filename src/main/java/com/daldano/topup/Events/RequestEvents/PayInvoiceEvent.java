/*
 * Carries the details of an invoice payment: carrier, phone, amount, transaction type and invoice
 * number.
 */
package com.daldano.topup.Events.RequestEvents;

public class PayInvoiceEvent extends BaseEvent {


    private int carID;
    private String phoneNo;
    /**
     * The amount is stored as a double, so fractional values are kept, unlike the int amount in
     * TopUpChargeEvent.
     */
    private double amount;
    private String transType;

    private int invoiceNumber;

    /**
     * The fields are assigned once here and have no setters, so the event cannot change after
     * construction.
     */
    public PayInvoiceEvent(String serviceAccessToken, String lang, int carID, String phoneNo, double amount, String transType, int invoiceNumber) {
        super(serviceAccessToken, lang);
        this.carID = carID;
        this.phoneNo = phoneNo;
        this.amount = amount;
        this.transType = transType;
        this.invoiceNumber = invoiceNumber;
    }

    public int getCarID() {
        return carID;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTransType() {
        return transType;
    }

    public double getAmount() {
        return amount;
    }

    public int getInvoiceNumber() {
        return invoiceNumber;
    }
}
