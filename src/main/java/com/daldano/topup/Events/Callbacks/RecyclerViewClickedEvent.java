package com.daldano.topup.Events.Callbacks;

/**
 * Posted when a list row is tapped. It carries the row's adapter position.
 */
public class RecyclerViewClickedEvent {

    private int position;

    public RecyclerViewClickedEvent(int position) {
        // The position is the adapter position at the tap.
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
