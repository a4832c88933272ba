/*
 * Holds a search reply as plain data: the outer object wraps one Response, which carries message
 * and status text, an iNewOffset string and an array of Data rows. Each row is a flat set of
 * String fields, one row per result. Nothing here parses, checks or converts values: every getter
 * returns the field as stored and every setter overwrites it, so a field that was never set reads
 * as null. Response and Data are non-static inner classes, so creating either with new needs an
 * enclosing AdvanceSearchResponse instance, as in outer.new Data().
 */
package com.app.Response;

public class AdvanceSearchResponse {
    /**
     * Single wrapper field. It is null until setResponse is called, and toString then prints
     * "response = null".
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
        // The label ClassPojo is a fixed literal that every toString in this file uses, so a log
        // line does not show which class produced it.
        return "ClassPojo [response = " + response + "]";
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to its enclosing
     * AdvanceSearchResponse. Outside that class an instance is created as outer.new Response().
     */
    public class Response {
        private String message;

        private String status;

        /**
         * Holds the rows of the reply. The array reference itself is stored and returned with no
         * copy, so changes a caller makes to its elements are seen here and by later callers. It
         * may be null or empty, and neither case is checked.
         */
        private Data[] data;

        /**
         * Kept as a String like every other field, so a caller that wants a number must parse it
         * and handle null or non-numeric text itself.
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

        /**
         * The accessor pair spells the field with a capital I (getINewOffset/setINewOffset) while
         * the field starts with a lowercase i. Code that looks the accessor up by name must use
         * this spelling.
         */
        public String getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(String iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        @Override
        public String toString() {
            // The Data array is concatenated as an array object, so this text shows its type and
            // hash code rather than the rows' contents.
            return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + ", iNewOffset = " + iNewOffset + "]";
        }
    }

    /**
     * One result row with 25 String fields, all of which toString prints. Because the class is
     * non-static, a row is bound to an enclosing AdvanceSearchResponse, not to the Response that
     * holds it in its array.
     */
    public class Data {
        private String famous;

        private String res_add1;

        private String res_avg_rate;

        private String res_website;

        /**
         * Coordinates and distance are Strings, so sorting or comparing them as text puts "10"
         * before "9". Parse them before any numeric use.
         */
        private String vLongitude;

        private String res_id;

        private String vLatitude;

        private String coupon1;

        private String res_phone_num;

        private String res_price_range;

        private String eFeatured;

        private String coupon3;

        private String coupon2;

        private String distance;

        private String res_name;

        private String res_state;

        private String res_city;

        private String res_email;

        private String res_photo;

        private String res_country;

        private String user_id;

        private String cui_id;

        private String res_add2;

        private String res_add_date;

        private String res_desc;

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getRes_add1() {
            return res_add1;
        }

        public void setRes_add1(String res_add1) {
            this.res_add1 = res_add1;
        }

        public String getRes_avg_rate() {
            return res_avg_rate;
        }

        public void setRes_avg_rate(String res_avg_rate) {
            this.res_avg_rate = res_avg_rate;
        }

        public String getRes_website() {
            return res_website;
        }

        public void setRes_website(String res_website) {
            this.res_website = res_website;
        }

        /**
         * The capital V spelling (getVLongitude, getVLatitude) differs from
         * DealNearmeResponse.Data, which uses getvLongitude/getvLatitude, so code handling both
         * classes needs both names.
         */
        public String getVLongitude() {
            return vLongitude;
        }

        public void setVLongitude(String vLongitude) {
            this.vLongitude = vLongitude;
        }

        public String getRes_id() {
            return res_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public String getVLatitude() {
            return vLatitude;
        }

        public void setVLatitude(String vLatitude) {
            this.vLatitude = vLatitude;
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

        public String getRes_price_range() {
            return res_price_range;
        }

        public void setRes_price_range(String res_price_range) {
            this.res_price_range = res_price_range;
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public String getRes_state() {
            return res_state;
        }

        public void setRes_state(String res_state) {
            this.res_state = res_state;
        }

        public String getRes_city() {
            return res_city;
        }

        public void setRes_city(String res_city) {
            this.res_city = res_city;
        }

        public String getRes_email() {
            return res_email;
        }

        public void setRes_email(String res_email) {
            this.res_email = res_email;
        }

        public String getRes_photo() {
            return res_photo;
        }

        public void setRes_photo(String res_photo) {
            this.res_photo = res_photo;
        }

        public String getRes_country() {
            return res_country;
        }

        public void setRes_country(String res_country) {
            this.res_country = res_country;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCui_id() {
            return cui_id;
        }

        public void setCui_id(String cui_id) {
            this.cui_id = cui_id;
        }

        public String getRes_add2() {
            return res_add2;
        }

        public void setRes_add2(String res_add2) {
            this.res_add2 = res_add2;
        }

        public String getRes_add_date() {
            return res_add_date;
        }

        public void setRes_add_date(String res_add_date) {
            this.res_add_date = res_add_date;
        }

        public String getRes_desc() {
            return res_desc;
        }

        public void setRes_desc(String res_desc) {
            this.res_desc = res_desc;
        }

        @Override
        public String toString() {
            // Labels are hand-written literals, so renaming a field leaves its old label in this
            // text until the literal is edited too. Null fields print as the word null.
            return "ClassPojo [famous = " + famous + ", res_add1 = " + res_add1 + ", res_avg_rate = " + res_avg_rate + ", res_website = " + res_website + ", vLongitude = " + vLongitude + ", res_id = " + res_id + ", vLatitude = " + vLatitude + ", coupon1 = " + coupon1 + ", res_phone_num = " + res_phone_num + ", res_price_range = " + res_price_range + ", eFeatured = " + eFeatured + ", coupon3 = " + coupon3 + ", coupon2 = " + coupon2 + ", distance = " + distance + ", res_name = " + res_name + ", res_state = " + res_state + ", res_city = " + res_city + ", res_email = " + res_email + ", res_photo = " + res_photo + ", res_country = " + res_country + ", user_id = " + user_id + ", cui_id = " + cui_id + ", res_add2 = " + res_add2 + ", res_add_date = " + res_add_date + ", res_desc = " + res_desc + "]";
        }
    }
}
