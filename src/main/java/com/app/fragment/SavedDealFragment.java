/*
 * Shows the user's saved deals in a swipeable list whose rows always come from the local saveddeal
 * table. At startup it fills the list from cached rows first when the table has any. When the
 * table is empty it shows a progress HUD instead. It then asks the server for saved coupons at the
 * parent CouponFragment's location, rewrites the table from the reply and reloads the list through
 * LoadDataFromDb. Pull-to-refresh takes the same server path without the HUD. Swiping a row
 * reveals a delete area whose confirmation dialog calls deletedeal, which removes the deal on the
 * server, then from the table, then reloads the list.
 */
package com.app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeleteDealResponse;
import com.app.Response.SavecouponResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.common.ProgressHUD;
import com.app.db.MIDatabaseHandler;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SavedDealFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recycle_saved;
    /**
     * Backing list shared with SavedAdapter. LoadDataFromDb clears and refills this same instance,
     * so notifyDataSetChanged is enough to show new rows. Assigning a new list here would leave
     * the adapter reading the old one.
     */
    ArrayList<SavecouponResponse.Data> arr_saved = new ArrayList<>();
    private SavedAdapter savedAdapter = null;
    /**
     * While OFFSET is "0", each server reply that carries a response object wipes the saveddeal
     * table before writing, so the table mirrors the latest reply. offset_api keeps the next
     * offset the server reports.
     */
    private String OFFSET = "0", offset_api = "";
    /**
     * Read in initcomponents and sent with both the list and delete requests and with the
     * invalid-session dialog.
     */
    private String APP_Userid = "";
    /**
     * Static, so one HUD instance is shared by every SavedDealFragment. Saveddeal creates it only
     * when the field is null and dismisses it through the same field.
     */
    public static ProgressHUD progressDialog;

    private SwipeRefreshLayout swipe_layout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // rootView is a BaseFragment field that initcomponents uses for every view lookup. If
            // inflation throws, the method returns whatever rootView already held.
            rootView = inflater.inflate(R.layout.fragment_saved_coupon, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, which initcomponents needs before it can find
        // any view.
        initcomponents();
    }

    /**
     * Made visible only when a reload from the database leaves the list empty.
     */
    private TextView tvNotFound;

    private void initcomponents() {
        try {
            System.out.println("#####initcomponents");
            APP_Userid = CommonMethods.getuserid(mActivity);
            swipe_layout = rootView.findViewById(R.id.swipe_layout);
            swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            // Refresh gestures call onRefresh on this fragment, which sets the spinner and starts
            // a server fetch.
            swipe_layout.setOnRefreshListener(this);

            recycle_saved = rootView.findViewById(R.id.recycle_saved);
            tvNotFound = (TextView) rootView.findViewById(R.id.tv_notfound);
            tvNotFound.setVisibility(View.GONE);

            LinearLayoutManager llm = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            llm.setSmoothScrollbarEnabled(true);
            llm.scrollToPosition(0);
            recycle_saved.setLayoutManager(llm);

            // The adapter gets arr_saved itself, not a copy, so later reloads into that list
            // appear after notifyDataSetChanged.
            savedAdapter = new SavedAdapter(mActivity, arr_saved);
            recycle_saved.setAdapter(savedAdapter);
            // Case 1 takes the startup path: cached rows first if there are any, otherwise a fetch
            // with the HUD.
            manageApiCalling(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void Apicallingcondition() {
        try {

            // An empty saveddeal table means there is nothing to show yet, so the fetch shows the
            // HUD. With cached rows, the list is filled from the table at once and the fetch runs
            // with neither HUD nor refresh spinner.
            if (MIDatabaseHandler.rowCount(getActivity(), "saveddeal", null) == 0) {
                Saveddeal(true, false);
            } else {
                // This reload and the one after the reply can both run. Each one that finishes
                // replaces the list with its own read of the table.
                new LoadDataFromDb().execute();
                Saveddeal(false, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // 2 = pull-to-refresh; anything else shows cached deals first when there are any
    public void manageApiCalling(int caseSet) {
        // Refresh goes straight to the server with no HUD and with isrefresh set, so the reply or
        // failure stops the spinner.
        if (caseSet == 2) {
            Saveddeal(false, true);
        } else {
            Apicallingcondition();
        }
    }


    /**
     * Fetches saved coupons for the user at the parent's latitude and longitude. isprogress shows
     * the shared HUD and makes the callbacks dismiss it. isrefresh makes the callbacks stop the
     * swipe spinner. Both flags are final so the anonymous callback can read them.
     */
    public void Saveddeal(final boolean isprogress, final boolean isrefresh) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                if (isprogress) {
                    if (progressDialog == null) {
                        progressDialog = ProgressHUD.show(getActivity(), "", false, false, null);
                    }

                }
                // The fragment must sit inside a CouponFragment. A different or missing parent
                // throws here, the outer catch swallows it and no request is sent.
                CouponFragment parrent = (CouponFragment) getParentFragment();
                WebApiClient.getInstance().savecoupon(getActivity(), parrent.App_latitude, parrent.App_longitude, APP_Userid, "", "", new WebApiClient.ApiCallBack<SavecouponResponse>() {
                    @Override
                    public void success(SavecouponResponse data, Response response) {
                        try {

                            if (isprogress) {
                                progressDialog.dismiss();
                            }

                            // A reply without a response object shows a toast and leaves both the
                            // table and the list untouched.
                            SavecouponResponse.Response saveDeal = data.getResponse();

                            if (saveDeal == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                if (isrefresh) {
                                    swipe_layout.setRefreshing(false);
                                }
                            } else {
                                Log.d("BhojDeal", " status " + saveDeal.getStatus());
                                // If the server sends no new offset, toString throws. The catch
                                // below then dismisses the HUD and spinner before the table is
                                // changed.
                                offset_api = saveDeal.getINewOffset().toString();

                                // The clear comes before the status check, so it happens for every
                                // status, including 15.
                                if (OFFSET.equalsIgnoreCase("0")) {
                                    MIDatabaseHandler.getDB(getActivity()).deleteAll("saveddeal");
                                }

                                // Status 1 copies each record into the table. Status 15 opens the
                                // invalid-session dialog over the already cleared table. Any other
                                // status clears the table again, so the reload shows nothing.
                                if (saveDeal.getStatus().equalsIgnoreCase("1")) {
                                    SavecouponResponse.Data[] saved = saveDeal.getData();
                                    // Status 1 with no data array leaves the table empty after the
                                    // clear above. The reload then shows the not-found text along
                                    // with this toast.
                                    if (saved == null) {
                                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    } else {
                                        // Builds one Hashtable per deal, keyed by field name, and
                                        // passes them as a single batch to insertMultipleData.
                                        // Hashtable rejects null values. A deal with any null
                                        // field therefore throws here, and the catch below ends
                                        // the update before anything is inserted and before the
                                        // list is reloaded.
                                        ArrayList<Hashtable<String, String>> arr_saveddealtemp = new ArrayList<Hashtable<String, String>>();
                                        for (int k = 0; k < saved.length; k++) {
                                            Hashtable<String, String> hashdata = new Hashtable<>();
                                            hashdata.put("res_id", saved[k].getRes_id());
                                            hashdata.put("res_name", saved[k].getRes_name());
                                            hashdata.put("res_email", saved[k].getRes_email());
                                            hashdata.put("famous", saved[k].getFamous());
                                            hashdata.put("res_phone_num", saved[k].getRes_phone_num());
                                            hashdata.put("res_website", saved[k].getRes_website());
                                            hashdata.put("res_add1", saved[k].getRes_add1());
                                            hashdata.put("res_add2", saved[k].getRes_add2());
                                            hashdata.put("res_city", saved[k].getRes_city());
                                            hashdata.put("res_state", saved[k].getRes_state());
                                            hashdata.put("res_country", saved[k].getRes_country());
                                            hashdata.put("res_zipcode", saved[k].getRes_zipcode());
                                            hashdata.put("vLatitude", saved[k].getVLatitude());
                                            hashdata.put("vLongitude", saved[k].getVLongitude());
                                            hashdata.put("eFeatured", saved[k].getEFeatured());
                                            hashdata.put("res_avg_rate", saved[k].getRes_avg_rate());
                                            hashdata.put("res_price_range", saved[k].getRes_price_range());
                                            hashdata.put("res_add_date", saved[k].getRes_add_date());
                                            hashdata.put("res_coupon_id", saved[k].getRes_coupon_id());
                                            hashdata.put("coupon_email_id", saved[k].getCoupon_email_id());
                                            hashdata.put("coupon_user_id", saved[k].getCoupon_user_id());
                                            hashdata.put("coupon_owner_id", saved[k].getCoupon_owner_id());
                                            hashdata.put("coupon_res_id", saved[k].getCoupon_res_id());
                                            hashdata.put("coupon_name", saved[k].getCoupon_name());
                                            hashdata.put("coupon_used", saved[k].getCoupon_used());
                                            hashdata.put("coupon_unique_name", saved[k].getCoupon_unique_name());
                                            hashdata.put("coupon_add_date", saved[k].getCoupon_add_date());
                                            hashdata.put("redeem_date", saved[k].getRedeem_date());
                                            hashdata.put("type", saved[k].getType());
                                            hashdata.put("coupon1_status", saved[k].getCoupon1_status());
                                            hashdata.put("coupon2_status", saved[k].getCoupon2_status());
                                            hashdata.put("coupon3_status", saved[k].getCoupon3_status());
                                            hashdata.put("res_beverages", saved[k].getRes_beverages());
                                            hashdata.put("coupon1", saved[k].getCoupon1());
                                            hashdata.put("coupon2", saved[k].getCoupon2());
                                            hashdata.put("coupon3", saved[k].getCoupon3());
                                            hashdata.put("res_photo", saved[k].getRes_photo());
                                            hashdata.put("expire_date", saved[k].getExpire_date());
                                            hashdata.put("distance", saved[k].getDistance());
                                            arr_saveddealtemp.add(hashdata);
                                        }

                                        // An empty data array skips the insert and leaves the
                                        // table empty after the clear.
                                        if (arr_saveddealtemp.size() != 0) {
                                            MIDatabaseHandler.getDB(getActivity());
                                            MIDatabaseHandler.insertMultipleData(getActivity(), arr_saveddealtemp, "saveddeal");
                                        }

                                    }
                                } else if (saveDeal.getStatus().equalsIgnoreCase("15")) {
                                    // The server message for status 15 goes to the activity's
                                    // invalid-session dialog together with the user id.
                                    mActivity.methods.inValidSessionTokenDialog(saveDeal.getMessage(), mActivity, APP_Userid);
                                } else {
                                    MIDatabaseHandler.getDB(getActivity()).deleteAll("saveddeal");
                                }

                                // Runs for status 1, 15 and any other status once a response
                                // object exists, so the list is rebuilt from the table after each
                                // such reply.
                                new LoadDataFromDb().execute();

                                if (isrefresh) {
                                    swipe_layout.setRefreshing(false);
                                }

                            }

                        } catch (Exception ex) {
                            // Any exception in the handler still releases the HUD and the spinner,
                            // whichever of them this call used.
                            ex.printStackTrace();
                            if (isprogress) {
                                progressDialog.dismiss();
                            }
                            if (isrefresh) {
                                swipe_layout.setRefreshing(false);
                            }

                        }

                    }

                    @Override
                    public void failure(RetrofitError err) {
                        if (isprogress) {
                            progressDialog.dismiss();
                        }
                        if (isrefresh) {
                            swipe_layout.setRefreshing(false);
                        }
                        // Network and HTTP failures change neither the table nor the list.
                        // handleError reports them after the HUD and spinner are released.
                        handleError(err);
                    }
                });


            } else {
                // Offline: no request is made, the HUD was never shown and the table stays as it
                // is. Only a running spinner is stopped.
                if (swipe_layout.isRefreshing()) {
                    swipe_layout.setRefreshing(false);
                }

                // A Handler created with no argument uses the calling thread's looper, so the
                // toast runs after the current call returns.
                Handler handle = new Handler();
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Sets the spinner on explicitly. The success, failure and offline paths of Saveddeal turn
        // it off again.
        swipe_layout.setRefreshing(true);
        manageApiCalling(2);
    }


    /**
     * Reloads arr_saved from the saveddeal table. The read happens on a worker thread. The
     * contents swap, the adapter refresh and the empty-text update happen on the main thread in
     * onPostExecute.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {

        /**
         * Replaced by the database read. If that read throws, this stays empty and onPostExecute
         * clears the visible list.
         */
        ArrayList<SavecouponResponse.Data> arr_savedTemp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            arr_savedTemp.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The database read runs off the main thread. The list is replaced and the adapter
                // is told about the change only in onPostExecute, on the main thread.
                arr_savedTemp = MIDatabaseHandler.getsaveddeal(getActivity());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                super.onPostExecute(s);
                // Clears and refills the same list instance the adapter holds, rather than
                // assigning a new list.
                arr_saved.clear();
                arr_saved.addAll(arr_savedTemp);

                // Reuses the existing adapter when there is one. Otherwise it creates one over
                // arr_saved and attaches it to the RecyclerView.
                if (savedAdapter != null) {
                    savedAdapter.notifyDataSetChanged();
                } else {
                    savedAdapter = new SavedAdapter(mActivity, arr_saved);
                    recycle_saved.setAdapter(savedAdapter);
                }

                // The empty text depends only on the reloaded list, so a failed or empty read
                // shows it.
                if (arr_saved.isEmpty()) {
                    tvNotFound.setVisibility(View.VISIBLE);
                } else {
                    tvNotFound.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes one saved deal by its coupon id on the server. Only after status 1 does it remove
     * the matching rows from saveddeal and reload the list. Status 15 opens the invalid-session
     * dialog. Any other status or a failure leaves the table and list unchanged.
     */
    public void deletedeal(final String res_coupon_id) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                // Uses the CommonMethods progress, separate from the static HUD used by Saveddeal.
                // Both callbacks hide it first.
                CommonMethods.isProgressShowMessage(getActivity(), "");
                WebApiClient.getInstance().dealdelete(getActivity(),APP_Userid, res_coupon_id, new WebApiClient.ApiCallBack<DeleteDealResponse>() {
                    @Override
                    public void success(DeleteDealResponse data, Response response) {
                        try {
                            CommonMethods.isProgressHide();

                            DeleteDealResponse.Response deleteDealResponse = data.getResponse();
                            if (deleteDealResponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            } else {
                                Log.d("BhojDeal", " status " + deleteDealResponse.getStatus());
                                if (deleteDealResponse.getStatus().equalsIgnoreCase("1")) {
                                    Hashtable<String, String> deletecoupon = new Hashtable<>();
                                    deletecoupon.put("res_coupon_id", res_coupon_id);
                                    // Removes the rows whose res_coupon_id equals the deleted id.
                                    // The reload that follows then drops the deal without fetching
                                    // the whole list again.
                                    MIDatabaseHandler.getDB(getActivity()).delete_condiction_wise1("saveddeal", deletecoupon);
                                    new LoadDataFromDb().execute();
                                    Methods.toast("Deal has been deleted successfully.", getActivity());
                                } else if (deleteDealResponse.getStatus().equalsIgnoreCase("15")) {
                                    mActivity.methods.inValidSessionTokenDialog(deleteDealResponse.getMessage(), mActivity, APP_Userid);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError err) {
                        CommonMethods.isProgressHide();
                        handleError(err);
                    }
                });

            } else {
                Handler handle = new Handler();
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Binds each deal to a row with a swipe-to-delete layer. RecyclerSwipeAdapter tracks each
     * position's open or closed swipe state through mItemManger. It finds the SwipeLayout in each
     * row by the id from getSwipeLayoutResourceId.
     */
    public class SavedAdapter extends RecyclerSwipeAdapter<SavedAdapter.ViewHolder> {

        /**
         * The same list as arr_saved. The adapter only reads it, and its size is the row count.
         */
        private ArrayList<SavecouponResponse.Data> arr;
        private Context context;

        /**
         * Caches the row's views once, so binding does no lookups. A lookup failure is only
         * printed, leaving later fields null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image,iv_redeem;
            TextView txt_title, txt_offer, txt_address,expire_date, txt_map;
            RelativeLayout cv_main,rl_swipe_delete,rl_front;
            ImageView txt_delete;
            RatingBar rating;
            ProgressBar progressBar;
            SwipeLayout swipe;
            ImageView img_call, img_web,img_bev,img_fg;

            public ViewHolder(View view) {
                super(view);

                try {
                    cv_main = (RelativeLayout) view.findViewById(R.id.cv_main);
                    image = (ImageView) view.findViewById(R.id.image_logo);
                    txt_title = (TextView) view.findViewById(R.id.title);
                    txt_offer = (TextView) view.findViewById(R.id.txt_10);
                    txt_address = (TextView) view.findViewById(R.id.address);
                    expire_date = (TextView) view.findViewById(R.id.expire_date);
                    progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

                    rl_front=(RelativeLayout)view.findViewById(R.id.rl_front);
                    rl_swipe_delete= (RelativeLayout) view.findViewById(R.id.rl_swipe_delete);
                    txt_delete=(ImageView)view.findViewById(R.id.txt_delete) ;

                    img_call = (ImageView) view.findViewById(R.id.img_call);
                    img_web = (ImageView) view.findViewById(R.id.img_web);
                    txt_map = (TextView) view.findViewById(R.id.txt_map);
                   rating=(RatingBar) view.findViewById(R.id.rating);
                    swipe=(SwipeLayout)view.findViewById(R.id.swipe);

                     iv_redeem=(ImageView) view.findViewById(R.id.iv_redeem);
                    img_fg=(ImageView) view.findViewById(R.id.img_fg);
                    img_bev=(ImageView) view.findViewById(R.id.img_bev);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public SavedAdapter(Context context, ArrayList<SavecouponResponse.Data> items) {
            this.context = context;
            this.arr = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_deal_new_redeem, parent, false);
            return new ViewHolder(itemView);
        }


        @Override
        public int getItemCount() {
            return arr.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewholder, final int i) {

            try {
                // LayDown keeps the delete layer fixed underneath while the front view slides away
                // to reveal it.
                viewholder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
                final SavecouponResponse.Data cur = arr.get(i);

                // The redeem marker is hidden for every row of the saved list.
                viewholder.iv_redeem.setVisibility(View.GONE);

                // Loads the photo only when the value is non-null and non-blank. Otherwise the
                // image view is left as it is.
                if (cur.getRes_photo() != null) {
                    if (!cur.getRes_photo().toString().trim().equalsIgnoreCase("")) {
                        Methods.setImagefromUrlWithProgress(getActivity(),cur.getRes_photo(), viewholder.image, viewholder.progressBar);
                    }
                }

                viewholder.txt_title.setText(CommonMethods.getfirstlettercapital(cur.getRes_name().toString()));

                // Builds the address as add2, city and state with comma separators. For example,
                // add2 "Lane 4", city "Pune" and state "MH" give "Lane 4, Pune, MH". With state
                // empty the city loses its comma, giving "Lane 4, Pune". add2 is checked after
                // trimming, but city by raw length, so a city of spaces still counts as present.
                String res_add2, res_city, res_state;
                res_add2 = "";
                res_city = "";
                res_state = "";

                if (!cur.getRes_add2().toString().trim().equalsIgnoreCase("")) {
                    res_add2 = cur.getRes_add2().toString() + ", ";
                }

                if (cur.getRes_city().toString().length() > 0) {
                    res_city = cur.getRes_city().toString() + ", ";
                }

                if (cur.getRes_state().toString().length() > 0) {
                    res_state = cur.getRes_state().toString();
                } else {
                    res_city = cur.getRes_city().toString();
                    res_state = "";
                }


                // The beverage and featured icons show only when the value is "1", compared
                // ignoring case. A blank or any other value hides them. Each branch sets
                // visibility explicitly, because a recycled row may still carry the other state.
                if(((cur.getRes_beverages().toString()).trim()).equalsIgnoreCase("")){
                    viewholder.img_bev.setVisibility(View.GONE);
                }else{
                    if(cur.getRes_beverages().equalsIgnoreCase("1")){
                        viewholder.img_bev.setVisibility(View.VISIBLE);
                    }else{
                        viewholder.img_bev.setVisibility(View.GONE);
                    }
                }

                if(((cur.getEFeatured().toString()).trim()).equalsIgnoreCase("")){
                    viewholder.img_fg.setVisibility(View.GONE);
                }else{
                    if(cur.getEFeatured().equalsIgnoreCase("1")){
                        viewholder.img_fg.setVisibility(View.VISIBLE);
                    }else{
                        viewholder.img_fg.setVisibility(View.GONE);
                    }
                }

                viewholder.txt_address.setText(res_add2 + res_city + res_state);
                // Shows the expire date after passing it through gendatemonth.
                viewholder.expire_date.setText("Expires on: "+CommonMethods.gendatemonth(cur.getExpire_date()));

                // A rating that is not numeric makes Float.valueOf throw. The row then shows no
                // rating and the rest of the binding still runs.
                try {
                    viewholder.rating.setRating(Float.valueOf(cur.getRes_avg_rate().toString()));
                } catch (Exception ex) {
                    viewholder.rating.setRating(0);
                }

                // The offer text follows the first coupon whose status is "1". coupon1 is shown as
                // is, coupon2 with an "Rs." prefix, and coupon3 as the word Special. For example,
                // coupon1 status "0", coupon2 status "1" and coupon2 "50" give "Rs.50".
                if (cur.getCoupon1_status().equalsIgnoreCase("1")) {
                    viewholder.txt_offer.setText(cur.getCoupon1());
                } else if (cur.getCoupon2_status().equalsIgnoreCase("1")) {
                    viewholder.txt_offer.setText("Rs." + cur.getCoupon2());
                } else if (cur.getCoupon3_status().equalsIgnoreCase("1")) {
                    viewholder.txt_offer.setText("Special");
                }


                // Tapping the revealed delete area asks for confirmation before deletedeal runs.
                // cur is final, so the listener keeps this row's coupon id.
                viewholder.rl_swipe_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getDialogAlert(getString(R.string.delete_deal_alert),mActivity,cur.getRes_coupon_id().toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                viewholder.rl_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens DealDetailFragment in saved mode with the deal's name,
                            // restaurant id and coupon id.
                            methods.pushFragmentIgnoreCurrent(DealDetailFragment.newInstance(DealDetailFragment.ARG_value_saved,cur.getRes_name().toString(),cur.getRes_id().toString(),cur.getRes_coupon_id().toString()), 3);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Registers the row with the swipe item manager for position i, so the swipe state
                // follows the position rather than the recycled view.
                mItemManger.bindView(viewholder.cv_main, i);

            } catch (Exception ex) {
                // Reached when any step above throws, such as toString on a null field. Binding
                // stops there and the rest of the row keeps its earlier content.
                ex.printStackTrace();
            }
        }


        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Must match the SwipeLayout id in row_my_deal_new_redeem, the same id the ViewHolder
            // reads into swipe.
            return R.id.swipe;
        }
    }

    /**
     * With back true it pops the last back-stack entry and returns. Otherwise it replaces the
     * container with the given fragment using the right flip animations and adds the change to the
     * back stack. Pressing Back then plays the left flip animations, which are passed as the
     * pop-enter and pop-exit pair.
     */
    public void flipCard(boolean back, Fragment fragment) {
        try {
            if (back) {
                getFragmentManager().popBackStack();
                return;
            }
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.container, fragment).addToBackStack(null).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable confirmation: touching outside the dialog or pressing Back does not close it.
     * Only OK, which dismisses the dialog and then calls deletedeal with coupon_Id, or CANCEL,
     * which just dismisses it, ends the dialog.
     */
    public void getDialogAlert(final CharSequence msg, final Context con, final String coupon_Id) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(con);
            builder.setTitle(null);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        deletedeal(coupon_Id);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
