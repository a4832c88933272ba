/*
 * Encodes one form parameter at a time so that callers can join the pieces into an
 * application/x-www-form-urlencoded body.
 */
package com.app.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds form-encoded POST bodies for the payment gateway web view.
 */
public class ServiceUtility {

    /**
     * Returns "key=value&" with the value URL-encoded, or "" for a null value. The caller drops
     * the trailing '&' after the last parameter.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        if (paramValue == null) {
            return "";
        }
        try {
            // For example, ("amount", "10 & 5") gives "amount=10+%26+5&": a space becomes '+' and
            // '&' becomes %26.
            return paramKey + "=" + URLEncoder.encode(paramValue, "UTF-8") + "&";
        } catch (UnsupportedEncodingException e) {
            return paramKey + "=" + paramValue + "&";
        }
    }
}
