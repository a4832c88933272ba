/*
 * Gson reads the reply into a two-level tree. The outer class holds "response", whose Response
 * carries status and message as strings and a Data with the coupon code and its own message.
 * Callers reach the coupon through getResponse().getData(), and any level may be null when its key
 * is missing.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "scratch_card_open".
 */
public class ScratchCardOpenResponse {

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
         * Status is kept as a String here, unlike the int status of the search replies.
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

        @SerializedName("coupon_code")
        private String coupon_code;

        /**
         * Data has its own "message" key, which Gson reads independently of Response.message.
         */
        @SerializedName("message")
        private String message;

        public String getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
