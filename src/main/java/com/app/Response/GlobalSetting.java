/*
 * Stores name/value settings in Realm and looks a value up by its name. Each static lookup opens
 * the default Realm, commits any transaction already open on it, runs findFirst inside its own
 * begin/commit pair and returns the value. It returns an empty String when no row has that name.
 * Three lookups hardcode the setting name and one takes it as an argument.
 */
package com.app.Response;

import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmObject;

public class GlobalSetting extends RealmObject {

    @Expose
    private String id;
    @Expose
    private String added_date;
    @Expose
    private String name;
    @Expose
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static String getValuesFromName(String globalSettingsName) {
        String value = "";
        Realm realm = Realm.getDefaultInstance();
        // Realm throws IllegalStateException on a nested beginTransaction, so an open transaction
        // is committed first, and that also commits whatever the caller had written in it.
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        // If several rows share the name, only the first match is read.
        GlobalSetting globalSetting = realm.where(GlobalSetting.class).equalTo("name", globalSettingsName).findFirst();
        realm.commitTransaction();
        // A missing row gives an empty String, but a row whose value is null returns null, so
        // callers cannot count on a non-null result.
        if (globalSetting != null) {
            value = globalSetting.getValue();
        }
        return value;
    }

    public static String getDeliveryChargeType() {
        String value = "";
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        // Runs the same steps as getValuesFromName with the name is_fixed_charge, so both calls
        // return the same value for that name.
        GlobalSetting globalSetting = realm.where(GlobalSetting.class).equalTo("name", "is_fixed_charge").findFirst();
        realm.commitTransaction();
        if (globalSetting != null) {
            value = globalSetting.getValue();
        }
        return value;
    }

    public static String getCovidConfirmationType() {
        String value = "";
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        GlobalSetting globalSetting = realm.where(GlobalSetting.class).equalTo("name", "covid_confirmation").findFirst();
        realm.commitTransaction();
        if (globalSetting != null) {
            value = globalSetting.getValue();
        }
        return value;
    }

    public static String getDonationMealCount() {
        String value = "";
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
        realm.beginTransaction();
        GlobalSetting globalSetting = realm.where(GlobalSetting.class).equalTo("name", "donation_count").findFirst();
        realm.commitTransaction();
        if (globalSetting != null) {
            value = globalSetting.getValue();
        }
        return value;
    }


}
