/*
 * Gson reads the reply into three levels: the outer "response", a Response with string status and
 * message, and a Data holding the single shipping_charges value. The charge stays a string exactly
 * as sent, so turning it into an amount is left to the code that reads it. Any missing level comes
 * back null.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "shipping_charge".
 */
public class ShippingChargeResponse {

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

        /**
         * Null when the reply carries no "data" object, so getData() must be checked before the
         * charge is read.
         */
        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("shipping_charges")
        private String shipping_charges;

        public String getShipping_charges() {
            return shipping_charges;
        }

        public void setShipping_charges(String shipping_charges) {
            this.shipping_charges = shipping_charges;
        }
    }
}
