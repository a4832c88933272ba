/*
 * Gson maps the top-level "response" key of the JSON reply onto one SavedAddress, and a reply
 * without that key leaves getResponse returning null.
 */
package com.app.Response;

import com.app.model.SavedAddress;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "delivery_address_list": the user's saved delivery addresses.
 */
public class SavedAddressResponse {

    @SerializedName("response")
    private SavedAddress response;

    public SavedAddress getResponse() {
        return response;
    }

    public void setResponse(SavedAddress response) {
        this.response = response;
    }
}
