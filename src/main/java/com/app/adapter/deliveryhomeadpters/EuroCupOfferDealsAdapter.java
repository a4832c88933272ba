/*
 * Lists special deals and, when a row is tapped, runs a chain of checks before the deal goes into
 * the local cart. A tap stores the deal in selectedDeal and restaurantId. It then either shows the
 * deal's own popup text or asks a holiday-popup API. If no holiday applies, it checks the deal's
 * open/close flag and the current cart contents (grocery, support-local, or another restaurant or
 * item type) before calling openCloseApi. openCloseApi asks the server whether the restaurant is
 * open at the chosen time; if open and the cart allows it, addToCart writes the item and its
 * charges to the MyCart and TotalCharge tables and opens the cart screen. Every later step reads
 * the two shared fields, so it always acts on the most recently tapped row.
 */
package com.app.adapter.deliveryhomeadpters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class EuroCupOfferDealsAdapter extends RecyclerView.Adapter<EuroCupOfferDealsAdapter.EuroCupOfferDealsViewHolder> {

    /**
     * Used for inflating dialogs, reading string resources, opening the local database and pushing
     * the cart fragment.
     */
    MainActivity mActivity;
    /**
     * Backing list for the rows. It is emptied and refilled only through setData and is never
     * null.
     */
    ArrayList<SpecialDeal> specialDealList =new ArrayList<>();

    /**
     * Set on each row tap and read later by dialog and network callbacks, so a second tap before a
     * callback fires changes which deal that callback adds.
     */
    private SpecialDeal selectedDeal;
    private String restaurantId;
    /**
     * Shown in place of the default closed text when a closed deal has open_close_type "1"; it
     * stays empty until setData supplies it.
     */
    private String outOfTimeMessage = "";

    public EuroCupOfferDealsAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
        EventBusHelper.getBus().register(this);
    }

    /**
     * Copies the caller's elements into the adapter's own list, so later adds or removes on the
     * caller's list do not show until setData is called again. notifyDataSetChanged then redraws
     * every row.
     */
    public void setData(ArrayList<SpecialDeal> specialDealsList, String outOfTimeMessage){
        this.outOfTimeMessage = outOfTimeMessage;
        specialDealList.clear();
        specialDealList.addAll(specialDealsList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EuroCupOfferDealsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_special_deals,parent,false);
        return new EuroCupOfferDealsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EuroCupOfferDealsViewHolder holder, int position) {
        SpecialDeal specialDealListItem = specialDealList.get(position);
        if (specialDealListItem != null) {
            // When isRequiredField rejects the menu image value, the bundled background drawable
            // is shown instead, so recycled rows never keep the previous deal's picture.
            if (Validation.isRequiredField(specialDealListItem.getMenu_detail().getImage())) {
                ImageUtil.loadImage(specialDealListItem.getMenu_detail().getImage(), holder.sdv_special_deals);
            } else {
                ImageUtil.loadImageFromResource(R.drawable.app_bg,holder.sdv_special_deals, 1);
            }
            holder.tv_res_name.setText(specialDealListItem.getRestaurant_name());
            holder.tv_item_name.setText(specialDealListItem.getMenu_detail().getName());
            holder.tv_price.setText("Rs." + specialDealListItem.getMenu_detail().getPrice());

            // The listener captures this row's deal object rather than its position, so the tap
            // acts on the item that was bound to this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in fields because openCloseApi, addToCart and the dialog buttons run
                    // later and take no arguments.
                    selectedDeal = specialDealListItem;
                    restaurantId = specialDealListItem.getRestaurant_id();

                    // A dynamic_popup value of 1 ends the tap with only a toast of the deal's
                    // message: no API call and no cart change.
                    if (specialDealListItem.getDynamic_popup() == 1) {
                        Methods.toast(specialDealListItem.getDynamic_popup_message(), mActivity);
                    } else {
                        // Calls the holiday-popup API with the fixed argument "5". The rest of the
                        // flow continues only inside these callbacks, after the response arrives.
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(@Nullable DeliveryPopupResponse.Response response) {
                                // A null response falls through to the normal ordering path. Only
                                // a flag of exactly 1 shows the holiday message and stops there.
                                if (response != null && response.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                                } else {
                                    // Uses the deal's own open/close flag from the list data. The
                                    // server check in openCloseApi happens only on the open path
                                    // or after a time is chosen.
                                    if (specialDealListItem.getOpen_close().equalsIgnoreCase("close")) {
                                        String closedMessage =  mActivity.getResources().getString(R.string.restaurant_close_popup_text);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        // For open_close_type "1", the message becomes
                                        // outOfTimeMessage, there is no Cancel button, and OK only
                                        // dismisses. For any other type, the default closed text
                                        // is kept, Cancel is added, and OK opens the time picker.
                                        if (specialDealListItem.getOpen_close_type().equalsIgnoreCase("1")) {
                                            closedMessage = outOfTimeMessage;
                                        } else {
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }

                                        builder.setTitle(null);
                                        builder.setMessage(closedMessage);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Repeats the type test from the builder step, so
                                                // the time picker opens only when the dialog was
                                                // built with a Cancel button.
                                                if (!specialDealListItem.getOpen_close_type().equals("1")) {
                                                    // After the user picks a time,
                                                    // onDeliverTimeSelectAddItem calls openCloseApi,
                                                    // which reads that time back from ChooseTimeDialog.
                                                    ChooseTimeDialog chooseTimeDialog = new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem);
                                                    chooseTimeDialog.show();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        //closed
                                        AlertDialog dialog = builder.create();
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    } else { //open

                                        // A grocery item in the cart is checked before a
                                        // support-local item, so a cart holding both gets the
                                        // grocery reset dialog.
                                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) { //any grocery item exist in db
                                            showAlreadyItemIntoCartDialog(true, false);
                                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) { //any support_local item exist in db
                                            showAlreadyItemIntoCartDialog(false, true);
                                        } else {
                                            MIDatabaseHandler.getDB(mActivity);
                                            // Reads every MyCart row, but only the first row's
                                            // restaurant_id and item_type are compared below. The
                                            // cart is treated as holding a single restaurant and
                                            // type.
                                            ArrayList<HashMap<String, String>> dbCartList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);

                                            if (dbCartList != null && dbCartList.size() != 0) {

                                                String dbRestaurantId = dbCartList.get(0).get("restaurant_id");
                                                String dbItemType = dbCartList.get(0).get("item_type");

                                                // Example: the first cart row has restaurant_id "12"
                                                // and item_type "A". A deal from restaurant "12"
                                                // with type "A" goes on to openCloseApi; a deal from
                                                // restaurant "13" or with type "B" gets the reset
                                                // dialog instead.
                                                if (dbRestaurantId.equalsIgnoreCase(restaurantId) && dbItemType.equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                                    //cart holds items of the same restaurant and type, so check the open time
                                                    openCloseApi();
                                                } else {
                                                    showAlreadyItemIntoCartDialog(false, false);
                                                }

                                            } else {
                                                // An empty or null cart has nothing to conflict
                                                // with, so the open-time check runs directly.
                                                openCloseApi();
                                            }
                                        }

                                    }
                                }
                            }

                            @Override
                            public void holidayNoInternet() {
                                // With no connection, the internet message is shown and the tap
                                // goes no further.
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
     * Warns that the cart already holds conflicting items. The grocery flag selects the
     * grocery-specific message; support-local and mixed carts share the generic reset text.
     * Because the dialog is not cancelable, the user must press Yes or No.
     */
    private void showAlreadyItemIntoCartDialog(boolean isOnlyGrocery, boolean isOnlySupportLocal) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        alert.setTitle(R.string.item_already_added);
        if (isOnlyGrocery) {
            alert.setMessage(R.string.reset_your_cart_only_grocery);
        } else {
            alert.setMessage(R.string.reset_your_cart);
        }
        alert.setCancelable(false);
        alert.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                // For grocery or support-local carts, Yes opens the cart screen with the matching
                // bundle flag. In the mixed restaurant/type case, Yes runs openCloseApi. That call
                // checks the cart's restaurant, and leads only to the cart screen if the cart's
                // restaurant or item type differs from the tapped deal.
                if (isOnlyGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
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
        alert.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Writes the selected deal into the cart as one row keyed by item_id, with quantity "1", an
     * empty note, and the current price as both price and original price. It then upserts the
     * restaurant's charges keyed by res_id, refreshes cart counters and opens the cart screen for
     * that restaurant.
     */
    private void addToCart() {

        // Hashtable throws NullPointerException on a null value, so every getter used here must
        // return a non-null string.
        Hashtable<String, String> dbSpecialOfferItems = new Hashtable<>();
        dbSpecialOfferItems.put("restaurant_id", selectedDeal.getRestaurant_id());
        // The row's item_id comes from the menu detail's category_id; the existence check and the
        // editData match below use the same value.
        dbSpecialOfferItems.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        dbSpecialOfferItems.put("item_name", selectedDeal.getMenu_detail().getName());
        dbSpecialOfferItems.put("item_note", "");
        dbSpecialOfferItems.put("item_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        dbSpecialOfferItems.put("item_original_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        dbSpecialOfferItems.put("item_quantity", "1");
        dbSpecialOfferItems.put("shipping_type", selectedDeal.getShipping_type());
        dbSpecialOfferItems.put("item_status", selectedDeal.getMenu_detail().getStatus());
        dbSpecialOfferItems.put("item_type", selectedDeal.getMenu_detail().getType());
        dbSpecialOfferItems.put("zone_item_type", selectedDeal.getMenu_detail().getZone_type());

        HashMap<String, String> itemMap = new HashMap<>();
        itemMap.put("item_id", selectedDeal.getMenu_detail().getCategory_id());

        // When a row with this item_id already exists, the same values go to editData matched on
        // item_id instead of being inserted again. Tapping the same deal twice passes quantity "1"
        // again rather than adding to it.
        if (MIDatabaseHandler.rowCount(mActivity, "MyCart", itemMap) == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(dbSpecialOfferItems, "MyCart");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(dbSpecialOfferItems, "item_id", selectedDeal.getMenu_detail().getCategory_id(), "MyCart");
        }

        // Raw Hashtable holding the restaurant's VAT, service, other and shipping charges plus its
        // coordinates. As above, any null getter value throws NullPointerException.
        Hashtable dbTotalCharges = new Hashtable();
        dbTotalCharges.put("res_id", selectedDeal.getRestaurant_id());
        dbTotalCharges.put("vat", selectedDeal.getVat());
        dbTotalCharges.put("other_charge_value", selectedDeal.getOther_charge_value());
        dbTotalCharges.put("other_charge_type", selectedDeal.getOther_charge_type());
        dbTotalCharges.put("service_charge_value", selectedDeal.getService_charge_value());
        dbTotalCharges.put("shipping_type", selectedDeal.getShipping_type());
        dbTotalCharges.put("shipping_charges", selectedDeal.getShipping_charges());
        // Concatenating with "" turns the coordinates into strings whatever their numeric type.
        dbTotalCharges.put("latitude", "" + selectedDeal.getLatitude());
        dbTotalCharges.put("longitude", "" + selectedDeal.getLongitude());

        HashMap<String, String> restaurantMap = new HashMap<>();
        restaurantMap.put("res_id", selectedDeal.getRestaurant_id());

        // Same upsert pattern as the cart row, but keyed by res_id, so each restaurant has a
        // single charges row.
        if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", restaurantMap) == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(dbTotalCharges, "TotalCharge");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(dbTotalCharges, "res_id", selectedDeal.getRestaurant_id(), "TotalCharge");
        }

        // Posts a CartItemCountEvent with fixed "0", "0" arguments on the shared bus, which this
        // adapter also registers on in its constructor.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));

        Bundle bundle = new Bundle();
        bundle.putString("restaurantId", selectedDeal.getRestaurant_id());
        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);

    }

    @Override
    public int getItemCount() {
        return specialDealList.size();
    }

    /**
     * Both time callbacks ignore timeType and time and rerun openCloseApi, which reads the stored
     * choice through ChooseTimeDialog.getSelectedTime and getDayType.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int timeType, String time) {
            openCloseApi();
        }
    };

    /**
     * Used by the server-closed dialog in openCloseApi, so the user can repeat closed → pick time
     * → check again until an open time is found or they cancel.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int timeType, String time) {
            openCloseApi();
        }
    };

    /**
     * Asks the server whether a restaurant is open for the chosen time and day type, then decides
     * between adding the deal, opening the cart, or showing a closed dialog.
     */
    private void openCloseApi() {

        HashMap<String, String> map = new HashMap<>();

        String cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();
        String selectedTime = ChooseTimeDialog.getSelectedTime(mActivity);
        String type = ChooseTimeDialog.getDayType(mActivity);

        map.put("time", selectedTime);
        // The cart's restaurant wins over the tapped one. Example: the cart holds restaurant "7"
        // and restaurant "9" is tapped. Restaurant "7" is checked, and when open, the mismatch
        // below sends the user to the cart without adding anything.
        map.put("res_id", Validation.isRequiredField(cartRestaurantId) ? String.valueOf(cartRestaurantId) : String.valueOf(restaurantId));
        map.put("type", type);

        // The progress indicator is hidden in both success and failure, so each request shows it
        // exactly once.
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, map, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus restaurantTimeStatus, Response response) {
                CommonMethods.isProgressHide();
                // Any status other than 1 shows only the server's message toast, with no cart
                // change.
                if (restaurantTimeStatus.getResponse().getStatus() == 1) {

                    String openClose = restaurantTimeStatus.getResponse().getData().getOpenClose();
                    // Only "open" and "close" are handled; any other value just leaves the
                    // progress hidden.
                    if (openClose.equals("open")) {

                        //Add Item to Database
                        if (Validation.isRequiredField(cartRestaurantId)) {  //compare cart restaurant id if present
                            // The same restaurant still needs the same item type as the first cart
                            // row before adding. A different type only opens the cart.
                            if (cartRestaurantId.equalsIgnoreCase(restaurantId)) {
                                MIDatabaseHandler.getDB(mActivity);
                                ArrayList<HashMap<String, String>> dbCartList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                                if (dbCartList != null && dbCartList.size() != 0) {
                                    String dbItemType = dbCartList.get(0).get("item_type");
                                    //if db item type == current item type : Yes : add current item into cart and redirect to cart , No : redirect to cart
                                    if (dbItemType.equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                        addToCart();
                                    } else {
                                        //redirect to cart
                                        BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                    }
                                } else {
                                    // A cart restaurant id with no MyCart rows counts as an empty
                                    // cart, so the deal is added.
                                    addToCart();
                                }
                            } else {
                                //redirect to cart
                                BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                            }
                        } else {
                            //check is any item exist into cart with same type
                            MIDatabaseHandler.getDB(mActivity);
                            // Without a cart restaurant id, only the item type of the first cart
                            // row is compared. Restaurant ids are not compared in this branch.
                            ArrayList<HashMap<String, String>> dbCartList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            if (dbCartList != null && dbCartList.size() != 0) {
                                String dbItemType = dbCartList.get(0).get("item_type");
                                //if db item type == current item type : Yes : add current item into cart and redirect to cart , No : redirect to cart
                                if (dbItemType.equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                    addToCart();
                                } else {
                                    //redirect to cart
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                }
                            } else {
                                addToCart();
                            }

                        }

                    } else if (openClose.equals("close")) {
                        // The server says closed for the chosen time: OK opens the time picker,
                        // whose callback repeats this check; Cancel ends the flow.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle(null);// Set Title null for hide
                        builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ChooseTimeDialog chooseTimeDialog = new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart);
                                chooseTimeDialog.show();
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        if (!alert.isShowing()) {
                            alert.show();
                        }
                    }

                } else {
                    Methods.toast(restaurantTimeStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonMethods.isProgressHide();
            }
        });

    }

    /**
     * Looks up the image and three text views once per inflated row. onBindViewHolder then only
     * fills them in.
     */
    class EuroCupOfferDealsViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_special_deals;
        TextView tv_res_name,tv_item_name,tv_price;

        EuroCupOfferDealsViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_special_deals = itemView.findViewById(R.id.sdv_special_deals);
            tv_res_name = itemView.findViewById(R.id.tv_res_name);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
