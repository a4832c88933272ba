/*
 * Holds a message, a status string and a nested DeliveryAddress; extending RealmObject lets Realm
 * store it. Accessors only get and set, and toString prints all three fields under a ClassPojo
 * prefix.
 */
package com.app.model;

import io.realm.RealmObject;

public class AddAddress extends RealmObject{

    private String message;
    private String status;
    private DeliveryAddress data;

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

    public DeliveryAddress getData() {
        return data;
    }

    public void setData(DeliveryAddress data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + "]";
    }
}
