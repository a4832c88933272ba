/*
 * Keeps one process-wide tracker and refreshes it on every getInstance call. Each refresh works
 * out whether a location can be read at all, then takes the freshest last-known fix across the
 * enabled providers. canGetLocation, getLatitude and getLongitude only read what the latest
 * refresh left behind, so callers reach fresh data only by going through getInstance each time.
 */
package com.app.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.Util.MILocationUtil;

/**
 * Gives the device's last known position from the enabled location providers.
 */
public class GPSTracker {

    private static GPSTracker instance;

    private Context context;
    private Location location;
    private boolean canGetLocation;

    private GPSTracker(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // activity or service that passed it in.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the shared tracker, refreshed with the latest known position.
     */
    public static synchronized GPSTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GPSTracker(context);
        }
        instance.updateLocation();
        return instance;
    }

    private void updateLocation() {
        // Both checks run on every refresh, so turning location off or revoking permission shows
        // up on the next getInstance call.
        canGetLocation = MILocationUtil.isRuntimePermissionGiven(context) && MILocationUtil.isLocationEnabled(context);
        if (!canGetLocation) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                // The newest fix wins across providers: a fix timed 5000 ms replaces one timed
                // 3000 ms, whichever provider each came from.
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            }
            // When no provider has any fix, the previous location is kept rather than cleared, so
            // the coordinates can be older than this refresh.
            if (best != null) {
                location = best;
            }
        } catch (SecurityException e) {
            // A permission withdrawn between the check above and the provider query ends up here;
            // the stored location keeps its earlier value.
            canGetLocation = false;
        }
    }

    /**
     * True when the location permission is granted and a location provider is on.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Gives 0.0 when no fix has ever been found, even while canGetLocation is true.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
