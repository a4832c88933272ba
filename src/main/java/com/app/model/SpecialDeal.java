/*
 * Holds one deal entry as plain data: the restaurant's identity, address and coordinates, its
 * charges, its opening times, the offered menu item, and a popup flag with its message. Every
 * value except dynamic_popup is kept as text, so callers must parse numbers, coordinates and times
 * themselves. The class does no validation or computation. Each getter returns exactly what the
 * matching setter or a deserializer last stored, or null if nothing did. OpenClose and MenuDetail
 * are nested value types reached through open_close_time and menu_detail.
 */
package com.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The snake_case field names are kept as they are. With Gson's default naming, each field is
 * filled from the JSON key with the same spelling, so renaming a field changes which key fills it
 * and leaves the old key unread.
 */
public class SpecialDeal {
	/**
	 * Kept as text as received. It is one of the fields toString leaves out.
	 */
	private String distance;
	private String shipping_charges;
	private String city;
	private String other_charge_value;
	private String restaurant_id;
	/**
	 * Null when never set or when absent from the input. Callers should check for null before
	 * iterating.
	 */
	private ArrayList<OpenClose> open_close_time;
	private String other_charge_type;
	private String latitude;
	private String shipping_type;
	private String vat;
	private String res_status;
	private String price_range;
	private String restaurant_address2;
	private String delivery_time;
	private String open_close;
	private String open_close_type;
	private String from_time;
	private String service_charge_value;
	private String restaurant_name;
	private String restaurant_image;
	private String restaurant_address1;
	/**
	 * May be null. Callers that read the item's price or name through it need a null check first.
	 */
	private MenuDetail menu_detail;
	private String service_charge_type;
	private String state;
	private String to_time;
	private String longitude;

	/**
	 * A primitive int, so it reads 0 rather than null when never set or absent from the input.
	 */
	private int dynamic_popup;
	private String dynamic_popup_message;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShipping_charges ()
	{
	return shipping_charges;
	}

	public void setShipping_charges (String shipping_charges)
	{
	this.shipping_charges = shipping_charges;
	}

	public String getCity ()
	{
	return city;
	}

	public void setCity (String city)
	{
	this.city = city;
	}

	public String getOther_charge_value ()
	{
	return other_charge_value;
	}

	public void setOther_charge_value (String other_charge_value)
	{
	this.other_charge_value = other_charge_value;
	}

	public String getRestaurant_id ()
	{
	return restaurant_id;
	}

	public void setRestaurant_id (String restaurant_id)
	{
	this.restaurant_id = restaurant_id;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this object.
	 */
	public ArrayList<OpenClose> getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(ArrayList<OpenClose> open_close_time) {
		this.open_close_time = open_close_time;
	}

	public String getOther_charge_type ()
	{
	return other_charge_type;
	}

	public void setOther_charge_type (String other_charge_type)
	{
	this.other_charge_type = other_charge_type;
	}

	public String getLatitude ()
	{
	return latitude;
	}

	public void setLatitude (String latitude)
	{
	this.latitude = latitude;
	}

	public String getShipping_type ()
	{
	return shipping_type;
	}

	public void setShipping_type (String shipping_type)
	{
	this.shipping_type = shipping_type;
	}

	public String getVat ()
	{
	return vat;
	}

	public void setVat (String vat)
	{
	this.vat = vat;
	}

	public String getRes_status ()
	{
	return res_status;
	}

	public void setRes_status (String res_status)
	{
	this.res_status = res_status;
	}

	public String getPrice_range ()
	{
	return price_range;
	}

	public void setPrice_range (String price_range)
	{
	this.price_range = price_range;
	}

	public String getRestaurant_address2 ()
	{
	return restaurant_address2;
	}

	public void setRestaurant_address2 (String restaurant_address2)
	{
	this.restaurant_address2 = restaurant_address2;
	}

	public String getDelivery_time ()
	{
	return delivery_time;
	}

	public void setDelivery_time (String delivery_time)
	{
	this.delivery_time = delivery_time;
	}

	public String getOpen_close ()
	{
	return open_close;
	}

	public void setOpen_close (String open_close)
	{
	this.open_close = open_close;
	}

	public String getOpen_close_type ()
	{
	return open_close_type;
	}

	public void setOpen_close_type (String open_close_type)
	{
	this.open_close_type = open_close_type;
	}

	public String getFrom_time ()
	{
	return from_time;
	}

	public void setFrom_time (String from_time)
	{
	this.from_time = from_time;
	}

	public String getService_charge_value ()
	{
	return service_charge_value;
	}

	public void setService_charge_value (String service_charge_value)
	{
	this.service_charge_value = service_charge_value;
	}

	public String getRestaurant_name ()
	{
	return restaurant_name;
	}

	public void setRestaurant_name (String restaurant_name)
	{
	this.restaurant_name = restaurant_name;
	}

	public String getRestaurant_image ()
	{
	return restaurant_image;
	}

	public void setRestaurant_image (String restaurant_image)
	{
	this.restaurant_image = restaurant_image;
	}

	public String getRestaurant_address1 ()
	{
	return restaurant_address1;
	}

	public void setRestaurant_address1 (String restaurant_address1)
	{
	this.restaurant_address1 = restaurant_address1;
	}

	public MenuDetail getMenu_detail ()
	{
	return menu_detail;
	}

	public void setMenu_detail (MenuDetail menu_detail)
	{
	this.menu_detail = menu_detail;
	}

	public String getService_charge_type ()
	{
	return service_charge_type;
	}

	public void setService_charge_type (String service_charge_type)
	{
	this.service_charge_type = service_charge_type;
	}

	public String getState ()
	{
	return state;
	}

	public void setState (String state)
	{
	this.state = state;
	}

	public String getTo_time ()
	{
	return to_time;
	}

	public void setTo_time (String to_time)
	{
	this.to_time = to_time;
	}

	public String getLongitude ()
	{
	return longitude;
	}

	public void setLongitude (String longitude)
	{
	this.longitude = longitude;
	}

	/**
	 * Returns 0 when no value was ever supplied, because the field is a primitive.
	 */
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
	 * Prints "ClassPojo [...]" with every field except distance, dynamic_popup and
	 * dynamic_popup_message. Nested objects appear through their own toString.
	 */
	@Override
	public String toString()
	{
	return "ClassPojo [shipping_charges = "+shipping_charges+", city = "+city+", other_charge_value = "+other_charge_value+", restaurant_id = "+restaurant_id+", open_close_time = "+open_close_time+", other_charge_type = "+other_charge_type+", latitude = "+latitude+", shipping_type = "+shipping_type+", vat = "+vat+", res_status = "+res_status+", price_range = "+price_range+", restaurant_address2 = "+restaurant_address2+", delivery_time = "+delivery_time+", open_close = "+open_close+", open_close_type = "+open_close_type+", from_time = "+from_time+", service_charge_value = "+service_charge_value+", restaurant_name = "+restaurant_name+", restaurant_image = "+restaurant_image+", restaurant_address1 = "+restaurant_address1+", menu_detail = "+menu_detail+", service_charge_type = "+service_charge_type+", state = "+state+", to_time = "+to_time+", longitude = "+longitude+"]";
	}

	public static class OpenClose
	{
		@SerializedName("from_time")
		@Expose
		private String fromTime;

		@SerializedName("to_time")
		@Expose
		private  String toTime;

		public String getFromTime() {
			return fromTime;
		}

		public void setFromTime(String fromTime) {
			this.fromTime = fromTime;
		}

		public String getToTime() {
			return toTime;
		}

		public void setToTime(String toTime) {
			this.toTime = toTime;
		}
	}

	/**
	 * A plain holder for the menu item attached to the deal. It has no logic of its own.
	 */
	public static class MenuDetail
	{
		private String image;

		private String category_id;

		/**
		 * Text, not a number. Comparing it with strike_price needs parsing first.
		 */
		private String price;

		private String name;

		private String ingredients;

		private String status;

		private String type;

		private String zone_type;

		/**
		 * Has its own getter and setter, but toString does not print it.
		 */
		private String strike_price;

		public String getImage ()
		{
			return image;
		}

		public void setImage (String image)
		{
			this.image = image;
		}

		public String getCategory_id ()
		{
			return category_id;
		}

		public void setCategory_id (String category_id)
		{
			this.category_id = category_id;
		}

		public String getPrice ()
		{
			return price;
		}

		public void setPrice (String price)
		{
			this.price = price;
		}

		public String getName ()
		{
			return name;
		}

		public void setName (String name)
		{
			this.name = name;
		}

		public String getIngredients ()
		{
			return ingredients;
		}

		public void setIngredients (String ingredients)
		{
			this.ingredients = ingredients;
		}

		public String getStatus ()
		{
			return status;
		}

		public void setStatus (String status)
		{
			this.status = status;
		}

		public String getType ()
		{
			return type;
		}

		public void setType (String type)
		{
			this.type = type;
		}

		public String getZone_type ()
		{
			return zone_type;
		}

		public void setZone_type (String zone_type)
		{
			this.zone_type = zone_type;
		}

		public String getStrike_price ()
		{
			return strike_price;
		}

		public void setStrike_price (String strike_price)
		{
			this.strike_price = strike_price;
		}

		/**
		 * Prints only image, category_id, price, name, ingredients and status. The type, zone_type
		 * and strike_price fields are not shown.
		 */
		@Override
		public String toString()
		{
			return "ClassPojo [image = "+image+", category_id = "+category_id+", price = "+price+", name = "+name+", ingredients = "+ingredients+", status = "+status+"]";
		}
	}
}
