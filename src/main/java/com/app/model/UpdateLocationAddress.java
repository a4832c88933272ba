/*
 * Immutable address event: every value is set once in the constructor and only read afterwards. It
 * carries the building, the address and the additional address text, together with the point's
 * latitude and longitude and an isShow flag.
 */
package com.app.model;

/**
 * Event posted on the EventBus when the user picked or saved a delivery address.
 */
public class UpdateLocationAddress {

    private String building;
    private String address;
    private String additional_address;
    private double latitude;
    private double longitude;
    /**
     * Passed through unchanged; this class itself never reads it.
     */
    private boolean isShow;

    public UpdateLocationAddress(String building, String address, String additional_address,
                                 double latitude, double longitude, boolean isShow) {
        this.building = building;
        this.address = address;
        this.additional_address = additional_address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isShow = isShow;
    }

    public String getBuilding() {
        return building;
    }

    public String getAddress() {
        return address;
    }

    public String getAdditional_address() {
        return additional_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isShow() {
        return isShow;
    }
}
