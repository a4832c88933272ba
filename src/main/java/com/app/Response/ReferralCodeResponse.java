/*
 * Parses the reply to applying a code: "response" holds a status, a message and a Data object with
 * the discount amount, its type, an upper limit and a scratch flag.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "apply_referral_code_new": the discount of a promo or referral code.
 */
public class ReferralCodeResponse {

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

    public static class Data {

        /**
         * discount, discount_type and max_discount are text, so their format is set by what the
         * server sends and callers must parse them. This class neither applies the cap nor checks
         * the type.
         */
        @SerializedName("discount")
        private String discount;

        @SerializedName("discount_type")
        private String discount_type;

        @SerializedName("max_discount")
        private String max_discount;

        /**
         * is_scratch is the only int, so a missing key reads as 0. Its accessors are named
         * getIsScratch and setIsScratch, which Gson ignores because it binds by field and
         * annotation.
         */
        @SerializedName("is_scratch")
        private int is_scratch;

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_type() {
            return discount_type;
        }

        public void setDiscount_type(String discount_type) {
            this.discount_type = discount_type;
        }

        public String getMaxDiscount() {
            return max_discount;
        }

        public void setMaxDiscount(String max_discount) {
            this.max_discount = max_discount;
        }

        public int getIsScratch() {
            return is_scratch;
        }

        public void setIsScratch(int is_scratch) {
            this.is_scratch = is_scratch;
        }
    }
}
