/*
 * Holds the parsed JSON reply that carries the About Us text. Gson fills the outer object's
 * response field, which wraps a status, a message and a Data object whose page_desc holds the page
 * text. A reader walks getResponse().getData().getPage_desc() and checks each step for null,
 * because Gson leaves a field null when its key is absent.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "aboutus": the About Us page text.
 */
public class AboutusResponse {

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
         * Stored exactly as parsed, and no method here alters or trims it.
         */
        @SerializedName("page_desc")
        private String page_desc;

        public String getPage_desc() {
            return page_desc;
        }

        public void setPage_desc(String page_desc) {
            this.page_desc = page_desc;
        }
    }
}
