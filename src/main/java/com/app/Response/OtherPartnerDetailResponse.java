/*
 * Parses a page of partner deals: the outer "response" holds a status, a message, a next offset
 * and an array of Data entries with a partner's name, location, website and image.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "partnerdeal": other partners' deals.
 */
public class OtherPartnerDetailResponse {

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
         * Unlike the int offsets in the other list replies, iNewOffset is a String here, so a
         * numeric JSON value arrives as its text. It must be parsed, for example with
         * Integer.parseInt, before use as a number. The accessors are spelled getINewOffset and
         * setINewOffset rather than getiNewOffset.
         */
        @SerializedName("iNewOffset")
        private String iNewOffset;

        /**
         * The array is sized to the JSON list. Missing or null data leaves it null, while an empty
         * JSON array gives length zero.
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

        public String getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(String iNewOffset) {
            this.iNewOffset = iNewOffset;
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

        @SerializedName("res_name")
        private String res_name;

        @SerializedName("location")
        private String location;

        @SerializedName("website")
        private String website;

        /**
         * partner_image_resize is read under its own key and kept as text, and this class adds no
         * base path or size to it.
         */
        @SerializedName("partner_image_resize")
        private String partner_image_resize;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getPartner_image_resize() {
            return partner_image_resize;
        }

        public void setPartner_image_resize(String partner_image_resize) {
            this.partner_image_resize = partner_image_resize;
        }
    }
}
