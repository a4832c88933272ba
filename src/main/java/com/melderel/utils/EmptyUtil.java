/*
 * Null and blank checks shared by the checkout code.
 */
package com.melderel.utils;

public class EmptyUtil {

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty: "  " gives true, " a " gives false.
        return text == null || text.trim().isEmpty();
    }
}
