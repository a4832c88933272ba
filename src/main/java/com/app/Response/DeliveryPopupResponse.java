/*
 * Holds the decoded JSON reply for the delivery popup check. Gson fills the outer object, whose
 * response wrapper carries a status string, a message and one Data object with the flag and the
 * popup text. Callers read getResponse().getData() only after checking each level for null,
 * because Gson leaves any absent key as null.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "delivery_popup": a holiday flag (1 = closed) and its message.
 */
public class DeliveryPopupResponse {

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

        @SerializedName("flag")
        private int flag;

        @SerializedName("popup_message")
        private String popup_message;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getPopupMessage() {
            return popup_message;
        }

        public void setPopupMessage(String popup_message) {
            this.popup_message = popup_message;
        }
    }
}
