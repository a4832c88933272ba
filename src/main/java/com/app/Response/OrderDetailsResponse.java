/*
 * Models the reply for one order. OrderDetailsResponse wraps a Response, which holds a message, an
 * int status and a single Data record. Data gathers order, restaurant, delivery-address, rider and
 * coordinate fields along with several int flags, and implements Parcelable so one record can be
 * passed in an Android Parcel. The parcel format is positional: writeToParcel writes twenty-eight
 * strings and then four ints, and the Parcel constructor reads them back in that order.
 * Coordinates, amounts and times are all kept as strings, so callers parse them themselves.
 */
package com.app.Response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply for a single order's details. Its nested Response class is not static, so its instances
 * cannot be created in code without an outer OrderDetailsResponse.
 */
public class OrderDetailsResponse {
    /**
     * The wrapper's only state, of the inner Response type declared below. It stays null until it
     * is set.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // A null response prints as "null"; otherwise Response's own toString text is nested
        // inside the brackets.
        return "ClassPojo [response = " + response + "]";
    }

    /**
     * Declared static, so a record can be created and parcelled without an outer instance. The
     * Parcel constructor is the only constructor declared, so there is no public no-argument one.
     */
    public static class Data implements Parcelable{
        private String res_add1;

        private String delivery_status;

        private String res_name;

        private String res_state;

        private String res_city;

        private String dt_added;

        private String res_country;

        private String res_add2;

        private String order_id;

        private String total_order_amount;

        private String order_no;

         /**
          * This field and the next three are public and also have getters and setters, so other
          * code can change them without going through a setter. In the parcel they sit between
          * order_no and delivery_address.
          */
         public String delivery_time;

         public String estimate_time;

         public String total_time;

         public String delivery_address;

        private String  building_name;

        private String   additional_address;

        private String rider_id;

        /**
         * The user, restaurant and driver coordinates are all stored as strings without parsing,
         * so code that needs numbers has to convert them and handle values that are null or not
         * numeric.
         */
        private String user_lat;

        private String user_lng;

        private String res_lat;

        private String res_lng;

        private String driver_lat;

        private String driver_lng;

        /**
         * Starts as the empty string when a record is constructed, but the Parcel constructor then
         * overwrites it with whatever was written, which can be null.
         */
        private String rider_mobile_no="";

        private String name;

        private  String temperature;

        private String color_code;

        /**
         * These flags are held as ints, and nothing here restricts them to 0 or 1.
         */
        private int is_only_grocery;

        private int is_only_support_local;

        private String order_delivery_status;

        private int is_tomorrow;

        private String temperature_val;

        public int getIs_take_away() {
            return is_take_away;
        }

        public void setIs_take_away(int is_take_away) {
            this.is_take_away = is_take_away;
        }

        /**
         * Declared after the getter and setter above that use it, which Java allows. It is the
         * last value both written and read in the parcel.
         */
        private int is_take_away;


        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getAdditional_address() {
            return additional_address;
        }

        public void setAdditional_address(String additional_address) {
            this.additional_address = additional_address;
        }

        public String getRes_add1 ()
        {
            return res_add1;
        }

        public void setRes_add1 (String res_add1)
        {
            this.res_add1 = res_add1;
        }

        public String getDelivery_status ()
        {
            return delivery_status;
        }

        public void setDelivery_status (String delivery_status)
        {
            this.delivery_status = delivery_status;
        }

        public String getRes_name ()
        {
            return res_name;
        }

        public void setRes_name (String res_name)
        {
            this.res_name = res_name;
        }

        public String getRes_state ()
        {
            return res_state;
        }

        public void setRes_state (String res_state)
        {
            this.res_state = res_state;
        }

        public String getRes_city ()
        {
            return res_city;
        }

        public void setRes_city (String res_city)
        {
            this.res_city = res_city;
        }

        public String getDt_added ()
        {
            return dt_added;
        }

        public void setDt_added (String dt_added)
        {
            this.dt_added = dt_added;
        }

        public String getRes_country ()
        {
            return res_country;
        }

        public void setRes_country (String res_country)
        {
            this.res_country = res_country;
        }

        public String getRes_add2 ()
        {
            return res_add2;
        }

        public void setRes_add2 (String res_add2)
        {
            this.res_add2 = res_add2;
        }

        public String getOrder_id ()
        {
            return order_id;
        }

        public void setOrder_id (String order_id)
        {
            this.order_id = order_id;
        }

        public String getTotal_order_amount ()
        {
            return total_order_amount;
        }

        public void setTotal_order_amount (String total_order_amount)
        {
            this.total_order_amount = total_order_amount;
        }

        public String getDelivery_address ()
        {
            return delivery_address;
        }

        public void setDelivery_address (String delivery_address)
        {
            this.delivery_address = delivery_address;
        }

        public String getOrder_no ()
        {
            return order_no;
        }

        public void setOrder_no (String order_no)
        {
            this.order_no = order_no;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getEstimate_time() {
            return estimate_time;
        }

        public void setEstimate_time(String estimate_time) {
            this.estimate_time = estimate_time;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getRider_id() {
            return rider_id;
        }

        public void setRider_id(String rider_id) {
            this.rider_id = rider_id;
        }

        public String getUser_lat() {
            return user_lat;
        }

        public void setUser_lat(String user_lat) {
            this.user_lat = user_lat;
        }

        public String getUser_lng() {
            return user_lng;
        }

        public void setUser_lng(String user_lng) {
            this.user_lng = user_lng;
        }

        public String getRes_lat() {
            return res_lat;
        }

        public void setRes_lat(String res_lat) {
            this.res_lat = res_lat;
        }

        public String getRes_lng() {
            return res_lng;
        }

        public void setRes_lng(String res_lng) {
            this.res_lng = res_lng;
        }

        public String getDriver_lat() {
            return driver_lat;
        }

        public void setDriver_lat(String driver_lat) {
            this.driver_lat = driver_lat;
        }

        public String getDriver_lng() {
            return driver_lng;
        }

        public void setDriver_lng(String driver_lng) {
            this.driver_lng = driver_lng;
        }

        public int getIs_only_grocery() {
            return is_only_grocery;
        }

        public void setIs_only_grocery(int is_only_grocery) {
            this.is_only_grocery = is_only_grocery;
        }

        public int getIs_only_support_local() {
            return is_only_support_local;
        }

        public void setIs_only_support_local(int is_only_support_local) {
            this.is_only_support_local = is_only_support_local;
        }

        public String getRider_mobile_no() {
            return rider_mobile_no;
        }

        public void setRider_mobile_no(String rider_mobile_no) {
            this.rider_mobile_no = rider_mobile_no;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setColor_code(String color_code) {
            this.color_code = color_code;
        }

        public int getIs_tomorrow() {
            return is_tomorrow;
        }

        public void setIs_tomorrow(int is_tomorrow) {
            this.is_tomorrow = is_tomorrow;
        }

        @Override
        public int describeContents() {
            // 0 means that no file descriptors are among the parcelled contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads in this exact sequence, strings first and ints last, 32
            // values in all. A write inserted without a matching read at the same place shifts
            // every later value. For example, a new string written right after order_no but not
            // read back would land in delivery_time, and every field after it would move along by
            // one.
            dest.writeString(res_add1);
            dest.writeString(delivery_status);
            dest.writeString(res_name);
            dest.writeString(res_state);
            dest.writeString(res_city);
            dest.writeString(dt_added);
            dest.writeString(res_country);
            dest.writeString(res_add2);
            dest.writeString(order_id);
            dest.writeString(total_order_amount);
            dest.writeString(order_no);
            dest.writeString(delivery_time);
            dest.writeString(estimate_time);
            dest.writeString(total_time);
            dest.writeString(delivery_address);
            dest.writeString(building_name);
            dest.writeString(additional_address);
            dest.writeString(rider_id);
            dest.writeString(user_lat);
            dest.writeString(user_lng);
            dest.writeString(res_lat);
            dest.writeString(res_lng);
            dest.writeString(driver_lat);
            dest.writeString(driver_lng);
            dest.writeString(rider_mobile_no);
            dest.writeString(name);
            dest.writeString(temperature);
            dest.writeString(color_code);
            // The four flags are written last as ints. Reordering them here alone would swap their
            // values on the reading side, for example is_tomorrow could receive
            // is_only_support_local's value.
            dest.writeInt(is_only_grocery);
            dest.writeInt(is_only_support_local);
            dest.writeInt(is_tomorrow);
            dest.writeInt(is_take_away);
        }

        protected Data(Parcel in) {
            // Each readString must line up with the writeString at the same position in
            // writeToParcel. A null that was written is read back as null.
            res_add1 = in.readString();
            delivery_status = in.readString();
            res_name = in.readString();
            res_state = in.readString();
            res_city = in.readString();
            dt_added = in.readString();
            res_country = in.readString();
            res_add2 = in.readString();
            order_id = in.readString();
            total_order_amount = in.readString();
            order_no = in.readString();
            delivery_time = in.readString();
            estimate_time = in.readString();
            total_time = in.readString();
            delivery_address = in.readString();
            building_name = in.readString();
            additional_address = in.readString();
            rider_id = in.readString();
            user_lat = in.readString();
            user_lng = in.readString();
            res_lat = in.readString();
            res_lng = in.readString();
            driver_lat = in.readString();
            driver_lng = in.readString();
            rider_mobile_no = in.readString();
            name = in.readString();
            temperature = in.readString();
            color_code = in.readString();
            // The ints are read only after all twenty-eight strings. Reading one earlier would
            // take string data as an int and break every read after it.
            is_only_grocery = in.readInt();
            is_only_support_local = in.readInt();
            is_tomorrow = in.readInt();
            is_take_away = in.readInt();
        }

        /**
         * Declared static, as Android's lookup of CREATOR by reflection expects a static field.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            // Supplies the typed array that Parcel uses for Data[] values.
            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getColor_code() {
            return color_code;
        }

        public String getOrder_delivery_status() {
            return order_delivery_status;
        }

        public void setOrder_delivery_status(String order_delivery_status) {
            this.order_delivery_status = order_delivery_status;
        }


        public String getTemperature_val() {
            return temperature_val;
        }

        public void setTemperature_val(String temperature_val) {
            this.temperature_val = temperature_val;
        }

        @Override
        public String toString() {
            // Builds name='value' pairs for the fields listed, with a null shown as null and the
            // int flags printed without quotes. It ends with the CREATOR object's default text.
            return "Data{" +
                    "res_add1='" + res_add1 + '\'' +
                    ", delivery_status='" + delivery_status + '\'' +
                    ", res_name='" + res_name + '\'' +
                    ", res_state='" + res_state + '\'' +
                    ", res_city='" + res_city + '\'' +
                    ", dt_added='" + dt_added + '\'' +
                    ", res_country='" + res_country + '\'' +
                    ", res_add2='" + res_add2 + '\'' +
                    ", order_id='" + order_id + '\'' +
                    ", total_order_amount='" + total_order_amount + '\'' +
                    ", order_no='" + order_no + '\'' +
                    ", delivery_time='" + delivery_time + '\'' +
                    ", estimate_time='" + estimate_time + '\'' +
                    ", total_time='" + total_time + '\'' +
                    ", delivery_address='" + delivery_address + '\'' +
                    ", building_name='" + building_name + '\'' +
                    ", additional_address='" + additional_address + '\'' +
                    ", rider_id='" + rider_id + '\'' +
                    ", user_lat='" + user_lat + '\'' +
                    ", user_lng='" + user_lng + '\'' +
                    ", res_lat='" + res_lat + '\'' +
                    ", res_lng='" + res_lng + '\'' +
                    ", driver_lat='" + driver_lat + '\'' +
                    ", driver_lng='" + driver_lng + '\'' +
                    ", rider_mobile_no='" + rider_mobile_no + '\'' +
                    ", name='" + name + '\'' +
                    ", temperature='" + temperature + '\'' +
                    ", color_code='" + color_code + '\'' +
                    ", is_only_grocery=" + is_only_grocery +
                    ", is_only_support_local=" + is_only_support_local +
                    ", is_tomorrow=" + is_tomorrow +
                    ", CREATOR=" + CREATOR +
                    '}';
        }
    }

    /**
     * Holds a single Data record rather than a list, and keeps status as an int. It is not
     * Parcelable, so only its Data can go into a Parcel.
     */
    public  class Response {
        private String message;

        private int status;

        private Data data;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        @Override
        public String toString() {
            // Concatenation calls data.toString(), so the full Data text is nested here. A null
            // data prints as null.
            return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
        }
    }

}
