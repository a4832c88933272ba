/*
 * Loads the grocery categories from the server and shows each one as a tab with its own page, then
 * selects the tab whose index was passed in as "position". onActivityCreated creates the shared
 * category list and starts the request. Only a successful reply fills that list and builds the
 * pager, tabs and tab listener, so the adapter never reads the list before it has data. Tab
 * selection keeps selectedCategoryId and selectedCategoryName current, and the sub-category
 * request passes them, with the chosen vendor, to GroceryMenuDetailFragment. Without a connection,
 * either request shows a retry screen that repeats the same call.
 */
package com.app.phase_two.grocery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryMainCategory;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.adapter.SmartFragmentStatePagerAdapter;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroceryVendorFragment extends BaseFragment {
    @BindView(R.id.vendorViewPager)
    ViewPager vendorViewPager;
    @BindView(R.id.categoryTabLayout)
    TabLayout categoryTabLayout;
    /**
     * Filled only by a successful category reply. The adapter, the tab listener and selectTabIndex
     * all index into it by tab position, so its order is the tab order.
     */
    ArrayList<GroceryMainCategory> groceryCategoryList;
    private VendorViewPagerAdapter vendorViewPagerAdapter;
    /**
     * Index of the tab to select once the categories load; it stays 0 when the arguments lack
     * "position".
     */
    private int position = 0;
    /**
     * Set by tab selection and sent on with the next sub-category request; both fields stay empty
     * until a tab is selected.
     */
    private String selectedCategoryId = "";
    private String selectedCategoryName = "";

    /**
     * The index is stored in the arguments so it is still there if the fragment is recreated, and
     * getBundle reads it back. For example, getInstance(2) selects the third tab once at least
     * three categories have loaded.
     */
    public static GroceryVendorFragment getInstance(int position) {
        GroceryVendorFragment groceryVendorFragment = new GroceryVendorFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        groceryVendorFragment.setArguments(b);
        return groceryVendorFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grocery_vendor, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen here, before setToolbar or any later code touches vendorViewPager or
        // categoryTabLayout.
        ButterKnife.bind(this, view);

        getBundle();
        setToolbar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list is created each time the activity is created, just before the request that
        // fills it.
        groceryCategoryList = new ArrayList<>();
        callGroceryCategoryListAPI();
    }

    public void setToolbar() {
        mActivity.setToolBar(
                true,
                0,
                mResources.getString(R.string.select_vendor),
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                mResources.getString(R.string.home_category_screen),
                View.GONE);

        mActivity.drawerdisable(true);
    }

    public void getBundle() {
        Bundle b = this.getArguments();
        if (b != null) {
            if (b.containsKey("position"))
                position = b.getInt("position");
        }
    }

    //  --------------  Vendor ViewPager
    private void setUpVendorViewPager() {
        // A new adapter over the current list; this runs only after a successful category reply
        // has filled groceryCategoryList.
        vendorViewPagerAdapter = new VendorViewPagerAdapter(getChildFragmentManager());
        vendorViewPager.setAdapter(vendorViewPagerAdapter);
        // A limit equal to the category count keeps every category page alive once it is built;
        // with an empty list, ViewPager raises the limit to its minimum of 1.
        vendorViewPager.setOffscreenPageLimit(groceryCategoryList.size());
        // Creates one tab per adapter page, titled by getPageTitle, and keeps tab and page
        // selection in step.
        categoryTabLayout.setupWithViewPager(vendorViewPager);

        categoryTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the list index, because the adapter builds pages and
                // titles from the same list.
                selectedCategoryId = groceryCategoryList.get(tab.getPosition()).getCategory_id();
                selectedCategoryName = groceryCategoryList.get(tab.getPosition()).getName();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The index comes from the "position" argument; one outside the category count selects
        // nothing.
        selectTabIndex(position);
    }

    public class VendorViewPagerAdapter extends SmartFragmentStatePagerAdapter {

        public VendorViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the page for the category at this index, which matches the tab index.
            return GroceryVendorChildFragment.getInstance(groceryCategoryList.get(position));
        }

        @Override
        public int getCount() {
            return groceryCategoryList.size();
        }

        /**
         * Left empty, so pages are not restored from saved pager state and are built again through
         * getItem.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groceryCategoryList.get(position).getName();
        }
    }

    /**
     * Selection is posted 100 ms later so the tabs created by setupWithViewPager exist first.
     * getTabAt returns null for an index past the last tab, so an out-of-range index is ignored.
     */
    private void selectTabIndex(int index) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = categoryTabLayout.getTabAt(index);
                if (tab == null) {
                    return;
                }
                // setupWithViewPager leaves tab 0 selected, so selecting index 0 only reports a
                // reselect, which the listener ignores. The two assignments below therefore set
                // the category fields for every index, including 0.
                tab.select();
                selectedCategoryId = groceryCategoryList.get(index).getCategory_id();
                selectedCategoryName = groceryCategoryList.get(index).getName();
            }
        }, 100);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies this screen's toolbar only when the fragment is attached and has just become
        // visible.
        if (isAdded() && !isHidden()) {
            setToolbar();
        }
    }

    //  --------------   Grocery Category List API
    private void callGroceryCategoryListAPI() {
        // The request runs only when a connection is reported; otherwise the retry screen below is
        // shown instead.
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> map = new HashMap<>();
            map.put("category_id", "0");


            WebApiClient.ApiCallBack mCallBack = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {
                @Override
                public void success(GroceryCategoryListResponse mGroceryCategoryListResponse, Response response) {
                    super.success(mGroceryCategoryListResponse, response);
                    CommonMethods.isProgressHide();
                    GroceryCategoryListResponse.Response mResponse = mGroceryCategoryListResponse.getResponse();
                    if (mResponse == null) {
                        // A reply without a response part ends here; progress is already hidden
                        // and no pager is built.
                        Methods.toast("Something went wrong. Please try again later." + "", getActivity());
                        return;
                    }
                    // Status "1" with data replaces the list contents and then builds the pager.
                    // The clear before addAll keeps a repeated call from appending duplicates. Any
                    // other status shows the server message and leaves the pager unbuilt.
                    if (mResponse.getStatus().equalsIgnoreCase("1") && mResponse.getData() != null) {
                        groceryCategoryList.clear();
                        groceryCategoryList.addAll(mResponse.getData());
                        setUpVendorViewPager();
                    } else {
                        Methods.toast(mResponse.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    BaseFragment.handleError(error);
                    // The failure path leaves the pager unbuilt and hides progress after the
                    // shared error handling.
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryCategoryListAPI(mActivity, map, mCallBack);
        } else {
            // The retry screen is posted to this thread's handler queue rather than shown inline.
            // Its button hides the screen and repeats the same request.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            callGroceryCategoryListAPI();
                        }
                    });
                }
            });
        }
    }

    /**
     * Public entry point that starts the sub-category request for the chosen vendor.
     */
    public void navigateToGrocerySubcategory(GroceryMainCategory selectedVendor) {
        grocerySubCategoryListAPI(selectedVendor);
    }

    //  ----------------   Call Grocery Sub Category List API
    private void grocerySubCategoryListAPI(GroceryMainCategory selectedVendor) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> map = new HashMap<>();
            // Uses the same endpoint as the category list, but asks with the vendor's category_id.
            map.put("category_id", selectedVendor.getCategory_id());


            WebApiClient.ApiCallBack mCallBack = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {
                @Override
                public void success(GroceryCategoryListResponse mGroceryCategoryListResponse, Response response) {
                    super.success(mGroceryCategoryListResponse, response);
                    CommonMethods.isProgressHide();
                    GroceryCategoryListResponse.Response mResponse = mGroceryCategoryListResponse.getResponse();
                    if (mResponse == null) {
                        Methods.toast("Something went wrong. Please try again later." + "", getActivity());
                        return;
                    }

                    if (mResponse.getStatus().equalsIgnoreCase("1")) {
                        if (mResponse.getData() != null) {
                            // Status "1" with data opens the detail screen with the returned
                            // items, the vendor, and the category of the most recently selected
                            // tab. Status "1" without data does nothing beyond hiding progress.
                            BaseFragment.methods.pushFragmentDontIgnoreCurrent(GroceryMenuDetailFragment.getInstance(mResponse.getData(), selectedVendor, selectedCategoryId, selectedCategoryName), 3);
                        }
                    } else {
                        Methods.toast(mResponse.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryCategoryListAPI(mActivity, map, mCallBack);
        } else {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            grocerySubCategoryListAPI(selectedVendor);
                        }
                    });
                }
            });
        }
    }
}
