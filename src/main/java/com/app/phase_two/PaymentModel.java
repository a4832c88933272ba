/*
 * Plain mutable bean filled through setters. Nothing here keeps only one row selected, so any code
 * that marks one row must clear the others itself.
 */
package com.app.phase_two;

/**
 * One payment option of PaymentMethodFragment's list: its icon, name, option id and whether it is
 * the selected one.
 */
public class PaymentModel {
    private int paymentImage;
    private String paymentName;
    private int id;
    /**
     * Starts false, so a new row shows as unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    public int getPaymentImage() {
        return paymentImage;
    }

    public void setPaymentImage(int paymentImage) {
        this.paymentImage = paymentImage;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
