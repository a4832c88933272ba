/*
 * Immutable checkout settings, set once in the constructor with no checks on any argument. amount
 * is a whole number of paisa, so 150.50 rupees is passed as 15050. Being Serializable, a Config
 * can travel inside BankingData along with its listener.
 */
package com.melderel.checkOut.api;

import java.io.Serializable;

/**
 * What a checkout is for: the merchant's public key, the product (id, name, url), the amount in
 * paisa and the listener told of the result.
 */
public class Config implements Serializable {

    private final String publicKey;
    private final String productId;
    private final String productName;
    private final String productUrl;
    private final long amount;
    /**
     * Every caller of getOnCheckOutListener gets this same listener object. Nothing in this class
     * ever invokes it.
     */
    private final OnCheckOutListener onCheckOutListener;

    public Config(String publicKey, String productId, String productName, String productUrl, long amount,
                  OnCheckOutListener onCheckOutListener) {
        this.publicKey = publicKey;
        this.productId = productId;
        this.productName = productName;
        this.productUrl = productUrl;
        this.amount = amount;
        this.onCheckOutListener = onCheckOutListener;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public long getAmount() {
        return amount;
    }

    public OnCheckOutListener getOnCheckOutListener() {
        return onCheckOutListener;
    }
}
