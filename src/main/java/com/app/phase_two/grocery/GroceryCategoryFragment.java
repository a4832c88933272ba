/*
 * Runs the grocery landing screen: a toolbar with a cart button, an ad pager that turns by itself,
 * a horizontal vendor strip and a three-column category grid. The view is built in onViewCreated.
 * In onActivityCreated, three requests go out: beverage image, grocery ads and the home list.
 * Their callbacks fill the shared lists groceryAdsList, groceryVendorList and groceryCategoryList,
 * which the inner adapters read straight from the fields, and then notify them. A vendor tap
 * fetches that vendor's sub-category data before pushing a detail screen, and a category tap
 * pushes a vendor screen by row index. When offline, each request shows a retry screen that reruns
 * the same call.
 */
package com.app.phase_two.grocery;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.Response.BeverageImageResponse;
import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryHomeListResponse;
import com.app.Response.GroceryMainCategory;
import com.app.Response.GroceryVendor;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
import com.app.Util.HorizontalDividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.BeverageImageCallback;
import com.app.callback.GroceryAdsCallback;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.phase_two.BeverageImageDialog;
import com.app.phase_two.MyCartFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the cart header and the receiver of both the ads callback and the
 * beverage image callback, so CommonApi calls report straight back to this instance.
 */
public class GroceryCategoryFragment extends BaseFragment implements View.OnClickListener, GroceryAdsCallback, BeverageImageCallback {

    public TextView tv_asap, tv_category_title, tv_no_data_found, tv_current_location, tv_vendor_title;
    FrameLayout fl_ads;
    View v_separator_fl_ads;
    private View v_separator_vendor;
    ViewPager vp_ads;
    CircleIndicator indicator;
    GroceryAdvertiseAdapter groceryAdvertiseAdapter;
    /**
     * Page index for the ad auto-scroll runnable. It is overwritten from the pager's current item
     * before each use, so its starting value of 1 is never acted on.
     */
    int count = 1;
    /**
     * Starts empty so getCount() works before the ads response arrives. groceryAdsList() later
     * replaces the reference, and the pager adapter always reads through this field.
     */
    List<Hashtable<String, String>> groceryAdsList = new ArrayList<>();
    RecyclerView rv_grocery_category, rv_grocery_vendors;
    /**
     * Stays null until onViewCreated, and the category adapter's getItemCount() reads it, so it
     * must be created before the adapter is attached.
     */
    ArrayList<GroceryMainCategory> groceryCategoryList;
    GroceryCategoryAdapter groceryCategoryAdapter;
    GridDividerDecoration gridDividerDecoration;
    GridLayoutManager gridLayoutManager;
    GroceryVendorAdapter groceryVendorAdapter;
    ArrayList<GroceryVendor> groceryVendorList;
    /**
     * Holds cart rows from the database. It is only filled and read inside onClick to decide
     * whether a general cart exists.
     */
    ArrayList<HashMap<String, String>> list;
    /**
     * Kept together with adsRunnable so onDestroyView can stop the five-second auto-scroll loop,
     * which would otherwise keep reposting itself after the view is gone.
     */
    private Handler adsHandler;
    private Runnable adsRunnable;

    public GroceryCategoryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_grocery_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        // Registered once per view and unregistered in onDestroyView, so the two calls stay paired
        // with the view's lifetime.
        EventBusHelper.getBus().register(this);
        initViews(view);
        // Both lists are created before the adapters are set in the next two calls, because the
        // adapters dereference them for their item counts.
        groceryCategoryList = new ArrayList<>();
        groceryVendorList = new ArrayList<>();
        setUpRecyclerView();
        setUpVendorRecyclerview();
        setUpGroceryAdsViewPager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The answer arrives in onGetBeverageImage, and the next call's answer in
        // groceryAdsList(). Both run on this instance because it implements the two callbacks.
        CommonApi.beverageImageAPI(mActivity, "1", this);
        CommonApi.groceryAdsAPICall(mActivity, this);
        groceryHomeListAPI();
    }

    /**
     * Sets toolbar.
     */
    private void setToolbar() {
        mActivity.setDeliveryToolBar(true, "Grocery",
                true, false, false,
                false, false, false, false);
        // The cart header belongs to the activity, so the click listener is pointed back at this
        // fragment. onHiddenChanged repeats this through setToolbar whenever the screen is shown
        // again.
        mActivity.rl_cart_header.setVisibility(View.VISIBLE);
        mActivity.rl_cart_header.setOnClickListener(this);
    }

    /**
     * Initialize  view.
     */
    private void initViews(View view) {
        fl_ads = (FrameLayout) view.findViewById(R.id.fl_ads);
        v_separator_fl_ads = view.findViewById(R.id.v_separator_fl_ads);
        vp_ads = (ViewPager) view.findViewById(R.id.vp_ads);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        tv_asap = (TextView) view.findViewById(R.id.tv_asap);
        v_separator_vendor = view.findViewById(R.id.v_separator_vendor);
        tv_category_title = (TextView) view.findViewById(R.id.tv_category_title);
        tv_vendor_title = (TextView) view.findViewById(R.id.tv_vendor_title);
        tv_current_location = (TextView) view.findViewById(R.id.tv_current_loc);
        tv_no_data_found = (TextView) view.findViewById(R.id.tv_no_data_found);
        rv_grocery_category = (RecyclerView) view.findViewById(R.id.rv_grocery_category);
        rv_grocery_vendors = (RecyclerView) view.findViewById(R.id.rv_grocery_vendors);

        tv_asap.setOnClickListener(this);
        tv_current_location.setOnClickListener(this);
        // Updates the activity's cart badge so it matches the database when the screen opens.
        mActivity.setCartItemCounter();
    }

    /**
     * Setup recyclerview.
     */
    private void setUpRecyclerView() {
        // Three columns; each GroceryMainCategory takes one cell.
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rv_grocery_category.setLayoutManager(gridLayoutManager);
        gridDividerDecoration = new GridDividerDecoration(3, (int) 12, true);
        groceryCategoryAdapter = new GroceryCategoryAdapter();
        rv_grocery_category.setAdapter(groceryCategoryAdapter);
    }

    /**
     * Setup vendor  recyclerview.
     */
    private void setUpVendorRecyclerview() {
        groceryVendorAdapter = new GroceryVendorAdapter();
        // The two sizes are given in dp and converted to pixels, so the spacing keeps the same
        // physical size across screen densities.
        rv_grocery_vendors.addItemDecoration(new HorizontalDividerDecoration(mActivity,
                (int) (Methods.convertDpToPixel(26f)), (int) (Methods.convertDpToPixel(20f))));
        rv_grocery_vendors.setAdapter(groceryVendorAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the cart header is handled. Any other view id falls through without action.
        switch (v.getId()) {
            case R.id.rl_cart_header:
                // Checks in a fixed order: grocery items first, then support-local items, then the
                // general cart. The first match decides which flag MyCartFragment receives, so a
                // cart holding both grocery and support-local items opens in grocery mode.
                if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    list = MIDatabaseHandler.getCartData(mActivity);
                    // A null or empty result means nothing is in any cart, so a dialog is shown
                    // instead of opening an empty cart screen.
                    if (list != null && !list.isEmpty()) {
                        methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                    } else {
                        Methods.showAddItemAtLeastDialog();
                    }
                }
                break;
        }
    }


    /**
     * Grocery home list api.
     */
    private void groceryHomeListAPI() {
        // When connected, a progress indicator is shown. Both success and failure hide it, and so
        // does the null-response early return, because the hide call comes first in success.
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.ApiCallBack<GroceryHomeListResponse> callback =
                    new WebApiClient.ApiCallBack<GroceryHomeListResponse>() {

                        @Override
                        public void success(GroceryHomeListResponse groceryHomeListResponse,
                                            Response response) {
                            super.success(groceryHomeListResponse, response);
                            CommonMethods.isProgressHide();
                            GroceryHomeListResponse.Response response1 =
                                    groceryHomeListResponse.getResponse();
                            // A missing inner response body gets a generic toast, and no lists are
                            // touched.
                            if (response1 == null) {
                                methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            // Only status "1" fills the lists. Any other status shows the server's
                            // message as a toast.
                            if (response1.getStatus().equalsIgnoreCase("1")) {
                                if (response1.getData() != null) {
                                    if (response1.getData().getVendors() != null) {
                                        tv_vendor_title.setVisibility(View.VISIBLE);
                                        // addAll appends rather than replaces, so each successful
                                        // call adds its vendors to whatever the list already
                                        // holds.
                                        groceryVendorList.addAll(response1.getData().getVendors());
                                        groceryVendorAdapter.notifyDataSetChanged();
                                    }
                                    if (response1.getData().getGroceries() != null) {
                                        tv_category_title.setVisibility(View.VISIBLE);
                                        v_separator_vendor.setVisibility(View.VISIBLE);
                                        groceryCategoryList.addAll(response1.getData().getGroceries());
                                        // The empty-state label is shown only when the groceries
                                        // array came back but the list is still empty, for example
                                        // an empty array on the first load. A null groceries field
                                        // leaves the label untouched.
                                        if (groceryCategoryList.isEmpty()) {
                                            tv_no_data_found.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_no_data_found.setVisibility(View.GONE);
                                        }
                                        groceryCategoryAdapter.notifyDataSetChanged();
                                    }

                                } else methods.toast(response1.getMessage(), getActivity());

                            } else {
                                methods.toast(response1.getMessage(), getActivity());
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            // handleError is inherited from BaseFragment. The progress indicator
                            // is hidden after it.
                            handleError(error);
                            CommonMethods.isProgressHide();
                        }

                    };
            WebApiClient.getInstance().groceryHomeListAPI(mActivity, callback);
        } else {
            // A Handler made with no arguments uses the calling thread's Looper, so the retry
            // screen is shown on a later pass of that loop. Its listener hides the screen and
            // calls this method again, so a user can retry until a connection exists.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            groceryHomeListAPI();
                        }

                    };
                    mActivity.showRetryScreen(listener);
                }
            });

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden. It restores the toolbar and
        // the cart listener, which another screen may have changed, passes false to drawerdisable,
        // and refreshes the cart count, which may have changed elsewhere.
        if (isAdded() && !isHidden()) {
            setToolbar();
            mActivity.drawerdisable(false);
            mActivity.setCartItemCounter();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.getBus().unregister(this);
        // The check is needed because both fields are set only in setUpGroceryAdsViewPager.
        // Removing the callback ends the self-reposting loop before the pager's view is released.
        if (adsHandler != null && adsRunnable != null) {
            adsHandler.removeCallbacks(adsRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Sets grocery ads view pager.
     */
    private void setUpGroceryAdsViewPager() {
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The height follows a width-to-height ratio of 2.73, the same ratio passed to
        // ImageUtil.loadImage for each ad. For example, a width of 1080 px gives (int)(1080 /
        // 2.73) = 395 px.
        flParams.height = (int) (ImageUtil.getMaxWidth(mActivity) / 2.73);
        vp_ads.setLayoutParams(flParams);
        groceryAdvertiseAdapter = new GroceryAdvertiseAdapter();
        vp_ads.setAdapter(groceryAdvertiseAdapter);
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reads the pager's current item on each tick, so a manual swipe moves the
                // starting point. With 3 ads, item 0 goes to 1, 1 goes to 2, and 2 wraps to 0.
                // With no ads, getCount() - 1 is -1, so the else branch sets item 0.
                count = vp_ads.getCurrentItem();
                if (count < (groceryAdvertiseAdapter.getCount() - 1)) {
                    count++;
                    vp_ads.setCurrentItem(count, true);
                } else {
                    count = 0;
                    vp_ads.setCurrentItem(count, true);
                }
                // The runnable reposts itself every 5000 ms, forming a loop that only
                // removeCallbacks in onDestroyView ends.
                handler.postDelayed(this, 5000);
            }
        };
        // The first page change comes 5000 ms after setup. The handler and runnable are stored so
        // they can be cancelled later.
        handler.postDelayed(runnable, 5000);
        adsHandler = handler;
        adsRunnable = runnable;
        indicator.setViewPager(vp_ads);
    }

    @Override
    public void groceryAdsList(boolean isSuccess, List<Hashtable<String, String>> groceryAdsList2) {
        // Called by CommonApi.groceryAdsAPICall. On failure the ad area is hidden, and the
        // existing list is kept.
        if (isSuccess) {
            if (!groceryAdsList.isEmpty())
                groceryAdsList.clear();
            // The field now points at the incoming list. Because GroceryAdvertiseAdapter reads
            // groceryAdsList on every call, notifyDataSetChanged is enough to show the new pages.
            groceryAdsList = groceryAdsList2;
            if (groceryAdvertiseAdapter != null)
                groceryAdvertiseAdapter.notifyDataSetChanged();
            // Binds the indicator again so its dot count matches the new number of pages.
            indicator.setViewPager(vp_ads);
            // A null or empty list hides both the ad frame and its separator, so no blank strip is
            // left on screen.
            if (groceryAdsList != null && !groceryAdsList.isEmpty()) {
                fl_ads.setVisibility(View.VISIBLE);
                v_separator_fl_ads.setVisibility(View.VISIBLE);
            } else {
                fl_ads.setVisibility(View.GONE);
                v_separator_fl_ads.setVisibility(View.GONE);
            }
        } else {
            fl_ads.setVisibility(View.GONE);
            v_separator_fl_ads.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetBeverageImage(BeverageImageResponse.Data data) {
        // Acts only while the fragment is added and visible, since a dialog is added through the
        // activity's fragment manager. A missing data object, or an image that fails
        // Validation.isRequiredField, shows nothing.
        if (isVisible() && isAdded()) {
            if (data != null && Validation.isRequiredField(data.getImage())) {
                FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("beverage_image", data.getImage());
                BeverageImageDialog beverageImageDialog = new BeverageImageDialog();
                beverageImageDialog.setArguments(bundle);
                ft.add(beverageImageDialog, "beverage_dialog");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state. In that case the dialog may be gone after the activity is
                // restored.
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Navigate to grocery menu detail.
     *
     * @param groceryVendor the grocery vendor
     */
    public void navigateToGroceryMenuDetail(GroceryVendor groceryVendor) {
        // Public entry point used by vendor rows. The screen change happens only after
        // grocerySubCategoryListAPI gets a successful response.
        grocerySubCategoryListAPI(groceryVendor);
    }

    /**
     * Grocery sub category list api.
     *
     * @param groceryVendor the grocery vendor
     */
    private void grocerySubCategoryListAPI(GroceryVendor groceryVendor) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> map = new HashMap<>();
            // The vendor's id is sent under the key "category_id".
            map.put("category_id", groceryVendor.getId());
            WebApiClient.ApiCallBack<GroceryCategoryListResponse> callback =
                    new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {

                        @Override
                        public void success(GroceryCategoryListResponse groceryCategoryListResponse,
                                            Response response) {
                            super.success(groceryCategoryListResponse, response);
                            CommonMethods.isProgressHide();
                            GroceryCategoryListResponse.Response response1 =
                                    groceryCategoryListResponse.getResponse();

                            if (response1 == null) {
                                methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            if (response1.getStatus().equalsIgnoreCase("1")) {
                                // With status "1" and data present, the response data and the
                                // tapped vendor go to GroceryMenuDetailFragment. Status "1" with
                                // null data does nothing and shows no message.
                                if (response1.getData() != null)
                                    methods.pushFragmentDontIgnoreCurrent(GroceryMenuDetailFragment.getInstance(
                                            response1.getData(), groceryVendor), 3);
                            } else {
                                methods.toast(response1.getMessage(), getActivity());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            handleError(error);
                            CommonMethods.isProgressHide();
                        }

                    };
            WebApiClient.getInstance().groceryCategoryListAPI(mActivity, map, callback);
        } else {
            // Same offline path as groceryHomeListAPI. The retry listener keeps the same vendor,
            // so a retry asks for the same sub-categories.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            grocerySubCategoryListAPI(groceryVendor);
                        }

                    };
                    mActivity.showRetryScreen(listener);

                }
            });

        }
    }


    /**
     * Binds groceryCategoryList from the enclosing fragment, so the fragment must call
     * notifyDataSetChanged after changing that list.
     */
    public class GroceryCategoryAdapter extends RecyclerView.Adapter<GroceryCategoryAdapter.CategoryViewHolder> {

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_category_list,
                    parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
            GroceryMainCategory groceryMainCategory = groceryCategoryList.get(position);
            holder.tv_category.setText(groceryMainCategory.getName());
            ImageUtil.loadImage(groceryMainCategory.getImage(), holder.sdv_category);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the row index is passed to GroceryVendorFragment, not the category
                    // object. The index is fixed when the row is bound.
                    methods.pushFragmentDontIgnoreCurrent(
                            GroceryVendorFragment.getInstance(position), 3);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groceryCategoryList.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_category;
            TextView tv_category;

            CategoryViewHolder(View itemView) {
                super(itemView);
                sdv_category = (SimpleDraweeView) itemView.findViewById(R.id.sdv_category);
                tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            }
        }
    }


    /**
     * Binds groceryVendorList from the enclosing fragment. A tap starts a network request rather
     * than opening a screen right away.
     */
    public class GroceryVendorAdapter extends RecyclerView.Adapter<GroceryVendorAdapter.GroceryVendorViewHolder> {

        @NonNull
        @Override
        public GroceryVendorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_vendor_horizontal_list,
                    parent, false);
            return new GroceryVendorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GroceryVendorViewHolder holder, final int position) {

            final GroceryVendor groceryVendor = groceryVendorList.get(position);
            holder.tv_vendor_name.setText(groceryVendor.getName());
            ImageUtil.loadImage(groceryVendor.getImage(), holder.sdv_vendor);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before the request, whose progress indicator and next
                    // screen follow.
                    methods.hideKeyboard();
                    navigateToGroceryMenuDetail(groceryVendor);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groceryVendorList.size();
        }

        class GroceryVendorViewHolder extends RecyclerView.ViewHolder {
            TextView tv_vendor_name;
            SimpleDraweeView sdv_vendor;

            GroceryVendorViewHolder(View itemView) {
                super(itemView);
                tv_vendor_name = (TextView) itemView.findViewById(R.id.tv_vendor_name);
                sdv_vendor = (SimpleDraweeView) itemView.findViewById(R.id.sdv_vendor);
            }
        }
    }


    /**
     * Each page is a freshly inflated row_ads_item view. The view itself is the key that
     * identifies the page.
     */
    class GroceryAdvertiseAdapter extends PagerAdapter {

        LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {
            return groceryAdsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the root view returned by instantiateItem, so a page matches only
            // its own view. The cast relies on that root being a FrameLayout.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mLayoutInflater.inflate(R.layout.row_ads_item, container, false);
            SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            // The 2.73 ratio matches the pager height set in setUpGroceryAdsViewPager.
            ImageUtil.loadImage(groceryAdsList.get(position).get("advertise_image"), imageView, (float) 2.73);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is looked up when the tap happens, using the bound position in the
                    // current groceryAdsList. A null or empty URL makes the tap do nothing.
                    String adUrl = groceryAdsList.get(position).get("advertise_url");
                    if (adUrl != null && !adUrl.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!URLUtil.isValidUrl(adUrl))
                            adUrl = "http://" + adUrl;
                        intent.setData(Uri.parse(adUrl));
                        startActivity(intent);
                    }
                }
            });
            // The view must be added to the container and returned, because destroyItem later
            // removes the same object when the page leaves the pager's range.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }
    }

}
