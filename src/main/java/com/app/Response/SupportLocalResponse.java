/*
 * Carries the status, message, iNewOffset value and entries of a support-local list, with all text
 * kept as sent and status never interpreted here.
 */
package com.app.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a support-local list answer.
 */
public class SupportLocalResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Zero when the key is missing, indistinguishable from a sent 0.
     */
    @SerializedName("iNewOffset")
    private int iNewOffset;

    /**
     * Null, not empty, when "data" is absent or JSON null. getData returns this same list, so
     * changes made through it alter this object.
     */
    @SerializedName("data")
    private List<SupportLocalData> data;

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

    public int getINewOffset() {
        return iNewOffset;
    }

    public void setINewOffset(int iNewOffset) {
        this.iNewOffset = iNewOffset;
    }

    public List<SupportLocalData> getData() {
        return data;
    }

    public void setData(List<SupportLocalData> data) {
        this.data = data;
    }
}
