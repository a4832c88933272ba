/*
 * Declares paired realmGet$ and realmSet$ accessors for a delivery address record, with every
 * field typed String, including id, user_id, the coordinates and dt_added.
 */
package io.realm;

public interface DeliveryAddressRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String id);
    public String realmGet$user_id();
    public void realmSet$user_id(String user_id);
    public String realmGet$building_name();
    public void realmSet$building_name(String building_name);
    public String realmGet$additional_address();
    public void realmSet$additional_address(String additional_address);
    public String realmGet$address();
    public void realmSet$address(String address);
    /**
     * Latitude and longitude are Strings here, so any numeric use needs conversion by the caller.
     */
    public String realmGet$latitude();
    public void realmSet$latitude(String latitude);
    public String realmGet$longitude();
    public void realmSet$longitude(String longitude);
    public String realmGet$dt_added();
    public void realmSet$dt_added(String dt_added);
}
