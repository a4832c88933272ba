// Stand-in for the eSewa Android SDK's ESewaPayment (the SDK is not served by any registry): one
// payment request (amount, product name, product id, callback URL), passed to
// ESewaPaymentActivity in the "com.esewa.android.sdk.payment" extra.
package com.esewa.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps four strings fixed at construction and carries them across Parcels; the Parcel constructor
 * reads them in writeToParcel's order, so both must change together.
 */
public class ESewaPayment implements Parcelable {

    private String amount;
    private String productName;
    private String productID;
    private String callbackUrl;

    public ESewaPayment(String amount, String productName, String productID, String callbackUrl) {
        this.amount = amount;
        this.productName = productName;
        this.productID = productID;
        this.callbackUrl = callbackUrl;
    }

    String getAmount() {
        return amount;
    }

    String getProductName() {
        return productName;
    }

    String getProductID() {
        return productID;
    }

    protected ESewaPayment(Parcel in) {
        amount = in.readString();
        productName = in.readString();
        productID = in.readString();
        callbackUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(productName);
        dest.writeString(productID);
        dest.writeString(callbackUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ESewaPayment> CREATOR = new Creator<ESewaPayment>() {
        @Override
        public ESewaPayment createFromParcel(Parcel in) {
            return new ESewaPayment(in);
        }

        @Override
        public ESewaPayment[] newArray(int size) {
            return new ESewaPayment[size];
        }
    };
}
