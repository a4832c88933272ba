/*
 * Holds the decoded reply for taking a coupon. The wrapper carries a status and a message. Data
 * describes the one coupon returned: its id, a display name and a unique name, two dates and three
 * separate status fields. Every Data field is a String, so the caller must parse or compare any
 * date or status value.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "getcoupon": the coupon taken.
 */
public class GetBhojCouponResponse {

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

    /**
     * Every field is a nullable string that Gson fills from the matching JSON key; a key the reply
     * leaves out stays null, not empty.
     */
    public static class Data {

        @SerializedName("res_coupon_id")
        private String res_coupon_id;

        @SerializedName("coupon_name")
        private String coupon_name;

        /**
         * Read from its own key, independent of coupon_name; nothing here ties the two together or
         * checks that either is present.
         */
        @SerializedName("coupon_unique_name")
        private String coupon_unique_name;

        /**
         * Both dates stay as raw text and no format is enforced, so the caller must parse them
         * before comparing or showing them, and must handle null.
         */
        @SerializedName("coupon_add_date")
        private String coupon_add_date;

        @SerializedName("expire_date")
        private String expire_date;

        /**
         * Three parallel status fields, one per numbered key. Each is independent text, and a
         * reply that lacks some of these keys leaves those fields null.
         */
        @SerializedName("coupon1_status")
        private String coupon1_status;

        @SerializedName("coupon2_status")
        private String coupon2_status;

        @SerializedName("coupon3_status")
        private String coupon3_status;

        public String getRes_coupon_id() {
            return res_coupon_id;
        }

        public void setRes_coupon_id(String res_coupon_id) {
            this.res_coupon_id = res_coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_unique_name() {
            return coupon_unique_name;
        }

        public void setCoupon_unique_name(String coupon_unique_name) {
            this.coupon_unique_name = coupon_unique_name;
        }

        public String getCoupon_add_date() {
            return coupon_add_date;
        }

        public void setCoupon_add_date(String coupon_add_date) {
            this.coupon_add_date = coupon_add_date;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getCoupon1_status() {
            return coupon1_status;
        }

        public void setCoupon1_status(String coupon1_status) {
            this.coupon1_status = coupon1_status;
        }

        public String getCoupon2_status() {
            return coupon2_status;
        }

        public void setCoupon2_status(String coupon2_status) {
            this.coupon2_status = coupon2_status;
        }

        public String getCoupon3_status() {
            return coupon3_status;
        }

        public void setCoupon3_status(String coupon3_status) {
            this.coupon3_status = coupon3_status;
        }
    }
}
