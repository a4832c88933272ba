/*
 * Gson fills the outer response field from the refer-friend answer. That field nests a status, a
 * message and a data object carrying one code string.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "refer_friend": the user's reference code.
 */
public class RefferFriendResponse {

    /**
     * Gson matches this field by the JSON key "response". If that key is absent the field stays
     * null, so callers must check getResponse() before reading status or data.
     */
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
         * Null whenever the JSON has no "data" key, so getReferenceCode() needs a null check on
         * getData() first.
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

        @SerializedName("reference_code")
        private String reference_code;

        public String getReferenceCode() {
            return reference_code;
        }

        public void setReferenceCode(String reference_code) {
            this.reference_code = reference_code;
        }
    }
}
