/*
 * Adds nothing to BaseEvent beyond its distinct type.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadCarriersEvent extends BaseEvent {

    public LoadCarriersEvent(String serviceAccessToken, String lang) {
        super(serviceAccessToken, lang);

    }
}
