/*
 * Shows one grocery category's items as a two-column paged grid and lets the user change each
 * item's quantity in a local cart table. Items are fetched page by page from the grocery items API
 * using the search text, a sort filter and an offset that the server hands back after each page. A
 * request counter drops answers to requests that a newer one has replaced. Each row reads its
 * quantity from the local Grocery table when bound. The plus and minus buttons rewrite or delete
 * that row, post an add/remove event on the event bus and ask the parent fragment to recompute the
 * total. The parent fragment triggers reloads through the sort, search and visibility hooks and
 * shows the cart-conflict dialogs.
 */
package com.app.phase_two.grocery;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryMainCategory;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.GroceryOpenCloseCallback;
import com.app.callback.OnDeliverTimeSelect;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.fragment.FullScreenImageDialog;
import com.app.model.AddRemoveItemEvent;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroceryMenuDetailChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView rv_sub_category;
    TextView tv_no_data_found;
    SwipeRefreshLayout swipe_layout;
    ProgressBar progressBar;

    GroceryMenuDetailAdapter groceryMenuDetailAdapter;
    /**
     * Backing list for the adapter. It is created in onActivityCreated, cleared when a page for
     * offset zero arrives and appended to for later pages.
     */
    ArrayList<GroceryMainCategory> groceryItems;
    GroceryMainCategory groceryCategoryDetail;
    GroceryCategoryListResponse.Response groceryItemResponse;
    WebApiClient.ApiCallBack<GroceryCategoryListResponse> callback;
    GridLayoutManager gridLayoutManager;
    GridDividerDecoration gridDividerDecoration;
    /**
     * item_id is compared in onBindViewHolder against each row's id; when they match,
     * item_quantity is shown instead of the stored quantity.
     */
    String item_id = "", item_quantity = "";
    /**
     * Offset sent with the next request. At zero the next answer starts a fresh list. After each
     * successful page it takes the offset the server returns, and while it is zero the scroll
     * listener asks for no more pages.
     */
    private int currentOffset = 0;
    /**
     * True while a request is in flight, so the scroll listener does not start another page then.
     */
    private boolean isLoading = false;
    /**
     * Counts every request sent. Each callback compares its own number against this one, so only
     * the newest answer is applied.
     */
    private int latestRequest = 0;
    /**
     * Sent as the filter and search parameters of each request. searchedText also decides which
     * parent id a cart row stores.
     */
    String sortingType = "0", searchedText = "";
    /**
     * Set in onViewCreated. Used for the total price, the cart-conflict dialogs, the open/close
     * check and the shared search text.
     */
    GroceryMenuDetailFragment parentFrag;
    /**
     * Copied into every cart row the adapter writes. selectedGroceryVendorId is also compared
     * against the vendor already in the cart.
     */
    String selectedCategoryVendorId = "", selectedCategoryVendorName = "", selectedGroceryVendorId = "", mainCategoryId = "";
    /**
     * Stays false until the first time this page becomes visible, so that first visit does not
     * reload on top of the load started in onActivityCreated.
     */
    boolean isVisited;

    /**
     * Packs the category, vendor ids and name, main category id and sort type into the arguments
     * bundle; getBundle unpacks them once the view exists.
     */
    public static GroceryMenuDetailChildFragment getInstance(GroceryMainCategory groceryCategoryDetail, String selectedCategoryVendorId, String selectedCategoryVendorName,String selectedGroceryVendorId, String mainCategoryId,String sortingType) {
        GroceryMenuDetailChildFragment orderDetail = new GroceryMenuDetailChildFragment();
        Bundle b = new Bundle();
        b.putSerializable("groceryCategoryDetail", groceryCategoryDetail);
        b.putString("selectedCategoryVendorId", selectedCategoryVendorId);
        b.putString("selectedCategoryVendorName", selectedCategoryVendorName);
        b.putString("selectedGroceryVendorId", selectedGroceryVendorId);
        b.putString("mainCategoryId", mainCategoryId);
        b.putString("sortingType", sortingType);
        orderDetail.setArguments(b);
        return orderDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grocery_menu_detail_child, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before anything uses groceryCategoryDetail or the vendor fields.
        getBundle();
        initViews(view);
        // The cast throws a ClassCastException if the parent fragment is of another type.
        parentFrag = (GroceryMenuDetailFragment) getParentFragment();
    }

    public void getBundle() {
        // Each key is read only if present, so a missing key leaves the field at its default.
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("groceryCategoryDetail")) {
                groceryCategoryDetail = (GroceryMainCategory) b.getSerializable("groceryCategoryDetail");
            }
            if (b.containsKey("selectedCategoryVendorId")) {
                selectedCategoryVendorId = b.getString("selectedCategoryVendorId");
            }
            if (b.containsKey("selectedCategoryVendorName")) {
                selectedCategoryVendorName = b.getString("selectedCategoryVendorName");
            }
            if (b.containsKey("selectedGroceryVendorId")) {
                selectedGroceryVendorId = b.getString("selectedGroceryVendorId");
            }
            if (b.containsKey("mainCategoryId")) {
                mainCategoryId = b.getString("mainCategoryId");
            }
            if (b.containsKey("sortingType")) {
                sortingType = b.getString("sortingType");
            }
        }
    }

    private void initViews(View v) {
        rv_sub_category = v.findViewById(R.id.rv_sub_category);
        progressBar = v.findViewById(R.id.progressBar);
        tv_no_data_found = v.findViewById(R.id.tv_no_data_found);
        swipe_layout = v.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Pull-to-refresh lands in onRefresh, which restarts from the first page.
        swipe_layout.setOnRefreshListener(this);

        // Pans the window instead of resizing it when the soft keyboard opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and the adapter have to exist before the first request, because its callback
        // fills this list and notifies the adapter.
        groceryItems = new ArrayList<>();
        setUpGroceryMenuDetailRecyclerView();
        groceryItemListAPI();
    }

    private void setUpGroceryMenuDetailRecyclerView() {
        // Two columns. The divider decoration below is built for the same span count.
        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        rv_sub_category.setLayoutManager(gridLayoutManager);
        gridDividerDecoration = new GridDividerDecoration(2, 18, true);
        rv_sub_category.addItemDecoration(gridDividerDecoration);
        groceryMenuDetailAdapter = new GroceryMenuDetailAdapter();
        rv_sub_category.setAdapter(groceryMenuDetailAdapter);
        // hide the keyboard when the list is touched
        rv_sub_category.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Methods.hideKeyboard();
                // Returning false leaves the touch unconsumed, so the list still scrolls.
                return false;
            }
        });
        rv_sub_category.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new page is requested only when all of these hold: the scroll state changes
                // while the last adapter item is visible, the offset is not zero, and no request
                // is pending.
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                if (currentOffset != 0 && lastVisibleItemPosition == groceryMenuDetailAdapter.getItemCount() - 1 && !isLoading) {
                    groceryItemListAPI();
                }
            }
        });
    }

    private void groceryItemListAPI() {
        // When offline, no request is made and a retry screen is shown instead.
        if (ConnectionDetector.isConnectingToInternet()) {
            isLoading = true;
            // A first page shows the blocking progress message. Later pages show only the small
            // progress bar.
            if (currentOffset == 0) {
                CommonMethods.isProgressShowMessage(mActivity, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("search", searchedText);
            map.put("category_id", groceryCategoryDetail.getCategory_id());
            map.put("offset", "" + currentOffset);
            map.put("filter", sortingType);
            // Pages hold 21 items. The next offset comes from the server response, not from this
            // number.
            map.put("limit", "21");
            // Numbers this request. Any later call bumps latestRequest, and this callback then
            // ignores its own answer.
            final int request = ++latestRequest;
            callback = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>() {
                @Override
                public void success(GroceryCategoryListResponse modelClass, Response response) {
                    super.success(modelClass, response);
                    // Only the answer to the latest request is shown, so a late answer to an
                    // earlier load does not replace a newer sort or search.
                    if (request != latestRequest) {
                        return;
                    }
                    // The swipe spinner, the bottom bar and the blocking progress are all cleared,
                    // whichever of them this request started.
                    swipe_layout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    CommonMethods.isProgressHide();
                    groceryItemResponse = modelClass.getResponse();
                    // A missing body only shows a toast. isLoading and the progress indicators
                    // were already reset above.
                    if (groceryItemResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Status "1" means success. Any other status toasts the server's message and
                    // keeps the list and the offset.
                    if (groceryItemResponse.getStatus().equalsIgnoreCase("1")) {
                        if (groceryItemResponse.getData() != null) {
                            // Offset zero means this answer starts over (after a refresh, sort,
                            // search or reload), so the old items are dropped first.
                            if (currentOffset == 0) {
                                groceryItems.clear();
                            }
                            groceryItems.addAll(groceryItemResponse.getData());
                            if (groceryItems.isEmpty()) {
                                tv_no_data_found.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data_found.setVisibility(View.GONE);
                            }
                        }
                        // The offset is taken even when data is null. A zero here stops scroll
                        // paging.
                        currentOffset = groceryItemResponse.getiNewOffset();
                        groceryMenuDetailAdapter.notifyDataSetChanged();
                    } else {
                        Methods.toast(groceryItemResponse.getMessage(), getActivity());
                    }
                    isLoading = false;
                    // The parent recomputes the total after every applied answer, successful or
                    // not.
                    parentFrag.setTotalPrice();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // Failures of replaced requests are ignored too, leaving isLoading and the
                    // progress to the newer request.
                    if (request != latestRequest) {
                        return;
                    }
                    isLoading = false;
                    swipe_layout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            };
            WebApiClient.getInstance().groceryCategoryItemsAPI(mActivity, map, callback);
        } else {
            // Posted to the current thread's looper instead of run inline. The retry click hides
            // the screen and repeats the call with the unchanged offset.
            new Handler().post(new Runnable() {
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
        // Resetting the offset makes the answer replace the list and shows the blocking progress.
        currentOffset = 0;
        groceryItemListAPI();
    }


    /**
     * Binds groceryItems into grid rows and keeps each row's quantity in step with the local
     * Grocery table.
     */
    public class GroceryMenuDetailAdapter extends RecyclerView.Adapter<GroceryMenuDetailAdapter.GroceryMenuDetailViewHolder> {
        /**
         * Line total last computed by addItemsToCart or removeItemFromCart. It is shared across
         * all rows of the adapter.
         */
        float price;
        /**
         * Used when the store is closed: once a delivery time is chosen, the parent re-runs its
         * open/close check. The item itself is not added here.
         */
        OnDeliverTimeSelect onDeliverTimeSelectAddItem = new OnDeliverTimeSelect() {
            @Override
            public void onTimeSelect(int position, String time) {
                parentFrag.checkForGroceryOpenClose(false);
            }
        };

        @Override
        public GroceryMenuDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery, parent, false);
            return new GroceryMenuDetailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GroceryMenuDetailViewHolder holder, int position) {
            final GroceryMainCategory category = groceryItems.get(position);
            // One table per bound row, which the add and remove handlers below fill and write.
            final Hashtable<String, String> hashtable = new Hashtable<>();
            if (category != null) {
                // Rounds only the two top corners of the image.
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(20, 20, 0, 0);
                holder.sdv_grocery.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setRoundingParams(roundingParams)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setPlaceholderImage(mResources.getDrawable(R.drawable.grocery_placeholder))
                        .setProgressBarImage(mResources.getDrawable(R.drawable.progress_bar))
                        .build());
                // Without an image the placeholder drawable is loaded, and tapping the image then
                // does nothing.
                if (Validation.isRequiredField(category.getImage())) {
                    ImageUtil.loadImage(category.getImage(), holder.sdv_grocery);
                } else {
                    ImageUtil.loadImageFromResource(R.drawable.grocery_placeholder, holder.sdv_grocery, 1);
                }
                holder.tv_item_name.setText(category.getName());
                if (Validation.isRequiredField(category.getSize()))
                    holder.tv_size.setText(category.getSize());
                else {
                    // INVISIBLE keeps the space the size text would take.
                    holder.tv_size.setVisibility(View.INVISIBLE);
                }
                // The price is shown as sent, after an Rs. prefix.
                holder.tv_price.setText("Rs." + category.getPrice());
                holder.sdv_grocery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Validation.isRequiredField(category.getImage())) {
                            FullScreenImageDialog fullScreenImageDialog = new FullScreenImageDialog(mActivity, category.getImage());
                            fullScreenImageDialog.show();
                        }
                    }
                });

                //check if item exists into local db
                ArrayList<String> braceketArguemnts = new ArrayList<>();
                // Limits the Grocery table lookup to this item as a type 0, category 1 row.
                braceketArguemnts.add("item_id=" + category.getCategory_id());
                braceketArguemnts.add("item_type=0");
                braceketArguemnts.add("item_category=1");
                MIDatabaseHandler.getDB(mActivity);
                ArrayList<HashMap<String, String>> data = MIDatabaseHandler.getGroceryTableData(mActivity, "Grocery", null, braceketArguemnts, null, null, null);
                // A stored row marks the plus button as selected and supplies the shown quantity,
                // unless item_id names this row, in which case item_quantity is shown.
                if (data != null && !data.isEmpty()) {
                    holder.increment_button.setImageResource(R.drawable.add_selecte);
                    if (item_id.equalsIgnoreCase(String.valueOf(category.getCategory_id()))) {
                        holder.tv_qty.setText(item_quantity);
                    } else {
                        holder.tv_qty.setText(data.get(0).get("item_quantity"));
                    }
                } else {
                    // No stored row means the item is not in the cart, so it shows zero and the
                    // unselected icon.
                    holder.tv_qty.setText("0");
                    holder.increment_button.setImageResource(R.drawable.add_unselecte);
                }
                // Runs on every bind, so the parent's total refreshes each time a row is drawn.
                parentFrag.setTotalPrice();
                holder.increment_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and the first match wins. Restaurant items in
                        // the cart, local support items in the cart, or a cart holding another
                        // grocery vendor each open a parent dialog instead of adding.
                        if (MIDatabaseHandler.isResItemAddedInToCart()) {
                            parentFrag.showAlreadyItemIntoCartDialog(false);
                        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                            parentFrag.showAlreadyItemIntoCartDialog(true);
                        } else if (Validation.isRequiredField(MIDatabaseHandler.getExistGroceryVendorId()) && !MIDatabaseHandler.getExistGroceryVendorId().equalsIgnoreCase(selectedGroceryVendorId)) {
                            parentFrag.showAlreadyItemIntoCartWithDiffVendorDialog();
                        } else if (category.getStatus().equalsIgnoreCase("1")) {
                            // The store's open state is checked through the API before adding.
                            // When closed, a delivery-time dialog opens, and a failure adds
                            // nothing.
                            CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
                                @Override
                                public void onOpen() {
                                    addItemsToCart(holder, hashtable, category);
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
                });

                // The minus button skips the cart-conflict checks and works from the shown
                // quantity.
                holder.decrement_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItemFromCart(holder, hashtable, category);
                    }
                });
            }
        }

        /**
         * Adds one unit. It reads the shown quantity, adds one, sets the line price to quantity
         * times the integer unit price and writes the whole row. For example, a row showing 2 with
         * price 45 becomes 3 with item_price 135.0.
         */
        private void addItemsToCart(GroceryMenuDetailViewHolder holder, Hashtable<String, String> hashtable, GroceryMainCategory category) {
            holder.increment_button.setImageResource(R.drawable.add_selecte);
            int qty = Validation.getInt(holder.tv_qty.getText().toString());
            qty = qty + 1;
            price = qty * Validation.getInt(category.getPrice());
            holder.tv_qty.setText(String.valueOf(qty));
            hashtable.put("item_id", String.valueOf(category.getCategory_id()));
            hashtable.put("item_name", category.getName());
            hashtable.put("item_price", String.valueOf(price));
            hashtable.put("item_original_price", String.valueOf(category.getPrice()));
            hashtable.put("item_quantity", String.valueOf(qty));
            hashtable.put("item_status", category.getStatus());
            hashtable.put("item_size", category.getSize() == null ? "" : category.getSize());
            hashtable.put("item_type", "0");//Static for grocery
            hashtable.put("item_category", "1");//static for grocery_category
            hashtable.put("grocery_vendor_id", selectedGroceryVendorId);
            hashtable.put("vendor_id", selectedCategoryVendorId);
            hashtable.put("vendor_name", selectedCategoryVendorName);
            // While search text is set, the item's own parent id is stored. Otherwise the id of
            // the category this fragment shows is stored.
            if (Validation.isRequiredField(searchedText)) {
                hashtable.put("parent_id", category.getParent_id());
            } else {
                hashtable.put("parent_id", groceryCategoryDetail.getCategory_id());
            }
            hashtable.put("category_id", mainCategoryId);
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("item_id", String.valueOf(category.getCategory_id()));
            map1.put("item_type", "0");
            map1.put("item_category", "1");
            // Inserts when no row with this id, type 0 and category 1 exists, otherwise updates
            // it. The where values go as id, then "1", then "0".
            int count = MIDatabaseHandler.rowCount(mActivity, "Grocery", map1);
            if (count == 0) {
                MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "Grocery");
            } else {
                String[] where = new String[]{String.valueOf(category.getCategory_id()), "1", "0"};
                MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, where, "Grocery");
            }
            // Event bus listeners receive the new quantity and the item id.
            EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qty), String.valueOf(category.getCategory_id())));
            // Rebinding every row re-reads the quantities from the database.
            notifyDataSetChanged();
            parentFrag.setTotalPrice();
        }

        /**
         * Removes one unit. The unit price is the stored item_price divided by the shown quantity.
         * For example, a stored 150.0 at quantity 3 gives 50 each, so quantity 2 is saved with
         * 100.0.
         */
        private void removeItemFromCart(GroceryMenuDetailViewHolder holder, Hashtable<String, String> hashtable, GroceryMainCategory category) {
            int qty = Validation.getInt(holder.tv_qty.getText().toString());
            ArrayList<String> braceketArguemnts = new ArrayList<>();
            braceketArguemnts.add("item_id=" + category.getCategory_id());
            braceketArguemnts.add("item_type=0");
            braceketArguemnts.add("item_category=1");
            MIDatabaseHandler.getDB(mActivity);
            ArrayList<HashMap<String, String>> data = MIDatabaseHandler.getGroceryTableData(mActivity, "Grocery", null, braceketArguemnts, null, null, null);
            if (data != null && data.size() != 0) {
                // The stored price is used only when the row found matches this item's id.
                if (data.get(0).get("item_id").equalsIgnoreCase(String.valueOf(category.getCategory_id()))) {
                    price = Validation.getFloat(data.get(0).get("item_price"));
                }
            }
            // With a quantity of at least 1, the row is first rewritten with the lowered quantity
            // and price.
            if (qty >= 1) {
                price = (price / qty) * (qty - 1);
                qty = qty - 1;
                holder.tv_qty.setText(String.valueOf(qty));
                hashtable.put("item_id", String.valueOf(category.getCategory_id()));
                hashtable.put("item_name", category.getName());
                hashtable.put("item_price", String.valueOf(price));
                hashtable.put("item_original_price", String.valueOf(category.getPrice()));
                hashtable.put("item_quantity", String.valueOf(qty));
                hashtable.put("item_status", category.getStatus());
                hashtable.put("item_size", category.getSize() == null ? "" : category.getSize());
                hashtable.put("item_type", "0");//Static for grocery
                hashtable.put("item_category", "1");//static for grocery_category
                hashtable.put("grocery_vendor_id", selectedGroceryVendorId);
                hashtable.put("vendor_id", selectedCategoryVendorId);
                hashtable.put("vendor_name", selectedCategoryVendorName);
                if (Validation.isRequiredField(searchedText)) {
                    hashtable.put("parent_id", category.getParent_id());
                } else {
                    hashtable.put("parent_id", groceryCategoryDetail.getCategory_id());
                }
                hashtable.put("category_id", mainCategoryId);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("item_id", String.valueOf(category.getCategory_id()));
                map1.put("item_type", "0");
                map1.put("item_category", "1");
                int count = MIDatabaseHandler.rowCount(mActivity, "Grocery", map1);
                if (count == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "Grocery");
                } else {
                    String[] where = new String[]{String.valueOf(category.getCategory_id()), "1", "0"};
                    MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, where, "Grocery");
                }
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qty), String.valueOf(category.getCategory_id())));
            }
            // Reaching zero deletes the row by id and type 0, resets the plus icon and posts a
            // second event with quantity 0. So a row going from 1 to 0 is updated and then
            // deleted.
            if (qty == 0) {
                holder.increment_button.setImageResource(R.drawable.add_unselecte);
                Hashtable<String, String> hashtable1 = new Hashtable<>();
                hashtable1.put("item_id", String.valueOf(category.getCategory_id()));
                hashtable1.put("item_type", "0");
                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", hashtable1);
                EventBusHelper.getBus().post(new AddRemoveItemEvent(String.valueOf(qty), String.valueOf(category.getCategory_id())));
                notifyDataSetChanged();
            }
            // The parent total is refreshed after every minus tap, even when the quantity was
            // already zero.
            parentFrag.setTotalPrice();
        }

        @Override
        public int getItemCount() {
            return groceryItems.size();
        }

        /**
         * Holds the image, texts and plus/minus buttons of one row_grocery grid cell.
         */
        class GroceryMenuDetailViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_grocery;
            TextView tv_item_name, tv_size, tv_qty, tv_price;
            ImageButton increment_button, decrement_button;

            GroceryMenuDetailViewHolder(View itemView) {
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
     * Reloads from the first page with no search, but only while the parent's search text is
     * empty. Otherwise the current results are left as they are.
     */
    public void reload() {
        if (parentFrag.searchText.isEmpty()) {
            searchedText = "";
            currentOffset = 0;
            groceryItemListAPI();
        }
    }

    /**
     * The first time this page becomes visible only sets isVisited, since onActivityCreated
     * already started a load. Each later time it calls reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // will not call on first time
            if (!isVisited) {
                isVisited = true;
            } else {
                reload();
            }
        }
    }

    /**
     * Sorting keeps the current search text and restarts at offset zero, so the answer replaces
     * the list.
     */
    public void showFilteredGroceryItem(String sortingType) {
        this.sortingType = sortingType;
        currentOffset = 0;
        groceryItemListAPI();
    }

    /**
     * Searching keeps the sort type and restarts at offset zero. The search text also decides
     * which parent id later cart writes store.
     */
    public void showSearchedGroceryItem(String filterString) {
        this.searchedText = filterString;
        currentOffset = 0;
        groceryItemListAPI();
    }
}
