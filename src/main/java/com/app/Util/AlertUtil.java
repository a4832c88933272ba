/*
 * Builds a message dialog with a single OK button on the activity passed to the constructor, and
 * does nothing once that activity is gone or finishing.
 */
package com.app.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows simple message alerts with an OK button on the given activity.
 */
public class AlertUtil {

    private Activity activity;

    public AlertUtil(Activity activity) {
        this.activity = activity;
    }

    public void showAlert(String message) {
        // An AlertDialog needs a live window, so no dialog is built for a null activity or one
        // that is finishing.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
