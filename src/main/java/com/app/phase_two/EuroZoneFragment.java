/*
 * Shows a paged list of special deals for one offer type near the user's location, and lets the
 * user add or remove deal items in a local cart database. The header is styled only for offer type
 * "7". On view creation the fragment resolves location, then specialDealsListAPI fetches pages of
 * 20 starting at currentOffset, which the server advances; scrolling to the last row or pulling to
 * refresh triggers further calls. The adapter reads and writes the MyCart and TotalCharge tables
 * directly, and each cart change ends in updateCartCount, which recomputes the total bar and posts
 * a CartItemCountEvent that this fragment also receives while it is registered on the bus. Before
 * a restaurant item is added or the cart is opened, openCloseApi and checkHolidayPopup check
 * opening hours and holiday status, and a time-picker dialog repeats the check while the
 * restaurant is closed.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.RestaurantTimeStatus;
import com.app.Response.SpecialDealsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.DividerDecoration;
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
 * Acts as its own location callback, as the click listener for the go-to-cart bar and as the
 * refresh listener; the fields below are shared by the list requests, the adapter and the cart
 * dialogs.
 */
public class EuroZoneFragment extends BaseFragment implements MILocationUtil.MILocation, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the arguments in getBundle, sent with every deal request and compared with "7" to
     * choose the header; it must be non-null by the time onActivityCreated runs.
     */
    String offer_type;
    RecyclerView rv_offer_items;
    TextView tv_description, tv_description1;
    TextView tv_offer_text;
    ProgressBar pb_loader;
    RelativeLayout rl_offer;
    TextView tvAvailable;
    RelativeLayout rl_cart;
    RelativeLayout btn_add_to_cart;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView iv_sponser;
    /**
     * Close message from the latest successful page; checkForIsResOpen shows it for a closed deal
     * whose open_close_type is "1". It stays empty until the first page arrives.
     */
    String outOfTimeMessage = "";
    SwipeRefreshLayout swipe_layout;
    View rv_view_off_gps;
    TextView tv_total_badge, tv_total_price;
    /**
     * Backing list of the adapter. It is cleared only when a first-page request succeeds and is
     * appended to otherwise, so a refresh keeps the old rows on screen until the new first page
     * arrives.
     */
    private ArrayList<SpecialDeal> specialDealList = new ArrayList<>();
    /**
     * Starts from the last coordinates stored app-wide; getLocation replaces both when a location
     * arrives.
     */
    private double latitude = AppSettings.getInstance().getCurrentLatitude();
    private double longitude = AppSettings.getInstance().getCurrentLongitude();
    /**
     * Offset of the next page to request. Zero means the next request is a first page: it gets a
     * full-screen progress dialog and the list is cleared on success. After each success it takes
     * the server's iNewOffset, and the scroll listener stops paging once that value is zero.
     */
    private int currentOffset = 0;
    /**
     * True from the moment a request is sent until its success or failure callback runs, so scroll
     * events cannot start a second request for the same page.
     */
    private boolean isLoading = false;
    /**
     * Flipped once, together with isLoaded, by onResume.
     */
    private boolean isRequiredCheckLocation = true;
    LinearLayoutManager linearLayoutManager;
    EuroZoneOfferSpecialDealAdapter euroZoneOfferSpecialDealAdapter;
    GridDividerDecoration gridDividerDecoration;
    /**
     * Holds the last full read of MyCart made by checkHolidayPopup or updateCartCount.
     */
    ArrayList<HashMap<String, String>> list;
    /**
     * Adapter position of the last row whose plus or minus button was tapped.
     */
    int selectedPosition = 0;
    /**
     * Restaurant of the last tapped row; openCloseApi falls back to it when the cart holds no
     * restaurant id.
     */
    String restaurantId = "";
    /**
     * Cart total recomputed by updateCartCount; a value of zero hides the cart bar.
     */
    public float total_price = 0;
    boolean isLoaded = false;

    /**
     * Creates the fragment with offer_type stored in its arguments, which getBundle reads back in
     * onViewCreated. Going through this factory is what guarantees that offer_type is present.
     */
    public static EuroZoneFragment getInstance(String offer_type) {
        Bundle arg1 = new Bundle();
        EuroZoneFragment eurozoneFragment = new EuroZoneFragment();
        arg1.putString("offer_type", offer_type);
        eurozoneFragment.setArguments(arg1);
        return eurozoneFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_euro_zone_offer_view_all, container, false);
    }

    /**
     * The order matters. Arguments are read before views are bound, the toolbar is set, and the
     * fragment joins the event bus so that onCounterChange receives cart events. Only then does
     * the location check start the first request.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        initViews(view);
        setToolbar();
        EventBusHelper.getBus().register(this);
        checkForLocation();
    }

    @Override
    public void onDestroyView() {
        // Leaves the bus together with the view, so cart events stop reaching views that no longer
        // exist.
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * With permission granted and location services on, loads at once using the coordinates
     * already held. Otherwise it hands over to the activity's location helper, which answers
     * through getLocation, onCancel or onDeny; each of those loads the first page.
     */
    private void checkForLocation() {
        if (MILocationUtil.isRuntimePermissionGiven(mActivity)) {
            if (MILocationUtil.isLocationEnabled(mActivity)) {
                specialDealsListAPI();
            } else {
                mActivity.miLocationUtil.startLocation(this);
            }
        } else {
            mActivity.miLocationUtil.startLocation(this);
        }
    }

    /**
     * Binds the layout's views and hooks the swipe layout to onRefresh; the collapsing toolbar id
     * comes from a different package's R class.
     */
    private void initViews(View view) {

        tv_description = view.findViewById(R.id.tv_description);
        tv_description1 = view.findViewById(R.id.tv_description1);
        tv_offer_text = view.findViewById(R.id.tv_offer_text);
        rv_offer_items = view.findViewById(R.id.rv_offer_items);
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
        // Colors cycled by the pull-to-refresh spinner.
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);
        onClickListener();
    }

    private void onClickListener() {
        btn_add_to_cart.setOnClickListener(this);
    }

    /**
     * Time-picker callbacks used after a closed-restaurant dialog. Both ignore the picked position
     * and id and rerun openCloseApi, which reads the newly chosen time itself. This one continues
     * toward the cart; the one below only refreshes the open/close flags of the list rows.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String get_id_time) {
            openCloseApi(true, false);
        }
    };
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String get_id_time) {
            openCloseApi(false, false);
        }
    };

    /**
     * Runs after onViewCreated, so offer_type and the views are already set. Offer type "7" shows
     * the app bar with its background and sponsor image; any other value hides the app bar.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (offer_type.equalsIgnoreCase("7")) {
            appBarLayout.setVisibility(View.VISIBLE);
            rl_offer.setBackground(mResources.getDrawable(R.drawable.eurozone_android));
            iv_sponser.setImageResource(R.drawable.detail_warstenier);
        } else {
            appBarLayout.setVisibility(View.GONE);
        }

        // A cart that already holds grocery or support-local items triggers a dialog right away,
        // offering to open the cart. Grocery is checked first, so it decides the dialog when both
        // kinds are present.
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            showAlreadyItemIntoCartDialog(true, false);
        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            showAlreadyItemIntoCartDialog(false, true);
        }

        // Sets up the list, then shows the cart bar for whatever the cart already holds.
        setUpSpecialDealsRecyclerView();
        updateCartCount();
    }

    /**
     * Sets the activity toolbar title to euro_title with this screen's fixed flag set and locks
     * the navigation drawer; onHiddenChanged calls this again when the fragment reappears.
     */
    public void setToolbar() {
        String str = mResources.getString(R.string.euro_title);
        mActivity.setDeliveryToolBar(true, str, false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    /**
     * Leaves offer_type null when there are no arguments or no offer_type key.
     */
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("offer_type")) {
                offer_type = bundle.getString("offer_type");
            }
        }
    }

    /**
     * Only flips isLoaded and isRequiredCheckLocation, on the first pass where both conditions
     * hold; loading is started from onViewCreated and onRefresh, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded || isVisible()) {
            if (isRequiredCheckLocation) {
                isLoaded = true;
                isRequiredCheckLocation = false;
            }
        }
    }

    /**
     * Builds a vertical list with 30-unit dividers and attaches the paging scroll listener.
     */
    private void setUpSpecialDealsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerDecoration dividerDecoration = new DividerDecoration(30, true);
        rv_offer_items.addItemDecoration(dividerDecoration);
        rv_offer_items.setLayoutManager(linearLayoutManager);
        euroZoneOfferSpecialDealAdapter = new EuroZoneOfferSpecialDealAdapter();
        rv_offer_items.setAdapter(euroZoneOfferSpecialDealAdapter);

        rv_offer_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging runs on scroll-state changes, not on every scrolled pixel. Example: 20
                // rows are loaded and the server offset is 20; when row 19 becomes the last
                // visible row and no request is running, the page at offset 20 is fetched. A
                // server offset of 0 stops further pages.
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Load the next page once the last item is visible
                if (currentOffset != 0) {
                    if (lastVisibleItem == euroZoneOfferSpecialDealAdapter.getItemCount() - 1) {
                        if (!isLoading) {
                            specialDealsListAPI();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * When the fragment is shown again after another one covered it, this restores the toolbar,
     * refreshes the cart bar and rebinds every row, so quantities read from MyCart match changes
     * made elsewhere.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isAdded()) {
                setToolbar();
                updateCartCount();
                if (euroZoneOfferSpecialDealAdapter != null)
                    euroZoneOfferSpecialDealAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests one page at the current offset. The request carries the time and day type chosen in
     * ChooseTimeDialog, the held coordinates, offer_type and the app's location id. Without a
     * connection it shows the retry screen instead.
     */
    private void specialDealsListAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            // Set before the request goes out so the scroll listener skips the page while this
            // call is pending.
            isLoading = true;
            // A first page blocks the screen with a progress dialog; later pages only show the
            // small loader under the list.
            if (currentOffset == 0) {
                CommonMethods.isProgressShowMessage(mActivity, "");
            } else {
                pb_loader.setVisibility(View.VISIBLE);
            }
            String time = ChooseTimeDialog.getSelectedTime(mActivity);
            String type = ChooseTimeDialog.getDayType(mActivity);
            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("vLatitude", String.valueOf(latitude));
            hashMap.put("vLongitude", String.valueOf(longitude));
            hashMap.put("offset", currentOffset + "");
            // Page size; the server's returned offset, not this value, decides where the next page
            // starts.
            hashMap.put("limit", "20");
            hashMap.put("time", time);
            hashMap.put("type", type);
            hashMap.put("offer_type", offer_type);
            hashMap.put("location_id", BhojDealsApp.LOCATION_ID);

            WebApiClient.getInstance().specialDealsAPI(mActivity, hashMap, new WebApiClient.ApiCallBack<SpecialDealsResponse>() {
                @Override
                public void success(SpecialDealsResponse specialDealsResponse, Response response) {
                    super.success(specialDealsResponse, response);
                    // Every loading indicator is cleared before the body is examined, so a bad
                    // response leaves no spinner behind.
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    isLoading = false;
                    CommonMethods.isProgressHide();
                    SpecialDealsResponse.Response responseData = specialDealsResponse.getResponse();
                    // A missing response body shows a generic toast and leaves the list and offset
                    // unchanged.
                    if (responseData == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }

                    // Status "1" means success; any other status shows the server message and
                    // keeps the list and offset as they were.
                    if (responseData.getStatus().equalsIgnoreCase("1")) {
                        if (responseData.getData() != null) {
                            // A first-page response replaces the list and later pages append to
                            // it. Example: a refresh sets the offset to 0, so the 20 new rows
                            // replace the 40 shown before.
                            if (currentOffset == 0) {
                                specialDealList.clear();
                            }

                            specialDealList.addAll(responseData.getData());
                            // The empty-state view is shown only when the combined list has no
                            // rows.
                            if (specialDealList.isEmpty()) {
                                rv_view_off_gps.setVisibility(View.VISIBLE);
                            } else {
                                rv_view_off_gps.setVisibility(View.GONE);
                            }
                            // With no deals, the collapsing header gets only the snap flag, so it
                            // does not scroll off. With deals, it scrolls and collapses until it
                            // leaves the screen.
                            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

                            if (specialDealList.isEmpty()) {
                                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                            } else {
                                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                            }
                            collapsingToolbar.setLayoutParams(params);
                        }
                        // The offset is taken from the server even when data is null; the scroll
                        // listener relies on it to decide whether more pages exist.
                        currentOffset = responseData.getiNewOffset();
                        // Stored for checkForIsResOpen to show later.
                        outOfTimeMessage = responseData.getCloseMessage();
                        euroZoneOfferSpecialDealAdapter.notifyDataSetChanged();
                    } else {
                        Methods.toast(responseData.getMessage(), getActivity());

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // Clears both loaders and the refresh spinner but keeps the offset, so the
                    // next scroll-state change at the end of the list requests the same page
                    // again.
                    isLoading = false;
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            });

        } else {
            // Posted to a handler so the retry screen appears after the current call returns; its
            // button hides the screen and runs this method again at the same offset.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            specialDealsListAPI();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void getLocation(boolean success, Location location, int procedure) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            AppSettings.getInstance().setCurrentLatitude(latitude);
            AppSettings.getInstance().setCurrentLongitude(longitude);
            // The address arrives asynchronously and only updates MainActivity's static fields;
            // the deal request below does not wait for it.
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
        currentOffset = 0;
        specialDealsListAPI();
    }

    @Override
    public void onDeny() {
        currentOffset = 0;
        specialDealsListAPI();
    }


    /**
     * Asks the server whether a restaurant is open at the chosen time. isGoToCart selects the
     * cart-opening path. isFromClearcCartPopup only matters on that path, where it routes through
     * the holiday check instead of opening the cart directly.
     */
    private void openCloseApi(final boolean isGoToCart, final boolean isFromClearcCartPopup) {
        HashMap<String, String> params = new HashMap<>();
        // The restaurant already in the cart takes priority; the last tapped row's restaurantId is
        // used only when the cart has none.
        String addedResId = MIDatabaseHandler.getCartRestaurantId();
        final String res_id;
        if (Validation.isRequiredField(addedResId))
            res_id = addedResId;
        else
            res_id = restaurantId;
        String get_id_time = ChooseTimeDialog.getSelectedTime(mActivity);
        String get_day_time = ChooseTimeDialog.getDayType(mActivity);
        params.put("time", get_id_time);
        params.put("res_id", res_id);
        params.put("type", get_day_time);
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().openCloseStatus(mActivity, params, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus restaurantTimeStatus, Response response) {
                CommonMethods.isProgressHide();
                // On status 1, when adding items, the returned open/close value is copied into
                // every listed deal of that restaurant and the list is rebound. checkForIsResOpen
                // therefore sees the current state on the next tap.
                if (restaurantTimeStatus.getResponse().getStatus() == 1) {
                    String openClose = restaurantTimeStatus.getResponse().getData().getOpenClose();
                    if (!isGoToCart) {
                        for (int i = 0; i < specialDealList.size(); i++) {
                            if (specialDealList.get(i).getRestaurant_id().equalsIgnoreCase(res_id)) {
                                specialDealList.get(i).setOpen_close(openClose);
                            }
                        }
                        euroZoneOfferSpecialDealAdapter.notifyDataSetChanged();
                    }
                    // On the cart path, an "open" result opens MyCartFragment with the cart's
                    // restaurant id, or goes through the holiday check first. On the add-item
                    // path, an "open" result only refreshes the row flags.
                    if (openClose.equals("open")) {
                        if (isGoToCart) {
                            if (isFromClearcCartPopup) {
                                checkHolidayPopup(true);
                            } else {
                                Bundle parms = new Bundle();
                                parms.putString("restaurantId", addedResId);
                                methods.pushFragmentDontIgnoreCurrent(parms, new MyCartFragment(), 3);
                            }
                        }
                    } else if (openClose.equals("close")) {
                        // Closed: OK opens the time picker, whose callback reruns this method on
                        // the same path, so the user cycles until an open time is chosen or Cancel
                        // is pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle(null);
                        builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (isGoToCart) {
                                            ChooseTimeDialog ilcc = new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart);
                                            ilcc.show();
                                        } else {
                                            ChooseTimeDialog ilcc = new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem);
                                            ilcc.show();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        if (!alert.isShowing())
                            alert.show();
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
     * Only the go-to-cart bar is handled. Grocery or support-local contents first show the
     * reset-cart dialog; otherwise the holiday check decides whether the cart may open.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ll_go_to_cart) {
            if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                showAlreadyItemIntoCartDialog(true, false);
            } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                showAlreadyItemIntoCartDialog(false, true);
            } else {
                checkHolidayPopup(false);
            }
        }
    }

    /**
     * Calls the delivery popup API with type "5"; a flag of 1 shows its holiday message and stops
     * there. Otherwise, coming from the clear-cart flow, the cart opens directly. Coming from the
     * cart bar, an empty MyCart prompts the user to add an item, while a non-empty one goes
     * through openCloseApi with isGoToCart set.
     */
    private void checkHolidayPopup(final boolean isFromClearCartPopup) {
        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response responseData) {
                // A null response counts as no holiday and falls through to the cart path.
                if (responseData != null && responseData.getData().getFlag() == 1) {
                    Methods.showHolidayMessageDialog(responseData.getData().getPopupMessage());
                } else {
                    if (isFromClearCartPopup) {
                        methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                    } else {
                        list = MIDatabaseHandler.getDB(mActivity).getTableData(mActivity, "MyCart", null, null, null, null, null);
                        if (list == null || list.isEmpty()) {
                            Methods.showAddItemAtLeastDialog();
                        } else {
                            openCloseApi(true, false);
                        }
                    }
                }
            }

            @Override
            public void holidayFailer() {
            }

            @Override
            public void holidayNoInternet() {
                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));

            }
        });
    }

    /**
     * Restarts paging from offset 0 and runs the location check again, so a pull can pick up a
     * newly granted permission or a new location.
     */
    @Override
    public void onRefresh() {
        currentOffset = 0;
        checkForLocation();
    }

    /**
     * Binds specialDealList rows and keeps each row's quantity counter in line with MyCart; price
     * is shared scratch space for the last add or remove calculation.
     */
    public class EuroZoneOfferSpecialDealAdapter extends RecyclerView.Adapter<EuroZoneOfferSpecialDealAdapter.ZoneOfferSpecialDealsViewHolder> {
        float price;

        @NonNull
        @Override
        public ZoneOfferSpecialDealsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ZoneOfferSpecialDealsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_all_euro_zone, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ZoneOfferSpecialDealsViewHolder holder, int position) {

            // The Hashtable made here is shared by both buttons of this binding and reused for
            // each write they make until the row is bound again.
            final SpecialDeal specialDeal = specialDealList.get(position);
            final Hashtable<String, String> table = new Hashtable<String, String>();
            if (specialDeal != null) {
                // Rounded corners of radius 20, with the app background as a placeholder and a
                // progress image while loading.
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(20, 20, 20, 20);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .setPlaceholderImage(mResources.getDrawable(R.drawable.app_bg))
                        .setProgressBarImage(mResources.getDrawable(R.drawable.progress_bar))
                        .build();
                holder.sdv_special_deals.setHierarchy(hierarchy);

                // With no restaurant image URL, the app background is loaded from resources
                // instead.
                if (Validation.isRequiredField(specialDeal.getRestaurant_image())) {
                    ImageUtil.loadImage(specialDeal.getRestaurant_image(), holder.sdv_special_deals);
                } else {
                    ImageUtil.loadImageFromResource(R.drawable.app_bg, holder.sdv_special_deals, 1);
                }
                holder.tv_res_name.setText(specialDeal.getRestaurant_name());
                // Shown as "<address2>, <city>".
                StringBuilder restAdd = new StringBuilder(specialDeal.getRestaurant_address2()).append(", ").append(specialDeal.getCity());
                holder.tv_rest_address.setText(restAdd);
                String itemName = specialDeal.getMenu_detail().getName();
                if (itemName != null) {
                    // Line breaks from the server are removed so the name shows as a single run of
                    // text.
                    itemName = itemName.replaceAll("[\n\r]", "");
                }
                holder.tv_item_name.setText(itemName);
                holder.tv_price.setText("Rs." + specialDeal.getMenu_detail().getPrice());
                // The struck-through old price appears only when the menu has a strike price;
                // otherwise its view is removed from the layout.
                if (Validation.isRequiredField(specialDeal.getMenu_detail().getStrike_price())) {
                    holder.tv_strike_price.setVisibility(View.VISIBLE);
                    holder.tv_strike_price.setPaintFlags(holder.tv_strike_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_strike_price.setText("Rs." + specialDeal.getMenu_detail().getStrike_price());
                } else {
                    holder.tv_strike_price.setVisibility(View.GONE);
                }

                // Cart rows are keyed by the menu's category_id, stored as item_id. The first
                // matching row's item_quantity sets the counter and the selected plus icon; with
                // no row, the counter shows 0 and the plain icon.
                ArrayList<String> clause = new ArrayList<>();
                clause.add("item_id=" + specialDeal.getMenu_detail().getCategory_id());
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, clause, null, null, null);
                if (list != null && !list.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.plus_select);
                    holder.tv_qty.setText(list.get(0).get("item_quantity"));
                } else {
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.plus_zone_offer);
                }

                // The cart may hold items from one restaurant and one item_type at a time, judged
                // by its first row. Same restaurant and type: go on to the open check. Other
                // restaurant, same type: refuse with the one-restaurant dialog. Different type:
                // offer to reset the cart. Empty cart: go straight to the open check.
                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before any dialog so that openCloseApi can fall back to this
                        // restaurant while the cart is still empty.
                        restaurantId = specialDeal.getRestaurant_id();
                        selectedPosition = holder.getAdapterPosition();
                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                            showAlreadyItemIntoCartDialog(true, false);
                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                            showAlreadyItemIntoCartDialog(false, true);
                        } else {
                            MIDatabaseHandler.getDB(mActivity);
                            ArrayList<HashMap<String, String>> cart_data = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            if (cart_data != null && cart_data.size() != 0) {
                                if (cart_data.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id()) && cart_data.get(0).get("item_type").equalsIgnoreCase(specialDeal.getMenu_detail().getType())) {
                                    checkForIsResOpen(specialDeal, holder, table);
                                } else if (!cart_data.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id()) && cart_data.get(0).get("item_type").equalsIgnoreCase(specialDeal.getMenu_detail().getType())) {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                    builder.setMessage(R.string.select_only_one_restaurant);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                                    builder.show();
                                } else {
                                    showAlreadyItemIntoCartDialog(false, false);
                                }
                            } else {
                                checkForIsResOpen(specialDeal, holder, table);
                            }
                        }
                    }
                });

                // Minus on another restaurant's row is refused. On an empty cart,
                // removeItemFromCart still runs, and with a counter of 0 it only performs its
                // cleanup branch.
                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restaurantId = specialDeal.getRestaurant_id();
                        selectedPosition = holder.getAdapterPosition();
                        MIDatabaseHandler.getDB(mActivity);
                        ArrayList<HashMap<String, String>> cart_data = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                        if (cart_data != null && cart_data.size() != 0) {
                            if (cart_data.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id())) {
                                removeItemFromCart(holder, specialDeal, table);
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.select_only_one_restaurant);
                                builder.setCancelable(false);
                                builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }
                        } else {
                            removeItemFromCart(holder, specialDeal, table);
                        }
                    }
                });

            }
        }

        /**
         * Decides from the open_close value in the list data, which openCloseApi refreshes. "open"
         * adds the item. "close" with open_close_type "1" only shows outOfTimeMessage; any other
         * close type offers the time picker, whose callback reruns openCloseApi on the add path.
         * Any other value does nothing.
         */
        private void checkForIsResOpen(SpecialDeal specialDeal, ZoneOfferSpecialDealsViewHolder holder, Hashtable<String, String> table) {
            if (specialDeal.getOpen_close().equals("open")) {
                addItemToCart(holder, specialDeal, table);
            } else if (specialDeal.getOpen_close().equals("close")) {
                if (specialDeal.getOpen_close_type().equalsIgnoreCase("1")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                    builder.setTitle(null);
                    builder.setMessage(outOfTimeMessage);
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final androidx.appcompat.app.AlertDialog alert = builder.create();
                    if (!alert.isShowing())
                        alert.show();
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                    builder.setTitle(null);
                    builder.setMessage(mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ChooseTimeDialog itc = new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem);
                                    itc.show();
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final androidx.appcompat.app.AlertDialog alert = builder.create();
                    if (!alert.isShowing())
                        alert.show();
                }
            }
        }

        /**
         * Derives the new line price from the stored total rather than the list price: the unit
         * price is item_price divided by count, then multiplied by count minus 1. Example: an
         * item_price of 300 with a count of 3 gives 100 per unit, so the stored price becomes 200
         * at quantity 2. The count is read from the on-screen counter.
         */
        private void removeItemFromCart(ZoneOfferSpecialDealsViewHolder holder, SpecialDeal specialDeal, Hashtable<String, String> table) {
            int count = Validation.getInt(holder.tv_qty.getText().toString());
            ArrayList<String> clause = new ArrayList<>();
            clause.add("item_id=" + specialDeal.getMenu_detail().getCategory_id());
            ArrayList<HashMap<String, String>> order_item = MIDatabaseHandler.getDB(mActivity).getTableData(mActivity, "MyCart", null, clause, null, null, null);
            if (order_item != null && order_item.size() != 0) {
                if (order_item.get(0).get("item_id").equalsIgnoreCase(specialDeal.getMenu_detail().getCategory_id())) {
                    price = Validation.getFloat(order_item.get(0).get("item_price"));
                }
            }
            // The count of at least 1 keeps the division away from zero.
            if (count >= 1) {
                price = (price / count);
                count = count - 1;
                price = price * count;
                holder.tv_qty.setText(String.valueOf(count));
                table.put("restaurant_id", specialDeal.getRestaurant_id());
                table.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                table.put("item_name", specialDeal.getMenu_detail().getName());
                table.put("item_price", String.valueOf(price));
                table.put("item_note", "");
                table.put("item_original_price", String.valueOf(specialDeal.getMenu_detail().getPrice()));
                table.put("item_quantity", String.valueOf(count));
                table.put("item_type", specialDeal.getMenu_detail().getType());
                table.put("zone_item_type", specialDeal.getMenu_detail().getZone_type());
                HashMap<String, String> item_exist = new HashMap<>();
                item_exist.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                // Inserts when no MyCart row has this item_id, otherwise updates that row.
                if (MIDatabaseHandler.rowCount(mActivity, "MyCart", item_exist) == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(table, "MyCart");
                } else {
                    MIDatabaseHandler.getDB(mActivity).editData(table, "item_id", specialDeal.getMenu_detail().getCategory_id(), "MyCart");
                }
                updateCartCount();
            }
            // This branch is also reached when the count drops from 1: the row just written with
            // quantity 0 is deleted here. When no restaurant item remains, Grocery rows with
            // item_type and item_category "0" are removed too, and then every row is rebound.
            if (count == 0) {
                holder.increment_button.setImageResource(R.drawable.plus_zone_offer);
                Hashtable<String, String> table1 = new Hashtable<String, String>();
                table1.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("MyCart", table1);
                if (!MIDatabaseHandler.isResItemAddedInToCart()) {
                    Hashtable<String, String> tableGrocery = new Hashtable<String, String>();
                    tableGrocery.put("item_type", "0");
                    tableGrocery.put("item_category", "0");
                    MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", tableGrocery);
                }
                notifyDataSetChanged();
                updateCartCount();
            }
        }

        /**
         * The quantity is the on-screen counter plus one, and the stored price is the unit price
         * times that quantity. Example: a price of "120" with a counter of 2 gives quantity 3 and
         * an item_price of 360.0. The cart row is inserted or updated by item_id.
         */
        private void addItemToCart(ZoneOfferSpecialDealsViewHolder holder, SpecialDeal specialDeal, Hashtable<String, String> table) {
            holder.increment_button.setImageResource(R.drawable.plus_select);
            int cart_count = Validation.getInt(holder.tv_qty.getText().toString()) + 1;
            price = (Validation.getFloat(specialDeal.getMenu_detail().getPrice())) * cart_count;
            holder.tv_qty.setText(String.valueOf(cart_count));
            table.put("restaurant_id", specialDeal.getRestaurant_id());
            table.put("item_id", specialDeal.getMenu_detail().getCategory_id());
            table.put("item_name", specialDeal.getMenu_detail().getName());
            table.put("item_note", "");
            table.put("item_price", String.valueOf(price));
            table.put("item_original_price", String.valueOf(specialDeal.getMenu_detail().getPrice()));
            table.put("item_quantity", String.valueOf(cart_count));
            table.put("shipping_type", specialDeal.getShipping_type());
            table.put("item_status", specialDeal.getMenu_detail().getStatus());
            table.put("item_type", specialDeal.getMenu_detail().getType());
            table.put("zone_item_type", specialDeal.getMenu_detail().getZone_type());
            HashMap<String, String> item_exist = new HashMap<>();
            item_exist.put("item_id", specialDeal.getMenu_detail().getCategory_id());
            if (MIDatabaseHandler.rowCount(mActivity, "MyCart", item_exist) == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(table, "MyCart");
            } else {
                MIDatabaseHandler.getDB(mActivity).editData(table, "item_id", specialDeal.getMenu_detail().getCategory_id(), "MyCart");
            }
            // Also writes the restaurant's charge settings and coordinates into TotalCharge, keyed
            // by res_id: inserted when no row for that res_id exists, updated otherwise.
            Hashtable<String, String> table1 = new Hashtable<String, String>();
            table1.put("res_id", specialDeal.getRestaurant_id());
            table1.put("vat", specialDeal.getVat());
            table1.put("other_charge_value", specialDeal.getOther_charge_value());
            table1.put("other_charge_type", specialDeal.getOther_charge_type());
            table1.put("service_charge_value", specialDeal.getService_charge_value());
            table1.put("shipping_type", specialDeal.getShipping_type());
            table1.put("shipping_charges", specialDeal.getShipping_charges());
            table1.put("latitude", specialDeal.getLatitude() + "");
            table1.put("longitude", specialDeal.getLongitude() + "");

            HashMap<String, String> isExist = new HashMap<>();
            isExist.put("res_id", specialDeal.getRestaurant_id());
            if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", isExist) == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(table1, "TotalCharge");
            } else {
                MIDatabaseHandler.getDB(mActivity).editData(table1, "res_id", specialDeal.getRestaurant_id(), "TotalCharge");
            }
            // Refreshes the bar and badge after every add, since the quantity and price just
            // changed.
            updateCartCount();
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero rows.
            return specialDealList == null ? 0 : specialDealList.size();
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the views of one deal row, looked up once when the holder is created.
         */
        class ZoneOfferSpecialDealsViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView sdv_special_deals;
            TextView tv_res_name;
            TextView tv_rest_address;
            TextView tv_item_name;
            TextView tv_price;
            TextView tv_strike_price;
            TextView tv_qty;
            ImageButton increment_button;
            ImageButton decrement_button;

            ZoneOfferSpecialDealsViewHolder(View view) {
                super(view);

                sdv_special_deals = view.findViewById(R.id.sdv_special_deals);
                tv_res_name = view.findViewById(R.id.tv_res_name);
                tv_rest_address = view.findViewById(R.id.tv_rest_address);
                tv_item_name = view.findViewById(R.id.tv_item_name);
                tv_price = view.findViewById(R.id.tv_price);
                tv_strike_price = view.findViewById(R.id.tv_strike_price);
                tv_qty = view.findViewById(R.id.tv_qty);
                increment_button = view.findViewById(R.id.increment_button);
                decrement_button = view.findViewById(R.id.decrement_button);

            }

        }
    }

    /**
     * Covers two cases. With grocery items in the cart, the total is the grocery amount and the
     * badge uses the grocery count preference. Otherwise the total is the MyCart sum, plus the
     * grocery amount when getGroceryData finds rows for "0", or 0 when MyCart is empty. Example:
     * MyCart sums to 250 and the grocery rows to 50, giving a total of 300.
     */
    public void updateCartCount() {
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            total_price = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
            // This event, and the one in the other branch, is also delivered to onCounterChange
            // here while the fragment is registered on the bus.
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));
        } else {
            if(MIDatabaseHandler.rowCount(mActivity, "MyCart", null) > 0) {
                MIDatabaseHandler.getDB(mActivity);
                list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                ArrayList<HashMap<String, String>> list1 = MIDatabaseHandler.getGroceryData(mActivity, "0");
                if (list1 == null || list1.isEmpty()) {
                    total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                } else {
                    total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart") + MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
                }
            }else{
                total_price = 0;
            }
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }

        // A zero total hides the cart bar; any other total is shown rounded to two decimals after
        // "Total Rs.".
        if (total_price == 0) {
            rl_cart.setVisibility(View.GONE);
            tv_total_price.setText("Total Rs.0");
        } else
            {
                rl_cart.setVisibility(View.VISIBLE);
                tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(total_price));
            }
    }

    /**
     * Forwards the order type and category to the activity's cart badge. For order type "0" it
     * also reloads this screen's badge from the restaurant cart count preference.
     */
    @Subscribe
    public void onCounterChange(CartItemCountEvent cartItemCountEvent) {
        mActivity.updateCartCount(cartItemCountEvent.getOrder_type(), cartItemCountEvent.getItem_category());
        if (cartItemCountEvent.getOrder_type().equalsIgnoreCase("0"))
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));

    }

    /**
     * A prompt that cannot be dismissed by tapping outside. Yes opens MyCartFragment with
     * isFromOnlyGrocery when clearGrocery is set, with is_from_support_local when
     * isOnlySupportLocal is set (clearGrocery wins if both are), or with no arguments otherwise.
     * No just closes the prompt.
     */
    private void showAlreadyItemIntoCartDialog(boolean clearGrocery, boolean isOnlySupportLocal) {
        androidx.appcompat.app.AlertDialog.Builder alertbox = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
        alertbox.setTitle(R.string.item_already_added);
        alertbox.setMessage(R.string.reset_your_cart_only_grocery);
        alertbox.setCancelable(false);
        alertbox.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (clearGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else if (isOnlySupportLocal) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                }
                dialog.dismiss();
            }
        });

        alertbox.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertbox.show();
    }
}
