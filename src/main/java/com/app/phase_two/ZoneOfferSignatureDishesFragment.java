/*
 * Shows a two-column, paged grid of discounted dishes near the user's location and lets the user
 * put one unit of a dish into the local cart database. Each load comes from the web API twenty
 * rows at a time through signatureDishesListAPI. A location result (or a cancelled or denied
 * lookup), a pull-to-refresh, or reaching the end of the grid each starts a load, and the rows are
 * appended to specialDealList, the list the inner adapter renders. Row taps write MyCart and
 * TotalCharge rows and then call updateCartCount, which recomputes the cart total and posts a
 * CartItemCountEvent that this fragment also receives while it is registered on the event bus. The
 * go-to-cart bar runs a holiday check and a restaurant open/close check before pushing
 * MyCartFragment, and a closed restaurant leads through a delivery-time chooser back into the
 * open/close check.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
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
 * The fields below are state shared by the fragment's network callbacks and the inner adapter,
 * which reads specialDealList, restaurantId and outOfTimeMessage directly, so a change on one side
 * must keep the other in step.
 */
public class ZoneOfferSignatureDishesFragment extends BaseFragment implements MILocationUtil.MILocation, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    // main views
    RelativeLayout rl_offer, btn_add_to_cart, rl_cart;
    TextView tvAvailable, tv_description, tv_description1, tv_offer_text, tv_total_badge, tv_total_price;
    RecyclerView rv_offer_items;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView iv_sponser;
    ProgressBar pb_loader;

    /**
     * Created in setUpSpecialDealsRecyclerView during onActivityCreated; the load and open/close
     * success callbacks call notifyDataSetChanged on it, so it must exist before the first
     * response is handled.
     */
    SignatureDishesAdapter adapter;
    /**
     * Empty-state view, made visible only when a successful response leaves specialDealList empty.
     */
    View rv_view_off_gps;
    GridLayoutManager gridLayoutManager;
    /**
     * Backing list of the grid. It is cleared only when a page arrives while currentOffset is 0,
     * and appended to otherwise, so the offset and this list must stay in step.
     */
    private ArrayList<SpecialDeal> specialDealList = new ArrayList<>();
    /**
     * Starts from the coordinates saved in AppSettings; getLocation overwrites both and saves them
     * back, while a cancelled or denied lookup sends these saved values.
     */
    private double latitude = AppSettings.getInstance().getCurrentLatitude(), longitude = AppSettings.getInstance().getCurrentLongitude();
    /**
     * Offset sent to the server. 0 means first page, which shows a full-screen progress message
     * and replaces the list on success. After each success it takes the server's iNewOffset, and
     * the scroll listener pages only while it is non-zero, so a returned 0 ends paging.
     */
    private int currentOffset = 0;
    /**
     * Close message from the last successful page; checkForIsResOpen shows it for a closed
     * restaurant whose open_close_type is "1".
     */
    String outOfTimeMessage = "";
    /**
     * True from the start of a request until its success or failure callback; the scroll listener
     * checks it so repeated scroll-state changes at the end of the grid do not send the same page
     * twice.
     */
    private boolean isLoading;
    int selectedPosition = 0;
    /**
     * Restaurant of the last tapped row; openCloseApi falls back to it when the cart holds no
     * restaurant id.
     */
    String restaurantId = "";
    /**
     * Default toolbar subtitle, replaced by the "title" argument in getBundle.
     */
    String sub_title = "50% off on Signature dishes";
    GridDividerDecoration gridDividerDecoration ;
    /**
     * Last full read of the MyCart table, refreshed by updateCartCount and checkHolidayPopup.
     */
    ArrayList<HashMap<String, String>> list;
    SwipeRefreshLayout swipe_layout;

    public ZoneOfferSignatureDishesFragment() {

    }

    /**
     * Stores the subtitle in the arguments Bundle so it is kept when the system re-creates the
     * fragment; getBundle reads it back in onViewCreated.
     */
    public static ZoneOfferSignatureDishesFragment getInstance(String title) {
        Bundle args = new Bundle();
        ZoneOfferSignatureDishesFragment fragment = new ZoneOfferSignatureDishesFragment();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zone_offer_view_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        initViews(view);
        setToolbar();
        EventBusHelper.getBus().register(this);
        checkForLocation();
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated so the bus stops calling onCounterChange, which
        // writes to tv_total_badge, once the views are gone.
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Cart total in rupees set by updateCartCount; exactly 0 hides the cart bar.
     */
    public float total_price = 0;

    /**
     * Binds the fragment-level views once per view creation; tvAvailable is forced visible, and
     * the go-to-cart bar gets the fragment as its click listener.
     */
    private void initViews(View view) {
        tvAvailable = (TextView) view.findViewById(R.id.tvAvailable);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_description1 = (TextView) view.findViewById(R.id.tv_description1);
        tv_offer_text = (TextView) view.findViewById(R.id.tv_offer_text);
        rv_offer_items = (RecyclerView) view.findViewById(R.id.rv_offer_items);
        rv_view_off_gps = view.findViewById(R.id.rv_view_off_gps);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbar);
        iv_sponser = (ImageView) view.findViewById(R.id.iv_sponser);
        pb_loader = (ProgressBar) view.findViewById(R.id.progressBar);


        rl_offer = (RelativeLayout) view.findViewById(R.id.rl_offer);
        btn_add_to_cart = (RelativeLayout) view.findViewById(R.id.ll_go_to_cart);
        rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        tv_total_badge = (TextView) view.findViewById(R.id.tv_total_badge);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        tvAvailable.setVisibility(View.VISIBLE);
        onClickListener();
    }

    private void onClickListener() {
        btn_add_to_cart.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_offer.setBackground(mResources.getDrawable(R.drawable.ic_hygiene_zone));
        iv_sponser.setImageResource(R.drawable.ic_hygiene_sponser);
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            showAlreadyItemIntoCartDialog(true, false);
        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            showAlreadyItemIntoCartDialog(false, true);
        }
        setUpSpecialDealsRecyclerView();
        updateCartCount();
    }

    private void checkForLocation() {
        // Loads at once only when both the runtime permission is granted and location services are
        // on; otherwise it starts a lookup, and getLocation, onCancel or onDeny then runs the
        // load.
        if (MILocationUtil.isRuntimePermissionGiven(mActivity) && MILocationUtil.isLocationEnabled(mActivity)) {
            signatureDishesListAPI();
        } else {
            mActivity.miLocationUtil.startLocation(this);
        }
    }

    public void setToolbar() {
        // Builds a two-line title: the zone name, then the subtitle in brackets followed by the
        // fixed starting-price text.
        String title = mResources.getString(R.string.hygiene_zone) + "\n(" + sub_title + " - meals starting Rs.1)";
        SpannableString spannableStringTitle = new SpannableString(title);
        // rrsIndex - 1 is the "(" before the subtitle, so the 0.8 size span covers the whole
        // bracketed second line. Example: with a 12-character zone name, "\n" sits at 12, "(" at
        // 13, the subtitle starts at 14, and the span runs from 13 to the end.
        int rrsIndex = title.indexOf(sub_title);
        spannableStringTitle.setSpan(new RelativeSizeSpan(0.8f), rrsIndex - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mActivity.setDeliveryToolBar(true, spannableStringTitle, false, false, false, true, false,false, false);
        mActivity.drawerdisable(true);
    }

    /**
     * Only a present "title" key replaces the default subtitle; missing arguments or a missing key
     * keep it.
     */
    public void getBundle(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                sub_title = bundle.getString("title");
            }
        }
    }

    /**
     * Sets up a two-column grid with a GridDividerDecoration and attaches the adapter over
     * specialDealList. Paging is driven by scroll-state changes rather than by every scroll
     * offset.
     */
    private void setUpSpecialDealsRecyclerView() {
        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        rv_offer_items.setLayoutManager(gridLayoutManager);
        gridDividerDecoration =  new GridDividerDecoration(2 , 18, true);
        rv_offer_items.addItemDecoration(gridDividerDecoration);
        adapter = new SignatureDishesAdapter();
        rv_offer_items.setAdapter(adapter);
        rv_offer_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on each scroll-state change, and requests the next page when the last
                // visible position is the last item. Example: 20 rows loaded and iNewOffset 20;
                // when position 19 is visible, a request with offset 20 is sent.
                int pastVisibleItems = gridLayoutManager.findLastVisibleItemPosition();
                // While currentOffset is 0, either nothing has loaded yet or the server returned 0
                // as the next offset, and no page is requested from scrolling.
                if (currentOffset != 0) {
                    if (pastVisibleItems == adapter.getItemCount() - 1) {
                        if (!isLoading) {
                            signatureDishesListAPI();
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setToolbar();
            updateCartCount();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads one page at currentOffset. A successful response resets the list on offset 0, appends
     * rows otherwise, and then stores the server's next offset. Without a connection it shows a
     * retry screen instead.
     */
    private void signatureDishesListAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            isLoading = true;
            // The first page blocks the screen with a progress message; later pages show only the
            // small loader at the bottom.
            if (currentOffset == 0) {
                CommonMethods.isProgressShowMessage(mActivity, "");
            } else {
                pb_loader.setVisibility(View.VISIBLE);
            }
            // The same selected time and day type from ChooseTimeDialog are sent by openCloseApi,
            // so the list and the open/close check use one delivery time.
            final String time = ChooseTimeDialog.getSelectedTime(mActivity);
            final String type = ChooseTimeDialog.getDayType(mActivity);
            HashMap<String, String> params = new HashMap<>();
            params.put("vLatitude", String.valueOf(latitude));
            params.put("vLongitude", String.valueOf(longitude));
            params.put("offset", "" + currentOffset);
            // The page size is fixed at 20, and the next offset is taken from the response rather
            // than computed here.
            params.put("limit", "20");
            params.put("time", time);
            params.put("type", type);
            params.put("location_id", BhojDealsApp.LOCATION_ID);
            WebApiClient.getInstance().signatureDishesAPI(mActivity, params, new WebApiClient.ApiCallBack<SpecialDealsResponse>() {
                @Override
                public void success(SpecialDealsResponse result, Response response) {
                    // Both callbacks stop the pull-to-refresh spinner, the bottom loader and the
                    // progress message and clear isLoading before anything else, so a null or
                    // error response still allows the next refresh or page.
                    super.success(result, response);
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    isLoading = false;
                    CommonMethods.isProgressHide();
                    SpecialDealsResponse.Response restaurantListResponse = result.getResponse();
                    // A null inner response stops here and leaves the list and offset as they
                    // were.
                    if (null == restaurantListResponse) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Status "1" is success; any other status shows the server message and leaves
                    // the list and offset unchanged.
                    if (restaurantListResponse.getStatus().equalsIgnoreCase("1")) {
                        if (null != restaurantListResponse.getData()) {
                            // Offset 0 means a first load or refresh, so old rows are dropped
                            // before appending.
                            if (currentOffset == 0) {
                                specialDealList.clear();
                            }
                            specialDealList.addAll(restaurantListResponse.getData());
                            if (specialDealList.isEmpty()) {
                                rv_view_off_gps.setVisibility(View.VISIBLE);
                            } else {
                                rv_view_off_gps.setVisibility(View.GONE);
                            }
                            // With an empty list the collapsing toolbar only snaps and does not
                            // scroll away; with rows it scrolls and exits until collapsed.
                            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                            if (specialDealList.isEmpty()) {
                                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                            } else {
                                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                            }
                            collapsingToolbar.setLayoutParams(params);
                        }
                        // The offset and close message are updated even when the data is null, so
                        // such a response can still end paging by returning 0.
                        currentOffset = restaurantListResponse.getiNewOffset();
                        outOfTimeMessage = restaurantListResponse.getCloseMessage();
                        adapter.notifyDataSetChanged();
                    } else {
                        Methods.toast(restaurantListResponse.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure leaves the list and offset unchanged, so the next scroll or
                    // refresh retries the same offset.
                    super.failure(error);
                    isLoading = false;
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // Offline path: posted to the main looper, it hides any progress and shows a retry
            // screen whose button runs this method again with the current offset.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            signatureDishesListAPI();
                        }
                    });
                }
            });
        }
    }

    /**
     * Computes the cart total from whichever cart kind is present, checked in this order: grocery,
     * support local, then the restaurant MyCart table. Each branch posts a CartItemCountEvent with
     * first argument "0" and a second of "1", "2" or "0", and sets the badge from the matching
     * saved count.
     */
    public void updateCartCount() {
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            total_price = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));
        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            total_price = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_support_local_count"));
        } else {
            // Restaurant branch: the total is the MyCart sum, plus the grocery amount when
            // getGroceryData with "0" returns rows; an empty MyCart gives 0.
            if (MIDatabaseHandler.rowCount(mActivity, "MyCart", null) > 0) {
                MIDatabaseHandler.getDB(mActivity);
                list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                ArrayList<HashMap<String, String>> groceryList = MIDatabaseHandler.getGroceryData(mActivity,"0");
                if (null!= groceryList && !groceryList.isEmpty()) {
                    total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart") + MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
                } else {
                    total_price = MIDatabaseHandler.getTotalOfAmount(mActivity, "MyCart");
                }
            } else {
                total_price = 0;
            }
            // This fragment is registered on the bus, so its own onCounterChange also receives
            // this event.
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }
        // Example: a total of 149.5 shows the bar with "Total Rs." and the value rounded to two
        // decimals; exactly 0 hides the bar and resets the text to Rs.0.
        if (total_price == 0) {
            rl_cart.setVisibility(View.GONE);
            tv_total_price.setText("Total Rs.0");
        } else {
            rl_cart.setVisibility(View.VISIBLE);
            tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(total_price));
        }
    }

    /**
     * Bus handler: forwards the event's order type and item category to MainActivity, and re-reads
     * the badge from the restaurant cart count only when the order type is "0".
     */
    @Subscribe
    public void onCounterChange(CartItemCountEvent itemCountEvent) {
        mActivity.updateCartCount(itemCountEvent.getOrder_type(), itemCountEvent.getItem_category());
        if (itemCountEvent.getOrder_type().equalsIgnoreCase("0")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_cart_count"));
        }
    }

    @Override
    public void getLocation(boolean isFound, Location location, int from) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            AppSettings.getInstance().setCurrentLatitude(latitude);
            AppSettings.getInstance().setCurrentLongitude(longitude);
            CommonApi.geoCoderApi(String.valueOf(latitude), String.valueOf(longitude), new GeoCoderCallback() {
                @Override
                public void onGettingAddress(String strAdd) {
                    MainActivity.currentAddress = strAdd;
                    MainActivity.currentLocationName=strAdd;
                }
            });
        }
        currentOffset = 0;
        signatureDishesListAPI();
    }

    @Override
    public void onCancel() {
        currentOffset = 0;
        signatureDishesListAPI();
    }

    @Override
    public void onDeny() {
        currentOffset = 0;
        signatureDishesListAPI();
    }

    /**
     * After a new delivery time is picked, the open/close check runs again and goes on to the cart
     * if the restaurant is open; openCloseApi reads the chosen time back through
     * ChooseTimeDialog.getSelectedTime.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String selectedTime) {
            openCloseApi(true, false);
        }
    };

    /**
     * Variant for a row tap: the open/close check runs again without navigating, which updates the
     * matching rows' open/close state so the next increment tap can add the dish.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String selectedTime) {
            openCloseApi(false, false);
        }
    };

    /**
     * Asks the server whether a restaurant is open at the selected time. With isGoToCart false, it
     * updates every row of that restaurant. With isGoToCart true and the restaurant open, it
     * continues to the cart. A closed result raises a dialog that leads back here through the time
     * chooser.
     */
    private void openCloseApi(final boolean isGoToCart, final boolean isFromClearcCartPopup) {
        HashMap<String, String> params = new HashMap<>();
        final String restaurant_id = MIDatabaseHandler.getCartRestaurantId();
        final String time = ChooseTimeDialog.getSelectedTime(mActivity);
        final String type = ChooseTimeDialog.getDayType(mActivity);
        params.put("time", time);
        String res_id;
        // A restaurant id stored in the cart takes precedence over the last tapped row's
        // restaurant.
        if (Validation.isRequiredField(restaurant_id)) {
            res_id = restaurant_id;
            params.put("res_id", String.valueOf(res_id));
        } else {
            res_id = restaurantId;
            params.put("res_id", res_id);
        }
        params.put("type", type);
        CommonMethods.isProgressShow(mActivity);
        final String restaurantIdToChangeStatus = res_id;
        WebApiClient.getInstance().openCloseStatus(mActivity, params, new Callback<RestaurantTimeStatus>() {
            @Override
            public void success(RestaurantTimeStatus timeStatus, Response response) {
                CommonMethods.isProgressHide();
                // Status 1 is success; any other status shows the server message.
                if (timeStatus.getResponse().getStatus() == 1) {
                    String openCloseStatus = timeStatus.getResponse().getData().getOpenClose();
                    // Every row of the checked restaurant gets the new status before the grid
                    // refreshes, so checkForIsResOpen sees it on the next tap.
                    if (!isGoToCart) {
                        for (int i = 0; i < specialDealList.size(); i++) {
                            if (specialDealList.get(i).getRestaurant_id().equalsIgnoreCase(restaurantIdToChangeStatus)) {
                                specialDealList.get(i).setOpen_close(openCloseStatus);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // When open and navigating: coming from the clear-cart popup runs the holiday
                    // check first; otherwise the cart is opened with the cart's own restaurant id,
                    // not the fallback.
                    if (openCloseStatus.equals("open")) {
                        if (isGoToCart) {
                            if (isFromClearcCartPopup) {
                                checkHolidayPopup(true);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("restaurantId", restaurant_id);
                                methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                            }
                        }
                    } else if (openCloseStatus.equals("close")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle(null);
                        String message = mActivity.getResources().getString(R.string.restaurant_close_popup_text);
                        builder.setMessage(message);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (isGoToCart) {
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
                                } else {
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog customDialog = builder.create();
                        if (!customDialog.isShowing()) {
                            customDialog.show();
                        }
                    }
                } else {
                    Methods.toast(timeStatus.getResponse().getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed check only hides the progress; no message is shown and nothing
                // navigates.
                CommonMethods.isProgressHide();
            }
        });
    }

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
     * Checks for a holiday notice through CommonApi.deliveryPopUpApi. A body with flag 1 shows the
     * holiday message and goes no further. Otherwise the clear-cart path opens the cart directly,
     * while the normal path requires at least one MyCart row and then runs the open/close check
     * with navigation.
     */
    private void checkHolidayPopup(boolean isFromClearCartPopup) {
        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response body) {
                if (null != body && body.getData().getFlag()==1) {
                    Methods.showHolidayMessageDialog(body.getData().getPopupMessage());
                } else {
                    if (isFromClearCartPopup){
                        methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                    }else {
                        MIDatabaseHandler.getDB(mActivity);
                        list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                        if (list != null && !list.isEmpty()) {
                            openCloseApi(true, false);
                        } else {
                            Methods.showAddItemAtLeastDialog();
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

    @Override
    public void onRefresh() {
        currentOffset = 0;
        checkForLocation();
    }

    /**
     * Non-cancelable prompt for resetting a cart of another kind. Yes opens the cart with a flag
     * naming the grocery or support-local cart, or with no bundle when both flags are false; No
     * only closes the prompt.
     */
    private void showAlreadyItemIntoCartDialog(final boolean isOnlyGrocery, final boolean isOnlySupportLocal) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        builder.setMessage(R.string.reset_your_cart_only_grocery);
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isOnlyGrocery) {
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
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Renders specialDealList directly from the fragment. Each bind queries MyCart for the row's
     * quantity, so the database, not the list, holds the quantities, and a full
     * notifyDataSetChanged re-reads them all.
     */
    public class SignatureDishesAdapter extends RecyclerView.Adapter<SignatureDishesAdapter.SignatureDishesViewHolder> {
        /**
         * Shared by all rows: the last line total computed by addItemToCart or removeItemFromCart,
         * written to item_price.
         */
        float price;

        @Override
        public SignatureDishesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SignatureDishesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_view_all_zone_offers, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final SignatureDishesViewHolder holder, int position) {
            final SpecialDeal specialDeal = specialDealList.get(position);
            final Hashtable<String, String> cartValues = new Hashtable<>();
            if (null != specialDeal) {
                // Rounds only the top corners by 20 and shows the placeholder and a progress
                // drawable while the image loads; an empty image URL falls back to the same
                // placeholder resource.
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(20, 20, 0, 0);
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
                holder.tv_strike_price.setVisibility(View.VISIBLE);
                holder.tv_strike_price.setText("Rs." + specialDeal.getMenu_detail().getStrike_price());
                // OR-ing keeps the view's other paint flags while adding the strike-through for
                // the original price.
                holder.tv_strike_price.setPaintFlags(holder.tv_strike_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                //getting qty and showing
                ArrayList<String> whereClause = new ArrayList<>();
                // The menu detail's category id is the value stored in MyCart's item_id column
                // here and in removeItemFromCart and addItemToCart, so all of them must use the
                // same key.
                whereClause.add("item_id=" + specialDeal.getMenu_detail().getCategory_id());
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, whereClause, null, null, null);
                // A stored row shows the selected icon and its quantity; no row shows "0" and the
                // unselected icon.
                if (list != null && !list.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.add_selecte);
                    holder.tv_qty.setText(list.get(0).get("item_quantity"));
                } else {
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.add_unselecte);
                }
                //increment click
                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The restaurant and position are recorded before the checks, so a later
                        // openCloseApi fallback targets this row's restaurant.
                        restaurantId = specialDeal.getRestaurant_id();
                        selectedPosition = holder.getAdapterPosition();
                        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                            showAlreadyItemIntoCartDialog(true, false);
                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                            showAlreadyItemIntoCartDialog(false, true);
                        } else {
                            MIDatabaseHandler.getDB(mActivity);
                            ArrayList<HashMap<String, String>> myCartList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            // In this handler only an empty MyCart reaches checkForIsResOpen. If
                            // the first cart row's item_type equals this dish's type, the
                            // single-item notice is shown; otherwise the reset prompt opens with
                            // neither flag set.
                            if (myCartList != null && myCartList.size() != 0) {
                                if (myCartList.get(0).get("item_type").equalsIgnoreCase(specialDeal.getMenu_detail().getType())) {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                    builder.setMessage(R.string.select_only_one_item);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(mActivity.getResources().getString((R.string.OK)), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    showAlreadyItemIntoCartDialog(false, false);
                                }
                            } else {
                                checkForIsResOpen(specialDeal, holder, cartValues);
                            }
                        }
                    }
                });
                //decrement click
                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restaurantId = specialDeal.getRestaurant_id();
                        selectedPosition = holder.getAdapterPosition();
                        MIDatabaseHandler.getDB(mActivity);
                        ArrayList<HashMap<String, String>> myCartList = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                        if (myCartList != null && myCartList.size() != 0) {
                            if (myCartList.get(0).get("restaurant_id").equalsIgnoreCase(specialDeal.getRestaurant_id())) {
                                removeItemFromCart(holder, specialDeal, cartValues);
                            } else {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                                builder.setMessage(R.string.select_only_one_restaurant);
                                builder.setCancelable(false);
                                builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            removeItemFromCart(holder, specialDeal, cartValues);
                        }
                    }
                });
            }
        }

        /**
         * Decides from the row's cached open_close value, which openCloseApi may have updated.
         * When open, a shown quantity of 1 stops with a notice, so a dish cannot go above one unit
         * from here. When closed, open_close_type "1" shows only the server's close message, and
         * any other type shows the generic closed text and offers the time chooser, which leads to
         * openCloseApi(false, false). Values other than "open" and "close" do nothing.
         */
        private void checkForIsResOpen(SpecialDeal specialDeal, SignatureDishesViewHolder holder, Hashtable<String, String> cartValues) {
            if (specialDeal.getOpen_close().equals("open")) {
                if (Validation.getInt(holder.tv_qty.getText().toString()) == 1) {
                    Methods.toast("You can add only 1 quantity for each item.", mActivity);
                } else {
                    addItemToCart(holder, specialDeal, cartValues);
                }
            } else if (specialDeal.getOpen_close().equals("close")) {
                if (specialDeal.getOpen_close_type().equalsIgnoreCase("1")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                    builder.setTitle(null);
                    builder.setMessage(outOfTimeMessage);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog customDialog = builder.create();
                    if (!customDialog.isShowing()) {
                        customDialog.show();
                    }
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
                    builder.setTitle(null);
                    String message = mActivity.getResources().getString(R.string.restaurant_close_popup_text);
                    builder.setMessage(message);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog customDialog = builder.create();
                    if (!customDialog.isShowing()) {
                        customDialog.show();
                    }
                }
            }
        }

        /**
         * Lowers the row's quantity by one and rescales the stored line price. At zero it deletes
         * the row and, if no restaurant item remains, also deletes the related Grocery rows.
         */
        private void removeItemFromCart(SignatureDishesViewHolder holder, SpecialDeal specialDeal, Hashtable<String, String> cartValues) {
            int quantity = Validation.getInt(holder.tv_qty.getText().toString());
            ArrayList<String> whereClause = new ArrayList<>();
            whereClause.add("item_id=" + specialDeal.getMenu_detail().getCategory_id());
            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> list = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, whereClause, null, null, null);
            // The current line price comes from the stored row; if there is no row, price keeps
            // whatever value the last add or remove left in it.
            if (null != list && list.size()!=0) {
                if(list.get(0).get("item_id").equalsIgnoreCase(specialDeal.getMenu_detail().getCategory_id())){
                    price = Validation.getFloat(list.get(0).get("item_price"));
                }
            }
            // Example: stored item_price "40" and quantity 2 give a unit price of 20, so quantity
            // becomes 1 and price 20, and the row is updated to those values.
            if (quantity >= 1) {
                float itemPrice = price / quantity;
                quantity = quantity - 1;
                price = itemPrice * quantity;
                holder.tv_qty.setText(String.valueOf(quantity));
                cartValues.put("restaurant_id", specialDeal.getRestaurant_id());
                cartValues.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                cartValues.put("item_name", specialDeal.getMenu_detail().getName());
                cartValues.put("item_price", String.valueOf(price));
                cartValues.put("item_note", "");
                cartValues.put("item_original_price", String.valueOf(specialDeal.getMenu_detail().getPrice()));
                cartValues.put("item_quantity", String.valueOf(quantity));
                cartValues.put("item_type", specialDeal.getMenu_detail().getType());
                cartValues.put("zone_item_type", specialDeal.getMenu_detail().getZone_type());

                HashMap<String, String> where = new HashMap<>();
                where.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                //if already exists then it will edit otherwise it will insert
                if (MIDatabaseHandler.rowCount(mActivity, "MyCart", where) == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(cartValues, "MyCart");
                } else {
                    MIDatabaseHandler.getDB(mActivity).editData(cartValues, "item_id", specialDeal.getMenu_detail().getCategory_id(), "MyCart");
                }
                updateCartCount(); // show total count
            }
            // Reached both when the quantity drops from 1 and when it was already 0. The row is
            // deleted, and if no restaurant item is left, Grocery rows with item_type "0" and
            // item_category "0" are deleted too. The full refresh then rebinds every row from the
            // database.
            if (quantity == 0) {
                holder.increment_button.setImageResource(R.drawable.add_unselecte);
                Hashtable<String, String> value1 = new Hashtable<>();
                value1.put("item_id", specialDeal.getMenu_detail().getCategory_id());
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("MyCart", value1);
                if (!MIDatabaseHandler.isResItemAddedInToCart()) {
                    Hashtable<String, String> whereCause = new Hashtable<>();
                    whereCause.put("item_type", "0");
                    whereCause.put("item_category", "0");
                    MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", whereCause);
                }
                notifyDataSetChanged();
                updateCartCount(); // show total count
            }
        }

        /**
         * Adds one unit and writes the line to MyCart, then writes the restaurant's charges to
         * TotalCharge. Example: price "25" with a shown quantity of 0 gives quantity 1 and
         * item_price "25.0".
         */
        private void addItemToCart(SignatureDishesViewHolder holder, SpecialDeal specialDeal, Hashtable<String, String> cartValues) {
            holder.increment_button.setImageResource(R.drawable.add_selecte);
            int qty = Validation.getInt(holder.tv_qty.getText().toString());
            qty = qty + 1;
            price = Validation.getFloat(specialDeal.getMenu_detail().getPrice()) * qty;
            holder.tv_qty.setText(String.valueOf(qty));
            cartValues.put("restaurant_id", specialDeal.getRestaurant_id());
            cartValues.put("item_id", specialDeal.getMenu_detail().getCategory_id());
            cartValues.put("item_name", specialDeal.getMenu_detail().getName());
            cartValues.put("item_note", "");
            cartValues.put("item_price", String.valueOf(price));
            cartValues.put("item_original_price", String.valueOf(specialDeal.getMenu_detail().getPrice()));
            cartValues.put("item_quantity", String.valueOf(qty));
            cartValues.put("shipping_type", specialDeal.getShipping_type());
            cartValues.put("item_status", specialDeal.getMenu_detail().getStatus());
            cartValues.put("item_type", specialDeal.getMenu_detail().getType());
            cartValues.put("zone_item_type", specialDeal.getMenu_detail().getZone_type());

            HashMap<String, String> where = new HashMap<>();
            where.put("item_id", specialDeal.getMenu_detail().getCategory_id());
            //if already exists then it will edit otherwise it will insert
            if (MIDatabaseHandler.rowCount(mActivity, "MyCart", where) == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(cartValues, "MyCart");
            } else {
                MIDatabaseHandler.getDB(mActivity).editData(cartValues, "item_id", specialDeal.getMenu_detail().getCategory_id(), "MyCart");
            }

            // One TotalCharge row per restaurant holds its tax, extra charges, shipping and
            // coordinates; matching on res_id updates an existing row instead of adding a second
            // one.
            Hashtable<String, String> cartValues1 = new Hashtable<>();
            cartValues1.put("res_id", specialDeal.getRestaurant_id());
            cartValues1.put("vat", specialDeal.getVat());
            cartValues1.put("other_charge_value", specialDeal.getOther_charge_value());
            cartValues1.put("other_charge_type", specialDeal.getOther_charge_type());
            cartValues1.put("service_charge_value", specialDeal.getService_charge_value());
            cartValues1.put("shipping_type", specialDeal.getShipping_type());
            cartValues1.put("shipping_charges", specialDeal.getShipping_charges());
            cartValues1.put("latitude", specialDeal.getLatitude() + "");
            cartValues1.put("longitude", specialDeal.getLongitude() + "");

            HashMap<String, String> where1 = new HashMap<>();
            where1.put("res_id", specialDeal.getRestaurant_id());
            //if already exists then it will edit otherwise it will insert
            if (MIDatabaseHandler.rowCount(mActivity, "TotalCharge", where1) == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(cartValues1, "TotalCharge");
            } else {
                MIDatabaseHandler.getDB(mActivity).editData(cartValues1, "res_id", specialDeal.getRestaurant_id(), "TotalCharge");
            }
            updateCartCount(); // show total count
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, giving 0 rows.
            return null == specialDealList ? 0 : specialDealList.size();
        }

        /**
         * Caches the row views once per inflated row so binds do not repeat the lookups.
         */
        class SignatureDishesViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_special_deals;
            TextView tv_res_name, tv_item_name, tv_price, tv_strike_price, tv_qty;
            ImageButton increment_button, decrement_button;
            SignatureDishesViewHolder(View itemView) {
                super(itemView);
                sdv_special_deals = (SimpleDraweeView) itemView.findViewById(R.id.sdv_special_deals);
                tv_res_name = (TextView) itemView.findViewById(R.id.tv_res_name);
                tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_strike_price = (TextView) itemView.findViewById(R.id.tv_strike_price);
                tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
                increment_button = (ImageButton) itemView.findViewById(R.id.increment_button);
                decrement_button = (ImageButton) itemView.findViewById(R.id.decrement_button);
            }
        }
    }
}
