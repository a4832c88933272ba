/*
 * Gson fills a wrapper whose Response holds a string status and message, the iNewOffset paging
 * value, a close_message and a list of SpecialDeal rows. The same shape serves both deal lists, so
 * either reply is read into this class unchanged.
 */
package com.app.Response;

import com.app.model.SpecialDeal;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "special_deal_list" and "signature_deal_list", one page.
 */
public class SpecialDealsResponse {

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
         * Paging offset read as an int, and 0 when absent. Its accessors here are spelled
         * getiNewOffset, unlike the INewOffset spelling in the search replies.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        /**
         * close_message is a separate string from message and is exposed through getCloseMessage.
         */
        @SerializedName("close_message")
        private String close_message;

        /**
         * Null, not an empty list, when the reply has no "data" key.
         */
        @SerializedName("data")
        private List<SpecialDeal> data;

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

        public String getCloseMessage() {
            return close_message;
        }

        public void setCloseMessage(String close_message) {
            this.close_message = close_message;
        }

        public List<SpecialDeal> getData() {
            return data;
        }

        public void setData(List<SpecialDeal> data) {
            this.data = data;
        }
    }
}
