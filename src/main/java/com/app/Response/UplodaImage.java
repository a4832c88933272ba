/*
 * Gson maps the answer through Response to Data, which holds two image path strings, vImage and
 * vThumbImage. Each level is null when its key is absent, so callers need a check at each step
 * before using a path.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "uploadimage": the stored image URLs.
 */
public class UplodaImage {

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
         * Status and message are stored as text. data stays null when its key is missing, whatever
         * status holds.
         */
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
         * Both values are stored as sent. Nothing here joins them to a base address or checks that
         * they point to a real image.
         */
        @SerializedName("vImage")
        private String vImage;

        @SerializedName("vThumbImage")
        private String vThumbImage;

        public String getVImage() {
            return vImage;
        }

        public void setVImage(String vImage) {
            this.vImage = vImage;
        }

        public String getVThumbImage() {
            return vThumbImage;
        }

        public void setVThumbImage(String vThumbImage) {
            this.vThumbImage = vThumbImage;
        }
    }
}
