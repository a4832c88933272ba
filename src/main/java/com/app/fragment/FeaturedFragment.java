/*
 * Shows a paginated, pull-to-refresh list of featured restaurants, backed by a local "featured"
 * table used as a cache. After the view is created, initcomponents reads the user id and location
 * and builds the RecyclerView and adapter. onActivityCreated then calls apiCallingcondition, which
 * shows any cached rows through LoadDataFromDb and always requests the first page from the server
 * with featuredListApi. Each row is a Hashtable of string fields, held in arr_feature; the
 * fragment and the adapter share that same list object, so the fragment changes it and then sends
 * the adapter notify calls. Scrolling near the end triggers onLoadMore, which adds a null
 * placeholder row and then fetches the next page at the current offset.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

import com.app.Response.FeaturedResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.common.GPSTracker;
import com.app.db.MIDatabaseHandler;
import com.app.model.OnLoadMoreListener;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnRefreshListener so that a swipe-down gesture on swipe_layout calls onRefresh, which
 * reloads the list from offset 0.
 */
public class FeaturedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recycle_feature;
    private SwipeRefreshLayout swipe_layout;
    private FeaturedAdapter featuredAdapter;
    /**
     * Chooses the toolbar layout and drawer state in setTitle; onCreateView reads it from the
     * arguments bundle written by newInstance.
     */
    public boolean isFromSlider = false;
    /**
     * A value of "yes" marks that a pull-to-refresh has started. The API callbacks then stop the
     * swipe spinner, where the "no" value makes them hide the progress dialog instead.
     */
    String tag_pull = "no";
    private TextView tvNotFound;
    /**
     * Guards onLoadMore against adding a second placeholder; loadData and
     * LoadDataFromDb.onPostExecute reset it to false.
     */
    boolean isLoadMore = false;
    protected Handler handler;
    /**
     * offset is the paging cursor sent to the server, and each successful page replaces it with
     * the server's next offset. A value of 0 means the first page, which wipes the cache and the
     * list on success. limit is the page size sent with every request.
     */
    private int offset = 0, limit = 10;
    private ArrayList<String> arr_lat_long = new ArrayList<>();
    /**
     * Coordinates are kept as strings because they go straight into the request; "0" is used when
     * no location is available.
     */
    private String APP_Userid = "", App_latitude = "0", App_longitude = "0";
    /**
     * The same list object is handed to FeaturedAdapter, so it must be changed in place
     * (clear/addAll), never reassigned. A null entry stands for a loading-spinner row.
     */
    private ArrayList<Hashtable<String, String>> arr_feature = new ArrayList<Hashtable<String, String>>();

    /**
     * Puts the flag in the arguments bundle so that it survives when the system recreates the
     * fragment; onCreateView reads it back. Returns null if construction throws.
     */
    public static FeaturedFragment newInstance(boolean isfromslider) {
        FeaturedFragment f = null;
        try {
            f = new FeaturedFragment();
            Bundle bdl = new Bundle();
            bdl.putBoolean("isFromSlider", isfromslider);
            f.setArguments(bdl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return f;
    }

    /**
     * Returns null when GPSTracker reports that no location can be obtained, after asking the host
     * activity to show its settings alert; getCurrentLatLong turns that null into "0","0".
     */
    public static LatLng getCurrentLocation_home(Activity activity) {
        LatLng latLng = null;
        try {
            GPSTracker gps = GPSTracker.getInstance(activity);

            // check if GPS enabled
            if (gps.canGetLocation()) {

                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                latLng = new LatLng(latitude, longitude);

            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                mActivity.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // attachToRoot is false because the fragment framework attaches the returned view to
            // the container itself.
            rootView = inflater.inflate(R.layout.fragment_featured, container, false);
            // The key check keeps the default false when the fragment was created without
            // newInstance.
            if (getArguments() != null && getArguments().containsKey("isFromSlider"))
                isFromSlider = getArguments().getBoolean("isFromSlider");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created before initcomponents runs, because the load-more Runnable
        // registered there posts through it.
        setTitle();
        handler = new Handler();
        initcomponents();
    }

    /**
     * Four setToolBar variants. The slider case swaps the second and fourth visibility arguments
     * relative to the normal case and passes false to drawerdisable, where the normal case passes
     * true. Guest and signed-in users differ only in the sixth argument, GONE for guests and
     * VISIBLE otherwise.
     */
    private void setTitle() {
        if (isFromSlider) {
            if (CommonMethods.getIsGuest(getActivity()))
                mActivity.setToolBar(true, View.GONE, "Featured Restaurants", View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, getString(R.string.featured_restaurants_screen), View.GONE);
            else
                mActivity.setToolBar(true, View.GONE, "Featured Restaurants", View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, getString(R.string.featured_restaurants_screen), View.GONE);
            mActivity.drawerdisable(false);
        } else {
            if (CommonMethods.getIsGuest(getActivity()))
                mActivity.setToolBar(true, View.VISIBLE, "Featured Restaurants", View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, getString(R.string.featured_restaurants_screen), View.GONE);
            else
                mActivity.setToolBar(true, View.VISIBLE, "Featured Restaurants", View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, getString(R.string.featured_restaurants_screen), View.GONE);
            mActivity.drawerdisable(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so recycle_feature and the adapter already exist. If an
        // adapter is present it is attached again, and both branches then start the load.
        if (featuredAdapter == null) {
            apiCallingcondition();
        } else {
            recycle_feature.setAdapter(featuredAdapter);
            apiCallingcondition();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resets this screen's toolbar each time the fragment is shown again through a hide/show
        // transaction. The isAdded check keeps setTitle, which needs a host for getActivity and
        // getString, from running while the fragment is detached.
        if (isAdded()) {
            if (!hidden) {
                setTitle();
            }
        }
    }

    private void initcomponents() {
        try {
            // Reads the user id and location once here; the API request uses these fields until
            // onRefresh updates the coordinates.
            APP_Userid = CommonMethods.getuserid(getActivity());
            arr_lat_long = Methods.getCurrentLocation(getActivity());


            // The location list is read as index 0 = latitude and index 1 = longitude. An empty
            // list leaves the "0" defaults in place.
            if (arr_lat_long.size() > 0) {
                App_latitude = arr_lat_long.get(0);
                App_longitude = arr_lat_long.get(1);
            }
            recycle_feature = (RecyclerView) rootView.findViewById(R.id.recycle_feature);
            tvNotFound = (TextView) rootView.findViewById(R.id.tv_notfound);
            // Kept hidden until data arrives; LoadDataFromDb decides later whether to show it from
            // the list size.
            tvNotFound.setVisibility(View.GONE);

            LinearLayoutManager llm = new LinearLayoutManager(mActivity);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            llm.setSmoothScrollbarEnabled(true);
            llm.scrollToPosition(0);
            // The layout manager must be set before the adapter is built, because the adapter's
            // constructor only adds its scroll listener when getLayoutManager() is already a
            // LinearLayoutManager.
            recycle_feature.setLayoutManager(llm);
            recycle_feature.setItemAnimator(new DefaultItemAnimator());

            swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            swipe_layout.setOnRefreshListener(this);

            // The adapter receives arr_feature by reference, so later clear/addAll calls on
            // arr_feature are what it renders.
            featuredAdapter = new FeaturedAdapter(getActivity(), arr_feature, recycle_feature);

            // Called by the adapter's scroll listener when the last visible row comes within the
            // threshold of the end.
            featuredAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (!isLoadMore) {
                        // The null entry makes getItemViewType return VIEW_PROG, so a spinner row
                        // appears at the bottom while the next page is pending.
                        arr_feature.add(null);
                        featuredAdapter.notifyItemInserted(arr_feature.size() - 1);
                        // After a 2000 ms delay, the placeholder is removed only if it is still
                        // the last element, because a refresh in the meantime may have cleared the
                        // list. Then the next page is fetched without the progress dialog.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (arr_feature.size() > 0 && arr_feature.get(arr_feature.size() - 1) == null) {
                                    arr_feature.remove(arr_feature.size() - 1);
                                    // After the removal, size() equals the removed index. For
                                    // example, 10 rows plus the placeholder gives 11 entries;
                                    // index 10 is removed, size becomes 10, and position 10 is
                                    // reported as removed.
                                    featuredAdapter.notifyItemRemoved(arr_feature.size());

                                    featuredListApi(false);
                                }
                            }
                        }, 2000);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a null condition, rowCount counts every cached row. An empty cache goes straight to the
     * network. Otherwise the cached rows are read in the background while the network request is
     * already in flight.
     */
    private void apiCallingcondition() {
        try {
            if (MIDatabaseHandler.rowCount(getActivity(), "featured", null) == 0) {
                featuredListApi(true);
            } else {
                new LoadDataFromDb().execute();
                featuredListApi(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached rows off the main thread into a private temporary list. They are swapped
     * into arr_feature only in onPostExecute, on the main thread, so the adapter's list is never
     * changed from the background.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {

        ArrayList<Hashtable<String, String>> arr_featureTEMP = new ArrayList<Hashtable<String, String>>();

        @Override
        protected void onPreExecute() {
            // Clears the list in case the same task instance is reused; each execute() builds it
            // from scratch.
            arr_featureTEMP.clear();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                MIDatabaseHandler db = MIDatabaseHandler.getDB(getActivity());
                Cursor cursorCardList = db.getFeaturedList(getActivity());
                // moveToFirst returns false for an empty table. The loop is then skipped, and
                // onPostExecute clears arr_feature and shows the empty state.
                if (cursorCardList.moveToFirst()) {
                    do {
                        Hashtable<String, String> hashmap = new Hashtable<String, String>();
                        // These keys match the ones featuredListApi writes and onBindViewHolder
                        // reads. A row whose column is missing would fail here, and the catch
                        // would keep the rows already collected.
                        hashmap.put("eFeatured", cursorCardList.getString(cursorCardList.getColumnIndex("eFeatured")));
                        hashmap.put("res_id", cursorCardList.getString(cursorCardList.getColumnIndex("res_id")));
                        hashmap.put("res_name", cursorCardList.getString(cursorCardList.getColumnIndex("res_name")));
                        hashmap.put("res_phone_num", cursorCardList.getString(cursorCardList.getColumnIndex("res_phone_num")));

                        hashmap.put("coupon1", cursorCardList.getString(cursorCardList.getColumnIndex("coupon1")));
                        hashmap.put("coupon2", cursorCardList.getString(cursorCardList.getColumnIndex("coupon2")));
                        hashmap.put("coupon3", cursorCardList.getString(cursorCardList.getColumnIndex("coupon3")));
                        hashmap.put("res_website", cursorCardList.getString(cursorCardList.getColumnIndex("res_website")));

                        hashmap.put("res_add1", cursorCardList.getString(cursorCardList.getColumnIndex("res_add1")));
                        hashmap.put("res_city", cursorCardList.getString(cursorCardList.getColumnIndex("res_city")));

                        hashmap.put("res_state", cursorCardList.getString(cursorCardList.getColumnIndex("res_state")));
                        hashmap.put("res_country", cursorCardList.getString(cursorCardList.getColumnIndex("res_country")));
                        hashmap.put("res_avg_rate", cursorCardList.getString(cursorCardList.getColumnIndex("res_avg_rate")));
                        hashmap.put("res_photo", cursorCardList.getString(cursorCardList.getColumnIndex("res_photo")));
                        hashmap.put("coupon_used", cursorCardList.getString(cursorCardList.getColumnIndex("coupon_used")));
                        hashmap.put("coupon_name", cursorCardList.getString(cursorCardList.getColumnIndex("coupon_name")));
                        hashmap.put("coupon_unique_name", cursorCardList.getString(cursorCardList.getColumnIndex("coupon_unique_name")));
                        hashmap.put("res_coupon_id", cursorCardList.getString(cursorCardList.getColumnIndex("res_coupon_id")));
                        hashmap.put("distance", cursorCardList.getString(cursorCardList.getColumnIndex("distance")));
                        hashmap.put("res_add2", cursorCardList.getString(cursorCardList.getColumnIndex("res_add2")));
                        hashmap.put("res_beverages", cursorCardList.getString(cursorCardList.getColumnIndex("res_beverages")));
                        arr_featureTEMP.add(hashmap);
                    } while (cursorCardList.moveToNext());
                }
                cursorCardList.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // clear then addAll keeps the same list object that the adapter holds, so
                // notifyDataSetChanged reflects the cached rows.
                arr_feature.clear();
                arr_feature.addAll(arr_featureTEMP);
                if (featuredAdapter == null) {
                    recycle_feature.setAdapter(featuredAdapter);
                } else {
                    featuredAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The text is set before the size check, so whatever the helper shows for a count
                // of zero carries this message.
                tvNotFound.setText("No featured restaurants available.");
                Methods.checkDataSizeRecycleview(tvNotFound, recycle_feature, arr_feature.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Allows the next scroll-to-end to add a placeholder again.
            isLoadMore = false;
        }
    }

    /**
     * Appends one fetched page to the shared list and redraws it. setLoaded clears the adapter's
     * loading flag, which is the only way the scroll listener can fire onLoadMore again.
     */
    private void loadData(ArrayList<Hashtable<String, String>> feature) {
        try {
            if (!arr_feature.contains(feature))
                arr_feature.addAll(feature);
            featuredAdapter.notifyItemInserted(arr_feature.size());
            featuredAdapter.notifyDataSetChanged();
            // Without this, loading stays true after the first trigger and no further pages are
            // requested by scrolling.
            featuredAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoadMore = false;
    }

    /**
     * isprogress is true for the initial load, which shows a blocking dialog. It is false for
     * load-more and pull-to-refresh, which use their own spinners. When offline, no request is
     * made; only the swipe spinner is stopped and a toast is posted.
     */
    public void featuredListApi(final boolean isprogress) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                if (isprogress)
                    CommonMethods.isProgressShowMessage(getActivity(), "");

                // Holds only this page's rows. It is final because the asynchronous callback
                // captures it, and loadData appends it to the shared list.
                final ArrayList<Hashtable<String, String>> feature = new ArrayList<Hashtable<String, String>>();

                // offset and limit are read when the request is built. The callback then replaces
                // offset with the server's value, so the next call asks for the following page.
                WebApiClient.getInstance().featured(getActivity(), APP_Userid, String.valueOf(offset), String.valueOf(limit), App_latitude, App_longitude, new Callback<FeaturedResponse>() {
                    @Override
                    public void success(FeaturedResponse featuredResponse, Response response) {
                        FeaturedResponse.Response featured = featuredResponse.getResponse();
                        // A missing response body ends the callback early, before offset or the
                        // list are touched. Only the dialog started by this call is hidden.
                        if (featured == null) {
                            Methods.toast("Something went wrong. Please try again later.", getActivity());
                            if (isprogress) {
                                CommonMethods.isProgressHide();
                            }
                            return;
                        }
                        Log.d("BhojDeal", " status " + featured.getStatus());
                        // A zero offset means a first load or a refresh, so the cached table and
                        // the in-memory list are emptied and the incoming page replaces the old
                        // data instead of being appended. This runs before the status check, so
                        // any status clears them.
                        if (offset == 0) {
                            MIDatabaseHandler db1 = MIDatabaseHandler.getDB(getActivity());
                            db1.deleteAll("featured");
                            arr_feature.clear();
                        }
                        try {
                            // Status "1" carries data, and "15" opens the session-expired dialog.
                            // Any other status leaves the list as it is after the clearing step
                            // above.
                            if (featured.getStatus().equalsIgnoreCase("1")) {
                                // The next page position comes from the server rather than from
                                // offset + limit, so pages follow whatever step the server
                                // returns.
                                offset = Validation.getInt(featured.getINewOffset());

                                for (int i = 0; i < featured.getData().length; i++) {
                                    Hashtable<String, String> hashmap = new Hashtable<String, String>();
                                    // Each null field becomes "" so that onBindViewHolder can call
                                    // toString/length without null checks. The same keys are
                                    // stored in the table and read back by LoadDataFromDb.
                                    hashmap.put("eFeatured", featured.getData()[i].getEFeatured() == null ? "" : featured.getData()[i].getEFeatured());
                                    hashmap.put("res_id", featured.getData()[i].getRes_id() == null ? "" : featured.getData()[i].getRes_id());
                                    hashmap.put("res_name", featured.getData()[i].getRes_name() == null ? "" : featured.getData()[i].getRes_name());
                                    hashmap.put("res_phone_num", featured.getData()[i].getRes_phone_num() == null ? "" : featured.getData()[i].getRes_phone_num());
                                    hashmap.put("coupon1", featured.getData()[i].getCoupon1() == null ? "" : featured.getData()[i].getCoupon1());

                                    hashmap.put("coupon2", featured.getData()[i].getCoupon2() == null ? "" : featured.getData()[i].getCoupon2());
                                    hashmap.put("coupon3", featured.getData()[i].getCoupon3() == null ? "" : featured.getData()[i].getCoupon3());
                                    hashmap.put("res_website", featured.getData()[i].getRes_website() == null ? "" : featured.getData()[i].getRes_website());

                                    hashmap.put("res_add1", featured.getData()[i].getRes_add1() == null ? "" : featured.getData()[i].getRes_add1());
                                    hashmap.put("res_city", featured.getData()[i].getRes_city() == null ? "" : featured.getData()[i].getRes_city());

                                    hashmap.put("res_state", featured.getData()[i].getRes_state() == null ? "" : featured.getData()[i].getRes_state());
                                    hashmap.put("res_country", featured.getData()[i].getRes_country() == null ? "" : featured.getData()[i].getRes_country());
                                    hashmap.put("res_avg_rate", featured.getData()[i].getRes_avg_rate() == null ? "" : featured.getData()[i].getRes_avg_rate());
                                    hashmap.put("res_photo", featured.getData()[i].getRes_photo() == null ? "" : featured.getData()[i].getRes_photo());
                                    hashmap.put("coupon_used", featured.getData()[i].getCoupon_used() == null ? "" : featured.getData()[i].getCoupon_used());
                                    hashmap.put("coupon_name", featured.getData()[i].getCoupon_name() == null ? "" : featured.getData()[i].getCoupon_name());
                                    hashmap.put("coupon_unique_name", featured.getData()[i].getCoupon_unique_name() == null ? "" : featured.getData()[i].getCoupon_unique_name());
                                    hashmap.put("res_coupon_id", featured.getData()[i].getRes_coupon_id() == null ? "" : featured.getData()[i].getRes_coupon_id());
                                    hashmap.put("distance", (featured.getData()[i].getDistance() == null ? "" : featured.getData()[i].getDistance()));
                                    hashmap.put("res_add2", featured.getData()[i].getRes_add2() == null ? "" : featured.getData()[i].getRes_add2());
                                    hashmap.put("res_beverages", featured.getData()[i].getRes_beverages() == null ? "" : featured.getData()[i].getRes_beverages());

                                    feature.add(hashmap);
                                    HashMap<String, String> cndn = new HashMap<String, String>();
                                    // sqlEscapeString wraps the value in single quotes and doubles
                                    // any embedded quotes, so an id of 12 becomes '12' in the
                                    // condition. A row is inserted only when no cached row has
                                    // that res_id, so repeated ids across pages are cached once.
                                    cndn.put("res_id", DatabaseUtils.sqlEscapeString(String.valueOf(featured.getData()[i].getRes_id())));
                                    if (MIDatabaseHandler.rowCount(getActivity(), "featured", cndn) <= 0) {
                                        MIDatabaseHandler db1 = MIDatabaseHandler.getDB(getActivity());
                                        db1.insertData(hashmap, "featured");
                                    }
                                }
                                // If the adapter exists, only this page is appended. Otherwise the
                                // list is rebuilt from the cache the loop just filled.
                                if (featuredAdapter == null) {
                                    new LoadDataFromDb().execute();
                                } else {
                                    loadData(feature);
                                }
                            } else if (featured.getStatus().equalsIgnoreCase("15")) {
                                mActivity.methods.inValidSessionTokenDialog(featured.getMessage(), mActivity, APP_Userid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Hides the dialog only when this call opened it, so load-more and refresh
                        // requests leave any other dialog alone.
                        if (isprogress) {
                            CommonMethods.isProgressHide();
                        }
                        // Stops the pull-to-refresh spinner once a pull has started the flow.
                        if (tag_pull.equalsIgnoreCase("yes")) {
                            swipe_layout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // tag_pull chooses which indicator to stop: "yes" stops the swipe spinner,
                        // and every other value hides the dialog. The error is then passed to
                        // handleError.
                        if (tag_pull.equalsIgnoreCase("no")) {
                            CommonMethods.isProgressHide();
                        } else if (tag_pull.equalsIgnoreCase("yes")) {
                            swipe_layout.setRefreshing(false);
                        } else {
                            CommonMethods.isProgressHide();
                        }
                        handleError(error);
                    }
                });

            } else {
                // Offline path: stops any active swipe spinner, then posts the toast to the
                // main-thread queue instead of showing it inline.
                if (swipe_layout.isRefreshing()) {
                    swipe_layout.setRefreshing(false);
                }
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

    /**
     * Renders two row types from the shared list: restaurant rows for Hashtable entries and a
     * spinner row for null entries. A scroll listener asks the fragment for more data near the end
     * of the list.
     */
    public class FeaturedAdapter extends RecyclerView.Adapter {

        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private Context context;
        private ArrayList<Hashtable<String, String>> arr;

        /**
         * The load-more trigger fires when the last visible position is within this many rows of
         * the end. For example, with 10 items, a last visible position of 5 gives 10 <= 5 + 5, so
         * it fires.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        /**
         * Set to true right after onLoadMore fires and cleared only by setLoaded. This stops every
         * scroll event near the end from firing again.
         */
        private boolean loading;
        private RecyclerView recyclerView;

        public FeaturedAdapter(Context context, ArrayList<Hashtable<String, String>> arr, RecyclerView recyclerView) {
            try {
                this.context = context;
                this.arr = arr;
                this.recyclerView = recyclerView;
                // Only a LinearLayoutManager can report findLastVisibleItemPosition here, so other
                // managers get no load-more listener.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();

                    recyclerView
                            .addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView,
                                                       int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    // Both values are recomputed on every scroll callback, and
                                    // totalItemCount includes any null placeholder row.
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    lastVisibleItem = linearLayoutManager
                                            .findLastVisibleItemPosition();
                                    if (!loading
                                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                        // End has been reached

                                        if (onLoadMoreListener != null) {
                                            onLoadMoreListener.onLoadMore();
                                        }
                                        loading = true;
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

            RecyclerView.ViewHolder vh = null;

            try {
                // viewType comes from getItemViewType: VIEW_ITEM (1) inflates a restaurant row,
                // and anything else inflates the spinner row.
                if (viewType == VIEW_ITEM) {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_new, null);

                    vh = new Featureholder(v);
                } else {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, null);

                    vh = new ProgressViewHolder(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return vh;

        }

        @Override
        public int getItemCount() {
            // The count includes null placeholders, which appear as spinner rows.
            return arr.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof Featureholder) {
                    ((Featureholder) holder).txt_title.setText(CommonMethods.getfirstlettercapital(arr.get(position).get("res_name").toString()));

                    // Builds "add2, city, state". For example, "MG Road", "Pune", "MH" gives "MG
                    // Road, Pune, MH". When the state is empty, the city comes last without a
                    // comma: "MG Road, Pune".
                    String address = "";

                    if (arr.get(position).get("res_add2").toString().length() > 0)
                        address += arr.get(position).get("res_add2").toString() + ", ";

                    if (arr.get(position).get("res_city").toString().length() > 0 && arr.get(position).get("res_state").toString().length() > 0)
                        address += arr.get(position).get("res_city").toString() + ", ";

                    if (arr.get(position).get("res_state").toString().length() > 0)
                        address += arr.get(position).get("res_state").toString();
                    else
                        address += arr.get(position).get("res_city").toString();

                    ((Featureholder) holder).txt_address.setText(address);

                    // Loads the photo into the row's image view and passes the row's progress bar
                    // to the helper along with it.
                    Methods.setImagefromUrlWithProgress(getActivity(), arr.get(position).get("res_photo").toString(), ((Featureholder) holder).image, ((Featureholder) holder).progressBar);

                    // An empty coupon1 hides its label, and otherwise the value is shown as is.
                    // coupon2 below is prefixed with "Rs.", and coupon3 only switches on a fixed
                    // "Special" label without showing its value.
                    if (arr.get(position).get("coupon1").toString().trim().equalsIgnoreCase("") || arr.get(position).get("coupon1").toString() == null) {
                        ((Featureholder) holder).txt_10.setVisibility(View.GONE);
                    } else {
                        ((Featureholder) holder).txt_10.setVisibility(View.VISIBLE);
                        ((Featureholder) holder).txt_10.setText(arr.get(position).get("coupon1").toString());
                    }

                    if (arr.get(position).get("coupon2").toString().trim().equalsIgnoreCase("") || arr.get(position).get("coupon2").toString() == null) {
                        ((Featureholder) holder).txt_100.setVisibility(View.GONE);
                    } else {
                        ((Featureholder) holder).txt_100.setVisibility(View.VISIBLE);
                        ((Featureholder) holder).txt_100.setText("Rs." + arr.get(position).get("coupon2").toString());
                    }

                    if (arr.get(position).get("coupon3").toString().trim().equalsIgnoreCase("") || arr.get(position).get("coupon3").toString() == null) {
                        ((Featureholder) holder).txt_special.setVisibility(View.GONE);
                    } else {
                        ((Featureholder) holder).txt_special.setVisibility(View.VISIBLE);
                        ((Featureholder) holder).txt_special.setText("Special");
                    }

                    // Distance is hidden when it is absent, blank or exactly "0". Otherwise it is
                    // shown through CommonMethods.getKilometer.
                    if (arr.get(position).get("distance") != null) {
                        if (arr.get(position).get("distance").toString().trim().equalsIgnoreCase("") || arr.get(position).get("distance").toString() == null || arr.get(position).get("distance").toString().equalsIgnoreCase("0")) {
                            ((Featureholder) holder).txt_map.setVisibility(View.GONE);
                        } else {
                            ((Featureholder) holder).txt_map.setVisibility(View.VISIBLE);
                            ((Featureholder) holder).txt_map.setText(CommonMethods.getKilometer(arr.get(position).get("distance").toString()));
                        }
                    } else {
                        ((Featureholder) holder).txt_map.setVisibility(View.GONE);
                    }

                    // The badge is shown only for the exact value "1"; blank and any other value
                    // hide it.
                    if (arr.get(position).get("eFeatured").toString().trim().equalsIgnoreCase("") || arr.get(position).get("eFeatured").toString() == null) {
                        ((Featureholder) holder).img_fg.setVisibility(View.GONE);
                    } else {
                        if (arr.get(position).get("eFeatured").toString().equalsIgnoreCase("1"))
                            ((Featureholder) holder).img_fg.setVisibility(View.VISIBLE);
                        else
                            ((Featureholder) holder).img_fg.setVisibility(View.GONE);
                    }

                    // Same rule as eFeatured: the beverages icon appears only for "1".
                    if (arr.get(position).get("res_beverages").toString().trim().equalsIgnoreCase("") || arr.get(position).get("res_beverages").toString() == null) {
                        ((Featureholder) holder).img_bev.setVisibility(View.GONE);
                    } else {
                        if (arr.get(position).get("res_beverages").toString().equalsIgnoreCase("1"))
                            ((Featureholder) holder).img_bev.setVisibility(View.VISIBLE);
                        else
                            ((Featureholder) holder).img_bev.setVisibility(View.GONE);
                    }

                    ((Featureholder) holder).cv_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the deal detail for this row's name and id. The listener uses
                            // the position captured at bind time, which stays valid because rows
                            // are rebound on notifyDataSetChanged.
                            methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(DealDetailFragment.ARG_value_coupon, arr.get(position).get("res_name").toString(), arr.get(position).get("res_id").toString(), ""), 3);
                        }
                    });
                    ((Featureholder) holder).ratingBar.setRating(Validation.getFloat(arr.get(position).get("res_avg_rate").toString()));
                } else {
                    ((ProgressViewHolder) holder).rl_progress.setVisibility(View.VISIBLE);
                    ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * With isPop set, the method goes back one entry. Otherwise it replaces the container with
         * a card-flip animation and adds the change to the back stack, so Back plays the reverse
         * animation.
         */
        public void flipCard(boolean isPop, Fragment fragment) {
            if (isPop) {
                getFragmentManager().popBackStack();
                return;
            }
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                            R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        }


        /**
         * Looks up the row's views once per inflated row, so onBindViewHolder only sets values on
         * them.
         */
        public class Featureholder extends RecyclerView.ViewHolder {
            RelativeLayout cv_main;
            ImageView image;
            TextView txt_title, txt_address;
            RatingBar ratingBar;
            ProgressBar progressBar;
            ImageView img_call, img_web;
            TextView txt_map;
            ImageView img_fg;
            TextView txt_10, txt_100, txt_special;
            ImageView img_bev;

            public Featureholder(View view) {
                super(view);
                try {
                    cv_main = (RelativeLayout) view.findViewById(R.id.cv_main);
                    image = (ImageView) view.findViewById(R.id.image_logo);
                    txt_title = (TextView) view.findViewById(R.id.title);
                    txt_address = (TextView) view.findViewById(R.id.address);
                    ratingBar = (RatingBar) view.findViewById(R.id.rating);
                    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

                    img_call = (ImageView) view.findViewById(R.id.img_call);
                    img_web = (ImageView) view.findViewById(R.id.img_web);
                    txt_map = (TextView) view.findViewById(R.id.txt_map);
                    img_fg = (ImageView) view.findViewById(R.id.img_fg);
                    txt_10 = (TextView) view.findViewById(R.id.txt_10);
                    txt_100 = (TextView) view.findViewById(R.id.txt_100);
                    txt_special = (TextView) view.findViewById(R.id.txt_special);
                    img_bev = (ImageView) view.findViewById(R.id.img_bev);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holds the spinner views for the null placeholder row.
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

        /**
         * null marks the placeholder row. If the lookup throws, a regular item type is returned as
         * the fallback.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                return arr.get(position) == null ? VIEW_PROG : VIEW_ITEM;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return VIEW_ITEM;

        }

        /**
         * Re-enables the scroll trigger after a page has been appended.
         */
        public void setLoaded() {
            loading = false;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }
    }

    /**
     * Resets offset to 0 so the next success wipes the cache and the list. The location is
     * refreshed before the request so that the new coordinates are sent. No dialog is shown, since
     * the swipe spinner shows progress.
     */
    @Override
    public void onRefresh() {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                offset = 0;
                tag_pull = "yes";
                swipe_layout.setRefreshing(true);

                getCurrentLatLong();
                featuredListApi(false);

            } else {

                // Offline: stops the spinner the gesture started and tells the user to turn on the
                // connection.
                swipe_layout.setRefreshing(false);
                Methods.toast("Please turn on Internet Connection.", getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the fix to strings for the request, falling back to "0","0" when no location is
     * available, and also returns the raw LatLng, which may be null.
     */
    public LatLng getCurrentLatLong() {
        LatLng latLng = null;
        try {
            latLng = getCurrentLocation_home(getActivity());
            if (latLng != null) {
                App_latitude = "" + latLng.latitude;
                App_longitude = "" + latLng.longitude;
            } else {
                App_latitude = "0";
                App_longitude = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLng;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
