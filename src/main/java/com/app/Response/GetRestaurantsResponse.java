/*
 * Holds the decoded restaurant search reply. The wrapper carries a status, a message and an array
 * of Data rows, each holding a restaurant id and name.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "restaurantname": restaurant names matching a keyword.
 */
public class GetRestaurantsResponse {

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
         * An empty JSON array decodes to a zero-length array, while an absent data key leaves this
         * null, so callers need both checks before looping.
         */
        @SerializedName("data")
        private Data[] data;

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

        public Data[] getData() {
            return data;
        }

        public void setData(Data[] data) {
            this.data = data;
        }
    }

    public static class Data {

        /**
         * Both id and res_name are strings, so Gson still reads an id sent as a JSON number into
         * text; each is null when its key is missing.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("res_name")
        private String res_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }
    }
}
