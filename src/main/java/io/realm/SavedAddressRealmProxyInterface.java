/*
 * Declares paired realmGet$ and realmSet$ accessors for a message, a status and a RealmList
 * holding many DeliveryAddress records.
 */
package io.realm;

import com.app.model.DeliveryAddress;

public interface SavedAddressRealmProxyInterface {
    public String realmGet$message();
    public void realmSet$message(String message);
    public String realmGet$status();
    public void realmSet$status(String status);
    public RealmList<DeliveryAddress> realmGet$data();
    public void realmSet$data(RealmList<DeliveryAddress> data);
}
