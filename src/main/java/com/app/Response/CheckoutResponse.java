/*
 * Parses the reply to placing an order. The outer wrapper holds a Response whose status is an int,
 * and a Data that describes the new order with its id, restaurant name, an is_scratch flag, a
 * Scratch object and a cuisine array. The flag and the Scratch object come from separate keys. So
 * getScratch() is null whenever the reply omits the scratch key, whatever the flag says.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the checkout calls: the placed order and an optional scratch card.
 */
public class CheckoutResponse {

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
        private int status;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("order_id")
        private String order_id;

        @SerializedName("restaurant_name")
        private String restaurant_name;

        /**
         * Held as an int, so a missing key reads as 0. Its getter and setter use IsScratch rather
         * than the field's underscore name.
         */
        @SerializedName("is_scratch")
        private int is_scratch;

        @SerializedName("scratch")
        private Scratch scratch;

        /**
         * The getter returns this same array, not a copy, so changes made through it alter this
         * object. It is null when the key is absent.
         */
        @SerializedName("cuisine")
        private String[] cuisine;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public void setRestaurant_name(String restaurant_name) {
            this.restaurant_name = restaurant_name;
        }

        public int getIsScratch() {
            return is_scratch;
        }

        public void setIsScratch(int is_scratch) {
            this.is_scratch = is_scratch;
        }

        public Scratch getScratch() {
            return scratch;
        }

        public void setScratch(Scratch scratch) {
            this.scratch = scratch;
        }

        public String[] getCuisine() {
            return cuisine;
        }

        public void setCuisine(String[] cuisine) {
            this.cuisine = cuisine;
        }
    }
}
