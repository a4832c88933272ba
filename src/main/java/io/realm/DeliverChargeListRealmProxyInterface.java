/*
 * Declares paired realmGet$ and realmSet$ accessors for five String fields: from, to, type,
 * charge_id and chargeValue.
 */
package io.realm;

public interface DeliverChargeListRealmProxyInterface {
    public String realmGet$from();
    public void realmSet$from(String from);
    public String realmGet$to();
    public void realmSet$to(String to);
    public String realmGet$type();
    public void realmSet$type(String type);
    public String realmGet$charge_id();
    public void realmSet$charge_id(String charge_id);
    /**
     * chargeValue is typed String, not a number, so arithmetic needs conversion.
     */
    public String realmGet$chargeValue();
    public void realmSet$chargeValue(String chargeValue);
}
