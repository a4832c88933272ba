/*
 * Outer wrapper that Gson fills from the JSON object's "response" key. It stays null when that key
 * is absent, so callers check it before reading the list.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the support-local category and item lists.
 */
public class SupportLocalListResponse {

    @SerializedName("response")
    private SupportLocalResponse response;

    public SupportLocalResponse getLocalResponse() {
        return response;
    }

    public void setLocalResponse(SupportLocalResponse response) {
        this.response = response;
    }
}
