/*
 * Adds no fields; only the type marks this as a mobility history request.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadMobilityHistoryEvent extends BaseEvent {


    public LoadMobilityHistoryEvent(String serviceAccessToken, String lang) {
        super(serviceAccessToken, lang);
    }
}
