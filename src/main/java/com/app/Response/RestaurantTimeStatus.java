/*
 * Gson fills a response wrapper with an int status, a message and a data object carrying an
 * open_close text value and an is_grocery int.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "res_open_close" and "grocery_open_close": whether a restaurant or store is open now.
 */
public class RestaurantTimeStatus {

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
         * An int here, so a missing key leaves 0, which cannot be told apart from a real 0.
         */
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
         * A String, so callers compare its text; null when the answer has no such key.
         */
        @SerializedName("open_close")
        private String open_close;

        /**
         * Int flag with the same missing-key rule as status: absence reads as 0.
         */
        @SerializedName("is_grocery")
        private int is_grocery;

        public String getOpenClose() {
            return open_close;
        }

        public void setOpenClose(String open_close) {
            this.open_close = open_close;
        }

        public int getIs_grocery() {
            return is_grocery;
        }

        public void setIs_grocery(int is_grocery) {
            this.is_grocery = is_grocery;
        }
    }
}
