/*
 * Shows a paged list of delivery restaurants for a child tab of a DeliveryHomeFragment and reloads
 * it on pull-to-refresh through the parent. After the activity is created, the first page is
 * requested, and a scroll listener asks for later pages using the offset returned by the server.
 * Each request takes its tab type, category and cuisine from a stored Realm filter if one exists,
 * otherwise from the selected category. The success callback merges pages into dataObject, inserts
 * a null placeholder row, updates the parent's zone labels and stores the shipping type.
 * currentOffset, isLoading and dataObject are shared by the scroll listener, the retry handler and
 * both callbacks.
 */
package com.app.phase_two;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryListResponse;
import com.app.Response.GlobalSetting;
import com.app.Util.ConnectionDetector;
import com.app.Util.DividerDecoration;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.adapter.RestaurantsAdapter;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.model.FilterValues;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted as a child of a DeliveryHomeFragment: getParentFragment() is cast to that type on
 * every load and refresh, so any other parent makes the cast throw ClassCastException.
 */
public class DeliveryHomeChildFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Rows from every page loaded so far. Once there are at least three rows, a null entry sits at
     * index 3, and size() counts it.
     */
    List<DeliveryListResponse.Data> dataObject;
    public MainActivity mActivity;
    /**
     * Offset sent with paged requests. It starts at 0 and is replaced by the server's new offset
     * whenever that is non-zero. While it is 0, the next success clears the list instead of
     * appending to it.
     */
    int currentOffset = 0;
    /**
     * Blocks overlapping requests: it is set just before the call and cleared in both the success
     * and failure callbacks.
     */
    boolean isLoading = false;
    String userId = "";
    /**
     * delivery_category is recomputed on every request: "5" for the unfiltered All category and
     * "0" otherwise. cuisine_type is set to "5" before each call.
     */
    String zone_Selected = "", delivery_category = "0", cuisine_type = "0";
    String selectedCuisine = "";
    String selectedTabType = "";
    SwipeRefreshLayout swipe_layout;
    RecyclerView rv_restaurants, rv_cuisine;
    RestaurantsAdapter adapter;
    public Methods methods;
    TextView tv_loc;
    ProgressBar pb_loader;
    LinearLayoutManager linearLayoutManager;
    View rv_view_off_gps;
    private String first_time_offer_title = "";
    private String first_time_offer_detail = "";
    private String first_time_offer_code = "";
    private String selectedCategory = "All";
    /**
     * Read once in onCreate. When both values are 0.0, the location is treated as unknown.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    boolean isFromFilter = false, isFromNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        latitude = AppSettings.getInstance().getCurrentLatitude();
        longitude = AppSettings.getInstance().getCurrentLongitude();
        // The host activity must be a MainActivity, or this cast throws.
        mActivity = (MainActivity) getActivity();
        methods = new Methods(getActivity(), mActivity);
        Methods.hideKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_delivery_home_child, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        // An empty category argument falls back to All, so the All branch of the request logic
        // applies.
        if (selectedCategory.equals("")) {
            selectedCategory = "All";
        }
        initViews(view);
    }

    private void initViews(View view) {
        swipe_layout = view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);
        rv_restaurants = view.findViewById(R.id.rv_restaurants);
        rv_cuisine = view.findViewById(R.id.rv_cuisine);

        tv_loc = view.findViewById(R.id.tv_loc);
        pb_loader = view.findViewById(R.id.progressBar);
        rv_view_off_gps = view.findViewById(R.id.rv_view_off_gps);
    }

    /**
     * Each key is read only when present, so a missing argument keeps the field's default value.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("zone_Selected")) {
            zone_Selected = bundle.getString("zone_Selected");
        }
        if (bundle != null && bundle.containsKey("isFromNotification")) {
            isFromNotification = bundle.getBoolean("isFromNotification");
        }
        if (bundle != null && bundle.containsKey("firstTimeOfferTitle")) {
            first_time_offer_title = bundle.getString("firstTimeOfferTitle");
        }
        if (bundle != null && bundle.containsKey("firstTimeOfferDetail")) {
            first_time_offer_detail = bundle.getString("firstTimeOfferDetail");
        }
        if (bundle != null && bundle.containsKey("firstTimeOfferCode")) {
            first_time_offer_code = bundle.getString("firstTimeOfferCode");
        }
        if (bundle != null && bundle.containsKey("selectedCategory")) {
            selectedCategory = bundle.getString("selectedCategory");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, before the scroll listener and the first request can touch it.
        dataObject = new ArrayList<>();

        HashMap<String, String> user_data = MIDatabaseHandler.getSignupData(mActivity);
        // Without signup data, userId stays an empty string and is sent that way.
        if (user_data != null) {
            userId = user_data.get("user_id");
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_restaurants.setLayoutManager(linearLayoutManager);
        rv_restaurants.addItemDecoration(new DividerDecoration(24, true));
        // The adapter gets the coordinates and the first-time offer fields taken from the
        // arguments.
        adapter = new RestaurantsAdapter(mActivity, latitude, longitude, first_time_offer_title, first_time_offer_detail, first_time_offer_code);
        rv_restaurants.setAdapter(adapter);

        rv_restaurants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount();

                // Paging starts only after a response has set a non-zero offset. Example: the
                // first page gives 20 rows plus the placeholder, so itemCount is 21. When the last
                // visible position is 20, the next page is requested with currentOffset.
                if (currentOffset != 0) {
                    if (lastVisibleItemPosition == (itemCount - 1)) {
                        if (isLoading == false && dataObject.size() >= 3) {
                            getRestorentListApi(mActivity, userId, zone_Selected, currentOffset);
                        }
                    }
                }
            }
        });
        // Initial load with offset 0, so the success callback replaces the list.
        getRestorentListApi(mActivity, userId, zone_Selected, currentOffset);
    }

    /**
     * Checks connectivity and location, builds the filter parameters, then issues one request for
     * 20 rows starting at offset. The callbacks update the list, the parent's labels and the
     * loading indicators.
     */
    public void getRestorentListApi(final Context con, final String userId, final String zoneSelected, final int offset) {
        DeliveryHomeFragment parentFragment = ((DeliveryHomeFragment) getParentFragment());
        // Cancels the parent's pending delivery-address dialog on every call, including calls that
        // return early because a request is already running.
        if (parentFragment.deliveryAddressDialogHandler != null && parentFragment.deliveryAddressDialogRunnable != null) {
            parentFragment.deliveryAddressDialogHandler.removeCallbacks(parentFragment.deliveryAddressDialogRunnable);
        }
        if (isLoading) {
            return;
        }
        // When offline, the retry screen is shown through a posted Runnable and no request is
        // made. isLoading stays false, so a retry can go through.
        if (!ConnectionDetector.isConnectingToInternet()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            // Resetting the offset field makes the retried response replace the
                            // list rather than append to it, so the first page is asked again.
                            currentOffset = 0;
                            getRestorentListApi(con, userId, zoneSelected, currentOffset);
                        }
                    });
                }
            });
            return;
        }

        // The location error text is set only while nothing is displayed yet.
        if ((latitude == 0.0 && longitude == 0.0) && (adapter == null || adapter.getItemCount() == 0)) {
            tv_loc.setText(mActivity.getResources().getString(R.string.error_location));
        }
        // In zone "0" with no location, no request is made. Instead, the enabled, clickable no-GPS
        // view is shown.
        if ((zone_Selected.equalsIgnoreCase("0")) && (latitude == 0.0 && longitude == 0.0)) {
            tv_loc.setText(mActivity.getResources().getString(R.string.error_location));
            rv_view_off_gps.setVisibility(View.VISIBLE);
            rv_view_off_gps.setEnabled(true);
            rv_view_off_gps.setClickable(true);
        } else {
            // The first page shows the full-screen progress and later pages show the small bar.
            // Nothing is shown when the screen was opened from a notification.
            if (isFromNotification == false) {
                if (currentOffset == 0) {
                    CommonMethods.isProgressShow(getActivity());
                } else {
                    pb_loader.setVisibility(View.VISIBLE);
                }
            }

            isLoading = true;

            String selectedCusineName = "", price = "", deliveryCahnges = "", popularity = "",
                    nearToFar = "", openClose = "", alphabetical = "";

            // Any open transaction is committed before querying, so the read sees the latest
            // filter row.
            Realm realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) {
                realm.commitTransaction();
            }
            // A stored FilterValues row means filters are active. Its values are sent with the
            // request, and the empty text switches to the filtered message.
            FilterValues filterValuesObj = realm.where(FilterValues.class).findFirst();
            if (filterValuesObj != null) {
                isFromFilter = true;
                selectedCusineName = MIDatabaseHandler.getSelectedCusineName(mActivity, filterValuesObj.getCuisinesIds());
                price = filterValuesObj.getPrice();
                deliveryCahnges = filterValuesObj.getDeliveryCahnges();

                popularity = filterValuesObj.getPopularity();
                nearToFar = filterValuesObj.getNearToFar();
                alphabetical = filterValuesObj.getAlphabetical();
                openClose = filterValuesObj.getOpenClose();

                delivery_category = "0";
                tv_loc.setText(mActivity.getResources().getString(R.string.empty_filtered_resto));
            } else {
                isFromFilter = false;
            }
            if (isFromFilter) {
                // When the filter names cuisines, the parent's category selection is cleared and
                // those names are sent with tab type 0. Otherwise the current category decides.
                if (Validation.isRequiredField(selectedCusineName)) {
                    delivery_category = "0";
                    selectedCategory = "";
                    ((DeliveryHomeFragment) getParentFragment()).updateCuisineSelection(selectedCategory);
                    this.selectedCuisine = selectedCusineName;
                    this.selectedTabType = String.valueOf(0);
                } else {
                    delivery_category = "0";
                    manageSelectedCuisineAndTabType();
                }
            } else {
                // Unfiltered All: category "5", no cuisine, tab type 0, and the parent's selection
                // is kept in sync.
                if (selectedCategory.equals("All")) {
                    delivery_category = "5";
                    selectedCuisine = "";
                    ((DeliveryHomeFragment) getParentFragment()).updateCuisineSelection(selectedCategory);
                    this.selectedTabType = String.valueOf(0);
                } else {
                    delivery_category = "0";
                    manageSelectedCuisineAndTabType();
                }
            }
            cuisine_type = "5";

            WebApiClient.getInstance().getDeliveryList(con, userId,
                    selectedTabType, BhojDealsApp.LOCATION_ID, zoneSelected, delivery_category, cuisine_type, offset,
                    "20", latitude, longitude, selectedCuisine, price,
                    deliveryCahnges, popularity, nearToFar, openClose, alphabetical,
                    new WebApiClient.ApiCallBack<DeliveryListResponse>() {
                        @Override
                        public void success(DeliveryListResponse deliveryListResponse, Response response) {
                            super.success(deliveryListResponse, response);
                            pb_loader.setVisibility(View.GONE);
                            CommonMethods.isProgressHide();
                            // Cleared before the isAdded check so that a response arriving after
                            // the screen was left does not block later requests.
                            isLoading = false;
                            // The screen was left while the request ran: there is nothing to show it in.
                            if (!isAdded()) return;
                            DeliveryListResponse.Response list = deliveryListResponse.getResponse();

                            // Without a response body, a toast is shown and the list is left
                            // unchanged. The refresh spinner is not stopped on this path.
                            if (list == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }else{
                                // Server texts replace the parent's zone labels, and the string
                                // resources are used when the server sends none.
                                if (Validation.isRequiredField(list.getOutside_zone())) {
                                    ((DeliveryHomeFragment) getParentFragment()).tv_outside_zone.setText(list.getOutside_zone());
                                } else {
                                    ((DeliveryHomeFragment) getParentFragment()).tv_outside_zone.setText(R.string.outsize_zone);
                                }
                                if (Validation.isRequiredField(list.getInside_zone())) {
                                    ((DeliveryHomeFragment) getParentFragment()).tv_within_zone.setText(list.getInside_zone());
                                } else {
                                    ((DeliveryHomeFragment) getParentFragment()).tv_within_zone.setText(R.string.inside_zone);
                                }
                            }

                            // Tests the field, not the offset parameter. A retry or first load,
                            // both at offset 0, therefore replaces the rows rather than appending
                            // them.
                            if (currentOffset == 0) {
                                dataObject.clear();
                            }
                            if (list.getStatus().equalsIgnoreCase("1")) {
                                if (list.getData() != null) {
                                    dataObject.addAll(list.getData());
                                    if (dataObject != null && !dataObject.isEmpty()) {
                                        // Only on the first page: if the location popup is still
                                        // open and the first row's distance exceeds element 1 of
                                        // the activity's distance range, the parent asks the user
                                        // to confirm the delivery address.
                                        if (offset == 0) {
                                            if (!BhojDealsApp.isLocationPopupClosed && (Validation.getDouble(dataObject.get(0).getDistance()) > mActivity.getDistanceRange()[1])) {
                                                parentFragment.showDeliveryAddressConfirmationDialog();
                                            }
                                        }
                                    }
                                }
                            }
                            // A zero new offset keeps the previous value. Example: a response with
                            // offset 20 makes the next scroll request start at 20.
                            if (list.getINewOffset() != 0) {
                                currentOffset = list.getINewOffset();
                            }
                            // Drops the previous placeholder before re-inserting it. Example: 21
                            // entries plus 20 new rows give 41; removing the null leaves 40;
                            // inserting at index 3 gives 41 again.
                            dataObject.remove(null);
                            if (dataObject.size() >= 3) {
                                dataObject.add(3, null);
                            }
                            if (adapter != null) {
                                adapter.setData(dataObject);
                                adapter.notifyDataSetChanged();
                            }
                            // For an empty list, the message depends on the zone ("1" means
                            // outside), and the filtered message overrides both. The no-GPS view
                            // is shown but disabled.
                            if (dataObject.isEmpty()) {
                                if (zoneSelected.equalsIgnoreCase("1")) {
                                    tv_loc.setText(mActivity.getResources().getString(R.string.empty_resto_list_outside_zone));
                                } else {
                                    tv_loc.setText(mActivity.getResources().getString(R.string.empty_resto_list));
                                }
                                rv_view_off_gps.setVisibility(View.VISIBLE);
                                rv_view_off_gps.setEnabled(false);
                                if (filterValuesObj != null) {
                                    tv_loc.setText(mActivity.getResources().getString(R.string.empty_filtered_resto));
                                }
                            } else {
                                rv_view_off_gps.setVisibility(View.GONE);
                                // Stores the first row's shipping type in the "Shipping Type"
                                // global setting. Index 0 is never the placeholder, because the
                                // placeholder sits at index 3.
                                Realm realm = Realm.getDefaultInstance();
                                if (realm.isInTransaction()) {
                                    realm.commitTransaction();
                                }
                                realm.beginTransaction();
                                GlobalSetting globalSettingsData = realm.where(GlobalSetting.class).equalTo("name", "Shipping Type").findFirst();
                                if (globalSettingsData != null) {
                                    globalSettingsData.setValue(dataObject.get(0).getShippingType());
                                    realm.insertOrUpdate(globalSettingsData);
                                }
                                realm.commitTransaction();
                            }
                            // Stops the pull-to-refresh spinner that onRefresh's reload started.
                            swipe_layout.setRefreshing(false);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            pb_loader.setVisibility(View.GONE);
                            CommonMethods.isProgressHide();
                            isLoading = false;
                            BaseFragment.handleError(error);
                            // On failure, the no-GPS view is shown. It is disabled only when there
                            // are no rows at all.
                            if (dataObject.isEmpty()) {
                                rv_view_off_gps.setVisibility(View.VISIBLE);
                                rv_view_off_gps.setEnabled(false);
                            } else {
                                rv_view_off_gps.setVisibility(View.VISIBLE);
                            }
                            swipe_layout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Maps the category name, ignoring case, to a tab type: Deals today 1, Newbies 2, Vegetarians
     * 3, All 0. Any other name is sent as the cuisine with tab type 0.
     */
    private void manageSelectedCuisineAndTabType() {
        /* condition to find tab_type and selected category i.e. cuisine name */
        if (selectedCategory.equalsIgnoreCase("Deals today")) {
            selectedTabType = String.valueOf(1);
            selectedCuisine = "";
        } else if (selectedCategory.equalsIgnoreCase("Newbies")) {
            selectedTabType = String.valueOf(2);
            selectedCuisine = "";
        } else if (selectedCategory.equalsIgnoreCase("Vegetarians")) {
            selectedTabType = String.valueOf(3);
            selectedCuisine = "";
        } else if (selectedCategory.equalsIgnoreCase("All")) {
            selectedTabType = String.valueOf(0);
            selectedCuisine = "";
        } else {
            selectedTabType = String.valueOf(0);
            selectedCuisine = selectedCategory;
        }

    }

    /**
     * Moves every row with priority 0 or lower out of the given list, removing it in place through
     * the iterator, and returns those rows in their original order. A priority that is not numeric
     * makes parseInt throw NumberFormatException.
     */
    private List<DeliveryListResponse.Data> findDefaultPriorityList(List<DeliveryListResponse.Data> dataObject) {
        List<DeliveryListResponse.Data> line = new ArrayList<>();

        ListIterator<DeliveryListResponse.Data> iterator = dataObject.listIterator();
        while (iterator.hasNext()) {
            DeliveryListResponse.Data currentLine = iterator.next();
            int line_priority = Integer.parseInt(currentLine.getPriority());
            if (line_priority <= 0) {
                line.add(currentLine);
                iterator.remove();
            }
        }
        return line;
    }

    /**
     * Sorts in place by ascending numeric priority. Example: priorities 3, 1, 2 become 1, 2, 3.
     */
    private void sortRestaurantByPriority(List<DeliveryListResponse.Data> dataObject) {
        Collections.sort(dataObject, new Comparator<DeliveryListResponse.Data>() {
            public int compare(DeliveryListResponse.Data obj1, DeliveryListResponse.Data obj2) {
                return (Integer.valueOf(obj1.getPriority())) - (Integer.valueOf(obj2.getPriority()));
            }
        });
    }

    /**
     * Pull-to-refresh hands the reload to the parent's checkSettings(true). The spinner is stopped
     * in the request callbacks.
     */
    @Override
    public void onRefresh() {
        ((DeliveryHomeFragment) getParentFragment()).checkSettings(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
