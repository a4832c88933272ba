/*
 * Callback pair for a checkout's outcome. The @NonNull marks are annotations only and enforce
 * nothing at runtime. Implementations are Serializable too, so their fields must be serializable
 * as well.
 */
package com.melderel.checkOut.api;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result of a checkout. onSuccess receives the payment data (token, amount, product_identity...);
 * onError receives the action that failed (see ErrorAction) and a message.
 * Serializable because it travels inside the Config that BankingData carries in a Bundle.
 */
public interface OnCheckOutListener extends Serializable {

    void onSuccess(@NonNull HashMap<String, Object> data);

    void onError(@NonNull String action, @NonNull String message);
}
