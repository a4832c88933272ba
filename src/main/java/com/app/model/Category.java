/*
 * Holds a set of offer and listing sections. Each section is a list of DailyDeal, SpecialDeal,
 * NewRestaurant, MyFavorite, GroceryMainCategory or SupportLocalData entries, kept beside string
 * labels such as titles, offer dates and sub-descriptions. Every accessor just stores or returns a
 * reference, with no checks, defaults or conversion. Lists and their labels are separate fields
 * that are set independently. Several sections also keep a base list and a _v1 list of the same
 * element type side by side.
 */
package com.app.model;

import com.app.Response.GroceryMainCategory;
import com.app.Response.SupportLocalData;

import java.util.ArrayList;

/**
 * No constructor is declared, so every String and ArrayList field starts out null and stays null
 * until its setter runs.
 */
public class Category {
    private String category_title;

    /**
     * Label for the favourite list of MyFavorite entries; the two are set separately, and nothing
     * here keeps them in step.
     */
    private String favourite_title;

    private String daily_deal_title;

    /**
     * Zone section labels follow a prefix pattern: zone_daily_deal, zone_offer_daily_deal,
     * zone_offer_special_deal, zone_combo_offer and zone_signature_dishes each have a title, an
     * offer date and a sub-description string.
     */
    private String zone_daily_deal_title;

    private String zone_offer_daily_deal_title;

    private String spacial_deal_title;

    private String zone_offer_special_deal_title;

    private String zone_combo_offer_title;

    private String new_restaurant_title;

    private String combo_offer_title;

    /**
     * Offer dates are kept as raw strings; nothing in this class parses or checks their format, so
     * they reach callers exactly as set.
     */
    private String daily_deal_offer_date;

    private String spacial_deal_offer_date;

    /**
     * The first-time offer group is three strings (title, detail, code), and no list field goes
     * with it.
     */
    private String first_time_offer_title;

    private String first_time_offer_detail;

    /**
     * The code is stored as given, with no trimming or case change here.
     */
    private String first_time_offer_code;

    private String zone_daily_deal_offer_date;

    private String zone_combo_offer_date;

    private String zone_offer_daily_deal_offer_date;

    private String zone_offer_special_deal_offer_date;

    private String zone_signature_dishes_offer_date;

    private String combo_offer_date;

    /**
     * Sub-description strings exist for the zone sections, combo_offer, euro_combo_offer and the
     * food, grocery and support local groups; daily_deal and spacial_deal have only a title and a
     * date.
     */
    private String zone_daily_deal_sub_description;

    private String zone_offer_daily_deal_sub_description;

    private String zone_offer_special_deal_sub_description;

    private String zone_combo_offer_sub_description;

    private String combo_offer_sub_description;

    private String zone_signature_dishes_sub_description;

    /**
     * Title for the signature dishes section, whose entries sit in two SpecialDeal lists,
     * zone_signature_dishes and zone_signature_dishes_v1.
     */
    private String zone_signature_dishes_title;

    /**
     * Food, grocery and support local each have a title and a sub-description string; food and
     * grocery also have a sub_title, and some of these fields are declared further down.
     */
    private String food_sub_description;

    private String grocery_sub_description;

    private String support_local_sub_description;

    private String food_title;

    private String food_sub_title;

    /**
     * First-time offer accessors are spread through the class: title here, detail and code further
     * down, all acting on plain fields.
     */
    public String getFirst_time_offer_title() {
        return first_time_offer_title;
    }

    public void setFirst_time_offer_title(String first_time_offer_title) {
        this.first_time_offer_title = first_time_offer_title;
    }

    /**
     * Title for support_local_list, which holds SupportLocalData entries.
     */
    private String support_local_title;

    /**
     * The daily deal lists (daily_deal, zone_daily_deal, zone_daily_deal_v1) use DailyDeal as
     * their element type, while the other offer lists use SpecialDeal, so code that walks them
     * together must handle both types.
     */
    private ArrayList<DailyDeal> daily_deal;

    private ArrayList<DailyDeal> zone_daily_deal;

    /**
     * Typed SpecialDeal despite the daily deal part of its name, so it cannot be assigned to or
     * from zone_daily_deal.
     */
    private ArrayList<SpecialDeal> zone_offer_daily_deal;

    /**
     * Each _v1 list is its own field, apart from its base list; setting one leaves the other
     * untouched, so either may be null while the other is filled.
     */
    private ArrayList<SpecialDeal> zone_offer_daily_deal_v1;

    private ArrayList<SpecialDeal> zone_offer_special_deal_v1;

    private ArrayList<SpecialDeal> spacial_deal;

    /**
     * Grocery categories; its getter and setter are separated by other declarations but both act
     * on this one field.
     */
    private ArrayList<GroceryMainCategory> grocery_list;

    /**
     * Getters return the held list itself, not a copy, so adding or removing items through the
     * result changes this object.
     */
    public ArrayList<GroceryMainCategory> getGrocery_list() {
        return grocery_list;
    }

    public ArrayList<SpecialDeal> getZone_offer_special_deal_v1() {
        return zone_offer_special_deal_v1;
    }

    /**
     * Setters keep the caller's list reference, so later changes the caller makes to that list
     * show through the getter; passing null clears the section.
     */
    public void setZone_offer_special_deal_v1(ArrayList<SpecialDeal> zone_offer_special_deal_v1) {
        this.zone_offer_special_deal_v1 = zone_offer_special_deal_v1;
    }

    /**
     * SupportLocalData entries for the support local section, labelled by support_local_title and
     * support_local_sub_description.
     */
    private ArrayList<SupportLocalData> support_local_list;

    public void setGrocery_list(ArrayList<GroceryMainCategory> grocery_list) {
        this.grocery_list = grocery_list;
    }

    /**
     * Returns the spacial_deal list, which is separate from spacial_deal1 further down.
     */
    public ArrayList<SpecialDeal> getSpacial_deal() {
        return spacial_deal;
    }

    /**
     * Returns the date text unchanged; a null or empty value goes straight to the caller.
     */
    public String getZone_daily_deal_offer_date() {
        return zone_daily_deal_offer_date;
    }

    public void setZone_daily_deal_offer_date(String zone_daily_deal_offer_date) {
        this.zone_daily_deal_offer_date = zone_daily_deal_offer_date;
    }

    public String getZone_offer_daily_deal_offer_date() {
        return zone_offer_daily_deal_offer_date;
    }

    public void setZone_offer_daily_deal_offer_date(String zone_offer_daily_deal_offer_date) {
        this.zone_offer_daily_deal_offer_date = zone_offer_daily_deal_offer_date;
    }

    public String getZone_offer_special_deal_offer_date() {
        return zone_offer_special_deal_offer_date;
    }

    public void setZone_offer_special_deal_offer_date(String zone_offer_special_deal_offer_date) {
        this.zone_offer_special_deal_offer_date = zone_offer_special_deal_offer_date;
    }

    public String getZone_combo_offer_date() {
        return zone_combo_offer_date;
    }

    public void setZone_combo_offer_date(String zone_combo_offer_date) {
        this.zone_combo_offer_date = zone_combo_offer_date;
    }

    public String getZone_signature_dishes_offer_date() {
        return zone_signature_dishes_offer_date;
    }

    public void setZone_signature_dishes_offer_date(String zone_signature_dishes_offer_date) {
        this.zone_signature_dishes_offer_date = zone_signature_dishes_offer_date;
    }

    public String getSupport_local_title() {
        return support_local_title;
    }

    public void setSupport_local_title(String support_local_title) {
        this.support_local_title = support_local_title;
    }

    public String getFood_sub_title() {
        return food_sub_title;
    }

    public void setFood_sub_title(String food_sub_title) {
        this.food_sub_title = food_sub_title;
    }

    public String getFood_title() {
        return food_title;
    }

    public void setFood_title(String food_title) {
        this.food_title = food_title;
    }

    /**
     * grocery_title is declared below its accessors; Java resolves fields regardless of position,
     * so the order has no effect.
     */
    public String getGrocery_title() {
        return grocery_title;
    }

    public void setGrocery_title(String grocery_title) {
        this.grocery_title = grocery_title;
    }

    public String getGrocery_sub_title() {
        return grocery_sub_title;
    }

    public void setGrocery_sub_title(String grocery_sub_title) {
        this.grocery_sub_title = grocery_sub_title;
    }

    private String grocery_title;

    public String getFirst_time_offer_detail() {
        return first_time_offer_detail;
    }

    public void setFirst_time_offer_detail(String first_time_offer_detail) {
        this.first_time_offer_detail = first_time_offer_detail;
    }

    private String grocery_sub_title;

    public void setSpacial_deal(ArrayList<SpecialDeal> spacial_deal) {
        this.spacial_deal = spacial_deal;
    }

    /**
     * SpecialDeal entries for zone special offers; unlike zone_offer_special_deal_v1, this list is
     * printed by toString.
     */
    private ArrayList<SpecialDeal> zone_offer_special_deal;

    public String getZone_daily_deal_sub_description() {
        return zone_daily_deal_sub_description;
    }

    public void setZone_daily_deal_sub_description(String zone_daily_deal_sub_description) {
        this.zone_daily_deal_sub_description = zone_daily_deal_sub_description;
    }

    public String getZone_offer_daily_deal_sub_description() {
        return zone_offer_daily_deal_sub_description;
    }

    public void setZone_offer_daily_deal_sub_description(String zone_offer_daily_deal_sub_description) {
        this.zone_offer_daily_deal_sub_description = zone_offer_daily_deal_sub_description;
    }

    public String getZone_offer_special_deal_sub_description() {
        return zone_offer_special_deal_sub_description;
    }

    public void setZone_offer_special_deal_sub_description(String zone_offer_special_deal_sub_description) {
        this.zone_offer_special_deal_sub_description = zone_offer_special_deal_sub_description;
    }

    public String getZone_combo_offer_sub_description() {
        return zone_combo_offer_sub_description;
    }

    public void setZone_combo_offer_sub_description(String zone_combo_offer_sub_description) {
        this.zone_combo_offer_sub_description = zone_combo_offer_sub_description;
    }

    public String getZone_signature_dishes_sub_description() {
        return zone_signature_dishes_sub_description;
    }

    public void setZone_signature_dishes_sub_description(String zone_signature_dishes_sub_description) {
        this.zone_signature_dishes_sub_description = zone_signature_dishes_sub_description;
    }

    public String getCombo_offer_title() {
        return combo_offer_title;
    }

    public void setCombo_offer_title(String combo_offer_title) {
        this.combo_offer_title = combo_offer_title;
    }

    /**
     * NewRestaurant entries, which sit beside new_restaurant_title and new_restaurant_description
     * as separate fields.
     */
    private ArrayList<NewRestaurant> new_restaurant;

    public ArrayList<NewRestaurant> getNew_restaurant() {
        return new_restaurant;
    }

    public void setNew_restaurant(ArrayList<NewRestaurant> new_restaurant) {
        this.new_restaurant = new_restaurant;
    }

    /**
     * MyFavorite entries; the getter returns this same list object.
     */
    private ArrayList<MyFavorite> favourite;

    public ArrayList<MyFavorite> getFavourite() {
        return favourite;
    }

    public void setFavourite(ArrayList<MyFavorite> favourite) {
        this.favourite = favourite;
    }

    /**
     * Returns the DailyDeal list as held; null if setDaily_deal was never called.
     */
    public ArrayList<DailyDeal> getDaily_deal() {
        return daily_deal;
    }

    public void setDaily_deal(ArrayList<DailyDeal> daily_deal) {
        this.daily_deal = daily_deal;
    }
    /**
     * Returns the top-level heading, held apart from every per-section title.
     */
    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getFavourite_title() {
        return favourite_title;
    }

    public void setFavourite_title(String favourite_title) {
        this.favourite_title = favourite_title;
    }

    public ArrayList<SupportLocalData> getSupport_local_list() {
        return support_local_list;
    }

    public void setSupport_local_list(ArrayList<SupportLocalData> support_local_list) {
        this.support_local_list = support_local_list;
    }



    /**
     * Returns the daily deal heading; toString prints it together with daily_deal_offer_date.
     */
    public String getDaily_deal_title() {
        return daily_deal_title;
    }

    public void setDaily_deal_title(String daily_deal_title) {
        this.daily_deal_title = daily_deal_title;
    }

    public String getSpacial_deal_title() {
        return spacial_deal_title;
    }

    public void setSpacial_deal_title(String spacial_deal_title) {
        this.spacial_deal_title = spacial_deal_title;
    }

    public String getNew_restaurant_title() {
        return new_restaurant_title;
    }

    public void setNew_restaurant_title(String new_restaurant_title) {
        this.new_restaurant_title = new_restaurant_title;
    }

    public String getDaily_deal_offer_date() {
        return daily_deal_offer_date;
    }

    public void setDaily_deal_offer_date(String daily_deal_offer_date) {
        this.daily_deal_offer_date = daily_deal_offer_date;
    }

    public String getSpacial_deal_offer_date() {
        return spacial_deal_offer_date;
    }

    public void setSpacial_deal_offer_date(String spacial_deal_offer_date) {
        this.spacial_deal_offer_date = spacial_deal_offer_date;
    }

    /**
     * Returns the offer code exactly as stored, or null if never set.
     */
    public String getFirst_time_offer_code() {
        return first_time_offer_code;
    }

    public void setFirst_time_offer_code(String first_time_offer_code) {
        this.first_time_offer_code = first_time_offer_code;
    }

    /**
     * Returns zone_daily_deal, a DailyDeal list independent of zone_daily_deal_v1.
     */
    public ArrayList<DailyDeal> getZone_daily_deal() {
        return zone_daily_deal;
    }

    public void setZone_daily_deal(ArrayList<DailyDeal> zone_daily_deal) {
        this.zone_daily_deal = zone_daily_deal;
    }

    public String getZone_daily_deal_title() {
        return zone_daily_deal_title;
    }

    public void setZone_daily_deal_title(String zone_daily_deal_title) {
        this.zone_daily_deal_title = zone_daily_deal_title;
    }

    /**
     * Returns the zone special deal list without copying it.
     */
    public ArrayList<SpecialDeal> getZone_offer_special_deal() {
        return zone_offer_special_deal;
    }

    public void setZone_offer_special_deal(ArrayList<SpecialDeal> zone_offer_special_deal) {
        this.zone_offer_special_deal = zone_offer_special_deal;
    }

    public String getZone_offer_special_deal_title() {
        return zone_offer_special_deal_title;
    }

    public void setZone_offer_special_deal_title(String zone_offer_special_deal_title) {
        this.zone_offer_special_deal_title = zone_offer_special_deal_title;
    }

    public String getCombo_offer_sub_description() {
        return combo_offer_sub_description;
    }

    public void setCombo_offer_sub_description(String combo_offer_sub_description) {
        this.combo_offer_sub_description = combo_offer_sub_description;
    }

    public String getCombo_offer_date() {
        return combo_offer_date;
    }

    public void setCombo_offer_date(String combo_offer_date) {
        this.combo_offer_date = combo_offer_date;
    }

    /**
     * The only zone combo list is this _v1 one; it sits beside the zone_combo_offer title, date
     * and sub-description strings, while combo_offer and euro_combo_offer are held as separate
     * SpecialDeal lists.
     */
    public ArrayList<SpecialDeal> getZone_combo_offer_v1() {
        return zone_combo_offer_v1;
    }

    public void setZone_combo_offer_v1(ArrayList<SpecialDeal> zone_combo_offer_v1) {
        this.zone_combo_offer_v1 = zone_combo_offer_v1;
    }

    private ArrayList<SpecialDeal> zone_combo_offer_v1;

    /**
     * Returns combo_offer, which goes with combo_offer_title, combo_offer_date and
     * combo_offer_sub_description.
     */
    public ArrayList<SpecialDeal> getCombo_offer() {
        return combo_offer;
    }

    public void setCombo_offer(ArrayList<SpecialDeal> combo_offer) {
        this.combo_offer = combo_offer;
    }

    private ArrayList<SpecialDeal> combo_offer;

    public String getZone_combo_offer_title() {
        return zone_combo_offer_title;
    }

    public void setZone_combo_offer_title(String zone_combo_offer_title) {
        this.zone_combo_offer_title = zone_combo_offer_title;
    }

    public String getZone_offer_daily_deal_title() {
        return zone_offer_daily_deal_title;
    }

    public void setZone_offer_daily_deal_title(String zone_offer_daily_deal_title) {
        this.zone_offer_daily_deal_title = zone_offer_daily_deal_title;
    }

    public ArrayList<SpecialDeal> getZone_offer_daily_deal_v1() {
        return zone_offer_daily_deal_v1;
    }

    public void setZone_offer_daily_deal_v1(ArrayList<SpecialDeal> zone_offer_daily_deal_v1) {
        this.zone_offer_daily_deal_v1 = zone_offer_daily_deal_v1;
    }

    public ArrayList<SpecialDeal> getZone_offer_daily_deal() {
        return zone_offer_daily_deal;
    }

    public void setZone_offer_daily_deal(ArrayList<SpecialDeal> zone_offer_daily_deal) {
        this.zone_offer_daily_deal = zone_offer_daily_deal;
    }

    /**
     * Returns the _v1 signature dishes list, independent of zone_signature_dishes.
     */
    public ArrayList<SpecialDeal> getZone_signature_dishes_v1() {
        return zone_signature_dishes_v1;
    }

    public void setZone_signature_dishes_v1(ArrayList<SpecialDeal> zone_signature_dishes_v1) {
        this.zone_signature_dishes_v1 = zone_signature_dishes_v1;
    }

    private ArrayList<SpecialDeal> zone_signature_dishes_v1;

    public ArrayList<SpecialDeal> getZone_signature_dishes() {
        return zone_signature_dishes;
    }

    public void setZone_signature_dishes(ArrayList<SpecialDeal> zone_signature_dishes) {
        this.zone_signature_dishes = zone_signature_dishes;
    }

    private ArrayList<SpecialDeal> zone_signature_dishes;

    public String getZone_signature_dishes_title() {
        return zone_signature_dishes_title;
    }

    public void setZone_signature_dishes_title(String zone_signature_dishes_title) {
        this.zone_signature_dishes_title = zone_signature_dishes_title;
    }

    /**
     * spacial_deal1 is a SpecialDeal list apart from spacial_deal; each has its own accessors, and
     * neither is derived from the other.
     */
    private ArrayList<SpecialDeal> spacial_deal1;

    public ArrayList<SpecialDeal> getSpacial_deal1() {
        return spacial_deal1;
    }

    public void setSpacial_deal1(ArrayList<SpecialDeal> spacial_deal1) {
        this.spacial_deal1 = spacial_deal1;
    }

    /**
     * Food sub-description text, passed through unchanged.
     */
    public String getFood_sub_description() {
        return food_sub_description;
    }

    public void setFood_sub_description(String food_sub_description) {
        this.food_sub_description = food_sub_description;
    }

    public String getGrocery_sub_description() {
        return grocery_sub_description;
    }

    public void setGrocery_sub_description(String grocery_sub_description) {
        this.grocery_sub_description = grocery_sub_description;
    }

    public String getSupport_local_sub_description() {
        return support_local_sub_description;
    }

    public void setSupport_local_sub_description(String support_local_sub_description) {
        this.support_local_sub_description = support_local_sub_description;
    }

    /**
     * The five description strings that follow (express_meal, five_start, new_restaurant,
     * my_favourite, hot_deal) are plain labels whose accessors come before their field
     * declarations.
     */
    public String getExpress_meal_description() {
        return express_meal_description;
    }

    public void setExpress_meal_description(String express_meal_description) {
        this.express_meal_description = express_meal_description;
    }

    public String getFive_start_description() {
        return five_start_description;
    }

    public void setFive_start_description(String five_start_description) {
        this.five_start_description = five_start_description;
    }

    public String getNew_restaurant_description() {
        return new_restaurant_description;
    }

    public void setNew_restaurant_description(String new_restaurant_description) {
        this.new_restaurant_description = new_restaurant_description;
    }

    public String getMy_favourite_description() {
        return my_favourite_description;
    }

    public void setMy_favourite_description(String my_favourite_description) {
        this.my_favourite_description = my_favourite_description;
    }

    public String getHot_deal_description() {
        return hot_deal_description;
    }

    public void setHot_deal_description(String hot_deal_description) {
        this.hot_deal_description = hot_deal_description;
    }

    private String express_meal_description;

    private String five_start_description;

    private String new_restaurant_description;

    private String my_favourite_description;

    private String hot_deal_description;

    /**
     * Returns the DailyDeal _v1 list for zone daily deals, set only through setZone_daily_deal_v1.
     */
    public ArrayList<DailyDeal> getZone_daily_deal_v1() {
        return zone_daily_deal_v1;
    }

    public void setZone_daily_deal_v1(ArrayList<DailyDeal> zone_daily_deal_v1) {
        this.zone_daily_deal_v1 = zone_daily_deal_v1;
    }

    private ArrayList<DailyDeal> zone_daily_deal_v1;

    /*Euro*/
    private ArrayList<SpecialDeal> euro_combo_offer;

    /**
     * The euro combo group is one SpecialDeal list plus title, sub-description and date strings;
     * none of them appear in toString.
     */
    public ArrayList<SpecialDeal> getEuro_combo_offer() {
        return euro_combo_offer;
    }

    public void setEuro_combo_offer(ArrayList<SpecialDeal> euro_combo_offer) {
        this.euro_combo_offer = euro_combo_offer;
    }

    public String getEuro_combo_offer_title() {
        return euro_combo_offer_title;
    }

    public void setEuro_combo_offer_title(String euro_combo_offer_title) {
        this.euro_combo_offer_title = euro_combo_offer_title;
    }

    public String getEuro_combo_offer_sub_description() {
        return euro_combo_offer_sub_description;
    }

    public void setEuro_combo_offer_sub_description(String euro_combo_offer_sub_description) {
        this.euro_combo_offer_sub_description = euro_combo_offer_sub_description;
    }

    public String getEuro_combo_offer_date() {
        return euro_combo_offer_date;
    }

    public void setEuro_combo_offer_date(String euro_combo_offer_date) {
        this.euro_combo_offer_date = euro_combo_offer_date;
    }

    private String euro_combo_offer_title;
    private String euro_combo_offer_sub_description;
    private String euro_combo_offer_date;

    /**
     * Prints nine titles, the daily and special deal dates, the three first-time offer strings and
     * seven lists. Lists print through ArrayList.toString, which uses each element's own toString,
     * and null fields print as null. For example, with only daily_deal_title set to Hot, the
     * output holds daily_deal_title='Hot', while every other title reads 'null' and every list
     * reads null. The _v1, combo, euro, grocery, support local, signature dishes and description
     * fields are not printed.
     */
    @Override
    public String toString() {
        return "Category{" +
                "category_title='" + category_title + '\'' +
                ", favourite_title='" + favourite_title + '\'' +
                ", daily_deal_title='" + daily_deal_title + '\'' +
                ", zone_daily_deal_title='" + zone_daily_deal_title + '\'' +
                ", zone_offer_daily_deal_title='" + zone_offer_daily_deal_title + '\'' +
                ", spacial_deal_title='" + spacial_deal_title + '\'' +
                ", zone_offer_special_deal_title='" + zone_offer_special_deal_title + '\'' +
                ", zone_combo_offer_title='" + zone_combo_offer_title + '\'' +
                ", new_restaurant_title='" + new_restaurant_title + '\'' +
                ", daily_deal_offer_date='" + daily_deal_offer_date + '\'' +
                ", spacial_deal_offer_date='" + spacial_deal_offer_date + '\'' +
                ", first_time_offer_title='" + first_time_offer_title + '\'' +
                ", first_time_offer_detail='" + first_time_offer_detail + '\'' +
                ", first_time_offer_code='" + first_time_offer_code + '\'' +
                ", spacial_deal=" + spacial_deal +
                ", zone_offer_special_deal=" + zone_offer_special_deal +
                ", new_restaurant=" + new_restaurant +
                ", favourite=" + favourite +
                ", daily_deal=" + daily_deal +
                ", zone_daily_deal=" + zone_daily_deal +
                ", zone_offer_daily_deal=" + zone_offer_daily_deal +
                '}';
    }
}
