/*
 * Single-method listener that passes the boolean isDone straight to the implementer.
 */
package com.app.callback;

/**
 * Told after the login that a review (or other restricted action) waited for.
 */
public interface ReviewCallback {

    void afterLoginCallback(boolean isDone);
}
