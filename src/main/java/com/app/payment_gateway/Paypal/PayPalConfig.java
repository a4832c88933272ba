/*
 * Builds the PayPal SDK configuration from the two constants below, returning a new
 * PayPalConfiguration object on every call.
 */
package com.app.payment_gateway.Paypal;

import com.paypal.android.sdk.payments.PayPalConfiguration;

/**
 * The PayPal SDK configuration the payment screens start PayPalService and PaymentActivity with.
 */
public class PayPalConfig {

    /**
     * Selects PayPal's sandbox environment for every screen that uses getPayPalConfiguration.
     */
    public static final String PAYPAL_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    public static PayPalConfiguration getPayPalConfiguration() {
        return new PayPalConfiguration()
                .environment(PAYPAL_ENVIRONMENT)
                .clientId(PAYPAL_CLIENT_ID);
    }
}
