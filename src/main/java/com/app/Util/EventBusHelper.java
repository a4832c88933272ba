/*
 * Gives the whole process one lazily created Guava EventBus that posters and subscribers share.
 */
package com.app.Util;

import com.google.common.eventbus.EventBus;

/**
 * The app's single event bus (cart counts, item quantities, address changes). Events are handed
 * to the subscribers on the thread that posts them.
 */
public class EventBusHelper {

    private static EventBus bus;

    /**
     * Synchronized so that two threads asking first can't create two separate buses.
     */
    public static synchronized EventBus getBus() {
        if (bus == null) {
            bus = new EventBus();
        }
        return bus;
    }
}
