/*
 * Lays out no screen: it returns to the caller from onCreate, with the result Intent built there
 * and without showing a view of its own.
 */
package com.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SIGN-IN STAND-IN: stands in for the Twitter sign-in activity (an outside sign-in service that
 * can't be had here). It signs nobody in: it finishes at once with RESULT_CANCELED and without
 * "twitter_user_data", so LoginFragment's onActivityResult (request 160) logs no one in. The
 * caller's "isFromOnlyGrocery" and "is_from_support_local" extras are handed back as given.
 */
public class TwitterLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // A missing extra reads as false, so the result always carries both keys, even when the
        // caller set neither.
        result.putExtra("isFromOnlyGrocery", getIntent().getBooleanExtra("isFromOnlyGrocery", false));
        result.putExtra("is_from_support_local", getIntent().getBooleanExtra("is_from_support_local", false));
        // setResult must come before finish for the caller's onActivityResult to receive this
        // Intent.
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
