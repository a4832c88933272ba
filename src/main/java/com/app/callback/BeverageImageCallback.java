/*
 * Single-method listener whose implementer receives one BeverageImageResponse.Data object, not a
 * list.
 */
package com.app.callback;

import com.app.Response.BeverageImageResponse;

/**
 * Receives the beverage banner image loaded by CommonApi.beverageImageAPI.
 */
public interface BeverageImageCallback {

    void onGetBeverageImage(BeverageImageResponse.Data data);
}
