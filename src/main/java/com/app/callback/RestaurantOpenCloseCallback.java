/*
 * Open and close both carry the delivery_option_type int, while failure carries nothing.
 */
package com.app.callback;

/**
 * Answer of CommonApi.openCloseApi with the restaurant's is_grocery value.
 */
public interface RestaurantOpenCloseCallback {

    void onOpen(int delivery_option_type);

    void onClose(int delivery_option_type);

    void onFailure();
}
