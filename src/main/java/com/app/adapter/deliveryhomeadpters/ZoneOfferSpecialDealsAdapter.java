/*
 * Shows special deals as rows with an image, restaurant name, item name and price, and turns a tap
 * on a row into a chain of checks before the deal's menu item is written to the local cart. A tap
 * checks the deal's own popup flag, then a remote delivery-popup check, then the deal's open/close
 * state, then what the MyCart table already holds. Each branch either stops with a toast or
 * dialog, or reaches openCloseApi. openCloseApi asks the server whether the restaurant is open for
 * the chosen time and day type, and calls addToCart only when the answer is open and the cart
 * matches. addToCart upserts the item and the restaurant's charges and opens the cart screen. The
 * tapped deal and its restaurant id are kept in fields so the asynchronous callbacks and dialog
 * handlers can read them later.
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

public class ZoneOfferSpecialDealsAdapter extends RecyclerView.Adapter<ZoneOfferSpecialDealsAdapter.SpecialDealsViewHolder> {

    /**
     * Used as the context for dialogs, resources, the database handler and the ChooseTimeDialog.
     */
    MainActivity mActivity;
    /**
     * Backing list for the rows; setData refills this same instance rather than replacing it.
     */
    ArrayList<SpecialDeal> specialDealList = new ArrayList<>();
    /**
     * Deal from the most recent tap, read later by openCloseApi and addToCart after their
     * asynchronous steps finish, so a newer tap replaces it before a pending response is handled.
     */
    private SpecialDeal selectedDeal;
    /**
     * Shown instead of the default closed text for closed deals whose open_close_type is "1"; it
     * stays empty until setData is called.
     */
    private String outOfTimeMessage = "";
    /**
     * Restaurant of the last tapped deal; compared with the cart's restaurant to decide whether
     * the item may be added.
     */
    private String restaurantId;

    public ZoneOfferSpecialDealsAdapter(MainActivity mActivity) {

        this.mActivity = mActivity;
        // Registers on the shared event bus as soon as the adapter is built, before any data is
        // set.
        EventBusHelper.getBus().register(this);
    }

    /**
     * Copies the given list's elements into the backing list, so later changes to the caller's
     * list do not show until the next setData. Every row is redrawn.
     */
    public void setData(ArrayList<SpecialDeal> list, String outOfTimeMessage) {
        this.outOfTimeMessage = outOfTimeMessage;
        specialDealList.clear();
        specialDealList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SpecialDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, passing false because RecyclerView
        // attaches the row itself.
        return new SpecialDealsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_special_deals, parent, false));
    }

    @Override
    public void onBindViewHolder(SpecialDealsViewHolder holder, int position) {

        final SpecialDeal specialDeal = specialDealList.get(position);
        // A null entry is skipped, so its row gets neither new content nor a click listener.
        if (specialDeal!=null){

            // Falls back to the bundled app_bg drawable when Validation.isRequiredField rejects
            // the deal's image value.
            if (Validation.isRequiredField(specialDeal.getMenu_detail().getImage())){
                ImageUtil.loadImage(specialDeal.getMenu_detail().getImage(),holder.sdv_special_deals);
            }else {
                ImageUtil.loadImageFromResource(R.drawable.app_bg,holder.sdv_special_deals,1);
            }
            holder.tv_res_name.setText(specialDeal.getRestaurant_name());
            holder.tv_item_name.setText(specialDeal.getMenu_detail().getName());
            // The price is shown with a "Rs." prefix, so a price of 150 displays as "Rs.150".
            holder.tv_price.setText("Rs."+specialDeal.getMenu_detail().getPrice());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored before any asynchronous call so that openCloseApi and addToCart work
                    // on this deal.
                    selectedDeal = specialDeal;
                    restaurantId      = specialDeal.getRestaurant_id();
                    // A dynamic_popup of 1 only shows the deal's own message; none of the later
                    // checks run.
                    if (specialDeal.getDynamic_popup() == 1)
                    {
                        Methods.toast(specialDeal.getDynamic_popup_message(), mActivity);
                    }
                    else {
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response response) {
                                // A flag of 1 shows the holiday message and ends the tap. A null
                                // response falls through to the open/close checks below.
                                if (response != null && response.getData().getFlag() == 1)
                                {
                                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                                }
                                else {
                                    // A deal marked closed never reaches the cart checks directly;
                                    // it goes through this dialog.
                                    if (specialDeal.getOpen_close().equalsIgnoreCase("close")) {
                                        String message = mActivity.getResources().getString(R.string.restaurant_close_popup_text);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        // Type "1" shows outOfTimeMessage with only an OK button.
                                        // Any other type keeps the default closed text and adds
                                        // Cancel.
                                        if (specialDeal.getOpen_close_type().equalsIgnoreCase("1")) {
                                            message = outOfTimeMessage;
                                        } else {
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }

                                        builder.setTitle(null);
                                        builder.setMessage(message);

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // For types other than "1", OK opens the time
                                                // picker, and choosing a time runs openCloseApi. For
                                                // type "1", OK only closes the dialog.
                                                if (!specialDeal.getOpen_close_type().equals("1")) {
                                                    ChooseTimeDialog dialog1 =new ChooseTimeDialog(mActivity,onDeliverTimeSelectAddItem);
                                                    dialog1.show();
                                                }

                                                dialog.dismiss();
                                            }
                                        });

                                        AlertDialog alert = builder.create();
                                        if (!alert.isShowing())
                                            alert.show();

                                    } else {
                                        // Grocery items are checked before support-local items;
                                        // each case offers a dialog that leads to the matching
                                        // cart screen.
                                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                                            showAlreadyItemIntoCartDialog(true, false);
                                        }
                                        else if (MIDatabaseHandler.isAnySupportLocalAddedInCart())
                                        {
                                            showAlreadyItemIntoCartDialog(false, true);
                                        }else {

                                            MIDatabaseHandler.getDB(mActivity);
                                            ArrayList<HashMap<String, String>> onlineOrderList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);


                                            // An empty cart goes straight to openCloseApi.
                                            // Otherwise only the first cart row is compared: it
                                            // must have the tapped deal's restaurant_id and the
                                            // same item_type. For example, a cart row for
                                            // restaurant "12" lets a deal from "12" of the same
                                            // type continue, while a deal from "15" gets the reset
                                            // dialog.
                                            if (onlineOrderList == null || onlineOrderList.size() == 0) {
                                                openCloseApi();

                                            } else {
                                                if (onlineOrderList.get(0).get("restaurant_id").equalsIgnoreCase(restaurantId)&& onlineOrderList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {
                                                    openCloseApi();

                                                } else {
                                                    showAlreadyItemIntoCartDialog(false, false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void holidayNoInternet()
                            {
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
     * Asks whether to reset the cart. Yes opens the grocery cart for the grocery case, the
     * support-local cart for that case, and otherwise continues with openCloseApi for the selected
     * deal. The grocery flag takes priority when both flags are true.
     */
    private void showAlreadyItemIntoCartDialog(boolean isOnlyGrocery,boolean isOnlySupportLocal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        if (isOnlyGrocery){
            builder.setMessage(R.string.reset_your_cart_only_grocery);
        }else {
            builder.setMessage(R.string.reset_your_cart);
        }
        // Not cancelable, so the user must press Yes or No to leave the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isOnlyGrocery){
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("isFromOnlyGrocery",true);
                            BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                        }else if (isOnlySupportLocal){
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("is_from_support_local",true);
                            BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                        }else {
                            openCloseApi();
                        }
                    }
                });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Picker callback used by the closed-deal dialog in the tap handler. The position and time
     * passed in are ignored, because openCloseApi reads the chosen time back through
     * ChooseTimeDialog.getSelectedTime.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int position, String Time) {
            openCloseApi();
        }
    };

    /**
     * Picker callback used when the server reports the restaurant closed; it re-runs the same
     * open/close check with the newly chosen time.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int position, String Time) {
            openCloseApi();
        }
    };


    /**
     * Writes the selected deal into MyCart as one unit at its listed price, stored as both the
     * price and the original price. The row is keyed by item_id, which holds the menu's category
     * id, so tapping the same deal again overwrites the row and sets its quantity back to 1.
     */
    private void addToCart() {
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("restaurant_id", selectedDeal.getRestaurant_id());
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
        HashMap<String, String> where = new HashMap<String, String>();
        where.put("item_id", selectedDeal.getMenu_detail().getCategory_id());
        if (MIDatabaseHandler.rowCount(mActivity, "MyCart", where) == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(ht, "MyCart");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(ht, "item_id",
                    selectedDeal.getMenu_detail().getCategory_id(), "MyCart");
        }

        // Keeps one TotalCharge row per restaurant, keyed by res_id, holding the deal's tax,
        // service, other and shipping charges.
        Hashtable htOnlyCharges = new Hashtable<>();

        htOnlyCharges.put("res_id", selectedDeal.getRestaurant_id());
        htOnlyCharges.put("vat", selectedDeal.getVat());
        htOnlyCharges.put("other_charge_value", selectedDeal.getOther_charge_value());
        htOnlyCharges.put("other_charge_type", selectedDeal.getOther_charge_type());
        htOnlyCharges.put("service_charge_value", selectedDeal.getService_charge_value());
        htOnlyCharges.put("shipping_type", selectedDeal.getShipping_type());
        htOnlyCharges.put("shipping_charges", selectedDeal.getShipping_charges());

        // Appending an empty string stores the coordinates as text.
        htOnlyCharges.put("latitude", selectedDeal.getLatitude() + "");
        htOnlyCharges.put("longitude", selectedDeal.getLongitude() + "");

        HashMap<String, String> whereOnlyCharges = new HashMap<String, String>();
        whereOnlyCharges.put("res_id", selectedDeal.getRestaurant_id());
        if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", whereOnlyCharges) == 0) {
            MIDatabaseHandler.getDB(mActivity).insertData(htOnlyCharges, "TotalCharge");
        } else {
            MIDatabaseHandler.getDB(mActivity).editData(htOnlyCharges, "res_id",
                    selectedDeal.getRestaurant_id(), "TotalCharge");
        }

        // Tells event-bus subscribers the cart changed, then opens the cart screen for this
        // restaurant.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
        Bundle bundle = new Bundle();
        bundle.putString("restaurantId", selectedDeal.getRestaurant_id());
        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list, so it is zero until setData supplies deals.
        return specialDealList.size();
    }

    /**
     * Looks up the row's views once so that binding only sets their content.
     */
    class SpecialDealsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_special_deals;
        TextView tv_item_name, tv_price,tv_res_name;

        SpecialDealsViewHolder(View itemView) {
            super(itemView);

            sdv_special_deals   = (SimpleDraweeView) itemView.findViewById(R.id.sdv_special_deals);
            tv_res_name         = (TextView) itemView.findViewById(R.id.tv_res_name);
            tv_item_name        = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_price            = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    // Checks whether the restaurant is open for the chosen time before adding the deal to the cart
    private void openCloseApi() {
        HashMap<String, String> params = new HashMap<>();
        String cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();
        String time = ChooseTimeDialog.getSelectedTime(mActivity);
        String day = ChooseTimeDialog.getDayType(mActivity);

        params.put("time", time);
        // The cart's restaurant takes precedence over the tapped one. With restaurant "12" in the
        // cart and a tap on a deal from "15", the server is asked about "12".
        if (Validation.isRequiredField(cartRestaurantId)) {
            params.put("res_id", String.valueOf(cartRestaurantId));
        }
        else {
            params.put("res_id", String.valueOf(restaurantId));
        }
        params.put("type", day);

        // The progress indicator shown here is hidden in both the success and the failure
        // callback.
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, params, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus timeStatus, Response response) {
                CommonMethods.isProgressHide();
                // Only a status of 1 carries an open/close value; any other status shows the
                // server's message as a toast.
                if (timeStatus.getResponse().getStatus() == 1) {
                    String status = timeStatus.getResponse().getData().getOpenClose();

                    if (status.equals("open")) {
                        // When the cart already belongs to another restaurant, the user is sent to
                        // the cart and nothing is added.
                        if (Validation.isRequiredField(cartRestaurantId) && !cartRestaurantId.equalsIgnoreCase(restaurantId)) {
                            BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                        } else {
                            MIDatabaseHandler.getDB(mActivity);
                            ArrayList<HashMap<String, String>> onlineOrderList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);


                            if (onlineOrderList == null || onlineOrderList.size() == 0) {
                                addToCart();
                            } else {
                                // A non-empty cart accepts the deal only if its first row has the
                                // same item_type; otherwise the user is sent to the cart.
                                if (onlineOrderList.get(0).get("item_type").equalsIgnoreCase(selectedDeal.getMenu_detail().getType())) {

                                    addToCart();

                                } else {
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);

                                }
                            }
                        }

                    } else if (status.equals("close")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle(null);
                        builder.setMessage(mActivity.getResources()
                                .getString(R.string.restaurant_close_popup_text));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ChooseTimeDialog dialog1 =new ChooseTimeDialog(mActivity,onDeliverTimeSelectGoToCart);
                                dialog1.show();


                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        if (!alert.isShowing())
                            alert.show();
                    }

                } else {
                    Methods.toast(timeStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // On a network or server error only the progress indicator is removed, and the
                // user gets no message.
                CommonMethods.isProgressHide();
            }
        });

    }
}
