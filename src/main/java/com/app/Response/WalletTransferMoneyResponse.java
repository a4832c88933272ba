/*
 * Gson maps the answer through Response to Data, which holds earned, redeemed and available as
 * strings. The shape repeats WalletLoadTransferMoneyResponse exactly, yet the types are distinct,
 * so code written against one cannot take the other without conversion. Each level is null when
 * its key is absent.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of "wallet_transfer" and "pay_wallet_via_qrcode": the new wallet amounts.
 */
public class WalletTransferMoneyResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * data stays null when its key is missing, whatever status says, so callers check it before
     * reading the amounts.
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

    public static class Data {

        /**
         * Amounts arrive as Strings. Nothing here parses them or checks that available equals
         * earned minus redeemed, so a reader must parse each value before any sum or comparison.
         */
        @SerializedName("earned")
        private String earned;

        @SerializedName("redeemed")
        private String redeemed;

        @SerializedName("available")
        private String available;

        public String getEarned() {
            return earned;
        }

        public void setEarned(String earned) {
            this.earned = earned;
        }

        public String getRedeemed() {
            return redeemed;
        }

        public void setRedeemed(String redeemed) {
            this.redeemed = redeemed;
        }

        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }
    }
}
