package com.daldano.topup.Events.Callbacks;

/**
 * Posted when a row of the charge amount sheet is tapped. It carries the row's adapter position.
 */
public class BalanceSelectionViewClickedEvent {

    private int position;

    public BalanceSelectionViewClickedEvent(int position) {
        // The position is the adapter position at the tap.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
