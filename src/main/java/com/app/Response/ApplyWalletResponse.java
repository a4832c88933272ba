/*
 * Parses the wallet-apply reply into three levels: the outer wrapper, a Response with a string
 * status and a message, and a Data with two float amounts. Callers reach the amounts through
 * getResponse().getData(), which is null when the reply has no data key.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "applywallet": how much of the wallet can pay the order.
 */
public class ApplyWalletResponse {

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

        /**
         * Float fields read as 0 when the key is missing, so an absent amount cannot be told apart
         * from a real zero.
         */
        @SerializedName("available_amount")
        private float available_amount;

        /**
         * A float keeps about seven significant digits, so an amount such as 1234567.89 is stored
         * as 1234567.875.
         */
        @SerializedName("total_amount")
        private float total_amount;

        public float getAvailable_amount() {
            return available_amount;
        }

        public void setAvailable_amount(float available_amount) {
            this.available_amount = available_amount;
        }

        public float getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(float total_amount) {
            this.total_amount = total_amount;
        }
    }
}
