/*
 * Models a keyword search reply: the outer object's "response" block carries a status, a message,
 * a paging offset and a list of GroceryDetail rows, each bound field by field to its JSON key.
 * GroceryDetail repeats the keys of GroceryMainCategory except grocery_vendor_id, min_order_amount
 * and shipping_charges. It is a separate class that is not Serializable, so the two cannot be
 * swapped without copying field by field.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of "grocery_search_item": grocery items matching a keyword.
 */
public class GrocerySearchItemResponse {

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
         * An absent key yields 0, the same value an explicit zero gives.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * Gson builds this as an ArrayList of GroceryDetail. An empty JSON array yields an empty
         * list, but an absent key or JSON null leaves the field null, so check before iterating.
         */
        @SerializedName("data")
        private ArrayList<GroceryDetail> data;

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

        public int getiNewOffset() {
            return iNewOffset;
        }

        public void setiNewOffset(int iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        public ArrayList<GroceryDetail> getData() {
            return data;
        }

        public void setData(ArrayList<GroceryDetail> data) {
            this.data = data;
        }
    }

    /**
     * Each row keeps every value as text, so JSON numbers become their string form and missing
     * keys stay null.
     */
    public static class GroceryDetail {

        @SerializedName("id")
        private String id;

        @SerializedName("category_id")
        private String category_id;

        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("vendor_id")
        private String vendor_id;

        @SerializedName("name")
        private String name;

        @SerializedName("image")
        private String image;

        /**
         * Price is neither validated nor parsed here, so it must be converted before arithmetic,
         * and a non-numeric value fails at that conversion rather than during parsing.
         */
        @SerializedName("price")
        private String price;

        @SerializedName("size")
        private String size;

        @SerializedName("status")
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
