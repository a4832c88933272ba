/*
 * Shows deal items for the current location in a two-column grid, pages them in from the server,
 * and lets the user add or remove items in a local cart database, with checks on restaurant, item
 * type and opening status before anything is written. onViewCreated reads the arguments, binds
 * views, sets the toolbar and registers on the event bus, then checkForLocation either asks for a
 * location fix, whose callbacks reset the offset and fetch, or fetches at once.
 * specialDealsListAPI fills specialDealList, which the inner adapter reads directly; reaching the
 * end of the list or pulling to refresh requests further pages. Cart changes upsert MyCart and
 * TotalCharge rows and then call updateCartCount, which refreshes the bottom cart bar and posts a
 * count event. Opening the cart goes through checkHolidayPopup and openCloseApi before
 * MyCartFragment is pushed.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.RestaurantTimeStatus;
import com.app.Response.SpecialDealsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnDeliverTimeSelect;
import com.app.callback.OnHolidayCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.geocoder.interfaces.GeoCoderCallback;
import com.app.model.CartItemCountEvent;
import com.app.model.SpecialDeal;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also acts as the location callback (getLocation, onCancel, onDeny), the click handler for the
 * cart bar and the pull-to-refresh listener.
 */
public class TeacherZoneFragment extends BaseFragment implements MILocationUtil.MILocation, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //views
    View rv_view_off_gps;
    GridLayoutManager gridLayoutManager;
    ZoneOfferSpecialDealAdapter zoneOfferSpecialDealAdapter;
    /**
     * Shared with ZoneOfferSpecialDealAdapter, which binds rows straight from it; cleared only
     * when a page for offset 0 arrives, otherwise new pages are appended.
     */
    private ArrayList<SpecialDeal> specialDealList = new ArrayList<>();
    /**
     * Close message from the latest deal response; checkForIsResOpen shows it when a closed deal
     * has open_close_type "1".
     */
    String outOfTimeMessage = "";

    TextView tv_description, tv_description1, tvAvailable, tv_offer_text;
    RecyclerView rv_offer_items;
    RelativeLayout rl_offer;
    ProgressBar pb_loader;
    SwipeRefreshLayout swipe_layout;
    /**
     * Seeded from the app-wide settings when the fragment is constructed; getLocation overwrites
     * both and they are sent with every deal request.
     */
    private double latitude = AppSettings.getInstance().getCurrentLatitude();
    private double longitude = AppSettings.getInstance().getCurrentLongitude();
    /**
     * Offset for the next page; 0 means the first page, and after each successful response it
     * takes the server's new offset, so a returned 0 stops scroll paging.
     */
    private int currentOffset = 0;
    /**
     * True while a deal request is in flight, so scrolling to the end does not start a second
     * request for the same page.
     */
    private boolean isLoading = false;
    /**
     * Together with isLoaded, only read and flipped in onResume.
     */
    private boolean isRequiredCheckLocation = true;
    GridDividerDecoration gridDividerDecoration;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    ImageView iv_sponser;

    /**
     * Set by the row buttons; restaurantId is the fallback res_id for openCloseApi when the cart
     * has no restaurant id.
     */
    int selectedPosition = 0;
    String restaurantId = "";


    RelativeLayout btn_add_to_cart;
    RelativeLayout rl_cart;
    /**
     * Replaced by the "title" argument when one is supplied.
     */
    String sub_title = "All meals @100";
    TextView tv_total_badge, tv_total_price;
    /**
     * Recomputed by updateCartCount from the cart tables; a value of exactly 0 hides the cart bar.
     */
    public float total_price = 0f;
    boolean isLoaded = false;
    /**
     * Read from the arguments and sent as offer_type with each deal request; onActivityCreated
     * calls equalsIgnoreCase on it, so the fragment must be created through getInstance with a
     * non-null value.
     */
    String offer_type;
    /**
     * Holds the most recent full read of the MyCart table made by updateCartCount or
     * checkHolidayPopup.
     */
    ArrayList<HashMap<String, String>> list;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; state comes back
     * from the argument bundle.
     */
    public TeacherZoneFragment() {

    }


    /**
     * Stores title and offer_type in the argument bundle so they survive recreation; getBundle
     * reads them back in onViewCreated.
     */
    public static TeacherZoneFragment getInstance(String title, String offer_type) {
        Bundle args = new Bundle();
        TeacherZoneFragment fragment = new TeacherZoneFragment();
        args.putString("title", title);
        args.putString("offer_type", offer_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are bound in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_zone_offer_view_all, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: getBundle sets offer_type before any request uses it, and the bus is
        // registered before the first fetch so count events reach onCounterChange; onDestroyView
        // unregisters.
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        initViews(view);
        setToolbar();
        EventBusHelper.getBus().register(this);
        checkForLocation();
    }

    private void checkForLocation() {
        // When permission is missing or location is off, the location util is started and one of
        // getLocation, onCancel or onDeny later triggers the fetch; otherwise the stored
        // coordinates are used straight away.
        if (!MILocationUtil.isRuntimePermissionGiven(mActivity) || !MILocationUtil.isLocationEnabled(mActivity)) {
            mActivity.miLocationUtil.startLocation(this);
        } else {
            specialDealsListAPI();
        }
    }

    private void initViews(View view) {
        // Binds every view the fragment and its callbacks touch; later methods dereference these
        // fields without null checks.
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_description1 = (TextView) view.findViewById(R.id.tv_description1);
        tv_offer_text = (TextView) view.findViewById(R.id.tv_offer_text);
        rv_offer_items = (RecyclerView) view.findViewById(R.id.rv_offer_items);
        pb_loader = view.findViewById(R.id.progressBar);
        rl_offer = view.findViewById(R.id.rl_offer);
        tvAvailable = view.findViewById(R.id.tvAvailable);
        rv_view_off_gps = view.findViewById(R.id.rv_view_off_gps);
        collapsingToolbar = view.findViewById(com.melderel.R.id.collapsingToolbar);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        iv_sponser = view.findViewById(R.id.iv_sponser);

        btn_add_to_cart = view.findViewById(R.id.ll_go_to_cart);
        rl_cart = view.findViewById(R.id.rl_cart);
        tv_total_badge = view.findViewById(R.id.tv_total_badge);
        tv_total_price = view.findViewById(R.id.tv_total_price);

        swipe_layout = view.findViewById(R.id.swipe_layout);
        // Colours the refresh spinner cycles through while refreshing is shown.
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);


        // Only the cart bar gets a click listener here; row buttons get theirs in the adapter.
        onClickListener();
    }

    private void onClickListener() {
        btn_add_to_cart.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An offer_type of "7" shows the collapsing header with the teacher-zone background and
        // sponsor image; any other value hides the app bar.
        if (offer_type.equalsIgnoreCase("7")) {
            appBarLayout.setVisibility(View.VISIBLE);
            rl_offer.setBackground(mResources.getDrawable(R.drawable.ic_teacher_zone));
            iv_sponser.setImageResource(R.drawable.detail_warstenier);
        } else {
            appBarLayout.setVisibility(View.GONE);

        }

        // If the cart already holds grocery items, or failing that support-local items, the reset
        // prompt appears as soon as the screen opens; grocery is checked first.
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            showAlreadyItemIntoCartDialog(true, false);
        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            showAlreadyItemIntoCartDialog(false, true);
        }
        // The grid and adapter are created here, after the views are bound; deal responses call
        // notifyDataSetChanged on this adapter.
        setUpSpecialDealsRecyclerView();
        updateCartCount();
    }

    public void setToolbar() {
        // Applies the shared activity toolbar with this screen's title and disables the drawer;
        // onHiddenChanged calls it again when the fragment is shown once more.
        String title = mResources.getString(R.string.bhoj_combo_meals);
        mActivity.setDeliveryToolBar(true, title, false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    public void getBundle() {
        // Missing arguments or keys leave the field defaults in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                sub_title = bundle.getString("title");
            }
            if (bundle.containsKey("offer_type")) {
                offer_type = bundle.getString("offer_type");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets isLoaded and clears isRequiredCheckLocation the first time it runs; no request is
        // made here.
        if (!isLoaded || isVisible()) {
            if (isRequiredCheckLocation) {
                isLoaded = true;
                isRequiredCheckLocation = false;
            }
        }
    }

    /**
     * setup default grid view
     */
    private void setUpSpecialDealsRecyclerView() {
        // Two columns; the divider decoration receives the same span count of 2 with a spacing of
        // 18.
        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        rv_offer_items.setLayoutManager(gridLayoutManager);
        gridDividerDecoration = new GridDividerDecoration(2, 18, true);
        rv_offer_items.addItemDecoration(gridDividerDecoration);
        zoneOfferSpecialDealAdapter = new ZoneOfferSpecialDealAdapter();
        rv_offer_items.setAdapter(zoneOfferSpecialDealAdapter);
        rv_offer_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires on a scroll state change when the last visible row is the adapter's
                // last item, the offset is non-zero and nothing is loading; e.g. with 20 rows,
                // last visible position 19 equals 20 - 1, so the next page is requested at
                // currentOffset.
                int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                if (currentOffset != 0) {
                    if (lastVisiblePosition == zoneOfferSpecialDealAdapter.getItemCount() - 1 && !isLoading) {
                        specialDealsListAPI();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, pairing the register call in onViewCreated so
        // events stop reaching discarded views.
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the toolbar, cart totals and row quantities are
        // refreshed because the cart tables may have changed while it was hidden.
        if (!hidden && isAdded()) {
            setToolbar();
            updateCartCount();
            if (null != zoneOfferSpecialDealAdapter) {
                zoneOfferSpecialDealAdapter.notifyDataSetChanged();
            }
        }
    }

    private void specialDealsListAPI() {
        // Offline: the retry screen is posted to the main handler after hiding any progress
        // dialog; tapping retry hides it and calls this method again, and isLoading stays
        // unchanged.
        if (!ConnectionDetector.isConnectingToInternet()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    //hide progressdialog
                    CommonMethods.isProgressHide();

                    //show retry screen
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            specialDealsListAPI();
                        }
                    });
                }
            });

        } else {
            // Set before the request so the scroll listener will not ask for the same page again.
            isLoading = true;

            // The first page uses the blocking progress dialog; later pages show the inline loader
            // under the grid.
            if (currentOffset == 0) {
                CommonMethods.isProgressShowMessage(mActivity, "");
            } else {
                pb_loader.setVisibility(View.VISIBLE);
            }

            // The selected time and day type from ChooseTimeDialog go with the request as time and
            // type.
            String time = ChooseTimeDialog.getSelectedTime(mActivity);
            String day_type = ChooseTimeDialog.getDayType(mActivity);


            HashMap<String, String> params = new HashMap<>();
            params.put("vLatitude", String.valueOf(latitude));
            params.put("vLongitude", String.valueOf(longitude));
            params.put("offset", currentOffset + "");
            // Pages are requested 20 items at a time from currentOffset.
            params.put("limit", "20");
            params.put("time", time);
            params.put("type", day_type);
            params.put("offer_type", offer_type);
            params.put("location_id", BhojDealsApp.LOCATION_ID);
            WebApiClient.getInstance().specialDealsAPI(mActivity, params, new WebApiClient.ApiCallBack<SpecialDealsResponse>() {
                @Override
                public void success(SpecialDealsResponse homeApiResponse, Response response) {
                    super.success(homeApiResponse, response);
                    // All loading indicators and the isLoading flag are reset before the body is
                    // inspected, so they clear whatever branch follows.
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    isLoading = false;
                    CommonMethods.isProgressHide();
                    SpecialDealsResponse.Response specialDealResponse = homeApiResponse.getResponse();
                    if (null != specialDealResponse) {
                        // Status is compared as the string "1"; any other status shows the
                        // server's message and leaves the list untouched.
                        if (specialDealResponse.getStatus().equalsIgnoreCase("1")) {

                            if (null != specialDealResponse.getData()) {

                                // Offset 0 means a fresh load or refresh, so old rows are dropped;
                                // e.g. after one 20-item page, a page at the new offset makes 40
                                // rows.
                                if (currentOffset == 0) {
                                    specialDealList.clear();
                                }
                                specialDealList.addAll(specialDealResponse.getData());
                                if (specialDealList.isEmpty()) {
                                    rv_view_off_gps.setVisibility(View.VISIBLE);
                                } else {
                                    rv_view_off_gps.setVisibility(View.GONE);
                                }

                                // With an empty list the header only snaps and does not scroll
                                // away; with items it scrolls and collapses down to the toolbar.
                                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                                if (specialDealList.isEmpty()) {
                                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                                } else {
                                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                                }
                                collapsingToolbar.setLayoutParams(params);

                            }

                            // The offset and close message are taken even when data is null, and
                            // the grid is redrawn either way.
                            currentOffset = specialDealResponse.getiNewOffset();
                            outOfTimeMessage = specialDealResponse.getCloseMessage();
                            zoneOfferSpecialDealAdapter.notifyDataSetChanged();

                        } else {
                            Methods.toast(specialDealResponse.getMessage(), getActivity());
                        }

                    } else {
                        // A response without a body shows a generic toast.
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // Clearing isLoading lets the next scroll to the end retry the same offset.
                    isLoading = false;
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        }
    }


    /**
     * Two cases: a grocery cart uses the grocery total and grocery badge, otherwise the MyCart
     * total is used, plus the grocery amount when grocery data for "0" exists; e.g. MyCart 250 and
     * grocery 80 give 330, shown as "Total Rs." followed by the two-decimal rounding.
     */
    public void updateCartCount() {

        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            total_price = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
            // Posts a count event; because this fragment is registered on the same bus,
            // onCounterChange also receives it.
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));
        } else {

            if (MIDatabaseHandler.rowCount(mActivity, "MyCart", null) > 0) {

                MIDatabaseHandler.getDB(mActivity);
                list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                ArrayList<HashMap<String, String>> grocery = MIDatabaseHandler.getGroceryData(mActivity, "0");

                if (grocery == null || grocery.isEmpty()) {

                    total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                } else {
                    total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart") + MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
                }

            } else {
                // An empty MyCart table gives a total of 0, which hides the cart bar below.
                total_price = 0f;
            }

            EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }

        // Exact comparison with 0; any non-zero total, however small, shows the bar.
        if (total_price == 0.0f) {
            rl_cart.setVisibility(View.GONE);
            tv_total_price.setText("Total Rs.0");

        } else {
            rl_cart.setVisibility(View.VISIBLE);
            tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(total_price));

        }

    }

    /**
     * Event bus subscriber: forwards the order type and item category to the activity's cart
     * counter, and refreshes this screen's badge from the regular cart count only for order type
     * "0".
     */
    @Subscribe
    public void onCounterChange(CartItemCountEvent cartItemCountEvent) {
        mActivity.updateCartCount(cartItemCountEvent.getOrder_type(), cartItemCountEvent.getItem_category());
        if (cartItemCountEvent.getOrder_type().equalsIgnoreCase("0")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }
    }

    /**
     * @param isOn     please check whether location on/off
     * @param location please provide location.
     */
    @Override
    public void getLocation(boolean isOn, Location location, int method) {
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
        currentOffset = 0;
        specialDealsListAPI();
    }

    @Override
    public void onCancel() {
        // Cancelling the location request still loads the first page, using the previously stored
        // coordinates.
        currentOffset = 0;
        specialDealsListAPI();

    }

    @Override
    public void onDeny() {
        // Denial behaves like cancel: the first page is loaded with the stored coordinates.
        currentOffset = 0;
        specialDealsListAPI();

    }

    /**
     * Asks the server whether a restaurant is open; res_id is the cart's restaurant when that id
     * is non-empty, otherwise the restaurant of the last tapped row. With goToCart false it copies
     * the status onto every deal from that restaurant; with goToCart true an open restaurant leads
     * to the cart, and both callers here pass false for fromClearcCartPopup.
     */
    private void openCloseApi(boolean goToCart, boolean fromClearcCartPopup) {
        final HashMap<String, String> params = new HashMap<>();
        final String cartRestaurantId = MIDatabaseHandler.getCartRestaurantId();
        String time = ChooseTimeDialog.getSelectedTime(mActivity);
        String day_type = ChooseTimeDialog.getDayType(mActivity);
        params.put("time", time);
        final String res_id;
        if (Validation.isRequiredField(cartRestaurantId)) {
            params.put("res_id", String.valueOf(cartRestaurantId));
            res_id = cartRestaurantId;
        } else {
            res_id = restaurantId;
            params.put("res_id", res_id);
        }
        params.put("type", day_type);
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, params, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus restaurantTimeStatus, retrofit.client.Response response) {
                CommonMethods.isProgressHide();
                // Status is compared as the integer 1 here; any other value only shows the server
                // message.
                if (restaurantTimeStatus.getResponse().getStatus() == 1) {

                    String open_close = restaurantTimeStatus.getResponse().getData().getOpenClose();

                    if (!goToCart) {
                        // Every listed deal from the same restaurant gets the new status, so the
                        // next tap in checkForIsResOpen sees it.
                        for (int i = 0; i < specialDealList.size(); i++) {
                            if (specialDealList.get(i).getRestaurant_id().equalsIgnoreCase(res_id)) {
                                specialDealList.get(i).setOpen_close(open_close);
                            }
                        }

                        zoneOfferSpecialDealAdapter.notifyDataSetChanged();
                    }


                    // Values other than "open" and "close" do nothing further.
                    if (open_close.equals("open")) {
                        //Restaurant  is open
                        if (goToCart) {
                            // From the clear-cart path the holiday check runs first; otherwise the
                            // cart opens straight away for the cart's restaurant id.
                            if (fromClearcCartPopup) {
                                checkHolidayPopup(true);
                            } else {
                                Bundle hop_bundle = new Bundle();
                                hop_bundle.putString("restaurantId", cartRestaurantId);
                                methods.pushFragmentDontIgnoreCurrent(hop_bundle, new MyCartFragment(), 3);
                            }
                        }

                    } else if (open_close.equals("close")) {

                        // Restaurant is close
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
                        builder.setTitle(null);
                        builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (goToCart) {
                                    // Choosing a new time leads back into openCloseApi through the
                                    // matching callback, so the status is checked again for the
                                    // new slot.
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                } else {
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        android.app.AlertDialog dialog = builder.create();
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } else {
                    Methods.toast(restaurantTimeStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the progress dialog is hidden; no message is shown.
                CommonMethods.isProgressHide();
            }
        });
    }

    // pick up time select callbacks to open the cart
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int selectedPrefrence, String time) {
            openCloseApi(true, false);
        }
    };

    // pick up time select callbacks to add menu item
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        // Re-runs the status check with goToCart false, which updates the rows' open_close; the
        // user then taps the item again to add it.
        @Override
        public void onTimeSelect(int selectedPrefrence, String time) {
            openCloseApi(false, false);
        }
    };

    @Override
    public void onClick(View view) {
        // Only the cart bar is handled: a grocery or support-local cart gets the reset prompt,
        // otherwise the holiday check decides whether the cart can open.
        switch (view.getId()) {

            case R.id.ll_go_to_cart:


                if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                    showAlreadyItemIntoCartDialog(true, false);

                } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                    showAlreadyItemIntoCartDialog(false, true);

                } else {
                    checkHolidayPopup(false);
                }
                break;

        }
    }

    /**
     * Binds rows straight from the fragment's specialDealList; the price field is shared across
     * all rows and rewritten by each add or remove.
     */
    public class ZoneOfferSpecialDealAdapter extends RecyclerView.Adapter<ZoneOfferSpecialDealAdapter.ZoneOfferSpecialDealsViewHolder> {
        float price;

        @Override
        public ZoneOfferSpecialDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_all_teacher_zone, parent, false);
            return new ZoneOfferSpecialDealsViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final ZoneOfferSpecialDealsViewHolder holder, final int position) {
            // A new Hashtable is created per bind and captured by that row's listeners, so every
            // tap on the row refills the same table before writing it.
            final SpecialDeal specialDeal = specialDealList.get(position);
            Hashtable<String, String> cart = new Hashtable<>();

            if (null != specialDeal) {

                // Top corners are rounded by 20 and bottom corners left square; app_bg is the
                // placeholder, and a blank image URL loads app_bg from resources instead.
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(20f, 20f, 0f, 0f);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .setPlaceholderImage(mResources.getDrawable(R.drawable.app_bg))
                        .setProgressBarImage(mResources.getDrawable(R.drawable.progress_bar))
                        .build();
                holder.sdv_special_deals.setHierarchy(hierarchy);
                if (Validation.isRequiredField(specialDeal.getMenu_detail().getImage())) {
                    ImageUtil.loadImage(specialDeal.getMenu_detail().getImage(), holder.sdv_special_deals);
                } else {
                    ImageUtil.loadImageFromResource(R.drawable.app_bg, holder.sdv_special_deals, 1);
                }
                holder.tv_res_name.setText(specialDeal.getRestaurant_name());
                holder.tv_item_name.setText(specialDeal.getMenu_detail().getName());
                holder.tv_price.setText("Rs." + specialDeal.getMenu_detail().getPrice());

                // The row's quantity comes from the MyCart row whose item_id equals the deal's
                // category id; with no such row it shows 0 and the unselected add icon, at the
                // cost of one database read per bind.
                ArrayList<String> where = new ArrayList<>();
                where.add("item_id=" + specialDeal.getMenu_detail().getCategory_id());
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, where, null, null, null);
                if (null != list && !list.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.add_selecte);
                    holder.tv_qty.setText(list.get(0).get("item_quantity"));
                } else {
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.add_unselecte);

                }

                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the tapped restaurant and position, then decides by cart
                        // contents: a grocery or support-local cart gets the reset prompt; an
                        // empty cart, or one whose first row has the same restaurant and item
                        // type, proceeds to the open check; the same type from another restaurant
                        // gets the one-restaurant alert; a different type gets the reset prompt.
                        restaurantId = specialDeal.getRestaurant_id();
                        selectedPosition = holder.getAdapterPosition();
                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                            showAlreadyItemIntoCartDialog(true, false);
                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                            showAlreadyItemIntoCartDialog(false, true);
                        } else {
                            MIDatabaseHandler.getDB(mActivity);
                            ArrayList<HashMap<String, String>> mycart_list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            if (null == mycart_list || mycart_list.size() == 0) {
                                checkForIsResOpen(specialDeal, holder, cart);

                            } else if (mycart_list.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id()) && mycart_list.get(0).get("item_type").equalsIgnoreCase(specialDeal.getMenu_detail().getType())) {
                                checkForIsResOpen(specialDeal, holder, cart);

                            } else if (!(mycart_list.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id())) && mycart_list.get(0).get("item_type").equalsIgnoreCase(specialDeal.getMenu_detail().getType())) {

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.select_only_one_restaurant);
                                builder.setCancelable(false);
                                builder.setPositiveButton(mActivity.getResources().getString(R.string.OK),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.show();

                            } else {
                                showAlreadyItemIntoCartDialog(false, false);
                            }
                        }
                    }
                });

                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing checks only the restaurant, not the item type, before the
                        // quantity is lowered.
                        restaurantId = specialDeal.getRestaurant_id();
                        selectedPosition = holder.getAdapterPosition();
                        MIDatabaseHandler.getDB(mActivity);
                        ArrayList<HashMap<String, String>> mycart_list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                        if (null == mycart_list || mycart_list.size() == 0) {
                            removeItemFromCart(holder, specialDeal, cart);

                        } else if (mycart_list.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id())) {
                            removeItemFromCart(holder, specialDeal, cart);
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                            builder.setMessage(R.string.select_only_one_restaurant);
                            builder.setCancelable(false);
                            builder.setPositiveButton(mActivity.getResources().getString(R.string.OK),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();
                        }
                    }
                });

            }

        }

        /**
         * An "open" deal is added at once; a "close" deal with open_close_type "1" only shows the
         * server's close message, while any other closed type offers a new time, whose callback
         * re-checks status with openCloseApi(false, false). A status that is neither value does
         * nothing.
         */
        private void checkForIsResOpen(SpecialDeal specialDeal, ZoneOfferSpecialDealsViewHolder holder, Hashtable<String, String> ht_cart) {
            if (specialDeal.getOpen_close().equals("open")) {
                addItemToCart(holder, specialDeal, ht_cart);
            } else if (specialDeal.getOpen_close().equals("close")) {
                if (specialDeal.getOpen_close_type().equalsIgnoreCase("1")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                    builder.setTitle(null);
                    builder.setMessage(outOfTimeMessage);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                    builder.setTitle(null);
                    builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }

        private void removeItemFromCart(ZoneOfferSpecialDealsViewHolder holder, SpecialDeal specialDeal, Hashtable<String, String> ht_cart) {
            // The current quantity is read from the row's text, not from the database, so it
            // matches what the user sees.
            int quantity = Validation.getInt(holder.tv_qty.getText().toString());
            ArrayList<String> where = new ArrayList<>();
            where.add("item_id=" + specialDeal.getMenu_detail().getCategory_id());

            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, where, null, null, null);
            // The stored line total is taken from the matching cart row; if no row matches, the
            // value left in price by an earlier add or remove is used.
            if (null != list && list.size() != 0 && list.get(0).get("item_id").equalsIgnoreCase(specialDeal.getMenu_detail().getCategory_id())) {
                price = Validation.getFloat(list.get(0).get("item_price"));
            }
            // Scales the line total down by one unit; e.g. 300 for 3 becomes 300 / 3 * 2 = 200
            // with quantity 2, and quantity 1 gives 0, which is deleted just below.
            if (quantity >= 1) {
                price = (price / quantity) * (quantity - 1);
                quantity = quantity - 1;
                holder.tv_qty.setText(String.valueOf(quantity));
                ht_cart.put("restaurant_id", specialDeal.getRestaurant_id());
                ht_cart.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                ht_cart.put("item_name", specialDeal.getMenu_detail().getName());
                ht_cart.put("item_price", String.valueOf(price));
                ht_cart.put("item_note", "");
                ht_cart.put("item_original_price", String.valueOf(specialDeal.getMenu_detail().getPrice()));
                ht_cart.put("item_quantity", String.valueOf(quantity));
                ht_cart.put("item_type", specialDeal.getMenu_detail().getType());
                ht_cart.put("zone_item_type", specialDeal.getMenu_detail().getZone_type());
                HashMap<String, String> whereCondition = new HashMap<>();
                whereCondition.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                // Upsert keyed by item_id: insert when no row has this item_id, otherwise edit the
                // existing row.
                if (MIDatabaseHandler.rowCount(mActivity, "MyCart", whereCondition) == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(ht_cart, "MyCart");
                } else {
                    MIDatabaseHandler.getDB(mActivity).editData(ht_cart, "item_id", specialDeal.getMenu_detail().getCategory_id(), "MyCart");

                }
                updateCartCount();


            }
            // At zero the item row is deleted; if no restaurant item remains, Grocery rows with
            // item_type "0" and item_category "0" are removed too, then every row is rebound and
            // totals refreshed.
            if (quantity == 0) {
                holder.increment_button.setImageResource(R.drawable.add_unselecte);
                Hashtable<String, String> condition = new Hashtable<String, String>();
                condition.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("MyCart", condition);
                if (!MIDatabaseHandler.isResItemAddedInToCart()) {
                    Hashtable<String, String> condition1 = new Hashtable<String, String>();
                    condition1.put("item_type", "0");
                    condition1.put("item_category", "0");
                    MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", condition1);
                }
                notifyDataSetChanged();
                updateCartCount();

            }

        }

        /**
         * Adds one unit: quantity is the shown value plus one and the line total is unit price
         * times quantity, e.g. price "120" with 2 shown gives 3 and 360; the item row is upserted
         * by item_id, and the restaurant's charges and coordinates are upserted into TotalCharge
         * by res_id.
         */
        private void addItemToCart(ZoneOfferSpecialDealsViewHolder holder, SpecialDeal specialDeal, Hashtable<String, String> ht_cart) {

            // Only this row's icon and quantity text are updated directly; the adapter is not
            // refreshed.
            holder.increment_button.setImageResource(R.drawable.add_selecte);
            int quantity = Validation.getInt(holder.tv_qty.getText().toString()) + 1;
            price = Validation.getFloat(specialDeal.getMenu_detail().getPrice()) * quantity;
            holder.tv_qty.setText(String.valueOf(quantity));
            ht_cart.put("restaurant_id", specialDeal.getRestaurant_id());
            ht_cart.put("item_id", specialDeal.getMenu_detail().getCategory_id());
            ht_cart.put("item_name", specialDeal.getMenu_detail().getName());
            ht_cart.put("item_note", "");
            ht_cart.put("item_price", String.valueOf(price));
            ht_cart.put("item_original_price", String.valueOf(specialDeal.getMenu_detail().getPrice()));
            ht_cart.put("item_quantity", String.valueOf(quantity));
            ht_cart.put("shipping_type", specialDeal.getShipping_type());
            ht_cart.put("item_status", specialDeal.getMenu_detail().getStatus());
            ht_cart.put("item_type", specialDeal.getMenu_detail().getType());
            ht_cart.put("zone_item_type", specialDeal.getMenu_detail().getZone_type());




            /*insert item details into database*/
            HashMap<String, String> whereCondition = new HashMap<>();
            whereCondition.put("item_id", specialDeal.getMenu_detail().getCategory_id());
            if (MIDatabaseHandler.rowCount(mActivity, "MyCart", whereCondition) == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(ht_cart, "MyCart");
            } else {
                MIDatabaseHandler.getDB(mActivity).editData(ht_cart, "item_id", specialDeal.getMenu_detail().getCategory_id(), "MyCart");

            }


            Hashtable<String, String> ht_total_charges = new Hashtable<>();
            ht_total_charges.put("res_id", specialDeal.getRestaurant_id());
            ht_total_charges.put("vat", specialDeal.getVat());
            ht_total_charges.put("other_charge_value", specialDeal.getOther_charge_value());
            ht_total_charges.put("other_charge_type", specialDeal.getOther_charge_type());
            ht_total_charges.put("service_charge_value", specialDeal.getService_charge_value());

            ht_total_charges.put("shipping_type", specialDeal.getShipping_type());
            ht_total_charges.put("shipping_charges", specialDeal.getShipping_charges());
            ht_total_charges.put("latitude", specialDeal.getLatitude() + "");
            ht_total_charges.put("longitude", specialDeal.getLongitude() + "");

            /*insert restaurant charges into database*/
            HashMap<String, String> where = new HashMap<>();
            where.put("res_id", specialDeal.getRestaurant_id());
            // One TotalCharge row per restaurant; adding again overwrites it with the deal's
            // current charge values.
            if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", where) == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(ht_total_charges, "TotalCharge");
            } else {
                MIDatabaseHandler.getDB(mActivity).editData(ht_total_charges, "res_id", specialDeal.getRestaurant_id(), "TotalCharge");
            }
            updateCartCount();
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return specialDealList == null ? 0 : specialDealList.size();
        }

        /**
         * Holds the row views looked up once per inflated row; onBindViewHolder fills them.
         */
        class ZoneOfferSpecialDealsViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_special_deals;
            TextView tv_res_name, tv_item_name, tv_price, tv_strike_price, tv_qty;
            ImageButton increment_button, decrement_button;

            ZoneOfferSpecialDealsViewHolder(View itemView) {
                super(itemView);
                sdv_special_deals = itemView.findViewById(R.id.sdv_special_deals);
                tv_res_name = itemView.findViewById(R.id.tv_res_name);
                tv_item_name = itemView.findViewById(R.id.tv_item_name);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_strike_price = itemView.findViewById(R.id.tv_strike_price);
                tv_qty = itemView.findViewById(R.id.tv_qty);
                increment_button = itemView.findViewById(R.id.increment_button);
                decrement_button = itemView.findViewById(R.id.decrement_button);
            }
        }
    }

    /**
     * Pull-to-refresh restarts from the first page and goes through the location check again; the
     * spinner is stopped by the request's success or failure callback.
     */
    @Override
    public void onRefresh() {
        currentOffset = 0;
        checkForLocation();
    }

    /**
     * Non-cancellable prompt: yes opens the cart with a flag for a grocery-only or support-local
     * cart, or with no bundle otherwise; no just closes it.
     */
    private void showAlreadyItemIntoCartDialog(boolean fromOnlyGrocery, boolean isFromSupportLocal) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        builder.setMessage(R.string.reset_your_cart_only_grocery);
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (fromOnlyGrocery) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromOnlyGrocery", true);
                            methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                        } else if (isFromSupportLocal) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_from_support_local", true);
                            methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                        } else {
                            methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    /**
     * Queries the delivery popup API with "5"; a flag of 1 shows the returned message and goes no
     * further. Otherwise the clear-cart path opens the cart directly, while the normal path needs
     * at least one MyCart row and then lets openCloseApi(true, false) open the cart if the
     * restaurant is open, or asks the user to add an item.
     */
    private void checkHolidayPopup(boolean fromClearCartPopup) {
        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response deliveryPopUpApiResponse) {
                if (null != deliveryPopUpApiResponse && deliveryPopUpApiResponse.getData().getFlag() == 1) {
                    Methods.showHolidayMessageDialog(deliveryPopUpApiResponse.getData().getPopupMessage());

                } else {
                    if (fromClearCartPopup) {
                        methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                    } else {

                        MIDatabaseHandler.getDB(mActivity);
                        list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                        if (null != list && !list.isEmpty()) {
                            openCloseApi(true, false);
                        } else {
                            Methods.showAddItemAtLeastDialog();
                        }
                    }
                }
            }

            @Override
            public void holidayNoInternet() {
                // Without a connection the internet message is shown in the same holiday dialog;
                // holidayFailer does nothing.
                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
            }

            @Override
            public void holidayFailer() {

            }
        });
    }
}
