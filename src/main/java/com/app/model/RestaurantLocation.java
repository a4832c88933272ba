/*
 * Read-only city entry; id and name come from the answer and are null when a key is missing.
 */
package com.app.model;

/**
 * A delivery location (city) of the "location_list" answer.
 */
public class RestaurantLocation {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
