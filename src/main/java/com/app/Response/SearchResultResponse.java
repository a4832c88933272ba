/*
 * Gson deserializes one page of search results into a wrapper whose Response carries a numeric
 * status, a message, the iNewOffset paging value and a list of Data rows. Each Data describes one
 * restaurant and nests two further lists: Cuisine entries, each holding only a name, and OpenClose
 * entries, each a from/to time pair. Nearly every value, including distance, charges, ratings and
 * times, is kept as the raw string the server sent, so any arithmetic or parsing is left to
 * whoever reads these objects. Absent keys leave strings and lists null and int fields 0.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "search_restaurant_list": restaurants for a search, one page.
 */
public class SearchResultResponse {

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
         * Status is an int, so a missing key reads as 0; the message travels beside it unchanged.
         */
        @SerializedName("status")
        private int status;

        @SerializedName("message")
        private String message;

        /**
         * Offset value for paging, returned by the server with each page. Gson reads it as an int,
         * so it is 0 when the key is absent.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * Restaurants on this page, in the order of the JSON array. The list is null, not empty,
         * when the reply has no "data" key.
         */
        @SerializedName("data")
        private List<Data> data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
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

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("restaurant_id")
        private String restaurant_id;

        @SerializedName("restaurant_name")
        private String restaurant_name;

        @SerializedName("restaurant_image")
        private String restaurant_image;

        /**
         * Only the second address line is mapped; Gson ignores any other address keys in the
         * reply.
         */
        @SerializedName("restaurant_address2")
        private String restaurant_address2;

        @SerializedName("city")
        private String city;

        /**
         * Each restaurant may list several cuisines, and each entry holds just a cuisine_name.
         */
        @SerializedName("cuisine")
        private List<Cuisine> cuisine;

        @SerializedName("delivery_time")
        private String delivery_time;

        @SerializedName("restaurant_time")
        private String restaurant_time;

        /**
         * Distance, like the charges below, is kept as text exactly as sent, with no unit or
         * numeric type imposed here.
         */
        @SerializedName("distance")
        private String distance;

        /**
         * Shipping charge text for this restaurant. is_fixed_charge and fixed_distance_charges are
         * stored beside it as separate strings, and this class never combines them.
         */
        @SerializedName("shipping_charges")
        private String shipping_charges;

        @SerializedName("is_fixed_charge")
        private String is_fixed_charge;

        @SerializedName("fixed_distance_charges")
        private String fixed_distance_charges;

        /**
         * The only int inside Data. Gson reads new_restaurant as a number, so a missing key leaves
         * 0.
         */
        @SerializedName("new_restaurant")
        private int new_restaurant;

        /**
         * open_close is a single status string, while open_close_time below gives the time ranges
         * as a list.
         */
        @SerializedName("open_close")
        private String open_close;

        /**
         * A list of from/to pairs, so one restaurant can carry more than one time range. The
         * accessors are named getOpenCloseTime and setOpenCloseTime.
         */
        @SerializedName("open_close_time")
        private List<OpenClose> open_close_time;

        /**
         * ratings and res_avg_rate are two separate strings from the server, and no relation
         * between them is computed here.
         */
        @SerializedName("ratings")
        private String ratings;

        @SerializedName("res_avg_rate")
        private String res_avg_rate;

        /**
         * Discount text of a daily deal, which is null when the key is absent.
         */
        @SerializedName("daily_deal_discount")
        private String daily_deal_discount;

        public String getRestaurant_id() {
            return restaurant_id;
        }

        public void setRestaurant_id(String restaurant_id) {
            this.restaurant_id = restaurant_id;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public void setRestaurant_name(String restaurant_name) {
            this.restaurant_name = restaurant_name;
        }

        public String getRestaurant_image() {
            return restaurant_image;
        }

        public void setRestaurant_image(String restaurant_image) {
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

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getRestaurant_time() {
            return restaurant_time;
        }

        public void setRestaurant_time(String restaurant_time) {
            this.restaurant_time = restaurant_time;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getShipping_charges() {
            return shipping_charges;
        }

        public void setShipping_charges(String shipping_charges) {
            this.shipping_charges = shipping_charges;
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

        public int getNew_restaurant() {
            return new_restaurant;
        }

        public void setNew_restaurant(int new_restaurant) {
            this.new_restaurant = new_restaurant;
        }

        public String getOpen_close() {
            return open_close;
        }

        public void setOpen_close(String open_close) {
            this.open_close = open_close;
        }

        public List<OpenClose> getOpenCloseTime() {
            return open_close_time;
        }

        public void setOpenCloseTime(List<OpenClose> open_close_time) {
            this.open_close_time = open_close_time;
        }

        public String getRatings() {
            return ratings;
        }

        public void setRatings(String ratings) {
            this.ratings = ratings;
        }

        public String getRes_avg_rate() {
            return res_avg_rate;
        }

        public void setRes_avg_rate(String res_avg_rate) {
            this.res_avg_rate = res_avg_rate;
        }

        public String getDaily_deal_discount() {
            return daily_deal_discount;
        }

        public void setDaily_deal_discount(String daily_deal_discount) {
            this.daily_deal_discount = daily_deal_discount;
        }
    }

    /**
     * Wrapper for one cuisine name, used as the list element of Data.cuisine.
     */
    public static class Cuisine {

        @SerializedName("cuisine_name")
        private String cuisine_name;

        public String getCuisine_name() {
            return cuisine_name;
        }

        public void setCuisine_name(String cuisine_name) {
            this.cuisine_name = cuisine_name;
        }
    }

    /**
     * Both times stay strings, so comparing or formatting them is left to the caller.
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
