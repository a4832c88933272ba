/*
 * Models a reply whose nested Response carries a message, an int status and a PaymentRequestData
 * that holds the values of a payment request as plain strings. No field carries @SerializedName,
 * so renaming a field, underscores included, changes the key it is matched against under any
 * name-based JSON mapping. Response and PaymentRequestData are inner classes, not static, so code
 * that creates them directly needs an enclosing NICTokenResponse instance. The toString methods
 * build a text chain from the outer object through Response down to its data.
 */
package com.app.Response;

public class NICTokenResponse {
    /**
     * The wrapper's only state. It stays null until it is set or filled in.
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
        // String concatenation calls response.toString(), so the text includes Response's message,
        // status and data. A null response prints as "null".
        return "ClassPojo [response = " + response + "]";
    }

    /**
     * Here status is an int, while the Response in MyOrderResponse keeps status as a String.
     */
    public class Response {
        private String message;

        private int status;

        /**
         * Holds the request values, and stays null if it is never filled in.
         */
        private PaymentRequestData data;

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

        public PaymentRequestData getData() {
            return data;
        }

        public void setData(PaymentRequestData data) {
            this.data = data;
        }

        @Override
        public String toString() {
            // PaymentRequestData does not override toString, so data shows up as its class name
            // and hash code from Object.toString, not as its field values.
            return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + "]";
        }
    }

    /**
     * Every field is a String, amount and signed_date_time included, so no number or date parsing
     * happens here and the values are kept exactly as set. The fields named signature,
     * signed_field_names and unsigned_field_names are only stored and returned; this class does
     * not compute or check any signature. It has no toString of its own and is not Parcelable.
     */
    public class PaymentRequestData {
        private String amount;
        private String auth_trans_ref_no;
        private String bill_to_address_city;
        private String bill_to_address_country;
        private String bill_to_address_line1;
        private String bill_to_address_postal_code;
        private String bill_to_address_state;
        private String bill_to_email;
        private String bill_to_forename;
        private String bill_to_phone;
        private String bill_to_surname;
        private String currency;
        private String locale;
        private String payment_method;
        private String profile_id;
        private String reference_number;
        private String signature;
        private String signed_date_time;
        private String signed_field_names;
        private String transaction_type;
        private String transaction_uuid;
        private String unsigned_field_names;
        private String access_key;

        /**
         * Declared apart from the other request fields, with its getter and setter placed first,
         * but it is handled the same way: a plain string with no checking.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }


        public String getUnsigned_field_names() {
            return unsigned_field_names;
        }

        public void setUnsigned_field_names(String unsigned_field_names) {
            this.unsigned_field_names = unsigned_field_names;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBill_to_address_postal_code() {
            return bill_to_address_postal_code;
        }

        public void setBill_to_address_postal_code(String bill_to_address_postal_code) {
            this.bill_to_address_postal_code = bill_to_address_postal_code;
        }

        public String getAuth_trans_ref_no() {
            return auth_trans_ref_no;
        }

        public void setAuth_trans_ref_no(String auth_trans_ref_no) {
            this.auth_trans_ref_no = auth_trans_ref_no;
        }

        public String getBill_to_address_state() {
            return bill_to_address_state;
        }

        public void setBill_to_address_state(String bill_to_address_state) {
            this.bill_to_address_state = bill_to_address_state;
        }

        public String getTransaction_uuid() {
            return transaction_uuid;
        }

        public void setTransaction_uuid(String transaction_uuid) {
            this.transaction_uuid = transaction_uuid;
        }

        public String getSigned_field_names() {
            return signed_field_names;
        }

        public void setSigned_field_names(String signed_field_names) {
            this.signed_field_names = signed_field_names;
        }

        public String getLocale() {
            return locale;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public String getTransaction_type() {
            return transaction_type;
        }

        public void setTransaction_type(String transaction_type) {
            this.transaction_type = transaction_type;
        }

        public String getBill_to_email() {
            return bill_to_email;
        }

        public void setBill_to_email(String bill_to_email) {
            this.bill_to_email = bill_to_email;
        }

        public String getReference_number() {
            return reference_number;
        }

        public void setReference_number(String reference_number) {
            this.reference_number = reference_number;
        }

        public String getBill_to_address_country() {
            return bill_to_address_country;
        }

        public void setBill_to_address_country(String bill_to_address_country) {
            this.bill_to_address_country = bill_to_address_country;
        }

        public String getBill_to_surname() {
            return bill_to_surname;
        }

        public void setBill_to_surname(String bill_to_surname) {
            this.bill_to_surname = bill_to_surname;
        }

        public String getBill_to_address_line1() {
            return bill_to_address_line1;
        }

        public void setBill_to_address_line1(String bill_to_address_line1) {
            this.bill_to_address_line1 = bill_to_address_line1;
        }

        public String getProfile_id() {
            return profile_id;
        }

        public void setProfile_id(String profile_id) {
            this.profile_id = profile_id;
        }

        public String getAccess_key() {
            return access_key;
        }

        public void setAccess_key(String access_key) {
            this.access_key = access_key;
        }

        public String getBill_to_phone() {
            return bill_to_phone;
        }

        public void setBill_to_phone(String bill_to_phone) {
            this.bill_to_phone = bill_to_phone;
        }

        public String getBill_to_address_city() {
            return bill_to_address_city;
        }

        public void setBill_to_address_city(String bill_to_address_city) {
            this.bill_to_address_city = bill_to_address_city;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getBill_to_forename() {
            return bill_to_forename;
        }

        public void setBill_to_forename(String bill_to_forename) {
            this.bill_to_forename = bill_to_forename;
        }

        public String getSigned_date_time() {
            return signed_date_time;
        }

        public void setSigned_date_time(String signed_date_time) {
            this.signed_date_time = signed_date_time;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(String payment_method) {
            this.payment_method = payment_method;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
