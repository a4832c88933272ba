/*
 * Gson fills a response wrapper with status, message and an array of review entries. Each entry
 * holds a user name, comment and star value as strings.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "reviewlist": a restaurant's reviews.
 */
public class ReviewListResponse {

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
         * A plain array, not a list. It is null when the key is absent and zero length when the
         * JSON array is empty, so loops need a null check first.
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

        public Data[] getData() {
            return data;
        }

        public void setData(Data[] data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("user_name")
        private String user_name;

        @SerializedName("user_comment")
        private String user_comment;

        /**
         * The star value stays a String; any numeric use needs parsing, which fails on null or
         * non-numeric text.
         */
        @SerializedName("review_star")
        private String review_star;

        /**
         * Getter names keep the underscore form of the keys. Gson reads the fields directly, so
         * these names do not affect parsing.
         */
        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_comment() {
            return user_comment;
        }

        public void setUser_comment(String user_comment) {
            this.user_comment = user_comment;
        }

        public String getReview_star() {
            return review_star;
        }

        public void setReview_star(String review_star) {
            this.review_star = review_star;
        }
    }
}
