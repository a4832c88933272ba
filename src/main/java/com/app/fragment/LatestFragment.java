/*
 * Lists restaurants fetched from a server endpoint, keeps them in the local "latest" table, and
 * shows that table in a RecyclerView with pull-to-refresh. The lifecycle sets the order:
 * onCreateView reads the arguments and sets the activity toolbar, onViewCreated finds the views
 * and builds the adapter, and onActivityCreated starts the first load. The network callback in
 * latest rewrites the table, and the LoadDataFromDb task then reads it back into
 * arraylist_featurwe, which is the same list the adapter holds. The location strings, the user id
 * and that list are fields shared across these steps.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.LatestResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.common.GPSTracker;
import com.app.db.MIDatabaseHandler;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * this class is used for getting latest resturant
 * */
public class LatestFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Gets its adapter only when LoadDataFromDb or getdatafromdb finishes, not in initcomponents.
     */
    private RecyclerView recycle_latest;
    /**
     * Created in initcomponents over arraylist_featurwe; LoadDataFromDb attaches this same
     * instance, while getdatafromdb replaces it with a new one.
     */
    private LatestAdapter latestAdapter = null;
    /**
     * Assigned in onActivityCreated; the offline branch of latest posts its toast through a
     * separate local Handler.
     */
    protected Handler handler;
    /**
     * Read from the arguments in bunddata; settopbar uses it to choose the toolbar layout and the
     * drawer flag.
     */
    public boolean isFromSlider = false;
    private SwipeRefreshLayout swipe_layout;
    /**
     * Filled from CommonMethods.getuserid in initcomponents and sent with every latest request,
     * and also passed to the session dialog when the status is "15".
     */
    private String APP_Userid = "";
    /**
     * Sent as strings with the request. They stay "0" until initcomponents or getCurrentLatLong
     * find a location, and getCurrentLatLong sets them back to "0" when no location is available.
     */
    private String App_latitude = "0",
            App_longitude = "0";
    private ArrayList<String> arr_lat_long = new ArrayList<>();
    private TextView tvNotFound;


    /**
     * Stores the flag under "isFromSlider", the same key bunddata reads back; returns null only if
     * building the bundle throws.
     */
    public static LatestFragment newInstance(boolean isFromSlider) {
        try {
            LatestFragment fragment = new LatestFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSlider", isFromSlider);
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public LatestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * bunddata runs before settopbar because the toolbar layout depends on isFromSlider. If either
     * step throws, the stack trace is printed and rootView is returned as it stands.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_featured, container, false);
            bunddata();
            settopbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * initcomponents runs here, after the view exists and before onActivityCreated, so the swipe
     * layout, RecyclerView, empty-state text and adapter are in place when the first load uses
     * them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initcomponents();
    }

    /**
     * The first load starts here, after onViewCreated has built the views that the network
     * callback and LoadDataFromDb touch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        Apicallingcondition();
    }

    /**
     * The toolbar belongs to the activity, so this runs on creation and again from
     * onHiddenChanged. Guests get View.GONE as the sixth argument where signed-in users get
     * View.VISIBLE. Slider mode swaps the second and fourth visibility arguments and passes false
     * to drawerdisable instead of true.
     */
    private void settopbar() {
        if (isFromSlider) {
            if (CommonMethods.getIsGuest(getActivity())) {
                mActivity.setToolBar(true, View.GONE, "Latest Restaurants", View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, mResources.getString(R.string.latest_restaurants_screen), View.GONE);
            } else {
                mActivity.setToolBar(true, View.GONE, "Latest Restaurants", View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, mResources.getString(R.string.latest_restaurants_screen), View.GONE);
            }
            mActivity.drawerdisable(false);
        } else {
            if (CommonMethods.getIsGuest(getActivity())) {
                mActivity.setToolBar(true, View.VISIBLE, "Latest Restaurants", View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, mResources.getString(R.string.latest_restaurants_screen), View.GONE);
            } else {
                mActivity.setToolBar(true, View.VISIBLE, "Latest Restaurants", View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, mResources.getString(R.string.latest_restaurants_screen), View.GONE);
            }
            mActivity.drawerdisable(true);
        }
    }

    /**
     * Re-applies the toolbar whenever this fragment becomes visible again, because the toolbar is
     * shared by the activity and other screens set it too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            settopbar();
        }
    }

    /**
     * Leaves isFromSlider false when there are no arguments or the key is absent.
     */
    private void bunddata() {
        try {
            if (getArguments() != null) {
                if (getArguments().containsKey("isFromSlider")) {
                    isFromSlider = getArguments().getBoolean("isFromSlider");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The coordinates are filled only when the location helper returns entries; otherwise the "0"
     * defaults stay. The adapter is built over arraylist_featurwe here but is not attached; that
     * happens after the first database read.
     */
    private void initcomponents() {
        try {
            APP_Userid = CommonMethods.getuserid(getActivity());
            arr_lat_long = Methods.getCurrentLocation(getActivity());
            if (arr_lat_long.size() > 0) {
                // A non-empty list is read as latitude at index 0 and longitude at index 1, so a
                // one-element list throws here and the catch skips the rest of the setup.
                String lat = arr_lat_long.get(0), lon = arr_lat_long.get(1);
                App_latitude = lat;
                App_longitude = lon;
            }
            swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            swipe_layout.setOnRefreshListener(LatestFragment.this);
            recycle_latest = (RecyclerView) rootView.findViewById(R.id.recycle_feature);
            tvNotFound = (TextView) rootView.findViewById(R.id.tv_notfound);
            tvNotFound.setVisibility(View.GONE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.scrollToPosition(0);
            recycle_latest.setLayoutManager(layoutManager);
            recycle_latest.setItemAnimator(new DefaultItemAnimator());
            latestAdapter = new LatestAdapter(getActivity(), arraylist_featurwe, recycle_latest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Shows cached rows first when there are any, then refreshes from the server
    private void Apicallingcondition() {
        try {
            // With an empty table nothing is listed until the request returns and its rows have
            // been stored and read back.
            if (MIDatabaseHandler.rowCount(getActivity(), "latest", null) == 0) {
                latest(true);
            } else {
                // The database task and the request run side by side; the success callback starts
                // a second LoadDataFromDb once the table has been rewritten.
                new LoadDataFromDb().execute();
                latest(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns hashtables keyed like those built in latest back into Data objects and appends them to
     * the shared list. It then notifies the adapter and clears the adapter's loading flag.
     */
    private void loadData(ArrayList<Hashtable<String, String>> arraylist) {
        try {
            if (!arraylist_featurwe.contains(arraylist)) {
                for (int i = 0; i < arraylist.size(); i++) {
                    LatestResponse.Data data = new LatestResponse.Data();
                    // A missing key gives a null field, since Hashtable.get returns null for an
                    // absent key.
                    data.setEFeatured(arraylist.get(i).get("eFeatured"));
                    data.setRes_id(arraylist.get(i).get("res_id"));
                    data.setRes_name(arraylist.get(i).get("res_name"));
                    data.setRes_phone_num(arraylist.get(i).get("res_phone_num"));
                    data.setCoupon1(arraylist.get(i).get("coupon1"));
                    data.setCoupon2(arraylist.get(i).get("coupon2"));
                    data.setCoupon3(arraylist.get(i).get("coupon3"));
                    data.setRes_website(arraylist.get(i).get("res_website"));
                    data.setRes_add1(arraylist.get(i).get("res_add1"));
                    data.setRes_city(arraylist.get(i).get("res_city"));
                    data.setRes_state(arraylist.get(i).get("res_state"));
                    data.setRes_country(arraylist.get(i).get("res_country"));
                    data.setRes_avg_rate(arraylist.get(i).get("res_avg_rate"));
                    data.setRes_photo(arraylist.get(i).get("res_photo"));
                    data.setCoupon_used(arraylist.get(i).get("coupon_used"));
                    data.setCoupon_name(arraylist.get(i).get("coupon_name"));
                    data.setCoupon_unique_name(arraylist.get(i).get("coupon_unique_name"));
                    data.setRes_coupon_id(arraylist.get(i).get("res_coupon_id"));
                    data.setDistance(arraylist.get(i).get("distance"));
                    data.setRes_add2(arraylist.get(i).get("res_add2"));
                    data.setRes_beverages(arraylist.get(i).get("res_beverages"));
                    arraylist_featurwe.add(data);
                }
            }

            // Runs even when nothing was appended, so the adapter is always refreshed and its
            // loading flag reset.
            latestAdapter.notifyDataSetChanged();
            latestAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the table on the calling thread, unlike LoadDataFromDb. Because the field is pointed
     * at a new list, a new adapter is built and attached so the view shows that list. The clear
     * runs first, on the old list, which also empties the list the previous adapter held.
     */
    private void getdatafromdb() {
        try {
            arraylist_featurwe.clear();
            arraylist_featurwe = MIDatabaseHandler.getlatest(getActivity());
            latestAdapter = new LatestAdapter(getActivity(), arraylist_featurwe, recycle_latest);
            recycle_latest.setAdapter(latestAdapter);
            latestAdapter.notifyDataSetChanged();
            tvNotFound.setText("No latest restaurants available.");
            Methods.checkDataSizeRecycleview(tvNotFound,recycle_latest,arraylist_featurwe.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the coordinates from GPS first so the request uses the current position. It then
     * calls latest without the progress dialog, because the swipe spinner already shows activity;
     * the success and offline paths turn the spinner off.
     */
    @Override
    public void onRefresh() {
        getCurrentLatLong();
        swipe_layout.setRefreshing(true);
        latest(false);
    }

    /**
     * Writes the position into App_latitude and App_longitude as strings (latitude 18.52 becomes
     * "18.52"), or "0" for both when there is no fix. The LatLng is also returned, and it is null
     * when there is no fix. If an exception is thrown, the fields keep their old values.
     */
    public LatLng getCurrentLatLong() {
        LatLng mLatLong = null;
        try {
            mLatLong = getCurrentLocation_home(getActivity());
            if (mLatLong != null) {
                App_latitude = "" + mLatLong.latitude;
                App_longitude = "" + mLatLong.longitude;
            } else {
                App_latitude = "0";
                App_longitude = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLatLong;
    }

    /**
     * Static, so it needs no fragment instance; when GPSTracker cannot give a location it shows
     * the settings alert through mActivity and returns null.
     */
    public static LatLng getCurrentLocation_home(Activity mContext) {
        LatLng mLatLong = null;
        try {
            GPSTracker mGpsTracker = GPSTracker.getInstance(mContext);
            if (mGpsTracker.canGetLocation()) {
                double latitude = mGpsTracker.getLatitude();
                double longitude = mGpsTracker.getLongitude();
                mLatLong = new LatLng(latitude, longitude);
            } else {
                mActivity.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLatLong;
    }

    /**
     * Requests the list for the current user and coordinates. isprogress controls the blocking
     * progress dialog: the first load passes true and pull-to-refresh passes false.
     */
    public void latest(final boolean isprogress) {
        try {
            // Collects every received row as a hashtable, but the screen is rebuilt from the
            // database afterwards, not from this list.
            final ArrayList<Hashtable<String, String>> arraylist_new = new ArrayList<Hashtable<String, String>>();
            if (ConnectionDetector.isConnectingToInternet()) {
                if (isprogress) {
                    CommonMethods.isProgressShowMessage(getActivity(), "");
                }
                WebApiClient.getInstance().latest(getActivity(), APP_Userid, App_latitude, App_longitude, new WebApiClient.ApiCallBack<LatestResponse>() {
                    @Override
                    public void success(LatestResponse latestResponse, Response response) {
                        try {
                            LatestResponse.Response baseResponse = latestResponse.getResponse();
                            // A response without a body ends here with a toast, and the table and
                            // the list are left untouched.
                            if(baseResponse == null){
                                Methods.toast("Something went wrong. Please try again later.",getActivity());
                                if (isprogress) {
                                    CommonMethods.isProgressHide();
                                }
                                return;
                            }
                            Log.d("BhojDeal"," status "+baseResponse.getStatus());

                            // The table is emptied before the status is checked, so any response
                            // with a body clears the cache, including status "15" and other
                            // statuses. The later LoadDataFromDb then shows an empty list in those
                            // cases.
                            MIDatabaseHandler.getDB(getActivity()).deleteAll("latest");
                            try {
                                // 1 + "" is the string "1", which is compared as the success
                                // status.
                                if (baseResponse.getStatus().equalsIgnoreCase(1 + "")) {
                                    LatestResponse.Data arrData[] = baseResponse.getData();
                                    // A success status without a data array returns here after the
                                    // table was already emptied and without reloading the list, so
                                    // the rows already on screen stay until the next load.
                                    if (arrData == null) {
                                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                                        if (swipe_layout.isRefreshing()) {
                                            swipe_layout.setRefreshing(false);
                                        }
                                        if (isprogress) {
                                            CommonMethods.isProgressHide();
                                        }
                                        return;
                                    }
                                    // Each element is handled in its own try, so a failing row is
                                    // skipped without stopping the others.
                                    for (int i = 0; i < arrData.length; i++) {
                                        try {
                                            Hashtable<String, String> item = new Hashtable<String, String>();
                                            // Hashtable rejects null values, so a null from any
                                            // getter throws here and the catch below drops that
                                            // row.
                                            item.put("eFeatured", arrData[i].getEFeatured());
                                            item.put("res_id", arrData[i].getRes_id());
                                            item.put("res_name", arrData[i].getRes_name());
                                            item.put("res_phone_num", arrData[i].getRes_phone_num());
                                            item.put("coupon1", arrData[i].getCoupon1());
                                            item.put("coupon2", arrData[i].getCoupon2());
                                            item.put("coupon3", arrData[i].getCoupon3());
                                            item.put("res_website", arrData[i].getRes_website());
                                            item.put("res_add1", arrData[i].getRes_add1());
                                            item.put("res_city", arrData[i].getRes_city());
                                            item.put("res_state", arrData[i].getRes_state());
                                            item.put("res_country", arrData[i].getRes_country());
                                            item.put("res_avg_rate", arrData[i].getRes_avg_rate());
                                            item.put("res_photo", arrData[i].getRes_photo());
                                            item.put("coupon_used", arrData[i].getCoupon_used());
                                            item.put("coupon_name", arrData[i].getCoupon_name());
                                            item.put("coupon_unique_name", arrData[i].getCoupon_unique_name());
                                            item.put("res_coupon_id", arrData[i].getRes_coupon_id());
                                            item.put("distance", arrData[i].getDistance());
                                            item.put("res_add2", arrData[i].getRes_add2());
                                            item.put("res_beverages", arrData[i].getRes_beverages());
                                            arraylist_new.add(item);
                                            // The table was just emptied, so this check only skips
                                            // a res_id repeated within the same response: if two
                                            // elements both have res_id "7", the first is inserted
                                            // and the second is not.
                                            HashMap<String, String> itemid = new HashMap<String, String>();
                                            itemid.put("res_id", arrData[i].getRes_id());
                                            MIDatabaseHandler.getDB(getActivity());
                                            if (MIDatabaseHandler.rowCount(getActivity(), "latest", itemid) == 0) {
                                                MIDatabaseHandler.getDB(getActivity()).insertData(item, "latest");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (baseResponse.getStatus().equalsIgnoreCase("15")) {
                                    // Status "15" opens the invalid-session dialog with the server
                                    // message and the user id.
                                    mActivity.methods.inValidSessionTokenDialog(baseResponse.getMessage(), mActivity, APP_Userid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs for every status that reaches this point, so the spinner stops
                            // and the list is reloaded from the table whatever the server
                            // returned.
                            if (swipe_layout.isRefreshing()) {
                                swipe_layout.setRefreshing(false);
                            }

                            // The list on screen always comes from the database, so rows from the
                            // request appear only after they have been stored.
                            new LoadDataFromDb().execute();
                            if (isprogress) {
                                CommonMethods.isProgressHide();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Hides the progress dialog even when isprogress was false, and leaves
                        // error reporting to BaseFragment.handleError.
                        CommonMethods.isProgressHide();
                        BaseFragment.handleError(error);
                    }
                });
            } else {
                // Offline: no request is made, the rows already shown stay as they are, and the
                // toast is posted through a Handler on the calling thread instead of being shown
                // inline.
                if (swipe_layout.isRefreshing()) {
                    swipe_layout.setRefreshing(false);
                }
                Handler handler = new Handler();
                handler.post(new Runnable() {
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

    /**
     * With clearall set, the top back-stack entry is popped. Otherwise the given fragment replaces
     * R.id.container with card-flip animations and is added to the back stack, so pressing Back
     * plays the two left-flip animators.
     */
    public void flipCard(boolean clearall, Fragment Fragment) {
        try {
            if (clearall) {
                getFragmentManager().popBackStack();
            } else {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out);
                transaction.replace(R.id.container, Fragment).addToBackStack(null).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared row list: LoadDataFromDb clears and refills it in place, loadData appends to it, and
     * the adapter reads the same object. Replacing the reference, as getdatafromdb does, therefore
     * needs a new adapter.
     */
    ArrayList<LatestResponse.Data> arraylist_featurwe = new ArrayList<LatestResponse.Data>();

    /**
     * Reads the "latest" table off the main thread and publishes the rows on the main thread in
     * onPostExecute.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {
        /**
         * Replaced by the database result in doInBackground; if that read throws, it stays empty
         * and onPostExecute clears the list on screen.
         */
        ArrayList<LatestResponse.Data> arraylist_featurweTEMP = new ArrayList<LatestResponse.Data>();

        @Override
        protected void onPreExecute() {
            arraylist_featurweTEMP.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The database read happens on the background thread. The shared list is cleared
                // and refilled on the main thread in onPostExecute, because the adapter keeps a
                // reference to it.
                arraylist_featurweTEMP = MIDatabaseHandler.getlatest(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                arraylist_featurwe.clear();
                arraylist_featurwe.addAll(arraylist_featurweTEMP);
                // Sets the same adapter each time; this is also the first point at which the
                // RecyclerView gets an adapter after initcomponents.
                recycle_latest.setAdapter(latestAdapter);
                latestAdapter.notifyDataSetChanged();
                tvNotFound.setText("No latest restaurants available.");
                Methods.checkDataSizeRecycleview(tvNotFound, recycle_latest, arraylist_featurwe.size());
                // Clears the fragment's load-more flag once the rows are shown.
                isLoadingMore = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Binds Data rows to row_my_new views. It reads the list passed to its constructor, so changes
     * made to that list appear after notifyDataSetChanged.
     */
    public class LatestAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * Changed only by setLoaded.
         */
        private boolean loading;
        private int totalItemCount;
        private int lastVisibleItem;
        private RecyclerView recyclerView;

        /**
         * The same object as the fragment's arraylist_featurwe at the time this adapter was built.
         */
        ArrayList<LatestResponse.Data> arr_feature;

        public LatestAdapter(Activity context, ArrayList<LatestResponse.Data> arr_feature, RecyclerView recyclerView) {
            try {
                this.context = context;
                this.arr_feature = arr_feature;
                this.recyclerView = recyclerView;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_my_new,
                                null);
                return new LatestViewHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return arr_feature.size();
        }


        /**
         * Each flag or text sets a view's visibility in both branches, so a recycled row never
         * keeps the state of the row it showed before.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                LatestResponse.Data data = arr_feature.get(position);
                // "1" shows the featured badge and any other value hides it; the same rule applies
                // to res_beverages and its icon below.
                if (data.getEFeatured().equalsIgnoreCase("1")) {
                    ((LatestViewHolder) holder).img_fg.setVisibility(View.VISIBLE);
                } else {
                    ((LatestViewHolder) holder).img_fg.setVisibility(View.GONE);
                }

                if (data.getRes_beverages().equalsIgnoreCase("1")) {
                    ((LatestViewHolder) holder).img_bev.setVisibility(View.VISIBLE);
                } else {
                    ((LatestViewHolder) holder).img_bev.setVisibility(View.GONE);
                }
                ((LatestViewHolder) holder).txt_title.setText(CommonMethods.getfirstlettercapital(data.getRes_name().toString()));

                String Address1 = "", City = "", State = "";

                if (!data.getRes_add2().toString().trim().equalsIgnoreCase("")) {
                    Address1 = data.getRes_add2().toString() + ", ";
                }
                if (data.getRes_city().toString().length() > 0) {
                    City = data.getRes_city().toString() + ", ";
                }
                if (data.getRes_state().toString().length() > 0) {
                    State = data.getRes_state().toString();
                } else {
                    City = data.getRes_city().toString();
                }
                ((LatestViewHolder) holder).txt_address.setText(Address1 + City + State);
                Methods.setImagefromUrlWithProgress(getActivity(), data.getRes_photo(), ((LatestViewHolder) holder).image, ((LatestViewHolder) holder).progressBar);
                // A rating that is null or cannot be parsed falls back to 0 stars instead of
                // aborting the rest of the bind.
                try {
                    ((LatestViewHolder) holder).ratingBar.setRating(Float.valueOf(data.getRes_avg_rate()));
                } catch (Exception e) {
                    ((LatestViewHolder) holder).ratingBar.setRating(0f);
                }
                if (data.getDistance() != null) {
                    // The distance is shown only when it is non-blank and not exactly "0";
                    // CommonMethods.getKilometer formats the shown text.
                    if (!data.getDistance().toString().trim().equalsIgnoreCase("") && data.getDistance().toString() != null && !data.getDistance().toString().equalsIgnoreCase("0")) {
                        ((LatestViewHolder) holder).txt_map.setVisibility(View.VISIBLE);
                        ((LatestViewHolder) holder).txt_map.setText(CommonMethods.getKilometer(data.getDistance()));
                    } else {
                        ((LatestViewHolder) holder).txt_map.setVisibility(View.GONE);
                    }
                } else {
                    ((LatestViewHolder) holder).txt_map.setVisibility(View.GONE);
                }

                // coupon1 is shown as given, coupon2 gets a "Rs." prefix, and a non-empty coupon3
                // shows the fixed label "Special" instead of its own value.
                if (!data.getCoupon1().toString().equalsIgnoreCase("")) {
                    ((LatestViewHolder) holder).txt_10.setVisibility(View.VISIBLE);
                    ((LatestViewHolder) holder).txt_10.setText("" + data.getCoupon1());
                } else {
                    ((LatestViewHolder) holder).txt_10.setVisibility(View.GONE);
                }
                if (!data.getCoupon2().toString().equalsIgnoreCase("")) {
                    ((LatestViewHolder) holder).txt_100.setVisibility(View.VISIBLE);
                    ((LatestViewHolder) holder).txt_100.setText("Rs." + data.getCoupon2());
                } else {
                    ((LatestViewHolder) holder).txt_100.setVisibility(View.GONE);
                }
                if (!data.getCoupon3().toString().equalsIgnoreCase("")) {
                    ((LatestViewHolder) holder).txt_special.setVisibility(View.VISIBLE);
                    ((LatestViewHolder) holder).txt_special.setText("Special");
                } else {
                    ((LatestViewHolder) holder).txt_special.setVisibility(View.GONE);
                }


                ((LatestViewHolder) holder).cv_main.setOnClickListener(new View.OnClickListener() {
                    // Reads the row again by position when clicked and opens DealDetailFragment
                    // with that restaurant's name and id.
                    @Override
                    public void onClick(View v) {
                        try {
                            methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.
                                    newInstance(DealDetailFragment.ARG_value_coupon, arr_feature.get(position).getRes_name().toString(), arr_feature.get(position).getRes_id().toString(), ""), 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Called from loadData after new rows are appended.
         */
        public void setLoaded() {
            loading = false;
        }


        /**
         * Looks up the row's subviews once per view, so onBindViewHolder reuses these fields
         * instead of searching the view again on each bind.
         */
        public class LatestViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView txt_title;
            TextView txt_address;
            RatingBar ratingBar;
            ProgressBar progressBar;
            ImageView img_call;
            ImageView img_web;
            TextView txt_map;
            ImageView img_fg;
            ImageView img_bev;
            RelativeLayout rl_image;
            RelativeLayout rl_progress;
            TextView txt_10;
            TextView txt_100;
            TextView txt_special;
            RelativeLayout cv_main;

            public LatestViewHolder(View v) {
                super(v);
                try {
                    cv_main = (RelativeLayout) v.findViewById(R.id.cv_main);
                    image = (ImageView) v.findViewById(R.id.image_logo);
                    txt_title = (TextView) v.findViewById(R.id.title);
                    txt_address = (TextView) v.findViewById(R.id.address);
                    ratingBar = (RatingBar) v.findViewById(R.id.rating);
                    progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
                    img_call = (ImageView) v.findViewById(R.id.img_call);
                    img_web = (ImageView) v.findViewById(R.id.img_web);
                    txt_map = (TextView) v.findViewById(R.id.txt_map);
                    img_fg = (ImageView) v.findViewById(R.id.img_fg);
                    img_bev = (ImageView) v.findViewById(R.id.img_bev);
                    txt_10 = (TextView) v.findViewById(R.id.txt_10);
                    txt_100 = (TextView) v.findViewById(R.id.txt_100);
                    txt_special = (TextView) v.findViewById(R.id.txt_special);
                    rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
                    rl_progress = (RelativeLayout) v.findViewById(R.id.rl_progress);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holds a progress row's container and its progressBar1 spinner.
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

    /**
     * Set back to false when LoadDataFromDb publishes its rows.
     */
    boolean isLoadingMore = false;

    @Override
    public void onResume() {
        super.onResume();
    }
}
