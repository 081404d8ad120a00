package com.daldano.topup.Events.RequestEvents;

/**
 * Request to pay a whole-number amount into the balance of the customer with the given user id.
 */
public class CustomersPayEvent extends BaseEvent {

    private int userId;
    private int amount;

    /**
     * amount is whole units of the transaction currency; the fragment passes the parsed field
     * unchanged.
     */
    public CustomersPayEvent(String serviceAccessToken, String lang, int userId, int amount) {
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
