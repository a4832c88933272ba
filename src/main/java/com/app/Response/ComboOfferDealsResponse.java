/*
 * Parses one page of combo deals. The outer wrapper holds a Response with a string status, a
 * message, an iNewOffset value and a list of ComboOffer items. Gson builds the list from the JSON
 * array. An absent data key leaves the list null rather than empty, so callers check it before
 * iterating.
 */
package com.app.Response;

import com.app.model.ComboOffer;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "combo_deal_list".
 */
public class ComboOfferDealsResponse {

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
         * Kept as a String here, unlike the int iNewOffset in DeliveryListResponse, so a caller
         * must parse it before using it as a number.
         */
        @SerializedName("iNewOffset")
        private String iNewOffset;

        @SerializedName("data")
        private List<ComboOffer> data;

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

        public String getiNewOffset() {
            return iNewOffset;
        }

        public void setiNewOffset(String iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        public List<ComboOffer> getData() {
            return data;
        }

        public void setData(List<ComboOffer> data) {
            this.data = data;
        }
    }
}
