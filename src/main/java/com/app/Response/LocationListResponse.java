/*
 * Reads a paged list of delivery locations: the outer "response" holds a status, a message, the
 * next offset as an int and a list of RestaurantLocation entries, each parsed by that class's own
 * key mappings.
 */
package com.app.Response;

import com.app.model.RestaurantLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "location_list": the delivery locations.
 */
public class LocationListResponse {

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
         * A missing iNewOffset reads as 0, the same as an explicit zero.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * Declared as List, so Gson fills it with an ArrayList. An empty JSON array gives an empty
         * list, and a missing key gives null.
         */
        @SerializedName("data")
        private List<RestaurantLocation> data;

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

        public List<RestaurantLocation> getData() {
            return data;
        }

        public void setData(List<RestaurantLocation> data) {
            this.data = data;
        }
    }
}
