/*
 * Pairs a restaurant id and name with a logo bundled in the app. It also provides a fixed list of
 * six such entries for display. Objects are built through the create factory, which calls the
 * no-argument constructor and then the three setters.
 */
package com.app.model;

import com.app.bhojdeals.R;

import java.util.ArrayList;

public class DelicaciesRestaurant {
	private String restaurant_id;
	private String restaurant_name;
	/**
	 * Holds an Android drawable resource id taken from R.drawable, not a URL. It is resolved
	 * against the app's own resources.
	 */
	private int restaurant_logo;

	/**
	 * Sets all three fields, so objects built here have no nulls unless a null is passed in.
	 */
	public static DelicaciesRestaurant create(String restaurant_id, String restaurant_name, int restaurant_logo){
		DelicaciesRestaurant delicaciesRestaurant = new DelicaciesRestaurant();
		delicaciesRestaurant.setRestaurant_id(restaurant_id);
		delicaciesRestaurant.setRestaurant_name(restaurant_name);
		delicaciesRestaurant.setRestaurant_logo(restaurant_logo);
		return delicaciesRestaurant;
	}


	public String getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

	public int getRestaurant_logo() {
		return restaurant_logo;
	}

	public void setRestaurant_logo(int restaurant_logo) {
		this.restaurant_logo = restaurant_logo;
	}

	/**
	 * Returns a new list on every call, in insertion order. The ids are kept as Strings such as
	 * "1796" and are never parsed as numbers.
	 */
	public static ArrayList<DelicaciesRestaurant> getDelicaciesRestaurantsList(){
		ArrayList<DelicaciesRestaurant> delicaciesRestaurants = new ArrayList<>();
		delicaciesRestaurants.add(create("1796", "Marriott Kathmandu", R.drawable.marriott));
		delicaciesRestaurants.add(create("1834", "The Soaltee Kathmandu", R.drawable.soaltee_kathmandu));
		delicaciesRestaurants.add(create("1055", "Aloft Kathmandu", R.drawable.aloft));
		delicaciesRestaurants.add(create("1793", "Radisson Hotel", R.drawable.radisson_hotel));
		delicaciesRestaurants.add(create("1698", "Hyatt Regency", R.drawable.hyatt_regency));
		delicaciesRestaurants.add(create("1053", "Everest Hotel", R.drawable.everest_hotel));
		return delicaciesRestaurants;
	}

}
