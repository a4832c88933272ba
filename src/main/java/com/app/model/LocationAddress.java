/*
 * Stores chosen or located addresses as Realm rows and offers static helpers to add, list and read
 * them back. addNewAddress first clears the last-selected flag on every stored row through
 * resetLatestFlag. It then deletes an older row with the same address text and, for a
 * current-location entry, the previous current-location row. Finally it saves a new row with flag
 * 1 and the current time. getLatest orders rows by that time with the newest first, and
 * getLastSelected returns a row whose flag is 1.
 */
package com.app.model;

import com.app.Util.Validation;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class LocationAddress extends RealmObject {
    /**
     * 1 marks the last selected address. resetLatestFlag sets 0 on every row before addNewAddress
     * saves a new row with 1.
     */
    private int flag;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * Epoch milliseconds from System.currentTimeMillis, used by getLatest to sort rows newest
     * first.
     */
    private long addedTime;
    private String additional_address;
    private String building_name;
    /**
     * 1 when the row was added with currentLoc true. addNewAddress deletes the existing such row
     * before it adds a new one.
     */
    private int flagCurrent;

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getAdditional_address() {
        return additional_address;
    }

    public void setAdditional_address(String additional_address) {
        this.additional_address = additional_address;
    }

    public int getFlagCurrent() {
        return flagCurrent;
    }

    public void setFlagCurrent(int flagCurrent) {
        this.flagCurrent = flagCurrent;
    }

    public LocationAddress() {
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    /**
     * Saves a current-location entry with no building name and no additional address.
     */
    public static LocationAddress addNewAddressCurrent(String address, String latitude, String longitude) {
        return addNewAddress(address, null, null, latitude, longitude, true);
    }


    /**
     * Returns null without touching the database when address fails Validation.isRequiredField.
     * Otherwise it returns the instance built here, not the managed copy from copyToRealm, so
     * later setters on the result do not change the stored row.
     */
    public static LocationAddress addNewAddress(String address, String building_name, String additional_address, String latitude, String longitude, boolean currentLoc) {
        if (!Validation.isRequiredField(address))
            return null;
        // Clearing every flag first leaves the row saved below as the only one marked last
        // selected.
        LocationAddress.resetLatestFlag("Current location");

        Realm realm = Realm.getDefaultInstance();

        if (currentLoc) {
            LocationAddress locationAddressCu = realm.where(LocationAddress.class).equalTo("flagCurrent", 1).findFirst();
            if (locationAddressCu != null) {
                realm.beginTransaction();
                locationAddressCu.deleteFromRealm();
                realm.commitTransaction();
            }
        }

        // Deleting a row with the same text keeps duplicates out. Re-adding an address replaces
        // its old row, and the new row gets a fresh addedTime, so it moves to the top of
        // getLatest.
        LocationAddress locationAddress = realm.where(LocationAddress.class).equalTo("address", address).findFirst();
        if (locationAddress != null) {
            realm.beginTransaction();
            locationAddress.deleteFromRealm();
            realm.commitTransaction();
        }

        locationAddress = new LocationAddress();
        realm.beginTransaction();
        locationAddress.setFlag(1); //set last visited to true
        locationAddress.setFlagCurrent(currentLoc ? 1 : 0);
        locationAddress.setAddedTime(System.currentTimeMillis());
        locationAddress.setAddress(address);
        // Optional parts are written only when present, so blank values stay null in the stored
        // row.
        if (Validation.isRequiredField(building_name))
            locationAddress.setBuilding_name(building_name);
        if (Validation.isRequiredField(additional_address))
            locationAddress.setAdditional_address(additional_address);
        locationAddress.setLatitude(latitude);
        locationAddress.setLongitude(longitude);
        realm.copyToRealm(locationAddress);
        realm.commitTransaction();
        return locationAddress;
    }

    /**
     * Joins building name, address and additional address with ", ", skipping parts that fail
     * Validation.isRequiredField. For example, building "Tower A", address "5 Park Rd" and no
     * additional part give "Tower A, " then "Tower A, 5 Park Rd", with no trailing comma added.
     */
    public static String getFullAddress(LocationAddress locationAddress_newInfo) {
        String fullAddress = locationAddress_newInfo.getBuilding_name();
        if (Validation.isRequiredField(fullAddress))
            fullAddress += ", ";
        // When a building name was present, fullAddress already ends in ", " and the address is
        // appended. Otherwise the address replaces the blank value.
        if (Validation.isRequiredField(fullAddress)){
            fullAddress += locationAddress_newInfo.getAddress();
        }
        else{
            fullAddress = locationAddress_newInfo.getAddress();
        }
        if (Validation.isRequiredField(fullAddress) && Validation.isRequiredField(locationAddress_newInfo.getAdditional_address())){
            fullAddress += ", ";
        }
        // If everything before was blank, the additional address alone becomes the result.
        if (Validation.isRequiredField(fullAddress)){
            if (Validation.isRequiredField(locationAddress_newInfo.getAdditional_address()))
                fullAddress += locationAddress_newInfo.getAdditional_address();
        }
        else{
            if (Validation.isRequiredField(locationAddress_newInfo.getAdditional_address())){
                fullAddress = locationAddress_newInfo.getAdditional_address();
            }
        }
        return fullAddress;
    }

    /**
     * Commits any transaction already open on this instance first, because Realm rejects
     * beginTransaction while one is in progress. It then sets flag to 0 on every row in a single
     * transaction.
     */
    public static void resetLatestFlag(String whereNameIsNot) {
        Realm realm = Realm.getDefaultInstance();

        if (realm.isInTransaction())
            realm.commitTransaction();

        List<LocationAddress> locationAddresses = realm.where(LocationAddress.class)
                .findAll();

        if (locationAddresses == null)
            return;

        realm.beginTransaction();
        for (int i = 0; i < locationAddresses.size(); i++) {
            locationAddresses.get(i).setFlag(0);
        }
        realm.commitTransaction();
    }

    /**
     * Returns a live Realm result sorted by addedTime, newest first, so it reflects later writes
     * to the table.
     */
    public static List<LocationAddress> getLatest() {
        List<LocationAddress> locationAddresses = Realm.getDefaultInstance().where(LocationAddress.class).findAllSorted("addedTime", Sort.DESCENDING);
        if (locationAddresses == null)
            return new ArrayList<>();
        return locationAddresses;
    }

    /**
     * Returns null when no row has flag 1, for example before any address has been added.
     */
    public static LocationAddress getLastSelected() {
        return Realm.getDefaultInstance().where(LocationAddress.class).equalTo("flag", 1).findFirst();
    }
}
