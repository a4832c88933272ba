/*
 * Shows a vertical list of delivery locations fetched from the server, and when one is tapped,
 * stores its id and name in static fields on BhojDealsApp, runs a holiday check, and opens either
 * the grocery or the delivery category screen. The lifecycle order matters: onViewCreated reads
 * the arguments, binds the views and sets the toolbar, while onActivityCreated builds the list and
 * adapter before it requests the data, so the response callback finds both ready. Row heights
 * depend on the container height, which is measured after layout, and the adapter is refreshed
 * once that height is known. While the view exists, the soft-input mode is set to adjust-nothing,
 * and it is set back to adjust-resize when the view is destroyed.
 */
package com.app.phase_two;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.LocationListResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.DividerDecoration;
import com.app.Util.Methods;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnHolidayCallback;
import com.app.callback.RetryCallback;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.model.RestaurantLocation;
import com.app.phase_two.grocery.GroceryCategoryFragment;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseRestaurantLocationFragment extends BaseFragment {

    /**
     * Both flags default to false and are overwritten only by arguments that are present;
     * isFromDrawer picks the toolbar and drawer state, and isFromOnlyGrocery picks which category
     * fragment opens after a tap.
     */
    boolean isFromDrawer = false;
    boolean isFromOnlyGrocery = false;
    RecyclerView rv_location;
    LinearLayoutManager linearLayoutManager;
    DividerDecoration dividerDecoration;
    ConstraintLayout cl_main;
    RestaurantsLocationAdapter restaurantsLocationAdapter;
    private ArrayList<RestaurantLocation> locationList;
    /**
     * Set to the container height minus 60 after the first layout pass, and each row takes half of
     * it. For example, a 1260 px container gives 1200, so rows are 600 px. Until it is measured
     * the value is 0, and rows bound earlier get zero height until the refresh.
     */
    private double viewHeight;
    /**
     * A value of 0 makes the next successful response replace the list instead of appending to it;
     * after each success it holds the offset the server returned.
     */
    int currentOffset = 0;

    /**
     * Puts both flags in the arguments bundle so they survive fragment recreation; getBundle reads
     * them back under the same keys.
     */
    public static ChooseRestaurantLocationFragment getInstance(boolean isFromDrawer, boolean isFromOnlyGrocery) {
        Bundle args = new Bundle();
        ChooseRestaurantLocationFragment fragment = new ChooseRestaurantLocationFragment();
        args.putBoolean("isFromDrawer", isFromDrawer);
        args.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Stops the layout from resizing when the keyboard opens, which would otherwise change the
        // measured container height; onDestroyView restores adjust-resize.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return inflater.inflate(R.layout.fragment_choose_res_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        initView(view);
        setToolbar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Measures only when no height is stored yet; a height from an earlier layout of this
        // instance is reused.
        if (viewHeight == 0) {
            cl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the measurement run once; otherwise every
                    // later layout pass would reset the height and rebind all rows.
                    cl_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHeight = (cl_main.getHeight() - 60);
                    // The adapter is normally assigned by setRecyclerViewData before any layout
                    // pass, but the check keeps the listener from failing if it is not.
                    if (restaurantsLocationAdapter != null) {
                        restaurantsLocationAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        setRecyclerViewData();
        locationListAPI();
    }

    public void initView(View view) {
        rv_location = view.findViewById(R.id.rv_location);
        cl_main = view.findViewById(R.id.cl_main);
    }

    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isFromDrawer"))
                isFromDrawer = bundle.getBoolean("isFromDrawer");
            if (bundle.containsKey("isFromOnlyGrocery"))
                isFromOnlyGrocery = bundle.getBoolean("isFromOnlyGrocery");
        }
    }

    /**
     * The drawer is enabled only when the screen is opened from the drawer; the two branches also
     * swap which of the first two visibility arguments is shown.
     */
    public void setToolbar() {
        if (isFromDrawer) {
            mActivity.drawerdisable(false);
            mActivity.setToolBar(true, View.GONE, mResources.getString(R.string.select_delivery_location), View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, "", View.GONE);
        } else {
            mActivity.drawerdisable(true);
            mActivity.setToolBar(true, View.VISIBLE, mResources.getString(R.string.select_delivery_location), View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, "", View.GONE);
        }
    }

    public void setRecyclerViewData() {
        // The list is created here, so locationListAPI must run after this method or its callback
        // would hit a null list.
        locationList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dividerDecoration = new DividerDecoration(20, true);
        rv_location.addItemDecoration(dividerDecoration);
        rv_location.setLayoutManager(linearLayoutManager);
        restaurantsLocationAdapter = new RestaurantsLocationAdapter();
        rv_location.setAdapter(restaurantsLocationAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is shown again through hide/show does not rerun onViewCreated, so the
        // toolbar is reapplied here.
        if (!hidden && isAdded()) {
            setToolbar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private class RestaurantsLocationAdapter extends RecyclerView.Adapter<RestaurantsLocationAdapter.RestaurantViewHolder> {
        @Override
        public RestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RestaurantViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_restaurant_location, parent, false));
        }

        @Override
        public void onBindViewHolder(RestaurantViewHolder holder, int position) {
            ViewGroup.LayoutParams params = holder.cl_child.getLayoutParams();
            // The cast truncates, so a height of 1201.0 gives rows of 600 px.
            params.height = (int) (viewHeight / 2);
            holder.cl_child.setLayoutParams(params);
            final RestaurantLocation location = locationList.get(position);
            // Only ids "1" and "2" get a picture; for any other id the row keeps whatever drawable
            // it already had, which may come from a recycled row.
            if (location.getId().equals("1"))
                holder.iv_location.setImageDrawable(mResources.getDrawable(R.drawable.kathmandu));
            else if (location.getId().equals("2"))
                holder.iv_location.setImageDrawable(mResources.getDrawable(R.drawable.bhaktapur));
            holder.tv_location_name.setText(location.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice is stored before the holiday check, so it is set whether or not
                    // navigation follows.
                    BhojDealsApp.LOCATION_ID = location.getId();
                    BhojDealsApp.LOCATION_NAME = location.getName();
                    redirectToCategory();
                }
            });
        }

        @Override
        public int getItemCount() {
            return locationList.size();
        }

        class RestaurantViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_location;
            TextView tv_location_name;
            ConstraintLayout cl_child;

            public RestaurantViewHolder(View itemView) {
                super(itemView);
                iv_location = itemView.findViewById(R.id.iv_location);
                tv_location_name = itemView.findViewById(R.id.tv_location_name);
                cl_child = itemView.findViewById(R.id.cl_child);
            }
        }
        private void redirectToCategory() {
            MainActivity.isCheckHoliday = true;
            CommonApi.deliveryPopUpApi(mActivity, "", new OnHolidayCallback() {
                @Override
                public void holidayCheck(DeliveryPopupResponse.Response response) {
                    // A null response is tested first so that getData is never called on null; no
                    // response, or any flag other than 1, lets navigation proceed, and flag 1
                    // shows the holiday popup instead.
                    if (response == null || response.getData().getFlag() != 1) {
                        if (isFromOnlyGrocery)
                            methods.pushFragmentDontIgnoreCurrent(new GroceryCategoryFragment(), 3);
                        else
                            methods.pushFragmentDontIgnoreCurrent(new DeliveryCategoryFragment(), 3);
                    } else {
                        mActivity.showHolidayPopup(response);
                    }
                }

                // A failed check neither navigates nor shows a message, so the list stays on
                // screen.
                @Override
                public void holidayFailer() {

                }

                @Override
                public void holidayNoInternet() {
                    // Without a connection, a dialog is shown and no screen is opened.
                    Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                }
            });
        }
    }

    /**
     * Fetches the location list when online; when offline, it shows a retry screen that calls this
     * method again.
     */
    private void locationListAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            // Each path hides this progress indicator: success, failure, and the offline branch.
            CommonMethods.isProgressShowMessage(mActivity,"");
            WebApiClient.getInstance().locationListAPI(mActivity, new WebApiClient.ApiCallBack<LocationListResponse>() {
                @Override
                public void success(LocationListResponse locationListResponse, Response response) {
                    super.success(locationListResponse, response);
                    CommonMethods.isProgressHide();
                    LocationListResponse.Response baseResponse = locationListResponse.getResponse();
                    // A missing inner response shows a generic toast and leaves the list and
                    // offset unchanged.
                    if (baseResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // The status is compared as the string "1", ignoring case; any other status
                    // shows the server's message.
                    if (baseResponse.getStatus().equalsIgnoreCase("1")) {
                        if (baseResponse.getData() != null && !baseResponse.getData().isEmpty()) {
                            // An empty or null data list adds nothing, but the offset is still
                            // updated and the adapter still refreshed.
                            if (currentOffset == 0) {
                                locationList.clear();
                            }
                            locationList.addAll(baseResponse.getData());
                        }
                        currentOffset = baseResponse.getiNewOffset();
                        restaurantsLocationAdapter.notifyDataSetChanged();

                    } else {
                        Methods.toast(baseResponse.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // The retry callback reruns the whole request, including the connectivity
                    // check and the progress indicator.
                    handleErrorWithRetry(error, new RetryCallback() {
                        @Override
                        public void onRetry() {
                            locationListAPI();
                        }
                    });
                    CommonMethods.isProgressHide();
                }
            });

        } else {
            // The new Handler is bound to the calling thread's looper, so the retry screen appears
            // after the current callback, such as onActivityCreated, has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry screen is hidden before the new attempt; if the device is
                            // still offline, the attempt shows it again.
                            mActivity.hideRetryScreen();
                            locationListAPI();
                        }
                    });
                }
            });
        }

    }
}
