// Stand-in for the Google Places SDK's Autocomplete (the old Places API is not served):
// IntentBuilder makes the intent that starts AutocompleteActivity (the place search screen,
// which answers cancelled here, as Google's Places service can't be reached), and
// getPlaceFromIntent reads the picked place from a result intent ("selected_place" extra).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    static final String EXTRA_PLACE = "selected_place";
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_FIELDS = "place_fields";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    /**
     * Takes only a mode and fields; Google's IntentBuilder also has setters such as setCountry and
     * setInitialQuery.
     */
    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_MODE, mode.name());
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            intent.putStringArrayListExtra(EXTRA_FIELDS, names);
            return intent;
        }
    }
}
