/*
 * Stores delivery charge rows in Realm, each with an id, a from and to bound, a type and a charge
 * value, all kept as Strings. Gson fills the fields from the JSON keys given in @SerializedName.
 * Two static helpers read rows back from the default Realm: one returns all rows, the other only
 * the rows of one type.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public class DeliverChargeList extends RealmObject {

    @SerializedName("charge_id")
    private String charge_id;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("type")
    private String type;
    /**
     * The annotation maps the JSON key charge_value onto this camel-case field, while every other
     * field uses a key equal to its own name.
     */
    @SerializedName("charge_value")
    private String chargeValue;

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChargeValue() {
        return chargeValue;
    }

    public void setChargeValue(String chargeValue) {
        this.chargeValue = chargeValue;
    }


    /**
     * Returns the Realm query result as a List, which is empty rather than null when no rows are
     * stored.
     */
    public static List<DeliverChargeList> getDeliveryChargeList() {
        Realm realm = Realm.getDefaultInstance();
        List<DeliverChargeList> addCartItems = realm.where(DeliverChargeList.class).findAll();
        return addCartItems;
    }

    public static List<DeliverChargeList> getValueFromDeliveryCharge(String deliverChargeType) {
        Realm realm = Realm.getDefaultInstance();
        // Matches the type field exactly as passed, with no trimming, so a value with stray spaces
        // finds nothing.
        List<DeliverChargeList> addCartItems = realm.where(DeliverChargeList.class).equalTo("type", deliverChargeType).findAll();
        return addCartItems;
    }


}
