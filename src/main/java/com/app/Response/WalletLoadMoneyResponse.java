/*
 * Gson maps the answer through Response to Data, which carries a transfer id string and an int
 * payment type. Each level is null when its key is absent, so callers check every step before
 * reading the id.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "wallet_load": the started load transfer.
 */
public class WalletLoadMoneyResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        /**
         * Status and message are text. data stays null when its key is missing, whatever status
         * says.
         */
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
         * Kept as a String, so the id is passed on as text with no numeric conversion.
         */
        @SerializedName("transfer_id")
        private String transfer_id;

        /**
         * An int, so a missing key reads as 0, the same as a sent 0. A value that is not a whole
         * number makes Gson fail the whole parse.
         */
        @SerializedName("payment_type")
        private int payment_type;

        public String getTransfer_id() {
            return transfer_id;
        }

        public void setTransfer_id(String transfer_id) {
            this.transfer_id = transfer_id;
        }

        public int getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(int payment_type) {
            this.payment_type = payment_type;
        }
    }
}
