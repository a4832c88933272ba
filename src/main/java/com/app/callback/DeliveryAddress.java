/*
 * Single-method listener passing two address parts, the complete address, the coordinates and an
 * isShow flag.
 */
package com.app.callback;

/**
 * Told when the user has picked or saved a delivery address.
 */
public interface DeliveryAddress {

    void updatedAddress(String secondLastAddress, String lastAddres, String mAddressCompleteAddress,
                        double latitude, double longitutde, boolean isShow);
}
