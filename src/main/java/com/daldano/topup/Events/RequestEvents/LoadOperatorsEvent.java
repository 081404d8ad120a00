/*
 * Adds no fields to BaseEvent; only the type tells an operators request apart.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadOperatorsEvent extends BaseEvent {

    public LoadOperatorsEvent(String serviceAccessToken, String lang) {
        super(serviceAccessToken, lang);
    }
}
