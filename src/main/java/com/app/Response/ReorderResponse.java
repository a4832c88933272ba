/*
 * Gson turns the reorder answer into a response wrapper whose data object carries the restaurant,
 * location and store ids, the vendor name, ordering limits and flags, the last delivery address
 * with coordinates, the charge and total strings, and three item lists. Cart rows hold id, name,
 * note, price, quantity, type, zone and status. ExtraCart rows hold a shorter set. Grocery rows
 * add size, category, parent and vendor ids. Money and quantities arrive mostly as strings, so any
 * arithmetic happens in the caller after parsing. All nested classes are static so Gson can create
 * them without an outer instance.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of "reorder": the order's cart, charges and delivery address to fill the cart again.
 */
public class ReorderResponse {

    /**
     * The only top-level key read. It is null if the body has no "response" object, so every path
     * starts with a null check here.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested type so Gson can build it on its own; it holds the int status, the message and
     * the data object.
     */
    public static class Response {

        /**
         * Numeric status here, unlike several other answers that keep it as a String. A missing
         * key gives 0.
         */
        @SerializedName("status")
        private int status;

        @SerializedName("message")
        private String message;

        /**
         * Null when the answer has no data object; the lists and charges below are all reached
         * through it.
         */
        @SerializedName("data")
        private Data data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * Values Gson could not match stay at their defaults: null for strings and lists, 0 for the
     * int fields.
     */
    public static class Data {

        /**
         * Ids stay strings, so values with leading zeros or non-digit characters pass through
         * unchanged.
         */
        @SerializedName("res_id")
        private String res_id;

        @SerializedName("location_id")
        private String location_id;

        /**
         * This class does not mark which of res_id and grocery_vendor_id applies; both are plain
         * strings that may be null or empty.
         */
        @SerializedName("grocery_vendor_id")
        private String grocery_vendor_id;

        @SerializedName("vendor_name")
        private String vendor_name;

        /**
         * One of the few int fields. Gson needs a whole JSON number here, so a value with a
         * fraction such as 10.5 fails parsing, and a missing key gives 0.
         */
        @SerializedName("min_order_amount")
        private int min_order_amount;

        /**
         * Text value with no fixed set enforced here; null if absent.
         */
        @SerializedName("delivery_option_type")
        private String delivery_option_type;

        /**
         * Int flag: a missing key reads as 0, the same as an explicit 0, so the two cases cannot
         * be told apart.
         */
        @SerializedName("is_take_away")
        private int is_take_away;

        /**
         * Same int flag rule as is_take_away.
         */
        @SerializedName("is_only_support_local")
        private int is_only_support_local;

        /**
         * The address arrives as separate strings; building_name and additional_address may each
         * be null independently of this one.
         */
        @SerializedName("last_delivery_address")
        private String last_delivery_address;

        @SerializedName("building_name")
        private String building_name;

        @SerializedName("additional_address")
        private String additional_address;

        /**
         * Two coordinate pairs are parsed side by side: lat/longi and latitude/longitude come from
         * different JSON keys, and nothing here keeps them equal.
         */
        @SerializedName("lat")
        private String lat;

        @SerializedName("longi")
        private String longi;

        /**
         * Filled only from the "latitude" and "longitude" keys; if only lat/longi are sent, these
         * two stay null.
         */
        @SerializedName("latitude")
        private String latitude;

        @SerializedName("longitude")
        private String longitude;

        /**
         * Charge values and totals are strings. Sums need parsing, which throws on null, empty or
         * non-numeric text; for example, Double.parseDouble("") throws.
         */
        @SerializedName("other_charge_type")
        private String other_charge_type;

        @SerializedName("other_charge_value")
        private String other_charge_value;

        @SerializedName("service_charge_value")
        private String service_charge_value;

        /**
         * Kept as text like the charges above, so the same parsing care applies.
         */
        @SerializedName("vat")
        private String vat;

        @SerializedName("shipping_type")
        private String shipping_type;

        @SerializedName("shipping_charges")
        private String shipping_charges;

        /**
         * Both totals are kept as sent. Nothing here checks that payable_amount follows from
         * total_price and the charges, so a caller that recomputes may get a different figure.
         */
        @SerializedName("total_price")
        private String total_price;

        @SerializedName("payable_amount")
        private String payable_amount;

        /**
         * Three separate item lists. Each is null rather than empty when its key is absent, so
         * each needs its own null check before iteration.
         */
        @SerializedName("cart")
        private ArrayList<Cart> cart;

        @SerializedName("extra_cart")
        private ArrayList<ExtraCart> extra_cart;

        @SerializedName("grocery")
        private ArrayList<Grocery> grocery;

        /**
         * Getter names mix camelCase and snake_case. Gson reads fields, not getters, so renaming a
         * getter does not change parsing, but changing a key string does.
         */
        public String getResId() {
            return res_id;
        }

        public void setResId(String res_id) {
            this.res_id = res_id;
        }

        public String getLocationId() {
            return location_id;
        }

        public void setLocationId(String location_id) {
            this.location_id = location_id;
        }

        public String getGroceryVendorId() {
            return grocery_vendor_id;
        }

        public void setGroceryVendorId(String grocery_vendor_id) {
            this.grocery_vendor_id = grocery_vendor_id;
        }

        public String getVendorName() {
            return vendor_name;
        }

        public void setVendorName(String vendor_name) {
            this.vendor_name = vendor_name;
        }

        /**
         * Returns 0 both for an explicit zero and for a missing key.
         */
        public int getMinOrderAmount() {
            return min_order_amount;
        }

        public void setMinOrderAmount(int min_order_amount) {
            this.min_order_amount = min_order_amount;
        }

        public String getDelivery_option_type() {
            return delivery_option_type;
        }

        public void setDelivery_option_type(String delivery_option_type) {
            this.delivery_option_type = delivery_option_type;
        }

        public int getIs_take_away() {
            return is_take_away;
        }

        public void setIs_take_away(int is_take_away) {
            this.is_take_away = is_take_away;
        }

        public int getIs_only_support_local() {
            return is_only_support_local;
        }

        public void setIs_only_support_local(int is_only_support_local) {
            this.is_only_support_local = is_only_support_local;
        }

        public String getLast_delivery_address() {
            return last_delivery_address;
        }

        public void setLast_delivery_address(String last_delivery_address) {
            this.last_delivery_address = last_delivery_address;
        }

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

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLongi() {
            return longi;
        }

        public void setLongi(String longi) {
            this.longi = longi;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getOtherChargeType() {
            return other_charge_type;
        }

        public void setOtherChargeType(String other_charge_type) {
            this.other_charge_type = other_charge_type;
        }

        public String getOtherChargeValue() {
            return other_charge_value;
        }

        public void setOtherChargeValue(String other_charge_value) {
            this.other_charge_value = other_charge_value;
        }

        public String getServiceChargeValue() {
            return service_charge_value;
        }

        public void setServiceChargeValue(String service_charge_value) {
            this.service_charge_value = service_charge_value;
        }

        public String getVat() {
            return vat;
        }

        public void setVat(String vat) {
            this.vat = vat;
        }

        public String getShippingType() {
            return shipping_type;
        }

        public void setShippingType(String shipping_type) {
            this.shipping_type = shipping_type;
        }

        public String getShipping_charges() {
            return shipping_charges;
        }

        public void setShipping_charges(String shipping_charges) {
            this.shipping_charges = shipping_charges;
        }

        public String getTotalPrice() {
            return total_price;
        }

        public void setTotalPrice(String total_price) {
            this.total_price = total_price;
        }

        public String getPayableAmount() {
            return payable_amount;
        }

        public void setPayableAmount(String payable_amount) {
            this.payable_amount = payable_amount;
        }

        /**
         * Returns the parsed list itself, not a copy, so edits through it change this Data.
         */
        public ArrayList<Cart> getCart() {
            return cart;
        }

        public void setCart(ArrayList<Cart> cart) {
            this.cart = cart;
        }

        public ArrayList<ExtraCart> getExtraCart() {
            return extra_cart;
        }

        public void setExtraCart(ArrayList<ExtraCart> extra_cart) {
            this.extra_cart = extra_cart;
        }

        public ArrayList<Grocery> getGrocery() {
            return grocery;
        }

        public void setGrocery(ArrayList<Grocery> grocery) {
            this.grocery = grocery;
        }
    }

    /**
     * One ordered item row. Price and quantity are strings, so a line total is parse(price) times
     * parse(quantity); for example, "4.50" and "2" give 9.0.
     */
    public static class Cart {

        @SerializedName("item_id")
        private String item_id;

        @SerializedName("item_name")
        private String item_name;

        /**
         * Free text that may be null or empty.
         */
        @SerializedName("item_note")
        private String item_note;

        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        @SerializedName("item_type")
        private String item_type;

        /**
         * Kept as sent, like item_type; no set of codes is enforced.
         */
        @SerializedName("zone_type")
        private String zone_type;

        /**
         * Per-item status string, separate from the int status of the response.
         */
        @SerializedName("status")
        private String status;

        public String getItemId() {
            return item_id;
        }

        public void setItemId(String item_id) {
            this.item_id = item_id;
        }

        public String getItemName() {
            return item_name;
        }

        public void setItemName(String item_name) {
            this.item_name = item_name;
        }

        public String getItemNote() {
            return item_note;
        }

        public void setItemNote(String item_note) {
            this.item_note = item_note;
        }

        public String getItemPrice() {
            return item_price;
        }

        public void setItemPrice(String item_price) {
            this.item_price = item_price;
        }

        public String getItemQuantity() {
            return item_quantity;
        }

        public void setItemQuantity(String item_quantity) {
            this.item_quantity = item_quantity;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getZone_type() {
            return zone_type;
        }

        public void setZone_type(String zone_type) {
            this.zone_type = zone_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Extra rows carry only id, name, price and quantity, with no note, type or status fields, so
     * any such keys in the JSON are skipped.
     */
    public static class ExtraCart {

        @SerializedName("item_id")
        private String item_id;

        @SerializedName("item_name")
        private String item_name;

        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        public String getItemId() {
            return item_id;
        }

        public void setItemId(String item_id) {
            this.item_id = item_id;
        }

        public String getItemName() {
            return item_name;
        }

        public void setItemName(String item_name) {
            this.item_name = item_name;
        }

        public String getItemPrice() {
            return item_price;
        }

        public void setItemPrice(String item_price) {
            this.item_price = item_price;
        }

        /**
         * Quantity as text; turning it into a count with Integer.parseInt throws on null or on
         * values like "1.0".
         */
        public String getItemQuantity() {
            return item_quantity;
        }

        public void setItemQuantity(String item_quantity) {
            this.item_quantity = item_quantity;
        }
    }

    /**
     * Grocery rows keep the four basic item fields plus size, category, parent and vendor ids. The
     * vendor id here is per row, apart from grocery_vendor_id on Data.
     */
    public static class Grocery {

        @SerializedName("item_id")
        private String item_id;

        @SerializedName("item_name")
        private String item_name;

        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        @SerializedName("item_size")
        private String item_size;

        @SerializedName("category_id")
        private String category_id;

        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("vendor_id")
        private String vendor_id;

        /**
         * Row status string, independent of Cart.status.
         */
        @SerializedName("status")
        private String status;

        public String getItemId() {
            return item_id;
        }

        public void setItemId(String item_id) {
            this.item_id = item_id;
        }

        public String getItemName() {
            return item_name;
        }

        public void setItemName(String item_name) {
            this.item_name = item_name;
        }

        public String getItemPrice() {
            return item_price;
        }

        public void setItemPrice(String item_price) {
            this.item_price = item_price;
        }

        public String getItemQuantity() {
            return item_quantity;
        }

        public void setItemQuantity(String item_quantity) {
            this.item_quantity = item_quantity;
        }

        public String getItemSize() {
            return item_size;
        }

        public void setItemSize(String item_size) {
            this.item_size = item_size;
        }

        public String getCategoryId() {
            return category_id;
        }

        public void setCategoryId(String category_id) {
            this.category_id = category_id;
        }

        public String getParentId() {
            return parent_id;
        }

        public void setParentId(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getVendorId() {
            return vendor_id;
        }

        public void setVendorId(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
