/*
 * Describes one grocery entry as Gson reads it from JSON, with every field bound to its key by
 * @SerializedName. Accessor names such as getMinOrderAmount can therefore change without affecting
 * parsing. It implements Serializable with no declared serialVersionUID, so the stream identifier
 * is computed from the class shape. Adding, removing or retyping a field makes earlier serialized
 * copies unreadable.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A grocery category, vendor category or item.
 */
public class GroceryMainCategory implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("parent_id")
    private String parent_id;

    @SerializedName("vendor_id")
    private String vendor_id;

    @SerializedName("grocery_vendor_id")
    private String grocery_vendor_id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * Price, size and shipping charges arrive as text and are not parsed here, so they must be
     * converted before any arithmetic. A missing key leaves them null.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("size")
    private String size;

    @SerializedName("status")
    private String status;

    /**
     * This is the only numeric field. A missing key leaves 0, a JSON number or numeric string is
     * converted, and a non-numeric string makes Gson throw during parsing. A zero therefore cannot
     * be told apart from an absent value.
     */
    @SerializedName("min_order_amount")
    private int min_order_amount;

    @SerializedName("shipping_charges")
    private String shipping_charges;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getGrocery_vendor_id() {
        return grocery_vendor_id;
    }

    public void setGrocery_vendor_id(String grocery_vendor_id) {
        this.grocery_vendor_id = grocery_vendor_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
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

    public String getShipping_charges() {
        return shipping_charges;
    }

    public void setShipping_charges(String shipping_charges) {
        this.shipping_charges = shipping_charges;
    }
}
