/*
 * Immutable event saying which cart changed. Both codes are set only through the constructor and
 * kept as strings, so subscribers compare them with equals rather than ==.
 */
package com.app.model;

/**
 * Event posted on the EventBus when a cart's item count changes. order_type is "0" for a new order
 * and "1" for a reorder; item_category is "0" for restaurant items, "1" for grocery and "2" for
 * support local.
 */
public class CartItemCountEvent {

    private String order_type;
    private String item_category;

    public CartItemCountEvent(String order_type, String item_category) {
        this.order_type = order_type;
        this.item_category = item_category;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getItem_category() {
        return item_category;
    }
}
