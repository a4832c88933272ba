/*
 * Models a featured-listing reply as plain objects: an outer holder with one Response, whose
 * message, status and paging offset sit beside an array of Data entries. Every value, distance and
 * rating included, is a String, so callers parse numbers themselves. Response and Data are
 * non-static inner classes, so each instance needs an enclosing FeaturedResponse. The outer
 * toString calls Response.toString, but Response prints its array as one object and never reaches
 * Data.toString.
 */
package com.app.Response;

public class FeaturedResponse {
    /**
     * Null until set, and toString then prints response = null instead of failing.
     */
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

    /**
     * Non-static, so new Response() compiles only inside an outer instance, and code elsewhere
     * must write outer.new Response().
     */
    public class Response {
        private String message;

        private String status;

        /**
         * Starts null, so check it before iterating or reading its length.
         */
        private Data[] data;

        /**
         * Spelled getINewOffset with a capital I, while LatestResponse uses getiNewOffset for the
         * same value, so search for both when renaming.
         */
        public String getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(String iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        /**
         * The offset is text, so any paging arithmetic must parse it first and deal with null or
         * non-numeric values.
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

        @Override
        public String toString() {
            // Concatenating the Data array gives its type and hash, not the entries, so element
            // fields appear only if Data.toString is called on each one.
            return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + ", iNewOffset = " + iNewOffset + "]";
        }
    }


    /**
     * Holds 21 String fields for one place: address, contact and photo fields, three numbered
     * coupon slots, and coupon name, unique name, used and id fields.
     */
    public class Data {
        private String res_add2;

        private String res_beverages;

        private String res_city;

        private String res_state;
        private String res_country;
        private String res_add1;

        private String res_website;

        /**
         * The rating is text, so "4.5" and "4.50" are unequal Strings although they are the same
         * number.
         */
        private String res_avg_rate;

        private String coupon_unique_name;

        private String res_id;

        private String coupon1;

        private String res_phone_num;

        private String coupon_name;

        private String eFeatured;

        private String coupon3;

        private String coupon2;

        private String res_name;

        private String coupon_used;

        private String res_photo;

        private String res_coupon_id;

        /**
         * Distance is kept as text, so sorting by it as a String compares character by character
         * and puts "10" before "9".
         */
        private String distance;

        public String getRes_add2() {
            return res_add2;
        }

        public void setRes_add2(String res_add2) {
            this.res_add2 = res_add2;
        }

        public String getRes_beverages() {
            return res_beverages;
        }

        public void setRes_beverages(String res_beverages) {
            this.res_beverages = res_beverages;
        }

        public String getRes_city() {
            return res_city;
        }

        public void setRes_city(String res_city) {
            this.res_city = res_city;
        }

        public String getRes_state() {
            return res_state;
        }

        public void setRes_state(String res_state) {
            this.res_state = res_state;
        }

        public String getRes_country() {
            return res_country;
        }

        public void setRes_country(String res_country) {
            this.res_country = res_country;
        }

        public String getRes_add1() {
            return res_add1;
        }

        public void setRes_add1(String res_add1) {
            this.res_add1 = res_add1;
        }

        public String getRes_website() {
            return res_website;
        }

        public void setRes_website(String res_website) {
            this.res_website = res_website;
        }

        public String getRes_avg_rate() {
            return res_avg_rate;
        }

        public void setRes_avg_rate(String res_avg_rate) {
            this.res_avg_rate = res_avg_rate;
        }

        public String getCoupon_unique_name() {
            return coupon_unique_name;
        }

        public void setCoupon_unique_name(String coupon_unique_name) {
            this.coupon_unique_name = coupon_unique_name;
        }

        public String getRes_id() {
            return res_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public String getCoupon1() {
            return coupon1;
        }

        public void setCoupon1(String coupon1) {
            this.coupon1 = coupon1;
        }

        public String getRes_phone_num() {
            return res_phone_num;
        }

        public void setRes_phone_num(String res_phone_num) {
            this.res_phone_num = res_phone_num;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getEFeatured() {
            return eFeatured;
        }

        public void setEFeatured(String eFeatured) {
            this.eFeatured = eFeatured;
        }

        public String getCoupon3() {
            return coupon3;
        }

        public void setCoupon3(String coupon3) {
            this.coupon3 = coupon3;
        }

        public String getCoupon2() {
            return coupon2;
        }

        public void setCoupon2(String coupon2) {
            this.coupon2 = coupon2;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public String getCoupon_used() {
            return coupon_used;
        }

        public void setCoupon_used(String coupon_used) {
            this.coupon_used = coupon_used;
        }

        public String getRes_photo() {
            return res_photo;
        }

        public void setRes_photo(String res_photo) {
            this.res_photo = res_photo;
        }

        public String getRes_coupon_id() {
            return res_coupon_id;
        }

        public void setRes_coupon_id(String res_coupon_id) {
            this.res_coupon_id = res_coupon_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        @Override
        public String toString() {
            // Prints 15 of the 21 fields; res_add2, res_beverages, res_city, res_state,
            // res_country and distance never appear in this output.
            return "ClassPojo [res_add1 = " + res_add1 + ", res_website = " + res_website + ", res_avg_rate = " + res_avg_rate + ", coupon_unique_name = " + coupon_unique_name + ", res_id = " + res_id + ", coupon1 = " + coupon1 + ", res_phone_num = " + res_phone_num + ", coupon_name = " + coupon_name + ", eFeatured = " + eFeatured + ", coupon3 = " + coupon3 + ", coupon2 = " + coupon2 + ", res_name = " + res_name + ", coupon_used = " + coupon_used + ", res_photo = " + res_photo + ", res_coupon_id = " + res_coupon_id + "]";
        }
    }

}
