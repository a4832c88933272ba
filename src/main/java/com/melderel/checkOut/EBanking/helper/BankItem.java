/*
 * Immutable value for one bank row: the constructor sets all five Strings once, and they are only
 * read afterwards. Any of them may be null, which BankAdapter tolerates for name, short name and
 * logo. It can be serialized since every field is a String.
 */
package com.melderel.checkOut.EBanking.helper;

import java.io.Serializable;

/**
 * One bank of the e-banking list: its id (idx), name, short name, logo url and icon.
 */
public class BankItem implements Serializable {

    private String idx;
    private String name;
    private String shortName;
    private String logo;
    private String icon;

    public BankItem(String idx, String name, String shortName, String logo, String icon) {
        this.idx = idx;
        this.name = name;
        this.shortName = shortName;
        this.logo = logo;
        this.icon = icon;
    }

    public String getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLogo() {
        return logo;
    }

    public String getIcon() {
        return icon;
    }
}
