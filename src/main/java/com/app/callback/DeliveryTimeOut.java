/*
 * No-argument listener: implementers handle the expiry without any data passed in.
 */
package com.app.callback;

/**
 * Told when the delivery time session has run out.
 */
public interface DeliveryTimeOut {

    void timeoutSession();
}
