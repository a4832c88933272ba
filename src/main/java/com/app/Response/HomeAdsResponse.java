/*
 * Parses the banner list: the outer "response" holds a status, a message and a Data array. Each
 * element describes one banner with its name, image, link target, type, status and an optional
 * restaurant reference. All banner fields are strings, including the flags and timestamps, so
 * nothing is converted or validated during parsing and callers compare or parse the text
 * themselves.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "delivery_advertise": the home banners.
 */
public class HomeAdsResponse {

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
         * Declared as an array, so Gson allocates it to the exact JSON length. An empty JSON array
         * gives a zero-length array, while a missing key or null gives null, which must be checked
         * before reading data.length.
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

        public Data[] getData() {
            return data;
        }

        public void setData(Data[] data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("advertise_name")
        private String advertise_name;

        @SerializedName("advertise_image")
        private String advertise_image;

        @SerializedName("advertise_url")
        private String advertise_url;

        /**
         * Type and status are free text: this class enforces no set of allowed values, so any
         * string the server sends is kept as it stands.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("status")
        private String status;

        /**
         * res_id and res_name are kept as text, and a banner whose JSON lacks them leaves both
         * null.
         */
        @SerializedName("res_id")
        private String res_id;

        @SerializedName("res_name")
        private String res_name;

        /**
         * is_donate and is_euro_cup are string flags, not booleans. Compare them with the literal
         * on the left, since a missing key leaves the field null and calling equals on it would
         * throw.
         */
        @SerializedName("is_donate")
        private String is_donate;

        @SerializedName("is_euro_cup")
        private String is_euro_cup;

        /**
         * dt_added and dt_updated are stored exactly as received and never parsed here, so their
         * format is whatever the server sends.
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRes_id() {
            return res_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public String getIs_donate() {
            return is_donate;
        }

        public void setIs_donate(String is_donate) {
            this.is_donate = is_donate;
        }

        public String getIs_euro_cup() {
            return is_euro_cup;
        }

        public void setIs_euro_cup(String is_euro_cup) {
            this.is_euro_cup = is_euro_cup;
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
