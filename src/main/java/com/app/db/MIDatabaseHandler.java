/*
 * Keeps the app's local SQLite store and the helpers that read and write it. One shared handler,
 * reached through getDB, creates a fixed set of VARCHAR-only tables on first open. onUpgrade
 * patches older files by recreating some tables and adding columns only where they are missing.
 * Callers write rows from string maps through insertData, replaceData, insertMultipleData and the
 * edit methods, and read rows back as lists of maps built from SQL text assembled here, or as
 * model objects filled column by column. The cart tables MyCart, ReOrder, Grocery and SupportLocal
 * carry item_status and item_type flags that the totals, id lists and checkout builders filter on.
 * Several static helpers reach the database through BaseFragment.mActivity, so that activity must
 * be set before they run.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.Response.LatestResponse;
import com.app.Response.LoginResponse;
import com.app.Response.RedeemcouponResponse;
import com.app.Response.SavecouponResponse;
import com.app.Response.SupportLocalData;
import com.app.Util.Validation;
import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.fragment.BaseFragment;
import com.app.model.NotificationModel;
import com.app.request.CheckOutRequest;
import com.app.request.SupportLocalCheckOutRequest;
import com.melderel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MIDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Schema version handed to SQLiteOpenHelper. When a device holds a file with a lower number,
     * the framework calls onUpgrade with that old number and this value, so raising this constant
     * is what makes the upgrade steps run.
     */
    final static int DB_VERSION = 18;
    /**
     * Prefix used by createTable. The "if not exists" part lets every table builder run again on
     * an existing file without error, and onUpgrade relies on this when it calls builders such as
     * myCartDetail and GroceryDetail on files that may already have those tables.
     */
    final static String CREATE_TABLE = "create table if not exists ";
    final static String TABLE_SIGNUP = "signup";
    final static String TABLE_LATEST = "latest";
    final static String TABLE_ADV = "Advertise";
    final static String TABLE_SAVED_DEAL = "saveddeal";
    final static String TABLE_HOME = "HOME";
    final static String TABLE_HOME_TEMP = "HOME_TEMP";
    final static String TABLE_FEATURED_LIST = "featured";
    final static String TABLE_COUNTRY = "country";
    final static String TABLE_REDEEM_DEAL = "redeemdeal";
    final static String TABLE_NOTIFICATION = "notification_list";
    final static String TABLE_BEVERAGES = "beverages";
    final static String TABLE_DEALDETAIL = "dealdeatil";
    final static String TABLE_CUISINE = "CUISINE_TBL";
    final static String TABLE_HOME_ADS = "TBL_HomeAds";
    final static String TABLE_PARTNER = "Partner_Deal";
    final static String TABLE_DEAL_NEARME = "DEALS_NEAR_TBL";
    final static String TABLE_GET_COUPON = "getcoupon";
    /**
     * MyCart rows are matched on item_id, which holds the menu entry's category id as noted in
     * myCartDetail. getCartRestaurantId, getCartItemZoneType and getCartItemType read only the
     * first row, so they report the values of whichever row the query returns first.
     */
    final static String TABLE_MYCART = "MyCart";
    final static String TABLE_REORDER = "ReOrder";
    final static String TABLE_TOTAL_CHARGE = "TotalCharge";
    /**
     * Grocery rows are split by item_type (0 is read by getGroceryData, 1 by
     * getReorderGroceryData) and also by item_category, so most grocery helpers filter on both
     * columns together.
     */
    final static String TABLE_GROCERY = "Grocery";
    /**
     * SupportLocal rows are split by item_type only (0 is read by getSupportLocalData, 1 by
     * getReorderSupportLocalData). Unlike Grocery, no helper filters these rows by a category
     * column.
     */
    final static String TABLE_SUPPORT_LOCAL = "SupportLocal";
    final static String TABLE_GROCERY_ADS = "GroceryAds";
    final static String ID = "id";
    final static String STATUS = "status";
    final static String DT_ADDED = "dt_added";
    final static String DT_UPDATED = "dt_updated";
    final static String USER_ID = "user_id";
    final static String SESSION_TOKEN = "sessiontoken";
    final static String USER_TYPE = "user_type";
    final static String USER_NAME = "user_name";
    final static String USER_EMAIL = "user_email";
    final static String USER_PHONE_NO = "user_phone_no";
    final static String USER_AGE = "user_age";
    final static String USER_COUNTRY = "user_country";
    final static String USER_GENDER = "user_gender";
    final static String VERIFIED = "verified";
    final static String V_IMAGE = "vImage";
    final static String V_THUMB_IMAGE = "vThumbImage";
    final static String E_FEATURED = "eFeatured";
    final static String RES_ID = "res_id";
    final static String RESTAURANT_ID = "restaurant_id";
    final static String RES_NAME = "res_name";
    final static String RES_EMAIL = "res_email";
    final static String FAMOUS = "famous";
    final static String RES_PHONE_NUM = "res_phone_num";
    final static String RES_WEBSITE = "res_website";
    final static String RES_ADD1 = "res_add1";
    final static String RES_ADD2 = "res_add2";
    final static String RES_CITY = "res_city";
    final static String RES_STATE = "res_state";
    final static String RES_COUNTRY = "res_country";
    final static String RES_ZIPCODE = "res_zipcode";
    final static String V_LATITUDE = "vLatitude";
    final static String V_LONGITUDE = "vLongitude";
    final static String RES_AVG_RATE = "res_avg_rate";
    final static String RES_PRICE_RANGE = "res_price_range";
    final static String RES_ADD_DATE = "res_add_date";
    final static String COUPON1 = "coupon1";
    final static String COUPON2 = "coupon2";
    final static String COUPON3 = "coupon3";
    final static String DISTANCE = "distance";
    final static String COUPON_ADD_DATE = "coupon_add_date";
    final static String COUPON_DESC1 = "coupon_desc1";
    final static String COUPON_DESC2 = "coupon_desc2";
    final static String COUPON_DESC3 = "coupon_desc3";
    final static String COUPON2_MIN_PUR = "coupon2_min_pur";
    final static String COUPON1_STATUS = "coupon1_status";
    final static String COUPON2_STATUS = "coupon2_status";
    final static String COUPON3_STATUS = "coupon3_status";
    final static String COUPON_USED = "coupon_used";
    final static String COUPON_USER_ID = "coupon_user_id";
    final static String COUPON_NAME = "coupon_name";
    final static String COUPON_UNIQUE_NAME = "coupon_unique_name";
    final static String START_DATE = "startdate";
    final static String END_DATE = "enddate";
    final static String RES_DESC = "res_desc";
    final static String TYPE = "type";
    final static String REVIEW = "review";
    final static String FIELD = "field";
    final static String EXPIRE_DATE = "expire_date";
    final static String RES_COUPON_ID = "res_coupon_id";
    final static String REDEEM_DATE = "redeem_date";
    final static String COUPON_EMAIL_ID = "coupon_email_id";
    final static String COUPON_OWNER_ID = "coupon_owner_id";
    final static String COUPON_RES_ID = "coupon_res_id";
    final static String RES_PHOTO = "res_photo";
    final static String ADV_NAME = "advertise_name";
    final static String ADV_IMAGE = "advertise_image";
    /**
     * Holds the same string as ADV_IMAGE, so home ads and the Advertise table store their image
     * under one column name. In a single Hashtable of columns the two constants would collapse
     * into one key.
     */
    final static String HOME_ADV_IMAGE = "advertise_image";
    final static String SPLASH_ADV_IMAGE = "full_image";
    final static String PARTNER_ADV_IMAGE = "partner_deal_image";
    final static String ADV_DEAL_IMAGE = "deal_bevarages_image";
    final static String IMAGE_TYPE = "image_type";
    final static String ADV_DESCRIPTION = "advertise_description";
    final static String HOME_WEB_URL = "advertise_url";
    final static String ADV_ID = "advertise_id";
    final static String ADV_CREATED_DATE = "advertise_created_date";
    final static String ADV_SCREEN = "advertise_screen";
    /**
     * HOME_RES_ID and HOME_RES_NAME hold the same strings as RES_ID and RES_NAME, so the columns
     * that onUpgrade adds to TBL_HomeAds share those names.
     */
    final static String HOME_RES_ID = "res_id";
    final static String HOME_RES_NAME = "res_name";
    final static String ADV_ALREADY_SEEN = "adv_already_seen";
    final static String SPLASH_IMAGE_RESIZE = "full_image_resize";
    final static String PARTNER_IMAGE_RESIZE = "partner_image_resize";
    final static String DEAL_FOR_U_IMAGE_RESIZE = "beverages_image_resize";
    final static String HOME_IMAGE_RESIZE = "bottom_image_resize";
    final static String WEBSITE = "website";
    final static String INOTIFICATION_ID = "iNotificationId";
    final static String IUSER_ID = "iUserId";
    final static String ICOUPN_ID = "iCouponId";
    final static String IRES_ID = "iResId";
    final static String VMESSAGE = "vMessage";
    final static String DTDATE = "dtDate";
    final static String ORDER_ID = "order_id";
    final static String ORDER_NO = "order_no";
    final static String CANCEL_REASON = "cancel_reason";
    final static String SPACIAL_DEAL_TITLE = "spacial_deal_title";
    final static String HOUR_AM = "hour_am";
    final static String HOUR_PM = "hour_pm";
    /**
     * RES_BEVARAGES1 and RES_BEVARAGES further down both name the res_beverages column, so either
     * constant reads and writes the same data.
     */
    final static String RES_BEVARAGES1 = "res_beverages";
    final static String ONLY_GROCERY = "is_only_grocery";
    final static String IS_TAKE_AWAY = "is_take_away";
    final static String COUNTRY_ID = "country_id";
    final static String COUNTRY_SHORT_CODE = "country_short_code";
    final static String COUNTRY_NAME = "country_name";
    final static String ADDED = "added";
    final static String COUNTRY_CODE = "country_code";
    final static String MOBILE_LENGTH = "mobile_length";
    final static String RES_MENU_NAME = "res_menu_name";
    final static String RES_BEVARAGES = "res_beverages";
    final static String EXPIRY_STATUS = "expire_status";
    final static String CUISINE_ID = "cuisine_id";
    final static String CUISINE_NAME = "cuisine_name";
    final static String CUISINE_TYPE = "cuisine_type";
    final static String ITEM_ID = "item_id";
    final static String ITEM_PRICE = "item_price";
    final static String COMBO_PRICE = "combo_price";
    final static String ITEM_NAME = "item_name";
    final static String ITEM_QUANTITY = "item_quantity";
    final static String ITEM_NOTE = "item_note";
    final static String ITEM_ORIGINAL_PRICE = "item_original_price";
    final static String SHIPPING_TYPE = "shipping_type";
    final static String ITEM_TYPE = "item_type";
    final static String ITEM_STATUS = "item_status";
    final static String OTHER_CHAG_TYPE = "other_charge_type";
    final static String OTHER_CHAG_VALUE = "other_charge_value";
    final static String VAT = "vat";
    final static String SHIPPING_CHARGE = "shipping_charges";
    final static String SERVICE_CHARGE = "service_charge_value";
    final static String ITEM_SIZE = "item_size";
    final static String ITEM_CATEGORY = "item_category";
    final static String VENDOR_ID = "vendor_id";
    final static String PARENT_ID = "parent_id";
    final static String GROCERY_VENDOR_ID = "grocery_vendor_id";
    final static String CATEGORY_ID = "category_id";
    final static String ZONE_ITEM_TYPE = "zone_item_type";
    final static String VENDOR_NAME = "vendor_name";
    final static String LATITUDE = "latitude";
    final static String LONGITUDE = "longitude";
    final static String PRIORITY = "ePriority";
    /**
     * CALL_CONFIRMATION and NEVER_ASK_ME_AGAIN are part of signup for new files. onUpgrade adds
     * them with default '0' to older files that lack them.
     */
    final static String CALL_CONFIRMATION = "call_confirmation";
    final static String NEVER_ASK_ME_AGAIN = "never_ask_me_again";
    /**
     * Shared instance returned by getDB. The constructor also stores itself here, so the most
     * recently constructed handler is the one every static helper uses. deleteMultipleData reads
     * this field directly and never creates it.
     */
    static MIDatabaseHandler db;

    /**
     * The database file is named after the app_name string resource. Changing that resource makes
     * the helper open a different, empty file instead of the existing one.
     */
    public MIDatabaseHandler(Context context) {
        super(context, context.getString(R.string.app_name), null, DB_VERSION);
        db = this;
    }

    /**
     * Creates the shared handler on the first call. Later calls ignore the context they are given
     * and return the same instance, so the handler keeps the context from the first call.
     */
    public static MIDatabaseHandler getDB(Context c) {
        if (db == null)
            db = new MIDatabaseHandler(c);
        return db;
    }

    public static void deleteData(String tableName, ArrayList<String> columnArray, ArrayList<String> columnValues) {
        String where = "";
        for (int i = 0; i < columnArray.size(); i++) {
            if (i == 0) {
                where = columnArray.get(i) + " = ? ";
            } else {
                where = where + " AND " + columnArray.get(i) + " = ? ";
            }
        }
    }

    /**
     * Builds and runs an UPDATE from prebuilt SQL fragments. Each fieldValues entry must already
     * be a full assignment such as "item_quantity='2'", and the entries are joined with commas.
     * Conditions are appended raw after WHERE with no connector, so every entry after the first
     * must carry its own " AND " or " OR ". Example: fields ["a='1'","b='2'"] and conditions
     * ["id=5"," AND c=3"] give "UPDATE t SET  a='1' , b='2' WHERE id=5 AND c=3". An empty
     * conditions list adds no WHERE, so every row is updated.
     */
    public static void editMultipleData(Context ctx, String tableName, ArrayList<String> fieldValues, ArrayList<String> conditions) {
        if (fieldValues != null && conditions != null) {
            try {
                String fields = "";
                String output = "UPDATE " + tableName + " SET ";
                for (int i = 0; i < fieldValues.size(); i++) {
                    if (i == 0) {
                        fields = " " + fieldValues.get(i);
                    } else {
                        fields = fields + " , " + fieldValues.get(i);
                    }
                }
                output = output + fields;
                for (int j = 0; j < conditions.size(); j++) {
                    if (j == 0) {
                        output = output + " WHERE " + conditions.get(j);
                    } else {
                        output = output + conditions.get(j);
                    }
                }
                // The statement runs on the shared handler's writable connection. An SQL error is
                // printed and ignored, and the table is left as it was.
                getDB(ctx).getWritableDatabase().execSQL(output);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Map-based UPDATE. Each field value is wrapped in single quotes, while condition values are
     * inserted bare and joined with AND, so text condition values must arrive already quoted.
     * Example: fields {qty:"3"} and conditions {item_id:"12"} give "UPDATE t SET  qty='3' WHERE
     * item_id=12". An empty conditions map updates every row. An empty fields map leaves nothing
     * after SET, so the statement fails into the catch.
     */
    public static void editMultipleData(Context ctx, String tableName, Hashtable<String, String> fieldValuesHashTable, HashMap<String, String> conditionsHashMap) {
        if (fieldValuesHashTable != null && conditionsHashMap != null) {
            try {
                String fields = "";
                String output = "UPDATE " + tableName + " SET ";
                Set<String> keyFieldValue = fieldValuesHashTable.keySet();
                int l = 0;
                Iterator<String> iterator = keyFieldValue.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (l == 0) {
                        // Quotes inside a value are not doubled, so a value containing an
                        // apostrophe ends the literal early and the statement fails into the
                        // catch. The order of pairs follows Hashtable iteration, which does not
                        // matter for an UPDATE.
                        fields = " " + key + "='" + fieldValuesHashTable.get(key) + "'";
                    } else {
                        fields = fields + " , " + key + "='" + fieldValuesHashTable.get(key) + "'";
                    }
                    l++;
                }
                output = output + fields;
                int j = 0;
                Set<String> keyCondition = conditionsHashMap.keySet();
                iterator = keyCondition.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (j == 0) {
                        output = output + " WHERE " + key + "=" + conditionsHashMap.get(key);
                    } else {
                        output = output + " AND " + key + "=" + conditionsHashMap.get(key);
                    }
                    j++;
                }
                getDB(ctx).getWritableDatabase().execSQL(output);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Joins the condition fragments with single spaces after " where ", so the caller supplies
     * connectors such as AND inside the fragments. When the list is null or empty, no statement
     * runs, which means this method never clears a whole table. SQL errors reach the caller
     * because there is no try block, and a null static db field throws here.
     */
    public static void deleteMultipleData(String tblName, ArrayList<String> conditions) {
        String output = "DELETE FROM " + tblName;
        String condition = "";
        if (conditions != null) {
            if (conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    condition = condition + " " + conditions.get(i);
                }
            }

            if (!condition.equalsIgnoreCase("")) {
                output = output + " where " + condition;
                db.getWritableDatabase().execSQL(output);
            }
        }
    }

    /**
     * Returns a live cursor over SELECT DISTINCT rows, and the caller owns it and must close it.
     * Condition fragments are joined only by spaces, so they must contain their own AND or OR.
     * ORDER BY is added only when both orderBy and order are non-null; for example, "res_name"
     * with "ASC" appends " ORDER BY res_name ASC". Unlike getTableData there is no COLLATE NOCASE,
     * so text sorts by byte value, with upper case before lower case.
     */
    public static Cursor getTableDataAsCursor(Context ctx, String tblName, HashMap<String, String> fields, ArrayList<String> conditions, String orderBy, String order) {
        String field = " * ";
        Set<String> fieldKey;
        if (fields != null) {
            if (fields.size() > 0) {
                fieldKey = fields.keySet();
                if (fieldKey.size() > 0) {
                    Iterator<String> iteratorField = fieldKey.iterator();
                    while (iteratorField.hasNext()) {
                        String fieldName = iteratorField.next();
                        if (field.length() == 0) {
                            field = fieldName;
                        } else {
                            field = field + "," + fieldName;
                        }
                    }
                }
            }
        }

        String outupt = "SELECT DISTINCT  " + field + " FROM " + tblName;
        String condition = "";
        if (conditions != null) {
            if (conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    condition = condition + " " + conditions.get(i);
                }
            }
            if (conditions != null) {
                condition = "  where " + condition;
            }
        }
        outupt = outupt + condition;
        String output1 = "";
        if (orderBy != null && order != null) {
            output1 = outupt + " ORDER BY " + orderBy + " " + order;
        } else {
            output1 = outupt;
        }
        output1 = output1.trim();

        // This local variable shadows the static db field. It is the writable connection of the
        // shared handler, not the handler itself.
        SQLiteDatabase db = getDB(ctx).getWritableDatabase();
        Cursor cur = db.rawQuery(output1, null);
        return cur;
    }

    /**
     * Reads rows into Hashtables keyed by column name. Condition fragments are joined with spaces
     * after "where", so the caller writes the AND or OR, and an optional GROUP BY follows. Each
     * orderBy entry becomes a case-insensitive sort key with its value as direction:
     * {res_name:"ASC"} gives " ORDER BY res_name COLLATE NOCASE ASC". With several keys, the first
     * one written is whichever the HashMap iterates first, so sort priority does not follow
     * insertion order. Any failure returns the rows collected so far instead of throwing.
     */
    public static ArrayList<Hashtable<String, String>> getTableDataMultiOrder(Context ctx, String tblName, HashMap<String, String> fields, ArrayList<String> conditions, HashMap orderBy, String groupBy) {
        ArrayList<Hashtable<String, String>> list = new ArrayList<Hashtable<String, String>>();
        try {
            String field = " * ";
            if (fields != null && fields.size() > 0) {
                Set<String> fieldKey = fields.keySet();
                if (fieldKey.size() > 0) {
                    Iterator<String> iteratorField = fieldKey.iterator();
                    while (iteratorField.hasNext()) {
                        String fieldName = iteratorField.next();
                        // field starts as the " * " marker. The first selected name replaces it
                        // and later names are appended with commas, so only the keys of fields are
                        // used and their values are ignored.
                        if (field.equalsIgnoreCase(" * "))
                            field = fieldName;
                        else {
                            field = field + "," + fieldName;
                        }
                    }
                }
            }

            String outupt = "SELECT DISTINCT  " + field + " FROM " + tblName;
            String condition = "";
            if (conditions != null && conditions.size() > 0) {
                condition = " where";
                for (int i = 0; i < conditions.size(); i++) {
                    condition = condition + " " + conditions.get(i);
                }
            }
            outupt = outupt + condition;
            outupt = outupt.trim();
            // GROUP BY is skipped for a null, empty or whitespace-only string. It is appended
            // before any ORDER BY, which is the order SQL requires.
            if (groupBy != null && !groupBy.trim().equalsIgnoreCase("")) {
                outupt = outupt + " GROUP BY " + groupBy;
            }
            if (orderBy != null && orderBy.size() > 0) {
                // orderField only records whether ORDER BY has been written yet. Its starting
                // value " * " means none; after the first key it holds a column name, so later
                // keys are joined with ", ".
                String orderField = " * ";
                Set<String> orderFields = orderBy.keySet();
                if (orderFields.size() > 0) {
                    Iterator<String> iteratorField = orderFields.iterator();
                    while (iteratorField.hasNext()) {
                        String fieldName = iteratorField.next();
                        if (orderField.equalsIgnoreCase(" * ")) {
                            outupt = outupt + " ORDER BY " + fieldName + " COLLATE NOCASE " + orderBy.get(fieldName);
                        } else {
                            outupt = outupt + " , " + fieldName + " COLLATE NOCASE " + orderBy.get(fieldName);
                        }
                        orderField = fieldName;
                    }
                }
            }
            outupt = outupt + " ;";
            SQLiteDatabase db = getDB(ctx).getWritableDatabase();
            Cursor cur = db.rawQuery(outupt, null);

            // getString turns SQL NULL into a Java null, and Hashtable.put rejects null values
            // with a NullPointerException. The catch then ends the scan, so a NULL in any selected
            // column cuts the returned list off at that row.
            if (cur != null && cur.moveToFirst()) {
                do {
                    Hashtable<String, String> hashtable = new Hashtable<String, String>();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        hashtable.put(cur.getColumnName(i), cur.getString(cur.getColumnIndex(cur.getColumnName(i))));
                    }
                    list.add(hashtable);
                }
                while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Runs a SELECT written by the caller exactly as given and copies each row into a Hashtable
     * keyed by column name. With no rows, or on any error, it returns an empty or partial list
     * rather than null. The same NULL limit as in getTableDataMultiOrder applies, because the
     * values go into a Hashtable.
     */
    public static ArrayList<Hashtable<String, String>> getTableDataWithQuery(Context ctx, String query) {
        ArrayList<Hashtable<String, String>> list = new ArrayList<Hashtable<String, String>>();
        try {
            SQLiteDatabase db = getDB(ctx).getWritableDatabase();
            Cursor cur = db.rawQuery(query, null);

            if (cur != null && cur.moveToFirst()) {
                do {
                    Hashtable<String, String> hashtable = new Hashtable<String, String>();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        hashtable.put(cur.getColumnName(i), cur.getString(cur.getColumnIndex(cur.getColumnName(i))));
                    }
                    list.add(hashtable);
                }
                while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Main row reader for the cart tables. It selects the keys of fields (or *) with DISTINCT,
     * joins condition fragments with AND, adds an optional GROUP BY, and adds a case-insensitive
     * ORDER BY when both orderBy and order are given. It returns one HashMap per row and keeps
     * NULL columns as null values. Example: conditions ["item_type=1","item_category=1"] give
     * "SELECT DISTINCT  * FROM Grocery where item_type=1 AND item_category=1 ;". Any error returns
     * null, which is why the getXxxData wrappers replace null with an empty list.
     */
    public static ArrayList<HashMap<String, String>> getTableData(Context ctx, String tblName, HashMap<String, String> fields, ArrayList<String> conditions, String orderBy, String order, String groupBy) {
        try {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            String field = " * ";
            if (fields != null && fields.size() > 0) {
                Set<String> fieldKey = fields.keySet();
                if (fieldKey.size() > 0) {
                    Iterator<String> iteratorField = fieldKey.iterator();
                    while (iteratorField.hasNext()) {
                        String fieldName = iteratorField.next();
                        if (field.equalsIgnoreCase(" * ")) {
                            field = fieldName;
                        } else {
                            field = field + "," + fieldName;
                        }
                    }
                }
            }

            // DISTINCT drops rows whose selected columns are all equal, so two identical cart
            // lines come back as a single map.
            String outupt = "SELECT DISTINCT  " + field + " FROM " + tblName;
            String condition = "";
            if (conditions != null && conditions.size() > 0) {
                condition = " where";
                for (int i = 0; i < conditions.size(); i++) {
                    // The last-entry branch and the middle-entry branch both prefix " AND ", so
                    // every fragment after the first is ANDed and only the first goes in without a
                    // connector. A single condition takes the i == 0 path.
                    if (conditions.size() > 1 && i == conditions.size() - 1) {
                        condition = condition + " AND " + conditions.get(i);
                    } else {
                        if (i == 0)
                            condition = condition + " " + conditions.get(i);
                        else
                            condition = condition + " AND " + conditions.get(i);
                    }
                }
            }
            outupt = outupt + condition;
            outupt = outupt.trim();
            if (groupBy != null && !groupBy.trim().equalsIgnoreCase("")) {
                outupt = outupt + " GROUP BY " + groupBy;
            }
            String output1 = "";
            if (orderBy != null && order != null) {
                // COLLATE NOCASE makes "apple" and "Apple" sort together. SQLite's NOCASE folds
                // only ASCII letters.
                output1 = outupt + " ORDER BY " + orderBy + " COLLATE NOCASE " + order;
            } else {
                output1 = outupt;
            }
            output1 = output1 + " ;";
            SQLiteDatabase db = getDB(ctx).getWritableDatabase();
            Cursor cur = db.rawQuery(output1, null);

            if (cur != null && cur.moveToFirst()) {
                do {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        hashMap.put(cur.getColumnName(i), cur.getString(cur.getColumnIndex(cur.getColumnName(i))));
                    }
                    list.add(hashMap);
                }
                while (cur.moveToNext());
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the query and copies rows exactly as getTableData does. updateGroceryData and
     * isAnyGroceryAddedInCart depend on the same AND joining and the same null-on-error result, so
     * a change to the SQL rules in one reader needs to be repeated in this one and in
     * getSupportLocalTableData.
     */
    public static ArrayList<HashMap<String, String>> getGroceryTableData(Context ctx, String tblName, HashMap<String, String> fields, ArrayList<String> conditions, String orderBy, String order, String groupBy) {
        try {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            String field = " * ";
            if (fields != null && fields.size() > 0) {
                Set<String> fieldKey = fields.keySet();
                if (fieldKey.size() > 0) {
                    Iterator<String> iteratorField = fieldKey.iterator();
                    while (iteratorField.hasNext()) {
                        String fieldName = iteratorField.next();
                        if (field.equalsIgnoreCase(" * ")) {
                            field = fieldName;
                        } else {
                            field = field + "," + fieldName;
                        }
                    }
                }
            }

            String outupt = "SELECT DISTINCT  " + field + " FROM " + tblName;
            String condition = "";
            if (conditions != null && conditions.size() > 0) {
                condition = " where";
                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.size() > 1 && i == conditions.size() - 1) {
                        condition = condition + " AND " + conditions.get(i);
                    } else {
                        if (i == 0)
                            condition = condition + " " + conditions.get(i);
                        else
                            condition = condition + " AND " + conditions.get(i);
                    }
                }
            }
            outupt = outupt + condition;
            outupt = outupt.trim();
            if (groupBy != null && !groupBy.trim().equalsIgnoreCase("")) {
                outupt = outupt + " GROUP BY " + groupBy;
            }
            String output1 = "";
            if (orderBy != null && order != null) {
                output1 = outupt + " ORDER BY " + orderBy + " COLLATE NOCASE " + order;
            } else {
                output1 = outupt;
            }
            output1 = output1 + " ;";
            SQLiteDatabase db = getDB(ctx).getWritableDatabase();
            Cursor cur = db.rawQuery(output1, null);

            if (cur != null && cur.moveToFirst()) {
                do {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        hashMap.put(cur.getColumnName(i), cur.getString(cur.getColumnIndex(cur.getColumnName(i))));
                    }
                    list.add(hashMap);
                }
                while (cur.moveToNext());
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same query building, row copying and null-on-error result as getTableData.
     * updateSupportLocalData and isAnySupportLocalAddedInCart read through this copy.
     */
    public static ArrayList<HashMap<String, String>> getSupportLocalTableData(Context ctx, String tblName, HashMap<String, String> fields, ArrayList<String> conditions, String orderBy, String order, String groupBy) {
        try {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            String field = " * ";
            if (fields != null && fields.size() > 0) {
                Set<String> fieldKey = fields.keySet();
                if (fieldKey.size() > 0) {
                    Iterator<String> iteratorField = fieldKey.iterator();
                    while (iteratorField.hasNext()) {
                        String fieldName = iteratorField.next();
                        if (field.equalsIgnoreCase(" * ")) {
                            field = fieldName;
                        } else {
                            field = field + "," + fieldName;
                        }
                    }
                }
            }

            String outupt = "SELECT DISTINCT  " + field + " FROM " + tblName;
            String condition = "";
            if (conditions != null && conditions.size() > 0) {
                condition = " where";
                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.size() > 1 && i == conditions.size() - 1) {
                        condition = condition + " AND " + conditions.get(i);
                    } else {
                        if (i == 0)
                            condition = condition + " " + conditions.get(i);
                        else
                            condition = condition + " AND " + conditions.get(i);
                    }
                }
            }
            outupt = outupt + condition;
            outupt = outupt.trim();
            if (groupBy != null && !groupBy.trim().equalsIgnoreCase("")) {
                outupt = outupt + " GROUP BY " + groupBy;
            }
            String output1 = "";
            if (orderBy != null && order != null) {
                output1 = outupt + " ORDER BY " + orderBy + " COLLATE NOCASE " + order;
            } else {
                output1 = outupt;
            }
            output1 = output1 + " ;";
            SQLiteDatabase db = getDB(ctx).getWritableDatabase();
            Cursor cur = db.rawQuery(output1, null);

            if (cur != null && cur.moveToFirst()) {
                do {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        hashMap.put(cur.getColumnName(i), cur.getString(cur.getColumnIndex(cur.getColumnName(i))));
                    }
                    list.add(hashMap);
                }
                while (cur.moveToNext());
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * True when at least one Grocery row has item_category 1 and item_type 0, the same filter
     * getGroceryData(…, "1") uses. A query error makes getGroceryTableData return null, which is
     * reported as false.
     */
    public static boolean isAnyGroceryAddedInCart() {
        boolean cartStatus = false;
        ArrayList<String> conditions = new ArrayList<String>();
        // item_category=1 compares a VARCHAR column with a number. SQLite applies the column's
        // text affinity to the literal, so a stored "1" matches.
        conditions.add(ITEM_CATEGORY + "=1");
        conditions.add(ITEM_TYPE + "=0");
        getDB(BaseFragment.mActivity);
        ArrayList<HashMap<String, String>> groceryData = getGroceryTableData(BaseFragment.mActivity, TABLE_GROCERY, null, conditions, null, null, null);
        if (groceryData != null && !groceryData.isEmpty()) {
            cartStatus = true;
        }
        return cartStatus;
    }

    /**
     * True when any SupportLocal row has item_type 0. Status and quantity are not checked, so a
     * row with item_status 0 still counts.
     */
    public static boolean isAnySupportLocalAddedInCart() {
        boolean cartStatus = false;
        ArrayList<String> conditions = new ArrayList<String>();
        conditions.add(ITEM_TYPE + "=0");
        getDB(BaseFragment.mActivity);
        ArrayList<HashMap<String, String>> groceryData = getSupportLocalTableData(BaseFragment.mActivity, TABLE_SUPPORT_LOCAL, null, conditions, null, null, null);
        if (groceryData != null && !groceryData.isEmpty()) {
            cartStatus = true;
        }
        return cartStatus;
    }

    /**
     * True when MyCart holds any row at all, whatever its status or quantity. A null from
     * getTableData after an error is treated as an empty cart.
     */
    public static boolean isResItemAddedInToCart() {
        boolean status = false;
        getDB(BaseFragment.mActivity);
        ArrayList<HashMap<String, String>> cartList = getTableData(BaseFragment.mActivity, TABLE_MYCART, null, null, null, null, null);
        if (cartList != null && cartList.size() != 0)
            status = true;
        return status;
    }

    /**
     * Counts rows matching key=value pairs joined with AND. Values go into the SQL text unquoted,
     * so text values must carry their own quotes; for example, {user_id:"5"} gives "select
     * count(*) from signup  where user_id=5". A null or empty map counts the whole table.
     * longForQuery reads the first column of the first row, and the long is narrowed to int.
     */
    public static int rowCount(Context ctx, String tblName, HashMap<String, String> conditions) {
        String query = "select count(*) from " + tblName;
        if (conditions != null) {
            String condition = null;
            Set<String> field = conditions.keySet();
            Iterator<String> iteratorField = field.iterator();
            while (iteratorField.hasNext()) {
                String key = iteratorField.next();
                if (condition == null) {
                    condition = " where " + key + "=" + conditions.get(key);
                } else {
                    condition = condition + " AND " + key + "=" + conditions.get(key);
                }
            }
            if (condition != null) {
                query = query + " " + condition;
            }
        }
        return (int) DatabaseUtils.longForQuery(getDB(ctx).getWritableDatabase(), query, null);
    }

    /**
     * The list form appends fragments after " where " with no separator, so the second and later
     * fragments must begin with their own " AND " or " OR ". A null or empty list adds no WHERE
     * and counts every row.
     */
    public static int rowCount(Context ctx, ArrayList<String> conditions, String tblName) {
        String query = "select count(*) from " + tblName;
        if (conditions != null) {
            String condition = null;
            for (int i = 0; i < conditions.size(); i++) {
                if (i == 0) {
                    condition = " where " + conditions.get(i);
                } else {
                    condition = condition + conditions.get(i);
                }
            }

            if (condition != null) {
                query = query + " " + condition;
            }
        }
        return (int) DatabaseUtils.longForQuery(getDB(ctx).getWritableDatabase(), query, null);
    }

    /**
     * Runs when the file does not exist yet and creates every table through the builders below,
     * each using createTable's "if not exists" statement. onUpgrade's 2-to-3 branch also calls it,
     * to add any table an older file lacks.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createCountryTable(db);
        signup(db);
        latest(db);
        HomeTable(db);
        HomeTableTemp(db);
        featuredTable(db);
        savedeal(db);
        redeemdeal(db);
        beveragesTable(db);
        dealdetail(db);
        CuisineList(db);
        homeAdsList(db);
        groceryAdsList(db);
        DealNearMe(db);
        GetCoupon(db);
        Advertise(db);
        notificationlist(db);
        OtherPartner(db);
        myCartDetail(db);
        GroceryDetail(db);
        SupportLocal(db);
        reOrderDetail(db);
        totalCharge(db);
    }


    /**
     * Brings an existing file up to DB_VERSION. The exact 2-to-3 step adds sessiontoken to signup
     * and then runs onCreate. Every other upgrade takes the else branch: it rebuilds the
     * notification table, runs several table builders again, and adds columns gated by the old
     * version number or by isColumnExists. A file several versions behind therefore gets every
     * later step in one pass.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 2 && newVersion == 3) {
            String alterVEHICAL = "ALTER TABLE " + TABLE_SIGNUP
                    + " ADD COLUMN " + SESSION_TOKEN + " VARCHAR DEFAULT ''";
            // ALTER runs before onCreate because onCreate's signup builder would not touch an
            // existing signup table. Its "if not exists" only skips creation.
            db.execSQL(alterVEHICAL);
            onCreate(db);
        } else {
            // Dropping and recreating notification_list discards stored notifications. The new
            // table takes notificationlist's current column set, which is how newer columns such
            // as order_no and is_take_away reach old files.
            db.execSQL("DROP TABLE " + TABLE_NOTIFICATION);
            notificationlist(db);

            // These builders only create tables that are missing. They do not add columns to
            // tables that already exist, which is why the ALTER steps below are still needed.
            myCartDetail(db);
            reOrderDetail(db);
            totalCharge(db);

            // ALTER TABLE ADD COLUMN fails when the column already exists, so each step here is
            // gated by the old version number and, in later steps, also by isColumnExists.
            if (oldVersion < 5) {
                String alterTableByResName = "ALTER TABLE " + TABLE_HOME_ADS
                        + " ADD COLUMN " + HOME_RES_ID + " VARCHAR DEFAULT ''";
                db.execSQL(alterTableByResName);
                String alterTableByReousrantId = "ALTER TABLE " + TABLE_HOME_ADS
                        + " ADD COLUMN " + HOME_RES_NAME + " VARCHAR DEFAULT ''";
                db.execSQL(alterTableByReousrantId);
            }

            if (oldVersion < 6) {
                String alterTable = "ALTER TABLE " + TABLE_SIGNUP
                        + " ADD COLUMN " + USER_TYPE + " VARCHAR DEFAULT 'user'";
                db.execSQL(alterTable);
            }
            // The isColumnExists check matters because myCartDetail, called just above, may have
            // created MyCart fresh with item_type already in it. An unguarded ALTER would then hit
            // a duplicate column.
            if (oldVersion < 7 && !isColumnExists(db, TABLE_MYCART, ITEM_TYPE)) {
                String alterTable = "ALTER TABLE " + TABLE_MYCART
                        + " ADD COLUMN " + ITEM_TYPE + " VARCHAR DEFAULT ''";
                db.execSQL(alterTable);
            }

            // Same reason as for MyCart: reOrderDetail above may have just created ReOrder with
            // item_type included.
            if (oldVersion < 8 && !isColumnExists(db, TABLE_REORDER, ITEM_TYPE)) {
                String alterTable = "ALTER TABLE " + TABLE_REORDER
                        + " ADD COLUMN " + ITEM_TYPE + " VARCHAR DEFAULT ''";
                db.execSQL(alterTable);
            }

            // Creates the ad and cart tables an older file may lack before the isColumnExists
            // checks below read their schema.
            homeAdsList(db);
            groceryAdsList(db);
            GroceryDetail(db);
            SupportLocal(db);

            // Checked by schema rather than by version, so this runs on every upgrade but only
            // acts where the column is absent. Existing rows receive "" through the DEFAULT.
            if (!isColumnExists(db, TABLE_GROCERY, ITEM_CATEGORY)) {
                String changeTable = "ALTER TABLE " + TABLE_GROCERY
                        + " ADD COLUMN " + ITEM_CATEGORY + " VARCHAR DEFAULT ''";
                db.execSQL(changeTable);
            }


            // Files older than version 14 get zone_item_type and combo_price in both cart tables.
            // Existing rows receive "0" through the DEFAULT, and getCartComboItemSubtotal then
            // reads that "0" as the combo price.
            if (oldVersion < 14) {
                String zoneTypeMycart = "ALTER TABLE " + TABLE_MYCART
                        + " ADD COLUMN " + ZONE_ITEM_TYPE + " VARCHAR DEFAULT '0'";
                if (!isColumnExists(db, TABLE_MYCART, ZONE_ITEM_TYPE))
                    db.execSQL(zoneTypeMycart);
                String comboPriceMycart = "ALTER TABLE " + TABLE_MYCART
                        + " ADD COLUMN " + COMBO_PRICE + " VARCHAR DEFAULT '0'";
                if (!isColumnExists(db, TABLE_MYCART, COMBO_PRICE))
                    db.execSQL(comboPriceMycart);
                String zoneTypeReorder = "ALTER TABLE " + TABLE_REORDER
                        + " ADD COLUMN " + ZONE_ITEM_TYPE + " VARCHAR DEFAULT '0'";
                if (!isColumnExists(db, TABLE_REORDER, ZONE_ITEM_TYPE))
                    db.execSQL(zoneTypeReorder);
                String comboPriceReorder = "ALTER TABLE " + TABLE_REORDER
                        + " ADD COLUMN " + COMBO_PRICE + " VARCHAR DEFAULT '0'";
                if (!isColumnExists(db, TABLE_REORDER, COMBO_PRICE))
                    db.execSQL(comboPriceReorder);
            }

            if (oldVersion < 16) {
                String alterTable = "ALTER TABLE " + TABLE_CUISINE
                        + " ADD COLUMN " + CUISINE_TYPE + " VARCHAR DEFAULT ''";
                db.execSQL(alterTable);
            }

            // GroceryDetail above may have just created Grocery with the vendor and category
            // columns, so each of these ALTERs is guarded by isColumnExists instead of by version.
            if (!isColumnExists(db, TABLE_GROCERY, VENDOR_ID)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_GROCERY
                        + " ADD COLUMN " + VENDOR_ID + " VARCHAR DEFAULT ''";
                db.execSQL(vendorIdChangeTable);
            }

            if (!isColumnExists(db, TABLE_GROCERY, PARENT_ID)) {
                String parentIdChangeTable = "ALTER TABLE " + TABLE_GROCERY
                        + " ADD COLUMN " + PARENT_ID + " VARCHAR DEFAULT ''";
                db.execSQL(parentIdChangeTable);
            }

            if (!isColumnExists(db, TABLE_GROCERY, GROCERY_VENDOR_ID)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_GROCERY
                        + " ADD COLUMN " + GROCERY_VENDOR_ID + " VARCHAR DEFAULT ''";
                db.execSQL(vendorIdChangeTable);
            }

            if (!isColumnExists(db, TABLE_GROCERY, CATEGORY_ID)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_GROCERY
                        + " ADD COLUMN " + CATEGORY_ID + " VARCHAR DEFAULT ''";
                db.execSQL(vendorIdChangeTable);
            }

            if (!isColumnExists(db, TABLE_GROCERY, VENDOR_NAME)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_GROCERY
                        + " ADD COLUMN " + VENDOR_NAME + " VARCHAR DEFAULT ''";
                db.execSQL(vendorIdChangeTable);
            }

            if (!isColumnExists(db, TABLE_SUPPORT_LOCAL, CATEGORY_ID)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_SUPPORT_LOCAL
                        + " ADD COLUMN " + CATEGORY_ID + " VARCHAR DEFAULT ''";
                db.execSQL(vendorIdChangeTable);
            }

            // Adds the two signup flags with default "0", so the user row already stored on the
            // device gets "0" in both.
            if (!isColumnExists(db, TABLE_SIGNUP, CALL_CONFIRMATION)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_SIGNUP
                        + " ADD COLUMN " + CALL_CONFIRMATION + " VARCHAR DEFAULT '0'";
                db.execSQL(vendorIdChangeTable);
            }

            if (!isColumnExists(db, TABLE_SIGNUP, NEVER_ASK_ME_AGAIN)) {
                String vendorIdChangeTable = "ALTER TABLE " + TABLE_SIGNUP
                        + " ADD COLUMN " + NEVER_ASK_ME_AGAIN + " VARCHAR DEFAULT '0'";
                db.execSQL(vendorIdChangeTable);
            }
        }

    }

    //checking column is exists or not
    private boolean isColumnExists(SQLiteDatabase sqLiteDatabase, String tableName, String colName) {
        boolean isExists = false;
        try {
            String pragma = "PRAGMA table_info(" + tableName + ")";
            Cursor mCursor = sqLiteDatabase.rawQuery(pragma, null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    if (colName.equalsIgnoreCase(mCursor.getString(mCursor.getColumnIndex("name")))) {
                        isExists = true;
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }

    /**
     * getcoupon rows identify a coupon by res_coupon_id and coupon_unique_name and carry its add
     * date, expiry and the three slot statuses. Like every builder here, it lists only VARCHAR
     * columns and leaves the statement to createTable.
     */
    public void GetCoupon(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(RES_COUPON_ID, "VARCHAR");
        ht.put(COUPON_UNIQUE_NAME, "VARCHAR");
        ht.put(COUPON_ADD_DATE, "VARCHAR");
        ht.put(COUPON1_STATUS, "VARCHAR");
        ht.put(COUPON2_STATUS, "VARCHAR");
        ht.put(COUPON3_STATUS, "VARCHAR");
        ht.put(EXPIRE_DATE, "VARCHAR");
        ht.put(COUPON_NAME, "VARCHAR");
        createTable(db, TABLE_GET_COUPON, ht);
    }

    /**
     * Holds the splash, partner and deal image variants with their resized copies, plus
     * adv_already_seen, alongside start and end dates and a status.
     */
    public void Advertise(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(ADV_ID, "VARCHAR");
        ht.put(ADV_NAME, "VARCHAR");
        ht.put(ADV_IMAGE, "VARCHAR");
        ht.put(SPLASH_ADV_IMAGE, "VARCHAR");
        ht.put(ADV_DEAL_IMAGE, "VARCHAR");
        ht.put(PARTNER_ADV_IMAGE, "VARCHAR");
        ht.put(IMAGE_TYPE, "VARCHAR");
        ht.put(ADV_DESCRIPTION, "VARCHAR");
        ht.put(ADV_CREATED_DATE, "VARCHAR");
        ht.put(ADV_SCREEN, "VARCHAR");
        ht.put(START_DATE, "VARCHAR");
        ht.put(END_DATE, "VARCHAR");
        ht.put(STATUS, "VARCHAR");
        ht.put(HOME_IMAGE_RESIZE, "VARCHAR");
        ht.put(SPLASH_IMAGE_RESIZE, "VARCHAR");
        ht.put(PARTNER_IMAGE_RESIZE, "VARCHAR");
        ht.put(DEAL_FOR_U_IMAGE_RESIZE, "VARCHAR");
        ht.put(ADV_ALREADY_SEEN, "VARCHAR");
        createTable(db, TABLE_ADV, ht);
    }

    /**
     * getcountry reads exactly these seven columns by name, so a column dropped here would make
     * that read fail.
     */
    public void createCountryTable(SQLiteDatabase sqLiteDatabase) {
        Hashtable<String, String> countryTableColumnName = new Hashtable<String, String>();
        countryTableColumnName.put(COUNTRY_ID, "VARCHAR");
        countryTableColumnName.put(COUNTRY_SHORT_CODE, "VARCHAR");
        countryTableColumnName.put(COUNTRY_NAME, "VARCHAR");
        countryTableColumnName.put(ADDED, "VARCHAR");
        countryTableColumnName.put(STATUS, "VARCHAR");
        countryTableColumnName.put(COUNTRY_CODE, "VARCHAR");
        countryTableColumnName.put(MOBILE_LENGTH, "VARCHAR");
        createTable(sqLiteDatabase, TABLE_COUNTRY, countryTableColumnName);
    }

    /**
     * New files get cuisine_type here, and older files receive it through the version-16 ALTER in
     * onUpgrade. getSelectedCusineName reads cuisine_id and cuisine_name.
     */
    public void CuisineList(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put(CUISINE_ID, "VARCHAR");
        ht.put(CUISINE_NAME, "VARCHAR");
        ht.put(CUISINE_TYPE, "VARCHAR");
        createTable(db, TABLE_CUISINE, ht);
    }

    /**
     * HOME_RES_ID and HOME_RES_NAME resolve to res_id and res_name, the same columns onUpgrade
     * adds to older copies of this table. The id column lets replaceData(…, resid) target these
     * rows.
     */
    public void homeAdsList(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(ID, "VARCHAR");
        ht.put(ADV_NAME, "VARCHAR");
        ht.put(HOME_ADV_IMAGE, "VARCHAR");
        ht.put(HOME_WEB_URL, "VARCHAR");
        ht.put(HOME_RES_ID, "VARCHAR");
        ht.put(HOME_RES_NAME, "VARCHAR");
        ht.put(STATUS, "VARCHAR");
        ht.put(DT_ADDED, "VARCHAR");
        ht.put(DT_UPDATED, "VARCHAR");
        createTable(db, TABLE_HOME_ADS, ht);
    }

    /**
     * Same columns as homeAdsList except for the restaurant id and name.
     */
    public void groceryAdsList(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(ID, "VARCHAR");
        ht.put(ADV_NAME, "VARCHAR");
        ht.put(HOME_ADV_IMAGE, "VARCHAR");
        ht.put(HOME_WEB_URL, "VARCHAR");
        ht.put(STATUS, "VARCHAR");
        ht.put(DT_ADDED, "VARCHAR");
        ht.put(DT_UPDATED, "VARCHAR");
        createTable(db, TABLE_GROCERY_ADS, ht);
    }

    /**
     * Uses the listing columns shared with latest, but adds vLatitude and vLongitude and leaves
     * out coupon_used, coupon_name, coupon_unique_name and res_coupon_id.
     */
    public void DealNearMe(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(V_LATITUDE, "VARCHAR");
        ht.put(V_LONGITUDE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_ADD2, "VARCHAR");
        ht.put(RES_BEVARAGES, "VARCHAR");
        createTable(db, TABLE_DEAL_NEARME, ht);
    }

    /**
     * Holds only an id, the resized partner image and a website. Its id column makes it reachable
     * through replaceData(…, resid).
     */
    public void OtherPartner(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(ID, "VARCHAR");
        ht.put(PARTNER_IMAGE_RESIZE, "VARCHAR");
        ht.put(WEBSITE, "VARCHAR");
        createTable(db, TABLE_PARTNER, ht);
    }

    /**
     * Holds the user row. getUserId and getSignupData read it without any user filter, returning
     * the first row and the last row respectively, so with several rows the answer depends on row
     * order.
     */
    public void signup(SQLiteDatabase db) {
        Hashtable<String, String> LoginTableColumnName = new Hashtable<String, String>();
        LoginTableColumnName.put(USER_ID, "VARCHAR");
        LoginTableColumnName.put(SESSION_TOKEN, "VARCHAR");
        LoginTableColumnName.put(USER_TYPE, "VARCHAR");
        LoginTableColumnName.put(USER_NAME, "VARCHAR");
        LoginTableColumnName.put(USER_EMAIL, "VARCHAR");
        LoginTableColumnName.put(USER_COUNTRY, "VARCHAR");
        LoginTableColumnName.put(USER_GENDER, "VARCHAR");
        LoginTableColumnName.put(VERIFIED, "VARCHAR");
        LoginTableColumnName.put(USER_PHONE_NO, "VARCHAR");
        LoginTableColumnName.put(USER_AGE, "VARCHAR");
        LoginTableColumnName.put(V_IMAGE, "VARCHAR");
        LoginTableColumnName.put(V_THUMB_IMAGE, "VARCHAR");
        LoginTableColumnName.put(COUNTRY_CODE, "VARCHAR");
        LoginTableColumnName.put(CALL_CONFIRMATION, "VARCHAR");
        LoginTableColumnName.put(NEVER_ASK_ME_AGAIN, "VARCHAR");
        createTable(db, TABLE_SIGNUP, LoginTableColumnName);
    }

    /**
     * featured, latest and beverages share this column set. getlatest reads each listed column by
     * name, and getColumnIndex returns -1 for a name that is missing.
     */
    public void featuredTable(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(COUPON_USED, "VARCHAR");
        ht.put(COUPON_NAME, "VARCHAR");
        ht.put(COUPON_UNIQUE_NAME, "VARCHAR");
        ht.put(RES_COUPON_ID, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_ADD2, "VARCHAR");
        ht.put(RES_BEVARAGES, "VARCHAR");
        createTable(db, TABLE_FEATURED_LIST, ht);
    }

    /**
     * HOME and HOME_TEMP (the next builder) have identical columns, including ePriority, which no
     * other listing table has.
     */
    public void HomeTable(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        ht.put(RES_BEVARAGES, "VARCHAR");
        ht.put(RES_ADD2, "VARCHAR");
        ht.put(PRIORITY, "VARCHAR");
        createTable(db, TABLE_HOME, ht);
    }

    public void HomeTableTemp(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        ht.put(RES_BEVARAGES, "VARCHAR");
        ht.put(RES_ADD2, "VARCHAR");
        ht.put(PRIORITY, "VARCHAR");
        createTable(db, TABLE_HOME_TEMP, ht);
    }

    /**
     * Targets TABLE_HOME with a subset of HomeTable's columns. Because createTable uses "if not
     * exists", an existing HOME table is left untouched.
     */
    public void PartnerDealTable(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        createTable(db, TABLE_HOME, ht);
    }

    /**
     * getlatest reads these columns back by name into LatestResponse.Data, except coupon_used.
     */
    public void latest(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(COUPON_USED, "VARCHAR");
        ht.put(COUPON_NAME, "VARCHAR");
        ht.put(COUPON_UNIQUE_NAME, "VARCHAR");
        ht.put(RES_COUPON_ID, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_ADD2, "VARCHAR");
        ht.put(RES_BEVARAGES, "VARCHAR");
        createTable(db, TABLE_LATEST, ht);
    }

    /**
     * Uses RES_BEVARAGES1, which names the same res_beverages column the other listing tables
     * create through RES_BEVARAGES.
     */
    public void beveragesTable(SQLiteDatabase db) {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put(E_FEATURED, "VARCHAR");
        ht.put(RES_ID, "VARCHAR");
        ht.put(RES_NAME, "VARCHAR");
        ht.put(RES_PHONE_NUM, "VARCHAR");
        ht.put(COUPON1, "VARCHAR");
        ht.put(COUPON2, "VARCHAR");
        ht.put(COUPON3, "VARCHAR");
        ht.put(RES_WEBSITE, "VARCHAR");
        ht.put(RES_ADD1, "VARCHAR");
        ht.put(RES_CITY, "VARCHAR");
        ht.put(RES_STATE, "VARCHAR");
        ht.put(RES_COUNTRY, "VARCHAR");
        ht.put(RES_AVG_RATE, "VARCHAR");
        ht.put(RES_PHOTO, "VARCHAR");
        ht.put(COUPON_USED, "VARCHAR");
        ht.put(COUPON_NAME, "VARCHAR");
        ht.put(COUPON_UNIQUE_NAME, "VARCHAR");
        ht.put(RES_COUPON_ID, "VARCHAR");
        ht.put(DISTANCE, "VARCHAR");
        ht.put(RES_BEVARAGES1, "VARCHAR");
        ht.put(RES_ADD2, "VARCHAR");
        createTable(db, TABLE_BEVERAGES, ht);
    }

    /**
     * getsaveddeal reads these columns by name. Column order in the created table follows
     * Hashtable iteration rather than this listing, which does not matter because every read goes
     * by name.
     */
    public void savedeal(SQLiteDatabase db) {
        Hashtable<String, String> savedealTable = new Hashtable<String, String>();
        savedealTable.put(RES_ID, "VARCHAR");
        savedealTable.put(RES_NAME, "VARCHAR");
        savedealTable.put(RES_EMAIL, "VARCHAR");
        savedealTable.put(FAMOUS, "VARCHAR");
        savedealTable.put(RES_PHONE_NUM, "VARCHAR");
        savedealTable.put(RES_WEBSITE, "VARCHAR");
        savedealTable.put(RES_ADD1, "VARCHAR");
        savedealTable.put(RES_ADD2, "VARCHAR");
        savedealTable.put(RES_CITY, "VARCHAR");
        savedealTable.put(RES_STATE, "VARCHAR");
        savedealTable.put(RES_COUNTRY, "VARCHAR");
        savedealTable.put(RES_ZIPCODE, "VARCHAR");
        savedealTable.put(V_LATITUDE, "VARCHAR");
        savedealTable.put(V_LONGITUDE, "VARCHAR");
        savedealTable.put(E_FEATURED, "VARCHAR");
        savedealTable.put(RES_AVG_RATE, "VARCHAR");
        savedealTable.put(RES_PRICE_RANGE, "VARCHAR");
        savedealTable.put(RES_ADD_DATE, "VARCHAR");
        savedealTable.put(RES_COUPON_ID, "VARCHAR");
        savedealTable.put(COUPON_EMAIL_ID, "VARCHAR");
        savedealTable.put(COUPON_USER_ID, "VARCHAR");
        savedealTable.put(COUPON_OWNER_ID, "VARCHAR");
        savedealTable.put(COUPON_RES_ID, "VARCHAR");
        savedealTable.put(COUPON_NAME, "VARCHAR");
        savedealTable.put(COUPON_USED, "VARCHAR");
        savedealTable.put(COUPON_UNIQUE_NAME, "VARCHAR");
        savedealTable.put(COUPON_ADD_DATE, "VARCHAR");
        savedealTable.put(REDEEM_DATE, "VARCHAR");
        savedealTable.put(TYPE, "VARCHAR");
        savedealTable.put(COUPON1_STATUS, "VARCHAR");
        savedealTable.put(COUPON2_STATUS, "VARCHAR");
        savedealTable.put(COUPON3_STATUS, "VARCHAR");
        savedealTable.put(RES_BEVARAGES1, "VARCHAR");
        savedealTable.put(COUPON1, "VARCHAR");
        savedealTable.put(COUPON2, "VARCHAR");
        savedealTable.put(COUPON3, "VARCHAR");
        savedealTable.put(RES_PHOTO, "VARCHAR");
        savedealTable.put(EXPIRE_DATE, "VARCHAR");
        savedealTable.put(DISTANCE, "VARCHAR");

        createTable(db, TABLE_SAVED_DEAL, savedealTable);
    }

    /**
     * EXPIRE_DATE is put twice, and the Hashtable keeps one key, so the table gets a single
     * expire_date column. expire_status is what getredeemdeal adds on top of the saved-deal
     * mapping.
     */
    public void redeemdeal(SQLiteDatabase db) {
        Hashtable<String, String> redeemStatus = new Hashtable<String, String>();
        redeemStatus.put(RES_ID, "VARCHAR");
        redeemStatus.put(RES_NAME, "VARCHAR");
        redeemStatus.put(RES_EMAIL, "VARCHAR");
        redeemStatus.put(FAMOUS, "VARCHAR");
        redeemStatus.put(RES_PHONE_NUM, "VARCHAR");
        redeemStatus.put(RES_WEBSITE, "VARCHAR");
        redeemStatus.put(RES_ADD1, "VARCHAR");
        redeemStatus.put(RES_ADD2, "VARCHAR");
        redeemStatus.put(RES_CITY, "VARCHAR");
        redeemStatus.put(RES_STATE, "VARCHAR");
        redeemStatus.put(RES_COUNTRY, "VARCHAR");
        redeemStatus.put(RES_ZIPCODE, "VARCHAR");
        redeemStatus.put(V_LATITUDE, "VARCHAR");
        redeemStatus.put(V_LONGITUDE, "VARCHAR");
        redeemStatus.put(E_FEATURED, "VARCHAR");
        redeemStatus.put(RES_AVG_RATE, "VARCHAR");
        redeemStatus.put(RES_PRICE_RANGE, "VARCHAR");
        redeemStatus.put(RES_ADD_DATE, "VARCHAR");
        redeemStatus.put(RES_COUPON_ID, "VARCHAR");
        redeemStatus.put(COUPON_EMAIL_ID, "VARCHAR");
        redeemStatus.put(COUPON_USER_ID, "VARCHAR");
        redeemStatus.put(COUPON_OWNER_ID, "VARCHAR");
        redeemStatus.put(COUPON_RES_ID, "VARCHAR");
        redeemStatus.put(COUPON_NAME, "VARCHAR");
        redeemStatus.put(COUPON_USED, "VARCHAR");
        redeemStatus.put(COUPON_UNIQUE_NAME, "VARCHAR");
        redeemStatus.put(COUPON_ADD_DATE, "VARCHAR");
        redeemStatus.put(REDEEM_DATE, "VARCHAR");
        redeemStatus.put(TYPE, "VARCHAR");
        redeemStatus.put(COUPON1_STATUS, "VARCHAR");
        redeemStatus.put(COUPON2_STATUS, "VARCHAR");
        redeemStatus.put(COUPON3_STATUS, "VARCHAR");
        redeemStatus.put(RES_PHOTO, "VARCHAR");
        redeemStatus.put(EXPIRE_DATE, "VARCHAR");
        redeemStatus.put(DISTANCE, "VARCHAR");
        redeemStatus.put(EXPIRE_DATE, "VARCHAR");
        redeemStatus.put(EXPIRY_STATUS, "VARCHAR");
        redeemStatus.put(COUPON1, "VARCHAR");
        redeemStatus.put(COUPON2, "VARCHAR");
        redeemStatus.put(COUPON3, "VARCHAR");

        createTable(db, TABLE_REDEEM_DEAL, redeemStatus);

    }

    /**
     * The only table with coupon_desc1 to coupon_desc3, coupon2_min_pur, hour_am, hour_pm, review
     * and res_menu_name. It also carries the three coupon slots with their statuses and the
     * location columns.
     */
    public void dealdetail(SQLiteDatabase db) {
        Hashtable<String, String> dealdetail = new Hashtable<String, String>();
        dealdetail.put(COUPON1, "VARCHAR");
        dealdetail.put(COUPON2, "VARCHAR");
        dealdetail.put(COUPON2_MIN_PUR, "VARCHAR");
        dealdetail.put(COUPON3, "VARCHAR");
        dealdetail.put(COUPON_ADD_DATE, "VARCHAR");
        dealdetail.put(COUPON_DESC1, "VARCHAR");
        dealdetail.put(COUPON_DESC2, "VARCHAR");
        dealdetail.put(COUPON_DESC3, "VARCHAR");
        dealdetail.put(COUPON_NAME, "VARCHAR");
        dealdetail.put(COUPON_UNIQUE_NAME, "VARCHAR");
        dealdetail.put(COUPON_USED, "VARCHAR");
        dealdetail.put(CUISINE_NAME, "VARCHAR");
        dealdetail.put(DISTANCE, "VARCHAR");
        dealdetail.put(E_FEATURED, "VARCHAR");
        dealdetail.put(EXPIRE_DATE, "VARCHAR");
        dealdetail.put(FIELD, "VARCHAR");
        dealdetail.put(HOUR_AM, "VARCHAR");
        dealdetail.put(HOUR_PM, "VARCHAR");
        dealdetail.put(RES_ADD1, "VARCHAR");
        dealdetail.put(RES_CITY, "VARCHAR");
        dealdetail.put(RES_STATE, "VARCHAR");
        dealdetail.put(RES_COUNTRY, "VARCHAR");
        dealdetail.put(RES_AVG_RATE, "VARCHAR");
        dealdetail.put(RES_COUPON_ID, "VARCHAR");
        dealdetail.put(RES_DESC, "VARCHAR");
        dealdetail.put(RES_ID, "VARCHAR");
        dealdetail.put(RES_MENU_NAME, "VARCHAR");
        dealdetail.put(RES_NAME, "VARCHAR");
        dealdetail.put(RES_PHONE_NUM, "VARCHAR");
        dealdetail.put(RES_PHOTO, "VARCHAR");
        dealdetail.put(RES_PRICE_RANGE, "VARCHAR");
        dealdetail.put(RES_WEBSITE, "VARCHAR");
        dealdetail.put(REVIEW, "VARCHAR");
        dealdetail.put(V_LATITUDE, "VARCHAR");
        dealdetail.put(V_LONGITUDE, "VARCHAR");
        dealdetail.put(COUPON1_STATUS, "VARCHAR");
        dealdetail.put(COUPON2_STATUS, "VARCHAR");
        dealdetail.put(COUPON3_STATUS, "VARCHAR");
        dealdetail.put(REDEEM_DATE, "VARCHAR");
        dealdetail.put(EXPIRY_STATUS, "VARCHAR");
        dealdetail.put(RES_ADD2, "VARCHAR");
        dealdetail.put(RES_BEVARAGES, "VARCHAR");
        dealdetail.put(TYPE, "VARCHAR");
        createTable(db, TABLE_DEALDETAIL, dealdetail);
    }

    /**
     * Recreated from scratch on every upgrade except the 2-to-3 one. getNotificationList reads all
     * of these columns and parses is_only_grocery as an integer.
     */
    public void notificationlist(SQLiteDatabase db) {
        Hashtable<String, String> notitfication = new Hashtable<>();
        notitfication.put(INOTIFICATION_ID, "VARCHAR");
        notitfication.put(IUSER_ID, "VARCHAR");
        notitfication.put(IRES_ID, "VARCHAR");
        notitfication.put(ICOUPN_ID, "VARCHAR");
        notitfication.put(VMESSAGE, "VARCHAR");
        notitfication.put(TYPE, "VARCHAR");
        notitfication.put(DTDATE, "VARCHAR");
        notitfication.put(ORDER_ID, "VARCHAR");
        notitfication.put(RES_NAME, "VARCHAR");
        notitfication.put(RES_ADD1, "VARCHAR");
        notitfication.put(RES_ADD2, "VARCHAR");
        notitfication.put(RES_CITY, "VARCHAR");
        notitfication.put(RES_STATE, "VARCHAR");
        notitfication.put(RES_COUNTRY, "VARCHAR");
        notitfication.put(ORDER_NO, "VARCHAR");
        notitfication.put(CANCEL_REASON, "VARCHAR");
        notitfication.put(SPACIAL_DEAL_TITLE, "VARCHAR");
        notitfication.put(ONLY_GROCERY, "VARCHAR");
        notitfication.put(IS_TAKE_AWAY, "VARCHAR");

        createTable(db, TABLE_NOTIFICATION, notitfication);
    }

    /**
     * item_price holds the line total, quantity times unit price as updateMyCartItems computes it,
     * while item_original_price holds the unit price. restaurant_id, item_note and shipping_type
     * exist only in MyCart and ReOrder.
     */
    public void myCartDetail(SQLiteDatabase db) {
        Hashtable<String, String> hashTable = new Hashtable<>();
        hashTable.put(RESTAURANT_ID, "VARCHAR");
        hashTable.put(ITEM_ID, "VARCHAR"); // store category_id
        hashTable.put(ITEM_NAME, "VARCHAR");
        hashTable.put(ITEM_PRICE, "VARCHAR");
        hashTable.put(COMBO_PRICE, "VARCHAR");
        hashTable.put(ITEM_ORIGINAL_PRICE, "VARCHAR");
        hashTable.put(ITEM_QUANTITY, "VARCHAR");
        hashTable.put(ITEM_NOTE, "VARCHAR");
        hashTable.put(SHIPPING_TYPE, "VARCHAR");
        hashTable.put(ITEM_STATUS, "VARCHAR");
        hashTable.put(ITEM_TYPE, "VARCHAR");
        hashTable.put(ZONE_ITEM_TYPE, "VARCHAR");
        createTable(db, TABLE_MYCART, hashTable);
    }

    /**
     * Grocery lines carry item_category and the vendor columns. onUpgrade adds the same columns to
     * older files one by one when they are missing.
     */
    public void GroceryDetail(SQLiteDatabase db) {
        Hashtable<String, String> hashTable = new Hashtable<>();
        hashTable.put(ITEM_ID, "VARCHAR");
        hashTable.put(ITEM_NAME, "VARCHAR");
        hashTable.put(ITEM_TYPE, "VARCHAR");
        hashTable.put(ITEM_PRICE, "VARCHAR");
        hashTable.put(ITEM_ORIGINAL_PRICE, "VARCHAR");
        hashTable.put(ITEM_QUANTITY, "VARCHAR");
        hashTable.put(ITEM_STATUS, "VARCHAR");
        hashTable.put(ITEM_SIZE, "VARCHAR");
        hashTable.put(ITEM_CATEGORY, "VARCHAR");
        hashTable.put(VENDOR_ID, "VARCHAR");
        hashTable.put(GROCERY_VENDOR_ID, "VARCHAR");
        hashTable.put(PARENT_ID, "VARCHAR");
        hashTable.put(CATEGORY_ID, "VARCHAR");
        hashTable.put(VENDOR_NAME, "VARCHAR");
        createTable(db, TABLE_GROCERY, hashTable);
    }

    /**
     * updateSupportLocalData writes the parent id into category_id. getSupportLocalItemList parses
     * category_id, item_id and item_quantity as longs.
     */
    public void SupportLocal(SQLiteDatabase db) {
        Hashtable<String, String> hashTable = new Hashtable<>();
        hashTable.put(CATEGORY_ID, "VARCHAR");
        hashTable.put(ITEM_ID, "VARCHAR");
        hashTable.put(ITEM_PRICE, "VARCHAR");
        hashTable.put(ITEM_ORIGINAL_PRICE, "VARCHAR");
        hashTable.put(ITEM_NAME, "VARCHAR");
        hashTable.put(ITEM_QUANTITY, "VARCHAR");
        hashTable.put(ITEM_STATUS, "VARCHAR");
        hashTable.put(ITEM_TYPE, "VARCHAR");
        hashTable.put(ITEM_SIZE, "VARCHAR");
        createTable(db, TABLE_SUPPORT_LOCAL, hashTable);
    }

    /**
     * Same columns as MyCart. getReorderCartList reads them with the same status and quantity
     * filter that getCartList uses.
     */
    public void reOrderDetail(SQLiteDatabase db) {
        Hashtable<String, String> hashTable = new Hashtable<>();
        hashTable.put(ITEM_ID, "VARCHAR");
        hashTable.put(ITEM_NAME, "VARCHAR");
        hashTable.put(ITEM_PRICE, "VARCHAR");
        hashTable.put(COMBO_PRICE, "VARCHAR");
        hashTable.put(ITEM_NOTE, "VARCHAR");
        hashTable.put(ITEM_ORIGINAL_PRICE, "VARCHAR");
        hashTable.put(ITEM_QUANTITY, "VARCHAR");
        hashTable.put(RESTAURANT_ID, "VARCHAR");
        hashTable.put(SHIPPING_TYPE, "VARCHAR");
        hashTable.put(ITEM_STATUS, "VARCHAR");
        hashTable.put(ITEM_TYPE, "VARCHAR");
        hashTable.put(ZONE_ITEM_TYPE, "VARCHAR");
        createTable(db, TABLE_REORDER, hashTable);
    }

    /**
     * One set of charge values per res_id, with the shipping type and a latitude and longitude
     * stored next to them.
     */
    public void totalCharge(SQLiteDatabase db) {
        Hashtable<String, String> hashTable = new Hashtable<>();
        hashTable.put(RES_ID, "VARCHAR");
        hashTable.put(OTHER_CHAG_TYPE, "VARCHAR");
        hashTable.put(OTHER_CHAG_VALUE, "VARCHAR");
        hashTable.put(VAT, "VARCHAR");
        hashTable.put(SHIPPING_CHARGE, "VARCHAR");
        hashTable.put(SHIPPING_TYPE, "VARCHAR");
        hashTable.put(SERVICE_CHARGE, "VARCHAR");
        hashTable.put(LATITUDE, "VARCHAR");
        hashTable.put(LONGITUDE, "VARCHAR");
        createTable(db, TABLE_TOTAL_CHARGE, hashTable);
    }

    /**
     * Turns a column map into "create table if not exists name(col TYPE,col TYPE)" by appending
     * "key type," for each entry and cutting the last comma. Example: {res_id:VARCHAR,
     * res_name:VARCHAR} for table t gives "create table if not exists t(res_id VARCHAR,res_name
     * VARCHAR)", in Hashtable iteration order. No column is declared as a key, so rows are
     * identified only by SQLite's implicit rowid. An empty map makes the substring remove the "("
     * instead; the statement is then malformed, and the error is printed and ignored.
     */
    public void createTable(SQLiteDatabase sqLiteDatabase, String name, Hashtable<String, String> attributeSet) {
        try {
            String outputCreateTable = "";
            outputCreateTable = CREATE_TABLE + name + "(";
            Set<String> keys = attributeSet.keySet();
            for (String key : keys) {
                outputCreateTable = outputCreateTable + key + " " + attributeSet.get(key) + ",";
            }
            // Removes the comma left after the last column.
            outputCreateTable = outputCreateTable.substring(0, outputCreateTable.length() - 1);

            outputCreateTable = outputCreateTable + ")";
            sqLiteDatabase.execSQL(outputCreateTable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Copies every entry into ContentValues and inserts one row. SQLiteDatabase.insert reports
     * failure by returning -1 rather than throwing, so the catch only sees errors such as a
     * failure to open the database.
     */
    public void insertData(Hashtable<String, String> fieldValues, String tblName) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (String fieldName : fieldValues.keySet()) {
                cv.put(fieldName, fieldValues.get(fieldName));
            }
            sqLiteDatabase.insert(tblName, null, cv);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * replace runs INSERT OR REPLACE, which removes an existing row only when a unique or
     * primary-key constraint is hit. The tables built by createTable declare neither, so on them
     * this adds a row just as insertData does.
     */
    public void replaceData(Hashtable<String, String> fieldValues, String tblName) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (String fieldName : fieldValues.keySet()) {
                cv.put(fieldName, fieldValues.get(fieldName));
            }
            sqLiteDatabase.replace(tblName, null, cv);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Updates the rows whose id column equals resid, with resid placed in the WHERE text unquoted.
     * A numeric id matches the VARCHAR id column through affinity, while a non-numeric value must
     * carry its own quotes. Only tables with an id column, such as TBL_HomeAds, GroceryAds and
     * Partner_Deal, can be targeted.
     */
    public void replaceData(Hashtable<String, String> fieldValues, String tblName, String resid) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (String fieldName : fieldValues.keySet()) {
                cv.put(fieldName, fieldValues.get(fieldName));
            }
            sqLiteDatabase.update(tblName, cv, "id=" + resid, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes all rows in one multi-row INSERT. The column list comes from the first row's keys,
     * and each row's values follow that row's own key iteration, so every Hashtable must hold the
     * same keys and iterate them in the same order. Example: rows {a:"x"} and {a:"O'k"} into t
     * give "INSERT INTO t ( 'a' ) values  ('x'), ('O''k');". An empty list fails on get(0), and
     * nothing is written. Because it is a single statement, one bad row means no row is inserted.
     */
    public static void insertMultipleData(Context ctx, ArrayList<Hashtable<String, String>> listTable, String tblName) {
        if (listTable != null && tblName != null) {
            try {
                String where = "";
                if (listTable.get(0) != null) {
                    Hashtable<String, String> tblInsert = listTable.get(0);
                    Set<String> field = tblInsert.keySet();
                    if (field.size() > 0) {
                        Iterator<String> iteratorField = field.iterator();
                        while (iteratorField.hasNext()) {
                            String fieldName = iteratorField.next();
                            if (where.length() == 0) {
                                where = "'" + fieldName + "'";
                            } else {
                                where = where + " , '" + fieldName + "'";
                            }
                        }
                    }
                    // Stops before building an INSERT when the first row has no keys, since there
                    // would be no column list.
                    if (where.trim().length() > 0) {
                        where = " ( " + where + " ) values ";
                        where = "INSERT INTO " + tblName + where;
                        String allValues = "";
                        // Every row, including the first, adds a parenthesised tuple. Rows with no
                        // keys are skipped, and later tuples are joined with ", ".
                        for (int i = 0; i < listTable.size(); i++) {
                            Hashtable<String, String> tableInert1 = listTable.get(i);
                            Set<String> field1 = tableInert1.keySet();
                            if (field1.size() > 0) {
                                Iterator<String> iteratorField1 = field1.iterator();
                                String value = "";
                                while (iteratorField1.hasNext()) {
                                    String fieldName = iteratorField1.next();
                                    if (value.length() == 0) {
                                        // Apostrophes are doubled so that a value such as O'k
                                        // stays inside its quoted literal.
                                        value = "'" + listTable.get(i).get(fieldName).replaceAll("'", "''") + "'";
                                    } else {
                                        value = value + ",'" + listTable.get(i).get(fieldName).replaceAll("'", "''") + "'";
                                    }
                                }
                                if (value.trim().length() > 0) {
                                    value = "(" + value + ")";
                                    if (allValues.length() == 0) {
                                        allValues = value;
                                    } else {
                                        allValues = allValues + ", " + value;
                                    }
                                }
                            }
                        }
                        where = where + " " + allValues + ";";
                        getDB(ctx).getWritableDatabase().execSQL(where);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * delete with a null where clause removes every row but keeps the table and its columns.
     * Unlike the list form, errors here reach the caller.
     */
    public void deleteAll(String name) {

        getWritableDatabase().delete(name, null, null);
    }

    /**
     * Each table is cleared in its own try block, so a missing table is printed and skipped while
     * the remaining tables are still emptied.
     */
    public void deleteAll(ArrayList<String> name) {

        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < name.size(); i++) {
            try {
                db.delete(name.get(i), null, null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Deletes rows matching every key=value pair, joined with AND. Values go into the SQL
     * unquoted, so callers pass numbers or pre-quoted text; for example, {item_type:"1"} on
     * Grocery gives "DELETE FROM Grocery WHERE  item_type=1". The rows are removed by the execSQL
     * call. An empty map leaves a bare WHERE, and the statement fails into the catch.
     */
    public void delete_condiction_wise1(String tableName, Hashtable<String, String> table) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            String delete = "DELETE FROM ";
            delete = delete + tableName + " WHERE ";
            Set<String> key = table.keySet();
            int ls = 0;
            for (String one : key) {
                // ls counts the pairs written so far, so only the last pair is written without the
                // trailing "  AND ".
                if (ls == table.size() - 1) {
                    delete = delete + " " + one + "=" + table.get(one);
                } else {
                    delete = delete + " " + one + "=" + table.get(one) + "  AND ";
                }
                ls++;
            }
            database.rawQuery(delete, null);
            database.execSQL(delete);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works like delete_condiction_wise1 but with != in place of =, still joined by AND, so a row
     * is deleted only when it differs from every given value. Example: {item_type:"1"} removes
     * every row whose item_type is not 1. A NULL never satisfies !=, so rows holding NULL in a
     * named column are kept.
     */
    public void delete_condiction_wise1_nagative(String tableName, Hashtable<String, String> table) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            String delete = "DELETE FROM ";
            delete = delete + tableName + " WHERE ";
            Set<String> key = table.keySet();
            int ls = 0;
            for (String one : key) {
                if (ls == table.size() - 1) {
                    delete = delete + " " + one + "!=" + table.get(one);
                } else {
                    delete = delete + " " + one + "!=" + table.get(one) + "  AND ";
                }
                ls++;
            }
            database.rawQuery(delete, null);
            database.execSQL(delete);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * item_type 1 marks the rows read by getReorderGroceryData and getTotalOfReorderGroceryAmount.
     * This clears them in every item_category, whereas those readers filter by a single category.
     */
    public void deleterReorderGroceryData() {
        Hashtable<String, String> deleteTable = new Hashtable<>();
        deleteTable.put(ITEM_TYPE, "1");
        getDB(BaseFragment.mActivity).delete_condiction_wise1(TABLE_GROCERY, deleteTable);
    }

    /**
     * Clears the SupportLocal rows with item_type 1, the set getReorderSupportLocalData and
     * getTotalOfReorderSupportLocalAmount read.
     */
    public void deleterReorderSupportLocalData() {
        Hashtable<String, String> deleteTable = new Hashtable<>();
        deleteTable.put(ITEM_TYPE, "1");
        getDB(BaseFragment.mActivity).delete_condiction_wise1(TABLE_SUPPORT_LOCAL, deleteTable);
    }

    /**
     * Clears the item_type 0 grocery rows in every category, the set that getGroceryData and
     * getTotalOfGroceryAmount read one category at a time.
     */
    public void deleterNewOrderGroceryData() {
        Hashtable<String, String> deleteTable = new Hashtable<>();
        deleteTable.put(ITEM_TYPE, "0");
        getDB(BaseFragment.mActivity).delete_condiction_wise1(TABLE_GROCERY, deleteTable);
    }

    /**
     * Clears the item_type 0 SupportLocal rows, the set getSupportLocalData and
     * getTotalOfSupportLocalDataAmount read.
     */
    public void deleterNewOrderSupportLocalData() {
        Hashtable<String, String> deleteTable = new Hashtable<>();
        deleteTable.put(ITEM_TYPE, "0");
        getDB(BaseFragment.mActivity).delete_condiction_wise1(TABLE_SUPPORT_LOCAL, deleteTable);
    }

    /**
     * Updates every row whose column field equals primaryKey, with the key bound as a parameter so
     * SQLite handles the quoting. When several rows share the key, all of them get the same
     * values. updateMyCartItems calls it with item_id as the key.
     */
    public void editData(Hashtable<String, String> fieldValues, String field, String primaryKey, String tblName) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (String fieldName : fieldValues.keySet()) {
                cv.put(fieldName, fieldValues.get(fieldName));
            }
            sqLiteDatabase.update(tblName, cv, field + "=?", new String[]{String.valueOf(primaryKey)});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * primaryKey must hold exactly three values, in the order item_id, item_category, item_type,
     * to match the placeholders. updateGroceryData builds it as {category id, category, type}.
     */
    public void editGroceryData(Hashtable<String, String> fieldValues, String[] primaryKey, String tblName) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (String fieldName : fieldValues.keySet()) {
                cv.put(fieldName, fieldValues.get(fieldName));
            }
            sqLiteDatabase.update(tblName, cv, ITEM_ID + "=? AND " + ITEM_CATEGORY + "=? AND " + ITEM_TYPE + "=?", primaryKey);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * primaryKey supplies item_id then item_type, matching the two placeholders.
     * updateSupportLocalData passes {category id, type}.
     */
    public void editSupportLocalData(Hashtable<String, String> fieldValues, String[] primaryKey, String tblName) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (String fieldName : fieldValues.keySet()) {
                cv.put(fieldName, fieldValues.get(fieldName));
            }
            sqLiteDatabase.update(tblName, cv, ITEM_ID + "=? AND " + ITEM_TYPE + "=?", primaryKey);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets one column on the rows whose user_id equals id, with id placed in the clause unquoted.
     * The number of rows changed is printed to standard output, and it is 0 when no row matched.
     */
    public void updateUserVrificationStatus(String field, String status, String id, String tblName) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(field, status);
            int ab = sqLiteDatabase.update(tblName, cv, "user_id = " + id, null);
            System.out.println("ab=====>" + ab);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Substring search: the term is bound as "%term%", so a term that itself contains % or _ acts
     * as a wildcard. The table and column names are concatenated into the SQL text. The caller
     * receives an open cursor and must close it.
     */
    public Cursor getSearchData(Context context, String table, String feildName, String strElement) {
        String query = "SELECT * FROM " + table + " WHERE " + feildName + " LIKE ?;";
        final Cursor mCursor = getDB(context).getWritableDatabase().rawQuery(query, new String[]{"%" + strElement + "%"});
        return mCursor;
    }

    /**
     * Returns notifications newest first by ordering on iNotificationId cast to INTEGER, so "10"
     * sorts before "9", where a text sort would put "9" first. is_only_grocery goes through
     * Integer.parseInt, so a NULL or non-numeric value throws. The catch then returns the
     * notifications built before that row.
     */
    public static ArrayList<NotificationModel.Data> getNotificationList(Context context) {
        ArrayList<NotificationModel.Data> notificationList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = MIDatabaseHandler.getDB(context).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NOTIFICATION + " ORDER BY CAST(" + INOTIFICATION_ID + " AS INTEGER) DESC", null);
            if (cursor.moveToFirst()) {
                notificationList.clear();
                do {
                    NotificationModel.Data data = new NotificationModel.Data();
                    data.setINotificationId(cursor.getString(cursor.getColumnIndex(INOTIFICATION_ID)));
                    data.setIUserId(cursor.getString(cursor.getColumnIndex(IUSER_ID)));
                    data.setIResId(cursor.getString(cursor.getColumnIndex(IRES_ID)));
                    data.setICouponId(cursor.getString(cursor.getColumnIndex(ICOUPN_ID)));
                    data.setVMessage(cursor.getString(cursor.getColumnIndex(VMESSAGE)));
                    data.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
                    data.setDtDate(cursor.getString(cursor.getColumnIndex(DTDATE)));
                    data.setOrder_id(cursor.getString(cursor.getColumnIndex(ORDER_ID)));
                    data.setRes_name(cursor.getString(cursor.getColumnIndex(RES_NAME)));
                    data.setRes_add1(cursor.getString(cursor.getColumnIndex(RES_ADD1)));
                    data.setRes_add2(cursor.getString(cursor.getColumnIndex(RES_ADD2)));
                    data.setRes_city(cursor.getString(cursor.getColumnIndex(RES_CITY)));
                    data.setRes_state(cursor.getString(cursor.getColumnIndex(RES_STATE)));
                    data.setRes_country(cursor.getString(cursor.getColumnIndex(RES_COUNTRY)));
                    data.setOrder_no(cursor.getString(cursor.getColumnIndex(ORDER_NO)));
                    data.setIs_only_grocery(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ONLY_GROCERY))));
                    data.setIs_take_away(cursor.getString(cursor.getColumnIndex(IS_TAKE_AWAY)));
                    data.setCancel_reason(cursor.getString(cursor.getColumnIndex(CANCEL_REASON)));
                    data.setSpacial_deal_title(cursor.getString(cursor.getColumnIndex(SPACIAL_DEAL_TITLE)));
                    notificationList.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationList;
    }

    /**
     * Maps each latest row onto a LatestResponse.Data in table order. With no rows, or after an
     * error, the list is empty or partial rather than null.
     */
    public static ArrayList<LatestResponse.Data> getlatest(Context context) {
        ArrayList<LatestResponse.Data> latestList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = MIDatabaseHandler.getDB(context).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_LATEST, null);
            if (cursor.moveToFirst()) {
                do {
                    LatestResponse.Data data = new LatestResponse.Data();
                    data.setRes_id(cursor.getString(cursor.getColumnIndex(RES_ID)));
                    data.setEFeatured(cursor.getString(cursor.getColumnIndex(E_FEATURED)));
                    data.setRes_name(cursor.getString(cursor.getColumnIndex(RES_NAME)));
                    data.setRes_phone_num(cursor.getString(cursor.getColumnIndex(RES_PHONE_NUM)));
                    data.setCoupon1(cursor.getString(cursor.getColumnIndex(COUPON1)));
                    data.setCoupon2(cursor.getString(cursor.getColumnIndex(COUPON2)));
                    data.setCoupon3(cursor.getString(cursor.getColumnIndex(COUPON3)));
                    data.setRes_website(cursor.getString(cursor.getColumnIndex(RES_WEBSITE)));
                    data.setRes_add1(cursor.getString(cursor.getColumnIndex(RES_ADD1)));
                    data.setRes_city(cursor.getString(cursor.getColumnIndex(RES_CITY)));
                    data.setRes_state(cursor.getString(cursor.getColumnIndex(RES_STATE)));
                    data.setRes_country(cursor.getString(cursor.getColumnIndex(RES_COUNTRY)));
                    data.setRes_avg_rate(cursor.getString(cursor.getColumnIndex(RES_AVG_RATE)));
                    data.setRes_photo(cursor.getString(cursor.getColumnIndex(RES_PHOTO)));
                    data.setCoupon_name(cursor.getString(cursor.getColumnIndex(COUPON_NAME)));
                    data.setCoupon_unique_name(cursor.getString(cursor.getColumnIndex(COUPON_UNIQUE_NAME)));
                    data.setRes_coupon_id(cursor.getString(cursor.getColumnIndex(RES_COUPON_ID)));
                    data.setDistance(cursor.getString(cursor.getColumnIndex(DISTANCE)));
                    data.setRes_add2(cursor.getString(cursor.getColumnIndex(RES_ADD2)));
                    data.setRes_beverages(cursor.getString(cursor.getColumnIndex(RES_BEVARAGES)));
                    latestList.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestList;
    }

    /**
     * Maps the saved-deal columns onto SavecouponResponse.Data. res_beverages is read through
     * RES_BEVARAGES1, the same constant savedeal used to create it.
     */
    public static ArrayList<SavecouponResponse.Data> getsaveddeal(Context context) {
        ArrayList<SavecouponResponse.Data> saevdList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = MIDatabaseHandler.getDB(context).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_SAVED_DEAL + "  ", null);
            if (cursor.moveToFirst()) {
                do {
                    SavecouponResponse.Data data = new SavecouponResponse.Data();
                    data.setRes_id(cursor.getString(cursor.getColumnIndex(RES_ID)));
                    data.setRes_name(cursor.getString(cursor.getColumnIndex(RES_NAME)));
                    data.setRes_email(cursor.getString(cursor.getColumnIndex(RES_EMAIL)));
                    data.setFamous(cursor.getString(cursor.getColumnIndex(FAMOUS)));
                    data.setRes_phone_num(cursor.getString(cursor.getColumnIndex(RES_PHONE_NUM)));
                    data.setRes_website(cursor.getString(cursor.getColumnIndex(RES_WEBSITE)));
                    data.setRes_add1(cursor.getString(cursor.getColumnIndex(RES_ADD1)));
                    data.setRes_add2(cursor.getString(cursor.getColumnIndex(RES_ADD2)));
                    data.setRes_city(cursor.getString(cursor.getColumnIndex(RES_CITY)));
                    data.setRes_state(cursor.getString(cursor.getColumnIndex(RES_STATE)));
                    data.setRes_country(cursor.getString(cursor.getColumnIndex(RES_COUNTRY)));
                    data.setRes_zipcode(cursor.getString(cursor.getColumnIndex(RES_ZIPCODE)));
                    data.setVLatitude(cursor.getString(cursor.getColumnIndex(V_LATITUDE)));
                    data.setVLongitude(cursor.getString(cursor.getColumnIndex(V_LONGITUDE)));
                    data.setEFeatured(cursor.getString(cursor.getColumnIndex(E_FEATURED)));
                    data.setRes_avg_rate(cursor.getString(cursor.getColumnIndex(RES_AVG_RATE)));
                    data.setRes_price_range(cursor.getString(cursor.getColumnIndex(RES_PRICE_RANGE)));
                    data.setRes_add_date(cursor.getString(cursor.getColumnIndex(RES_ADD_DATE)));
                    data.setRes_coupon_id(cursor.getString(cursor.getColumnIndex(RES_COUPON_ID)));
                    data.setCoupon_email_id(cursor.getString(cursor.getColumnIndex(COUPON_EMAIL_ID)));
                    data.setCoupon_user_id(cursor.getString(cursor.getColumnIndex(COUPON_USER_ID)));
                    data.setCoupon_owner_id(cursor.getString(cursor.getColumnIndex(COUPON_OWNER_ID)));
                    data.setCoupon_res_id(cursor.getString(cursor.getColumnIndex(COUPON_RES_ID)));
                    data.setCoupon_name(cursor.getString(cursor.getColumnIndex(COUPON_NAME)));
                    data.setCoupon_used(cursor.getString(cursor.getColumnIndex(COUPON_USED)));
                    data.setCoupon_unique_name(cursor.getString(cursor.getColumnIndex(COUPON_UNIQUE_NAME)));
                    data.setCoupon_add_date(cursor.getString(cursor.getColumnIndex(COUPON_ADD_DATE)));
                    data.setRedeem_date(cursor.getString(cursor.getColumnIndex(REDEEM_DATE)));
                    data.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
                    data.setCoupon1_status(cursor.getString(cursor.getColumnIndex(COUPON1_STATUS)));
                    data.setCoupon2_status(cursor.getString(cursor.getColumnIndex(COUPON2_STATUS)));
                    data.setCoupon3_status(cursor.getString(cursor.getColumnIndex(COUPON3_STATUS)));
                    data.setRes_beverages(cursor.getString(cursor.getColumnIndex(RES_BEVARAGES1)));
                    data.setCoupon1(cursor.getString(cursor.getColumnIndex(COUPON1)));
                    data.setCoupon2(cursor.getString(cursor.getColumnIndex(COUPON2)));
                    data.setCoupon3(cursor.getString(cursor.getColumnIndex(COUPON3)));
                    data.setRes_photo(cursor.getString(cursor.getColumnIndex(RES_PHOTO)));
                    data.setExpire_date(cursor.getString(cursor.getColumnIndex(EXPIRE_DATE)));
                    data.setDistance(cursor.getString(cursor.getColumnIndex(DISTANCE)));
                    saevdList.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saevdList;
    }

    /**
     * Same mapping as getsaveddeal, plus expire_status, a column that only redeemdeal and
     * dealdetail create.
     */
    public static ArrayList<RedeemcouponResponse.Data> getredeemdeal(Context context) {
        ArrayList<RedeemcouponResponse.Data> redeemList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = MIDatabaseHandler.getDB(context).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_REDEEM_DEAL, null);
            if (cursor.moveToFirst()) {
                do {
                    RedeemcouponResponse.Data data = new RedeemcouponResponse.Data();
                    data.setRes_id(cursor.getString(cursor.getColumnIndex(RES_ID)));
                    data.setRes_name(cursor.getString(cursor.getColumnIndex(RES_NAME)));
                    data.setRes_email(cursor.getString(cursor.getColumnIndex(RES_EMAIL)));
                    data.setFamous(cursor.getString(cursor.getColumnIndex(FAMOUS)));
                    data.setRes_phone_num(cursor.getString(cursor.getColumnIndex(RES_PHONE_NUM)));
                    data.setRes_website(cursor.getString(cursor.getColumnIndex(RES_WEBSITE)));
                    data.setRes_add1(cursor.getString(cursor.getColumnIndex(RES_ADD1)));
                    data.setRes_add2(cursor.getString(cursor.getColumnIndex(RES_ADD2)));
                    data.setRes_city(cursor.getString(cursor.getColumnIndex(RES_CITY)));
                    data.setRes_state(cursor.getString(cursor.getColumnIndex(RES_STATE)));
                    data.setRes_country(cursor.getString(cursor.getColumnIndex(RES_COUNTRY)));
                    data.setRes_zipcode(cursor.getString(cursor.getColumnIndex(RES_ZIPCODE)));
                    data.setVLatitude(cursor.getString(cursor.getColumnIndex(V_LATITUDE)));
                    data.setVLongitude(cursor.getString(cursor.getColumnIndex(V_LONGITUDE)));
                    data.setEFeatured(cursor.getString(cursor.getColumnIndex(E_FEATURED)));
                    data.setRes_avg_rate(cursor.getString(cursor.getColumnIndex(RES_AVG_RATE)));
                    data.setRes_price_range(cursor.getString(cursor.getColumnIndex(RES_PRICE_RANGE)));
                    data.setRes_add_date(cursor.getString(cursor.getColumnIndex(RES_ADD_DATE)));
                    data.setRes_coupon_id(cursor.getString(cursor.getColumnIndex(RES_COUPON_ID)));
                    data.setCoupon_email_id(cursor.getString(cursor.getColumnIndex(COUPON_EMAIL_ID)));
                    data.setCoupon_user_id(cursor.getString(cursor.getColumnIndex(COUPON_USER_ID)));
                    data.setCoupon_owner_id(cursor.getString(cursor.getColumnIndex(COUPON_OWNER_ID)));
                    data.setCoupon_res_id(cursor.getString(cursor.getColumnIndex(COUPON_RES_ID)));
                    data.setCoupon_name(cursor.getString(cursor.getColumnIndex(COUPON_NAME)));
                    data.setCoupon_used(cursor.getString(cursor.getColumnIndex(COUPON_USED)));
                    data.setCoupon_unique_name(cursor.getString(cursor.getColumnIndex(COUPON_UNIQUE_NAME)));
                    data.setCoupon_add_date(cursor.getString(cursor.getColumnIndex(COUPON_ADD_DATE)));
                    data.setRedeem_date(cursor.getString(cursor.getColumnIndex(REDEEM_DATE)));
                    data.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
                    data.setCoupon1_status(cursor.getString(cursor.getColumnIndex(COUPON1_STATUS)));
                    data.setCoupon2_status(cursor.getString(cursor.getColumnIndex(COUPON2_STATUS)));
                    data.setCoupon3_status(cursor.getString(cursor.getColumnIndex(COUPON3_STATUS)));
                    data.setRes_photo(cursor.getString(cursor.getColumnIndex(RES_PHOTO)));
                    data.setExpire_date(cursor.getString(cursor.getColumnIndex(EXPIRE_DATE)));
                    data.setDistance(cursor.getString(cursor.getColumnIndex(DISTANCE)));
                    data.setDistance(cursor.getString(cursor.getColumnIndex(DISTANCE)));
                    data.setExpire_status(cursor.getString(cursor.getColumnIndex(EXPIRY_STATUS)));
                    data.setCoupon1(cursor.getString(cursor.getColumnIndex(COUPON1)));
                    data.setCoupon2(cursor.getString(cursor.getColumnIndex(COUPON2)));
                    data.setCoupon3(cursor.getString(cursor.getColumnIndex(COUPON3)));
                    redeemList.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redeemList;
    }

    /**
     * The first SELECT returns the rows named Nepal or India, and the UNION ALL part returns every
     * row except India. Nepal can therefore appear at the top and again in the full list, while
     * India appears only at the top.
     */
    public ArrayList<HashMap<String, String>> getcountry(Context context) {
        ArrayList<HashMap<String, String>> country = new ArrayList<>();
        try {

            SQLiteDatabase sqLiteDatabase = getDB(context).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_COUNTRY + " WHERE country_name IN ('Nepal','India') UNION ALL SELECT * FROM " + TABLE_COUNTRY + " WHERE country_name NOT IN ('India')", null);
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(COUNTRY_ID, cursor.getString(cursor.getColumnIndex(COUNTRY_ID)));
                    hashMap.put(COUNTRY_NAME, cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));
                    hashMap.put(COUNTRY_CODE, cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
                    hashMap.put(COUNTRY_SHORT_CODE, cursor.getString(cursor.getColumnIndex(COUNTRY_SHORT_CODE)));
                    hashMap.put(ADDED, cursor.getString(cursor.getColumnIndex(ADDED)));
                    hashMap.put(STATUS, cursor.getString(cursor.getColumnIndex(STATUS)));
                    hashMap.put(MOBILE_LENGTH, cursor.getString(cursor.getColumnIndex(MOBILE_LENGTH)));

                    country.add(hashMap);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With both names present, the first two entries come from the first SELECT in table
        // order, and the swap reverses them. With fewer than two rows nothing is swapped.
        if (country.size() > 1) {
            Collections.swap(country, 0, 1);
        }
        return country;
    }

    /**
     * Every row writes into one shared map, so when signup has several rows the later values
     * overwrite the earlier ones and the last row wins. With no rows an empty map comes back; null
     * is returned only after an exception. country_code is not copied.
     */
    public static HashMap<String, String> getSignupData(Context context) {
        ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
        try {
            SQLiteDatabase sqLiteDatabase = getDB(context).getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_SIGNUP, null);
            HashMap<String, String> data = new HashMap<String, String>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        data.put(USER_ID, cursor.getString(cursor.getColumnIndex(USER_ID)));
                        data.put(SESSION_TOKEN, cursor.getString(cursor.getColumnIndex(SESSION_TOKEN)));
                        data.put(USER_NAME, cursor.getString(cursor.getColumnIndex(USER_NAME)));
                        data.put(USER_EMAIL, cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
                        data.put(USER_COUNTRY, cursor.getString(cursor.getColumnIndex(USER_COUNTRY)));
                        data.put(USER_GENDER, cursor.getString(cursor.getColumnIndex(USER_GENDER)));
                        data.put(VERIFIED, cursor.getString(cursor.getColumnIndex(VERIFIED)));
                        data.put(USER_PHONE_NO, cursor.getString(cursor.getColumnIndex(USER_PHONE_NO)));
                        data.put(USER_AGE, cursor.getString(cursor.getColumnIndex(USER_AGE)));
                        data.put(V_IMAGE, cursor.getString(cursor.getColumnIndex(V_IMAGE)));
                        data.put(V_THUMB_IMAGE, cursor.getString(cursor.getColumnIndex(V_THUMB_IMAGE)));
                        data.put(USER_TYPE, cursor.getString(cursor.getColumnIndex(USER_TYPE)));
                        data.put(CALL_CONFIRMATION, cursor.getString(cursor.getColumnIndex(CALL_CONFIRMATION)));
                        data.put(NEVER_ASK_ME_AGAIN, cursor.getString(cursor.getColumnIndex(NEVER_ASK_ME_AGAIN)));
                        userList.add(data);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            return data;
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println("error###" + exception);
            return null;
        }
    }

    /**
     * userId is appended unquoted after user_id=, so a numeric id matches through the column's
     * text affinity. Each matching row gets its own map, unlike getSignupData, and the session
     * token and user type are not included.
     */
    public static ArrayList<HashMap<String, String>> getuserDetail(Context context, String userId) {
        ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
        try {
            String query = "SELECT * FROM " + TABLE_SIGNUP + " where " + USER_ID + "=" + userId;
            SQLiteDatabase sqLiteDatabase = getDB(context).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put(USER_ID, cursor.getString(cursor.getColumnIndex(USER_ID)));
                    data.put(USER_NAME, cursor.getString(cursor.getColumnIndex(USER_NAME)));
                    data.put(USER_EMAIL, cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
                    data.put(USER_COUNTRY, cursor.getString(cursor.getColumnIndex(USER_COUNTRY)));
                    data.put(USER_GENDER, cursor.getString(cursor.getColumnIndex(USER_GENDER)));
                    data.put(VERIFIED, cursor.getString(cursor.getColumnIndex(VERIFIED)));
                    data.put(USER_PHONE_NO, cursor.getString(cursor.getColumnIndex(USER_PHONE_NO)));
                    data.put(USER_AGE, cursor.getString(cursor.getColumnIndex(USER_AGE)));
                    data.put(V_IMAGE, cursor.getString(cursor.getColumnIndex(V_IMAGE)));
                    data.put(V_THUMB_IMAGE, cursor.getString(cursor.getColumnIndex(V_THUMB_IMAGE)));
                    data.put(CALL_CONFIRMATION, cursor.getString(cursor.getColumnIndex(CALL_CONFIRMATION)));
                    data.put(NEVER_ASK_ME_AGAIN, cursor.getString(cursor.getColumnIndex(NEVER_ASK_ME_AGAIN)));
                    userList.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userList;
    }

    /**
     * Returns an open cursor over every featured row in table order, which the caller must close.
     * null is returned only when opening or querying fails.
     */
    public Cursor getFeaturedList(Context context) {
        ArrayList<HashMap<String, String>> FeaturedList = new ArrayList<HashMap<String, String>>();
        try {
            SQLiteDatabase sqLiteDatabase = getDB(context).getWritableDatabase();
            String query = "SELECT * FROM " + TABLE_FEATURED_LIST;
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            return cursor;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Works like getFeaturedList but sorts by res_name ascending with the default binary
     * collation, so names starting with upper case come before those starting with lower case.
     */
    public Cursor getBeverageList(Context context) {
        ArrayList<HashMap<String, String>> BeverageList = new ArrayList<HashMap<String, String>>();
        try {
            SQLiteDatabase sqLiteDatabase = getDB(context).getWritableDatabase();
            String query = "SELECT * FROM " + TABLE_BEVERAGES + " ORDER BY " + RES_NAME + " ASC";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            return cursor;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every MyCart row, whatever its status or quantity, and never null.
     */
    public static ArrayList<HashMap<String, String>> getCartData(Context ctx) {
        ArrayList<HashMap<String, String>> itemList = getTableData(ctx, TABLE_MYCART, null, null, null, null, null);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    /**
     * Returns only rows with item_status 1. Quantity is not checked here, unlike the checkout
     * filter in getCartList.
     */
    public static ArrayList<HashMap<String, String>> getActiveItemsFromCart(Context context) {
        ArrayList<String> conditions = new ArrayList<String>();
        conditions.add(ITEM_STATUS + "=1");
        ArrayList<HashMap<String, String>> itemsList = getTableData(context, TABLE_MYCART, null, conditions, null, null, null);
        if (itemsList == null) {
            itemsList = new ArrayList<>();
        }
        return itemsList;
    }

    /**
     * category goes into the SQL text unquoted, so "1" yields item_category=1. Both conditions are
     * ANDed by getTableData.
     */
    public static ArrayList<HashMap<String, String>> getReorderGroceryData(Context ctx, String category) {
        ArrayList<String> condition = new ArrayList<>();
        condition.add(ITEM_TYPE + "=" + 1);
        condition.add(ITEM_CATEGORY + "=" + category);
        ArrayList<HashMap<String, String>> itemList = getTableData(ctx, TABLE_GROCERY, null, condition, null, null, null);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    /**
     * Returns every SupportLocal row with item_type 1; no category filter applies to this table.
     */
    public static ArrayList<HashMap<String, String>> getReorderSupportLocalData(Context ctx) {
        ArrayList<String> condition = new ArrayList<>();
        condition.add(ITEM_TYPE + "=" + 1);
        ArrayList<HashMap<String, String>> itemList = getTableData(ctx, TABLE_SUPPORT_LOCAL, null, condition, null, null, null);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    /**
     * Returns the item_type 0 rows of one grocery category, the same set getTotalOfGroceryAmount
     * sums once item_status is also 1.
     */
    public static ArrayList<HashMap<String, String>> getGroceryData(Context ctx, String category) {
        ArrayList<String> condition = new ArrayList<>();
        condition.add(ITEM_TYPE + "=" + 0);
        condition.add(ITEM_CATEGORY + "=" + category);
        ArrayList<HashMap<String, String>> itemList = getTableData(ctx, TABLE_GROCERY, null, condition, null, null, null);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    public static ArrayList<HashMap<String, String>> getSupportLocalData(Context ctx) {
        ArrayList<String> condition = new ArrayList<>();
        condition.add(ITEM_TYPE + "=" + 0);
        ArrayList<HashMap<String, String>> itemList = getTableData(ctx, TABLE_SUPPORT_LOCAL, null, condition, null, null, null);
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    /**
     * Takes restaurant_id from the first row getTableData returns. An empty cart gives "", and if
     * rows from several restaurants were stored, the answer would depend on row order.
     */
    public static String getCartRestaurantId() {
        String resId = "";
        ArrayList<HashMap<String, String>> itemList = getCartData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            resId = itemList.get(0).get(RESTAURANT_ID);
        }
        return resId;
    }

    /**
     * Returns the grocery vendor id of the first category-1 grocery row with item_type 0, or ""
     * when there is none.
     */
    public static String getExistGroceryVendorId() {
        String vendorId = "";
        ArrayList<HashMap<String, String>> groceryData = getGroceryData(BaseFragment.mActivity, "1");
        if (groceryData != null && !groceryData.isEmpty()) {
            vendorId = groceryData.get(0).get(GROCERY_VENDOR_ID);
        }
        return vendorId;
    }

    public static String getGroceryVendorName() {
        String vendorName = "";
        ArrayList<HashMap<String, String>> groceryData = getGroceryData(BaseFragment.mActivity, "1");
        if (groceryData != null && !groceryData.isEmpty()) {
            vendorName = groceryData.get(0).get(VENDOR_NAME);
        }
        return vendorName;
    }

    /**
     * Same lookup as getExistGroceryVendorId, but over the item_type 1 rows of category 1.
     */
    public static String getExistReorderGroceryVendorId() {
        String vendorId = "";
        ArrayList<HashMap<String, String>> groceryData = getReorderGroceryData(BaseFragment.mActivity, "1");
        if (groceryData != null && !groceryData.isEmpty()) {
            vendorId = groceryData.get(0).get(GROCERY_VENDOR_ID);
        }
        return vendorId;
    }

    public static String getReorderGroceryVendorName() {
        String vendorName = "";
        ArrayList<HashMap<String, String>> groceryData = getReorderGroceryData(BaseFragment.mActivity, "1");
        if (groceryData != null && !groceryData.isEmpty()) {
            vendorName = groceryData.get(0).get(VENDOR_NAME);
        }
        return vendorName;
    }

    /**
     * Returns zone_item_type of the first cart row, or "" for an empty cart. Rows from files older
     * than version 14 hold the default "0".
     */
    public static String getCartItemZoneType() {
        String zonetype = "";
        ArrayList<HashMap<String, String>> itemList = getCartData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            zonetype = itemList.get(0).get(ZONE_ITEM_TYPE);
        }
        return zonetype;
    }

    public static String getCartItemType() {
        String zonetype = "";
        ArrayList<HashMap<String, String>> itemList = getCartData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            zonetype = itemList.get(0).get(ITEM_TYPE);
        }
        return zonetype;
    }

    /**
     * Multiplies combo_price by item_quantity of the first cart row only; for example, "120.5" and
     * "2" give 241.0. Validation.getFloat converts the strings. An empty cart gives 0.
     */
    public static float getCartComboItemSubtotal() {
        float subtotal = 0;
        ArrayList<HashMap<String, String>> itemList = getCartData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            float price = Validation.getFloat(itemList.get(0).get(COMBO_PRICE));
            float quantity = Validation.getFloat(itemList.get(0).get(ITEM_QUANTITY));
            subtotal = price * quantity;
        }
        return subtotal;
    }

    /**
     * Returns the first reorder row's combo_price unchanged, without the quantity multiplication
     * that getCartComboItemSubtotal applies.
     */
    public static float getReorderComboItemSubtotal() {
        float subtotal = 0;
        ArrayList<HashMap<String, String>> itemList = getReorderData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            subtotal = Validation.getFloat(itemList.get(0).get(COMBO_PRICE));
        }
        return subtotal;
    }

    public static String getReorderItemZoneType() {
        String zonetype = "";
        ArrayList<HashMap<String, String>> itemList = getReorderData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            zonetype = itemList.get(0).get(ZONE_ITEM_TYPE);
        }
        return zonetype;
    }

    public static String getReorderItemType() {
        String zonetype = "";
        ArrayList<HashMap<String, String>> itemList = getReorderData(BaseFragment.mActivity);
        if (itemList != null && !itemList.isEmpty()) {
            zonetype = itemList.get(0).get(ITEM_TYPE);
        }
        return zonetype;
    }

    public static ArrayList<HashMap<String, String>> getReorderData(Context ctx) {
        ArrayList<HashMap<String, String>> orderList = getTableData(ctx, TABLE_REORDER, null, null, null, null, null);
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        return orderList;
    }

    /**
     * Sums item_price, which already holds quantity times unit price, over rows with item_status
     * "1" in the given table. Example: active rows "300.0" and "45.5" give 345.5.
     */
    public static float getTotalOfAmount(Context ctx, String tableName) {
        SQLiteDatabase db = getDB(ctx).getReadableDatabase();
        String query = "SELECT SUM(" + ITEM_PRICE + ") FROM " + tableName + " WHERE " + ITEM_STATUS + "='1'";
        Cursor cursor = db.rawQuery(query, null);
        // SUM always returns exactly one row, even when no row matches, so moveToFirst lands on
        // it.
        cursor.moveToFirst();
        float totalCost = cursor.getFloat(0);
        cursor.close();
        return totalCost;
    }

    /**
     * Same total, limited to item_type 0 grocery rows across every category.
     */
    public static float getTotalOfGroceryAmount(Context ctx) {
        SQLiteDatabase db = getDB(ctx).getReadableDatabase();
        String query = "SELECT SUM(" + ITEM_PRICE + ") FROM " + TABLE_GROCERY + " WHERE " + ITEM_STATUS + "='1'" + " AND " + ITEM_TYPE + "=0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        float totalCost = cursor.getFloat(0);
        cursor.close();
        return totalCost;
    }

    public static float getTotalOfSupportLocalDataAmount(Context ctx) {
        SQLiteDatabase db = getDB(ctx).getReadableDatabase();
        String query = "SELECT SUM(" + ITEM_PRICE + ") FROM " + TABLE_SUPPORT_LOCAL + " WHERE " + ITEM_STATUS + "='1'" + " AND " + ITEM_TYPE + "=0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        float totalCost = cursor.getFloat(0);
        cursor.close();
        return totalCost;
    }

    /**
     * Limits the reorder total to one category. category is inserted unquoted into the WHERE text.
     */
    public static float getTotalOfReorderGroceryAmount(Context ctx, String category) {
        SQLiteDatabase db = getDB(ctx).getReadableDatabase();
        String query = "SELECT SUM(" + ITEM_PRICE + ") FROM " + TABLE_GROCERY + " WHERE " + ITEM_STATUS + "='1'" + " AND " + ITEM_TYPE + "=1" + " AND " + ITEM_CATEGORY + "=" + category;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        float totalCost = cursor.getFloat(0);
        cursor.close();
        return totalCost;
    }

    public static float getTotalOfReorderSupportLocalAmount(Context ctx) {
        SQLiteDatabase db = getDB(ctx).getReadableDatabase();
        String query = "SELECT SUM(" + ITEM_PRICE + ") FROM " + TABLE_SUPPORT_LOCAL + " WHERE " + ITEM_STATUS + "='1'" + " AND " + ITEM_TYPE + "=1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        float totalCost = cursor.getFloat(0);
        cursor.close();
        return totalCost;
    }

    /**
     * cusineIds is placed inside IN (...) as written, so it must be a comma-separated list such as
     * "3,7". group_concat then joins the matching names with commas, in whatever order SQLite
     * scans them. When no id matches, group_concat yields NULL and the method returns null rather
     * than "". When Validation.isRequiredField rejects the ids, it returns "".
     */
    public static String getSelectedCusineName(Context ctx, String cusineIds) {
        String results = "";
        if (Validation.isRequiredField(cusineIds)) {
            SQLiteDatabase db = getDB(ctx).getReadableDatabase();
            String query = "SELECT group_concat(" + CUISINE_NAME + ")" + " as item_ids FROM " + TABLE_CUISINE + " WHERE " + CUISINE_ID + " in (" + cusineIds + ")";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                results = cursor.getString(cursor.getColumnIndex("item_ids"));
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Returns the comma-joined item_id values of every cart row, such as "12,15,40". An empty
     * MyCart makes group_concat return NULL, so the result is null, not "".
     */
    public static String getMyCartItemIds(Context context) {
        String results = "";
        SQLiteDatabase db = getDB(context).getReadableDatabase();
        String query = "SELECT group_concat(" + ITEM_ID + ")" + " as item_ids FROM " + TABLE_MYCART;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            results = cursor.getString(cursor.getColumnIndex("item_ids"));
        }
        cursor.close();
        return results;
    }

    /**
     * Same comma-joined id list for ReOrder, also null when the table is empty.
     */
    public static String getReorderItemIds(Context context) {
        String results = "";
        SQLiteDatabase db = getDB(context).getReadableDatabase();
        String query = "SELECT group_concat(" + ITEM_ID + ")" + " as item_ids FROM " + TABLE_REORDER;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            results = cursor.getString(cursor.getColumnIndex("item_ids"));
        }
        cursor.close();
        return results;
    }

    /**
     * type and category are inserted unquoted. With no matching rows, group_concat yields NULL and
     * the result is null.
     */
    public static String getGroceryItemIds(Context context, String type, String category) {
        String results = "";
        SQLiteDatabase db = getDB(context).getReadableDatabase();
        String query = "SELECT group_concat(" + ITEM_ID + ")" + " as item_ids FROM " + TABLE_GROCERY + " WHERE " + ITEM_TYPE + "=" + type + " AND " + ITEM_CATEGORY + "=" + category;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            results = cursor.getString(cursor.getColumnIndex("item_ids"));
        }
        cursor.close();
        return results;
    }

    public static String getSupportLocalItemIds(Context context, String type) {
        String results = "";
        SQLiteDatabase db = getDB(context).getReadableDatabase();
        String query = "SELECT group_concat(" + ITEM_ID + ")" + " as item_ids FROM " + TABLE_SUPPORT_LOCAL + " WHERE " + ITEM_TYPE + "=" + type;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            results = cursor.getString(cursor.getColumnIndex("item_ids"));
        }
        cursor.close();
        return results;
    }

    /**
     * Refreshes existing cart lines from a fresh menu response. Each menu entry is looked up by
     * item_id equal to its category id, and only entries already in the cart are rewritten: the
     * stored quantity and note are kept, while the new unit price, name, status and types are
     * taken. Example: stored quantity "2" and new price "150" give item_price "300.0" and
     * item_original_price "150". Cart rows absent from the response stay unchanged. Every value
     * put into the Hashtable must be non-null.
     */
    public static void updateMyCartItems(Context ctx, RestaurantMenuDetailsResponse.Data data) {
        if (data == null) return;
        List<Menu_detail> menuItems = data.getMenu_detail();
        if (menuItems != null && !menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                Menu_detail model = menuItems.get(i);
                ArrayList<String> condition = new ArrayList<>();
                // sqlEscapeString wraps the id in single quotes and doubles any inner ones, giving
                // item_id='12', so the lookup compares text with text.
                condition.add(ITEM_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(model.getCategory_id())));
                ArrayList<HashMap<String, String>> selectedCartItems = getTableData(BaseFragment.mActivity, TABLE_MYCART, null, condition, null, null, null);
                if (selectedCartItems != null && !selectedCartItems.isEmpty()) {
                    HashMap<String, String> selectedCartItem = selectedCartItems.get(0);
                    String quantity = selectedCartItem.get(ITEM_QUANTITY);
                    String price = model.getPrice();
                    float totalPrice = Validation.getFloat(quantity) * Validation.getFloat(price);
                    Hashtable<String, String> fieldValues = new Hashtable<>();
                    fieldValues.put(RESTAURANT_ID, data.getRestaurant_id());
                    fieldValues.put(ITEM_ID, model.getCategory_id());
                    fieldValues.put(ITEM_PRICE, String.valueOf(totalPrice));
                    fieldValues.put(ITEM_NAME, model.getName());
                    fieldValues.put(ITEM_QUANTITY, quantity);
                    fieldValues.put(ITEM_NOTE, selectedCartItem.get(ITEM_NOTE));
                    fieldValues.put(ITEM_ORIGINAL_PRICE, price);
                    fieldValues.put(SHIPPING_TYPE, data.getShipping_type());
                    fieldValues.put(ITEM_STATUS, model.getStatus());
                    fieldValues.put(ITEM_TYPE, model.getType());
                    fieldValues.put(ZONE_ITEM_TYPE, model.getZone_type());
                    getDB(ctx).editData(fieldValues, ITEM_ID, model.getCategory_id(), TABLE_MYCART);
                }
            }
        }
    }

    /**
     * Same refresh for Grocery rows, matched on item_id, item_type and item_category together, so
     * one item stored as both an item_type 0 and an item_type 1 line is updated only in the given
     * set. The update reuses those three values through the placeholders of editGroceryData.
     */
    public static void updateGroceryData(Context ctx, List<Menu_detail> menuItems, String type, String category) {
        if (menuItems != null && !menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                Menu_detail model = menuItems.get(i);
                ArrayList<String> condition = new ArrayList<>();
                condition.add(ITEM_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(model.getCategory_id())));
                condition.add(ITEM_TYPE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(type)));
                condition.add(ITEM_CATEGORY + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(category)));
                ArrayList<HashMap<String, String>> selectedCartItems = getGroceryTableData(BaseFragment.mActivity, TABLE_GROCERY, null, condition, null, null, null);
                if (selectedCartItems != null && !selectedCartItems.isEmpty()) {
                    HashMap<String, String> selectedCartItem = selectedCartItems.get(0);
                    String quantity = selectedCartItem.get(ITEM_QUANTITY);
                    String price = model.getPrice();
                    float totalPrice = Validation.getFloat(quantity) * Validation.getFloat(price);
                    Hashtable<String, String> fieldValues = new Hashtable<>();
                    fieldValues.put(ITEM_ID, model.getCategory_id());
                    fieldValues.put(ITEM_PRICE, String.valueOf(totalPrice));
                    fieldValues.put(ITEM_NAME, model.getName());
                    fieldValues.put(ITEM_QUANTITY, quantity);
                    fieldValues.put(ITEM_ORIGINAL_PRICE, price);
                    fieldValues.put(ITEM_STATUS, model.getStatus());
                    fieldValues.put(ITEM_TYPE, type);
                    fieldValues.put(ITEM_SIZE, model.getSize());
                    fieldValues.put(ITEM_CATEGORY, category);
                    String[] clause = {String.valueOf(model.getCategory_id()), category, type};
                    getDB(ctx).editGroceryData(fieldValues, clause, TABLE_GROCERY);
                }
            }
        }
    }

    /**
     * Refresh for SupportLocal rows, matched on item_id and item_type. category_id is overwritten
     * with the model's parent id, and size, status and prices come from the model while the stored
     * quantity is kept.
     */
    public static void updateSupportLocalData(Context ctx, List<SupportLocalData> groceryItems, String type) {
        if (groceryItems != null && !groceryItems.isEmpty()) {
            for (int i = 0; i < groceryItems.size(); i++) {
                SupportLocalData model = groceryItems.get(i);
                ArrayList<String> condition = new ArrayList<>();
                condition.add(ITEM_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(model.getCategoryId())));
                condition.add(ITEM_TYPE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(type)));
                ArrayList<HashMap<String, String>> selectedCartItems = getSupportLocalTableData(BaseFragment.mActivity, TABLE_SUPPORT_LOCAL, null, condition, null, null, null);
                if (selectedCartItems != null && !selectedCartItems.isEmpty()) {
                    HashMap<String, String> selectedCartItem = selectedCartItems.get(0);
                    String quantity = selectedCartItem.get(ITEM_QUANTITY);
                    String price = String.valueOf(model.getPrice());
                    float totalPrice = Validation.getFloat(quantity) * Validation.getFloat(price);
                    Hashtable<String, String> fieldValues = new Hashtable<>();
                    fieldValues.put(ITEM_ID, model.getCategoryId());
                    fieldValues.put(CATEGORY_ID, model.getParentId());
                    fieldValues.put(ITEM_PRICE, String.valueOf(totalPrice));
                    fieldValues.put(ITEM_NAME, model.getName());
                    fieldValues.put(ITEM_QUANTITY, quantity);
                    fieldValues.put(ITEM_ORIGINAL_PRICE, price);
                    fieldValues.put(ITEM_STATUS, model.getStatus());
                    fieldValues.put(ITEM_TYPE, type);
                    fieldValues.put(ITEM_SIZE, model.getSize());
                    String[] clause = {String.valueOf(model.getCategoryId()), type};
                    getDB(ctx).editSupportLocalData(fieldValues, clause, TABLE_SUPPORT_LOCAL);
                }
            }
        }

    }

    /**
     * Builds checkout lines from rows whose item_status is "1" and item_quantity is not "0".
     * item_original_price becomes the unit item_price and item_price becomes total_price. tbl must
     * have MyCart's columns, since item_note and zone_item_type are read by name.
     */
    public List<CheckOutRequest.Cart> getCartList(Context context, String tbl) {
        List<CheckOutRequest.Cart> cartList = new ArrayList<>();
        try {
            MIDatabaseHandler mDB = MIDatabaseHandler.getDB(context);
            String Query = "SELECT * FROM " + tbl + " WHERE " + ITEM_STATUS + "='1' AND " + ITEM_QUANTITY + "!='0'";
            SQLiteDatabase sqLiteDatabase = mDB.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    CheckOutRequest.Cart cart = new CheckOutRequest.Cart();
                    cart.setItem_id(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
                    cart.setItem_note(cursor.getString(cursor.getColumnIndex(ITEM_NOTE)));
                    cart.setItem_price(cursor.getString(cursor.getColumnIndex(ITEM_ORIGINAL_PRICE)));
                    cart.setItem_quantity(cursor.getString(cursor.getColumnIndex(ITEM_QUANTITY)));
                    cart.setTotal_price(cursor.getString(cursor.getColumnIndex(ITEM_PRICE)));
                    cart.setItem_name(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    cart.setItem_type(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)));
                    cart.setZone_type(cursor.getString(cursor.getColumnIndex(ZONE_ITEM_TYPE)));
                    cartList.add(cart);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartList;
    }

    /**
     * Builds checkout lines for grocery rows with item_status "1" of one item_type and one
     * item_category, both placed unquoted. Quantity is not filtered, unlike in getCartList, and
     * vendor_name and grocery_vendor_id are not copied.
     */
    public List<CheckOutRequest.Grocery> getGroceryItemList(Context context, String tbl, String type, String category) {
        List<CheckOutRequest.Grocery> groceryList = new ArrayList<>();
        try {
            MIDatabaseHandler mDB = MIDatabaseHandler.getDB(context);
            String Query = "SELECT * FROM " + tbl + " WHERE " + ITEM_STATUS + "='1'" + " AND " + ITEM_TYPE + "=" + type + " AND " + ITEM_CATEGORY + "=" + category;
            SQLiteDatabase sqLiteDatabase = mDB.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    CheckOutRequest.Grocery cart = new CheckOutRequest.Grocery();
                    cart.setItem_id(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
                    cart.setItem_price(cursor.getString(cursor.getColumnIndex(ITEM_ORIGINAL_PRICE)));
                    cart.setItem_quantity(cursor.getString(cursor.getColumnIndex(ITEM_QUANTITY)));
                    cart.setTotal_price(cursor.getString(cursor.getColumnIndex(ITEM_PRICE)));
                    cart.setItem_name(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    cart.setStatus(cursor.getString(cursor.getColumnIndex(ITEM_STATUS)));
                    cart.setItem_type(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)));
                    cart.setItem_size(cursor.getString(cursor.getColumnIndex(ITEM_SIZE)));
                    cart.setItem_category(cursor.getString(cursor.getColumnIndex(ITEM_CATEGORY)));
                    cart.setVendor_id(cursor.getString(cursor.getColumnIndex(VENDOR_ID)));
                    cart.setParent_id(cursor.getString(cursor.getColumnIndex(PARENT_ID)));
                    cart.setCategory_id(cursor.getString(cursor.getColumnIndex(CATEGORY_ID)));
                    groceryList.add(cart);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groceryList;
    }

    /**
     * Parses category_id, item_id and item_quantity as Long, item_price as Float and item_status
     * as int. A NULL or non-numeric value throws, and the catch returns the items built up to that
     * row.
     */
    public List<SupportLocalCheckOutRequest.SupportLocal> getSupportLocalItemList(Context context, String tbl, String type) {
        List<SupportLocalCheckOutRequest.SupportLocal> groceryList = new ArrayList<>();
        try {
            MIDatabaseHandler mDB = MIDatabaseHandler.getDB(context);
            String Query = "SELECT * FROM " + tbl + " WHERE " + ITEM_STATUS + "='1' AND " + ITEM_TYPE + "=" + type;
            SQLiteDatabase sqLiteDatabase = mDB.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    SupportLocalCheckOutRequest.SupportLocal cart = new SupportLocalCheckOutRequest.SupportLocal();
                    cart.setCategoryId(Long.valueOf(cursor.getString(cursor.getColumnIndex(CATEGORY_ID))));
                    cart.setItemId(Long.valueOf(cursor.getString(cursor.getColumnIndex(ITEM_ID))));
                    cart.setItemPrice(cursor.getString(cursor.getColumnIndex(ITEM_ORIGINAL_PRICE)));
                    cart.setItemQuantity(Long.valueOf(cursor.getString(cursor.getColumnIndex(ITEM_QUANTITY))));
                    cart.setTotalPrice(Float.valueOf(cursor.getString(cursor.getColumnIndex(ITEM_PRICE))));
                    cart.setItemName(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    cart.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ITEM_STATUS))));
                    cart.setItemSize(cursor.getString(cursor.getColumnIndex(ITEM_SIZE)));
                    groceryList.add(cart);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groceryList;
    }

    /**
     * Same filter and field mapping as getCartList, applied to the reorder table passed in tbl.
     */
    public List<CheckOutRequest.Cart> getReorderCartList(Context context, String tbl) {
        List<CheckOutRequest.Cart> cartList = new ArrayList<>();
        try {
            MIDatabaseHandler mDB = MIDatabaseHandler.getDB(context);
            String Query = "SELECT * FROM " + tbl + " WHERE " + ITEM_STATUS + "='1' AND " + ITEM_QUANTITY + "!='0'";
            SQLiteDatabase sqLiteDatabase = mDB.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    CheckOutRequest.Cart cart = new CheckOutRequest.Cart();
                    cart.setItem_id(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
                    cart.setItem_note(cursor.getString(cursor.getColumnIndex(ITEM_NOTE)));
                    cart.setItem_price(cursor.getString(cursor.getColumnIndex(ITEM_ORIGINAL_PRICE)));
                    cart.setItem_quantity(cursor.getString(cursor.getColumnIndex(ITEM_QUANTITY)));
                    cart.setTotal_price(cursor.getString(cursor.getColumnIndex(ITEM_PRICE)));
                    cart.setItem_name(cursor.getString(cursor.getColumnIndex(ITEM_NAME)));
                    cart.setItem_type(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)));
                    cart.setZone_type(cursor.getString(cursor.getColumnIndex(ZONE_ITEM_TYPE)));
                    cartList.add(cart);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartList;
    }

    /**
     * Returns the user_id of the first signup row, or "" when there is none. Errors are not caught
     * here.
     */
    public static String getUserId(Context context) {
        SQLiteDatabase sqLiteDatabase = MIDatabaseHandler.getDB(context).getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT " + USER_ID + " FROM " + TABLE_SIGNUP, null);
        String user_id = "";
        if (cursor.moveToFirst()) {
            user_id = cursor.getString(0);
        }
        cursor.close();
        return user_id;
    }


    // To check if user is verified or not
    public static String checkUserVerification(Context context, String user_id) {
        // Defaults to "0", and a null or empty user_id skips the query. When no row matches,
        // moveToFirst returns false and getString on the unpositioned cursor throws; the catch
        // absorbs this, so the default comes back.
        String user_verified = "0";
        try {
            if (user_id != null && !user_id.isEmpty()) {
                SQLiteDatabase db = MIDatabaseHandler.getDB(context).getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT " + VERIFIED + " FROM " + TABLE_SIGNUP + " where " + USER_ID + " =" + user_id, null);
                cursor.moveToFirst();
                user_verified = cursor.getString(cursor.getColumnIndex(VERIFIED));
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return user_verified;
    }

    // To get user's mobile number for specific user id
    public static String getUserMobile(Context context, String user_id) {
        // Returns the phone number of the first row whose user_id matches, or "" for a null, empty
        // or unmatched id.
        String user_mobile = "";

        if (user_id != null && !user_id.isEmpty()) {
            SQLiteDatabase db = MIDatabaseHandler.getDB(context).getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT " + USER_PHONE_NO + " FROM " + TABLE_SIGNUP + " where " + USER_ID + " =" + user_id, null);
            if (cursor != null && cursor.moveToFirst()) {
                user_mobile = cursor.getString(0);
                cursor.close();
            }

        }

        return user_mobile;
    }

    // user specific detail
    public static List<LoginResponse.Data> getuserSpecificDetail(Context context) {
        // Builds one LoginResponse.Data per signup row with only the id, name, email, verified
        // flag and phone number filled in; other fields keep the values the model gives them.
        List<LoginResponse.Data> userDataList = new ArrayList<>();
        try {
            SQLiteDatabase db = MIDatabaseHandler.getDB(context).getWritableDatabase();
            String Query = "SELECT * FROM " + TABLE_SIGNUP;
            Cursor cursor = db.rawQuery(Query, null);
            if (cursor != null && cursor.moveToFirst()) {
                LoginResponse.Data userData;
                do {
                    userData = new LoginResponse.Data();
                    userData.setUser_id(cursor.getString(cursor.getColumnIndex(USER_ID)));
                    userData.setUser_name(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                    userData.setUser_email(cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
                    userData.setVerified(cursor.getString(cursor.getColumnIndex(VERIFIED)));
                    userData.setUser_phone_no(cursor.getString(cursor.getColumnIndex(USER_PHONE_NO)));
                    userDataList.add(userData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userDataList;
    }
}
