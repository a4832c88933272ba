/*
 * Maps one menu item's JSON object onto string fields through Gson's SerializedName keys; it has
 * plain getters and setters and no logic of its own.
 */
package com.app.deliveryresponse.RestaurantMenuDetail;

import com.google.gson.annotations.SerializedName;

/**
 * A menu item of a sub-category.
 */
public class Menu {

    /**
     * Gson sets each field from the key in its SerializedName; a key absent from the JSON leaves
     * that field null.
     */
    @SerializedName("category_id")
    private String category_id;

    @SerializedName("name")
    private String name;

    @SerializedName("ingredients")
    private String ingredients;

    /**
     * price and strike_price stay strings exactly as received. Nothing here parses or checks them,
     * so an empty or non-numeric value passes through unchanged.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("strike_price")
    private String strike_price;

    /**
     * type and zone_type are free strings; nothing here checks or limits their values.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("zone_type")
    private String zone_type;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStrike_price() {
        return strike_price;
    }

    public void setStrike_price(String strike_price) {
        this.strike_price = strike_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZone_type() {
        return zone_type;
    }

    public void setZone_type(String zone_type) {
        this.zone_type = zone_type;
    }
}
