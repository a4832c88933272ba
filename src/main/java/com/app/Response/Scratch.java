/*
 * Gson fills the three text fields of a scratch card from the JSON keys named in their
 * annotations, and any key missing from the reply leaves its field null.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Scratch card of an order (title, subtitle, description).
 */
public class Scratch {

    @SerializedName("title")
    private String title;

    /**
     * The JSON key keeps its underscore, while the accessors are named getSubTitle and
     * setSubTitle.
     */
    @SerializedName("sub_title")
    private String sub_title;

    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public void setSubTitle(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
