/*
 * Shows a paged list of restaurant deals on the home screen, backed by a local "HOME" table that
 * caches what the server returned. Location fixes from MILocationUtil arrive in getLocation tagged
 * with a request code, and the search inputs (a top location field and cuisine spinner, plus a
 * reusable dialog for name, location, cuisine, price order and rating order) write shared filter
 * fields that HomeDataApi sends along with the paging offset. A full load rewrites HOME and
 * LoadDataFromDb rebinds a fresh DealAdapter from it, while a paged load appends rows to the same
 * backing list the adapter renders. DealAdapter's scroll listener asks for more pages, and a null
 * entry in the list stands for the progress row. Views and the adapter are built in onViewCreated,
 * before onActivityCreated builds the dialog and starts the first load.
 */
package com.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.GetLocationResponse;
import com.app.Response.GetRestaurantsResponse;
import com.app.Response.HomeResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.MILocationUtil;
import com.app.Util.MILocationUtil.MILocation;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.adapter.CustomAdapter;
import com.app.api.WebApiClient;
import com.app.api.WebApiClient.ApiCallBack;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.model.OnLoadMoreListener;
import com.app.model.SpinnerModel;
import com.app.tutorial.TutorialUtils;
import com.google.android.gms.maps.model.LatLng;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click, refresh, text-change and location callback. The TextWatcher methods
 * declared here serve the top location field, and getLocation receives each fix together with the
 * request code that was passed to startLocation.
 */
public class HomeFragment extends BaseFragment implements OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher,
        MILocation {

    SwipeRefreshLayout swipe_layout;
    private AutoCompleteTextView mAutocompleteView, mAutocomplete_res_pop, mAutocomplete_loc_pop;
    /**
     * Suggestion buffers that are cleared and refilled on each successful lookup; each refill
     * wraps them in a new ArrayAdapter on the UI thread.
     */
    final ArrayList<String> arraylist_locations = new ArrayList<String>();
    final ArrayList<String> arraylist_Res_Name = new ArrayList<String>();
    /**
     * Search filters passed to every HomeDataApi call. An empty string means the filter is not
     * applied; res_price_range and res_avg_rate hold "lowtohigh" or "hightolow" once chosen, and
     * ResetKeywords clears them all.
     */
    public String res_name = "";
    public String res_price_range = "";
    public String res_avg_rate = "";
    public String cuisine_id = "";
    public String res_city = "";
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    /**
     * Paging offset kept as a string. "0" means the next response starts a fresh list; after each
     * response with status "1" it takes the server's new offset, so the following paged request
     * continues from there.
     */
    public String offset_value = "0";
    CustomAdapter adapter;
    public static LatLng latlong1, latlong2;
    RecyclerView list;
    public TextView tv_empty_view;
    public TextView tv_deals_near_me;
    public RelativeLayout rl_featured, rl_latest;
    Spinner sp_what_Do_you;
    /**
     * Becomes true on the first touch of the top cuisine spinner, so selection events raised by
     * rebuilding its adapter do not change the search button label before the user has touched it.
     * onViewCreated sets it back to false.
     */
    public boolean isUserAction = false;
    /**
     * Time of the last accepted "deals near me" tap, measured with elapsedRealtime so changes to
     * the wall clock do not affect the one-second gap.
     */
    private long mLastClickTime = 0;
    /**
     * Coordinates sent to the server as strings; they stay "0" until getLocation receives a
     * non-null location.
     */
    String vLatitude = "0", vLongitude = "0";
    /**
     * Location text last applied from the dialog; customdialogSearch uses it to refill the
     * dialog's location field when it is opened again.
     */
    String address_value = "";
    /**
     * Keeps page loads from overlapping: onLoadMore sets it, and it is cleared once a page has
     * been appended, when a request fails, or after LoadDataFromDb rebinds the list.
     */
    boolean isLoadingMore = false;
    Button btn_search;
    /**
     * Spinner positions remembered so customdialogSearch can select the same entries again after
     * it rebuilds the spinner adapters.
     */
    int cuisine_position = 0;
    int price_position = 0;
    int rate_position = 0;
    /**
     * Replaced by LoadDataFromDb on each full reload; every instance is built on the same
     * arraylist, so appending to arraylist is enough to feed whichever adapter is bound.
     */
    DealAdapter dealAdapter = null;
    Spinner spinner_cuisine, spinner_price, spinner_rating;
    List<String> arraylist_price = new ArrayList<>(), arraylist_rating = new ArrayList<>();
    /**
     * Page size sent with each request.
     */
    String limit_value = "20";
    /**
     * Backing rows for the deal list, one Hashtable per restaurant. During a page load it may
     * briefly end with a null entry that DealAdapter draws as a progress row.
     */
    ArrayList<Hashtable<String, String>> arraylist = new ArrayList<Hashtable<String, String>>();
    boolean isGPSEnabled = false;
    int bottom_visible = 0;
    Button btn_reset_dialog, btn_Search_dialog;
    String App_userid = "";
    ArrayAdapter<String> adapter_Locations = null, adapter_Restaurants = null;
    /**
     * Built once in initializeDialog and reused each time customdialogSearch opens it, so its
     * fields keep their text between openings until code clears them.
     */
    Dialog dialog2 = null;
    protected Handler handler;
    /**
     * Registered on the local "IntroScreenCheck" action in onViewCreated and unregistered in
     * onDestroyView; each event asks TutorialUtils to check for the next home tutorial step.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //code to be executed when event occurs
            TutorialUtils.checkForNextTutorialForHome(mActivity, HomeFragment.this);
        }
    };
    /**
     * Registered with the activity in onCreate and unregistered in onDestroy. When the runtime
     * permission is granted and location is on, it requests a fix with code 4, which makes
     * getLocation run a full reload.
     */
    BroadcastReceiver BR_TO_LOAD_AFTER_GPS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (MILocationUtil.isRuntimePermissionGiven(mActivity) && MILocationUtil.isLocationEnabled(mActivity)) {
                    mActivity.miLocationUtil.startLocation(HomeFragment.this, 4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private String from = "";
    /**
     * HomeDataApi returns at once while this is true; both response callbacks set it back to
     * false.
     */
    boolean isAPiCall = false;

    /**
     * Maps a cuisine display name to its id in CUISINE_TBL; the localized "All" entry maps to "",
     * meaning no cuisine filter. For example, a name Chef's is matched with the clause
     * cuisine_name = 'Chef''s'.
     */
    public static String getCuisineId(String cusine_name, Context context) {
        try {
            if (cusine_name.equals(context.getString(R.string.All))) {
                return "";
            } else {
                ArrayList<String> wherecls = new ArrayList<>();
                // quotes are doubled so the name stays inside the SQL literal
                wherecls.add("cuisine_name = '" + cusine_name.replace("'", "''") + "'");
                ArrayList<String> column = new ArrayList<>();
                ArrayList<HashMap<String, String>> arr = MIDatabaseHandler.getTableData(context, "CUISINE_TBL", null, wherecls, "cuisine_name", "ASC", null);
                // Only the first matching row is used. When no row matches, get(0) on the empty
                // list throws and the method falls through to the null return below.
                HashMap<String, String> map = arr.get(0);
                return map.get("cuisine_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * exist.
     */
    public HomeFragment() {

    }

    /**
     * True from onResume, while the fragment is visible and added, until onDestroyView.
     * HomeDataApi's callbacks drop their results when it is false.
     */
    boolean isInScreen = false;

    /**
     * Registers the GPS receiver, reads the optional "from" argument and asks for a first location
     * fix with code 1; getLocation answers that code with the first server load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            getActivity().registerReceiver(BR_TO_LOAD_AFTER_GPS, new IntentFilter("BR_TO_LOAD_AFTER_GPS"));
            final Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("from")) {
                this.from = bundle.getString("from");
            }
            mActivity.miLocationUtil.startLocation(this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is shown and attached refreshes the shared toolbar, so a hidden
        // copy on the back stack leaves it alone.
        if (isVisible() && isAdded()) {
            isInScreen = true;
            setTitle();
            getCheckSearchBtnText();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // ADJUST_NOTHING keeps the keyboard from resizing this screen's layout.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // Created on the main thread here; LoadMoreDataListner posts its delayed page request
            // to it.
            handler = new Handler();
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /*Set title of header*/
    private void setTitle() {
        // Guest and signed-in users get the same toolbar except for the sixth argument, which is
        // GONE for guests and VISIBLE otherwise.
        try {
            if (CommonMethods.getIsGuest(getActivity())) {
                mActivity.setToolBar(true, View.GONE, "Deals", 0, 0, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.home_screen), View.GONE);
            } else {
                mActivity.setToolBar(true, View.GONE, "Deals", 0, 0, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.home_screen), View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Steps run in a fixed order: the dialog has to exist before any search or reset code
        // reads its fields, and SetData starts the load before LoadMoreDataListner attaches the
        // page listener to the adapter made in onViewCreated. The loop at the end only logs
        // back-stack entry ids.
        super.onActivityCreated(savedInstanceState);
        TutorialUtils.checkForNextTutorialForHome(mActivity, this);
        mActivity.isLogin();
        initializeDialog();
        // With no filter set, the header search icon and the app-wide isHomeBtnReset flag go back
        // to their defaults, so the button below reads Search.
        if (res_name.length() == 0 && res_price_range.length() == 0 && res_avg_rate.length() == 0 && cuisine_id.length() == 0 && res_city.length() == 0) {
            setSearchBtnBrown(false);
            BhojDealsApp.isHomeBtnReset = false;
        }
        getCheckSearchBtnText();
        // Load deals data home list
        SetData();
        LoadMoreDataListner();
        FragmentManager fm = getFragmentManager();
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {

            Log.i("Found fragment:", "Found fragment: " + fm.getBackStackEntryAt(entry).getId());
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When another fragment that hid this one is removed, the toolbar is set back to this
        // screen's title.
        if (isAdded() && !hidden) {
            try {
                setTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*Get search button text*/
    public void getCheckSearchBtnText() {
        // The label follows the app-wide isHomeBtnReset flag, which outlives this fragment, so a
        // recreated screen shows Reset again after an earlier search. The text change is posted to
        // the UI thread.
        try {
            if (BhojDealsApp.isHomeBtnReset) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchBtnTextChange(getString(R.string.reset));
                    }
                });

            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchBtnTextChange(getString(R.string.Search));
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initcomponents() {
        try {
            // Every lookup here uses rootView, so this must run after onCreateView has inflated
            // the layout.
            btn_search = (Button) rootView.findViewById(R.id.btn_search);
            btn_search.setOnClickListener(this);
            mActivity.tv_title.setOnClickListener(this);
            mActivity.rl_search_header.setOnClickListener(this);
            App_userid = CommonMethods.getuserid(getActivity());
            if (App_userid.equalsIgnoreCase("")) {
            }

            // Search address
            mAutocompleteView = (AutoCompleteTextView) rootView
                    .findViewById(R.id.autocomplete_places);

            // Posted so the drop-down is closed after layout, keeping restored text from opening a
            // stale suggestion list.
            mAutocompleteView.post(new Runnable() {
                @Override
                public void run() {
                    mAutocompleteView.dismissDropDown();
                }
            });
            // The top field has two watchers: this fragment starts location lookups and resets the
            // button label, and the anonymous watcher added below keeps res_city in sync.
            mAutocompleteView.addTextChangedListener(this);
            mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    // clear focus once a suggestion is picked
                    mAutocompleteView.clearFocus();
                }
            });
            swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            // Refresh list
            swipe_layout.setOnRefreshListener(this);
            // Empty view text
            tv_empty_view = (TextView) rootView.findViewById(R.id.tv_empty_view);
            sp_what_Do_you = (Spinner) rootView.findViewById(R.id.sp_what_Do_you);
            sp_what_Do_you.setPrompt(getString(R.string.what_do_you_feel_like_eating));
            what_do_u_spinner();

            // Featured Deals - Button click
            rl_featured = (RelativeLayout) rootView.findViewById(R.id.rl_featured);
            rl_featured.setOnClickListener(this);
            // Latest Deal - Button click
            rl_latest = (RelativeLayout) rootView.findViewById(R.id.rl_latest);
            rl_latest.setOnClickListener(this);
            // Deal near me - Button click
            tv_deals_near_me = (TextView) rootView.findViewById(R.id.tv_deals_near_me);
            tv_deals_near_me.setOnClickListener(this);
            // res_city follows the trimmed field text, or becomes empty when
            // Validation.isRequiredField rejects it, so the next request uses whatever is typed
            // even if no suggestion was picked.
            mAutocompleteView.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (Validation.isRequiredField(s.toString())) {
                        res_city = s.toString().trim();
                    } else {
                        res_city = "";
                    }
                }

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver((broadcastReceiver),
                new IntentFilter("IntroScreenCheck")

        );
        isUserAction = false;
        BhojDealsApp.DealsNearpageValue = "0";
        BhojDealsApp.from_page = "";
        offset_value = "0";
        setTitle();
        mActivity.drawerdisable(false);
        initcomponents();
        try {
            BhojDealsApp.isprevent = true;
            list = (RecyclerView) view.findViewById(R.id.list);
            final Activity activity = getActivity();
            list.setLayoutManager(new LinearLayoutManager(activity));
            dealAdapter = new DealAdapter(activity, arraylist, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void LoadMoreDataListner() {
        // On each trigger a null is appended and announced so the adapter shows a progress row.
        // Two seconds later, if the list still ends with that null, it is removed and the next
        // page is requested with isToShowLoader false, so the response is appended by loadData.
        // For example, with 20 deals the null sits at index 20, and removing it announces removal
        // at position 20.
        try {
            if (dealAdapter != null) {
                dealAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // At most one placeholder is added, even if the scroll listener fires
                            // again before the delay ends.
                            if (!arraylist.contains(null)) {
                                arraylist.add(null);
                                dealAdapter.notifyItemInserted(arraylist.size() - 1);
                                //Load more data for reyclerview
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A full reload in the meantime clears the list, so the
                                        // placeholder is gone and no page request is sent.
                                        if (arraylist.size() > 0 && arraylist.get(arraylist.size() - 1) == null) {
                                            arraylist.remove(arraylist.size() - 1);
                                            dealAdapter.notifyItemRemoved(arraylist.size());
                                            HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, false);
                                        }

                                    }
                                }, 2000);

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get cuisine and show in spinner
    private void what_do_u_spinner() {
        // Fills the top spinner with "All" followed by the cuisines from the table. Rebuilding the
        // adapter moves the selection back to position 0, which is why ResetKeywords calls this
        // method to clear the spinner.
        try {
            Methods.hideKeyboard();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_dropdown_item_profile,
                    getCuisine());

            adapter.setDropDownViewResource(R.layout.spinner_row_new);
            sp_what_Do_you.setAdapter(adapter);
            sp_what_Do_you
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(
                                AdapterView<?> parent, View view,
                                int position, long id) {

                            try {
                                // getCuisineId turns "All" into "", so picking it removes the
                                // cuisine filter; cuisine_position is kept so the dialog can
                                // select the same entry.
                                cuisine_id = getCuisineId("" + parent.getItemAtPosition(position), getActivity());
                                cuisine_position = position;

                                // Picking a cuisine by hand changes the criteria, so the button
                                // goes back to Search; selections made by code before any touch
                                // leave the label alone.
                                if (isUserAction) {
                                    SearchBtnTextChange(getString(R.string.Search));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(
                                AdapterView<?> parent) {
                        }
                    });
            sp_what_Do_you
                    .setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v,
                                               MotionEvent event) {
                            isUserAction = true;
                            // Returning false lets the spinner still handle the touch and open its
                            // list.
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Get cuisine list from database cuisine table*/
    public ArrayList<String> getCuisine() {
        // The list starts with the localized "All" entry followed by names in ascending order.
        // When the query returns null the list is empty with no "All" entry, and if anything
        // throws the method returns null.
        try {
            ArrayList<HashMap<String, String>> arr = null;
            ArrayList<String> column = new ArrayList<String>();
            arr = MIDatabaseHandler.getTableData(getActivity(), "CUISINE_TBL", null, null, "cuisine_name", "ASC", null);
            ArrayList<String> cuisineList = new ArrayList<String>();

            if (arr != null) {
                cuisineList.add(getString(R.string.All));
                for (int i = 0; i < arr.size(); i++) {

                    cuisineList.add(arr.get(i).get(
                            "cuisine_name"));

                }
            }
            return cuisineList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void filterSpinner1() {
        // Dialog price-order spinner; its two labels map to the API values "lowtohigh" and
        // "hightolow".
        try {
            Methods.hideKeyboard();
            arraylist_price.clear();
            arraylist_price.add("Low to high");
            arraylist_price.add("High to low");


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_dropdown_item_profile,
                    arraylist_price);
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_price.setAdapter(adapter);
            spinner_price
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(
                                AdapterView<?> parent, View view,
                                int position, long id) {

                            try {
                                // Matching uses the literal labels added above, so a label and its
                                // check must change together or no value is set.
                                if (spinner_price.getSelectedItem().equals("Low to high")) {

                                    res_price_range = "lowtohigh";


                                } else if (spinner_price
                                        .getSelectedItem().equals("High to low")) {
                                    res_price_range = "hightolow";

                                }

                                Methods.hideKeyboard();
                                price_position = position;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(
                                AdapterView<?> parent) {
                            // Only the remembered position is reset; res_price_range keeps its
                            // last value.
                            price_position = 0;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CuisineSpinner() {
        // Dialog copy of the cuisine spinner. Unlike the top spinner it does not touch the button
        // label, and it writes the same cuisine_id and cuisine_position.
        try {
            Methods.hideKeyboard();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item_profile,
                    getCuisine());
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_cuisine.setAdapter(adapter);
            spinner_cuisine
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(
                                AdapterView<?> parent, View view,
                                int position, long id) {


                            cuisine_id = getCuisineId("" + parent.getItemAtPosition(position), getActivity());
                            cuisine_position = position;

                        }

                        @Override
                        public void onNothingSelected(
                                AdapterView<?> parent) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void filterSpinner3() {
        // Dialog rating-order spinner; like the price spinner, the two labels map to "lowtohigh"
        // and "hightolow", stored in res_avg_rate.
        try {
            Methods.hideKeyboard();
            arraylist_rating.clear();
            arraylist_rating.add("Low to high");
            arraylist_rating.add("High to low");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item_profile, arraylist_rating);
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_rating.setAdapter(adapter);
            spinner_rating.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(
                                AdapterView<?> parent, View view,
                                int position, long id) {

                            try {

                                if (parent.getSelectedItem().equals(
                                        "Low to high")) {
                                    res_avg_rate = "lowtohigh";

                                } else if (parent.getSelectedItem().equals("High to low")) {
                                    res_avg_rate = "hightolow";
                                }
                                rate_position = position;
                                Methods.hideKeyboard();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(
                                AdapterView<?> parent) {
                            rate_position = 0;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Offset "0" makes the next response replace the cached list rather than extend it.
            offset_value = "0";
            // A new fix with code 2 makes getLocation reload with the loader. The refresh
            // indicator is turned off by HomeDataApi's callbacks or by LoadDataFromDb; when
            // handleLocationRuntimePermission returns false, nothing is requested.
            if (CommonMethods.handleLocationRuntimePermission(mActivity)) {
                mActivity.miLocationUtil.startLocation(this, 2);
                swipe_layout.setRefreshing(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_title:
                    try {
                        // res_name is taken from the dialog field, or else the top field, so that
                        // ResetListMethodOnClick sees a non-empty filter and reloads.
                        // ResetKeywords clears it again before the request, so the reload is
                        // unfiltered.
                        if (mAutocomplete_res_pop.getText().toString().trim().length() > 0) {
                            res_name = mAutocomplete_res_pop.getText().toString().trim();
                        } else if (mAutocompleteView.getText().toString().trim().length() > 0) {
                            res_name = mAutocompleteView.getText().toString().trim();
                        } else {
                            res_name = "";
                        }

                        ResetListMethodOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case R.id.rl_search_header:
                    try {
                        customdialogSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_search:
                    // Drops a tap that Methods.avoidDoubleClicks reports as a repeat.
                    if (Methods.avoidDoubleClicks()) {
                        return;
                    }
                    try {
                        // The mode comes from the button's own label, compared without case
                        // against the words "search" and "reset".
                        if (btn_search.getText().toString().equalsIgnoreCase("search")) {
                            // Search mode first clears every filter except cuisine_id, then needs
                            // location text or a cuisine. For example, an empty location with
                            // "All" selected leaves cuisine_id empty, so the toast is shown and no
                            // request is made.
                            ResetKeywordsSearchBtn();
                            setSearchBtnBrown(false);
                            if (mAutocompleteView.getText().toString().trim().length() <= 0 && cuisine_id.isEmpty() && cuisine_id.toString().length() <= 1) {
                                res_city = "";
                                Methods.toast("Please select a cuisine or a location.", getActivity());
                                return;
                            } else {
                                // res_city gets the untrimmed text here, unlike the trimmed value
                                // the field's watcher stores.
                                res_city = mAutocompleteView.getText().toString();
                            }
                            OnClickBtn_search(mAutocompleteView);
                            SearchBtnTextChange(getString(R.string.reset));
                            // The app-wide flag keeps the Reset label if this screen is rebuilt
                            // before the user resets.
                            BhojDealsApp.isHomeBtnReset = true;
                        } else if (btn_search.getText().toString().equalsIgnoreCase("reset")) {
                            SearchBtnTextChange(getString(R.string.Search));
                            BhojDealsApp.isHomeBtnReset = false;
                            if (mAutocomplete_res_pop.getText().toString().trim().length() > 0) {
                                res_name = mAutocomplete_res_pop.getText().toString().trim();
                            } else if (mAutocompleteView.getText().toString().trim().length() > 0) {
                                res_name = mAutocompleteView.getText().toString().trim();
                            } else {
                                res_name = "";
                            }

                            ResetListMethodOnClick();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.tv_deals_near_me:
                    // ignore repeated taps within a second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    mActivity.miLocationUtil.startLocation(this,3);
                    break;
                case R.id.rl_latest:
                    if (Methods.avoidDoubleClicks()) {
                        return;
                    }
                    // Both Latest and Featured are pushed on top of this fragment, which stays on
                    // the back stack.
                    methods.pushFragmentDontIgnoreCurrent(LatestFragment.newInstance(false), 3);

                    break;
                case R.id.rl_featured:
                    if (Methods.avoidDoubleClicks()) {
                        return;
                    }
                    methods.pushFragmentDontIgnoreCurrent(FeaturedFragment.newInstance(false), 3);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Search button text change
    public void SearchBtnTextChange(String strVal) {
        try {
            // Skips the change while the button has not been looked up, because this can be
            // reached before initcomponents has run.
            if (btn_search != null) {
                btn_search.setText(strVal);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //on Click Search Button
    public void OnClickBtn_search(AutoCompleteTextView mAutocompleteView) {
        // Clears res_city when the given field is empty and resets the offset when any filter is
        // set, then always runs a full load with the loader. For example, a city "Pune" with
        // offset "40" from earlier paging sends offset "0".
        try {

            if (mAutocompleteView.getText().toString().length() == 0) {
                res_city = "";
            }

            if (res_city.length() > 0 || cuisine_id.length() > 0 || res_price_range.length() > 0 || res_name.length() > 0 || res_avg_rate.length() > 0) {
                offset_value = "0";
            }

            HomeDataApi(getActivity(),vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeDialog() {
        try {
            // Built once per view. spinner_cuisine, spinner_price, spinner_rating and both dialog
            // text fields are looked up here, so customdialogSearch and ResetListMethodOnClick
            // depend on this having run.
            dialog2 = new Dialog(getActivity());
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Color.parseColor reads eight hex digits as ARGB, so the zero alpha makes the window
            // background fully transparent and only the layout's own background shows.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000ff")));
            dialog2.setContentView(R.layout.dialog_search);
            dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            mAutocomplete_res_pop = (AutoCompleteTextView) dialog2.findViewById(R.id.autocomplete_res_name);

            mAutocomplete_loc_pop = (AutoCompleteTextView) dialog2
                    .findViewById(R.id.autocomplete_places1);

            spinner_cuisine = (Spinner) dialog2.findViewById(R.id.spinner_cuisine);
            spinner_price = (Spinner) dialog2.findViewById(R.id.spinner_price);
            spinner_rating = (Spinner) dialog2.findViewById(R.id.spinner_rating);

            btn_reset_dialog = (Button) dialog2.findViewById(R.id.btn_reset);
            btn_Search_dialog = (Button) dialog2.findViewById(R.id.btn_Search);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Open search view custom popup window
    @SuppressLint("ClickableViewAccessibility")
    public void customdialogSearch() {
        // Fills the dialog from the current filters, wires lookups, spinners and the two buttons,
        // then shows it. Rebuilding the three spinners moves them back to their first entries, so
        // the saved positions are selected again afterwards.
        try {
            final TextWatcher txwatcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        // A restaurant-name lookup starts only once the trimmed text has at least
                        // three characters; shorter input sends no request.
                        if (mAutocomplete_res_pop.getText().toString().trim().length() >= 3) {

                            String res_name_asyntask = mAutocomplete_res_pop.getText().toString();
                            if (new getRestaurantClass(res_name_asyntask).isCancelled()) {
                                new getRestaurantClass(res_name_asyntask).execute();
                            } else {
                                new getRestaurantClass(res_name_asyntask).cancel(true);
                                new getRestaurantClass(res_name_asyntask).execute();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

            };
            final TextWatcher txwatcher1 = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        if (mAutocomplete_loc_pop.getText().toString().trim().length() >= 3) {
                            String location_name_asyntask = mAutocomplete_loc_pop.getText().toString();
                            if (new getLocationsClass(location_name_asyntask, mAutocomplete_loc_pop).isCancelled()) {
                                new getLocationsClass(location_name_asyntask, mAutocomplete_loc_pop).execute();
                            } else {
                                new getLocationsClass(location_name_asyntask, mAutocomplete_loc_pop).cancel(true);
                                new getLocationsClass(location_name_asyntask, mAutocomplete_loc_pop).execute();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

            };


            // Prefills the location and name fields from the last applied search, so reopening the
            // dialog shows the active filters.
            if (!Methods.isEmptyString(address_value))
                mAutocomplete_loc_pop.setText(address_value);

            if (!Methods.isEmptyString(res_name)) {
                mAutocomplete_res_pop.setText(res_name);
            }

            // Posted so the drop-downs that setText may raise are closed after layout.
            mAutocomplete_loc_pop.post(new Runnable() {
                @Override
                public void run() {
                    mAutocomplete_loc_pop.dismissDropDown();
                }
            });

            mAutocomplete_res_pop.post(new Runnable() {
                @Override
                public void run() {
                    mAutocomplete_res_pop.dismissDropDown();
                }
            });
            // add TexWatchar for Location and restaurant name
            mAutocomplete_res_pop.addTextChangedListener(txwatcher);
            mAutocomplete_loc_pop.addTextChangedListener(txwatcher1);

            // set cusine list to spinner
            CuisineSpinner();
            // filterSpinner1 set price value to price spinner
            filterSpinner1();
            // filterSpinner3 set rate value to rating spinner
            filterSpinner3();

            spinner_cuisine.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each spinner hides the keyboard on touch and returns false, so the spinner
                    // still opens.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
            spinner_rating.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
            spinner_price.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager inputManager2 = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });

            // A saved position is restored only when its filter still has a value; an empty filter
            // leaves the spinner on its first entry.
            if (cuisine_id.toString().length() > 0) {
                spinner_cuisine.setSelection(cuisine_position);
            }
            if (res_price_range.toString().length() > 0) {
                spinner_price.setSelection(price_position);
            }
            if (res_avg_rate.toString().length() > 0) {
                spinner_rating.setSelection(rate_position);
            }
            btn_reset_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Takes the typed name, clears both fields, then ResetKeywords clears
                        // every filter including that name, so the request below is an unfiltered
                        // first page with the loader.
                        setSearchBtnBrown(false);
                        if (mAutocomplete_res_pop.getText().toString().trim().length() > 0) {
                            res_name = mAutocomplete_res_pop.getText().toString().trim();
                        } else {
                            res_name = "";
                        }

                        mAutocomplete_res_pop.setText("");
                        mAutocomplete_loc_pop.setText("");
                        ResetKeywords();
                        offset_value = "0";
                        HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btn_Search_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Methods.avoidDoubleClicks()) {
                        return;
                    }
                    try {
                        // The header icon turns brown before the check, so it stays brown even
                        // when the toast below rejects the search.
                        setSearchBtnBrown(true);
                        offset_value = "0";

                        // Dialog text becomes the filters: trimmed location text sets both
                        // res_city and address_value, and an empty field clears them.
                        if (mAutocomplete_loc_pop.getText().toString().trim().length() == 0) {
                            res_city = "";
                            address_value = "";
                        } else {
                            address_value = mAutocomplete_loc_pop
                                    .getText().toString().trim()
                                    .trim();
                            res_city = mAutocomplete_loc_pop
                                    .getText().toString().trim()
                                    .trim();
                        }

                        if (mAutocomplete_res_pop.getText().toString().trim().length() > 0) {
                            res_name = mAutocomplete_res_pop.getText().toString().trim();
                        } else {
                            res_name = "";
                        }


                        // At least one of cuisine, rating order, price order, location or name
                        // must be set. For example, only a price order of "lowtohigh" is enough to
                        // search.
                        if (cuisine_id.toString().trim().length() <= 0
                                && res_avg_rate.toString().trim().length() <= 0
                                && res_price_range.toString().trim().length() <= 0
                                && address_value.trim().length() <= 0
                                && res_name.trim().length() <= 0) {
                            Methods.toast(
                                    "Please select atleast one field.",
                                    getActivity());
                        } else {
                            OnClickBtn_search(mAutocomplete_loc_pop);
                            dialog2.dismiss();
                            // setText fires the top field's watchers, which set res_city from this
                            // text, start a location lookup at three or more characters and set
                            // the label to Search.
                            mAutocompleteView.setText(""
                                    + address_value);
                            // The top cuisine spinner is rebuilt and set to the dialog's cuisine
                            // position, so both spinners show the same cuisine.
                            what_do_u_spinner();

                            if (cuisine_id.toString().trim()
                                    .length() > 0) {
                                sp_what_Do_you
                                        .setSelection(cuisine_position);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // show search popup window
            dialog2.show();
            // A tap outside the dialog closes it without searching.
            dialog2.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // on reset Button click
    public void ResetListMethodOnClick() {
        // Reloads only when some filter is set; with none, nothing is cleared and no request is
        // made. A filter that is present is cleared together with the dialog fields and then a
        // first page is loaded with the loader.
        try {
            setSearchBtnBrown(false);
            if (mAutocomplete_loc_pop.getText().toString().trim().length() == 0) {
                res_city = "";
                address_value = "";
            } else {
                address_value = mAutocomplete_loc_pop.getText().toString()
                        .trim().trim();
            }
            if (cuisine_id.toString().length() > 0
                    || res_avg_rate.toString().length() > 0
                    || res_price_range.toString().length() > 0
                    || address_value.length() > 0 || res_name.length() > 0) {
                mAutocomplete_res_pop.setText("");
                mAutocomplete_loc_pop.setText("");
                ResetKeywords();
                offset_value = "0";
                HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ResetKeywords() {
        try {
            // Every filter is cleared, and setText on the top field also runs its watchers.
            // Rebuilding the four spinners moves each back to its first entry.
            res_city = "";
            cuisine_id = "";
            res_price_range = "";
            res_name = "";
            res_avg_rate = "";
            mAutocompleteView.setText("");
            address_value = "";
            cuisine_id = "";
            res_avg_rate = "";
            res_price_range = "";
            what_do_u_spinner();
            filterSpinner1();
            CuisineSpinner();
            filterSpinner3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ResetKeywordsSearchBtn() {
        try {

            res_city = "";
            res_price_range = "";
            res_name = "";
            res_avg_rate = "";
            address_value = "";
            res_avg_rate = "";
            res_price_range = "";
            filterSpinner1();
            CuisineSpinner();
            filterSpinner3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Any edit to the top field changes the criteria, so the button shows Search again.
            SearchBtnTextChange(getString(R.string.Search));
            // A location lookup starts only once the trimmed text has at least three characters.
            if (mAutocompleteView.getText().toString().trim().length() >= 3) {

                String location_name_asyntask = mAutocompleteView.getText().toString();
                if (new getLocationsClass(location_name_asyntask, mAutocompleteView).isCancelled()) {
                    new getLocationsClass(location_name_asyntask, mAutocompleteView).execute();
                } else {
                    new getLocationsClass(location_name_asyntask, mAutocompleteView).cancel(true);
                    new getLocationsClass(location_name_asyntask, mAutocompleteView).execute();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get location suggestion Async task
    public class getLocationsClass extends AsyncTask<String, Void, String> {
        AutoCompleteTextView autoTextView = null;
        String locations_new = "";

        /**
         * Keeps the text to look up and the field that should receive suggestions, so one task
         * type serves both the top field and the dialog field.
         */
        public getLocationsClass(String locations, AutoCompleteTextView textView) {
            this.locations_new = locations;
            this.autoTextView = textView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only starts the request; the callback sets the suggestion adapter on the UI
                // thread, so this task has no onPostExecute.
                getLocationApi(getActivity(), locations_new, autoTextView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }

    public void getRestaurantApi(final Context context, String res_name) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                // On status "1" the suggestions are replaced by the returned names and set on the
                // dialog's name field as a new adapter. A null response or null data shows a
                // toast, and any other status leaves the old suggestions.
                WebApiClient.getInstance().getRestaurants(context, res_name, new ApiCallBack<GetRestaurantsResponse>() {
                    @Override
                    public void success(GetRestaurantsResponse getRestaurantResponse, Response response) {
                        try {
                            GetRestaurantsResponse.Response restaurantResponse = getRestaurantResponse.getResponse();
                            if (restaurantResponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            if (restaurantResponse.getStatus().equalsIgnoreCase("1")) {
                                GetRestaurantsResponse.Data[] data = restaurantResponse.getData();
                                if (data == null) {
                                    Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    return;
                                }

                                arraylist_Res_Name.clear();
                                for (int i = 0; i < data.length; i++) {
                                    arraylist_Res_Name
                                            .add(data[i].getRes_name());
                                }

                                // Adapter work is posted to the UI thread because this callback is
                                // not guaranteed to run there.
                                getActivity().runOnUiThread(new Runnable() {

                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void run() {
                                        adapter_Restaurants = new ArrayAdapter<String>(
                                                getActivity(),
                                                android.R.layout.simple_dropdown_item_1line,
                                                arraylist_Res_Name);
                                        mAutocomplete_res_pop
                                                .setAdapter(adapter_Restaurants);
                                        adapter_Restaurants.notifyDataSetChanged();

                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);

                    }
                });

            } else {
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        Methods.toast("Please turn on Internet Connection.", mActivity);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Get restaurant name suggestion Async task
    public class getRestaurantClass extends AsyncTask<String, Void, String> {

        String res_name_new = "";

        public getRestaurantClass(String res_name) {
            // Name text to look up; doInBackground only hands it to getRestaurantApi, which
            // delivers results through its callback.
            this.res_name_new = res_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            getRestaurantApi(getActivity(), res_name_new);

            return null;
        }


    }

    /*Get location api*/

    public void getLocationApi(Context context, String location, AutoCompleteTextView textView) {
        // Like getRestaurantApi, but the new adapter goes to whichever field was passed in, while
        // both fields share the arraylist_locations buffer.
        final AutoCompleteTextView autoCompleteTextView = textView;
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                WebApiClient.getInstance().getLocations(context, location, new ApiCallBack<GetLocationResponse>() {
                    @Override
                    public void success(GetLocationResponse getLocationResponse, Response response) {
                        try {
                            GetLocationResponse.Response locationResponse = getLocationResponse.getResponse();
                            if (locationResponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            if (locationResponse.getStatus().equalsIgnoreCase("1")) {
                                GetLocationResponse.Data[] data = locationResponse.getData();
                                if (data == null) {
                                    Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    return;
                                }
                                arraylist_locations.clear();
                                for (int i = 0; i < data.length; i++) {
                                    arraylist_locations.add(data[i].getLocation());
                                }

                                getActivity().runOnUiThread(new Runnable() {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void run() {
                                        adapter_Locations = new ArrayAdapter<String>(
                                                getActivity(),
                                                android.R.layout.simple_dropdown_item_1line,
                                                arraylist_locations);
                                        autoCompleteTextView.setAdapter(adapter_Locations);
                                        adapter_Locations.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError(error);
                    }
                });
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SetData() {
        try {

            // When HOME already has rows, LoadDataFromDb shows the cached list at once while a
            // full server load runs; either way one loader-backed request is made. The coordinates
            // may still be "0" if no fix has arrived yet.
            if (MIDatabaseHandler.rowCount(getActivity(), "HOME", null) == 0) {
                HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
            } else {
                new LoadDataFromDb().execute();
                HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Async task to load more deals
    public class loadHomeData extends AsyncTask<String, Void, String> {

        /**
         * Rows to sort are given to the constructor; arrayList1 receives the sorted copy read back
         * from HOME_TEMP.
         */
        ArrayList<Hashtable<String, String>> arrayList_new = new ArrayList<>();
        ArrayList<Hashtable<String, String>> arrayList1 = new ArrayList<>();

        public loadHomeData(ArrayList<Hashtable<String, String>> arrayList) {
            this.arrayList_new = arrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SuppressLint("DefaultLocale")
        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    // HOME_TEMP is emptied first, so the query below sees only this batch.
                    MIDatabaseHandler.getDB(getActivity()).deleteAll("HOME_TEMP");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MIDatabaseHandler.insertMultipleData(getActivity(), arrayList_new, "HOME_TEMP");
                // Sorts by numeric ePriority ascending, then featured first, then rating and name.
                // Since HomeDataApi stores priority "0" as "111", priorities "2", "0" and "5" come
                // out as 2, 5, 111.
                String sql_arraylist_special = "SELECT DISTINCT * FROM HOME_TEMP ORDER BY  cast (ePriority as int)  COLLATE  NOCASE ASC  ,eFeatured COLLATE NOCASE DESC , res_avg_rate COLLATE NOCASE DESC,res_name COLLATE NOCASE ASC";
                arrayList1 = MIDatabaseHandler.getTableDataWithQuery(getActivity(), sql_arraylist_special);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            try {


                if (!arraylist.contains(arrayList1)) {
                    arraylist.addAll(arrayList1);
                }
                dealAdapter.notifyItemInserted(arraylist.size());
                dealAdapter.notifyDataSetChanged();
                dealAdapter.setLoaded();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This reads the cached HOME table into arraylist and then rebinds a new adapter. The table is
     * read on a background thread, and the list is replaced and the UI notified in onPostExecute.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {
        ArrayList<Hashtable<String, String>> arraylist_featurweTEMP = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            arraylist_featurweTEMP.clear();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Reads the whole HOME table on the background thread; the adapter is touched only
                // in onPostExecute.
                arraylist_featurweTEMP = MIDatabaseHandler.getTableDataMultiOrder(getActivity(), "HOME", null, null, null, null);

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try {

                arraylist.clear();
                if (arraylist_featurweTEMP != null) {
                    arraylist.addAll(arraylist_featurweTEMP);
                }
                // A fresh adapter has its loading flag cleared, and LoadMoreDataListner must run
                // again to attach the page listener to it.
                dealAdapter = new DealAdapter(getActivity(), arraylist, list);

                LoadMoreDataListner();
                list.setAdapter(dealAdapter);
                dealAdapter.notifyDataSetChanged();

                // Toggles between the list and the empty-view text based on how many rows were
                // loaded.
                Methods.checkDataSizeRecycleview(tv_empty_view, list, arraylist.size());

                // Clearing the flag lets the next scroll to the end request a page.
                isLoadingMore = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (swipe_layout.isRefreshing()) {
                swipe_layout.setRefreshing(false);
            }
            super.onPostExecute(s);
        }


    }

    /*Dealadapter for deal list*/
    public class DealAdapter extends RecyclerView.Adapter {
        /**
         * View types: a null row in the list is drawn with the progress layout, any other row as a
         * deal card.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        ArrayList<Hashtable<String, String>> dealArrayList;
        Activity activity;
        RecyclerView recyclerView = null;

        private OnLoadMoreListener onLoadMoreListener;
        private boolean loading;
        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public DealAdapter(Activity activity, ArrayList<Hashtable<String, String>> arrayList, RecyclerView recyclerView) {
            try {
                this.dealArrayList = arrayList;
                this.activity = activity;
                this.recyclerView = recyclerView;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            try {
                                // For example, with 20 items and the last visible position 15, 20
                                // <= 15 + 5 holds, so one load-more request fires and loading
                                // stays true until setLoaded.
                                totalItemCount = linearLayoutManager.getItemCount();
                                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                    }
                                    loading = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_new, null);
                vh = new DealViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, null);
                vh = new ProgressViewHolder(v);
            }

            return vh;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // For a progress row this is null, and it is used only in the deal-card branch below.
            final Hashtable<String, String> dealHashTable = dealArrayList.get(position);
            try {
                if (holder instanceof DealViewHolder) {

                    String res_photo = dealHashTable.get("res_photo");
                    Methods.setImagefromUrlWithProgress(activity, res_photo, ((DealViewHolder) holder).imageView, ((DealViewHolder) holder).progressBar);
                    ((DealViewHolder) holder).titleTextView.setText(CommonMethods.getfirstlettercapital(dealHashTable.get("res_name")));

                    // Joins the address parts with commas. With add2 "MG Road", city "Pune" and
                    // state "MH" the text is "MG Road, Pune, MH"; when the state is empty the city
                    // is used without a trailing comma, giving "MG Road, Pune".
                    String res_add2 = "";
                    String res_city = "";
                    String res_state = "";
                    if (!dealHashTable.get("res_add2").toString().trim().equalsIgnoreCase("")
                            && dealHashTable.get("res_add2").toString() != null) {
                        res_add2 = dealHashTable.get("res_add2").toString() + ", ";
                    }
                    if (dealHashTable.get("res_city").length() > 0) {
                        res_city = dealHashTable.get("res_city") + ", ";
                    }
                    if (dealHashTable.get("res_state").length() > 0) {
                        res_state = dealHashTable.get("res_state");
                    } else {
                        res_city = dealHashTable.get("res_city");
                    }
                    ((DealViewHolder) holder).addressTextView.setText(res_add2 + res_city + res_state);
                    if (position < 3) {

                        ((DealViewHolder) holder).img_fg.setVisibility(View.VISIBLE);
                    } else {
                        ((DealViewHolder) holder).img_fg.setVisibility(View.GONE);
                    }


                    // This check runs after the position check, so img_fg ends up visible exactly
                    // when eFeatured is "1".
                    if (dealHashTable.get("eFeatured").equals("1")) {
                        ((DealViewHolder) holder).img_fg.setVisibility(View.VISIBLE);
                    } else {
                        ((DealViewHolder) holder).img_fg.setVisibility(View.GONE);
                    }
                    if (dealHashTable.get("res_beverages").equals("1")) {
                        ((DealViewHolder) holder).img_bev.setVisibility(View.VISIBLE);
                    } else {
                        ((DealViewHolder) holder).img_bev.setVisibility(View.GONE);
                    }
                    ((DealViewHolder) holder).cv_main.setTag(position);
                    ((DealViewHolder) holder).cv_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                getActivity()
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                String position = v.getTag().toString();
                                                int int_position = Validation.getInt(position);
                                                Hashtable<String, String> map = dealArrayList
                                                        .get(int_position);
                                                methods.pushFragmentIgnoreCurrent(DealDetailFragment.newInstance(DealDetailFragment.ARG_value_coupon, map.get("res_name"), map.get("res_id"), ""), 3);
                                            }
                                        });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The distance label is hidden when the value is missing, blank or "0";
                    // otherwise CommonMethods.getKilometer formats it.
                    if (dealHashTable.get("distance") != null) {
                        if (dealHashTable.get("distance").toString().trim().equalsIgnoreCase("") || dealHashTable.get("distance").toString() == null || dealHashTable.get("distance").toString().equalsIgnoreCase("0")) {
                            ((DealViewHolder) holder).txt_map.setVisibility(View.GONE);
                        } else {
                            ((DealViewHolder) holder).txt_map.setVisibility(View.VISIBLE);
                            String distance_str = CommonMethods.getKilometer(dealHashTable.get("distance"));
                            ((DealViewHolder) holder).txt_map.setText(distance_str);
                        }
                    } else {
                        ((DealViewHolder) holder).txt_map.setVisibility(View.GONE);
                    }
                    // coupon1 is shown as given, coupon2 with an "Rs." prefix, and coupon3 only
                    // decides whether txt_special shows.
                    if (dealHashTable.get("coupon1").toString().length() > 0) {
                        ((DealViewHolder) holder).txt_10.setVisibility(View.VISIBLE);
                        ((DealViewHolder) holder).txt_10.setText(dealHashTable.get("coupon1"));
                    } else {
                        ((DealViewHolder) holder).txt_10.setVisibility(View.GONE);
                    }
                    if (dealHashTable.get("coupon2").toString().length() > 0) {
                        ((DealViewHolder) holder).txt_100.setVisibility(View.VISIBLE);
                        ((DealViewHolder) holder).txt_100.setText("Rs." + dealHashTable.get("coupon2"));
                    } else {
                        ((DealViewHolder) holder).txt_100.setVisibility(View.GONE);
                    }
                    if (dealHashTable.get("coupon3").toString().length() > 0) {
                        ((DealViewHolder) holder).txt_special.setVisibility(View.VISIBLE);
                    } else {
                        ((DealViewHolder) holder).txt_special.setVisibility(View.GONE);
                    }
                    ((DealViewHolder) holder).ratingBar.setRating(Validation.getInt(dealHashTable.get("res_avg_rate")));
                } else {
                    ((ProgressViewHolder) holder).rl_progress.setVisibility(View.VISIBLE);
                    ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            try {
                // Reads the fragment's arraylist, the same list every DealAdapter here is built
                // on, so a null entry picks the progress layout.
                return arraylist.get(position) == null ? VIEW_PROG : VIEW_ITEM;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return VIEW_ITEM;
        }

        @Override
        public int getItemCount() {
            return dealArrayList.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Re-arms the scroll trigger after a page has been appended or a request has failed.
         */
        public void setLoaded() {
            loading = false;
        }

        // The view holder for normal deal card view
        public class DealViewHolder extends RecyclerView.ViewHolder {
            public TextView titleTextView, txt_map, txt_10, txt_100, txt_special;
            /**
             * Holds the views of one deal card; img_web and img_call are looked up but not set by
             * onBindViewHolder.
             */
            public TextView addressTextView;
            public RatingBar ratingBar;
            public ImageView imageView, img_fg, img_bev, img_web, img_call;
            public ProgressBar progressBar;
            public RelativeLayout cv_main;

            public DealViewHolder(View v) {
                super(v);
                txt_map = (TextView) v.findViewById(R.id.txt_map);

                imageView = (ImageView) v.findViewById(R.id.image_logo);
                titleTextView = (TextView) v.findViewById(R.id.title);

                addressTextView = (TextView) v.findViewById(R.id.address);
                ratingBar = (RatingBar) v.findViewById(R.id.rating);
                img_fg = (ImageView) v.findViewById(R.id.img_fg);
                img_bev = (ImageView) v.findViewById(R.id.img_bev);
                //progress bar used
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
                cv_main = (RelativeLayout) v.findViewById(R.id.cv_main);
                img_web = (ImageView) v.findViewById(R.id.img_web);
                img_call = (ImageView) v.findViewById(R.id.img_call);
                txt_10 = (TextView) v.findViewById(R.id.txt_10);
                txt_100 = (TextView) v.findViewById(R.id.txt_100);
                txt_special = (TextView) v.findViewById(R.id.txt_special);
            }
        }

        /**
         * Holds the progress row shown at the end of the list while a page is loading.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public RelativeLayout rl_progress;

            public ProgressViewHolder(View v) {
                super(v);
                rl_progress = (RelativeLayout) v.findViewById(R.id.rl_progress);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }
    }

    private void loadData(final ArrayList<Hashtable<String, String>> arrayList, String total_row_count) {
        // Appends a fetched page to the shared list and re-arms paging. The row count argument is
        // not read here.
        try {
            if (!arraylist.contains(arrayList)) {
                arraylist.addAll(arrayList);
            }
            dealAdapter.notifyDataSetChanged();
            dealAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchBtnBrown(boolean isBrown) {
        try {
            // Brown marks a search applied from the dialog; any reset or top-bar search returns
            // the default icon.
            if (isBrown) {
                mActivity.iv_search.setBackgroundResource(R.drawable.search_brown);
            } else {
                mActivity.iv_search.setBackgroundResource(R.drawable.delivery_search);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flipCard1(boolean isBack, Fragment fragmentback) {
        try {
            if (isBack) {
                getFragmentManager().popBackStack();
            } else {
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
                transaction.add(R.id.container, fragmentback, fragmentback.getClass().getCanonicalName());
                if (getActivity().getFragmentManager().findFragmentById(R.id.container) != null) {
                    transaction.hide(getActivity().getFragmentManager().findFragmentById(R.id.container));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flipCard(boolean isBack, Fragment fragmentback) {
        try {
            // Pops the last back-stack entry when going back; otherwise replaces the container
            // with a card-flip transition and records it so Back plays the left-flip pair.
            // setCustomAnimations takes enter, exit, pop-enter and pop-exit in that order.
            if (isBack) {
                getFragmentManager().popBackStack();
            } else {
                final FragmentManager fm = getFragmentManager();
                fm.beginTransaction()
                        .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                        .replace(R.id.container, fragmentback)
                        .addToBackStack(null).commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeIfExists(FragmentManager fm, Fragment fragmentback) {
        // Fragments are looked up by their canonical class name tag, and one is removed only when
        // its class matches the given fragment's class.
        final Fragment frag = fm.findFragmentByTag(fragmentback.getClass().getCanonicalName());
        if (frag != null) {
            if (frag.getClass().equals(fragmentback.getClass())) {
                fm.beginTransaction().remove(frag).commit();
            }
        }
    }


    /**
     * Sends the filters with the current offset_value and limit. A first-page response wipes HOME
     * and the list and then upserts the new rows by res_id. A full load then rebuilds the list
     * from HOME through LoadDataFromDb, while a paged load appends just the new rows. Offline, it
     * hides the loader, stops the refresh and shows a toast.
     */
    public void HomeDataApi(final Context context, String vLatitude, String vLongitute, String search_Keyword, String Cuisine, String Price, String Res_name, String Rating, String limit_value, final boolean isToShowLoader) {
        // A one-element array so the anonymous callback can write the count; Java only lets inner
        // classes capture effectively final locals.
        Integer[] row_count = new Integer[]{0};
        try {
            final ArrayList<Hashtable<String, String>> arraylist_new = new ArrayList<>();
            if (ConnectionDetector.isConnectingToInternet()) {
                if (isAPiCall) {
                    return;
                }
                if (isToShowLoader) {
                    CommonMethods.isProgressShowMessage(context, "");
                }
                // A cuisine value containing "All" is sent as empty, the same as no cuisine
                // filter.
                if (Cuisine.contains("All")) {
                    Cuisine = "";
                }
                WebApiClient.getInstance().homeapi_without_sort(context, vLatitude, vLongitute, search_Keyword, Cuisine, Price, Res_name, Rating, offset_value, limit_value, new ApiCallBack<HomeResponse>() {

                    @Override
                    public void success(HomeResponse response, Response response2) {
                        super.success(response, response2);
                        // Once the view has been destroyed only the loader is hidden and the
                        // response is dropped.
                        if (!isInScreen) {
                            CommonMethods.isProgressHide();
                            return;
                        }
                        isAPiCall = false;
                        try {
                            HomeResponse.Response responsehome = response.getResponse();
                            if (responsehome == null) {
                                CommonMethods.isProgressHide();
                                return;
                            }
                            try {
                                // The test uses offset_value as it stands when the response
                                // arrives, so a first page replaces both the cached table and the
                                // list.
                                if (offset_value.equals("0")) {
                                    MIDatabaseHandler.getDB(context).deleteAll("HOME");
                                    arraylist.clear();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Counted before this page is written, so it reflects only rows kept
                            // from earlier pages.
                            row_count[0] = MIDatabaseHandler.rowCount(context, "HOME", null);

                            if (responsehome.getStatus().equalsIgnoreCase("1")) {
                                HomeResponse.Data[] arr = null;
                                // The next paged request continues from the offset the server
                                // returns.
                                offset_value = responsehome.getINewOffset();
                                arr = responsehome.getData();
                                if (arr == null) {
                                    arr = new HomeResponse.Data[0];
                                }
                                // use a for loop and publish data
                                for (int i = 0; i < arr.length; i++) {
                                    Hashtable<String, String> map1 = new Hashtable<String, String>();
                                    map1.put("eFeatured",
                                            arr[i].getEFeatured());
                                    map1.put("res_id",
                                            arr[i].getRes_id());
                                    map1.put("res_name",
                                            arr[i].getRes_name());
                                    map1.put("res_phone_num",
                                            arr[i].getRes_phone_num());
                                    map1.put("coupon1",
                                            arr[i].getCoupon1());
                                    map1.put("coupon2",
                                            arr[i].getCoupon2());
                                    map1.put("coupon3",
                                            arr[i].getCoupon3());
                                    map1.put("res_website",
                                            arr[i].getRes_website());
                                    map1.put("res_add1",
                                            arr[i].getRes_add1());
                                    map1.put("res_avg_rate",
                                            arr[i].getRes_avg_rate());
                                    map1.put("res_city",
                                            arr[i].getRes_city());
                                    map1.put("res_state",
                                            arr[i].getRes_state());
                                    map1.put("res_country",
                                            arr[i].getRes_country());
                                    map1.put("res_photo",
                                            arr[i].getRes_photo());
                                    map1.put("distance",
                                            arr[i].getDistance());
                                    map1.put("res_beverages",
                                            arr[i].getRes_beverages());
                                    map1.put("res_add2",
                                            arr[i].getRes_add2());

                                    // Priority "0" is stored as "111", so the ascending ePriority
                                    // sort in loadHomeData puts those rows after any priority
                                    // below 111.
                                    if (arr[i].getePriority().trim().equals("0")) {
                                        map1.put("ePriority",
                                                "111");
                                    } else {
                                        map1.put("ePriority",
                                                arr[i].getePriority());
                                    }


                                    arraylist_new.add(map1);

                                    HashMap<String, String> wherecls = new HashMap<String, String>();
                                    wherecls.put("res_id",
                                            arr[i].getRes_id());
                                    // An upsert keyed on res_id, so a restaurant that comes back
                                    // again overwrites its cached row instead of adding a copy.
                                    if (MIDatabaseHandler.getDB(getActivity()).rowCount(context, "HOME", wherecls) == 0) {
                                        MIDatabaseHandler.getDB(context).insertData(map1, "HOME");
                                    } else {
                                        MIDatabaseHandler.getDB(context).editData(map1,
                                                "res_id",
                                                arr[i].getRes_id(), "HOME"
                                        );
                                    }
                                }
                                if (arr.length > 0) {
                                    tv_empty_view.setVisibility(View.GONE);
                                    list.setVisibility(View.VISIBLE);
                                }

                            }


                            if (isToShowLoader) {
                                CommonMethods.isProgressHide();
                            }


                            // A full load rereads HOME and rebinds a new adapter; a paged load
                            // appends arraylist_new to the bound adapter and allows the next page.
                            if (isToShowLoader) {
                                new LoadDataFromDb().execute();

                            } else {
                                loadData(arraylist_new, row_count[0] + "");
                                isLoadingMore = false;
                            }

                        } catch (Exception e) {
                            CommonMethods.isProgressHide();
                            e.printStackTrace();
                        }
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // When the view is gone nothing is touched; otherwise the flags are
                        // cleared and the adapter is re-armed so scrolling can retry.
                        if (!isInScreen) {
                            return;
                        }
                        isAPiCall = false;
                        CommonMethods.isProgressHide();
                        isLoadingMore = false;
                        dealAdapter.setLoaded();
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                    }
                });
            } else {
                CommonMethods.isProgressHide();
                if (swipe_layout.isRefreshing()) {
                    swipe_layout.setRefreshing(false);
                }
                Methods.toast("Please turn on Internet Connection.",
                        context);

            }
        } catch (Exception e) {
            CommonMethods.isProgressHide();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Matches the activity-level registration made in onCreate.
            getActivity().unregisterReceiver(BR_TO_LOAD_AFTER_GPS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the local registration in onViewCreated; clearing isInScreen makes responses
        // still in flight do nothing.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
        isInScreen = false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDeny() {

    }

    @Override
    public void getLocation(boolean isLocationFetched, Location location,int from) {
        // A null location keeps the previous coordinates, which start as "0". Codes 1 (onCreate),
        // 2 (pull to refresh) and 4 (GPS broadcast) reload with the loader, and code 3 opens the
        // deals-near-me screen.
        if(location!=null) {
            vLatitude = location.getLatitude() + "";
            vLongitude = location.getLongitude() + "";
        }
        if(from==1 ||from==2) {
            HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
        }else if(from==3){
            methods.pushFragmentDontIgnoreCurrent(new DealsNearMeFragment(), 3);
        }else if(from==4){
            HomeDataApi(getActivity(), vLatitude, vLongitude, res_city, cuisine_id, res_price_range, res_name, res_avg_rate, limit_value, true);
        }
    }
}
