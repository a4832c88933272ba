/*
 * Single no-argument method, so the implementer decides what going back means.
 */
package com.app.callback;

/**
 * Answer of the delivery time alert: the user wants to go back and choose another time.
 */
public interface DeliveryTimeAlertCallback {

    void goBack();
}
