/*
 * Shows a paged, searchable three-column grid of grocery items for one category and lets the user
 * add or remove units of each item, keeping every cart line in the local "Grocery" table.
 * groceryItemListAPI fetches pages by offset and search text, and its single callback fills either
 * the grid list groceryItems or the suggestion list searchedItems, depending on whether searchText
 * is empty. Quantity changes go from GroceryAdapter into the database and then post
 * AddRemoveItemEvent and CartItemCountEvent on the shared bus. This fragment subscribes to both
 * events to refresh the badge, the totals and the grid. Going to the cart passes a holiday check,
 * a non-empty-cart check and an open/close check before MyCartFragment is pushed. Views are found
 * in onViewCreated, and onActivityCreated relies on that when it wires listeners and adapters.
 */
package com.app.phase_two;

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
import android.view.ViewTreeObserver;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryMainCategory;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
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
import com.app.model.AddRemoveItemEvent;
import com.app.model.CartItemCountEvent;
import com.app.request.CheckOutRequest;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddOnlyGroceryFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView rv_grocery, rv_category, rv_search_grocery;
    GroceryCategoryAdapter groceryCategoryAdapter;
    GroceryAdapter groceryAdapter;
    SearchAdapter searchAdapter;
    /**
     * groceryItems backs the grid and searchedItems backs the suggestion list. Only searchedItems
     * is created here. groceryItems is assigned in onViewCreated, so GroceryAdapter.getItemCount
     * depends on that having run first.
     */
    ArrayList<GroceryMainCategory> groceryItems, searchedItems = new ArrayList<>();
    GridDividerDecoration gridDividerDecoration;
    /**
     * Pixel width of rv_category, captured once after its first layout. It stays 0 until then,
     * which makes every category cell zero pixels wide.
     */
    private double viewWidth;
    private LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    TextView tv_total_badge, tv_total_price, tv_pay_now, tv_go_to_cart, tv_no_data_found;
    EditText et_search;
    RelativeLayout ll_go_to_cart, rl_cart;
    /**
     * Both hold the same grocery cart total after setTotalPrice has rounded it to two decimals.
     */
    float netAmount, groceryTotal;
    /**
     * item_id and item_quantity hold the last item change reported by AddRemoveItemEvent. The grid
     * prefers that quantity over the stored one for the matching id. searchText mirrors the search
     * box and is sent with every request.
     */
    String categoryId, item_id = "", item_quantity = "", searchText = "", category_name = "";
    ImageView iv_cancel_text;
    FrameLayout fl_search;
    /**
     * Offset for the next page request. A value of 0 means start over and clear both lists. After
     * each successful page it takes the server's new offset, and the scroll listener only loads
     * more while it is nonzero.
     */
    private int currentOffset = 0;
    /**
     * True while a page request is in flight, so that the scroll listener does not start a second
     * request for the same page.
     */
    private boolean isLoading = false;
    Handler handler = new Handler();
    SwipeRefreshLayout swipe_layout;
    ProgressBar pb_loader;

    /**
     * Debounced search action: it restarts paging from offset 0 with whatever searchText holds
     * when it finally runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentOffset = 0;
            groceryItemListAPI();
        }
    };
    /**
     * callback keeps the callback of the latest request, and groceryItemResponse keeps the last
     * parsed response body.
     */
    WebApiClient.ApiCallBack<GroceryCategoryListResponse> callback;
    GroceryCategoryListResponse.Response groceryItemResponse;
    /**
     * Puts the category id and name into the fragment arguments. getBundle reads them back in
     * onViewCreated, and they end up in the request params and the toolbar title.
     */
    public static AddOnlyGroceryFragment getInstance(String categoryId, String category_name) {
        AddOnlyGroceryFragment fragment = new AddOnlyGroceryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        bundle.putString("category_name", category_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_only_grocery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        getBundle();
        // Registration comes after the views exist because both subscribers touch views and the
        // grid adapter. The subscriber is unregistered when the view is destroyed.
        EventBusHelper.getBus().register(this);
        // The list must exist before groceryItemListAPI runs, because its success callback clears
        // it and appends to it. It is rebuilt each time the view is recreated, so earlier pages
        // are dropped.
        groceryItems = new ArrayList<>();
        groceryItemListAPI();
        setToolbar();
    }

    @Override
    public void onDestroyView() {
        // Guava's bus keeps registered objects until they are unregistered. Without this call,
        // events would keep reaching a fragment whose views are gone.
        EventBusHelper.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Keys that are missing keep the field defaults: categoryId stays null and category_name stays
     * an empty string.
     */
    public void getBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("category_id")) {
                categoryId = bundle.getString("category_id");
            }
            if (bundle.containsKey("category_name")) {
                category_name = bundle.getString("category_name");
            }
        }
    }

    private void initViews(View view) {
        rv_search_grocery = view.findViewById(R.id.rv_search_grocery);
        rv_category = view.findViewById(R.id.rv_category);
        rv_grocery = view.findViewById(R.id.rv_grocery);
        ll_go_to_cart = view.findViewById(R.id.ll_go_to_cart);
        rl_cart = view.findViewById(R.id.rl_cart);
        tv_total_badge = view.findViewById(R.id.tv_total_badge);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_pay_now = view.findViewById(R.id.tv_pay_now);
        tv_go_to_cart = view.findViewById(R.id.tv_go_to_cart);
        tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
        et_search = view.findViewById(R.id.et_search);
        iv_cancel_text = view.findViewById(R.id.iv_cancel_text);
        fl_search = view.findViewById(R.id.fl_search);
        swipe_layout = view.findViewById(R.id.swipe_layout);
        pb_loader = view.findViewById(R.id.progressBar);

        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // A pull on the swipe layout calls onRefresh, which reloads from offset 0.
        swipe_layout.setOnRefreshListener(this);
        // ADJUST_PAN is set on the host activity's window, not only on this fragment, so the
        // window pans instead of resizing when the keyboard opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and adapters are wired here, after onViewCreated has found the views they use.
        onClickListener();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                // Each keystroke cancels the pending search, so only the last change in a burst
                // sends a request. For example, typing "rice" quickly posts and cancels four
                // times, and one request with "rice" goes out 500 ms after the last key.
                handler.removeCallbacks(runnable);
                searchText = et_search.getText().toString();
                // The cancel icon is visible only while the box holds text.
                if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
                    iv_cancel_text.setVisibility(View.GONE);
                } else {
                    iv_cancel_text.setVisibility(View.VISIBLE);
                }
                // debounce: search only after typing pauses
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only closes the keyboard and consumes the action. The search itself runs
                // only through the debounce. Any other action returns false, so the default
                // handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Methods.hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Both lists need the views found in initViews, so they are built only here.
        setUpGroceryCategoryRecyclerView();
        setUpGroceryRecyclerView();
    }

    private void onClickListener() {
        ll_go_to_cart.setOnClickListener(this);
        // The icon starts hidden because the search box starts empty.
        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        // rl_search_header belongs to the host activity. Setting its listener here routes header
        // taps to this fragment's onClick, which toggles the search panel.
        mActivity.rl_search_header.setOnClickListener(this);
    }

    public void setToolbar() {
        mActivity.setToolBar(true, 0, category_name, View.GONE, 0, View.GONE, View.GONE,
                View.GONE, View.GONE, mResources.getString(R.string.home_category_screen), View.GONE);
        mActivity.drawerdisable(true);
    }

    /**
     * Hides the go-to-cart bar whenever restaurant or support-local items are in the cart, the
     * same cases for which onClick shows the reset-cart dialog. It then reads the grocery total
     * from the database, rounds it, shows it, and reads the badge count from preferences.
     */
    public void setTotalPrice() {
        if (MIDatabaseHandler.isResItemAddedInToCart() || MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            ll_go_to_cart.setVisibility(View.GONE);
        } else {
            ll_go_to_cart.setVisibility(View.VISIBLE);
            ll_go_to_cart.setEnabled(true);
        }

        tv_pay_now.setVisibility(View.GONE);
        tv_go_to_cart.setVisibility(View.VISIBLE);
        groceryTotal = MIDatabaseHandler.getTotalOfGroceryAmount(mActivity);

        // Because this fragment is registered on the bus, this event also reaches its own
        // onCounterChange, which updates the badge and the visibility of rl_cart.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
        // The total is rounded to two decimals and parsed back to a float. Both fields then hold
        // the rounded value that is displayed.
        netAmount = groceryTotal = Validation.getFloat(CommonMethods.roundTwoDecimals(groceryTotal));
        tv_total_price.setText("Total Rs." + CommonMethods.roundTwoDecimals(netAmount));
        tv_total_badge.setText(MyPreferences.getPrefCartCount(mActivity, "new_order_grocery_count"));
    }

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

    private void setUpGroceryRecyclerView() {
        // Three columns, and the divider decoration is told the same span count.
        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rv_grocery.setLayoutManager(gridLayoutManager);
        gridDividerDecoration = new GridDividerDecoration(3, 18, true);
        rv_grocery.addItemDecoration(gridDividerDecoration);
        groceryAdapter = new GroceryAdapter();
        rv_grocery.setAdapter(groceryAdapter);
        rv_grocery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Infinite scroll: the next page loads when the last item is visible and no
                // request is running. For example, with 21 items at positions 0 to 20, a last
                // visible position of 20 equals 21 - 1 and triggers a load. The check runs only
                // when the scroll state changes.
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                // If the server returns 0 as the new offset, this guard stops any further page
                // loads.
                if (currentOffset != 0) {
                    if (lastVisibleItemPosition == (groceryAdapter.getItemCount() - 1) && !isLoading) {
                        groceryItemListAPI();
                    }
                }
            }
        });
    }

    private void setUpGroceryCategoryRecyclerView() {
        // The width is unknown before layout. The one-shot listener records it and rebinds so each
        // cell gets a third of the width. It removes itself first so it does not run again on
        // every later layout.
        if (viewWidth == 0) {
            rv_category.getViewTreeObserver().
                    addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    rv_category.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    viewWidth = rv_category.getWidth();
                                    if (groceryCategoryAdapter != null) {
                                        groceryCategoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
        }

        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_category.setLayoutManager(linearLayoutManager);
        groceryCategoryAdapter = new GroceryCategoryAdapter();
        rv_category.setAdapter(groceryCategoryAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on go-to-cart is blocked by the reset dialog if the cart holds restaurant items
        // (false) or support-local items (true). Otherwise it goes through the holiday check
        // chain.
        if (id == R.id.ll_go_to_cart) {
            if (MIDatabaseHandler.isResItemAddedInToCart()) {
                showAlreadyItemIntoCartDialog(false);
            } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                showAlreadyItemIntoCartDialog(true);
            } else {
                checkHolidayPopup(true);
            }
        } else if (id == R.id.iv_cancel_text) {
            // Clearing the text triggers onTextChanged, which schedules a debounced reload with an
            // empty search and so brings back the full grid.
            et_search.setText("");
        } else if (id == R.id.rl_search_header) {
            // The header toggles the search panel. Closing it while the box has text clears the
            // text and reloads the grid from offset 0 right away. Opening it focuses the box and
            // shows the keyboard.
            if (fl_search.getVisibility() == View.VISIBLE) {
                Methods.hideKeyboard();
                fl_search.setVisibility(View.GONE);
                if (Validation.isRequiredField(et_search.getText().toString())) {
                    et_search.setText("");
                    currentOffset = 0;
                    groceryItemListAPI();
                }
            } else {
                fl_search.setVisibility(View.VISIBLE);
                et_search.requestFocus();
                Methods.openKeyboard(et_search);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setToolbar();
            fl_search.setVisibility(View.GONE);
            if (groceryAdapter != null) {
                groceryAdapter.notifyDataSetChanged();
            }
            setTotalPrice();
        }
    }

    /**
     * Always shows exactly three cells, each one third of rv_category's measured width. Binding
     * sets only the width and no text or image.
     */
    public class GroceryCategoryAdapter extends RecyclerView.Adapter<GroceryCategoryAdapter.GroceryCategoryViewHolder> {

        @NonNull
        @Override
        public GroceryCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroceryCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final GroceryCategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ViewGroup.LayoutParams linearParams =  holder.ll_main.getLayoutParams();
            // Example: a width of 1080 gives each cell 360 px. Before the layout listener has run,
            // viewWidth is 0 and so is every cell's width.
            linearParams.width = (int) (viewWidth / 3.0);
            holder.ll_main.setLayoutParams(linearParams);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        class GroceryCategoryViewHolder extends RecyclerView.ViewHolder {

            TextView tv_category;
            SimpleDraweeView sdv_category;
            View ll_main;

            GroceryCategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_category = itemView.findViewById(R.id.tv_category);
                sdv_category = itemView.findViewById(R.id.sdv_category);
                ll_main = itemView.findViewById(R.id.ll_main);
            }
        }
    }

    /**
     * Binds groceryItems into grid cells and stores quantity changes in the "Grocery" table. The
     * price field is shared by all rows and holds the last line total computed by any row.
     * removeItemFromCart reloads it from the stored row when one exists.
     */
    public class GroceryAdapter extends RecyclerView.Adapter<GroceryAdapter.GroceryViewHolder> {
        float price;

        @NonNull
        @Override
        public GroceryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroceryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final GroceryViewHolder holder, @SuppressLint("RecyclerView") int position) {
            final GroceryMainCategory groceryDetail = groceryItems.get(position);
            // A fresh map is made on each bind. Both click listeners capture it and fill it before
            // writing a row.
            final Hashtable<String, String> map = new Hashtable<>();
            if (groceryDetail != null) {
                // Only the top two corners are rounded, with radius 20. The hierarchy is rebuilt
                // on every bind.
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(20f, 20f, 0f, 0f);
                holder.sdv_grocery.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .setPlaceholderImage(mResources.getDrawable(R.drawable.app_bg))
                        .setProgressBarImage(mResources.getDrawable(R.drawable.progress_bar))
                        .build());
                ImageUtil.loadImage(groceryDetail.getImage(), holder.sdv_grocery);

                holder.tv_item_name.setText(groceryDetail.getName());
                holder.tv_size.setText(groceryDetail.getSize());
                holder.tv_price.setText("Rs." + groceryDetail.getPrice());

                // A cart row is identified by item_id set to the product's getCategory_id,
                // item_type 0 and item_category 1. The same three values are used in the count,
                // insert and update calls below.
                final ArrayList<String> list_where = new ArrayList<>();
                list_where.add("item_id=" + groceryDetail.getCategory_id());
                list_where.add("item_type=" + 0);
                list_where.add("item_category=" + 1);
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> getCategoryItems = MIDatabaseHandler.getGroceryTableData(mActivity,
                        "Grocery", null, list_where, null,
                        null, null);
                if (getCategoryItems != null && !getCategoryItems.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.add_selecte);
                    // The item most recently reported by AddRemoveItemEvent shows the event's
                    // quantity. Every other row shows item_quantity from the first matching stored
                    // row.
                    if (item_id.equalsIgnoreCase(String.valueOf(groceryDetail.getCategory_id()))) {
                        holder.tv_qty.setText(item_quantity);
                    } else {
                        holder.tv_qty.setText(getCategoryItems.get(0).get("item_quantity"));
                    }
                } else {
                    // With no stored row, the cell shows a quantity of 0 and the unselected add
                    // icon.
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.add_unselecte);
                }

                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Applies the same cart-conflict checks as the go-to-cart button before
                        // anything is added.
                        if (MIDatabaseHandler.isResItemAddedInToCart()) {
                            showAlreadyItemIntoCartDialog(false);
                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                            showAlreadyItemIntoCartDialog(true);
                        } else {
                            // Only items with status "1" can be added. For any other status the
                            // tap does nothing.
                            if (groceryDetail.getStatus().equalsIgnoreCase("1")) {
                                // If the store is open, one unit is added. If it is closed, the
                                // time dialog opens, and a chosen time leads to
                                // checkForGroceryOpenClose(false), which does not add the item.
                                // Failures are ignored.
                                CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
                                    @Override
                                    public void onOpen() {
                                        addItemsToCart(holder, map, groceryDetail);
                                    }

                                    @Override
                                    public void onClose() {
                                        new ChooseTimeDialog(mActivity, onDeliverTimeSelectAddItem).show();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }
                });

                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Decrement runs without the cart-conflict checks that increment applies.
                        removeItemFromCart(holder, map, groceryDetail);
                    }
                });
            }

        }

        /**
         * The new count is the displayed quantity plus one, and the stored line price is the unit
         * price times that count. The row is inserted or updated, then an event is posted, the
         * grid is rebound and the totals are recomputed.
         */
        private void addItemsToCart(final GroceryViewHolder holder, final Hashtable<String, String> map, final GroceryMainCategory groceryDetail) {
            holder.increment_button.setImageResource(R.drawable.add_selecte);
            // The quantity comes from the visible TextView, so what the cell shows is the starting
            // point for the new count.
            int count = Validation.getInt(holder.tv_qty.getText().toString());
            count = count + 1;
            float orignal_price = Validation.getFloat(groceryDetail.getPrice());
            // Line total: getFloat parses the price and multiplies by the new count, so price
            // "40" at count 3 stores item_price 120.0, and fractional prices are kept.
            float Total_price = orignal_price * count;
            price = Total_price;
            holder.tv_qty.setText(String.valueOf(count));

            map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
            map.put("item_name", groceryDetail.getName());
            map.put("item_price", String.valueOf(price));
            map.put("item_original_price", String.valueOf(groceryDetail.getPrice()));
            map.put("item_quantity", String.valueOf(count));
            map.put("item_status", groceryDetail.getStatus());
            map.put("item_size", groceryDetail.getSize());
            map.put("item_type", "0");
            map.put("item_category", "1");

            HashMap<String, String> where_map = new HashMap<>();
            where_map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
            where_map.put("item_type", "0");
            where_map.put("item_category", "1");
            // Insert-or-update: a new row is inserted when none matches, otherwise the existing
            // one is updated. str_where passes the id, "1" and "0" in the order editGroceryData
            // expects.
            int count_record = MIDatabaseHandler.rowCount(mActivity, "Grocery", where_map);
            if (count_record == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(map, "Grocery");
            } else {
                String[] str_where = new String[]{String.valueOf(groceryDetail.getCategory_id()), "1", "0"};
                MIDatabaseHandler.getDB(mActivity).editGroceryData(map, str_where, "Grocery");
            }
            // This event reaches onItemDataChanged, which records the id and count used by the
            // binding override above.
            EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(count), String.valueOf(groceryDetail.getCategory_id())));
            notifyDataSetChanged();
            setTotalPrice();
        }

        /**
         * Derives the unit price by dividing the stored line total by the displayed quantity, then
         * stores one fewer unit. Example: a stored 120.0 at quantity 3 gives 40 per unit, so
         * quantity 2 stores 80.0. When the quantity reaches 0, the row is deleted.
         */
        private void removeItemFromCart(final GroceryViewHolder holder, final Hashtable<String, String> map, final GroceryMainCategory groceryDetail) {
            int qty = Validation.getInt(holder.tv_qty.getText().toString());
            final ArrayList<String> list_where = new ArrayList<>();
            list_where.add("item_id=" + groceryDetail.getCategory_id());
            list_where.add("item_type=" + 0);
            list_where.add("item_category=" + 1);
            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> getCategoryItems = MIDatabaseHandler.getGroceryTableData(mActivity,
                    "Grocery", null, list_where, null,
                    null, null);

            // When a stored row for this item exists, its item_price is taken as the current line
            // total.
            if (getCategoryItems != null && getCategoryItems.size() != 0 && getCategoryItems.get(0).get("item_id")
                    .equalsIgnoreCase(String.valueOf(groceryDetail.getCategory_id()))) {
                price = Validation.getFloat(getCategoryItems.get(0).get("item_price"));
            }

            // A displayed quantity of 0 skips the update and falls through to the delete branch
            // below.
            if (qty >= 1) {
                float per_item_price = price / qty;
                qty = qty - 1;
                price = per_item_price * qty;
                holder.tv_qty.setText(String.valueOf(qty));

                map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
                map.put("item_name", groceryDetail.getName());
                map.put("item_price", String.valueOf(price));
                map.put("item_original_price", String.valueOf(groceryDetail.getPrice()));
                map.put("item_quantity", String.valueOf(qty));
                map.put("item_status", groceryDetail.getStatus());
                map.put("item_size", groceryDetail.getSize());
                map.put("item_type", "0");
                map.put("item_category", "1");

                HashMap<String, String> where_map = new HashMap<>();
                where_map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
                where_map.put("item_type", "0");
                where_map.put("item_category", "1");
                int count_record = MIDatabaseHandler.rowCount(mActivity, "Grocery", where_map);
                if (count_record == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(map, "Grocery");
                } else {
                    String[] str_where = new String[]{String.valueOf(groceryDetail.getCategory_id()), "1", "0"};
                    MIDatabaseHandler.getDB(mActivity).editGroceryData(map, str_where, "Grocery");
                }
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qty), String.valueOf(groceryDetail.getCategory_id())));
            }

            // This branch is reached both by going from 1 to 0 and by tapping at 0. The delete
            // matches on item_id and item_type only. Rebinding and totals happen here. A decrement
            // that leaves a positive quantity relies on the posted event's handler to do the same.
            if (qty == 0) {
                holder.increment_button.setImageResource(R.drawable.add_unselecte);
                Hashtable<String, String> where_map = new Hashtable<>();
                where_map.put("item_id", String.valueOf(groceryDetail.getCategory_id()));
                where_map.put("item_type", "0");
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", where_map);
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qty), String.valueOf(groceryDetail.getCategory_id())));
                notifyDataSetChanged();
                setTotalPrice();
            }
        }

        @Override
        public int getItemCount() {
            return groceryItems.size();
        }

        class GroceryViewHolder extends RecyclerView.ViewHolder {
            ImageButton increment_button, decrement_button;
            SimpleDraweeView sdv_grocery;
            TextView tv_item_name, tv_size, tv_price, tv_qty;

            GroceryViewHolder(@NonNull View itemView) {
                super(itemView);
                sdv_grocery = itemView.findViewById(R.id.sdv_grocery);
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
     * After the user picks a time in the dialog raised while the store was closed, the open/close
     * check runs again. On open, this variant goes to the cart.
     */
    OnDeliverTimeSelect onDeliverTimeSelectGoToCart = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int position, String time) {
            checkForGroceryOpenClose(true);
        }
    };

    /**
     * Same re-check for the add-item path. On open it does nothing, so the user has to tap add
     * again.
     */
    OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int position, String time) {
            checkForGroceryOpenClose(false);
        }
    };

    /**
     * On open, pushes MyCartFragment with isFromOnlyGrocery set, but only when called from
     * go-to-cart. On close, it shows the time chooser again, whose selection loops back here. A
     * failure does nothing.
     */
    public void checkForGroceryOpenClose(boolean isFromGotToCart) {
        CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
            @Override
            public void onOpen() {
                if (isFromGotToCart) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOnlyGrocery", true);
                    methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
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
     * If the flag is 1, shows the popup message and stops. Otherwise it needs at least one grocery
     * row with type "0" and category "1" before the open/close check. A null response also takes
     * the else branch. Without a connection, a message is shown. Other failures are silent.
     */
    private void checkHolidayPopup(final boolean isFromGotoCart) {
        CommonApi.deliveryPopUpApi(mActivity, "", new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response response) {
                if (response != null && response.getData().getFlag() == 1) {
                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                } else {
                    List<CheckOutRequest.Grocery> groceryItemList = MIDatabaseHandler.getDB(mActivity).getGroceryItemList(mActivity, "Grocery", "0", "1");
                    if (groceryItemList != null && !groceryItemList.isEmpty()) {
                        checkForGroceryOpenClose(isFromGotoCart);
                    } else {
                        Methods.showAddItemAtLeastDialog();
                    }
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
    }

    private void groceryItemListAPI() {
        // Offline, it shows the activity's retry screen. Retrying calls again with the same offset
        // and search text.
        if (ConnectionDetector.isConnectingToInternet()) {
            isLoading = true;
            // The first page of browsing shows the blocking progress dialog, and the first page of
            // a search shows none. Later pages show the inline loader at the bottom.
            if (currentOffset == 0) {
                if (searchText.equals(""))
                    CommonMethods.isProgressShowMessage(mActivity, "");
            } else {
                pb_loader.setVisibility(View.VISIBLE);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("search", searchText);
            params.put("category_id", categoryId);
            params.put("offset", currentOffset + "");
            // 21 items per page fill exactly seven rows of the three-column grid.
            params.put("limit", "21");

            callback = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {
                @Override
                public void success(GroceryCategoryListResponse model, Response response) {
                    super.success(model, response);
                    // On every success, the swipe spinner, the loader and the progress dialog are
                    // cleared before the body is checked.
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    isLoading = false;
                    CommonMethods.isProgressHide();
                    groceryItemResponse = model.getResponse();
                    // A null body shows a toast and returns. The offset is left unchanged and the
                    // totals are not recomputed.
                    if (groceryItemResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (groceryItemResponse.getStatus().equalsIgnoreCase("1")) {
                        if (groceryItemResponse.getData() != null) {
                            if (currentOffset == 0) {
                                groceryItems.clear();
                                searchedItems.clear();
                            }
                            // An empty search fills the grid, while a non-empty one only fills the
                            // suggestion list. searchedItems is cleared on a fresh query, so
                            // results of earlier queries are not mixed in.
                            if (searchText.equals("")) {
                                groceryItems.addAll(groceryItemResponse.getData());
                                if (groceryItems.isEmpty()) {
                                    tv_no_data_found.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_data_found.setVisibility(View.GONE);
                                }
                                rv_search_grocery.setVisibility(View.GONE);
                            } else {
                                rv_search_grocery.setVisibility(View.VISIBLE);
                                searchedItems.addAll(groceryItemResponse.getData());
                                if (searchAdapter == null) {
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                                    rv_search_grocery.setLayoutManager(mLayoutManager);
                                    searchAdapter = new SearchAdapter();
                                    rv_search_grocery.setAdapter(searchAdapter);
                                } else {
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // With status "1", the offset is taken from the server even if the data is
                        // null. Any other status leaves the offset unchanged and shows the
                        // server's message.
                        currentOffset = groceryItemResponse.getiNewOffset();
                        // The grid is rebound after search results too. In that case groceryItems
                        // is unchanged, or empty if this was the first page.
                        groceryAdapter.notifyDataSetChanged();
                    } else {
                        Methods.toast(groceryItemResponse.getMessage(), getActivity());
                    }
                    isLoading = false;
                    setTotalPrice();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure, all flags and loaders are reset, but the offset is not, so the
                    // next scroll to the end asks for the same page again.
                    super.failure(error);
                    isLoading = false;
                    swipe_layout.setRefreshing(false);
                    pb_loader.setVisibility(View.GONE);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryCategoryItemsAPI(mActivity, params, callback);
        } else {
            // The retry screen is shown from a posted runnable, after the progress dialog has been
            // hidden.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            groceryItemListAPI();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        currentOffset = 0;
        groceryItemListAPI();
    }

    /**
     * Lists the names in searchedItems with the matched text highlighted. Tapping a suggestion
     * replaces the grid contents with that single item.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class SearchViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView tv_restaurant_name;
            public ImageView iv_search;

            public SearchViewHolder(View view) {
                super(view);
                this.view = view;
                tv_restaurant_name = view.findViewById(R.id.tv_restaurant_name);
                iv_search = view.findViewById(R.id.iv_search);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_search, parent, false);
            RecyclerView.ViewHolder vh = new SearchViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GroceryMainCategory groceryDetail = searchedItems.get(position);
            SearchViewHolder customViewHolder = (SearchViewHolder) holder;
            // Falls back to the plain name when getSpannableString returns null.
            if (CommonMethods.getSpannableString(searchText, groceryDetail.getName()) != null) {
                customViewHolder.tv_restaurant_name.setText(CommonMethods.getSpannableString(searchText, groceryDetail.getName()));
            } else {
                customViewHolder.tv_restaurant_name.setText(groceryDetail.getName());
            }

            customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The grid then shows only the chosen item. The search box keeps its text and
                    // the server offset is left as it was.
                    groceryItems.clear();
                    groceryItems.add(groceryDetail);
                    groceryAdapter.notifyDataSetChanged();
                    searchedItems.clear();
                    rv_search_grocery.setVisibility(View.GONE);
                    rv_grocery.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchedItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * A dialog the user cannot cancel. Yes opens MyCartFragment, adding is_from_support_local when
     * the conflict came from support-local items. No only dismisses it.
     */
    private void showAlreadyItemIntoCartDialog(final boolean isOnlySupportLocal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.item_already_added);
        builder.setMessage(R.string.reset_your_cart);
        builder.setCancelable(false);
        builder.setPositiveButton(mActivity.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isOnlySupportLocal) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_from_support_local", true);
                            methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
                        } else {
                            methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Subscribe
    public void onItemDataChanged(AddRemoveItemEvent event) {
        item_id = event.getItem_id();
        item_quantity = event.getItem_quantity();
        setTotalPrice();
        groceryAdapter.notifyDataSetChanged();
    }
}
