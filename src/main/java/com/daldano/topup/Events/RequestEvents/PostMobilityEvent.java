/*
 * Carries a Mobility record to post, together with the token and language.
 */
package com.daldano.topup.Events.RequestEvents;

import com.daldano.topup.Enitities.Mobility;

public class PostMobilityEvent extends BaseEvent {

    /**
     * This public field holds the caller's Mobility object by reference, so later changes to that
     * object are visible through the event.
     */
    public Mobility mobility;

    public PostMobilityEvent(String serviceAccessToken, String lang,Mobility mobility) {
        super(serviceAccessToken, lang);
        this.mobility = mobility;
    }
}
