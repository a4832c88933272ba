/*
 * Shows special-deal menu items in a RecyclerView and turns a tap into adding that single item to
 * the locally stored cart, then opening MyCartFragment. A tap records the deal in shared fields,
 * checks the dynamic popup flag, then the holiday status from CommonApi.deliveryPopUpApi. It then
 * checks grocery, support-local and same-restaurant conflicts in the MIDatabaseHandler cart before
 * calling openCloseApi. openCloseApi asks the server whether the restaurant is open for the chosen
 * time. When it is open and the cart is compatible, addToCart writes the MyCart and TotalCharge
 * rows, posts a CartItemCountEvent and navigates. When it is closed, ChooseTimeDialog lets the
 * user pick another time, and that loops back into openCloseApi.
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

public class SpecialDealsAdapter extends RecyclerView.Adapter<SpecialDealsAdapter.SpecialDealsViewHolder> {

    /**
     * Backing rows, refilled in place by setData.
     */
    ArrayList<SpecialDeal> specialDealList = new ArrayList<>();

    MainActivity mActivity;
    /**
     * Restaurant of the most recently tapped deal; openCloseApi falls back to it when the cart has
     * no restaurant id, and compares against it.
     */
    private String restaurantId;

    /**
     * The most recently tapped deal, read later by asynchronous callbacks and addToCart; a newer
     * tap overwrites it before earlier callbacks finish.
     */
    private SpecialDeal selectedDeal;

    public SpecialDealsAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
        // Registers this adapter with the shared event bus as soon as it is built.
        EventBusHelper.getBus().register(this);
    }

    /**
     * To set data
     */
    public void setData(ArrayList<SpecialDeal> dataList) {
        // Copies the given elements, so dataList must not be null and later changes to it do not
        // reach the adapter.
        this.specialDealList.clear();
        this.specialDealList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public SpecialDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialDealsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_special_deals, parent, false));
    }

    @Override
    public void onBindViewHolder(SpecialDealsViewHolder holder, int position) {
        final SpecialDeal specialDeal = specialDealList.get(position);
        if (specialDeal != null) {
            // Image, name and price all come from the deal's nested menu detail, so getMenu_detail
            // must return a value for every non-null deal.
            ImageUtil.loadImage(specialDeal.getMenu_detail().getImage(), holder.sdv_special_deals);
            holder.tv_res_name.setText(specialDeal.getRestaurant_name());
            holder.tv_item_name.setText(specialDeal.getMenu_detail().getName());
            // Example: a price of 150 is shown as "Rs.150".
            holder.tv_price.setText("Rs."+specialDeal.getMenu_detail().getPrice());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are set before any check, so every later step, including
                    // callbacks from the network calls, works on this deal.
                    selectedDeal = specialDeal;
                    restaurantId = specialDeal.getRestaurant_id();

                    // A popup flag of 1 only toasts its message; the holiday and cart checks are
                    // skipped.
                    if (specialDeal.getDynamic_popup() == 1) {
                        Methods.toast(specialDeal.getDynamic_popup_message(), mActivity);
                    }
                    else {
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response data) {
                                // A null response skips this branch and goes on to the cart
                                // checks.
                                if (data != null && data.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(data.getData().getPopupMessage());
                                }
                                else if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                                    showAlreadyItemIntoCartDialog(true, false);
                                } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                                    showAlreadyItemIntoCartDialog(false, true);
                                }else {
                                    MIDatabaseHandler db = MIDatabaseHandler.getDB(mActivity);
                                    // Reads every MyCart row with no filter.
                                    ArrayList<HashMap<String, String>> cartItemsList = db.getTableData(mActivity, "MyCart", null, null, null, null, null);
                                    if (cartItemsList != null && cartItemsList.size() != 0) {
                                        // Only the first cart row is compared, so the cart is
                                        // treated as holding one restaurant and one item type;
                                        // both must match, case-insensitively, to go ahead without
                                        // a prompt.
                                        if(cartItemsList.get(0).get("restaurant_id").equalsIgnoreCase(restaurantId)
                                                && cartItemsList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                            // check current time between open and close or not
                                            openCloseApi();
                                        }
                                        else {
                                            // A different restaurant or item type asks the user
                                            // before continuing.
                                            showAlreadyItemIntoCartDialog(false, false);
                                        }
                                    } else {
                                        // check current time between open and close or not
                                        openCloseApi();
                                    }
                                }
                            }

                            @Override
                            public void holidayNoInternet() {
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
     * Confirms what to do when the cart already holds conflicting items; isOnlyGrocery picks the
     * grocery-specific message, while the support-local and other cases share the general reset
     * message.
     */
    private void showAlreadyItemIntoCartDialog(final boolean isOnlyGrocery, final boolean isOnlySupportLocal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(R.string.item_already_added);
        if (isOnlyGrocery) {
            builder.setMessage(R.string.reset_your_cart_only_grocery);
        } else {
            builder.setMessage(R.string.reset_your_cart);
        }

        // Not cancelable, so the user must choose Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Grocery and support-local conflicts only open the cart with a flag telling it
                // where the user came from. Other conflicts continue to openCloseApi; when the
                // cart belongs to another restaurant, that call opens the cart instead of adding
                // the item.
                if (isOnlyGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                }
                else if (isOnlySupportLocal) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                }
                else {
                    // check current time between open and close or not
                    openCloseApi();
                }
            }
        });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * To add item to cart
     */
    private void addToCart() {
        // One MyCart row for the deal, with quantity fixed at 1 and an empty note.
        Hashtable<String, String> item = new Hashtable<>();
        item.put("restaurant_id", selectedDeal.getRestaurant_id());
        // The cart's item_id is filled from the menu detail's category id, and the same value is
        // used for the lookup and edit below.
        item.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        item.put("item_name", selectedDeal.getMenu_detail().getName());
        item.put("item_note", "");
        item.put("item_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        // Original and current price are stored as the same value, since the deal price is used
        // for both.
        item.put("item_original_price", String.valueOf(selectedDeal.getMenu_detail().getPrice()));
        item.put("item_quantity", "1");
        item.put("shipping_type", selectedDeal.getShipping_type());
        item.put("item_status", selectedDeal.getMenu_detail().getStatus());
        item.put("item_type", selectedDeal.getMenu_detail().getType());
        item.put("zone_item_type", selectedDeal.getMenu_detail().getZone_type());

        //check if record exist or not
        HashMap<String, String> checkQuery = new HashMap<String, String>();
        checkQuery.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        // Inserts when no MyCart row has this item_id; otherwise edits the existing row matched by
        // item_id with these values.
        if (MIDatabaseHandler.rowCount(mActivity, "MyCart", checkQuery) == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(item, "MyCart");
        }
        else {
            MIDatabaseHandler.getDB(mActivity).editData(item, "item_id", selectedDeal.getMenu_detail().getCategory_id(), "MyCart");
        }

        // Per-restaurant charge settings for the cart, keyed by res_id.
        Hashtable<String, String> totalCharge = new Hashtable<>();
        totalCharge.put("res_id", selectedDeal.getRestaurant_id());
        totalCharge.put("vat", selectedDeal.getVat());
        totalCharge.put("other_charge_value", selectedDeal.getOther_charge_value());
        totalCharge.put("other_charge_type", selectedDeal.getOther_charge_type());
        totalCharge.put("service_charge_value", selectedDeal.getService_charge_value());
        totalCharge.put("shipping_type", selectedDeal.getShipping_type());
        totalCharge.put("shipping_charges", selectedDeal.getShipping_charges());
        // Concatenating with an empty string turns the coordinates into text for the string table.
        totalCharge.put("latitude", selectedDeal.getLatitude() + "");
        totalCharge.put("longitude", selectedDeal.getLongitude() + "");

        HashMap<String, String> checkTotalChargeQuery = new HashMap<String, String>();
        checkTotalChargeQuery.put("res_id", selectedDeal.getRestaurant_id());

        // Keeps at most one TotalCharge row per restaurant id by inserting or editing.
        if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", checkTotalChargeQuery) == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(totalCharge, "TotalCharge");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(totalCharge, "res_id", selectedDeal.getRestaurant_id(), "TotalCharge");
        }
        // Tells bus subscribers the cart changed, so counts can refresh.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));

        Bundle bundle = new Bundle();
        bundle.putString("restaurantId", selectedDeal.getRestaurant_id());
        // Opens the cart for the deal's restaurant after both tables are written.
        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
    }

    @Override
    public int getItemCount() {
        return specialDealList.size();
    }

    /**
     * Caches the deal row's image and three text views once per inflated row.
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
     * Asks the server whether the restaurant is open at the time picked in ChooseTimeDialog.
     * Depending on the answer it adds the deal, opens the cart, or prompts for another time. It
     * relies on selectedDeal and restaurantId already being set by a tap.
     */
    private void openCloseApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The restaurant already in the cart wins over the tapped one for the open/close check
        // when Validation.isRequiredField accepts it.
        final String cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();
        final String selectedTime = ChooseTimeDialog.getSelectedTime(mActivity);
        String dayType = ChooseTimeDialog.getDayType(mActivity);

        hashMap.put("time", selectedTime);
        if (Validation.isRequiredField(cartRestaurantId)) {
            hashMap.put("res_id", String.valueOf(cartRestaurantId));
        }
        else {
            hashMap.put("res_id", String.valueOf(restaurantId));
        }
        hashMap.put("type", dayType);

        // A progress indicator is shown here and hidden in both success and failure.
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, hashMap, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus restaurantStatus, Response response) {
                CommonMethods.isProgressHide();
                // Any status other than 1 shows the server's message instead.
                if (restaurantStatus.getResponse().getStatus() == 1) {

                    String openClose = restaurantStatus.getResponse().getData().getOpenClose();
                    // Only "open" and "close" are handled; any other value does nothing after the
                    // progress indicator is hidden.
                    if (openClose.equals("open")) {

                        // If the cart holds another restaurant, the cart is opened and the deal is
                        // not added.
                        if (Validation.isRequiredField(cartRestaurantId) && !cartRestaurantId.equalsIgnoreCase(restaurantId)) {
                            BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                        }
                        else {
                            MIDatabaseHandler db = MIDatabaseHandler.getDB(mActivity);
                            final ArrayList<HashMap<String, String>> cartItemsList = db.getTableData(mActivity, "MyCart", null, null, null, null, null);

                            if (cartItemsList != null && cartItemsList.size() != 0) {
                                // Adds only when the first cart row's item type matches the deal's
                                // type, compared case-insensitively; otherwise it opens the cart
                                // unchanged.
                                if (cartItemsList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                    addToCart();
                                }
                                else {
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                }
                            }
                            else {
                                // An empty cart always accepts the deal.
                                addToCart();
                            }
                        }

                    }
                    else if (openClose.equals("close")) {
                        // Closed at the chosen time: OK opens the time picker, whose callback runs
                        // openCloseApi again.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        final AlertDialog alertDialog;
                        builder.setTitle(null);
                        builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog = builder.create();
                        // A freshly created dialog is not yet showing, so show runs here.
                        if (!alertDialog.isShowing()) alertDialog.show();
                    }
                }
                else {
                    // Shows the server message when the status is not 1, with no navigation.
                    Methods.toast(restaurantStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure only the progress indicator is hidden; the user gets no
                // message and stays on the list.
                CommonMethods.isProgressHide();
            }
        });
    }

    /**
     * Called after a new delivery time is chosen, so the open/close check repeats with that time
     * and can loop until the restaurant is open or the user cancels.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int position, String selectedTime) {
            openCloseApi();
        }
    };

}
