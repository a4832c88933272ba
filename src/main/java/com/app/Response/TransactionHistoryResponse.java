/*
 * Gson maps the answer into Response, which carries the cash and credit totals, available_date and
 * a list of Data groups. Each Data pairs a date string with a list of Value entries, giving a
 * two-level list that is walked group by group and then entry by entry. Totals are doubles while
 * each entry's amount is a String, so comparing an entry to a total needs parsing first. Missing
 * lists are null rather than empty.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "user_transaction_history": transactions grouped by date.
 */
public class TransactionHistoryResponse {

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
         * cash and credit are doubles, so a missing key reads as 0.0. A JSON value that is not a
         * number makes the whole parse fail.
         */
        @SerializedName("cash")
        private double cash;

        @SerializedName("credit")
        private double credit;

        /**
         * Kept as the raw string. No date parsing or format check happens here.
         */
        @SerializedName("available_date")
        private String available_date;

        @SerializedName("data")
        private List<Data> data;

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

        public double getCash() {
            return cash;
        }

        public void setCash(double cash) {
            this.cash = cash;
        }

        public double getCredit() {
            return credit;
        }

        public void setCredit(double credit) {
            this.credit = credit;
        }

        public String getAvailable_date() {
            return available_date;
        }

        public void setAvailable_date(String available_date) {
            this.available_date = available_date;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("date")
        private String date;

        /**
         * Entries that share this group's date, in the order of the JSON array. Null when the key
         * is absent.
         */
        @SerializedName("value")
        private List<Value> value;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<Value> getValue() {
            return value;
        }

        public void setValue(List<Value> value) {
            this.value = value;
        }
    }

    public static class Value {

        /**
         * type and transaction_type are free strings kept as sent. No set of allowed values is
         * checked here.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("transaction_type")
        private String transaction_type;

        /**
         * A String, unlike cash and credit, so whatever formatting the JSON carries stays in the
         * text and must be parsed by the reader before any arithmetic.
         */
        @SerializedName("amount")
        private String amount;

        @SerializedName("time")
        private String time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTransaction_type() {
            return transaction_type;
        }

        public void setTransaction_type(String transaction_type) {
            this.transaction_type = transaction_type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
