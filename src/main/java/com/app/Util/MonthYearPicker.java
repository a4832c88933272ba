/*
 * Builds an AlertDialog with two NumberPickers side by side, month then year, and exposes what
 * they hold for the listeners to read. build must run before show, getSelectedYear or
 * getSelectedMonthName: show does nothing while dialog is null, and the getters read pickers that
 * only build creates. Calling build again replaces both pickers and the dialog.
 */
package com.app.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for picking a card expiry month and year: the current month and year up to 20 years
 * ahead. The month is given back as two digits ("01".."12").
 */
public class MonthYearPicker {

    private static final int YEARS_AHEAD = 20;

    private Activity activity;
    private AlertDialog dialog;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public MonthYearPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the dialog; positiveListener runs on OK, negativeListener (may be null) on Cancel.
     */
    public void build(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and adding 1 matches the picker's 1..12
        // range.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // NumberPicker shows the label at index value minus min, so the array must hold exactly 12
        // entries: value 1 shows "01" and value 12 shows "12".
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.format(Locale.US, "%02d", i + 1);
        }
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(months);
        monthPicker.setValue(currentMonth);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typing.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(currentYear);
        // A current year Y gives the range Y..Y+20, so there are 21 choices and no past year can
        // be picked.
        yearPicker.setMaxValue(currentYear + YEARS_AHEAD);
        yearPicker.setValue(currentYear);
        // Wrapping is off, so scrolling past the last year stops there instead of jumping back to
        // the current year.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        dialog = new AlertDialog.Builder(activity)
                .setTitle("Expiry date")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .create();
    }

    public void show() {
        // Showing a dialog on an activity that is finishing can fail with a window error, so the
        // call is skipped then.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }

    public String getSelectedMonthName() {
        // Re-pads the 1..12 value rather than reading the label; for example, 7 gives "07", the
        // same text the picker displays.
        return String.format(Locale.US, "%02d", monthPicker.getValue());
    }
}
