/*
 * Maps the reply's top-level response object straight onto AddAddress, so that class alone decides
 * which keys are read. A missing response key leaves getResponse() null.
 */
package com.app.Response;

import com.app.model.AddAddress;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "add_delivery_address": the status and the saved address.
 */
public class AddDeliveryAddressResponse {

    @SerializedName("response")
    private AddAddress response;

    public AddAddress getResponse() {
        return response;
    }

    public void setResponse(AddAddress response) {
        this.response = response;
    }
}
