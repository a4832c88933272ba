/*
 * Shows a pull-to-refresh, endlessly scrolling list of beverage deals with a banner pager above
 * it. Rows come page by page from the web API, and each row is stored in the local "beverages"
 * table unless a row with the same res_id is already there. Loading starts when the location
 * callback reports result code 1: any cached rows are shown from the database while the API is
 * queried with the latest coordinates. A reply for offset 0 wipes the table and the list, stores
 * the new rows and rebuilds the list from the database. Later pages are appended straight to
 * arr_feature, which the adapter reads by reference. Scrolling near the end adds a null
 * placeholder row, and two seconds later the next page is requested from the offset the server
 * returned.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.Response.BeveragesResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.adapter.FullScreenImageAdapter_new;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.model.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import me.relex.circleindicator.CircleIndicator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own refresh listener and location listener. Paging state (offset, isLoadMore,
 * tag_pull) is shared between the API callbacks, the load-more runnable and the database task, and
 * all of them run on the main thread except the cursor read.
 */
public class DealsOnBeveragesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MILocationUtil.MILocation {


    /**
     * Holds the banner pager; it is hidden when there are no banner images.
     */
    FrameLayout frame_img_beverages_banner;
    private ViewPager viewPager;
    FullScreenImageAdapter_new fullScreenImageAdapter;
    CircleIndicator mIndicator;

    /**
     * Vertical list of deal rows. Its layout manager must be set before the adapter is built so
     * the adapter can attach its scroll listener.
     */
    private RecyclerView recycle_feature;
    private BeveragesAdapter beveragesAdapter;
    /**
     * Created in onViewCreated and used only by the delayed load-more request.
     */
    protected Handler handler;
    /**
     * Checked before a load-more is started. The shown code resets it to false after each load but
     * never sets it to true.
     */
    boolean isLoadMore = false;
    SwipeRefreshLayout swipe_layout_beverages;
    /**
     * "yes" after a pull-to-refresh, so that API replies stop the refresh spinner rather than hide
     * the progress dialog.
     */
    String tag_pull = "no";
    /**
     * offset is the start position sent to the API. It is replaced by the server's new offset
     * after each successful page, and a value of 0 marks a first-page request that resets the
     * cache. limit is the page size sent with every request.
     */
    private int offset = 0, limit = 20;
    /**
     * The coordinates stay "0" until the location callback delivers a non-null location, and they
     * are sent to the API as strings.
     */
    private String APP_Userid = "", App_latitude = "0", App_longitude = "0";
    /**
     * Backing list shared by reference with the adapter. A null entry stands for the load-more
     * progress row.
     */
    private ArrayList<Hashtable<String, String>> arr_feature = new ArrayList<Hashtable<String, String>>();
    private TextView tvNotFound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null if inflation throws, so onViewCreated is then not reached with a view to set
     * up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_deals_on_beverages, container, false);
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the toolbar and widgets first, then creates the handler used later by the load-more
     * runnable.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle();
        initcomponents();
        handler = new Handler();
    }

    /**
     * Guests and signed-in users get the same toolbar except for the sixth argument, which is GONE
     * for guests and VISIBLE otherwise. The drawer flag is applied after the toolbar.
     */
    private void setTitle() {
        if (CommonMethods.getIsGuest(getActivity())) {
            mActivity.setToolBar(true, View.GONE, "Deals on Beverages", 0, View.GONE, View.GONE, 0,
                    View.GONE, View.GONE, getString(R.string.baverages_restaurants_screen), View.GONE);
        } else {
            mActivity.setToolBar(true, View.GONE, "Deals on Beverages", 0, View.GONE, View.VISIBLE, 0,
                    View.GONE, View.GONE, getString(R.string.baverages_restaurants_screen), View.GONE);
        }
        mActivity.drawerdisable(false);
    }

    /**
     * Reapplies the toolbar whenever the fragment becomes visible again, because another fragment
     * may have changed the shared toolbar while this one was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle();
        }
    }

    /**
     * Reads the user id sent with every API call, sizes the banner, and wires the list and the
     * swipe layout. Any exception is printed, and the fragment is left partly set up.
     */
    private void initcomponents() {
        try {
            APP_Userid = CommonMethods.getuserid(getActivity());
            viewPager = (ViewPager) rootView.findViewById(R.id.gallery1);

            setViewpagerHeight();

            recycle_feature = (RecyclerView) rootView.findViewById(R.id.recycle_feature);
            tvNotFound = (TextView) rootView.findViewById(R.id.tv_notfound);
            tvNotFound.setVisibility(View.GONE);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mActivity);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.scrollToPosition(0);
            recycle_feature.setLayoutManager(gridLayoutManager);
            recycle_feature.setItemAnimator(new DefaultItemAnimator());

            // The adapter gets arr_feature itself, not a copy, so later changes to the list only
            // need a notify call. It is built after setLayoutManager because its constructor adds
            // the scroll listener only when a LinearLayoutManager is already attached.
            beveragesAdapter = new BeveragesAdapter(getActivity(), arr_feature, recycle_feature);
            recycle_feature.setAdapter(beveragesAdapter);

            swipe_layout_beverages = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout_beverages);
            swipe_layout_beverages.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            // Pull-to-refresh gestures call onRefresh on this fragment.
            swipe_layout_beverages.setOnRefreshListener(this);
            frame_img_beverages_banner = (FrameLayout) rootView.findViewById(R.id.frame_img_beverages_banner);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets paging to the first page, registers the load-more listener, then asks for a location
     * with request code 1. The first data load happens in getLocation when that code comes back.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            offset = 0;
            loadMoreToAdapter();
            mActivity.miLocationUtil.startLocation(this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the pager height in proportion to the screen width. For example, a width of 1080 gives
     * 1080 × 0.40257649 ≈ 434.78, which the int cast cuts to 434 px. The change is posted to the
     * UI thread and followed by requestLayout so the new height takes effect.
     */
    public void setViewpagerHeight() {
        try {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    double width = Methods.getWidth();
                    double height = width * 0.40257649;

                    viewPager.getLayoutParams().height = (int) (height);
                    viewPager.requestLayout();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a later page to the shared list, refreshes the adapter, and clears the adapter's
     * loading flag so the next scroll near the end can request another page. isLoadMore is reset
     * even when an exception is caught.
     */
    private void loadData(ArrayList<Hashtable<String, String>> arrBookingList) {
        try {
            // The contains check compares the whole incoming list against single row entries.
            if (!arr_feature.contains((arrBookingList)))
                arr_feature.addAll(arrBookingList);

            beveragesAdapter.notifyItemInserted(arr_feature.size());
            beveragesAdapter.notifyDataSetChanged();

            // Without this the scroll listener would keep loading set to true and never fire
            // again.
            beveragesAdapter.setLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoadMore = false;
    }

    /**
     * Chooses the first load path from the size of the local cache. With no cached rows it only
     * calls the API. Otherwise the database task shows the cached rows at once and the API call
     * refreshes them. Both calls show the progress dialog.
     */
    private void apiCallingcondition() {
        try {
            int screenCount = MIDatabaseHandler.rowCount(getActivity(), "beverages", null);
            if (screenCount == 0) {
                beverageListApi(true);
            } else {
                new LoadDataFromDb().execute("");
                beverageListApi(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the callback the adapter fires when scrolling nears the end. It is called again
     * after each database reload.
     */
    public void loadMoreToAdapter() {
        try {
            if (beveragesAdapter != null) {
                beveragesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // When a load is allowed, a null row is appended so the adapter shows a
                        // progress item at the bottom.
                        if (!isLoadMore) {
                            arr_feature.add(null);
                            beveragesAdapter.notifyItemInserted(arr_feature.size() - 1);
                            // After a fixed 2000 ms delay the placeholder is removed, but only if
                            // the last entry is still null. The next page is then requested
                            // without the blocking dialog.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        if (arr_feature.size() > 0 && arr_feature.get(arr_feature.size() - 1) == null) {
                                            arr_feature.remove(arr_feature.size() - 1);
                                            // After the removal, size() equals the index the
                                            // placeholder had, so that is the position reported as
                                            // removed.
                                            beveragesAdapter.notifyItemRemoved(arr_feature.size());
                                            int index = arr_feature.size();
                                        }
                                        beverageListApi(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 2000L);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page starting at offset and merges the reply into the list and the cache.
     * isProgress decides whether the blocking progress dialog is shown and hidden. Without a
     * connection, the adapter's loading flag is cleared so scrolling can retry, and a toast asks
     * for internet.
     */
    public void beverageListApi(boolean isProgress) {
        // Offset value that marks a first-page request.
        final int condition = 0;
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                if (isProgress) {
                    CommonMethods.isProgressShowMessage(getActivity(), "");
                }
                // Collects this page's rows so they can be appended when this is not the first
                // page.
                final ArrayList<Hashtable<String, String>> arraylist_new = new ArrayList<>();
                WebApiClient.getInstance().beverages(getActivity(),
                        APP_Userid, "" + offset, "" + limit, App_latitude, App_longitude,
                        new Callback<BeveragesResponse>() {
                            @Override
                            public void success(BeveragesResponse image_response, Response response) {
                                BeveragesResponse.Response jObj_Main = image_response.getResponse();
                                Log.d("BhojDeal", " status " + (jObj_Main != null ? jObj_Main.getStatus() : null));
                                // A reply without a response body counts as a failure. The user
                                // gets a toast, and paging state is left unchanged.
                                if (jObj_Main == null) {
                                    Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    if (isProgress) CommonMethods.isProgressHide();
                                } else {
                                    try {
                                        // For a first page (initial load or pull-to-refresh) the
                                        // cached table and the list are emptied before the new
                                        // rows are stored. The adapter is not notified here; the
                                        // database task notifies it when it rebuilds the list.
                                        if (offset == condition) {
                                            MIDatabaseHandler.getDB(getActivity()).deleteAll("beverages");
                                            arr_feature.clear();
                                        }
                                        // The offset is saved before the server's new offset
                                        // overwrites it, so the first-page check below still sees
                                        // the value this request was sent with.
                                        int currentOffset = offset;
                                        if (jObj_Main.getStatus().equalsIgnoreCase("1")) {
                                            // Status "1" is a successful page. The next request
                                            // will start at the offset the server returns.
                                            offset = Validation.getInt(jObj_Main.getINewOffset());
                                            for (int i = 0; i < jObj_Main.getData().length; i++) {
                                                Hashtable<String, String> hashtable_new = new Hashtable<>();
                                                // Null fields become "" because onBindViewHolder
                                                // calls toString() on them, and Hashtable does not
                                                // accept null values.
                                                hashtable_new.put("eFeatured", jObj_Main.getData()[i].getEFeatured() == null ? "" : jObj_Main.getData()[i].getEFeatured());
                                                hashtable_new.put("res_id", jObj_Main.getData()[i].getRes_id() == null ? "" : jObj_Main.getData()[i].getRes_id());
                                                hashtable_new.put("res_name", jObj_Main.getData()[i].getRes_name() == null ? "" : jObj_Main.getData()[i].getRes_name());
                                                hashtable_new.put("res_phone_num", jObj_Main.getData()[i].getRes_phone_num() == null ? "" : jObj_Main.getData()[i].getRes_phone_num());
                                                hashtable_new.put("coupon1", jObj_Main.getData()[i].getCoupon1() == null ? "" : jObj_Main.getData()[i].getCoupon1());
                                                hashtable_new.put("coupon2", jObj_Main.getData()[i].getCoupon2() == null ? "" : jObj_Main.getData()[i].getCoupon2());
                                                hashtable_new.put("coupon3", jObj_Main.getData()[i].getCoupon3() == null ? "" : jObj_Main.getData()[i].getCoupon3());
                                                hashtable_new.put("res_website", jObj_Main.getData()[i].getRes_website() == null ? "" : jObj_Main.getData()[i].getRes_website());
                                                hashtable_new.put("res_add1", jObj_Main.getData()[i].getRes_add1() == null ? "" : jObj_Main.getData()[i].getRes_add1());
                                                hashtable_new.put("res_city", jObj_Main.getData()[i].getRes_city() == null ? "" : jObj_Main.getData()[i].getRes_city());
                                                hashtable_new.put("res_state", jObj_Main.getData()[i].getRes_state() == null ? "" : jObj_Main.getData()[i].getRes_state());
                                                hashtable_new.put("res_country", jObj_Main.getData()[i].getRes_country() == null ? "" : jObj_Main.getData()[i].getRes_country());
                                                hashtable_new.put("res_avg_rate", jObj_Main.getData()[i].getRes_avg_rate() == null ? "" : jObj_Main.getData()[i].getRes_avg_rate());
                                                hashtable_new.put("coupon_used", jObj_Main.getData()[i].getCoupon_used() == null ? "" : jObj_Main.getData()[i].getCoupon_used());
                                                hashtable_new.put("coupon_name", jObj_Main.getData()[i].getCoupon_name() == null ? "" : jObj_Main.getData()[i].getCoupon_name());
                                                hashtable_new.put("coupon_unique_name", jObj_Main.getData()[i].getCoupon_unique_name() == null ? "" : jObj_Main.getData()[i].getCoupon_unique_name());
                                                hashtable_new.put("res_coupon_id", jObj_Main.getData()[i].getRes_coupon_id() == null ? "" : jObj_Main.getData()[i].getRes_coupon_id());
                                                hashtable_new.put("distance", jObj_Main.getData()[i].getDistance() == null ? "" : jObj_Main.getData()[i].getDistance());
                                                hashtable_new.put("res_beverages", jObj_Main.getData()[i].getRes_beverages() == null ? "" : jObj_Main.getData()[i].getRes_beverages());
                                                hashtable_new.put("res_photo", jObj_Main.getData()[i].getRes_photo() == null ? "" : jObj_Main.getData()[i].getRes_photo());
                                                hashtable_new.put("res_add2", jObj_Main.getData()[i].getRes_add2() == null ? "" : jObj_Main.getData()[i].getRes_add2());
                                                arraylist_new.add(hashtable_new);
                                                HashMap<String, String> whereCallBack = new HashMap<>();
                                                // The id is quoted and escaped for SQL before it is
                                                // used in the row-count lookup.
                                                whereCallBack.put("res_id", DatabaseUtils.sqlEscapeString(String.valueOf(jObj_Main.getData()[i].getRes_id())));
                                                // A row is inserted only when no cached row has the
                                                // same res_id. The row is still added to this page's
                                                // list either way.
                                                if (MIDatabaseHandler.rowCount(getActivity(), "beverages", whereCallBack) <= 0) {
                                                    MIDatabaseHandler.getDB(getActivity()).insertData(hashtable_new, "beverages");
                                                }
                                            }
                                            // After a first page the list is rebuilt from the
                                            // table, which the task also uses to set up the
                                            // banner. Later pages are appended in memory with
                                            // loadData.
                                            if (currentOffset == condition) {
                                                new LoadDataFromDb().execute("");
                                            } else {
                                                loadData(arraylist_new);
                                            }
                                        } else if (jObj_Main.getStatus().equalsIgnoreCase("15")) {
                                            // Status "15" opens the invalid-session dialog with
                                            // the server message. Other status values leave the
                                            // list unchanged.
                                            Methods.inValidSessionTokenDialog(jObj_Main.getMessage(), mActivity, APP_Userid);
                                        }
                                        // Runs for every status except a null response, so a
                                        // pull-to-refresh spinner stops even when the page is
                                        // rejected.
                                        if (tag_pull.equalsIgnoreCase("yes")) {
                                            swipe_layout_beverages.setRefreshing(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Hides the dialog only if this call showed it, and also when
                                    // the parsing above threw.
                                    if (isProgress) {
                                        CommonMethods.isProgressHide();
                                    }
                                }
                            }

                            // On a network or HTTP error, either the dialog or the refresh spinner
                            // is cleared depending on tag_pull, and the loading flag is released
                            // so the next scroll can retry. Error reporting is left to
                            // handleError.
                            @Override
                            public void failure(RetrofitError error) {
                                if (tag_pull.equalsIgnoreCase("no")) {
                                    CommonMethods.isProgressHide();
                                } else if (tag_pull.equalsIgnoreCase("yes")) {
                                    swipe_layout_beverages.setRefreshing(false);
                                } else {
                                    CommonMethods.isProgressHide();
                                }

                                beveragesAdapter.setLoaded();
                                handleError(error);
                            }
                        });
            } else {
                // The loading flag is cleared even without a network so the scroll listener can
                // try again later. The toast is posted to a handler rather than shown directly.
                beveragesAdapter.setLoaded();
                (new Handler()).post(new Runnable() {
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
     * With a connection, the refresh restarts from offset 0, which makes the reply clear the cache
     * and the list. Without one, the spinner is stopped at once and a toast is shown.
     */
    @Override
    public void onRefresh() {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                offset = 0;
                // Tells the API callbacks to stop the spinner instead of hiding the dialog. The
                // shown code does not set this back to "no".
                tag_pull = "yes";
                swipe_layout_beverages.setRefreshing(true);
                beverageListApi(false);
            } else {
                swipe_layout_beverages.setRefreshing(false);
                Methods.toast("Please turn on Internet Connection.", getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the "beverages" table: cursor rows are read off the main thread, and
     * the shared list is swapped and the banner set up in onPostExecute. The task is started after
     * a first page is stored and, when the cache is not empty, at first load.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {
        /**
         * Staging list, so the shared list is only touched on the UI thread.
         */
        ArrayList<Hashtable<String, String>> arr_featureTEMP = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            arr_featureTEMP.clear();
            super.onPreExecute();
        }

        /**
         * Copies each cursor row into a Hashtable under the same keys the API path uses. Any
         * exception makes the task return null, so onPostExecute keeps the current list.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Cursor cursor = MIDatabaseHandler.getDB(getActivity()).getBeverageList(getActivity());
                if (cursor.moveToFirst()) {
                    do {
                        Hashtable<String, String> hashtable = new Hashtable<>();
                        // Hashtable rejects null values, so a NULL column value here throws and
                        // ends the read with a null result.
                        hashtable.put("eFeatured", cursor.getString(cursor.getColumnIndex("eFeatured")));
                        hashtable.put("res_id", cursor.getString(cursor.getColumnIndex("res_id")));
                        hashtable.put("res_name", cursor.getString(cursor.getColumnIndex("res_name")));
                        hashtable.put("res_phone_num", cursor.getString(cursor.getColumnIndex("res_phone_num")));
                        hashtable.put("coupon1", cursor.getString(cursor.getColumnIndex("coupon1")));
                        hashtable.put("coupon2", cursor.getString(cursor.getColumnIndex("coupon2")));
                        hashtable.put("coupon3", cursor.getString(cursor.getColumnIndex("coupon3")));
                        hashtable.put("res_website", cursor.getString(cursor.getColumnIndex("res_website")));
                        hashtable.put("res_add1", cursor.getString(cursor.getColumnIndex("res_add1")));
                        hashtable.put("res_city", cursor.getString(cursor.getColumnIndex("res_city")));
                        hashtable.put("res_state", cursor.getString(cursor.getColumnIndex("res_state")));
                        hashtable.put("res_country", cursor.getString(cursor.getColumnIndex("res_country")));
                        hashtable.put("res_avg_rate", cursor.getString(cursor.getColumnIndex("res_avg_rate")));

                        hashtable.put("res_photo", cursor.getString(cursor.getColumnIndex("res_photo")));
                        hashtable.put("coupon_used", cursor.getString(cursor.getColumnIndex("coupon_used")));
                        hashtable.put("coupon_name", cursor.getString(cursor.getColumnIndex("coupon_name")));
                        hashtable.put("coupon_unique_name", cursor.getString(cursor.getColumnIndex("coupon_unique_name")));
                        hashtable.put("res_coupon_id", cursor.getString(cursor.getColumnIndex("res_coupon_id")));
                        hashtable.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
                        hashtable.put("res_beverages", cursor.getString(cursor.getColumnIndex("res_beverages")));
                        hashtable.put("res_add2", cursor.getString(cursor.getColumnIndex("res_add2")));
                        arr_featureTEMP.add(hashtable);
                    } while (cursor.moveToNext());
                }
                // The shared list is replaced and the adapter notified later, on the UI thread,
                // in onPostExecute.
                return "";


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Sets up the banner from CommonApi.arr_img, then swaps the list contents if the read
         * succeeded. The adapter is notified either way.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
            // The pager is shown only when there is at least one banner image.
            if (CommonApi.arr_img.size() > 0) {
                //banner
                viewPager.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.GONE);
            }

            fullScreenImageAdapter = new FullScreenImageAdapter_new(getActivity(), CommonApi.arr_img);
            viewPager.setAdapter(fullScreenImageAdapter);
            // The dot indicator is attached only when there are two or more images, so a single
            // banner gets no dots.
            if (CommonApi.arr_img.size() > 1) {
                mIndicator.setViewPager(viewPager);
            }
            // With no images the whole banner frame is hidden as well as the pager.
            if (CommonApi.arr_img.size() == 0) {
                frame_img_beverages_banner.setVisibility(View.GONE);
            }
            // A null result means the read failed, and the current rows are kept rather than
            // cleared.
            if (result != null) {
                arr_feature.clear();
                arr_feature.addAll(arr_featureTEMP);
            }
            beveragesAdapter.notifyDataSetChanged();
            // Re-registers the load-more callback and clears isLoadMore so scrolling can request
            // the next page.
            loadMoreToAdapter();
            isLoadMore = false;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDeny() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the previous coordinates (initially "0") when the location is null. Result code 1, the
     * code passed to startLocation in onActivityCreated, starts the first load, so the list loads
     * even without a fix.
     */
    @Override
    public void getLocation(boolean isGetLocation, Location location, int ResultCode) {
        if (location != null) {
            App_latitude = String.valueOf(location.getLatitude());
            App_longitude = String.valueOf(location.getLongitude());

        }
        if (ResultCode == 1) {
            apiCallingcondition();
        }
    }

    /**
     * Adapter over the shared row list that shows a deal card for each row and a progress row for
     * each null entry. It tells the fragment when more data is needed through its scroll listener
     * and the loading flag.
     */
    public class BeveragesAdapter extends RecyclerView.Adapter {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        /**
         * True from the time a load-more fires until setLoaded is called, which stops a single
         * scroll from firing repeated requests.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        private Activity activity;
        private ArrayList<Hashtable<String, String>> arr;
        private RecyclerView recyclerView;

        /**
         * The scroll listener is added only when the RecyclerView already has a
         * LinearLayoutManager, because it needs the last visible position.
         */
        public BeveragesAdapter(Activity activity, ArrayList<Hashtable<String, String>> arr, RecyclerView recyclerView_) {
            try {
                this.activity = activity;
                this.arr = arr;
                this.recyclerView = recyclerView_;

                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Fires when the last visible position is within visibleThreshold of
                            // the end. For example, with 20 items and item 15 visible, 20 <= 15 +
                            // 5 holds and a load starts; with item 14 visible, 20 <= 19 fails.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so no further loads
                                // fire until setLoaded is called.
                                loading = true;

                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Inflates a deal card for VIEW_ITEM and a progress row for any other type. It returns
         * null if inflation throws.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                RecyclerView.ViewHolder vh;
                if (viewType == VIEW_ITEM) {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_new, null);
                    vh = new dealsbevragesholder(v);
                } else {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, null);
                    vh = new ProgressViewHolder(v);
                }
                return vh;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Reads the fragment's arr_feature directly, which is the same list as arr. A null entry
         * becomes the progress row, and any exception falls back to a deal card.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                return arr_feature.get(position) == null ? VIEW_PROG : VIEW_ITEM;
            } catch (Exception e) {
                e.printStackTrace();
                return VIEW_ITEM;
            }
        }

        /**
         * Includes any null placeholder, so the progress row is counted as an item.
         */
        public int getItemCount() {
            return arr.size();
        }


        /**
         * Fills a deal card from the row's string fields. A missing key makes toString throw,
         * which the catch absorbs and leaves the card partly bound. Progress rows only make their
         * spinner visible and indeterminate.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                if (holder instanceof dealsbevragesholder) {
                    ((dealsbevragesholder) holder).txt_title.setText(CommonMethods.getfirstlettercapital(arr.get(position).get("res_name").toString()));
                    // The featured badge shows only when eFeatured equals "1"; a blank or any
                    // other value hides it.
                    if (arr.get(position).get("eFeatured").toString().trim().equalsIgnoreCase("")) {
                        ((dealsbevragesholder) holder).img_fg.setVisibility(View.GONE);
                    } else {
                        if (arr.get(position).get("eFeatured").toString().equalsIgnoreCase("1")) {
                            //f-featured
                            ((dealsbevragesholder) holder).img_fg.setVisibility(View.VISIBLE);
                        } else {
                            ((dealsbevragesholder) holder).img_fg.setVisibility(View.GONE);
                        }
                    }
                    ((dealsbevragesholder) holder).img_bev.setVisibility(View.VISIBLE);
                    // Builds the address as "add2, city, state", leaving out blank parts. For
                    // example, add2 "MG Road", city "Pune", state "" gives "MG Road, Pune". With
                    // state "MH" the result is "MG Road, Pune, MH".
                    String res_add2 = "";
                    String city = "", state = "";
                    if (!arr.get(position).get("res_add2").toString().trim().equalsIgnoreCase("")) {
                        res_add2 = arr.get(position).get("res_add2").toString() + ", ";
                    }
                    if (arr.get(position).get("res_city").toString().length() > 0) {
                        city = arr.get(position).get("res_city").toString() + ", ";
                    }
                    // When the state is empty, the city is rewritten without its trailing comma.
                    if (arr.get(position).get("res_state").toString().length() > 0) {
                        state = arr.get(position).get("res_state").toString();
                    } else {
                        city = arr.get(position).get("res_city").toString();
                    }
                    ((dealsbevragesholder) holder).txt_address.setText(res_add2 + city + state);
                    // Spaces in the photo URL are percent-encoded as %20 before the image is
                    // loaded. Other characters are passed through unchanged.
                    String urll2 = arr.get(position).get("res_photo");

                    if (urll2.contains(" ")) {
                        urll2 = urll2.replace(" ", "%20");
                    }
                    Methods.setImagefromUrlWithProgress(getActivity(), urll2, ((dealsbevragesholder) holder).image, ((dealsbevragesholder) holder).progressBar);
                    // The first coupon text is shown as it is, and the card hides it when it is
                    // blank.
                    if (arr.get(position).get("coupon1").toString().trim().equalsIgnoreCase("") || arr.get(position).get("coupon1").toString() == null) {

                        ((dealsbevragesholder) holder).txt_10.setVisibility(View.GONE);
                    } else {
                        ((dealsbevragesholder) holder).txt_10.setVisibility(View.VISIBLE);
                        ((dealsbevragesholder) holder).txt_10.setText(arr.get(position).get("coupon1").toString());
                    }
                    // The second coupon is shown with an "Rs." prefix, for example "50" becomes
                    // "Rs.50"; blank values hide it.
                    if (arr.get(position).get("coupon2").toString().trim().equalsIgnoreCase("") || arr.get(position).get("coupon2").toString() == null) {
                        ((dealsbevragesholder) holder).txt_100.setVisibility(View.GONE);
                    } else {
                        ((dealsbevragesholder) holder).txt_100.setVisibility(View.VISIBLE);
                        ((dealsbevragesholder) holder).txt_100.setText("Rs." + arr.get(position).get("coupon2").toString());
                    }
                    // Any non-blank third coupon only shows the fixed label "Special", not its own
                    // text.
                    if (arr.get(position).get("coupon3").toString().trim().equalsIgnoreCase("") || arr.get(position).get("coupon3").toString() == null) {
                        ((dealsbevragesholder) holder).txt_special.setVisibility(View.GONE);
                    } else {
                        ((dealsbevragesholder) holder).txt_special.setVisibility(View.VISIBLE);
                        //Special offer
                        ((dealsbevragesholder) holder).txt_special.setText("Special");
                    }

                    // Distance is hidden when it is missing, blank or exactly "0". Otherwise
                    // CommonMethods.getKilometer formats it.
                    if (arr.get(position).get("distance") != null) {
                        if (arr.get(position).get("distance").toString().trim().equalsIgnoreCase("") || arr.get(position).get("distance").toString() == null
                                || arr.get(position).get("distance").toString().equalsIgnoreCase("0")) {
                            ((dealsbevragesholder) holder).txt_map.setVisibility(View.GONE);
                        } else {
                            ((dealsbevragesholder) holder).txt_map.setVisibility(View.VISIBLE);
                            ((dealsbevragesholder) holder).txt_map.setText(CommonMethods.getKilometer(arr.get(position).get("distance").toString()));
                        }
                    } else {
                        ((dealsbevragesholder) holder).txt_map.setVisibility(View.GONE);
                    }

                    ((dealsbevragesholder) holder).cv_main.setTag(position);
                    ((dealsbevragesholder) holder).cv_main.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                // The position stored in the view tag when binding is read back
                                // here. The restaurant name comes from that tagged position, while
                                // the id comes from the position captured when the listener was
                                // created.
                                int naviagtePosition = Validation.getInt(v.getTag().toString());
                                // Opens the deal detail screen on top of this one, in coupon mode
                                // with the row's name and id.
                                methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(DealDetailFragment.ARG_value_coupon, arr.get(naviagtePosition).get("res_name").toString(), (String) arr.get(position).get("res_id"), ""), 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    ((dealsbevragesholder) holder).ratingBar.setRating(Validation.getFloat(arr.get(position).get("res_avg_rate").toString()));
                } else {
                    ((ProgressViewHolder) holder).rl_progress.setVisibility(View.VISIBLE);
                    ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Either pops the back stack or replaces the container with the given fragment using
         * card-flip animations, adding it to the back stack so Back pops it.
         */
        public void flipCard(boolean isbackStack, Fragment fragment) {

            if (isbackStack) {
                getFragmentManager().popBackStack();
            } else {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                        .replace(com.melderel.R.id.container, fragment).addToBackStack(null).commit();
            }
        }

        /**
         * Called after each load attempt ends, so the scroll listener can fire again.
         */
        public void setLoaded() {
            loading = false;
        }

        /**
         * Replaced each time the fragment calls loadMoreToAdapter; until then, scrolling to the
         * end only sets the loading flag.
         */
        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Holder for the spinner row shown for a null list entry.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rl_progress;
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                rl_progress = (RelativeLayout) v.findViewById(R.id.rl_progress);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Holder for one deal card. The title view is looked up with a different R class from the
         * other views.
         */
        public class dealsbevragesholder extends RecyclerView.ViewHolder {
            TextView txt_title, txt_address, txt_10, txt_100, txt_special, txt_map;
            ImageView img_web, image, img_bev;
            RatingBar ratingBar;
            ProgressBar progressBar;
            ImageView img_call, img_fg;
            RelativeLayout cv_main;

            public dealsbevragesholder(View item) {
                super(item);
                try {
                    cv_main = (RelativeLayout) item.findViewById(R.id.cv_main);
                    image = (ImageView) item.findViewById(R.id.image_logo);
                    txt_title = (TextView) item.findViewById(com.melderel.R.id.title);
                    txt_address = (TextView) item.findViewById(R.id.address);
                    ratingBar = (RatingBar) item.findViewById(R.id.rating);
                    progressBar = (ProgressBar) item.findViewById(R.id.progressBar);
                    img_call = (ImageView) item.findViewById(R.id.img_call);
                    img_web = (ImageView) item.findViewById(R.id.img_web);
                    txt_map = (TextView) item.findViewById(R.id.txt_map);
                    img_fg = (ImageView) item.findViewById(R.id.img_fg);
                    img_bev = (ImageView) item.findViewById(R.id.img_bev);
                    txt_10 = (TextView) item.findViewById(R.id.txt_10);
                    txt_100 = (TextView) item.findViewById(R.id.txt_100);
                    txt_special = (TextView) item.findViewById(R.id.txt_special);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
