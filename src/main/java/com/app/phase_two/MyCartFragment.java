/*
 * Shows the cart in one of three modes picked from the arguments: restaurant items with grocery
 * add-ons, grocery only, or support-local items. Each mode reads its rows from local database
 * tables into a swipeable adapter whose last row is a totals row. Showing the screen starts a
 * server refresh, then the activity's delivery-charge request; after that, rows are written back
 * and delivery charges are estimated from distance or amount slabs. Row taps write to the
 * database, rebind the totals row and post bus events that refresh the grand total. Adapters and
 * fragment share mutable totals, so the totals row must bind before updateGrandTotal reads total.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliverChargeList;
import com.app.Response.GlobalSetting;
import com.app.Response.GroceryUpdatedDetailResponse;
import com.app.Response.SupportLocalData;
import com.app.Response.SupportLocalUpdateResponse;
import com.app.Util.EventBusHelper;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.RestaurantOpenCloseCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.common.DelivaryCargeCallback;
import com.app.db.MIDatabaseHandler;
import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.fragment.BaseFragment;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.LoginFragment;
import com.app.model.AddRemoveItemEvent;
import com.app.model.CartItemCountEvent;
import com.app.model.LocationAddress;
import com.app.request.CheckOutRequest;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the state shared by the three inner adapters: the lists they render, the running totals
 * and charges they write, and the flags that pick the mode. The adapters read and write these
 * fields directly, so a value such as deliveryCharges or total holds whatever the last bind or
 * update wrote.
 */
public class MyCartFragment extends BaseFragment implements View.OnClickListener {
    Button btn_proceed_to_checkout;
    public RecyclerView rv_my_cart, rv_grocery;
    private View divider_view;
    public TextView tv_no_data_found;
    /**
     * isFromGrocery comes only from getInstance, while isFromOnlyGrocery and isFromSupportLocal
     * come from the argument bundle. Every mode branch tests isFromOnlyGrocery before
     * isFromSupportLocal, so with both set the grocery-only path wins. With neither set, the
     * restaurant cart path runs.
     */
    boolean isFromGrocery = false, isFromOnlyGrocery, isFromSupportLocal;
    /**
     * distance is recomputed from the restaurant coordinates and addressLat/addressLong before
     * each distance-slab lookup. addressLat and addressLong are filled only in updateResData, so
     * before the first successful restaurant refresh they hold the Java default 0.0.
     */
    double distance, addressLat, addressLong;
    CheckOutRequest checkoutRequest;
    private RelativeLayout rlExtraItem;
    private TextView tv_extra_item_quantity, tv_extra_item,
            tv_extra_item_price, tvExtraItemHeader;
    /**
     * The extra item counter lives outside the database. updateExtraItem sets extraItemTotalPrice
     * to extraItemActualPrice times extraItemQuantity, e.g. 3 × 185 = 555. updateGrandTotal adds
     * it only while extraCartList holds an entry.
     */
    int extraItemQuantity = 0;
    float extraItemTotalPrice = 0;
    float extraItemActualPrice = 185;
    View rl_main, rl_grand_total;
    TextView tv_other_item, tv_total_rs;
    LinearLayoutManager mLayoutManager;
    MyCartAdapter myCartAdapter;
    GroceryAdapter groceryAdapter;
    SupportLocalAdapter supportLocalAdapter;
    ArrayList<HashMap<String, String>> restaurantItemList;
    ArrayList<HashMap<String, String>> groceryList;
    ArrayList<HashMap<String, String>> supportLocalList;
    private ImageView iv_add, iv_minus;
    /**
     * grandTotal is derived only in updateGrandTotal. groceryTotal and supportLocalTotal are
     * re-read from the database after each quantity change and rounded to two decimals when their
     * totals row binds.
     */
    double grandTotal, groceryTotal, supportLocalTotal;
    /**
     * total is written by whichever adapter's totals row bound last. It holds items plus delivery,
     * plus service, other charge and VAT in the restaurant default branch. deliveryCharges is
     * overwritten by every estimate and setDeliveryCharge call. serviceCharge holds a rate parsed
     * from the server, not a rupee amount.
     */
    float total, deliveryCharges, serviceCharge = 0;
    /**
     * otherCharges holds the value parsed in setAllCharges: a percentage when otherChargeType is 1
     * and a flat amount when it is 2. MyCartAdapter copies it into its own otherCharge at each
     * totals bind before turning a percentage into rupees.
     */
    public float otherCharges = 0;
    /**
     * vatValue keeps the server string, which may contain a percent sign, because MyCartAdapter
     * both prints it in the VAT title and strips the sign to compute the amount.
     */
    String vatValue = "0";
    /**
     * Static, so the restaurant coordinates outlive this instance and are visible as
     * MyCartFragment.resLatitude/resLongitude. setAllCharges overwrites them on each restaurant
     * refresh.
     */
    public static double resLatitude, resLongitude;
    /**
     * Stays empty unless the server sends shipping charges. When set, MyCartAdapter shows it
     * instead of the slab estimate (see setDeliveryChargeAsPerSlab). The adapter receives it at
     * construction, so a later change only takes effect through a new adapter, which
     * updateRestaurant builds.
     */
    String restaurantDeliveryCharge = "";
    /**
     * Grocery vendor charge, taken from the bundle or from the first grocery detail of a refresh.
     * When set, it replaces the slab lookup in estimateGroceryDeliveryCharge.
     */
    private String groceryVendorSpecificDeliveryCharge = "";
    /**
     * Minimum order amounts checked by the checkout button. They start at 0 and are filled only
     * from successful server responses, so before a response arrives any total of 0 or more passes
     * the check.
     */
    int groceryMinAmount, supportLocalMinAmount, resMinOrderAmount;
    /**
     * 1 means otherCharges is a percentage of the subtotal and 2 a flat amount. Any other value
     * leaves otherCharges unchanged in setAllCharges and shows it as a flat amount in the totals
     * row.
     */
    int otherChargeType = 0;
    String restaurantId = "";
    List<DeliverChargeList> typeList;
    /**
     * Chooses which slab list calculateDeliveryChargeAsPerSlab loads and what it compares the
     * slabs with: "1" compares them with distance, "0" with the order amount. It is set only in
     * setAllCharges from the restaurant response.
     */
    String shipping_type_from_menuD;
    /**
     * Comes from the bundle first and is then replaced by the restaurant response in
     * updateResData. setRedirection passes it on to CheckoutFragment.
     */
    String delivery_option_type = "";
    /**
     * zone_type and item_type come from the first cart row in onActivityCreated. They select the
     * charge rules in setAllCharges and the totals layout in MyCartAdapter. With an empty cart
     * they stay empty strings, which sends both to their default branches.
     */
    String zone_type = "";
    String item_type = "";
    /**
     * Holds at most one entry: updateExtraItem clears it before adding the current one.
     * setRedirection hands it to CheckoutFragment.
     */
    ArrayList<CheckOutRequest.ExtraCart> extraCartList = new ArrayList<>();

    /**
     * Creates the fragment with the two fields that must be set before onViewCreated. A null
     * checkoutRequest is left unset, which turns off the direct-to-payment path in setRedirection
     * and the referral and take-away handling in the totals row. getInstance attaches no arguments
     * bundle; without one, getBundle takes the restaurant id stored with the cart and leaves the
     * other mode flags off.
     */
    public static MyCartFragment getInstance(CheckOutRequest checkoutRequest, boolean isFromGrocery) {
        MyCartFragment cartFragment = new MyCartFragment();
        cartFragment.isFromGrocery = isFromGrocery;
        if (checkoutRequest != null) {
            cartFragment.checkoutRequest = checkoutRequest;
        }
        return cartFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_cart, container, false);
    }

    /**
     * Registers on the event bus before any adapter exists, so onItemDataChanged also receives the
     * events this fragment's own adapters post; onDestroyView unregisters. The lists start empty.
     * getBundle then sets the mode flags, and initView binds the views that setToolbar and
     * setClickListener use, so this order must stay.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.getBus().register(this);
        restaurantItemList = new ArrayList<>();
        typeList = new ArrayList<>();
        groceryList = new ArrayList<>();
        getBundle();
        initView(view);
        setToolbar();
        setClickListener();
    }

    /**
     * Only keys that are present overwrite the field defaults, so a missing is_from_support_local
     * leaves that mode off. With no bundle at all, the restaurant id is taken from the cart table
     * and every mode flag keeps its default, which gives the restaurant cart path.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("restaurantId")) {
                restaurantId = bundle.getString("restaurantId", "");
            }
            if (bundle.containsKey("isFromOnlyGrocery")) {
                isFromOnlyGrocery = bundle.getBoolean("isFromOnlyGrocery");
            }
            if (bundle.containsKey("is_from_support_local")) {
                isFromSupportLocal = bundle.getBoolean("is_from_support_local");
            }
            if (bundle.containsKey("is_from_restaurant")) {
                delivery_option_type = bundle.getString("is_from_restaurant");
            }
            if (bundle.containsKey("groceryDeliveryCharge")) {
                groceryVendorSpecificDeliveryCharge = bundle.getString("groceryDeliveryCharge");
            }
        } else {
            restaurantId = MIDatabaseHandler.getCartRestaurantId();
        }
    }

    /**
     * Runs after the views exist, so it can read the database and attach adapters. The grocery
     * list is always set up first. In support-local mode, setUpSupportLocalRecyclerView then
     * replaces the adapter on the same rv_grocery; in grocery-only mode the grocery adapter stays
     * and updateGrocery refreshes it. Each update method starts a server refresh whose callbacks
     * fill the charges and minimum amounts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpGroceryRecyclerView();
        if (!isFromOnlyGrocery) {
            if (isFromSupportLocal) {
                setUpSupportLocalRecyclerView();
                updateSupportLocal();
            } else {
                // The restaurant list is read before setUpCartRecyclerView because MyCartAdapter
                // sizes itself from restaurantItemList. item_type and zone_type must also be known
                // before the totals row binds.
                restaurantItemList = MIDatabaseHandler.getCartData(mActivity);
                if (!restaurantItemList.isEmpty()) {
                    zone_type = restaurantItemList.get(0).get("zone_item_type");
                    item_type = restaurantItemList.get(0).get("item_type");
                }
                setUpCartRecyclerView();
                updateRestaurant();
            }
        } else {
            updateGrocery();
        }
    }

    /**
     * On first entry the charge values passed here are still the field defaults. updateRestaurant
     * swaps in a new adapter once the server response has set them.
     */
    private void setUpCartRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_cart.setLayoutManager(mLayoutManager);
        myCartAdapter = new MyCartAdapter(restaurantDeliveryCharge, vatValue, serviceCharge, otherCharges);
        rv_my_cart.setAdapter(myCartAdapter);
    }

    /**
     * The database flag argument follows isFromOnlyGrocery ("1" in grocery-only mode, "0"
     * otherwise), while groceryTotal comes from getTotalOfGroceryAmount with no flag. A null or
     * empty list hides the grocery header, the grand total bar and the list. tv_other_item is
     * shown only outside grocery-only mode.
     */
    private void setUpGroceryRecyclerView() {
        if (isFromOnlyGrocery)
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
        else
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
        groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
        rv_grocery.setLayoutManager(new LinearLayoutManager(getActivity()));
        groceryAdapter = new GroceryAdapter();
        rv_grocery.setAdapter(groceryAdapter);
        if (groceryList == null || groceryList.isEmpty()) {
            tv_other_item.setVisibility(View.GONE);
            rl_grand_total.setVisibility(View.GONE);
            rv_grocery.setVisibility(View.GONE);
        } else {
            rv_grocery.setVisibility(View.VISIBLE);
            if (!isFromOnlyGrocery) {
                tv_other_item.setVisibility(View.VISIBLE);
            }
            rl_grand_total.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses rv_grocery for support-local rows, replacing the adapter already there. The list and
     * the grand total bar are hidden when the table gives a null or empty list.
     */
    private void setUpSupportLocalRecyclerView() {
        supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
        supportLocalTotal = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
        rv_grocery.setLayoutManager(new LinearLayoutManager(getActivity()));
        supportLocalAdapter = new SupportLocalAdapter();
        rv_grocery.setAdapter(supportLocalAdapter);
        if (supportLocalList == null || supportLocalList.isEmpty()) {
            rl_grand_total.setVisibility(View.GONE);
            rv_grocery.setVisibility(View.GONE);
        } else {
            rv_grocery.setVisibility(View.VISIBLE);
            rl_grand_total.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the fragment becomes visible again and is still attached, this restores the activity
     * toolbar and clear-cart button and reruns the server refresh for the current mode, so prices,
     * item status and charges are re-read. Open swipe rows in the restaurant list are closed on
     * both hide and show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isAdded()) {
                mActivity.setDeliveryToolBar(true, mResources.getString(R.string.my_cart), false,
                        false, false, true, false, false, false);
                mActivity.rl_clear_cart.setVisibility(View.VISIBLE);
                if (!isFromOnlyGrocery) {
                    if (isFromSupportLocal) {
                        updateSupportLocal();
                    } else {
                        updateRestaurant();
                    }
                } else {
                    updateGrocery();
                }
            }
        }
        if (myCartAdapter != null) {
            myCartAdapter.mItemManger.closeAllItems();
        }
    }

    /**
     * Unregisters before the view goes away, so bus events no longer reach handlers that touch
     * this view's widgets.
     */
    @Override
    public void onDestroyView() {
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Every view used later is looked up once here. Anything that runs before initView would see
     * these fields as null.
     */
    public void initView(View view) {
        rl_grand_total = view.findViewById(R.id.rl_grand_total);
        rv_grocery = view.findViewById(R.id.rv_grocery);
        tv_other_item = view.findViewById(R.id.tv_other_item);
        tv_total_rs = view.findViewById(R.id.tv_total_rs);
        rv_my_cart = view.findViewById(R.id.rv_my_cart);
        rl_main = view.findViewById(R.id.rl_main);
        rlExtraItem = view.findViewById(R.id.rlExtraItem);
        iv_add = view.findViewById(R.id.iv_add);
        iv_minus = view.findViewById(R.id.iv_minus);
        tv_extra_item_quantity = view.findViewById(R.id.tv_extra_item_quantity);
        tv_extra_item = view.findViewById(R.id.tv_extra_item);
        divider_view = view.findViewById(R.id.divider_view);
        tvExtraItemHeader = view.findViewById(R.id.tvExtraItemHeader);
        tv_extra_item_price = view.findViewById(R.id.tv_extra_item_price);
        tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
        btn_proceed_to_checkout = view.findViewById(R.id.btn_proceed_to_check_out);
    }

    /**
     * The clear-cart button belongs to the activity toolbar. Setting this fragment as its listener
     * routes its taps to the rl_clear_cart case of onClick.
     */
    private void setToolbar() {
        mActivity.setDeliveryToolBar(true, mResources.getString(R.string.my_cart), false,
                false, false, true, false, false, false);
        mActivity.rl_clear_cart.setVisibility(View.VISIBLE);
        mActivity.rl_clear_cart.setOnClickListener(this);
    }

    /**
     * iv_add and iv_minus here are the extra item counter controls on the fragment layout, not the
     * per-row buttons inside the adapters.
     */
    private void setClickListener() {
        btn_proceed_to_checkout.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_minus.setOnClickListener(this);
    }

    /**
     * Derives the bottom total from fields set elsewhere, so callers must update total and
     * groceryTotal first. Grocery-only mode shows total, which already includes delivery, or 0
     * when groceryTotal is 0. Support-local mode shows total. Restaurant mode adds the grocery
     * subtotal and any extra item: total 250, extra 2 × 185 = 370 and groceryTotal 100 give
     * Rs.720.
     */
    private void updateGrandTotal() {
        if (isFromOnlyGrocery) {
            grandTotal = (groceryTotal == 0) ? 0 : total;
        } else {
            if (isFromSupportLocal) {
                grandTotal = total;
            } else {
                // When an extra item is in the cart, its price is added along with the grocery
                // total.
                if (extraCartList != null && !extraCartList.isEmpty()) {
                    grandTotal = total + extraItemTotalPrice + groceryTotal;
                } else {
                    grandTotal = total + groceryTotal;
                }
            }
        }
        tv_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(grandTotal));
    }

    /**
     * Moves the extra item counter by one, recomputes its price, refreshes the restaurant adapter
     * and rebuilds the single ExtraCart entry. The minus path relies on onClick to stop at zero.
     * At quantity 0 an entry with quantity "0" still stays in extraCartList, so updateGrandTotal
     * keeps adding extraItemTotalPrice, which is then 0.
     */
    private void updateExtraItem(boolean isIncrement) {
        if (isIncrement) {
            extraItemQuantity++;
            iv_add.setImageResource(R.drawable.add_selecte);
        } else {
            extraItemQuantity--;
            if (extraItemQuantity == 0) {
                iv_add.setImageResource(R.drawable.add_unselecte);
            }
        }
        tv_extra_item_quantity.setText("" + extraItemQuantity);
        // Recomputed from the unit price each time rather than added to, e.g. going from 2 to 3
        // gives 185 × 3 = 555.
        extraItemTotalPrice = extraItemActualPrice * extraItemQuantity;
        // The restaurant adapter is notified because the extra item lines live in its totals row.
        myCartAdapter.notifyDataSetChanged();

        // The name is read from the on-screen label, so the entry uses whatever text tv_extra_item
        // shows. Unit and total prices are stored as two-decimal strings.
        CheckOutRequest.ExtraCart extraCart = new CheckOutRequest.ExtraCart();
        extraCart.setItem_name(tv_extra_item.getText().toString());
        extraCart.setItem_quantity(extraItemQuantity + "");
        extraCart.setItem_price(CommonMethods.roundTwoDecimals(extraItemActualPrice) + "");
        extraCart.setTotal_price((CommonMethods.roundTwoDecimals(extraItemTotalPrice)) + "");
        extraCartList.clear();
        extraCartList.add(extraCart);
    }

    /**
     * Used when the restaurant list becomes empty. It drops the counter and the ExtraCart entry,
     * hides the extra item section and notifies the adapter so its totals row hides the extra
     * lines.
     */
    private void resetExtraItem() {
        extraItemQuantity = 0;
        extraCartList.clear();
        myCartAdapter.notifyDataSetChanged();
        tvExtraItemHeader.setVisibility(View.GONE);
        rlExtraItem.setVisibility(View.GONE);
    }

    /**
     * Handles the checkout button, the extra item plus and minus, and the toolbar clear-cart
     * button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_proceed_to_check_out:
                // A true result from Methods.avoidDoubleClicks ends the handler before any
                // validation or navigation.
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                // When the stored user id fails Validation.isRequiredField, the login prompt is
                // shown and no cart checks run.
                if (!Validation.isRequiredField(CommonMethods.getuserid(mActivity))) {
                    showLoginDialog();
                } else {
                    if (isFromOnlyGrocery) {
                        if (isGroceryListNotEmpty()) {
                            // The grocery minimum is compared with groceryTotal, which is the
                            // items alone, not with grandTotal, which includes delivery. For
                            // example, groceryTotal 180 against a minimum of 200 shows the toast
                            // even when delivery would lift the grand total above 200.
                            if (groceryTotal < groceryMinAmount) {
                                String minAmount = String.valueOf(groceryMinAmount);
                                Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount), minAmount), mActivity);
                            } else {
                                // Passes the item total, the grand total, the current
                                // deliveryCharges and the vendor charge string, together with the
                                // device's current coordinates and isFromSupportLocal as read from
                                // the bundle.
                                CheckoutFragment checkoutFragment = CheckoutFragment.getInstance((float) groceryTotal, (float) grandTotal, deliveryCharges,
                                        groceryVendorSpecificDeliveryCharge, null, "",
                                        "", AppSettings.getInstance().getCurrentLatitude(), AppSettings.getInstance().getCurrentLongitude(),
                                        true, isFromSupportLocal, "MyCart", 0);
                                mActivity.faceBookEvent.logAddToCartEvent("add_to_cart", String.valueOf(groceryList.size()), "", grandTotal);
                                methods.pushFragmentDontIgnoreCurrent(checkoutFragment, 3);
                            }
                        } else {
                            Methods.showAddItemAtLeastDialog();
                        }
                    } else {
                        if (isFromSupportLocal) {
                            if (isSupportLocalListNotEmpty()) {
                                // The support-local minimum comes from the first detail entry of
                                // the last successful refresh and is compared with the items-only
                                // supportLocalTotal.
                                if (supportLocalTotal < supportLocalMinAmount) {
                                    String minAmount = String.valueOf(supportLocalMinAmount);
                                    Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount), minAmount), mActivity);
                                } else {
                                    // Same hand-off as the grocery branch, but with an empty
                                    // vendor charge string and the two flags fixed to false and
                                    // true.
                                    CheckoutFragment checkoutFragment = CheckoutFragment.getInstance((float) supportLocalTotal, (float) grandTotal, deliveryCharges,
                                            "", null, "",
                                            "", AppSettings.getInstance().getCurrentLatitude(), AppSettings.getInstance().getCurrentLongitude(),
                                            false, true, "MyCart", 0);
                                    mActivity.faceBookEvent.logAddToCartEvent("add_to_cart", String.valueOf(supportLocalList.size()), "", grandTotal);
                                    methods.pushFragmentDontIgnoreCurrent(checkoutFragment, 3);
                                }
                            } else {
                                Methods.showAddItemAtLeastDialog();
                            }
                        } else {
                            if (isRestaurantItemListNotEmpty()) {
                                // The event is logged before the minimum check, so it is sent even
                                // when the order is below the minimum and checkout does not open.
                                mActivity.faceBookEvent.logAddToCartEvent("add_to_cart", String.valueOf(restaurantItemList.size()), restaurantId, grandTotal);

                                // Uses the adapter's subTotal, which covers the restaurant items
                                // only, with no grocery, extra item or charges. For example,
                                // subTotal 180 against resMinOrderAmount 200 stops here with a
                                // toast.
                                if (myCartAdapter.subTotal < resMinOrderAmount) {
                                    String minAmount = String.valueOf(resMinOrderAmount);
                                    Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount), minAmount), mActivity);
                                } else setRedirection();
                            } else {
                                Methods.showAddItemAtLeastDialog();
                            }
                        }
                    }
                }
                break;

            case R.id.iv_add:
                updateExtraItem(true);
                break;

            case R.id.iv_minus:
                if (extraItemQuantity > 0) {
                    updateExtraItem(false);
                }
                break;

            // Asks for confirmation, then empties the tables for the current mode and posts a
            // zero-count CartItemCountEvent. Its second argument follows the mode: "1" for
            // grocery-only, "2" for support-local, "0" for restaurant.
            case R.id.rl_clear_cart: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                alertDialog.setMessage(mResources.getString(R.string.are_you_sure_to_remove));
                alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Grocery-only clearing leaves the screen at once with onBackPressed; the
                        // navigation further down applies only to the other two modes.
                        if (isFromOnlyGrocery) {
                            MIDatabaseHandler.getDB(mActivity).deleteAll("Grocery");
                            if (groceryAdapter != null) {
                                groceryAdapter.notifyDataSetChanged();
                            }
                            EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
                            dialog.dismiss();
                            mActivity.onBackPressed();
                        } else {
                            if (isFromSupportLocal) {
                                MIDatabaseHandler.getDB(mActivity).deleteAll("SupportLocal");
                                if (supportLocalAdapter != null) {
                                    supportLocalAdapter.notifyDataSetChanged();
                                }
                                EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
                                dialog.dismiss();
                            } else {
                                // Restaurant clearing also wipes the TotalCharge and Grocery
                                // tables, so grocery add-ons go with the restaurant items.
                                MIDatabaseHandler.getDB(mActivity).deleteAll("MyCart");
                                MIDatabaseHandler.getDB(mActivity).deleteAll("TotalCharge");
                                MIDatabaseHandler.getDB(mActivity).deleteAll("Grocery");
                                if (groceryAdapter != null) {
                                    groceryAdapter.notifyDataSetChanged();
                                }
                                myCartAdapter.notifyDataSetChanged();
                                EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
                                dialog.dismiss();
                            }
                            // With isFromGrocery set, the back stack is cleared and a fresh
                            // delivery home screen is pushed, built from values held in the
                            // application class. Otherwise the user just goes back.
                            if (isFromGrocery) {
                                methods.clearBackStack();
                                mActivity.deliveryHome = DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false,
                                        BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail,
                                        BhojDealsApp.first_time_offer_code);
                                methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                            } else if (isFromSupportLocal) {
                                mActivity.onBackPressed();
                            } else
                                mActivity.onBackPressed();
                        }
                    }
                });
                // Cancel also closes any swiped row left open in the restaurant list.
                alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (myCartAdapter != null && myCartAdapter.mItemManger != null) {
                            myCartAdapter.mItemManger.closeAllItems();
                        }
                    }
                });

                alertDialog.show();
            }
            break;
        }

    }

    /**
     * Shows a prompt that cannot be dismissed by tapping outside. OK posts a zero cart count for
     * the current mode, clears the back stack and opens LoginFragment with this class name, the
     * mode flags and restaurantId. Cancel only dismisses.
     */
    public void showLoginDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(mResources.getString(R.string.please_login));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isFromOnlyGrocery)
                    EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
                else if (isFromSupportLocal) {
                    EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
                } else {
                    EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
                }
                methods.clearBackStack();
                methods.pushFragmentDontIgnoreCurrent(LoginFragment.newInstance(MyCartFragment.class.getCanonicalName(),
                        isFromOnlyGrocery, isFromSupportLocal, null, null, restaurantId, null), 0);
            }
        });
        alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Two checkout routes for the restaurant cart. When the fragment was created with
     * isFromGrocery and a prebuilt CheckOutRequest, the chosen delivery time is checked and the
     * user goes straight to payment. Otherwise CheckoutFragment opens with the adapter's subTotal,
     * serviceChargeAmount, otherCharge and totalVat plus delivery charge, shipping type and
     * coordinates. Those adapter figures are current only after the totals row has bound.
     */
    private void setRedirection() {
        if (isFromGrocery && checkoutRequest != null) {
            if (isValidateAllFields()) {
                redirectToPaymentMethod();
            }
        } else {
            CheckoutFragment fragment = CheckoutFragment.getInstance(Validation.getInt(restaurantId), "MyCart",
                    extraCartList, myCartAdapter.subTotal, myCartAdapter.serviceChargeAmount, myCartAdapter.otherCharge,
                    myCartAdapter.totalVat, deliveryCharges, shipping_type_from_menuD, restaurantDeliveryCharge, null, "",
                    "", AppSettings.getInstance().getCurrentLatitude(), AppSettings.getInstance().getCurrentLongitude(),
                    resLatitude, resLongitude, otherChargeType, BhojDealsApp.LOCATION_ID, delivery_option_type);
            methods.pushFragmentIgnoreCurrent(fragment, 3);
        }

    }

    /**
     * Reads the grocery rows with the same "0" flags used for restaurant add-ons, then asks
     * CommonApi whether the restaurant is open. Only onOpen continues: it copies the latest totals
     * into checkoutRequest and opens PaymentMethodFragment with the grand total parsed back from
     * the stored string. onClose pops the current screen.
     */
    public void redirectToPaymentMethod() {
        final List groceryList = MIDatabaseHandler.getDB(mActivity).getGroceryItemList(mActivity, "Grocery", "0", "0");
        CommonApi.openCloseApi(String.valueOf(restaurantId), new RestaurantOpenCloseCallback() {
            @Override
            public void onOpen(int open_close_status) {
                // payable_amount is the restaurant totals row figure, while grand_total also
                // includes grocery and any extra item; both are rounded to two decimals.
                checkoutRequest.setPayable_amount(CommonMethods.roundTwoDecimals(total));
                checkoutRequest.setGrocery(groceryList);
                checkoutRequest.setGrocery_total_price((CommonMethods.roundTwoDecimals(groceryTotal)));
                checkoutRequest.setGrand_total((CommonMethods.roundTwoDecimals(grandTotal)));
                methods.pushFragmentIgnoreCurrent(PaymentMethodFragment.getInstance(checkoutRequest,
                        Validation.getFloat(checkoutRequest.getGrand_total()), checkoutRequest.getMobile_number(),
                        isFromOnlyGrocery, "MyCart", checkoutRequest.getIs_covid_positive()), 3);
            }

            @Override
            public void onClose(int open_close_status) {
                methods.popstack();
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Stores each figure by float-to-string concatenation, so 250f becomes "250.0". The parameters
     * shadow the fields of the same names, so the passed values are what gets written.
     */
    private void updateCheckoutRequest(float total, float deliveryCharges, float serviceCharge, float otherCharge, float totalvat) {
        checkoutRequest.setTotal_price(total + "");
        checkoutRequest.setDelivery_charge(deliveryCharges + "");
        checkoutRequest.setService_charge(serviceCharge + "");
        checkoutRequest.setOther_charge(otherCharge + "");
        checkoutRequest.setVat(totalvat + "");
    }

    private boolean isRestaurantItemListNotEmpty() {
        return (restaurantItemList != null && !restaurantItemList.isEmpty());
    }

    private boolean isGroceryListNotEmpty() {
        return (groceryList != null && !groceryList.isEmpty());
    }

    private boolean isSupportLocalListNotEmpty() {
        return (supportLocalList != null && !supportLocalList.isEmpty());
    }

    /**
     * Checks only when the saved day type is "Today". A time already past, or one failing
     * timeWithInAnHour, shows an alert that also pops the back stack, and the method returns
     * false. Any other day type passes without checks.
     */
    private boolean isValidateAllFields() {
        String selectedTime = ChooseTimeDialog.getSelectedTime(mActivity);
        if (ChooseTimeDialog.getDayType(mActivity).equals("Today") &&
                ChooseTimeDialog.timeBeforeCurrentTime(selectedTime, "hh:mm a")) {
            Methods.alertWithPopBackStack("Please select future delivery time.", mActivity);
            return false;
        } else if (ChooseTimeDialog.getDayType(mActivity).equals("Today") &&
                ChooseTimeDialog.timeWithInAnHour(mActivity, selectedTime, "hh:mm a")) {
            Methods.alertWithPopBackStack("Please select valid time.", mActivity);
            return false;

        }
        return true;
    }

    /**
     * Shows the checkout button only for a non-zero amount. deliveryCharges then comes from the
     * distance slabs when they give a value, else from the restaurant's slab list. Callers pass
     * the MyCart table total, so grocery add-ons do not affect this charge.
     */
    private void estimateDeliveryCharge(float totalAmount) {
        if (totalAmount == 0) {
            btn_proceed_to_checkout.setVisibility(View.GONE);
        } else {
            btn_proceed_to_checkout.setVisibility(View.VISIBLE);
        }

        if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
            deliveryCharges = Validation.getFloat(getDeliveryChargeAsPerDistance());
        } else {
            calculateDeliveryChargeAsPerSlab(totalAmount);
        }
    }

    /**
     * Returns a charge string only when the global delivery charge type is "1". It then scans slab
     * list "2" with strict bounds on the freshly computed distance. With slabs 0–3 → 20 and 3–6 →
     * 40, a distance of 4.5 returns "40"; exactly 3 matches neither, and the empty result sends
     * callers to the other slab rules. Each call also updates distance.
     */
    private String getDeliveryChargeAsPerDistance() {
        distance = MainActivity.getDistance(resLatitude, resLongitude, addressLat, addressLong);
        if (Validation.isRequiredField(GlobalSetting.getDeliveryChargeType()) &&
                GlobalSetting.getDeliveryChargeType().equalsIgnoreCase("1")) {
            typeList = DeliverChargeList.getValueFromDeliveryCharge("2");
            // A missing list is treated as empty, so the loop finds nothing.
            if (typeList == null) {
                typeList = new ArrayList<>();
            }
            for (int i = 0; i < typeList.size(); i++) {
                double from = Validation.getDouble(typeList.get(i).getFrom());
                double to = Validation.getDouble(typeList.get(i).getTo());
                if (distance > from && distance < to) {
                    return typeList.get(i).getChargeValue();
                }
            }
        }
        return "";
    }

    /**
     * Loads the slab list for shipping_type_from_menuD and checks inclusive bounds, against
     * distance for type "1" and against the amount for type "0"; the first match wins. With no
     * match, or any other shipping type, deliveryCharges keeps its earlier value. For example,
     * type "0" with slabs 0–499 → 30 and 500–5000 → 0 and an amount of 650 sets 0.
     */
    private void calculateDeliveryChargeAsPerSlab(float totalAmount) {
        typeList = DeliverChargeList.getValueFromDeliveryCharge(shipping_type_from_menuD);
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        for (int i = 0; i < typeList.size(); i++) {
            double from = Validation.getDouble(typeList.get(i).getFrom());
            double to = Validation.getDouble(typeList.get(i).getTo());
            String chargeValue = typeList.get(i).getChargeValue();
            if (shipping_type_from_menuD.equalsIgnoreCase("1")) {
                if (from <= distance && to >= distance) {
                    deliveryCharges = Validation.getFloat(chargeValue);
                    break;
                }
            } else if (shipping_type_from_menuD.equalsIgnoreCase("0")) {
                if (from <= totalAmount && to >= totalAmount) {
                    deliveryCharges = Validation.getFloat(chargeValue);
                    break;
                }
            }
        }
    }

    /**
     * A vendor charge that passes Validation.isRequiredField is used as it is. Otherwise the
     * amount slabs of list "0" apply with inclusive bounds and the first match wins; with no
     * match, deliveryCharges stays as it was. The button rule matches estimateDeliveryCharge.
     */
    private void estimateGroceryDeliveryCharge(float totalAmount) {
        if (totalAmount == 0) {
            btn_proceed_to_checkout.setVisibility(View.GONE);
        } else {
            btn_proceed_to_checkout.setVisibility(View.VISIBLE);
        }

        if (!Validation.isRequiredField(groceryVendorSpecificDeliveryCharge)) {
            typeList = DeliverChargeList.getValueFromDeliveryCharge("0");
            if (typeList == null) {
                typeList = new ArrayList<>();
            }
            for (int i = 0; i < typeList.size(); i++) {
                double from = Validation.getDouble(typeList.get(i).getFrom());
                double to = Validation.getDouble(typeList.get(i).getTo());
                String chargeValue = typeList.get(i).getChargeValue();
                if (from <= totalAmount && to >= totalAmount) {
                    deliveryCharges = Validation.getFloat(chargeValue);
                    break;
                }
            }
        } else {
            deliveryCharges = Validation.getFloat(groceryVendorSpecificDeliveryCharge);
        }
    }

    /**
     * Same amount-slab lookup as the grocery fallback, with no vendor override. A failed match
     * leaves the earlier deliveryCharges in place.
     */
    private void estimateSupportLocalDeliveryCharge(float totalAmount) {
        if (totalAmount == 0) {
            btn_proceed_to_checkout.setVisibility(View.GONE);
        } else {
            btn_proceed_to_checkout.setVisibility(View.VISIBLE);
        }

        typeList = DeliverChargeList.getValueFromDeliveryCharge("0");
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        for (int i = 0; i < typeList.size(); i++) {
            double from = Validation.getDouble(typeList.get(i).getFrom());
            double to = Validation.getDouble(typeList.get(i).getTo());
            String chargeValue = typeList.get(i).getChargeValue();
            if (from <= totalAmount && to >= totalAmount) {
                deliveryCharges = Validation.getFloat(chargeValue);
                break;
            }
        }
    }

    /**
     * Replaces the list reference with a fresh database read. The adapter reads this field, so its
     * next bind sees the new rows, but callers must still notify the adapter for the screen to
     * change.
     */
    private void updateRestaurantItemList() {
        restaurantItemList = MIDatabaseHandler.getCartData(mActivity);
    }

    /**
     * Hides the grocery section and deletes every Grocery row whatever the mode flag, then
     * re-reads the list for the current mode. The grocery adapter's count then drops to the totals
     * row alone.
     */
    private void deleteAllGrocery() {
        rl_grand_total.setVisibility(View.GONE);
        tv_other_item.setVisibility(View.GONE);
        rv_grocery.setVisibility(View.GONE);
        MIDatabaseHandler.getDB(mActivity).deleteAll("Grocery");

        if (isFromOnlyGrocery)
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
        else
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");

        if (groceryAdapter != null) {
            groceryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs for every AddRemoveItemEvent on the bus, including those the adapters here post after
     * each quantity change. The grand total is refreshed first from the current total, then the
     * list for the mode is re-read. In grocery-only and support-local modes a non-empty list
     * rebuilds the whole adapter and an empty one hides the headers; in restaurant mode only
     * groceryList is re-read.
     */
    @Subscribe()
    public void onItemDataChanged(AddRemoveItemEvent addRemoveItemEvent) {
        updateGrandTotal();
        if (isFromOnlyGrocery) {
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
        } else if (isFromSupportLocal) {
            supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
        } else
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");

        if (isFromOnlyGrocery) {
            if (groceryList != null && !groceryList.isEmpty()) {
                setUpGroceryRecyclerView();
            } else {
                tv_other_item.setVisibility(View.GONE);
                rl_grand_total.setVisibility(View.GONE);
            }
        }

        if (isFromSupportLocal) {
            if (supportLocalList != null && !supportLocalList.isEmpty()) {
                setUpSupportLocalRecyclerView();
            } else {
                tv_other_item.setVisibility(View.GONE);
                rl_grand_total.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the restaurant id and coordinates from the response every time, then fills the charge
     * fields by item_type and zone_type. Every branch except "1"/"0" takes the shipping type and a
     * non-empty shipping charge. Only the default branch also reads other charge, service charge
     * and VAT, matching the totals row. A shipping charge that fails Validation.isRequiredField
     * leaves restaurantDeliveryCharge at its earlier value.
     */
    private void setAllCharges(RestaurantMenuDetailsResponse.Data data) {
        restaurantId = data.getRestaurant_id();
        resLatitude = Validation.getDouble(data.getLatitude());
        resLongitude = Validation.getDouble(data.getLongitude());

        if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {
            // charges are not taken from the response for this item and zone type
        } else if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("1")) {
            shipping_type_from_menuD = data.getShipping_type();
            if (Validation.isRequiredField(data.getShipping_charges()))
                restaurantDeliveryCharge = data.getShipping_charges();
        } else if (item_type.equalsIgnoreCase("2")) {
            shipping_type_from_menuD = data.getShipping_type();
            if (Validation.isRequiredField(data.getShipping_charges()))
                restaurantDeliveryCharge = data.getShipping_charges();
        } else if (item_type.equalsIgnoreCase("6") || item_type.equalsIgnoreCase("7")) {
            shipping_type_from_menuD = data.getShipping_type();
            if (Validation.isRequiredField(data.getShipping_charges()))
                restaurantDeliveryCharge = data.getShipping_charges();
        } else {
            shipping_type_from_menuD = data.getShipping_type();
            if (Validation.isRequiredField(data.getShipping_charges()))
                restaurantDeliveryCharge = data.getShipping_charges();
            // Type 1 strips a percent sign, e.g. "5%" → 5.0, and the adapter treats the result as
            // a rate. Type 2 keeps a flat amount. Any other type leaves otherCharges as it was.
            otherChargeType = Validation.getInt(data.getOther_charge_type());
            String otherChargeValues = data.getOther_charge_value();
            if (otherChargeType == 1) {
                otherCharges = Validation.getFloat(otherChargeValues.replace("%", ""));
            } else if (otherChargeType == 2) {
                otherCharges = Validation.getFloat(otherChargeValues);
            }

            // The service charge is stored as a rate, e.g. "10%" → 10.0; MyCartAdapter turns it
            // into rupees from the subtotal.
            if (Validation.isRequiredField(data.getService_charge_value()))
                serviceCharge = Validation.getFloat(data.getService_charge_value().replace("%", ""));
            if (Validation.isRequiredField(data.getVat()))
                vatValue = data.getVat();
        }
    }

    /**
     * Refreshes the restaurant cart in two network steps. It sends the cart and grocery add-on
     * item ids; on status "1" it stores the minimum order amount and calls the activity's
     * delivery-charge request. Only when that succeeds is the data written back and a new
     * MyCartAdapter built. Any other status reloads the list and shows an alert that leaves the
     * screen. A network failure or failed charge request shows the activity's retry screen, whose
     * button reruns this method.
     */
    private void updateRestaurant() {
        CommonMethods.isProgressShowMessage(mActivity, "");
        String itemIds = MIDatabaseHandler.getMyCartItemIds(mActivity);
        String groceryItemIds = "";
        // Grocery ids are sent only when add-on rows exist; otherwise an empty string goes to the
        // server.
        if (!MIDatabaseHandler.getGroceryData(mActivity, "0").isEmpty())
            groceryItemIds = MIDatabaseHandler.getGroceryItemIds(mActivity, "0", "0");
        WebApiClient.getInstance().getRestaurantUpdates(mActivity, String.valueOf(restaurantId), itemIds, groceryItemIds, new Callback<RestaurantMenuDetailsResponse>() {
            @Override
            public void success(RestaurantMenuDetailsResponse restaurantMenuDetailsResponse, Response response) {
                CommonMethods.isProgressHide();
                // The extra item section is tied to item_type "7" and is toggled before the
                // response status is checked.
                if (item_type.equalsIgnoreCase("7")) {
                    rlExtraItem.setVisibility(View.VISIBLE);
                    divider_view.setVisibility(View.VISIBLE);
                    tvExtraItemHeader.setVisibility(View.VISIBLE);
                } else {
                    rlExtraItem.setVisibility(View.GONE);
                    divider_view.setVisibility(View.GONE);
                    tvExtraItemHeader.setVisibility(View.GONE);
                }
                rl_main.setVisibility(View.VISIBLE);
                if (restaurantMenuDetailsResponse != null && restaurantMenuDetailsResponse.getResponse() != null) {
                    if (restaurantMenuDetailsResponse.getResponse().getStatus().equalsIgnoreCase("1")
                            && restaurantMenuDetailsResponse.getResponse().getData() != null) {
                        RestaurantMenuDetailsResponse.Data data = restaurantMenuDetailsResponse.getResponse().getData();
                        resMinOrderAmount = data.getMinOrderAmount();
                        // A second progress indicator covers the nested delivery-charge request
                        // and is hidden in its callback.
                        CommonMethods.isProgressShowMessage(mActivity, "");
                        mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                            @Override
                            public void onCompleted(boolean status) {
                                CommonMethods.isProgressHide();
                                if (status) {
                                    updateResData(data);
                                    // This local total shadows the field. It is the MyCart table
                                    // total, used only for the delivery estimate.
                                    float total = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                                    estimateDeliveryCharge(total);
                                    // The adapter is rebuilt rather than notified because it
                                    // copies delivery charge, VAT, service and other charge at
                                    // construction, and updateResData has just changed them.
                                    myCartAdapter = new MyCartAdapter(restaurantDeliveryCharge, vatValue, serviceCharge, otherCharges);
                                    rv_my_cart.setAdapter(myCartAdapter);
                                } else {
                                    // Posting to a new Handler defers the retry screen to a later
                                    // turn of the current thread's message loop, so it is not
                                    // shown from inside this callback.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.showRetryScreen(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mActivity.hideRetryScreen();
                                                    updateRestaurant();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        updateRestaurantItemList();
                        myCartAdapter.notifyDataSetChanged();
                        String msg = restaurantMenuDetailsResponse.getResponse().getMessage();
                        failedAlert(msg);
                    }
                } else {
                    String msg = "Something went wrong. Please try again later.";
                    failedAlert(msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonMethods.isProgressHide();
                rl_main.setVisibility(View.VISIBLE);
                handleError(error);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.showRetryScreen(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mActivity.hideRetryScreen();
                                updateRestaurant();
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Same two-step refresh as updateRestaurant, for the support-local table. Item ids go to the
     * server and the minimum order amount comes from the first detail entry. Only after the
     * delivery-charge request succeeds does updateSupportLocalData write the rows back and
     * estimate delivery. A status other than "1" reloads the list and leaves through failedAlert;
     * failures offer a retry that reruns this method.
     */
    private void updateSupportLocal() {
        CommonMethods.isProgressShowMessage(mActivity, "");
        String itemIds = "";
        if (!MIDatabaseHandler.getSupportLocalData(mActivity).isEmpty())
            itemIds = MIDatabaseHandler.getSupportLocalItemIds(mActivity, "0");
        WebApiClient.getInstance().getSupportLocalUpdates(mActivity, itemIds, new Callback<SupportLocalUpdateResponse>() {
            @Override
            public void success(SupportLocalUpdateResponse supportLocalResponse, Response response) {
                CommonMethods.isProgressHide();

                rl_main.setVisibility(View.VISIBLE);
                if (supportLocalResponse != null && supportLocalResponse.getResponse() != null) {
                    if (supportLocalResponse.getResponse().getStatus().equalsIgnoreCase("1")
                            && supportLocalResponse.getResponse().getData() != null) {
                        supportLocalMinAmount = ((SupportLocalData) supportLocalResponse.getResponse().getData().getSupport_local_detail_list()
                                .get(0)).getMinOrderAmount();
                        CommonMethods.isProgressShowMessage(mActivity, "");
                        mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                            @Override
                            public void onCompleted(boolean status) {
                                CommonMethods.isProgressHide();
                                if (status) {
                                    updateSupportLocalData(supportLocalResponse.getResponse().getData());
                                } else {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.showRetryScreen(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mActivity.hideRetryScreen();
                                                    updateSupportLocal();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
                        supportLocalAdapter.notifyDataSetChanged();
                        String msg = supportLocalResponse.getResponse().getMessage();
                        failedAlert(msg);
                    }
                } else {
                    String msg = "Something went wrong. Please try again later.";
                    failedAlert(msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonMethods.isProgressHide();
                rl_main.setVisibility(View.VISIBLE);
                handleError(error);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.showRetryScreen(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mActivity.hideRetryScreen();
                                updateSupportLocal();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Grocery-only refresh. It sends the ids of grocery rows stored with flag "1" and takes the
     * minimum amount from the first grocery detail. After the delivery-charge request succeeds, it
     * passes the data to updateGroceryData. Error handling follows updateRestaurant.
     */
    private void updateGrocery() {
        CommonMethods.isProgressShowMessage(mActivity, "");
        String groceryItemIds = "";
        if (!MIDatabaseHandler.getGroceryData(mActivity, "1").isEmpty())
            groceryItemIds = MIDatabaseHandler.getGroceryItemIds(mActivity, "0", "1");
        WebApiClient.getInstance().getGroceryUpdates(mActivity, groceryItemIds, new Callback<GroceryUpdatedDetailResponse>() {
            @Override
            public void success(GroceryUpdatedDetailResponse groceryUpdatedDetailResponse, Response response) {
                CommonMethods.isProgressHide();
                rl_main.setVisibility(View.VISIBLE);
                if (groceryUpdatedDetailResponse != null && groceryUpdatedDetailResponse.getResponse() != null) {
                    if (groceryUpdatedDetailResponse.getResponse().getStatus().equalsIgnoreCase("1")
                            && groceryUpdatedDetailResponse.getResponse().getData() != null) {
                        groceryMinAmount = ((Menu_detail) groceryUpdatedDetailResponse.getResponse().getData().getGrocery_detail().get(0)).getMinOrderAmount();
                        CommonMethods.isProgressShowMessage(mActivity, "");
                        mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                            @Override
                            public void onCompleted(boolean status) {
                                CommonMethods.isProgressHide();
                                if (status) {
                                    updateGroceryData(groceryUpdatedDetailResponse.getResponse().getData());
                                } else {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.showRetryScreen(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mActivity.hideRetryScreen();
                                                    updateGrocery();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
                        groceryAdapter.notifyDataSetChanged();
                        String msg = groceryUpdatedDetailResponse.getResponse().getMessage();
                        failedAlert(msg);
                    }
                } else {
                    String msg = "Something went wrong. Please try again later.";
                    failedAlert(msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonMethods.isProgressHide();
                rl_main.setVisibility(View.VISIBLE);
                handleError(error);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.showRetryScreen(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mActivity.hideRetryScreen();
                                updateGrocery();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Applies a successful restaurant response. It sets the delivery option and charges, updates
     * the cart and grocery add-on rows in the database, re-reads both lists and toggles the
     * grocery section. It then resolves the delivery address and distance before estimating
     * delivery from the MyCart total.
     */
    private void updateResData(RestaurantMenuDetailsResponse.Data data) {
        delivery_option_type = data.getDelivery_option_type();
        setAllCharges(data);
        MIDatabaseHandler.updateMyCartItems(mActivity, data);
        MIDatabaseHandler.updateGroceryData(mActivity, data.getGrocery_detail(), "0", "0");
        updateRestaurantItemList();
        if (isFromOnlyGrocery)
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
        else
            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
        // The grocery header and grand total bar show only when add-ons exist.
        if (groceryList.isEmpty()) {
            tv_other_item.setVisibility(View.GONE);
            rl_grand_total.setVisibility(View.GONE);
        } else {
            tv_other_item.setVisibility(View.VISIBLE);
            rl_grand_total.setVisibility(View.VISIBLE);
        }

        // updateGrandTotal here uses the total from the previous bind. The new MyCartAdapter that
        // updateRestaurant builds after this method recomputes it when its totals row binds.
        if (groceryAdapter != null) {
            updateGrandTotal();
            groceryAdapter.notifyDataSetChanged();
        }
        // Uses the last selected saved address, or the device's current location when there is
        // none, so the distance slabs depend on that choice.
        LocationAddress addressInfo = LocationAddress.getLastSelected();
        if (addressInfo != null) {
            addressLat = Validation.getDouble(addressInfo.getLatitude());
            addressLong = Validation.getDouble(addressInfo.getLongitude());
        } else {
            addressLat = AppSettings.getInstance().getCurrentLatitude();
            addressLong = AppSettings.getInstance().getCurrentLongitude();
        }
        distance = MainActivity.getDistance(resLatitude, resLongitude, addressLat, addressLong);
        setAllCharges(data);
        float total = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
        estimateDeliveryCharge(total);
    }

    /**
     * Applies a grocery-only refresh. It takes the vendor charge from the first detail when
     * present, writes the rows back with flag "1", re-reads the list and shows the grand total
     * bar, then re-reads groceryTotal and estimates delivery. The totals row binds on a later
     * layout pass, so it sees the new groceryTotal and recomputes the grand total there.
     */
    private void updateGroceryData(GroceryUpdatedDetailResponse.Data data) {
        if (data == null) return;
        List<Menu_detail> gList = data.getGrocery_detail();

        if (gList != null && Validation.isRequiredField(gList.get(0).getShippingCharges())) {
            groceryVendorSpecificDeliveryCharge = gList.get(0).getShippingCharges();
        }

        MIDatabaseHandler.updateGroceryData(mActivity, gList, "0", "1");
        groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
        rl_main.setVisibility(View.VISIBLE);
        tv_other_item.setVisibility(View.GONE);
        rl_grand_total.setVisibility(View.VISIBLE);
        if (groceryAdapter != null) {
            updateGrandTotal();
            groceryAdapter.notifyDataSetChanged();
        }
        groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);

        estimateGroceryDeliveryCharge((float) groceryTotal);
    }

    /**
     * Applies a support-local refresh: writes the rows back, re-reads the list and total, and
     * estimates delivery from that total. As with grocery, the totals row binds later and uses the
     * new supportLocalTotal.
     */
    private void updateSupportLocalData(SupportLocalUpdateResponse.Data data) {
        if (data == null) return;
        List<SupportLocalData> sList = data.getSupport_local_detail_list();

        MIDatabaseHandler.updateSupportLocalData(mActivity, sList, "0");
        supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
        rl_main.setVisibility(View.VISIBLE);
        tv_other_item.setVisibility(View.GONE);
        rl_grand_total.setVisibility(View.VISIBLE);
        if (supportLocalAdapter != null) {
            updateGrandTotal();
            supportLocalAdapter.notifyDataSetChanged();
        }
        supportLocalTotal = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);

        estimateSupportLocalDeliveryCharge((float) supportLocalTotal);
    }

    /**
     * Shows an alert that cannot be dismissed by tapping outside. OK hides the checkout button and
     * navigates back.
     */
    private void failedAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(null);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                btn_proceed_to_checkout.setVisibility(View.GONE);
                mActivity.onBackPressed();
            }
        });
        AlertDialog alertDialog = builder.create();
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Lists restaurant cart rows followed by one totals row at index restaurantItemList.size().
     * Row buttons write quantities, notes and deletions to the MyCart table, recompute subTotal
     * from it and rebind the totals row. The totals bind computes delivery, service, other charge
     * and VAT, writes the fragment's total and deliveryCharges, and refreshes the grand total.
     * setRedirection later reads subTotal, serviceChargeAmount, otherCharge and totalVat from
     * here.
     */
    public class MyCartAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;
        /**
         * Scratch value for the last row price computed by a plus or minus tap, shared by all
         * rows.
         */
        float price = 0;
        String restaurantSpecificDeliveryCharge = "";
        /**
         * serviceCharge is a rate copied at construction. otherCharge is reset from the fragment's
         * otherCharges at each totals bind and converted to rupees when it is a percentage.
         */
        float serviceCharge = 0, otherCharge = 0;
        String vat = "0";
        float vatValue = 0;
        /**
         * Rupee amounts that only the default item_type branch writes. Under the other branches
         * they stay 0, and the checkout hand-off passes 0.
         */
        float totalVat = 0;
        float serviceChargeAmount = 0;
        /**
         * Starts as the MyCart table total, is re-read after each row change, and is rounded in
         * the totals bind.
         */
        float subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");


        public MyCartAdapter(String restaurantSpecificDeliveryCharge, String vat, float serviceCharge, float otherCharge) {
            this.restaurantSpecificDeliveryCharge = restaurantSpecificDeliveryCharge;
            this.vat = vat;
            this.serviceCharge = serviceCharge;
            this.otherCharge = otherCharge;
            subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
        }

        // The row after the last cart item shows the totals
        @Override
        public int getItemViewType(int position) {
            return position == restaurantItemList.size() ? RESULT : DATA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reorder, parent, false);
                return new MyCartHolder(view);
            } else if (viewType == RESULT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment_result, parent, false);
                return new ResultViewHolder(view);
            }
            // Not reached, since getItemViewType returns only DATA or RESULT.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == DATA) {
                // One Hashtable per bound row is shared by that row's plus, minus and note
                // listeners and is never cleared. A note saved after a quantity change therefore
                // also rewrites the quantity and price stored with it.
                final Hashtable<String, String> values = new Hashtable<>();
                final MyCartHolder charHolder = (MyCartHolder) holder;
                // Lets the swipe library track this row's open or closed state by position.
                mItemManger.bindView(charHolder.itemView, position);
                final HashMap<String, String> details = restaurantItemList.get(position);
                if (Validation.getInt(details.get("item_quantity")) > 0) {
                    charHolder.iv_add.setImageResource(R.drawable.add_selecte);
                } else {
                    charHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                }
                // Rows with item_status "1" are orderable. Any other status hides the quantity
                // control, shows the removed label and strikes the texts through.
                if (details.get("item_status").equalsIgnoreCase("1")) {
                    charHolder.view_quantity.setVisibility(View.VISIBLE);
                    charHolder.ll_view_delete.setVisibility(View.VISIBLE);
                    charHolder.swipeLayout.setSwipeEnabled(true);
                    charHolder.tv_item_removed.setVisibility(View.GONE);
                    charHolder.tv_order_item.setPaintFlags(charHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    charHolder.tv_item_count.setPaintFlags(charHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    charHolder.tv_rupees.setPaintFlags(charHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else {
                    charHolder.view_quantity.setVisibility(View.GONE);
                    charHolder.tv_item_removed.setVisibility(View.VISIBLE);
                    charHolder.tv_order_item.setPaintFlags(charHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    charHolder.tv_item_count.setPaintFlags(charHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    charHolder.tv_rupees.setPaintFlags(charHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                charHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(details.get("item_price"))));
                charHolder.tv_order_item.setText(details.get("item_name"));
                charHolder.tv_number.setText(details.get("item_quantity"));
                charHolder.tv_item_count.setText(details.get("item_quantity") + "x");
                if (Validation.isRequiredField(details.get("item_note"))) {
                    charHolder.iv_edit.setVisibility(View.VISIBLE);
                } else charHolder.iv_edit.setVisibility(View.GONE);

                charHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap reads the quantity shown in the row, not the list, then stores
                        // quantity and price for this item_id.
                        if (isRestaurantItemListNotEmpty()) {
                            // item_type "2" carts allow one unit per item, so a row already at
                            // quantity 1 only shows a toast.
                            if (item_type.equalsIgnoreCase("2") && details.get("item_quantity").equalsIgnoreCase("1")) {
                                Methods.toast("You can add only 1 quantity for each item.", mActivity);
                            } else {
                                charHolder.iv_add.setImageResource(R.drawable.add_selecte);
                                int qnt = Validation.getInt(charHolder.tv_number.getText().toString());
                                qnt++;
                                charHolder.tv_number.setText(String.valueOf(qnt));
                                charHolder.tv_item_count.setText(charHolder.tv_number.getText().toString() + "x");
                                // The row price is rebuilt from item_original_price times the new
                                // quantity, e.g. 120 × 3 = 360, so rounding does not build up over
                                // taps.
                                price = Validation.getFloat(details.get("item_original_price"));
                                price = price * qnt;
                                charHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(price));
                                values.put("item_quantity", String.valueOf(qnt));
                                values.put("item_price", String.valueOf(price));
                                HashMap<String, String> item = new HashMap<>();
                                item.put("item_id", restaurantItemList.get(position).get("item_id"));
                                // Inserts when no MyCart row exists for this item_id and edits it
                                // otherwise; either way only the keys collected in values are
                                // written.
                                if (MIDatabaseHandler.rowCount(mActivity, "MyCart", item) == 0)
                                    MIDatabaseHandler.getDB(mActivity).insertData(values, "MyCart");
                                else
                                    MIDatabaseHandler.getDB(mActivity).editData(values, "item_id", restaurantItemList.
                                            get(position).get("item_id"), "MyCart");
                                // After the write, subTotal and deliveryCharges are recomputed
                                // from the table and only the totals row is rebound. The event
                                // lets the fragment refresh its grand total.
                                subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                                estimateDeliveryCharge(subTotal);
                                notifyItemChanged(restaurantItemList.size());
                                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qnt), restaurantItemList.get(position).get("item_id")));
                            }
                            // The list is re-read even when the toast path ran, keeping it in step
                            // with the database.
                            updateRestaurantItemList();
                        }
                    }
                });
                charHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At quantity 1 the tap becomes a delete by clicking the row's delete
                        // view, which asks for confirmation.
                        int qnt = Validation.getInt(charHolder.tv_number.getText().toString());
                        if (qnt > 0) {
                            if (qnt == 1) {
                                charHolder.ll_view_delete.performClick();
                            } else if (isRestaurantItemListNotEmpty()) {
                                // The new price scales the stored line price by (qnt - 1) / qnt,
                                // e.g. 360 for 3 units becomes 360 / 3 × 2 = 240.
                                price = Validation.getFloat(restaurantItemList.get(position).get("item_price"));
                                if (qnt > 1) {
                                    price = (price / qnt) * (qnt - 1);
                                }
                                charHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(price));
                                qnt--;
                                values.put("item_quantity", String.valueOf(qnt));
                                values.put("item_price", String.valueOf(price));
                                HashMap<String, String> item = new HashMap<>();
                                item.put("item_id", restaurantItemList.get(position).get("item_id"));
                                if (MIDatabaseHandler.rowCount(mActivity, "MyCart", item) == 0)
                                    MIDatabaseHandler.getDB(mActivity).insertData(values, "MyCart");
                                else
                                    MIDatabaseHandler.getDB(mActivity).editData(values, "item_id",
                                            restaurantItemList.get(position).get("item_id"), "MyCart");
                                charHolder.tv_number.setText(String.valueOf(qnt));
                                charHolder.tv_item_count.setText(charHolder.tv_number.getText().toString() + "x");
                                if (qnt == 0) {
                                    charHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                                }
                                updateRestaurantItemList();
                                subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                                estimateDeliveryCharge(subTotal);
                                notifyItemChanged(restaurantItemList.size());
                                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qnt), restaurantItemList.get(position).get("item_id")));
                            }
                        } else if (qnt == 0) {
                            charHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                        }
                        updateRestaurantItemList();
                    }
                });

                // Opens a dialog without a title, prefilled with the stored note. OK writes the
                // note to MyCart through the shared values table and rebinds this row. An emptied
                // note also hides the pencil icon and clears the note in the in-memory list.
                charHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRestaurantItemListNotEmpty()) {
                            final Dialog dialog = new Dialog(mActivity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_edit_note);
                            final EditText et_note = (EditText) dialog.findViewById(R.id.et_edit_note);
                            et_note.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_edit);
                            TextView cancel = (TextView) dialog.findViewById(R.id.tv_ok_cancel);
                            String itemNote = restaurantItemList.get(position).get("item_note");
                            if (itemNote != null) {
                                et_note.setText(itemNote);
                                // Places the cursor after the existing note.
                                et_note.setSelection(itemNote.length());
                            } else et_note.setText("");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    values.put("item_note", et_note.getText().toString());
                                    if (et_note.getText().toString().length() == 0) {
                                        charHolder.iv_edit.setVisibility(View.GONE);
                                        restaurantItemList.get(position).put("item_note", "");
                                    }
                                    MIDatabaseHandler.getDB(mActivity).editData(values, "item_id",
                                            restaurantItemList.get(position).get("item_id"), "MyCart");
                                    notifyItemChanged(position);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        updateRestaurantItemList();
                    }
                });

                // Confirms, then deletes the MyCart row by item_id, drops it from the list and
                // re-reads the table. When the cart becomes empty, the list and clear-cart button
                // are hidden, the empty message shows, any extra item is reset and all grocery
                // add-ons are deleted. A zero count event is posted, subTotal and delivery are
                // recomputed and the adapter is fully rebound. An emptied cart with isFromGrocery
                // returns to a fresh delivery home screen.
                charHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRestaurantItemListNotEmpty()) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                            alertDialog.setMessage("Are you sure you want to remove item?");
                            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Hashtable<String, String> whereInfo = new Hashtable<>();
                                    whereInfo.put("item_id", restaurantItemList.get(position).get("item_id"));
                                    MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("MyCart", whereInfo);
                                    // Removes by the position captured at bind time; the reload
                                    // that follows replaces the list with the table contents.
                                    restaurantItemList.remove(position);
                                    mItemManger.closeAllItems();
                                    updateRestaurantItemList();
                                    if (restaurantItemList.isEmpty()) {
                                        rv_my_cart.setVisibility(View.GONE);
                                        mActivity.rl_clear_cart.setVisibility(View.GONE);
                                        tv_no_data_found.setVisibility(View.VISIBLE);
                                        if (!extraCartList.isEmpty()) {
                                            resetExtraItem();
                                        }
                                        deleteAllGrocery();
                                    }
                                    if (isFromOnlyGrocery)
                                        EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
                                    else
                                        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
                                    subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                                    estimateDeliveryCharge(subTotal);
                                    notifyDataSetChanged();
                                    if (restaurantItemList.isEmpty() && isFromGrocery) {
                                        methods.clearBackStack();
                                        mActivity.deliveryHome = DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false,
                                                BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail,
                                                BhojDealsApp.first_time_offer_code);
                                        methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    mItemManger.closeAllItems();
                                }
                            });
                            alertDialog.show();
                        }
                        updateRestaurantItemList();
                    }
                });

            } else if (holder.getItemViewType() == RESULT) {
                // Totals row, with the branch chosen by item_type and zone_type. The named types
                // show only subtotal and delivery, and type "7" adds the extra item. The default
                // branch adds other charge, service charge and VAT. A non-zero referral discount
                // on checkoutRequest is subtracted outside type "7", e.g. subtotal 300 + delivery
                // 40 − 50 = 290.
                final ResultViewHolder resultHolder = (ResultViewHolder) holder;
                if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("1")) {
                    setDeliveryCharge(resultHolder);
                    if (checkoutRequest != null && Validation.getDouble(checkoutRequest.getReferral_discount()) != 0) {
                        resultHolder.tv_referral_discount.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(
                                checkoutRequest.getReferral_discount())));
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges)) - Validation.getFloat(
                                checkoutRequest.getReferral_discount());
                    } else {
                        resultHolder.tv_referral_discount.setVisibility(View.GONE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges));
                    }
                    subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
                    resultHolder.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(subTotal));
                    deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
                    resultHolder.otherChargeTitle.setVisibility(View.GONE);
                    resultHolder.otherCharges.setVisibility(View.GONE);
                    resultHolder.serviceChargeTitle.setVisibility(View.GONE);
                    resultHolder.serviceCharges.setVisibility(View.GONE);
                    resultHolder.vatValue.setVisibility(View.GONE);
                    resultHolder.vatTitle.setVisibility(View.GONE);
                } else if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {
                    // zone_type "0" uses only the distance charge, with no slab fallback. When the
                    // distance rule gives nothing, the delivery line is hidden and the charge is
                    // 0.
                    setDeliveryChargeForExpressMeal(resultHolder);
                    deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
                    subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
                    resultHolder.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(subTotal));
                    if (checkoutRequest != null && Validation.getDouble(checkoutRequest.getReferral_discount()) != 0) {
                        resultHolder.tv_referral_discount.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(
                                checkoutRequest.getReferral_discount())));
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges)) - Validation.getFloat(
                                checkoutRequest.getReferral_discount());
                    } else {
                        resultHolder.tv_referral_discount.setVisibility(View.GONE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges));
                    }
                    resultHolder.otherChargeTitle.setVisibility(View.GONE);
                    resultHolder.otherCharges.setVisibility(View.GONE);
                    resultHolder.serviceChargeTitle.setVisibility(View.GONE);
                    resultHolder.serviceCharges.setVisibility(View.GONE);
                    resultHolder.vatValue.setVisibility(View.GONE);
                    resultHolder.vatTitle.setVisibility(View.GONE);
                } else if (item_type.equalsIgnoreCase("2")) {
                    setDeliveryCharge(resultHolder);
                    if (checkoutRequest != null && Validation.getDouble(checkoutRequest.getReferral_discount()) != 0) {
                        resultHolder.tv_referral_discount.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(
                                checkoutRequest.getReferral_discount())));
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges)) - Validation.getFloat(
                                checkoutRequest.getReferral_discount());
                    } else {
                        resultHolder.tv_referral_discount.setVisibility(View.GONE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges));
                    }
                    subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
                    resultHolder.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(subTotal));
                    deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
                    resultHolder.otherChargeTitle.setVisibility(View.GONE);
                    resultHolder.otherCharges.setVisibility(View.GONE);
                    resultHolder.serviceChargeTitle.setVisibility(View.GONE);
                    resultHolder.serviceCharges.setVisibility(View.GONE);
                    resultHolder.vatValue.setVisibility(View.GONE);
                    resultHolder.vatTitle.setVisibility(View.GONE);
                } else if (item_type.equalsIgnoreCase("6")) {
                    setDeliveryCharge(resultHolder);
                    deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
                    subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
                    resultHolder.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(subTotal));
                    if (checkoutRequest != null && Validation.getDouble(checkoutRequest.getReferral_discount()) != 0) {
                        resultHolder.tv_referral_discount.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(
                                checkoutRequest.getReferral_discount())));
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges)) - Validation.getFloat(
                                checkoutRequest.getReferral_discount());
                    } else {
                        resultHolder.tv_referral_discount.setVisibility(View.GONE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges));
                    }
                    resultHolder.otherChargeTitle.setVisibility(View.GONE);
                    resultHolder.otherCharges.setVisibility(View.GONE);
                    resultHolder.serviceChargeTitle.setVisibility(View.GONE);
                    resultHolder.serviceCharges.setVisibility(View.GONE);
                    resultHolder.vatValue.setVisibility(View.GONE);
                    resultHolder.vatTitle.setVisibility(View.GONE);
                } else if (item_type.equalsIgnoreCase("7")) {
                    // The extra item lines appear only while extraItemQuantity is positive, using
                    // the name from the fragment's label. total leaves the extra price out because
                    // updateGrandTotal adds extraItemTotalPrice.
                    setDeliveryCharge(resultHolder);
                    deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
                    subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
                    resultHolder.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(subTotal));
                    if (extraItemQuantity > 0) {
                        resultHolder.tv_extra_item.setVisibility(View.VISIBLE);
                        resultHolder.tv_extra_item_total.setVisibility(View.VISIBLE);
                        resultHolder.tv_item_count.setVisibility(View.VISIBLE);
                        resultHolder.tv_extra_item.setText(tv_extra_item.getText().toString());
                        resultHolder.tv_item_count.setText(extraItemQuantity + "x");
                        resultHolder.tv_extra_item_total.setText("Rs." + CommonMethods.roundTwoDecimals(extraItemTotalPrice));
                    } else {
                        resultHolder.tv_extra_item.setVisibility(View.GONE);
                        resultHolder.tv_item_count.setVisibility(View.GONE);
                        resultHolder.tv_extra_item_total.setVisibility(View.GONE);
                    }
                    total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges));
                    resultHolder.tv_referral_discount.setVisibility(View.GONE);
                    resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                    resultHolder.otherChargeTitle.setVisibility(View.GONE);
                    resultHolder.otherCharges.setVisibility(View.GONE);
                    resultHolder.serviceChargeTitle.setVisibility(View.GONE);
                    resultHolder.serviceCharges.setVisibility(View.GONE);
                    resultHolder.vatValue.setVisibility(View.GONE);
                    resultHolder.vatTitle.setVisibility(View.GONE);
                } else {
                    // The assignment copies the fragment's raw otherCharges into this adapter on
                    // every bind, so a percentage is converted from the raw rate each time instead
                    // of compounding. For example, a rate of 5 on a subtotal of 200 gives 200 × 5
                    // / 100 = 10.
                    if ((otherCharge = otherCharges) == 0) {
                        resultHolder.otherChargeTitle.setVisibility(View.GONE);
                        resultHolder.otherCharges.setVisibility(View.GONE);
                    } else {
                        resultHolder.otherChargeTitle.setVisibility(View.VISIBLE);
                        resultHolder.otherCharges.setVisibility(View.VISIBLE);
                        if (otherChargeType == 1) {
                            otherCharge = (subTotal * otherCharge) / 100;
                            resultHolder.otherChargeTitle.setText(mResources.getString(R.string.carnival_discount));
                            resultHolder.otherCharges.setText("Rs." + CommonMethods.roundTwoDecimals(otherCharge));
                        } else {
                            resultHolder.otherChargeTitle.setText(mResources.getString(R.string.carnival_discount));
                            resultHolder.otherCharges.setText("Rs." + CommonMethods.roundTwoDecimals(otherCharge));
                        }
                    }
                    // serviceCharge is a rate: 10 on a subtotal of 200 gives serviceChargeAmount
                    // 20. The title shows the rate through CommonMethods.removeDecimal.
                    if (serviceCharge == 0) {
                        resultHolder.serviceChargeTitle.setVisibility(View.GONE);
                        resultHolder.serviceCharges.setVisibility(View.GONE);
                    } else {
                        resultHolder.serviceChargeTitle.setVisibility(View.VISIBLE);
                        resultHolder.serviceCharges.setVisibility(View.VISIBLE);
                        String restaurantServicechrg = mResources.getString(R.string.restaurant_service_charge);
                        resultHolder.serviceChargeTitle.setText(String.format(restaurantServicechrg,
                                CommonMethods.removeDecimal(serviceCharge)));
                        serviceChargeAmount = (subTotal * serviceCharge) / 100;
                        resultHolder.serviceCharges.setText("Rs." + CommonMethods.roundTwoDecimals(serviceChargeAmount));
                    }

                    // VAT is skipped for an empty or "0" string. Otherwise the title prints the
                    // server string, and the amount is taken on subtotal plus service charge (see
                    // calculateVat).
                    if (!vat.equals("") && !vat.equals("0")) {
                        if (Validation.isRequiredField(vat)) {
                            resultHolder.vatValue.setVisibility(View.VISIBLE);
                            resultHolder.vatTitle.setVisibility(View.VISIBLE);
                            vatValue = Validation.getFloat(vat.replace("%", ""));
                            String restaurantVat = mResources.getString(R.string.restaurant_vat);
                            resultHolder.vatTitle.setText(String.format(restaurantVat, vat));
                            totalVat = calculateVat(subTotal, serviceChargeAmount, vatValue);
                            resultHolder.vatValue.setText("Rs." + CommonMethods.roundTwoDecimals(totalVat));
                        }
                    } else {
                        resultHolder.vatValue.setVisibility(View.GONE);
                        resultHolder.vatTitle.setVisibility(View.GONE);
                    }

                    resultHolder.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(subTotal));
                    // setDeliveryCharge sets deliveryCharges before it is rounded and added below.
                    setDeliveryCharge(resultHolder);

                    // Each part is rounded to two decimals before summing, so total matches the
                    // figures shown. For example, subtotal 200, other charge 10, service 20, VAT
                    // 11 and delivery 30 give 271.
                    subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
                    deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
                    serviceChargeAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(serviceChargeAmount));
                    otherCharge = Validation.getFloat(CommonMethods.roundTwoDecimals(otherCharge));
                    totalVat = Validation.getFloat(CommonMethods.roundTwoDecimals(totalVat));

                    if (checkoutRequest != null && Validation.getDouble(checkoutRequest.getReferral_discount()) != 0) {
                        resultHolder.tv_referral_discount.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                        resultHolder.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(
                                checkoutRequest.getReferral_discount())));
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges)) + serviceChargeAmount +
                                otherCharge + totalVat - Validation.getFloat(checkoutRequest.getReferral_discount());
                    } else {
                        resultHolder.tv_referral_discount.setVisibility(View.GONE);
                        resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                        total = subTotal + Validation.getFloat(String.valueOf(deliveryCharges)) + serviceChargeAmount +
                                otherCharge + totalVat;
                    }
                }
                // An empty subtotal hides the checkout button and the charge breakdown and prints
                // Rs.0, whatever total holds.
                if (subTotal == 0) {
                    btn_proceed_to_checkout.setVisibility(View.GONE);
                    resultHolder.view_charges.setVisibility(View.GONE);
                    resultHolder.tv_total_rs.setText("Rs.0");
                } else {
                    btn_proceed_to_checkout.setVisibility(View.VISIBLE);
                    resultHolder.view_charges.setVisibility(View.VISIBLE);
                    resultHolder.tv_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(total));
                }
                // Only the prebuilt request from getInstance is kept in step with the figures just
                // computed.
                if (isFromGrocery && checkoutRequest != null) {
                    updateCheckoutRequest(subTotal, deliveryCharges, serviceChargeAmount, otherCharge, totalVat);
                }
                // Called last so the grand total bar uses the total this bind just wrote.
                updateGrandTotal();
            }
        }

        /**
         * Outside take-away, the delivery line is shown. Its value comes from the distance slabs
         * when they give one, otherwise from setDeliveryChargeAsPerSlab.
         */
        private void setDeliveryCharge(ResultViewHolder holder) {
            // For take-away orders the restaurant delivery charge is overwritten with "0.0" and
            // the rows are hidden. deliveryCharges is reset to 0.
            if (checkoutRequest != null && checkoutRequest.getIs_take_away() == 1) {
                restaurantSpecificDeliveryCharge = "0.0";
                deliveryCharges = 0;
                holder.tv_delivery_charge_rs.setVisibility(View.GONE);
                holder.tv_delivery_charge.setVisibility(View.GONE);
            } else {
                holder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                holder.tv_delivery_charge.setVisibility(View.VISIBLE);
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    deliveryCharges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                    holder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(deliveryCharges));
                } else {
                    setDeliveryChargeAsPerSlab(holder);
                }
            }
        }

        /**
         * Like setDeliveryCharge but with no slab fallback: without a distance charge, the line is
         * hidden and deliveryCharges is set to 0. Take-away here leaves
         * restaurantSpecificDeliveryCharge untouched.
         */
        private void setDeliveryChargeForExpressMeal(ResultViewHolder holder) {
            if (checkoutRequest != null && checkoutRequest.getIs_take_away() == 1) {
                deliveryCharges = 0;
                holder.tv_delivery_charge_rs.setVisibility(View.GONE);
                holder.tv_delivery_charge.setVisibility(View.GONE);
            } else {
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    holder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                    holder.tv_delivery_charge.setVisibility(View.VISIBLE);
                    deliveryCharges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                    holder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(deliveryCharges));
                } else {
                    deliveryCharges = 0;
                    holder.tv_delivery_charge_rs.setVisibility(View.GONE);
                    holder.tv_delivery_charge.setVisibility(View.GONE);
                }
            }
        }

        private void setDeliveryChargeForCombo(ResultViewHolder holder) {
            if (checkoutRequest != null && checkoutRequest.getIs_take_away() == 1) {
                holder.tv_delivery_charge_rs.setVisibility(View.GONE);
                holder.tv_delivery_charge.setVisibility(View.GONE);
            } else {
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    holder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                    holder.tv_delivery_charge.setVisibility(View.VISIBLE);
                    deliveryCharges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                    holder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(deliveryCharges));
                } else {
                    deliveryCharges = 0;
                    holder.tv_delivery_charge_rs.setVisibility(View.GONE);
                    holder.tv_delivery_charge.setVisibility(View.GONE);
                }
            }
        }

        /**
         * A restaurant-specific charge from the server wins and also becomes deliveryCharges.
         * Without one, the row prints the deliveryCharges that estimateDeliveryCharge already set.
         */
        private void setDeliveryChargeAsPerSlab(ResultViewHolder holder) {
            if (Validation.isRequiredField(restaurantSpecificDeliveryCharge)) {
                holder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(restaurantSpecificDeliveryCharge)));
                if (Validation.isRequiredField(restaurantSpecificDeliveryCharge)) {
                    deliveryCharges = Validation.getFloat(restaurantSpecificDeliveryCharge);
                } else
                    holder.tv_delivery_charge_rs.setText("Rs.0.00");
            } else {
                holder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(deliveryCharges));
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the totals row, so an empty cart still shows a single totals
            // row.
            return restaurantItemList.size() + 1;
        }


        /**
         * VAT is charged on subtotal plus service charge: (200 + 20) × 5 / 100 = 11.
         */
        private float calculateVat(float subTotal, float servicecharge, float vat) {
            float v;
            subTotal = subTotal + servicecharge;
            v = subTotal * vat / 100;
            return v;
        }

        class MyCartHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            ImageView iv_add, iv_edit, iv_minus;
            RelativeLayout rl_view;
            LinearLayout ll_view_delete;
            View view_quantity;
            TextView tv_item_count, tv_rupees, tv_item_removed, tv_number, tv_order_item;

            public MyCartHolder(final View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                rl_view = itemView.findViewById(R.id.rl_view);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_add = itemView.findViewById(R.id.iv_add);
                iv_edit = itemView.findViewById(R.id.iv_edit_note);
                iv_minus = itemView.findViewById(R.id.iv_minues);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
                view_quantity = itemView.findViewById(R.id.view_quantity);
                tv_item_removed = itemView.findViewById(R.id.tv_item_removed);
            }
        }


        /**
         * Views of the restaurant totals row; onBindViewHolder toggles several of them per
         * item_type branch.
         */
        class ResultViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_sutotal_rs, tv_delivery_charge_rs, tv_total_rs, tv_extra_item, tv_extra_item_total, tv_item_count;
            public TextView otherCharges, serviceCharges, vatTitle, serviceChargeTitle, otherChargeTitle, tv_no_data_found, vatValue, tv_delivery_charge;
            public RelativeLayout rl_result;
            View view_charges;
            public TextView tv_referral_discount, tv_referral_discount_rs;
            public TextView deliveryChargeTitle;

            public ResultViewHolder(View view) {
                super(view);
                tv_sutotal_rs = view.findViewById(R.id.tv_sutotal_rs);
                tv_delivery_charge_rs = view.findViewById(R.id.tv_delivery_charge_rs);
                tv_total_rs = view.findViewById(R.id.tv_total_rs);
                tv_extra_item = view.findViewById(R.id.tv_extra_item);
                tv_extra_item_total = view.findViewById(R.id.tv_extra_item_total);
                tv_item_count = view.findViewById(R.id.tv_item_count);
                otherCharges = view.findViewById(R.id.tv_other_charges_value);
                serviceCharges = view.findViewById(R.id.tv_service_charge_value);
                vatTitle = view.findViewById(R.id.tv_vat);
                serviceChargeTitle = view.findViewById(R.id.tv_service_charge);
                otherChargeTitle = view.findViewById(R.id.tv_other_charges);
                tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
                vatValue = view.findViewById(R.id.tv_vat_value);
                tv_delivery_charge = view.findViewById(R.id.tv_delivery_charge);
                rl_result = view.findViewById(R.id.rl_result);
                view_charges = view.findViewById(R.id.view_charges);
                tv_referral_discount = view.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = view.findViewById(R.id.tv_referral_discount_rs);
            }
        }

        /**
         * Tells the swipe library which child of each row is the SwipeLayout, so mItemManger can
         * open and close rows by position.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }
    }

    /**
     * Lists grocery rows for the current mode with a totals row at the end. Plus and minus write
     * to the Grocery table, keyed by item id, item type "0" and the mode's category flag, then
     * re-read groceryTotal and rebind the totals row. In grocery-only mode the totals row
     * estimates delivery and writes total. Alongside a restaurant cart it shows the grocery
     * subtotal with the promo labels and no delivery line.
     */
    public class GroceryAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;
        float price = 0;

        @Override
        public int getItemViewType(int position) {
            return position == groceryList.size() ? RESULT : DATA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reorder, parent, false);
                return new GroceryViewHolder(view);
            } else if (viewType == RESULT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_result, parent, false);
                return new ResultViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == DATA) {
                final GroceryViewHolder groceryHolder = (GroceryViewHolder) holder;
                mItemManger.bindView(groceryHolder.itemView, position);
                final HashMap<String, String> details = groceryList.get(position);
                final Hashtable<String, String> values = new Hashtable<>();
                // Grocery rows have no notes, so the pencil icon stays hidden.
                groceryHolder.iv_edit.setVisibility(View.GONE);
                // The last item row drops its divider because the totals row follows it.
                if (position == groceryList.size() - 1) {
                    groceryHolder.divider_view.setVisibility(View.GONE);
                } else {
                    groceryHolder.divider_view.setVisibility(View.VISIBLE);
                }
                if (Validation.getInt(details.get("item_quantity")) > 0) {
                    groceryHolder.iv_add.setImageResource(R.drawable.add_selecte);
                } else {
                    groceryHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                }
                if (details.get("item_status").equalsIgnoreCase("1")) {
                    groceryHolder.view_quantity.setVisibility(View.VISIBLE);
                    groceryHolder.tv_item_removed.setVisibility(View.GONE);
                    groceryHolder.tv_order_item.setPaintFlags(groceryHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    groceryHolder.tv_item_count.setPaintFlags(groceryHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    groceryHolder.tv_rupees.setPaintFlags(groceryHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else {
                    groceryHolder.view_quantity.setVisibility(View.GONE);
                    groceryHolder.tv_item_removed.setVisibility(View.VISIBLE);
                    groceryHolder.tv_order_item.setPaintFlags(groceryHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    groceryHolder.tv_item_count.setPaintFlags(groceryHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    groceryHolder.tv_rupees.setPaintFlags(groceryHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                groceryHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(details.get("item_price"))));
                groceryHolder.tv_order_item.setText(details.get("item_name"));
                groceryHolder.tv_number.setText(details.get("item_quantity"));
                groceryHolder.tv_item_count.setText(details.get("item_quantity") + "x");

                groceryHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItemsToCart(groceryHolder, values, position);
                    }
                });
                groceryHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItemFromCart(groceryHolder, values, position);
                    }
                });
                groceryHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is reloaded before confirming, so the position read at
                        // confirmation indexes the current table contents.
                        if (isFromOnlyGrocery)
                            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
                        else
                            groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
                        if (groceryList != null && !groceryList.isEmpty()) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                            alertDialog.setMessage("Are you sure you want to remove item?");
                            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Hashtable<String, String> whereInfo = new Hashtable<>();
                                    // getAdapterPosition is read when OK is tapped, not at bind
                                    // time, so the row still maps correctly after other rows
                                    // change.
                                    whereInfo.put("item_id", groceryList.get(groceryHolder.getAdapterPosition()).get("item_id"));
                                    whereInfo.put("item_type", "0");

                                    MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", whereInfo);
                                    groceryList.remove(groceryHolder.getAdapterPosition());
                                    mItemManger.closeAllItems();
                                    if (isFromOnlyGrocery) {
                                        groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
                                    } else {
                                        groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
                                    }
                                    // When the last grocery row goes, the section is hidden. In
                                    // grocery-only mode the clear-cart button goes too and the
                                    // empty message shows, and deleteAllGrocery removes any
                                    // Grocery rows left.
                                    if (groceryList.isEmpty()) {
                                        rv_grocery.setVisibility(View.GONE);
                                        tv_other_item.setVisibility(View.GONE);
                                        rl_grand_total.setVisibility(View.GONE);
                                        if (isFromOnlyGrocery) {
                                            mActivity.rl_clear_cart.setVisibility(View.GONE);
                                            tv_no_data_found.setVisibility(View.VISIBLE);
                                        }
                                        deleteAllGrocery();
                                    }
                                    if (isFromOnlyGrocery) {
                                        EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
                                    } else {
                                        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
                                    }
                                    groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
                                    updateGrandTotal();
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    mItemManger.closeAllItems();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });
            } else if (holder.getItemViewType() == RESULT) {
                // The wallet, online payment and referral lines of the shared layout stay hidden
                // here.
                final ResultViewHolder resultHolder = (ResultViewHolder) holder;
                resultHolder.tv_wallet_amount_rs.setVisibility(View.GONE);
                resultHolder.tv_wallet_amount.setVisibility(View.GONE);
                resultHolder.tv_online_amount.setVisibility(View.GONE);
                resultHolder.tv_online_amount_rs.setVisibility(View.GONE);
                resultHolder.tv_referral_discount.setVisibility(View.GONE);
                resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                groceryTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(groceryTotal));
                // In grocery-only mode, delivery is estimated from the rounded grocery total and
                // total is items plus delivery, e.g. 250 + 30 = 280. The button and delivery line
                // hide at a zero total.
                if (isFromOnlyGrocery) {
                    estimateGroceryDeliveryCharge((float) groceryTotal);
                    resultHolder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(deliveryCharges));
                    total = (float) (groceryTotal + Validation.getFloat(String.valueOf(deliveryCharges)));
                    if (groceryTotal == 0) {
                        btn_proceed_to_checkout.setVisibility(View.GONE);
                        resultHolder.tv_delivery_charge.setVisibility(View.GONE);
                        resultHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                        resultHolder.tv_promo_period.setVisibility(View.GONE);
                        resultHolder.tv_free.setVisibility(View.GONE);
                    } else {
                        btn_proceed_to_checkout.setVisibility(View.VISIBLE);
                        resultHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                        resultHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                        resultHolder.tv_promo_period.setVisibility(View.GONE);
                        resultHolder.tv_free.setVisibility(View.GONE);
                    }
                    updateGrandTotal();
                } else {
                    // With a restaurant cart, the delivery line gives way to the promo and free
                    // labels, and total is left to the restaurant totals row.
                    resultHolder.tv_delivery_charge.setVisibility(View.GONE);
                    resultHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                    resultHolder.tv_promo_period.setVisibility(View.VISIBLE);
                    resultHolder.tv_free.setVisibility(View.VISIBLE);
                }

                // rl_result shows the grocery subtotal only while rows exist.
                if (!groceryList.isEmpty()) {
                    resultHolder.rl_result.setVisibility(View.VISIBLE);
                    resultHolder.tv_other_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(groceryTotal));
                } else {
                    resultHolder.rl_result.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Re-reads the list first so position indexes current data, then raises the quantity shown
         * in the row by one. The line price becomes quantity × item_original_price, e.g. 2 × 45 =
         * 90. The row is inserted when nothing matches item id, type "0" and category; otherwise
         * it is edited with a where array of item id, category and type in that order.
         */
        private void addItemsToCart(GroceryViewHolder groceryHolder, Hashtable<String, String> values, int position) {
            if (isFromOnlyGrocery)
                groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
            else
                groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
            if (groceryList != null && !groceryList.isEmpty()) {
                groceryHolder.iv_add.setImageResource(R.drawable.add_selecte);
                int qnt = Validation.getInt(groceryHolder.tv_number.getText().toString());
                qnt++;
                groceryHolder.tv_number.setText(String.valueOf(qnt));
                groceryHolder.tv_item_count.setText(groceryHolder.tv_number.getText().toString() + "x");
                price = qnt * Validation.getFloat(groceryList.get(position).get("item_original_price"));
                groceryHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(price));
                values.put("item_quantity", String.valueOf(qnt));
                values.put("item_price", String.valueOf(price));
                HashMap<String, String> item = new HashMap<>();
                item.put("item_id", groceryList.get(position).get("item_id"));
                item.put("item_type", "0");
                if (isFromOnlyGrocery)
                    item.put("item_category", "1");
                else item.put("item_category", "0");
                if (MIDatabaseHandler.rowCount(mActivity, "Grocery", item) == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(values, "Grocery");
                } else {
                    String[] fieldWhere = {groceryList.get(position).get("item_id"), isFromOnlyGrocery ? "1" : "0", "0"};
                    MIDatabaseHandler.getDB(mActivity).editGroceryData(values, fieldWhere, "Grocery");
                }
                groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
                notifyItemChanged(groceryList.size());
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qnt), groceryList.get(position).get("item_id")));
            }
        }

        /**
         * Mirror of addItemsToCart. Quantity 1 goes to the delete confirmation. Higher quantities
         * scale the stored price by (qnt - 1) / qnt, e.g. 90 for 2 becomes 45, and write the new
         * quantity and price back. A zero quantity only resets the plus icon.
         */
        private void removeItemFromCart(GroceryViewHolder groceryHolder, Hashtable<String, String> values, int position) {
            if (isFromOnlyGrocery)
                groceryList = MIDatabaseHandler.getGroceryData(mActivity, "1");
            else
                groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
            int qnt = Validation.getInt(groceryHolder.tv_number.getText().toString());
            if (qnt > 0) {
                if (qnt == 1) {
                    groceryHolder.ll_view_delete.performClick();
                } else if (groceryList != null && !groceryList.isEmpty()) {
                    price = Validation.getFloat(groceryList.get(position).get("item_price"));
                    if (qnt > 1) {
                        price = (price / qnt) * (qnt - 1);
                    }
                    groceryHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(price));
                    qnt--;
                    values.put("item_quantity", String.valueOf(qnt));
                    values.put("item_price", String.valueOf(price));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("item_id", groceryList.get(position).get("item_id"));
                    item.put("item_type", "0");
                    if (isFromOnlyGrocery)
                        item.put("item_category", "1");
                    else item.put("item_category", "0");
                    if (MIDatabaseHandler.rowCount(mActivity, "Grocery", item) == 0) {
                        MIDatabaseHandler.getDB(mActivity).insertData(values, "Grocery");
                    } else {
                        String[] fieldWhere = {groceryList.get(position).get("item_id"), isFromOnlyGrocery ? "1" : "0", "0"};
                        MIDatabaseHandler.getDB(mActivity).editGroceryData(values, fieldWhere, "Grocery");
                    }
                    groceryHolder.tv_number.setText(String.valueOf(qnt));
                    groceryHolder.tv_item_count.setText(groceryHolder.tv_number.getText().toString() + "x");
                    if (qnt == 0) {
                        groceryHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                    }
                    groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
                    notifyItemChanged(groceryList.size());
                    EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qnt), groceryList.get(position).get("item_id")));
                }
            } else if (qnt == 0) {
                groceryHolder.iv_add.setImageResource(R.drawable.add_unselecte);
            }
        }

        @Override
        public int getItemCount() {
            // Plus one for the totals row.
            return groceryList.size() + 1;
        }


        class GroceryViewHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            ImageView iv_add, iv_edit, iv_minus;
            RelativeLayout rl_view;
            LinearLayout ll_view_delete;
            View view_quantity, divider_view;
            TextView tv_item_count, tv_rupees, tv_item_removed, tv_number, tv_order_item;

            GroceryViewHolder(final View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                rl_view = itemView.findViewById(R.id.rl_view);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_add = itemView.findViewById(R.id.iv_add);
                iv_edit = itemView.findViewById(R.id.iv_edit_note);
                iv_minus = itemView.findViewById(R.id.iv_minues);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
                view_quantity = itemView.findViewById(R.id.view_quantity);
                divider_view = itemView.findViewById(R.id.divider_view);
                tv_item_removed = itemView.findViewById(R.id.tv_item_removed);
            }
        }

        class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView tv_wallet_amount_rs, tv_wallet_amount, tv_online_amount, tv_promo_period, tv_free,
                    tv_online_amount_rs, tv_delivery_charge_rs, tv_delivery_charge, tv_other_total_rs,
                    tv_referral_discount, tv_referral_discount_rs;
            RelativeLayout rl_result;

            ResultViewHolder(View view) {
                super(view);
                rl_result = view.findViewById(R.id.rl_result);
                tv_other_total_rs = view.findViewById(R.id.tv_other_total_rs);
                tv_wallet_amount = view.findViewById(R.id.tv_wallet_amount);
                tv_wallet_amount_rs = view.findViewById(R.id.tv_wallet_amount_rs);
                tv_online_amount = view.findViewById(R.id.tv_online_amount);
                tv_online_amount_rs = view.findViewById(R.id.tv_online_amount_rs);
                tv_delivery_charge = view.findViewById(R.id.tv_delivery_charge);
                tv_delivery_charge_rs = view.findViewById(R.id.tv_delivery_charge_rs);
                tv_promo_period = view.findViewById(R.id.tv_promo_period);
                tv_free = view.findViewById(R.id.tv_free);
                tv_referral_discount = view.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = view.findViewById(R.id.tv_referral_discount_rs);
            }


        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }
    }


    /**
     * Same structure as GroceryAdapter for the SupportLocal table, with no mode category: rows are
     * matched by item id and item type "0". Its totals row estimates delivery from the
     * support-local total on every bind. Deleting the last row hides the section, shows the empty
     * message and also calls deleteAllGrocery.
     */
    public class SupportLocalAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;
        float price = 0;

        @Override
        public int getItemViewType(int position) {
            return position == supportLocalList.size() ? RESULT : DATA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reorder, parent, false);
                return new SupportLocalViewHolder(view);
            } else if (viewType == RESULT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_result, parent, false);
                return new ResultViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == DATA) {
                final SupportLocalViewHolder supportLocalViewHolder = (SupportLocalViewHolder) holder;
                mItemManger.bindView(supportLocalViewHolder.itemView, position);
                final HashMap<String, String> details = supportLocalList.get(position);
                final Hashtable<String, String> values = new Hashtable<>();
                supportLocalViewHolder.iv_edit.setVisibility(View.GONE);
                if (position == supportLocalList.size() - 1) {
                    supportLocalViewHolder.divider_view.setVisibility(View.GONE);
                } else {
                    supportLocalViewHolder.divider_view.setVisibility(View.VISIBLE);
                }
                if (Validation.getInt(details.get("item_quantity")) > 0) {
                    supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_selecte);
                } else {
                    supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                }
                if (details.get("item_status").equalsIgnoreCase("1")) {
                    supportLocalViewHolder.view_quantity.setVisibility(View.VISIBLE);
                    supportLocalViewHolder.tv_item_removed.setVisibility(View.GONE);
                    supportLocalViewHolder.tv_order_item.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    supportLocalViewHolder.tv_item_count.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    supportLocalViewHolder.tv_rupees.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else {
                    supportLocalViewHolder.view_quantity.setVisibility(View.GONE);
                    supportLocalViewHolder.tv_item_removed.setVisibility(View.VISIBLE);
                    supportLocalViewHolder.tv_order_item.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    supportLocalViewHolder.tv_item_count.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    supportLocalViewHolder.tv_rupees.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                supportLocalViewHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(details.get("item_price"))));
                supportLocalViewHolder.tv_order_item.setText(details.get("item_name"));
                supportLocalViewHolder.tv_number.setText(details.get("item_quantity"));
                supportLocalViewHolder.tv_item_count.setText(details.get("item_quantity") + "x");

                supportLocalViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItemsToCart(supportLocalViewHolder, values, position);
                    }
                });
                supportLocalViewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItemFromCart(supportLocalViewHolder, values, position);
                    }
                });
                supportLocalViewHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloaded before confirming, so getAdapterPosition at OK time indexes the
                        // current rows.
                        supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
                        if (supportLocalList != null && !supportLocalList.isEmpty()) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                            alertDialog.setMessage("Are you sure you want to remove item?");
                            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Hashtable<String, String> whereInfo = new Hashtable<>();
                                    whereInfo.put("item_id", supportLocalList.get(supportLocalViewHolder.getAdapterPosition()).get("item_id"));
                                    whereInfo.put("item_type", "0");

                                    MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("SupportLocal", whereInfo);
                                    supportLocalList.remove(supportLocalViewHolder.getAdapterPosition());
                                    mItemManger.closeAllItems();
                                    supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
                                    if (supportLocalList.isEmpty()) {
                                        rv_grocery.setVisibility(View.GONE);
                                        tv_other_item.setVisibility(View.GONE);
                                        rl_grand_total.setVisibility(View.GONE);
                                        mActivity.rl_clear_cart.setVisibility(View.GONE);
                                        tv_no_data_found.setVisibility(View.VISIBLE);
                                        deleteAllGrocery();
                                    }
                                    // The count event uses "2", the value this fragment posts for
                                    // the support-local cart.
                                    EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
                                    supportLocalTotal = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
                                    updateGrandTotal();
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    mItemManger.closeAllItems();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });
            } else if (holder.getItemViewType() == RESULT) {
                final ResultViewHolder resultHolder = (ResultViewHolder) holder;
                resultHolder.tv_wallet_amount_rs.setVisibility(View.GONE);
                resultHolder.tv_wallet_amount.setVisibility(View.GONE);
                resultHolder.tv_online_amount.setVisibility(View.GONE);
                resultHolder.tv_online_amount_rs.setVisibility(View.GONE);
                resultHolder.tv_referral_discount.setVisibility(View.GONE);
                resultHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                supportLocalTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(supportLocalTotal));
                // Unlike the grocery adapter, delivery is estimated on every bind of this totals
                // row, and total becomes items plus delivery.
                estimateSupportLocalDeliveryCharge((float) supportLocalTotal);
                resultHolder.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(deliveryCharges));
                total = (float) (supportLocalTotal + Validation.getFloat(String.valueOf(deliveryCharges)));
                if (supportLocalTotal == 0) {
                    btn_proceed_to_checkout.setVisibility(View.GONE);
                    resultHolder.tv_delivery_charge.setVisibility(View.GONE);
                    resultHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                    resultHolder.tv_promo_period.setVisibility(View.GONE);
                    resultHolder.tv_free.setVisibility(View.GONE);
                } else {
                    btn_proceed_to_checkout.setVisibility(View.VISIBLE);
                    resultHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                    resultHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                    resultHolder.tv_promo_period.setVisibility(View.GONE);
                    resultHolder.tv_free.setVisibility(View.GONE);
                    // The grand total is refreshed only for a non-zero total; at zero, this bind
                    // leaves the grand total label as it was.
                    updateGrandTotal();
                }

                if (!supportLocalList.isEmpty()) {
                    resultHolder.rl_result.setVisibility(View.VISIBLE);
                    resultHolder.tv_other_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(supportLocalTotal));
                } else {
                    resultHolder.rl_result.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Works like the grocery version, with the where array holding only the item id and "0".
         */
        private void addItemsToCart(SupportLocalViewHolder supportLocalViewHolder, Hashtable<String, String> values, int position) {
            supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
            if (supportLocalList != null && !supportLocalList.isEmpty()) {
                supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_selecte);
                int qnt = Validation.getInt(supportLocalViewHolder.tv_number.getText().toString());
                qnt++;
                supportLocalViewHolder.tv_number.setText(String.valueOf(qnt));
                supportLocalViewHolder.tv_item_count.setText(supportLocalViewHolder.tv_number.getText().toString() + "x");
                price = qnt * Validation.getFloat(supportLocalList.get(position).get("item_original_price"));
                supportLocalViewHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(price));
                values.put("item_quantity", String.valueOf(qnt));
                values.put("item_price", String.valueOf(price));
                HashMap<String, String> item = new HashMap<>();
                item.put("item_id", supportLocalList.get(position).get("item_id"));
                item.put("item_type", "0");
                // Matching uses item id and item type "0" only, since support-local rows carry no
                // mode category.
                if (MIDatabaseHandler.rowCount(mActivity, "SupportLocal", item) == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(values, "SupportLocal");
                } else {
                    String[] fieldWhere = {supportLocalList.get(position).get("item_id"), "0"};
                    MIDatabaseHandler.getDB(mActivity).editSupportLocalData(values, fieldWhere, "SupportLocal");
                }
                supportLocalTotal = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
                notifyItemChanged(supportLocalList.size());
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qnt), supportLocalList.get(position).get("item_id")));
            }
        }

        /**
         * Same quantity and price rules as the grocery removeItemFromCart, applied to the
         * SupportLocal table.
         */
        private void removeItemFromCart(SupportLocalViewHolder supportLocalViewHolder, Hashtable<String, String> values, int position) {
            supportLocalList = MIDatabaseHandler.getSupportLocalData(mActivity);
            int qnt = Validation.getInt(supportLocalViewHolder.tv_number.getText().toString());
            if (qnt > 0) {
                if (qnt == 1) {
                    supportLocalViewHolder.ll_view_delete.performClick();
                } else if (supportLocalList != null && !supportLocalList.isEmpty()) {
                    price = Validation.getFloat(supportLocalList.get(position).get("item_price"));
                    if (qnt > 1) {
                        price = (price / qnt) * (qnt - 1);
                    }
                    supportLocalViewHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(price));
                    qnt--;
                    values.put("item_quantity", String.valueOf(qnt));
                    values.put("item_price", String.valueOf(price));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("item_id", supportLocalList.get(position).get("item_id"));
                    item.put("item_type", "0");
                    if (MIDatabaseHandler.rowCount(mActivity, "SupportLocal", item) == 0) {
                        MIDatabaseHandler.getDB(mActivity).insertData(values, "SupportLocal");
                    } else {
                        String[] fieldWhere = {supportLocalList.get(position).get("item_id"), "0"};
                        MIDatabaseHandler.getDB(mActivity).editSupportLocalData(values, fieldWhere, "SupportLocal");
                    }
                    supportLocalViewHolder.tv_number.setText(String.valueOf(qnt));
                    supportLocalViewHolder.tv_item_count.setText(supportLocalViewHolder.tv_number.getText().toString() + "x");
                    if (qnt == 0) {
                        supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                    }
                    supportLocalTotal = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
                    notifyItemChanged(supportLocalList.size());
                    EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qnt), supportLocalList.get(position).get("item_id")));
                }
            } else if (qnt == 0) {
                supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
            }
        }

        @Override
        public int getItemCount() {
            // Plus one for the totals row. supportLocalList must be set before the adapter is
            // attached, which setUpSupportLocalRecyclerView does.
            return supportLocalList.size() + 1;
        }


        class SupportLocalViewHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            ImageView iv_add, iv_edit, iv_minus;
            RelativeLayout rl_view;
            LinearLayout ll_view_delete;
            View view_quantity, divider_view;
            TextView tv_item_count, tv_rupees, tv_item_removed, tv_number, tv_order_item;

            SupportLocalViewHolder(final View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                rl_view = itemView.findViewById(R.id.rl_view);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_add = itemView.findViewById(R.id.iv_add);
                iv_edit = itemView.findViewById(R.id.iv_edit_note);
                iv_minus = itemView.findViewById(R.id.iv_minues);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
                view_quantity = itemView.findViewById(R.id.view_quantity);
                divider_view = itemView.findViewById(R.id.divider_view);
                tv_item_removed = itemView.findViewById(R.id.tv_item_removed);
            }
        }

        class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView tv_wallet_amount_rs, tv_wallet_amount, tv_online_amount, tv_promo_period, tv_free,
                    tv_online_amount_rs, tv_delivery_charge_rs, tv_delivery_charge, tv_other_total_rs,
                    tv_referral_discount, tv_referral_discount_rs;
            RelativeLayout rl_result;

            ResultViewHolder(View view) {
                super(view);
                rl_result = view.findViewById(R.id.rl_result);
                tv_other_total_rs = view.findViewById(R.id.tv_other_total_rs);
                tv_wallet_amount = view.findViewById(R.id.tv_wallet_amount);
                tv_wallet_amount_rs = view.findViewById(R.id.tv_wallet_amount_rs);
                tv_online_amount = view.findViewById(R.id.tv_online_amount);
                tv_online_amount_rs = view.findViewById(R.id.tv_online_amount_rs);
                tv_delivery_charge = view.findViewById(R.id.tv_delivery_charge);
                tv_delivery_charge_rs = view.findViewById(R.id.tv_delivery_charge_rs);
                tv_promo_period = view.findViewById(R.id.tv_promo_period);
                tv_free = view.findViewById(R.id.tv_free);
                tv_referral_discount = view.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = view.findViewById(R.id.tv_referral_discount_rs);
            }


        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }
    }


}
