/*
 * Shows special deals as rows with image, restaurant name, item name and price, and turns a tap on
 * a row into an add-to-cart attempt stored in the "MyCart" and "TotalCharge" tables through
 * MIDatabaseHandler. A tap goes through a chain of checks: the deal's dynamic popup flag, the
 * holiday popup API, the deal's own open/close flag, any grocery or support-local items already in
 * the cart, and the restaurant and item type of the first cart row. It then asks the server
 * through openCloseApi whether the restaurant is open for the chosen time before addToCart writes
 * the rows and opens MyCartFragment. The tapped deal and its restaurant id are kept in fields
 * because dialogs and network callbacks read them later, so a newer tap replaces them for any flow
 * still pending. The time chooser callbacks send control back into openCloseApi, which reads the
 * chosen time and day type from ChooseTimeDialog.
 */
package com.app.adapter.deliveryhomeadpters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.RestaurantTimeStatus;
import com.app.Util.EventBusHelper;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnDeliverTimeSelect;
import com.app.callback.OnHolidayCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.model.CartItemCountEvent;
import com.app.model.SpecialDeal;
import com.app.phase_two.MyCartFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Owns its own copy of the deal list and the state of the most recent tap.
 */
public class ZoneOfferDailyDealsAdapter extends RecyclerView.Adapter<ZoneOfferDailyDealsAdapter.SpecialDealsViewHolder> {
    MainActivity mActivity;
    ArrayList<SpecialDeal> specialDealList = new ArrayList<>();
    /**
     * Deal from the latest row tap; addToCart and openCloseApi read it after asynchronous steps,
     * and it stays null until the first tap.
     */
    private SpecialDeal selectedDeal;
    /**
     * restaurantId is the tapped deal's restaurant. outOfTimeMessage comes from setData and
     * replaces the default closed text when a deal's open_close_type is "1".
     */
    private String restaurantId, outOfTimeMessage = "";

    public ZoneOfferDailyDealsAdapter(MainActivity activity) {
        this.mActivity = activity;
        // Registers this adapter instance on the shared event bus as soon as it is built.
        EventBusHelper.getBus().register(this);
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's list, so later
     * changes to the passed list do not reach the adapter until setData is called again.
     */
    public void setData(ArrayList<SpecialDeal> specialDealList, String outOfTimeMessage) {
        this.outOfTimeMessage = outOfTimeMessage;
        this.specialDealList.clear();
        this.specialDealList.addAll(specialDealList);
        // Rebinds every visible row, because no per-item change range is worked out.
        notifyDataSetChanged();
    }

    @Override
    public SpecialDealsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new SpecialDealsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_special_deals, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SpecialDealsViewHolder holder, int i) {
        final SpecialDeal specialDeal = specialDealList.get(i);
        // A null entry is not bound, so its row gets no new text, image or click listener.
        if (specialDeal != null) {
            // set Item Image
            if (Validation.isRequiredField(specialDeal.getMenu_detail().getImage()))
                ImageUtil.loadImage(specialDeal.getMenu_detail().getImage(), holder.sdv_special_deals);
            else
                ImageUtil.loadImageFromResource(R.drawable.app_bg, holder.sdv_special_deals, 1);
            holder.tv_res_name.setText(specialDeal.getRestaurant_name());
            holder.tv_item_name.setText(specialDeal.getMenu_detail().getName());
            // Builds the label by plain concatenation, so a price of 150 shows as "Rs.150" with no
            // number formatting.
            holder.tv_price.setText("Rs." + specialDeal.getMenu_detail().getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before any network call so the callbacks below and addToCart act on
                    // this deal.
                    selectedDeal = specialDeal;
                    restaurantId = specialDeal.getRestaurant_id();
                    // check DynamicPopUp
                    if (specialDeal.getDynamic_popup() == 1) {
                        // A deal whose dynamic popup flag is 1 only shows its message, and the tap
                        // goes no further.
                        Methods.toast(specialDeal.getDynamic_popup_message(), mActivity);
                    } else {
                        // call holiday api
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response response) {
                                // Flag 1 means a holiday notice, which ends the tap. A null
                                // response falls through to the open/close checks as if there were
                                // no holiday.
                                if (response != null && response.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                                } else {
                                    // The deal's own "close" state is checked locally before any
                                    // cart or server check.
                                    if (specialDeal.getOpen_close().equalsIgnoreCase("close")) {
                                        String res_close_time = mActivity.getResources().getString(R.string.restaurant_close_popup_text);
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                                        // Type "1" shows outOfTimeMessage with only an OK button
                                        // that just dismisses. Any other type keeps the default
                                        // text, adds Cancel, and lets OK open the time chooser.
                                        if (specialDeal.getOpen_close_type().equalsIgnoreCase("1")) {
                                            res_close_time = outOfTimeMessage;
                                        } else {
                                            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                        alertDialog.setTitle(null);
                                        alertDialog.setMessage(res_close_time);
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Uses equals here but equalsIgnoreCase above; for
                                                // the value "1" both give the same result.
                                                if (!specialDeal.getOpen_close_type().equals("1")) {
                                                    // After a time is picked, onDeliverTimeSelectAddItem
                                                    // runs openCloseApi, skipping the cart checks below.
                                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog ad = alertDialog.create();
                                        if (!ad.isShowing()) {
                                            ad.show();
                                        }
                                    } else if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                                        // A cart that holds grocery items blocks the deal; the
                                        // dialog offers to open the grocery cart.
                                        showAlreadyItemIntoCartDialog(true, false);
                                    } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                                        showAlreadyItemIntoCartDialog(false, true);
                                    } else {
                                        MIDatabaseHandler.getDB(mActivity);
                                        // Null arguments read the whole MyCart table; only its
                                        // first row is compared below.
                                        ArrayList<HashMap<String, String>> arrayList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                                        if (arrayList != null && arrayList.size() != 0) {
                                            // Only a matching restaurant and item type let the
                                            // deal join the cart. Example: cart row restaurant
                                            // "12" with type "veg" lets a deal from "12" of type
                                            // "veg" go on to openCloseApi, while a deal from "12"
                                            // of type "nonveg" gets the reset-cart dialog.
                                            if (arrayList.get(0).get("restaurant_id").equalsIgnoreCase(restaurantId)
                                                    && arrayList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                                openCloseApi();
                                            } else {
                                                showAlreadyItemIntoCartDialog(false, false);
                                            }
                                        } else {
                                            openCloseApi();
                                        }
                                    }
                                }
                            }

                            // A failed holiday call ends the tap without any message or further
                            // step.
                            @Override
                            public void holidayFailer() {

                            }

                            @Override
                            public void holidayNoInternet() {
                                // With no connection, the holiday dialog is reused to show the
                                // connection message.
                                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The chosen id and time passed in are not used; openCloseApi reads the selection back through
     * ChooseTimeDialog.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int selectId, String selectedTime) {
            openCloseApi();
        }
    };

    /**
     * isOnlyGrocery picks the grocery-only text and cart screen, and isOnlySupportLocal picks the
     * support-local cart screen. With both false, Yes rechecks opening hours through openCloseApi;
     * nothing in this method clears the cart.
     */
    private void showAlreadyItemIntoCartDialog(final boolean isOnlyGrocery, final boolean isOnlySupportLocal) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setTitle(R.string.item_already_added);
        if (isOnlyGrocery) {
            alertDialog.setMessage(R.string.reset_your_cart_only_grocery);
        } else {
            alertDialog.setMessage(R.string.reset_your_cart);
        }
        // The dialog cannot be dismissed by touching outside it or by pressing back, so the user
        // must pick Yes or No.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isOnlyGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    // The bundle flag tells MyCartFragment which cart section to open; 3 is passed
                    // through as the push method's own argument.
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else if (isOnlySupportLocal) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    openCloseApi();
                }
            }
        });
        alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Writes the selected deal as one cart row with quantity "1" and the same current and original
     * price. It then saves the restaurant's charge settings, updates the cart badge and opens the
     * cart for that restaurant.
     */
    private void addToCart() {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("restaurant_id", selectedDeal.getRestaurant_id());
        // The cart row's item_id holds the menu category id, and the same value is the key for the
        // existing-row check below.
        ht.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        ht.put("item_name", selectedDeal.getMenu_detail().getName());
        ht.put("item_note", "");
        ht.put("item_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        ht.put("item_original_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        ht.put("item_quantity", "1");
        ht.put("shipping_type", selectedDeal.getShipping_type());
        ht.put("item_status", selectedDeal.getMenu_detail().getStatus());
        ht.put("item_type", selectedDeal.getMenu_detail().getType());
        ht.put("zone_item_type", selectedDeal.getMenu_detail().getZone_type());
        HashMap<String, String> whereClause = new HashMap<>();
        whereClause.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        // Acts as an upsert: if a row with this item_id exists it is overwritten, so adding the
        // same deal twice leaves one row whose quantity goes back to "1".
        if (MIDatabaseHandler.rowCount(mActivity, "MyCart", whereClause) == 0)
            MIDatabaseHandler.getDB(mActivity).insertData(ht, "MyCart");
        else
            MIDatabaseHandler.getDB(mActivity).editData(ht, "item_id", selectedDeal.getMenu_detail().getCategory_id(), "MyCart");

        // One charge row per restaurant, keyed by res_id and upserted the same way as the cart
        // row.
        Hashtable ht_total_price = new Hashtable<>();
        ht_total_price.put("res_id", selectedDeal.getRestaurant_id());
        ht_total_price.put("vat", selectedDeal.getVat());
        ht_total_price.put("other_charge_value", selectedDeal.getOther_charge_value());
        ht_total_price.put("other_charge_type", selectedDeal.getOther_charge_type());
        ht_total_price.put("service_charge_value", selectedDeal.getService_charge_value());
        ht_total_price.put("shipping_type", selectedDeal.getShipping_type());
        ht_total_price.put("shipping_charges", selectedDeal.getShipping_charges());
        // Concatenating with "" turns the coordinates into strings for the table.
        ht_total_price.put("latitude", "" + selectedDeal.getLatitude());
        ht_total_price.put("longitude", "" + selectedDeal.getLongitude());
        HashMap<String, String> whereClauseTotal_price = new HashMap<>();
        whereClauseTotal_price.put("res_id", selectedDeal.getRestaurant_id());
        if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", whereClauseTotal_price) == 0)
            MIDatabaseHandler.getDB(mActivity).insertData(ht_total_price, "TotalCharge");
        else
            MIDatabaseHandler.getDB(mActivity).editData(ht_total_price, "res_id", selectedDeal.getRestaurant_id(), "TotalCharge");

        // The "0" values are passed as they are; the event tells cart count listeners to refresh.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
        Bundle bundle = new Bundle();
        bundle.putString("restaurantId", selectedDeal.getRestaurant_id());
        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
    }

    /**
     * Used by the closed dialog in openCloseApi; picking a time runs the same server check again.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int selectId, String selectedTime) {
            openCloseApi();
        }
    };

    @Override
    public int getItemCount() {
        // The row count is the size of the copied list, so it is 0 until setData is first called.
        return specialDealList.size();
    }

    /**
     * Asks the server whether a restaurant is open at the time and day type stored by
     * ChooseTimeDialog. The restaurant already in the cart is checked first, and the tapped deal's
     * restaurantId is used only when the cart id is empty.
     */
    private void openCloseApi() {
        final HashMap<String, String> params = new HashMap<>();
        final String cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();
        final String selected_time = ChooseTimeDialog.getSelectedTime(mActivity);
        final String deliver_type = ChooseTimeDialog.getDayType(mActivity);
        params.put("time", selected_time);
        if (Validation.isRequiredField(cartRestaurantId)) {
            params.put("res_id", String.valueOf(cartRestaurantId));
        } else {
            params.put("res_id", String.valueOf(restaurantId));
        }
        params.put("type", deliver_type);
        // The progress indicator is hidden in both success and failure.
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, params, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus myResponse, Response response) {
                CommonMethods.isProgressHide();
                // A status other than 1 only shows the server's message.
                if (myResponse.getResponse().getStatus() == 1) {
                    String str = myResponse.getResponse().getData().getOpenClose();
                    if (str.equals("open")) {
                        // If the cart belongs to another restaurant, the cart screen opens without
                        // adding the deal.
                        if (Validation.isRequiredField(cartRestaurantId) && !cartRestaurantId.equalsIgnoreCase(restaurantId)) {
                            BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                        } else {
                            MIDatabaseHandler.getDB(mActivity);
                            ArrayList<HashMap<String, String>> arrayList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            if (arrayList != null && arrayList.size() != 0) {
                                // Same first-row item type comparison as the tap handler: a match
                                // adds the deal, and a mismatch opens the cart instead. An empty
                                // cart adds directly.
                                if (arrayList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                    addToCart();
                                } else {
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                }
                            } else {
                                addToCart();
                            }
                        }
                    } else if (str.equals("close")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                        alertDialog.setTitle(null);
                        alertDialog.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog ad = alertDialog.create();
                        if (!ad.isShowing()) {
                            ad.show();
                        }
                    }
                } else {
                    Methods.toast(myResponse.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only hides the progress indicator and shows no message.
                CommonMethods.isProgressHide();
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row so binding does not search the layout again.
     */
    class SpecialDealsViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_special_deals;
        TextView tv_res_name, tv_item_name, tv_price;

        SpecialDealsViewHolder(View itemView) {
            super(itemView);
            sdv_special_deals = (SimpleDraweeView) itemView.findViewById(R.id.sdv_special_deals);
            tv_res_name = (TextView) itemView.findViewById(R.id.tv_res_name);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
