/*
 * Declares a single callback method that reports, through one boolean, whether a loading step
 * succeeded.
 */
package com.app.common;

/**
 * Told when MainActivity.deliveryChargeApi has finished loading the delivery charge list.
 */
public interface DelivaryCargeCallback {
    void onCompleted(boolean isLoaded);
}
