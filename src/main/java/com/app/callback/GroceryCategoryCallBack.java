/*
 * Single-method listener passing both the clicked position and the category text.
 */
package com.app.callback;

/**
 * Click on a grocery category of the delivery home page.
 */
public interface GroceryCategoryCallBack {

    void groceryCategoryClick(int position, String selectedCategory);
}
