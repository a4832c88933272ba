/*
 * Single no-argument method, and the implementer decides what to run again.
 */
package com.app.callback;

/**
 * Retry action of the error dialog.
 */
public interface RetryCallback {

    void onRetry();
}
