/*
 * Holds the decoded grocery advertisement reply. The wrapper carries a status, a message and a
 * list of Data rows. Each row describes one advertisement with its name, image, link, its own
 * status and two timestamps. All row fields are strings, so callers parse or compare them
 * themselves.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "grocery_advertise".
 */
public class GroceryAdsResponse {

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
         * A List that Gson builds as an ArrayList. It is empty for an empty JSON array and null
         * for a missing key, so callers check both.
         */
        @SerializedName("data")
        private List<Data> data;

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

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("advertise_name")
        private String advertise_name;

        /**
         * advertise_image and advertise_url are raw strings; nothing here checks that they are
         * well formed or non-empty.
         */
        @SerializedName("advertise_image")
        private String advertise_image;

        @SerializedName("advertise_url")
        private String advertise_url;

        /**
         * Each row has its own status key, separate from the outer response status. Both are
         * strings under the same name, so reading the wrong one still compiles.
         */
        @SerializedName("status")
        private String status;

        /**
         * dt_added and dt_updated stay as unparsed text, so any ordering by date needs the caller
         * to parse them.
         */
        @SerializedName("dt_added")
        private String dt_added;

        @SerializedName("dt_updated")
        private String dt_updated;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertise_name() {
            return advertise_name;
        }

        public void setAdvertise_name(String advertise_name) {
            this.advertise_name = advertise_name;
        }

        public String getAdvertise_image() {
            return advertise_image;
        }

        public void setAdvertise_image(String advertise_image) {
            this.advertise_image = advertise_image;
        }

        public String getAdvertise_url() {
            return advertise_url;
        }

        public void setAdvertise_url(String advertise_url) {
            this.advertise_url = advertise_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDt_added() {
            return dt_added;
        }

        public void setDt_added(String dt_added) {
            this.dt_added = dt_added;
        }

        public String getDt_updated() {
            return dt_updated;
        }

        public void setDt_updated(String dt_updated) {
            this.dt_updated = dt_updated;
        }
    }
}
