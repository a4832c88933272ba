/*
 * Gson builds an order's detail from nested JSON: the outer "response" key fills Response, its
 * "data" key fills Data, and Data holds two lists of Cart lines, one list of Grocery lines and a
 * set of totals, charges, flags and staff entries. Every figure is stored as sent, and nothing
 * here adds lines up, applies a percentage or checks that the totals agree. Order-level money is
 * double, while line prices and quantities inside Cart and Grocery are Strings, so a reader must
 * parse them before any arithmetic. Missing lists are null and missing doubles are 0.0.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of "user_order_detail_new": an order's items and charges.
 */
public class ViewOrderDetailResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Status and message are kept as raw strings, and this class does not use status to decide
     * anything. data stays null whenever the JSON lacks a "data" key, whatever status says.
     */
    public static class Response {

        @SerializedName("status")
        private String status;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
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
     * The three lists are declared as ArrayList, so Gson creates ArrayList instances for them. The
     * getters return those same instances, so edits made through them change this object.
     */
    public static class Data {

        /**
         * Both cart and extra_cart use the Cart element type, so a line from either list has the
         * same seven fields and can be shown by the same code.
         */
        @SerializedName("cart")
        private ArrayList<Cart> cart;

        @SerializedName("extra_cart")
        private ArrayList<Cart> extra_cart;

        /**
         * Grocery lines use a smaller type with no note, type or zone_type, so code written for
         * Cart lines cannot take them without change.
         */
        @SerializedName("grocery")
        private ArrayList<Grocery> grocery;

        /**
         * Order-level sums are doubles. A key that is absent reads as 0.0, which looks the same as
         * a real zero amount.
         */
        @SerializedName("sub_total_price")
        private double sub_total_price;

        @SerializedName("grocery_total_price")
        private double grocery_total_price;

        @SerializedName("grand_total")
        private double grand_total;

        @SerializedName("payable_amount")
        private double payable_amount;

        @SerializedName("shipping_charges")
        private double shipping_charges;

        /**
         * vat is a double but vat_per is a String, so the percentage is not parsed here. Nothing
         * in this class checks that vat matches sub_total_price and vat_per.
         */
        @SerializedName("vat")
        private double vat;

        @SerializedName("vat_per")
        private String vat_per;

        /**
         * Same split as vat: a double value beside a String percentage, with no link between the
         * two enforced here.
         */
        @SerializedName("service_charge_value")
        private double service_charge_value;

        @SerializedName("service_charge_per")
        private String service_charge_per;

        /**
         * Free text kept as sent. Its value is not checked against any fixed set here.
         */
        @SerializedName("other_charge_type")
        private String other_charge_type;

        @SerializedName("other_charge_value")
        private double other_charge_value;

        /**
         * referral_discount, wallet_amount and paid_online_amount are separate doubles. This class
         * does not subtract them from grand_total or compare them with payable_amount.
         */
        @SerializedName("referral_discount")
        private double referral_discount;

        @SerializedName("wallet_amount")
        private double wallet_amount;

        @SerializedName("paid_online_amount")
        private double paid_online_amount;

        /**
         * is_take_away is an int, while is_edited and is_grocery_edited are Strings, so the flags
         * must be tested in different ways: by number for this one and by string for the next two.
         * A JSON value here that is not a whole number makes Gson fail the whole parse.
         */
        @SerializedName("is_take_away")
        private int is_take_away;

        /**
         * Read through getIsEdited and getIsGroceryEdited. The accessor names differ from the
         * field names, but Gson binds by field and annotation, so renaming the methods does not
         * change parsing.
         */
        @SerializedName("is_edited")
        private String is_edited;

        @SerializedName("is_grocery_edited")
        private String is_grocery_edited;

        /**
         * Three name and value pairs for staff entries, each name a String and each amount a
         * double. A missing pair reads as null and 0.0.
         */
        @SerializedName("staff_charge_name")
        private String staff_charge_name;

        @SerializedName("staff_charge_value")
        private double staff_charge_value;

        @SerializedName("staff_product_name")
        private String staff_product_name;

        @SerializedName("staff_product_price")
        private double staff_product_price;

        @SerializedName("staff_grocery_name")
        private String staff_grocery_name;

        @SerializedName("staff_grocery_price")
        private double staff_grocery_price;

        public ArrayList<Cart> getCart() {
            return cart;
        }

        public void setCart(ArrayList<Cart> cart) {
            this.cart = cart;
        }

        public ArrayList<Cart> getExtra_cart() {
            return extra_cart;
        }

        public void setExtra_cart(ArrayList<Cart> extra_cart) {
            this.extra_cart = extra_cart;
        }

        public ArrayList<Grocery> getGrocery() {
            return grocery;
        }

        public void setGrocery(ArrayList<Grocery> grocery) {
            this.grocery = grocery;
        }

        public double getSub_total_price() {
            return sub_total_price;
        }

        public void setSub_total_price(double sub_total_price) {
            this.sub_total_price = sub_total_price;
        }

        public double getGrocery_total_price() {
            return grocery_total_price;
        }

        public void setGrocery_total_price(double grocery_total_price) {
            this.grocery_total_price = grocery_total_price;
        }

        public double getGrand_total() {
            return grand_total;
        }

        public void setGrand_total(double grand_total) {
            this.grand_total = grand_total;
        }

        public double getPayable_amount() {
            return payable_amount;
        }

        public void setPayable_amount(double payable_amount) {
            this.payable_amount = payable_amount;
        }

        public double getShipping_charges() {
            return shipping_charges;
        }

        public void setShipping_charges(double shipping_charges) {
            this.shipping_charges = shipping_charges;
        }

        public double getVat() {
            return vat;
        }

        public void setVat(double vat) {
            this.vat = vat;
        }

        public String getVat_per() {
            return vat_per;
        }

        public void setVat_per(String vat_per) {
            this.vat_per = vat_per;
        }

        public double getService_charge_value() {
            return service_charge_value;
        }

        public void setService_charge_value(double service_charge_value) {
            this.service_charge_value = service_charge_value;
        }

        public String getService_charge_per() {
            return service_charge_per;
        }

        public void setService_charge_per(String service_charge_per) {
            this.service_charge_per = service_charge_per;
        }

        public String getOther_charge_type() {
            return other_charge_type;
        }

        public void setOther_charge_type(String other_charge_type) {
            this.other_charge_type = other_charge_type;
        }

        public double getOther_charge_value() {
            return other_charge_value;
        }

        public void setOther_charge_value(double other_charge_value) {
            this.other_charge_value = other_charge_value;
        }

        public double getReferral_discount() {
            return referral_discount;
        }

        public void setReferral_discount(double referral_discount) {
            this.referral_discount = referral_discount;
        }

        public double getWallet_amount() {
            return wallet_amount;
        }

        public void setWallet_amount(double wallet_amount) {
            this.wallet_amount = wallet_amount;
        }

        public double getPaid_online_amount() {
            return paid_online_amount;
        }

        public void setPaid_online_amount(double paid_online_amount) {
            this.paid_online_amount = paid_online_amount;
        }

        /**
         * Returns 0 both when the JSON sent 0 and when the key was absent.
         */
        public int getIs_take_away() {
            return is_take_away;
        }

        public void setIs_take_away(int is_take_away) {
            this.is_take_away = is_take_away;
        }

        public String getIsEdited() {
            return is_edited;
        }

        public void setIsEdited(String is_edited) {
            this.is_edited = is_edited;
        }

        public String getIsGroceryEdited() {
            return is_grocery_edited;
        }

        public void setIsGroceryEdited(String is_grocery_edited) {
            this.is_grocery_edited = is_grocery_edited;
        }

        public String getStaffChargeName() {
            return staff_charge_name;
        }

        public void setStaffChargeName(String staff_charge_name) {
            this.staff_charge_name = staff_charge_name;
        }

        public double getStaffChargeValue() {
            return staff_charge_value;
        }

        public void setStaffChargeValue(double staff_charge_value) {
            this.staff_charge_value = staff_charge_value;
        }

        public String getStaffProductName() {
            return staff_product_name;
        }

        public void setStaffProductName(String staff_product_name) {
            this.staff_product_name = staff_product_name;
        }

        public double getStaffProductPrice() {
            return staff_product_price;
        }

        public void setStaffProductPrice(double staff_product_price) {
            this.staff_product_price = staff_product_price;
        }

        public String getStaffGroceryName() {
            return staff_grocery_name;
        }

        public void setStaffGroceryName(String staff_grocery_name) {
            this.staff_grocery_name = staff_grocery_name;
        }

        public double getStaffGroceryPrice() {
            return staff_grocery_price;
        }

        public void setStaffGroceryPrice(double staff_grocery_price) {
            this.staff_grocery_price = staff_grocery_price;
        }
    }

    /**
     * One line of cart or extra_cart. Price, quantity and total all arrive as Strings, so the
     * class does no arithmetic and does not check that total_price equals item_price times
     * item_quantity. A reader must parse each value before comparing.
     */
    public static class Cart {

        @SerializedName("item_name")
        private String item_name;

        /**
         * Null when the key is absent, so display code checks it before use.
         */
        @SerializedName("item_note")
        private String item_note;

        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        @SerializedName("total_price")
        private String total_price;

        /**
         * type and zone_type are free strings kept as sent. No set of allowed values is checked
         * here.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("zone_type")
        private String zone_type;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_note() {
            return item_note;
        }

        public void setItem_note(String item_note) {
            this.item_note = item_note;
        }

        public String getItem_price() {
            return item_price;
        }

        public void setItem_price(String item_price) {
            this.item_price = item_price;
        }

        public String getItem_quantity() {
            return item_quantity;
        }

        public void setItem_quantity(String item_quantity) {
            this.item_quantity = item_quantity;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getZone_type() {
            return zone_type;
        }

        public void setZone_type(String zone_type) {
            this.zone_type = zone_type;
        }
    }

    /**
     * A grocery line with the same name, price, quantity and total keys as Cart, all Strings, but
     * without note, type or zone_type.
     */
    public static class Grocery {

        @SerializedName("item_name")
        private String item_name;

        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        @SerializedName("total_price")
        private String total_price;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_price() {
            return item_price;
        }

        public void setItem_price(String item_price) {
            this.item_price = item_price;
        }

        public String getItem_quantity() {
            return item_quantity;
        }

        public void setItem_quantity(String item_quantity) {
            this.item_quantity = item_quantity;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }
}
