/*
 * Shows a paged list of restaurants that match a search keyword and type taken from the fragment's
 * arguments, fetched from the search API around the device's coordinates. The lifecycle order
 * matters: onViewCreated reads the arguments and finds the views. onActivityCreated then either
 * requests the first page at once with the stored coordinates, or starts a location lookup whose
 * callbacks (getLocation, onCancel, onDeny) make that request instead, and finally builds the list
 * and adapter. Further pages are requested from a scroll listener once the last row is visible.
 * currentOffset, isLoading and stopLoading are shared between that listener and the API callbacks
 * to hold back duplicate or useless requests. The inner adapter binds each result row and sends a
 * tap either to the menu screen or to the cart, depending on what the cart already holds.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.SearchResultResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.DividerDecoration;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.fragment.CheckoutFragment;
import com.app.geocoder.interfaces.GeoCoderCallback;
import com.app.model.OnLoadMoreListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lid.lib.LabelButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchResultFragment extends BaseFragment implements MILocationUtil.MILocation {

    RecyclerView rv_search_result;
    TextView tv_not_data_found;
    RestaurantsResultAdapter restaurantsResultAdapter;
    List<SearchResultResponse.Data> mSearchResultList;
    LinearLayoutManager linearLayoutManager;
    /**
     * Offset to send with the next page request. 0 means nothing has loaded yet; after each
     * non-empty page it becomes the new offset returned by the server, not a local count.
     */
    private int currentOffset = 0;
    /**
     * Page size sent to the API. The success callback treats a page with fewer than 10 items as
     * the last one, so this value and that check must change together.
     */
    String limit_value = "10";
    String searchLabel = "", type = "";
    /**
     * True while a request is in flight, so the scroll listener does not start a second one. Both
     * the success and failure callbacks clear it.
     */
    boolean isLoading = false;
    /**
     * Seeded from the stored coordinates when the fragment is constructed, and replaced by
     * getLocation when a fresh fix arrives.
     */
    double latitude = AppSettings.getInstance().getCurrentLatitude();
    double longitude = AppSettings.getInstance().getCurrentLongitude();
    /**
     * Set once the server returns an empty or short page. It blocks further scroll-triggered
     * requests until a new first-page search resets it.
     */
    boolean stopLoading = false;

    /**
     * Stores the keyword and type under the argument keys that getBundle reads back. getBundle
     * checks for the first key before reading either value.
     */
    public static SearchResultFragment getInstance(String COLName, String data_Detail) {
        SearchResultFragment f = new SearchResultFragment();
        Bundle b = new Bundle();
        b.putString("restaurantName", COLName);
        b.putString("restaurantName_types", data_Detail);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getBundle must run before initView, because initView puts searchLabel in the toolbar.
        getBundle();
        initView(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With permission granted and location on, the stored coordinates are used directly.
        // Otherwise the location helper is started, and the first request waits for one of its
        // callbacks.
        if (MILocationUtil.isRuntimePermissionGiven(mActivity) && MILocationUtil.isLocationEnabled(mActivity)) {
            // A search is sent only when both keyword and type are present, so a fragment created
            // without arguments stays empty.
            if (Validation.isRequiredField(searchLabel) && Validation.isRequiredField(type)) {
                currentOffset = 0;
                stopLoading = false;
                apiSearchResultList(mActivity, searchLabel, type, latitude, longitude, currentOffset);
            }
        } else {
            mActivity.miLocationUtil.startLocation(this);

        }
        // The success callback writes into the list and adapter that this call creates, so
        // handling the response depends on this having run first.
        setRecyclerViewData();
    }

    /**
     * For getting data from previous fragment
     */
    public void getBundle() {

        // If the keyword key is missing, both fields keep their empty defaults and no search is
        // made.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if ((bundle.containsKey("restaurantName"))) {

                searchLabel = bundle.getString("restaurantName");
                type = bundle.getString("restaurantName_types");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the toolbar setup from initView each time the fragment becomes visible again
        // after being hidden.
        if (!hidden) {
            mActivity.setDeliveryToolBar(true, searchLabel, false, false, false, true, false, false, false);
        }
    }

    public void initView(View view) {
        mActivity.setDeliveryToolBar(true, searchLabel, false, false, false, true, false, false, false);

        tv_not_data_found = (TextView) view.findViewById(R.id.tv_not_data_found);
        rv_search_result = (RecyclerView) view.findViewById(R.id.rv_search_result);
    }

    public void setRecyclerViewData() {
        // Reuses and empties the existing list if there is one, so a repeat call starts with no
        // rows. The adapter is given this same list object, which is how rows added later in the
        // API callback reach the screen.
        if (mSearchResultList == null)
            mSearchResultList = new ArrayList<>();
        if (mSearchResultList.size() > 0)
            mSearchResultList.clear();

        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_search_result.setLayoutManager(linearLayoutManager);
        rv_search_result.addItemDecoration(new DividerDecoration(24, true));

        restaurantsResultAdapter = new RestaurantsResultAdapter(mActivity, mSearchResultList);
        rv_search_result.setAdapter(restaurantsResultAdapter);
        rv_search_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on each scroll state change. It loads the next page when the last row is
                // visible, a first page has loaded (currentOffset is not 0), paging has not been
                // stopped, and no request is running. For example, after a first page of 10 rows
                // with new offset 10, showing row index 9 requests offset 10.
                int itemVisible = linearLayoutManager.findLastVisibleItemPosition();
                if ((!stopLoading && currentOffset != 0) && (itemVisible == restaurantsResultAdapter.getItemCount() - 1) && (!isLoading)) {
                    apiSearchResultList(mActivity, searchLabel, type, latitude, longitude, currentOffset);
                }
            }
        });
    }

    /**
     * This method is used to search results api with the keyword and type like restaurant/cuisine.
     */
    private void apiSearchResultList(final Context mContext, String keyword, String type, double latitude, double longitude,
                                     final int offset) {
        // Without a connection no request is made and isLoading stays false.
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            // Set before the call so that scroll events during the request do not trigger another
            // one.
            isLoading = true;

            WebApiClient.getInstance().searchResutls(mContext, keyword,type,latitude,longitude,offset,limit_value,"1",
                    new WebApiClient.ApiCallBack<SearchResultResponse>() {
                        @Override
                        public void success(final SearchResultResponse categoryResponse, Response response) {
                            // Cleared first so that a later scroll can fetch again, whatever the
                            // response holds.
                            isLoading = false;
                            CommonMethods.isProgressHide();
                            SearchResultResponse.Response catResponse = categoryResponse.getResponse();
                            if (catResponse != null) {
                                // Any status other than 1 only hides the progress indicator,
                                // leaving the list and the paging flags unchanged.
                                if (catResponse.getStatus() == 1) {
                                    if (catResponse.getData() != null && catResponse.getData().size() > 0) {
                                        rv_search_result.setVisibility(View.VISIBLE);
                                        tv_not_data_found.setVisibility(View.GONE);
                                        // An offset of 0 is a fresh search, so earlier rows are
                                        // dropped before the new page is added. Later pages are
                                        // appended to what is already shown.
                                        if (offset == 0) {
                                            CommonMethods.isProgressHide();
                                            mSearchResultList.clear();
                                        }
                                        mSearchResultList.addAll(catResponse.getData());
                                        // The next request continues from the server's offset, not
                                        // from the list size.
                                        currentOffset = catResponse.getINewOffset();
                                        restaurantsResultAdapter.notifyDataSetChanged();

                                        // Fewer than 10 rows means the server has no more. For
                                        // example, a second page of 4 rows leaves 14 rows shown
                                        // and blocks further loads.
                                        if(catResponse.getData().size()<10)
                                            stopLoading=true;

                                    } else {
                                        // An empty page ends paging. The empty message appears
                                        // only when nothing has loaded yet, so an empty later page
                                        // keeps the rows already shown.
                                        stopLoading = true;
                                        if (currentOffset == 0) {
                                            tv_not_data_found.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else CommonMethods.isProgressHide();
                            } else {
                                // A missing response body leaves stopLoading and currentOffset
                                // unchanged, so once a page has loaded, a later scroll can try
                                // again.
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonMethods.isProgressHide();
                            // Error reporting is left to handleError. isLoading is reset so paging
                            // can resume.
                            handleError(error);

                            CommonMethods.isProgressHide();
                            isLoading = false;
                        }
                    });
        } else {
            // The hide and the toast are posted to the current thread's message queue, so they run
            // after this call returns rather than immediately.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    Methods.toast("Please turn on Internet Connection.", mActivity);
                }
            });
        }
    }

    @Override
    public void getLocation(boolean isSucess, Location location, int locationType) {
        // A null location keeps the previous coordinates, but the search below still runs.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // The fix is saved in AppSettings, which is what the latitude and longitude fields of
            // later instances of this fragment read.
            AppSettings.getInstance().setCurrentLatitude(latitude);
            AppSettings.getInstance().setCurrentLongitude(longitude);
            // Stores the looked-up address in both MainActivity address fields. The search below
            // is issued without using this lookup's result.
            CommonApi.geoCoderApi(String.valueOf(latitude), String.valueOf(longitude), new GeoCoderCallback() {
                @Override
                public void onGettingAddress(String address) {
                    MainActivity.currentAddress = address;
                    MainActivity.currentLocationName = address;
                }
            });
        }
        if ( Validation.isRequiredField(searchLabel) && Validation.isRequiredField(type)){
            // Resets paging so that the new results replace any rows already shown.
            currentOffset = 0;
            stopLoading = false;
            apiSearchResultList(mActivity, searchLabel, type, latitude, longitude, currentOffset);
        }

    }

    @Override
    public void onCancel() {
        // When the location request is cancelled, the search still runs with the last known
        // coordinates and keeps the current offset instead of resetting it.
        if (Validation.isRequiredField(searchLabel) && Validation.isRequiredField(type)) {
            apiSearchResultList(mActivity, searchLabel, type, latitude, longitude, currentOffset);
        }
    }

    @Override
    public void onDeny() {
        // Same as onCancel: a denied request still searches with the last known coordinates.
        if (Validation.isRequiredField(searchLabel) && Validation.isRequiredField(type)) {
            apiSearchResultList(mActivity, searchLabel, type, latitude, longitude, currentOffset);
        }
    }

    /**
     * Binds search results from the fragment's shared list into row views. It keeps no copy, so
     * the fragment's notifyDataSetChanged calls are what refresh it.
     */
    private class RestaurantsResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int LOAD_DATA = 1;
        static final int LOAD_MORE = 0;

        Context context;
        private OnLoadMoreListener onLoadMoreListener;

        List<SearchResultResponse.Data> restaurantList;
        /**
         * Holds the cuisines of the row being bound; each bind overwrites it.
         */
        List<SearchResultResponse.Cuisine> cuisineNameArray;

        RestaurantsResultAdapter(Context context, List<SearchResultResponse.Data> restaurantList) {
            this.context = context;
            this.restaurantList = restaurantList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType returns LOAD_DATA for every position, so each row gets the
            // restaurant layout.
            if (viewType == LOAD_DATA) {
                return new RestraurantViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_restaurant, parent, false));
            } else if (viewType == LOAD_MORE) {
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_loading_item, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof RestraurantViewHolder) {
                final SearchResultResponse.Data restaurant = restaurantList.get(position);

                RestraurantViewHolder restaurantViewHolder = (RestraurantViewHolder) holder;
                // The image is set only when a URL is present.
                if (Validation.isRequiredField(restaurant.getRestaurant_image())) {
                    restaurantViewHolder.sdvRestaurant.setImageURI(Uri.parse(restaurant.getRestaurant_image()));
                }
                if (restaurant.getNew_restaurant() == 1) {
                    restaurantViewHolder.lbNewRestaurant.setVisibility(View.VISIBLE);
                } else {
                    restaurantViewHolder.lbNewRestaurant.setVisibility(View.GONE);
                }

                /*Setting cuisine name into textview*/
                cuisineNameArray = restaurant.getCuisine();
                // Two or more cuisines are joined with a padded bar, with no separator after the
                // last name. For example, Pizza and Chinese give "Pizza  |  Chinese"; the text is
                // set on every pass and ends as the full string. An empty list leaves the text as
                // it was.
                if (!cuisineNameArray.isEmpty()) {
                    String strCuisine_Name = "";
                    if (cuisineNameArray.size() == 1) {
                        restaurantViewHolder.tvCuisines.setText(cuisineNameArray.get(0).getCuisine_name());
                    } else {
                        for (int cuisineNameCount = 0; cuisineNameCount < cuisineNameArray.size(); cuisineNameCount++) {

                            if (cuisineNameCount == cuisineNameArray.size() - 1) {
                                strCuisine_Name = strCuisine_Name + cuisineNameArray.get(cuisineNameCount).getCuisine_name();
                            } else {
                                strCuisine_Name = strCuisine_Name + cuisineNameArray.get(cuisineNameCount).getCuisine_name() + "  |  ";
                            }
                            restaurantViewHolder.tvCuisines.setText(strCuisine_Name);
                        }
                    }
                }

                // Any value other than "open" (case ignored) is shown as Closed in red.
                if (restaurant.getOpen_close().equalsIgnoreCase("open")) {
                    restaurantViewHolder.tvOpenClose.setText("Open");
                    restaurantViewHolder.tvOpenClose.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    restaurantViewHolder.tvOpenClose.setText("Closed");
                    restaurantViewHolder.tvOpenClose.setTextColor(context.getResources().getColor(R.color.red));
                }

                if (Validation.isRequiredField(restaurant.getDaily_deal_discount())) {
                    restaurantViewHolder.tvOffer.setVisibility(View.VISIBLE);
                    restaurantViewHolder.tvOffer.setText(restaurant.getDaily_deal_discount());
                } else {
                    restaurantViewHolder.tvOffer.setVisibility(View.GONE);
                }

                List<SearchResultResponse.OpenClose> openCloseArray = restaurant.getOpenCloseTime();
                String openClose="";
                // Each pass overwrites the string, so only the last time slot is displayed. Slots
                // 10:00–14:00 and 18:00–23:00 give "18:00 to 23:00", and an empty list gives empty
                // text.
                for(int i=0;i<openCloseArray.size();i++){
                    openClose = openCloseArray.get(i).getFromTime()+" to "+openCloseArray.get(i).getToTime();
                }
                restaurantViewHolder.tvOpenCloseTime.setText(openClose);

                restaurantViewHolder.tvRating.setVisibility(View.VISIBLE);

                // The number shown comes from ratings, while the star colour below is decided by
                // res_avg_rate being 0 or not.
                restaurantViewHolder.tvRating.setText(Validation.getFloat(restaurant.getRatings()) + "");
                if (Validation.getFloat(restaurant.getRes_avg_rate()) == 0) {
                    Drawable img = ContextCompat.getDrawable(context, R.drawable.ic_star_grey);
                    // setCompoundDrawables draws with the drawable's bounds as they are, so the
                    // intrinsic size is applied first; without it the star would have no size.
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    restaurantViewHolder.tvRating.setCompoundDrawables(img, null, null, null);
                } else {
                    Drawable img = ContextCompat.getDrawable(context, R.drawable.ic_star);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    restaurantViewHolder.tvRating.setCompoundDrawables(img, null, null, null);
                }
                restaurantViewHolder.tvRestaurantAddress.setText(restaurant.getRestaurant_address2() + ", " + restaurant.getCity());

                // Charge and distance start hidden and are shown again only in the
                // location-enabled branch below, so a recycled row does not keep old values when
                // location is off.
                restaurantViewHolder.tvDeliveryCharge.setVisibility(View.GONE);
                restaurantViewHolder.tvDistance.setVisibility(View.GONE);
                final double distance = Validation.getDouble(restaurant.getDistance());

                // Distance band from the activity, read as [min, max].
                int distanceRange[] = mActivity.getDistanceRange();
                final int minValueRange = distanceRange[0];
                final int maxValueRange = distanceRange[1];

                if (Validation.isRequiredField(distance + "")) {
                    // The bounds are strict. With a range of 5 to 10, a distance of 7 shows the
                    // far notice, 12 shows out of range, and 3 or exactly 10 hides the notice.
                    if (distance > minValueRange && distance < maxValueRange) {
                        restaurantViewHolder.tvDeliveryChargeText.setVisibility(View.VISIBLE);
                        restaurantViewHolder.tvDeliveryChargeText.setText(R.string.location_far);
                    } else if (Validation.getDouble(restaurant.getDistance()) > maxValueRange) {
                        restaurantViewHolder.tvDeliveryChargeText.setVisibility(View.VISIBLE);
                        restaurantViewHolder.tvDeliveryChargeText.setText(R.string.location_out_of_range);
                    } else {
                        restaurantViewHolder.tvDeliveryChargeText.setVisibility(View.GONE);
                    }

                }
                if (CommonMethods.isLocationEnabled(mActivity)) {
                    restaurantViewHolder.ivScooter.setVisibility(View.VISIBLE);

                    // A fixed charge applies only when the flag is "1" and the distance lies
                    // strictly inside the range. Every other case falls back to the flat shipping
                    // charge.
                    if (restaurant.getIsFixedCharge().equalsIgnoreCase("1")) {
                        if (distance > minValueRange && distance < maxValueRange) {
                            restaurantViewHolder.tvDeliveryCharge.setVisibility(View.VISIBLE);
                            restaurantViewHolder.tvDeliveryCharge.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(restaurant.getFixedDistanceCharges())) + " | ");
                        } else {
                            checkForFlatShippingChargeAndSet(restaurant, restaurantViewHolder);
                        }
                    } else {
                        checkForFlatShippingChargeAndSet(restaurant, restaurantViewHolder);
                    }

                    // Prefers restaurant_time and falls back to delivery_time. If both are empty,
                    // the previous text is left.
                    if (Validation.isRequiredField(restaurant.getRestaurant_time())) {
                        restaurantViewHolder.tvDeliveryTime.setText(restaurant.getRestaurant_time());
                    } else {
                        if (Validation.isRequiredField(restaurant.getDelivery_time())) {
                            restaurantViewHolder.tvDeliveryTime.setText(restaurant.getDelivery_time());
                        }
                    }
                    if (Validation.isRequiredField(distance + "")) {
                        restaurantViewHolder.tvDistance.setVisibility(View.VISIBLE);
                        // Uses the double's default formatting, e.g. "7.0 Km".
                        restaurantViewHolder.tvDistance.setText(distance + "" + " Km");
                    } else {
                        restaurantViewHolder.tvDistance.setVisibility(View.GONE);
                    }

                } else {
                    restaurantViewHolder.ivScooter.setVisibility(View.GONE);
                }
                restaurantViewHolder.tvRestaurantName.setText(restaurant.getRestaurant_name());
                restaurantViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that Methods.avoidDoubleClicks rejects are ignored.
                        if (Methods.avoidDoubleClicks()) {
                            return;
                        }
                        else {
                            // When arriving from checkout, the back stack is cleared and the flag
                            // reset before navigating.
                            if (CheckoutFragment.isFromCheckOut) {
                                methods.clearBackStack();
                                CheckoutFragment.isFromCheckOut = false;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("restaurantName", restaurant.getRestaurant_name());
                            bundle.putString("restaurantId", restaurant.getRestaurant_id());

                            MIDatabaseHandler.getDB(mActivity);
                            // The first cart row's restaurant_id is compared with the tapped
                            // restaurant to choose the path.
                            ArrayList<HashMap<String, String>> mCartUpdatedArray = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);
                            if (mCartUpdatedArray != null && mCartUpdatedArray.size() != 0) {
                                if (mCartUpdatedArray.get(0).get("restaurant_id").equalsIgnoreCase(restaurant.getRestaurant_id())) {
                                    methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                                } else {

                                    // A cart from another restaurant blocks the menu. A
                                    // non-cancelable dialog sends the user to the cart screen
                                    // instead, without the bundle.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                    builder.setMessage("Please clear your cart to proceed further.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {

                                            methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                                            dialog.dismiss();

                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                // With an empty cart, the menu opens through
                                // pushFragmentIgnoreCurrent, unlike the matching-cart branch,
                                // which uses pushFragmentDontIgnoreCurrent.
                                methods.pushFragmentIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                            }
                        }
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Shows the restaurant's shipping charge: 0 appears as "Free | ", any other value as "Rs."
         * plus the amount passed through removeDecimal, and an empty value hides the view.
         */
        private void checkForFlatShippingChargeAndSet(SearchResultResponse.Data restaurant, RestraurantViewHolder holder) {
            if (Validation.isRequiredField(restaurant.getShipping_charges())) {
                holder.tvDeliveryCharge.setVisibility(View.VISIBLE);
                if (Validation.getFloat(restaurant.getShipping_charges()) == 0) {
                    holder.tvDeliveryCharge.setText("Free | ");
                } else {
                    holder.tvDeliveryCharge.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(restaurant.getShipping_charges())) + " | ");
                }
            } else {
                holder.tvDeliveryCharge.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count grows as the fragment adds pages.
            return restaurantList.size();
        }

        class RestraurantViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdvRestaurant;
            TextView tvOpenClose, tvRestaurantName, tvRestaurantAddress, tvRating, tvDeliveryTime, tvDistance,
                    tvDeliveryCharge, tvDeliveryChargeText;
            TextView tvOffer, tvCuisines, tvOpenCloseTime;
            ImageView ivScooter;
            LabelButtonView lbNewRestaurant;
            View vDivider;

            RestraurantViewHolder(View itemView) {
                super(itemView);
                sdvRestaurant = (SimpleDraweeView) itemView.findViewById(R.id.sdvRestaurant);
                tvOpenClose = (TextView) itemView.findViewById(R.id.tvOpenClose);
                tvOffer = (TextView) itemView.findViewById(R.id.tvOffer);
                tvRestaurantName = (TextView) itemView.findViewById(R.id.tvRestaurantName);
                tvRestaurantAddress = (TextView) itemView.findViewById(R.id.tvRestaurantAddress);
                tvRating = (TextView) itemView.findViewById(R.id.tvRating);
                lbNewRestaurant = (LabelButtonView) itemView.findViewById(R.id.lbNewRestaurant);
                tvDeliveryTime = (TextView) itemView.findViewById(R.id.tvDeliveryTime);
                tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
                tvDeliveryCharge = (TextView) itemView.findViewById(R.id.tvDeliveryCharge);
                tvOpenCloseTime = (TextView) itemView.findViewById(R.id.tvOpenCloseTime);
                vDivider = (View) itemView.findViewById(R.id.vDivider);
                tvDeliveryChargeText = (TextView) itemView.findViewById(R.id.tvDeliveryChargeText);
                ivScooter = (ImageView) itemView.findViewById(R.id.ivScooter);
                tvCuisines = (TextView) itemView.findViewById(R.id.tvCuisines);
            }
        }

        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            LoadingViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressbar_loading);
            }
        }


        @Override
        public int getItemViewType(int position) {
            return LOAD_DATA;
        }
    }
}
