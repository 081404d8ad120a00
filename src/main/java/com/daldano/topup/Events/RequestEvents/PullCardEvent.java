/*
 * Carries a carrier id and a card id for pulling a card.
 */
package com.daldano.topup.Events.RequestEvents;

public class PullCardEvent extends BaseEvent {


    int carId;
    int cardId;

    /**
     * Both ids are ints and their names differ by one letter. Swapping them compiles silently, so
     * keep the order carId, then cardId.
     */
    public PullCardEvent(String serviceAccessToken, String lang, int carId, int cardId) {
        super(serviceAccessToken, lang);
        this.carId = carId;
        this.cardId = cardId;
    }

    public int getCarId() {
        return carId;
    }

    public int getCardId() {
        return cardId;
    }
}
