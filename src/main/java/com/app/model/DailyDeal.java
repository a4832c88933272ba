/*
 * Mutable data holder for one deal. Its fields use snake_case names and are read and written only
 * through plain getters and setters. Every field is a String except dynamic_popup, which is an int
 * and so defaults to 0 rather than null.
 */
package com.app.model;

public class DailyDeal {
	private String image;

	private String priority;

	private String other_charge_value;

	private String discount_days;

	private String other_charge_type;

	private String description;

	private String restaurant_id;

	private String title;

	private String deal_id;

	private String restaurant_name;

	/**
	 * Stored as an int, unlike the other fields. An instance that never had this set reads as 0.
	 */
	private int dynamic_popup;

	private String dynamic_popup_message;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOther_charge_value() {
		return other_charge_value;
	}

	public void setOther_charge_value(String other_charge_value) {
		this.other_charge_value = other_charge_value;
	}

	public String getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public String getOther_charge_type() {
		return other_charge_type;
	}

	public void setOther_charge_type(String other_charge_type) {
		this.other_charge_type = other_charge_type;
	}

	public String getDiscount_days() {
		return discount_days;
	}

	public void setDiscount_days(String discount_days) {
		this.discount_days = discount_days;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

	public int getDynamic_popup() {
		return dynamic_popup;
	}

	public void setDynamic_popup(int dynamic_popup) {
		this.dynamic_popup = dynamic_popup;
	}

	public String getDynamic_popup_message() {
		return dynamic_popup_message;
	}

	public void setDynamic_popup_message(String dynamic_popup_message) {
		this.dynamic_popup_message = dynamic_popup_message;
	}

	/**
	 * Lists ten of the twelve fields under the prefix "ClassPojo". The two dynamic popup fields
	 * are not included, and any unset field prints as "null".
	 */
	@Override
	public String toString() {
		// Builds the text by plain string concatenation, so a null field shows up as the word null
		// instead of throwing.
		return "ClassPojo [image = " + image + ", other_charge_value = " + other_charge_value + ", restaurant_id = " + restaurant_id + ", other_charge_type = " + other_charge_type + ", discount_days = " + discount_days + ", description = " + description + ", deal_id = " + deal_id + ", priority = " + priority + ", title = " + title + ", restaurant_name = " + restaurant_name + "]";
	}
}
