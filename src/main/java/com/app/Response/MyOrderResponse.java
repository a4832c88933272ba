/*
 * Holds the reply for a list of orders. The JSON keys named by @SerializedName are read into
 * MyOrderResponse, its nested Response and a list of Data entries. Response and Data also
 * implement Parcelable, so a Response and its whole list can be put in an Android Parcel and
 * rebuilt. Response writes its list through Data's own writeToParcel and reads it back with
 * Data.CREATOR. The outer class has no parcel code, so only the nested Response can be parcelled,
 * not MyOrderResponse itself. The with-methods set a field and return the same instance, so
 * several values can be set in one chained expression.
 */
package com.app.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderResponse {

    /**
     * This is the wrapper's only state. A reply with no "response" key leaves it null, so callers
     * of getResponse() must check for null before going further.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public MyOrderResponse withResponse(Response response) {
        this.response = response;
        return this;
    }


    /**
     * Declared static, so it can be built without a MyOrderResponse instance. The public
     * no-argument constructor leaves data null and iNewOffset and count at 0 until they are set or
     * filled from JSON.
     */
    public static class Response implements Parcelable {

        /**
         * Stays null when the "data" key is absent, and is not swapped for an empty list, so code
         * that loops over getData() must handle null.
         */
        @SerializedName("data")
        private List<Data> data = null;
        @SerializedName("status")
        private String status;
        @SerializedName("message")
        private String message;
        /**
         * Filled from the JSON key "iNewOffset" as an int. Its getter and setter keep the
         * lower-case i in their names, as getiNewOffset and setiNewOffset.
         */
        @SerializedName("iNewOffset")
        private int iNewOffset;

        @SerializedName("count")
        private int count;

        public Response() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: status, message, data,
         * iNewOffset, then count.
         */
        protected Response(Parcel in) {
            status = in.readString();
            message = in.readString();
            // createTypedArrayList builds each element through Data.CREATOR. A list written as
            // null by writeTypedList comes back as null, and an empty list comes back empty, so
            // null and empty stay distinct after a round trip.
            data = in.createTypedArrayList(Data.CREATOR);
            iNewOffset = in.readInt();
            count = in.readInt();
        }

        /**
         * Android looks up this static field by name when it rebuilds a Response from a Parcel.
         * newArray supplies the typed array used for Response[] values.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public Response withData(List<Data> data) {
            this.data = data;
            return this;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Response withStatus(String status) {
            this.status = status;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getiNewOffset() {
            return iNewOffset;
        }

        public void setiNewOffset(int iNewOffset) {
            this.iNewOffset = iNewOffset;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Response withMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public int describeContents() {
            // 0 means that no file descriptors are among the parcelled contents.
            return 0;
        }

        /**
         * The Parcel constructor reads in this exact order. Moving, adding or removing a write
         * without the same change there shifts every later value. For example, swapping only the
         * two writeInt calls would load count into iNewOffset and iNewOffset into count.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeString(message);
            dest.writeTypedList(data);
            dest.writeInt(iNewOffset);
            dest.writeInt(count);
        }
    }

    /**
     * One order entry. The Parcel constructor is the only constructor declared, so there is no
     * public no-argument one. All thirteen fields are written by writeToParcel and read back by
     * the Parcel constructor in the same order.
     */
    public static class Data implements Parcelable {
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("order_no")
        private String orderNo;
        @SerializedName("res_name")
        private String resName;
        @SerializedName("res_add1")
        private String resAdd1;
        @SerializedName("res_add2")
        private String resAdd2;
        @SerializedName("res_city")
        private String resCity;
        @SerializedName("res_state")
        private String resState;
        @SerializedName("res_country")
        private String resCountry;
        /**
         * The amount stays as the string from JSON, and no number parsing happens here.
         */
        @SerializedName("total_order_amount")
        private String totalOrderAmount;
        /**
         * The field is named orderStatus but is filled from the JSON key "delivery_status", and
         * its getter and setter use the field's name.
         */
        @SerializedName("delivery_status")
        private String orderStatus;
        @SerializedName("dt_added")
        private String dtAdded;

        @SerializedName("cancel_reason")
        private String cancel_reason;

        /**
         * An int, so a missing key leaves it 0. It is parcelled with writeInt and readInt, while
         * the other twelve fields are strings.
         */
        @SerializedName("user_cancel_status")
        private int user_cancel_status;

        protected Data(Parcel in) {
            orderId = in.readString();
            orderNo = in.readString();
            resName = in.readString();
            resAdd1 = in.readString();
            resAdd2 = in.readString();
            resCity = in.readString();
            resState = in.readString();
            resCountry = in.readString();
            totalOrderAmount = in.readString();
            orderStatus = in.readString();
            dtAdded = in.readString();
            cancel_reason = in.readString();
            // The last read, matching the final writeInt in writeToParcel.
            user_cancel_status = in.readInt();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Data withOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Data withOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public Data withResName(String resName) {
            this.resName = resName;
            return this;
        }

        public String getResAdd1() {
            return resAdd1;
        }

        public void setResAdd1(String resAdd1) {
            this.resAdd1 = resAdd1;
        }

        public Data withResAdd1(String resAdd1) {
            this.resAdd1 = resAdd1;
            return this;
        }

        public String getResAdd2() {
            return resAdd2;
        }

        public void setResAdd2(String resAdd2) {
            this.resAdd2 = resAdd2;
        }

        public Data withResAdd2(String resAdd2) {
            this.resAdd2 = resAdd2;
            return this;
        }

        public String getResCity() {
            return resCity;
        }

        public void setResCity(String resCity) {
            this.resCity = resCity;
        }

        public Data withResCity(String resCity) {
            this.resCity = resCity;
            return this;
        }

        public String getResState() {
            return resState;
        }

        public void setResState(String resState) {
            this.resState = resState;
        }

        public Data withResState(String resState) {
            this.resState = resState;
            return this;
        }

        public String getResCountry() {
            return resCountry;
        }

        public void setResCountry(String resCountry) {
            this.resCountry = resCountry;
        }

        public Data withResCountry(String resCountry) {
            this.resCountry = resCountry;
            return this;
        }

        public String getTotalOrderAmount() {
            return totalOrderAmount;
        }

        public void setTotalOrderAmount(String totalOrderAmount) {
            this.totalOrderAmount = totalOrderAmount;
        }

        public Data withTotalOrderAmount(String totalOrderAmount) {
            this.totalOrderAmount = totalOrderAmount;
            return this;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Data withOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
            return this;
        }

        public String getDtAdded() {
            return dtAdded;
        }

        public void setDtAdded(String dtAdded) {
            this.dtAdded = dtAdded;
        }

        public Data withDtAdded(String dtAdded) {
            this.dtAdded = dtAdded;
            return this;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public int getUser_cancel_status() {
            return user_cancel_status;
        }

        public void setUser_cancel_status(int user_cancel_status) {
            this.user_cancel_status = user_cancel_status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString also accepts null, so a string field that is null before writing comes
            // back as null from readString.
            dest.writeString(orderId);
            dest.writeString(orderNo);
            dest.writeString(resName);
            dest.writeString(resAdd1);
            dest.writeString(resAdd2);
            dest.writeString(resCity);
            dest.writeString(resState);
            dest.writeString(resCountry);
            dest.writeString(totalOrderAmount);
            dest.writeString(orderStatus);
            dest.writeString(dtAdded);
            dest.writeString(cancel_reason);
            dest.writeInt(user_cancel_status);
        }
    }
}
