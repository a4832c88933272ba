/*
 * Single-method listener where all three amounts are passed as Strings, not numbers.
 */
package com.app.callback;

/**
 * Told the wallet's earned, redeemed and available amounts after they changed.
 */
public interface WalletBalance {

    void walletAmounts(String earned, String redeemed, String available);
}
