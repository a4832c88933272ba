/*
 * Maps a three-level JSON answer: the outer "response" key fills Response, its "data" key fills
 * Data, and Data holds a list of SupportLocalData entries. Any level is null if its key is
 * missing, so reading the list needs a null check at each step.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "support_local_updated_detail": the current state of support-local cart items.
 */
public class SupportLocalUpdateResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Status and message stay plain strings. No status value is checked here, and data stays null
     * when its key is absent whatever status says.
     */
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
         * Same element type as the list answer, so each entry carries id, price, min_order_amount
         * and the other SupportLocalData fields.
         */
        @SerializedName("support_local_detail_list")
        private List<SupportLocalData> support_local_detail_list;

        public List<SupportLocalData> getSupport_local_detail_list() {
            return support_local_detail_list;
        }

        public void setSupport_local_detail_list(List<SupportLocalData> support_local_detail_list) {
            this.support_local_detail_list = support_local_detail_list;
        }
    }
}
