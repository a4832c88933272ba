/*
 * Immutable carrier of the chosen bank's fields and the Config. Serializing it also serializes the
 * Config and, through it, the OnCheckOutListener. A listener holding non-serializable fields makes
 * that fail with NotSerializableException.
 */
package com.melderel.checkOut.EBanking.helper;

import com.melderel.checkOut.api.Config;

import java.io.Serializable;

/**
 * The bank the user picked plus the checkout Config, handed to BankDetailsDialog.
 */
public class BankingData implements Serializable {

    private final String idx;
    private final String name;
    private final String logo;
    private final String icon;
    private final Config config;

    public BankingData(String idx, String name, String logo, String icon, Config config) {
        this.idx = idx;
        this.name = name;
        this.logo = logo;
        this.icon = icon;
        this.config = config;
    }

    public String getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIcon() {
        return icon;
    }

    public Config getConfig() {
        return config;
    }
}
