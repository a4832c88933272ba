/*
 * One static Config is shared by every screen of the checkout. A later setConfig replaces it for
 * all readers, so only one checkout's settings are held at a time.
 */
package com.melderel.utils;

import com.melderel.checkOut.api.Config;

/**
 * Holds the Config of the checkout in progress, set by MelderelCheckOut.show() and read by the
 * bank list presenter.
 */
public class Store {

    private static Config config;

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        Store.config = config;
    }
}
