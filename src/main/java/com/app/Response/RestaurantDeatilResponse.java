/*
 * Holds the result of a single-restaurant detail call. The outer wrapper keeps one Response with
 * message and status text and a single Data record. That Data record carries restaurant details,
 * coupon slots and descriptions, String arrays for menu names, photos and cuisines, and an array
 * of Review entries. All three nested classes are inner classes, so each Response, Data or Review
 * has to be created through an instance of RestaurantDeatilResponse. No method validates or
 * computes anything: setters store what they are given, getters return it, and every field is null
 * until set.
 */
package com.app.Response;

/**
 * Top-level wrapper holding one Response; because Response, Data and Review are inner classes, an
 * instance of this class is also the outer object code needs when building them, e.g. outer.new
 * Data().
 */
public class RestaurantDeatilResponse
{
    /**
     * Null until setResponse is called; getResponse returns the same reference that was stored.
     */
    private Response response;

    public Response getResponse ()
    {
        return response;
    }

    public void setResponse (Response response)
    {
        this.response = response;
    }

    @Override
    public String toString()
    {
        // Concatenation calls response.toString(), nesting its text inside this one; a null
        // response prints as the word null.
        return "ClassPojo [response = "+response+"]";
    }
    /**
     * Same message and status shape as the Response in the coupon-redemption wrapper, but data
     * here is one Data object instead of an array, and there is no offset field.
     */
    public class Response
    {
        private String message;

        private String status;

        /**
         * A single record, null when nothing was set, so callers check it before reading any
         * restaurant details.
         */
        private Data data;

        public String getMessage ()
        {
            return message;
        }

        public void setMessage (String message)
        {
            this.message = message;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public Data getData ()
        {
            return data;
        }

        public void setData (Data data)
        {
            this.data = data;
        }

        @Override
        public String toString()
        {
            // The data part prints through Data.toString, which covers only part of that record's
            // fields.
            return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
        }
    }


    /**
     * Inner class: each Data is bound to an enclosing RestaurantDeatilResponse and is created as
     * outer.new Data(). All values are Strings, String arrays or a Review array, and all start as
     * null.
     */
    public class Data
    {
        private String res_add1;

        private String expire_date;

        private String res_website;

        private String res_avg_rate;

        /**
         * hour_pm and hour_am, declared further down, are separate free-text values; no format,
         * and no order between them, is checked.
         */
        private String hour_pm;

        private String vLongitude;

        private String res_id;

        private String coupon1;

        private String vLatitude;

        private String res_phone_num;

        private String res_price_range;

        /**
         * res_menu_name, res_photo and cuisine_name are plain String arrays; each getter returns
         * the stored array itself, so callers that change an element change this record, and a
         * null array has to be told apart from an empty one.
         */
        private String[] res_menu_name;

        private String coupon3;

        private String eFeatured;

        private String coupon2;

        private String field;

        private String distance;

        private String res_name;

        private String res_add2;

        private  String[]  res_photo;

        private String expire_status;

        /**
         * Each couponN_status pairs by name with coupon1, coupon2 or coupon3; nothing here links a
         * slot to its status, so the filler keeps each pair consistent.
         */
        private String coupon1_status;

        private String coupon2_status;

        private String coupon3_status;

        private String coupon_add_date;

        private String coupon_used;

        private String coupon_name;

        private String coupon_unique_name;

        private String res_coupon_id;

        /**
         * coupon_desc1 to coupon_desc3 and coupon2_min_pur sit beside the three coupon slots; only
         * coupon2 has a min_pur companion, and no code here links any of these to a slot.
         */
        private String coupon_desc1;

        private String coupon_desc2;

        private String coupon2_min_pur;

        private String coupon_desc3;

        private String hour_am;

        private String[] cuisine_name;

        /**
         * Array of inner Review objects, possibly null or empty; the getter and setter pass the
         * array reference through unchanged, the same as with the String arrays.
         */
        private Review[] review;

        private String res_desc;

        private String res_city;

        private String res_country;

        private String res_state;

        private String redeem_date;

        private String res_beverages;

        /**
         * option_type, delivery_option_type and type are independent strings; no fixed set of
         * values is checked, so callers compare the text themselves.
         */
        private String option_type;

        private String delivery_option_type;

        private String type;

        public String getOption_type() {
            return option_type;
        }

        public void setOption_type(String option_type) {
            this.option_type = option_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getRedeem_date() {
            return redeem_date;
        }

        public void setRedeem_date(String redeem_date) {
            this.redeem_date = redeem_date;
        }

        public String getExpire_status() {
            return expire_status;
        }

        public void setExpire_status(String expire_status) {
            this.expire_status = expire_status;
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

        public String getCoupon_add_date() {
            return coupon_add_date;
        }

        public void setCoupon_add_date(String coupon_add_date) {
            this.coupon_add_date = coupon_add_date;
        }

        public String getCoupon_used() {
            return coupon_used;
        }

        public void setCoupon_used(String coupon_used) {
            this.coupon_used = coupon_used;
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

        public String getRes_coupon_id() {
            return res_coupon_id;
        }

        public void setRes_coupon_id(String res_coupon_id) {
            this.res_coupon_id = res_coupon_id;
        }

        public String getCoupon_desc1() {
            return coupon_desc1;
        }

        public void setCoupon_desc1(String coupon_desc1) {
            this.coupon_desc1 = coupon_desc1;
        }

        public String getCoupon_desc2() {
            return coupon_desc2;
        }

        public void setCoupon_desc2(String coupon_desc2) {
            this.coupon_desc2 = coupon_desc2;
        }

        public String getCoupon2_min_pur() {
            return coupon2_min_pur;
        }

        public void setCoupon2_min_pur(String coupon2_min_pur) {
            this.coupon2_min_pur = coupon2_min_pur;
        }

        public String getCoupon_desc3() {
            return coupon_desc3;
        }

        public void setCoupon_desc3(String coupon_desc3) {
            this.coupon_desc3 = coupon_desc3;
        }

        public String getRes_add1 ()
        {
            return res_add1;
        }

        public void setRes_add1 (String res_add1)
        {
            this.res_add1 = res_add1;
        }

        public String getExpire_date ()
        {
            return expire_date;
        }

        public void setExpire_date (String expire_date)
        {
            this.expire_date = expire_date;
        }

        public String getRes_website ()
        {
            return res_website;
        }

        public void setRes_website (String res_website)
        {
            this.res_website = res_website;
        }

        public String getRes_avg_rate ()
        {
            return res_avg_rate;
        }

        public void setRes_avg_rate (String res_avg_rate)
        {
            this.res_avg_rate = res_avg_rate;
        }

        public String getHour_pm ()
        {
            return hour_pm;
        }

        public void setHour_pm (String hour_pm)
        {
            this.hour_pm = hour_pm;
        }

        public String getVLongitude ()
        {
            return vLongitude;
        }

        public void setVLongitude (String vLongitude)
        {
            this.vLongitude = vLongitude;
        }

        public String getRes_id ()
        {
            return res_id;
        }

        public void setRes_id (String res_id)
        {
            this.res_id = res_id;
        }

        public String getCoupon1 ()
        {
            return coupon1;
        }

        public void setCoupon1 (String coupon1)
        {
            this.coupon1 = coupon1;
        }

        public String getVLatitude ()
        {
            return vLatitude;
        }

        public void setVLatitude (String vLatitude)
        {
            this.vLatitude = vLatitude;
        }

        public String getRes_phone_num ()
        {
            return res_phone_num;
        }

        public void setRes_phone_num (String res_phone_num)
        {
            this.res_phone_num = res_phone_num;
        }

        public String getRes_price_range ()
        {
            return res_price_range;
        }

        public void setRes_price_range (String res_price_range)
        {
            this.res_price_range = res_price_range;
        }

        public String[] getRes_menu_name ()
        {
            return res_menu_name;
        }

        public void setRes_menu_name (String[] res_menu_name)
        {
            this.res_menu_name = res_menu_name;
        }

        public String getCoupon3 ()
        {
            return coupon3;
        }

        public void setCoupon3 (String coupon3)
        {
            this.coupon3 = coupon3;
        }

        public String getEFeatured ()
        {
            return eFeatured;
        }

        public void setEFeatured (String eFeatured)
        {
            this.eFeatured = eFeatured;
        }

        public String getCoupon2 ()
        {
            return coupon2;
        }

        public void setCoupon2 (String coupon2)
        {
            this.coupon2 = coupon2;
        }

        public String getField ()
        {
            return field;
        }

        public void setField (String field)
        {
            this.field = field;
        }

        public String getDistance ()
        {
            return distance;
        }

        public void setDistance (String distance)
        {
            this.distance = distance;
        }

        public String getRes_name ()
        {
            return res_name;
        }

        public void setRes_name (String res_name)
        {
            this.res_name = res_name;
        }

        public String[] getRes_photo ()
        {
            return res_photo;
        }

        public void setRes_photo (String[] res_photo)
        {
            this.res_photo = res_photo;
        }



        public String[] getCuisine_name ()
        {
            return cuisine_name;
        }

        public void setCuisine_name (String[] cuisine_name)
        {
            this.cuisine_name = cuisine_name;
        }

        public String getHour_am ()
        {
            return hour_am;
        }

        public void setHour_am (String hour_am)
        {
            this.hour_am = hour_am;
        }

        public Review[] getReview ()
        {
            return review;
        }

        public void setReview (Review[] review)
        {
            this.review = review;
        }

        public String getRes_desc ()
        {
            return res_desc;
        }

        public void setRes_desc (String res_desc)
        {
            this.res_desc = res_desc;
        }

        public String getDelivery_option_type() {
            return delivery_option_type;
        }

        public void setDelivery_option_type(String delivery_option_type) {
            this.delivery_option_type = delivery_option_type;
        }

        @Override
        public String toString()
        {
            // Prints 23 of the 45 fields. Among those left out are res_add2, res_city, res_state,
            // res_country, the coupon status, name, description and date fields, res_beverages,
            // the two option fields and type. The four array fields res_menu_name, res_photo,
            // cuisine_name and review are concatenated directly, so they show as an array type tag
            // and identity hash such as [Ljava.lang.String;@... and not their contents; use
            // Arrays.toString to see the elements.
            return "ClassPojo [res_add1 = "+res_add1+", expire_date = "+expire_date+", res_website = "+res_website+", res_avg_rate = "+res_avg_rate+", hour_pm = "+hour_pm+", vLongitude = "+vLongitude+", res_id = "+res_id+", coupon1 = "+coupon1+", vLatitude = "+vLatitude+", res_phone_num = "+res_phone_num+", res_price_range = "+res_price_range+", res_menu_name = "+res_menu_name+", coupon3 = "+coupon3+", eFeatured = "+eFeatured+", coupon2 = "+coupon2+", field = "+field+", distance = "+distance+", res_name = "+res_name+", res_photo = "+res_photo+", cuisine_name = "+cuisine_name+", hour_am = "+hour_am+", review = "+review+", res_desc = "+res_desc+"]";
        }
    }
    /**
     * Inner class, one per entry in Data.review; like Data, it is created through an outer
     * RestaurantDeatilResponse instance.
     */
    public class Review
    {
        private String user_name;

        /**
         * Text, not a number; averaging or drawing stars from it needs parsing and a null check by
         * the caller.
         */
        private String review_star;

        private String user_comment;

        /**
         * Kept exactly as given; nothing here checks its format.
         */
        private String user_email;

        public String getUser_name ()
        {
            return user_name;
        }

        public void setUser_name (String user_name)
        {
            this.user_name = user_name;
        }

        public String getReview_star ()
        {
            return review_star;
        }

        public void setReview_star (String review_star)
        {
            this.review_star = review_star;
        }

        public String getUser_comment ()
        {
            return user_comment;
        }

        public void setUser_comment (String user_comment)
        {
            this.user_comment = user_comment;
        }

        public String getUser_email ()
        {
            return user_email;
        }

        public void setUser_email (String user_email)
        {
            this.user_email = user_email;
        }

        @Override
        public String toString()
        {
            // Unlike the Data text, this one includes all four fields of the class.
            return "ClassPojo [user_name = "+user_name+", review_star = "+review_star+", user_comment = "+user_comment+", user_email = "+user_email+"]";
        }
    }

}
