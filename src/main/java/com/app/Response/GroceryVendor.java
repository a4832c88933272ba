/*
 * Holds one vendor row read by Gson, with each snake_case JSON key mapped through @SerializedName
 * to a field whose accessors use camelCase names. Renaming an accessor does not change parsing,
 * but renaming an annotation key does. It implements Serializable without a declared
 * serialVersionUID, so changing its fields changes the computed stream identifier and older
 * serialized copies can no longer be read.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A grocery vendor on the grocery home screen.
 */
public class GroceryVendor implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("vendor_id")
    private String vendor_id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("parent_id")
    private String parent_id;

    @SerializedName("parent_name")
    private String parent_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVendorId() {
        return vendor_id;
    }

    public void setVendorId(String vendor_id) {
        this.vendor_id = vendor_id;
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

    public String getParentId() {
        return parent_id;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParentName() {
        return parent_name;
    }

    public void setParentName(String parent_name) {
        this.parent_name = parent_name;
    }
}
