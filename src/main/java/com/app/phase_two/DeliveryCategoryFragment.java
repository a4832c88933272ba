/*
 * Builds the delivery home screen: a scrolling page of horizontal deal, restaurant, food and
 * grocery rows, plus two auto-advancing ad pagers. Lifecycle callbacks wire the views, create an
 * empty adapter per row, then ask the server for the home page and the ads; the answers fill the
 * adapters and show or hide each row. Every user action (a "view all" button, an ad tap, a
 * category tap) first asks CommonApi.deliveryPopUpApi whether a popup flag is set, and only
 * navigates when it is not. State shared between callbacks includes the two ad lists, the pager
 * positions, selectedCategory, category_type and the row titles that later navigation passes on.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.Response.BeverageImageResponse;
import com.app.Response.DeliveryHomePageResponse;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.HomeAdsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.HorizontalDividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.adapter.deliveryhomeadpters.ComboOfferAdapter;
import com.app.adapter.deliveryhomeadpters.DailyDealsAdapter;
import com.app.adapter.deliveryhomeadpters.DelicaciesAdapter;
import com.app.adapter.deliveryhomeadpters.EuroCupOfferDealsAdapter;
import com.app.adapter.deliveryhomeadpters.FoodCategoryAdapter;
import com.app.adapter.deliveryhomeadpters.GroceryMainAdapter;
import com.app.adapter.deliveryhomeadpters.MyFavoriteAdapter;
import com.app.adapter.deliveryhomeadpters.NewRestaurantAdapter;
import com.app.adapter.deliveryhomeadpters.SpecialDealsAdapter;
import com.app.adapter.deliveryhomeadpters.SupportLocalAdapter;
import com.app.adapter.deliveryhomeadpters.TeacherZoneDealsAdapter;
import com.app.adapter.deliveryhomeadpters.ZoneDailyDealsAdapter;
import com.app.adapter.deliveryhomeadpters.ZoneOfferDailyDealsAdapter;
import com.app.adapter.deliveryhomeadpters.ZoneOfferSpecialDealsAdapter;
import com.app.adapter.deliveryhomeadpters.ZoneSignatureDishesAdapter;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.BeverageImageCallback;
import com.app.callback.FoodCategoryCallBack;
import com.app.callback.GroceryCategoryCallBack;
import com.app.callback.HomeAdsCallback;
import com.app.callback.OnHolidayCallback;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.fragment.supportlocal.SupportLocalFragment;
import com.app.model.DelicaciesRestaurant;
import com.app.model.DeliveryHomePage;
import com.app.model.FoodCategoryModel;
import com.app.phase_two.grocery.GroceryCategoryFragment;
import com.app.phase_two.grocery.GroceryVendorFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the click, ads, refresh, category and beverage-image callbacks itself, so adapters
 * and CommonApi report back into this same instance and can read and change its fields directly.
 */
public class DeliveryCategoryFragment extends BaseFragment implements View.OnClickListener, HomeAdsCallback, SwipeRefreshLayout.OnRefreshListener, FoodCategoryCallBack, GroceryCategoryCallBack, BeverageImageCallback {

    LinearLayout ll_daily_deal;
    LinearLayout ll_special_deal;
    LinearLayout ll_my_favorites;
    LinearLayout ll_delicacies;
    LinearLayout ll_support_local;
    LinearLayout ll_grocery_category;
    View ll_ads;
    LinearLayout ll_zone_daily_deal;
    LinearLayout ll_zone_offer_special_deals;
    LinearLayout ll_zone_combo_offer;
    LinearLayout ll_euro_cup_offer;
    LinearLayout ll_zone_offer_daily_deal;
    LinearLayout ll_zone_signature_dishes;
    RelativeLayout rl_new_restaurant;
    TextView tv_favorite_title;
    TextView tv_food_title;
    TextView tv_food_sub_title;
    TextView tv_food_sub_desc;

    TextView btn_view_all_daily_deals;
    TextView btn_view_all_special;
    TextView btn_view_all_premium;
    TextView btn_view_all_new;
    TextView btn_view_all_zone_offer_special;
    TextView btn_view_all_zone_daily_deal;
    TextView btn_view_all_zone_signature_dishes;
    TextView btn_view_all_zone_combo_offer;
    TextView btn_view_all_euro_cup_offer;
    TextView btn_view_all_zone_offer_daily_deal;
    TextView btn_view_all_favorite;
    TextView btn_view_all_support_local;
    TextView btn_view_all_food;
    TextView btn_view_all_grocery;
    TextView tvTimeSewa;
    TextView tvTimeChips;
    TextView tvEuroCupOfferTimeChips;
    TextView tvTime2pm;
    TextView tvTimeTootle;
    TextView tvTimeIflix;

    RecyclerView rv_daily_deals;
    RecyclerView rv_special_deals;
    RecyclerView rv_euro_cup_offer;
    RecyclerView rv_my_favorites;
    RecyclerView rv_delicacies;
    RecyclerView rv_new_restaurant;
    RecyclerView rv_support_local;
    RecyclerView rv_food;
    RecyclerView rv_grocery;
    RecyclerView rv_zone_daily_deal;
    RecyclerView rv_zone_offer_daily_deal;
    RecyclerView rv_zone_offer_special_deals;
    RecyclerView rv_zone_combo_offer;
    RecyclerView rv_zone_signature_dishes;

    DailyDealsAdapter dailyDealsAdapter;
    MyFavoriteAdapter myFavoriteAdapter;
    NewRestaurantAdapter newRestaurantAdapter;
    FoodCategoryAdapter foodCategoryAdapter;
    GroceryMainAdapter groceryMainAdapter;
    TeacherZoneDealsAdapter teacherZoneDealsAdapter;
    EuroCupOfferDealsAdapter euroCupOfferDealsAdapter;
    SpecialDealsAdapter specialDealsAdapter;
    DelicaciesAdapter delicaciesAdapter;
    ArrayList<DelicaciesRestaurant> delicaciesRestaurantList;
    SupportLocalAdapter supportLocalAdapter;
    ZoneDailyDealsAdapter zoneDailyDealsAdapter;
    ComboOfferAdapter comboOfferAdapter;
    ZoneOfferDailyDealsAdapter zoneOfferDailyDealsAdapter;
    ZoneSignatureDishesAdapter zoneSignatureDishesAdapter;
    ZoneOfferSpecialDealsAdapter zoneOfferSpecialDealsAdapter;
    HorizontalDividerDecoration horizontalDividerDecoration;
    LinearLayoutManager linearLayoutManager;

    ViewPager vp_ads, vp_hot_deal_ads;
    CircleIndicator indicator;
    CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Ads whose type is "0", filled by homeAdsList; CustomPagerAdapter reads this list live, so
     * clearing or refilling it changes the pager after notifyDataSetChanged.
     */
    List<HomeAdsResponse.Data> adsImageList1 = new ArrayList<>();
    /**
     * Ads whose type is "1", filled by homeAdsList and read live by HotDealsAdsPagerAdapter and by
     * the hot-deal branch of callDeliveryPopupAPI.
     */
    List<HomeAdsResponse.Data> hotDealAdsList = new ArrayList<>();
    HotDealsAdsPagerAdapter hotDealsAdsPagerAdapter;
    CircleIndicator hot_deal_ads_indicator;
    View ll_hot_deal_ads;
    SwipeRefreshLayout swipe_layout;
    TextView tv_daily_deal_title, tv_daily_deal_sub_desc, tv_daily_deal_date, tv_special_deal_date;
    TextView tv_special_deal_title, tv_special_deal_sub_desc;
    TextView tv_grocery_title, tv_grocery_sub_title, tv_grocery_sub_desc;
    TextView tv_new_restaurant_title, tv_new_restaurant_sub_desc;
    TextView tv_euro_cup_offer_title, tv_euro_cup_offer_sub_desc;
    TextView tv_zone_offer_daily_deal_title, tv_zone_offer_daily_deal_sub_desc;
    TextView tv_zone_combo_offer_title, tv_zone_combo_offer_sub_desc;
    TextView tv_zone_signature_dishes_title, tv_zone_signature_dishes_sub_desc;
    TextView tv_support_local_title, tv_support_local_sub_desc;
    TextView tv_favorite_sub_desc;
    TextView tv_delicacies_sub_desc;
    TextView tv_zone_daily_deal_title, tv_zone_daily_deal_sub_desc;
    TextView tv_zone_offer_special_deal_title, tv_zone_offer_special_deal_sub_desc;
    /**
     * Current page of the top ad pager, reread from vp_ads on each tick of its auto-advance
     * runnable before being stepped.
     */
    int i = 1;
    /**
     * Current page of the hot-deal ad pager, kept apart from i so the two auto-advance loops never
     * disturb each other.
     */
    int index = 1;

    /**
     * Sub-category passed on to DeliveryHomeFragment.getInstance; set by some view-all buttons and
     * by the food and grocery category taps, and otherwise kept from the previous action.
     */
    String selectedCategory = "All";

    /**
     * Default row titles used for navigation until deliveryHomePageAPI replaces them with the
     * server's titles for rows that come back non-empty.
     */
    private String specialDealTitle = "Special Offers";
    private String foodTitle = "Food & Beverages";
    private String comboOfferTitle = "All you can eat for Rs.500";
    private String euroComboOfferTitle = "BHOJ Party Meals @ Rs.999";
    private String zoneOfferSpecialDealTitle = "All meals @Rs.100";
    private String zoneDailyDealTitle = "Upto 60% OFF on everything";
    private String zoneDailyDealLumbiniTitle = "Buy 1 Get 1 more";
    private String zoneOfferComboDealTitle = "All you can eat for Rs.500";
    private String zoneOfferSignatureDishesTitle = "50% OFF on Signature dishes";
    ImageView iv_everest_sponser, iv_chiwan_sponser, iv_pokhara_sponser, iv_lumbini_sponser, iv_mustang_sponser, iv_euro_cup_offer_sponser;

    /**
     * Category sent by the delayed runnable below; foodCategoryClick sets it to "5" and
     * groceryCategoryClick to "1", so the last tap decides its value.
     */
    String category_type = "5";
    /**
     * Handler for the short-delay food-category popup check; it is separate from pagerHandler,
     * which onDestroyView clears.
     */
    Handler handler = new Handler();
    // Bound to the main looper because the ad pagers' runnables change the ViewPagers, which must
    // happen on the UI thread.
    private final Handler pagerHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs the popup check for category_type with no view-all type, so a successful answer pushes
     * no screen unless the category branch applies.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callDeliveryPopupAPI(category_type, false, false, -1, "");
        }
    };

    public DeliveryCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is only inflated here; lookups and listeners wait for onViewCreated so they run
        // against the finished hierarchy.
        View v = inflater.inflate(R.layout.fragment_delivery_category, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar comes first because setToolbar also wires the activity's search header to
        // this fragment's onClick.
        setToolbar();
        initViews(view);
        onClickListener();
        // The refresh layout is looked up here rather than in initViews; the success and failure
        // handlers of deliveryHomePageAPI stop its spinner.
        swipe_layout = view.findViewById(R.id.swipe_layout);
        // Setting Color Scheme design
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Setting Refresh Listener
        swipe_layout.setOnRefreshListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for a beverage image with argument "0"; the answer arrives in onGetBeverageImage,
        // which shows a dialog only while the fragment is visible.
        CommonApi.beverageImageAPI(mActivity, "0", this);
        mActivity.isLogin();
        // init needs mActivity and the views found in onViewCreated, so it runs from
        // onActivityCreated after both are ready.
        init();
    }

    /**
     * Sets up every row in a fixed order: the first popup check, the shared divider, both ad
     * pagers, each RecyclerView with its adapter, and last the home page request. The request must
     * come after the adapters, because its success handler calls setData on each of them.
     */
    private void init() {
        // An empty category with no view-all type; if the popup flag is set the dialog shows, and
        // its OK button opens the drawer because this call is not from an ad.
        callDeliveryPopupAPI("", false, false, -1, "");
        // Shared divider with 16/16 spacing reused by several rows;
        // setUpZoneDailyDealsRecyclerView swaps in a new instance, and the rows set up after it
        // use that one.
        horizontalDividerDecoration = new HorizontalDividerDecoration(mActivity, 16, 16);
        // Both ad pagers start with empty lists; their auto-advance runnables start here, and
        // onResume fetches the ads that fill them.
        setUpAdsViewPager();
        setUpHotDealsAdsViewPager();
        setUpDailyDealsRecyclerView();
        setUpZoneDailyDealsRecyclerView();
        setUpSpecialDealsRecyclerView();
        setUpZoneOfferSpecialDealsRecyclerView();
        setUpZoneSignatureDishesRecyclerView();
        setUpMyFavoriteRecyclerView();
        setUpNewRestaurantRecyclerView();
        setUpComboOfferRecyclerView();
        setUpEuroCupOfferRecyclerView();
        setUpZoneOfferDailyDealsRecyclerView();
        setUpSupportLocalRecyclerView();
        setUpDelicaciesRecyclerView();
        setUpFoodCategoryRecyclerView();
        setUpGroceryCategoryRecyclerView();
        // Fills the rows created above; a swipe refresh later calls only this method, not the ads
        // request.
        deliveryHomePageAPI();
    }


    /**
     * Binds every field to its view by id; a missing id leaves the field null, and later setText
     * or setVisibility calls on it would throw.
     */
    public void initViews(View view) {
        tvTimeSewa = view.findViewById(R.id.tvTimeSewa);
        tvTime2pm = view.findViewById(R.id.tvTime2pm);
        tvTimeChips = view.findViewById(R.id.tvTimeChips);
        tvTimeTootle = view.findViewById(R.id.tvTimeTootle);
        tvTimeIflix = view.findViewById(R.id.tvTimeIflix);
        tvEuroCupOfferTimeChips = view.findViewById(R.id.tvEuroCupOfferTimeChips);
        rl_new_restaurant = view.findViewById(R.id.rl_new_restaurant);
        ll_zone_signature_dishes = view.findViewById(R.id.ll_zone_signature_dishes);
        ll_zone_offer_daily_deal = view.findViewById(R.id.ll_zone_offer_daily_deal);
        ll_zone_combo_offer = view.findViewById(R.id.ll_zone_combo_offer);
        ll_euro_cup_offer = view.findViewById(R.id.ll_euro_cup_offer);
        ll_zone_offer_special_deals = view.findViewById(R.id.ll_zone_offer_special_deals);
        ll_zone_daily_deal = view.findViewById(R.id.ll_zone_daily_deal);
        ll_my_favorites = view.findViewById(R.id.ll_my_favorites);
        ll_delicacies = view.findViewById(R.id.ll_delicacies);
        ll_special_deal = view.findViewById(R.id.ll_special_deal);
        ll_daily_deal = view.findViewById(R.id.ll_daily_deal);
        ll_support_local = view.findViewById(R.id.ll_support_local);
        ll_grocery_category = view.findViewById(R.id.ll_grocery_category);
        vp_ads = view.findViewById(R.id.vp_ads);
        indicator = view.findViewById(R.id.indicator);
        ll_ads = view.findViewById(R.id.ll_ads);
        vp_hot_deal_ads = view.findViewById(R.id.vp_hot_deal_ads);
        hot_deal_ads_indicator = view.findViewById(R.id.hot_deal_ads_indicator);
        ll_hot_deal_ads = view.findViewById(R.id.ll_hot_deal_ads);
        rv_daily_deals = view.findViewById(R.id.rv_daily_deals);
        rv_special_deals = view.findViewById(R.id.rv_special_deals);
        rv_my_favorites = view.findViewById(R.id.rv_my_favorites);
        rv_new_restaurant = view.findViewById(R.id.rv_new_restaurant);
        rv_delicacies = view.findViewById(R.id.rv_delicacies);
        rv_zone_daily_deal = view.findViewById(R.id.rv_zone_daily_deal);
        rv_zone_offer_special_deals = view.findViewById(R.id.rv_zone_offer_special_deals);
        rv_zone_combo_offer = view.findViewById(R.id.rv_zone_combo_offer);
        rv_euro_cup_offer = view.findViewById(R.id.rv_euro_cup_offer);
        rv_zone_offer_daily_deal = view.findViewById(R.id.rv_zone_offer_daily_deal);
        rv_zone_signature_dishes = view.findViewById(R.id.rv_zone_signature_dishes);
        rv_support_local = view.findViewById(R.id.rv_support_local);
        rv_food = view.findViewById(R.id.rv_food);
        rv_grocery = view.findViewById(R.id.rv_grocery);
        btn_view_all_daily_deals = view.findViewById(R.id.btn_view_all_daily_deals);
        btn_view_all_special = view.findViewById(R.id.btn_view_all_special);
        btn_view_all_favorite = view.findViewById(R.id.btn_view_all_favorite);
        btn_view_all_premium = view.findViewById(R.id.btn_view_all_premium);
        btn_view_all_new = view.findViewById(R.id.btn_view_all_new);
        btn_view_all_zone_daily_deal = view.findViewById(R.id.btn_view_all_zone_daily_deal);
        btn_view_all_zone_offer_special = view.findViewById(R.id.btn_view_all_zone_offer_special);
        btn_view_all_zone_combo_offer = view.findViewById(R.id.btn_view_all_zone_combo_offer);
        btn_view_all_euro_cup_offer = view.findViewById(R.id.btn_view_all_euro_cup_offer);
        btn_view_all_zone_offer_daily_deal = view.findViewById(R.id.btn_view_all_zone_offer_daily_deal);
        btn_view_all_zone_signature_dishes = view.findViewById(R.id.btn_view_all_zone_signature_dishes);
        btn_view_all_support_local = view.findViewById(R.id.btn_view_all_support_local);
        btn_view_all_food = view.findViewById(R.id.btn_view_all_food);
        btn_view_all_grocery = view.findViewById(R.id.btn_view_all_grocery);
        tv_zone_daily_deal_sub_desc = view.findViewById(R.id.tv_zone_daily_deal_sub_desc);
        tv_zone_combo_offer_sub_desc = view.findViewById(R.id.tv_zone_combo_offer_sub_desc);
        tv_zone_offer_special_deal_sub_desc = view.findViewById(R.id.tv_zone_offer_special_deal_sub_desc);
        tv_zone_offer_daily_deal_sub_desc = view.findViewById(R.id.tv_zone_offer_daily_deal_sub_desc);
        tv_zone_signature_dishes_sub_desc = view.findViewById(R.id.tv_zone_signature_dishes_sub_desc);
        tv_euro_cup_offer_sub_desc = view.findViewById(R.id.tv_euro_cup_offer_sub_desc);

        tv_daily_deal_title = view.findViewById(R.id.tv_daily_deal_title);
        tv_special_deal_title = view.findViewById(R.id.tv_special_deal_title);
        tv_new_restaurant_title = view.findViewById(R.id.tv_new_restaurant_title);
        tv_favorite_title = view.findViewById(R.id.tv_favorite_title);
        tv_zone_daily_deal_title = view.findViewById(R.id.tv_zone_daily_deal_title);
        tv_zone_offer_special_deal_title = view.findViewById(R.id.tv_zone_offer_special_deal_title);
        tv_zone_combo_offer_title = view.findViewById(R.id.tv_zone_combo_offer_title);
        tv_euro_cup_offer_title = view.findViewById(R.id.tv_euro_cup_offer_title);
        tv_zone_offer_daily_deal_title = view.findViewById(R.id.tv_zone_offer_daily_deal_title);
        tv_zone_signature_dishes_title = view.findViewById(R.id.tv_zone_signature_dishes_title);
        tv_support_local_title = view.findViewById(R.id.tv_support_local_title);
        tv_food_title = view.findViewById(R.id.tv_food_title);
        tv_food_sub_title = view.findViewById(R.id.tv_food_sub_title);
        tv_food_sub_desc = view.findViewById(R.id.tv_food_sub_desc);
        tv_grocery_sub_desc = view.findViewById(R.id.tv_grocery_sub_desc);
        tv_support_local_sub_desc = view.findViewById(R.id.tv_support_local_sub_desc);
        tv_grocery_title = view.findViewById(R.id.tv_grocery_title);
        tv_grocery_sub_title = view.findViewById(R.id.tv_grocery_sub_title);
        tv_daily_deal_sub_desc = view.findViewById(R.id.tv_daily_deal_sub_desc);
        tv_special_deal_sub_desc = view.findViewById(R.id.tv_special_deal_sub_desc);
        tv_delicacies_sub_desc = view.findViewById(R.id.tv_delicacies_sub_desc);
        tv_favorite_sub_desc = view.findViewById(R.id.tv_favorite_sub_desc);
        tv_new_restaurant_sub_desc = view.findViewById(R.id.tv_new_restaurant_sub_desc);


        iv_everest_sponser = view.findViewById(R.id.iv_everest_sponser);
        iv_chiwan_sponser = view.findViewById(R.id.iv_chiwan_sponser);
        iv_pokhara_sponser = view.findViewById(R.id.iv_pokhara_sponser);
        iv_lumbini_sponser = view.findViewById(R.id.iv_lumbini_sponser);
        iv_mustang_sponser = view.findViewById(R.id.iv_mustang_sponser);
        iv_euro_cup_offer_sponser = view.findViewById(R.id.iv_euro_cup_offer_sponser);
        tv_daily_deal_date = view.findViewById(R.id.tv_daily_deal_date);
        tv_special_deal_date = view.findViewById(R.id.tv_special_deal_date);
    }

    private void onClickListener() {
        // Every view-all button routes to this fragment's onClick, which tells them apart by view
        // id.
        btn_view_all_daily_deals.setOnClickListener(this);
        btn_view_all_special.setOnClickListener(this);
        btn_view_all_zone_daily_deal.setOnClickListener(this);
        btn_view_all_zone_offer_special.setOnClickListener(this);
        btn_view_all_zone_combo_offer.setOnClickListener(this);
        btn_view_all_euro_cup_offer.setOnClickListener(this);
        btn_view_all_zone_offer_daily_deal.setOnClickListener(this);
        btn_view_all_zone_signature_dishes.setOnClickListener(this);
        btn_view_all_favorite.setOnClickListener(this);
        btn_view_all_premium.setOnClickListener(this);
        btn_view_all_new.setOnClickListener(this);
        btn_view_all_support_local.setOnClickListener(this);
        btn_view_all_food.setOnClickListener(this);
        btn_view_all_grocery.setOnClickListener(this);
    }

    /**
     * Set ToolBar
     **/
    public void setToolbar() {
        // Configures the activity's delivery toolbar with the home title; onHiddenChanged calls
        // this again whenever the fragment is shown.
        mActivity.setDeliveryToolBar(true, mResources.getString(R.string.home), true, true, false, false, false, false, false);
        mActivity.drawerdisable(false);
        // The search header belongs to the activity but is handled in this fragment's onClick,
        // which pushes SearchFragment.
        mActivity.rl_search_deli_header.setOnClickListener(this);
    }

    private void setUpFoodCategoryRecyclerView() {
        // The default food title shows at once and is replaced only if the home page response
        // carries a non-empty food title.
        tv_food_title.setText(foodTitle);
        foodCategoryAdapter = new FoodCategoryAdapter(mActivity, this);
        // Food categories come from FoodCategoryModel, not the server, so this row has content
        // before any response arrives.
        foodCategoryAdapter.setData(FoodCategoryModel.getFoodCategoryList());
        // Each row gets its own LinearLayoutManager; the field is overwritten by every set-up
        // method and ends up holding the last one created.
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_food.setLayoutManager(linearLayoutManager);
        rv_food.addItemDecoration(horizontalDividerDecoration);
        rv_food.setAdapter(foodCategoryAdapter);
    }

    private void setUpGroceryCategoryRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_grocery.setLayoutManager(linearLayoutManager);
        rv_grocery.addItemDecoration(horizontalDividerDecoration);
        // The adapter gets this fragment as its callback, so a grocery tap arrives in
        // groceryCategoryClick; its data comes later from the home page response.
        groceryMainAdapter = new GroceryMainAdapter(mActivity, this);
        rv_grocery.setAdapter(groceryMainAdapter);
    }

    private void setUpDailyDealsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_daily_deals.setLayoutManager(linearLayoutManager);
        rv_daily_deals.addItemDecoration(horizontalDividerDecoration);
        // Starts empty; deliveryHomePageAPI supplies the daily deals and decides whether
        // ll_daily_deal is shown.
        dailyDealsAdapter = new DailyDealsAdapter(mActivity);
        rv_daily_deals.setAdapter(dailyDealsAdapter);
    }

    private void setUpZoneDailyDealsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_zone_daily_deal.setLayoutManager(linearLayoutManager);
        // Replaces the shared decoration field, so this row and every row set up after it in init
        // use this new instance, while the rows set up before it keep the first one.
        horizontalDividerDecoration = new HorizontalDividerDecoration(mActivity, 16, 16);
        rv_zone_daily_deal.addItemDecoration(horizontalDividerDecoration);
        zoneDailyDealsAdapter = new ZoneDailyDealsAdapter(mActivity);
        rv_zone_daily_deal.setAdapter(zoneDailyDealsAdapter);
    }


    private void setUpSpecialDealsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_special_deals.setLayoutManager(linearLayoutManager);
        rv_special_deals.addItemDecoration(horizontalDividerDecoration);
        specialDealsAdapter = new SpecialDealsAdapter(mActivity);
        rv_special_deals.setAdapter(specialDealsAdapter);
    }

    private void setUpComboOfferRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_zone_combo_offer.setLayoutManager(linearLayoutManager);
        rv_zone_combo_offer.addItemDecoration(horizontalDividerDecoration);
        // The combo-offer row uses TeacherZoneDealsAdapter, and its data call also receives
        // comboOfferTitle from the home page response.
        teacherZoneDealsAdapter = new TeacherZoneDealsAdapter(mActivity);
        rv_zone_combo_offer.setAdapter(teacherZoneDealsAdapter);
    }

    private void setUpEuroCupOfferRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_euro_cup_offer.setLayoutManager(linearLayoutManager);
        rv_euro_cup_offer.addItemDecoration(horizontalDividerDecoration);
        // Fed by the response's euro combo offer list together with euroComboOfferTitle.
        euroCupOfferDealsAdapter = new EuroCupOfferDealsAdapter(mActivity);
        rv_euro_cup_offer.setAdapter(euroCupOfferDealsAdapter);
    }

    private void setUpZoneOfferDailyDealsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_zone_offer_daily_deal.setLayoutManager(linearLayoutManager);
        rv_zone_offer_daily_deal.addItemDecoration(horizontalDividerDecoration);
        zoneOfferDailyDealsAdapter = new ZoneOfferDailyDealsAdapter(mActivity);
        rv_zone_offer_daily_deal.setAdapter(zoneOfferDailyDealsAdapter);
    }

    private void setUpZoneOfferSpecialDealsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_zone_offer_special_deals.setLayoutManager(linearLayoutManager);
        rv_zone_offer_special_deals.addItemDecoration(horizontalDividerDecoration);
        zoneOfferSpecialDealsAdapter = new ZoneOfferSpecialDealsAdapter(mActivity);
        rv_zone_offer_special_deals.setAdapter(zoneOfferSpecialDealsAdapter);
    }

    private void setUpZoneSignatureDishesRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_zone_signature_dishes.setLayoutManager(linearLayoutManager);
        rv_zone_signature_dishes.addItemDecoration(horizontalDividerDecoration);
        zoneSignatureDishesAdapter = new ZoneSignatureDishesAdapter(mActivity);
        rv_zone_signature_dishes.setAdapter(zoneSignatureDishesAdapter);
    }

    private void setUpMyFavoriteRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_my_favorites.setLayoutManager(linearLayoutManager);
        rv_my_favorites.addItemDecoration(horizontalDividerDecoration);
        myFavoriteAdapter = new MyFavoriteAdapter(mActivity);
        rv_my_favorites.setAdapter(myFavoriteAdapter);
    }

    private void setUpNewRestaurantRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_new_restaurant.setLayoutManager(linearLayoutManager);
        rv_new_restaurant.addItemDecoration(horizontalDividerDecoration);
        newRestaurantAdapter = new NewRestaurantAdapter(mActivity);
        rv_new_restaurant.setAdapter(newRestaurantAdapter);
    }

    private void setUpSupportLocalRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_support_local.setLayoutManager(linearLayoutManager);
        // Wider 20/25 spacing than the shared decoration, with its own instance, so the later swap
        // of the shared field does not touch this row.
        HorizontalDividerDecoration decoration = new HorizontalDividerDecoration(mActivity, 20, 25);
        rv_support_local.addItemDecoration(decoration);
        supportLocalAdapter = new SupportLocalAdapter(mActivity);
        rv_support_local.setAdapter(supportLocalAdapter);
    }

    private void setUpDelicaciesRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_delicacies.setLayoutManager(linearLayoutManager);
        HorizontalDividerDecoration decoration = new HorizontalDividerDecoration(mActivity, 20, 25);
        rv_delicacies.addItemDecoration(decoration);
        delicaciesAdapter = new DelicaciesAdapter(mActivity);
        rv_delicacies.setAdapter(delicaciesAdapter);
        // Premium restaurants come from a local list, so this row is filled before the network
        // answers; deliveryHomePageAPI only makes it visible and sets its description.
        delicaciesRestaurantList = DelicaciesRestaurant.getDelicaciesRestaurantsList();
        delicaciesAdapter.setData(delicaciesRestaurantList);
    }

    private void setUpAdsViewPager() {
        // The params are replaced wholesale, so the pager must sit in a FrameLayout parent for
        // these params to apply.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Height follows a 2.73 width-to-height ratio, the same ratio used to load each ad image:
        // a width of 1080 px from ImageUtil.getMaxWidth gives 1080 / 2.73 ≈ 395.6, truncated to
        // 395.
        params.height = (int) (ImageUtil.getMaxWidth(mActivity) / 2.73);
        vp_ads.setLayoutParams(params);
        mCustomPagerAdapter = new CustomPagerAdapter(mActivity);
        vp_ads.setAdapter(mCustomPagerAdapter);
        // Auto-advance loop: every 5000 ms it moves one page forward and wraps to 0 after the
        // last. With 3 ads, page 0 goes to 1, 1 to 2, and 2 fails 2 < 2 so it goes back to 0. With
        // no ads the limit is -1, so it sets page 0.
        final Runnable runnable = new Runnable() {
            public void run() {
                // Reading the pager's own position each tick keeps the loop in step after the user
                // swipes by hand.
                i = vp_ads.getCurrentItem();
                if (i < (mCustomPagerAdapter.getCount() - 1)) {
                    ++i;
                    vp_ads.setCurrentItem(i, true);
                } else {
                    i = 0;
                    vp_ads.setCurrentItem(i, true);
                }
                // The runnable re-posts itself, so it keeps running until onDestroyView clears
                // pagerHandler.
                pagerHandler.postDelayed(this, 5000);
            }
        };
        // The first tick waits the same 5000 ms, so the first page stays put after the ads load.
        pagerHandler.postDelayed(runnable, 5000);
    }

    private void setUpHotDealsAdsViewPager() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.height = (int) (ImageUtil.getMaxWidth(mActivity) / 2.73);
        vp_hot_deal_ads.setLayoutParams(params);
        hotDealsAdsPagerAdapter = new HotDealsAdsPagerAdapter(mActivity);
        vp_hot_deal_ads.setAdapter(hotDealsAdsPagerAdapter);
        final Runnable runnable = new Runnable() {
            public void run() {
                // Same step-and-wrap loop as the top pager, run against the hot-deal list and its
                // own index field.
                index = vp_hot_deal_ads.getCurrentItem();
                if (index < (hotDealsAdsPagerAdapter.getCount() - 1)) {
                    ++index;
                    vp_hot_deal_ads.setCurrentItem(index, true);
                } else {
                    index = 0;
                    vp_hot_deal_ads.setCurrentItem(index, true);
                }
                pagerHandler.postDelayed(this, 5000);
            }
        };
        pagerHandler.postDelayed(runnable, 5000);
    }

    /**
     * When the fragment comes back after being hidden, the toolbar is restored and the popup state
     * is checked again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // isVisible guards the case where the fragment is not attached or its view is not
            // shown, so no toolbar change or popup request is made then.
            if (isAdded() && isVisible()) {
                setToolbar();
                callDeliveryPopupAPI("", false, false, -1, "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search header is the only case without the double-click guard.
            case R.id.rl_search_deli_header:
                methods.pushFragmentDontIgnoreCurrent(new SearchFragment(), 3);
                break;
            case R.id.btn_view_all_daily_deals:
                // When Methods.avoidDoubleClicks() returns true the click is dropped, so two fast
                // taps send only one popup request.
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                // Set before the request so DeliveryHomeFragment.getInstance in
                // callDeliveryPopupAPI gets "Deals today" as its sub-category.
                selectedCategory = "Deals today";
                callDeliveryPopupAPI("5", false, false, -1, "daily_deal");
                break;
            case R.id.btn_view_all_special:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                // This case does not change selectedCategory; the special-offers screen takes
                // specialDealTitle instead.
                callDeliveryPopupAPI("5", false, false, -1, "special_deal");
                break;
            case R.id.btn_view_all_zone_daily_deal:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                callDeliveryPopupAPI("5", false, false, -1, "zone_daily_deal");
                break;
            case R.id.btn_view_all_zone_combo_offer:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                callDeliveryPopupAPI("5", false, false, -1, "zone_combo_offer");
                break;
            case R.id.btn_view_all_euro_cup_offer:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                callDeliveryPopupAPI("5", false, false, -1, "euro_offer_deal");
                break;
            case R.id.btn_view_all_zone_offer_special:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                callDeliveryPopupAPI("5", false, false, -1, "zone_offer_special_deal");
                break;
            case R.id.btn_view_all_zone_offer_daily_deal:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                callDeliveryPopupAPI("5", false, false, -1, "zone_offer_daily_deal");
                break;
            case R.id.btn_view_all_zone_signature_dishes:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                callDeliveryPopupAPI("5", false, false, -1, "zone_signature_dishes");
                break;
            case R.id.btn_view_all_new:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                selectedCategory = "Newbies";
                callDeliveryPopupAPI("5", false, false, -1, "new_restaurant");
                break;
            case R.id.btn_view_all_premium:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                selectedCategory = "Premium";
                callDeliveryPopupAPI("5", false, false, -1, "delicacies");
                break;
            case R.id.btn_view_all_favorite:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                selectedCategory = "All";
                callDeliveryPopupAPI("5", false, false, -1, "favourite");
                break;
            case R.id.btn_view_all_support_local:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                // Only this button sends an empty category. The switch in callDeliveryPopupAPI has
                // no support_local case, so SupportLocalFragment is pushed only from the branch
                // taken when Validation.isRequiredField(category) fails.
                callDeliveryPopupAPI("", false, false, -1, "support_local");
                break;
            case R.id.btn_view_all_food:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                selectedCategory = "All";
                callDeliveryPopupAPI("5", false, false, -1, "food");
                break;
            case R.id.btn_view_all_grocery:
                if (Methods.avoidDoubleClicks()) {
                    return;
                }
                // The grocery view-all sends category "1" instead of "5", so the popup check runs
                // for that category before GroceryCategoryFragment opens.
                callDeliveryPopupAPI("1", false, false, -1, "grocery");
                break;
        }
    }

    /**
     * Gates navigation on the server's popup flag. When the flag is 1 it shows a dialog and
     * navigates nowhere. Otherwise the two ad flags pick a restaurant from the matching ad list at
     * position, and with neither flag view_all_type picks the screen to push. position is used
     * only by the ad branches and must index the ad list the flag names.
     */
    private void callDeliveryPopupAPI(String category, final boolean isFromHomeAdsClick,
                                      final boolean isFromHotDealAdsClick, final int position,
                                      final String view_all_type) {
        // Raised before the request; what MainActivity does with isCheckHoliday is decided there.
        MainActivity.isCheckHoliday = true;
        CommonApi.deliveryPopUpApi(mActivity, category, new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response result) {
                // A null result skips the popup and falls through to navigation, the same as a
                // flag other than 1.
                if (result != null && result.getData().getFlag() == 1) {
                    // The dialog is built only while the fragment is attached and shown, since it
                    // uses mActivity and mResources.
                    if (DeliveryCategoryFragment.this.isAdded() && !DeliveryCategoryFragment.this.isHidden()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(result.getData().getPopupMessage());
                        builder.setPositiveButton(mResources.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A non-empty category only dismisses. The first-load and re-show
                                // checks send an empty category with no ad flags, so their OK
                                // opens the left drawer, while empty-category ad clicks only
                                // dismiss.
                                if (Validation.isRequiredField(category)) {
                                    dialog.dismiss();
                                } else if (!isFromHomeAdsClick && !isFromHotDealAdsClick) {
                                    mActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }
                } else {
                    // Ad clicks send the restaurant's id and name to MenuDetailFragment, read from
                    // the list at position when the answer arrives.
                    if (isFromHomeAdsClick) {
                        String res_id = adsImageList1.get(position).getRes_id();
                        String res_name = adsImageList1.get(position).getRes_name();
                        Bundle bundle = new Bundle();
                        bundle.putString("restaurantName", res_name);
                        bundle.putString("restaurantId", res_id);
                        methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                    } else if (isFromHotDealAdsClick) {
                        String res_id = hotDealAdsList.get(position).getRes_id();
                        String res_name = hotDealAdsList.get(position).getRes_name();
                        Bundle bundle = new Bundle();
                        bundle.putString("restaurantName", res_name);
                        bundle.putString("restaurantId", res_id);
                        methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                    } else {
                        if (Validation.isRequiredField(category)) {
                            // Five of the types, and the default, push DeliveryHomeFragment with
                            // the category, the first-time offer fields stored in BhojDealsApp and
                            // selectedCategory. The others push dedicated screens with titles
                            // taken from the latest home page response.
                            switch (view_all_type) {
                                case "daily_deal":
                                    methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome =
                                            DeliveryHomeFragment.getInstance(category, false,
                                                    BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.
                                                            first_time_offer_code, selectedCategory), 3);
                                    break;
                                case "food":
                                    methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome =
                                            DeliveryHomeFragment.getInstance(category, false,
                                                    BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.
                                                            first_time_offer_code, selectedCategory), 3);
                                    break;
                                case "special_deal":
                                    // specialDealTitle is the server's title once a response with
                                    // special deals has arrived, else the field's default.
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(SpecialDealsFragment.getInstance(specialDealTitle), 3);
                                    break;
                                case "zone_combo_offer":
                                    // The combo-offer screen gets the current comboOfferTitle plus
                                    // the fixed argument "6".
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(TeacherZoneFragment.getInstance(comboOfferTitle, "6"), 3);
                                    break;
                                case "grocery":
                                    methods.pushFragmentDontIgnoreCurrent(new GroceryCategoryFragment(), 3);
                                    break;
                                case "delicacies":
                                    methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome =
                                            DeliveryHomeFragment.getInstance(category, false,
                                                    BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.
                                                            first_time_offer_code, selectedCategory), 3);
                                    break;
                                case "zone_daily_deal":
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(ZoneDailyDealFragment.getInstance(zoneDailyDealTitle), 3);
                                    break;
                                case "zone_signature_dishes":
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(ZoneOfferSignatureDishesFragment.getInstance(zoneOfferSignatureDishesTitle), 3);
                                    break;
                                case "zone_offer_daily_deal":
                                    // Both zone-offer rows open ZoneOfferSpecialDealsFragment and
                                    // differ only in title and the second argument, "1" here and
                                    // "0" below.
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(ZoneOfferSpecialDealsFragment.getInstance(zoneDailyDealLumbiniTitle, "1"), 3);
                                    break;
                                case "zone_offer_special_deal":
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(ZoneOfferSpecialDealsFragment.getInstance(zoneOfferSpecialDealTitle, "0"), 3);
                                    break;
                                case "new_restaurant":
                                    methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome =
                                            DeliveryHomeFragment.getInstance(category, false,
                                                    BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.
                                                            first_time_offer_code, selectedCategory), 3);
                                    break;
                                case "favourite":
                                    methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome =
                                            DeliveryHomeFragment.getInstance(category, false,
                                                    BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.
                                                            first_time_offer_code, selectedCategory), 3);
                                    break;

                                case "euro_offer_deal":
                                    // Opens EuroZoneFragment with "7", the same call the ad
                                    // adapters make for ads flagged is_euro_cup.
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(EuroZoneFragment.getInstance("7"), 3);
                                    break;

                                default:
                                    methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome =
                                            DeliveryHomeFragment.getInstance(category, false,
                                                    BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.
                                                            first_time_offer_code, selectedCategory), 3);
                                    break;
                            }
                        } else if (view_all_type.equalsIgnoreCase("support_local")) {
                            methods.pushFragmentDontIgnoreCurrent(new SupportLocalFragment(), 3);
                        }
                    }
                }
            }

            @Override
            public void holidayNoInternet() {
                // The no-internet message appears only while the fragment is attached and not
                // hidden; a failed request does nothing.
                if (DeliveryCategoryFragment.this.isAdded() && !DeliveryCategoryFragment.this.isHidden()) {
                    Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                }
            }

            @Override
            public void holidayFailer() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // Stops both ad auto-advance loops before the views go away, so no tick calls
        // setCurrentItem on a pager whose view is destroyed.
        pagerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are fetched on every resume, not just at creation, and the answer refills both lists
        // in homeAdsList.
        CommonApi.homeAdsAPICall(mActivity, this);
    }

    @Override
    public void homeAdsList(boolean status, List<HomeAdsResponse.Data> dataList) {
        // On success both lists are cleared and rebuilt, so a shorter answer removes stale ads.
        // Types other than "0" and "1" are dropped.
        if (status) {
            adsImageList1.clear();
            hotDealAdsList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getType().equalsIgnoreCase("0")) {
                    adsImageList1.add(dataList.get(i));
                } else if (dataList.get(i).getType().equalsIgnoreCase("1")) {
                    hotDealAdsList.add(dataList.get(i));
                }
            }

            // The null checks cover an answer that arrives before init has created the adapters.
            if (mCustomPagerAdapter != null) {
                mCustomPagerAdapter.notifyDataSetChanged();
            }

            if (hotDealsAdsPagerAdapter != null) {
                hotDealsAdsPagerAdapter.notifyDataSetChanged();
            }
            // Indicators are rebound after the data change so their dot count matches the new page
            // count.
            indicator.setViewPager(vp_ads);
            hot_deal_ads_indicator.setViewPager(vp_hot_deal_ads);

            // Both ad rows follow their lists here; the home page answer sets the hot-deal row too,
            // so it is right whichever answer comes last.
            if (adsImageList1 == null || adsImageList1.isEmpty()) {
                ll_ads.setVisibility(View.GONE);
            } else {
                ll_ads.setVisibility(View.VISIBLE);
            }
            ll_hot_deal_ads.setVisibility(hotDealAdsList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            // A failed ads answer hides both ad rows, even if earlier ads were loaded.
            ll_ads.setVisibility(View.GONE);
            ll_hot_deal_ads.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the home page sections; the ads stay as they are until the
        // next onResume.
        deliveryHomePageAPI();
    }

    @Override
    public void foodCategoryClick(String selectedCategory) {
        this.selectedCategory = selectedCategory;
        // Removing the pending runnable before re-posting makes taps within 200 ms collapse into
        // one request: taps at 0 ms and 150 ms leave a single check at 350 ms.
        handler.removeCallbacks(runnable);
        category_type = "5";
        // The runnable reads category_type when it runs, and that value was set to "5" just above.
        handler.postDelayed(runnable, 200);
    }

    @Override
    public void groceryCategoryClick(final int position, String selectedCategory) {
        this.selectedCategory = selectedCategory;
        // This also leaves category_type at "1" for later; the next food tap resets it to "5".
        category_type = "1";
        CommonApi.deliveryPopUpApi(mActivity, category_type, new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response result) {
                // Unlike callDeliveryPopupAPI, this path has no isAdded check and shows the
                // message through Methods.showHolidayMessageDialog instead of an AlertDialog.
                if (result != null && result.getData().getFlag() == 1) {
                    Methods.showHolidayMessageDialog(result.getData().getPopupMessage());
                } else {
                    // Opens the vendor list for the tapped grocery position once the popup flag is
                    // not set or the result is null.
                    methods.pushFragmentDontIgnoreCurrent(GroceryVendorFragment.getInstance(position), 3);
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

    @Override
    public void onGetBeverageImage(BeverageImageResponse.Data data) {
        // The dialog is added only while the fragment is shown and attached, and only when the
        // answer holds an image that passes Validation.isRequiredField.
        if (isVisible() && isAdded()) {
            if (data != null) {
                if (Validation.isRequiredField(data.getImage())) {
                    FragmentManager fm = mActivity.getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("beverage_image", data.getImage());
                    BeverageImageDialog dialog = new BeverageImageDialog();
                    dialog.setArguments(bundle);
                    ft.add(dialog, "beverage_dialog");
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity's state is saved, where a plain commit would throw.
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Pages the hot-deal ads straight from hotDealAdsList, so the fragment's list is the single
     * source and notifyDataSetChanged is the only refresh step.
     */
    class HotDealsAdsPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public HotDealsAdsPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counting the live list means a cleared list shows no pages after
            // notifyDataSetChanged.
            return hotDealAdsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires each page object to be a FrameLayout, the root that row_ads_item
            // must have; instantiateItem returns that root.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView = mLayoutInflater.inflate(R.layout.row_ads_item, container, false);
            SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            // Loaded with the same 2.73 ratio used to size the pager, so the image fills the page
            // height.
            ImageUtil.loadImage(hotDealAdsList.get(position).getAdvertise_image(), imageView, 2.73f);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read at click time, so a tap after the list has been refilled
                    // uses whatever ad now sits at that position.
                    String res_id = hotDealAdsList.get(position).getRes_id();
                    String advertiseUrl = hotDealAdsList.get(position).getAdvertise_url();
                    String is_euro_cup = hotDealAdsList.get(position).getIs_euro_cup();
                    // Priority is Euro flag, then restaurant id, then URL; an ad with none of
                    // these does nothing when tapped.
                    if (Validation.isRequiredField(is_euro_cup) && is_euro_cup.equalsIgnoreCase("1")) {
                        methods.pushFragmentDontIgnoreCurrent(EuroZoneFragment.getInstance("7"), 3);
                    } else if (res_id != null && !res_id.isEmpty()) {
                        callDeliveryPopupAPI("", false, true, position, "");
                    } else if (advertiseUrl != null && !advertiseUrl.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!URLUtil.isValidUrl(advertiseUrl)) {
                            String url = "http://" + advertiseUrl;
                            intent.setData(Uri.parse(url));
                        } else {
                            intent.setData(Uri.parse(advertiseUrl));
                        }
                        startActivity(intent);
                    }
                }
            });
            // The page is added to the container here and removed in destroyItem, so the pager
            // owns its lifetime.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }

    }


    /**
     * Pages the top ads from adsImageList1 in the same way as HotDealsAdsPagerAdapter, with an
     * extra donation case on tap.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return adsImageList1.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView = mLayoutInflater.inflate(R.layout.row_ads_item, container, false);
            final SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            ImageUtil.loadImage(adsImageList1.get(position).getAdvertise_image(), imageView, 2.73f);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String res_id = adsImageList1.get(position).getRes_id();
                    String advertiseUrl = adsImageList1.get(position).getAdvertise_url();
                    String is_donate = adsImageList1.get(position).getIs_donate();
                    String is_euro_cup = adsImageList1.get(position).getIs_euro_cup();

                    // Priority is donation flag, then Euro flag, then restaurant id, then URL; the
                    // first match wins even if later fields are set.
                    if (Validation.isRequiredField(is_donate) && is_donate.equalsIgnoreCase("1")) {
                        methods.pushFragmentDontIgnoreCurrent(new DonationFragment(), 3);
                    } else if (Validation.isRequiredField(is_euro_cup) && is_euro_cup.equalsIgnoreCase("1")) {
                        methods.pushFragmentDontIgnoreCurrent(EuroZoneFragment.getInstance("7"), 3);
                    } else if (res_id != null && !res_id.isEmpty()) {
                        callDeliveryPopupAPI("", true, false, position, "");
                    } else if (advertiseUrl != null && !advertiseUrl.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!URLUtil.isValidUrl(advertiseUrl)) {
                            String url = "http://" + advertiseUrl;
                            intent.setData(Uri.parse(url));
                        } else {
                            intent.setData(Uri.parse(advertiseUrl));
                        }
                        startActivity(intent);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }

    }


    /**
     * Loads all home page sections for BhojDealsApp.LOCATION_ID and applies them to the rows. When
     * offline it shows the activity's retry screen instead, and tapping retry calls this method
     * again.
     */
    private void deliveryHomePageAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            // The progress shown here is hidden on each path below: success, non-"1" status,
            // failure and offline.
            CommonMethods.isProgressShow1(mActivity);
            HashMap<String, String> param = new HashMap<>();
            param.put("location_id", BhojDealsApp.LOCATION_ID);
            WebApiClient.getInstance().deliveryHomePageAPI(mActivity, param, new WebApiClient.ApiCallBack<DeliveryHomePageResponse>() {
                @Override
                public void success(DeliveryHomePageResponse deliveryHomePageResponse, Response response) {
                    super.success(deliveryHomePageResponse, response);
                    // The swipe spinner is stopped on both success and failure, so a refresh never
                    // leaves it spinning.
                    swipe_layout.setRefreshing(false);
                    CommonMethods.isProgressHide1();
                    DeliveryHomePage deliveryHomePage = deliveryHomePageResponse.getResponse();
                    // A null body shows a generic toast and leaves every row as it was.
                    if (deliveryHomePage == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Only status "1" with non-null data changes the rows. For each list section,
                    // null leaves the row untouched, empty hides it, and non-empty shows it with
                    // its title, date and description.
                    if (deliveryHomePage.getStatus().equalsIgnoreCase("1")) {
                        if (deliveryHomePage.getData() != null) {
                            // The hot-deal row follows the ads loaded so far; homeAdsList sets it
                            // again when the ads answer comes after this one.
                            if (hotDealAdsList != null && !hotDealAdsList.isEmpty()) {
                                ll_hot_deal_ads.setVisibility(View.VISIBLE);
                            } else {
                                ll_hot_deal_ads.setVisibility(View.GONE);
                            }
                            // The three first-time offer fields are copied together, and only when
                            // the title is present, so a response without a title keeps the
                            // earlier values used by DeliveryHomeFragment.
                            if (Validation.isRequiredField(deliveryHomePage.getData().getFirst_time_offer_title())) {
                                BhojDealsApp.first_time_offer_title = deliveryHomePage.getData().getFirst_time_offer_title();
                                BhojDealsApp.first_time_offer_detail = deliveryHomePage.getData().getFirst_time_offer_detail();
                                BhojDealsApp.first_time_offer_code = deliveryHomePage.getData().getFirst_time_offer_code();
                            }
                            // An empty food title keeps the current one instead of blanking the
                            // header.
                            if (Validation.isRequiredField(deliveryHomePage.getData().getFood_title())) {
                                foodTitle = deliveryHomePage.getData().getFood_title();
                                tv_food_title.setText(foodTitle);
                            }
                            // Sub-titles and dates are wrapped in parentheses: a sub-title "Veg"
                            // shows as "(Veg)". An empty value hides the view instead.
                            if (Validation.isRequiredField(deliveryHomePage.getData().getFood_sub_title())) {
                                tv_food_sub_title.setVisibility(View.VISIBLE);
                                tv_food_sub_title.setText("(" + deliveryHomePage.getData().getFood_sub_title() + ")");
                            } else {
                                tv_food_sub_title.setVisibility(View.GONE);
                            }
                            if (Validation.isRequiredField(deliveryHomePage.getData().getFood_sub_description())) {
                                tv_food_sub_desc.setVisibility(View.VISIBLE);
                                tv_food_sub_desc.setText(deliveryHomePage.getData().getFood_sub_description());
                            } else {
                                tv_food_sub_desc.setVisibility(View.GONE);
                            }
                            // Grocery data is handed to the adapter before the empty check, so an
                            // empty list also clears the adapter's old items.
                            if (deliveryHomePage.getData().getGrocery_list() != null) {
                                groceryMainAdapter.setData(deliveryHomePage.getData().getGrocery_list());
                                if (deliveryHomePage.getData().getGrocery_list().isEmpty()) {
                                    ll_grocery_category.setVisibility(View.GONE);
                                } else {
                                    ll_grocery_category.setVisibility(View.VISIBLE);
                                    tv_grocery_title.setText(deliveryHomePage.getData().getGrocery_title());
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getGrocery_sub_title())) {
                                        tv_grocery_sub_title.setVisibility(View.VISIBLE);
                                        tv_grocery_sub_title.setText("(" + deliveryHomePage.getData().getGrocery_sub_title() + ")");
                                    } else {
                                        tv_grocery_sub_title.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getGrocery_sub_description())) {
                                        tv_grocery_sub_desc.setVisibility(View.VISIBLE);
                                        tv_grocery_sub_desc.setText(deliveryHomePage.getData().getGrocery_sub_description());
                                    } else {
                                        tv_grocery_sub_desc.setVisibility(View.GONE);
                                    }
                                }
                            }


                            // Daily deals use the response's hot deal description as their
                            // sub-text.
                            if (deliveryHomePage.getData().getDaily_deal() != null) {
                                dailyDealsAdapter.setData(deliveryHomePage.getData().getDaily_deal());
                                if (deliveryHomePage.getData().getDaily_deal().isEmpty()) {
                                    ll_daily_deal.setVisibility(View.GONE);
                                } else {
                                    ll_daily_deal.setVisibility(View.VISIBLE);
                                    tv_daily_deal_title.setText(deliveryHomePage.getData().getDaily_deal_title());
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getDaily_deal_offer_date())) {
                                        tv_daily_deal_date.setVisibility(View.VISIBLE);
                                        tv_daily_deal_date.setText("(" + deliveryHomePage.getData().getDaily_deal_offer_date() + ")");
                                    } else {
                                        tv_daily_deal_date.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getHot_deal_description())) {
                                        tv_daily_deal_sub_desc.setVisibility(View.VISIBLE);
                                        tv_daily_deal_sub_desc.setText(deliveryHomePage.getData().getHot_deal_description());
                                    } else {
                                        tv_daily_deal_sub_desc.setVisibility(View.GONE);
                                    }

                                }
                            }

                            // The special deals row reads fields spelled "spacial"; its title is
                            // stored in specialDealTitle for the special-deal navigation case.
                            if (deliveryHomePage.getData().getSpacial_deal1() != null) {
                                specialDealsAdapter.setData(deliveryHomePage.getData().getSpacial_deal1());
                                if (deliveryHomePage.getData().getSpacial_deal1().isEmpty()) {
                                    ll_special_deal.setVisibility(View.GONE);
                                } else {
                                    ll_special_deal.setVisibility(View.VISIBLE);
                                    // Stored as well as shown, because callDeliveryPopupAPI passes
                                    // this field to SpecialDealsFragment.
                                    specialDealTitle = deliveryHomePage.getData().getSpacial_deal_title();
                                    tv_special_deal_title.setText(specialDealTitle);
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getSpacial_deal_offer_date())) {
                                        tv_special_deal_date.setVisibility(View.VISIBLE);
                                        tv_special_deal_date.setText("(" + deliveryHomePage.getData().getSpacial_deal_offer_date() + ")");
                                    } else {
                                        tv_special_deal_date.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getExpress_meal_description())) {
                                        tv_special_deal_sub_desc.setVisibility(View.VISIBLE);
                                        tv_special_deal_sub_desc.setText(deliveryHomePage.getData().getExpress_meal_description());
                                    } else {
                                        tv_special_deal_sub_desc.setVisibility(View.GONE);
                                    }

                                }
                            }


                            // The zone rows set their data after the visibility branch, so both
                            // empty and non-empty lists reach the adapter, and the title field is
                            // kept for navigation.
                            if (deliveryHomePage.getData().getZone_daily_deal_v1() != null) {
                                if (deliveryHomePage.getData().getZone_daily_deal_v1().isEmpty()) {
                                    ll_zone_daily_deal.setVisibility(View.GONE);
                                } else {
                                    ll_zone_daily_deal.setVisibility(View.VISIBLE);
                                    zoneDailyDealTitle = deliveryHomePage.getData().getZone_daily_deal_title();
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_daily_deal_offer_date())) {
                                        tvTimeSewa.setText(deliveryHomePage.getData().getZone_daily_deal_offer_date());
                                        tvTimeSewa.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTimeSewa.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_daily_deal_sub_description())) {
                                        tv_zone_daily_deal_sub_desc.setVisibility(View.VISIBLE);
                                        tv_zone_daily_deal_sub_desc.setText(deliveryHomePage.getData().getZone_daily_deal_sub_description());
                                    } else {
                                        tv_zone_daily_deal_sub_desc.setVisibility(View.GONE);
                                    }
                                    tv_zone_daily_deal_title.setText(zoneDailyDealTitle);
                                }
                                // Runs after the visibility branch, so an empty list also reaches
                                // the adapter.
                                zoneDailyDealsAdapter.setData(deliveryHomePage.getData().getZone_daily_deal_v1());
                            }

                            if (deliveryHomePage.getData().getZone_signature_dishes_v1() != null) {
                                if (deliveryHomePage.getData().getZone_signature_dishes_v1().isEmpty()) {
                                    ll_zone_signature_dishes.setVisibility(View.GONE);
                                } else {
                                    ll_zone_signature_dishes.setVisibility(View.VISIBLE);
                                    zoneOfferSignatureDishesTitle = deliveryHomePage.getData().getZone_signature_dishes_title();
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_signature_dishes_offer_date())) {
                                        tvTimeIflix.setVisibility(View.VISIBLE);
                                        tvTimeIflix.setText(deliveryHomePage.getData().getZone_signature_dishes_offer_date());
                                    } else {
                                        tvTimeIflix.setVisibility(View.GONE);
                                    }
                                    tv_zone_signature_dishes_title.setText(zoneOfferSignatureDishesTitle);
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_signature_dishes_sub_description())) {
                                        tv_zone_signature_dishes_sub_desc.setVisibility(View.VISIBLE);
                                        tv_zone_signature_dishes_sub_desc.setText(deliveryHomePage.getData().getZone_signature_dishes_sub_description());
                                    } else {
                                        tv_zone_signature_dishes_sub_desc.setVisibility(View.GONE);
                                    }
                                }
                                // These zone adapters also take the page-level close message along
                                // with their items.
                                zoneSignatureDishesAdapter.setData(deliveryHomePage.getData().getZone_signature_dishes_v1(), deliveryHomePage.getCloseMessage());
                            }

                            if (deliveryHomePage.getData().getZone_offer_daily_deal_v1() != null) {
                                if (deliveryHomePage.getData().getZone_offer_daily_deal_v1().isEmpty()) {
                                    ll_zone_offer_daily_deal.setVisibility(View.GONE);
                                } else {
                                    ll_zone_offer_daily_deal.setVisibility(View.VISIBLE);
                                    zoneDailyDealLumbiniTitle = deliveryHomePage.getData().getZone_offer_daily_deal_title();
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_offer_daily_deal_offer_date())) {
                                        tvTimeTootle.setVisibility(View.VISIBLE);
                                        tvTimeTootle.setText(deliveryHomePage.getData().getZone_offer_daily_deal_offer_date());
                                    } else {
                                        tvTimeTootle.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_offer_daily_deal_sub_description())) {
                                        tv_zone_offer_daily_deal_sub_desc.setVisibility(View.VISIBLE);
                                        tv_zone_offer_daily_deal_sub_desc.setText(deliveryHomePage.getData().getZone_offer_daily_deal_sub_description());
                                    } else {
                                        tv_zone_offer_daily_deal_sub_desc.setVisibility(View.GONE);
                                    }
                                    tv_zone_offer_daily_deal_title.setText(zoneDailyDealLumbiniTitle);
                                }
                                zoneOfferDailyDealsAdapter.setData(deliveryHomePage.getData().getZone_offer_daily_deal_v1(), deliveryHomePage.getCloseMessage());
                            }

                            if (deliveryHomePage.getData().getZone_offer_special_deal_v1() != null) {
                                if (deliveryHomePage.getData().getZone_offer_special_deal_v1().isEmpty()) {
                                    ll_zone_offer_special_deals.setVisibility(View.GONE);
                                } else {
                                    ll_zone_offer_special_deals.setVisibility(View.VISIBLE);
                                    zoneOfferSpecialDealTitle = deliveryHomePage.getData().getZone_offer_special_deal_title();
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_offer_special_deal_offer_date())) {
                                        tvTime2pm.setVisibility(View.VISIBLE);
                                        tvTime2pm.setText(deliveryHomePage.getData().getZone_offer_special_deal_offer_date());
                                    } else {
                                        tvTime2pm.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getZone_offer_special_deal_sub_description())) {
                                        tv_zone_offer_special_deal_sub_desc.setVisibility(View.VISIBLE);
                                        tv_zone_offer_special_deal_sub_desc.setText(deliveryHomePage.getData().getZone_offer_special_deal_sub_description());
                                    } else {
                                        tv_zone_offer_special_deal_sub_desc.setVisibility(View.GONE);
                                    }
                                    tv_zone_offer_special_deal_title.setText(zoneOfferSpecialDealTitle);
                                }
                                zoneOfferSpecialDealsAdapter.setData(deliveryHomePage.getData().getZone_offer_special_deal_v1(), deliveryHomePage.getCloseMessage());
                            }

                            // The combo-offer title is stored for navigation and also handed to
                            // TeacherZoneDealsAdapter with the items.
                            if (deliveryHomePage.getData().getCombo_offer() != null) {
                                if (deliveryHomePage.getData().getCombo_offer().isEmpty()) {
                                    ll_zone_combo_offer.setVisibility(View.GONE);
                                } else {
                                    ll_zone_combo_offer.setVisibility(View.VISIBLE);
                                    comboOfferTitle = deliveryHomePage.getData().getCombo_offer_title();
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getCombo_offer_date())) {
                                        tvTimeChips.setVisibility(View.VISIBLE);
                                        tvTimeChips.setText(deliveryHomePage.getData().getCombo_offer_date());
                                    } else {
                                        tvTimeChips.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getCombo_offer_sub_description())) {
                                        tv_zone_combo_offer_sub_desc.setVisibility(View.VISIBLE);
                                        tv_zone_combo_offer_sub_desc.setText(deliveryHomePage.getData().getCombo_offer_sub_description());
                                    } else {
                                        tv_zone_combo_offer_sub_desc.setVisibility(View.GONE);
                                    }
                                    tv_zone_combo_offer_title.setText(comboOfferTitle);
                                }
                                // When the list is empty, comboOfferTitle keeps its earlier value
                                // and that is what the adapter receives.
                                teacherZoneDealsAdapter.setData(deliveryHomePage.getData().getCombo_offer(), comboOfferTitle);
                            }

                            if (deliveryHomePage.getData().getEuro_combo_offer() != null) {
                                if (deliveryHomePage.getData().getEuro_combo_offer().isEmpty()) {
                                    ll_euro_cup_offer.setVisibility(View.GONE);
                                } else {
                                    ll_euro_cup_offer.setVisibility(View.VISIBLE);
                                    euroComboOfferTitle = deliveryHomePage.getData().getEuro_combo_offer_title();
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getEuro_combo_offer_date())) {
                                        tvEuroCupOfferTimeChips.setVisibility(View.VISIBLE);
                                        tvEuroCupOfferTimeChips.setText(deliveryHomePage.getData().getEuro_combo_offer_date());
                                    } else {
                                        tvEuroCupOfferTimeChips.setVisibility(View.GONE);
                                    }
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getEuro_combo_offer_sub_description())) {
                                        tv_euro_cup_offer_sub_desc.setVisibility(View.VISIBLE);
                                        tv_euro_cup_offer_sub_desc.setText(deliveryHomePage.getData().getEuro_combo_offer_sub_description());
                                    } else {
                                        tv_euro_cup_offer_sub_desc.setVisibility(View.GONE);
                                    }
                                    tv_euro_cup_offer_title.setText(euroComboOfferTitle);
                                }
                                euroCupOfferDealsAdapter.setData(deliveryHomePage.getData().getEuro_combo_offer(), euroComboOfferTitle);
                            }

                            // The premium row is always shown because its items come from the
                            // local list set in setUpDelicaciesRecyclerView; the response supplies
                            // only its description.
                            ll_delicacies.setVisibility(View.VISIBLE);
                            if (Validation.isRequiredField(deliveryHomePage.getData().getFive_start_description())) {
                                tv_delicacies_sub_desc.setVisibility(View.VISIBLE);
                                tv_delicacies_sub_desc.setText(deliveryHomePage.getData().getFive_start_description());
                            } else {
                                tv_delicacies_sub_desc.setVisibility(View.GONE);
                            }


                            // Support-local, favourites and new-restaurant rows follow the same
                            // null, empty and non-empty rule as grocery, passing data to the
                            // adapter first.
                            if (deliveryHomePage.getData().getSupport_local_list() != null) {
                                supportLocalAdapter.setData(deliveryHomePage.getData().getSupport_local_list());
                                if (deliveryHomePage.getData().getSupport_local_list().isEmpty()) {
                                    ll_support_local.setVisibility(View.GONE);
                                } else {
                                    ll_support_local.setVisibility(View.VISIBLE);
                                    tv_support_local_title.setText(deliveryHomePage.getData().getSupport_local_title());
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getSupport_local_sub_description())) {
                                        tv_support_local_sub_desc.setVisibility(View.VISIBLE);
                                        tv_support_local_sub_desc.setText(deliveryHomePage.getData().getSupport_local_sub_description());
                                    } else {
                                        tv_support_local_sub_desc.setVisibility(View.GONE);
                                    }
                                }
                            }


                            if (deliveryHomePage.getData().getFavourite() != null) {
                                myFavoriteAdapter.setData(deliveryHomePage.getData().getFavourite());
                                if (deliveryHomePage.getData().getFavourite().isEmpty()) {
                                    ll_my_favorites.setVisibility(View.GONE);
                                } else {
                                    ll_my_favorites.setVisibility(View.VISIBLE);
                                    tv_favorite_title.setText(deliveryHomePage.getData().getFavourite_title());
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getMy_favourite_description())) {
                                        tv_favorite_sub_desc.setVisibility(View.VISIBLE);
                                        tv_favorite_sub_desc.setText(deliveryHomePage.getData().getMy_favourite_description());
                                    } else {
                                        tv_favorite_sub_desc.setVisibility(View.GONE);
                                    }
                                }
                            }


                            if (deliveryHomePage.getData().getNew_restaurant() != null) {
                                newRestaurantAdapter.setData(deliveryHomePage.getData().getNew_restaurant());
                                if (deliveryHomePage.getData().getNew_restaurant().isEmpty()) {
                                    rl_new_restaurant.setVisibility(View.GONE);
                                } else {
                                    rl_new_restaurant.setVisibility(View.VISIBLE);
                                    tv_new_restaurant_title.setText(deliveryHomePage.getData().getNew_restaurant_title());
                                    if (Validation.isRequiredField(deliveryHomePage.getData().getNew_restaurant_description())) {
                                        tv_new_restaurant_sub_desc.setVisibility(View.VISIBLE);
                                        tv_new_restaurant_sub_desc.setText(deliveryHomePage.getData().getNew_restaurant_description());
                                    } else {
                                        tv_new_restaurant_sub_desc.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                    } else {
                        // A status other than "1" shows the server's message and changes no rows.
                        CommonMethods.isProgressHide1();
                        Methods.toast(deliveryHomePage.getMessage(), getActivity());
                    }

                }

                // Network or parse failures go to BaseFragment.handleError after the spinner and
                // progress are cleared.
                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    swipe_layout.setRefreshing(false);
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide1();
                }
            });
        } else {
            // Posted rather than run inline, so the retry screen is shown from a later
            // message-loop turn.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide1();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            // Retry calls this method again, which rechecks connectivity and shows
                            // the retry screen once more if still offline.
                            deliveryHomePageAPI();
                        }
                    });
                }
            });
        }
    }

}
