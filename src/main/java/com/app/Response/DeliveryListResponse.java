/*
 * Parses one page of restaurants near a location. The outer wrapper holds a Response with a
 * status, a message, an iNewOffset value, two zone values and a list of Data entries, one per
 * restaurant. Each Data entry nests a list of Cuisine objects and a list of OpenClose time ranges.
 * A screen therefore walks getResponse().getData(), then each entry's getCuisine() and
 * getOpenCloseTime(). Most values stay strings as sent, so callers parse distances, charges and
 * ratings before any arithmetic. Every list is null rather than empty when its key is missing.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "delivery" and "daily_deal_list": restaurants of a location, one page.
 */
public class DeliveryListResponse {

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
         * Held as an int here, while ComboOfferDealsResponse keeps its iNewOffset as a String. A
         * missing key reads as 0, which cannot be told apart from a real 0.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * Kept as a string exactly as sent, like outside_zone below. Nothing here parses the two
         * values or relates one to the other.
         */
        @SerializedName("inside_zone")
        private String inside_zone;

        @SerializedName("outside_zone")
        private String outside_zone;

        /**
         * The getter returns this same List object, so sorting or filtering it in place changes
         * what every later caller sees.
         */
        @SerializedName("data")
        private List<Data> data;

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

        public int getINewOffset() {
            return iNewOffset;
        }

        public void setINewOffset(int iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        public String getInside_zone() {
            return inside_zone;
        }

        public void setInside_zone(String inside_zone) {
            this.inside_zone = inside_zone;
        }

        public String getOutside_zone() {
            return outside_zone;
        }

        public void setOutside_zone(String outside_zone) {
            this.outside_zone = outside_zone;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    /**
     * A restaurant in the list.
     */
    public static class Data {

        @SerializedName("restaurant_id")
        private String restaurant_id;

        @SerializedName("restaurant_name")
        private String restaurant_name;

        @SerializedName("restaurant_image")
        private String restaurant_image;

        @SerializedName("restaurant_address2")
        private String restaurant_address2;

        @SerializedName("city")
        private String city;

        /**
         * Each element is a Cuisine that holds only a name. A caller building one line of text
         * must join the getCuisineName() values itself; for example, entries named A and B joined
         * with a comma give "A, B".
         */
        @SerializedName("cuisine")
        private List<Cuisine> cuisine;

        @SerializedName("delivery_time")
        private String delivery_time;

        @SerializedName("distance")
        private String distance;

        /**
         * The shipping values stay strings, so a caller must parse shipping_charges and
         * fixed_distance_charges before adding them to a total. A missing key gives null, not
         * zero.
         */
        @SerializedName("shipping_charges")
        private String shipping_charges;

        @SerializedName("shipping_type")
        private String shipping_type;

        /**
         * A String flag rather than a boolean, so it is tested by comparing text; open_close below
         * works the same way.
         */
        @SerializedName("is_fixed_charge")
        private String is_fixed_charge;

        @SerializedName("fixed_distance_charges")
        private String fixed_distance_charges;

        /**
         * An int, unlike the string flags around it, so a missing key reads as 0.
         */
        @SerializedName("new_restaurant")
        private int new_restaurant;

        @SerializedName("open_close")
        private String open_close;

        /**
         * A list of OpenClose ranges, each with its own from and to strings, so one restaurant can
         * report several ranges.
         */
        @SerializedName("open_close_time")
        private List<OpenClose> open_close_time;

        @SerializedName("res_avg_rate")
        private String res_avg_rate;

        /**
         * Stays null when the reply carries no such key, so a caller checks it before showing a
         * discount.
         */
        @SerializedName("daily_deal_discount")
        private String daily_deal_discount;

        /**
         * A String, so sorting by it as text would put "10" before "9"; a caller parses it first
         * to get numeric order.
         */
        @SerializedName("priority")
        private String priority;

        /**
         * The getters mix camel case, such as getRestaurantId, with underscore names, such as
         * getRestaurant_address2. Gson reads and writes the fields directly, so these method names
         * do not affect parsing.
         */
        public String getRestaurantId() {
            return restaurant_id;
        }

        public void setRestaurantId(String restaurant_id) {
            this.restaurant_id = restaurant_id;
        }

        public String getRestaurantName() {
            return restaurant_name;
        }

        public void setRestaurantName(String restaurant_name) {
            this.restaurant_name = restaurant_name;
        }

        public String getRestaurantImage() {
            return restaurant_image;
        }

        public void setRestaurantImage(String restaurant_image) {
            this.restaurant_image = restaurant_image;
        }

        public String getRestaurant_address2() {
            return restaurant_address2;
        }

        public void setRestaurant_address2(String restaurant_address2) {
            this.restaurant_address2 = restaurant_address2;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<Cuisine> getCuisine() {
            return cuisine;
        }

        public void setCuisine(List<Cuisine> cuisine) {
            this.cuisine = cuisine;
        }

        public String getDeliveryTime() {
            return delivery_time;
        }

        public void setDeliveryTime(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getShippingCharges() {
            return shipping_charges;
        }

        public void setShippingCharges(String shipping_charges) {
            this.shipping_charges = shipping_charges;
        }

        public String getShippingType() {
            return shipping_type;
        }

        public void setShippingType(String shipping_type) {
            this.shipping_type = shipping_type;
        }

        public String getIsFixedCharge() {
            return is_fixed_charge;
        }

        public void setIsFixedCharge(String is_fixed_charge) {
            this.is_fixed_charge = is_fixed_charge;
        }

        public String getFixedDistanceCharges() {
            return fixed_distance_charges;
        }

        public void setFixedDistanceCharges(String fixed_distance_charges) {
            this.fixed_distance_charges = fixed_distance_charges;
        }

        public int getNewRestaurant() {
            return new_restaurant;
        }

        public void setNewRestaurant(int new_restaurant) {
            this.new_restaurant = new_restaurant;
        }

        public String getOpenClose() {
            return open_close;
        }

        public void setOpenClose(String open_close) {
            this.open_close = open_close;
        }

        public List<OpenClose> getOpenCloseTime() {
            return open_close_time;
        }

        public void setOpenCloseTime(List<OpenClose> open_close_time) {
            this.open_close_time = open_close_time;
        }

        public String getResAvgRate() {
            return res_avg_rate;
        }

        public void setResAvgRate(String res_avg_rate) {
            this.res_avg_rate = res_avg_rate;
        }

        public String getDaily_deal_discount() {
            return daily_deal_discount;
        }

        public void setDaily_deal_discount(String daily_deal_discount) {
            this.daily_deal_discount = daily_deal_discount;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }
    }

    /**
     * Holds one cuisine name from a restaurant entry, filled by Gson from each element of the
     * cuisine array.
     */
    public static class Cuisine {

        @SerializedName("cuisine_name")
        private String cuisine_name;

        public String getCuisineName() {
            return cuisine_name;
        }

        public void setCuisineName(String cuisine_name) {
            this.cuisine_name = cuisine_name;
        }
    }

    /**
     * One time range, with from_time and to_time kept as the raw strings sent. Nothing here parses
     * them, applies a time zone or checks that from comes before to.
     */
    public static class OpenClose {

        @SerializedName("from_time")
        private String from_time;

        @SerializedName("to_time")
        private String to_time;

        public String getFromTime() {
            return from_time;
        }

        public void setFromTime(String from_time) {
            this.from_time = from_time;
        }

        public String getToTime() {
            return to_time;
        }

        public void setToTime(String to_time) {
            this.to_time = to_time;
        }
    }
}
