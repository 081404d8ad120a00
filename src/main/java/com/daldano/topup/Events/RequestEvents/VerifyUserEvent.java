/*
 * Adds no fields to BaseEvent; only the type marks a verification request.
 */
package com.daldano.topup.Events.RequestEvents;

public class VerifyUserEvent extends BaseEvent {

    public VerifyUserEvent(String serviceAccessToken, String lang) {
        super(serviceAccessToken, lang);
    }
}
