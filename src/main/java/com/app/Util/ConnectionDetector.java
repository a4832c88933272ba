/*
 * Reports whether the active network is connected, without a caller-supplied Context. It takes the
 * application context of BaseFragment.mActivity or, failing that, looks up the current application
 * by reflection. Every failure along the way (no context, no service, no active network) gives
 * false.
 */
package com.app.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.fragment.BaseFragment;

/**
 * Tells whether the device has a network connection. It is asked without a context, so it uses
 * the running activity (BaseFragment.mActivity) or, before any screen exists, the application.
 */
public class ConnectionDetector {

    public static boolean isConnectingToInternet() {
        Context context = getContext();
        // A null context is read as "offline", so callers never see an exception here.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A network that is present but not yet connected (still connecting) also counts as
        // offline.
        return info != null && info.isConnected();
    }

    private static Context getContext() {
        if (BaseFragment.mActivity != null) {
            // Uses the application context and not the activity itself, so this static helper
            // holds no reference to the screen.
            return BaseFragment.mActivity.getApplicationContext();
        }
        try {
            // The application of this process, for calls made before the first screen exists.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure (class or method not found, access denied) gives null, which
            // the caller then reports as no connection.
            return null;
        }
    }
}
