/*
 * Shows a searchable, paged list of wallet partners loaded from a web API, with pull-to-refresh
 * and load-more on scroll. Each load goes through apiWalletPartner, which numbers the request,
 * sends the current offset, limit and keyword, and in its callback drops stale replies. An offset
 * of 0 replaces the list, and any other offset appends a page. Typing in the search box is
 * debounced through a shared Handler and Runnable that reset the offset to 0 before reloading. The
 * adapter reads walletPartnerList directly, showing null entries as loading rows and the others as
 * partner rows that open a scan screen.
 */
package com.app.phase_two;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.WalletPartnerListResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.WalletBalance;
import com.app.common.CommonMethods;
import com.app.customize.DividerDecoration;
import com.app.fragment.BaseFragment;
import com.app.fragment.scan.ScanFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletPartnerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    RecyclerView rv_wallet_partner;
    TextView tv_no_data_found;
    EditText et_search;
    ImageView iv_cancel_text;
    SwipeRefreshLayout swipe_refresh;

    LinearLayoutManager mLayoutManager;
    PartnerAdapter partnerAdapter;

    /**
     * Loaded partners; a null entry stands for the load-more spinner row, and the adapter picks
     * its view type from that. Created in onActivityCreated before the first load.
     */
    ArrayList<WalletPartnerListResponse.WalletPartner> walletPartnerList;

    /**
     * Offset to send with the next request: 0 means a fresh load that replaces the list. After
     * each accepted successful reply it holds the server's next offset, and the scroll listener
     * only pages while it is nonzero.
     */
    int offset = 0;
    /**
     * Set at the start of every request and cleared when the latest reply or a failure arrives;
     * the scroll listener checks it so it does not start a second page load.
     */
    boolean isLoading = false;
    /**
     * Bumped once per request; each callback keeps its own number and ignores its reply if a newer
     * request has been made since.
     */
    int requestCount = 0;
    /**
     * Last text read from the search box; sent as the keyword, so an empty value asks for the
     * unfiltered list.
     */
    String searchText = "";
    private static final String ARG_PARAM1 = "param1";
    boolean isFromDrawer = false;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; row clicks pass
     * it on to ScanFragment.
     */
    static WalletBalance walletBalance;
    /**
     * The flag travels in the arguments Bundle, while walletBalance goes into the static field
     * rather than the Bundle.
     */
    public static WalletPartnerFragment newInstance(boolean isFromDrawer, WalletBalance walletBalance1) {
        walletBalance = walletBalance1;
        WalletPartnerFragment fragment = new WalletPartnerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isFromDrawer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_partner, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundleData();
        initViews(view);
        setHeader();
        setClickListener();
    }

    /**
     * Leaves isFromDrawer false when there are no arguments or the key is absent.
     */
    void getBundleData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(ARG_PARAM1)) {
                isFromDrawer = bundle.getBoolean(ARG_PARAM1);
            }
        }
    }

    private void initViews(View view) {
        rv_wallet_partner = view.findViewById(R.id.rv_wallet_partner);
        tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        et_search = view.findViewById(R.id.et_search);
        iv_cancel_text = view.findViewById(R.id.iv_cancel_text);

    }

    /**
     * The cancel icon starts hidden; the text watcher shows it once the box holds any text.
     */
    private void setClickListener() {
        mActivity.rl_search_header.setOnClickListener(this);
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
    }

    /**
     * The list must exist before setUpRecyclerView and the first load, since the adapter's
     * getItemCount reads it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipe_refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_refresh.setOnRefreshListener(this);
        walletPartnerList = new ArrayList<>();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the keyboard and schedules an unfiltered reload. One or two
                // characters only hide the list, with no request. Three or more schedule a search:
                // typing "caf" posts a reload 500 ms later.
                searchText = et_search.getText().toString();
                if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
                    iv_cancel_text.setVisibility(View.GONE);
                    Methods.hideKeyboard();
                    rv_wallet_partner.setVisibility(View.VISIBLE);
                    // Removing the pending runnable before posting again means a burst of
                    // keystrokes sends one request, 500 ms after the last change.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 500);
                } else {
                    if (searchText.length() >= 3) {
                        iv_cancel_text.setVisibility(View.VISIBLE);
                        rv_wallet_partner.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 500);
                    }else {
                        // With one or two characters the old results stay in walletPartnerList but
                        // are hidden, and no request is sent.
                        iv_cancel_text.setVisibility(View.VISIBLE);
                        rv_wallet_partner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key only hides the keyboard and consumes the event; the search itself
                // runs from the debounced text watcher.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        setUpRecyclerView();
        // Initial load at offset 0 with an empty keyword.
        apiWalletPartner();

        rv_wallet_partner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Holds the last visible position, not a count. With 20 rows loaded and row 19
                // visible when scrolling changes state, it equals getItemCount() - 1, so the next
                // page is requested if offset is nonzero and no load is running.
                int totalItemcount = mLayoutManager.findLastVisibleItemPosition();
                if (offset != 0) {
                    if (totalItemcount == partnerAdapter.getItemCount() - 1) {
                        if (!isLoading) {
                            apiWalletPartner();
                        }
                    }
                }
            }
        });
    }

    private void setUpRecyclerView() {
        partnerAdapter = new PartnerAdapter();
        mLayoutManager = new LinearLayoutManager(mActivity);
        rv_wallet_partner.setLayoutManager(mLayoutManager);
        rv_wallet_partner.addItemDecoration(new DividerDecoration(mActivity));
        rv_wallet_partner.setAdapter(partnerAdapter);
    }

    private void setHeader() {
        mActivity.drawerdisable(false);
        mActivity.setToolBar(true, View.GONE, mResources.getString(R.string.wallet_partner), 0, View.GONE,
                View.GONE, View.GONE, View.GONE, View.GONE, "",View.GONE);
    }

    /**
     * When the fragment is shown again, the search is cleared and the list reloads from offset 0.
     * Clearing the box also goes through the text watcher; the requestCount check makes sure only
     * the newest reply updates the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded() && !hidden) {
            setHeader();
            et_search.setText("");
            searchText = "";
            offset = 0;
            apiWalletPartner();
        }
    }

    /**
     * Row count and view types come straight from walletPartnerList, so the list and
     * notifyDataSetChanged calls must stay in step.
     */
    public class PartnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int LOAD_MORE = 0;              //list item is null
        static final int LOAD_DATA = 1;              //list item is not null

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == LOAD_MORE) {
                return new LoadingViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_loading_item, parent, false));
            } else {
                return new PartnerViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.row_wallet_partner, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PartnerViewHolder) {
                PartnerViewHolder partnerViewHolder = (PartnerViewHolder) holder;
                // The listener uses the position at bind time. Row 0 opens ScanFragment with a
                // true flag, and every other row passes the partner's phone number.
                final WalletPartnerListResponse.WalletPartner walletPartner = walletPartnerList.get(position);

                ImageUtil.loadImage(walletPartner.getRes_logo(),partnerViewHolder.sdv_res_logo);

                partnerViewHolder.tv_res_name.setText(walletPartner.getRes_name());
                // The address line is hidden unless isRequiredField accepts res_add2.
                if (Validation.isRequiredField(walletPartner.getRes_add2())){
                    partnerViewHolder.txt_res_add.setVisibility(View.VISIBLE);
                    partnerViewHolder.txt_res_add.setText(walletPartner.getRes_add2());
                } else {
                    partnerViewHolder.txt_res_add.setVisibility(View.GONE);
                }

                partnerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0){
                            methods.pushFragmentIgnoreCurrent(ScanFragment.newInstance(walletBalance, true), 3);
                        } else {
                            methods.pushFragmentIgnoreCurrent(ScanFragment.newInstance(walletBalance, walletPartner.getUser_phone_no()), 3);
                        }

                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return walletPartnerList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the spinner row added by apiWalletPartner while it fetches a
            // further page.
            return (walletPartnerList.get(position) == null ? LOAD_MORE : LOAD_DATA);
        }

        public class PartnerViewHolder extends RecyclerView.ViewHolder {
            TextView tv_res_name, txt_res_add;
            SimpleDraweeView sdv_res_logo;

            public PartnerViewHolder(View itemView) {
                super(itemView);
                tv_res_name = itemView.findViewById(R.id.tv_res_name);
                txt_res_add = itemView.findViewById(R.id.txt_res_add);
                sdv_res_logo = itemView.findViewById(R.id.sdv_res_logo);
            }
        }

        public class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressbar_loading);
            }
        }
    }

    /**
     * Debounce timer shared by the text watcher: the runnable resets offset to 0, so a new search
     * replaces the list instead of appending to it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            offset = 0;
            apiWalletPartner();
        }
    };

    private void apiWalletPartner() {
        if (ConnectionDetector.isConnectingToInternet()) {
            isLoading = true;
            // The offset is kept for this request because the field can be reset, for example by
            // the debounce, before the reply arrives. The callback uses this copy to choose
            // between replacing and appending.
            final int requestOffset = offset;
            final int requestNo = ++requestCount;
            // The spinner row is added only when fetching a further page; a fresh load shows just
            // the swipe indicator.
            if (offset > 0) {
                walletPartnerList.add(null);
                partnerAdapter.notifyDataSetChanged();
            }
            if (!swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(true);
            }

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("offset", "" + offset);
            // Pages are requested 20 at a time; the offset is sent as a string, and the keyword
            // may be empty.
            hashMap.put("limit", "20");
            hashMap.put("keyword", searchText);
            WebApiClient.getInstance().
                    walletPartner(mActivity, hashMap, new WebApiClient.ApiCallBack<WalletPartnerListResponse>() {
                        @Override
                        public void success(WalletPartnerListResponse walletPartnerListResponse, Response response) {
                            super.success(walletPartnerListResponse, response);
                            // Only the response to the latest request updates the list.
                            if (requestNo != requestCount) {
                                return;
                            }
                            if (swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }

                            // remove(null) takes out the first spinner row. It runs before the
                            // status checks, so the row goes away on error statuses too.
                            if (!walletPartnerList.isEmpty()) {
                                walletPartnerList.remove(null);
                            }
                            partnerAdapter.notifyDataSetChanged();

                            WalletPartnerListResponse.Response resResponse = walletPartnerListResponse.getResponse();
                            // A reply with no response object only shows a toast; the list keeps
                            // its current contents.
                            if (resResponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            // Status "1" is success, "15" opens the invalid-session dialog with
                            // the user id, and any other status shows the server's message.
                            if (resResponse.getStatus().equalsIgnoreCase("1")) {

                                // Offset 0 means a fresh load, so the old items are replaced,
                                // even when no matches come back. Any other offset appends the
                                // new page.
                                if (requestOffset == 0) {
                                    walletPartnerList.clear();
                                }
                                // When a keyword is set, a search analytics event records whether
                                // this page returned any partners.
                                if (resResponse.getData() != null && resResponse.getData().size() > 0) {
                                    walletPartnerList.addAll(resResponse.getData());
                                    if (Validation.isRequiredField(searchText)){
                                        mActivity.faceBookEvent.logSearchEvent("wallet_partner_search", searchText, true);
                                    }
                                } else {
                                    if (Validation.isRequiredField(searchText)){
                                        mActivity.faceBookEvent.logSearchEvent("wallet_partner_search", searchText, false);
                                    }
                                }

                                // Checked after merging. For example, a fresh search with no
                                // matches clears the list and shows the label, while an empty
                                // later page leaves the rows already loaded.
                                if (walletPartnerList.isEmpty()) {
                                    tv_no_data_found.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_data_found.setVisibility(View.GONE);
                                }

                                // Stores the offset the server returns, which the next
                                // scroll-triggered page sends.
                                offset = resResponse.getiNewOffset();
                                partnerAdapter.notifyDataSetChanged();
                            } else if (resResponse.getStatus().equalsIgnoreCase("15")) {
                                Methods.inValidSessionTokenDialog(resResponse.getMessage(), mActivity, CommonMethods.getuserid(getActivity()));
                            } else {
                                Methods.toast(resResponse.getMessage(), getActivity());
                            }
                            isLoading = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            handleError(error);
                            isLoading = false;
                            // On failure the refresh indicator is turned off and the spinner row
                            // is removed from the list.
                            if (swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }
                            if (!walletPartnerList.isEmpty()) {
                                walletPartnerList.remove(null);
                                partnerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // With no connection, a retry screen is posted through a new Handler. Its button hides
            // the screen and calls this method again with the current offset and keyword.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            apiWalletPartner();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0, so the list is replaced rather than extended.
        offset = 0;
        apiWalletPartner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel_text) {
            // Clearing the text goes through the text watcher's empty branch, which hides the icon
            // and reloads the unfiltered list after 500 ms.
            et_search.setText("");
        }
    }
}
