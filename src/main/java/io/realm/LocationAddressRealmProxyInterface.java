/*
 * Declares paired realmGet$ and realmSet$ accessors for a location address: String address text
 * and coordinates, plus two int flags and a long addedTime.
 */
package io.realm;

public interface LocationAddressRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String address);
    public String realmGet$latitude();
    public void realmSet$latitude(String latitude);
    public String realmGet$longitude();
    public void realmSet$longitude(String longitude);
    public String realmGet$additional_address();
    public void realmSet$additional_address(String additional_address);
    public String realmGet$building_name();
    public void realmSet$building_name(String building_name);
    public int realmGet$flag();
    public void realmSet$flag(int flag);
    public int realmGet$flagCurrent();
    public void realmSet$flagCurrent(int flagCurrent);
    /**
     * addedTime is held as a long rather than a String, so it can be compared numerically.
     */
    public long realmGet$addedTime();
    public void realmSet$addedTime(long addedTime);
}
