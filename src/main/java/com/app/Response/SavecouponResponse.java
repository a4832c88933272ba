/*
 * Gson fills a response wrapper with a status, a message, a paging offset and an array of deal
 * rows. Each row joins restaurant details (id, name, address parts, contact, price range,
 * coordinates, photo, rating, flags and distance) with coupon details: three coupon slots each
 * with a status, the coupon's names, owner, user and restaurant ids, a used flag and dates. Every
 * value, numbers and dates included, is kept as a string, so callers parse what they compute with.
 * Rows from an answer that omits some keys keep null in those fields.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "savecoupon" and "redeemcoupon": the user's saved (or redeemed) deals, one page.
 */
public class SavecouponResponse {

    /**
     * Null if the body lacks "response"; every read starts here.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        /**
         * Status as a String here, unlike the int status in some other answers.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("message")
        private String message;

        /**
         * The next offset arrives as a string; using it as a number needs Integer.parseInt, which
         * throws NumberFormatException on null or empty text.
         */
        @SerializedName("iNewOffset")
        private String iNewOffset;

        /**
         * Array of rows: null when the key is missing and zero length for an empty JSON array, so
         * both cases need handling.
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

        /**
         * Gson reads the key named in the annotation, so this getter's spelling has no effect on
         * parsing.
         */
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

    /**
     * Nested and static so Gson can create it. Restaurant and coupon values share one flat object
     * rather than two nested ones.
     */
    public static class Data {

        /**
         * Id fields stay strings, so values with leading zeros or non-digits pass through
         * unchanged.
         */
        @SerializedName("res_coupon_id")
        private String res_coupon_id;

        @SerializedName("res_id")
        private String res_id;

        @SerializedName("res_name")
        private String res_name;

        /**
         * The address is split across add1, add2, city, state, country and zipcode. Any part may
         * be null, so joining them for display needs null checks; for example, "A" + null gives
         * "Anull".
         */
        @SerializedName("res_add1")
        private String res_add1;

        @SerializedName("res_add2")
        private String res_add2;

        @SerializedName("res_city")
        private String res_city;

        @SerializedName("res_state")
        private String res_state;

        /**
         * Country and zipcode are kept as text, so a zipcode such as "01234" keeps its leading
         * zero because it is never read as a number.
         */
        @SerializedName("res_country")
        private String res_country;

        @SerializedName("res_zipcode")
        private String res_zipcode;

        @SerializedName("res_email")
        private String res_email;

        /**
         * Phone and website are text as sent; no format is checked here.
         */
        @SerializedName("res_phone_num")
        private String res_phone_num;

        @SerializedName("res_website")
        private String res_website;

        @SerializedName("res_price_range")
        private String res_price_range;

        /**
         * Coordinates come from "vLatitude" and "vLongitude" as strings; Double.parseDouble on
         * them throws for null or empty text.
         */
        @SerializedName("vLatitude")
        private String vLatitude;

        @SerializedName("vLongitude")
        private String vLongitude;

        @SerializedName("type")
        private String type;

        /**
         * Photo value as sent; whether it is a full address or a path is not settled here.
         */
        @SerializedName("res_photo")
        private String res_photo;

        /**
         * Average rating as text; parse it before sorting, since comparing strings orders "10"
         * before "9".
         */
        @SerializedName("res_avg_rate")
        private String res_avg_rate;

        @SerializedName("res_beverages")
        private String res_beverages;

        /**
         * Add date of the restaurant, separate from coupon_add_date below; both stay strings.
         */
        @SerializedName("res_add_date")
        private String res_add_date;

        /**
         * The flags eFeatured and famous are strings, so they are compared by text, not as
         * booleans.
         */
        @SerializedName("eFeatured")
        private String eFeatured;

        @SerializedName("famous")
        private String famous;

        /**
         * Distance as text; numeric sorting needs parsing, as string order puts "12.5" before
         * "3.1".
         */
        @SerializedName("distance")
        private String distance;

        /**
         * Three coupon slots, each paired with a status key. The slots are separate fields, not a
         * list, so code that loops over them has to name all three.
         */
        @SerializedName("coupon1")
        private String coupon1;

        @SerializedName("coupon2")
        private String coupon2;

        @SerializedName("coupon3")
        private String coupon3;

        /**
         * coupon1_status goes with coupon1, coupon2_status with coupon2, and so on. Nothing here
         * ties a status to its slot besides the shared number in the key.
         */
        @SerializedName("coupon1_status")
        private String coupon1_status;

        @SerializedName("coupon2_status")
        private String coupon2_status;

        @SerializedName("coupon3_status")
        private String coupon3_status;

        /**
         * The coupon's own details follow. coupon_res_id is a separate key from res_id, and
         * nothing here checks that they match.
         */
        @SerializedName("coupon_name")
        private String coupon_name;

        @SerializedName("coupon_unique_name")
        private String coupon_unique_name;

        @SerializedName("coupon_add_date")
        private String coupon_add_date;

        /**
         * Email, owner and user ids arrive as text for the coupon row; they are not validated.
         */
        @SerializedName("coupon_email_id")
        private String coupon_email_id;

        @SerializedName("coupon_owner_id")
        private String coupon_owner_id;

        @SerializedName("coupon_res_id")
        private String coupon_res_id;

        @SerializedName("coupon_used")
        private String coupon_used;

        @SerializedName("coupon_user_id")
        private String coupon_user_id;

        /**
         * Dates stay unparsed strings; comparing them as text orders them correctly only when
         * every value has the same fixed-width format.
         */
        @SerializedName("expire_date")
        private String expire_date;

        /**
         * Null whenever the answer omits this key, so it cannot be read without a check.
         */
        @SerializedName("redeem_date")
        private String redeem_date;

        /**
         * Getters keep the key spelling with underscores. Gson parses by field and annotation, so
         * renaming a getter leaves parsing unchanged, while editing a key string would leave the
         * field null.
         */
        public String getRes_coupon_id() {
            return res_coupon_id;
        }

        public void setRes_coupon_id(String res_coupon_id) {
            this.res_coupon_id = res_coupon_id;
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

        public String getRes_add1() {
            return res_add1;
        }

        public void setRes_add1(String res_add1) {
            this.res_add1 = res_add1;
        }

        public String getRes_add2() {
            return res_add2;
        }

        public void setRes_add2(String res_add2) {
            this.res_add2 = res_add2;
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

        public String getRes_zipcode() {
            return res_zipcode;
        }

        public void setRes_zipcode(String res_zipcode) {
            this.res_zipcode = res_zipcode;
        }

        public String getRes_email() {
            return res_email;
        }

        public void setRes_email(String res_email) {
            this.res_email = res_email;
        }

        public String getRes_phone_num() {
            return res_phone_num;
        }

        public void setRes_phone_num(String res_phone_num) {
            this.res_phone_num = res_phone_num;
        }

        public String getRes_website() {
            return res_website;
        }

        public void setRes_website(String res_website) {
            this.res_website = res_website;
        }

        public String getRes_price_range() {
            return res_price_range;
        }

        public void setRes_price_range(String res_price_range) {
            this.res_price_range = res_price_range;
        }

        public String getVLatitude() {
            return vLatitude;
        }

        public void setVLatitude(String vLatitude) {
            this.vLatitude = vLatitude;
        }

        public String getVLongitude() {
            return vLongitude;
        }

        public void setVLongitude(String vLongitude) {
            this.vLongitude = vLongitude;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRes_photo() {
            return res_photo;
        }

        public void setRes_photo(String res_photo) {
            this.res_photo = res_photo;
        }

        public String getRes_avg_rate() {
            return res_avg_rate;
        }

        public void setRes_avg_rate(String res_avg_rate) {
            this.res_avg_rate = res_avg_rate;
        }

        public String getRes_beverages() {
            return res_beverages;
        }

        public void setRes_beverages(String res_beverages) {
            this.res_beverages = res_beverages;
        }

        public String getRes_add_date() {
            return res_add_date;
        }

        public void setRes_add_date(String res_add_date) {
            this.res_add_date = res_add_date;
        }

        public String getEFeatured() {
            return eFeatured;
        }

        public void setEFeatured(String eFeatured) {
            this.eFeatured = eFeatured;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Returns only the first slot; read getCoupon1_status() alongside it.
         */
        public String getCoupon1() {
            return coupon1;
        }

        public void setCoupon1(String coupon1) {
            this.coupon1 = coupon1;
        }

        public String getCoupon2() {
            return coupon2;
        }

        public void setCoupon2(String coupon2) {
            this.coupon2 = coupon2;
        }

        public String getCoupon3() {
            return coupon3;
        }

        public void setCoupon3(String coupon3) {
            this.coupon3 = coupon3;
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

        public String getCoupon_email_id() {
            return coupon_email_id;
        }

        public void setCoupon_email_id(String coupon_email_id) {
            this.coupon_email_id = coupon_email_id;
        }

        public String getCoupon_owner_id() {
            return coupon_owner_id;
        }

        public void setCoupon_owner_id(String coupon_owner_id) {
            this.coupon_owner_id = coupon_owner_id;
        }

        public String getCoupon_res_id() {
            return coupon_res_id;
        }

        public void setCoupon_res_id(String coupon_res_id) {
            this.coupon_res_id = coupon_res_id;
        }

        public String getCoupon_used() {
            return coupon_used;
        }

        public void setCoupon_used(String coupon_used) {
            this.coupon_used = coupon_used;
        }

        public String getCoupon_user_id() {
            return coupon_user_id;
        }

        public void setCoupon_user_id(String coupon_user_id) {
            this.coupon_user_id = coupon_user_id;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getRedeem_date() {
            return redeem_date;
        }

        public void setRedeem_date(String redeem_date) {
            this.redeem_date = redeem_date;
        }
    }
}
