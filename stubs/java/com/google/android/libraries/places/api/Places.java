// Stand-in for the Google Places SDK's Places (the old Places API that the code uses is not
// served: only 6.x, which dropped it): keeps the API key that initialize is given. Google's
// Places service can't be reached here.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("Context must not be null.");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        // The key is only stored; Google's initialize also readies the SDK for
        // Places.createClient.
        apiKey = key;
    }
}
