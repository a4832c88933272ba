/*
 * Holds one support-local entry as Gson fills it from JSON. Each field is bound by reflection to
 * the key in its @SerializedName, and the accessors only read or replace the stored value, with no
 * checks or conversion. The same type is the element of both SupportLocalResponse.data and
 * SupportLocalUpdateResponse.Data, so a field added here appears in both answers. A missing key
 * leaves a String field null and a number field zero.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * A support-local shop category or item.
 */
public class SupportLocalData {

    @SerializedName("id")
    private String id;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("parent_id")
    private String parent_id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    /**
     * Held as a float, so a JSON value such as 0.1 is stored as the nearest float, and sums of
     * several prices can drift in the last digits.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("size")
    private String size;

    @SerializedName("status")
    private String status;

    /**
     * An int, so a JSON value with a fraction such as 2.5 makes Gson fail the whole parse rather
     * than round it.
     */
    @SerializedName("min_order_amount")
    private int min_order_amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return category_id;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    public String getParentId() {
        return parent_id;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMinOrderAmount() {
        return min_order_amount;
    }

    public void setMinOrderAmount(int min_order_amount) {
        this.min_order_amount = min_order_amount;
    }
}
