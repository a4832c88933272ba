/*
 * Holds the decoded grocery home reply. The wrapper carries a status and a message, and a single
 * Data object holds two independent lists: one of GroceryMainCategory entries and one of
 * GroceryVendor entries.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of "grocery_home_list": grocery categories and vendors.
 */
public class GroceryHomeListResponse {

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

    /**
     * The two lists are filled separately, and either can be empty or null on its own, so callers
     * check each one before use instead of assuming both came back.
     */
    public static class Data {

        @SerializedName("groceries")
        private ArrayList<GroceryMainCategory> groceries;

        @SerializedName("vendors")
        private ArrayList<GroceryVendor> vendors;

        /**
         * Returns the stored list itself, so adding or removing entries changes the list this
         * object holds.
         */
        public ArrayList<GroceryMainCategory> getGroceries() {
            return groceries;
        }

        public void setGroceries(ArrayList<GroceryMainCategory> groceries) {
            this.groceries = groceries;
        }

        public ArrayList<GroceryVendor> getVendors() {
            return vendors;
        }

        public void setVendors(ArrayList<GroceryVendor> vendors) {
            this.vendors = vendors;
        }
    }
}
