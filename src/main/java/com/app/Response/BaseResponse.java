/*
 * Generic reply holder for calls where only the outcome matters. Gson fills status as an int, so
 * callers compare numbers rather than strings, and data is left as a plain Object.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Plain answer: status ("1" ok, 15 invalid session), message and optional data.
 */
public class BaseResponse {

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
        private int status;

        @SerializedName("message")
        private String message;

        /**
         * Declared as Object, so Gson builds whatever general structure matches the JSON: maps,
         * lists, strings, numbers or booleans. A caller must cast it or re-parse it before use.
         */
        @SerializedName("data")
        private Object data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
