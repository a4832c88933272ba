/*
 * Drives a sectioned menu list for one restaurant: section 0 is a single restaurant card (image,
 * rating, open hours, open or closed status, delivery price and time, address), and each later
 * section is one menu category whose rows come from that category's combined menu list. Each row
 * is either a sub-heading (menu type 1) or an orderable dish. A dish row's plus and minus buttons
 * and its note field read and write the local "MyCart" table, and adding also writes a
 * per-restaurant "TotalCharge" row. After each cart change the code calls
 * MenuDetailFragment.setTotalPrice so the running total follows. Adding is refused with a dialog
 * when the cart already holds grocery or support-local items, items from another restaurant or
 * item type, or when the restaurant is closed. The constructor registers the adapter on the event
 * bus, and onItemDataChanged feeds an item id and quantity back into row binding.
 */
package com.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.app.Util.EventBusHelper;
import com.app.Util.ImageUtil;
import com.app.Util.Validation;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnMenuStatusChecked;
import com.app.common.CommonMethods;
import com.app.customize.SectioningAdapter;
import com.app.db.MIDatabaseHandler;
import com.app.deliveryresponse.RestaurantMenuDetail.CombineMenu;
import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.fragment.BaseFragment;
import com.app.fragment.RestaurantDetailFragment;
import com.app.fragment.ReviewsviewFragment;
import com.app.model.AddRemoveItemEvent;
import com.app.model.LocationAddress;
import com.app.phase_two.MenuDetailFragment;
import com.app.phase_two.MyCartFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter section s (s ≥ 1) maps to menuHeaderList index s - 1, because section 0 is reserved for
 * the restaurant card; every bind and count method below applies that offset.
 */
public class RestaurantMenuAdapter extends SectioningAdapter {


    /**
     * Set only by onItemDataChanged; while it matches a dish's category id, that row shows
     * item_quantity instead of the quantity stored in its cart row.
     */
    String item_id = "";
    /**
     * Quantity text delivered with the last AddRemoveItemEvent, shown verbatim in the counter of
     * the row whose id matches item_id.
     */
    String item_quantity = "";
    /**
     * Told when the user confirms the "restaurant closed" dialog; it may be null, so every use
     * checks it first.
     */
    OnMenuStatusChecked onMenuStatusChecked;
    /**
     * One Timer shared by the note fields of all rows: each keystroke in any note cancels whatever
     * save is pending, and afterTextChanged replaces it with a fresh Timer, because a cancelled
     * Timer cannot accept new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Pause in milliseconds after the last keystroke before a note is written to the cart table.
     */
    private final long DELAY = 1000;
    /**
     * Line total of the last dish whose plus or minus was pressed, shared by all rows; increment
     * sets it to unit price × new quantity, decrement reloads it from the stored item_price before
     * scaling it down.
     */
    float price;
    /**
     * Restaurant-level data used by the card in section 0 and copied into every cart and
     * TotalCharge row written here.
     */
    RestaurantMenuDetailsResponse.Data menuDetails;
    /**
     * One entry per menu category; its size plus one is the section count.
     */
    List<Menu_detail> menuHeaderList;
    Context context;
    double latitude = 0.0, longitude = 0.0;
    int mSize = 0;

    public RestaurantMenuAdapter(OnMenuStatusChecked onMenuStatusChecked, Context context,
                                 RestaurantMenuDetailsResponse.Data menuDetails, List<Menu_detail> menuHeaderList,
                                 double latitude, double longitude) {
        this.menuDetails = menuDetails;
        this.menuHeaderList = menuHeaderList;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.onMenuStatusChecked = onMenuStatusChecked;
        // Registration lets the @Subscribe method onItemDataChanged receive AddRemoveItemEvent
        // posts from elsewhere in the app.
        EventBusHelper.getBus().register(this);
        mSize = 0;
        // Sums the row count of every category, e.g. categories with 3 and 5 combined entries give
        // mSize 8; sub-heading rows are counted along with dishes.
        for (int i = 0; i < menuHeaderList.size(); i++) {
            mSize += menuHeaderList.get(i).getCombineMenuList().size();
        }
    }


    /**
     * headerType is the section index (see getSectionHeaderUserType), so only section 0 gets the
     * large restaurant layout; every category section gets the small header layout.
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view;
        if (headerType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_menu_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_header, parent, false);
        }
        // The header type is passed on so the holder sizes the restaurant image area only for the
        // section 0 layout.
        return new MenuHeaderViewHolder(view, headerType);
    }

    /**
     * Sub-heading and dish rows share one layout; binding shows one part and hides the other, so
     * sectionType is not needed here.
     */
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int sectionType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_detail_header, parent, false);
        return new MenuItemViewHolder(view);
    }

    /**
     * Fills either a category title or, for section 0, the whole restaurant card; the card's
     * delivery price line depends on location access, the fixed-charge flag and the user's
     * distance.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section, int headerType) {
        super.onBindHeaderViewHolder(viewHolder, section, headerType);

        MenuHeaderViewHolder menuHeaderViewHolder = (MenuHeaderViewHolder) viewHolder;
        if (headerType != 0) {
            if (!menuHeaderList.isEmpty()) {
                // Subtracts one for the restaurant section, e.g. section 2 shows the name of
                // menuHeaderList.get(1).
                menuHeaderViewHolder.menuHeader.setText(menuHeaderList.get(section - 1).getName());
            }
        } else {
            // Tapping the image opens the restaurant detail screen on top of the current fragment.
            menuHeaderViewHolder.iv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RestaurantDetailFragment restaurantDetailFragment = RestaurantDetailFragment.getInstance(menuDetails.getRestaurant_id(), menuDetails.getRestaurant_name());
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(restaurantDetailFragment, 3);
                }
            });
            ImageUtil.loadImage(menuDetails.getRestaurant_image(), menuHeaderViewHolder.sdv_restorent_image);
            // The average rate must be a numeric string; Float.parseFloat throws
            // NumberFormatException for anything else.
            menuHeaderViewHolder.ratingBar.setRating(Float.parseFloat(menuDetails.getRes_avg_rate()));
            menuHeaderViewHolder.tv_review.setText("("+menuDetails.getRes_review_count()+")");
            // Tapping the rating row opens the reviews screen, passing the review list held
            // statically by RestaurantDetailFragment.
            menuHeaderViewHolder.ll_rat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BaseFragment.mActivity.methods.pushFragmentDontIgnoreCurrent(ReviewsviewFragment.newInstance(menuDetails.getRestaurant_name(), true, false, RestaurantDetailFragment.arrayListhashtable_reviews, String.valueOf(menuDetails.getRestaurant_id())), 3);

                }
            });
            String closeTime = "";
            List<RestaurantMenuDetailsResponse.OpenClose> openCloseArray = menuDetails.getmOpenClose();
            // Each pass overwrites closeTime, so only the last entry is shown: entries 10:00–14:00
            // and 18:00–23:00 give "18:00 to 23:00", and an empty list leaves the text empty.
            for (int index = 0; index < openCloseArray.size(); index++) {
                closeTime = openCloseArray.get(index).getFromTime() + " to " + openCloseArray.get(index).getToTime();
            }
            menuHeaderViewHolder.tvOpenCloseTime.setText(closeTime);

            // The deal label is shown only when Validation.isRequiredField accepts the discount
            // value, and hidden otherwise so a recycled card never keeps an old value.
            if (Validation.isRequiredField(menuDetails.getDaily_deal_discount())) {
                menuHeaderViewHolder.tv_daily_deal_discount.setVisibility(View.VISIBLE);
                menuHeaderViewHolder.tv_daily_deal_discount.setText(menuDetails.getDaily_deal_discount());
            } else {
                menuHeaderViewHolder.tv_daily_deal_discount.setVisibility(View.GONE);
            }

            menuHeaderViewHolder.restaurantName.setText(menuDetails.getRestaurant_name());
            // Case-insensitive match on "open"; every other value shows "Closed" in red with the
            // red timing icon.
            if (menuDetails.getOpen_close_today_tomorrow().equalsIgnoreCase("open")) {
                menuHeaderViewHolder.tv_res_status.setText("Open");
                menuHeaderViewHolder.tv_res_status.setTextColor(ContextCompat.getColor(BaseFragment.mActivity, R.color.green));
                menuHeaderViewHolder.tv_res_status.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseFragment.mActivity, R.drawable.timing), null, null, null);
            } else {
                menuHeaderViewHolder.tv_res_status.setText("Closed");
                menuHeaderViewHolder.tv_res_status.setTextColor(ContextCompat.getColor(BaseFragment.mActivity, R.color.red));
                menuHeaderViewHolder.tv_res_status.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseFragment.mActivity, R.drawable.timing_red), null, null, null);
            }
            // Hidden first so the line stays hidden when location is off or when neither a
            // shipping charge nor a delivery time is available.
            menuHeaderViewHolder.tv_price_time.setVisibility(View.GONE);

            // Distance-based pricing needs the device location setting on; with it off the price
            // line is never filled.
            if (CommonMethods.isLocationEnabled(BaseFragment.mActivity)) {
                // A fixed charge of "1" applies the fixed distance charge only when the distance
                // lies strictly inside the app's range, e.g. range {2, 8} and distance 5 shows
                // "Rs.<fixed> | <time>", while 8 or 10 falls back to the flat shipping charge.
                if (menuDetails.getIsFixedCharge().equalsIgnoreCase("1")) {
                    double distance = getDistance();
                    int[] range = BaseFragment.mActivity.getDistanceRange();
                    int minDistance = range[0];
                    int maxDistance = range[1];
                    if (distance > minDistance && distance < maxDistance) {
                        menuHeaderViewHolder.tv_price_time.setVisibility(View.VISIBLE);
                        menuHeaderViewHolder.tv_price_time.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(menuDetails.getFixedDistanceCharges())) + " | " + menuDetails.getDelivery_time());
                    } else {
                        checkForFlatShippingChargeAndSet(menuHeaderViewHolder);
                    }
                } else {
                    checkForFlatShippingChargeAndSet(menuHeaderViewHolder);
                }
            }

            // The address is shown as second address line and city joined by a comma.
            menuHeaderViewHolder.tv_address.setText(menuDetails.getRestaurant_address2() + ", " + menuDetails.getCity());
        }
    }

    /**
     * Restaurant coordinates come from the menu data; the user side prefers the last selected
     * saved address and falls back to the current location stored in AppSettings, and
     * MainActivity.getDistance computes the result in its own units.
     */
    private double getDistance() {
        double res_lat = Validation.getDouble(menuDetails.getLatitude());
        double res_lng = Validation.getDouble(menuDetails.getLongitude());
        double userLat, userLng;
        LocationAddress locationAddress = LocationAddress.getLastSelected();
        if (locationAddress != null) {
            userLat = Validation.getDouble(locationAddress.getLatitude());
            userLng = Validation.getDouble(locationAddress.getLongitude());
        } else {
            userLat = AppSettings.getInstance().getCurrentLatitude();
            userLng = AppSettings.getInstance().getCurrentLongitude();
        }
        return MainActivity.getDistance(res_lat, res_lng, userLat, userLng);
    }

    /**
     * With a shipping charge present it shows "Free | <time>" when the charge parses to 0 (e.g.
     * "0.00") and "Rs.<charge> | <time>" otherwise; without one it shows only the delivery time if
     * that is present, and with neither it leaves the line as the caller set it.
     */
    private void checkForFlatShippingChargeAndSet(MenuHeaderViewHolder holder) {
        if (Validation.isRequiredField(menuDetails.getShipping_charges())) {
            holder.tv_price_time.setVisibility(View.VISIBLE);
            float shippingCharge = Validation.getFloat(menuDetails.getShipping_charges());
            if (shippingCharge == 0) {
                holder.tv_price_time.setText("Free | " + menuDetails.getDelivery_time());
            } else {
                holder.tv_price_time.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(menuDetails.getShipping_charges())) + " | " + menuDetails.getDelivery_time());
            }
        } else if (Validation.isRequiredField(menuDetails.getDelivery_time())) {
            holder.tv_price_time.setVisibility(View.VISIBLE);
            holder.tv_price_time.setText("" + menuDetails.getDelivery_time());
        }
    }

    /**
     * Binds one row of a category section; for dishes it restores quantity and note from the cart
     * table and wires the plus, minus and note handlers for this row's item.
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder itemViewHolder, int section, final int item, int itemType) {
        super.onBindItemViewHolder(itemViewHolder, section, item, itemType);
        final MenuItemViewHolder itemHolder = (MenuItemViewHolder) itemViewHolder;
        // Holders are recycled, so the watcher from the previous bind must be detached before the
        // note text is reset; otherwise that setText would save this row's note under the previous
        // item's cart row.
        if (itemHolder.notesWatcher != null) {
            itemHolder.edt_notes.removeTextChangedListener(itemHolder.notesWatcher);
        }
        // Guards the section - 1 lookup; the item index is taken as valid because
        // getNumberOfItemsInSection gave the same list's size.
        if (!menuHeaderList.isEmpty() && menuHeaderList.size() >= section) {
            final CombineMenu combineMenu = menuHeaderList.get(section - 1).getCombineMenuList().get(item);
            // Row-level values shared by the plus, minus and note closures of this bind; if no
            // button is pressed after the bind, the delayed note save passes only the item_note
            // entry.
            final Hashtable<String, String> hashtable = new Hashtable<>();
            // Menu type 1 is a sub-heading inside the category, shown without price or buttons;
            // any other type is an orderable dish.
            if (combineMenu.getMenuType() == 1) {
                itemHolder.ll_sub_header.setVisibility(View.VISIBLE);
                itemHolder.tv_sub_header.setText(combineMenu.getName());
                itemHolder.ll_item.setVisibility(View.GONE);
            } else {
                itemHolder.ll_item.setVisibility(View.VISIBLE);
                itemHolder.ll_sub_header.setVisibility(View.GONE);
                itemHolder.tv_sub_category.setText(combineMenu.getName());
                itemHolder.tv_ingredients.setText(Validation.getString(combineMenu.getIngredients()));
                itemHolder.tv_price.setText("Rs." + CommonMethods.format(Validation.getDouble(combineMenu.getPrice())));

                // The strike-through flag is ORed into the existing paint flags so other text
                // flags are kept; the label is hidden when no strike price is present.
                if (Validation.isRequiredField(combineMenu.getStrike_price())) {
                    itemHolder.tv_strike_price.setVisibility(View.VISIBLE);
                    itemHolder.tv_strike_price.setText("Rs." + combineMenu.getStrike_price());
                    itemHolder.tv_strike_price.setPaintFlags(itemHolder.tv_strike_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    itemHolder.tv_strike_price.setVisibility(View.GONE);

                }
                // The cart is keyed by the dish's category id, which is stored as item_id; this
                // query fetches that dish's row, if any.
                final ArrayList<HashMap<String, String>> cartList;
                ArrayList<String> where = new ArrayList<>();
                where.add("item_id=" + combineMenu.getCategory_id());
                MIDatabaseHandler.getDB(BaseFragment.mActivity);
                cartList = MIDatabaseHandler.getTableData(BaseFragment.mActivity, "MyCart", null, where, null, null, null);

                // An existing cart row marks the dish as selected, shows and restores its note,
                // and shows the quantity from the last bus event when the ids match, else the
                // stored quantity.
                if (cartList != null && !cartList.isEmpty()) {
                    itemHolder.incrementButton.setImageResource(R.drawable.add_selecte);
                    itemHolder.edt_notes.setVisibility(View.VISIBLE);
                    if (cartList.get(0).get("item_note") != null) {
                        itemHolder.edt_notes.setText(cartList.get(0).get("item_note"));
                    }
                    if (item_id.equalsIgnoreCase(combineMenu.getCategory_id())) {
                        itemHolder.itemCounter.setText(item_quantity);
                    } else {
                        itemHolder.itemCounter.setText(cartList.get(0).get("item_quantity"));
                    }
                } else {
                    // Every field is reset for a dish not in the cart, because a recycled holder
                    // could still show another dish's count, note or selected icon.
                    itemHolder.itemCounter.setText("0");
                    itemHolder.edt_notes.setText("");
                    itemHolder.edt_notes.setVisibility(View.GONE);
                    itemHolder.incrementButton.setImageResource(R.drawable.add_unselecte);
                }


                // Cart rules on add: a cart holding grocery items or support-local items must be
                // cleared first, and a non-empty restaurant cart must hold this restaurant and
                // this item type; only then does the quantity rise.
                itemHolder.incrementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                            showClearCartDialog(true, false);
                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                            showClearCartDialog(false, true);
                        } else {

                            final ArrayList<HashMap<String, String>> cartList;
                            MIDatabaseHandler.getDB(BaseFragment.mActivity);
                            cartList = MIDatabaseHandler.getTableData(BaseFragment.mActivity, "MyCart", null, null, null, null, null);

                            // Only the first cart row is checked, so the cart is taken to hold a
                            // single restaurant and item type; a mismatch sends the user to clear
                            // the cart.
                            if (cartList != null && cartList.size() != 0) {
                                if (cartList.get(0).get("restaurant_id").equalsIgnoreCase(menuDetails.getRestaurant_id())
                                        && cartList.get(0).get("item_type").equalsIgnoreCase(combineMenu.getType())) {

                                    // Adding is allowed only while the restaurant status is
                                    // "open"; otherwise a dialog appears and nothing is written.
                                    if (menuDetails.getOpen_close_today_tomorrow().equalsIgnoreCase("open")) {
                                        itemHolder.edt_notes.setVisibility(View.VISIBLE);
                                        itemHolder.incrementButton.setImageResource(R.drawable.add_selecte);
                                        // The new quantity comes from the counter text, not the
                                        // database, e.g. counter "2" and price "120.5" give
                                        // quantity 3 and an item_price of 361.5.
                                        int quantity = Validation.getInt(itemHolder.itemCounter.getText().toString());
                                        quantity = quantity + 1;

                                        price = Validation.getFloat(combineMenu.getPrice()) * quantity;
                                        itemHolder.itemCounter.setText(String.valueOf(quantity));
                                        hashtable.put("restaurant_id", menuDetails.getRestaurant_id());
                                        hashtable.put("item_id", combineMenu.getCategory_id());
                                        hashtable.put("item_name", combineMenu.getName());
                                        hashtable.put("item_note", itemHolder.edt_notes.getText().toString());
                                        hashtable.put("item_price", String.valueOf(price));
                                        hashtable.put("item_original_price", String.valueOf(combineMenu.getPrice()));
                                        hashtable.put("item_quantity", String.valueOf(quantity));
                                        hashtable.put("shipping_type", menuDetails.getShipping_type());
                                        hashtable.put("item_status", "1");
                                        hashtable.put("item_type", combineMenu.getType());
                                        hashtable.put("zone_item_type", combineMenu.getZone_type());
                                        // Inserts the dish row when no row has this item_id yet,
                                        // else updates it in place, so each dish has at most one
                                        // row written by this code.
                                        final HashMap<String, String> where = new HashMap<>();
                                        where.put("item_id", combineMenu.getCategory_id());
                                        if (MIDatabaseHandler.rowCount(context, "MyCart", where) == 0) {
                                            MIDatabaseHandler.getDB(context).insertData(hashtable, "MyCart");
                                        } else {
                                            MIDatabaseHandler.getDB(context).editData(hashtable, "item_id", combineMenu.getCategory_id(), "MyCart");
                                        }
                                        // Called after the cart write so the displayed total
                                        // includes the new quantity.
                                        MenuDetailFragment.setTotalPrice();
                                        final Hashtable<String, String> hashTotal = new Hashtable<>();
                                        // Each pass writes the same restaurant charges, so the
                                        // TotalCharge row for this restaurant ends up inserted
                                        // once and then updated with identical values; an empty
                                        // category list writes no TotalCharge row.
                                        for (int i = 0; i < menuHeaderList.size(); i++) {
                                            hashTotal.put("res_id", menuDetails.getRestaurant_id());
                                            hashTotal.put("vat", menuDetails.getVat());
                                            hashTotal.put("other_charge_value", menuDetails.getOther_charge_value());
                                            hashTotal.put("other_charge_type", menuDetails.getOther_charge_type());
                                            hashTotal.put("service_charge_value", menuDetails.getService_charge_value());
                                            hashTotal.put("shipping_type", menuDetails.getShipping_type());
                                            hashTotal.put("shipping_charges", menuDetails.getShipping_charges());
                                            hashTotal.put("latitude", "" + menuDetails.getLatitude());
                                            hashTotal.put("longitude", "" + menuDetails.getLongitude());
                                            final HashMap<String, String> where1 = new HashMap<>();
                                            where1.put("res_id", menuDetails.getRestaurant_id());
                                            if (MIDatabaseHandler.rowCount(BaseFragment.mActivity, "TotalCharge", where1) == 0) {
                                                MIDatabaseHandler.getDB(BaseFragment.mActivity).insertData(hashTotal, "TotalCharge");
                                            } else {
                                                MIDatabaseHandler.getDB(BaseFragment.mActivity).editData(hashTotal, "res_id", menuDetails.getRestaurant_id(), "TotalCharge");
                                            }
                                        }
                                    } else {
                                        // A closed restaurant gets a dialog; OK notifies the
                                        // callback so the host can refresh the menu status, and
                                        // Cancel only dismisses it.
                                        AlertDialog.Builder alert = new AlertDialog.Builder(BaseFragment.mActivity);
                                        alert.setMessage(BaseFragment.mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                                        alert.setPositiveButton(BaseFragment.mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                if (onMenuStatusChecked != null) {
                                                    onMenuStatusChecked.menuStatusUpdate();
                                                }
                                                dialog.dismiss();
                                            }
                                        });

                                        alert.setNegativeButton(BaseFragment.mActivity.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Canceled.
                                                dialog.dismiss();
                                            }
                                        });
                                        alert.show();
                                    }
                                } else {
                                    showClearCartDialog(false, false);
                                }
                            } else {

                                if (menuDetails.getOpen_close_today_tomorrow().equalsIgnoreCase("open")) {
                                    itemHolder.edt_notes.setVisibility(View.VISIBLE);
                                    itemHolder.incrementButton.setImageResource(R.drawable.add_selecte);
                                    int quantity = Validation.getInt(itemHolder.itemCounter.getText().toString());
                                    quantity = quantity + 1;

                                    price = Validation.getFloat(combineMenu.getPrice()) * quantity;
                                    itemHolder.itemCounter.setText(String.valueOf(quantity));
                                    hashtable.put("restaurant_id", menuDetails.getRestaurant_id());
                                    hashtable.put("item_id", combineMenu.getCategory_id());
                                    hashtable.put("item_name", combineMenu.getName());
                                    hashtable.put("item_note", itemHolder.edt_notes.getText().toString());
                                    hashtable.put("item_price", String.valueOf(price));
                                    hashtable.put("item_original_price", String.valueOf(combineMenu.getPrice()));
                                    hashtable.put("item_quantity", String.valueOf(quantity));
                                    hashtable.put("shipping_type", menuDetails.getShipping_type());
                                    hashtable.put("item_status", "1");
                                    hashtable.put("item_type", combineMenu.getType());
                                    hashtable.put("zone_item_type", combineMenu.getZone_type());
                                    final HashMap<String, String> where = new HashMap<>();
                                    where.put("item_id", combineMenu.getCategory_id());
                                    if (MIDatabaseHandler.rowCount(context, "MyCart", where) == 0) {
                                        MIDatabaseHandler.getDB(context).insertData(hashtable, "MyCart");
                                    } else {
                                        MIDatabaseHandler.getDB(context).editData(hashtable, "item_id", combineMenu.getCategory_id(), "MyCart");
                                    }
                                    MenuDetailFragment.setTotalPrice();
                                    final Hashtable<String, String> hashTotal = new Hashtable<>();
                                    for (int i = 0; i < menuHeaderList.size(); i++) {
                                        hashTotal.put("res_id", menuDetails.getRestaurant_id());
                                        hashTotal.put("vat", menuDetails.getVat());
                                        hashTotal.put("other_charge_value", menuDetails.getOther_charge_value());
                                        hashTotal.put("other_charge_type", menuDetails.getOther_charge_type());
                                        hashTotal.put("service_charge_value", menuDetails.getService_charge_value());
                                        hashTotal.put("shipping_type", menuDetails.getShipping_type());
                                        hashTotal.put("shipping_charges", menuDetails.getShipping_charges());
                                        hashTotal.put("latitude", "" + menuDetails.getLatitude());
                                        hashTotal.put("longitude", "" + menuDetails.getLongitude());
                                        final HashMap<String, String> where1 = new HashMap<>();
                                        where1.put("res_id", menuDetails.getRestaurant_id());
                                        if (MIDatabaseHandler.rowCount(BaseFragment.mActivity, "TotalCharge", where1) == 0) {
                                            MIDatabaseHandler.getDB(BaseFragment.mActivity).insertData(hashTotal, "TotalCharge");
                                        } else {
                                            MIDatabaseHandler.getDB(BaseFragment.mActivity).editData(hashTotal, "res_id", menuDetails.getRestaurant_id(), "TotalCharge");
                                        }
                                    }
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(BaseFragment.mActivity);
                                    alert.setMessage(BaseFragment.mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                                    alert.setPositiveButton(BaseFragment.mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            if (onMenuStatusChecked != null) {
                                                onMenuStatusChecked.menuStatusUpdate();
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                                    alert.setNegativeButton(BaseFragment.mActivity.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Canceled.
                                            dialog.dismiss();
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        }
                    }
                });


                // Lowers the quantity by one and scales the stored line total; at zero the row is
                // deleted, and if no restaurant items remain, the matching grocery rows are
                // removed too.
                itemHolder.decrementButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        final ArrayList<HashMap<String, String>> cartList;
                        MIDatabaseHandler.getDB(BaseFragment.mActivity);
                        cartList = MIDatabaseHandler.getTableData(BaseFragment.mActivity, "MyCart", null, null, null, null, null);

                        if (cartList != null && cartList.size() != 0) {
                            // Only a cart whose first row belongs to this restaurant may be edited
                            // here; otherwise the user is sent to clear it.
                            if (cartList.get(0).get("restaurant_id").equalsIgnoreCase(menuDetails.getRestaurant_id())) {

                                int quantity = Validation.getInt(itemHolder.itemCounter.getText().toString());
                                ArrayList<String> where = new ArrayList<>();
                                where.add("item_id=" + combineMenu.getCategory_id());
                                MIDatabaseHandler.getDB(BaseFragment.mActivity);
                                final ArrayList<HashMap<String, String>> itemCartList;
                                itemCartList = MIDatabaseHandler.getTableData(BaseFragment.mActivity, "MyCart", null, where, null, null, null);
                                if (itemCartList != null && itemCartList.size() != 0) {
                                    if (itemCartList.get(0).get("item_id").equalsIgnoreCase(combineMenu.getCategory_id())) {
                                        // The price starts from this dish's stored line total; if
                                        // the dish has no row, the shared price field keeps
                                        // whatever value it last held.
                                        price = Validation.getFloat(itemCartList.get(0).get("item_price"));
                                    }
                                }

                                // Scales the line total by the new quantity, e.g. a stored 361.5
                                // for quantity 3 becomes 361.5 / 3 × 2 = 241.0 at quantity 2; a
                                // counter already at 0 skips this block and only runs the removal
                                // below.
                                if (quantity >= 1) {
                                    quantity = quantity - 1;
                                    price = (price / (quantity + 1)) * quantity;
                                    itemHolder.itemCounter.setText(String.valueOf(quantity));
                                    itemHolder.edt_notes.setVisibility(View.VISIBLE);

                                    hashtable.put("restaurant_id", menuDetails.getRestaurant_id());
                                    hashtable.put("item_id", combineMenu.getCategory_id());
                                    hashtable.put("item_name", combineMenu.getName());
                                    hashtable.put("item_price", String.valueOf(price));
                                    hashtable.put("item_note", itemHolder.edt_notes.getText().toString());
                                    hashtable.put("item_original_price", String.valueOf(combineMenu.getPrice()));
                                    hashtable.put("item_quantity", String.valueOf(quantity));
                                    hashtable.put("item_type", combineMenu.getType());
                                    hashtable.put("zone_item_type", combineMenu.getZone_type());
                                    final HashMap<String, String> where1 = new HashMap<>();
                                    where1.put("item_id", combineMenu.getCategory_id());
                                    // The row is written even when the new quantity is 0, and the
                                    // block below then deletes it.
                                    if (MIDatabaseHandler.rowCount(context, "MyCart", where1) == 0) {
                                        MIDatabaseHandler.getDB(context).insertData(hashtable, "MyCart");
                                    } else {
                                        MIDatabaseHandler.getDB(context).editData(hashtable, "item_id", combineMenu.getCategory_id(), "MyCart");
                                    }

                                    MenuDetailFragment.setTotalPrice();
                                }

                                // At zero the dish leaves the cart; the grocery rows with
                                // item_type "0" and item_category "0" are dropped only when no
                                // restaurant item is left, and notifyDataSetChanged rebinds every
                                // row so counters match the table.
                                if (quantity == 0) {
                                    itemHolder.edt_notes.setVisibility(View.GONE);
                                    itemHolder.incrementButton.setImageResource(R.drawable.add_unselecte);

                                    final Hashtable<String, String> where2 = new Hashtable<>();
                                    where2.put("item_id", combineMenu.getCategory_id());
                                    MIDatabaseHandler.getDB(BaseFragment.mActivity).delete_condiction_wise1("MyCart", where2);

                                    if (!MIDatabaseHandler.isResItemAddedInToCart()) {
                                        final Hashtable<String, String> groceryWhere = new Hashtable<>();
                                        groceryWhere.put("item_type", "0");
                                        groceryWhere.put("item_category", "0");
                                        MIDatabaseHandler.getDB(BaseFragment.mActivity).delete_condiction_wise1("Grocery", groceryWhere);
                                    }
                                    notifyDataSetChanged();
                                    MenuDetailFragment.setTotalPrice();
                                }
                            } else {
                                // The cart belongs to another restaurant: this dialog cannot be
                                // dismissed except by OK, which opens the cart for the restaurant
                                // id stored in it.
                                AlertDialog.Builder alert = new AlertDialog.Builder(BaseFragment.mActivity);
                                alert.setMessage("Please clear your cart to proceed further.");
                                alert.setCancelable(false);
                                alert.setPositiveButton(BaseFragment.mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Bundle b = new Bundle();
                                        b.putString("restaurantId", MIDatabaseHandler.getCartRestaurantId());
                                        b.putString("is_from_restaurant", menuDetails.getDelivery_option_type());
                                        BaseFragment.methods.pushFragmentDontIgnoreCurrent(b, new MyCartFragment(), 3);
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                            }
                        } else {
                            // Empty cart: the same decrement runs without the restaurant check, so
                            // a counter showing a stale non-zero value is still brought down and
                            // written.
                            int quantity = Validation.getInt(itemHolder.itemCounter.getText().toString());

                            ArrayList<String> where = new ArrayList<>();
                            where.add("item_id=" + combineMenu.getCategory_id());
                            MIDatabaseHandler.getDB(BaseFragment.mActivity);
                            final ArrayList<HashMap<String, String>> itemCartList;
                            itemCartList = MIDatabaseHandler.getTableData(BaseFragment.mActivity, "MyCart", null, where, null, null, null);
                            if (itemCartList != null && itemCartList.size() != 0) {
                                if (itemCartList.get(0).get("item_id").equalsIgnoreCase(combineMenu.getCategory_id())) {
                                    price = Validation.getFloat(itemCartList.get(0).get("item_price"));
                                }
                            }

                            if (quantity >= 1) {
                                quantity = quantity - 1;
                                price = (price / (quantity + 1)) * quantity;
                                itemHolder.itemCounter.setText(String.valueOf(quantity));
                                // This branch hides the note field even while the quantity stays
                                // above zero.
                                itemHolder.edt_notes.setVisibility(View.GONE);

                                hashtable.put("restaurant_id", menuDetails.getRestaurant_id());
                                hashtable.put("item_id", combineMenu.getCategory_id());
                                hashtable.put("item_name", combineMenu.getName());
                                hashtable.put("item_price", String.valueOf(price));
                                hashtable.put("item_note", itemHolder.edt_notes.getText().toString());
                                hashtable.put("item_original_price", String.valueOf(combineMenu.getPrice()));
                                hashtable.put("item_quantity", String.valueOf(quantity));
                                hashtable.put("item_type", combineMenu.getType());
                                hashtable.put("zone_item_type", combineMenu.getZone_type());
                                final HashMap<String, String> where1 = new HashMap<>();
                                where1.put("item_id", combineMenu.getCategory_id());
                                if (MIDatabaseHandler.rowCount(context, "MyCart", where1) == 0) {
                                    MIDatabaseHandler.getDB(context).insertData(hashtable, "MyCart");
                                } else {
                                    MIDatabaseHandler.getDB(context).editData(hashtable, "item_id", combineMenu.getCategory_id(), "MyCart");
                                }

                                MenuDetailFragment.setTotalPrice();

                            }
                            // Same removal as in the branch above, except that the note field
                            // visibility is not changed here.
                            if (quantity == 0) {
                                itemHolder.incrementButton.setImageResource(R.drawable.add_unselecte);

                                final Hashtable<String, String> where2 = new Hashtable<>();
                                where2.put("item_id", combineMenu.getCategory_id());
                                MIDatabaseHandler.getDB(BaseFragment.mActivity).delete_condiction_wise1("MyCart", where2);
                                if (!MIDatabaseHandler.isResItemAddedInToCart()) {
                                    final Hashtable<String, String> groceryWhere = new Hashtable<>();
                                    groceryWhere.put("item_type", "0");
                                    groceryWhere.put("item_category", "0");
                                    MIDatabaseHandler.getDB(BaseFragment.mActivity).delete_condiction_wise1("Grocery", groceryWhere);
                                }
                                notifyDataSetChanged();
                                MenuDetailFragment.setTotalPrice();
                            }
                        }
                    }
                });

                // Debounced note saving: onTextChanged cancels the pending save and copies the
                // note into the row map, and afterTextChanged schedules a new save once the note
                // has at least 2 characters, so typing "no onion" quickly saves once, DELAY ms
                // after the last key.
                itemHolder.notesWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Timer.cancel discards every task still scheduled on it, which is why
                        // afterTextChanged must create a new Timer before scheduling again.
                        if (timer != null)
                            timer.cancel();
                        hashtable.put("item_note", itemHolder.edt_notes.getText().toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // Notes shorter than 2 characters schedule nothing, and because the
                        // pending save was already cancelled, clearing a note to 0 or 1 characters
                        // is not written by this watcher.
                        if (s.length() >= 2) {
                            timer = new Timer();
                            // Saves the note once typing has paused for DELAY ms
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread and updates the dish's
                                    // cart row, keyed by category id, with every entry the row map
                                    // holds.
                                    MIDatabaseHandler.getDB(context).editData(hashtable, "item_id", combineMenu.getCategory_id(), "MyCart");
                                }
                            }, DELAY);
                        }
                    }
                };
                // Attached only after the note text was restored above, so restoring a saved note
                // during bind does not schedule a save.
                itemHolder.edt_notes.addTextChangedListener(itemHolder.notesWatcher);
            }
        }
    }

    /**
     * The flags pick the cart view: grocery-only, support-local, or (both false) the restaurant
     * cart opened with the cart's restaurant id and this restaurant's delivery option type; the
     * dialog cannot be cancelled and has only an OK button.
     */
    private void showClearCartDialog(final boolean isOnlyGrocery, final boolean isOnlySupportLocal) {
        AlertDialog.Builder alert = new AlertDialog.Builder(BaseFragment.mActivity);
        alert.setMessage("Please clear your cart to proceed further.");
        alert.setCancelable(false);
        alert.setPositiveButton(BaseFragment.mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (isOnlyGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else if (isOnlySupportLocal) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    Bundle b = new Bundle();
                    b.putString("restaurantId", MIDatabaseHandler.getCartRestaurantId());
                    b.putString("is_from_restaurant", menuDetails.getDelivery_option_type());
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(b, new MyCartFragment(), 3);
                }
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * No section has a footer.
     */
    @Override
    public boolean doesSectionHaveFooter(int section) {
        return false;
    }

    /**
     * Every section has a header: section 0 shows the restaurant card and the others show category
     * names.
     */
    @Override
    public boolean doesSectionHaveHeader(int section) {
        return true;
    }

    /**
     * Returning the section index as the header type is what lets onCreateHeaderViewHolder and
     * onBindHeaderViewHolder single out section 0.
     */
    @Override
    public int getSectionHeaderUserType(int section) {
        return section;
    }

    /**
     * The item index is used as the item type; every item uses the same holder class either way.
     */
    @Override
    public int getSectionItemUserType(int section, int item) {
        return item;
    }


    /**
     * One extra section in front of the categories for the restaurant card, e.g. 4 categories give
     * 5 sections.
     */
    @Override
    public int getNumberOfSections() {
        return menuHeaderList.size() + 1;
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        // The restaurant section has a header and no items.
        if (section == 0) return 0;
        try {
            return menuHeaderList.get(section - 1).getCombineMenuList().size();
        } catch (Exception e) {
            // Any exception while reading the category, such as an index out of range or a missing
            // list, yields an empty section instead of a crash.
            return 0;
        }
    }

    /**
     * Holds the views of both the sub-heading and the dish layout parts; binding decides which
     * part is visible.
     */
    public class MenuItemViewHolder extends ItemViewHolder {

        public TextView tv_sub_header;
        public TextView tv_sub_category;
        public TextView tv_price;
        public TextView tv_strike_price;
        public TextView tv_ingredients;
        public LinearLayout ll_sub_header;
        public LinearLayout ll_item;
        public ImageView incrementButton;
        public ImageView decrementButton;
        TextView itemCounter;
        EditText edt_notes;
        /**
         * Watcher attached by the last bind, kept so the next bind of this recycled holder can
         * detach it first.
         */
        TextWatcher notesWatcher;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            tv_sub_header = (TextView) itemView.findViewById(R.id.tv_sub_header);
            tv_sub_category = (TextView) itemView.findViewById(R.id.tv_sub_category);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_strike_price = (TextView) itemView.findViewById(R.id.tv_strike_price);
            tv_ingredients = (TextView) itemView.findViewById(R.id.tv_ingredients);
            ll_sub_header = (LinearLayout) itemView.findViewById(R.id.ll_sub_header);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            incrementButton = (ImageView) itemView.findViewById(R.id.increment_button);
            decrementButton = (ImageView) itemView.findViewById(R.id.decrement_button);
            itemCounter = (TextView) itemView.findViewById(R.id.itemCounter);
            edt_notes = (EditText) itemView.findViewById(R.id.edt_notes);
        }

    }

    /**
     * Serves both header layouts; ids absent from the category layout make findViewById return
     * null, so only menuHeader is used for category headers and the other fields only for section
     * 0.
     */
    public class MenuHeaderViewHolder extends HeaderViewHolder {

        public TextView menuHeader;
        public SimpleDraweeView sdv_restorent_image;
        public CardView anchorLayout;
        public TextView restaurantName, tv_daily_deal_discount, tv_address, tv_price_time, tv_res_status,tvOpenCloseTime;
        public TextView tv_review;
        public RatingBar ratingBar;
        public LinearLayout ll_rat;

        public ImageView iv_view;

        public MenuHeaderViewHolder(View itemView, int headerType) {
            super(itemView);
            menuHeader = (TextView) itemView.findViewById(R.id.menu_header);
            iv_view = (ImageView) itemView.findViewById(R.id.iv_view);
            restaurantName = (TextView) itemView.findViewById(R.id.restaurantName);
            tv_daily_deal_discount = (TextView) itemView.findViewById(R.id.tv_daily_deal_discount);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tvOpenCloseTime = (TextView) itemView.findViewById(R.id.tvOpenCloseTime);
            tv_review = (TextView) itemView.findViewById(R.id.tv_review);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            ll_rat = (LinearLayout) itemView.findViewById(R.id.ll_rat);
            tv_price_time = (TextView) itemView.findViewById(R.id.tv_price_time);
            tv_res_status = (TextView) itemView.findViewById(R.id.tv_res_status);
            anchorLayout = (CardView) itemView.findViewById(R.id.anchorLayout);
            // Pushes the info card down below the image area: 9/16 of the screen width divided by
            // 1.8, e.g. 1080 px gives (int)607.5 = 607, then (int)(607 / 1.8) = 337 px top margin,
            // with a 30 dp bottom margin.
            if (headerType == 0) {
                sdv_restorent_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_restorent_image);
                float aspectRatio = 9 / 16f;
                int screenWidth = (int) (itemView.getContext().getResources().getDisplayMetrics().widthPixels * aspectRatio);
                float heightScaleFactor = 1.8f;
                int hView = (int) (screenWidth / heightScaleFactor);

                FrameLayout.LayoutParams lp;
                // The card's current margins are copied, then rewrapped as FrameLayout parameters
                // so they can be centred horizontally.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(anchorLayout.getLayoutParams());
                marginLayoutParams.topMargin = hView;
                marginLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        30, itemView.getContext().getResources().getDisplayMetrics());
                lp = new FrameLayout.LayoutParams(marginLayoutParams);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                anchorLayout.setLayoutParams(lp);

            }
        }

    }

    /**
     * Receives item changes posted on the bus, records the id and quantity for the matching row,
     * refreshes the total and rebinds every row so the counter shows the new quantity.
     */
    @Subscribe
    public void onItemDataChanged(AddRemoveItemEvent ob) {
        item_id = ob.getItem_id();
        item_quantity = ob.getItem_quantity();
        MenuDetailFragment.setTotalPrice();
        notifyDataSetChanged();
    }


}
