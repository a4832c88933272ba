/*
 * Wraps a list of Menu_detail entries. The setter stores the given list and the getter returns
 * that same reference. toString embeds the list's own string form.
 */
package com.app.model;

import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;

import java.util.ArrayList;

public class GroceryCategory {
    private ArrayList<Menu_detail> menu_detail;

    public ArrayList<Menu_detail> getMenu_detail() {
        return menu_detail;
    }

    public void setMenu_detail(ArrayList<Menu_detail> menu_detail) {
        this.menu_detail = menu_detail;
    }

    @Override
    public String toString(){
        return "ClassPojo [menu_detail = "+menu_detail+"]";
    }
}
