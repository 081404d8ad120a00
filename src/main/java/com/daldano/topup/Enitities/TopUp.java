/*
 * Top-up result holding transaction id, PIN, invoice, balance, status and error details.
 */
package com.daldano.topup.Enitities;

public class TopUp  {
    public int transactionID;
    public String pin;
    public int invoiceNo;
    public float balance;
    public int errorCode;
    public int topupStatus;
    public String errorMessage;
    public String transactionDateTime;

}
