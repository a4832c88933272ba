/*
 * Single-method listener passing the coordinates first, then the address line text.
 */
package com.app.callback;

/**
 * Told the saved address picked from the address list.
 */
public interface PickAddressCallback {

    void onPickAddress(double latitude, double longitude, String addressLine);
}
