/*
 * Static methods that each return one fixed string for an outside service: a place lookup, several
 * payment gateways and analytics. Nothing is stored or read from configuration, so every call
 * returns the same literal. Changing a key means changing the string a method returns.
 */
package com.app.bhojdeals;

/**
 * Keys of the outside services the app talks to. Only placeholders are kept here; real keys are
 * never part of the sources.
 */
public class KeyHelper {

    public static String getGooglePlaceAPI() {
        return "YOUR_GOOGLE_PLACES_API_KEY";
    }

    public static String getESewaLiveClientId() {
        return "YOUR_ESEWA_CLIENT_ID";
    }

    public static String getESewaLiveSecretKey() {
        return "YOUR_ESEWA_SECRET_KEY";
    }

    public static String getMelderelLivePublicKey() {
        return "YOUR_MELDEREL_PUBLIC_KEY";
    }

    public static String getStripeLivePublishableKey() {
        return "YOUR_STRIPE_PUBLISHABLE_KEY";
    }

    public static String getHimalayanMerchantID() {
        return "YOUR_HBL_MERCHANT_ID";
    }

    public static String getHimalayanSecretKey() {
        return "YOUR_HBL_SECRET_KEY";
    }

    public static String getConnectIpsMerchantID() {
        return "YOUR_CONNECTIPS_MERCHANT_ID";
    }

    public static String getConnectIpsAppID() {
        return "YOUR_CONNECTIPS_APP_ID";
    }

    /**
     * Read once at start-up by BhojDealsApp.initFlurry, which passes it to the Flurry builder.
     */
    public static String getFlurryKey() {
        return "YOUR_FLURRY_API_KEY";
    }
}
