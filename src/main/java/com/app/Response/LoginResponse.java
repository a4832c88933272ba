/*
 * Parses the user record returned by several account calls: the outer "response" holds a status, a
 * message and a Data object with the profile fields. Every profile value is a string, including
 * age, verification state and the two confirmation settings. Gson therefore converts JSON numbers
 * to text and never fails on them, and callers must parse or compare the text themselves.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "login", "logout" and "userdetail": the user's row.
 */
public class LoginResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {

        @SerializedName("status")
        private String status;

        @SerializedName("message")
        private String message;

        /**
         * Data is a single object, not a list. A reply with no "data" key leaves it null, so check
         * it before reading any profile field.
         */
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
     * Gson fills these fields directly by reflection, so the setters run only when code changes a
     * parsed record. Any key absent from the JSON leaves its field null.
     */
    public static class Data {

        @SerializedName("user_id")
        private String user_id;

        @SerializedName("user_name")
        private String user_name;

        @SerializedName("user_email")
        private String user_email;

        @SerializedName("user_phone_no")
        private String user_phone_no;

        /**
         * user_age is text, so it must be parsed before any numeric check. Integer.parseInt throws
         * NumberFormatException on empty or non-numeric text.
         */
        @SerializedName("user_age")
        private String user_age;

        @SerializedName("user_gender")
        private String user_gender;

        @SerializedName("user_country")
        private String user_country;

        /**
         * Country and country code come from separate keys and are not checked against each other
         * here.
         */
        @SerializedName("country_code")
        private String country_code;

        @SerializedName("user_type")
        private String user_type;

        /**
         * vImage and vThumbImage are read from their own keys, and neither is derived from the
         * other here.
         */
        @SerializedName("vImage")
        private String vImage;

        @SerializedName("vThumbImage")
        private String vThumbImage;

        /**
         * verified, call_confirmation and never_ask_me_again are flag-like strings. Compare them
         * with the literal on the left so that a missing key, which leaves the field null, does
         * not throw.
         */
        @SerializedName("verified")
        private String verified;

        /**
         * sessiontoken is stored exactly as received: this class neither checks nor expires it,
         * and a reply without the key leaves it null.
         */
        @SerializedName("sessiontoken")
        private String sessiontoken;

        @SerializedName("call_confirmation")
        private String call_confirmation;

        @SerializedName("never_ask_me_again")
        private String never_ask_me_again;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_email() {
            return user_email;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public String getUser_phone_no() {
            return user_phone_no;
        }

        public void setUser_phone_no(String user_phone_no) {
            this.user_phone_no = user_phone_no;
        }

        public String getUser_age() {
            return user_age;
        }

        public void setUser_age(String user_age) {
            this.user_age = user_age;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(String user_gender) {
            this.user_gender = user_gender;
        }

        public String getUser_country() {
            return user_country;
        }

        public void setUser_country(String user_country) {
            this.user_country = user_country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getVImage() {
            return vImage;
        }

        public void setVImage(String vImage) {
            this.vImage = vImage;
        }

        public String getVThumbImage() {
            return vThumbImage;
        }

        public void setVThumbImage(String vThumbImage) {
            this.vThumbImage = vThumbImage;
        }

        public String getVerified() {
            return verified;
        }

        public void setVerified(String verified) {
            this.verified = verified;
        }

        public String getSessiontoken() {
            return sessiontoken;
        }

        public void setSessiontoken(String sessiontoken) {
            this.sessiontoken = sessiontoken;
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
    }
}
