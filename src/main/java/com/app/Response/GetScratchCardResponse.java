/*
 * Holds the decoded reply of two calls that share one shape. The wrapper carries a status and a
 * message, and a single Data object describes the card. Data mixes display text (title, coupon and
 * discount texts, terms, validity, image), the code itself, the discount definition and card
 * classification fields. Every value is a String, so the caller must parse and interpret amounts,
 * percentages and types; nothing here validates or combines them.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "get_scratch_card" and "check_secret_coupon_code".
 */
public class GetScratchCardResponse {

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
         * A single object, not a list; null when the reply has no data key, which callers must
         * handle before reading any card field.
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

        @SerializedName("scratch_id")
        private String scratch_id;

        @SerializedName("title")
        private String title;

        @SerializedName("coupon_text")
        private String coupon_text;

        /**
         * The code itself, kept apart from coupon_text; nothing here links the display text to
         * this value.
         */
        @SerializedName("coupon_code")
        private String coupon_code;

        @SerializedName("discount_text")
        private String discount_text;

        /**
         * discount_type, discount_amount and discount_percent arrive as separate strings. This
         * class does not choose between amount and percent, so the caller reads the type and
         * parses the matching field; a null or non-numeric value shows up only at that parse.
         */
        @SerializedName("discount_type")
        private String discount_type;

        @SerializedName("discount_amount")
        private String discount_amount;

        @SerializedName("discount_percent")
        private String discount_percent;

        /**
         * card_type and card_rule_applied are free text from the server; this class defines no
         * values for them.
         */
        @SerializedName("card_type")
        private String card_type;

        @SerializedName("card_rule_applied")
        private String card_rule_applied;

        @SerializedName("res_name")
        private String res_name;

        /**
         * Held exactly as sent; nothing here resolves it to a full location or loads it.
         */
        @SerializedName("image")
        private String image;

        @SerializedName("terms")
        private String terms;

        /**
         * Raw text, not a date, so any expiry check needs the caller to parse it first.
         */
        @SerializedName("validity")
        private String validity;

        public String getScratch_id() {
            return scratch_id;
        }

        public void setScratch_id(String scratch_id) {
            this.scratch_id = scratch_id;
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

        public String getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(String coupon_code) {
            this.coupon_code = coupon_code;
        }

        public String getDiscount_text() {
            return discount_text;
        }

        public void setDiscount_text(String discount_text) {
            this.discount_text = discount_text;
        }

        public String getDiscount_type() {
            return discount_type;
        }

        public void setDiscount_type(String discount_type) {
            this.discount_type = discount_type;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getDiscount_percent() {
            return discount_percent;
        }

        public void setDiscount_percent(String discount_percent) {
            this.discount_percent = discount_percent;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getCard_rule_applied() {
            return card_rule_applied;
        }

        public void setCard_rule_applied(String card_rule_applied) {
            this.card_rule_applied = card_rule_applied;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTerms() {
            return terms;
        }

        public void setTerms(String terms) {
            this.terms = terms;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }
    }
}
