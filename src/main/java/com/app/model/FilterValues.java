/*
 * Keeps one set of filter and sort choices as strings in a Realm object with an int primary key.
 * The constructor sets the key to 1 and every string field to empty, so a new instance never has
 * null fields. Each new instance carries the same key unless setId changes it.
 */
package com.app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FilterValues extends RealmObject {

    /**
     * Realm keeps this key unique among stored FilterValues objects, so two rows cannot share the
     * id 1 given by the constructor.
     */
    @PrimaryKey
    private int id;
    private String cuisinesIds;
    private String price;
    private String popularity;
    /**
     * Field names double as Realm column names, so renaming one changes the stored schema and
     * existing data.
     */
    private String deliveryCahnges;
    private String distance;
    private String alphabetical;
    private String openClose;
    private String nearToFar;

    public String getNearToFar() {
        return nearToFar;
    }

    public void setNearToFar(String nearToFar) {
        this.nearToFar = nearToFar;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAlphabetical() {
        return alphabetical;
    }

    public void setAlphabetical(String alphabetical) {
        this.alphabetical = alphabetical;
    }

    /**
     * Empty strings rather than null let callers read or concatenate any field of a fresh instance
     * without a null check.
     */
    public FilterValues() {
        this.id = 1;
        this.cuisinesIds = "";
        this.price = "";
        this.popularity = "";
        this.deliveryCahnges = "";
        this.distance="";
        this.alphabetical="";
        this.openClose="";
        this.nearToFar="";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCuisinesIds() {
        return cuisinesIds;
    }

    public void setCuisinesIds(String cuisinesIds) {
        this.cuisinesIds = cuisinesIds;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getDeliveryCahnges() {
        return deliveryCahnges;
    }

    public void setDeliveryCahnges(String deliveryCahnges) {
        this.deliveryCahnges = deliveryCahnges;
    }

    public String getOpenClose() {
        return openClose;
    }

    public void setOpenClose(String openClose) {
        this.openClose = openClose;
    }
}
