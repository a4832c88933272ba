/*
 * Shows a two-page map and list pager of nearby deals, filtered by a distance seek bar and a
 * cuisine spinner. Each filter change is sent as a "DEAL_NEAR_PAGE_BR" broadcast carrying miles
 * and cuisine_id, and is also written to the "DEALS_NEAR_ME" shared preferences. onCreate resets
 * the stored distance to 10 km converted to miles; initComponent sets the seek bar, broadcasts the
 * defaults, fills the spinner from CUISINE_TBL and attaches the pager. onResume sets the toolbar,
 * reselects the list tab from the app-wide BhojDealsApp.DealsNearpageValue, and reloads both
 * filters from preferences. miles and cuisine_id are static, so all instances share them.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.adapter.SmartFragmentStatePagerAdapter;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class DealsNearMeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    RelativeLayout rl_right, rl_left;
    Spinner sp_what_Do_you;
    SeekBar seekbar_distance;
    ViewPager vpPager;
    TextView btn_left, btn_right;
    android.widget.TextView tv_left, tv_right;
    private SmartFragmentStatePagerAdapter adapterViewPager;
    /**
     * A distance in miles kept as a string. It is set in onCreate, initComponent,
     * onStopTrackingTouch and onResume, and reformatted on each spinner selection.
     */
    static String miles = "";
    /**
     * An empty string means no cuisine filter; it starts empty and is replaced on spinner
     * selection and in onResume.
     */
    static String cuisine_id = "";
    List<String> arraylist_food = new ArrayList<String>();
    String offset_value = "";
    ArrayList<Hashtable<String, String>> arraylist = new ArrayList<>();

    /**
     * The literal keys match ARG_PARAM1 and ARG_PARAM2, which onCreate reads back.
     */
    public static DealsNearMeFragment newInstance(String param1, String param2) {
        DealsNearMeFragment fragment = new DealsNearMeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DealsNearMeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                mParam1 = getArguments().getString("param1");
                mParam2 = getArguments().getString("param2");
            }
            // This overwrites any stored distance with the 10 km default on every creation, so
            // onResume reloads this default rather than an earlier session's distance.
            miles = "" + Methods.getKmToMiles(10.0);
            getActivity().getSharedPreferences("DEALS_NEAR_ME", Activity.MODE_PRIVATE)
                    .edit()
                    .putString("miles", miles)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Hides the bottom ad through MainActivity's static view before inflating; if anything
            // here throws, rootView keeps its previous value and that value is returned.
            MainActivity.rl_bottom_ad.setVisibility(View.GONE);
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_deals_near_me, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    public void initComponent(View view) {
        try {

            rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
            rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
            sp_what_Do_you = (Spinner) view.findViewById(R.id.sp_what_Do_you);
            sp_what_Do_you.setPrompt(getString(R.string.what_do_you_feel_like_eating));

            seekbar_distance = (SeekBar) view.findViewById(R.id.seekbar_distance);
            seekbar_distance.setOnSeekBarChangeListener(this);
            // Progress 20 is the 10 km default because onStopTrackingTouch halves the progress (20
            // / 2 = 10). setProgress does not trigger that callback, so the next line sets miles
            // directly.
            seekbar_distance.setProgress(20);

            miles = "" + Methods.getKmToMiles(10.0);
            // Sends the default filters right away; cuisine_id is whatever the static holds, "" on
            // first use.
            sendBroadCast(miles, cuisine_id);

            what_do_u_spinner();

            btn_left = (TextView) view.findViewById(R.id.btn_left);
            btn_left.setOnClickListener(this);
            btn_right = (TextView) view.findViewById(R.id.btn_right);
            btn_right.setOnClickListener(this);

            tv_left = (android.widget.TextView) view.findViewById(R.id.tv_left);
            tv_right = (android.widget.TextView) view.findViewById(R.id.tv_right);

            vpPager = (ViewPager) view.findViewById(R.id.vpPager);
            // With only two pages, a limit of 2 keeps both the map and the list alive while
            // switching tabs.
            vpPager.setOffscreenPageLimit(2);
            // getChildFragmentManager exists from API 17, so older devices fall back to the
            // activity's manager with the same adapter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
                vpPager.setAdapter(adapterViewPager);
            } else {
                adapterViewPager = new MyPagerAdapter(getActivity().getFragmentManager());
                vpPager.setAdapter(adapterViewPager);
            }

            // The map tab starts out looking selected, matching the left-tab branch of onClick.
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            btn_left.setTextColor(Color.parseColor("#FDFDFD"));
            btn_right.setTextColor(Color.parseColor("#979797"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both parameters shadow the static fields, so replacing cuisine_id here changes only the
     * local copy. Any id containing "All" anywhere is sent as "". A null cuisine_id throws on
     * contains; the exception is caught, so no broadcast is sent.
     */
    public void sendBroadCast(String miles, String cuisine_id) {
        try {
            // "All" means no cuisine filter
            if (cuisine_id.contains("All")) cuisine_id = "";
            // Receivers registered for this action read miles and cuisine_id as string extras.
            Intent new_intent = new Intent("DEAL_NEAR_PAGE_BR");
            new_intent.putExtra("miles", miles);
            new_intent.putExtra("cuisine_id", cuisine_id);
            getActivity().sendBroadcast(new_intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void what_do_u_spinner() {
        Methods.hideKeyboard();
        // Built from getCuisine, whose first entry is the "All" string whenever the cuisine query
        // returned a list.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_dropdown_item_profile, getCuisine());
        adapter.setDropDownViewResource(R.layout.spinner_row_new);
        sp_what_Do_you.setAdapter(adapter);

        sp_what_Do_you.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the displayed cuisine name back to an id through HomeFragment.getCuisineId.
                cuisine_id = HomeFragment.getCuisineId("" + parent.getItemAtPosition(position), getActivity());
                // Reformats only a non-empty distance, then sends it with the new cuisine.
                if (miles.length() > 0) miles = Methods.convertDecimal(miles);
                sendBroadCast(miles, cuisine_id);
                // Persisting the id lets onResume restore it; commit writes synchronously.
                getActivity().getSharedPreferences("DEALS_NEAR_ME", Activity.MODE_PRIVATE)
                        .edit()
                        .putString("cuisine_id", cuisine_id)
                        .commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Moving the thumb does nothing; filters update only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Integer division halves the progress into kilometres and rounds down, e.g. progress
            // 21 gives 21 / 2 = 10, so "10" is parsed and converted from 10 km.
            double distance = Validation.getDouble("" + (seekBar.getProgress() / 2));
            miles = "" + Methods.getKmToMiles(distance);
            if (miles.length() > 0) miles = Methods.convertDecimal(miles);
            sendBroadCast(miles, cuisine_id);
            // Saved so onResume reloads the latest distance.
            getActivity().getSharedPreferences("DEALS_NEAR_ME", Activity.MODE_PRIVATE)
                    .edit()
                    .putString("miles", miles)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("miles", miles);
    }

    /**
     * The two toolbar calls differ only in the sixth argument, which is VISIBLE for non-guests.
     * The filters are reloaded after the tab restore, falling back to the current statics. They
     * are not broadcast here; onHiddenChanged sends them.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (CommonMethods.getIsGuest(getActivity())) {
                mActivity.setToolBar(true, View.VISIBLE, "Deals Near Me", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deals_near_me_screen), View.GONE);
            } else {
                mActivity.setToolBar(true, View.VISIBLE, "Deals Near Me", View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.deals_near_me_screen), View.GONE);
            }
            mActivity.drawerdisable(true);
            try {
                if (Validation.getInt(getState()) == 1) {
                    // Going through performClick keeps the button colours, indicators, stored
                    // state and page in step.
                    btn_right.performClick();
                } 
            } catch (Exception e) {
                e.printStackTrace();
            }
            miles = getActivity().getSharedPreferences("DEALS_NEAR_ME", Activity.MODE_PRIVATE).getString("miles", miles);
            cuisine_id = getActivity().getSharedPreferences("DEALS_NEAR_ME", Activity.MODE_PRIVATE).getString("cuisine_id", cuisine_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch stores the tab index, swaps the colours, shows only that tab's indicator and
        // moves the pager; unlike the coupon screen, no page is refreshed.
        switch (view.getId()) {
            case R.id.btn_left:
                try {
                    saveState("0");
                    tv_left.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    btn_left.setTextColor(Color.parseColor("#FDFDFD"));
                    btn_right.setTextColor(Color.parseColor("#979797"));
                    vpPager.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_right:
                try {
                    saveState("1");
                    btn_right.setTextColor(Color.parseColor("#FDFDFD"));
                    btn_left.setTextColor(Color.parseColor("#979797"));
                    tv_left.setVisibility(View.GONE);
                    tv_right.setVisibility(View.VISIBLE);
                    vpPager.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This is a separate app-wide static from the coupon screen's, and this class's onCreate does
     * not reset it.
     */
    public void saveState(String text) {
        try {
            BhojDealsApp.DealsNearpageValue = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getState() {
        try {
            return BhojDealsApp.DealsNearpageValue;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Reads CUISINE_TBL ordered by cuisine_name ascending and puts the "All" string first, e.g.
     * rows Chinese and Italian give [All, Chinese, Italian]. A null query result gives an empty
     * list, and an exception returns null.
     */
    public ArrayList<String> getCuisine() {
        ArrayList<String> arraylist_names = new ArrayList<>();
        try {
            ArrayList<HashMap<String, String>> arraylist = MIDatabaseHandler.getTableData(getActivity(), "CUISINE_TBL", null, null, "cuisine_name", "ASC", null);
            arraylist_names = new ArrayList<>();
            if (arraylist != null) {
                arraylist_names.add(getString(R.string.All));
                for (int i = 0; i < arraylist.size(); i++) {
                    arraylist_names.add(arraylist.get(i).get("cuisine_name"));
                }
            }
            return arraylist_names;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Being static, the adapter holds no reference to the fragment; each getItem call builds a
     * fresh page.
     */
    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        private static int NUM_ITEMS = 2;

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
                case 0: // Map view
                    try {
                        // The map page gets two empty arguments.
                        MapFragmentMine mapfragment = MapFragmentMine.newInstance("", "");
                        return mapfragment;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case 1: // List view
                    try {
                        ListFragment listfragment = new ListFragment();
                        return listfragment;
                    } catch (Exception e) {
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
            return "Page " + position;
        }

    }

    /**
     * This runs on every hide and show, re-sending the current static filters each time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        sendBroadCast(miles, cuisine_id);

    }


}
