// Stand-in for the eSewa Android SDK's ESewaConfiguration (the SDK is not served by any
// registry): the merchant's client id, secret key and environment, passed to
// ESewaPaymentActivity in the "com.esewa.android.sdk.config" extra.
package com.esewa.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps three strings set through chainable setters and carries them across Parcels; writeToParcel
 * and the Parcel constructor must keep one field order, clientId, secretKey, environment.
 */
public class ESewaConfiguration implements Parcelable {

    private String clientId;
    private String secretKey;
    private String environment;

    public ESewaConfiguration() {
    }

    public ESewaConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ESewaConfiguration secretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public ESewaConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    String getClientId() {
        return clientId;
    }

    String getEnvironment() {
        return environment;
    }

    protected ESewaConfiguration(Parcel in) {
        clientId = in.readString();
        secretKey = in.readString();
        environment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(secretKey);
        dest.writeString(environment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ESewaConfiguration> CREATOR = new Creator<ESewaConfiguration>() {
        @Override
        public ESewaConfiguration createFromParcel(Parcel in) {
            return new ESewaConfiguration(in);
        }

        @Override
        public ESewaConfiguration[] newArray(int size) {
            return new ESewaConfiguration[size];
        }
    };
}
