package com.daldano.topup.Events.RequestEvents;

/**
 * Request to charge a whole-number amount to the balance of the customer with the given user id.
 */
public class CustomersChargeEvent extends BaseEvent {

    private int userId;
    private int amount;

    /**
     * amount is whole units of the transaction currency; the fragment passes the parsed field
     * unchanged.
     */
    public CustomersChargeEvent(String serviceAccessToken, String lang, int userId, int amount) {
        super(serviceAccessToken, lang);
        this.userId = userId;
        this.amount = amount;
    }

    public int getUserId() {
        return userId;
    }

    public int getAmount() {
        return amount;
    }
}
