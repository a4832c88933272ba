/*
 * Holds the decoded zone scratch card reply. The wrapper carries a status and a message, and a
 * single Data object gives the card's id, name, title and two display texts. It is lighter than
 * the full scratch card reply, with no code, discount amounts or terms.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "get_zone_scratch_card".
 */
public class GetZoneScratchCardResponse {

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
         * A single object, null when the reply omits data; callers must check it before reading
         * any field.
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

        /**
         * All five fields are strings set directly from matching keys. An id sent as a number is
         * still read as text, and any absent key leaves its field null.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("title")
        private String title;

        @SerializedName("coupon_text")
        private String coupon_text;

        /**
         * Display text only. No amount or percentage is carried, so nothing numeric can be
         * computed from this reply.
         */
        @SerializedName("discount_text")
        private String discount_text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoupon_text() {
            return coupon_text;
        }

        public void setCoupon_text(String coupon_text) {
            this.coupon_text = coupon_text;
        }

        public String getDiscount_text() {
            return discount_text;
        }

        public void setDiscount_text(String discount_text) {
            this.discount_text = discount_text;
        }
    }
}
