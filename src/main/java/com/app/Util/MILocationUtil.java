/*
 * Gets one location fix for an activity and reports it through an MILocation callback.
 * startLocation checks the runtime permission first. If it is missing, the listener and request
 * code are parked and the system dialog is shown. The activity must then pass the answer to
 * onRequestPermissionsResult, which resumes or calls onDeny. fetchLocation uses a recent enough
 * last-known fix, or asks a provider for updates and races them against a timeout. A shared done
 * flag makes sure only one of the two reports.
 */
package com.app.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Fetches the device location for a screen. The screen learns the outcome through MILocation:
 * onDeny when the location permission is refused, onCancel when location services are off, and
 * otherwise getLocation with the location found (or the last known one, possibly null, when no
 * fix came in time) and the request code the screen passed to startLocation.
 * The activity forwards its permission answers to onRequestPermissionsResult.
 */
public class MILocationUtil {

    /**
     * The request code given to requestPermissions; onRequestPermissionsResult ignores answers
     * carrying any other code.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1101;
    /**
     * How long fetchLocation waits for a fresh fix before falling back to the last known one.
     */
    private static final long LOCATION_TIMEOUT_MS = 10000;
    /**
     * A last-known fix younger than this (two minutes) is reported at once, with no new request.
     */
    private static final long MAX_LAST_KNOWN_AGE_MS = 2 * 60 * 1000;

    public interface MILocation {
        void onCancel();

        void onDeny();

        void getLocation(boolean isLocationFetched, Location location, int requestCode);
    }

    private Activity activity;
    /**
     * A main-looper handler, so the timeout runs on the same thread as the location callbacks
     * registered on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one request can wait for the permission answer at a time. A second startLocation before
     * the answer replaces the first, and the first listener is never called.
     */
    private MILocation pendingListener;
    private int pendingRequestCode;

    public MILocationUtil(Activity activity) {
        this.activity = activity;
    }

    public static boolean isRuntimePermissionGiven(Context context) {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        // True if GPS or network location is switched on. When both are off, fetchLocation calls
        // onCancel.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void startLocation(MILocation listener) {
        // Callers that don't need to tell their requests apart get request code 0.
        startLocation(listener, 0);
    }

    public void startLocation(MILocation listener, int requestCode) {
        if (listener == null) return;
        // Without permission, nothing is fetched now. The request resumes only when the activity
        // forwards the permission result.
        if (!isRuntimePermissionGiven(activity)) {
            pendingListener = listener;
            pendingRequestCode = requestCode;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        fetchLocation(listener, requestCode);
    }

    /**
     * Continues a location request that waited for the permission answer.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers for other request codes, or with nothing parked, are ignored. This also covers a
        // duplicate answer after the first one cleared pendingListener.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE || pendingListener == null) return;
        MILocation listener = pendingListener;
        int code = pendingRequestCode;
        // The pending listener is cleared before any callback, so a listener that calls
        // startLocation again can park a new request.
        pendingListener = null;
        // The permission is checked again instead of reading grantResults, so granting only coarse
        // access still counts.
        if (isRuntimePermissionGiven(activity)) {
            fetchLocation(listener, code);
        } else {
            listener.onDeny();
        }
    }

    private void fetchLocation(final MILocation listener, final int requestCode) {
        if (!isLocationEnabled(activity)) {
            listener.onCancel();
            return;
        }
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        final Location lastKnown = getLastKnownLocation(locationManager);
        // Example: a fix taken 90 seconds ago is used. One taken 3 minutes ago is not, and a fresh
        // request is made.
        if (lastKnown != null && System.currentTimeMillis() - lastKnown.getTime() < MAX_LAST_KNOWN_AGE_MS) {
            listener.getLocation(true, lastKnown, requestCode);
            return;
        }

        // A one-element array so that the anonymous listener and the timeout runnable can share
        // and change the same flag. Whichever runs first sets it, and the other returns without
        // calling the listener.
        final boolean[] done = {false};
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0]) return;
                done[0] = true;
                // Updates are removed after the first fix, because only one location is wanted.
                locationManager.removeUpdates(this);
                listener.getLocation(true, location, requestCode);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // The network provider is preferred when it is on, and GPS is the fallback.
            // isLocationEnabled already made sure at least one of them is on.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // Minimum time and distance of 0 ask for updates as soon as possible, delivered on the
            // main looper.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // The flag is set so the timeout, which is never posted on this path, could not report
            // as well.
            done[0] = true;
            listener.onDeny();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done[0]) return;
                done[0] = true;
                locationManager.removeUpdates(locationListener);
                // On timeout the older last-known fix is reported, with isLocationFetched false
                // when there is none. The location is then null.
                listener.getLocation(lastKnown != null, lastKnown, requestCode);
            }
        }, LOCATION_TIMEOUT_MS);
    }

    private static Location getLastKnownLocation(LocationManager locationManager) {
        Location best = null;
        try {
            // Only enabled providers are asked. The newest fix wins, whatever its accuracy.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A revoked permission between the check and this call leads to no last-known fix,
            // instead of an exception.
            return null;
        }
        return best;
    }
}
