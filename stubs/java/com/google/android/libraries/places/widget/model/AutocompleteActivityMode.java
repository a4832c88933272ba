// Stand-in for the Google Places SDK's AutocompleteActivityMode (the old Places API is not
// served): how the autocomplete screen is shown.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
