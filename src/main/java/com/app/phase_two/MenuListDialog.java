/*
 * Read-only row holder: both values are set once in the constructor and only read back afterwards,
 * and the dish count is kept as text.
 */
package com.app.phase_two;

/**
 * One row of the menu list popup in MenuDetailFragment: a menu category name and how many dishes
 * it holds.
 */
public class MenuListDialog {
    private String cuisine_count;
    private String name;

    public MenuListDialog(String cuisine_count, String name) {
        this.cuisine_count = cuisine_count;
        this.name = name;
    }

    public String getCuisine_count() {
        return cuisine_count;
    }

    public String getName() {
        return name;
    }
}
