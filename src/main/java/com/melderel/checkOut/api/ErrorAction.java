/*
 * Two failed-step constants, each with a lowercase tag. The tag differs from name(), so listeners
 * receive getAction(), not the constant name.
 */
package com.melderel.checkOut.api;

/**
 * Names the step of the checkout that failed; getAction() is the tag passed to
 * OnCheckOutListener.onError.
 */
public enum ErrorAction {
    FETCH_CARD_BANK_LIST("fetch_card_bank_list"),
    EBANKING_PAYMENT("ebanking_payment");

    private final String action;

    ErrorAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
