/*
 * Gson body pairing a user id with the eSewa result in info. info is a single String, so any
 * structured payment data must be turned into text before setInfo.
 */
package com.app.request;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of "esewa_payment_info": the eSewa payment details the app got back.
 */
public class EsewaPaymentInfoRequest {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("info")
    private String info;

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
