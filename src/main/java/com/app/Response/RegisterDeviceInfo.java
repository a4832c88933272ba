/*
 * Maps the device-info answer to a nested response object with only a status string and a message,
 * both filled by Gson through the field annotations.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "user_device_info".
 */
public class RegisterDeviceInfo {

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
         * Kept as a String, so callers compare text values. A missing key leaves it null rather
         * than empty.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("message")
        private String message;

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
    }
}
