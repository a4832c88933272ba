/*
 * Holds the decoded reply shared by several grocery list calls: a status, a message, a new offset
 * value and a list of GroceryMainCategory entries.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the grocery category, vendor category and item list calls.
 */
public class GroceryCategoryListResponse {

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
         * A primitive int, so a reply without iNewOffset decodes to 0 and cannot be told apart
         * from an explicit zero.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * Declared as ArrayList, which Gson can build directly. Each entry uses
         * GroceryMainCategory's own mapping, and a missing key leaves this null.
         */
        @SerializedName("data")
        private ArrayList<GroceryMainCategory> data;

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

        public int getiNewOffset() {
            return iNewOffset;
        }

        public void setiNewOffset(int iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        public ArrayList<GroceryMainCategory> getData() {
            return data;
        }

        public void setData(ArrayList<GroceryMainCategory> data) {
            this.data = data;
        }
    }
}
