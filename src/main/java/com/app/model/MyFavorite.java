/*
 * Carries one favourite restaurant's fields as plain properties with getters and setters. Apart
 * from toString it has no logic. Ids, ratings, distance, status and charges are all kept as
 * Strings, so any number parsing or comparison is left to the code that reads them. The class
 * declares no constructor, so the implicit one leaves every String null and dynamic_popup at 0
 * until a setter or deserializer fills them.
 */
package com.app.model;

public class MyFavorite {
    private String restaurant_image;
    private String res_avg_rate;
    private String restaurant_address1;
    private String distance;
    private String city;
    private String restaurant_id;
    private String ratings;
    private String res_status;
    private String restaurant_address2;
    private String open_close;
    private String restaurant_name;
    /**
     * The only int field, so a value that was never set reads as 0 rather than null. Callers
     * cannot tell an absent value from an explicit 0.
     */
    private int dynamic_popup;
    private String dynamic_popup_message;

    /**
     * The three shipping and delivery fields hold text as received and are not part of the
     * toString output.
     */
    private String shipping_type;
    private String shipping_charges;
    private String delivery_time;

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getShipping_charges() {
        return shipping_charges;
    }

    public void setShipping_charges(String shipping_charges) {
        this.shipping_charges = shipping_charges;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    /**
     * Getters return the stored reference unchanged, so a missing value comes back as null and
     * callers must check before use.
     */
    public String getRestaurant_image() {
        return restaurant_image;
    }

    public void setRestaurant_image(String restaurant_image) {
        this.restaurant_image = restaurant_image;
    }

    public String getRes_avg_rate() {
        return res_avg_rate;
    }

    public void setRes_avg_rate(String res_avg_rate) {
        this.res_avg_rate = res_avg_rate;
    }

    public String getRestaurant_address1() {
        return restaurant_address1;
    }

    public void setRestaurant_address1(String restaurant_address1) {
        this.restaurant_address1 = restaurant_address1;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getRes_status() {
        return res_status;
    }

    public void setRes_status(String res_status) {
        this.res_status = res_status;
    }

    public String getRestaurant_address2() {
        return restaurant_address2;
    }

    public void setRestaurant_address2(String restaurant_address2) {
        this.restaurant_address2 = restaurant_address2;
    }

    public String getOpen_close() {
        return open_close;
    }

    public void setOpen_close(String open_close) {
        this.open_close = open_close;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public int getDynamic_popup() {
        return dynamic_popup;
    }

    public void setDynamic_popup(int dynamic_popup) {
        this.dynamic_popup = dynamic_popup;
    }

    public String getDynamic_popup_message() {
        return dynamic_popup_message;
    }

    public void setDynamic_popup_message(String dynamic_popup_message) {
        this.dynamic_popup_message = dynamic_popup_message;
    }

    /**
     * Prints eleven fields, from restaurant_image through restaurant_name. dynamic_popup,
     * dynamic_popup_message, shipping_type, shipping_charges and delivery_time do not appear in
     * the result, so a dump of this string will not show them.
     */
    @Override
    public String toString() {
        return "ClassPojo [restaurant_image = " + restaurant_image + ", res_avg_rate = " + res_avg_rate + ", restaurant_address1 = " + restaurant_address1 + ", distance = " + distance + ", city = " + city + ", restaurant_id = " + restaurant_id + ", ratings = " + ratings + ", res_status = " + res_status + ", restaurant_address2 = " + restaurant_address2 + ", open_close = " + open_close + ", restaurant_name = " + restaurant_name + "]";
    }
}
