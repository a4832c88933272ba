/*
 * Single-method listener where the chosen category arrives as a plain String.
 */
package com.app.callback;

/**
 * Click on a food category of the delivery home page.
 */
public interface FoodCategoryCallBack {

    void foodCategoryClick(String selectedCategory);
}
