/*
 * Parses the reply that returns a payment token. The outer wrapper holds a Response with an int
 * status, a message and a Data with a single token string. A caller checks the numeric status
 * before reading getResponse().getData().getToken(), since data is null when the reply has none.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "connectips_token": the signed token of a connectIPS payment.
 */
public class ConnectIpsTokenResponse {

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

        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    public static class Data {

        /**
         * Held exactly as received, and nothing here verifies, decodes or alters it.
         */
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
