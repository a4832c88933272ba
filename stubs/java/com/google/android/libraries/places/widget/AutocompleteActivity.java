// Stand-in for the Google Places SDK's AutocompleteActivity (the old Places API is not served and
// Google's Places service can't be reached here): the place search screen answers cancelled
// (RESULT_CANCELED, no place) at once.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once, unlike Google's screen, which shows a place search first.
        setResult(RESULT_CANCELED);
        finish();
    }
}
