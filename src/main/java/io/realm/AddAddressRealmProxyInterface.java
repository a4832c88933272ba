/*
 * Declares paired realmGet$ and realmSet$ accessors for a message, a status and one linked
 * DeliveryAddress record.
 */
package io.realm;

import com.app.model.DeliveryAddress;

public interface AddAddressRealmProxyInterface {
    public String realmGet$message();
    public void realmSet$message(String message);
    public String realmGet$status();
    public void realmSet$status(String status);
    public DeliveryAddress realmGet$data();
    public void realmSet$data(DeliveryAddress data);
}
