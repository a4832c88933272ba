/*
 * Describes the restaurant menu details response for Gson. The root holds a Response, and its Data
 * carries the restaurant's profile, charges, ratings and opening times, plus two lists of
 * Menu_detail for menu and grocery items. Callers walk getResponse().getData() and then read those
 * lists, where each Menu_detail can flatten its sub-categories through getCombineMenuList. Any
 * object or list level is null when the JSON omits it, int fields fall back to 0, and
 * delivery_option_type starts as "". OpenClose and Data are static nested classes, while Response
 * is an inner class bound to an enclosing instance.
 */
package com.app.deliveryresponse.RestaurantMenuDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantMenuDetailsResponse {

    /**
     * The only field of the root. It is null if the JSON has no response object, so check
     * getResponse() before calling getData().
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * One opening window whose from and to times stay raw strings, in whatever format the server
     * sends; nothing here parses them.
     */
    public static class OpenClose {

        @SerializedName("from_time")
        private String mFromTime;

        @SerializedName("to_time")
        private String mToTime;

        public String getFromTime() {
            return mFromTime;
        }

        public void setFromTime(String fromTime) {
            mFromTime = fromTime;
        }

        public String getToTime() {
            return mToTime;
        }

        public void setToTime(String toTime) {
            mToTime = toTime;
        }

    }

    /**
     * Restaurant-level payload. Money and rate values such as vat, shipping_charges and
     * service_charge_value are kept as strings, so callers must parse them and handle null or
     * non-numeric text.
     */
    public static class Data {

        private String city;

        private String delivery_time;

        private String other_charge_value;

        private String shipping_type;

        private String restaurant_id;

        private String vat;

        private String restaurant_address2;

        private String res_avg_rate;

        /**
         * Package-private int without an annotation, so Gson maps it from res_review_count by
         * field name and leaves it 0 when absent.
         */
        int res_review_count;

        /**
         * A single string, separate from the mOpenClose list of time windows below.
         */
        private String open_close;

        /**
         * Only this service-charge field is renamed; service_charge_value uses its field name as
         * the key.
         */
        @SerializedName("service_charge_type")
        private String serviceChargeType;

        private String service_charge_value;


        private String shipping_charges;

        private String price_range;

        private String daily_deal_discount;

        private String other_charge_type;

        private String restaurant_image;

        private String restaurant_address1;

        /**
         * menu_detail and grocery_detail share the Menu_detail shape, so getCombineMenuList works
         * on entries from either list.
         */
        private List<Menu_detail> menu_detail;

        private List<Menu_detail> grocery_detail;

        private String restaurant_name;

        private String latitude;

        private String longitude;

        private String open_close_today_tomorrow;

        private String today_tomorrow_type;

        /**
         * Same key as Menu_detail.minOrderAmount, but parsed separately at restaurant level; 0
         * when absent.
         */
        @SerializedName("min_order_amount")
        private int minOrderAmount;

        /**
         * Starts as the empty string, so getDelivery_option_type returns "" rather than null when
         * the key is missing.
         */
        private String delivery_option_type = "";

        /**
         * OpenClose windows read from open_close_time. It is null when the key is absent, so check
         * it before iterating.
         */
        @SerializedName("open_close_time")
        private List<OpenClose> mOpenClose;

        public String getDelivery_option_type() {
            return delivery_option_type;
        }

        public void setDelivery_option_type(String delivery_option_type) {
            this.delivery_option_type = delivery_option_type;
        }

        public List<OpenClose> getmOpenClose() {
            return mOpenClose;
        }

        public void setmOpenClose(List<OpenClose> mOpenClose) {
            this.mOpenClose = mOpenClose;
        }

        /**
         * Declared after some accessors but parsed like any other field. Both values stay strings
         * with no interpretation in this class.
         */
        @SerializedName("is_fixed_charge")
        private String isFixedCharge;

        @SerializedName("fixed_distance_charges")
        private String fixedDistanceCharges;

        public String getIsFixedCharge() {
            return isFixedCharge;
        }

        public void setIsFixedCharge(String isFixedCharge) {
            this.isFixedCharge = isFixedCharge;
        }

        public String getFixedDistanceCharges() {
            return fixedDistanceCharges;
        }

        public void setFixedDistanceCharges(String fixedDistanceCharges) {
            this.fixedDistanceCharges = fixedDistanceCharges;
        }

        public String getRes_avg_rate() {
            return res_avg_rate;
        }

        public void setRes_avg_rate(String res_avg_rate) {
            this.res_avg_rate = res_avg_rate;
        }

        public int getRes_review_count() {
            return res_review_count;
        }

        public void setRes_review_count(int res_review_count) {
            this.res_review_count = res_review_count;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getServiceChargeType() {
            return serviceChargeType;
        }

        public void setServiceChargeType(String serviceChargeType) {
            this.serviceChargeType = serviceChargeType;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getOther_charge_value() {
            return other_charge_value;
        }

        public void setOther_charge_value(String other_charge_value) {
            this.other_charge_value = other_charge_value;
        }

        public String getDaily_deal_discount() {
            return daily_deal_discount;
        }

        public void setDaily_deal_discount(String daily_deal_discount) {
            this.daily_deal_discount = daily_deal_discount;
        }

        public String getShipping_type() {
            return shipping_type;
        }

        public void setShipping_type(String shipping_type) {
            this.shipping_type = shipping_type;
        }

        public String getRestaurant_id() {
            return restaurant_id;
        }

        public void setRestaurant_id(String restaurant_id) {
            this.restaurant_id = restaurant_id;
        }

        public String getVat() {
            return vat;
        }

        public void setVat(String vat) {
            this.vat = vat;
        }

        public String getRestaurant_address2() {
            return restaurant_address2;
        }

        public void setRestaurant_address2(String restaurant_address2) {
            this.restaurant_address2 = restaurant_address2;
        }

        public String getOpen_close() {
            return open_close;
        }

        public void setOpen_close(String open_close) {
            this.open_close = open_close;
        }

        public String getService_charge_value() {
            return service_charge_value;
        }

        public void setService_charge_value(String service_charge_value) {
            this.service_charge_value = service_charge_value;
        }

        public String getShipping_charges() {
            return shipping_charges;
        }

        public void setShipping_charges(String shipping_charges) {
            this.shipping_charges = shipping_charges;
        }

        public String getPrice_range() {
            return price_range;
        }

        public void setPrice_range(String price_range) {
            this.price_range = price_range;
        }


        public String getOther_charge_type() {
            return other_charge_type;
        }

        public void setOther_charge_type(String other_charge_type) {
            this.other_charge_type = other_charge_type;
        }

        public String getRestaurant_image() {
            return restaurant_image;
        }

        public void setRestaurant_image(String restaurant_image) {
            this.restaurant_image = restaurant_image;
        }

        public String getRestaurant_address1() {
            return restaurant_address1;
        }

        public void setRestaurant_address1(String restaurant_address1) {
            this.restaurant_address1 = restaurant_address1;
        }

        public List<Menu_detail> getMenu_detail() {
            return menu_detail;
        }

        public void setMenu_detail(List<Menu_detail> menu_detail) {
            this.menu_detail = menu_detail;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public void setRestaurant_name(String restaurant_name) {
            this.restaurant_name = restaurant_name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getOpen_close_today_tomorrow() {
            return open_close_today_tomorrow;
        }

        public void setOpen_close_today_tomorrow(String open_close_today_tomorrow) {
            this.open_close_today_tomorrow = open_close_today_tomorrow;
        }

        public String getToday_tomorrow_type() {
            return today_tomorrow_type;
        }

        public void setToday_tomorrow_type(String today_tomorrow_type) {
            this.today_tomorrow_type = today_tomorrow_type;
        }

        public List<Menu_detail> getGrocery_detail() {
            return grocery_detail;
        }

        public void setGrocery_detail(List<Menu_detail> grocery_detail) {
            this.grocery_detail = grocery_detail;
        }

        public int getMinOrderAmount() {
            return minOrderAmount;
        }

        public void setMinOrderAmount(int minOrderAmount) {
            this.minOrderAmount = minOrderAmount;
        }

        /**
         * Leaves out minOrderAmount, delivery_option_type, the opening windows, isFixedCharge and
         * fixedDistanceCharges. The nested menu lists print through Menu_detail.toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "city='" + city + '\'' +
                    ", delivery_time='" + delivery_time + '\'' +
                    ", other_charge_value='" + other_charge_value + '\'' +
                    ", shipping_type='" + shipping_type + '\'' +
                    ", restaurant_id='" + restaurant_id + '\'' +
                    ", vat='" + vat + '\'' +
                    ", restaurant_address2='" + restaurant_address2 + '\'' +
                    ", res_avg_rate='" + res_avg_rate + '\'' +
                    ", res_review_count='" + res_review_count + '\'' +
                    ", open_close='" + open_close + '\'' +
                    ", serviceChargeType='" + serviceChargeType + '\'' +
                    ", service_charge_value='" + service_charge_value + '\'' +
                    ", shipping_charges='" + shipping_charges + '\'' +
                    ", price_range='" + price_range + '\'' +
                    ", daily_deal_discount='" + daily_deal_discount + '\'' +
                    ", other_charge_type='" + other_charge_type + '\'' +
                    ", restaurant_image='" + restaurant_image + '\'' +
                    ", restaurant_address1='" + restaurant_address1 + '\'' +
                    ", menu_detail=" + menu_detail +
                    ", grocery_detail=" + grocery_detail +
                    ", restaurant_name='" + restaurant_name + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", open_close_today_tomorrow='" + open_close_today_tomorrow + '\'' +
                    ", today_tomorrow_type='" + today_tomorrow_type + '\'' +
                    '}';
        }


    }

    /**
     * Non-static inner class, so code that builds one directly needs an existing
     * RestaurantMenuDetailsResponse, as in outer.new Response().
     */
    public class Response {

        private Data data;

        /**
         * Mapped from the JSON key iNewOffset by field name and read through getINewOffset; 0 when
         * the key is absent.
         */
        private int iNewOffset;

        /**
         * Kept as a raw string; its possible values come from the server and are not checked here.
         */
        private String status;

        private String message;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public int getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(int iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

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

        @Override
        public String toString() {
            // Prints data through Data.toString, so the whole restaurant payload, including the
            // menu lists, ends up in this one string.
            return "Response{" +
                    "data=" + data +
                    ", iNewOffset=" + iNewOffset +
                    ", status=" + status +
                    ", message='" + message + '\'' +
                    '}';
        }
    }


}
