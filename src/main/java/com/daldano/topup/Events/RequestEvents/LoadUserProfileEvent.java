/*
 * Adds no fields to BaseEvent; only the type marks a profile request.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadUserProfileEvent extends BaseEvent {


    public LoadUserProfileEvent(String serviceAccessToken, String lang) {
        super(serviceAccessToken, lang);
    }
}
