/*
 * Carries one support-local checkout as fields that Gson writes under the keys in their
 * @SerializedName annotations, with the items held as a list of the nested SupportLocal class; the
 * whole object can also travel by Java serialization. Accessors only read or write single fields,
 * so nothing totals or checks values, and no call order is needed. Compared with CheckOutRequest,
 * most accessors use camelCase names and more values are numeric: payment_type here, and each
 * item's id, category, quantity, total and status.
 */
package com.app.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * JSON body of "support_local_checkout": the support-local cart, delivery and payment.
 */
public class SupportLocalCheckOutRequest implements Serializable {

    /**
     * JSON keys come from the annotations, not the accessor names, so getUserId here and
     * getUser_id in CheckOutRequest both map to "user_id".
     */
    @SerializedName("user_id")
    private String user_id;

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
     * delivery_asap and leave_at_door are ints and are always written, 0 when unset; the other
     * flags are Strings, quoted when set and left out when null under Gson's default settings.
     */
    @SerializedName("delivery_asap")
    private int delivery_asap;

    @SerializedName("delivery_time")
    private String delivery_time;

    @SerializedName("delivery_day_type")
    private String delivery_day_type;

    @SerializedName("rider_instrunctions")
    private String rider_instrunctions;

    @SerializedName("call_confirmation")
    private String call_confirmation;

    @SerializedName("never_ask_me_again")
    private String never_ask_me_again;

    @SerializedName("leave_at_door")
    private int leave_at_door;

    @SerializedName("is_covid_positive")
    private String is_covid_positive;

    @SerializedName("referral_code")
    private String referral_code;

    @SerializedName("referral_discount")
    private String referral_discount;

    /**
     * Money fields are Strings sent as given; grand_total is not derived from
     * support_local_total_price and delivery_charge, so "300" and "40" become "340" only if the
     * caller sets it.
     */
    @SerializedName("support_local_total_price")
    private String support_local_total_price;

    @SerializedName("delivery_charge")
    private String delivery_charge;

    @SerializedName("grand_total")
    private String grand_total;

    @SerializedName("wallet_amount")
    private String wallet_amount;

    /**
     * An int here, so Gson writes a bare number such as 2, and 0 when unset, whereas
     * CheckOutRequest sends payment_type as a quoted String.
     */
    @SerializedName("payment_type")
    private int payment_type;

    @SerializedName("currency_code")
    private String currency_code;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    @SerializedName("currency_amount")
    private String currency_amount;

    /**
     * A null list drops the "support_local" key and an empty one is written as []; getSupportLocal
     * returns this same list, not a copy, so changes made through it reach the serialized output.
     */
    @SerializedName("support_local")
    private List<SupportLocal> support_local;

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getMobileNumber() {
        return mobile_number;
    }

    public void setMobileNumber(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    /**
     * The recipient accessors keep underscore names while the rest are camelCase; both kinds only
     * pass the field through.
     */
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

    public String getDeliveryAddress() {
        return delivery_address;
    }

    public void setDeliveryAddress(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getBuildingName() {
        return building_name;
    }

    public void setBuildingName(String building_name) {
        this.building_name = building_name;
    }

    public String getAdditionalAddress() {
        return additional_address;
    }

    public void setAdditionalAddress(String additional_address) {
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

    public int getDeliveryAsap() {
        return delivery_asap;
    }

    public void setDeliveryAsap(int delivery_asap) {
        this.delivery_asap = delivery_asap;
    }

    public String getDeliveryTime() {
        return delivery_time;
    }

    public void setDeliveryTime(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDeliveryDayType() {
        return delivery_day_type;
    }

    public void setDeliveryDayType(String delivery_day_type) {
        this.delivery_day_type = delivery_day_type;
    }

    public String getRiderInstrunctions() {
        return rider_instrunctions;
    }

    public void setRiderInstrunctions(String rider_instrunctions) {
        this.rider_instrunctions = rider_instrunctions;
    }

    public String getCallConfirmation() {
        return call_confirmation;
    }

    public void setCallConfirmation(String call_confirmation) {
        this.call_confirmation = call_confirmation;
    }

    public String getNeverAskMeAgain() {
        return never_ask_me_again;
    }

    public void setNeverAskMeAgain(String never_ask_me_again) {
        this.never_ask_me_again = never_ask_me_again;
    }

    public int getLeaveAtDoor() {
        return leave_at_door;
    }

    public void setLeaveAtDoor(int leave_at_door) {
        this.leave_at_door = leave_at_door;
    }

    public String getIsCovidPositive() {
        return is_covid_positive;
    }

    public void setIsCovidPositive(String is_covid_positive) {
        this.is_covid_positive = is_covid_positive;
    }

    public String getReferralCode() {
        return referral_code;
    }

    public void setReferralCode(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getReferralDiscount() {
        return referral_discount;
    }

    public void setReferralDiscount(String referral_discount) {
        this.referral_discount = referral_discount;
    }

    public String getSupportLocalTotalPrice() {
        return support_local_total_price;
    }

    public void setSupportLocalTotalPrice(String support_local_total_price) {
        this.support_local_total_price = support_local_total_price;
    }

    public String getDeliveryCharge() {
        return delivery_charge;
    }

    public void setDeliveryCharge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getGrandTotal() {
        return grand_total;
    }

    public void setGrandTotal(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getWalletAmount() {
        return wallet_amount;
    }

    public void setWalletAmount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public int getPaymentType() {
        return payment_type;
    }

    public void setPaymentType(int payment_type) {
        this.payment_type = payment_type;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setCurrencyCode(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrencySymbol() {
        return currency_symbol;
    }

    public void setCurrencySymbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getCurrencyAmount() {
        return currency_amount;
    }

    public void setCurrencyAmount(String currency_amount) {
        this.currency_amount = currency_amount;
    }

    public List<SupportLocal> getSupportLocal() {
        return support_local;
    }

    public void setSupportLocal(List<SupportLocal> support_local) {
        this.support_local = support_local;
    }

    /**
     * A support-local item of the cart.
     */
    public static class SupportLocal implements Serializable {

        /**
         * Being static, SupportLocal needs no outer instance to be created or serialized. The
         * boxed Long fields, item_id, category_id and item_quantity, go out as JSON numbers, so an
         * id of 12 is written as 12, not "12", and each is left out when null.
         */
        @SerializedName("item_id")
        private Long item_id;

        @SerializedName("item_name")
        private String item_name;

        @SerializedName("category_id")
        private Long category_id;

        @SerializedName("item_size")
        private String item_size;

        /**
         * item_price stays a String while total_price is a Float, so nothing here multiplies them:
         * price "150" and quantity 2 give a total of 300.0 only if the caller sets it.
         */
        @SerializedName("item_price")
        private String item_price;

        @SerializedName("item_quantity")
        private Long item_quantity;

        /**
         * Gson writes the Float as a JSON number from its text form, so a total set to 300f
         * appears as 300.0.
         */
        @SerializedName("total_price")
        private Float total_price;

        /**
         * A primitive, so every item sends status, 0 if never set, and getStatus on a fresh item
         * returns 0, never null.
         */
        @SerializedName("status")
        private int status;

        /**
         * getItemId, getCategoryId, getItemQuantity and getTotalPrice return boxed values that
         * stay null until set, so unboxing them into long or float without a null check throws
         * NullPointerException.
         */
        public Long getItemId() {
            return item_id;
        }

        public void setItemId(Long item_id) {
            this.item_id = item_id;
        }

        public String getItemName() {
            return item_name;
        }

        public void setItemName(String item_name) {
            this.item_name = item_name;
        }

        public Long getCategoryId() {
            return category_id;
        }

        public void setCategoryId(Long category_id) {
            this.category_id = category_id;
        }

        public String getItemSize() {
            return item_size;
        }

        public void setItemSize(String item_size) {
            this.item_size = item_size;
        }

        public String getItemPrice() {
            return item_price;
        }

        public void setItemPrice(String item_price) {
            this.item_price = item_price;
        }

        public Long getItemQuantity() {
            return item_quantity;
        }

        public void setItemQuantity(Long item_quantity) {
            this.item_quantity = item_quantity;
        }

        public Float getTotalPrice() {
            return total_price;
        }

        public void setTotalPrice(Float total_price) {
            this.total_price = total_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
