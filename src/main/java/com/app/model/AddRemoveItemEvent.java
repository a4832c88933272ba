/*
 * Immutable event that pairs an item id with the item's new quantity, both kept exactly as the
 * strings given to the constructor.
 */
package com.app.model;

/**
 * Event posted on the EventBus when the quantity of a cart item changes, so every list that shows
 * the item can refresh its quantity.
 */
public class AddRemoveItemEvent {

    /**
     * Kept as a string, so a subscriber parses it if it needs a number.
     */
    private String item_quantity;
    private String item_id;

    public AddRemoveItemEvent(String item_quantity, String item_id) {
        this.item_quantity = item_quantity;
        this.item_id = item_id;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public String getItem_id() {
        return item_id;
    }
}
