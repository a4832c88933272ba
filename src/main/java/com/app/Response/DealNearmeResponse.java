/*
 * Holds a reply whose rows carry location fields: the outer object wraps one Response with
 * message, status, an iNewOffset string and an array of Data rows. Each row has 19 String fields,
 * including vLatitude, vLongitude and distance. Values are stored and returned unchanged with no
 * parsing or checks, so unset fields read as null. Response and Data are non-static inner classes,
 * so new instances need an enclosing DealNearmeResponse.
 */
package com.app.Response;

public class DealNearmeResponse {
    /**
     * Null until setResponse runs.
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


    public class Response {
        private String message;

        private String status;

        /**
         * Held by reference, not copied; null or empty arrays are accepted without checks.
         */
        private Data[] data;

        /**
         * A String like every field; callers parse it.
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
            // The Data array is concatenated as an array object, so the output shows its type and
            // hash code, not the rows.
            return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + ", iNewOffset = " + iNewOffset + "]";
        }
    }

    /**
     * Non-static inner class with 19 String fields. Instances are tied to a DealNearmeResponse,
     * not to the Response that holds them.
     */
    public class Data {

        private String distance;

        private String res_add1;

        private String res_avg_rate;

        private String res_website;

        private String res_name;

        private String res_id;

        private String coupon1;

        private String res_photo;

        private String res_phone_num;

        private String coupon3;

        private String eFeatured;

        private String coupon2;

        private String res_beverages;

        /**
         * Coordinates are Strings, and no conversion happens here, so parse them and handle null
         * before any distance or range math.
         */
        private String vLatitude;

        private String vLongitude;

        private String res_country;

        private String res_state;

        private String res_add2;

        private String res_city;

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

        /**
         * The getter and setter use a lowercase v (getvLongitude, getvLatitude), whereas
         * AdvanceSearchResponse.Data uses getVLongitude, so code reading both classes needs both
         * names.
         */
        public String getvLongitude() {
            return vLongitude;
        }

        public void setvLongitude(String vLongitude) {
            this.vLongitude = vLongitude;
        }

        public String getvLatitude() {
            return vLatitude;
        }

        public void setvLatitude(String vLatitude) {
            this.vLatitude = vLatitude;
        }

        /**
         * eFeatured has two accessor pairs, geteFeatured/seteFeatured here and
         * getEFeatured/setEFeatured below. Both are bound to the same field, so a value set
         * through one is read back through the other.
         */
        public String geteFeatured() {
            return eFeatured;
        }

        public void seteFeatured(String eFeatured) {
            this.eFeatured = eFeatured;
        }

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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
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

        public String getRes_photo() {
            return res_photo;
        }

        public void setRes_photo(String res_photo) {
            this.res_photo = res_photo;
        }

        public String getRes_phone_num() {
            return res_phone_num;
        }

        public void setRes_phone_num(String res_phone_num) {
            this.res_phone_num = res_phone_num;
        }

        public String getCoupon3() {
            return coupon3;
        }

        public void setCoupon3(String coupon3) {
            this.coupon3 = coupon3;
        }

        public String getEFeatured() {
            return eFeatured;
        }

        public void setEFeatured(String eFeatured) {
            this.eFeatured = eFeatured;
        }

        public String getCoupon2() {
            return coupon2;
        }

        public void setCoupon2(String coupon2) {
            this.coupon2 = coupon2;
        }


        @Override
        public String toString() {
            // Prints 12 of the 19 fields; res_beverages, vLatitude, vLongitude, res_country,
            // res_state, res_add2 and res_city do not appear.
            return "ClassPojo [distance = " + distance + ", res_add1 = " + res_add1 + ", res_avg_rate = " + res_avg_rate + ", res_website = " + res_website + ", res_name = " + res_name + ", res_id = " + res_id + ", coupon1 = " + coupon1 + ", res_photo = " + res_photo + ", res_phone_num = " + res_phone_num + ", coupon3 = " + coupon3 + ", eFeatured = " + eFeatured + ", coupon2 = " + coupon2 + "]";
        }
    }
}
