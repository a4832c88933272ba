/*
 * Holds one top-level menu category that Gson fills from a restaurant menu JSON response, with
 * keys matching field names unless a SerializedName annotation renames them. Besides the plain
 * accessors, getCombineMenuList flattens the nested sub-category list, and each sub-category's own
 * Menu items, into one ordered list of CombineMenu rows. Each row is tagged with this category's
 * name and id, and the list is built on first use and then kept in combineMenuList.
 */
package com.app.deliveryresponse.RestaurantMenuDetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Menu_detail {
    private String name;

    private String category_id;

    private String ingredients;

    private String price;

    private String strike_price;

    /**
     * Starts as "1" and keeps that value when the JSON has no status key, because Gson sets only
     * the keys present after the no-argument constructor has run.
     */
    private String status = "1";

    private String type;

    private String size;

    private String image;

    private String parent_id;

    private boolean isSelected;

    private String zone_type;
    /**
     * Each Sub_category may carry its own Menu list, and getCombineMenuList flattens this
     * two-level nesting.
     */
    @SerializedName("sub_category")
    private List<Sub_category> sub_categoryList;

    @SerializedName("shipping_charges")
    private String shippingCharges;

    /**
     * Public as well as reachable through its getter. It is an int, so it reads 0 when the key is
     * absent.
     */
    @SerializedName("min_order_amount")
    public int minOrderAmount;

    /**
     * Cache for getCombineMenuList with no setter here. setSub_categoryList does not clear it, so
     * a list built before the sub-categories change keeps its old rows.
     */
    private List<CombineMenu> combineMenuList;

    /**
     * Rebuilds only when the cache is null or empty, so after the first non-empty build the same
     * list instance is returned. Example: sub-category A with menus m1 and m2, then B with none,
     * gives [A menuType 1, m1 menuType 2, m2 menuType 2, B menuType 2].
     */
    public List<CombineMenu> getCombineMenuList() {
        if (combineMenuList == null || combineMenuList.isEmpty()) {
            combineMenuList = new ArrayList<>();
            if (sub_categoryList != null && !sub_categoryList.isEmpty()) {

                for (int j = 0; j < sub_categoryList.size(); j++) {
                    Sub_category sub_category = sub_categoryList.get(j);
                    CombineMenu combineMenu = new CombineMenu();
                    combineMenu.setCategory_id(sub_category.getCategory_id());
                    combineMenu.setName(sub_category.getName());
                    // Every row, header or item, points back to this category through superMenu
                    // and superId.
                    combineMenu.setSuperMenu(name);
                    combineMenu.setSuperId(category_id);
                    combineMenu.setIngredients(sub_category.getIngredients());
                    combineMenu.setPrice(sub_category.getPrice());
                    combineMenu.setStrike_price(sub_category.getStrike_price());
                    combineMenu.setType(sub_category.getType());
                    combineMenu.setZone_type(sub_category.getType());
                    List<Menu> menuList = sub_categoryList.get(j).getMenu();
                    // A sub-category with items becomes a header row (menuType 1) placed just
                    // before its items.
                    if (menuList != null && !menuList.isEmpty()) {
                        combineMenu.setMenuType(1);
                        combineMenuList.add(combineMenu);

                        for (int i = 0; i < menuList.size(); i++) {
                            Menu menu = menuList.get(i);
                            CombineMenu combineMenu1 = new CombineMenu();
                            combineMenu1.setCategory_id(menu.getCategory_id());
                            combineMenu1.setName(menu.getName());
                            combineMenu1.setIngredients(menu.getIngredients());
                            combineMenu1.setPrice(menu.getPrice());
                            combineMenu1.setStrike_price(menu.getStrike_price());
                            combineMenu1.setType(menu.getType());
                            combineMenu1.setZone_type(menu.getZone_type());
                            combineMenu1.setSuperMenu(name);
                            combineMenu1.setSuperId(category_id);
                            combineMenu1.setMenuType(2);
                            combineMenuList.add(combineMenu1);
                        }

                    } else {
                        // A sub-category without items is itself the selectable row, so it takes
                        // menuType 2 like an item.
                        combineMenu.setMenuType(2);
                        combineMenuList.add(combineMenu);
                    }
                }
            }
        }
        return combineMenuList;
    }

    public List<Sub_category> getSub_categoryList() {
        return sub_categoryList;
    }

    public void setSub_categoryList(List<Sub_category> sub_categoryList) {
        this.sub_categoryList = sub_categoryList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStrike_price() {
        return strike_price;
    }

    public void setStrike_price(String strike_price) {
        this.strike_price = strike_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getZone_type() {
        return zone_type;
    }

    public void setZone_type(String zone_type) {
        this.zone_type = zone_type;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(int minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public String getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(String shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    @Override
    public String toString() {
        // Reports only the sub-category list, name and category_id; the other fields are left out.
        return "ClassPojo [sub-category = " + sub_categoryList + ", name = " + name + ", category_id = " + category_id + "]";
    }
}
