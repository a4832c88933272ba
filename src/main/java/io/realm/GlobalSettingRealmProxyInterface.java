/*
 * Declares paired realmGet$ and realmSet$ accessors for a name and value record with a String id
 * and added_date.
 */
package io.realm;

public interface GlobalSettingRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String id);
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$value();
    public void realmSet$value(String value);
    public String realmGet$added_date();
    public void realmSet$added_date(String added_date);
}
