/*
 * No-argument listener, so implementers reload whatever menu state they show.
 */
package com.app.callback;

/**
 * Told when the menu's cart state changed, so the menu screen can refresh.
 */
public interface OnMenuStatusChecked {

    void menuStatusUpdate();
}
