/*
 * Shows the signed-in user's redeemed deals as a swipeable list that is backed by a local
 * "redeemdeal" table. On start, cached rows are shown at once if any exist, and a network request
 * then refreshes the table. Pull-to-refresh goes straight to the network. Each successful server
 * response rewrites the table and then reloads the list through LoadDataFromDb, so the list always
 * mirrors the table. Swiping a row and confirming the dialog deletes that deal on the server and
 * then from the table. The fragment and its adapter share one list object, arr_saved, which is
 * changed only on the main thread.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeleteDealResponse;
import com.app.Response.RedeemcouponResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs inside a parent CouponFragment, whose coordinates it reads for each request. It uses
 * rootView, mActivity, methods and handleError from BaseFragment.
 */
public class RedeemedDealFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recycle_redeem;
    /**
     * Page offset sent state. It is only ever "0" in this class, so each parsed response in
     * redeemdeal first empties the table.
     */
    private String OFFSET = "0";
    /**
     * Holds the server's new offset as text after each parsed response.
     */
    private String offset_api = "";
    private SwipeRefreshLayout swipe_layout;
    private TextView tvNotFound;
    /**
     * Read once in initcomponents. It is sent with both API calls and with the invalid-session
     * dialog.
     */
    private String APP_Userid = "";
    private RedeemedAdapter redeemedAdapter;
    /**
     * The single list the adapter holds by reference. LoadDataFromDb refills it in place rather
     * than replacing it.
     */
    ArrayList<RedeemcouponResponse.Data> arr_saved = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // attachToRoot is false because the container attaches the view itself. The view is
            // kept in rootView so initcomponents can find child views after onViewCreated.
            rootView = inflater.inflate(R.layout.fragment_redeemed_coupon, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here and not in onCreateView because findViewById needs the inflated rootView to
        // exist first.
        initcomponents();
    }
    /*
    set Id From XML
     */
    private void initcomponents() {
        try {
            System.out.println("#####initcomponents11");
            // Stored before any request is made, because redeemdeal and deletedeal both send it.
            APP_Userid = CommonMethods.getuserid(getActivity());

            swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            // The refresh spinner cycles through these four colours.
            swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            swipe_layout.setOnRefreshListener(this);

            recycle_redeem = (RecyclerView) rootView.findViewById(R.id.recycle_redeem);
            tvNotFound = (TextView) rootView.findViewById(R.id.tv_notfound);
            // Hidden until a database load finishes with zero rows.
            tvNotFound.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            mLayoutManager.scrollToPosition(0);

            recycle_redeem.setLayoutManager(mLayoutManager);
            recycle_redeem.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts on the empty shared list. The first LoadDataFromDb fills it and
            // notifies the adapter.
            redeemedAdapter = new RedeemedAdapter(mActivity, arr_saved);
            recycle_redeem.setAdapter(redeemedAdapter);
            // Flag 1 takes the cache-first path, not the pull-to-refresh path.
            manageApiCalling(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Chooses how the first load runs. With an empty table it only calls the network. Otherwise it
     * shows the cached rows at once and also starts a network refresh, whose success handler loads
     * the table again.
     */
    private void Apicallingcondition() {
        try {
            // Counts rows in the "redeemdeal" table with no condition. Zero means nothing has been
            // cached yet.
            if (MIDatabaseHandler.rowCount(getActivity(), "redeemdeal", null) == 0) {
                redeemdeal(true, false);
            } else {
                // Starts the background read first so cached deals appear without waiting for the
                // network.
                new LoadDataFromDb().execute();
                redeemdeal(false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 2 = pull-to-refresh, anything else loads cached rows first
    public void manageApiCalling(int api_flag) {
        // Any flag other than 2, such as the 1 from initcomponents, goes through
        // Apicallingcondition.
        if (api_flag == 2) {
            redeemdeal(false, true);
        } else {
            Apicallingcondition();
        }

    }

    @Override
    public void onRefresh() {
        try {
            // Resets the offset so the success handler clears the table before it stores the fresh
            // rows.
            OFFSET = "0";
            // Keeps the spinner showing until the success handler or the offline branch of
            // redeemdeal turns it off.
            swipe_layout.setRefreshing(true);
            manageApiCalling(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached table off the main thread, then refills the list, the adapter and the "not
     * found" label on the main thread.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {
        /**
         * Filled off the main thread and copied into arr_saved only in onPostExecute. If the read
         * throws, this stays the empty list cleared in onPreExecute, so the screen empties and
         * shows the not-found label.
         */
        ArrayList<RedeemcouponResponse.Data> arr_savedTemp = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            arr_savedTemp.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The database read runs on the background thread so the main thread does not
                // block.
                arr_savedTemp = MIDatabaseHandler.getredeemdeal(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                // Clear and addAll keep the same list object the adapter holds, so
                // notifyDataSetChanged is enough to show the new rows. Both run here, on the main
                // thread, so the list never changes under a layout pass.
                arr_saved.clear();
                arr_saved.addAll(arr_savedTemp);
                if (redeemedAdapter != null) {
                    redeemedAdapter.notifyDataSetChanged();
                } else {
                    redeemedAdapter = new RedeemedAdapter(getActivity(), arr_saved);
                    recycle_redeem.setAdapter(redeemedAdapter);
                }

                // For example, a reload after a server status other than "1" or "15" finds the
                // cleared table, leaves the list empty and shows the label.
                if (arr_saved.isEmpty()) {
                    tvNotFound.setVisibility(View.VISIBLE);
                } else {
                    tvNotFound.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches redeemed deals, rewrites the cached table from the reply and then reloads the list
     * from that table. When issrefresh is true, the pull-to-refresh spinner is stopped after a
     * parsed reply.
     */
    public void redeemdeal(final boolean load_check, final boolean issrefresh) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {

                // The parent must be a CouponFragment. Otherwise the cast throws, the outer catch
                // ends the method and no request is sent.
                CouponFragment mainFrg = (CouponFragment) getParentFragment();
                WebApiClient.getInstance().redeemcoupon(getActivity(), mainFrg.App_latitude, mainFrg.App_longitude, APP_Userid, "", "", new WebApiClient.ApiCallBack<RedeemcouponResponse>() {

                    @Override
                    public void success(RedeemcouponResponse redeemcouponResponse, Response response) {
                        try {
                            RedeemcouponResponse.Response mainresponse = redeemcouponResponse.getResponse();

                            // When the reply has no response body, only a toast is shown. The
                            // table and list stay as they were.
                            if (mainresponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            } else {
                                Log.d("BhojDeal", " status " + mainresponse.getStatus());
                                if (OFFSET.equalsIgnoreCase("0")) {
                                    // The clear happens before the status is checked, so the old
                                    // rows are removed whatever the status turns out to be.
                                    MIDatabaseHandler.getDB(getActivity()).deleteAll("redeemdeal");
                                }
                                offset_api = mainresponse.getINewOffset().toString();
                                if (mainresponse.getStatus().equalsIgnoreCase("1")) {
                                    // Status "1" carries the deal rows to cache.
                                    RedeemcouponResponse.Data[] redeemcoupondata = mainresponse.getData();
                                    if (redeemcoupondata == null) {
                                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    } else {
                                        // Each deal becomes one Hashtable whose keys are the
                                        // table's column names. insertMultipleData stores them in
                                        // one call.
                                        ArrayList<Hashtable<String, String>> arr_hash = new ArrayList<Hashtable<String, String>>();
                                        for (int i = 0; i < redeemcoupondata.length; i++) {
                                            // Hashtable rejects null values with a
                                            // NullPointerException. A deal with any null field
                                            // therefore lands in this catch and is left out, while
                                            // the other deals are still stored.
                                            try {
                                                Hashtable<String, String> hashtable = new Hashtable<String, String>();
                                                hashtable.put("res_id", redeemcoupondata[i].getRes_id());
                                                hashtable.put("res_name", redeemcoupondata[i].getRes_name());
                                                hashtable.put("res_email", redeemcoupondata[i].getRes_email());
                                                hashtable.put("famous", redeemcoupondata[i].getFamous());
                                                hashtable.put("res_phone_num", redeemcoupondata[i].getRes_phone_num());
                                                hashtable.put("res_website", redeemcoupondata[i].getRes_website());
                                                hashtable.put("res_add1", redeemcoupondata[i].getRes_add1());
                                                hashtable.put("res_add2", redeemcoupondata[i].getRes_add2());
                                                hashtable.put("res_city", redeemcoupondata[i].getRes_city());
                                                hashtable.put("res_state", redeemcoupondata[i].getRes_state());
                                                hashtable.put("res_country", redeemcoupondata[i].getRes_country());
                                                hashtable.put("res_zipcode", redeemcoupondata[i].getRes_zipcode());
                                                hashtable.put("vLatitude", redeemcoupondata[i].getVLatitude());
                                                hashtable.put("vLongitude", redeemcoupondata[i].getVLongitude());
                                                hashtable.put("eFeatured", redeemcoupondata[i].getEFeatured());
                                                hashtable.put("res_avg_rate", redeemcoupondata[i].getRes_avg_rate());
                                                hashtable.put("res_price_range", redeemcoupondata[i].getRes_price_range());
                                                hashtable.put("res_add_date", redeemcoupondata[i].getRes_add_date());

                                                hashtable.put("res_coupon_id", redeemcoupondata[i].getRes_coupon_id());
                                                hashtable.put("coupon_email_id", redeemcoupondata[i].getCoupon_email_id());
                                                hashtable.put("coupon_user_id", redeemcoupondata[i].getCoupon_user_id());
                                                hashtable.put("coupon_owner_id", redeemcoupondata[i].getCoupon_owner_id());
                                                hashtable.put("coupon_res_id", redeemcoupondata[i].getCoupon_res_id());
                                                hashtable.put("coupon_name", redeemcoupondata[i].getCoupon_name());
                                                hashtable.put("coupon_used", redeemcoupondata[i].getCoupon_used());
                                                hashtable.put("coupon_unique_name", redeemcoupondata[i].getCoupon_unique_name());
                                                hashtable.put("coupon_add_date", redeemcoupondata[i].getCoupon_add_date());
                                                hashtable.put("redeem_date", redeemcoupondata[i].getRedeem_date());
                                                hashtable.put("type", redeemcoupondata[i].getType());
                                                hashtable.put("coupon1_status", redeemcoupondata[i].getCoupon1_status());
                                                hashtable.put("coupon2_status", redeemcoupondata[i].getCoupon2_status());
                                                hashtable.put("coupon3_status", redeemcoupondata[i].getCoupon3_status());
                                                hashtable.put("coupon1", redeemcoupondata[i].getCoupon1());
                                                hashtable.put("coupon2", redeemcoupondata[i].getCoupon2());
                                                hashtable.put("coupon3", redeemcoupondata[i].getCoupon3());
                                                hashtable.put("res_photo", redeemcoupondata[i].getRes_photo());

                                                hashtable.put("expire_date", redeemcoupondata[i].getExpire_date());
                                                hashtable.put("distance", redeemcoupondata[i].getDistance());
                                                hashtable.put("expire_status", redeemcoupondata[i].getExpire_status());
                                                arr_hash.add(hashtable);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        try {
                                            // The insert is skipped when no deal converted. The
                                            // table then stays empty after the earlier clear, and
                                            // the reload shows the not-found label.
                                            if (arr_hash.size() != 0) {
                                                MIDatabaseHandler.getDB(getActivity());
                                                MIDatabaseHandler.insertMultipleData(getActivity(), arr_hash, "redeemdeal");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (mainresponse.getStatus().equalsIgnoreCase("15")) {
                                    // Status "15" shows the invalid-session dialog with the
                                    // server's message. The table has already been cleared above,
                                    // so the reload below shows an empty list.
                                    Methods.inValidSessionTokenDialog(mainresponse.getMessage(), mActivity, APP_Userid);
                                } else {
                                    // Any other status empties the cache, so the list shows
                                    // nothing.
                                    MIDatabaseHandler.getDB(getActivity()).deleteAll("redeemdeal");
                                }
                                // This runs after every branch of a parsed reply, so the visible
                                // list always matches what the table now holds.
                                new LoadDataFromDb().execute();
                                if (issrefresh) {
                                    // Only the pull-to-refresh path stops the spinner, because the
                                    // first load never started it.
                                    swipe_layout.setRefreshing(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network and HTTP errors are passed to the shared handleError. The table
                        // is left unchanged.
                        handleError(error);
                    }
                });

            } else {

                // Offline, no request is made. The spinner is stopped so a pull-to-refresh does
                // not keep spinning.
                if (swipe_layout.isRefreshing()) {
                    swipe_layout.setRefreshing(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With backpress true, it pops the top back-stack entry. Otherwise it replaces the container
     * with frg using card-flip enter, exit, pop-enter and pop-exit animators, and adds the change
     * to the back stack so Back reverses the flip.
     */
    public void flipCard(boolean backpress, Fragment frg) {
        try {
            if (backpress) {
                getFragmentManager().popBackStack();
            } else {
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.animator.card_flip_right_in,
                                R.animator.card_flip_right_out,
                                R.animator.card_flip_left_in,
                                R.animator.card_flip_left_out)
                        .replace(com.melderel.R.id.container, frg)
                        .addToBackStack(null).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the shared arr_saved list to swipeable rows. Each row's front opens the deal detail
     * and its revealed back starts the delete dialog.
     */
    public class RedeemedAdapter extends RecyclerSwipeAdapter<RedeemedAdapter.ViewHolder> {
        private Context context;
        private ArrayList<RedeemcouponResponse.Data> arr_reedem;

        public RedeemedAdapter(Context context, ArrayList<RedeemcouponResponse.Data> reede_arr) {
            try {
                this.context = context;
                // Keeps the same list reference, so refills done by LoadDataFromDb show up after
                // notifyDataSetChanged.
                this.arr_reedem = reede_arr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Looks up each row's child views once per inflated row, so binding does no findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipe;
            RelativeLayout cv_main, rl_front, rl_swipe_delete;
            ImageView image, txt_delete, img_call, img_web, img_fg, img_bev;
            TextView txt_title, txt_offer, txt_address, expire_date, txt_map;
            ProgressBar progressBar;
            RatingBar ratingBar;

            public ViewHolder(View v) {
                super(v);
                try {
                    swipe = (SwipeLayout) v.findViewById(R.id.swipe);
                    cv_main = (RelativeLayout) v.findViewById(R.id.cv_main);
                    image = (ImageView) v.findViewById(R.id.image_logo);
                    txt_title = (TextView) v.findViewById(com.melderel.R.id.title);
                    txt_offer = (TextView) v.findViewById(R.id.txt_10);
                    txt_address = (TextView) v.findViewById(R.id.address);
                    expire_date = (TextView) v.findViewById(R.id.expire_date);
                    progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
                    rl_front = (RelativeLayout) v.findViewById(R.id.rl_front);
                    rl_swipe_delete = (RelativeLayout) v.findViewById(R.id.rl_swipe_delete);
                    txt_delete = (ImageView) v.findViewById(R.id.txt_delete);
                    img_call = (ImageView) v.findViewById(R.id.img_call);
                    img_web = (ImageView) v.findViewById(R.id.img_web);
                    txt_map = (TextView) v.findViewById(R.id.txt_map);
                    ratingBar = (RatingBar) v.findViewById(R.id.rating);
                    img_bev = (ImageView) v.findViewById(R.id.img_bev);
                    img_fg = (ImageView) v.findViewById(R.id.img_fg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public RedeemedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                // attachToRoot is false because the RecyclerView adds the row itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_deal_new, parent, false);
                RedeemedAdapter.ViewHolder vh = new RedeemedAdapter.ViewHolder(view);
                return vh;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count changes as soon as LoadDataFromDb
            // refills it.
            return arr_reedem.size();
        }

        @Override
        public void onBindViewHolder(final RedeemedAdapter.ViewHolder holder, final int position) {
            try {

                // LayDown keeps the delete view fixed underneath while the front slides over it.
                holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
                final RedeemcouponResponse.Data pos = arr_reedem.get(position);
                // Both icons are hidden on every bind, and nothing in this adapter shows them.
                holder.img_fg.setVisibility(View.GONE);
                holder.img_bev.setVisibility(View.GONE);
                holder.txt_title.setText(CommonMethods.getfirstlettercapital(pos.getRes_name().toString()));
                // Builds the address from add2, city and state, each followed by ", " when
                // present. For example, "MG Road", "Pune" and "MH" give "MG Road, Pune, MH". An
                // empty add2 and an empty state give just "Pune". An empty city with state "MH"
                // gives "MH".
                String combinedAddress = "";
                if (!pos.getRes_add2().toString().trim().equalsIgnoreCase("")) {
                    combinedAddress = combinedAddress + pos.getRes_add2().toString() + ", ";
                }
                String cityPart = "";
                if (pos.getRes_city().toString().length() > 0) {
                    cityPart = pos.getRes_city().toString() + ", ";
                }
                if (pos.getRes_state().toString().length() > 0) {
                    combinedAddress = combinedAddress + cityPart + pos.getRes_state().toString();
                } else {
                    combinedAddress = combinedAddress + pos.getRes_city().toString();
                }
                holder.txt_address.setText(combinedAddress);
                // The status text is matched by substring. "redeemed on" is followed by the
                // formatted redeem date, and "expired on" by the formatted expiry date. Any other
                // status leaves the label as this method found it.
                if (pos.getExpire_status().contains("redeemed on")) {
                    holder.expire_date.setText(CommonMethods.getfirstlettercapital(pos.getExpire_status()) + " "
                            + CommonMethods.gendatemonth(pos.getRedeem_date()));
                } else if (pos.getExpire_status().contains("expired on")) {
                    holder.expire_date.setText(CommonMethods.getfirstlettercapital(pos.getExpire_status()) + " "
                            + CommonMethods.gendatemonth(pos.getExpire_date()));

                }
                // Distance shows only when it is non-null, not blank and not exactly "0". For
                // example, "2.5" is shown after conversion by getKilometer, while "0" or "" hides
                // the label.
                if (pos.getDistance() != null) {
                    if (!pos.getDistance().toString().trim().equalsIgnoreCase("")
                            && pos.getDistance().toString() != null && !pos.getDistance().toString().equalsIgnoreCase("0")) {
                        holder.txt_map.setVisibility(View.VISIBLE);
                        holder.txt_map.setText(CommonMethods.getKilometer(pos.getDistance().toString()));
                    } else {
                        holder.txt_map.setVisibility(View.GONE);
                    }
                } else {
                    holder.txt_map.setVisibility(View.GONE);
                }

                // The average rate is parsed as a float. A blank or non-numeric value throws here,
                // the outer catch is reached and the rest of this bind is skipped.
                holder.ratingBar.setRating(Float.valueOf(pos.getRes_avg_rate().toString()));

                // Type "1" shows coupon1 as it is, "2" shows coupon2 with the "Rs." prefix, and
                // "3" shows the word Special. Any other value leaves txt_offer unchanged.
                if (!pos.getType().toString().trim().equalsIgnoreCase("")
                        && pos.getType().toString() != null) {
                    if (pos.getType().toString().equalsIgnoreCase("1")) {
                        holder.txt_offer.setText(pos.getCoupon1());
                    } else if (pos.getType().toString().equalsIgnoreCase("2")) {
                        holder.txt_offer.setText("Rs." + pos.getCoupon2());
                    } else if (pos.getType().toString().equalsIgnoreCase("3")) {
                        holder.txt_offer.setText("Special");
                    }
                }

                // The photo is loaded only when the URL is non-blank. The row's progress bar is
                // handed to the loader along with the image view.
                if (pos.getRes_photo() != null && !pos.getRes_photo().toString().trim().equalsIgnoreCase("")) {
                    Methods.setImagefromUrlWithProgress(getActivity(), pos.getRes_photo(), holder.image,
                            holder.progressBar);
                }
                // Delete is started from the view revealed by swiping. The listener captures this
                // row's deal, so the dialog acts on the coupon that was bound here.
                holder.rl_swipe_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            getDialogAlert(getString(R.string.delete_deal_alert), mActivity, pos.getRes_coupon_id().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.rl_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the detail screen in its redeemed mode, passing the restaurant
                            // name, restaurant id and coupon id of this row.
                            DealDetailFragment dealDetailFragment = DealDetailFragment.newInstance(DealDetailFragment.ARG_value_redeamed, pos.getRes_name().toString(), pos.getRes_id().toString(),
                                    pos.getRes_coupon_id().toString());
                            methods.pushFragmentDontIgnoreCurrent(dealDetailFragment, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Registers the row with the swipe adapter's item manager, which tracks which
                // positions are open.
                mItemManger.bindView(holder.cv_main, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // The same SwipeLayout id for every position, which matches the row layout inflated in
            // onCreateViewHolder.
            return R.id.swipe;
        }
    }

    /**
     * Deletes one redeemed deal on the server. On status "1" it removes the matching local row and
     * reloads the list, so the row disappears without another fetch.
     */
    public void deletedeal(final String res_coupon_id) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                // A progress indicator with an empty message is shown. It is hidden in both the
                // success and the failure callback.
                CommonMethods.isProgressShowMessage(getActivity(), "");
                WebApiClient.getInstance().dealdelete(getActivity(), APP_Userid, res_coupon_id, new WebApiClient.ApiCallBack<DeleteDealResponse>() {

                    @Override
                    public void success(DeleteDealResponse deleteDealResponse, Response response) {
                        try {
                            CommonMethods.isProgressHide();
                            DeleteDealResponse.Response mainresponse = deleteDealResponse.getResponse();

                            if (mainresponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            } else {
                                Log.d("BhojDeal", " status " + mainresponse.getStatus());
                                // Only status "1" changes local data. Status "15" shows the
                                // session dialog, and any other status is ignored.
                                if (mainresponse.getStatus().equalsIgnoreCase("1")) {
                                    Hashtable<String, String> hashtable = new Hashtable<String, String>();
                                    // The condition table has one key, so every cached row with
                                    // this coupon id is removed.
                                    hashtable.put("res_coupon_id", res_coupon_id);
                                    MIDatabaseHandler.getDB(getActivity()).delete_condiction_wise1("redeemdeal",
                                            hashtable);
                                    new LoadDataFromDb().execute();
                                    Methods.toast("Deal has been deleted successfully.", getActivity());

                                } else if (mainresponse.getStatus().equalsIgnoreCase("15")) {
                                    Methods.inValidSessionTokenDialog(mainresponse.getMessage(), mActivity, APP_Userid);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonMethods.isProgressHide();
                        handleError(error);
                    }
                });
            } else {
                // A Handler created on the current thread's looper posts the offline toast. When
                // called from the dialog click, this runs after the click handling returns.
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
     * Asks for confirmation before deletedeal runs. coupon_Id is captured for the OK button, and
     * CANCEL only closes the dialog.
     */
    public void getDialogAlert(CharSequence msg, Context mContext, final String coupon_Id) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // A null title means only the message and the two buttons are shown.
            builder.setTitle(null);
            builder.setMessage(msg);

            // Back and outside taps do not close the dialog, so the user must choose OK or CANCEL.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            try {
                                // The dialog is dismissed before the delete starts, so the delete
                                // progress indicator is not shown behind it.
                                dialog.dismiss();
                                deletedeal(coupon_Id);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });
            builder.setNegativeButton(
                    "CANCEL",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // The dialog is created and shown in one step, and nothing keeps a reference to it
            // afterwards.
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
