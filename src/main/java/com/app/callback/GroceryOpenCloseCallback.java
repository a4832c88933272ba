/*
 * Three no-argument methods, one per outcome, so implementers react without receiving any data.
 */
package com.app.callback;

/**
 * Answer of CommonApi.groceryOpenCloseApi: the shop is open, closed (after the user's OK) or the call failed.
 */
public interface GroceryOpenCloseCallback {

    void onOpen();

    void onClose();

    void onFailure();
}
