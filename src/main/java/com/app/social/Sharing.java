/*
 * Builds a plain-text message and hands it to the system chooser. The deal and redeem variants
 * first append a space, the store prefix and the app's own package name, so those messages end
 * with a link to this app's listing.
 */
package com.app.social;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system share sheet with a text message. The deal and redeem messages end with
 * "download your free app from here", so the app's store link is appended to them.
 */
public class Sharing {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Shares the text as it is.
     */
    public static void shareBuilder(Activity activity, String text) {
        share(activity, text, "Share via");
    }

    /**
     * Shares a downloaded deal, with the app's store link.
     */
    public static void ShareIntentdealshare(Activity activity, String text) {
        share(activity, text + " " + STORE_URL + activity.getPackageName(), "Share deal via");
    }

    /**
     * Shares a redeemed deal, with the app's store link.
     */
    public static void ShareIntentRedeemshare(Activity activity, String text) {
        share(activity, text + " " + STORE_URL + activity.getPackageName(), "Share via");
    }

    /**
     * Returns without doing anything when activity is null. Otherwise it wraps an ACTION_SEND
     * text/plain intent in a chooser titled chooserTitle, so the user picks the target app each
     * time.
     */
    private static void share(Activity activity, String text, String chooserTitle) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
