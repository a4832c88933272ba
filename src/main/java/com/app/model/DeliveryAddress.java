/*
 * Realm-backed record of a user's saved delivery address, with every field stored as a String,
 * coordinates included. The static helpers work on the default Realm instance. One deletes a
 * record by id inside its own write transaction. The other returns the current user's addresses
 * sorted by dt_added, newest first.
 */
package com.app.model;

import com.app.bhojdeals.MainActivity;
import com.app.common.CommonMethods;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending RealmObject makes this a Realm model. Its field names are used as query keys, such as
 * "id", "user_id" and "dt_added" below, so renaming a field breaks those string lookups.
 */
public class DeliveryAddress extends RealmObject {

    private String building_name,id, additional_address, address, dt_added, user_id,latitude,longitude;

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdditional_address() {
        return additional_address;
    }

    public void setAdditional_address(String additional_address) {
        this.additional_address = additional_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDt_added() {
        return dt_added;
    }

    public void setDt_added(String dt_added) {
        this.dt_added = dt_added;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    @Override
    public String toString() {
        return "DeliveryAddress{" +
                "building_name='" + building_name + '\'' +
                ", id='" + id + '\'' +
                ", additional_address='" + additional_address + '\'' +
                ", address='" + address + '\'' +
                ", dt_added='" + dt_added + '\'' +
                ", user_id='" + user_id + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }

    /**
     * Copies this address into LocationAddress.addNewAddress in this argument order: address,
     * building name, additional address, latitude, longitude. It passes false as the final
     * argument.
     */
    public void toLocationAddressSave() {
        LocationAddress.addNewAddress(getAddress(),getBuilding_name(),getAdditional_address(),getLatitude(),getLongitude(),false);
    }

    /**
     * Does nothing if no record matches address_id. If several records share the id, findFirst
     * removes only one of them.
     */
    public static void deleteSavedAddress(String address_id){
        Realm realm = Realm.getDefaultInstance();
        // Commit any transaction still open before starting the delete
        if (realm.isInTransaction()) {
            // Realm rejects a beginTransaction call while a transaction is already open, so the
            // transaction opened below could not start without this commit.
            realm.commitTransaction();
        }
        DeliveryAddress deliveryAddress = realm.where(DeliveryAddress.class).equalTo("id",address_id).findFirst();
        if(deliveryAddress!=null){
            // Realm requires deleteFromRealm to run inside a write transaction, which this begin
            // and commit pair provides.
            realm.beginTransaction();
            deliveryAddress.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Filters by the user id from CommonMethods.getuserid and sorts descending on dt_added.
     * Because dt_added is a String, the sort is by text order, not by parsed date. The returned
     * RealmResults is a live Realm collection, not a copy, so it belongs to the default Realm
     * instance on the calling thread.
     */
    public static List<DeliveryAddress> getLatestSavedAddress(MainActivity mainContext) {
        RealmQuery<DeliveryAddress> realmQuery = Realm.getDefaultInstance().where(DeliveryAddress.class);
        RealmResults<DeliveryAddress> deliveryAddressRealmResults = realmQuery.equalTo("user_id",CommonMethods.getuserid(mainContext)).findAllSorted("dt_added",Sort.DESCENDING);
        return  deliveryAddressRealmResults == null ? new ArrayList<>() : deliveryAddressRealmResults;
    }

}
