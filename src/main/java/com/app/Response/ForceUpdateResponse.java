/*
 * Holds the decoded app update check. The wrapper's Data object carries the newest version string
 * and a force flag. Both arrive as strings, so callers compare the version with their own and
 * interpret the flag text themselves.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "force_update": the newest version and whether updating is forced.
 */
public class ForceUpdateResponse {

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
         * A plain string; nothing here splits or compares version numbers, so ordering versions is
         * left to the caller.
         */
        @SerializedName("version")
        private String version;

        /**
         * A string, not a boolean or an int, so its values are whatever text the server sends;
         * null when the key is absent.
         */
        @SerializedName("is_force_update")
        private String is_force_update;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public void setIs_force_update(String is_force_update) {
            this.is_force_update = is_force_update;
        }
    }
}
