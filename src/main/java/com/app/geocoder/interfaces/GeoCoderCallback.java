/*
 * Callback that receives one address string after reverse geocoding finishes.
 */
package com.app.geocoder.interfaces;

/**
 * Receives the formatted address of a reverse-geocoded location.
 */
public interface GeoCoderCallback {

    void onGettingAddress(String address);
}
