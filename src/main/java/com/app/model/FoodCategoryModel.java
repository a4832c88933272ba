/*
 * Builds the fixed set of food category tiles. Each tile is a display name plus a drawable
 * resource id, made through the create factory; getFoodCategoryList assembles them in display
 * order.
 */
package com.app.model;

import com.app.bhojdeals.R;

import java.util.ArrayList;

/**
 * A food category tile of the delivery home page. The name is handed on as the selected category
 * (a cuisine name) to the restaurant list.
 */
public class FoodCategoryModel {
    private String category_name;
    /**
     * A drawable resource id from R.drawable, not an image address.
     */
    private int category_image;

    /**
     * Factory that sets both fields directly, because the class has no constructor with arguments
     * and no setters.
     */
    public static FoodCategoryModel create(String category_name, int category_image) {
        FoodCategoryModel foodCategoryModel = new FoodCategoryModel();
        foodCategoryModel.category_name = category_name;
        foodCategoryModel.category_image = category_image;
        return foodCategoryModel;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCategory_image() {
        return category_image;
    }

    /**
     * Returns a new list of the fixed food categories, the same cuisines and icons as the tabs of
     * the restaurant list (DeliveryHomeFoodCuisine).
     */
    public static ArrayList<FoodCategoryModel> getFoodCategoryList() {
        // Builds a new list of new models on every call, so a caller may change or reorder it
        // freely. Entries keep this order, from Premium first to Chinese last.
        ArrayList<FoodCategoryModel> foodCategoryList = new ArrayList<>();
        // When a name is handed on as selectedCategory, CuisineTabAdapter.select compares it
        // case-insensitively with the tab names, so a name that matches no tab leaves every tab
        // unmarked.
        foodCategoryList.add(create("Premium", R.drawable.ic_cuisine_premium));
        foodCategoryList.add(create("Cakes & Dessert", R.drawable.ic_cuisine_cakes_dessert));
        foodCategoryList.add(create("Momo", R.drawable.ic_cuisine_momos));
        foodCategoryList.add(create("Alcohol", R.drawable.ic_cuisine_alcohol));
        foodCategoryList.add(create("Vegan", R.drawable.ic_cuisine_vegan));
        foodCategoryList.add(create("Fried Chicken", R.drawable.ic_cuisine_fried_chicken));
        foodCategoryList.add(create("Indian", R.drawable.ic_cuisine_indian));
        foodCategoryList.add(create("Burgers", R.drawable.ic_cuisine_burgers));
        foodCategoryList.add(create("Italian", R.drawable.ic_cuisine_italian));
        foodCategoryList.add(create("Nepalese", R.drawable.ic_cuisine_nepalese));
        foodCategoryList.add(create("Biryani", R.drawable.ic_cuisine_biryani));
        foodCategoryList.add(create("Thai", R.drawable.ic_cuisine_thai));
        foodCategoryList.add(create("Chinese", R.drawable.ic_cuisine_chinese));
        return foodCategoryList;
    }
}
