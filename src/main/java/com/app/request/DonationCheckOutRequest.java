/*
 * Plain Gson data holder for a donation checkout: the caller fills it through the setters, and
 * Gson writes each field under its SerializedName key, so the annotation strings decide the wire
 * format, not the field or getter names.
 */
package com.app.request;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of "donation_checkout": a meal donation and its payment.
 */
public class DonationCheckOutRequest {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("donation_amount")
    private String donation_amount;

    /**
     * Every amount here is a String and goes out exactly as set. Nothing in this class parses or
     * rounds them, or checks that grand_total, wallet_amount and donation_amount agree, so keeping
     * them consistent is the caller's job.
     */
    @SerializedName("grand_total")
    private String grand_total;

    @SerializedName("wallet_amount")
    private String wallet_amount;

    /**
     * payment_type is a String in this request, so Gson writes it as a JSON string.
     * SupportLocalCheckOutRequest declares it as an int and sends a number.
     */
    @SerializedName("payment_type")
    private String payment_type;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    @SerializedName("currency_amount")
    private String currency_amount;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDonation_amount() {
        return donation_amount;
    }

    public void setDonation_amount(String donation_amount) {
        this.donation_amount = donation_amount;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getCurrency_amount() {
        return currency_amount;
    }

    public void setCurrency_amount(String currency_amount) {
        this.currency_amount = currency_amount;
    }
}
