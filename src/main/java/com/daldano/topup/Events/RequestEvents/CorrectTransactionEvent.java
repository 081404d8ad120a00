/*
 * Names a transaction to correct, with an optional corrected mobile number.
 */
package com.daldano.topup.Events.RequestEvents;

public class CorrectTransactionEvent extends BaseEvent {

    private String transactionID;

    private String correctMobile;

    public String getCorrectMobile() {
        return correctMobile;
    }

    public CorrectTransactionEvent(String serviceAccessToken, String lang, String transactionID, String correctMobile) {
        super(serviceAccessToken, lang);
        this.transactionID = transactionID;
        this.correctMobile = correctMobile;

    }

    /**
     * This overload leaves correctMobile null, so callers of getCorrectMobile must handle null.
     */
    public CorrectTransactionEvent(String serviceAccessToken, String lang, String transactionID) {
        super(serviceAccessToken, lang);
        this.transactionID = transactionID;


    }

    public String getTransactionID() {
        return transactionID;
    }
}
