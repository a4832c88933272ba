/*
 * Maps the reply's top-level response object straight onto DeliveryHomePage, which alone decides
 * what is read from it. A missing response key leaves getResponse() null.
 */
package com.app.Response;

import com.app.model.DeliveryHomePage;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "delivery_home_page": the sections of the delivery home screen.
 */
public class DeliveryHomePageResponse {

    @SerializedName("response")
    private DeliveryHomePage response;

    public DeliveryHomePage getResponse() {
        return response;
    }

    public void setResponse(DeliveryHomePage response) {
        this.response = response;
    }
}
