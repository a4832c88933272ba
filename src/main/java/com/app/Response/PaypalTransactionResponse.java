/*
 * Reads a payment call's reply, which has only an int status and a message inside "response".
 * Because status is an int, an absent key yields 0 rather than null, and a status sent as a
 * non-numeric string stops Gson with a parse error instead of being stored.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "paypal_transaction".
 */
public class PaypalTransactionResponse {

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
        private int status;

        @SerializedName("message")
        private String message;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
