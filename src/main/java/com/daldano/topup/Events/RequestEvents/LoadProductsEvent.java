/*
 * Carries a carrier id for a product-list request.
 */
package com.daldano.topup.Events.RequestEvents;

public class LoadProductsEvent extends BaseEvent {

    private int carID;

    public int getCarID() {
        return carID;
    }

    /**
     * Takes lang before serviceAccessToken, the reverse of BaseEvent's order. Swapped String
     * arguments still compile.
     */
    public LoadProductsEvent(int carID, String lang, String serviceAccessToken) {
        super(serviceAccessToken, lang);
        this.carID = carID;
    }
}
