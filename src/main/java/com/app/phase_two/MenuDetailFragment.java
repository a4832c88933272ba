/*
 * Shows one restaurant's menu and lets the user search it, jump to a section, and go to the cart.
 * When the view is created, it registers on the event bus, reads the restaurant from the
 * arguments, binds the views and may start a location request. Once the activity is created, it
 * loads the menu, refreshes the cart total and wires the floating section picker. Searching,
 * location callbacks and retry all load through callMenuDetailApi, and a request counter lets only
 * the newest answer reach the list. Charges and coordinates from that answer are kept in fields
 * and setbundle, and openCloseApi forwards them to MyCartFragment only after the server reports
 * the restaurant as open.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.RestaurantTimeStatus;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.adapter.RestaurantMenuAdapter;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnDeliverTimeSelect;
import com.app.callback.OnMenuStatusChecked;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.common.ProgressHUD;
import com.app.customize.StickyHeaderLayoutManager;
import com.app.db.MIDatabaseHandler;
import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.deliveryresponse.RestaurantMenuDetail.Sub_category;
import com.app.fragment.BaseFragment;
import com.app.fragment.CouponFragment;
import com.app.fragment.DealDetailFragment;
import com.app.fragment.LoginFragment;
import com.app.geocoder.interfaces.GeoCoderCallback;
import com.app.model.CartItemCountEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the location callback so a location fix, a cancel or a denial can each trigger a
 * silent reload of the menu.
 */
public class MenuDetailFragment extends BaseFragment implements View.OnClickListener, MILocationUtil.MILocation {

    RecyclerView restaurantMenuRecyclerView;
    /**
     * Last menu response accepted by callMenuDetailApi; openCloseApi reads its shipping data and
     * writes the open/close value back into it, so it must be checked for null before the first
     * load succeeds.
     */
    RestaurantMenuDetailsResponse.Response responseObject;
    RestaurantMenuDetailsResponse.Data menuDetails;
    RestaurantMenuAdapter menuRecyclerAdapter;
    String restaurantId;
    RelativeLayout btn_add_to_cart;
    String restaurantName = "";
    /**
     * These views are static so the static setTotalPrice can reach them; they hold whatever the
     * latest initViews call bound, and setTotalPrice fails if it runs before initViews.
     */
    static RelativeLayout rl_cart;
    /**
     * Static builder that also works as a guard: while it is non-null a cart dialog is pending,
     * and showAlreadyItemIntoCartDialog does nothing.
     */
    static AlertDialog.Builder alertDialog = null;
    FloatingActionButton floatingActionButton;
    static TextView tv_total_price, tv_total_badge;
    static ArrayList<HashMap<String, String>> list;
    String searchText = "";
    String cartRestaurantId = "";
    EditText et_search;
    ImageView iv_cancel_text;
    TextView tv_instruction;
    Bundle setbundle;
    /**
     * Paging offset sent to the menu API; it is reset to 0 for each new search and replaced by the
     * offset the server returns after a successful load.
     */
    int currentOffset = 0;
    /**
     * Incremented for every menu request sent; a callback whose captured number differs from this
     * value belongs to an older request and is ignored.
     */
    private int latestMenuRequest = 0;
    /**
     * Page size sent with every menu request.
     */
    String limit = "10";
    /**
     * These charge fields stay empty until a menu answer supplies them; openCloseApi only copies a
     * non-empty value into the cart bundle.
     */
    String vatValue = "";
    String serviceChargeValue = "";
    String otherChargeValue = "";
    String otherChargeType = "";
    String shippingChargeval;
    private int minOrderAmount;
    /**
     * Starts from the app's stored position; later overwritten by a location fix and by
     * coordinates in the menu answer, and then passed to the adapter and the cart bundle.
     */
    private double latitude = AppSettings.getInstance().getCurrentLatitude();
    private double longitude = AppSettings.getInstance().getCurrentLongitude();
    /**
     * Set to true on the first edit of the search box and never reset here, so after any typing
     * the full-screen loader is no longer shown for menu loads.
     */
    boolean isFromSearch = false;
    /**
     * Shared cart total written by setTotalPrice and compared against minOrderAmount before the
     * user can go to the cart.
     */
    public static float total_price;
    FrameLayout fl_search;

    /**
     * Sections shown in the list; page 0 replaces the list and other offsets append to it, and the
     * section picker reads it by position.
     */
    List<Menu_detail> menuHeaderList;

    /**
     * Kept in a field so the newest request's callback stays referenced until it answers.
     */
    WebApiClient.ApiCallBack<RestaurantMenuDetailsResponse> callback;
    public static ProgressHUD progressDialog;
    Dialog dialog;

    /**
     * Passed to the menu adapter; when it is invoked, a delivery-time picker opens, and choosing a
     * time re-checks open/close status without moving to the cart.
     */
    OnMenuStatusChecked onMenuStatusChecked = new OnMenuStatusChecked() {

        @Override
        public void menuStatusUpdate() {
            new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
        }
    };





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBusHelper.getBus().register(this);

        getBundle();

        initViews(view);

        setHeader();

        // Created here, before any menu answer arrives, because the success callback writes
        // coordinates and shipping charges into it.
        setbundle = new Bundle();

        // Snapshot of the restaurant that already owns the cart; it is compared with restaurantId
        // in checkForDifferentRestaurant and refreshed in openCloseApi.
        cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();

        checkForLocation();

        iv_cancel_text.setVisibility(View.GONE);

        setClickListeners();

        searchTextListner();

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        restaurantMenuRecyclerView.setLayoutManager(layoutManager);

        // Pans the window rather than resizing it when the keyboard opens for the search box.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mActivity.faceBookEvent.logViewContentEvent("restaurant_menu_detail", restaurantName, restaurantId);

    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated, so a destroyed view no longer gets cart-count
        // events.
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created here, so menu answers and search clears must not run before this
        // point.
        menuHeaderList = new ArrayList<>();
        callMenuDetailApi(currentOffset, "", false);
        setTotalPrice();
        manageFloatingButtonClick();
    }


    /**
     * @Role: Reads the restaurant id and name passed in the arguments.
     * @param:-"restaurantId", "restaurantName".
     * @return:Nothing.
     */
    private void getBundle() {
        // The id is read only when the name key is present; without it, restaurantId stays null
        // and the name stays empty. A missing name value with the key present falls back to
        // "Details".
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.containsKey("restaurantName")) {

                restaurantName = bundle.getString("restaurantName", "Details");
                restaurantId = bundle.getString("restaurantId", "");

            }

        }

    }

    /**
     * Binds the layout views to fields; the static cart views are rebound each time a view is
     * created.
     */
    private void initViews(View view) {
        restaurantMenuRecyclerView = view.findViewById(R.id.restaurant_menu_recycler_view);
        floatingActionButton = view.findViewById(R.id.floatingButton);
        restaurantMenuRecyclerView = view.findViewById(R.id.restaurant_menu_recycler_view);
        btn_add_to_cart = view.findViewById(R.id.ll_go_to_cart);
        rl_cart = view.findViewById(R.id.rl_cart);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_total_badge = view.findViewById(R.id.tv_total_badge);
        et_search = view.findViewById(R.id.et_search);
        iv_cancel_text = view.findViewById(R.id.iv_cancel_text);
        tv_instruction = view.findViewById(R.id.tv_search_instruction);
        fl_search = view.findViewById(R.id.fl_search);


    }

    /**
     * The header search row belongs to the activity, so this fragment takes over its click
     * handling while it is shown.
     */
    private void setClickListeners() {
        iv_cancel_text.setOnClickListener(this);
        btn_add_to_cart.setOnClickListener(this);
        mActivity.rl_search_deli_header.setOnClickListener(this);
    }

    /**
     * Drives live search from the text box: every edit either prompts for more text, runs a search
     * from offset 0, or restores the full menu.
     */
    public void searchTextListner() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The trimmed text is stored in searchText, which the success callback uses to log
                // a search event.
                searchText = editable.toString().trim();
                isFromSearch = true;

                if (!searchText.equalsIgnoreCase("") && !searchText.isEmpty()) {

                    // Fewer than three characters hides the list and cart controls and shows the
                    // instruction; for example, "pi" sends no request.
                    if (searchText.length() < 3) {

                        tv_instruction.setVisibility(View.VISIBLE);
                        iv_cancel_text.setVisibility(View.VISIBLE);
                        restaurantMenuRecyclerView.setVisibility(View.GONE);
                        floatingActionButton.setVisibility(View.GONE);
                        btn_add_to_cart.setVisibility(View.GONE);
                    } else if (searchText.length() >= 3) {

                        tv_instruction.setVisibility(View.GONE);
                        restaurantMenuRecyclerView.setVisibility(View.VISIBLE);
                        floatingActionButton.setVisibility(View.VISIBLE);
                        btn_add_to_cart.setVisibility(View.VISIBLE);
                        currentOffset = 0;
                        // Sends the untrimmed box text as the search key, while searchText keeps
                        // the trimmed form.
                        callMenuDetailApi(currentOffset, et_search.getText().toString(), false);
                    }

                } else {
                    // An empty or all-space box clears the sections and reloads the unfiltered
                    // menu from offset 0.
                    iv_cancel_text.setVisibility(View.GONE);
                    restaurantMenuRecyclerView.setVisibility(View.VISIBLE);
                    floatingActionButton.setVisibility(View.VISIBLE);
                    btn_add_to_cart.setVisibility(View.VISIBLE);
                    tv_instruction.setVisibility(View.GONE);
                    menuHeaderList.clear();
                    currentOffset = 0;
                    callMenuDetailApi(currentOffset, "", false);
                }

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is consumed, to hide the keyboard; other actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    Methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    private void checkForLocation() {

        // A location request starts only when permission is missing or location is off; its
        // result, cancel or denial each reload the menu silently.
        if (!MILocationUtil.isRuntimePermissionGiven(mActivity) || !MILocationUtil.isLocationEnabled(mActivity)) {
            mActivity.miLocationUtil.startLocation(this);
        }
    }

    /**
     * Sets up the activity's shared toolbar for this screen and disables the drawer; it runs again
     * in onHiddenChanged because other screens change the same toolbar.
     */
    private void setHeader() {
        mActivity.rl_back.setOnClickListener(this);
        mActivity.setDeliveryToolBar(true, restaurantName, false, true, false, true, false, false, false);
        mActivity.drawerdisable(true);
        mActivity.rl_back.setOnClickListener(this);
    }

    /**
     * Picks one cart in a fixed order (grocery, then support-local, then the MyCart table), stores
     * its total in total_price, posts a count event with order type "1", "2" or "0", and shows
     * that cart's stored count on the badge.
     */
    public static void setTotalPrice() {

        String new_count = "0";

        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            total_price = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
            EventBusHelper.getBus().post(new CartItemCountEvent(new_count, "1"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));

        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            total_price = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
            EventBusHelper.getBus().post(new CartItemCountEvent(new_count, "2"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_support_local_count"));

        } else {
            // With no rows in MyCart, the total is forced to 0 so the cart bar is hidden below.
            if (MIDatabaseHandler.rowCount(mActivity, "MyCart", null) > 0) {
                total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");

            } else {
                total_price = 0f;
            }

            EventBusHelper.getBus().post(new CartItemCountEvent(new_count, "0"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));

        }

        // A zero total hides the cart bar; otherwise the bar shows the total rounded to two
        // decimals, for example 249.5 appears through roundTwoDecimals.
        if (total_price == 0) {
            rl_cart.setVisibility(View.GONE);
            tv_total_price.setText("Total " + "Rs." + "0");
        } else {
            rl_cart.setVisibility(View.VISIBLE);
            tv_total_price.setText("Total " + "Rs." + CommonMethods.roundTwoDecimals(total_price));
        }
    }

    /**
     * Opens a small dialog listing the sections with their item counts; tapping a row scrolls the
     * main list to that section.
     */
    private void manageFloatingButtonClick() {

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                int X, Y;

                Display display = mActivity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;

                // The dialog is placed from the screen size: for a 1080 by 1920 screen, Y is 960,
                // offset_y is 35 percent of that (336) and offset_x is 1080 minus 132, which is
                // 948.
                Y = height / 2;
                X = width;

                int offset_y = (35 * Y) / 100;
                int offset_x = X - 132;

                CommonMethods.syso("offset X && offset Y >> " + offset_x + " " + offset_y);

                dialog.getWindow().getAttributes().y = offset_y;
                dialog.getWindow().getAttributes().x = offset_x;

                dialog.setContentView(R.layout.dialog_menu_item_list);

                RecyclerView menuList = dialog.findViewById(R.id.rv_menu_item_list);
                menuList.setLayoutManager(new LinearLayoutManager(mActivity));
                // The counts come from getMenulistData, which is built fresh from menuHeaderList
                // each time the button is pressed.
                menuList.setAdapter(new MenuListAdapter(getMenulistData()));
                dialog.show();

            }
        });
    }

    // Updates the cart badge when the cart item count changes
    @Subscribe
    public void onCounterChange(CartItemCountEvent event) {
        // Forwards every count event to the activity; events with order type "0" also refresh the
        // badge from the regular cart count, because the grocery and support-local branches of
        // setTotalPrice set the badge themselves.
        mActivity.updateCartCount(event.getOrder_type(), event.getItem_category());
        if (event.getOrder_type().equalsIgnoreCase(String.valueOf("0"))) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }
    }

    /**
     * @Role: To get restaurant Detail.
     * @Role: To refresh menu detail api using silent loader.
     * @param: isSilentLoader - false to show loader true to not show.
     * @return:Nothing.
     */

    public void callMenuDetailApi(int offset, String searchKey, boolean isSilentLoader) {

        try {

            if (ConnectionDetector.isConnectingToInternet()) {

                // The chosen delivery time and day type are sent with the request, so the server
                // can answer for that slot.
                String time = ChooseTimeDialog.getSelectedTime(mActivity);
                String day = ChooseTimeDialog.getDayType(mActivity);
                if (!isFromSearch && !isSilentLoader)
                    progressDialog = ProgressHUD.show(getActivity(), "", false, false, null);
                // Each request captures its own number; later calls raise latestMenuRequest, which
                // makes this request stale.
                final int request = ++latestMenuRequest;

                callback = new WebApiClient.ApiCallBack<RestaurantMenuDetailsResponse>() {
                    @Override
                    public void success(RestaurantMenuDetailsResponse restaurantDetailsResponse, Response response) {
                        super.success(restaurantDetailsResponse, response);

                        // The loader is dismissed before the stale check, so even an outdated
                        // answer hides it.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the answer to the latest request is shown, so a late full-menu
                        // answer does not replace the results of a newer search.
                        if (request != latestMenuRequest) {
                            return;
                        }

                        responseObject = restaurantDetailsResponse.getResponse();
                        if (null != responseObject) {
                            if (responseObject.getStatus().equalsIgnoreCase("1")) {
                                if (responseObject.getData() == null) {
                                    Methods.toast(responseObject.getMessage(), mActivity);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    return;
                                }

                                // Coordinates in the answer replace the current ones only when
                                // they pass the required-field check; the updated values then go
                                // to the adapter and into setbundle.
                                if (Validation.isRequiredField(responseObject.getData().getLatitude())) {
                                    latitude = Validation.getDouble(responseObject.getData().getLatitude());
                                }
                                if (Validation.isRequiredField(responseObject.getData().getLongitude())) {
                                    longitude = Validation.getDouble(responseObject.getData().getLongitude());
                                }

                                String shipping_charge=responseObject.getData().getShipping_charges();
                                shippingChargeval = responseObject.getData().getShipping_charges();
                                // Kept for the go-to-cart check in onClick, where a lower cart
                                // total blocks checkout.
                                minOrderAmount = responseObject.getData().getMinOrderAmount();
                                setbundle.putDouble("lat", latitude);
                                setbundle.putDouble("long", longitude);
                                setbundle.putString("shipping_charge", shipping_charge);

                                if (responseObject.getData() == null) {
                                    Methods.toast(responseObject.getMessage(), mActivity);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    return;
                                }

                                menuDetails = responseObject.getData();


                                // VAT is stored only when non-empty, a service charge only when
                                // its type is not "0", and other charges only when their type is
                                // non-empty; openCloseApi skips empty values.
                                if (!responseObject.getData().getVat().equals("")) {
                                    vatValue = menuDetails.getVat();
                                }

                                if (!menuDetails.getServiceChargeType().equals("0")) {

                                    serviceChargeValue = menuDetails.getService_charge_value();
                                }

                                if (!menuDetails.getOther_charge_type().equals("")) {

                                    otherChargeType = menuDetails.getOther_charge_type();
                                    otherChargeValue = menuDetails.getOther_charge_value();
                                }

                                // The first page replaces the shown sections; answers for later
                                // offsets add to them.
                                if (offset == 0) {
                                    menuHeaderList.clear();
                                }

                                // With sections present, they are appended, the next paging offset
                                // is taken from the server, and a non-empty search is logged as a
                                // hit; with no sections, the cart button is hidden and a non-empty
                                // search is logged as a miss.
                                if (responseObject.getData().getMenu_detail() != null) {
                                    btn_add_to_cart.setVisibility(View.VISIBLE);
                                    menuHeaderList.addAll(responseObject.getData().getMenu_detail());
                                    currentOffset = responseObject.getINewOffset();
                                    if (Validation.isRequiredField(searchText) && responseObject.getData().getMenu_detail().size() > 0) {
                                        mActivity.faceBookEvent.logSearchEvent("restaurant_item_search", searchText, true);
                                    }

                                } else {
                                    btn_add_to_cart.setVisibility(View.GONE);
                                    if (Validation.isRequiredField(searchText)) {
                                        mActivity.faceBookEvent.logSearchEvent("restaurant_item_search", searchText, false);
                                    }
                                }

                                // The section picker is only offered while at least one section is
                                // shown.
                                if (menuHeaderList.size() == 0) {
                                    floatingActionButton.setVisibility(View.GONE);
                                } else {
                                    floatingActionButton.setVisibility(View.VISIBLE);
                                }

                                // A new adapter is built on every accepted answer, with the
                                // current coordinates and the status callback that opens the time
                                // picker.
                                menuRecyclerAdapter = new RestaurantMenuAdapter(onMenuStatusChecked, mActivity, menuDetails, menuHeaderList, latitude, longitude);
                                restaurantMenuRecyclerView.setAdapter(menuRecyclerAdapter);
                                menuRecyclerAdapter.notifyDataSetChanged();

                            } else if (responseObject.getStatus().equalsIgnoreCase("7")) {
                                Methods.alertWithBackNavigation(responseObject.getMessage(), mActivity);

                            } else {
                                Methods.toast(responseObject.getMessage(), mActivity);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                        } else {
                            Methods.toast("Something went wrong. Please try again later.", mActivity);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Failures of outdated requests are dropped, so only the newest request
                        // can show an error.
                        if (request != latestMenuRequest) {
                            return;
                        }
                        handleError(error);
                    }
                };

                WebApiClient.getInstance().restaurantMenuDetailsApi(mActivity, restaurantId, searchKey, offset, limit, latitude, longitude, time, day, "1", callback);
            } else {

                // When offline, the retry screen is shown from a posted task; its button reloads
                // from currentOffset with an empty search key, so any typed search is dropped.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CommonMethods.isProgressHide();
                        mActivity.showRetryScreen(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mActivity.hideRetryScreen();
                                callMenuDetailApi(currentOffset, "", false);
                            }
                        });
                    }
                });
            }

        } catch (Exception e) {
            // Any exception while building or sending the request is only printed, and the screen
            // keeps its current content.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader is static and shared, so it is closed here to avoid leaving it over the next
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //Restaurant already in cart and user want to add item from another restaurant
    public void checkForDifferentRestaurant() {

        //First make sure data if grocery, support local or normal is present in the cart. If it's then show alert regardless of id.
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            // A grocery cart shows its dialog even when a support-local check follows; the static
            // builder guard keeps a second dialog from opening while the first is pending.
            showAlreadyItemIntoCartDialog(true, false);
        }

        if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            showAlreadyItemIntoCartDialog(false, true);
        } else if (Validation.isRequiredField(cartRestaurantId) && !cartRestaurantId.equalsIgnoreCase(restaurantId)) {
            showAlreadyItemIntoCartDialog(false, false);
        }
    }

    /**
     * Tells the user the cart holds items from elsewhere; Yes opens MyCartFragment with the flag
     * for a grocery cart, the flag for a support-local cart, or no arguments for a regular cart.
     */
    private void showAlreadyItemIntoCartDialog(boolean isOnlyGrocery, boolean isOnlySupportLocal) {
        // A non-null builder means a dialog is already pending, so repeated taps open nothing new.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(mActivity);

            // Setting Dialog Title
            alertDialog.setTitle(R.string.item_already_added);

            if (isOnlyGrocery) {
                alertDialog.setMessage(R.string.reset_your_cart_only_grocery);
            } else {
                alertDialog.setMessage(R.string.reset_your_cart);
            }

            // Not cancelable, so the user must press Yes or No, and both reset the builder guard.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (isOnlyGrocery) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromOnlyGrocery", true);
                        methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);

                    } else {

                        if (isOnlySupportLocal) {

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_from_support_local", true);
                            methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);

                        } else {

                            Bundle detailsBundle = new Bundle();
                            detailsBundle.putString("is_from_restaurant", menuDetails.getDelivery_option_type());
                            methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);

                        }


                    }

                    // cleared so the dialog can be shown again
                    alertDialog = null;

                    dialog.dismiss();
                }
            });
            // No resets the guard and closes the dialog without changing the cart.
            alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog = null;
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_cancel_text:
                et_search.setText("");
                break;

            // Carts from grocery or support-local go to the conflict dialog; a regular cart must
            // be non-empty and reach minOrderAmount. For example, with a minimum of 200 and a
            // total of 150 a toast is shown; otherwise open/close status is checked before moving
            // to the cart.
            case R.id.ll_go_to_cart:

                if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                    showAlreadyItemIntoCartDialog(true, false);

                } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                    showAlreadyItemIntoCartDialog(false, true);
                } else {

                    MIDatabaseHandler.getDB(mActivity);
                    list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);

                    if (list != null && !list.isEmpty()) {

                        if (total_price < minOrderAmount) {
                            Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount), String.valueOf(minOrderAmount)), mActivity);
                        } else {
                            openCloseApi(true);
                        }

                    } else {
                        Methods.showAddItemAtLeastDialog();
                    }
                }


                break;

            case R.id.rl_back:
                mActivity.onBackPressed();
                break;

            // Toggles the search box from the header row, hiding the keyboard when closing it and
            // focusing the field with the keyboard when opening it.
            case R.id.rl_search_deli_header:

                if (fl_search.getVisibility() == View.VISIBLE) {

                    Methods.hideKeyboard();
                    fl_search.setVisibility(View.GONE);

                } else {

                    fl_search.setVisibility(View.VISIBLE);
                    et_search.requestFocus();
                    Methods.openKeyboard(et_search);
                }

                break;
        }
    }

    // Re-checks the open/close status once a delivery time is chosen

    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        // Used when the go-to-cart check found the restaurant closed; after a new time is picked,
        // it checks again and moves to the cart if the restaurant is open.
        @Override
        public void onTimeSelect(int pos, String time) {
            openCloseApi(true);
        }
    };

    /**
     * Used from the add-item path; after a new time is picked, it checks again without moving to
     * the cart.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String time) {
            openCloseApi(false);
        }
    };

    /**
     * Asks the server whether the restaurant is open at the chosen time and day; when it is open
     * and isGoCart is true, it passes the collected charges to MyCartFragment, and when it is
     * closed it offers a new time.
     */
    private void openCloseApi(boolean isGoCart) {

        HashMap<String, String> map = new HashMap<String, String>();

        cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();

        String time = ChooseTimeDialog.getSelectedTime(mActivity);
        String day = ChooseTimeDialog.getDayType(mActivity);

        map.put("time", time);

        // The restaurant that already owns the cart is checked when there is one; otherwise the
        // one on this screen is checked.
        if (Validation.isRequiredField(cartRestaurantId)) {
            map.put("res_id", String.valueOf(cartRestaurantId));
        } else {
            map.put("res_id", String.valueOf(restaurantId));
        }
        map.put("type", day);

        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, map, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus restaurantTimeStatus, Response response) {

                CommonMethods.isProgressHide();

                if (restaurantTimeStatus.getResponse().getStatus() == 1) {


                    String openClose = restaurantTimeStatus.getResponse().getData().getOpenClose();
                    // The returned status is written into the cached menu data before the list is
                    // redrawn, so items reflect the new open/close state.
                    if (responseObject != null && responseObject.getData() != null)
                        responseObject.getData().setOpen_close_today_tomorrow(openClose);

                    if (openClose.equals("open")) {

                        // The cart bundle gets the cart's restaurant id, which can be empty when
                        // the cart has no owner yet.
                        setbundle.putString("restaurantId", cartRestaurantId);

                        // Shipping details are added only once a menu response has loaded.
                        if (responseObject != null && responseObject.getData() != null && Validation.isRequiredField(responseObject.getData().getShipping_charges())) {

                            setbundle.putString("delivery_charge", responseObject.getData().getShipping_charges());

                        } else if (responseObject != null && responseObject.getData() != null) {

                            String shipping_type = responseObject.getData().getShipping_type();
                            setbundle.putString("shipping_type", shipping_type);
                        }

                        if (!vatValue.equals("")) {
                            setbundle.putString("vat_value", vatValue);
                        }

                        if (!otherChargeValue.equals("")) {
                            setbundle.putString("other_charge_type", otherChargeType);
                            setbundle.putString("other_charge_value", otherChargeValue);
                        }

                        if (!serviceChargeValue.equals("")) {
                            setbundle.putString("service_charge_value", serviceChargeValue);
                        }

                        // Only the go-to-cart path navigates; the add-item path just updates the
                        // status.
                        if (isGoCart) {

                            if (menuDetails != null)
                                setbundle.putString("is_from_restaurant", menuDetails.getDelivery_option_type());

                            methods.pushFragmentDontIgnoreCurrent(setbundle, new MyCartFragment(), 3);
                        }

                    } else if (openClose.equals("close")) {

                        if (menuRecyclerAdapter != null) {
                            menuRecyclerAdapter.notifyDataSetChanged();
                        }

                        // build alert dialog
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                        // set title and message of alert dialog
                        dialogBuilder.setTitle(null);
                        dialogBuilder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // OK reopens the time picker with the listener for the same path,
                                // so a new time reruns this check with the same isGoCart value.
                                if (isGoCart) {
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                } else {
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                                }

                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert11 = dialogBuilder.create();
                        // show alert dialog
                        if (!alert11.isShowing())
                            alert11.show();

                    }

                } else {
                    Methods.toast(restaurantTimeStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed check only hides the progress indicator; the user stays on the menu.
                CommonMethods.isProgressHide();
            }
        });

    }

    /**
     * Shows a confirmation with OK and Cancel; OK clears the back stack and opens the login screen
     * when screen_name matches the login page string, or the coupon screen for any other name.
     */
    public void toast(CharSequence msg, final Context ctx, final String screen_name) {
        try {

            final android.app.AlertDialog.Builder dlgAlert = new android.app.AlertDialog.Builder(ctx);

            dlgAlert.setTitle(null);
            dlgAlert.setMessage(msg);
            dlgAlert.setCancelable(false);
            dlgAlert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            try {
                                dialog.dismiss();

                                // Redirect to the login page when screen_name is the login page.
                                if (screen_name.equals(mResources.getString(R.string.login_page))) {

                                    mActivity.getLoginBtnClick(ctx);

                                    methods.clearBackStack();
                                    // The login screen is given this class name and the static
                                    // detail values held by DealDetailFragment.
                                    methods.pushFragmentIgnoreCurrent(LoginFragment.newInstance(MenuDetailFragment.class.getCanonicalName(), false, false,
                                            DealDetailFragment.Detail_Page_Type, DealDetailFragment.res_title, DealDetailFragment.restaurant_id, DealDetailFragment.restaurant_coupon_id_intent), 0);

                                } else {

                                    methods.clearBackStack();
                                    methods.pushFragmentIgnoreCurrent(CouponFragment.newInstance(true), 0);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            dlgAlert.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.dismiss();

                        }
                    });
            dlgAlert.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {

            getFragmentManager().findFragmentById(com.melderel.R.id.container);

            setHeader();
            setTotalPrice();
            mActivity.rl_back.setOnClickListener(this);

            fl_search.setVisibility(View.GONE);

            if (menuRecyclerAdapter != null)
                menuRecyclerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getLocation(boolean status, Location location, int code) {
        if (null != location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            AppSettings.getInstance().setCurrentLatitude(latitude);
            AppSettings.getInstance().setCurrentLongitude(longitude);

            CommonApi.geoCoderApi(String.valueOf(latitude), String.valueOf(longitude), new GeoCoderCallback() {
                @Override
                public void onGettingAddress(String address) {
                    MainActivity.currentAddress = address;
                    MainActivity.currentLocationName = address;
                }
            });
        }

        callMenuDetailApi(0, "", true);
    }

    @Override
    public void onCancel() {
        callMenuDetailApi(0, "", true);

    }

    @Override
    public void onDeny() {
        callMenuDetailApi(0, "", true);
    }

    /**
     * Lists one row per section, with its item count, inside the floating dialog.
     */
    public class MenuListAdapter extends RecyclerView.Adapter<MenuListViewHolder> {

        ArrayList<MenuListDialog> menuItemList;

        MenuListAdapter(ArrayList<MenuListDialog> menuItemList) {
            this.menuItemList = menuItemList;
        }

        @Override
        public MenuListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuListViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menulist_dialog_item, parent, false));

        }

        @Override
        public void onBindViewHolder(MenuListViewHolder holder, final int position) {

            // The last row hides its divider, and every other row shows it.
            if (position == getItemCount() - 1) {
                holder.v_divider.setVisibility(View.GONE);
            } else {
                holder.v_divider.setVisibility(View.VISIBLE);
            }
            // The name is read from menuHeaderList and the count from menuItemList at the same
            // position; both lists line up because getMenulistData builds one entry per section in
            // order.
            holder.tv_cuisine_name.setText(menuHeaderList.get(position).getName());
            holder.tv_cuisine_count.setText("(" + menuItemList.get(position).getCuisine_count() + ")");
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sum the items of the preceding sections plus two header rows per section
                    int section = position;
                    int offset = 0;
                    // For example, tapping row 2 sums the main adapter's item counts for sections
                    // 1 and 2, say 4 and 3 (7), and adds (2 + 1) * 2 = 6, so the list scrolls to
                    // position 13.
                    for (int i = 1; i < section + 1; i++) {
                        offset = offset + menuRecyclerAdapter.getNumberOfItemsInSection(i);
                    }
                    restaurantMenuRecyclerView.scrollToPosition(offset + (section + 1) * 2);
                    dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuItemList.size();
        }
    }

    /**
     * Holds the row view, used as the click target, plus its name, count and divider views.
     */
    public class MenuListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cuisine_name, tv_cuisine_count;
        View view, v_divider;

        public MenuListViewHolder(View view) {
            super(view);

            this.view = view;
            tv_cuisine_count = view.findViewById(R.id.tv_cuisine_count);
            tv_cuisine_name = this.view.findViewById(R.id.tv_cuisine_name);

            v_divider = this.view.findViewById(R.id.v_divider);
        }
    }

    /**
     * Builds one count per section: the sum of menu items in the subcategories that have them, or,
     * if none has items, the number of subcategories. For example, subcategories with 3 items and
     * with none give 3, and two empty subcategories give 2.
     */
    public ArrayList<MenuListDialog> getMenulistData() {

        ArrayList<MenuListDialog> menuListDialogsList = new ArrayList<>();

        for (int i = 0; i < menuHeaderList.size(); i++) {

            Menu_detail details = menuHeaderList.get(i);
            boolean hMenu = false;
            int menuCount = 0;

            for (Sub_category category : details.getSub_categoryList()) {
                if (category.hasMenuItem()) {
                    hMenu = true;
                    menuCount += category.getMenu().size();
                }
            }

            if (!hMenu) {
                menuCount += details.getSub_categoryList().size();
            }
            menuListDialogsList.add(new MenuListDialog(String.valueOf(menuCount), details.getName()));
        }

        return menuListDialogsList;
    }

}
