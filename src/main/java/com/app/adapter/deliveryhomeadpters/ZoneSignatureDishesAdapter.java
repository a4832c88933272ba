/*
 * Shows a list of special deals as rows with an image, restaurant name, item name and price, and
 * turns a tap on a row into a guarded add-to-cart flow. A tap passes through a dynamic-popup
 * check, the holiday popup API, the deal's own open/close flag and a comparison with what is
 * already in the local MyCart table. Only then does openCloseApi ask the server whether the
 * restaurant is open at the chosen time. When that check passes with an empty cart, addToCart
 * writes MyCart and TotalCharge rows and opens the cart screen. The fields selectedDeal and
 * restaurantId are set on each tap and read later by asynchronous callbacks, so they always refer
 * to the most recently tapped row. Picking a time in ChooseTimeDialog re-enters openCloseApi
 * through onDeliverTimeSelectGoToCart.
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

public class ZoneSignatureDishesAdapter extends RecyclerView.Adapter<ZoneSignatureDishesAdapter.SpecialDealsViewHolder> {
    /**
     * Owned by the adapter; setData copies entries into it, so later changes to the caller's list
     * do not reach the rows until setData is called again.
     */
    ArrayList<SpecialDeal> specialDealList = new ArrayList<>();
    MainActivity mActivity;
    /**
     * restaurantId is overwritten on every tap; outOfTimeMessage stays empty until setData
     * supplies it and is shown only for closed deals whose open_close_type is "1".
     */
    private String restaurantId, outOfTimeMessage = "";
    /**
     * Null until the first tap; addToCart and openCloseApi dereference it, so they must only run
     * after a row has been tapped.
     */
    private SpecialDeal selectedDeal;


    public ZoneSignatureDishesAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
        // The adapter stays registered on the event bus from construction onward.
        EventBusHelper.getBus().register(this);
    }


    public void setData(ArrayList<SpecialDeal> specialDealList, String outOfTimeMessage) {
        this.outOfTimeMessage = outOfTimeMessage;
        // Clearing before addAll replaces the contents rather than appending, and
        // notifyDataSetChanged then rebinds every row.
        this.specialDealList.clear();
        this.specialDealList.addAll(specialDealList);
        notifyDataSetChanged();
    }

    @Override
    public ZoneSignatureDishesAdapter.SpecialDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_special_deals, parent, false);
        SpecialDealsViewHolder viewHolder = new SpecialDealsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ZoneSignatureDishesAdapter.SpecialDealsViewHolder holder, int position) {
        final SpecialDeal specialDeal = specialDealList.get(position);
        // A null entry gets neither content nor a click listener.
        if (specialDeal != null) {
            // When Validation.isRequiredField rejects the image value, the bundled app_bg drawable
            // is loaded instead of a remote image.
            if (Validation.isRequiredField(specialDeal.getMenu_detail().getImage())) {
                ImageUtil.loadImage(specialDeal.getMenu_detail().getImage(), holder.sdv_special_deals);
            } else {
                ImageUtil.loadImageFromResource(R.drawable.app_bg, holder.sdv_special_deals, 1);
            }
            holder.tv_res_name.setText(specialDeal.getRestaurant_name());
            holder.tv_item_name.setText(specialDeal.getMenu_detail().getName());
            // The price is prefixed as text, so a price of 150 displays as "Rs.150".
            holder.tv_price.setText("Rs." + specialDeal.getMenu_detail().getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored in fields rather than only captured, because openCloseApi, addToCart
                    // and the dialog callbacks read these fields after the asynchronous calls
                    // return.
                    selectedDeal = specialDeal;
                    restaurantId = specialDeal.getRestaurant_id();

                    // A dynamic_popup value of 1 ends the tap with a toast; no API call or cart
                    // check happens.
                    if (specialDeal.getDynamic_popup() == 1) {
                        Methods.toast(specialDeal.getDynamic_popup_message(), mActivity);

                    } else {


                        // Passes "5" as the second argument; every later step of the tap runs
                        // inside these callbacks, after the response arrives.
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response response) {


                                // A flag of 1 shows the popup message and stops; a null response
                                // skips this branch and falls through to the deal's own checks.
                                if (response != null && response.getData().getFlag() == 1) {

                                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                                } else {

                                    // Uses the open_close value that came with the deal data,
                                    // before any server-side time check.
                                    if (specialDeal.getOpen_close().equalsIgnoreCase("close")) {

                                        String message = mActivity.getResources().getString(R.string.restaurant_close_popup_text);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        // Type "1" replaces the generic closed text with
                                        // outOfTimeMessage and offers no Cancel; any other type
                                        // keeps the generic text and adds Cancel.
                                        if (specialDeal.getOpen_close_type().equalsIgnoreCase("1")) {
                                            message = outOfTimeMessage;
                                        } else {
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                        }

                                        builder.setTitle(null);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // For types other than "1", OK opens the time
                                                // picker, and choosing a time continues through
                                                // onDeliverTimeSelectGoToCart into openCloseApi;
                                                // type "1" just closes the dialog.
                                                if (!specialDeal.getOpen_close_type().equals("1")) {
                                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                                }
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        if (!alertDialog.isShowing()) {
                                            alertDialog.show();
                                        }

                                    } else {

                                        // Grocery is tested before support-local, so a cart
                                        // holding both gets the grocery variant of the reset
                                        // dialog.
                                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                                            showAlreadyItemIntoCartDialog(true, false);
                                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                                            showAlreadyItemIntoCartDialog(false, true);
                                        } else {
                                            MIDatabaseHandler.getDB(mActivity);
                                            // Only the first MyCart row is compared below, so the
                                            // check assumes all cart rows share one restaurant and
                                            // item type.
                                            ArrayList<HashMap<String, String>> arrayList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                                            if (arrayList != null && arrayList.size() != 0) {
                                                // Example: a cart row with restaurant_id "12" and
                                                // item_type "veg", tapped on a deal from "12" with
                                                // type "veg", goes straight to openCloseApi; any
                                                // mismatch first shows the reset dialog, whose Yes
                                                // then also calls openCloseApi.
                                                if (arrayList.get(0).get("restaurant_id").equalsIgnoreCase(restaurantId) && arrayList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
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
                            }

                            @Override
                            public void holidayNoInternet() {
                                // No connection shows a message dialog; holidayFailer is empty, so
                                // an API failure ends the tap without feedback.
                                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));

                            }

                            @Override
                            public void holidayFailer() {

                            }
                        });
                    }


                }

            });
        }
    }


    /**
     * Both flags false means the cart holds another restaurant or item type; the dialog is not
     * cancelable, so the user must choose Yes or No.
     */
    private void showAlreadyItemIntoCartDialog(final boolean isOnlyGrocery, final boolean isOnlySupportLocal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        // The support-local case shares the general reset_your_cart text; only grocery has its own
        // message.
        if (isOnlyGrocery) {
            builder.setMessage(R.string.reset_your_cart_only_grocery);
        } else {
            builder.setMessage(R.string.reset_your_cart);
        }

        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Yes opens the cart with a flag marking which kind of item blocked the add, so
                // the cart screen can act on it.
                if (isOnlyGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else if (isOnlySupportLocal) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    // In the mixed-cart case Yes removes nothing here; it continues to the server
                    // open/close check.
                    openCloseApi();
                }
            }
        });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Shared by both closed-restaurant dialogs; position and time are ignored because openCloseApi
     * reads the chosen time back through ChooseTimeDialog.getSelectedTime.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int position, String time) {
            openCloseApi();

        }
    };

    /**
     * Writes the selected deal into MyCart with quantity "1" and its original price equal to its
     * price, records the restaurant's charges in TotalCharge, then updates the badge and opens the
     * cart.
     */
    private void addToCart() {

// add item to cart
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("restaurant_id", selectedDeal.getRestaurant_id());
        // The menu detail's category id is stored as item_id and reused as the lookup key and the
        // editData key, so the count and the update address the same row.
        hashtable.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        hashtable.put("item_name", selectedDeal.getMenu_detail().getName());
        hashtable.put("item_note", "");
        hashtable.put("item_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        hashtable.put("item_original_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        hashtable.put("item_quantity", "1");
        hashtable.put("shipping_type", selectedDeal.getShipping_type());
        hashtable.put("item_status", selectedDeal.getMenu_detail().getStatus());
        hashtable.put("item_type", selectedDeal.getMenu_detail().getType());
        hashtable.put("zone_item_type", selectedDeal.getMenu_detail().getZone_type());

        HashMap<String, String> where = new HashMap<>();
        where.put("item_id", selectedDeal.getMenu_detail().getCategory_id());

        int count = MIDatabaseHandler.rowCount(mActivity, "MyCart", where);
        // No matching item_id inserts a new row; otherwise the same values are passed to editData
        // for that item_id instead of adding a second row.
        if (count == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "MyCart");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(hashtable, "item_id", selectedDeal.getMenu_detail().getCategory_id(), "MyCart");
        }

        // add total details into database
        Hashtable<String, String> hashtable1 = new Hashtable<>();
        // The TotalCharge row carries the restaurant's VAT, extra charges, shipping settings and
        // coordinates alongside the cart items.
        hashtable1.put("res_id", selectedDeal.getRestaurant_id());
        hashtable1.put("vat", selectedDeal.getVat());
        hashtable1.put("other_charge_value", selectedDeal.getOther_charge_value());
        hashtable1.put("other_charge_type", selectedDeal.getOther_charge_type());
        hashtable1.put("service_charge_value", selectedDeal.getService_charge_value());
        hashtable1.put("shipping_type", selectedDeal.getShipping_type());
        hashtable1.put("shipping_charges", selectedDeal.getShipping_charges());
        // Concatenation with an empty string turns the coordinate into text for the string-only
        // table.
        hashtable1.put("latitude", "" + selectedDeal.getLatitude());
        hashtable1.put("longitude", "" + selectedDeal.getLongitude());
        HashMap<String, String> where1 = new HashMap<>();
        where1.put("res_id", selectedDeal.getRestaurant_id());
        // One TotalCharge row per res_id: inserted the first time, edited on later adds for the
        // same restaurant.
        int count1 = MIDatabaseHandler.rowCount(mActivity, "TotalCharge", where1);
        if (count1 == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(hashtable1, "TotalCharge");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(hashtable1, "res_id", selectedDeal.getRestaurant_id(), "TotalCharge");
        }
        // post event to update the cart badge count
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
        // redirect on my cart
        Bundle bundle = new Bundle();
        // The cart screen receives the deal's restaurant id in the bundle.
        bundle.putString("restaurantId", selectedDeal.getRestaurant_id());
        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);


    }

    @Override
    public int getItemCount() {
        return specialDealList.size();
    }

    /**
     * Looks up the four row views once per holder so onBindViewHolder only sets their contents.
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

    /**
     * Asks the server whether a restaurant is open at the time and day type stored by
     * ChooseTimeDialog, then decides among adding the deal, opening the cart, or showing a dialog.
     * A progress indicator is shown before the call and hidden in both success and failure.
     */
    private void openCloseApi() {

        final HashMap<String, String> hashMap = new HashMap<>();
        final String cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();
        String time = ChooseTimeDialog.getSelectedTime(mActivity);
        String type = ChooseTimeDialog.getDayType(mActivity);

        hashMap.put("time", time);

        // A restaurant already in the cart is checked in preference to the tapped one; with cart
        // restaurant "7" and a tap on "12", res_id "7" is sent.
        if (Validation.isRequiredField(cartRestaurantId)) {
            hashMap.put("res_id", String.valueOf(cartRestaurantId));
        } else {
            hashMap.put("res_id", String.valueOf(restaurantId));
        }
        hashMap.put("type", type);

        CommonMethods.isProgressShow(mActivity);

        WebApiClient.getInstance().openCloseStatus(mActivity, hashMap, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus restaurantTimeStatus, Response response) {
                CommonMethods.isProgressHide();

                // A status other than 1 only toasts the server's message; with status 1, openClose
                // values other than "open" and "close" do nothing.
                if (restaurantTimeStatus.getResponse().getStatus() == 1) {
                    String status = restaurantTimeStatus.getResponse().getData().getOpenClose();
                    if (status.equals("open")) {
                        if (Validation.isRequiredField(cartRestaurantId)) {
                            // Cart items from another restaurant send the user to the cart without
                            // adding the deal.
                            if (!cartRestaurantId.equalsIgnoreCase(restaurantId)) {
                                // cart holds items from a different restaurant, so redirect to cart
                                BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                            } else {
                                MIDatabaseHandler.getDB(mActivity);
                                ArrayList<HashMap<String, String>> arrayList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                                if (arrayList != null && arrayList.size() != 0) {
                                    // A matching item_type on the first cart row shows
                                    // select_only_one_item and adds nothing; a different type
                                    // opens the cart instead.
                                    if (arrayList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType()) /*Checking that If more than one zone type in restaurant, user can not order two items in single order.*/) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setMessage(R.string.select_only_one_item);
                                        builder.setCancelable(false);
                                        builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                    }
                                } else {
                                    // if cart is blank that means we can add new items to cart.
                                    addToCart();
                                }
                            }
                        } else {
                            // With no restaurant recorded in the cart, the same first-row
                            // item_type test decides between the notice, the cart screen and
                            // addToCart.
                            MIDatabaseHandler.getDB(mActivity);
                            ArrayList<HashMap<String, String>> arrayList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            if (arrayList != null && arrayList.size() != 0) {
                                if (arrayList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType()) /*Checking that If more than one zone type in restaurant, user can not order two items in single order.*/) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                    builder.setMessage(R.string.select_only_one_item);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                }
                            } else {
                                // if cart is blank that means we can add new items to cart.
                                addToCart();
                            }

                        }


                    } else if (status.equals("close")) {
                        // A server-side close shows the generic closed text; OK opens the time
                        // picker, whose selection calls openCloseApi again, so the check repeats
                        // until the restaurant is open or the user cancels.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle(null);
                        builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        if (!alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    }
                } else {
                    Methods.toast(restaurantTimeStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only hides the progress indicator; no message is shown and nothing is
                // added.
                CommonMethods.isProgressHide();
            }
        });

    }
}
