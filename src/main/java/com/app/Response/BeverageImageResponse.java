/*
 * Parses the reply that names one banner image. The outer wrapper holds a Response with a string
 * status and a message, and its Data carries an id and an image value. A screen reads
 * getResponse().getData().getImage() after checking status, since data is null when the key is
 * absent.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "beverages_image": the beverage banner.
 */
public class BeverageImageResponse {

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

        @SerializedName("id")
        private String id;

        /**
         * Stored as the raw string, and nothing here joins it with a base address or checks that
         * it is present.
         */
        @SerializedName("image")
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
