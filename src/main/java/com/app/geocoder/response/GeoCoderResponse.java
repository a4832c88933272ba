/*
 * Gson model of a whole reverse geocode answer: the list of Address results and the status string.
 * Either is null when the answer lacks that key.
 */
package com.app.geocoder.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google reverse geocode answer (results and status).
 */
public class GeoCoderResponse {

    @SerializedName("results")
    private List<Address> results;

    @SerializedName("status")
    private String status;

    public List<Address> getResults() {
        return results;
    }

    public void setResults(List<Address> results) {
        this.results = results;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
