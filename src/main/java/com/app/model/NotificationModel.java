/*
 * Models a notification list response. NotificationModel wraps one Response, which holds message,
 * status, an array of Data items and iNewOffset. Data carries one notification's ids, type,
 * message text, order details and restaurant address. Fields with @SerializedName take their JSON
 * key from the annotation, and the rest follow the serializer's field naming. The res_* getters
 * turn null into an empty string, while the other getters return null when a value is missing.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ClassPojo [response = " + response + "]";
    }

    public static class Data {
        private String dtDate, iUserId, iNotificationId, iCouponId, iResId;
        private String type;
        private String vMessage;
        /**
         * The annotated key equals the field name, so renaming the field keeps the JSON key
         * unchanged.
         */
        @SerializedName("order_id")
        private String order_id;
        @SerializedName("spacial_deal_title")
        private String spacial_deal_title;
        @SerializedName("cancel_reason")
        private String cancel_reason;
        @SerializedName("order_no")
        private String order_no;
        /**
         * Unlike the other order fields this is an int, so an absent key reads as 0 rather than
         * null.
         */
        @SerializedName("is_only_grocery")
        private int is_only_grocery;
        @SerializedName("is_take_away")
        private String is_take_away;
        private String res_add2;

        /**
         * Returns "" in place of null so callers can join address parts without null checks.
         * res_name, res_add1, res_city, res_state and res_country follow the same pattern.
         */
        public String getRes_add2() {
            return res_add2==null?"":res_add2;
        }

        public void setRes_add2(String res_add2) {
            this.res_add2 = res_add2;
        }

        private String res_name;

        public String getRes_name() {
            return res_name==null?"":res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        private String res_add1;
        private String res_city;
        private String res_state;
        private String res_country;

        public String getRes_add1() {
            return res_add1==null?"":res_add1;
        }

        public void setRes_add1(String res_add1) {
            this.res_add1 = res_add1;
        }

        public String getRes_city() {
            return res_city==null?"":res_city;
        }

        public void setRes_city(String res_city) {
            this.res_city = res_city;
        }

        public String getRes_state() {
            return res_state==null?"":res_state;
        }

        public void setRes_state(String res_state) {
            this.res_state = res_state;
        }

        public String getRes_country() {
            return res_country==null?"":res_country;
        }

        public void setRes_country(String res_country) {
            this.res_country = res_country;
        }

        /**
         * This getter and the ones after it up to getIs_take_away return the stored value
         * unchanged, so missing keys come back as null.
         */
        public String getDtDate() {
            return dtDate;
        }

        public void setDtDate(String dtDate) {
            this.dtDate = dtDate;
        }

        public String getIUserId() {
            return iUserId;
        }

        public void setIUserId(String iUserId) {
            this.iUserId = iUserId;
        }

        public String getINotificationId() {
            return iNotificationId;
        }

        public void setINotificationId(String iNotificationId) {
            this.iNotificationId = iNotificationId;
        }

        public String getICouponId() {
            return iCouponId;
        }

        public void setICouponId(String iCouponId) {
            this.iCouponId = iCouponId;
        }

        public String getIResId() {
            return iResId;
        }

        public void setIResId(String iResId) {
            this.iResId = iResId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVMessage() {
            return vMessage;
        }

        public void setVMessage(String vMessage) {
            this.vMessage = vMessage;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getSpacial_deal_title() {
            return spacial_deal_title;
        }

        public void setSpacial_deal_title(String spacial_deal_title) {
            this.spacial_deal_title = spacial_deal_title;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getIs_only_grocery() {
            return is_only_grocery;
        }

        public void setIs_only_grocery(int is_only_grocery) {
            this.is_only_grocery = is_only_grocery;
        }

        public String getIs_take_away() {
            return is_take_away;
        }

        public void setIs_take_away(String is_take_away) {
            this.is_take_away = is_take_away;
        }

        /**
         * Prints only the first seven fields, dtDate through vMessage. The order, deal, cancel and
         * restaurant fields do not appear in the result.
         */
        @Override
        public String toString() {
            return "ClassPojo [dtDate = " + dtDate + ", iUserId = " + iUserId + ", iNotificationId = " + iNotificationId + ", iCouponId = " + iCouponId + ", iResId = " + iResId + ", type = " + type + ", vMessage = " + vMessage + "]";
        }
    }

    /**
     * A non-static inner class, so each Response holds a reference to an enclosing
     * NotificationModel, and building one directly needs an outer instance.
     */
    public class Response {
        private String message;
        private String status;
        /**
         * getData returns the array itself, not a copy, and it is null when the payload carries no
         * data array.
         */
        private Data[] data;
        /**
         * Stored as a String and returned unchanged, so any numeric use needs parsing by the
         * caller.
         */
        private String iNewOffset;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Data[] getData() {
            return data;
        }

        public void setData(Data[] data) {
            this.data = data;
        }

        public String getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(String iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        @Override
        public String toString() {
            return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + ", iNewOffset = " + iNewOffset + "]";
        }
    }
}
