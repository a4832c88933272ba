/*
 * Looks up a string resource through the given context, which must not be null.
 */
package com.melderel.utils;

import android.content.Context;

public class ResourceUtil {

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
