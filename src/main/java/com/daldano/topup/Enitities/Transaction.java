/*
 * Plain record of one transaction: user, amounts, mobile, status and creation time.
 */
package com.daldano.topup.Enitities;

public class Transaction {
    public int id;
    public int userId;
    public float amount;
    public float realAmount;
    public String mobile;
    public int status;
    public String createdOn;
}
