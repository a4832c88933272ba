/*
 * Single-method listener where the ads arrive as string-keyed Hashtables together with a success
 * flag.
 */
package com.app.callback;

import java.util.Hashtable;
import java.util.List;

/**
 * Receives the grocery advertisements loaded by CommonApi.groceryAdsAPICall.
 */
public interface GroceryAdsCallback {

    void groceryAdsList(boolean isSuccess, List<Hashtable<String, String>> groceryAdsList);
}
