/*
 * Carries a count limit for a transactions request. No range check is done, so zero or negative
 * values pass through unchanged.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadLatestTransactionsEvent extends BaseEvent {

    private int limit;

    public LoadLatestTransactionsEvent(String serviceAccessToken, String lang, int limit) {
        super(serviceAccessToken, lang);
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
