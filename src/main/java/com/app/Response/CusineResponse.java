/*
 * Parses the cuisine list reply. The outer wrapper holds a Response with a string status, a
 * message, a timestamp and an array of Data entries, each describing one cuisine. The timestamp
 * sits beside the array, not inside each entry, so it applies to the whole list. Each entry also
 * has its own status key, separate from the reply's status, so the two must not be mixed up when
 * filtering entries.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "cuisine_list": cuisines and the list's timestamp.
 */
public class CusineResponse {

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
         * A String as sent; no parsing or time zone handling happens here.
         */
        @SerializedName("timestamp")
        private String timestamp;

        /**
         * An array, not a List. getData() returns the same array object, and it is null rather
         * than empty when the key is absent.
         */
        @SerializedName("data")
        private Data[] data;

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

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public Data[] getData() {
            return data;
        }

        public void setData(Data[] data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("cuisine_id")
        private String cuisine_id;

        @SerializedName("cuisine_name")
        private String cuisine_name;

        @SerializedName("cuisine_type")
        private String cuisine_type;

        /**
         * A per-entry status held as a String. It has the same JSON key name as Response.status
         * but is a separate value.
         */
        @SerializedName("status")
        private String status;

        public String getCuisine_id() {
            return cuisine_id;
        }

        public void setCuisine_id(String cuisine_id) {
            this.cuisine_id = cuisine_id;
        }

        public String getCuisine_name() {
            return cuisine_name;
        }

        public void setCuisine_name(String cuisine_name) {
            this.cuisine_name = cuisine_name;
        }

        public String getCuisine_type() {
            return cuisine_type;
        }

        public void setCuisine_type(String cuisine_type) {
            this.cuisine_type = cuisine_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
