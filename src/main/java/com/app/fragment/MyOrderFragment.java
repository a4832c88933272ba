/*
 * Shows the signed-in user's order history as a paged, searchable list whose rows can be swiped
 * open to delete. Every load goes through apiMyOrder, which asks the server for 20 rows starting
 * at currentOffset and then stores the offset the server returns, to be used for the next page.
 * While a later page is loading, a null entry in myOrderList stands for the progress row at the
 * bottom. Typing a search, pulling to refresh and showing the fragment again each reset
 * currentOffset to 0 and reload, while scrolling to the end fetches the next page. A local
 * broadcast updates one order's status in place, and the nested adapter binds rows, opens detail
 * or reorder screens by status, and deletes orders after confirmation.
 */
package com.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeleteOrderResponse;
import com.app.Response.MyOrderResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the listener for pull-to-refresh and for clicks on the clear icon and the activity's
 * search header.
 */
public class MyOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    RecyclerView rv_myorder;
    MyOrderAdapter myOrderAdapter;
    /**
     * Backing list read directly by the adapter, the broadcast receiver and every API callback. It
     * can hold a null entry while a next page loads, and the adapter draws that entry as a
     * progress row.
     */
    List<MyOrderResponse.Data> myOrderList;
    LinearLayoutManager mLayoutManager;
    String userId;
    TextView tv_no_data_found;

    /**
     * Offset sent with the next request. 0 means the first page, and after each successful load it
     * is replaced by the server's new offset. The scroll listener pages only while it is non-zero.
     */
    private int currentOffset = 0;
    /**
     * Set when a request starts and cleared by its callback. The scroll listener checks it so the
     * same page is not requested twice.
     */
    private boolean isLoading = false;
    /**
     * Count of requests issued. Each request keeps its own number, and a callback whose number no
     * longer matches is dropped. For example, searches for "pi" and then "piz" send requests 1 and
     * 2; if request 1 answers last, its rows are ignored.
     */
    private int latestRequest = 0;
    /**
     * Filter sent with every request. An empty string asks for the unfiltered list.
     */
    String searchText = "";
    EditText et_search;
    ImageView iv_cancel_text;
    SwipeRefreshLayout swipe_layout;
    FrameLayout fl_search;
    /**
     * Read from the arguments in getBundle and sent to the server as "1" or "0".
     */
    boolean isFromOnlyGrocery = false;

    /**
     * Stores the flag in the fragment arguments so it survives re-creation; getBundle reads it
     * back.
     */
    public static MyOrderFragment getInstance(boolean isFromOnlyGrocery) {
        Bundle bundle = new Bundle();
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
        myOrderFragment.setArguments(bundle);
        return myOrderFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myorder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first because everything after this step uses them.
        initViews(view);
        getBundle();
        // Registered here and unregistered only in onDestroy, so status updates still arrive while
        // the fragment is hidden behind another screen.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mUpdateCancelOrderState,
                new IntentFilter("order_cancel_broadcast"));
        // Read here, before the first apiMyOrder call in onActivityCreated uses it.
        userId = CommonMethods.getuserid(mActivity);
    }

    private void initViews(View view) {
        rv_myorder = view.findViewById(R.id.rv_myorder);
        tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
        et_search = view.findViewById(R.id.et_search);
        iv_cancel_text = view.findViewById(R.id.iv_cancel_text);
        fl_search = view.findViewById(R.id.fl_search);
        swipe_layout = view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);
        // The clear icon stays hidden until the search box has text; the TextWatcher toggles it.
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        // The header belongs to the host activity, and its click toggles this fragment's search
        // bar in onClick.
        mActivity.rl_search_header.setOnClickListener(this);
    }

    /**
     * isFromOnlyGrocery keeps its default of false when there are no arguments or the key is
     * absent.
     */
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isFromOnlyGrocery"))
                isFromOnlyGrocery = bundle.getBoolean("isFromOnlyGrocery");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHeader();

        // The list is created before the adapter is set up and before the first load, because both
        // read it.
        myOrderList = new ArrayList<>();
        setUpRecyclerView();


        // First page load with currentOffset still 0.
        apiMyOrder(userId);
        et_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Debounce: each keystroke cancels the pending search and schedules a new one 500
                // ms later, so only a pause in typing sends a request. The runnable resets
                // currentOffset to 0 before loading.
                handler.removeCallbacks(runnable);
                searchText = et_search.getText().toString();
                // Both checks test for an empty box. Clearing the text hides the keyboard and the
                // clear icon, and still reloads the unfiltered list after the delay.
                if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
                    Methods.hideKeyboard();
                    iv_cancel_text.setVisibility(View.GONE);
                } else {
                    iv_cancel_text.setVisibility(View.VISIBLE);
                }

                handler.postDelayed(runnable, 500);
            }
        });


        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Done key only hides the keyboard, because the search already runs from the
                // text watcher. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        rv_myorder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite its name, this holds the index of the last visible row.
                int visibleItemCount = mLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when a previous page set a non-zero offset, the last
                // row is visible, no request is running and more than 17 rows exist. For example,
                // after a first page of 20 rows with a new offset of 20, settling on row 19 sends
                // the next request, while a list of 10 rows never pages. The check runs on scroll
                // state changes, not on every scrolled pixel.
                if (currentOffset != 0 && visibleItemCount == myOrderAdapter.getItemCount() - 1 && !isLoading && myOrderAdapter.getItemCount() > 17) {
                    apiMyOrder(userId);
                }
            }
        });
    }

    private void setUpRecyclerView() {

        // The adapter has no data of its own and reads myOrderList by index.
        myOrderAdapter = new MyOrderAdapter();
        mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_myorder.setLayoutManager(mLayoutManager);
        rv_myorder.setItemAnimator(new DefaultItemAnimator());
        rv_myorder.setAdapter(myOrderAdapter);
    }

    /**
     * Loads one page of orders for the user and merges it into myOrderList. Without a connection
     * it shows the activity's retry screen instead, and the retry button calls this method again
     * with the same offset.
     */
    private void apiMyOrder(String userId) {
        if (ConnectionDetector.isConnectingToInternet()) {

            isLoading = true;
            // The new number is taken before the call, so any earlier request still in flight is
            // discarded when it answers.
            final int thisRequest = ++latestRequest;
            // Only later pages get a null placeholder, which the adapter shows as a loading row.
            // First-page loads rely on the swipe-refresh spinner instead.
            if (currentOffset > 0) {
                myOrderList.add(null);
                myOrderAdapter.notifyDataSetChanged();
            }

            if (!swipe_layout.isRefreshing())
                swipe_layout.setRefreshing(true);
            // The server expects the flag as the string "1" or "0".
            String isFromOnlyGroceryForApi = isFromOnlyGrocery ? "1" : "0";
            // Sends the user, the search text, the grocery flag, a fixed "1", the current offset
            // and a page size of "20".
            WebApiClient.getInstance().apiMyOrder(mActivity, userId, searchText, isFromOnlyGroceryForApi, "1", currentOffset,
                    "20", new WebApiClient.ApiCallBack<MyOrderResponse>() {
                        @Override
                        public void success(MyOrderResponse myOrderResponse, Response response) {
                            super.success(myOrderResponse, response);
                            // A response to an older request leaves all state to the newer one,
                            // including isLoading and the spinner.
                            if (thisRequest != latestRequest)
                                return;
                            if (swipe_layout.isRefreshing())
                                swipe_layout.setRefreshing(false);
                            // remove(null) removes the first null entry, the loading row, and does
                            // nothing when there is none.
                            if (!myOrderList.isEmpty())
                                myOrderList.remove(null);
                            myOrderAdapter.notifyDataSetChanged();
                            MyOrderResponse.Response response1 = myOrderResponse.getResponse();
                            // A body without a response object only shows a generic toast.
                            if (response1 == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            // Status "1" means success and "15" opens the invalid-session dialog.
                            // Any other status leaves the list as it was apart from clearing
                            // isLoading.
                            if (response1.getStatus().equalsIgnoreCase("1")) {

                                if (response1.getData() != null) {
                                    // On a first-page load the old rows are cleared only once new
                                    // data has arrived, so the list stays on screen during a
                                    // refresh. Later pages append.
                                    if (currentOffset == 0) {
                                        myOrderList.clear();
                                    }
                                    myOrderList.addAll(response1.getData());
                                }

                                if (myOrderList.isEmpty()) {
                                    tv_no_data_found.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_data_found.setVisibility(View.GONE);
                                }
                                // The next offset comes from the server. If it returns 0, the
                                // scroll listener stops paging.
                                currentOffset = response1.getiNewOffset();
                                myOrderAdapter.notifyDataSetChanged();
                            } else if (response1.getStatus().equalsIgnoreCase("15")) {
                                Methods.inValidSessionTokenDialog(response1.getMessage(), mActivity, userId);
                            }
                            isLoading = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            // A stale failure is ignored just like a stale success.
                            if (thisRequest != latestRequest)
                                return;
                            isLoading = false;
                            if (swipe_layout.isRefreshing())
                                swipe_layout.setRefreshing(false);
                            // A failure keeps the rows already loaded and only drops the
                            // placeholder; the empty message appears if nothing is left.
                            if (!myOrderList.isEmpty()) {
                                myOrderList.remove(null);
                                myOrderAdapter.notifyDataSetChanged();
                            }
                            if (myOrderList.isEmpty()) {
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data_found.setVisibility(View.GONE);
                            }
                        }
                    });

        } else {
            // Posted to a handler, so the retry screen appears after the current call has
            // returned. Any shared progress indicator is hidden first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            apiMyOrder(userId);

                        }
                    });
                }
            });
        }
    }

    /**
     * Sets the toolbar to the order-history title and clears the static checkout flag on
     * OrderDetailFragment.
     */
    private void setHeader() {
        if (OrderDetailFragment.isCheckout) {
            OrderDetailFragment.isCheckout = false;
        }
        mActivity.setToolBar(true, View.GONE, getResources().getString(R.string.order_history), 0, 0,
                View.GONE, View.GONE, View.GONE, View.GONE, "", View.GONE);
    }

    /**
     * When the fragment is shown again after being hidden, it resets the search, reloads from the
     * first page and closes any rows left swiped open. isAdded guards against the views not being
     * ready.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && isAdded()) {
            setHeader();
            // Emptying the box also hides the clear icon through the TextWatcher. searchText is
            // reset directly so the immediate reload below runs unfiltered.
            et_search.setText("");
            searchText = "";
            currentOffset = 0;
            apiMyOrder(userId);
            // mItemManger belongs to the swipe library adapter and tracks which rows are open.
            if (myOrderAdapter != null && myOrderAdapter.mItemManger != null)
                myOrderAdapter.mItemManger.closeAllItems();
        }
    }

    /**
     * Takes "order_id" and "order_cancel_status" from the extras. When the status passes
     * Validation.isRequiredField, every row with that id gets the new status and is redrawn. Null
     * loading rows are skipped, and the loop continues after a match.
     */
    BroadcastReceiver mUpdateCancelOrderState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String order_id = intent.getExtras().getString("order_id");
                String order_cancel_status = intent.getExtras().getString("order_cancel_status");

                if (Validation.isRequiredField(order_cancel_status)) {
                    for (int i = 0; i < myOrderList.size(); i++) {
                        if (myOrderList.get(i) != null && myOrderList.get(i).getOrderId().equals(order_id)) {
                            myOrderList.get(i).setOrderStatus(order_cancel_status);
                            myOrderAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mUpdateCancelOrderState);
    }

    /**
     * Handler and runnable used for the search debounce. The runnable reloads from the first page
     * using the searchText current at the time it runs.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentOffset = 0;
            apiMyOrder(userId);
        }
    };

    /**
     * Pull-to-refresh restarts from the first page. The layout's spinner is already running, so
     * apiMyOrder does not start it again.
     */
    @Override
    public void onRefresh() {
        currentOffset = 0;
        apiMyOrder(userId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Emptying the text fires the TextWatcher, which hides the icon and schedules an
            // unfiltered reload.
            case R.id.iv_cancel_text:
                et_search.setText("");
                break;
            case R.id.rl_search_header:
                // The header acts as a toggle: a visible search bar is hidden along with the
                // keyboard, and a hidden one is shown and focused.
                if (fl_search.getVisibility() == View.VISIBLE) {
                    Methods.hideKeyboard();
                    fl_search.setVisibility(View.GONE);
                } else {
                    fl_search.setVisibility(View.VISIBLE);

                    et_search.requestFocus();

                    // The keyboard is toggled 200 ms later, after the bar has become visible and
                    // taken focus.
                    et_search.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }, 200);
                }
                break;
        }
    }

    /**
     * Binds myOrderList by position. Null entries become loading rows and all others become
     * swipeable order rows, whose open or closed state is tracked by the library's mItemManger.
     */
    class MyOrderAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

        /**
         * View types returned by getItemViewType and matched in onCreateViewHolder.
         */
        static final int LOAD_MORE = 0;
        static final int LOAD_DATA = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LOAD_MORE)
                return new LoadingViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_loading_item, parent, false));
            return new MyOrderHolder(LayoutInflater.from(mActivity).inflate(R.layout.row_myorder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof MyOrderHolder) {
                MyOrderHolder myOrderHolder = (MyOrderHolder) holder;
                // position and myOrder are captured by the click listeners below, so each listener
                // acts on the row as it was when bound.
                final MyOrderResponse.Data myOrder = myOrderList.get(position);
                if (myOrder != null) {
                    myOrderHolder.tv_restaurant_name.setText(myOrder.getResName());
                    myOrderHolder.tv_order.setText("Order #" + myOrder.getOrderNo());
                    myOrderHolder.tv_date.setText(myOrder.getDtAdded());
                    // The amount string is turned into a double by Validation.getDouble and
                    // rounded to two decimals for display.
                    myOrderHolder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(myOrder.getTotalOrderAmount())));

                    myOrderHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                    myOrderHolder.ll_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Statuses "0" to "3" open the order detail screen. "4" and "5" open
                            // the reorder screen and close the drawer. Any other status does
                            // nothing on tap.
                            if (myOrder.getOrderStatus().equals("0") || myOrder.getOrderStatus().equals("1") ||
                                    myOrder.getOrderStatus().equals("2") || myOrder.getOrderStatus().equals("3")) {
                                methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstance(myOrder.getOrderId(),
                                        myOrder.getOrderNo()), 3);
                            } else if (myOrder.getOrderStatus().equals("4") || myOrder.getOrderStatus().equals("5")) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("order_details", myOrder);
                                methods.pushFragmentIgnoreCurrent(ReOrderFragment.getInstance(myOrder), 3);
                                mActivity.mDrawerLayout.closeDrawer(Gravity.LEFT);
                            }
                        }
                    });
                    mItemManger.bindView(holder.itemView, position);

                    // Status label and colour: "0" to "3" show Current Order in green with the
                    // reorder button hidden. "4" shows Order Delivered in gray and "5" shows Order
                    // Cancelled in red, and both of these show the reorder button.
                    if (myOrder.getOrderStatus().equalsIgnoreCase("0")) {
                        myOrderHolder.tv_order_status.setText("Current Order");
                        myOrderHolder.iv_reorder.setVisibility(View.GONE);
                        myOrderHolder.tv_order_status.setTextColor(getResources().getColor(R.color.txt_green));
                    } else if (myOrder.getOrderStatus().equalsIgnoreCase("1")) {
                        myOrderHolder.tv_order_status.setText("Current Order");
                        myOrderHolder.iv_reorder.setVisibility(View.GONE);
                        myOrderHolder.tv_order_status.setTextColor(getResources().getColor(R.color.txt_green));
                    } else if (myOrder.getOrderStatus().equalsIgnoreCase("2")) {
                        myOrderHolder.tv_order_status.setText("Current Order");
                        myOrderHolder.iv_reorder.setVisibility(View.GONE);
                        myOrderHolder.tv_order_status.setTextColor(getResources().getColor(R.color.txt_green));
                    } else if (myOrder.getOrderStatus().equalsIgnoreCase("3")) {
                        myOrderHolder.tv_order_status.setTextColor(getResources().getColor(R.color.txt_green));
                        myOrderHolder.tv_order_status.setText("Current Order");
                        myOrderHolder.iv_reorder.setVisibility(View.GONE);
                    } else if (myOrder.getOrderStatus().equalsIgnoreCase("4")) {
                        myOrderHolder.tv_order_status.setTextColor(getResources().getColor(R.color.gray));
                        myOrderHolder.tv_order_status.setText("Order Delivered");
                        myOrderHolder.iv_reorder.setVisibility(View.VISIBLE);
                    } else if (myOrder.getOrderStatus().equalsIgnoreCase("5")) {
                        myOrderHolder.tv_order_status.setText("Order Cancelled");
                        myOrderHolder.iv_reorder.setVisibility(View.VISIBLE);
                        myOrderHolder.tv_order_status.setTextColor(getResources().getColor(R.color.red));
                    }

                    // Does the same as tapping a delivered or cancelled row, but is available
                    // whenever the button is visible.
                    myOrderHolder.iv_reorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("order_details", myOrder);
                            methods.pushFragmentIgnoreCurrent(ReOrderFragment.getInstance(myOrder), 3);
                            mActivity.mDrawerLayout.closeDrawer(Gravity.LEFT);
                        }
                    });

                    // Deletion runs only after the user confirms the dialog.
                    myOrderHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                            alert.setMessage("Are you sure you want to delete item?");
                            alert.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Closes the swiped row before the request is sent.
                                    mItemManger.closeItem(position);
                                    if (ConnectionDetector.isConnectingToInternet()) {
                                        // The progress indicator stays up until the delete
                                        // callback hides it.
                                        CommonMethods.isProgressShowMessage(mActivity, "");
                                        WebApiClient.getInstance().deleteOrderApi(mActivity, userId, myOrder.getOrderId(), new WebApiClient.ApiCallBack<DeleteOrderResponse>() {
                                            @Override
                                            public void success(DeleteOrderResponse deleteOrderResponse, Response response) {
                                                super.success(deleteOrderResponse, response);
                                                CommonMethods.isProgressHide();
                                                DeleteOrderResponse.Response response1 = deleteOrderResponse.getResponse();
                                                // When the server sends a message it is shown as a
                                                // toast. Status 1 then removes the row at the bound
                                                // position, status 15 opens the invalid-session
                                                // dialog, and any other status leaves the row.
                                                if (response1.getMessage() != null) {
                                                    Methods.toast(response1.getMessage(), mActivity);

                                                    if (response1.getStatus() == 1) {

                                                        myOrderList.remove(position);
                                                        MyOrderAdapter.this.notifyDataSetChanged();
                                                        // An emptied list shows the no-data message.
                                                        if (myOrderList.size() == 0)
                                                            tv_no_data_found.setVisibility(View.VISIBLE);
                                                    } else if (response1.getStatus() == 15) {
                                                        Methods.inValidSessionTokenDialog(response1.getMessage(), mActivity, userId);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                super.failure(error);
                                                CommonMethods.isProgressHide();
                                            }
                                        });
                                    } else {
                                        // Without a connection nothing is deleted; any progress
                                        // indicator is hidden and the user is asked to turn on the
                                        // internet.
                                        CommonMethods.isProgressHide();
                                        Methods.toast("Please turn on Internet Connection.", mActivity);
                                    }
                                    dialog.dismiss();
                                    if (myOrderList.size() == 0)
                                        tv_no_data_found.setVisibility(View.VISIBLE);
                                }
                            });
                            // Cancelling closes every open swiped row, not just this one.
                            alert.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    mItemManger.closeAllItems();
                                }
                            });
                            alert.create();
                            alert.show();
                        }
                    });
                    mItemManger.bindView(holder.itemView, position);
                }
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry selects the loading layout.
            return myOrderList.get(position) == null ? LOAD_MORE : LOAD_DATA;
        }

        @Override
        public int getItemCount() {
            return myOrderList.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Id of the SwipeLayout inside each row layout, used by the library to find the
            // swipeable view.
            return R.id.swipe_layout;
        }

        /**
         * Row that holds only an indeterminate progress bar, shown while the next page loads.
         */
        public class LoadingViewHolder extends RecyclerView.ViewHolder {

            public ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressbar_loading);
            }
        }

        /**
         * Holds the views of one order row, including the swipe container and its delete action.
         */
        class MyOrderHolder extends RecyclerView.ViewHolder {

            TextView tv_restaurant_name, tv_order, tv_order_status, tv_date, tv_rupees;
            SwipeLayout swipeLayout;
            LinearLayout iv_reorder, ll_view, ll_view_delete;

            public MyOrderHolder(@NonNull View itemView) {
                super(itemView);

                tv_restaurant_name = itemView.findViewById(R.id.tv_restaurant_name);
                tv_order = itemView.findViewById(R.id.tv_order);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_order_status = itemView.findViewById(R.id.tv_order_status);

                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                // Despite its name, the reorder button is the LinearLayout with id ll_view_add.
                iv_reorder = itemView.findViewById(R.id.ll_view_add);
                ll_view = itemView.findViewById(R.id.ll_view);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
            }
        }
    }

}
