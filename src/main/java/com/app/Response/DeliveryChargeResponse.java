/*
 * Parses the reply listing delivery charges. The outer wrapper holds a Response with a string
 * status, a message and a list of DeliverChargeList entries built by Gson from the data array. The
 * getter returns that same list, so any change a caller makes to it is seen by every holder of
 * this object. Its shape matches DeliveryChargesModel field for field.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "delivery_charges" without parameters: the distance charge table.
 */
public class DeliveryChargeResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        @SerializedName("status")
        private String status;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private List<DeliverChargeList> data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<DeliverChargeList> getData() {
            return data;
        }

        public void setData(List<DeliverChargeList> data) {
            this.data = data;
        }
    }
}
