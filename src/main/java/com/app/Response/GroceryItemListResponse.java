/*
 * Wraps one parsed reply in an outer object whose single "response" key holds a status, a message,
 * a paging offset and a payload. Gson fills the private fields by reflection through the
 * @SerializedName keys, so the setters are needed only when code builds or changes a reply by
 * hand.
 */
package com.app.Response;

import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "grocery_item_list": the grocery items shown with a restaurant order.
 */
public class GroceryItemListResponse {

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
         * A missing "iNewOffset" key reads as 0, the same as an explicit zero. A non-numeric
         * string value makes Gson throw while parsing.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * Unlike the list replies, "data" here is one object of the restaurant menu Data type, so
         * the JSON must match that class's shape. A missing key leaves it null.
         */
        @SerializedName("data")
        private RestaurantMenuDetailsResponse.Data data;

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

        public RestaurantMenuDetailsResponse.Data getData() {
            return data;
        }

        public void setData(RestaurantMenuDetailsResponse.Data data) {
            this.data = data;
        }
    }
}
