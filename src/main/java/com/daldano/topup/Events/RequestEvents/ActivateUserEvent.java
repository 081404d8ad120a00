/*
 * Carries the user's ID number and activation code, plus the token and language passed up to
 * BaseEvent.
 */
package com.daldano.topup.Events.RequestEvents;

public class ActivateUserEvent extends BaseEvent {

    private String userIDNumber;
    private String userActivationCode;

    public ActivateUserEvent(String serviceAccessToken, String lang, String userIDNumber, String userActivationCode) {
        super(serviceAccessToken, lang);

        this.userIDNumber = userIDNumber;
        this.userActivationCode = userActivationCode;


    }

    public String getUserActivationCode() {
        return userActivationCode;
    }

    public String getUserIDNumber() {
        return userIDNumber;
    }

    /**
     * Returns the same inherited field that the BaseEvent getter returns, so the result is
     * identical to the base behavior.
     */
    @Override
    public String getServiceAccessToken() {
        return serviceAccessToken;
    }
}
