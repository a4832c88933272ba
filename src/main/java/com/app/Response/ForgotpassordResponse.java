/*
 * Holds the decoded reply to a password reset request. The wrapper carries a status and a message,
 * and its Data object carries one generated key.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "forgotpassword": the key of the mailed code.
 */
public class ForgotpassordResponse {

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
         * Stored as an opaque string and returned unchanged. It is null if the data object lacks
         * this key; if data itself is missing, getData() already returns null before this field
         * can be reached.
         */
        @SerializedName("random_key")
        private String random_key;

        public String getRandom_key() {
            return random_key;
        }

        public void setRandom_key(String random_key) {
            this.random_key = random_key;
        }
    }
}
