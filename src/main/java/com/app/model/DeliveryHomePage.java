/*
 * Holds the parsed delivery home page answer: a status, a message, a close message and one Data
 * object with the texts and lists of every home page section. Nothing in these classes assigns the
 * fields, so they get values only when the answer is parsed, and each getter returns null for a
 * key the answer lacks. The title, sub description and offer date strings of most sections share
 * their name prefix with that section's list field.
 */
package com.app.model;

import com.app.Response.GroceryMainCategory;
import com.app.Response.SupportLocalData;

import java.util.ArrayList;

/**
 * The "delivery_home_page" answer: status, messages and the sections of the delivery home page.
 */
public class DeliveryHomePage {
    /**
     * Kept as the raw string of the answer; this class gives no meaning to its values.
     */
    private String status;
    private String message;
    private String closeMessage;
    /**
     * Null when the answer has no data object, so callers must check it before reading any
     * section.
     */
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so it has no link to an outer DeliveryHomePage and can be created on its own while
     * parsing.
     */
    public static class Data {
        /**
         * Texts of the combo offer section, whose entries are in combo_offer.
         */
        private String combo_offer_date;
        private String combo_offer_sub_description;
        private String combo_offer_title;
        /**
         * Heading texts of the daily deal section; its entries are in daily_deal.
         */
        private String daily_deal_offer_date;
        private String daily_deal_title;
        /**
         * Texts of the euro combo section; its entries are in euro_combo_offer, which is read as
         * SpecialDeal rather than ComboOffer.
         */
        private String euro_combo_offer_date;
        private String euro_combo_offer_sub_description;
        private String euro_combo_offer_title;
        /**
         * No list field in this class shares this prefix, and the same holds for the five_start
         * and hot_deal descriptions below.
         */
        private String express_meal_description;
        private String favourite_title;
        /**
         * The first time offer code, detail and title are the same three strings that
         * DeliveryHomeFragment.getInstance takes as arguments.
         */
        private String first_time_offer_code;
        private String first_time_offer_detail;
        private String first_time_offer_title;
        private String five_start_description;
        /**
         * Food, grocery and support local section texts; grocery_list and support_local_list hold
         * the entries of the last two.
         */
        private String food_sub_description;
        private String food_sub_title;
        private String food_title;
        private String grocery_sub_description;
        private String grocery_sub_title;
        private String grocery_title;
        private String hot_deal_description;
        private String my_favourite_description;
        private String new_restaurant_description;
        private String new_restaurant_title;
        /**
         * The list that shares this prefix is spacial_deal1.
         */
        private String spacial_deal_offer_date;
        private String spacial_deal_title;
        private String support_local_sub_description;
        private String support_local_title;
        /**
         * Four zone sections follow, each with a title, sub description and offer date. Their
         * lists are the _v1 fields below, matched by prefix; for example, zone_daily_deal_title
         * goes with zone_daily_deal_v1.
         */
        private String zone_daily_deal_offer_date;
        private String zone_daily_deal_sub_description;
        private String zone_daily_deal_title;
        private String zone_offer_daily_deal_offer_date;
        private String zone_offer_daily_deal_sub_description;
        private String zone_offer_daily_deal_title;
        private String zone_offer_special_deal_offer_date;
        private String zone_offer_special_deal_sub_description;
        private String zone_offer_special_deal_title;
        private String zone_signature_dishes_offer_date;
        private String zone_signature_dishes_sub_description;
        private String zone_signature_dishes_title;
        /**
         * Section lists. Each is null when its key is absent and may be empty, and the element
         * type decides which model every entry is parsed into.
         */
        private ArrayList<DailyDeal> daily_deal;
        private ArrayList<SpecialDeal> spacial_deal1;
        /**
         * The only zone list read as DailyDeal; the other three zone lists are read as
         * SpecialDeal.
         */
        private ArrayList<DailyDeal> zone_daily_deal_v1;
        private ArrayList<SpecialDeal> zone_signature_dishes_v1;
        private ArrayList<SpecialDeal> zone_offer_daily_deal_v1;
        private ArrayList<SpecialDeal> zone_offer_special_deal_v1;
        /**
         * Entries parsed into ComboOffer, including its dynamic_popup value and message.
         */
        private ArrayList<ComboOffer> combo_offer;
        private ArrayList<SpecialDeal> euro_combo_offer;
        private ArrayList<MyFavorite> favourite;
        private ArrayList<NewRestaurant> new_restaurant;
        /**
         * These two element types come from com.app.Response, unlike the other lists, whose types
         * come from com.app.model.
         */
        private ArrayList<GroceryMainCategory> grocery_list;
        private ArrayList<SupportLocalData> support_local_list;

        public String getCombo_offer_date() {
            return combo_offer_date;
        }

        public String getCombo_offer_sub_description() {
            return combo_offer_sub_description;
        }

        public String getCombo_offer_title() {
            return combo_offer_title;
        }

        public String getDaily_deal_offer_date() {
            return daily_deal_offer_date;
        }

        public String getDaily_deal_title() {
            return daily_deal_title;
        }

        public String getEuro_combo_offer_date() {
            return euro_combo_offer_date;
        }

        public String getEuro_combo_offer_sub_description() {
            return euro_combo_offer_sub_description;
        }

        public String getEuro_combo_offer_title() {
            return euro_combo_offer_title;
        }

        public String getExpress_meal_description() {
            return express_meal_description;
        }

        public String getFavourite_title() {
            return favourite_title;
        }

        public String getFirst_time_offer_code() {
            return first_time_offer_code;
        }

        public String getFirst_time_offer_detail() {
            return first_time_offer_detail;
        }

        public String getFirst_time_offer_title() {
            return first_time_offer_title;
        }

        public String getFive_start_description() {
            return five_start_description;
        }

        public String getFood_sub_description() {
            return food_sub_description;
        }

        public String getFood_sub_title() {
            return food_sub_title;
        }

        public String getFood_title() {
            return food_title;
        }

        public String getGrocery_sub_description() {
            return grocery_sub_description;
        }

        public String getGrocery_sub_title() {
            return grocery_sub_title;
        }

        public String getGrocery_title() {
            return grocery_title;
        }

        public String getHot_deal_description() {
            return hot_deal_description;
        }

        public String getMy_favourite_description() {
            return my_favourite_description;
        }

        public String getNew_restaurant_description() {
            return new_restaurant_description;
        }

        public String getNew_restaurant_title() {
            return new_restaurant_title;
        }

        public String getSpacial_deal_offer_date() {
            return spacial_deal_offer_date;
        }

        public String getSpacial_deal_title() {
            return spacial_deal_title;
        }

        public String getSupport_local_sub_description() {
            return support_local_sub_description;
        }

        public String getSupport_local_title() {
            return support_local_title;
        }

        public String getZone_daily_deal_offer_date() {
            return zone_daily_deal_offer_date;
        }

        public String getZone_daily_deal_sub_description() {
            return zone_daily_deal_sub_description;
        }

        public String getZone_daily_deal_title() {
            return zone_daily_deal_title;
        }

        public String getZone_offer_daily_deal_offer_date() {
            return zone_offer_daily_deal_offer_date;
        }

        public String getZone_offer_daily_deal_sub_description() {
            return zone_offer_daily_deal_sub_description;
        }

        public String getZone_offer_daily_deal_title() {
            return zone_offer_daily_deal_title;
        }

        public String getZone_offer_special_deal_offer_date() {
            return zone_offer_special_deal_offer_date;
        }

        public String getZone_offer_special_deal_sub_description() {
            return zone_offer_special_deal_sub_description;
        }

        public String getZone_offer_special_deal_title() {
            return zone_offer_special_deal_title;
        }

        public String getZone_signature_dishes_offer_date() {
            return zone_signature_dishes_offer_date;
        }

        public String getZone_signature_dishes_sub_description() {
            return zone_signature_dishes_sub_description;
        }

        public String getZone_signature_dishes_title() {
            return zone_signature_dishes_title;
        }

        /**
         * Returns the list itself, not a copy, so a change made by one caller is seen by every
         * other holder of this object.
         */
        public ArrayList<DailyDeal> getDaily_deal() {
            return daily_deal;
        }

        public ArrayList<SpecialDeal> getSpacial_deal1() {
            return spacial_deal1;
        }

        public ArrayList<DailyDeal> getZone_daily_deal_v1() {
            return zone_daily_deal_v1;
        }

        public ArrayList<SpecialDeal> getZone_signature_dishes_v1() {
            return zone_signature_dishes_v1;
        }

        public ArrayList<SpecialDeal> getZone_offer_daily_deal_v1() {
            return zone_offer_daily_deal_v1;
        }

        public ArrayList<SpecialDeal> getZone_offer_special_deal_v1() {
            return zone_offer_special_deal_v1;
        }

        public ArrayList<ComboOffer> getCombo_offer() {
            return combo_offer;
        }

        public ArrayList<SpecialDeal> getEuro_combo_offer() {
            return euro_combo_offer;
        }

        public ArrayList<MyFavorite> getFavourite() {
            return favourite;
        }

        public ArrayList<NewRestaurant> getNew_restaurant() {
            return new_restaurant;
        }

        public ArrayList<GroceryMainCategory> getGrocery_list() {
            return grocery_list;
        }

        public ArrayList<SupportLocalData> getSupport_local_list() {
            return support_local_list;
        }
    }
}
