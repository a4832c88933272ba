/*
 * Gson fills a wrapper whose Response holds a numeric status, a message, the iNewOffset paging
 * value and a list of Data suggestions. Each Data is one suggestion row: an id, a display name, a
 * type string and the keyword it matched. Missing keys leave the int fields at 0 and the list or
 * strings null. A reply with no "data" key therefore yields a null list rather than an empty one.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "search_restaurant": suggestions (restaurants, cuisines, items) for a keyword.
 */
public class SearchRestaurantResponse {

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
         * Read as an int, so a reply without "status" gives 0.
         */
        @SerializedName("status")
        private int status;

        @SerializedName("message")
        private String message;

        /**
         * Paging offset returned by the server, read as an int. The getter and setter spell it
         * INewOffset.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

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

        @SerializedName("id")
        private String id;

        @SerializedName("item_name")
        private String item_name;

        /**
         * Type is free text from the server, and nothing in this class restricts its values.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("search_keyword")
        private String search_keyword;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSearchKeyword() {
            return search_keyword;
        }

        public void setSearchKeyword(String search_keyword) {
            this.search_keyword = search_keyword;
        }
    }
}
