/*
 * Gson maps the answer into Response, which carries status, message, the iNewOffset value and a
 * list of WalletPartner entries. Each entry holds res_id, res_name, res_logo, res_add2 and
 * user_phone_no as Strings. Unlike most answers here, the "data" key holds the list directly with
 * no Data wrapper. The list is null, not empty, when the key is absent, and getData returns the
 * same list instance.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "wallet_partner_list".
 */
public class WalletPartnerListResponse {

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
         * Zero when the key is missing, indistinguishable from a sent 0. It is read through
         * getiNewOffset, whose spelling differs from getINewOffset, the getter for the same key in
         * SupportLocalResponse.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        @SerializedName("data")
        private List<WalletPartner> data;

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

        public List<WalletPartner> getData() {
            return data;
        }

        public void setData(List<WalletPartner> data) {
            this.data = data;
        }
    }

    /**
     * Every field is a String, including res_id, so ids are compared as text. None is checked or
     * trimmed here.
     */
    public static class WalletPartner {

        @SerializedName("res_id")
        private String res_id;

        @SerializedName("res_name")
        private String res_name;

        @SerializedName("res_logo")
        private String res_logo;

        /**
         * Kept as sent. Null when the key is absent.
         */
        @SerializedName("res_add2")
        private String res_add2;

        /**
         * Stored as sent, with no format check or normalisation here.
         */
        @SerializedName("user_phone_no")
        private String user_phone_no;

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

        public String getRes_logo() {
            return res_logo;
        }

        public void setRes_logo(String res_logo) {
            this.res_logo = res_logo;
        }

        public String getRes_add2() {
            return res_add2;
        }

        public void setRes_add2(String res_add2) {
            this.res_add2 = res_add2;
        }

        public String getUser_phone_no() {
            return user_phone_no;
        }

        public void setUser_phone_no(String user_phone_no) {
            this.user_phone_no = user_phone_no;
        }
    }
}
