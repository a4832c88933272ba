// Stand-in for the Google Places SDK's Place (the old Places API is not served): a picked place
// (id, name, address, phone number, position), carried back in the autocomplete result intent,
// and Place.Field, the place fields that an autocomplete request asks for.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class Place implements Parcelable {

    /**
     * Only five fields exist here; Google's Place.Field has many more, such as RATING and
     * OPENING_HOURS.
     */
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        PHONE_NUMBER,
        LAT_LNG
    }

    private final String id;
    private final String name;
    private final String address;
    private final String phoneNumber;
    private final LatLng latLng;

    /**
     * A Place can only be made from a parcel here; Google's SDK also builds one with
     * Place.builder().
     */
    private Place(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        phoneNumber = in.readString();
        latLng = in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phoneNumber);
        dest.writeInt(latLng != null ? 1 : 0);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
