/*
 * Holds one payment gateway response as nineteen text fields: the response and approval codes,
 * amount, date-time, hash value, fraud code, invoice and transaction references, status, ECI, card
 * PAN, failure reason, and five user-defined slots. The class stores and returns values only. It
 * does no parsing, checking or hash verification, and each getter yields null until its setter or
 * a deserializer fills it.
 */
package com.app.payment_gateway.HBLPayment;

/**
 * Package-private, so only code in the same package can name or create it.
 */
class Data {
    private String respCode;

    /**
     * Capitalised like Status, Eci and Pan. With Gson's default naming, the JSON key must match
     * this capitalisation exactly for the field to be filled.
     */
    private String Amount;

    private String dateTime;

    private String hashValue;

    private String fraudCode;

    private String approvalCode;

    private String invoiceNo;

    private String tranRef;

    private String noteToMerchant;

    private String Status;

    /**
     * The userDefined fields are declared in the order 1, 3, 2, 5, 4. Lookup by name does not
     * depend on this order, but toString prints them in this order.
     */
    private String userDefined1;

    private String Eci;

    private String userDefined3;

    private String userDefined2;

    private String userDefined5;

    private String userDefined4;

    private String paymentGatewayID;

    /**
     * Stored verbatim as text, with no masking or formatting applied here.
     */
    private String Pan;

    private String failReason;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * The parameter shares the field's name, so "this." is what assigns the field rather than the
     * parameter.
     */
    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public String getFraudCode() {
        return fraudCode;
    }

    public void setFraudCode(String fraudCode) {
        this.fraudCode = fraudCode;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getTranRef() {
        return tranRef;
    }

    public void setTranRef(String tranRef) {
        this.tranRef = tranRef;
    }

    public String getNoteToMerchant() {
        return noteToMerchant;
    }

    public void setNoteToMerchant(String noteToMerchant) {
        this.noteToMerchant = noteToMerchant;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getEci() {
        return Eci;
    }

    public void setEci(String Eci) {
        this.Eci = Eci;
    }

    public String getUserDefined3() {
        return userDefined3;
    }

    public void setUserDefined3(String userDefined3) {
        this.userDefined3 = userDefined3;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    public String getUserDefined5() {
        return userDefined5;
    }

    public void setUserDefined5(String userDefined5) {
        this.userDefined5 = userDefined5;
    }

    public String getUserDefined4() {
        return userDefined4;
    }

    public void setUserDefined4(String userDefined4) {
        this.userDefined4 = userDefined4;
    }

    public String getPaymentGatewayID() {
        return paymentGatewayID;
    }

    public void setPaymentGatewayID(String paymentGatewayID) {
        this.paymentGatewayID = paymentGatewayID;
    }

    public String getPan() {
        return Pan;
    }

    public void setPan(String Pan) {
        this.Pan = Pan;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * Lists all nineteen fields in declaration order under the label "ClassPojo", with hashValue
     * and Pan printed as stored.
     */
    @Override
    public String toString() {
        return "ClassPojo [respCode = " + respCode + ", Amount = " + Amount + ", dateTime = " + dateTime + ", hashValue = " + hashValue + ", fraudCode = " + fraudCode + ", approvalCode = " + approvalCode + ", invoiceNo = " + invoiceNo + ", tranRef = " + tranRef + ", noteToMerchant = " + noteToMerchant + ", Status = " + Status + ", userDefined1 = " + userDefined1 + ", Eci = " + Eci + ", userDefined3 = " + userDefined3 + ", userDefined2 = " + userDefined2 + ", userDefined5 = " + userDefined5 + ", userDefined4 = " + userDefined4 + ", paymentGatewayID = " + paymentGatewayID + ", Pan = " + Pan + ", failReason = " + failReason + "]";
    }
}
