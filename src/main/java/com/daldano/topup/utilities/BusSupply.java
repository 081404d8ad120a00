package com.daldano.topup.utilities;

import com.squareup.otto.Bus;

import java.util.Iterator;
import java.util.Vector;

/**
 * Bus supply Class extending otto bus
 * Provides the ability to pause and buffer events
 */
public class BusSupply {
    /**
     * Private static class members
     */

    private static BusSupply instance;          // Singleton class bus supply
    /**
     * ottoBus is created only inside getBusSupply, so post and register work only after that
     * method has run once.
     */
    private static Bus ottoBus;                 // Otto bus
    private static String TAG = BusSupply.class.getSimpleName();  // tag


    /**
     * Private members
     */
    private final Vector<Object> eventQueueBuffer = new Vector<Object>(); // Holds queue
    private boolean paused;                     // is bus paused ?


    /**
     * Static singleton, used to instantiate object
     * @return BusSupply singleton object
     */
    public static BusSupply getBusSupply() {
        // The wrapper and the Bus are created together on first use, and later calls return the
        // same instance.
        if(instance == null){
            instance = new BusSupply();
            ottoBus = new Bus();
        }
        return instance;
    }

    /**
     * Posts an event over the created otto bus.
     * if bus is paused, it will buffer the event in the event queue
     * @param event to post
     * @param <T> Type
     */
    public <T> void post(final T event) {
        // While paused, events are kept in arrival order and delivered to no subscriber.
        if(paused)
            eventQueueBuffer.add(event);
        else
            ottoBus.post(event);
    }

    /**
     * Registers the created otto bus
     * @param object to register
     * @param <T> Type
     */
    public <T> void register(final T object) {
        Logger.LogException(TAG,"Registered" + object.toString());
        ottoBus.register(object);
    }

    /**
     * Un-registers the created otto bus
     * @param object to unregister
     * @param <T> Type
     */
    public <T> void unregister(final T object) {
        ottoBus.unregister(object);
    }

    /**
     * Checks if the bus is paused
     * @return is bus paused
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * sets the paused value
     * When bus is unpaused then items in the queue are posted on the bus
     * @param paused value
     */
    public void setPaused(boolean paused) {
        // paused is cleared before draining, so each post() in the loop reaches the bus directly
        // instead of being buffered again. Queued events are replayed in their original order.
        this.paused = paused;
        if(!paused) {
            final Iterator<Object> it = eventQueueBuffer.iterator();
            while (it.hasNext()) {
                post(it.next());
                it.remove();
            }
        }
    }
}
