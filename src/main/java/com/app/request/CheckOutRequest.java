/*
 * Holds one order's checkout data as plain fields that Gson turns into JSON, each written under
 * the key in its @SerializedName annotation; Java serialization can also carry the whole object,
 * nested item lists included. The three static nested classes describe the elements of the cart,
 * extra_cart and grocery lists. No method computes or checks anything: every accessor reads or
 * writes a single field, so all totals, flags and codes are whatever the caller last set. No call
 * order is needed, and a field never set stays null, or 0 for the int fields.
 */
package com.app.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * JSON body of "checkout" and "grocery_checkout": the cart, charges, delivery and payment of an order.
 */
public class CheckOutRequest implements Serializable {

    /**
     * Gson reads and writes fields, not accessors, so the JSON key comes from this annotation
     * alone; renaming the field or its getUser_id/setUser_id pair leaves the output unchanged,
     * while editing the annotation changes the key for every caller.
     */
    @SerializedName("user_id")
    private String user_id;

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding, removing or retyping any field changes it, and bytes written before such a change
     * then fail to read back with InvalidClassException.
     */
    @SerializedName("restaurant_id")
    private String restaurant_id;

    @SerializedName("location_id")
    private String location_id;

    @SerializedName("grocery_vendor_id")
    private String grocery_vendor_id;

    @SerializedName("vendor_name")
    private String vendor_name;

    @SerializedName("mobile_number")
    private String mobile_number;

    @SerializedName("recipient_number")
    private String recipient_number;

    @SerializedName("recipient_alternative_number")
    private String recipient_alternative_number;

    @SerializedName("delivery_address")
    private String delivery_address;

    @SerializedName("building_name")
    private String building_name;

    @SerializedName("additional_address")
    private String additional_address;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * One of three int fields, with leave_at_door and is_take_away. A primitive is always written,
     * so an unset value goes out as "delivery_asap":0, whereas an unset String field stays null
     * and, under Gson's default settings, is left out of the JSON altogether.
     */
    @SerializedName("delivery_asap")
    private int delivery_asap;

    @SerializedName("delivery_time")
    private String delivery_time;

    @SerializedName("delivery_day_type")
    private String delivery_day_type;

    /**
     * The key and the accessor names use this exact spelling; since the JSON follows only the
     * annotation, changing the field or accessor spelling alone keeps the key as it is.
     */
    @SerializedName("rider_instrunctions")
    private String rider_instrunctions;

    /**
     * Unlike the int flags, call_confirmation, never_ask_me_again, is_covid_positive,
     * is_new_grocery and is_surprise_order are Strings, so Gson writes them quoted, for example
     * "call_confirmation":"1" rather than 1, and drops them when null.
     */
    @SerializedName("call_confirmation")
    private String call_confirmation;

    @SerializedName("never_ask_me_again")
    private String never_ask_me_again;

    @SerializedName("leave_at_door")
    private int leave_at_door;

    @SerializedName("is_covid_positive")
    private String is_covid_positive;

    @SerializedName("is_take_away")
    private int is_take_away;

    @SerializedName("is_new_grocery")
    private String is_new_grocery;

    @SerializedName("is_surprise_order")
    private String is_surprise_order;

    @SerializedName("zone_offer")
    private String zone_offer;

    @SerializedName("refer_id")
    private String refer_id;

    @SerializedName("referral_code")
    private String referral_code;

    @SerializedName("referral_discount")
    private String referral_discount;

    /**
     * Every money value from here to currency_amount is a String, so Gson sends the text exactly
     * as given, in quotes: "540" and "540.00" reach the server as different strings, and nothing
     * in this class parses, rounds or adds them.
     */
    @SerializedName("total_price")
    private String total_price;

    @SerializedName("grocery_total_price")
    private String grocery_total_price;

    @SerializedName("delivery_charge")
    private String delivery_charge;

    @SerializedName("service_charge")
    private String service_charge;

    @SerializedName("vat")
    private String vat;

    @SerializedName("other_charge")
    private String other_charge;

    @SerializedName("other_charge_type")
    private String other_charge_type;

    /**
     * Nothing here ties grand_total to its parts: with total_price "500", delivery_charge "40" and
     * the other charges null, the caller must set "540" itself, and a value set earlier stays
     * until overwritten.
     */
    @SerializedName("grand_total")
    private String grand_total;

    @SerializedName("payable_amount")
    private String payable_amount;

    @SerializedName("wallet_amount")
    private String wallet_amount;

    @SerializedName("wallet_id")
    private String wallet_id;

    @SerializedName("payment_type")
    private String payment_type;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    @SerializedName("currency_amount")
    private String currency_amount;

    /**
     * Each element becomes a JSON object inside the "cart" array; a null list drops the key, while
     * an empty list is written as [].
     */
    @SerializedName("cart")
    private List<Cart> cart;

    /**
     * Elements of extra_cart carry no item_id, only name, price, quantity and total.
     */
    @SerializedName("extra_cart")
    private List<ExtraCart> extra_cart;

    @SerializedName("grocery")
    private List<Grocery> grocery;

    /**
     * The accessors use underscore names that mirror the keys and pass values through untouched,
     * with no null checks, trimming or conversion.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getGrocery_vendor_id() {
        return grocery_vendor_id;
    }

    public void setGrocery_vendor_id(String grocery_vendor_id) {
        this.grocery_vendor_id = grocery_vendor_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getRecipient_number() {
        return recipient_number;
    }

    public void setRecipient_number(String recipient_number) {
        this.recipient_number = recipient_number;
    }

    public String getRecipient_alternative_number() {
        return recipient_alternative_number;
    }

    public void setRecipient_alternative_number(String recipient_alternative_number) {
        this.recipient_alternative_number = recipient_alternative_number;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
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

    public int getDelivery_asap() {
        return delivery_asap;
    }

    public void setDelivery_asap(int delivery_asap) {
        this.delivery_asap = delivery_asap;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_day_type() {
        return delivery_day_type;
    }

    public void setDelivery_day_type(String delivery_day_type) {
        this.delivery_day_type = delivery_day_type;
    }

    public String getRider_instrunctions() {
        return rider_instrunctions;
    }

    public void setRider_instrunctions(String rider_instrunctions) {
        this.rider_instrunctions = rider_instrunctions;
    }

    public String getCall_confirmation() {
        return call_confirmation;
    }

    public void setCall_confirmation(String call_confirmation) {
        this.call_confirmation = call_confirmation;
    }

    public String getNever_ask_me_again() {
        return never_ask_me_again;
    }

    public void setNever_ask_me_again(String never_ask_me_again) {
        this.never_ask_me_again = never_ask_me_again;
    }

    public int getLeave_at_door() {
        return leave_at_door;
    }

    public void setLeave_at_door(int leave_at_door) {
        this.leave_at_door = leave_at_door;
    }

    public String getIs_covid_positive() {
        return is_covid_positive;
    }

    public void setIs_covid_positive(String is_covid_positive) {
        this.is_covid_positive = is_covid_positive;
    }

    public int getIs_take_away() {
        return is_take_away;
    }

    public void setIs_take_away(int is_take_away) {
        this.is_take_away = is_take_away;
    }

    public String getIs_new_grocery() {
        return is_new_grocery;
    }

    public void setIs_new_grocery(String is_new_grocery) {
        this.is_new_grocery = is_new_grocery;
    }

    public String getIs_surprise_order() {
        return is_surprise_order;
    }

    public void setIs_surprise_order(String is_surprise_order) {
        this.is_surprise_order = is_surprise_order;
    }

    public String getZone_offer() {
        return zone_offer;
    }

    public void setZone_offer(String zone_offer) {
        this.zone_offer = zone_offer;
    }

    public String getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(String refer_id) {
        this.refer_id = refer_id;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getReferral_discount() {
        return referral_discount;
    }

    public void setReferral_discount(String referral_discount) {
        this.referral_discount = referral_discount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getGrocery_total_price() {
        return grocery_total_price;
    }

    public void setGrocery_total_price(String grocery_total_price) {
        this.grocery_total_price = grocery_total_price;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getOther_charge() {
        return other_charge;
    }

    public void setOther_charge(String other_charge) {
        this.other_charge = other_charge;
    }

    public String getOther_charge_type() {
        return other_charge_type;
    }

    public void setOther_charge_type(String other_charge_type) {
        this.other_charge_type = other_charge_type;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public String getWallet_id() {
        return wallet_id;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getCurrency_amount() {
        return currency_amount;
    }

    public void setCurrency_amount(String currency_amount) {
        this.currency_amount = currency_amount;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or clearing the result changes what
     * the request will serialize; the same holds for getExtra_cart and getGrocery.
     */
    public List<Cart> getCart() {
        return cart;
    }

    /**
     * Stores the caller's reference; for Java serialization of the request to succeed, the list
     * object passed here must itself be serializable, as ArrayList is.
     */
    public void setCart(List<Cart> cart) {
        this.cart = cart;
    }

    public List<ExtraCart> getExtra_cart() {
        return extra_cart;
    }

    public void setExtra_cart(List<ExtraCart> extra_cart) {
        this.extra_cart = extra_cart;
    }

    public List<Grocery> getGrocery() {
        return grocery;
    }

    public void setGrocery(List<Grocery> grocery) {
        this.grocery = grocery;
    }

    /**
     * A restaurant item of the cart.
     */
    public static class Cart implements Serializable {

        /**
         * Being static, Cart holds no reference to an outer CheckOutRequest, so Gson can create it
         * on its own and Java serialization writes it without one; its keys map to fields just as
         * in the outer class.
         */
        @SerializedName("item_id")
        private String item_id;

        @SerializedName("item_name")
        private String item_name;

        @SerializedName("item_note")
        private String item_note;

        /**
         * Price, quantity and total are three separate Strings; nothing checks that total_price
         * equals item_price times item_quantity, so for price "150" and quantity "2" the caller
         * has to set "300" itself.
         */
        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        /**
         * Shares the key "total_price" with the outer request's field, but Gson writes it inside
         * each cart element, so the two never clash.
         */
        @SerializedName("total_price")
        private String total_price;

        @SerializedName("item_type")
        private String item_type;

        @SerializedName("zone_type")
        private String zone_type;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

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
    }

    /**
     * An extra item added at checkout.
     */
    public static class ExtraCart implements Serializable {

        /**
         * Unlike Cart and Grocery, ExtraCart has no item_id, so in the JSON an element is only its
         * name, price, quantity and total.
         */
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

    /**
     * A grocery item of the cart.
     */
    public static class Grocery implements Serializable {

        /**
         * Each grocery element carries its own vendor_id beside the outer grocery_vendor_id;
         * nothing here keeps the two equal.
         */
        @SerializedName("item_id")
        private String item_id;

        @SerializedName("item_name")
        private String item_name;

        /**
         * item_category and category_id are both sent, as separate Strings under their own keys.
         */
        @SerializedName("item_category")
        private String item_category;

        @SerializedName("category_id")
        private String category_id;

        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("vendor_id")
        private String vendor_id;

        @SerializedName("item_size")
        private String item_size;

        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private String item_quantity;

        @SerializedName("total_price")
        private String total_price;

        @SerializedName("item_type")
        private String item_type;

        /**
         * Here status is a String and goes out quoted; SupportLocalCheckOutRequest.SupportLocal
         * declares its status as an int, written as a bare number.
         */
        @SerializedName("status")
        private String status;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_category() {
            return item_category;
        }

        public void setItem_category(String item_category) {
            this.item_category = item_category;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getVendor_id() {
            return vendor_id;
        }

        public void setVendor_id(String vendor_id) {
            this.vendor_id = vendor_id;
        }

        public String getItem_size() {
            return item_size;
        }

        public void setItem_size(String item_size) {
            this.item_size = item_size;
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

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
