/*
 * Keeps one shared, lazily created holder for the latitude and longitude of the user's chosen
 * delivery point. Screens store both values through the setters and later read them back from the
 * same instance; only creation is synchronized, and reads and writes are plain field access.
 */
package com.app.bhojdeals;

/**
 * Process-wide settings kept in memory: the latitude and longitude the delivery screens last
 * fixed for the user. Both start at 0 until a screen stores a location.
 */
public class AppSettings {

    private static AppSettings instance;

    private double currentLatitude;
    private double currentLongitude;

    private AppSettings() {
    }

    /**
     * Synchronized so that two threads calling this first at the same moment still end up sharing
     * one instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }
}
