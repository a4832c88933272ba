/*
 * Shows a paged, searchable list of daily-deal restaurants for a delivery zone, with a
 * within-zone/outside-zone toggle. onViewCreated reads the subtitle argument, builds the toolbar,
 * binds views, and then either fetches at once or asks the location helper for a fix, whose
 * callbacks also fetch. zoneOfferDailyDealListAPI sends coordinates, offset, zone and search text,
 * and writes the result into zoneDailyDealList, which the inner adapter reads. Every filter
 * change, refresh, re-show or debounced search resets currentOffset to 0 before fetching, which
 * replaces the list. Scrolling to the last row while a non-zero offset is stored appends the next
 * page. A request counter drops responses that a newer request has superseded.
 */
package com.app.phase_two;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryListResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.DividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.geocoder.interfaces.GeoCoderCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lid.lib.LabelButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ZoneDailyDealFragment extends BaseFragment implements MILocationUtil.MILocation, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Default subtitle, used when the factory argument is absent; setToolbar appends it to the
     * title and finds it again with indexOf to size the span.
     */
    String sub_title = "Upto 70% off on Everything";
    TextView tv_description, tv_description1;
    TextView tv_offer_text;
    RecyclerView rv_offer_items;
    ProgressBar pb_loader;
    RelativeLayout rl_offer;
    TextView tv_within_zone, tv_outside_zone;
    View ll_outside, ll_with_in;
    /**
     * Offset sent with the next request. 0 means first page: the list is replaced and the blocking
     * progress dialog is used. After each successful response it holds the server's new offset,
     * and only a non-zero value lets the scroll listener page.
     */
    private int currentOffset = 0;
    ZoneDailyDealAdapter zoneDailyDealAdapter;
    SwipeRefreshLayout swipe_layout;
    /**
     * Starts from the coordinates stored in AppSettings when the fragment is constructed;
     * getLocation overwrites both fields when a fix arrives.
     */
    private double latitude = AppSettings.getInstance().getCurrentLatitude();
    private double longitude = AppSettings.getInstance().getCurrentLongitude();
    /**
     * Set when a request is sent and cleared only when the newest request answers, so the scroll
     * listener cannot start a second page load while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Incremented for every request, and each callback compares the id it captured. Example: page
     * 2 goes out as id 3, then a zone tap sends id 4; the late reply for id 3 fails 3 != 4 and is
     * dropped.
     */
    private int latestRequestId = 0;

    /**
     * Stores the subtitle under "title", the key getBundle reads back.
     */
    public static ZoneDailyDealFragment getInstance(String subtitle) {
        Bundle args = new Bundle();
        ZoneDailyDealFragment fragment = new ZoneDailyDealFragment();
        args.putString("title", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zone_daily_deal_view_all, container, false);
        return view;
    }

    /**
     * The order matters: getBundle must run before setToolbar so the subtitle is in place, and
     * initViews must run before checkForLocation because the fetch callbacks touch swipe_layout,
     * pb_loader and the empty-state view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        setToolbar();
        initViews(view);
        checkForLocation();
    }

    /**
     * Overrides sub_title only when the arguments carry a "title" key; otherwise the default
     * stays.
     */
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                sub_title = bundle.getString("title");
            }
        }
    }

    /**
     * Example: with subtitle "X" the text becomes "<zone label>\n(X)". The span starts one
     * character before the first match of sub_title, so it covers "(X)" and draws it at 80% size.
     */
    public void setToolbar() {
        String title = mResources.getString(R.string.delivery_zone);
        title = title + "\n" + "(" + sub_title + ")";

        SpannableString titleSpan = new SpannableString(title);
        titleSpan.setSpan(new RelativeSizeSpan(0.80f), title.indexOf(sub_title) - 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mActivity.setDeliveryToolBar(true, titleSpan, false, true, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    /**
     * Fetches right away with the stored coordinates when permission is granted and location is
     * on. Otherwise it starts location lookup with this fragment as listener, and getLocation,
     * onCancel and onDeny each trigger the fetch themselves.
     */
    private void checkForLocation() {
        if (MILocationUtil.isRuntimePermissionGiven(mActivity) && MILocationUtil.isLocationEnabled(mActivity)) {
            zoneOfferDailyDealListAPI();
        } else {
            mActivity.miLocationUtil.startLocation(this);
        }
    }

    /**
     * The toggle is drawn as "within" here, but zone_Selected stays "" until a tap. So the first
     * fetch sends an empty zone, and a first tap on "within" still refetches, because "" is not
     * "0".
     */
    private void initViews(View view) {
        tv_description = view.findViewById(R.id.tv_description);
        tv_description1 = view.findViewById(R.id.tv_description1);
        tv_offer_text = view.findViewById(R.id.tv_offer_text);
        rv_offer_items = view.findViewById(R.id.rv_offer_items);
        pb_loader = view.findViewById(R.id.progressBar);
        rl_offer = view.findViewById(R.id.rl_offer);
        tv_within_zone = view.findViewById(R.id.tv_within_zone);
        tv_outside_zone = view.findViewById(R.id.tv_outside_zone);
        ll_with_in = view.findViewById(R.id.ll_with_in);
        ll_outside = view.findViewById(R.id.ll_outside);
        rv_view_off_gps = view.findViewById(R.id.rv_view_off_gps);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(com.melderel.R.id.collapsingToolbar);
        iv_sponser = view.findViewById(R.id.iv_sponser);
        fl_search = view.findViewById(R.id.fl_search);
        et_search = view.findViewById(R.id.et_search);
        iv_cancel_text = (ImageView) view.findViewById(R.id.iv_cancel_text);
        // The clear icon stays hidden until the text watcher sees non-empty text.
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        ll_with_in.setBackgroundColor(mActivity.getResources().getColor(R.color.delivery_primary));
        ll_outside.setBackgroundColor(getResources().getColor(com.melderel.R.color.white));
        tv_within_zone.setSelected(true);
        tv_outside_zone.setSelected(false);
        onClickListener();
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);
    }

    /**
     * The activity's search header shares this fragment's onClick, where it opens or closes the
     * search bar.
     */
    private void onClickListener() {
        tv_within_zone.setOnClickListener(this);
        tv_outside_zone.setOnClickListener(this);
        ll_outside.setOnClickListener(this);
        ll_with_in.setOnClickListener(this);
        mActivity.rl_search_deli_header.setOnClickListener(this);
    }

    /**
     * Runs after onViewCreated, so rl_offer, iv_sponser, rv_offer_items and et_search are already
     * bound here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_offer.setBackground(mResources.getDrawable(R.drawable.ic_delivery_zone));
        iv_sponser.setImageResource(R.drawable.ic_delivery_sponser);
        setUpRecyclerView();
        // With pan mode, the keyboard moves the window instead of resizing the layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each keystroke cancels the pending fetch and schedules it again 500 ms
                // later. Example: typing three letters within 300 ms leads to a single fetch with
                // the full text, once typing has paused for 500 ms.
                handler.removeCallbacks(runnable);
                // searchText is updated on every keystroke, so the delayed runnable and any paging
                // request use the latest text.
                searchText = et_search.getText().toString();
                if (!searchText.equalsIgnoreCase("") && !searchText.isEmpty())
                    iv_cancel_text.setVisibility(View.VISIBLE);
                else
                    iv_cancel_text.setVisibility(View.GONE);
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The Done action only hides the keyboard and consumes the event; the search itself comes
        // from the debounced text watcher.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shared with the scroll listener, which asks it for the last visible position.
     */
    LinearLayoutManager linearLayoutManager;

    private void setUpRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rv_offer_items.setLayoutManager(linearLayoutManager);
        rv_offer_items.addItemDecoration(new DividerDecoration(24, true));
        zoneDailyDealAdapter = new ZoneDailyDealAdapter();
        rv_offer_items.setAdapter(zoneDailyDealAdapter);
        rv_offer_items.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging check, run on each scroll-state change. Example: 20 rows are loaded and
                // the server returned offset 20; when row 19 becomes the last visible row and
                // nothing is loading, a request with offset 20 goes out. A stored offset of 0
                // never pages.
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                if (currentOffset != 0 && lastPos == zoneDailyDealAdapter.getItemCount() - 1) {
                    if (isLoading == false) {
                        zoneOfferDailyDealListAPI();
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
     * Backing data for the adapter. Offset-0 responses clear it; later pages are appended.
     */
    private ArrayList<DeliveryListResponse.Data> zoneDailyDealList = new ArrayList<>();

    private void zoneOfferDailyDealListAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            isLoading = true;
            // The id and offset are captured at send time. requestOffset, not the live field,
            // decides whether to clear or append, because a later action may already have reset
            // currentOffset.
            final int requestId = ++latestRequestId;
            final int requestOffset = currentOffset;
            // The first page uses the blocking progress dialog; later pages show only the inline
            // pb_loader.
            if (currentOffset == 0)
                CommonMethods.isProgressShowMessage(mActivity, "");
            else
                pb_loader.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            params.put("vLatitude", String.valueOf(latitude));
            params.put("vLongitude", String.valueOf(longitude));
            // Page size is fixed at 20. zone_selected carries "", "0" or "1", and search_val
            // carries the current search text, possibly empty.
            params.put("offset", "" + currentOffset);
            params.put("limit", "20");
            params.put("location_id", BhojDealsApp.LOCATION_ID);
            params.put("zone_selected", zone_Selected);
            params.put("search_val", searchText);
            WebApiClient.getInstance().zoneDailyDealsAPI(mActivity, params, new WebApiClient.ApiCallBack<DeliveryListResponse>() {
                @Override
                public void success(DeliveryListResponse deliveryListResponse, Response response) {
                    super.success(deliveryListResponse, response);
                    // A superseded response changes nothing, not even isLoading, which belongs to
                    // the newer request.
                    if (requestId != latestRequestId)
                        return;
                    // Loaders are hidden and isLoading is cleared before the payload is checked,
                    // so this also happens when the status is an error.
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    isLoading = false;
                    CommonMethods.isProgressHide();
                    DeliveryListResponse.Response data = deliveryListResponse.getResponse();
                    if (data != null) {
                        // Only status "1" updates the list and offset; any other status shows the
                        // server message as a toast.
                        if (data.getStatus().equalsIgnoreCase("1")) {
                            if (data.getData() != null) {
                                // Replacing the list on the first page keeps rows from an earlier
                                // zone, search or refresh out of the new result.
                                if (requestOffset == 0)
                                    zoneDailyDealList.clear();
                                zoneDailyDealList.addAll(data.getData());
                                // The empty-state view shows only when the merged list is empty.
                                if (zoneDailyDealList.isEmpty()) {
                                    rv_view_off_gps.setVisibility(View.VISIBLE);
                                } else {
                                    rv_view_off_gps.setVisibility(View.GONE);
                                }
                                // With no rows the toolbar gets only the snap flag, with no scroll
                                // flag, so the header cannot collapse. With rows it scrolls and
                                // collapses until its minimum height.
                                AppBarLayout.LayoutParams params1 = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                                if (zoneDailyDealList.isEmpty()) {
                                    params1.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                                } else {
                                    params1.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                                }
                                collapsingToolbar.setLayoutParams(params1);
                            }
                            // The next offset is taken from the server even when the data list is
                            // null, and the adapter is then redrawn from the shared list.
                            currentOffset = data.getINewOffset();
                            zoneDailyDealAdapter.notifyDataSetChanged();
                        } else {
                            Methods.toast(data.getMessage(), getActivity());
                        }
                    } else {
                        // A response with no inner body gets a generic toast.
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // The same stale check applies to failures. The newest request's failure
                    // resets the loaders and passes the error to handleError from the base
                    // fragment.
                    if (requestId != latestRequestId)
                        return;
                    isLoading = false;
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // Offline: the posted runnable hides any progress dialog and shows the activity's
            // retry screen. Its button hides the screen and calls this method again. currentOffset
            // is left as it was, so the retry asks for the same page, and isLoading is never set
            // on this path.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            zoneOfferDailyDealListAPI();
                        }
                    });
                }
            });
        }
    }

    /**
     * Pull-to-refresh resets paging and goes through the location check again, so a new fix can be
     * taken before the first page reloads.
     */
    @Override
    public void onRefresh() {
        currentOffset = 0;
        checkForLocation();
    }

    /**
     * A non-null fix is stored in the fields and in AppSettings, and its address is looked up into
     * MainActivity's static fields. The first-page fetch does not wait for the lookup, and it
     * still runs with the previous coordinates when location is null.
     */
    @Override
    public void getLocation(boolean isSuccess, Location location, int viewId) {
        if (location != null) {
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
        zoneOfferDailyDealListAPI();
    }

    /**
     * A cancelled location request still loads the first page, using the last stored coordinates.
     */
    @Override
    public void onCancel() {
        currentOffset = 0;
        zoneOfferDailyDealListAPI();
    }

    /**
     * A denied permission still loads the first page, using the last stored coordinates.
     */
    @Override
    public void onDeny() {
        currentOffset = 0;
        zoneOfferDailyDealListAPI();
    }

    /**
     * The toolbar belongs to the activity, so it is rebuilt each time this fragment is shown
     * again. Clearing et_search goes through the text watcher, which schedules its own debounced
     * fetch 500 ms after this direct one. Both ask for offset 0, and the later id wins.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded() && !isHidden()) {
            setToolbar();
            et_search.setText("");
            searchText = "";
            currentOffset = 0;
            zoneOfferDailyDealListAPI();
        }
    }

    /**
     * Sent as zone_selected: "" before any toggle tap, "0" for within the zone, "1" for outside
     * it.
     */
    public String zone_Selected = "";

    @Override
    public void onClick(View view) {
        // Each zone branch returns early when that zone is already selected, so tapping it again
        // sends no request. Otherwise it swaps the highlight and reloads from offset 0.
        switch (view.getId()) {
            case R.id.tv_within_zone:
            case R.id.ll_with_in:
                if (zone_Selected.equals("0"))
                    return;
                ll_with_in.setBackgroundColor(mActivity.getResources().getColor(R.color.delivery_primary));
                ll_outside.setBackgroundColor(getResources().getColor(com.melderel.R.color.white));
                tv_within_zone.setSelected(true);
                tv_outside_zone.setSelected(false);
                zone_Selected = "0";
                currentOffset = 0;
                zoneOfferDailyDealListAPI();
                break;
            case R.id.tv_outside_zone:
            case R.id.ll_outside:
                if (zone_Selected.equals("1"))
                    return;
                ll_with_in.setBackgroundColor(mActivity.getResources().getColor(com.melderel.R.color.white));
                ll_outside.setBackgroundColor(getResources().getColor(R.color.delivery_primary));
                tv_within_zone.setSelected(false);
                tv_outside_zone.setSelected(true);
                zone_Selected = "1";
                currentOffset = 0;
                zoneOfferDailyDealListAPI();
                break;
            // When the search bar is open, the keyboard is hidden first and the bar is closed and
            // cleared 200 ms later. Removing the pending runnable first keeps repeated taps from
            // stacking closes. When the bar is closed, it opens and the keyboard is shown on
            // et_search.
            case R.id.rl_search_deli_header:
                if (fl_search.getVisibility() == View.VISIBLE) {
                    keyboardHandler.removeCallbacks(keyboardRunnable);
                    methods.hideKeyboard();
                    keyboardHandler.postDelayed(keyboardRunnable, 200);
                } else {
                    fl_search.setVisibility(View.VISIBLE);
                    et_search.requestFocus();
                    methods.openKeyboard(et_search);
                }
                break;
            // Clearing the text fires the watcher, which hides this icon and schedules a debounced
            // fetch with an empty search.
            case R.id.iv_cancel_text:
                et_search.setText("");
                break;
        }
    }

    Handler keyboardHandler = new Handler();
    /**
     * Clearing the text here also fires the text watcher, so closing the search bar reloads the
     * list without a filter.
     */
    Runnable keyboardRunnable = new Runnable() {
        @Override
        public void run() {
            fl_search.setVisibility(View.GONE);
            et_search.setText("");
        }
    };
    /**
     * Written by the text watcher and cleared in onHiddenChanged; every request sends its current
     * value.
     */
    String searchText = "";

    /*recycler adapter*/
    public class ZoneDailyDealAdapter extends RecyclerView.Adapter<ZoneDailyDealAdapter.ZoneDailyDealViewHolder> {
        /**
         * One field shared across all bindings; each onBindViewHolder overwrites it with that
         * row's cuisines.
         */
        List<DeliveryListResponse.Cuisine> cuisineNameArray;

        @NonNull
        @Override
        public ZoneDailyDealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant, parent, false);
            return new ZoneDailyDealAdapter.ZoneDailyDealViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ZoneDailyDealViewHolder holder, int position) {
            // Rows read the fragment's shared list directly, so position is valid only while the
            // list matches the last notifyDataSetChanged.
            final DeliveryListResponse.Data restaurant = zoneDailyDealList.get(position);
            holder.tvRestaurantName.setText(restaurant.getRestaurantName());
            holder.tvRating.setVisibility(View.VISIBLE);
            holder.tvRating.setText("" + Validation.getFloat(restaurant.getResAvgRate()));
            // A rating of 0 gets the grey star, any other rating the normal star. setBounds is
            // needed because setCompoundDrawables draws with the drawable's current bounds.
            if (Validation.getFloat(restaurant.getResAvgRate()) == 0) {
                Drawable img = ContextCompat.getDrawable(mActivity, R.drawable.ic_star_grey);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                holder.tvRating.setCompoundDrawables(img, null, null, null);
            } else {
                Drawable img = ContextCompat.getDrawable(mActivity, R.drawable.ic_star);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                holder.tvRating.setCompoundDrawables(img, null, null, null);
            }
            holder.tvRestaurantAddress.setText(restaurant.getRestaurant_address2() + ", " + restaurant.getCity());
            // Charge and distance are hidden first because holders are reused; the
            // location-enabled branch below shows them again when it has data.
            holder.tvDeliveryCharge.setVisibility(View.GONE);
            holder.tvDistance.setVisibility(View.GONE);

            if (restaurant.getRestaurantImage() != null && !restaurant.getRestaurantImage().isEmpty()) {
                ImageUtil.loadImage(restaurant.getRestaurantImage(), holder.sdvRestaurant);
            }
            if (restaurant.getNewRestaurant() == 1) {
                holder.lbNewRestaurant.setVisibility(View.VISIBLE);
            } else {
                holder.lbNewRestaurant.setVisibility(View.GONE);
            }
            List<DeliveryListResponse.OpenClose> openCloseArray = restaurant.getOpenCloseTime();
            String openCloseTime = "";
            // Each pass overwrites the string, so only the last slot is shown. Example: slots
            // 10:00–14:00 and 18:00–23:00 display "18:00 to 23:00". An empty list displays "".
            for (int i = 0; i < openCloseArray.size(); i++) {
                openCloseTime = openCloseArray.get(i).getFromTime() + " to " + openCloseArray.get(i).getToTime();
            }
            holder.tvOpenCloseTime.setText(openCloseTime);

            // A single cuisine is shown as is; several are joined with "  |  ", e.g. "Indian  |
            // Chinese". The text is set on every pass, and the last pass leaves the full string.
            // An empty list leaves the view's text unchanged.
            cuisineNameArray = restaurant.getCuisine();
            if (!cuisineNameArray.isEmpty()) {
                if (cuisineNameArray.size() == 1) {
                    holder.tvCuisines.setText(cuisineNameArray.get(0).getCuisineName());
                } else {
                    String cuisinesText = "";
                    for (int i = 0; i < cuisineNameArray.size(); i++) {
                        if (i == cuisineNameArray.size() - 1) {
                            cuisinesText += cuisineNameArray.get(i).getCuisineName();
                        } else {
                            cuisinesText += cuisineNameArray.get(i).getCuisineName() + "  |  ";
                        }
                        holder.tvCuisines.setText(cuisinesText);
                    }
                }
            }

            // Any status other than "open", in any letter case, is shown as Closed in red.
            if (restaurant.getOpenClose().equalsIgnoreCase("open")) {
                holder.tvOpenClose.setText("Open");
                holder.tvOpenClose.setTextColor(mResources.getColor(R.color.green));
            } else {
                holder.tvOpenClose.setText("Closed");
                holder.tvOpenClose.setTextColor(mResources.getColor(R.color.red));
            }

            if (Validation.isRequiredField(restaurant.getDaily_deal_discount())) {
                holder.tvOffer.setVisibility(View.VISIBLE);
                holder.tvOffer.setText(restaurant.getDaily_deal_discount());
            } else {
                holder.tvOffer.setVisibility(View.GONE);
            }

            // Distance bands come from the activity's range, and both bounds are exclusive.
            // Example: with range [5, 10], 7 km shows location_far, 12 km shows out of range, and
            // 3, 5 or 10 km hide the label.
            double distance = Validation.getDouble(restaurant.getDistance());
            int minRange;
            int maxRange;
            int[] rangeArray = mActivity.getDistanceRange();
            minRange = rangeArray[0];
            maxRange = rangeArray[1];
            if (Validation.isRequiredField(String.valueOf(distance))) {
                if (distance > minRange && distance < maxRange) {
                    holder.tvDeliveryChargeText.setVisibility(View.VISIBLE);
                    holder.tvDeliveryChargeText.setText(R.string.location_far);
                } else if (distance > maxRange) {
                    holder.tvDeliveryChargeText.setVisibility(View.VISIBLE);
                    holder.tvDeliveryChargeText.setText(R.string.location_out_of_range);
                } else {
                    holder.tvDeliveryChargeText.setVisibility(View.GONE);
                }
            }

            // Delivery details show only when location is on. A fixed charge is used only when
            // isFixedCharge is "1" and the distance is strictly inside the band; every other case
            // falls back to the shipping charge.
            if (CommonMethods.isLocationEnabled(mActivity)) {
                holder.ivScooter.setVisibility(View.VISIBLE);
                if (restaurant.getIsFixedCharge().equalsIgnoreCase("1")) {
                    if (distance > minRange && distance < maxRange) {
                        holder.tvDeliveryCharge.setVisibility(View.VISIBLE);
                        holder.tvDeliveryCharge.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(restaurant.getFixedDistanceCharges())) + " |");
                    } else {
                        checkForFlatShippingChargeAndSet(restaurant, holder);
                    }
                } else {
                    checkForFlatShippingChargeAndSet(restaurant, holder);
                }
                // The delivery time is set only when present; its visibility is not changed here,
                // only hidden in the location-off branch.
                if (Validation.isRequiredField(restaurant.getDeliveryTime())) {
                    holder.tvDeliveryTime.setText(restaurant.getDeliveryTime());
                }
                holder.tvDistance.setText("");
                if (Validation.isRequiredField(String.valueOf(distance))) {
                    holder.tvDistance.setVisibility(View.VISIBLE);
                    holder.tvDistance.setText((distance) + " Km");
                } else {
                    holder.tvDistance.setVisibility(View.GONE);
                }
            } else {
                holder.ivScooter.setVisibility(View.GONE);
                holder.tvDeliveryCharge.setVisibility(View.GONE);
                holder.tvDeliveryTime.setVisibility(View.GONE);
                holder.tvDistance.setVisibility(View.GONE);
            }

            // A tap opens the menu detail screen with this row's name and id; avoidDoubleClicks
            // stops a quick second tap from pushing it twice.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (methods.avoidDoubleClicks()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("restaurantName", restaurant.getRestaurantName());
                    bundle.putString("restaurantId", restaurant.getRestaurantId());
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                }
            });
        }

        /**
         * Example: a shipping charge of "0" shows "Free |", and "40.00" shows "Rs." plus the
         * removeDecimal form plus " |". A missing charge hides the view.
         */
        private void checkForFlatShippingChargeAndSet(DeliveryListResponse.Data restaurant, ZoneDailyDealAdapter.ZoneDailyDealViewHolder holder) {
            if (Validation.isRequiredField(restaurant.getShippingCharges())) {
                holder.tvDeliveryCharge.setVisibility(View.VISIBLE);
                if (Validation.getFloat(restaurant.getShippingCharges()) == 0) {
                    holder.tvDeliveryCharge.setText("Free |");
                } else {
                    holder.tvDeliveryCharge.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(restaurant.getShippingCharges())) + " |");
                }
            } else {
                holder.tvDeliveryCharge.setVisibility(View.GONE);
            }
        }

        /**
         * Counts the shared list, so every change to it is followed by notifyDataSetChanged in the
         * fetch callback.
         */
        @Override
        public int getItemCount() {
            return zoneDailyDealList.size();
        }

        /**
         * Looks up each row view once per inflation, so binding does no view lookups.
         */
        public class ZoneDailyDealViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdvRestaurant;
            TextView tvOffer, tvOpenClose, tvRestaurantName, tvRestaurantAddress, tvRating;
            LabelButtonView lbNewRestaurant;
            TextView tvDeliveryTime, tvDistance, tvDeliveryCharge, tvOpenCloseTime;
            View vDivider;
            TextView tvDeliveryChargeText;
            ImageView ivScooter;
            TextView tvCuisines;

            public ZoneDailyDealViewHolder(@NonNull View itemView) {
                super(itemView);
                sdvRestaurant = itemView.findViewById(R.id.sdvRestaurant);
                tvOffer = itemView.findViewById(R.id.tvOffer);
                tvOpenClose = itemView.findViewById(R.id.tvOpenClose);
                tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName);
                tvRestaurantAddress = itemView.findViewById(R.id.tvRestaurantAddress);
                tvRating = itemView.findViewById(R.id.tvRating);
                lbNewRestaurant = itemView.findViewById(R.id.lbNewRestaurant);
                tvDeliveryTime = itemView.findViewById(R.id.tvDeliveryTime);
                tvDistance = itemView.findViewById(R.id.tvDistance);
                tvDeliveryCharge = itemView.findViewById(R.id.tvDeliveryCharge);
                tvOpenCloseTime = itemView.findViewById(R.id.tvOpenCloseTime);
                vDivider = itemView.findViewById(R.id.vDivider);
                tvDeliveryChargeText = itemView.findViewById(R.id.tvDeliveryChargeText);
                ivScooter = itemView.findViewById(R.id.ivScooter);
                tvCuisines = itemView.findViewById(R.id.tvCuisines);
            }
        }
    }

    /**
     * Views bound in initViews; the fetch callbacks, search handlers and onClick use them.
     */
    View rv_view_off_gps;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView iv_sponser;
    FrameLayout fl_search;
    EditText et_search;
    ImageView iv_cancel_text;
    /**
     * Debounce timer for the search box; the text watcher removes and re-posts runnable on each
     * change.
     */
    Handler handler = new Handler();
    /**
     * When the debounce delay ends, the list reloads from the first page with the current search
     * text.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentOffset = 0;
            zoneOfferDailyDealListAPI();
        }
    };

}
