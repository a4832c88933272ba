/*
 * Single-method listener where the day comes as an int and the time as a String.
 */
package com.app.callback;

/**
 * Told the day and time chosen in ChooseTimeDialog.
 */
public interface OnDeliverTimeSelect {

    void onTimeSelect(int day, String time);
}
