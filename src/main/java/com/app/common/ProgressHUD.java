/*
 * Builds a progress dialog entirely in code: a title-less window holding a vertical, rounded,
 * semi-opaque box with a spinner and an optional message line. The static show method creates the
 * layout, applies the cancel settings and window styling, and displays the dialog in one call. It
 * returns the dialog so the caller can dismiss it later.
 */
package com.app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small rounded progress box with an optional message, shown over a dimmed screen.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Converts 20 dp to pixels for the current screen density, e.g. 20 dp becomes 60 px at
        // density 3.0.
        int padding = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80 percent opaque, behind corners rounded by 10 dp.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar);

        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        // A null or empty message hides the text view with GONE, so it takes no space and the
        // spinner sits alone in the box. Otherwise a 10 dp top padding separates the text from the
        // spinner.
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setPadding(0, dp(context, 10), 0, 0);
        }
        box.addView(messageView);

        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        // The cancel listener only fires when cancelable is true, because the user then has a way
        // to cancel.
        dialog.setOnCancelListener(cancelListener);
        if (dialog.getWindow() != null) {
            // The transparent window background removes the default dialog frame, so only the
            // rounded box is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // Darkens the screen behind the dialog by 20 percent.
            dialog.getWindow().setDimAmount(0.2f);
        }
        dialog.show();
        return dialog;
    }

    /**
     * The cast truncates toward zero, e.g. 10 dp at density 2.75 gives 27.5, which becomes 27 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
