/*
 * Shows a two-level catalogue: a horizontal strip of categories loaded page by page from the
 * server, and a three-column grid of items for the selected category, filtered by search text once
 * typing pauses. A fresh category load (on start or on pull-to-refresh) resets the item offset and
 * then requests the first item page, so the first item request waits until the category response
 * has had the chance to fill selectedCategoryId. Each offset field holds the next offset the
 * server returned, and load-more is only tried while it is nonzero. Plus and minus buttons keep a
 * local "SupportLocal" cart table in step and post an AddRemoveItemEvent on the shared bus, which
 * this fragment also receives to refresh totals and rows. The cart button checks for conflicting
 * cart contents, a delivery popup flag, a non-empty cart, ordering hours and the minimum order
 * amount before opening the cart screen.
 */
package com.app.fragment.supportlocal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.SupportLocalData;
import com.app.Response.SupportLocalListResponse;
import com.app.Response.SupportLocalResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
import com.app.Util.HorizontalDividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.GroceryOpenCloseCallback;
import com.app.callback.OnDeliverTimeSelect;
import com.app.callback.OnHolidayCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.fragment.FullScreenImageDialog;
import com.app.model.AddRemoveItemEvent;
import com.app.model.CartItemCountEvent;
import com.app.phase_two.MyCartFragment;
import com.app.request.SupportLocalCheckOutRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment holding both lists, the search box and the cart footer; its two inner adapters read the
 * fragment's lists and selection fields directly, so any change to those fields must be followed
 * by a notify call on the matching adapter.
 */
public class SupportLocalFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView rv_support_local_category, rv_support_local_item;
    RelativeLayout ll_go_to_cart;
    RelativeLayout rl_cart;
    TextView tv_total_badge, tv_total_price, tv_pay_now, tv_go_to_cart,tv_no_data_found,tv_support_local_desc;
    EditText et_search;
    ImageView iv_cancel_text;
    FrameLayout fl_search;
    CardView card_desc;
    /**
     * Last text read from the search box. The debounce runnable, item load-more and category taps
     * all send it, so the filter stays in force across paging and category changes.
     */
    String searchText = "";
    ProgressBar progressBarItem;
    /**
     * Backing list of the item grid. A response is appended to it, and it is cleared first only
     * when the request was made with item offset 0.
     */
    private List<SupportLocalData> supportLocalItemList;
    /**
     * Backing list of the category strip. It is cleared only when a response arrives for category
     * offset 0, so pull-to-refresh replaces it and load-more extends it.
     */
    private ArrayList<SupportLocalData> categoryList;
    SupportLocalDataAdapter supportLocalDataAdapter;
    SwipeRefreshLayout swipe_layout;
    /**
     * Holds the callback of the most recent request. Both API methods overwrite it, so it only
     * ever refers to the last one started.
     */
    WebApiClient.ApiCallBack<SupportLocalListResponse> callback;
    HorizontalDividerDecoration horizontalDividerDecoration;
    GridDividerDecoration gridDividerDecoration;
    SupportLocalCategoryAdapter supportLocalCategoryAdapter;
    /**
     * Id and quantity from the last AddRemoveItemEvent. onBindViewHolder shows this quantity for
     * the row whose id matches, instead of reading the database.
     */
    String item_id = "";
    String item_quantity = "0";
    /**
     * Adapter position the category strip scrolls to after each category load. It is set from the
     * arguments or from the last tapped category.
     */
    int scrollPosition = 0;
    /**
     * "-1" means no category is chosen yet; the first successful category response then replaces
     * it with the first category's id.
     */
    String selectedCategoryId = "-1";
    /**
     * Next category page offset returned by the server; 0 both starts a fresh load and stops
     * load-more.
     */
    private int currentCategoryOffset = 0;
    private int currentItemListOffset = 0;
    /**
     * In-flight flags that keep the scroll listeners from starting a second page request while one
     * is pending.
     */
    private boolean isCategoryLoading = false;
    private boolean isItemLoading = false;
    /**
     * Minimum cart total needed to open the cart. It is copied from the first category of each
     * non-empty category response and compared against itemTotal in checkForGroceryOpenClose.
     */
    private int minOrderAmount;
    /**
     * Cart total read from the local table and rounded in setTotalPrice; netAmount receives the
     * same value and is the one displayed.
     */
    float itemTotal = 0;
    float netAmount = (float) 0.0;
    /**
     * Debounce pair: onTextChanged removes any pending runnable before posting a new one, so only
     * the last change within 500 ms triggers a request.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Resetting the offset makes the search response replace the grid instead of being
            // appended; isFromSearch true suppresses the blocking progress dialog.
            currentItemListOffset = 0;
            supportLocalItemListAPI(searchText, true);
        }
    };


    @SuppressLint("Override")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_support_local, container, false);
    }


    /**
     * Sets the activity toolbar title and hides its optional controls. It is called again from
     * onHiddenChanged because another fragment may have changed the shared toolbar meanwhile.
     */
    public void setToolbar() {
        mActivity.setToolBar(true, 0, getResources().getString(R.string.support_local), View.GONE, 0, View.GONE, View.GONE, View.GONE,
                View.GONE, mResources.getString(R.string.home_category_screen), View.GONE);
        mActivity.drawerdisable(true);
    }

    @SuppressLint("Override")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundle();
        initViews(view);
        // Registration is paired with the unregister in onDestroyView; the subscribers below touch
        // views, so they must only be delivered while the view exists.
        EventBusHelper.getBus().register(this);
        setToolbar();
        onClickListener();
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reads the starting category and strip position. When arguments exist but hold no
     * "category_id", selectedCategoryId becomes the empty string, so the "-1" first-category rule
     * in the category callback does not apply.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedCategoryId = bundle.getString("category_id", "");
            scrollPosition = bundle.getInt("SCROLL_POSITION", 0);
        }
    }

    /**
     * The clear icon starts hidden and the TextWatcher shows it once there is text. The search
     * header belongs to the activity, so its clicks are routed to this fragment's onClick as well.
     */
    private void onClickListener() {
        ll_go_to_cart.setOnClickListener(this);
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        mActivity.rl_search_header.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Lists are created before the adapters are attached, because getItemCount reads them as
        // soon as a layout pass runs. The category request then starts the load chain, and
        // setTotalPrice fills the footer from the local cart table.
        super.onActivityCreated(savedInstanceState);
        categoryList = new ArrayList<>();
        supportLocalItemList = new ArrayList<>();
        setUpSupportLocalCategoryRecyclerView();
        setUpSupportLocalDataRecyclerView();
        supportLocalCategoryListAPI(false);
        setTotalPrice();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(runnable);
                searchText = et_search.getText().toString();
                if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
                    iv_cancel_text.setVisibility(View.GONE);
                } else {
                    iv_cancel_text.setVisibility(View.VISIBLE);
                }
                // Debounce the search request
                handler.postDelayed(runnable, 500L);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Done only hides the keyboard and consumes the action; the search itself is still
            // sent by the debounce runnable.
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Finds the views and creates the dividers that the setup methods attach later. The grid
     * divider's first argument, 3, matches the grid's span count.
     */
    private void initViews(View view) {
        horizontalDividerDecoration = new HorizontalDividerDecoration(mActivity, 30, 30);
        gridDividerDecoration = new GridDividerDecoration(3, 16, true);
        rv_support_local_category = (RecyclerView) view.findViewById(R.id.rv_support_local_category);
        rv_support_local_item = (RecyclerView) view.findViewById(R.id.rv_support_local_item);
        ll_go_to_cart = (RelativeLayout) view.findViewById(R.id.ll_go_to_cart);
        rl_cart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        tv_total_badge = (TextView) view.findViewById(R.id.tv_total_badge);
        tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
        tv_pay_now = (TextView) view.findViewById(R.id.tv_pay_now);
        tv_go_to_cart = (TextView) view.findViewById(R.id.tv_go_to_cart);
        tv_no_data_found = (TextView) view.findViewById(R.id.tv_no_data_found);
        et_search = (EditText) view.findViewById(R.id.et_search);
        iv_cancel_text = (ImageView) view.findViewById(R.id.iv_cancel_text);
        fl_search = view.findViewById(R.id.fl_search);
        tv_support_local_desc = view.findViewById(R.id.tv_support_local_desc);
        card_desc = view.findViewById(R.id.card_desc);
        progressBarItem = view.findViewById(R.id.progressBarItem);
        swipe_layout = view.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(this);
        // Panning the window instead of resizing it keeps the layout in place while the keyboard
        // is open for search.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Horizontal category strip whose scroll listener asks for the next category page.
     */
    private void setUpSupportLocalCategoryRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_support_local_category.setLayoutManager(linearLayoutManager);
        rv_support_local_category.setNestedScrollingEnabled(true);
        rv_support_local_category.addItemDecoration(horizontalDividerDecoration);
        supportLocalCategoryAdapter = new SupportLocalCategoryAdapter();
        rv_support_local_category.setAdapter(supportLocalCategoryAdapter);
        rv_support_local_category.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int position = linearLayoutManager.findLastVisibleItemPosition();
                // A page is requested when the scroll state changes while the last category is
                // visible, the server left a nonzero offset, and no category request is pending.
                // For example, if the server returned 20 as the next offset and position 19 of 20
                // is visible, the next request sends offset=20.
                if (currentCategoryOffset != 0 && position == supportLocalCategoryAdapter.getItemCount() - 1) {
                    if (!isCategoryLoading) {
                        supportLocalCategoryListAPI(true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Three-column item grid; its scroll listener pages items the same way the category strip
     * pages categories.
     */
    private void setUpSupportLocalDataRecyclerView() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rv_support_local_item.setLayoutManager(gridLayoutManager);
        rv_support_local_item.addItemDecoration(gridDividerDecoration);
        supportLocalDataAdapter = new SupportLocalDataAdapter();
        rv_support_local_item.setAdapter(supportLocalDataAdapter);
        rv_support_local_item.setNestedScrollingEnabled(false);
        rv_support_local_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int position = gridLayoutManager.findLastVisibleItemPosition();
                // Load-more fires when the scroll state changes while the last item is visible,
                // but only if the server left a nonzero next offset. It sends the current search
                // text, so paging keeps the search filter.
                if (currentItemListOffset != 0 && position == supportLocalDataAdapter.getItemCount() - 1) {
                    if (!isItemLoading) {
                        supportLocalItemListAPI(searchText, false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Cart button checks run in a fixed order: restaurant items in the cart first, then
        // grocery items, and only when neither is present the delivery popup check. A conflict
        // opens the reset dialog instead, with the grocery flag set only for the grocery case.
        switch (view.getId()) {
            case R.id.ll_go_to_cart:
                if (MIDatabaseHandler.isResItemAddedInToCart()) {
                    SupportLocalFragment.this.showAlreadyItemIntoCartDialog(false);
                } else if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                    showAlreadyItemIntoCartDialog(true);
                } else {
                    checkHolidayPopup(true);
                }
                break;
            case R.id.iv_cancel_text:
                // Clearing the text fires the TextWatcher, which hides this icon and schedules a
                // reload with an empty search.
                et_search.setText("");
                break;
            case R.id.rl_search_header:
                // The header toggles the search panel. Hiding the panel does not clear searchText,
                // so the current filter stays in force.
                if (fl_search.getVisibility() == View.VISIBLE) {
                    Methods.hideKeyboard();
                    fl_search.setVisibility(View.GONE);
                } else {
                    fl_search.setVisibility(View.VISIBLE);
                    et_search.requestFocus();
                    Methods.openKeyboard(et_search);
                }
                break;
            default:
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the cart may have changed on another screen. Rows are
        // therefore rebound to re-read quantities from the table, and the total is recomputed.
        if (!hidden && isAdded()) {
            setToolbar();
            fl_search.setVisibility(View.GONE);
            if (supportLocalDataAdapter != null) {
                supportLocalDataAdapter.notifyDataSetChanged();
            }
            setTotalPrice();
        }
    }

    /**
     * Asks the server for a delivery popup. Flag 1 shows its message and stops the flow; otherwise
     * the cart must hold at least one item row before the ordering-hours check runs.
     * isFromGotoCart is passed through unchanged.
     */
    private void checkHolidayPopup(final boolean isFromGotoCart) {
        CommonApi.deliveryPopUpApi(mActivity, "", new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response response) {

                if (response != null) {
                    if ((response.getData().getFlag() == 1)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setCancelable(false);
                        builder.setMessage(response.getData().getPopupMessage());
                        builder.setPositiveButton(mActivity.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        return;
                    }
                }
                // "SupportLocal" and item type "0" are the table name and type every cart read and
                // write in this fragment uses.
                List<SupportLocalCheckOutRequest.SupportLocal> itemList = MIDatabaseHandler.getDB(mActivity).getSupportLocalItemList(mActivity, "SupportLocal", "0");
                if (itemList != null && !itemList.isEmpty()) {
                    checkForGroceryOpenClose(isFromGotoCart);
                } else {
                    android.app.AlertDialog.Builder message = new android.app.AlertDialog.Builder(mActivity);
                    message.setMessage("Please add at least one item to the cart ");
                    message.setCancelable(false);
                    message.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    message.show();
                }
            }


            @Override
            public void holidayNoInternet() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setCancelable(false);
                builder.setMessage(mActivity.getResources().getString(R.string.internet_connection));
                builder.setPositiveButton(mActivity.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void holidayFailer() {
            }
        });
    }

    /**
     * Yes opens the cart screen so the user can deal with the existing items; the
     * isFromOnlyGrocery flag is added only when the conflict is with grocery items. No just closes
     * the dialog.
     */
    private void showAlreadyItemIntoCartDialog(final boolean isOnlyGrocery) {
        AlertDialog.Builder message = new AlertDialog.Builder(mActivity);
        message.setTitle(R.string.item_already_added);
        message.setMessage(R.string.reset_your_cart);
        message.setCancelable(false);
        message.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isOnlyGrocery) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                }
                dialog.dismiss();

            }
        });
        message.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        message.show();
    }

    private void supportLocalCategoryListAPI(final boolean isFromLoadMore) {
        // Returns at once while a category request is pending, so scroll events and refreshes
        // cannot stack requests.
        if (isCategoryLoading) {
            return;
        }
        CommonMethods.isProgressShowMessage(mActivity, "");
        if (!ConnectionDetector.isConnectingToInternet()) {
            // When offline, hiding the progress dialog and showing the retry screen are posted to
            // the handler rather than run inline. Retry calls this method again with the current
            // category offset.
            final Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            supportLocalCategoryListAPI(false);
                        }
                    });
                }
            });
        } else {
            // The flag is set only in the online branch and cleared in both callbacks, so an
            // offline attempt never leaves it set.
            isCategoryLoading = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(currentCategoryOffset));
            // Pages hold at most 20 categories.
            params.put("limit", "20");
            callback = new WebApiClient.ApiCallBack<SupportLocalListResponse>() {
                @Override
                public void success(SupportLocalListResponse supportLocalListResponse, Response response) {
                    super.success(supportLocalListResponse, response);
                    isCategoryLoading = false;
                    swipe_layout.setRefreshing(false);
                    CommonMethods.isProgressHide();
                    SupportLocalResponse supportLocalResponse = supportLocalListResponse.getLocalResponse();
                    // A missing inner response shows a generic toast and stops. The flags and
                    // spinners were already cleared above, so the screen is not left loading.
                    if (supportLocalResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (supportLocalResponse.getStatus().equalsIgnoreCase("1")) {
                        if (supportLocalResponse != null && supportLocalResponse.getData() != null) {
                            if (!supportLocalResponse.getData().isEmpty()) {
                                // Every non-empty page, load-more pages included, overwrites the
                                // minimum order amount with its first category's value.
                                minOrderAmount = supportLocalResponse.getData().get(0).getMinOrderAmount();
                            }
                            // Clearing must happen before the offset is overwritten on the next
                            // step, because offset 0 is what marks this response as a fresh load.
                            if (currentCategoryOffset == 0) {
                                categoryList.clear();
                            }
                            currentCategoryOffset = supportLocalResponse.getINewOffset();
                            categoryList.addAll(supportLocalResponse.getData());
                            // The first category is picked only when nothing is selected, so a
                            // selection made by tap or by the arguments survives a refresh.
                            if (selectedCategoryId.equals("-1") && !categoryList.isEmpty()){
                                selectedCategoryId = categoryList.get(0).getCategoryId();
                            }
                            if (categoryList.isEmpty()){
                                tv_no_data_found.setVisibility(View.VISIBLE);
                                rv_support_local_category.setVisibility(View.GONE);
                            }else{
                                tv_no_data_found.setVisibility(View.GONE);
                                rv_support_local_category.setVisibility(View.VISIBLE);
                            }
                            supportLocalCategoryAdapter.notifyDataSetChanged();
                            scrollToSelectedCategory();
                            // Only fresh loads reload the items. Item offset 0 makes that response
                            // replace the grid, and the request sends an empty search whatever the
                            // search box holds; load-more pages leave the grid untouched.
                            if (!isFromLoadMore) {
                                currentItemListOffset = 0;
                                supportLocalItemListAPI("", false);
                            }
                        } else {
                            tv_no_data_found.setVisibility(View.VISIBLE);
                        }
                        supportLocalCategoryAdapter.notifyDataSetChanged();
                    } else {
                        // A status other than "1" shows the server's own message and leaves both
                        // lists as they were.
                        Methods.toast(supportLocalResponse.getMessage(), getActivity());
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    isCategoryLoading = false;
                    swipe_layout.setRefreshing(false);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();

                }
            };
            WebApiClient.getInstance().supportLocalCategoryListAPI(mActivity, params, callback);
        }
    }

    /**
     * Scrolls by stored adapter position, not by looking up selectedCategoryId, so it relies on
     * scrollPosition having been set from the arguments or a tap.
     */
    private void scrollToSelectedCategory() {
        rv_support_local_category.scrollToPosition(scrollPosition);
    }

    /**
     * This method has no in-flight guard of its own; callers check isItemLoading. The flag is set
     * before the connectivity check and is cleared only in the request callbacks.
     */
    private void supportLocalItemListAPI(final String searchedText, final boolean isFromSearch) {
        isItemLoading = true;
        if (!ConnectionDetector.isConnectingToInternet()) {
            final Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            // Retry sends an empty search and keeps the current item offset.
                            supportLocalItemListAPI("", false);
                        }
                    });
                }
            });
        } else {
            // The progress UI depends on the request. A first page gets the blocking dialog unless
            // the swipe spinner is already showing or the call came from search. A later page
            // shows only the inline bar under the grid.
            if (currentItemListOffset == 0) {
                if (!swipe_layout.isRefreshing() && !isFromSearch) {
                    CommonMethods.isProgressShowMessage(mActivity, "");
                }
            } else {
                progressBarItem.setVisibility(View.VISIBLE);
            }
            HashMap<String, String> params = new HashMap<>();
            // The selected category id is always sent, even while it is still "-1".
            params.put("category_id", selectedCategoryId);
            params.put("offset", String.valueOf(currentItemListOffset));
            params.put("limit", "20");
            // The search key is added only when Validation.isRequiredField accepts the text, so an
            // empty search lists the whole category.
            if (Validation.isRequiredField(searchedText)) {
                params.put("search", searchedText);
            }
            callback = new WebApiClient.ApiCallBack<SupportLocalListResponse>() {
                @Override
                public void success(SupportLocalListResponse supportLocalListResponse, Response response) {
                    super.success(supportLocalListResponse, response);
                    isItemLoading = false;
                    progressBarItem.setVisibility(View.GONE);
                    swipe_layout.setRefreshing(false);
                    CommonMethods.isProgressHide();
                    SupportLocalResponse supportLocalResponse = supportLocalListResponse.getLocalResponse();
                    if (supportLocalResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (supportLocalResponse.getStatus().equalsIgnoreCase("1")) {
                        if (supportLocalResponse != null && supportLocalResponse.getData() != null) {
                            // As with categories, the clear is tied to the offset the request was
                            // sent with and must come before the offset is replaced.
                            if (currentItemListOffset == 0) {
                                supportLocalItemList.clear();
                            }
                            currentItemListOffset = supportLocalResponse.getINewOffset();
                            supportLocalItemList.addAll(supportLocalResponse.getData());
                            if (supportLocalItemList.isEmpty()){
                                tv_no_data_found.setVisibility(View.VISIBLE);
                                rv_support_local_item.setVisibility(View.GONE);
                            }else{
                                rv_support_local_item.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                            }
                            // For a non-empty search, an analytics search event is logged, with
                            // true when this page returned at least one item.
                            if (Validation.isRequiredField(searchedText)) {
                                if (supportLocalResponse.getData().size() > 0) {
                                    mActivity.faceBookEvent.logSearchEvent("support_local_search", searchedText, true);
                                } else {
                                    mActivity.faceBookEvent.logSearchEvent("support_local_search", searchedText, false);
                                }
                            }
                            supportLocalDataAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data_found.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Methods.toast(supportLocalResponse.getMessage(), getActivity());
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    isItemLoading = false;
                    progressBarItem.setVisibility(View.GONE);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            // Category and item responses share SupportLocalListResponse, so both are parsed
            // through getLocalResponse the same way.
            WebApiClient.getInstance().supportLocalCategoryItemsListAPI(mActivity, params, callback);
        }
    }

    @Override
    public void onRefresh() {
        currentCategoryOffset = 0;
        supportLocalCategoryListAPI(false);
    }

    /**
     * When ordering is open and the call came from the cart button, the rounded total is compared
     * with the minimum. A total of 180 against a minimum of 200 shows the minimum-amount toast,
     * while 250 opens the cart with is_from_support_local. When closed, a time dialog is shown,
     * and its listener reruns this check.
     */
    public void checkForGroceryOpenClose(final boolean isFromGotToCart) {
        CommonApi.groceryOpenCloseApi("2", new GroceryOpenCloseCallback() {
            @Override
            public void onOpen() {
                if (isFromGotToCart){
                    // itemTotal comes from the last setTotalPrice call and minOrderAmount from the
                    // last category response, so both must already be loaded for this comparison.
                    if (itemTotal < minOrderAmount) {
                        Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount), String.valueOf(minOrderAmount)), mActivity);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_from_support_local", true);
                        methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                    }
                }
            }

            @Override
            public void onClose() {
                new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart).show();
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * After a time is picked, the open check is repeated with true, so the cart opens only if the
     * server then reports ordering as open.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String time) {
            checkForGroceryOpenClose(true);
        }
    };

    /**
     * Used from the plus button's closed branch. It reruns the check with false, and onOpen takes
     * no action for that value.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int pos, String time) {
            checkForGroceryOpenClose(false);
        }
    };

    public void setTotalPrice() {
        // The footer is shown only when the cart holds no restaurant or grocery items, matching
        // the conflict checks done before adding or opening the cart.
        if (!MIDatabaseHandler.isResItemAddedInToCart() && !MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            ll_go_to_cart.setVisibility(View.VISIBLE);
            ll_go_to_cart.setEnabled(true);
        } else {
            ll_go_to_cart.setVisibility(View.GONE);
        }
        tv_pay_now.setVisibility(View.GONE);
        tv_go_to_cart.setVisibility(View.VISIBLE);
        // The total is summed from the local table, then rounded to two decimals as text and
        // parsed back, so itemTotal and the displayed netAmount hold the same rounded value.
        itemTotal = MIDatabaseHandler.getTotalOfSupportLocalDataAmount(mActivity);
        // This fragment is itself registered for CartItemCountEvent, so the post also reaches
        // onCounterChange below, which updates the activity cart count.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
        netAmount = itemTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(itemTotal));

        tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(netAmount));

        // The badge shows the count stored in preferences under "new_order_support_local_count",
        // not a count taken from the table.
        tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_support_local_count"));
    }

    @Subscribe
    public void onCounterChange(CartItemCountEvent cartItemCountEvent) {
        mActivity.updateCartCount(cartItemCountEvent.getOrder_type(), cartItemCountEvent.getItem_category());
        if (cartItemCountEvent.getOrder_type().equalsIgnoreCase("0")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_support_local_count"));
            if (MyPreferences.getPrefCartCount(mActivity, "new_order_support_local_count").equalsIgnoreCase("0")) {
                rl_cart.setVisibility(View.GONE);
            } else {
                rl_cart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onItemDataChanged(AddRemoveItemEvent addRemoveItemEvent) {
        item_id = addRemoveItemEvent.getItem_id();
        item_quantity = addRemoveItemEvent.getItem_quantity();
        setTotalPrice();
        supportLocalDataAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter for the item grid. Its price field is shared by all rows: addItemsToCart sets it,
     * and removeItemFromCart reads and overwrites it.
     */
    public class SupportLocalDataAdapter extends RecyclerView.Adapter<SupportLocalDataAdapter.SupportLocalDataViewHolder> {
        float price;

        @NonNull
        @Override
        public SupportLocalDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SupportLocalDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_support_local_data, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final SupportLocalDataViewHolder holder, final int position) {
            final SupportLocalData supportLocalData = supportLocalItemList.get(position);
            final Hashtable<String, String> hashtable = new Hashtable<>();
            if (supportLocalData != null) {
                ImageUtil.loadImage(supportLocalData.getImage(), holder.sdv_support_local);
                holder.tv_item_name.setText(supportLocalData.getName());
                holder.tv_size.setText(supportLocalData.getSize());
                holder.tv_price.setText("Rs." + supportLocalData.getPrice());
                // Placeholder only; each branch below sets the final quantity text.
                holder.tv_qty.setText(item_quantity);
                ArrayList<String> where = new ArrayList<String>();
                where.add("item_id=" + supportLocalData.getCategoryId());
                where.add("item_type=0");
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> ordersData = MIDatabaseHandler.getSupportLocalTableData(mActivity, "SupportLocal", null, where, null, null, null);
                if (ordersData != null && !ordersData.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.add_selecte);
                    // For the item named in the last event, the event's quantity is shown instead
                    // of the stored one; every other row reads item_quantity from the table.
                    if (item_id.equalsIgnoreCase(String.valueOf(supportLocalData.getCategoryId()))) {
                        holder.tv_qty.setText(item_quantity);
                    } else {
                        holder.tv_qty.setText(ordersData.get(0).get("item_quantity"));
                    }
                } else {
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.add_unselecte);
                }

                holder.sdv_support_local.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full-screen view opens only when the image field passes
                        // isRequiredField.
                        if (Validation.isRequiredField(supportLocalData.getImage())) {
                            new FullScreenImageDialog(mActivity, supportLocalData.getImage()).show();
                        }
                    }
                });

                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same conflict order as the cart button applies. After that, only
                        // items whose status is "1" go on to the open check, and other statuses
                        // ignore the tap.
                        if (MIDatabaseHandler.isResItemAddedInToCart()) {
                            showAlreadyItemIntoCartDialog(false);
                        } else if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                            showAlreadyItemIntoCartDialog(true);
                        } else if (supportLocalData.getStatus().equalsIgnoreCase("1")) {
                            CommonApi.groceryOpenCloseApi("2", new GroceryOpenCloseCallback() {
                                @Override
                                public void onOpen() {
                                    addItemsToCart(holder, hashtable, supportLocalData);
                                }

                                @Override
                                public void onClose() {
                                    new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                                }

                                @Override
                                public void onFailure() {
                                    // A failed open check only prints to standard output, and the
                                    // item is not added.
                                    System.out.println(">>Fail");
                                }
                            });
                        }
                    }
                });

                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing skips the conflict, status and open-hours checks that adding
                        // goes through.
                        removeItemFromCart(holder, hashtable, supportLocalData);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return supportLocalItemList.size();
        }

        /**
         * The new quantity is the displayed quantity plus one, and item_price holds the line
         * total. For example, a unit price of 40 with 2 shown gives quantity 3, item_price 120.0
         * and item_original_price 40.
         */
        private void addItemsToCart(@NonNull SupportLocalDataViewHolder holder, Hashtable<String, String> hashtable, SupportLocalData supportLocalData) {
            holder.increment_button.setImageResource(R.drawable.add_selecte);
            int quantity = 0;
            quantity = Validation.getInt(holder.tv_qty.getText().toString());
            price = supportLocalData.getPrice() * (quantity + 1);
            holder.tv_qty.setText(String.valueOf(quantity + 1));
            // The stored category_id is the item's parent id, and the stored item_id is the item's
            // own category id; the bind and remove lookups match on that same item_id.
            hashtable.put("category_id", String.valueOf(supportLocalData.getParentId()));
            hashtable.put("item_id", String.valueOf(supportLocalData.getCategoryId()));
            hashtable.put("item_name", supportLocalData.getName());
            hashtable.put("item_price", String.valueOf(price));
            hashtable.put("item_original_price", String.valueOf(supportLocalData.getPrice()));
            hashtable.put("item_quantity", String.valueOf(quantity + 1));
            hashtable.put("item_status", supportLocalData.getStatus());
            hashtable.put("item_size", supportLocalData.getSize());
            hashtable.put("item_type", "0");
            long i = 0;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("item_id", String.valueOf(supportLocalData.getCategoryId()));
            param.put("item_type", "0");
            // Upsert: the row count for this item_id and type 0 decides between insert and edit,
            // so an item never gets a second row.
            i = MIDatabaseHandler.rowCount(mActivity, "SupportLocal", param);

            if (i == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "SupportLocal");

            } else {
                String[] where = new String[2];
                where[0] = String.valueOf(supportLocalData.getCategoryId());
                where[1] = "0";
                MIDatabaseHandler.getDB(mActivity).editSupportLocalData(hashtable, where, "SupportLocal");

            }
            // Posting the event runs onItemDataChanged, which records this quantity for the row
            // before the grid is rebound.
            EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(quantity + 1), String.valueOf(supportLocalData.getCategoryId())));
            notifyDataSetChanged();
            setTotalPrice();
        }

        /**
         * The unit price is recovered from the stored line total divided by the displayed
         * quantity, then multiplied by the new quantity. With item_price 120.0 and 3 shown, the
         * unit is 40, the new quantity is 2 and item_price becomes 80.0.
         */
        private void removeItemFromCart(@NonNull SupportLocalDataViewHolder holder, Hashtable<String, String> hashtable, SupportLocalData supportLocalData) {
            int quantity = 0;
            quantity = Validation.getInt(holder.tv_qty.getText().toString());
            ArrayList<String> where = new ArrayList<String>();
            where.add("item_id=" + supportLocalData.getCategoryId());
            where.add("item_type=0");
            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> ordersData = MIDatabaseHandler.getSupportLocalTableData(mActivity, "SupportLocal", null, where, null, null, null);
            if (ordersData != null) {
                if (ordersData.size() != 0) {
                    if (ordersData.get(0).get("item_id").equalsIgnoreCase(String.valueOf(supportLocalData.getCategoryId()))) {
                        price = Validation.getFloat(ordersData.get(0).get("item_price"));
                    }
                }
            }

            // When the displayed quantity is already 0, the update block is skipped and
            // finalItemQuantity stays 0, so the delete step below still runs.
            int finalItemQuantity = quantity;
            if (quantity >= 1) {
                // The division cannot be by zero here, because this block runs only for quantities
                // of at least 1.
                float finalTotalAmount = price / quantity;
                finalItemQuantity = quantity - 1;
                price = finalTotalAmount * finalItemQuantity;
                holder.tv_qty.setText(String.valueOf(quantity - 1));
                hashtable.put("category_id", String.valueOf(supportLocalData.getParentId()));
                hashtable.put("item_id", String.valueOf(supportLocalData.getCategoryId()));
                hashtable.put("item_name", supportLocalData.getName());
                hashtable.put("item_price", String.valueOf(price));
                hashtable.put("item_original_price", String.valueOf(supportLocalData.getPrice()));
                hashtable.put("item_quantity", String.valueOf(finalItemQuantity));
                hashtable.put("item_status", supportLocalData.getStatus());
                hashtable.put("item_size", supportLocalData.getSize());
                hashtable.put("item_type", "0");
                long i = 0;
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("item_id", String.valueOf(supportLocalData.getCategoryId()));
                param.put("item_type", "0");
                i = MIDatabaseHandler.rowCount(mActivity, "SupportLocal", param);

                // Same upsert as in addItemsToCart, keyed on item_id and type 0.
                if (i == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "SupportLocal");

                } else {
                    String[] where1 = new String[2];
                    where1[0] = String.valueOf(supportLocalData.getCategoryId());
                    where1[1] = "0";
                    MIDatabaseHandler.getDB(mActivity).editSupportLocalData(hashtable, where1, "SupportLocal");
                }
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(finalItemQuantity), String.valueOf(supportLocalData.getCategoryId())));
            }

            // Quantity reached zero: drop the row from the cart table
            if (finalItemQuantity == 0) {
                // Going from 1 to 0 deletes the row rather than keeping a quantity-0 row. This
                // path also rebinds the grid and recomputes the total directly; for quantities
                // above 1 those refreshes come only from the event subscriber.
                holder.increment_button.setImageResource(R.drawable.add_unselecte);
                Hashtable<String, String> filter = new Hashtable<>();
                filter.put("item_id", String.valueOf(supportLocalData.getCategoryId()));
                filter.put("item_type", "0");
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("SupportLocal", filter);
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(finalItemQuantity), String.valueOf(supportLocalData.getCategoryId())));
                supportLocalDataAdapter.notifyDataSetChanged();
                setTotalPrice();
            }
        }

        class SupportLocalDataViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView sdv_support_local;
            TextView tv_item_name,tv_qty,tv_size,tv_price;
            ImageButton increment_button,decrement_button;

            SupportLocalDataViewHolder(@NonNull View itemView) {
                super(itemView);
                sdv_support_local = itemView.findViewById(R.id.sdv_support_local);
                tv_item_name = itemView.findViewById(R.id.tv_item_name);
                tv_size = itemView.findViewById(R.id.tv_size);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_qty = itemView.findViewById(R.id.tv_qty);
                increment_button = itemView.findViewById(R.id.increment_button);
                decrement_button = itemView.findViewById(R.id.decrement_button);
            }
        }
    }

    /**
     * Adapter for the category strip. It also drives the fragment-level description card, which is
     * filled while the selected category's row is being bound.
     */
    public class SupportLocalCategoryAdapter extends RecyclerView.Adapter<SupportLocalCategoryAdapter.SupportLocalCategoryViewHolder> {

        @NonNull
        @Override
        public SupportLocalCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SupportLocalCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_support_local_category_new, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SupportLocalCategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final SupportLocalData supportLocalData = categoryList.get(position);
            if (supportLocalData != null) {
                holder.tv_category.setText(supportLocalData.getName());
                ImageUtil.loadImage(supportLocalData.getImage(), holder.sdv_category);
                // Selection is decided by id, so the highlight follows selectedCategoryId even
                // after the list is reloaded.
                if (supportLocalData.getCategoryId().equals(selectedCategoryId)) {
                    // An empty description hides the card instead of showing a blank one.
                    if (Validation.isRequiredField(supportLocalData.getDescription())) {
                        card_desc.setVisibility(View.VISIBLE);
                        tv_support_local_desc.setText(supportLocalData.getDescription());
                    } else {
                        card_desc.setVisibility(View.GONE);
                    }
                    holder.sdv_category.setSelected(true);
                    holder.tv_view_indicator.setVisibility(View.VISIBLE);
                    holder.tv_category.setTextColor(getResources().getColor(R.color.app_background));
                } else {
                    holder.sdv_category.setSelected(false);
                    holder.tv_view_indicator.setVisibility(View.GONE);
                    holder.tv_category.setTextColor(getResources().getColor(com.melderel.R.color.black));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap stores the position for scrollToSelectedCategory, changes the
                        // selection, rebinds every row to move the highlight, then reloads the
                        // first item page with the current search text.
                        Methods.hideKeyboard();
                        scrollPosition = position;
                        selectedCategoryId = supportLocalData.getCategoryId();
                        notifyDataSetChanged();
                        currentItemListOffset = 0;
                        supportLocalItemListAPI(searchText, false);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        class SupportLocalCategoryViewHolder extends RecyclerView.ViewHolder {
            TextView tv_category;
            SimpleDraweeView sdv_category;
            View ll_main, tv_view_indicator;

            SupportLocalCategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_category = itemView.findViewById(R.id.tv_category);
                sdv_category = itemView.findViewById(R.id.sdv_category);
                ll_main = itemView.findViewById(R.id.ll_main);
                tv_view_indicator = itemView.findViewById(R.id.tv_view_indicator);
            }
        }
    }
}
