/*
 * Holds a currency's display name and code, and builds the fixed currency lists shown to the user.
 * Each static list method creates a new mutable ArrayList on every call, so a caller can change
 * its list without affecting later calls. The three lists differ only in which entries they hold.
 */
package com.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Both fields are package-private and mutable through setters, so classes in this package can read
 * or write them directly.
 */
public class CurrencyModel {
    String currencyName;
    String currencyCode;

    public CurrencyModel(String currencyName, String currencyCode) {
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Returns nine currencies in insertion order. The first entry uses its code as its display
     * name, while the others give a longer label.
     */
    public static List<CurrencyModel> getCurrencyList() {
        List<CurrencyModel> currencyModelList = new ArrayList<>();
        currencyModelList.add(new CurrencyModel("USD", "USD"));
        currencyModelList.add(new CurrencyModel("AUD (Australia)", "AUD"));
        currencyModelList.add(new CurrencyModel("SGD (Singapore dollar)", "SGD"));
        currencyModelList.add(new CurrencyModel("Euro", "EUR"));
        currencyModelList.add(new CurrencyModel("Pound", "GBP"));
        currencyModelList.add(new CurrencyModel("Canadian dollar", "CAD"));
        currencyModelList.add(new CurrencyModel("Malaysian ringgit", "MYR"));
        currencyModelList.add(new CurrencyModel("Swiss franc", "CHF"));
        currencyModelList.add(new CurrencyModel("NZD (Newzealand dollar)", "NZD"));
        return currencyModelList;
    }

    /**
     * Holds the same nine currencies as the general list, plus AED after GBP and INR at the end,
     * for eleven entries. Positions shift from the fourth entry onward, so an index into one list
     * does not match the same index in the other.
     */
    public static List<CurrencyModel> getCurrencyListForCard() {
        List<CurrencyModel> currencyModelList = new ArrayList<>();
        currencyModelList.add(new CurrencyModel("USD", "USD"));
        currencyModelList.add(new CurrencyModel("AUD (Australia)", "AUD"));
        currencyModelList.add(new CurrencyModel("SGD (Singapore dollar)", "SGD"));
        currencyModelList.add(new CurrencyModel("Euro", "EUR"));
        currencyModelList.add(new CurrencyModel("Pound", "GBP"));
        currencyModelList.add(new CurrencyModel("Dirham (UAE)", "AED"));
        currencyModelList.add(new CurrencyModel("Canadian dollar", "CAD"));
        currencyModelList.add(new CurrencyModel("Malaysian ringgit", "MYR"));
        currencyModelList.add(new CurrencyModel("Swiss franc", "CHF"));
        currencyModelList.add(new CurrencyModel("NZD (Newzealand dollar)", "NZD"));
        currencyModelList.add(new CurrencyModel("INR (Indian)", "INR"));
        return currencyModelList;
    }

    /**
     * Returns a one-element list that holds only USD.
     */
    public static List<CurrencyModel> getCurrencyListForHbl() {
     List<CurrencyModel> currencyModelList = new ArrayList<>();
     currencyModelList.add(new CurrencyModel("USD", "USD"));
     return currencyModelList;
   }

}
