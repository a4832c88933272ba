/*
 * Gson turns the detail answer into a response wrapper with an int status and one data object. The
 * data object gathers the name, image, description text and coordinates, plus three lists: cuisine
 * names, opening periods as from/to strings, and reviews with name, comment and stars. All nested
 * types are static so Gson can build them on its own. All values arrive as strings except status.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of "restaurant_delivery_detail": a restaurant's info, hours and reviews.
 */
public class RestaurantDetailsResponse {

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
         * An int status, unlike the String status in some other answers; a missing key reads as 0.
         */
        @SerializedName("status")
        private int status;

        @SerializedName("message")
        private String message;

        /**
         * Null when the JSON has no "data" object; every getter below is reached through it.
         */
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

        @SerializedName("restaurant_name")
        private String restaurant_name;

        @SerializedName("restaurant_image")
        private String restaurant_image;

        @SerializedName("restaurant_details")
        private String restaurant_details;

        /**
         * Coordinates are kept as text; turning them into numbers needs parsing, which throws on
         * null or non-numeric text.
         */
        @SerializedName("latitude")
        private String latitude;

        @SerializedName("longitude")
        private String longitude;

        /**
         * Declared as ArrayList while the two lists below are declared as List. Gson fills either,
         * and a missing key leaves each null rather than empty.
         */
        @SerializedName("cuisine")
        private ArrayList<Cuisine> cuisine;

        /**
         * Each entry is one from/to pair. The JSON key is open_close_time while the accessors drop
         * the "_time" part.
         */
        @SerializedName("open_close_time")
        private List<OpenClose> open_close_time;

        @SerializedName("restaurant_reviews")
        private List<RestaurantReview> restaurant_reviews;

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

        public String getRestaurantDetails() {
            return restaurant_details;
        }

        public void setRestaurantDetails(String restaurant_details) {
            this.restaurant_details = restaurant_details;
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

        public ArrayList<Cuisine> getCuisine() {
            return cuisine;
        }

        public void setCuisine(ArrayList<Cuisine> cuisine) {
            this.cuisine = cuisine;
        }

        /**
         * Returns the list parsed from "open_close_time" itself, so changes to it show up in this
         * Data.
         */
        public List<OpenClose> getOpenClose() {
            return open_close_time;
        }

        public void setOpenClose(List<OpenClose> open_close_time) {
            this.open_close_time = open_close_time;
        }

        public List<RestaurantReview> getRestaurantReviews() {
            return restaurant_reviews;
        }

        public void setRestaurantReviews(List<RestaurantReview> restaurant_reviews) {
            this.restaurant_reviews = restaurant_reviews;
        }
    }

    public static class Cuisine {

        /**
         * Only the name is read; any other keys in a cuisine entry are skipped by Gson.
         */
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
     * One period with start and end times kept as strings. No parsing or ordering is done here, so
     * a period past midnight stays as sent.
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

    /**
     * Same three keys as a review entry in the review-list answer, but a separate class, so the
     * two cannot be passed for each other.
     */
    public static class RestaurantReview {

        @SerializedName("user_name")
        private String user_name;

        @SerializedName("user_comment")
        private String user_comment;

        /**
         * Star rating as text; parse it before comparing or averaging.
         */
        @SerializedName("review_star")
        private String review_star;

        public String getUserName() {
            return user_name;
        }

        public void setUserName(String user_name) {
            this.user_name = user_name;
        }

        public String getUserComment() {
            return user_comment;
        }

        public void setUserComment(String user_comment) {
            this.user_comment = user_comment;
        }

        public String getReviewStar() {
            return review_star;
        }

        public void setReviewStar(String review_star) {
            this.review_star = review_star;
        }
    }
}
