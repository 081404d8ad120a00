/*
 * Holds the access token and language that every request event passes to its constructor.
 */
package com.daldano.topup.Events.RequestEvents;

public class BaseEvent {

    /**
     * These fields are package-private, so subclasses in this package read and assign them
     * directly.
     */
    String serviceAccessToken;
    String lang;

    public BaseEvent(String serviceAccessToken, String lang) {
        this.serviceAccessToken = serviceAccessToken;
        this.lang = lang;
    }

    public String getServiceAccessToken() {
        return serviceAccessToken;
    }

    public String getLang() {
        return lang;
    }
}
