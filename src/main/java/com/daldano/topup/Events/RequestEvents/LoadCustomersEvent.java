/*
 * Carries a filter string for a customer-list request. The string is stored unchecked, so it may
 * be null or empty.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadCustomersEvent extends BaseEvent {

    private String filter;


    public LoadCustomersEvent(String serviceAccessToken, String lang, String filter) {
        super(serviceAccessToken, lang);
        this.filter = filter;

    }

    public String getFilter() {
        return filter;
    }
}
