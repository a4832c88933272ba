/*
 * Read-only model with no setters; its fields get values only when the answer is parsed, so each
 * field name must match its JSON key. dynamic_popup is an int and defaults to 0 when the key is
 * missing.
 */
package com.app.model;

/**
 * One combo offer of the delivery home page (Gson model of the "combo_offer" entries).
 */
public class ComboOffer {
    private String restaurant_id;
    private String restaurant_name;
    private String restaurant_image;
    private String title;
    private int dynamic_popup;
    private String dynamic_popup_message;

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public String getRestaurant_image() {
        return restaurant_image;
    }

    public String getTitle() {
        return title;
    }

    public int getDynamic_popup() {
        return dynamic_popup;
    }

    public String getDynamic_popup_message() {
        return dynamic_popup_message;
    }
}
