/*
 * Defines one filter tab on the delivery home screen: a label, a drawable icon, a selected flag
 * and a Type. It also builds the full ordered tab list. That list puts one ALL tab first, then
 * three CATEGORY tabs, then thirteen CUISINE tabs built from two parallel lists, for seventeen
 * entries in all.
 */
package com.app.model;

import com.app.bhojdeals.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeliveryHomeFoodCuisine {
	private String foodCuisineName;
	private int foodCuisineIcon;
	/**
	 * Defaults to false, and create never sets it, so every tab in a new list starts unselected.
	 */
	private boolean isSelected;
    /**
     * Defaults to ALL for any object built without create or setType.
     */
    private Type type = Type.ALL;

	public static DeliveryHomeFoodCuisine create(Type type,String foodCuisineName, int foodCuisineIcon) {
		DeliveryHomeFoodCuisine deliveryHomeFoodCuisine = new DeliveryHomeFoodCuisine();
        deliveryHomeFoodCuisine.setType(type);
		deliveryHomeFoodCuisine.setFoodCuisineName(foodCuisineName);
		deliveryHomeFoodCuisine.setFoodCuisineIcon(foodCuisineIcon);
		return deliveryHomeFoodCuisine;
	}

	public String getFoodCuisineName() {
		return foodCuisineName;
	}

	public void setFoodCuisineName(String foodCuisineName) {
		this.foodCuisineName = foodCuisineName;
	}

	public int getFoodCuisineIcon() {
		return foodCuisineIcon;
	}

	public void setFoodCuisineIcon(int foodCuisineIcon) {
		this.foodCuisineIcon = foodCuisineIcon;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

    public Type getType() {
    	return type;
    }

    public void setType(Type type) {
    	this.type = type;
    }

    /**
     * Package-private, so code outside this package can receive the value from getType but cannot
     * name Type.ALL and similar constants.
     */
    enum Type{
        CATEGORY,CUISINE,ALL;
    }

    public static List<DeliveryHomeFoodCuisine> getDeliveryHomeFoodCuisineList() {
        List<DeliveryHomeFoodCuisine> deliveryHomeFoodCuisineList = new ArrayList<>();

        deliveryHomeFoodCuisineList.add(create(Type.ALL,"All",R.drawable.tab_all));
        deliveryHomeFoodCuisineList.add(create(Type.CATEGORY,"Deals today",R.drawable.tab_todays_deal));
        deliveryHomeFoodCuisineList.add(create(Type.CATEGORY,"Newbies",R.drawable.tab_newbies));
        deliveryHomeFoodCuisineList.add(create(Type.CATEGORY,"Vegetarians",R.drawable.tab_vegetarians));

        // Must stay in step with foodCuisineImages index by index. Adding or reordering a name
        // without the matching icon pairs labels with the wrong images.
        List<String> foodCuisineNames = Arrays.asList("Premium","Cakes & Dessert"
                ,"Momo","Alcohol",
                "Vegan","Fried Chicken",
                "Indian","Burgers",
                "Italian","Nepalese",
                "Biryani","Thai",
                "Chinese");

        List<Integer> foodCuisineImages = Arrays.asList(R.drawable.ic_cuisine_premium,R.drawable.ic_cuisine_cakes_dessert
                ,R.drawable.ic_cuisine_momos,R.drawable.ic_cuisine_alcohol
                ,R.drawable.ic_cuisine_vegan,R.drawable.ic_cuisine_fried_chicken
                ,R.drawable.ic_cuisine_indian,R.drawable.ic_cuisine_burgers
                ,R.drawable.ic_cuisine_italian,R.drawable.ic_cuisine_nepalese
                ,R.drawable.ic_cuisine_biryani,R.drawable.ic_cuisine_thai
                ,R.drawable.ic_cuisine_chinese);

        // The loop bound comes from the names list. If the images list were shorter, get(i) would
        // throw IndexOutOfBoundsException, and extra images would be ignored. For example, i = 2
        // pairs "Momo" with ic_cuisine_momos, and that tab lands at position 6 in the result,
        // after the four fixed tabs.
        for(int i=0; i<foodCuisineNames.size(); i++){
            int foodCuisineImage = foodCuisineImages.get(i);
            String foodCuisineName = foodCuisineNames.get(i);
            deliveryHomeFoodCuisineList.add(create(Type.CUISINE,foodCuisineName,foodCuisineImage));
        }

        return deliveryHomeFoodCuisineList;
    }
}
