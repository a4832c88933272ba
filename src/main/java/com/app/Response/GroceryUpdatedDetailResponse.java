/*
 * Reads the cart refresh reply, which nests three levels. The outer object's "response" holds a
 * status and a message plus a Data object, whose "grocery_detail" key holds the item list. Items
 * are reached through getResponse().getData().getGrocery_detail(). Any level may be null when its
 * key is missing, so each step needs a check.
 */
package com.app.Response;

import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "grocery_updated_detail": the current state of grocery cart items.
 */
public class GroceryUpdatedDetailResponse {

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

        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    public static class Data {

        /**
         * The element type is the restaurant menu's Menu_detail, so each entry must use that
         * class's JSON keys. The field is declared as List, and Gson fills it with an ArrayList.
         */
        @SerializedName("grocery_detail")
        private List<Menu_detail> grocery_detail;

        public List<Menu_detail> getGrocery_detail() {
            return grocery_detail;
        }

        public void setGrocery_detail(List<Menu_detail> grocery_detail) {
            this.grocery_detail = grocery_detail;
        }
    }
}
