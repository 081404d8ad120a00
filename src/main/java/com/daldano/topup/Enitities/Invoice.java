/*
 * Plain data holder for one invoice: customer, amount, phone, dates, paid flag and transaction
 * type.
 */
package com.daldano.topup.Enitities;

public class Invoice  {
    public int toupID;
    public int invoiceId;
    public String customerName;
    public float amount;
    public String phone;
    public String issueDate;
    public String dueDate;
    public boolean isPaid;
    public String title;
    public String dateFromTo;
    public String transType;
}
