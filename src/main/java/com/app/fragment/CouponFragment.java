/*
 * Shows a two-page pager of saved and redeemed deals, with two text buttons acting as tabs and a
 * toolbar whose layout depends on whether the screen was opened from the slider. Arguments are
 * read in onCreateView, the toolbar is set in onViewCreated, and initComponent then wires the tabs
 * and starts a location request. The pager adapter is attached only from the location callbacks
 * getLocation, onCancel and onDeny. The chosen tab lives in the app-wide
 * BhojDealsApp.DealsviewpagerStateValue, which onCreate resets to "0", clicks write, and
 * setUpPagerAdapter and onResume read to restore the redeemed tab.
 */
package com.app.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.app.Util.MILocationUtil;
import com.app.Util.Validation;
import com.app.adapter.SmartFragmentStatePagerAdapter;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.R;
import com.rey.material.widget.TextView;

public class CouponFragment extends BaseFragment implements View.OnClickListener, MILocationUtil.MILocation {

    private TextView btn_left, btn_right;
    private ViewPager vpPager;
    android.widget.TextView tv_left, tv_right;
    private MyPagerAdapter adapterViewPager;
    /**
     * Read from the "isFromSlider" argument in onCreateView, before onViewCreated and
     * onHiddenChanged use it to pick the toolbar visibilities and the drawerdisable argument.
     */
    public boolean isFromSlider = false;
    /**
     * Set only by MyPagerAdapter.getItem, so each stays null until the pager creates that page;
     * onClick null-checks both before refreshing.
     */
    RedeemedDealFragment redeemedDealFragment;
    SavedDealFragment savedDealFragment;

    /**
     * Filled by bundledata from the "from" argument, and stays false when that key is absent.
     */
    boolean isdetail = false;
    /**
     * Stays "" unless a "notification" argument is given; onResume compares it with
     * "notification", ignoring case, to open the redeemed tab.
     */
    String notification = "";
    /**
     * Stores only the slider flag, so notification stays "" and onResume does not force the
     * redeemed tab for fragments built this way.
     */
    public static CouponFragment newInstance(boolean isFromSlider) {
        try {
            CouponFragment frag = new CouponFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSlider", isFromSlider);
            frag.setArguments(bundle);
            return frag;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a tab chosen in an earlier instance is not restored; only
        // clicks in this instance change the value before setUpPagerAdapter and onResume read it.
        BhojDealsApp.DealsviewpagerStateValue  = "0";
    }

    /**
     * Also stores the notification text that onResume checks; passing "notification" makes the
     * screen open on the redeemed page.
     */
    public static CouponFragment newInstance(boolean isFromSlider, String notification) {
        try {
            CouponFragment frag = new CouponFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSlider", isFromSlider);
            bundle.putString("notification", notification);
            frag.setArguments(bundle);
            return frag;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Both this and the flag read below must finish before onCreateView returns, because
        // onViewCreated runs next and branches on isFromSlider.
        bundledata();
        if (getArguments() != null
                && getArguments().containsKey("isFromSlider")) {
            isFromSlider = getArguments().getBoolean("isFromSlider");
        }
        Log.d("isFromSlider", String.valueOf(isFromSlider));
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFromSlider) {
            mActivity.setToolBar(true, View.GONE,getString(R.string.saved_deals),View.VISIBLE, View.GONE, View.GONE,View.VISIBLE,View.GONE, View.GONE, getString(R.string.my_deals_screen), View.GONE);
            mActivity.drawerdisable(false);
        } else {
            mActivity.setToolBar(true, View.VISIBLE,getString(R.string.saved_deals),View.GONE, View.GONE, View.GONE,View.VISIBLE,View.GONE, View.GONE, getString(R.string.my_deals_screen), View.GONE);
            mActivity.drawerdisable(true);
        }
        // Runs after the toolbar is set; it also starts the location request whose callback builds
        // the pager.
        initComponent(view);
    }

    private void bundledata(){
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("from")) {
                isdetail = args.getBoolean("from");
            }
            if(args.containsKey("notification")){
                notification = args.getString("notification");
            }
        }
    }

    /**
     * Any exception is printed and swallowed, so a failed lookup skips the rest of the setup,
     * including the location request that would attach the adapter.
     */
    public void initComponent(View view) {
        try {
            btn_left = (TextView) view.findViewById(R.id.btn_left);
            btn_left.setText("Saved");
            btn_left.setOnClickListener(this);

            btn_right = (TextView) view.findViewById(R.id.btn_right);
            btn_right.setOnClickListener(this);
            btn_right.setText("Redeemed");

            tv_left = (android.widget.TextView) view.findViewById(R.id.tv_left);
            tv_left.setVisibility(View.VISIBLE);

            tv_right = (android.widget.TextView) view.findViewById(R.id.tv_right);
            tv_right.setVisibility(View.GONE);

            // These colours and indicator visibilities match the ones the left-tab branch of
            // onClick sets, so the saved tab looks selected before any click.
            btn_left.setTextColor(Color.parseColor("#FDFDFD"));
            btn_right.setTextColor(Color.parseColor("#979797"));

            vpPager = (ViewPager) view.findViewById(R.id.vpPager);
            // The pager adapter is set up once the location request completes
            mActivity.miLocationUtil.startLocation(CouponFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new adapter on the child fragment manager and replaces the previous one,
     * and every location callback makes one such call. If Validation.getInt of the stored state
     * gives 1, the pager jumps to page 1. Only the page moves here; the button colours and
     * indicators change only through onClick.
     */
    private void setUpPagerAdapter() {
        adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        if (Validation.getInt(getState()) == 1) {
            vpPager.setCurrentItem(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs only while the fragment is both visible and attached, so a hidden instance
            // keeps its current tab.
            if(isVisible()&&isAdded()){
                if(notification.equalsIgnoreCase("notification")){
                    vpPager.setCurrentItem(1);
                    // performClick goes through onClick, which repaints the tabs, stores "1" and
                    // refreshes the redeemed page if it exists. The state check below then sees
                    // the stored "1" and runs the same click a second time.
                    btn_right.performClick();
                }
                try {
                    if (Validation.getInt(getState()) == 1) {
                        btn_right.performClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the app-wide static, so the value outlives this fragment until the next onCreate
     * resets it.
     */
    public void saveState(String text) {
        try {
            BhojDealsApp.DealsviewpagerStateValue = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "0" only if reading the static throws; otherwise it returns whatever was last
     * stored.
     */
    public String getState() {
        try {
            return BhojDealsApp.DealsviewpagerStateValue;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Both start as "0.0" and change only when getLocation receives a non-null fix, e.g. a
     * latitude of 12.5 becomes "12.5".
     */
    String App_latitude="0.0";
    String App_longitude="0.0";
    @Override
    public void getLocation(boolean isLocationChanged, Location loc, int from) {
        System.out.println("#####getLocation-->"+loc);
        if(loc!=null){
            App_latitude = String.valueOf(loc.getLatitude());
            App_longitude = String.valueOf(loc.getLongitude());
        }
        setUpPagerAdapter();

    }

    @Override
    public void onCancel() {
        setUpPagerAdapter();
    }

    @Override
    public void onDeny() {
        setUpPagerAdapter();
    }

    @Override
    public void onClick(View v) {
        // Each branch stores the tab index in shared state, swaps the active and inactive colours,
        // shows only that tab's indicator, moves the pager and refreshes the page fragment if
        // getItem has created it.
        switch (v.getId()) {
            case R.id.btn_left:
                try {
                    saveState("0");
                    btn_left.setTextColor(Color.parseColor("#FDFDFD"));
                    btn_right.setTextColor(Color.parseColor("#979797"));
                    tv_left.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    // Only assigned in getItem, so before the pager creates page 0 this is null
                    // and only the page switch happens.
                    vpPager.setCurrentItem(0);
                    if (savedDealFragment != null) {
                        savedDealFragment.onRefresh();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btn_right:
                try {
                    saveState("1");
                    btn_right.setTextColor(Color.parseColor("#FDFDFD"));
                    btn_left.setTextColor(Color.parseColor("#979797"));
                    tv_right.setVisibility(View.VISIBLE);
                    tv_left.setVisibility(View.GONE);
                    // Same rule as the left tab: if page 1 has not been created yet, only the
                    // page switch happens.
                    vpPager.setCurrentItem(1);
                    if (redeemedDealFragment != null) {
                        redeemedDealFragment.onRefresh();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * When the fragment is shown again, this restores the toolbar as onViewCreated does, except
     * that the title comes from my_deals through mResources rather than saved_deals.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isFromSlider) {
                mActivity.setToolBar(true, View.GONE,mResources.getString(R.string.my_deals),View.VISIBLE, View.GONE, View.GONE,View.VISIBLE,View.GONE, View.GONE, mResources.getString(R.string.my_deals_screen), View.GONE);
                mActivity.drawerdisable(false);
            } else {
                mActivity.setToolBar(true, View.VISIBLE,mResources.getString(R.string.my_deals),View.GONE, View.GONE, View.GONE,View.VISIBLE,View.GONE, View.GONE, mResources.getString(R.string.my_deals_screen), View.GONE);
                mActivity.drawerdisable(true);
            }

        }
    }

    /**
     * Being an inner class lets getItem store each new page in the outer fields. Each getItem call
     * creates a fresh fragment and overwrites the field, so the field always holds the most
     * recently created instance for that page.
     */
    public class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        private int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: // Saved deals
                    try{
                        savedDealFragment = new SavedDealFragment();
                        return savedDealFragment;
                    }catch(Exception e){
                        e.printStackTrace();
                        return null;
                    }
                case 1: // Redeemed deals
                    try{
                        redeemedDealFragment = new RedeemedDealFragment();
                        return redeemedDealFragment;
                    }catch(Exception e){
                        e.printStackTrace();
                        return null;
                    }

                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Produces "Page 0" and "Page 1".
            return "Page " + position;
        }

    }
}
