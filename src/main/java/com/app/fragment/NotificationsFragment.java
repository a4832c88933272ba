/*
 * Shows the user's notifications in a swipe-to-refresh RecyclerView, using a local
 * "notification_list" table as the cache. Once the activity exists, any cached rows are loaded
 * from the table on a background task and a fresh list is requested from the server. A status "1"
 * response empties the table, inserts each non-null entry, then reloads the list from the table.
 * The screen is filled only from the table, never straight from the response. Each row's type
 * string sets its label, its title and what a tap opens, and the logged-in user's name fills
 * "#name" in admin wallet messages.
 */
package com.app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryPopupResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.OnHolidayCallback;
import com.app.common.CommonMethods;
import com.app.customize.DividerDecoration;
import com.app.db.MIDatabaseHandler;
import com.app.model.NotificationModel;
import com.app.phase_two.DeliveryCategoryFragment;
import com.app.phase_two.MenuDetailFragment;
import com.app.phase_two.SpecialDealsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recycle_notification;
    private TextView tvNotFound;
    private SwipeRefreshLayout swipe_layout;
    private NotificationAdapter notificationAdapter;
    /**
     * Backing list for the adapter. LoadDataFromDb clears and refills this same instance, and each
     * adapter it builds keeps a reference to it rather than a copy.
     */
    private ArrayList<NotificationModel.Data> arr_noti = new ArrayList<>();
    /**
     * Set by getLoginUserName from the signup table. It stays empty for a user with no id or with
     * no matching row, so "#name" is then replaced with nothing.
     */
    String userName="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates into rootView, which BaseFragment owns, and calls the activity's drawerdisable with
     * false. An inflation failure is only logged, so the method then returns whatever rootView
     * already held.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            rootView = inflater.inflate(R.layout.fragment_notification, container, false);
            mActivity.drawerdisable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Guest and logged-in users get the same toolbar arguments. initcomponents has to run here,
     * after onCreateView has set rootView, because it finds every view through rootView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (CommonMethods.getIsGuest(getActivity())) {
            mActivity.setToolBar(true, View.GONE, "Notifications", 0, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.notifications_screen),View.GONE);
        } else {
            mActivity.setToolBar(true, View.GONE, "Notifications", 0, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.notifications_screen),View.GONE);
        }

        initcomponents();
    }

    /**
     * Applies the same toolbar setup as onViewCreated whenever the fragment becomes visible again.
     * The isAdded check returns early when there is no host, because getString and getActivity
     * need one.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded()) return;
        if (!hidden) {
            if (CommonMethods.getIsGuest(getActivity())) {
                mActivity.setToolBar(true, View.GONE, "Notifications", 0, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.notifications_screen),View.GONE);
            } else {
                mActivity.setToolBar(true, View.GONE, "Notifications", 0, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.notifications_screen),View.GONE);
            }
        }
    }

    /**
     * Loading starts only once the activity exists, because both the database helpers and the
     * request use getActivity().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Apicallingcondition();
    }

    /**
     * Initalize Control
     */
    private void initcomponents() {

        try {

            swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
            swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
            swipe_layout.setOnRefreshListener(this);
            recycle_notification = (RecyclerView) rootView.findViewById(R.id.recycle_notification);
            tvNotFound = (TextView) rootView.findViewById(R.id.tv_notfound);
            tvNotFound.setVisibility(View.GONE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.scrollToPosition(0);
            recycle_notification.setLayoutManager(linearLayoutManager);
            recycle_notification.setItemAnimator(new DefaultItemAnimator());
            recycle_notification.addItemDecoration(
                    new DividerDecoration(mActivity));
            getLoginUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no cached rows, only the request is made, so the list stays empty until a response has
     * been stored. With cached rows, they are drawn at once and the request still runs, so old
     * data is visible while it loads. Both paths pass dismissD as true, so the progress message is
     * shown.
     */
    private void Apicallingcondition() {
        try {
            int y = MIDatabaseHandler.rowCount(getActivity(), "notification_list", null);
            if (y == 0) {
                notificationListApi(true, false);
            } else {
                new LoadDataFromDb().execute();
                notificationListApi(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismissD decides whether the progress message is shown, and dismissS whether the swipe
     * spinner is turned off when there is no connection. The first load passes (true, false).
     * onRefresh passes (false, true), so it shows no dialog and, when offline, turns off the
     * spinner it started itself.
     */
    public void notificationListApi(boolean dismissD, boolean dismissS) {

        try {

            if (ConnectionDetector.isConnectingToInternet()) {
                String authentic_string = "";
                // Only a stored "islogin" equal to "true", ignoring case, sends the user id from
                // CommonMethods.getuserid. In every other case the request carries an empty
                // string.
                if (MyPreferences.getPref(getActivity(), "islogin").toString().trim().equalsIgnoreCase("") || MyPreferences.getPref(getActivity(), "islogin").toString() == null || !MyPreferences.getPref(getActivity(), "islogin").equalsIgnoreCase("true")) {
                    authentic_string = "";
                } else {
                    authentic_string = CommonMethods.getuserid(getActivity());
                }
                if (dismissD) {
                    CommonMethods.isProgressShowMessage(getActivity(), "");
                }
                // The response is never bound directly. On status "1" it is written to the table,
                // and the list is then reloaded from there.
                WebApiClient.getInstance().notificationlist(getActivity(), authentic_string, new Callback<NotificationModel>() {

                    @Override
                    public void success(NotificationModel dm, Response response) {
                        NotificationModel.Response voneresponse = dm.getResponse();
                        // The table is emptied before anything is inserted, so after status "1" it
                        // holds only what this response carries. An empty data array leaves it
                        // empty, and the not-found text is shown.
                        if (voneresponse.getStatus().equalsIgnoreCase("1")) {
                            MIDatabaseHandler.getDB(getActivity()).deleteAll("notification_list");
                            try {
                            // A null data array throws on length and is caught below. Because
                            // deleteAll has already run, the table stays empty. A throw partway
                            // through keeps only the rows inserted before it.
                            for (int j = 0; j < voneresponse.getData().length; j++) {
                                NotificationModel.Data dm1 = voneresponse.getData()[j];
                                // Null entries in the data array are skipped. Every field read
                                // below calls toString(), so a null field inside a non-null entry
                                // throws, and the catch below the loop then stops the rest of the
                                // insert loop.
                                if (dm1 != null) {
                                    // The keys are the column names written into
                                    // notification_list, one entry per column.
                                    Hashtable<String, String> hs = new Hashtable<String, String>();
                                    hs.put("iNotificationId", dm1.getINotificationId().toString());
                                    hs.put("iUserId", dm1.getIUserId().toString());
                                    hs.put("iResId", dm1.getIResId().toString());
                                    hs.put("iCouponId", dm1.getICouponId().toString());
                                    hs.put("vMessage", dm1.getVMessage().toString());
                                    hs.put("type", dm1.getType().toString());
                                    hs.put("dtDate", dm1.getDtDate().toString());
                                    hs.put("res_name", dm1.getRes_name().toString());
                                    hs.put("res_add1", dm1.getRes_add1().toString());
                                    hs.put("res_city", dm1.getRes_city().toString());
                                    hs.put("res_state", dm1.getRes_state().toString());
                                    hs.put("res_country", dm1.getRes_country().toString());
                                    hs.put("res_add2", dm1.getRes_add2().toString());
                                    hs.put("order_id", dm1.getOrder_id().toString());
                                    hs.put("order_no", dm1.getOrder_no().toString());
                                    hs.put("cancel_reason", dm1.getCancel_reason().toString());
                                    hs.put("spacial_deal_title", dm1.getSpacial_deal_title().toString());
                                    // String.valueOf never throws here. Unlike the toString calls
                                    // above, a null value is stored as the text "null".
                                    hs.put("is_only_grocery", String.valueOf(dm1.getIs_only_grocery()));
                                    hs.put("is_take_away", String.valueOf(dm1.getIs_take_away()));
                                    MIDatabaseHandler.getDB(getActivity()).insertData(hs, "notification_list");
                                }
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (voneresponse.getStatus().equalsIgnoreCase("15")) {
                            // Status "15" passes the server message and the user id to the
                            // activity's inValidSessionTokenDialog. The table is not changed.
                            mActivity.methods.inValidSessionTokenDialog(voneresponse.getMessage(), mActivity, CommonMethods.getuserid(getActivity()));
                        } else {
                            // Any other status shows the server's message as a toast and leaves
                            // the cached rows as they are.
                            Methods.toast(voneresponse.getMessage().toString(), getActivity());
                        }
                        // This runs for every status. The spinner and dialog are stopped and the
                        // list is reloaded from the table, so after status "1" the new rows appear
                        // and otherwise the old cache is drawn again.
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                        CommonMethods.isProgressHide();
                        new LoadDataFromDb().execute();


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure stops both indicators and leaves the table and the
                        // list as they were. BaseFragment's handleError receives the error.
                        CommonMethods.isProgressHide();
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                        handleError(error);
                    }
                });
            } else {
                // The connection is checked before the progress message would be shown, so offline
                // there is no dialog to hide.
                Methods.toast("Please turn on Internet Connection.", mActivity);
                // The initial load passes false here because it never starts the spinner.
                if (dismissS) {
                    swipe_layout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            swipe_layout.setRefreshing(true);
            notificationListApi(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static adapter, so its tap handlers can reach the fragment's mActivity and
     * methods. It shows the list it is given directly, which here is arr_noti.
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
        private ArrayList<NotificationModel.Data> arr;
        private Context context;

        public NotificationAdapter(Context context, ArrayList<NotificationModel.Data> arr) {
            this.context = context;
            this.arr = arr;
        }

        /**
         * Looks up the row's views once per inflated row, so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_title;
            TextView txt_time;
            TextView txt_desc;
            TextView txt_offer;
            RelativeLayout cv_main;
            TextView txt_type;

            public ViewHolder(View view) {
                super(view);
                txt_title = (TextView) view.findViewById(R.id.txt_title);
                txt_time = (TextView) view.findViewById(R.id.txt_time);
                txt_desc = (TextView) view.findViewById(R.id.txt_desc);
                txt_offer = (TextView) view.findViewById(R.id.txt_offer);
                cv_main = (RelativeLayout) view.findViewById(R.id.cv_main);
                txt_type = (TextView) view.findViewById(R.id.txt_type);
            }
        }

        @Override
        public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.row_notification, viewGroup, false);

            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.arr.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            try {
                final NotificationModel.Data data = arr.get(i);
                String type = data.getType();

                viewHolder.txt_title.setText("" + data.getRes_name().toString());
                viewHolder.txt_offer.setText(data.getVMessage());

                // Types are matched here ignoring case, while the tap switch below compares them
                // exactly. So "save" gets the Saved Deal title, but tapping it does nothing.
                if (type.equalsIgnoreCase("Order Detail")) {
                    viewHolder.txt_title.setText("Delivery");
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Save")) {
                    viewHolder.txt_type.setText("Deal");
                    viewHolder.txt_title.setText("Saved Deal" + " - " + data.getRes_name().toString());
                } else if (type.equalsIgnoreCase("Redeem")) {
                    viewHolder.txt_type.setText("Deal");
                    viewHolder.txt_title.setText("Redeemed Deal" + " - " + data.getRes_name().toString());
                } else if (type.equalsIgnoreCase("Expire")) {
                    viewHolder.txt_type.setText("Deal");
                    viewHolder.txt_title.setText("Deal expiring soon");
                } else if (type.equalsIgnoreCase("All")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Feedback")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Delivery_confirm")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Delivered_order")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Delivery_accepted")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Delivery_review")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.toString().equalsIgnoreCase("Delivery_wallet") || type.equalsIgnoreCase("Esewa_cashback")) {
                    viewHolder.txt_type.setText("Delivery");
                    viewHolder.txt_title.setText("Bhoj Wallet");
                } else if (type.equalsIgnoreCase("Delivery_food_on_the_way")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Delivery_referral")) {
                    viewHolder.txt_type.setText("Delivery");
                    viewHolder.txt_title.setText("Bhoj Wallet");
                } else if (type.equalsIgnoreCase("Delivery_restaurant_specific")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("New_special_deals")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Staff_order_cancelled")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Delivery_promotion")) {
                    viewHolder.txt_type.setText("Delivery");
                } else if (type.equalsIgnoreCase("Save")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Redeem")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Expire")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("All")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Feedback")) {
                    viewHolder.txt_type.setText("Deal");
                } else if (type.equalsIgnoreCase("Admin_Wallet")) {
                    viewHolder.txt_type.setText("Delivery");
                    viewHolder.txt_title.setText("Bhoj Wallet");
                    String message=data.getVMessage();
                    if(message.contains("#name")){
                        message=message.replace("#name",userName);
                    }
                    viewHolder.txt_offer.setText(message);
                }else{
                    viewHolder.txt_type.setText("Deal");
                }

                // Today's date is formatted as yyyy-MM-dd in the device's default time zone.
                // compareTo is zero only on an exact text match, so a dtDate that also carries a
                // time never shows "Today" and goes to getDateOfdetail instead.
                Date dt = new Date();
                SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
                String odate = formatdate.format(dt);

                if (data.getDtDate().toString().compareTo(odate) == 0) {
                    viewHolder.txt_time.setText("Today");
                } else {
                    viewHolder.txt_time.setText(CommonMethods.getDateOfdetail(data.getDtDate().toString()));
                }

                // The address is built as "add2, city, state", and empty parts are dropped.
                // Example: add2 "Lane 4", city "Town" and state "Ward" give "Lane 4," and "Town,"
                // and "Ward", which join to "Lane 4, Town, Ward". With an empty state the city
                // keeps no comma, giving "Lane 4, Town".
                String res_add2, Res_city, res_state = "";
                if (data.getRes_add2().toString().trim().equalsIgnoreCase("") || data.getRes_add2().toString() == null) {
                    res_add2 = "";

                } else {
                    res_add2 = data.getRes_add2().toString() + ",";
                }

                if (data.getRes_city().toString().trim().equalsIgnoreCase("") || data.getRes_city().toString() == null) {
                    Res_city = "";
                } else {
                    Res_city = data.getRes_city().toString() + ",";
                }
                if (data.getRes_state().toString().trim().equalsIgnoreCase("") || data.getRes_state().toString() == null) {
                    // without a state the city is the last part and gets no trailing comma
                    if (data.getRes_city().toString().length() > 0) {
                        Res_city = data.getRes_city().toString();
                    }
                } else {
                    if (data.getRes_state().toString().length() > 0) {
                        res_state = data.getRes_state().toString();
                    }
                }

                // "Expire" rows always hide the address. Otherwise, when all three parts are empty
                // the joined text is only spaces, trims to "", and the line is hidden.
                if (type.equalsIgnoreCase("Expire")) {
                    viewHolder.txt_desc.setVisibility(View.GONE);
                } else if ((res_add2+" "+Res_city+" "+ res_state).trim().equals("")) {
                    viewHolder.txt_desc.setVisibility(View.GONE);
                } else {
                    viewHolder.txt_desc.setVisibility(View.VISIBLE);
                    viewHolder.txt_desc.setText((res_add2+" "+ Res_city+" "+ res_state).trim());

                }

                // A new listener is set on every bind and replaces the one on a recycled row. It
                // captures this position's data, so a tap acts on the item currently shown.
                viewHolder.cv_main.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // The switch compares the type exactly. "Order Detail" and any type
                            // without a case do nothing on tap. Deal screens are pushed with 2 as
                            // the second argument and delivery screens with 3.
                            switch (data.getType().toString()) {
                                case "Order Detail":
                                    break;
                                case "Save":
                                    mActivity.isDealFromNotification = true;
                                    DealDetailFragment lFragment = DealDetailFragment.newInstance(DealDetailFragment.ARG_value_saved, data.getRes_name(), data.getIResId(), data.getICouponId());
                                    methods.pushFragmentDontIgnoreCurrent(lFragment, 2);
                                    break;
                                case "Redeem":
                                    mActivity.isDealFromNotification = true;
                                    DealDetailFragment rFragment = DealDetailFragment.newInstance(DealDetailFragment.ARG_value_redeamed, data.getRes_name(), data.getIResId(), data.getICouponId());
                                    methods.pushFragmentDontIgnoreCurrent(rFragment, 2);
                                    break;
                                case "Expire":
                                    CouponFragment couponFragment = CouponFragment.newInstance(false);
                                    methods.pushFragmentDontIgnoreCurrent(couponFragment, 2);
                                    break;
                                case "All":
                                    mActivity.isDealFromNotification = true;
                                    DealDetailFragment lFragmentall = DealDetailFragment.newInstance(DealDetailFragment.ARG_value_coupon, data.getRes_name(), data.getIResId(), "");
                                    methods.pushFragmentDontIgnoreCurrent(lFragmentall, 2);
                                    break;
                                case "Feedback":
                                    mActivity.isDealFromNotification = true;
                                    DealDetailFragment lFragmentfk = DealDetailFragment.newInstance(DealDetailFragment.ARG_value_feedback, data.getRes_name(), data.getIResId(), "");
                                    methods.pushFragmentDontIgnoreCurrent(lFragmentfk, 2);
                                    break;
                                case "Delivery_confirm":
                                    OrderDetailFragment ord = OrderDetailFragment.getInstance(data.getOrder_id(), null);
                                    methods.pushFragmentDontIgnoreCurrent(ord, 3);
                                    break;
                                case "Delivery_accepted":
                                    OrderDetailFragment orda = OrderDetailFragment.getInstance(data.getOrder_id(), null);
                                    methods.pushFragmentDontIgnoreCurrent(orda, 3);
                                    break;
                                case "Delivery_review":
                                    // Validation.getInt turns the stored take-away value into the
                                    // int this screen's factory takes.
                                    ReviewFoodAndDriverFragment reviewFoodAndDriverFragment = ReviewFoodAndDriverFragment.getInstance(data.getOrder_id(), data.getIs_only_grocery(), Validation.getInt(data.getIs_take_away()));
                                    methods.pushFragmentDontIgnoreCurrent(reviewFoodAndDriverFragment, 3);
                                    break;
                                case "Delivery_wallet":
                                    BhojWalletFragment bf = BhojWalletFragment.getInstance(data.getIUserId(), "1");
                                    methods.pushFragmentDontIgnoreCurrent(bf, 3);
                                    break;
                                case "Delivery_food_on_the_way":
                                    OrderDetailFragment ordDF = OrderDetailFragment.getInstance(data.getOrder_id(), null);
                                    methods.pushFragmentDontIgnoreCurrent(ordDF, 3);
                                    break;
                                case "Delivered_order":
                                    OrderDetailFragment ordrD = OrderDetailFragment.getInstance(data.getOrder_id(), null);
                                    methods.pushFragmentDontIgnoreCurrent(ordrD, 3);
                                    break;
                                case "Esewa_cashback":
                                    BhojWalletFragment bf2 = BhojWalletFragment.getInstance(data.getIUserId(), "1");
                                    methods.pushFragmentDontIgnoreCurrent(bf2, 3);
                                    break;
                                case "Delivery_referral":
                                    BhojWalletFragment bf3 = BhojWalletFragment.getInstance(data.getIUserId(), "1");
                                    methods.pushFragmentDontIgnoreCurrent(bf3, 3);
                                    break;
                                case "Delivery_restaurant_specific":
                                    // When Methods.avoidDoubleClicks() returns true, the whole
                                    // click handler returns before any popup request is made.
                                    if (Methods.avoidDoubleClicks()) return;
                                    // The result comes back later through the callback. A flag of
                                    // 1 shows the popup message instead of navigating. Any other
                                    // flag, or a null response, opens MenuDetailFragment with the
                                    // restaurant name and id in a Bundle. holidayFailer does
                                    // nothing, so that outcome leaves the tap with no visible
                                    // effect.
                                    CommonApi.deliveryPopUpApi(mActivity,"5", new OnHolidayCallback() {
                                        @Override
                                        public void holidayCheck(DeliveryPopupResponse.Response weekHoliday) {
                                            if(weekHoliday!=null && weekHoliday.getData().getFlag()==1){
                                                Methods.showHolidayMessageDialog(weekHoliday.getData().getPopupMessage());
                                            }else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("restaurantName", data.getRes_name());
                                                bundle.putString("restaurantId", data.getIResId());
                                                mActivity.isMenuFromNotification = true;
                                                methods.pushFragmentDontIgnoreCurrent(bundle,new MenuDetailFragment(),3);
                                            }
                                        }

                                        @Override
                                        public void holidayNoInternet() {
                                            Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                                        }

                                        @Override
                                        public void holidayFailer() {

                                        }
                                    });

                                    break;
                                case "Delivery_promotion":
                                    if (Methods.avoidDoubleClicks()) return;
                                    // Same popup check as the restaurant case, but with an empty
                                    // argument. When not blocked, it opens
                                    // DeliveryCategoryFragment.
                                    CommonApi.deliveryPopUpApi(mActivity,"", new OnHolidayCallback() {
                                        @Override
                                        public void holidayCheck(DeliveryPopupResponse.Response weekHoliday) {
                                            if(weekHoliday!=null && weekHoliday.getData().getFlag()==1){
                                                Methods.showHolidayMessageDialog(weekHoliday.getData().getPopupMessage());
                                            }else {
                                                DeliveryCategoryFragment deliveryCategoryFragment=new DeliveryCategoryFragment();
                                                methods.pushFragmentDontIgnoreCurrent(deliveryCategoryFragment,3);
                                            }
                                        }

                                        @Override
                                        public void holidayNoInternet() {
                                            Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                                        }

                                        @Override
                                        public void holidayFailer() {

                                        }
                                    });

                                    break;
                                case "Promotion":
                                    HomeFragment homeFragment=new HomeFragment();
                                    methods.pushFragmentDontIgnoreCurrent(homeFragment,2);
                                    break;
                                case "Admin_Wallet":
                                    BhojWalletFragment bf5 = BhojWalletFragment.getInstance(data.getIUserId(), "1");
                                    methods.pushFragmentDontIgnoreCurrent(bf5, 3);
                                    break;
                                case "Staff_order_cancelled":
                                    // This is the only case here that uses
                                    // pushFragmentIgnoreCurrent. It hands over the order id, order
                                    // number, restaurant name and cancel reason.
                                    ReOrderFragment lFragmentReOrder = ReOrderFragment.getInstance(true, data.getOrder_id(), data.getOrder_no(), data.getRes_name(), data.getCancel_reason());
                                    methods.pushFragmentIgnoreCurrent(lFragmentReOrder, 3);
                                    break;
                                case "New_special_deals":
                                    SpecialDealsFragment specialDealsFragment = SpecialDealsFragment.getInstance(data.getSpacial_deal_title());
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(specialDealsFragment, 3);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * When isBackWordFlip is true, the back stack is popped. Otherwise the container's fragment is
     * replaced with newFragment using the right-flip animators for enter and exit and the
     * left-flip animators for pop enter and pop exit. The transaction is added to the back stack,
     * so Back reverses it with the left flips.
     */
    public void flipCard(boolean isBackWordFlip, Fragment newFragment) {
        try {
            if (isBackWordFlip) {
                getFragmentManager().popBackStack();
            } else {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                                R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                        .replace(com.melderel.R.id.container, newFragment)
                        .addToBackStack(null)
                        .commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the table on a worker thread and applies the result on the UI thread. execute() uses
     * AsyncTask's serial executor, so a reload started after a download runs after an earlier
     * cached read and is applied last.
     */
    class LoadDataFromDb extends AsyncTask<String, Void, String> {
        ArrayList<NotificationModel.Data> arraylist_featurweTEMP = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            arraylist_featurweTEMP.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If the read throws, the temporary list stays empty and the empty-state text is
                // shown.
                arraylist_featurweTEMP = MIDatabaseHandler.getNotificationList(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The shared list is refilled in place, and a new adapter is attached on each run.
                arr_noti.clear();
                arr_noti.addAll(arraylist_featurweTEMP);
                notificationAdapter = new NotificationAdapter(getActivity(), arr_noti);
                recycle_notification.setAdapter(notificationAdapter);
                notificationAdapter.notifyDataSetChanged();
                // The text is set before checkDataSizeRecycleview gets the count, so the message
                // is already in place for that helper.
                tvNotFound.setText("Notifications are not available.");
                Methods.checkDataSizeRecycleview(tvNotFound, recycle_notification, arr_noti.size());

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }
    /**
     * Called from initcomponents, so the name is known before any row is bound. Only a non-empty
     * user id is looked up. The query on the signup table is filtered by "user_id=<id>", and the
     * loop leaves the user_name of the last matching row.
     */
    public void getLoginUserName(){
        ArrayList<HashMap<String, String>> array_list = new ArrayList<HashMap<String, String>>();
        if(!CommonMethods.getuserid(mActivity).equalsIgnoreCase("")) {
            ArrayList<String> loginregusermod = new ArrayList<String>();
            loginregusermod.add("user_id" + "=" + CommonMethods.getuserid(mActivity));
            MIDatabaseHandler.getDB(mActivity);
            array_list = MIDatabaseHandler.getTableData(mActivity, "signup", null, loginregusermod, null, null, null);
            for (int i=0;i<array_list.size();i++){
                userName=array_list.get(i).get("user_name");
            }
        }

    }
}
