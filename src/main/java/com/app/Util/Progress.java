/*
 * Keeps at most one non-cancelable ProgressDialog in a static field shared by every caller.
 * showProgressDialog first dismisses any dialog already open, then shows a new one.
 * hideProgressDialog clears the field, so a second hide does nothing.
 */
package com.app.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One blocking progress dialog, shown while a payment token is created.
 */
public class Progress {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // A finishing activity cannot host a new window, so nothing is shown and any open dialog
        // stays as it was.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when dismiss threw, so the next call never touches the old
        // dialog.
        progressDialog = null;
    }
}
