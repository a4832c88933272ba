/*
 * Static helpers that read and write key-value settings through Android SharedPreferences, split
 * over three private files named by prefID, prefIDReview and prefIDCartCount. Every setter writes
 * with commit, so the value is on disk when the call returns, and the calling thread waits for it.
 * The two general getters read the whole map of the main file and convert whatever type is stored.
 * The review and cart-count getters read strings directly with fixed defaults, and clearAllPref
 * empties all three files.
 */
package com.app.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Wrapper around the app's SharedPreferences. Values are kept in one file; review texts and cart
 * counts in files of their own.
 */
public class MyPreferences {

    public static final String prefID = "BhojDealsPref";
    public static final String prefIDReview = "BhojDealsReviewPref";
    public static final String prefIDCartCount = "BhojDealsCartCountPref";

    /**
     * Type codes of getPref(Context, String, int).
     */
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_BOOLEAN = 4;

    /**
     * MODE_PRIVATE keeps each file readable by this app only; a file is created on its first
     * write.
     */
    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setPref(Context context, String key, String value) {
        getPrefs(context, prefID).edit().putString(key, value).commit();
    }

    public static void setPref(Context context, String key, boolean value) {
        getPrefs(context, prefID).edit().putBoolean(key, value).commit();
    }

    public static void setPref(Context context, String key, int value) {
        getPrefs(context, prefID).edit().putInt(key, value).commit();
    }

    /**
     * Returns the stored value as text, whatever type it was stored with, or "" when none is
     * stored.
     */
    public static String getPref(Context context, String key) {
        // Reading through getAll avoids the ClassCastException a typed getter throws when the key
        // holds another type; for example, a stored int 5 comes back as "5".
        Map<String, ?> all = getPrefs(context, prefID).getAll();
        Object value = all.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Returns the stored value in the given type (TYPE_STRING, TYPE_INT, TYPE_LONG or
     * TYPE_BOOLEAN): "", 0, 0L or false when none is stored.
     */
    public static Object getPref(Context context, String key, int type) {
        SharedPreferences prefs = getPrefs(context, prefID);
        Object value = prefs.getAll().get(key);
        switch (type) {
            case TYPE_INT:
                // A stored Integer is returned as is; any other stored type is turned to text and
                // parsed by Validation.getInt, so a stored string "12" gives 12 and a missing key
                // passes "".
                return value instanceof Integer ? (Integer) value : Validation.getInt(value == null ? "" : String.valueOf(value));
            case TYPE_LONG:
                // A stored Integer is not a Long, so it takes the text route: Integer 7 becomes
                // "7" and is then parsed.
                return value instanceof Long ? (Long) value : Validation.getLong(value == null ? "" : String.valueOf(value));
            case TYPE_BOOLEAN:
                // parseBoolean is true only for "true" in any case, so a missing key, "" or "1"
                // all give false.
                return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value == null ? "" : String.valueOf(value));
            default:
                // TYPE_STRING and any type code not listed above end here.
                return value == null ? "" : String.valueOf(value);
        }
    }

    public static void setPrefReview(Context context, String key, String value) {
        getPrefs(context, prefIDReview).edit().putString(key, value).commit();
    }

    public static String getPrefReview(Context context, String key) {
        // getString throws ClassCastException if the key holds a non-String; setPrefReview writes
        // only strings to this file.
        return getPrefs(context, prefIDReview).getString(key, "");
    }

    /**
     * Cart badge counts, kept under the keys "new_order_cart_count", "new_order_grocery_count",
     * "new_order_support_local_count" and "reorder_cart_count".
     */
    public static void setPrefCartCount(Context context, String key, String value) {
        getPrefs(context, prefIDCartCount).edit().putString(key, value).commit();
    }

    public static String getPrefCartCount(Context context, String key) {
        // Counts are stored as text, and a missing key reads as "0", so a caller that parses it
        // gets zero items.
        return getPrefs(context, prefIDCartCount).getString(key, "0");
    }

    public static void clearAllPref(Context context) {
        getPrefs(context, prefID).edit().clear().commit();
        getPrefs(context, prefIDReview).edit().clear().commit();
        getPrefs(context, prefIDCartCount).edit().clear().commit();
    }
}
