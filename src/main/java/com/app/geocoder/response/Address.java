/*
 * Gson model of one geocode result. Only formatted_address is mapped, so every other key of the
 * result is dropped during parsing.
 */
package com.app.geocoder.response;

import com.google.gson.annotations.SerializedName;

/**
 * One result of a Google geocode answer.
 */
public class Address {

    @SerializedName("formatted_address")
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
}
