/*
 * Runs a grocery add-on screen inside checkout. It shows a horizontal strip of categories and a
 * three-column grid of items loaded from the server, and stores chosen quantities in the local
 * "Grocery" table. Rows there are keyed by item id, category "0" and a type: "0" for the "MyCart"
 * flow and "1" for "ReOrder". On creation it reads its arguments and loads the item list. A
 * successful non-search load then chains the restaurant-update call, the activity's
 * delivery-charge call, updateResData, setAllCharges, estimateDelivaryCharge and finally
 * setTotalPrice, which writes every charge into the shared CheckOutRequest. The grid's +/- buttons
 * change table rows and post AddRemoveItemEvent, which this fragment's own subscriber handles. Pay
 * now checks the delivery time and that the restaurant is open before opening the payment screen.
 */
package com.app.phase_two;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliverChargeList;
import com.app.Response.GroceryItemListResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.RestaurantOpenCloseCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.common.DelivaryCargeCallback;
import com.app.db.MIDatabaseHandler;
import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.deliveryresponse.RestaurantMenuDetail.Sub_category;
import com.app.fragment.BaseFragment;
import com.app.model.AddRemoveItemEvent;
import com.app.model.CartItemCountEvent;
import com.app.request.CheckOutRequest;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddGroceryFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView rv_category, rv_grocery;
    TextView tv_total_badge, tv_total_price, tv_pay_now, tv_go_to_cart, tv_no_data_found;
    RelativeLayout ll_go_to_cart, rl_cart;
    GroceryAdapter groceryAdapter;
    GroceryCategoryAdapter groceryCategoryAdapter;
    /**
     * Categories from the last successful response, each carrying its own sub-category list; the
     * category adapter reads this list directly, and it is cleared and refilled in place whenever
     * a response has menu details.
     */
    ArrayList<Menu_detail> menu_details;

    GroceryItemListResponse.Response groceryItemResponse;
    /**
     * Items of the selected category shown in the grid; updateGroceryItemList replaces its
     * contents in place so GroceryAdapter keeps reading the same list object.
     */
    List<Sub_category> groceryArrayList;
    WebApiClient.ApiCallBack<GroceryItemListResponse> callback;
    CheckOutRequest checkOutRequest;
    String isFrom;
    /**
     * Id and quantity from the last AddRemoveItemEvent; while binding, the row whose id equals
     * item_id shows item_quantity instead of the quantity read from the table.
     */
    String item_id = "", item_quantity = "";
    /**
     * Index in menu_details that is highlighted in the strip; stays -1 until a response contains a
     * category whose id equals categoryId.
     */
    int selectedPosition = -1;
    /**
     * The first load selects the category whose id is "1"; if no category has that id,
     * selectedPosition and the grid keep their previous state.
     */
    String categoryId = "1";
    LinearLayoutManager linearLayoutManager;
    /**
     * Measured width of the category strip; it stays 0 until the first layout pass sets it, and
     * each category cell is one third of it.
     */
    private double viewWidth;
    GridLayoutManager gridLayoutManager;
    GridDividerDecoration gridDividerDecoration;
    EditText et_search;
    ImageView iv_cancel_text;
    String searchText = "";
    /**
     * Debounce for search: every keystroke removes the pending runnable and posts it again 500 ms
     * later, so typing "rice" quickly produces one request for "rice" rather than four.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the searchText field when it fires, so it always searches the latest text, and
            // passes true so no progress dialog is shown.
            groceryItemListAPI(searchText, true);
        }
    };
    FrameLayout fl_search;

    double addressLat;
    double addressLong;
    /**
     * Static, so the restaurant coordinates set by setAllCharges are shared by every instance of
     * this fragment; updateResData uses them for the delivery distance.
     */
    public static double resLatitude;
    public static double resLongitude;
    String item_type;
    String zone_type;
    String shipping_type_from_menuD;
    /**
     * Delivery-charge slabs parsed from shipping_type_from_menuD by estimateDelivaryCharge; each
     * slab holds a from, a to and a charge value.
     */
    List<DeliverChargeList> typeList;
    double distance;
    /**
     * Slab charge chosen by estimateDelivaryCharge; setTotalPrice replaces it with
     * restaurantSpecificDeliveryCharge whenever that string is non-empty.
     */
    float deliveryCharges;
    /**
     * Read from the request's total price at each setTotalPrice call, and written back rounded
     * through updateCheckoutRequest, so repeated calls start from the same value.
     */
    float subTotal;
    float groceryTotal;
    float payableAmount;
    float netAmount;
    /**
     * Flat delivery charge from the server; take-away sets it to "0.0", which then forces a zero
     * delivery charge in setTotalPrice.
     */
    String restaurantSpecificDeliveryCharge = "";
    /**
     * Percentage of the subtotal when otherChargeType is 1, a flat amount when it is 2.
     */
    public float otherCharges = 0.0F;
    String restaurantId = "";
    int otherChargeType = 0;
    /**
     * Percentage of the subtotal; the "%" sign is stripped in setAllCharges.
     */
    float serviceCharge = 0.0F;
    /**
     * Kept as text because the server value may carry "%"; the value "0" means no VAT is computed.
     */
    String vat = "0";
    float vatValue = 0.0F;
    float totalVat = 0.0F;
    float serviceChargeAmount = 0.0F;

    /**
     * The checkout request, isFrom and the delivery coordinates go in the arguments Bundle, so a
     * screen that the system makes again still has them.
     */
    public static AddGroceryFragment getInstance(CheckOutRequest checkOutRequest, double addressLat, double addressLong, String isFrom) {
        Bundle arguments = new Bundle();
        AddGroceryFragment fragment = new AddGroceryFragment();
        // getBundle reads the request back from the Bundle in onViewCreated and replaces this
        // reference with it.
        fragment.checkOutRequest = checkOutRequest;
        arguments.putSerializable("checkOutRequest", checkOutRequest);
        arguments.putString("isFrom", isFrom);
        arguments.putDouble("addressLat", addressLat);
        arguments.putDouble("addressLong", addressLong);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Empty public constructor that Android needs to recreate the fragment; state comes only from
     * the arguments set in getInstance.
     */
    public AddGroceryFragment() {

    }

    @Override
    public void onDestroyView() {
        // Undoes the register call in onViewCreated so the subscribers, which write to views, stop
        // getting events once the views are gone.
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_grocery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound and the arguments read before anything below, since the next lines
        // use checkOutRequest and isFrom.
        initViews(view);
        getBundle();
        // restaurantId is only a first value here; setAllCharges later replaces it with the id the
        // server returns.
        if (Validation.isRequiredField(checkOutRequest.getRestaurant_id())) {
            restaurantId = checkOutRequest.getRestaurant_id();
        }
        deleteReorderGrocery();
        // "MyCart" reads zone and item type from the cart tables, and any other value reads them
        // from the reorder tables; item_type "4" selects the combo paths in setAllCharges and
        // updateResData.
        if (isFrom.equalsIgnoreCase("MyCart")) {
            zone_type = MIDatabaseHandler.getCartItemZoneType();
            item_type = MIDatabaseHandler.getCartItemType();
        } else {
            zone_type = MIDatabaseHandler.getReorderItemZoneType();
            item_type = MIDatabaseHandler.getReorderItemType();
        }
        // Registered before the first load because setTotalPrice posts CartItemCountEvent, which
        // this same fragment handles in onCounterChange.
        EventBusHelper.getBus().register(this);
        // Created here because the adapters built in onActivityCreated read these fields by
        // reference.
        menu_details = new ArrayList<>();
        groceryArrayList = new ArrayList<>();
        // The first load uses an empty search and false, so it shows progress and, on success,
        // goes on to updateRestaurant.
        groceryItemListAPI("", false);
        setToolbar();
    }

    /**
     * In reorder mode, asks the database handler to delete Grocery rows with item_type "1", so
     * reorder grocery choices start empty each time the screen is built.
     */
    private void deleteReorderGrocery() {
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            Hashtable hashtable = new Hashtable();
            hashtable.put("item_type", "1");
            MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", hashtable);
        }
    }

    /**
     * When a Bundle exists, checkOutRequest is replaced from it unconditionally, while isFrom and
     * the coordinates change only when their key is present.
     */
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkOutRequest = (CheckOutRequest) bundle.getSerializable("checkOutRequest");
            if (bundle.containsKey("isFrom")) {
                isFrom = bundle.getString("isFrom");
            }
            if (bundle.containsKey("addressLat")) {
                addressLat = bundle.getDouble("addressLat");
            }
            if (bundle.containsKey("addressLong")) {
                addressLong = bundle.getDouble("addressLong");
            }
        }
    }

    private void initViews(View view) {

        rv_category = (RecyclerView) view.findViewById(R.id.rv_category);
        rv_grocery = (RecyclerView) view.findViewById(R.id.rv_grocery);
        ll_go_to_cart = (RelativeLayout) view.findViewById(R.id.ll_go_to_cart);
        rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        tv_total_badge = (TextView) view.findViewById(R.id.tv_total_badge);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        tv_pay_now = (TextView) view.findViewById(R.id.tv_pay_now);
        tv_go_to_cart = (TextView) view.findViewById(R.id.tv_go_to_cart);
        tv_no_data_found = (TextView) view.findViewById(R.id.tv_no_data_found);
        et_search = (EditText) view.findViewById(R.id.et_search);
        iv_cancel_text = (ImageView) view.findViewById(R.id.iv_cancel_text);
        fl_search = (FrameLayout) view.findViewById(R.id.fl_search);
        // The soft-input mode is set on the activity's window, so it affects the whole activity
        // rather than only this fragment.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Wires listeners and creates both adapters; the asynchronous first load started in
     * onViewCreated uses groceryCategoryAdapter and groceryAdapter in its success handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onClickListener();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancel the pending search before reading the new text so that only one delayed
                // search is ever queued.
                handler.removeCallbacks(runnable);
                searchText = et_search.getText().toString();
                // The cancel icon is shown only while the box holds text.
                if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
                    iv_cancel_text.setVisibility(View.GONE);
                } else {
                    iv_cancel_text.setVisibility(View.VISIBLE);
                }
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action hides the keyboard and is consumed; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Methods.hideKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
        setUpGroceryCategoryRecyclerView();
        setUpGroceryRecyclerView();


    }

    /**
     * Also hides the cancel icon at start and makes the activity's search header toggle this
     * fragment's search box.
     */
    private void onClickListener() {
        tv_pay_now.setOnClickListener(this);
        ll_go_to_cart.setOnClickListener(this);
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        mActivity.rl_search_header.setOnClickListener(this);

    }

    /**
     * Called on creation and again each time the fragment is shown, because other screens change
     * the shared toolbar and drawer.
     */
    public void setToolbar() {
        mActivity.setToolBar(true, 0, getResources().getString(R.string.grocery_title), View.GONE, 0, View.GONE, View.GONE, View.GONE, View.GONE, mResources.getString(R.string.home_category_screen), View.GONE);
        mActivity.drawerdisable(true);
    }

    /**
     * Recomputes every checkout amount from the request's total price, the grocery totals in the
     * table and the charge fields filled by setAllCharges and estimateDelivaryCharge. It then
     * writes the amounts into checkOutRequest and shows the grand total. It runs after each
     * quantity change and after each restaurant refresh.
     */
    public void setTotalPrice() {
        // Becomes 1 when the first row of the cart or reorder table has item_type "4"; in that
        // case the payable amount is taken from the request instead of being rebuilt from the
        // parts.
        int item_typetype=0;
        ll_go_to_cart.setVisibility(View.VISIBLE);
        tv_pay_now.setVisibility(View.VISIBLE);
        tv_go_to_cart.setVisibility(View.GONE);
        ArrayList<HashMap<String, String>> groceryData;
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            // Reorder mode hides the cart icon and disables the go-to-cart bar, and its count
            // event uses order type "1".
            rl_cart.setVisibility(View.GONE);
            ll_go_to_cart.setEnabled(false);
            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> reorderCartData = MIDatabaseHandler.getTableData(mActivity, "ReOrder", null, null, null, null, null);
            // Only the first row's item_type is checked to decide the combo case.
            if (reorderCartData != null && !reorderCartData.isEmpty() && reorderCartData.get(0).get("item_type").equalsIgnoreCase("4")) {
                subTotal = Float.parseFloat(checkOutRequest.getTotal_price());
                item_typetype = 1;
            } else {
                subTotal = Float.parseFloat(checkOutRequest.getTotal_price());
            }
            groceryTotal = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "0");

            groceryData = MIDatabaseHandler.getReorderGroceryData(mActivity, "0");
            EventBusHelper.getBus().post(new CartItemCountEvent("1", "0"));
        } else {
            rl_cart.setVisibility(View.VISIBLE);
            ll_go_to_cart.setEnabled(true);
            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> myCartData = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
            if (myCartData != null && !myCartData.isEmpty() && myCartData.get(0).get("item_type").equalsIgnoreCase("4")) {
                subTotal = Float.parseFloat(checkOutRequest.getTotal_price());
                item_typetype = 1;
            } else {
                subTotal = Float.parseFloat(checkOutRequest.getTotal_price());
            }
            groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);

            groceryData = MIDatabaseHandler.getGroceryData(mActivity, "0");
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
        }

        // The same button reads pay now when any grocery row exists and no thanks otherwise; both
        // labels lead to the same click handling.
        if (groceryData != null && !groceryData.isEmpty()) {
            tv_pay_now.setText(mResources.getString(R.string.pay_now));
        } else {
            tv_pay_now.setText(mResources.getString(R.string.no_thanks));
        }
        // Type 1 turns the percentage into an amount, and any other type uses the value as a flat
        // amount: with subTotal 400 and otherCharges 5, type 1 gives 20 and type 2 gives 5.
        float otherChargeAmount = otherCharges;
        if (otherChargeAmount != 0 && otherChargeType == 1) {
            otherChargeAmount = (subTotal * otherChargeAmount) / 100;
        }
        // When serviceCharge is zero the field keeps the value it already held, which starts at 0.
        if (serviceCharge != 0) {
            serviceChargeAmount = (subTotal * serviceCharge) / 100;
        }
        // VAT applies to subtotal plus service charge: subTotal 400, service charge 10% gives 40,
        // and VAT "5%" gives (440 × 5) / 100 = 22.
        if (Validation.isRequiredField(String.valueOf(vat)) && !vat.equals("0")) {
            vatValue = Validation.getFloat(vat.replace("%", ""));
            totalVat = calculateVat(subTotal, serviceChargeAmount, vatValue);
        }
        // A non-empty restaurant-specific charge takes precedence over the slab charge picked in
        // estimateDelivaryCharge.
        if (Validation.isRequiredField(restaurantSpecificDeliveryCharge)) {
            deliveryCharges = Validation.getFloat(restaurantSpecificDeliveryCharge);
        }
        // Each part is rounded to two decimals through roundTwoDecimals and parsed back to float,
        // so the payable sum is built from rounded values.
        subTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotal));
        deliveryCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(deliveryCharges));
        otherChargeAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(otherChargeAmount));
        serviceChargeAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(serviceChargeAmount));
        totalVat = Validation.getFloat(CommonMethods.roundTwoDecimals(totalVat));
        groceryTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(groceryTotal));
        // The referral discount is subtracted only when it is not "0": 400 + 30 delivery + 40
        // service + 20 other + 22 VAT − 50 gives 462.
        if (!checkOutRequest.getReferral_discount().equalsIgnoreCase("0")) {

            if (item_typetype != 0) {
                payableAmount = Float.parseFloat(checkOutRequest.getPayable_amount());
            } else {
                payableAmount = subTotal + deliveryCharges + serviceChargeAmount + otherChargeAmount + totalVat - Validation.getFloat(checkOutRequest.getReferral_discount());
            }
        } else {
            if (item_typetype != 0) {
                payableAmount = Float.parseFloat(checkOutRequest.getPayable_amount());
            } else {
                payableAmount = subTotal + deliveryCharges + serviceChargeAmount + otherChargeAmount + totalVat;
            }

        }
        payableAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(payableAmount));
        groceryTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(groceryTotal));
        // The grand total adds the grocery total to the order's payable amount: grocery 120 plus
        // payable 462 gives 582.
        netAmount = groceryTotal + payableAmount;
        netAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
        // Stored in the request so the payment screen receives the same figures that are shown
        // here.
        updateCheckoutRequest(subTotal, deliveryCharges, serviceChargeAmount, otherChargeAmount, totalVat, payableAmount, groceryTotal, netAmount);

        tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(netAmount));

        // The badge reads the count from the preference key that matches the mode.
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "reorder_cart_count"));
        } else {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }
    }

    /**
     * Forwards the count change to the activity, then refreshes the badge for order type "0" or
     * "1"; any other order type leaves the badge unchanged.
     */
    @Subscribe
    public void onCounterChange(CartItemCountEvent cartItemCountEvent) {
        mActivity.updateCartCount(cartItemCountEvent.getOrder_type(), cartItemCountEvent.getItem_category());

        if (cartItemCountEvent.getOrder_type().equalsIgnoreCase("0")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        } else if (cartItemCountEvent.getOrder_type().equalsIgnoreCase("1")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "reorder_cart_count"));
        }
    }

    /**
     * The parameters shadow the fields of the same names. The first five values are stored by
     * plain float-to-string joining and the last three through roundTwoDecimals. total_price
     * written here is read back as subTotal by the next setTotalPrice call.
     */
    private void updateCheckoutRequest(float subTotal, float deliveryCharges, float serviceCharge, float otherCharges, float vat, float payableAmount, float groceryTotal, float netAmount) {


        checkOutRequest.setTotal_price(subTotal + "");
        checkOutRequest.setDelivery_charge(deliveryCharges + "");
        checkOutRequest.setService_charge(serviceCharge + "");
        checkOutRequest.setOther_charge(otherCharges + "");
        checkOutRequest.setVat(vat + "");
        checkOutRequest.setPayable_amount(CommonMethods.roundTwoDecimals(payableAmount));
        checkOutRequest.setGrocery_total_price(CommonMethods.roundTwoDecimals(groceryTotal));
        checkOutRequest.setGrand_total(CommonMethods.roundTwoDecimals(netAmount));

    }

    private void setUpGroceryRecyclerView() {
        // Three columns; the divider decoration is built for the same span count of 3.
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rv_grocery.setLayoutManager(gridLayoutManager);
        gridDividerDecoration = new GridDividerDecoration(3, (int) 18, true);
        rv_grocery.addItemDecoration(gridDividerDecoration);
        groceryAdapter = new GroceryAdapter();
        rv_grocery.setAdapter(groceryAdapter);
    }

    private void setUpGroceryCategoryRecyclerView() {
        // viewWidth is only non-zero after the first layout, so the measuring listener is added
        // only while it is still 0.
        if (viewWidth == 0) {
            rv_category.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run once; after that, the width stays
                    // fixed at the first measured value.
                    rv_category.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewWidth = rv_category.getWidth();
                }
            });
        }
        linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rv_category.setLayoutManager(linearLayoutManager);
        groceryCategoryAdapter = new GroceryCategoryAdapter();
        rv_category.setAdapter(groceryCategoryAdapter);
    }

    /**
     * Clearing the search text with the cancel icon fires onTextChanged, which queues a debounced
     * search with empty text and reloads the full list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_to_cart:
                // Opens the cart screen on top of this one with the same request object, so
                // changes made there are visible here.
                methods.pushFragmentDontIgnoreCurrent(MyCartFragment.getInstance(checkOutRequest, true), 3);
                break;
            case R.id.tv_pay_now:
                if (isValidateAllFields()) {
                    redirectToPaymentMethod();
                }
                break;

            case R.id.rl_search_header:
                // The header toggles the search box: closing hides the keyboard, and opening
                // focuses the field and shows the keyboard.
                if (fl_search.getVisibility() == View.VISIBLE) {
                    Methods.hideKeyboard();
                    fl_search.setVisibility(View.GONE);
                } else {
                    fl_search.setVisibility(View.VISIBLE);
                    et_search.requestFocus();
                    Methods.openKeyboard(et_search);
                }
                break;
            case R.id.iv_cancel_text:
                et_search.setText("");
                break;
        }
    }

    /**
     * Checks only apply when the day type is "Today": a time that timeBeforeCurrentTime or
     * timeWithInAnHour flags shows an alert and blocks payment, while any other day type passes.
     */
    private boolean isValidateAllFields() {
        String dateandtime = ChooseTimeDialog.getSelectedTime(mActivity);
        if (ChooseTimeDialog.getDayType(mActivity).equals("Today") && ChooseTimeDialog.timeBeforeCurrentTime(dateandtime, "hh:mm a")) {
            Methods.alertWithBackNavigation("Please select future delivery time.", mActivity);
            return false;
        } else if (ChooseTimeDialog.getDayType(mActivity).equals("Today") && ChooseTimeDialog.timeWithInAnHour(mActivity, dateandtime, "hh:mm a")) {
            Methods.alertWithBackNavigation("Please select valid time.", mActivity);
            return false;
        }
        return true;
    }

    /**
     * Asks the server whether the restaurant is open before paying. If it is closed, the user is
     * sent back; if the check fails, nothing happens.
     */
    public void redirectToPaymentMethod() {
        CommonApi.openCloseApi(String.valueOf(restaurantId), new RestaurantOpenCloseCallback() {
            @Override
            public void onOpen(int status) {
                String type;
                // The mode picks the Grocery row type: "1" for reorder, "0" otherwise.
                if (isFrom.equalsIgnoreCase("ReOrder")) {
                    type = "1";
                } else {
                    type = "0";
                }
                MIDatabaseHandler dbHelper = MIDatabaseHandler.getDB(mActivity);
                List<CheckOutRequest.Grocery> groceryList = dbHelper.getGroceryItemList(mActivity, "Grocery", type, "0");

                // With grocery rows, they are attached and the totals are recomputed so netAmount
                // includes them. With none, the request's grocery list is set to null and
                // netAmount keeps its last computed value.
                if (groceryList != null && !groceryList.isEmpty()) {
                    checkOutRequest.setGrocery(groceryList);
                    setTotalPrice();
                } else {
                    checkOutRequest.setGrocery(null);
                }
                netAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
                // The payment screen receives the request, the rounded grand total, the mobile
                // number and the mode.
                methods.pushFragmentDontIgnoreCurrent(PaymentMethodFragment.getInstance(checkOutRequest, netAmount, checkOutRequest.getMobile_number(), false, isFrom, checkOutRequest.getIs_covid_positive()), 3);
            }

            @Override
            public void onClose(int status) {
                mActivity.onBackPressed();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * When shown again, the toolbar is restored, restaurant data and charges are fetched again,
     * the search box is closed, and the grid is rebound to pick up quantities changed on other
     * screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setToolbar();
            updateRestaurant();
            fl_search.setVisibility(View.GONE);
            if (groceryAdapter != null) {
                groceryAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Loads the categories and their items, optionally filtered by search text. Only non-search
     * loads show a progress dialog and go on to updateRestaurant. When offline, a retry screen is
     * posted instead; its button reloads with empty text.
     */
    private void groceryItemListAPI(String searchText, boolean isFromSearch) {
        if (ConnectionDetector.isConnectingToInternet()) {
            if (!isFromSearch)
                CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> objectHashtable = new HashMap<>();
            objectHashtable.put("search", searchText);
            // category_id is sent only with a non-empty search, so a plain load returns every
            // category and the category is picked locally.
            if (Validation.isRequiredField(searchText)) {
                objectHashtable.put("category_id", categoryId);
            }
            callback = new WebApiClient.ApiCallBack<GroceryItemListResponse>() {
                @Override
                public void success(GroceryItemListResponse groceryItemListResponse, Response response) {
                    super.success(groceryItemListResponse, response);
                    CommonMethods.isProgressHide();
                    groceryItemResponse = groceryItemListResponse.getResponse();

                    // A missing response body shows a toast and returns early, so updateRestaurant
                    // is not called.
                    if (groceryItemResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (groceryItemResponse.getStatus().equalsIgnoreCase("1")) {
                        if (groceryItemResponse.getData() != null) {
                            tv_no_data_found.setVisibility(View.GONE);
                            if (groceryItemResponse.getData().getMenu_detail() != null) {
                                menu_details.clear();
                                menu_details.addAll(groceryItemResponse.getData().getMenu_detail());
                                // The loop does not stop at the first match; if several categories
                                // share the id, the last one sets selectedPosition and fills the
                                // grid.
                                for (int i = 0; i < menu_details.size(); i++) {
                                    if (menu_details.get(i).getCategory_id().equalsIgnoreCase(categoryId)) {
                                        selectedPosition = i;
                                        updateGroceryItemList(menu_details.get(i).getSub_categoryList());
                                        // While searching, the activity's event logger records the
                                        // text and whether the selected category returned any
                                        // items.
                                        if (Validation.isRequiredField(searchText)) {
                                            if (menu_details.get(i).getSub_categoryList().size() > 0) {
                                                mActivity.faceBookEvent.logSearchEvent("grocery_search", searchText, true);
                                            } else {
                                                mActivity.faceBookEvent.logSearchEvent("grocery_search", searchText, false);
                                            }
                                        }
                                    }
                                }
                                groceryCategoryAdapter.notifyDataSetChanged();
                            } else {
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_no_data_found.setVisibility(View.VISIBLE);
                        }
                        groceryAdapter.notifyDataSetChanged();
                    } else {
                        // A status other than "1" shows the server's message and leaves the lists
                        // unchanged.
                        Methods.toast(groceryItemResponse.getMessage(), getActivity());
                    }
                    if (!isFromSearch)
                        updateRestaurant();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // A failed request shows the error and hides progress without offering a retry
                    // screen.
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryItemListAPI(mActivity, objectHashtable, callback);
        } else {
            // Posted through a Handler so the progress dialog is hidden and the retry screen shown
            // on a later pass of the main loop, not inside the current call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            groceryItemListAPI("", false);
                        }
                    });
                }
            });

        }
    }

    /**
     * Sends the current cart and grocery item ids to the server for fresh restaurant data. On
     * success it runs the activity's delivery-charge call, and only when both succeed does
     * updateResData run. Either failure shows a retry screen that calls this method again.
     */
    private void updateRestaurant() {
        String myCartIds = "";
        String groceryIds = "";
        // Grocery ids are sent only when grocery rows of the matching type exist; with any mode
        // other than "MyCart" or "ReOrder" both id strings stay empty.
        if (isFrom.equalsIgnoreCase("MyCart")) {
            myCartIds = MIDatabaseHandler.getMyCartItemIds(mActivity);
            ArrayList<HashMap<String, String>> groceryData = MIDatabaseHandler.getGroceryData(mActivity, "0");
            if (!groceryData.isEmpty()) {
                groceryIds = MIDatabaseHandler.getGroceryItemIds(mActivity, "0", "0");

            }
        }
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            myCartIds = MIDatabaseHandler.getReorderItemIds(mActivity);

            ArrayList<HashMap<String, String>> groceryData = MIDatabaseHandler.getReorderGroceryData(mActivity, "0");
            if (!groceryData.isEmpty()) {
                groceryIds = MIDatabaseHandler.getGroceryItemIds(mActivity, "1", "0");

            }
        }
        WebApiClient.getInstance().getRestaurantUpdates(mActivity, restaurantId, myCartIds, groceryIds, new Callback<RestaurantMenuDetailsResponse>() {
            @Override
            public void success(RestaurantMenuDetailsResponse responseObject, Response response) {
                // Data is used only when the status is "1" and data is present; otherwise the
                // server message is shown.
                if (responseObject.getResponse().getStatus().equalsIgnoreCase("1") && responseObject.getResponse().getData() != null) {
                    final RestaurantMenuDetailsResponse.Data data = responseObject.getResponse().getData();
                    mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                        @Override
                        public void onCompleted(boolean isSuccess) {
                            CommonMethods.isProgressHide();
                            if (isSuccess) {
                                updateResData(data);
                            } else {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.showRetryScreen(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
                    Methods.toast(responseObject.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonMethods.isProgressHide();
                handleError(error);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.showRetryScreen(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
     * Applies fresh restaurant data: charges first, because the delivery estimate needs the
     * shipping type and coordinates, then the table refresh, then the delivery charge and the
     * totals.
     */
    private void updateResData(RestaurantMenuDetailsResponse.Data data) {
        setAllCharges(data);
        if (isFrom.equalsIgnoreCase("MyCart")) {
            MIDatabaseHandler.updateMyCartItems(mActivity, data);
            MIDatabaseHandler.updateGroceryData(mActivity, data.getGrocery_detail(), "0", "0");
            // If no active cart item remains, the back stack is popped to the cart screen's entry;
            // with flag 0 that entry itself stays on top.
            if (MIDatabaseHandler.getActiveItemsFromCart(mActivity).isEmpty() && isAdded()) {
                mActivity.getFragmentManager().popBackStack(MyCartFragment.class.getCanonicalName(), 0);
            }
        } else {
            MIDatabaseHandler.updateGroceryData(mActivity, data.getGrocery_detail(), "1", "0");
        }
        // Distance from the restaurant to the delivery address, used by distance-based slabs.
        distance = MainActivity.getDistance(resLatitude, resLongitude, addressLat, addressLong);
        float itemSubtotal;
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            // Combo orders (item_type "4") use the combo subtotal helpers; all other types use the
            // table's total amount.
            if (item_type.equalsIgnoreCase("4")) {
                itemSubtotal = MIDatabaseHandler.getReorderComboItemSubtotal();
            } else {
                itemSubtotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
            }
        } else {
            if (item_type.equalsIgnoreCase("4")) {
                itemSubtotal = MIDatabaseHandler.getCartComboItemSubtotal();
            } else {
                itemSubtotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
            }
        }
        // Take-away skips the slab estimate and forces a zero delivery charge before recomputing
        // totals.
        if (checkOutRequest.getIs_take_away() == 0) {
            estimateDelivaryCharge(itemSubtotal);
        } else {
            restaurantSpecificDeliveryCharge = "0.0";
            setTotalPrice();
        }
    }

    /**
     * Picks the delivery charge from the slabs. Shipping type "1" compares the distance and "0"
     * compares the amount, both with inclusive bounds. Every matching slab overwrites the charge,
     * so the last match wins; with no match, the previous charge stays. With slabs 0–3 → 20 and
     * 3–6 → 40, a distance of 3.0 matches both and ends at 40.
     */
    private void estimateDelivaryCharge(float totalPrice) {
        typeList = DeliverChargeList.getValueFromDeliveryCharge(shipping_type_from_menuD);
        // A null parse result becomes an empty list, so the loop does nothing and only
        // setTotalPrice runs.
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        for (int j = 0; j < typeList.size(); j++) {
            double from = Validation.getDouble(typeList.get(j).getFrom());
            double to = Validation.getDouble(typeList.get(j).getTo());
            String chargeValue = typeList.get(j).getChargeValue();
            // charge by distance
            if (shipping_type_from_menuD.equalsIgnoreCase("1")) {
                if (from <= distance && to >= distance) {
                    deliveryCharges = Validation.getFloat(chargeValue);
                }
            }
            // charge by order amount
            else if (shipping_type_from_menuD.equalsIgnoreCase("0")) {
                if (from <= totalPrice && to >= totalPrice) {
                    deliveryCharges = Validation.getFloat(chargeValue);
                }
            }
        }
        // Totals are recomputed even when no slab matched; setTotalPrice may then replace the
        // charge with restaurantSpecificDeliveryCharge.
        setTotalPrice();
    }

    /**
     * Always stores the restaurant id and coordinates. item_type "4", and item_type "1" in zone
     * "0", take no charges. item_type "1" in zone "1" takes only the shipping type and the flat
     * shipping charge. Every other combination also takes the other charge, service charge and
     * VAT.
     */
    private void setAllCharges(RestaurantMenuDetailsResponse.Data data) {
        restaurantId = data.getRestaurant_id();
        resLatitude = Validation.getDouble(data.getLatitude());
        resLongitude = Validation.getDouble(data.getLongitude());
        if (item_type.equalsIgnoreCase("4")) {

        } else if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {

        } else if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("1")) {
            shipping_type_from_menuD = data.getShipping_type();
            if (Validation.isRequiredField(data.getShipping_charges())) {
                restaurantSpecificDeliveryCharge = data.getShipping_charges();
            }
        } else {
            shipping_type_from_menuD = data.getShipping_type();
            if (Validation.isRequiredField(data.getShipping_charges())) {
                restaurantSpecificDeliveryCharge = data.getShipping_charges();
            }
            otherChargeType = Validation.getInt(data.getOther_charge_type());
            String otherChargeValue = data.getOther_charge_value();
            // Type 1 strips "%" so "5%" becomes 5.0; type 2 uses the value as is; any other type
            // leaves otherCharges unchanged.
            if (otherChargeType == 1) {
                otherCharges = Validation.getFloat(otherChargeValue.replace("%", ""));
            } else if (otherChargeType == 2) {
                otherCharges = Validation.getFloat(otherChargeValue);
            }
            if (Validation.isRequiredField(data.getService_charge_value())) {
                serviceCharge = Validation.getFloat(data.getService_charge_value().replace("%", ""));
            }
            if (Validation.isRequiredField(data.getVat())) {
                vat = data.getVat();
            }
        }
    }

    /**
     * Clears and refills the shared list instead of replacing it, because GroceryAdapter reads
     * groceryArrayList by reference.
     */
    private void updateGroceryItemList(List<Sub_category> data) {
        groceryArrayList.clear();
        groceryArrayList.addAll(data);
        groceryAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for every AddRemoveItemEvent, including those the adapter posts after each change. It
     * records the changed item for binding and, for delivery orders, estimates the delivery charge
     * again from the last subTotal, which also recomputes the totals.
     */
    @Subscribe
    public void onItemDataChanged(AddRemoveItemEvent addRemoveItemEvent) {
        item_id = addRemoveItemEvent.getItem_id();
        item_quantity = addRemoveItemEvent.getItem_quantity();
        if (checkOutRequest.getIs_take_away() == 0) {
            estimateDelivaryCharge(subTotal);
        } else {
            // Take-away only resets the delivery charge text here; the adapter calls setTotalPrice
            // itself after the change.
            restaurantSpecificDeliveryCharge = "0.0";
        }
        groceryAdapter.notifyDataSetChanged();
    }

    /**
     * VAT on the sum of price and service charge: 400 and 40 at 5 give (440 × 5) / 100 = 22.
     */
    private float calculateVat(float totalPrice, float serviceCharge, float vatValue) {
        float total = totalPrice + serviceCharge;
        float vat = (total * vatValue) / 100;
        return vat;
    }

    /**
     * Binds grocery items and turns +/- taps into Grocery table rows; the price field holds the
     * last line price computed by either button and is shared by all rows.
     */
    public class GroceryAdapter extends RecyclerView.Adapter<GroceryAdapter.GroceryViewHolder> {
        float price;

        @Override
        public GroceryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroceryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery, parent, false));
        }

        @Override
        public void onBindViewHolder(final GroceryViewHolder holder, int position) {
            holder.sdv_grocery.getHierarchy().setPlaceholderImage(R.drawable.bakery_bg);
            final Sub_category groceryDetail = groceryArrayList.get(position);
            // One map per bind, shared by both button listeners of this row; each tap overwrites
            // its keys before writing.
            final Hashtable hashtable = new Hashtable<>();
            if (groceryDetail != null) {
                // Rounds the two top corners by 20 and leaves the bottom corners square.
                RoundingParams radius = RoundingParams.fromCornersRadii(20, 20, 0, 0);
                holder.sdv_grocery.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(radius)
                        .setPlaceholderImage(mResources.getDrawable(R.drawable.app_bg))
                        .setProgressBarImage(mResources.getDrawable(R.drawable.progress_bar))
                        .build());
                ImageUtil.loadImage(groceryDetail.getImage(), holder.sdv_grocery);
                holder.tv_item_name.setText(groceryDetail.getName());
                holder.tv_size.setText(groceryDetail.getSize());
                holder.tv_price.setText("Rs." + groceryDetail.getPrice());
                String type;
                // Row type "0" for the cart flow, "1" for anything else.
                if (isFrom.equalsIgnoreCase("MyCart")) {
                    type = "0";
                } else {
                    type = "1";
                }
                ArrayList<String> selectionArgs = new ArrayList<>();
                // The sub-category's category id serves as the item's key in the Grocery table;
                // conditions are passed as "column=value" strings.
                selectionArgs.add("item_id=" + groceryDetail.getCategory_id());
                selectionArgs.add("item_type=" + type);
                selectionArgs.add("item_category=0");
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> data = MIDatabaseHandler.getGroceryTableData(mActivity, "Grocery", null, selectionArgs, null, null, null);
                // A stored row marks the item as selected. Its quantity comes from the last event
                // when this is the item that just changed; otherwise it comes from the stored row.
                if (data != null && !data.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.add_selecte);
                    if (item_id.equalsIgnoreCase(String.valueOf(groceryDetail.getCategory_id()))) {
                        holder.tv_qty.setText(item_quantity);
                    } else {
                        holder.tv_qty.setText(data.get(0).get("item_quantity"));
                    }
                } else {
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.add_unselecte);
                }
                final String typeForListener = type;
                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding is allowed only when the item status is "1"; removing has no such
                        // check.
                        if (groceryDetail.getStatus().equalsIgnoreCase("1")) {
                            addItemsToCart(holder, hashtable, groceryDetail, typeForListener);
                        }
                    }
                });
                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItemFromCart(holder, hashtable, groceryDetail, typeForListener);
                    }
                });

            }
        }


        /**
         * Reads the quantity from the on-screen count, adds one and stores unit price times
         * quantity as the line price. With price "45" and a shown count of 2, the new quantity is
         * 3 and the line price 135. It inserts the row if none matches id, category "0" and type,
         * and updates it otherwise.
         */
        private void addItemsToCart(final GroceryViewHolder holder, final Hashtable hashtable, final Sub_category
                groceryDetail, String typeforListener) {
            holder.increment_button.setImageResource(R.drawable.add_selecte);
            int quantity = Validation.getInt(holder.tv_qty.getText().toString()) + 1;
            price = Validation.getFloat(groceryDetail.getPrice()) * quantity;

            holder.tv_qty.setText(String.valueOf(quantity));
            hashtable.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
            hashtable.put("item_name", groceryDetail.getName());
            hashtable.put("item_price", String.valueOf(price));
            hashtable.put("item_original_price", String.valueOf(groceryDetail.getPrice()));
            hashtable.put("item_quantity", String.valueOf(quantity));
            hashtable.put("item_status", groceryDetail.getStatus());
            hashtable.put("item_size", groceryDetail.getSize());
            hashtable.put("item_category", "0");
            hashtable.put("item_type", typeforListener);
            HashMap map = new HashMap<>();
            map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
            map.put("item_category", "0");
            map.put("item_type", typeforListener);

            int rowCount = MIDatabaseHandler.rowCount(mActivity, "Grocery", map);
            if (rowCount == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "Grocery");
            } else {
                String[] idd = {String.valueOf(groceryDetail.getCategory_id()), "0", typeforListener};
                MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, idd, "Grocery");

            }

            // The event lets onItemDataChanged re-estimate delivery; the rebind and setTotalPrice
            // after it refresh the grid and the totals.
            EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(quantity), String.valueOf(groceryDetail.getCategory_id())));
            notifyDataSetChanged();
            setTotalPrice();
        }

        /**
         * Lowers the quantity by one, working from the stored line price. A stored 135 at quantity
         * 3 gives a unit of 45 and a new line price of 90. At zero the row is deleted by id and
         * type.
         */
        private void removeItemFromCart(final GroceryViewHolder holder, final Hashtable hashtable, final Sub_category
                groceryDetail, String typeforListener) {
            int quantity = Validation.getInt(holder.tv_qty.getText().toString());
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add("item_id=" + groceryDetail.getCategory_id());
            selectionArgs.add("item_category=0");
            selectionArgs.add("item_type=" + typeforListener);
            MIDatabaseHandler.getDB(mActivity);
            // When no stored row exists, price keeps whatever value the last add or remove left in
            // the shared field.
            ArrayList<HashMap<String, String>> data = MIDatabaseHandler.getGroceryTableData(mActivity, "Grocery", null, selectionArgs, null, null, null);
            if (data != null && !data.isEmpty()) {
                if (data.size() != 0) {
                    if (data.get(0).get("item_id").equalsIgnoreCase(String.valueOf(groceryDetail.getCategory_id()))) {
                        price = Validation.getFloat(data.get(0).get("item_price"));
                    }
                }
            }
            // The check on quantity keeps the unit-price division from dividing by zero.
            if (quantity >= 1) {
                float a = price / quantity;
                quantity--;
                price = a * quantity;


                holder.tv_qty.setText(String.valueOf(quantity));
                hashtable.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
                hashtable.put("item_name", groceryDetail.getName());
                hashtable.put("item_price", String.valueOf(price));
                hashtable.put("item_original_price", String.valueOf(groceryDetail.getPrice()));
                hashtable.put("item_quantity", String.valueOf(quantity));
                hashtable.put("item_status", groceryDetail.getStatus());
                hashtable.put("item_size", groceryDetail.getSize());
                hashtable.put("item_category", "0");
                hashtable.put("item_type", typeforListener);


                HashMap map = new HashMap<>();
                map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
                map.put("item_category", "0");
                map.put("item_type", typeforListener);
                // The row is written even when the new quantity is 0, and the block below then
                // deletes it.
                int rowCount = MIDatabaseHandler.rowCount(mActivity, "Grocery", map);
                if (rowCount == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "Grocery");
                } else {
                    String[] idd = {String.valueOf(groceryDetail.getCategory_id()), "0", typeforListener};
                    MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, idd, "Grocery");
                }
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(quantity), String.valueOf(groceryDetail.getCategory_id())));
            }
            // Reaching 0 resets the icon, deletes the row by id and type, and posts a second event
            // with quantity 0.
            if (quantity == 0) {
                holder.increment_button.setImageResource(R.drawable.add_unselecte);
                Hashtable ht = new Hashtable<>();
                ht.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
                ht.put("item_type", typeforListener);
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", ht);
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(quantity), String.valueOf(groceryDetail.getCategory_id())));

            }
            // Rebinds so quantities come from the table again, then recomputes the totals.
            notifyDataSetChanged();
            setTotalPrice();
        }


        @Override
        public int getItemCount() {
            return groceryArrayList.size();
        }

        class GroceryViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_grocery;
            TextView tv_item_name, tv_size, tv_price, tv_qty;
            ImageButton increment_button, decrement_button;

            GroceryViewHolder(View itemView) {
                super(itemView);

                sdv_grocery = (SimpleDraweeView) itemView.findViewById(R.id.sdv_grocery);
                tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
                tv_size = (TextView) itemView.findViewById(R.id.tv_size);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
                increment_button = (ImageButton) itemView.findViewById(R.id.increment_button);
                decrement_button = (ImageButton) itemView.findViewById(R.id.decrement_button);
            }
        }
    }


    /**
     * Binds the category strip; each cell is one third of the measured strip width, so a 1080 px
     * strip gives 360 px cells.
     */
    public class GroceryCategoryAdapter extends RecyclerView.Adapter<GroceryCategoryAdapter.GroceryCategoryViewHolder> {
        @Override
        public GroceryCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroceryCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_category, parent, false));
        }

        @Override
        public void onBindViewHolder(GroceryCategoryViewHolder holder, final int position) {
            ViewGroup.LayoutParams layoutParams = holder.ll_main.getLayoutParams();
            layoutParams.width = (int) (viewWidth / 3);
            holder.ll_main.setLayoutParams(layoutParams);

            final Menu_detail groceryMenuDetail = menu_details.get(position);
            if (groceryMenuDetail != null) {
                holder.tv_category.setText(groceryMenuDetail.getName());
                ImageUtil.loadImage(groceryMenuDetail.getImage(), holder.sdv_category);
                // Only the cell at selectedPosition is marked selected, which drives the
                // highlight.
                if (selectedPosition == position) {
                    holder.sdv_category.setSelected(true);
                } else {
                    holder.sdv_category.setSelected(false);
                }

                // A tap selects the category and rebinds the strip. With search text, it
                // re-queries the server, since only searches send category_id. Without search
                // text, it shows the sub-category list already held in menu_details, with no
                // network call.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.hideKeyboard();
                        selectedPosition = position;
                        categoryId = groceryMenuDetail.getCategory_id();
                        notifyDataSetChanged();
                        if (Validation.isRequiredField(searchText)) {
                            groceryItemListAPI(searchText, true);
                        } else {
                            updateGroceryItemList(groceryMenuDetail.getSub_categoryList());
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return menu_details.size();
        }

        class GroceryCategoryViewHolder extends RecyclerView.ViewHolder {
            TextView tv_category;
            SimpleDraweeView sdv_category;
            View ll_main;

            GroceryCategoryViewHolder(View itemView) {
                super(itemView);
                tv_category = (TextView) itemView.findViewById(R.id.tv_category);
                sdv_category = (SimpleDraweeView) itemView.findViewById(R.id.sdv_category);
                ll_main = itemView.findViewById(R.id.ll_main);
            }
        }
    }
}
