/*
 * Carries the mobile number for an activation request in a public, mutable field.
 */
package com.daldano.topup.Events.RequestEvents;

public class SendMobilityActivationEvent extends BaseEvent {

    public String mobileNumber;

    public SendMobilityActivationEvent(String serviceAccessToken, String lang, String mobileNumber) {
        super(serviceAccessToken, lang);
        this.mobileNumber = mobileNumber;
    }
}
