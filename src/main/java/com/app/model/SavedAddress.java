/*
 * Stores a response's message, status and list of DeliveryAddress entries as a Realm object. data
 * is a RealmList, so once the object is managed its entries are persisted as linked rows. toString
 * prints all three fields.
 */
package com.app.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SavedAddress extends RealmObject {

    private String message;
    private String status;
    private RealmList<DeliveryAddress> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public RealmList<DeliveryAddress> getData() {
        return data;
    }

    public void setData(RealmList<DeliveryAddress> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Response{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
