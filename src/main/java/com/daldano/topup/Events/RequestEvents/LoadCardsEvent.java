/*
 * Carries a carrier id for a card-list request, together with the token and language.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadCardsEvent extends BaseEvent {

    private int carId;

    public LoadCardsEvent(String serviceAccessToken, String lang, int carId) {
        super(serviceAccessToken, lang);
        this.carId = carId;
    }

    public int getCarId() {
        return carId;
    }
}
