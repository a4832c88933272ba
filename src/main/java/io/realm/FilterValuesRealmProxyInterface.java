/*
 * Declares paired realmGet$ and realmSet$ accessors for a set of filter and sort values, with an
 * int id and every other field typed String.
 */
package io.realm;

public interface FilterValuesRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int id);
    public String realmGet$distance();
    public void realmSet$distance(String distance);
    /**
     * The accessor names keep the deliveryCahnges spelling, so callers must use it exactly as
     * written.
     */
    public String realmGet$deliveryCahnges();
    public void realmSet$deliveryCahnges(String deliveryCahnges);
    public String realmGet$nearToFar();
    public void realmSet$nearToFar(String nearToFar);
    public String realmGet$alphabetical();
    public void realmSet$alphabetical(String alphabetical);
    public String realmGet$openClose();
    public void realmSet$openClose(String openClose);
    public String realmGet$popularity();
    public void realmSet$popularity(String popularity);
    /**
     * cuisinesIds is a single String rather than a list.
     */
    public String realmGet$cuisinesIds();
    public void realmSet$cuisinesIds(String cuisinesIds);
    public String realmGet$price();
    public void realmSet$price(String price);
}
