/*
 * Shows a grocery vendor's items as one pager tab per subcategory, with a search box, a sort
 * dialog and two drop-downs for switching vendor or category. Arguments are read in onViewCreated,
 * then onActivityCreated builds the pager, both drop-down lists and the search watcher.
 * vendorSubCategoryList drives the tabs and is refilled in place when a new vendor or category is
 * picked, while groceryVendorList is shared by both drop-down adapters and holds whichever list
 * request finished last. Search text and sort choices are pushed to child pages fetched from the
 * pager adapter by position, and the cart bar passes a holiday check and an open/close check
 * before opening the cart.
 */
package com.app.phase_two.grocery;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryMainCategory;
import com.app.Response.GrocerySearchItemResponse;
import com.app.Response.GroceryVendor;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.adapter.SmartFragmentStatePagerAdapter;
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
import com.app.model.CartItemCountEvent;
import com.app.phase_two.MyCartFragment;
import com.app.request.CheckOutRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroceryMenuDetailFragment extends BaseFragment implements View.OnClickListener {
    /*
     FragmentIdConstants
        1= GroceryMenuDetailFragment
     */
    public static final int GROCERY_MENU_DETAIL_FRAGMENT = 1;

    /**
     * These views are assigned by ButterKnife.bind in onViewCreated and are null before that call.
     */
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.rl_cart)
    RelativeLayout rl_cart;
    @BindView(R.id.tv_total_badge)
    TextView tv_total_badge;
    @BindView(R.id.ll_go_to_cart)
    RelativeLayout ll_go_to_cart;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_go_to_cart)
    TextView tv_go_to_cart;
    @BindView(R.id.iv_cancel_text)
    ImageView iv_cancel_text;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rv_search_grocery)
    RecyclerView rv_search_grocery;
    @BindView(R.id.tv_search_instruction)
    TextView tv_search_instruction;
    @BindView(R.id.tv_no_data_found)
    TextView tv_no_data_found;
    @BindView(R.id.tvChangeVendor)
    TextView tvChangeVendor;
    @BindView(R.id.tvChangeCategory)
    TextView tvChangeCategory;
    @BindView(R.id.cvChangeCategory)
    CardView cvChangeCategory;
    @BindView(R.id.cvChangeVendor)
    CardView cvChangeVendor;
    @BindView(R.id.rvCategory)
    RecyclerView rvCategory;
    @BindView(R.id.rvVendor)
    RecyclerView rvVendor;
    @BindView(R.id.outsideDetector)
    View outsideDetector;
    @BindView(R.id.fl_search)
    FrameLayout fl_search;

    private ViewPagerAdapter viewPagerAdapter;
    ArrayList<GroceryMainCategory> grocerySubCategoryList;
    /**
     * Shared by both VendorAdapter and CategoryAdapter; it holds the reply of whichever of the two
     * list requests ran last. It is created in onActivityCreated, so it is null before then.
     */
    ArrayList<GroceryMainCategory> groceryVendorList;
    ArrayList<GrocerySearchItemResponse.GroceryDetail> searchedItems;
    /**
     * Backs the pager tabs and pages. It starts as a shallow clone of the argument list and is
     * later cleared and refilled in place, so the pager adapter always reads the same list object.
     */
    ArrayList<GroceryMainCategory> vendorSubCategoryList;
    /**
     * Only one of selectedVendor and groceryVendor is set by each factory method; onViewCreated
     * reads selectedVendor first and falls back to groceryVendor.
     */
    GroceryMainCategory selectedVendor;
    GroceryVendor groceryVendor;
    private VendorAdapter vendorAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Latest text of the search box, read by the delayed search runnable and by the tab listener.
     */
    String searchText = "";
    /**
     * Taken from the first subcategory entry and compared with groceryTotal before opening the
     * cart; stays 0 when no subcategory is known.
     */
    private int minOrderAmount;
    private String groceryVendorSpecificDeliveryCharge = "";
    /**
     * Index of the tab currently selected, updated by the tab listener and used to find the page
     * that receives searches and reloads.
     */
    private int selectedPosition = 0;
    private String categoryVendorName = "";
    private String categoryVendorId = "";
    /**
     * Current sort choice, passed to the sort dialog and to each new page, and replaced by the
     * dialog's result.
     */
    String sortingType = "0";
    String mainCategoryId = "";
    String mainCategoryName = "";
    String selectedGroceryVendorId = "";
    float groceryTotal;
    float netAmount;
    Handler handler = new Handler();
    /**
     * Sends the current searchText to the page at selectedPosition. The watcher cancels and
     * reposts it on each keystroke with a 500 ms delay, so a search runs only after typing pauses
     * for that long.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GroceryMenuDetailChildFragment fragment = (GroceryMenuDetailChildFragment) viewPagerAdapter.getRegisteredFragment(selectedPosition);
            // The pager adapter returns null for a position whose page has not been created or
            // registered, and then no search is sent.
            if (fragment != null) {
                fragment.showSearchedGroceryItem(searchText);
            }
        }
    };

    public GroceryMenuDetailFragment() {
    }

    /**
     * Builds the fragment for an entry picked from a vendor list; the id and name passed here are
     * stored under mainCategoryId and mainCategoryName, while the vendor's own id, name and vendor
     * id are read from selectedVendor in onViewCreated.
     */
    public static GroceryMenuDetailFragment getInstance(ArrayList<GroceryMainCategory> grocerySubCategoryList, GroceryMainCategory selectedVendor, String categoryVendorId, String categoryVendorName) {
        GroceryMenuDetailFragment fragment = new GroceryMenuDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("grocerySubcategoryList", grocerySubCategoryList);
        args.putSerializable("selectedVendor", selectedVendor);
        args.putString("mainCategoryId", categoryVendorId);
        args.putString("mainCategoryName", categoryVendorName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment from a GroceryVendor; in onViewCreated the parent category id and name
     * are also taken from that object.
     */
    public static GroceryMenuDetailFragment getInstance(ArrayList<GroceryMainCategory> grocerySubCategoryList, GroceryVendor groceryVendor) {
        GroceryMenuDetailFragment fragment = new GroceryMenuDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("grocerySubcategoryList", grocerySubCategoryList);
        args.putSerializable("groceryVendor", groceryVendor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_grocery_menu_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before anything touches them, and the bus registration lets
        // onCounterChange receive cart events until onDestroyView unregisters it.
        ButterKnife.bind(this, view);
        EventBusHelper.getBus().register(this);
        // getBundle fills selectedVendor and groceryVendor, so it has to run before the checks
        // below read them.
        getBundle();
        if (selectedVendor != null) {
            categoryVendorName = selectedVendor.getName();
            categoryVendorId = selectedVendor.getCategory_id();
            selectedGroceryVendorId = selectedVendor.getGrocery_vendor_id();
        } else if (groceryVendor != null) {
            categoryVendorName = groceryVendor.getName();
            categoryVendorId = groceryVendor.getId();
            selectedGroceryVendorId = groceryVendor.getVendorId();
            mainCategoryId = groceryVendor.getParentId();
            mainCategoryName = groceryVendor.getParentName();
        }
        setToolbar();
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    public void setToolbar(){
        // For vendor Fresh and parent Fruits the title is Fresh, a line break, then (Fruits): 14
        // characters, with the smaller span covering indexes 6 to 14.
        String title = categoryVendorName+"\n("+mainCategoryName+")";
        SpannableString spanString=new SpannableString(title);
        // The smaller text starts at the opening bracket, right after the vendor name and the
        // line break.
        spanString.setSpan(new RelativeSizeSpan(0.8f), categoryVendorName.length() + 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mActivity.setDeliveryToolBar(
                true,
                spanString,
                false,
                true,
                false,
                true,
                false,
                false,
                true
        );
        mActivity.drawerdisable(true);
    }

    /**
     * Every key is optional, so a field keeps its default when its key is missing; an empty Bundle
     * changes nothing.
     */
    public void getBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("grocerySubcategoryList")) {
                grocerySubCategoryList = (ArrayList<GroceryMainCategory>) bundle.getSerializable("grocerySubcategoryList");
                // ArrayList.clone copies only the list, so later clear and addAll on
                // vendorSubCategoryList leave grocerySubCategoryList untouched while both share
                // the same entry objects.
                vendorSubCategoryList = (ArrayList<GroceryMainCategory>) grocerySubCategoryList.clone();
                // With an empty list minOrderAmount stays 0 and the delivery charge stays an empty
                // string.
                if (!vendorSubCategoryList.isEmpty()) {
                    minOrderAmount = vendorSubCategoryList.get(0).getMinOrderAmount();
                    groceryVendorSpecificDeliveryCharge = vendorSubCategoryList.get(0).getShipping_charges();
                }
            }
            if (bundle.containsKey("selectedVendor")) {
                selectedVendor = (GroceryMainCategory) bundle.getSerializable("selectedVendor");
            }
            if (bundle.containsKey("groceryVendor")) {
                groceryVendor = (GroceryVendor) bundle.getSerializable("groceryVendor");
            }
            if (bundle.containsKey("mainCategoryId")) {
                mainCategoryId = bundle.getString("mainCategoryId");
            }
            if (bundle.containsKey("mainCategoryName")) {
                mainCategoryName = bundle.getString("mainCategoryName");
            }
        }
    }

    /**
     * All click sources, including two header views owned by the host activity, go to this
     * fragment's onClick, which switches on the view id. The clear-text icon starts hidden until
     * the search box has text.
     */
    private void onClickListener() {
        ll_go_to_cart.setOnClickListener(this);
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        tvChangeVendor.setOnClickListener(this);
        tvChangeCategory.setOnClickListener(this);
        mActivity.rl_search_deli_header.setOnClickListener(this);
        mActivity.rl_sort_grocery.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared list is created before the two adapters that read its size are attached.
        groceryVendorList = new ArrayList<>();
        onClickListener();
        // The pager must exist before selectTabIndex, which reads tabs from tab_layout 100 ms
        // later.
        setUpViewPager();
        selectTabIndex(selectedPosition);
        setGroceryVendorRecyclerview();
        setGroceryCategoryRecyclerview();
        // outsideDetector is shown while a drop-down card is open; a press anywhere on it closes
        // whichever card is open and hides the detector. Returning true consumes every touch, so
        // none reaches the views underneath.
        outsideDetector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (cvChangeCategory.getVisibility() == View.VISIBLE) {
                        cvChangeCategory.setVisibility(View.GONE);
                        tvChangeCategory.setSelected(false);
                        outsideDetector.setVisibility(View.GONE);
                    }
                    if (cvChangeVendor.getVisibility() == View.VISIBLE) {
                        cvChangeVendor.setVisibility(View.GONE);
                        tvChangeVendor.setSelected(false);
                        outsideDetector.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cancelling first means at most one search is pending at a time.
                handler.removeCallbacks(runnable);
                searchText = et_search.getText().toString();
                // Non-empty text splits on length: fewer than 3 characters hides the tabs, pager
                // and change buttons and shows the instruction, while 3 or more shows the pager
                // and schedules the search. For example, ap shows the instruction and app posts
                // the search 500 ms later.
                if (!searchText.equalsIgnoreCase("") && !searchText.isEmpty()) {
                    if (searchText.length() < 3) {
                        tab_layout.setVisibility(View.GONE);
                        rv_search_grocery.setVisibility(View.GONE);
                        hideChangeOptionView();
                        view_pager.setVisibility(View.GONE);
                        iv_cancel_text.setVisibility(View.VISIBLE);
                        tv_search_instruction.setVisibility(View.VISIBLE);
                        tv_no_data_found.setVisibility(View.GONE);
                        tv_search_instruction.setText(mActivity.getResources().getString(R.string.Search_Instruction));
                    } else {
                        tv_search_instruction.setVisibility(View.GONE);
                        rv_search_grocery.setVisibility(View.VISIBLE);
                        tab_layout.setVisibility(View.VISIBLE);
                        view_pager.setVisibility(View.VISIBLE);
                        tvChangeCategory.setVisibility(View.VISIBLE);
                        tvChangeVendor.setVisibility(View.VISIBLE);
                        iv_cancel_text.setVisibility(View.VISIBLE);
                        handler.postDelayed(runnable, 500);
                    }
                } else {
                    tab_layout.setVisibility(View.VISIBLE);
                    rv_search_grocery.setVisibility(View.GONE);
                    view_pager.setVisibility(View.VISIBLE);
                    tvChangeVendor.setVisibility(View.VISIBLE);
                    tvChangeCategory.setVisibility(View.VISIBLE);
                    iv_cancel_text.setVisibility(View.GONE);
                    tv_search_instruction.setVisibility(View.GONE);
                    tv_no_data_found.setVisibility(View.GONE);
                    if (viewPagerAdapter != null) {
                        GroceryMenuDetailChildFragment fragment = (GroceryMenuDetailChildFragment) viewPagerAdapter.getRegisteredFragment(selectedPosition);
                        if (fragment != null) {
                            fragment.reload();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The Done key only hides the keyboard, since the watcher already runs the search;
        // returning false for other actions leaves them to the default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Selecting right away can happen before the tabs are attached, so the selection is posted 100
     * ms later. getTabAt returns null for an index with no tab, and then nothing is selected.
     */
    private void selectTabIndex(final int index) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = tab_layout.getTabAt(index);
                if (tab != null) {
                    tab.select();
                }
            }
        }, 100);
    }

    /**
     * Each time the fragment becomes visible again the toolbar is rebuilt and the current page's
     * list is redrawn.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded() && !isHidden()) {
            setToolbar();
            GroceryMenuDetailChildFragment fragment = (GroceryMenuDetailChildFragment) viewPagerAdapter.getRegisteredFragment(selectedPosition);
            if (fragment != null) {
                fragment.groceryMenuDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setUpViewPager() {
        // The child fragment manager keeps the pages owned by this fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        view_pager.setAdapter(viewPagerAdapter);
        // Setting the off-screen limit to the number of subcategories keeps every created page
        // alive, so the page lookups by position in the search, reload and sort code can find
        // pages that are not on screen.
        view_pager.setOffscreenPageLimit(vendorSubCategoryList.size());
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Clearing the text fires the watcher's empty-text branch at once, which reloads
                // the page at selectedPosition; that index still holds the tab being left, because
                // the new position is stored on the next line.
                if (Validation.isRequiredField(searchText)) {
                    et_search.setText("");
                }
                selectedPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setGroceryVendorRecyclerview() {
        // Raising the card above its siblings keeps the vendor drop-down drawn over the pager.
        cvChangeVendor.bringToFront();
        rvVendor.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        vendorAdapter = new VendorAdapter();
        rvVendor.setAdapter(vendorAdapter);
    }

    /**
     * Lists the vendors held in groceryVendorList. Tapping a row switches categoryVendorId,
     * categoryVendorName and selectedGroceryVendorId to that vendor, retitles the toolbar, queues
     * selection of the first tab and requests the vendor's subcategories, which then replace the
     * pager's tabs.
     */
    class VendorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_change_option, parent, false);
            return new VendorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // groceryVendorList is filled by groceryChangeOptionAPI(true, false) before the vendor
            // card is shown.
            final GroceryMainCategory vendorDetail = groceryVendorList.get(position);
            VendorViewHolder vendorViewHolder = (VendorViewHolder) holder;
            vendorViewHolder.tvItemName.setText(vendorDetail.getName());
            vendorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categoryVendorId = vendorDetail.getCategory_id();
                    categoryVendorName = vendorDetail.getName();
                    selectedGroceryVendorId = vendorDetail.getGrocery_vendor_id();
                    setToolbar();
                    selectTabIndex(0);
                    // Subcategory mode sends the newly chosen categoryVendorId as category_id.
                    groceryChangeOptionAPI(false, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groceryVendorList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public class VendorViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvItemName)
            TextView tvItemName;

            public VendorViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    private void setGroceryCategoryRecyclerview() {
        // Raising the card above its siblings keeps the category drop-down drawn over the pager.
        cvChangeCategory.bringToFront();
        rvCategory.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        categoryAdapter = new CategoryAdapter();
        rvCategory.setAdapter(categoryAdapter);
    }

    /**
     * Lists the categories held in the same groceryVendorList, filled by
     * groceryVendorCategoryListAPI. Tapping a row sets categoryVendorId from the entry's vendor id
     * and the main category id and name from the entry, leaving categoryVendorName and
     * selectedGroceryVendorId as they were, then reloads the subcategory tabs just as a vendor
     * pick does.
     */
    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_change_option, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final GroceryMainCategory categoryDetail = groceryVendorList.get(position);
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.tvItemName.setText(categoryDetail.getName());
            categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categoryVendorId = categoryDetail.getVendor_id();
                    mainCategoryId = categoryDetail.getCategory_id();
                    mainCategoryName = categoryDetail.getName();
                    setToolbar();
                    selectTabIndex(0);
                    groceryChangeOptionAPI(false, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groceryVendorList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvItemName)
            TextView tvItemName;

            public CategoryViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Runs in one of two modes set by the flags. Vendor-list mode sends mainCategoryId and fills
     * groceryVendorList, then opens the vendor card; subcategory mode sends categoryVendorId and
     * replaces the pager's subcategories. The shown callers always pass exactly one true flag;
     * with both false the map is sent empty and a reply changes no list.
     */
    private void groceryChangeOptionAPI(boolean isVendorList, boolean isCategoryList) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> map = new HashMap<>();
            if (isVendorList) {
                map.put("category_id", mainCategoryId);
            } else if (isCategoryList) {
                map.put("category_id", categoryVendorId);
            }
            WebApiClient.ApiCallBack apiCallBack = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {
                @Override
                public void success(GroceryCategoryListResponse groceryCategoryListResponse, Response response) {
                    super.success(groceryCategoryListResponse, response);
                    CommonMethods.isProgressHide();
                    GroceryCategoryListResponse.Response resp = groceryCategoryListResponse.getResponse();
                    // A reply without a response body only shows a generic toast; the progress
                    // indicator is already hidden.
                    if (resp == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Only status 1 counts as success; any other status shows the server message
                    // and leaves every list unchanged.
                    if (resp.getStatus().equalsIgnoreCase("1")) {
                        if (resp.getData() != null) {
                            if (isCategoryList && !resp.getData().isEmpty()) {
                                // A subcategory reply replaces the minimum order amount and
                                // shipping charge with those of its first entry.
                                minOrderAmount = resp.getData().get(0).getMinOrderAmount();
                                groceryVendorSpecificDeliveryCharge = resp.getData().get(0).getShipping_charges();
                            }
                            if (isCategoryList) {
                                // The list is refilled in place because the pager adapter reads
                                // this same object for its count, titles and pages.
                                vendorSubCategoryList.clear();
                                vendorSubCategoryList.addAll(resp.getData());
                                // Since getItemPosition returns POSITION_NONE, this rebuilds every
                                // page, and each new page gets the current vendor, category and
                                // sort values.
                                viewPagerAdapter.notifyDataSetChanged();
                                manageSubCategoryViewVisibility();
                            } else if (isVendorList) {
                                groceryVendorList.clear();
                                groceryVendorList.addAll(resp.getData());
                                vendorAdapter.notifyDataSetChanged();
                                manageVendorViewVisibility();
                            }
                        } else {
                            // A null data list shows the no-data text and leaves both the lists
                            // and the cards as they were.
                            tv_no_data_found.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Methods.toast(resp.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryCategoryListAPI(mActivity, map, apiCallBack);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the vendor card with its list and closes the category card, leaving the detector
     * visible to catch the next outside press.
     */
    private void manageVendorViewVisibility() {
        rvCategory.setVisibility(View.GONE);
        cvChangeCategory.setVisibility(View.GONE);
        tvChangeCategory.setSelected(false);
        cvChangeVendor.setVisibility(View.VISIBLE);
        outsideDetector.setVisibility(View.VISIBLE);
        rvVendor.setVisibility(View.VISIBLE);
    }

    /**
     * Closes both drop-downs and clears both button highlights once the new subcategories are in
     * place.
     */
    private void manageSubCategoryViewVisibility() {
        rvCategory.setVisibility(View.GONE);
        cvChangeCategory.setVisibility(View.GONE);
        cvChangeVendor.setVisibility(View.GONE);
        outsideDetector.setVisibility(View.GONE);
        tvChangeCategory.setSelected(false);
        tvChangeVendor.setSelected(false);
        rvVendor.setVisibility(View.GONE);
    }

    /**
     * Used while the search text is shorter than three characters; the watcher makes the change
     * buttons visible again on longer or empty text.
     */
    private void hideChangeOptionView() {
        cvChangeCategory.setVisibility(View.GONE);
        cvChangeVendor.setVisibility(View.GONE);
        tvChangeVendor.setSelected(false);
        tvChangeCategory.setSelected(false);
        tvChangeVendor.setVisibility(View.GONE);
        tvChangeCategory.setVisibility(View.GONE);
        outsideDetector.setVisibility(View.GONE);
    }

    /**
     * Opens the category card with its list and closes the vendor card, leaving the detector
     * visible.
     */
    private void manageCategoryViewVisibility() {
        cvChangeCategory.setVisibility(View.VISIBLE);
        outsideDetector.setVisibility(View.VISIBLE);
        cvChangeVendor.setVisibility(View.GONE);
        tvChangeVendor.setSelected(false);
        rvCategory.setVisibility(View.VISIBLE);
        rvVendor.setVisibility(View.GONE);
    }

    /**
     * Requests the category list for the current categoryVendorId, sent as vendor_id. On success
     * the reply replaces groceryVendorList and opens the category card, even when the reply list
     * is empty; a null list shows the no-data text instead.
     */
    private void groceryVendorCategoryListAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> map = new HashMap<>();
            map.put("vendor_id", categoryVendorId);
            WebApiClient.ApiCallBack apiCallBack = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {
                @Override
                public void success(GroceryCategoryListResponse groceryCategoryListResponse, Response response) {
                    super.success(groceryCategoryListResponse, response);
                    CommonMethods.isProgressHide();
                    GroceryCategoryListResponse.Response resp = groceryCategoryListResponse.getResponse();
                    if (resp == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Only status 1 counts as success; any other status shows the server message.
                    if (resp.getStatus().equalsIgnoreCase("1")) {
                        if (resp.getData() != null) {
                            groceryVendorList.clear();
                            groceryVendorList.addAll(resp.getData());
                            categoryAdapter.notifyDataSetChanged();
                            manageCategoryViewVisibility();
                        } else {
                            tv_no_data_found.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Methods.toast(resp.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryVendorCategoryListAPI(mActivity, map, apiCallBack);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                        }
                    });
                }
            });
        }
    }

    /**
     * Pages come from vendorSubCategoryList, and getItem reads the fragment's current fields each
     * time, so a page built after a vendor, category or sort change picks up the new values.
     */
    public class ViewPagerAdapter extends SmartFragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return GroceryMenuDetailChildFragment.getInstance(vendorSubCategoryList.get(position), categoryVendorId, categoryVendorName, selectedGroceryVendorId, mainCategoryId, sortingType);
        }

        @Override
        public int getCount() {
            return vendorSubCategoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return vendorSubCategoryList.get(position).getName();
        }

        /**
         * POSITION_NONE tells the ViewPager that no existing page keeps its place, so
         * notifyDataSetChanged drops and recreates them all; this matters because the list behind
         * the pages is replaced in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Leaving this empty skips restoring saved page state, so pages are created afresh through
         * getItem.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }
    }

    public void setTotalPrice() {
        // The go-to-cart bar is hidden whenever MIDatabaseHandler.isResItemAddedInToCart() is true
        // and shown and enabled otherwise.
        if (MIDatabaseHandler.isResItemAddedInToCart()) {
            ll_go_to_cart.setVisibility(View.GONE);
        } else {
            ll_go_to_cart.setVisibility(View.VISIBLE);
            ll_go_to_cart.setEnabled(true);
        }
        tv_go_to_cart.setVisibility(View.VISIBLE);
        groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);
        // This fragment is registered on the bus, so onCounterChange also receives this event and
        // refreshes the badge.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
        // The stored total is the two-decimal rounded value, so the minimum-order check compares
        // against the same figure that is displayed.
        groceryTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(groceryTotal));
        netAmount = groceryTotal;
        tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(netAmount));
        tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));

    }

    /**
     * Every event updates the host activity's cart count; only order type 0 also refreshes the
     * grocery badge, and the cart holder is hidden when the stored grocery count is the string 0.
     */
    @Subscribe
    public void onCounterChange(CartItemCountEvent event) {
        mActivity.updateCartCount(event.getOrder_type(), event.getItem_category());
        if (event.getOrder_type().equalsIgnoreCase("0")) {
            tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));
            if (MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count").equalsIgnoreCase("0")) {
                rl_cart.setVisibility(View.GONE);
            } else {
                rl_cart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: items from MIDatabaseHandler.isResItemAddedInToCart() raise the
            // reset dialog, then support-local items raise it with the support-local flag, and
            // only otherwise does the holiday check start the path to the cart.
            case R.id.ll_go_to_cart:
                if (MIDatabaseHandler.isResItemAddedInToCart()) {
                    showAlreadyItemIntoCartDialog(false);
                } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                    showAlreadyItemIntoCartDialog(true);
                } else {
                    checkHolidayPopup(true);
                }
                break;
            case R.id.iv_cancel_text:
                et_search.setText("");
                break;
            // Toggles the search panel, hiding the keyboard when closing and focusing the box with
            // the keyboard when opening.
            case R.id.rl_search_deli_header:
                if (fl_search.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focusedView = mActivity.getCurrentFocus();
                    // getCurrentFocus can be null, and a new View keeps the getWindowToken call
                    // from failing in that case.
                    if (focusedView == null) {
                        focusedView = new View(mActivity);
                    }
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    fl_search.setVisibility(View.GONE);
                } else {
                    fl_search.setVisibility(View.VISIBLE);
                    et_search.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                }
                // Either way, any open drop-down is closed and both change buttons lose their
                // highlight.
                cvChangeCategory.setVisibility(View.GONE);
                cvChangeVendor.setVisibility(View.GONE);
                outsideDetector.setVisibility(View.GONE);
                tvChangeVendor.setSelected(false);
                tvChangeCategory.setSelected(false);
                break;
            // Sorting closes the drop-downs and the search before showing the dialog with the
            // current sortingType; its result comes back through onActivityResult.
            case R.id.rl_sort_grocery:
                cvChangeCategory.setVisibility(View.GONE);
                cvChangeVendor.setVisibility(View.GONE);
                outsideDetector.setVisibility(View.GONE);
                tvChangeVendor.setSelected(false);
                tvChangeCategory.setSelected(false);
                et_search.setText("");
                fl_search.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("sortingType", sortingType);
                GrocerySortingDialog sortingDialog = new GrocerySortingDialog();
                sortingDialog.setArguments(bundle);
                sortingDialog.setTargetFragment(this, 1);
                sortingDialog.show(getFragmentManager().beginTransaction(), "SortingDialog");
                break;
            // A second tap closes an open vendor card; otherwise the button is highlighted and the
            // vendor list is requested, and the card opens only when that request succeeds.
            case R.id.tvChangeVendor:
                et_search.setText("");
                fl_search.setVisibility(View.GONE);
                if (cvChangeVendor.getVisibility() == View.VISIBLE) {
                    cvChangeVendor.setVisibility(View.GONE);
                    outsideDetector.setVisibility(View.GONE);
                    tvChangeVendor.setSelected(false);
                } else {
                    tvChangeVendor.setSelected(true);
                    groceryChangeOptionAPI(true, false);
                }
                break;
            // A second tap closes an open category card; otherwise the button is highlighted and
            // the category list is requested, and the card opens only when that request succeeds.
            case R.id.tvChangeCategory:
                et_search.setText("");
                fl_search.setVisibility(View.GONE);
                if (cvChangeCategory.getVisibility() == View.VISIBLE) {
                    cvChangeCategory.setVisibility(View.GONE);
                    outsideDetector.setVisibility(View.GONE);
                    tvChangeCategory.setSelected(false);
                } else {
                    tvChangeCategory.setSelected(true);
                    groceryVendorCategoryListAPI();
                }
                break;
        }
    }

    /**
     * Checks whether grocery ordering is currently open before going to the cart
     */
    public void checkForGroceryOpenClose(boolean isFromGoToCart) {
        CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
            @Override
            public void onOpen() {
                // groceryTotal holds the value last computed by setTotalPrice; with a minimum of
                // 200 a total of 150 shows the minimum-order toast, while exactly 200 opens the
                // cart with this vendor's delivery charge.
                if (isFromGoToCart) {
                    if (groceryTotal < minOrderAmount) {
                        Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount), String.valueOf(minOrderAmount)), mActivity);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromOnlyGrocery", true);
                        bundle.putString("groceryDeliveryCharge", groceryVendorSpecificDeliveryCharge);
                        methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                    }
                }
            }

            // When ordering is closed a delivery-time dialog opens; its callback reruns this
            // check.
            @Override
            public void onClose() {
                ChooseTimeDialog chooseTimeDialog = new ChooseTimeDialog(mActivity, onDeliverTimeSelectGoToCart);
                chooseTimeDialog.show();
            }

            // A failed open/close request shows nothing and the cart does not open.
            @Override
            public void onFailure() {
            }
        });
    }

    // Callback for the GoToCart
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int timePosition, String timeStamp) {
            // The chosen time position and timestamp are not used here; choosing a time only
            // repeats the open/close check.
            checkForGroceryOpenClose(true);
        }
    };


    // This method is used to check the holiday status from delivery popup api
    private void checkHolidayPopup(final boolean isFromGotoCart) {
        CommonApi.deliveryPopUpApi(mActivity, "1", new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response response) {
                // Any flag other than 1, or a null response, is treated as no holiday and moves on
                // to the cart contents check.
                if (response == null || response.getData().getFlag() != 1) {
                    // At least one item must be in the cart before going to checkout
                    List<CheckOutRequest.Grocery> mGroceryItemList = MIDatabaseHandler.getDB(mActivity).getGroceryItemList(mActivity, "Grocery", "0", "1");
                    if (mGroceryItemList != null && !mGroceryItemList.isEmpty()) {
                        checkForGroceryOpenClose(isFromGotoCart);
                    } else {
                        Methods.showAddItemAtLeastDialog();
                    }
                } else {
                    // hit the holiday popup
                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                }
            }

            // A failed holiday request shows nothing and stops the path to the cart.
            @Override
            public void holidayFailer() {
            }

            @Override
            public void holidayNoInternet() {
                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so one of its buttons must be
     * chosen. Yes opens the cart, with the support-local flag when isSupportLocal is true; No only
     * dismisses.
     */
    public void showAlreadyItemIntoCartDialog(final boolean isSupportLocal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        builder.setMessage(R.string.reset_your_cart);
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSupportLocal) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_support_local", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                } else {
                    methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Yes opens the grocery-only cart with this vendor's delivery charge, the same bundle the
     * open/close check sends; No only dismisses.
     */
    public void showAlreadyItemIntoCartWithDiffVendorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        builder.setMessage(R.string.item_already_added_with_diff_vendor);
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromOnlyGrocery", true);
                bundle.putString("groceryDeliveryCharge", groceryVendorSpecificDeliveryCharge);
                methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with this request code and RESULT_OK is handled; the new sort is stored
        // first so pages created later also get it through getItem.
        if (requestCode == GROCERY_MENU_DETAIL_FRAGMENT && resultCode == Activity.RESULT_OK) {
            sortingType = data.getExtras().getString("sortingType");
            for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
                GroceryMenuDetailChildFragment fragment = (GroceryMenuDetailChildFragment) viewPagerAdapter.getRegisteredFragment(i);
                // Each page that is already registered re-sorts at once; the others receive the
                // new sortingType when the adapter creates them.
                if (fragment != null) {
                    fragment.showFilteredGroceryItem(sortingType);
                }
            }
        }
    }
}
