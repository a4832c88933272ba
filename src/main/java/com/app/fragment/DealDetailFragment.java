/*
 * Shows one restaurant's deal page: a photo pager, address and contact rows, up to three coupons
 * the user can grab and later redeem, and a four-tab pager for details, menu, reviews and map. On
 * start it renders whatever row is cached in the local "dealdeatil" table for the restaurant, then
 * asks for a location fix. Every location outcome calls the restaurant detail service, whose reply
 * a background task writes back to that table before the page is rendered again from it. Page
 * mode, title and restaurant id sit in static fields so the static pager adapter and other screens
 * can read them, and the selected tab index lives in BhojDealsApp.viewpagerStateValue. Grabbing a
 * coupon calls another service and flips the card with a rotation, after which is_disable_click
 * blocks most clicks; redeeming goes through a confirmation dialog and a third service call.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.Response.DeliveryPopupResponse;
import com.app.Response.GetBhojCouponResponse;
import com.app.Response.RedeemDealResponse;
import com.app.Response.RestaurantDeatilResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.adapter.FullScreenImageAdapter_new;
import com.app.adapter.SmartFragmentStatePagerAdapter;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnHolidayCallback;
import com.app.common.CommonMethods;
import com.app.common.ProgressHUD;
import com.app.db.MIDatabaseHandler;
import com.app.phase_two.MenuDetailFragment;
import com.app.phase_two.MyCartFragment;
import com.app.social.Sharing;
import com.app.tutorial.TutorialUtils;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import me.relex.circleindicator.CircleIndicator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for every view it wires up and as the location callback whose result,
 * cancel or denial each trigger the detail request.
 */
public class DealDetailFragment extends BaseFragment implements View.OnClickListener, MILocationUtil.MILocation {
	/**
	 * Built anew on each setDealDetailData pass from arr_img and attached to viewPager, so it
	 * always reflects the latest cached photo list.
	 */
	FullScreenImageAdapter_new fullScreenImageAdapter;
	private ViewPager viewPager;
	TextView txt_title_cuisine, txt_hours, txt_desc_cuisine, txt_open, txt_title, txt_address, txt_price,txt_price1
			,txt_price2,txt_price3;


	/**
	 * Bundle keys written by newInstance and read back in onCreateView, onActivityCreated and
	 * LoadLoc; SaveResData also stores them in each review row.
	 */
	public static String ARG_Detail_Page_Value = "Detail_Page_Value";
	public static String TITLE = "title";
	public static String Restaurant_id_bundle = "RESTAURANT_ID_BUNDLE";
	public static String Restaurant_coupon_id_bundle = "res_coupon_id";
	/**
	 * Page mode, compared against the ARG_value_* constants to choose the coupon card and the type
	 * code sent by apiDealDetail. Like the other static fields below, one value is shared by every
	 * instance of this fragment, so a newer instance overwrites what an older one set.
	 */
	public static String Detail_Page_Type = "";
	public static String res_title = "";
	public static String restaurant_id = "";
	public static String restaurant_coupon_id_intent = "";
	public static String restaurant_description = "";
	public static String latitude_restaurant = "";
	public static String longitude_restaurant = "";
	/**
	 * Page modes: COUPON and FEEDBACK show the grab-able front card, REDEEMED shows the redeemed
	 * card, and SAVED shows the saved card together with the redeem button.
	 */
	public static String ARG_value_feedback = "FEEDBACK";
	public static String ARG_value_saved = "SAVED";
	public static String ARG_value_redeamed = "REDEEMED";
	public static String ARG_value_coupon = "COUPON";
	/**
	 * Only assigned in initcomponents and filled by generateEdittext with one dot view per page.
	 */
	public static LinearLayout ll_Add;
	/**
	 * Menu image names parsed from the cached row with .pdf entries dropped; MyPagerAdapter hands
	 * this list to MenuFragment at position 1.
	 */
	public static ArrayList<String> arr_menu = new ArrayList<String>();
	/**
	 * Filled either from the service reply in SaveResData or from two stored preferences in
	 * onHiddenChanged, and handed to ReviewsviewFragment by the adapter at position 2.
	 */
	public static ArrayList<Hashtable<String, String>> arrayListhashtable_reviews = new ArrayList<Hashtable<String, String>>();
	/**
	 * Shared spinner; every path that ends a detail request dismisses it and sets it to null, so a
	 * non-null value means one may still be showing.
	 */
	public static ProgressHUD progressDialog;
	/**
	 * Rows read from the dealdeatil table for restaurant_id; only index 0 is ever used, and the
	 * map tab of the static adapter reads it too.
	 */
	public static ArrayList<HashMap<String, String>> arrayListhashtable_deal_deatils = new ArrayList<HashMap<String, String>>();
	public static ScrollView sv_main;
	private ViewPager vpPager;
	private MyPagerAdapter adapterViewPager;
	/**
	 * The three grab buttons, one per coupon slot, plus the map tab button.
	 */
	public Button btn_map, btn_get_100, btn_get_10, btn_get_special;
	private TextView tv_titlel, txt_website, txt_call, txt_dist;
	TextView txt_divider1, txt_divider2, txt_divider3;
	private RelativeLayout ripple_back;
	RelativeLayout sc_main;
	private Gallery gallery;
	ImageView iv_logo, img_call, img_website;
	private Button btn_detail, btn_menu, btn_review;
	private RelativeLayout rl_rating;
	RelativeLayout rl_redeem;
	RelativeLayout rl_100, rl_10, rl_special;
	/**
	 * Copy of the row's expire_status, assigned only while the page is in REDEEMED mode.
	 */
	public String coupon_statuts_redeemed_or_not = "";
	TextView txt_10, txt_10_desc, txt_100, txt_100_desc, txt_special,
			txt_special_desc, txt_100_dot, txt_10_dot;
	/**
	 * Becomes true when the flip animation ends and is never reset in this class, so after a grab
	 * the coupon buttons, tabs and contact links stop responding until a new instance is created.
	 */
	boolean is_disable_click = false;
	RatingBar rating;
	/**
	 * Rotation built by rotateImage to flip the coupon card.
	 */
	RotateAnimation r = null;
	View rootLayout = null;
	/**
	 * The four coupon cards: front for grabbing, back for a just-grabbed coupon, redeemed, and
	 * redeemed-back for a saved coupon that can still be redeemed; each branch that sets them
	 * shows one and hides the other three.
	 */
	View cardFace_inc_coupon = null;
	View cardBack_inc_coupon_back = null;
	View inc_coupon_redeemed_back = null;
	View inc_coupon_redeemed = null;
	View rootLayout2 = null;
	/**
	 * Photo URLs for the top pager, rebuilt from the comma-joined res_photo column on each render.
	 */
	ArrayList<String> arr_img = new ArrayList<String>();

	private TextView txt_main_deal_discount_inc_coupon_back,
			txt_enjoy_your_deal_inc_coupon_back, txt_expire,
			txt_bar_code_value_inc_coupon_back, txt_coupon_back_terms_condition,
			txt_coupon_title_coupon_back, txt_coupon_back_share;

	private TextView txt_deal_redeemed_thank_rate,
			txt_already_redeemed_inc_coupon_redeemed,
			txt_main_deal_discount_inc_coupon_redeemed_back,
			txt_expire_inc_coupon_redeemed_back,
			txt_bar_code_value_inc_coupon_redeemed_back,
			txt_coupon_title_redeemed_back, txt_terms_condition_redeemed_back;

	private TextView txt_title_inc_coupon, txt_title_inc_coupon_redeemed,
			txt_sub_deal_discount_inc_coupon_back,
			txt_sub_deal_discount_inc_coupon_redeemed_back;
	private RelativeLayout rel_title_inc_coupon_redeemed_back,
			rel_title_inc_coupon_back;
	RelativeLayout rel_inc_coupon_main;
	private RelativeLayout rel_title;
	CircleIndicator mIndicator;
	/**
	 * Coupon values, descriptions and statuses copied from the cached row;
	 * coupon_type_value_to_pass holds "1", "2" or "3" for the coupon being grabbed, and
	 * type_for_particular_coupon_value holds the row's type column.
	 */
	String coupon1_10_value = "", coupon2_100_value = "",
			coupon3_special_value = "", coupon2_min_discount_value = "",
			coupon1_10_desc = "", coupon2_100_desc = "",
			coupon3_special_desc = "", coupon1_status = "",
			coupon_type_value_to_pass = "", coupon2_status = "",
			coupon3_status = "", type_for_particular_coupon_value = "";

	FrameLayout fr_main = null;
	TextView dynamic1 = null;
	/**
	 * Filled only in SAVED mode, and read by the redeem dialog to pick the congratulation text.
	 */
	String coupon_status_one = "", coupon_status_two = "",
			coupon_status_three = "";
	private TextView txt_coupon;
	LinearLayout linear_barcode_click;
	/**
	 * Set from the detail reply and read when the cart dialog is confirmed.
	 */
	String delivery_option_type;
	/**
	 * Device position sent with the detail request; both stay "0" when getLocation receives no
	 * location.
	 */
	private String App_latitude = "0";
	private String App_longitude = "0";

	private ArrayList<String> arr_lat_long = new ArrayList<String>();

	/**
	 * Packs the four values under their bundle keys; they reach the static fields in onCreateView
	 * and are read again in onActivityCreated.
	 */
	public static DealDetailFragment newInstance(String detailPageValue,
			String title, String restaurantId, String restaurantCouponId) {
		DealDetailFragment fragment = new DealDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_Detail_Page_Value, detailPageValue);
		args.putString(TITLE, title);
		args.putString(Restaurant_id_bundle, restaurantId);
		args.putString(Restaurant_coupon_id_bundle, restaurantCouponId);
		fragment.setArguments(args);
		return fragment;
	}
    /**
     * Set from the detail reply; the value "3" makes the last toolbar element visible in
     * apiDealDetail and onHiddenChanged.
     */
    String option_type="1";
	/**
	 * Only page mode and title are saved; onCreateView restores those two and leaves restaurant_id
	 * and the coupon id at whatever the static fields already hold.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			outState.putString("Detail_Page_Type", Detail_Page_Type);
			outState.putString("res_title", res_title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated here but filled later: initcomponents looks up the views and setDealDetailData
		// writes into them.
		rootView = inflater.inflate(R.layout.fragment_detail, container, false);

		// The activity's bottom ad strip is hidden while this page is created.
		MainActivity.rl_bottom_ad.setVisibility(View.GONE);
		try {
			// ADJUST_NOTHING keeps the layout from resizing when a soft keyboard appears over it.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			// After recreation the saved state wins over the arguments; on a first start the
			// arguments are read key by key, so a missing key leaves the static field unchanged.
			if (savedInstanceState != null) {
				res_title = savedInstanceState.getString("res_title");
				Detail_Page_Type = savedInstanceState
						.getString("Detail_Page_Type");
			} else {
				if (getArguments() != null) {
					if (getArguments().containsKey(ARG_Detail_Page_Value)) {
						Detail_Page_Type = getArguments().getString(
								ARG_Detail_Page_Value);
					}
					if (getArguments().containsKey(TITLE)) {
						res_title = getArguments().getString(TITLE);
					}
					if (getArguments().containsKey(Restaurant_id_bundle)) {
						restaurant_id = getArguments().getString(
								Restaurant_id_bundle);
					}
					if (getArguments().containsKey(
							Restaurant_coupon_id_bundle)) {
						restaurant_coupon_id_intent = getArguments().getString(
								Restaurant_coupon_id_bundle);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// The last visibility argument starts as GONE and is raised only once the detail reply
			// reports option_type "3".
			mActivity.setToolBar(true, 0, res_title, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen),View.GONE);
			// The navigation drawer is disabled while this page is shown.
			mActivity.drawerdisable(true);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewCreated so the receiver never outlives the view it
		// calls into.
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Every local "IntroScreenCheck" broadcast runs the next detail-page tutorial step while
		// this view exists.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, new IntentFilter("IntroScreenCheck"));

		try {
			// Must run before onActivityCreated, which calls setDealDetailData and writes into the
			// views found here; Fragment calls onViewCreated first, so the order holds.
			initcomponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives the tutorial broadcast and forwards this fragment to TutorialUtils.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	TutorialUtils.checkForNextTutorialForDetail(mActivity,DealDetailFragment.this);
        }
    };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// The cached row is rendered first, so a restaurant seen before shows content while
			// offline and before the request returns.
			setDealDetailData();
			// Arguments read here replace the values onCreateView took from saved state, but only
			// when a connection is present.
			if (ConnectionDetector.isConnectingToInternet()) {
				if (getArguments() != null) {
					if (getArguments().containsKey(ARG_Detail_Page_Value)) {
						Detail_Page_Type = getArguments().getString(
								ARG_Detail_Page_Value);
					}
					if (getArguments().containsKey(TITLE)) {
						res_title = getArguments().getString(TITLE);
					}
					if (getArguments().containsKey(Restaurant_id_bundle)) {
						restaurant_id = getArguments().getString(
								Restaurant_id_bundle);
					}
					if (getArguments().containsKey(
							Restaurant_coupon_id_bundle)) {
						restaurant_coupon_id_intent = getArguments().getString(
								Restaurant_coupon_id_bundle);
					}
				}
				// All three location outcomes, getLocation, onCancel and onDeny, call
				// apiDealDetail, so the detail request starts only after this location request
				// reports back.
				mActivity.miLocationUtil.startLocation(this);
			} else {
				try {
					// Offline, the spinner is dropped and a toast is posted instead of starting a
					// location or network request.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					@Override
					public void run() {
						Methods.toast(
								"Please turn on Internet Connection.",
								mActivity);
					}
				};
				handler.post(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up every view once, wires click listeners and applies fonts; sc_main starts hidden and
	 * stays so until setDealDetailData finds a cached row to show.
	 */
	private void initcomponents() {

		try {

			sc_main = (RelativeLayout) rootView.findViewById(R.id.sc_main);
			sc_main.setVisibility(View.GONE);

			ll_Add = (LinearLayout) rootView.findViewById(R.id.ll_Add);
			iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
			img_call = (ImageView) rootView.findViewById(R.id.img_call);
			img_website = (ImageView) rootView.findViewById(R.id.img_website);
			RippleBackground rippleBackground = (RippleBackground) rootView
					.findViewById(R.id.content);
			// The ripple animation on the content view is started here and is not stopped in this
			// class.
			rippleBackground.startRippleAnimation();
			// Must come before the font block at the end, which styles btn_detail, btn_menu,
			// btn_review and btn_map, all assigned inside viewpager().
			viewpager();
			rl_rating = (RelativeLayout) rootView.findViewById(R.id.rl_rating);
			rl_rating.setOnClickListener(this);
			
			// This header view belongs to the activity; its click is handled in the second switch
			// of onClick, which still runs after the coupon has flipped.
			mActivity.rl_deal_to_delivery_header.setOnClickListener(this);
			
			rating = (RatingBar) rootView.findViewById(R.id.rating);
			fr_main = (FrameLayout) rootView.findViewById(R.id.fr_main);
			sv_main = (ScrollView) rootView.findViewById(R.id.sv_main);
			rl_redeem = (RelativeLayout) rootView.findViewById(R.id.rl_redeem);
			rl_redeem.setOnClickListener(this);

			txt_dist = (TextView) rootView.findViewById(R.id.txt_dist);
			txt_dist.setOnClickListener(this);

			txt_call = (TextView) rootView.findViewById(R.id.txt_call);
			txt_call.setOnClickListener(this);

			txt_website = (TextView) rootView.findViewById(R.id.txt_website);
			txt_website.setOnClickListener(this);

			txt_title = (TextView) rootView.findViewById(R.id.txt_title);

			txt_address = (TextView) rootView.findViewById(R.id.txt_address);

			txt_price = (TextView) rootView.findViewById(R.id.txt_price);

			txt_price1 = (TextView) rootView.findViewById(R.id.txt_price1);
			txt_price2 = (TextView) rootView.findViewById(R.id.txt_price2);
			txt_price3 = (TextView) rootView.findViewById(R.id.txt_price3);

			txt_open = (TextView) rootView.findViewById(R.id.txt_open);

			txt_title_cuisine = (TextView) rootView
					.findViewById(R.id.txt_title_cuisine);

			txt_hours = (TextView) rootView.findViewById(R.id.txt_hours);

			txt_desc_cuisine = (TextView) rootView
					.findViewById(R.id.txt_desc_cuisine);

			txt_special = (TextView) rootView.findViewById(R.id.txt_special);

			txt_special_desc = (TextView) rootView
					.findViewById(R.id.txt_special_desc);

			txt_100 = (TextView) rootView.findViewById(R.id.txt_100);

			txt_100_desc = (TextView) rootView.findViewById(R.id.txt_100_desc);

			txt_10 = (TextView) rootView.findViewById(R.id.txt_10);

			txt_10_desc = (TextView) rootView.findViewById(R.id.txt_10_desc);

			rl_10 = (RelativeLayout) rootView.findViewById(R.id.rl_10);

			rl_100 = (RelativeLayout) rootView.findViewById(R.id.rl_100);

			rl_special = (RelativeLayout) rootView
					.findViewById(R.id.rl_special);

			txt_100_dot = (TextView) rootView.findViewById(R.id.txt_100_dot);

			txt_10_dot = (TextView) rootView.findViewById(R.id.txt_10_dot);

			rel_inc_coupon_main = (RelativeLayout) rootView
					.findViewById(R.id.rel_inc_coupon_main);

			rootLayout = rootView.findViewById(R.id.rl_main);

			rootLayout2 = rootView.findViewById(R.id.rl_main_2);

			// All four coupon cards get this listener, although onClick has no case for their ids.
			cardFace_inc_coupon = rootView.findViewById(R.id.inc_coupon);
			cardFace_inc_coupon.setOnClickListener(this);

			cardBack_inc_coupon_back = rootView
					.findViewById(R.id.inc_coupon_back);
			cardBack_inc_coupon_back.setOnClickListener(this);

			inc_coupon_redeemed_back = rootView
					.findViewById(R.id.inc_coupon_redeemed_back);
			inc_coupon_redeemed_back.setOnClickListener(this);

			inc_coupon_redeemed = rootView
					.findViewById(R.id.inc_coupon_redeemed);
			inc_coupon_redeemed.setOnClickListener(this);

			txt_enjoy_your_deal_inc_coupon_back = (TextView) rootView
					.findViewById(R.id.txt_enjoy_your_deal_inc_coupon_back);
			txt_enjoy_your_deal_inc_coupon_back.setOnClickListener(this);

			txt_title_inc_coupon = (TextView) rootView
					.findViewById(R.id.txt_title_inc_coupon);

			rel_title_inc_coupon_back = (RelativeLayout) rootView
					.findViewById(R.id.rel_title_inc_coupon_back);

			rel_title_inc_coupon_redeemed_back = (RelativeLayout) rootView
					.findViewById(R.id.rel_title_inc_coupon_redeemed_back);

			txt_title_inc_coupon_redeemed = (TextView) rootView
					.findViewById(R.id.txt_title_inc_coupon_redeemed);

			btn_get_10 = (Button) rootView.findViewById(R.id.btn_get_10);
			btn_get_10.setOnClickListener(this);

			btn_get_100 = (Button) rootView.findViewById(R.id.btn_get_100);
			btn_get_100.setOnClickListener(this);

			btn_get_special = (Button) rootView
					.findViewById(R.id.btn_get_special);
			btn_get_special.setOnClickListener(this);

			txt_bar_code_value_inc_coupon_back = (TextView) rootView
					.findViewById(R.id.txt_bar_code_value_inc_coupon_back);

			txt_sub_deal_discount_inc_coupon_back = (TextView) rootView
					.findViewById(R.id.txt_sub_deal_discount_inc_coupon_back);

			txt_expire = (TextView) rootView.findViewById(R.id.txt_expire);

			txt_main_deal_discount_inc_coupon_back = (TextView) rootView
					.findViewById(R.id.txt_main_deal_discount_inc_coupon_back);

			txt_coupon_back_terms_condition = (TextView) rootView
					.findViewById(R.id.txt_coupon_back_terms_condition);

			txt_coupon_title_coupon_back = (TextView) rootView
					.findViewById(R.id.txt_coupon_title_coupon_back);

			linear_barcode_click = (LinearLayout) rootView
					.findViewById(R.id.linear_barcode_click);

			txt_coupon_back_share = (TextView) rootView
					.findViewById(R.id.txt_coupon_back_share);
			txt_coupon_back_share.setOnClickListener(this);

			txt_deal_redeemed_thank_rate = (TextView) rootView
					.findViewById(R.id.txt_deal_redeemed_thank_rate);

			txt_already_redeemed_inc_coupon_redeemed = (TextView) rootView
					.findViewById(R.id.txt_already_redeemed_inc_coupon_redeemed);

			txt_main_deal_discount_inc_coupon_redeemed_back = (TextView) rootView
					.findViewById(R.id.txt_main_deal_discount_inc_coupon_redeemed_back);

			txt_sub_deal_discount_inc_coupon_redeemed_back = (TextView) rootView
					.findViewById(R.id.txt_sub_deal_discount_inc_coupon_redeemed_back);

			txt_expire_inc_coupon_redeemed_back = (TextView) rootView
					.findViewById(R.id.txt_expire_inc_coupon_redeemed_back);

			txt_bar_code_value_inc_coupon_redeemed_back = (TextView) rootView
					.findViewById(R.id.txt_bar_code_value_inc_coupon_redeemed_back);

			txt_coupon_title_redeemed_back = (TextView) rootView
					.findViewById(R.id.txt_coupon_title_redeemed_back);

			txt_terms_condition_redeemed_back = (TextView) rootView
					.findViewById(R.id.txt_terms_condition_redeemed_back);

			viewPager = (ViewPager) rootView.findViewById(R.id.gallery1);

			// Keeps up to five photo pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(5);

			txt_divider1 = (TextView) rootView.findViewById(R.id.txt_divider1);

			txt_divider2 = (TextView) rootView.findViewById(R.id.txt_divider2);

			txt_divider3 = (TextView) rootView.findViewById(R.id.txt_divider3);

			// Divider visibility matches the details tab, which viewpager() highlights; each tab
			// click in onClick sets its own pattern.
			txt_divider1.setVisibility(View.GONE);
			txt_divider2.setVisibility(View.VISIBLE);
			txt_divider3.setVisibility(View.VISIBLE);

			// Span offsets count the tabs and newline: characters 38 to 41 are "abb", which the
			// smile image replaces, and 93 to 101 are My Deals, which get the clickable span and
			// the orange colour.
			String s1 = "\t\tHurray!!! You just got a MealPerk.\t\tabb\nThis deal has been saved to your Dashboard \nunder \"My Deals\".Enjoy your meal.";

			SpannableString span1 = new SpannableString(s1);

			ImageSpan image = new ImageSpan(getActivity(),
					R.drawable.smile_enjoy);

			final ClickableSpan clk1 = new ClickableSpan() {
				@Override
				public void onClick(View v) {
				}
			};

			// The four card titles share the same drawable with rounded top corners.
			txt_title_inc_coupon
					.setBackgroundResource(R.drawable.rounded_button_dialog_top_left_right);
			rel_title_inc_coupon_back
					.setBackgroundResource(R.drawable.rounded_button_dialog_top_left_right);
			rel_title_inc_coupon_redeemed_back
					.setBackgroundResource(R.drawable.rounded_button_dialog_top_left_right);
			txt_title_inc_coupon_redeemed
					.setBackgroundResource(R.drawable.rounded_button_dialog_top_left_right);

			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the clickable span.
			span1.setSpan(clk1, 93, 101, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			span1.setSpan(image, 38, 41, 0);

			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(247,
					145, 48));

			span1.setSpan(fcs, 93, 101, 0);

			txt_enjoy_your_deal_inc_coupon_back.setText(span1);

			// Two asset fonts: regular for most text, medium for the opening label and the cuisine
			// title.
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/roboto_regular.ttf");

			Typeface tf_tg = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/roboto_medium.ttf");

			txt_title.setTypeface(tf);
			txt_address.setTypeface(tf);
			txt_price.setTypeface(tf);
			txt_call.setTypeface(tf);
			txt_website.setTypeface(tf);
			txt_dist.setTypeface(tf);
			txt_title_inc_coupon.setTypeface(tf);
			txt_10.setTypeface(tf);
			txt_10_desc.setTypeface(tf);

			txt_100.setTypeface(tf);
			txt_100_desc.setTypeface(tf);
			txt_special.setTypeface(tf);
			txt_special_desc.setTypeface(tf);

			btn_get_10.setTypeface(tf);
			btn_get_100.setTypeface(tf);
			btn_get_special.setTypeface(tf);
			txt_hours.setTypeface(tf);
			txt_desc_cuisine.setTypeface(tf);
			txt_open.setTypeface(tf_tg);
			txt_title_cuisine.setTypeface(tf_tg);

			btn_detail.setTypeface(tf);
			btn_menu.setTypeface(tf);
			btn_review.setTypeface(tf);
			btn_map.setTypeface(tf);

			txt_enjoy_your_deal_inc_coupon_back.setTypeface(tf);
			txt_main_deal_discount_inc_coupon_back.setTypeface(tf);
			txt_sub_deal_discount_inc_coupon_back.setTypeface(tf);
			txt_bar_code_value_inc_coupon_back.setTypeface(tf);
			txt_coupon_back_share.setTypeface(tf);
			txt_coupon_back_terms_condition.setTypeface(tf);
			txt_coupon_title_coupon_back.setTypeface(tf);
			txt_expire.setTypeface(tf);

			txt_title_inc_coupon_redeemed.setTypeface(tf);
			txt_already_redeemed_inc_coupon_redeemed.setTypeface(tf);
			txt_deal_redeemed_thank_rate.setTypeface(tf);
			txt_coupon_title_redeemed_back.setTypeface(tf);
			txt_expire_inc_coupon_redeemed_back.setTypeface(tf);
			txt_main_deal_discount_inc_coupon_redeemed_back.setTypeface(tf);
			txt_sub_deal_discount_inc_coupon_redeemed_back.setTypeface(tf);
			txt_bar_code_value_inc_coupon_redeemed_back.setTypeface(tf);
			txt_terms_condition_redeemed_back.setTypeface(tf);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adds count indicator views to ll_Add.
	private void generateEdittext(int count, int first) {

		// The 30 by 30 passed here is overwritten just below by the dynamic_width_feight dimension
		// for both sides.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				30, 30);

		layoutParams.height = (int) getActivity().getResources()
				.getDimension(R.dimen.dynamic_width_feight);
		layoutParams.width = (int) getActivity().getResources().getDimension(
				R.dimen.dynamic_width_feight);

		// Each dot gets a 10 px right margin and no other margin.
		layoutParams.setMargins(0, 0, 10, 0);

		// Replaces any earlier array, so makeactive must be given a count no larger than the count
		// of the latest call.
		dynamic = new TextView[count];

		for (int i = 0; i < count; i++) {

			dynamic[i] = new TextView(getActivity());
			// Ids equal array indices, which is how makeactive matches a dot to a page position.
			dynamic[i].setId(i);
			dynamic[i].setBackgroundResource(R.drawable.selector_introduction_black);

			dynamic[i].setLayoutParams(layoutParams);
			dynamic[i].setGravity(Gravity.CENTER_HORIZONTAL);
			// Dots are appended, never removed, so calling this twice leaves both sets inside
			// ll_Add.
			ll_Add.addView(dynamic[i]);

		}
	}

	TextView[] dynamic;

	/**
	 * Activates the dot whose id equals passposition and deactivates the rest; for count 3 and
	 * passposition 1 only the middle dot is activated, and a position outside 0 to count-1
	 * deactivates them all.
	 */
	private void makeactive(int count, int passposition) {
		for (int i = 0; i < count; i++) {

			if (dynamic[i].getId() == passposition) {

				dynamic[i].setActivated(true);

			} else {

				dynamic[i].setActivated(false);
			}
		}

	}

	/**
	 * Renders the page from the dealdeatil row for restaurant_id. With no cached row the whole
	 * block is skipped, leaving sc_main hidden, and only the spinner is dismissed. It runs from
	 * onActivityCreated and again after SaveResData stores a fresh reply, each pass overwriting
	 * the previous one's text, adapters and visibility. Any exception, such as a missing column,
	 * stops rendering at that point and is only printed.
	 */
	public void setDealDetailData() {

		try {

			
			ArrayList<String> arr_detail_db_check = new ArrayList<String>();
			// Selection clause matched against the res_id column of the dealdeatil table.
			arr_detail_db_check.add("res_id=" + restaurant_id);
			if (MIDatabaseHandler.rowCount(getActivity(),arr_detail_db_check, "dealdeatil") > 0) {
				MIDatabaseHandler.getDB(getActivity());
				 arrayListhashtable_deal_deatils = MIDatabaseHandler.getTableData(getActivity(),"dealdeatil", null,arr_detail_db_check, null, null, null);

				// res_photo holds the comma-joined URLs written by SaveResData; "a.jpg,b.jpg"
				// gives two pages, and a value made only of commas such as ",," splits into zero
				// parts and adds a single empty entry.
				String mystring = arrayListhashtable_deal_deatils.get(0).get("res_photo");
				if (mystring != null && !mystring.toString().trim().equalsIgnoreCase("")) {

					arr_img.clear();
					if (mystring.contains(",")) {

						String[] parts = mystring.split(",");

						if (parts.length > 0) {

							for (int i = 0; i < parts.length; i++) {
								arr_img.add(parts[i].toString());
							}
						} else {
							arr_img.add("");
						}
					} else {
						// A value with no comma is one URL.
						arr_img.add(mystring);
					}
				} else {
					if (mystring.toString().trim().equalsIgnoreCase("") || mystring == null) {
						arr_img.clear();
					}
				}
				
				// The adapter is rebuilt rather than notified, so the pager starts over at its
				// first photo.
				fullScreenImageAdapter = new FullScreenImageAdapter_new(getActivity(), arr_img);
				viewPager.setAdapter(fullScreenImageAdapter);
				mIndicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
				viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
				// The dot indicator is attached only for two or more photos, and iv_logo shows
				// only when there are none.
				if (arr_img.size() > 1) {
					mIndicator.setViewPager(viewPager);
				}
				if (arr_img.size() > 0) {
					iv_logo.setVisibility(View.GONE);
				} else {
					iv_logo.setVisibility(View.VISIBLE);
				}
				// Says which of coupons 1 to 3 the stored row refers to; SAVED mode matches it
				// against the statuses.
				type_for_particular_coupon_value = arrayListhashtable_deal_deatils.get(0).get("type").toString();
				
				// Only a non-blank average other than "0" is applied, so a zero average leaves the
				// bar at its earlier rating.
				if (arrayListhashtable_deal_deatils.get(0).get("res_avg_rate").toString().trim().equalsIgnoreCase("") == false && 
						arrayListhashtable_deal_deatils.get(0).get("res_avg_rate").toString() != null		&& !arrayListhashtable_deal_deatils.get(0).get("res_avg_rate").toString().equalsIgnoreCase("0")) {
					rating.setRating((float) Validation.getFloat(arrayListhashtable_deal_deatils.get(0).get("res_avg_rate").toString()));
				}

				// Parsed like the photos, except entries ending in .pdf are dropped:
				// "m1.jpg,m2.pdf" keeps only m1.jpg, and a single .pdf value leaves arr_menu
				// empty.
				String mystring_menu = arrayListhashtable_deal_deatils.get(0).get("res_menu_name");
				if (mystring_menu != null&& !mystring_menu.toString().trim().equalsIgnoreCase("")) {

					arr_menu.clear();
					if (mystring_menu.contains(",")) {

						String[] parts = mystring_menu.split(",");

						if (parts.length > 0) {

							for (int i = 0; i < parts.length; i++) {

								if (parts[i] != null && !parts[i].toString().equalsIgnoreCase("") && !parts[i].toString().trim().endsWith(".pdf")) {
									arr_menu.add(parts[i].toString());
								}

							}
						} else {
							arr_menu.add("");
						}
					} else {
						if (mystring_menu != null && !mystring_menu.toString().equalsIgnoreCase("") && !mystring_menu.toString().trim().endsWith(".pdf")) {
							arr_menu.add(mystring_menu);
						}
					}
				} else {
					if (mystring_menu.toString().trim().equalsIgnoreCase("")|| mystring_menu == null) {
						arr_menu.clear();
					}
				}

				// These statics feed the map tab through MyPagerAdapter and the map link on
				// txt_dist.
				latitude_restaurant = arrayListhashtable_deal_deatils.get(0).get("vLatitude").toString();
				longitude_restaurant = arrayListhashtable_deal_deatils.get(0).get("vLongitude").toString();
				restaurant_description = arrayListhashtable_deal_deatils.get(0).get("res_desc").toString();

				txt_title.setText(CommonMethods.getfirstlettercapital(arrayListhashtable_deal_deatils.get(0).get("res_name").toString()));

				// Every present part except state gets a trailing comma; with add1 "Main Rd", add2
				// empty, city "Pune" and state "MH" the text becomes "Main Rd, Pune, MH".
				String address1 = "", address2 = "", city = "", state = "";

				address1 = arrayListhashtable_deal_deatils.get(0).get("res_add1").toString().length() > 0 ? arrayListhashtable_deal_deatils.get(0).get("res_add1").toString()+ ", ": "";
				address2 = arrayListhashtable_deal_deatils.get(0).get("res_add2").toString().length() > 0 ? arrayListhashtable_deal_deatils.get(0).get("res_add2").toString()+ ", ": "";
				city = arrayListhashtable_deal_deatils.get(0).get("res_city").toString().length() > 0 ? arrayListhashtable_deal_deatils.get(0).get("res_city").toString()+ ", ": "";
				if (arrayListhashtable_deal_deatils.get(0).get("res_state").toString().length() > 0) {
					state = arrayListhashtable_deal_deatils.get(0).get("res_state").toString();
				} else {
					// Without a state the city ends the address, so it loses its comma.
					city = arrayListhashtable_deal_deatils.get(0).get("res_city").toString();
					state = "";
				}

				txt_address.setText(address1 + address2 + city + state);

				// The price range picks a drawable for each of three views: "1" gives rupe,
				// rupe_un, rupe_un; "2" gives rupe, rupe, rupe_un; "3" gives rupe in all three;
				// "0", blank or any other value gives rupe_un in all three.
				String price = arrayListhashtable_deal_deatils.get(0).get("res_price_range").toString();
				if (price.trim().equalsIgnoreCase("") == false && price != null) {
					if (price.equalsIgnoreCase("0")) {

						// The image span covers all three characters of the string, so each view
						// draws one icon and no text.
						SpannableString s = new SpannableString("abb");
						ImageSpan span = new ImageSpan(getActivity(),R.drawable.rupe_un);
						s.setSpan(span, 0, 3, 0);
						txt_price1.setText(s);
						txt_price2.setText(s);
						txt_price3.setText(s);

					} else if (price.equalsIgnoreCase("1")) {

						SpannableString s = new SpannableString("abb");
						ImageSpan span = new ImageSpan(getActivity(),R.drawable.rupe);
						s.setSpan(span, 0, 3, 0);

						SpannableString s_un = new SpannableString("abb");

						ImageSpan span_un = new ImageSpan(getActivity(),R.drawable.rupe_un);

						s_un.setSpan(span_un, 0, 3, 0);

						SpannableString s_un2 = new SpannableString("abb");

						ImageSpan span_un2 = new ImageSpan(getActivity(),R.drawable.rupe_un);

						s_un2.setSpan(span_un2, 0, 3, 0);

						txt_price1.setText(s);
						txt_price2.setText(s_un);
						txt_price3.setText(s_un2);

					} else if (price.equalsIgnoreCase("2")) {

						SpannableString s = new SpannableString("abb");
						ImageSpan span = new ImageSpan(getActivity(),R.drawable.rupe);
						s.setSpan(span, 0, 3, 0);
						SpannableString s_two = new SpannableString("abb");
						ImageSpan span_two = new ImageSpan(getActivity(),R.drawable.rupe);
						s_two.setSpan(span_two, 0, 3, 0);

						SpannableString s_two_un = new SpannableString("abb");
						ImageSpan span_un = new ImageSpan(getActivity(),R.drawable.rupe_un);
						s_two_un.setSpan(span_un, 0, 3, 0);

						txt_price1.setText(s);
						txt_price2.setText(s_two);
						txt_price3.setText(s_two_un);

					} else if (price.equalsIgnoreCase("3")) {

						SpannableString s = new SpannableString("abb");
						ImageSpan span = new ImageSpan(getActivity(),R.drawable.rupe);
						s.setSpan(span, 0, 3, 0);
						SpannableString s_two = new SpannableString("abb");
						ImageSpan span_two = new ImageSpan(getActivity(),R.drawable.rupe);
						s_two.setSpan(span_two, 0, 3, 0);

						SpannableString s_three = new SpannableString("abb");
						ImageSpan span_three = new ImageSpan(getActivity(),R.drawable.rupe);
						s_three.setSpan(span_three, 0, 3, 0);

						txt_price1.setText(s);
						txt_price2.setText(s_two);
						txt_price3.setText(s_three);

					} else {
						SpannableString s = new SpannableString("abb");
						ImageSpan span = new ImageSpan(getActivity(),R.drawable.rupe_un);
						s.setSpan(span, 0, 3, 0);
						txt_price1.setText(s);
						txt_price2.setText(s);
						txt_price3.setText(s);
					
					}
				}else{
					SpannableString s = new SpannableString("abb");
					
					ImageSpan span = new ImageSpan(getActivity(),R.drawable.rupe_un);
					s.setSpan(span, 0, 3, 0);
					txt_price1.setText(s);
					txt_price2.setText(s);
					txt_price3.setText(s);
					
				}

				// Blank or "0" shows "Get Direction" instead of a distance; either way the text is
				// non-empty, so the map click in onClick always proceeds.
				String distance = arrayListhashtable_deal_deatils.get(0).get("distance").toString();
				if (distance.toString().trim().equalsIgnoreCase("") == false && distance.toString() != null && !distance.toString().equalsIgnoreCase("0")) {
					txt_dist.setText(CommonMethods.getKilometer(distance));
				} else {
					txt_dist.setText("Get Direction");
				}

				// The phone row and its icon are shown only for a non-blank number, and the click
				// handler dials the text shown here.
				String mystirng = arrayListhashtable_deal_deatils.get(0).get("res_phone_num").toString();
				if (mystirng.trim().equalsIgnoreCase("") == false && mystirng != null) {
					txt_call.setVisibility(View.VISIBLE);
					txt_call.setText(mystirng);
					img_call.setVisibility(View.VISIBLE);
				} else {
					txt_call.setVisibility(View.GONE);
					txt_call.setText("");
					img_call.setVisibility(View.GONE);
				}
				// Same rule as the phone row: the website row and icon appear only for a non-blank
				// value.
				String web_site = arrayListhashtable_deal_deatils.get(0).get("res_website").toString();
				if (web_site.trim().equalsIgnoreCase("") == false && web_site != null) {
					txt_website.setVisibility(View.VISIBLE);
					txt_website.setText(web_site);
					img_website.setVisibility(View.VISIBLE);
				} else {
					txt_website.setVisibility(View.GONE);
					txt_website.setText("");
					img_website.setVisibility(View.GONE);
				}
				// Joins the two hour columns as hour_am + " to " + hour_pm with no formatting of
				// either.
				txt_hours.setText(arrayListhashtable_deal_deatils.get(0).get("hour_am").toString() + " to"+ " "+ arrayListhashtable_deal_deatils.get(0).get("hour_pm").toString());

				txt_desc_cuisine.setText(arrayListhashtable_deal_deatils.get(0).get("cuisine_name").toString());

				// A status of "1" marks a coupon already grabbed and not yet redeemed; onClick
				// refuses a second grab of it and getCouponApi reads these same fields.
				coupon1_status = arrayListhashtable_deal_deatils.get(0).get("coupon1_status").toString();
				coupon2_status = arrayListhashtable_deal_deatils.get(0).get("coupon2_status").toString();
				coupon3_status = arrayListhashtable_deal_deatils.get(0).get("coupon3_status").toString();
				

				// Show the coupon card that matches the page type.

				if (Detail_Page_Type.equals(ARG_value_coupon)) {

					// COUPON mode shows only the grab-able front card.
					cardFace_inc_coupon.setVisibility(View.VISIBLE);
					cardBack_inc_coupon_back.setVisibility(View.GONE);
					inc_coupon_redeemed.setVisibility(View.GONE);
					inc_coupon_redeemed_back.setVisibility(View.GONE);

				} else if (Detail_Page_Type.equals(ARG_value_redeamed)) {

					// REDEEMED mode shows only the redeemed card.
					cardFace_inc_coupon.setVisibility(View.GONE);
					cardBack_inc_coupon_back.setVisibility(View.GONE);
					inc_coupon_redeemed.setVisibility(View.VISIBLE);
					inc_coupon_redeemed_back.setVisibility(View.GONE);

				} else if (Detail_Page_Type.equals(ARG_value_saved)) {
					// SAVED mode is the only render path that shows the redeem button, together
					// with the redeemed-back card.
					rl_redeem.setVisibility(View.VISIBLE);
					cardFace_inc_coupon.setVisibility(View.GONE);
					cardBack_inc_coupon_back.setVisibility(View.GONE);
					inc_coupon_redeemed.setVisibility(View.GONE);
					inc_coupon_redeemed_back.setVisibility(View.VISIBLE);

				} else if (Detail_Page_Type.equalsIgnoreCase(ARG_value_feedback)) {

					// FEEDBACK mode shows the front card like COUPON mode; apiDealDetail then
					// opens the reviews tab.
					cardFace_inc_coupon.setVisibility(View.VISIBLE);
					cardBack_inc_coupon_back.setVisibility(View.GONE);
					inc_coupon_redeemed.setVisibility(View.GONE);
					inc_coupon_redeemed_back.setVisibility(View.GONE);
				}

				// In REDEEMED mode expire_status chooses the card text; a blank status leaves the
				// card texts untouched.
				if (Detail_Page_Type.equalsIgnoreCase(ARG_value_redeamed)) {

					String mystring_expired = arrayListhashtable_deal_deatils.get(0).get("expire_status").toString();
					if (mystring_expired.toString().trim().equalsIgnoreCase("") == false&& mystring_expired.toString() != null) {

						String coupon_unique = arrayListhashtable_deal_deatils.get(0).get("coupon_unique_name").toString();
						coupon_statuts_redeemed_or_not = arrayListhashtable_deal_deatils.get(0).get("expire_status").toString();

						// Both dates go through CommonMethods.getDateOfdetail, but each message
						// uses only one of them.
						String redeme_date = CommonMethods.getDateOfdetail(arrayListhashtable_deal_deatils.get(0).get("redeem_date").toString());
						String expire_date = CommonMethods.getDateOfdetail(arrayListhashtable_deal_deatils .get(0).get("expire_date").toString());

						// "Redeemed on" gives "Coupon code X redeemed on <date>" with the rate
						// link; "Expired on" gives an expiry line and a farewell text; any other
						// status keeps the rate link and clears the code line.
						if (coupon_statuts_redeemed_or_not.equalsIgnoreCase("Redeemed on")) {

							rateStoreText();
							txt_title_inc_coupon_redeemed.setText("Redeemed Deal");
							txt_already_redeemed_inc_coupon_redeemed.setText("Coupon code "+ coupon_unique + " redeemed on "+ redeme_date);

						} else if (coupon_statuts_redeemed_or_not.equalsIgnoreCase("Expired on")) {

							txt_title_inc_coupon_redeemed.setText("Expired Deal");
							txt_deal_redeemed_thank_rate.setText("We look forward to seeing you next time!");
							txt_already_redeemed_inc_coupon_redeemed.setText("Coupon code "+ coupon_unique + " expired on "+ expire_date);

						} else {

							rateStoreText();
							txt_title_inc_coupon_redeemed.setText("Redeemed Deal");
							txt_already_redeemed_inc_coupon_redeemed.setText("");

						}
					}
				} else {
					// Every other mode still fills the rate text, even though its card stays
					// hidden.
					rateStoreText();
				}

				// The outer check below is false only when exactly one of coupon1, coupon2 and
				// coupon3 is non-blank, each of its three clauses ruling out one single-coupon
				// case. With all three blank it is true but neither inner branch matches, so rows
				// and background stay as an earlier pass or the layout left them.
				coupon2_min_discount_value = arrayListhashtable_deal_deatils.get(0).get("coupon2_min_pur").toString();
				coupon1_10_value = arrayListhashtable_deal_deatils.get(0).get("coupon1").toString();
				coupon2_100_value = arrayListhashtable_deal_deatils.get(0).get("coupon2").toString();
				coupon3_special_value = arrayListhashtable_deal_deatils.get(0).get("coupon3").toString();
				coupon1_10_desc = arrayListhashtable_deal_deatils.get(0).get("coupon_desc1").toString();
				coupon2_100_desc = arrayListhashtable_deal_deatils.get(0).get("coupon_desc2").toString();
				coupon3_special_desc = arrayListhashtable_deal_deatils.get(0).get("coupon_desc3").toString();

				// Anything except exactly one coupon.
				if ((coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null
						|| coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null
						|| coupon1_10_value.trim().equalsIgnoreCase("") || coupon1_10_value == null)
						&& (coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null
						|| coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null
						|| coupon2_100_value.trim().equalsIgnoreCase("") || coupon2_100_value == null)
						&& (coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null
						|| coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null
						|| coupon3_special_value.trim().equalsIgnoreCase("") || coupon3_special_value == null)) {

					// Exactly two coupons.
					if (coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null
							&& (coupon3_special_value.trim().equalsIgnoreCase("") || coupon3_special_value == null)
							&& coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null
							|| (coupon1_10_value.trim().equalsIgnoreCase("") || coupon1_10_value == null)
							&& coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null
							&& coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null
							|| (coupon2_100_value.trim().equalsIgnoreCase("") || coupon2_100_value == null)
							&& coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null
							&& coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null) {

						// Exactly one of these three pair checks holds in the two-coupon case;
						// coupon1 "10%" with coupon2 "100" and a blank coupon3 takes this one,
						// showing "10% OFF" and "Rs 100 OFF" and hiding the special row.
						if (coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null
								&& coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null) {

							rl_10.setVisibility(View.VISIBLE);
							txt_10_dot.setVisibility(View.VISIBLE);
							rl_100.setVisibility(View.VISIBLE);
							// The dot after a row is shown only when another row follows it, so
							// the last visible row has none.
							txt_100_dot.setVisibility(View.GONE);
							rl_special.setVisibility(View.GONE);
							txt_10.setText(coupon1_10_value + " OFF");
							txt_10_desc.setText(coupon1_10_desc);
							txt_100.setText("Rs" + " " + coupon2_100_value
									+ " OFF");
							
							// With a minimum of "500" the description becomes "Minimum purchase of
							// Rs.500." then a newline and coupon_desc2 passed through
							// CommonMethods.getfirstlettercapital; a blank minimum shows the
							// description alone.
							if (coupon2_min_discount_value.toString().trim().equalsIgnoreCase("") == false && coupon2_min_discount_value.toString() != null) {
								if (coupon2_100_desc.toString().length() > 0) {
									txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value + "." + "\n" +CommonMethods.getfirstlettercapital(coupon2_100_desc));
								} else {
									txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value);
								}
							}else{
								txt_100_desc.setText(coupon2_100_desc);
							}						
						}
						// Coupons 2 and 3: the 10 row and its dot are hidden, and the dot after
						// the 100 row separates it from the special row.
						if (coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null
								&& coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null) {

							rl_10.setVisibility(View.GONE);
							txt_10_dot.setVisibility(View.GONE);
							rl_100.setVisibility(View.VISIBLE);
							txt_100_dot.setVisibility(View.VISIBLE);
							rl_special.setVisibility(View.VISIBLE);
							txt_100.setText("Rs" + " " + coupon2_100_value	+ " OFF");
							
							if (coupon2_min_discount_value.toString().trim().equalsIgnoreCase("") == false && coupon2_min_discount_value.toString() != null) {
								if (coupon2_100_desc.toString().length() > 0) {
									txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value + "." + "\n" +CommonMethods.getfirstlettercapital(coupon2_100_desc));
								} else {
									txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value);
								}
							}else{
								txt_100_desc.setText(coupon2_100_desc);
							}	
							
							txt_special.setText(coupon3_special_value);
							txt_special_desc.setText(coupon3_special_desc);
						}

						// Coupons 1 and 3: the 100 row and its dot are hidden, and the dot after
						// the 10 row separates it from the special row.
						if (coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null
								&& coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null) {

							rl_10.setVisibility(View.VISIBLE);
							txt_10_dot.setVisibility(View.VISIBLE);
							rl_100.setVisibility(View.GONE);
							txt_100_dot.setVisibility(View.GONE);
							rl_special.setVisibility(View.VISIBLE);
							txt_10.setText(coupon1_10_value + " OFF");
							txt_10_desc.setText(coupon1_10_desc);
							txt_special.setText(coupon3_special_value);
							txt_special_desc.setText(coupon3_special_desc);

						}

						// The double box background is used whenever two coupons are shown.
						rel_inc_coupon_main
								.setBackgroundResource(R.drawable.box_without_shadow_double);

					} else if ((coupon2_100_value.trim().equalsIgnoreCase("") == false
							&& coupon2_100_value != null
							&& coupon3_special_value.trim().equalsIgnoreCase("") == false
							&& coupon3_special_value != null && coupon1_10_value
							.trim().equalsIgnoreCase("") == false && coupon1_10_value != null)
							|| (coupon1_10_value.trim().equalsIgnoreCase("") == false
									&& coupon1_10_value != null
									&& coupon3_special_value.trim()
											.equalsIgnoreCase("") == false
									&& coupon3_special_value != null
									&& coupon2_100_value.trim().equalsIgnoreCase(
											"") == false && coupon2_100_value != null)
							|| (coupon2_100_value.trim().equalsIgnoreCase("") == false
									&& coupon2_100_value != null
									&& coupon1_10_value.trim().equalsIgnoreCase("") == false
									&& coupon1_10_value != null
									&& coupon3_special_value.trim()
											.equalsIgnoreCase("") == false && coupon3_special_value != null)) {

						// All three coupons present: every row and both dots are visible, on the
						// watermark-free box.
						rl_10.setVisibility(View.VISIBLE);
						txt_10_dot.setVisibility(View.VISIBLE);
						rl_100.setVisibility(View.VISIBLE);
						txt_100_dot.setVisibility(View.VISIBLE);
						rl_special.setVisibility(View.VISIBLE);

						rel_inc_coupon_main
								.setBackgroundResource(R.drawable.box_without_watermark);

						txt_10.setText(coupon1_10_value + " OFF");
						txt_10_desc.setText(coupon1_10_desc);
						txt_100.setText("Rs" + " " + coupon2_100_value + " OFF");
						
						if (coupon2_min_discount_value.toString().trim().equalsIgnoreCase("") == false && coupon2_min_discount_value.toString() != null) {
							if (coupon2_100_desc.toString().length() > 0) {
								txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value + "." + "\n" +CommonMethods.getfirstlettercapital(coupon2_100_desc));
							} else {
								txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value);
							}
						}else{
							txt_100_desc.setText(coupon2_100_desc);
						}					
						
						txt_special.setText(coupon3_special_value);
						txt_special_desc.setText(coupon3_special_desc);

					}
				} else {
					// With exactly one coupon present only one of these three checks holds, so
					// each hides the other two rows and both dots.
					if (coupon1_10_value.trim().equalsIgnoreCase("") == false && coupon1_10_value != null) {
						rl_10.setVisibility(View.VISIBLE);
						txt_10_dot.setVisibility(View.GONE);
						rl_100.setVisibility(View.GONE);
						txt_100_dot.setVisibility(View.GONE);
						rl_special.setVisibility(View.GONE);
						txt_10.setText(coupon1_10_value + " OFF");
						txt_10_desc.setText(coupon1_10_desc);
					}
					if (coupon2_100_value.trim().equalsIgnoreCase("") == false && coupon2_100_value != null) {

						rl_10.setVisibility(View.GONE);
						txt_10_dot.setVisibility(View.GONE);
						rl_100.setVisibility(View.VISIBLE);
						txt_100_dot.setVisibility(View.GONE);
						rl_special.setVisibility(View.GONE);
						txt_100.setText("Rs" + " " + coupon2_100_value + " OFF");
						
						
						if (coupon2_min_discount_value.toString().trim().equalsIgnoreCase("") == false && coupon2_min_discount_value.toString() != null) {
							if (coupon2_100_desc.toString().length() > 0) {
								// In this single-coupon case the description is appended as
								// stored, without the capitalising call used above.
								txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value + "." + "\n" +coupon2_100_desc);
							} else {
								txt_100_desc.setText("Minimum purchase of Rs." + coupon2_min_discount_value);
							}
						}else{
							txt_100_desc.setText(coupon2_100_desc);
						}						
					}
					if (coupon3_special_value.trim().equalsIgnoreCase("") == false && coupon3_special_value != null) {

						rl_10.setVisibility(View.GONE);
						txt_10_dot.setVisibility(View.GONE);
						rl_100.setVisibility(View.GONE);
						txt_100_dot.setVisibility(View.GONE);
						rl_special.setVisibility(View.VISIBLE);
						txt_special.setText(coupon3_special_value);
						txt_special_desc.setText(coupon3_special_desc);
					}
					// The single box background is used for one coupon.
					rel_inc_coupon_main
							.setBackgroundResource(R.drawable.box_without_shadow_single);
				}

				// Fill the saved coupon card.

				if (Detail_Page_Type.equalsIgnoreCase(ARG_value_saved)) {
					// SAVED mode fills the redeemed-back card and keeps the three statuses for the
					// redeem dialog.
					coupon_status_one = arrayListhashtable_deal_deatils.get(0).get("coupon1_status").toString();
					coupon_status_two = arrayListhashtable_deal_deatils.get(0).get("coupon2_status").toString();
					coupon_status_three = arrayListhashtable_deal_deatils.get(0).get("coupon3_status").toString();
					// coupon_statuts_redeemed_or_not is assigned only in REDEEMED mode, so here it
					// keeps an earlier value; with its initial empty value the final branch
					// applies and shows "Expires on".
					if (coupon_statuts_redeemed_or_not.equalsIgnoreCase("Redeemed on")) {
						String redeme_date = CommonMethods.getDateOfdetail(arrayListhashtable_deal_deatils.get(0).get("expire_date").toString());
						txt_expire_inc_coupon_redeemed_back.setText("Expires on" + " " + redeme_date);

					} else if (coupon_statuts_redeemed_or_not.equalsIgnoreCase("Expired on")) {
						String expire_date = CommonMethods.getDateOfdetail(arrayListhashtable_deal_deatils.get(0).get("expire_date").toString());
						txt_expire_inc_coupon_redeemed_back.setText("Expired on" + " " + expire_date);
					} else {
						String expire_date = CommonMethods.getDateOfdetail(arrayListhashtable_deal_deatils.get(0).get("expire_date").toString());
						txt_expire_inc_coupon_redeemed_back.setText("Expires on" + " " + expire_date);
 
					}
					txt_bar_code_value_inc_coupon_redeemed_back.setText(arrayListhashtable_deal_deatils.get(0).get("coupon_unique_name").toString());
					
					// A coupon's text is shown only when its status is "1" and the row type names
					// that same coupon; coupon2_status "1" with type "2" shows "Rs 100 OFF", while
					// a status "1" under another type clears both lines.
					if (coupon_status_one.equalsIgnoreCase("") == false&& coupon_status_one != null	&& coupon_status_one.equalsIgnoreCase("1") && type_for_particular_coupon_value.equalsIgnoreCase("1")) {						
						txt_main_deal_discount_inc_coupon_redeemed_back.setText(arrayListhashtable_deal_deatils.get(0).get("coupon1").toString() + " OFF");
						txt_sub_deal_discount_inc_coupon_redeemed_back.setText(coupon1_10_desc);
					} 
					else if (coupon_status_two.equalsIgnoreCase("") == false&& coupon_status_two != null && coupon_status_two.equalsIgnoreCase("1") && type_for_particular_coupon_value.equalsIgnoreCase("2")) {

						txt_main_deal_discount_inc_coupon_redeemed_back.setText("Rs" + " "
								+ arrayListhashtable_deal_deatils.get(0).get("coupon2").toString() + " OFF");
						if (coupon2_min_discount_value.toString().trim().equalsIgnoreCase("") == false && coupon2_min_discount_value.toString() != null){							
							// Unlike the front card, this line puts a newline straight after the
							// minimum, without a period.
							txt_sub_deal_discount_inc_coupon_redeemed_back.setText("Minimum purchase of Rs." + coupon2_min_discount_value + "\n" + coupon2_100_desc);
						}else{
							txt_sub_deal_discount_inc_coupon_redeemed_back.setText(coupon2_100_desc);
						}
						
					} else if (coupon_status_three.equalsIgnoreCase("") == false && coupon_status_three != null
							&& coupon_status_three.equalsIgnoreCase("1") && type_for_particular_coupon_value.equalsIgnoreCase("3")) {

						txt_main_deal_discount_inc_coupon_redeemed_back.setText(arrayListhashtable_deal_deatils.get(0).get("coupon3").toString());
						txt_sub_deal_discount_inc_coupon_redeemed_back.setText(coupon3_special_desc);
					}else{
						txt_main_deal_discount_inc_coupon_redeemed_back.setText("");
						txt_sub_deal_discount_inc_coupon_redeemed_back.setText("");
						
					}
				}

				if (arrayListhashtable_deal_deatils.get(0).get("review").toString().equalsIgnoreCase("") == false&& arrayListhashtable_deal_deatils.get(0).get(	"review").toString() != null) {
					if (arrayListhashtable_deal_deatils.get(0).get("review").toString().length() > 0) {}
				}

				// The tab adapter is rebuilt after the statics are filled so each tab fragment is
				// created from fresh values, and the last selected tab is restored from
				// BhojDealsApp.viewpagerStateValue.
				adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
				vpPager.setAdapter(adapterViewPager);
				vpPager.setCurrentItem(Validation.getInt(BhojDealsApp.viewpagerStateValue));
				// The main content becomes visible only after a cached row has been fully
				// rendered.
				sc_main.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The spinner is dismissed whether or not a row was found.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the thank-you text with a tappable link; offsets 50 to 70 cover "Rate our
	 * Restaurant." including its period.
	 */
	private void rateStoreText() {
		String s1 = "Thank you for visiting us.\nPlease don't forget to Rate our Restaurant.";
		SpannableString span1 = new SpannableString(s1);

		final ClickableSpan clk1 = new ClickableSpan() {
			@Override
			public void onClick(View v) {
				try {
					// The reviews tab is selected at once, and again on the UI thread after
					// scrolling to the bottom, right before the rating dialog opens.
					btn_review.performClick();
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							sv_main.scrollTo(0, sv_main.getBottom());
							btn_review.performClick();
							
							ReviewsviewFragment.customdialograting(getActivity());
							
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};

		span1.setSpan(clk1, 50, 70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255,
				97, 54));

		span1.setSpan(fcs, 50, 70, 0);
		txt_deal_redeemed_thank_rate.setText(span1);
		// LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
		txt_deal_redeemed_thank_rate.setMovementMethod(LinkMovementMethod
				.getInstance());
	}

	/**
	 * Requests the restaurant's details with the device position, page mode and user, then hands
	 * the reply to SaveResData, which stores it and re-renders. Offline it does nothing, since
	 * onActivityCreated already handled that case. Every failure path dismisses the shared
	 * spinner.
	 */
	public void apiDealDetail() {
		try {
			String type, deal_type_redem_or_not = "";
			
			if (ConnectionDetector.isConnectingToInternet()) {

				// Any spinner still showing is dismissed before a new one is shown, so only one is
				// ever tracked.
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog = ProgressHUD.show(getActivity(), "", false,false, null);
								
				// Type codes sent to the service: REDEEMED sends "1" and SAVED "0", both with the
				// coupon id from the arguments; any other mode sends "2" and an empty coupon id.
				if (Detail_Page_Type.equals(ARG_value_redeamed)) {

					type = "1";
					deal_type_redem_or_not = restaurant_coupon_id_intent;

				} else if (Detail_Page_Type.equals(ARG_value_saved)) {
					type = "0";
					deal_type_redem_or_not = restaurant_coupon_id_intent;

				} else {
					type = "2";
					deal_type_redem_or_not = "";
				}
				// The user id is sent only when the islogin preference is "true"; otherwise it
				// stays empty.
				String user_id = "";
				if (MyPreferences.getPref(getActivity(), "islogin").toString()
						.trim().equalsIgnoreCase("") == false
						&& MyPreferences.getPref(getActivity(), "islogin")
								.toString() != null	&& MyPreferences.getPref(getActivity(), "islogin")
								.equalsIgnoreCase("true")) {
					user_id = CommonMethods.getuserid(getActivity());
				}
				WebApiClient webApiClient = WebApiClient.getInstance();
				webApiClient.restaurant_detail(getActivity(), App_latitude, App_longitude, type,
						restaurant_id, user_id, deal_type_redem_or_not,
						new Callback<RestaurantDeatilResponse>() {
							@Override
							public void success(
									RestaurantDeatilResponse response,
									Response response2) {
								RestaurantDeatilResponse.Response responseobj = response.getResponse();

								// A reply without a body gets a generic toast and ends here.
								if (responseobj == null) {
									Methods.toast("Something went wrong. Please try again later.", getActivity());
									progressDialog.dismiss();
									return;
								}

								Log.d("MealPerk12"," status "+responseobj.getData());
								
								try {
									if (responseobj.getStatus().equalsIgnoreCase("1")) {
										
										// Both values come from the reply before the toolbar is
										// updated, because the toolbar depends on option_type.
										delivery_option_type=responseobj.getData().getDelivery_option_type();
										option_type=responseobj.getData().getOption_type();
										
										// The toolbar is changed only while this fragment is
										// attached and visible, so a reply arriving after the user
										// has left it leaves the toolbar alone.
										if (isAdded() && !isHidden()) {
											if(option_type.equalsIgnoreCase("3")){
												mActivity.setToolBar(true, 0, res_title, View.GONE, View.GONE,
														View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen),View.VISIBLE);
											}else{
												mActivity.setToolBar(true, 0, res_title, View.GONE, View.GONE,
														View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen),View.GONE);
											}
										}
										
										TutorialUtils.checkForNextTutorialForDetail(mActivity,DealDetailFragment.this);
																					
										// Flattens the reply into one dealdeatil row off the UI
										// thread, then re-renders on the UI thread.
										class SaveResData extends AsyncTask<String, Void, String> {
											@Override
											protected void onPreExecute() {
												super.onPreExecute();
											}

											@Override
											protected String doInBackground(String... params) {
												// Holds only res_id and serves as the condition for
												// deleting the old row.
												Hashtable<String, String> table_restaurant_check = new Hashtable<String, String>();
												try {
													// The reply's fields are copied one by one with
													// toString, so a null field throws before the delete
													// below runs and the earlier cached row is kept.
													table_restaurant_check.put("res_id", responseobj.getData().getRes_id().toString());
													Hashtable<String, String> table_res_details = new Hashtable<String, String>();
													table_res_details.put("coupon1", responseobj.getData().getCoupon1().toString());
													table_res_details.put("coupon2", responseobj.getData().getCoupon2().toString());
													table_res_details.put("coupon2_min_pur",responseobj.getData().getCoupon2_min_pur().toString());
													table_res_details.put("coupon3",responseobj.getData().getCoupon3().toString());
													table_res_details.put("coupon_add_date",responseobj.getData().getCoupon_add_date().toString());
													table_res_details.put("coupon_desc1",responseobj.getData().getCoupon_desc1().toString());
													table_res_details.put("coupon_desc2",responseobj.getData().getCoupon_desc2().toString());
													table_res_details.put("coupon_desc3",responseobj.getData().getCoupon_desc3().toString());
													table_res_details.put("coupon_name",responseobj.getData().getCoupon_name().toString());
													table_res_details.put("coupon_unique_name",responseobj.getData().getCoupon_unique_name().toString());
													table_res_details.put("coupon_used", responseobj.getData().getCoupon_used().toString());
													table_res_details.put("distance",responseobj.getData().getDistance().toString());
													table_res_details.put("eFeatured",responseobj.getData().getEFeatured().toString());
													table_res_details.put("expire_date",responseobj.getData().getExpire_date().toString());
													table_res_details.put("field", responseobj.getData().getField().toString());
													table_res_details.put("hour_am",responseobj.getData().getHour_am().toString());
													table_res_details.put("hour_pm",responseobj.getData().getHour_pm().toString());
													table_res_details.put("res_add1",responseobj.getData().getRes_add1().toString());
													table_res_details.put("res_avg_rate",responseobj.getData().getRes_avg_rate().toString());
													table_res_details.put("res_coupon_id",responseobj.getData().getRes_coupon_id().toString());
													table_res_details.put("res_desc", responseobj.getData().getRes_desc().toString());
													table_res_details.put("res_id",	responseobj.getData().getRes_id().toString());
													table_res_details.put("res_name",responseobj.getData().getRes_name().toString());
													table_res_details.put("res_phone_num",responseobj.getData().getRes_phone_num().toString());
													table_res_details.put("res_price_range",responseobj.getData().getRes_price_range().toString());
													table_res_details.put("res_website", responseobj.getData().getRes_website().toString());
													table_res_details.put("vLatitude", responseobj.getData().getVLatitude().toString());
													table_res_details.put("vLongitude",responseobj.getData().getVLongitude().toString());
													table_res_details.put("coupon1_status",responseobj.getData().getCoupon1_status().toString());
													table_res_details.put("coupon2_status",responseobj.getData().getCoupon2_status().toString());
													table_res_details.put("coupon3_status",responseobj.getData().getCoupon3_status().toString());
													table_res_details.put("redeem_date",responseobj.getData().getRedeem_date().toString());
													table_res_details.put("expire_status",responseobj.getData().getExpire_status().toString());
													table_res_details.put("res_city", responseobj.getData().getRes_city().toString());
													table_res_details.put("res_state", responseobj.getData().getRes_state().toString());
													table_res_details.put("res_country",responseobj.getData().getRes_country().toString());
													table_res_details.put("res_add2",responseobj.getData().getRes_add2().toString());
													table_res_details.put("res_beverages",responseobj.getData().getRes_beverages().toString());
													table_res_details.put("type", responseobj.getData().getType().toString());

													// Cuisine, menu and photo arrays are joined with
													// commas, the form setDealDetailData splits again:
													// ["North Indian", "Chinese"] becomes "North
													// Indian,Chinese", and an empty array gives "".
													String cuisinemulti = "";

													int count_cuisine = responseobj.getData().getCuisine_name().length;
													if (count_cuisine > 0) {

														Iterator it = Arrays.asList(responseobj.getData().getCuisine_name()).iterator();
														StringBuilder csvBuilder_cuisine = new StringBuilder();
														while (it.hasNext()) {
															csvBuilder_cuisine.append((String) it.next());
															if (it.hasNext()) {
																csvBuilder_cuisine.append(",");
															}
														}
														cuisinemulti = csvBuilder_cuisine.toString();
													}

													String menumulti = "";
													int count_menu = responseobj.getData().getRes_menu_name().length;
													if (count_menu > 0) {
														Iterator it = Arrays.asList(responseobj.getData().getRes_menu_name()).iterator();
														StringBuilder csvBuilder_menu = new StringBuilder();
														while (it.hasNext()) {
															csvBuilder_menu.append((String) it.next());
															if (it.hasNext()) {
																csvBuilder_menu.append(",");
															}
														}
														menumulti = csvBuilder_menu.toString();
													}

													String photomulti = "";
													int count_photo = responseobj.getData().getRes_photo().length;
													if (count_photo > 0) {
														Iterator it = Arrays.asList(responseobj.getData().getRes_photo()).iterator();
														StringBuilder csvBuilder_photo = new StringBuilder();
														while (it.hasNext()) {
															csvBuilder_photo.append((String) it.next());
															if (it.hasNext()) {
																csvBuilder_photo.append(",");
															}
														}
														photomulti = csvBuilder_photo.toString();
													}

													// for storing review listing
													if (responseobj.getData().getReview().length > 0) {

														// The list is rebuilt from scratch; each review also
														// carries the page mode, title, restaurant id and
														// coupon id under the bundle keys.
														arrayListhashtable_reviews.clear();

														for (int kk = 0; kk < responseobj.getData().getReview().length; kk++) {

															Hashtable<String, String> table_reviews = new Hashtable<String, String>();
															table_reviews.put(	"name",
																	responseobj.getData().getReview()[kk].getUser_name().toString());
															table_reviews.put(	"description",responseobj.getData().getReview()[kk].getUser_comment().toString());
															table_reviews.put(	"ratingstar",responseobj.getData().getReview()[kk].getReview_star().toString());
															table_reviews.put(	ARG_Detail_Page_Value,	Detail_Page_Type);
															table_reviews.put(
																	TITLE,res_title);
															table_reviews.put(Restaurant_id_bundle,
																	restaurant_id);
															table_reviews.put(
																	Restaurant_coupon_id_bundle,restaurant_coupon_id_intent);
															arrayListhashtable_reviews.add(table_reviews);
														}
													} else {
														// A reply with no reviews empties the shared list.
														arrayListhashtable_reviews.clear();
													}

													table_res_details.put("review", responseobj.getData().getReview().toString());
													table_res_details.put("res_photo", photomulti);
													table_res_details.put("res_menu_name", menumulti);
													table_res_details.put("cuisine_name", cuisinemulti);

													// Delete then insert keeps one dealdeatil row per
													// restaurant id, so setDealDetailData can use index
													// 0.
													MIDatabaseHandler.getDB(getActivity()).delete_condiction_wise1("dealdeatil", table_restaurant_check);
													MIDatabaseHandler.getDB(getActivity()).insertData( table_res_details, "dealdeatil");

												} catch (Exception e) {
													e.printStackTrace();
												}
												return null;
											}

											@Override
											protected void onPostExecute( String result) {
												super.onPostExecute(result);
												// Runs on the UI thread, so the fresh row can be
												// written into the views directly.
												setDealDetailData();

												try {
													if (progressDialog != null) {
														progressDialog.dismiss();
														progressDialog = null;
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
										// The task runs on its own; the FEEDBACK handling below
										// starts before the row is saved.
										new SaveResData().execute();
										// FEEDBACK mode scrolls to the bottom, opens the reviews
										// tab and, after 2000 ms, the rating dialog.
										if (Detail_Page_Type.equalsIgnoreCase(ARG_value_feedback)) {
											sv_main.scrollTo(0, sv_main.getBottom());
											btn_review.performClick();
											
											Handler handler = new Handler();
											handler.postDelayed(new Runnable() {					
												@Override
												public void run() {
													ReviewsviewFragment.customdialograting(getActivity());
													
												}
											}, 2000);					
										}

									} else {
										// Any other status dismisses the spinner and shows the
										// server's message.
										Handler handler = new Handler();
										Runnable r = new Runnable() {
											@Override
											public void run() {
												try {
													if (progressDialog != null) {
														progressDialog.dismiss();
														progressDialog = null;
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												Methods.toast(
														responseobj.getMessage().toString(),
														getActivity());
											}
										};
										handler.post(r);
									}
								} catch (Exception e) {
									// Parsing errors in the reply only dismiss the spinner.
									e.printStackTrace();
									try {
										if (progressDialog != null) {
											progressDialog.dismiss();
											progressDialog = null;
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}

							@Override
							public void failure(RetrofitError retrofitError) {
								try {
									if (progressDialog != null) {
										progressDialog.dismiss();
										progressDialog = null;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								BaseFragment.handleError(retrofitError);
							}
						});

			}
		} catch (Exception e) {
			// Exceptions while building the request also dismiss the spinner.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

	}

	/**
	 * Grabs the coupon chosen in onClick, which sets coupon_type_value_to_pass before calling;
	 * coupon_value is the coupon's shown value. On status "1" it stores the coupon, then either
	 * shows the saved card or flips the front card to the back card. Status "15" goes to the
	 * invalid session dialog, and any other status shows the server's message.
	 */
	public void getCouponApi(final String coupon_value) {
	try {
	if (ConnectionDetector.isConnectingToInternet()) {
	CommonMethods.isProgressShowMessage(getActivity(), "");
	WebApiClient webApiClient = WebApiClient.getInstance();
	webApiClient.getcoupon(getActivity(), CommonMethods.getuserid(getActivity()).toString(), coupon_value, restaurant_id,	coupon_type_value_to_pass,	new Callback<GetBhojCouponResponse>() {

	@Override
	public void success( GetBhojCouponResponse response,retrofit.client.Response response2) {
		// The progress indicator is hidden before the status is checked, so every outcome starts
		// without it.
		CommonMethods.isProgressHide();
		final GetBhojCouponResponse.Response responseobj = response.getResponse();
			if (responseobj.getStatus().equalsIgnoreCase("1")) {

				// The getcoupon table is emptied first so it only ever holds the latest grabbed
				// coupon, which visibleAlreadySaved reads.
				MIDatabaseHandler.getDB(getActivity()).deleteAll("getcoupon");

				Hashtable<String, String> coupon_details = new Hashtable<String, String>();
				coupon_details.put("res_coupon_id", responseobj.getData().getRes_coupon_id().toString());
				coupon_details.put("coupon_unique_name", responseobj.getData().getCoupon_unique_name().toString());
				coupon_details.put("coupon_add_date", responseobj.getData().getCoupon_add_date().toString());
				coupon_details.put("coupon1_status", responseobj.getData().getCoupon1_status().toString());
				coupon_details.put("coupon2_status", responseobj.getData().getCoupon2_status().toString());
				coupon_details.put("coupon3_status", responseobj.getData().getCoupon3_status().toString());
				coupon_details.put("expire_date", responseobj.getData().getExpire_date().toString());
				coupon_details.put("coupon_name", responseobj.getData().getCoupon_name().toString());
				
				MIDatabaseHandler.getDB(getActivity()).insertData(coupon_details, "getcoupon");

				Hashtable<String, String> dealdeatil_details = new Hashtable<String, String>();

				dealdeatil_details.put("res_coupon_id", responseobj.getData().getRes_coupon_id());
				dealdeatil_details.put("coupon_name", responseobj.getData().getCoupon_name());
				dealdeatil_details.put("coupon_unique_name", responseobj.getData().getCoupon_unique_name());
				dealdeatil_details.put("coupon_add_date", responseobj.getData().getCoupon_add_date());
				dealdeatil_details.put("coupon1_status", responseobj.getData().getCoupon1_status());
				dealdeatil_details.put("coupon2_status", responseobj.getData().getCoupon2_status());
				dealdeatil_details.put("coupon3_status", responseobj.getData().getCoupon3_status());
				dealdeatil_details.put("expire_date", responseobj.getData().getExpire_date());
				dealdeatil_details.put("coupon_name", responseobj.getData().getCoupon_name());
				
				// The restaurant's dealdeatil row takes the new coupon id, code, dates and
				// statuses, so the next render from cache shows them.
				MIDatabaseHandler.getDB(mActivity).editData(dealdeatil_details, "res_id", restaurant_id,"dealdeatil");				

				// The statuses here were read by setDealDetailData before the request; a status
				// already "1" for the chosen type shows the saved card instead of the flip.
				if ((coupon1_status.equalsIgnoreCase("1")	&& coupon_type_value_to_pass.equalsIgnoreCase("1"))	|| (coupon2_status.equalsIgnoreCase("1") && coupon_type_value_to_pass.equalsIgnoreCase("2"))
					|| (coupon3_status.equalsIgnoreCase("1") && coupon_type_value_to_pass.equalsIgnoreCase("3"))) {	
				
					if (coupon_type_value_to_pass.equalsIgnoreCase("1")){
						if(coupon1_status.equalsIgnoreCase("1"))
						visibleAlreadySaved();
					}else if (coupon_type_value_to_pass.equalsIgnoreCase("2")){
						if(coupon2_status.equalsIgnoreCase("1"))
						visibleAlreadySaved();
					}else if (coupon_type_value_to_pass.equalsIgnoreCase("3")){
						if(coupon3_status.equalsIgnoreCase("1"))
						visibleAlreadySaved();
					}
				} else {

				// Scrolls half the maximum scroll amount, starts the flip, and fills the back card
				// so it is ready when the animation end makes it visible.
				sv_main.scrollTo(0, (sv_main.getMaxScrollAmount()) / 2);
				rotateImage();
				txt_bar_code_value_inc_coupon_back.setText(""+ responseobj.getData().getCoupon_unique_name().toString());
								
				// The expiry date comes from this reply rather than from the cached row.
				txt_expire.setText("Expires on" + " "+ CommonMethods.getDateOfdetail(responseobj	.getData().getExpire_date().toString()));		
				
				// The chosen type decides the back card text with the same formats as the front
				// rows: "10% OFF", "Rs 100 OFF" with its minimum, or the special text.
				if (coupon_type_value_to_pass.equalsIgnoreCase("1")) {
					txt_sub_deal_discount_inc_coupon_back.setText(coupon1_10_desc);	
					txt_main_deal_discount_inc_coupon_back.setText(coupon1_10_value + " OFF");
				} else if (coupon_type_value_to_pass.equalsIgnoreCase("2")) {

					txt_main_deal_discount_inc_coupon_back.setText("Rs"	+ " "+ coupon2_100_value
							+ " OFF");
					if (coupon2_min_discount_value.toString().trim().equalsIgnoreCase("") == false && coupon2_min_discount_value.toString() != null){							
						txt_sub_deal_discount_inc_coupon_back.setText("Minimum purchase of Rs." + coupon2_min_discount_value + "\n" + coupon2_100_desc);
					}else{
						txt_sub_deal_discount_inc_coupon_back.setText(coupon2_100_desc);
					}

				} else if (coupon_type_value_to_pass.equalsIgnoreCase("3")) {
					txt_sub_deal_discount_inc_coupon_back.setText(coupon3_special_desc);
					txt_main_deal_discount_inc_coupon_back.setText(coupon3_special_value);
					
				}
			}							

		} else if (responseobj.getStatus().equalsIgnoreCase("15")) {
			// Status "15" is passed to the invalid session dialog with the user id.
			Methods.inValidSessionTokenDialog(
					responseobj.getMessage(), BaseFragment.mActivity,
					CommonMethods.getuserid(getActivity()));
	} else {

	// Other statuses show the server's message on a posted toast.
	new Handler().post(new Runnable() {

	@Override
	public void run() {
	Methods.toast(responseobj.getMessage(),	getActivity());

	}
	});

	}

	}

	@Override
	public void failure( RetrofitError retrofitError) {
	// Failures hide the progress indicator and go to the shared error handler.
	CommonMethods.isProgressHide();
	BaseFragment.handleError(retrofitError);

	}
	});

	} else {

	// Offline, nothing is sent and a toast is posted.
	new Handler().post(new Runnable() {

	@Override
	public void run() {
	Methods.toast(
			"Please turn on Internet Connection.",			mActivity);

	}
	});
	}
	} catch (Exception e) {
	e.printStackTrace();
	}

	}

	/**
	 * Switches to the saved card and fills it from the getcoupon table, and also takes the coupon
	 * id used by the redeem call.
	 */
	public void visibleAlreadySaved() {			
		
			rl_redeem.setVisibility(View.VISIBLE);
			cardFace_inc_coupon.setVisibility(View.GONE);
			cardBack_inc_coupon_back.setVisibility(View.GONE);
			inc_coupon_redeemed.setVisibility(View.GONE);
			inc_coupon_redeemed_back.setVisibility(View.VISIBLE);		
					
			ArrayList<HashMap<String, String>> arrayListhashtable_coupon_data = new ArrayList<HashMap<String, String>>();
			MIDatabaseHandler.getDB( getActivity());
			arrayListhashtable_coupon_data = MIDatabaseHandler.getTableData(getActivity(),"getcoupon", null, null, null, null,null);
			
			// Each row overwrites the previous one's text, so the last row wins; getCouponApi
			// leaves exactly one row there.
			for (int i = 0; i < arrayListhashtable_coupon_data.size(); i++) {

				txt_expire_inc_coupon_redeemed_back.setText("Expires on"+ " "+ CommonMethods.getDateOfdetail(arrayListhashtable_coupon_data.get(i).get("expire_date").toString()));
				txt_bar_code_value_inc_coupon_redeemed_back.setText(arrayListhashtable_coupon_data.get(i).get("coupon_unique_name").toString());
				restaurant_coupon_id_intent = arrayListhashtable_coupon_data.get(i).get("res_coupon_id").toString();

				// The first status of "1" in the order 1, 2, 3 picks the text; unlike the SAVED
				// render, the row's type column is not checked here.
				if (coupon1_status.equalsIgnoreCase("1")) {
					txt_main_deal_discount_inc_coupon_redeemed_back.setText(coupon1_10_value + " OFF");
					txt_sub_deal_discount_inc_coupon_redeemed_back.setText(coupon1_10_desc);
				} else if (coupon2_status.equalsIgnoreCase("1")) {

					txt_main_deal_discount_inc_coupon_redeemed_back.setText("Rs"	+ " "+ coupon2_100_value	+ " OFF");
					txt_sub_deal_discount_inc_coupon_redeemed_back.setText(coupon2_100_desc);
					
				} else if (coupon3_status.equalsIgnoreCase("1")) {
					txt_main_deal_discount_inc_coupon_redeemed_back.setText(coupon3_special_value);
					txt_sub_deal_discount_inc_coupon_redeemed_back.setText(coupon3_special_desc);
				}else{					
					txt_sub_deal_discount_inc_coupon_redeemed_back.setText("");					
				}
			}
		
	}

	/**
	 * Wires the back control and the four tab buttons and finds the tab pager; it only highlights
	 * the details tab, and setDealDetailData and onResume later select the saved tab.
	 */
	private void viewpager() {
	ripple_back = (RelativeLayout) rootView.findViewById(R.id.ripple_back);
	ripple_back.setOnClickListener(this);
	tv_titlel = (TextView) rootView.findViewById(R.id.tv_title);
	tv_titlel.setText(res_title);

	btn_detail = (Button) rootView.findViewById(R.id.btn_detail);
	btn_detail.setOnClickListener(this);

	btn_menu = (Button) rootView.findViewById(R.id.btn_menu);
	btn_menu.setOnClickListener(this);

	btn_review = (Button) rootView.findViewById(R.id.btn_review);
	btn_review.setOnClickListener(this);

	btn_map = (Button) rootView.findViewById(R.id.btn_map);
	btn_map.setOnClickListener(this);

	vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
	btn_map.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_review.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_menu.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_detail.setBackgroundColor(getResources().getColor(
			R.color.app_background));
	}

	/**
	 * When the fragment becomes visible again it rebuilds the reviews tab from stored preferences
	 * if that tab was selected, then restores the toolbar and disables the drawer.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		try {
			if (isAdded()) {
				if (!hidden) {
					// fragment visible

					if (Validation.getInt(getState()) == 2) {
						// Proceeds when at least one of the two stored reviewer names is
						// non-empty; the list then gets one entry per non-empty name, in order 1
						// then 2.
						if (MyPreferences.getPrefReview(getActivity(),
								"reviewListdetailName1").equalsIgnoreCase("") == false
								&& MyPreferences.getPrefReview(getActivity(),
										"reviewListdetailName1") != null

								|| MyPreferences.getPrefReview(getActivity(),
										"reviewListdetailName2")
										.equalsIgnoreCase("") == false
										&& MyPreferences.getPrefReview(
												getActivity(),
												"reviewListdetailName2") != null)

						{
							arrayListhashtable_reviews.clear();
							for (int m = 0; m < 2; m++) {
								if (m == 0
										&& MyPreferences
												.getPrefReview(getActivity(),
														"reviewListdetailName1")
												.equalsIgnoreCase("") == false
										&& MyPreferences
												.getPrefReview(getActivity(),
														"reviewListdetailName1") != null) {

									Hashtable<String, String> reviews = new Hashtable<String, String>();
									reviews.put(
											"name",
											MyPreferences.getPrefReview(
													getActivity(),
													"reviewListdetailName1")
													.toString());
									reviews.put(
											"description",
											MyPreferences.getPrefReview(
													getActivity(),
													"reviewListdetailDescription1")
													.toString());
									reviews.put(
											"ratingstar",
											MyPreferences.getPrefReview(
													getActivity(),
													"reviewListdetailRatingStar1")
													.toString());
									arrayListhashtable_reviews.add(reviews);

								}
								if (m == 1
										&& MyPreferences
												.getPrefReview(getActivity(),
														"reviewListdetailName2")
												.equalsIgnoreCase("") == false
										&& MyPreferences
												.getPrefReview(getActivity(),
														"reviewListdetailName2") != null) {

									Hashtable<String, String> reviews = new Hashtable<String, String>();
									reviews.put(
											"name",
											MyPreferences.getPrefReview(
													getActivity(),
													"reviewListdetailName2")
													.toString());
									reviews.put(
											"description",
											MyPreferences.getPrefReview(
													getActivity(),
													"reviewListdetailDescription2")
													.toString());
									reviews.put(
											"ratingstar",
											MyPreferences.getPrefReview(
													getActivity(),
													"reviewListdetailRatingStar2")
													.toString());
									arrayListhashtable_reviews.add(reviews);

								}
							}
							// A new adapter makes the reviews tab be created again from the
							// rebuilt list.
							adapterViewPager = new MyPagerAdapter(
									getChildFragmentManager());
							vpPager.setAdapter(adapterViewPager);
							vpPager.setCurrentItem(Validation
									.getInt(getState()));

						}
					}

					// Same toolbar rule as in apiDealDetail: the last element is visible only for
					// option_type "3".
					if (option_type.equalsIgnoreCase("3")) {
						mActivity.setToolBar(true, 0, res_title, View.GONE,View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
								getString(R.string.deal_detail_screen),View.VISIBLE);
					} else {
						mActivity.setToolBar(true, 0, res_title, View.GONE,
								View.GONE, View.GONE, View.GONE, View.GONE,
								View.GONE, getString(R.string.deal_detail_screen),View.GONE);
					}
					mActivity.drawerdisable(true);
				}
			}
			super.onHiddenChanged(hidden);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the shared tab index to details, so the next deal page opens on its first tab.
	 */
	@Override
	public void onDestroy() {
	super.onDestroy();
	try {
	saveState("0");
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * While the card is not flipped, the tab pager is rebuilt on the saved tab; once flipped, it
	 * is left as it is.
	 */
	@Override
	public void onResume() {
	super.onResume();
	try {
	if (is_disable_click == false) {
	adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
	// Only one neighbouring tab is kept alive on each side.
	vpPager.setOffscreenPageLimit(1);
	vpPager.setAdapter(adapterViewPager);
	vpPager.setCurrentItem(Validation.getInt(getState()));
	// The reviews tab is also clicked so its highlight, dividers and stored state match the
	// restored page.
	if (Validation.getInt(getState()) == 2) {
	btn_review.performClick();
	}
	}
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * Two switches: the first handles coupon buttons, tabs and contact links only while
	 * is_disable_click is false, and the second runs on every click.
	 */
	@Override
	public void onClick(View v) {
	try {
	// Once the coupon has flipped, only the links below stay active.
	if (!is_disable_click) {
	switch (v.getId()) {

	case R.id.btn_get_10:

	try {

	// The button's screen position is only printed to standard output.
	int[] location = new int[2];		
	btn_get_10.getLocationOnScreen(location);
		
	int xpos = location[0];
	int ypos = location[1];
		
	System.out.println("#####x-->"+xpos+"   y-->"+ypos);
	// The islogin preference must be non-blank and equal to "true"; anything else brings the login
	// prompt whose Ok button opens the login screen.
	if (MyPreferences.getPref(getActivity(), "islogin").toString().trim().equalsIgnoreCase("") == false	&& MyPreferences.getPref(getActivity(), "islogin").toString() != null) {
		if (MyPreferences.getPref(getActivity(), "islogin").equalsIgnoreCase("true")) {
			if (ConnectionDetector.isConnectingToInternet()) {
			// A blank coupon1_status sends no request and shows no message.
			if (coupon1_status.toString().trim().equalsIgnoreCase("") == false && coupon1_status.toString() != null) {
			 if (coupon1_status.equalsIgnoreCase("1")) {
		     toast("You have already grabbed this deal, which has not been redeemed yet.",getActivity(),getActivity().getString(R.string.deal_detail_login_page));
			 return;
			 }
			// Set before the call because getCouponApi reads this field to build the request and
			// to choose the card text.
			coupon_type_value_to_pass = "1";
			     if (ConnectionDetector.isConnectingToInternet()) {
				 getCouponApi(coupon1_10_value);
				
			}
		}
	
	} else {

		Methods.toast("Please turn on Internet Connection.",mActivity);

	}
	} else {
	toast("Please log in to your MealPerks account to grab this deal.",getActivity(),getString(R.string.login_page));
		}


	} else {
	toast("Please log in to your MealPerks account to grab this deal.",getActivity(), getString(R.string.login_page));
		}

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.btn_get_100:

	try {
	
	// Same checks as the first button, for coupon 2 with type "2".
	if (MyPreferences.getPref(getActivity(), "islogin").toString().trim().equalsIgnoreCase("") == false	&& MyPreferences.getPref(getActivity(), "islogin").toString() != null) {
		if (MyPreferences.getPref(getActivity(), "islogin").equalsIgnoreCase("true")) {
			if (ConnectionDetector.isConnectingToInternet()) {
				if (coupon2_status.toString().trim().equalsIgnoreCase("") == false && coupon2_status.toString() != null) {
					 if (coupon2_status.equalsIgnoreCase("1")) {
				     toast("You have already grabbed this deal, which has not been redeemed yet.",getActivity(),getActivity().getString(R.string.deal_detail_login_page));
					 return;
					 }

					coupon_type_value_to_pass = "2";
					getCouponApi(coupon2_100_value);
				}
			} else {

				Methods.toast("Please turn on Internet Connection.", mActivity);

			}
			} else {
		toast("Please log in to your MealPerks account to grab this deal.",getActivity(), getActivity().getString(R.string.login_page));
			}

			} else {
		toast("Please log in to your MealPerks account to grab this deal.",getActivity(),getString(R.string.login_page));
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
	break;

	case R.id.btn_get_special:
	try {
		// Same checks as the first button, for coupon 3 with type "3".
		if (MyPreferences.getPref(getActivity(), "islogin").toString().trim().equalsIgnoreCase("") == false	&& MyPreferences.getPref(getActivity(), "islogin").toString() != null) {
			if (MyPreferences.getPref(getActivity(), "islogin").equalsIgnoreCase("true")) {
				if (ConnectionDetector.isConnectingToInternet()) {					 
					if (coupon3_status.toString().trim().equalsIgnoreCase("") == false && coupon3_status.toString() != null) {
						 if (coupon3_status.equalsIgnoreCase("1")) {
					     toast("You have already grabbed this deal, which has not been redeemed yet.",getActivity(),getActivity().getString(R.string.deal_detail_login_page));
						 return;
						 }

					coupon_type_value_to_pass = "3";
					getCouponApi(coupon3_special_value);
					}
				} else {

				Methods.toast("Please turn on Internet Connection.",mActivity);

				}
				} else {
			toast("Please log in to your MealPerks account to grab this deal.",getActivity(), getString(R.string.login_page));
				}
				} else {
			toast("Please log in to your MealPerks account to grab this deal.",getActivity(),getString(R.string.login_page));
				}
			} catch (Exception e) {
			e.printStackTrace();
			}

	break;

	case R.id.btn_review:
	try {

	// Tab index 2, reviews: divider 1 visible, dividers 2 and 3 hidden; saveState keeps the index
	// for onResume and the next render.
	txt_divider1.setVisibility(View.VISIBLE);
	txt_divider2.setVisibility(View.GONE);
	txt_divider3.setVisibility(View.GONE);
	saveState("2");
	btn_map.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_review.setBackgroundColor(getResources().getColor(R.color.app_background));
	btn_menu.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_detail.setBackgroundColor(getResources().getColor(R.color.unselect));
	vpPager.setCurrentItem(2);// 2 for review page.

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.btn_detail:
	try {
	
	// Tab index 0, details: divider 1 hidden, dividers 2 and 3 visible.
	txt_divider1.setVisibility(View.GONE);
	txt_divider2.setVisibility(View.VISIBLE);
	txt_divider3.setVisibility(View.VISIBLE);
	saveState("0");
	btn_map.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_review.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_menu.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_detail.setBackgroundColor(getResources().getColor(R.color.app_background));
	vpPager.setCurrentItem(0);// 0 for detail page.
	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.btn_menu:
	try {
	
	// Tab index 1, menu: dividers 1 and 2 hidden, divider 3 visible.
	txt_divider1.setVisibility(View.GONE);
	txt_divider2.setVisibility(View.GONE);
	txt_divider3.setVisibility(View.VISIBLE);
	saveState("1");	
	btn_map.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_review.setBackgroundColor(getResources().getColor(R.color.unselect));
	btn_menu.setBackgroundColor(getResources().getColor(R.color.app_background));
	btn_detail.setBackgroundColor(getResources().getColor(R.color.unselect));
	vpPager.setCurrentItem(1);// 1 for menu page.

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.btn_map:
	try {		
		// Tab index 3, map: dividers 1 and 2 visible, divider 3 hidden.
		txt_divider1.setVisibility(View.VISIBLE);
		txt_divider2.setVisibility(View.VISIBLE);
		txt_divider3.setVisibility(View.GONE);
		saveState("3");
		btn_map.setBackgroundColor(getResources().getColor(
				R.color.app_background));
		btn_review.setBackgroundColor(getResources().getColor(
				R.color.unselect));
		btn_menu.setBackgroundColor(getResources().getColor(
				R.color.unselect));
		btn_detail.setBackgroundColor(getResources().getColor(
				R.color.unselect));
		vpPager.setCurrentItem(3);// 3 for map page.

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.ripple_back:
	try {
	// The back control delegates to the activity's back handling.
	mActivity.onBackPressed();
	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.txt_call:

	try {

	// The number dialled is the text setDealDetailData placed in this view.
	String number = txt_call.getText().toString().trim();
	if (number.length() > 0) {
	mActivity.CallFunctions(number);
	}

	} catch (Exception e) {
	e.printStackTrace();
	}

	break;

	case R.id.txt_website:
	try {

	// The website text is passed on as shown, without a blank check.
	String website = txt_website.getText().toString().trim();
	mActivity.CallWEb(mActivity, website);

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.txt_dist:
	try {

	// The text is "Get Direction" or a distance after any render, so the map opens with the
	// restaurant's stored coordinates.
	String call_map = txt_dist.getText().toString().trim().toString();
	if (call_map.length() > 0) {
	Methods.CallGoogleMap(mActivity, latitude_restaurant,longitude_restaurant);
	}
	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.rl_redeem:

	try {
	// Redeeming asks for confirmation first; showDialog makes the redeem call only on the "Redeem"
	// button.
	showDialog(getActivity(),null,"Are you a restaurant staff? Press \"Redeem\" only if you are a restaurant staff and want to redeem this deal.\n");
	} catch (Exception e) {
	e.printStackTrace();
	}

	break;

	case R.id.rl_rating:

	try {

	// The rating row scrolls to the bottom and opens the reviews tab.
	sv_main.scrollTo(0, sv_main.getBottom());
	btn_review.performClick();

	} catch (Exception e) {
	e.printStackTrace();
	}

	break;

	}
	}

	switch (v.getId()) {

	case R.id.rl_deal_to_delivery_header:

		// A click inside the double-click window is dropped.
		if (Methods.avoidDoubleClicks()) {
			break;
		} else {
			final Bundle bundle = new Bundle();
			bundle.putString("restaurantName", DealDetailFragment.res_title);
			bundle.putString("restaurantId", DealDetailFragment.restaurant_id);

			MIDatabaseHandler.getDB(mActivity);
			// The cart is read before the asynchronous popup check, so the callback decides on
			// this earlier read.
			final ArrayList<HashMap<String, String>> arraylistMyCart_group = MIDatabaseHandler.getTableData(mActivity, "MyCart", null, null, null, null, null);

			CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {

				@Override
				public void holidayCheck(DeliveryPopupResponse.Response responseObj) {

					// A popup flag of 1 shows its message and stops; otherwise a grocery item or a
					// support-local item in the cart leads to the clear-cart dialog.
					if (responseObj != null && responseObj.getData().getFlag() == 1) {
						Methods.showHolidayMessageDialog(responseObj.getData().getPopupMessage());
					} else if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
						showAlreadyItemIntoCartDialog(true, false);
					} else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
						showAlreadyItemIntoCartDialog(false, true);
					} else {
						// The menu opens when the cart is empty or its first row belongs to this
						// restaurant; a cart started at another restaurant gets the clear-cart
						// dialog.
						if (arraylistMyCart_group != null && arraylistMyCart_group.size() != 0) {
							if (arraylistMyCart_group.get(0).get("restaurant_id").equalsIgnoreCase(DealDetailFragment.restaurant_id)) {
								BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
							} else {
								showAlreadyItemIntoCartDialog(false, false);
							}
						} else {
							BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
						}
					}
				}

				@Override
				public void holidayFailer() {

				}

				@Override
				public void holidayNoInternet() {
					Methods.showHolidayMessageDialog(BaseFragment.mActivity.getResources().getString(R.string.internet_connection));
				}

			});
		}

		break;

	case R.id.txt_coupon_back_share:
	try {

	// The share text names the restaurant from the static title.
	String text = "I just downloaded my free discount voucher for "+ res_title+ " by using mealperks.example. You can also download your free app from here";
	Sharing.ShareIntentdealshare(getActivity(), text);
	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.txt_enjoy_your_deal_inc_coupon_back:
	try {
	
	Bundle b = new Bundle();
	b.putBoolean("from", true);
	// The back stack is cleared and the deals tab index reset to "0" before the coupon list opens.
	methods.clearBackStack();
	BhojDealsApp.DealsviewpagerStateValue = "0";
	methods.pushFragmentIgnoreCurrent(CouponFragment.newInstance(true),0);

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	case R.id.txt_main_deal_discount_inc_coupon_back:
	try {
	
	Bundle b = new Bundle();
	b.putBoolean("from", true);
	methods.clearBackStack();
	methods.pushFragmentIgnoreCurrent(new CouponFragment(),0);

	} catch (Exception e) {
	e.printStackTrace();
	}
	break;


	case R.id.linear_barcode_click:
	try {
	
	Bundle b = new Bundle();
	b.putBoolean("from", true);
	methods.clearBackStack();
	methods.pushFragmentIgnoreCurrent(new CouponFragment(),0);	
	
	} catch (Exception e) {
	e.printStackTrace();
	}
	break;

	}
	} catch (Exception e) {
	e.printStackTrace();
	}

	}

	/**
	 * Non-cancellable prompt to clear the cart; Ok opens the cart screen with a flag for grocery
	 * or support-local items, and otherwise opens it plainly.
	 */
	private void showAlreadyItemIntoCartDialog(boolean isOnlyGrocery, boolean isOnlySupportLocal) {

	android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mActivity);
	alert.setMessage("Please clear your cart to proceed further.");
	alert.setCancelable(false);
	alert.setPositiveButton(mActivity.getResources().getString(R.string.OK),
			new DialogInterface.OnClickListener() {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (isOnlyGrocery) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromOnlyGrocery", true);
			BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
		} else if (isOnlySupportLocal) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_from_support_local", true);
			BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
		} else {
			Bundle bundle2 = new Bundle();
			bundle2.putString("is_from_restaurant", delivery_option_type);
			BaseFragment.methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
		}
		dialog.dismiss();

	}
	});
	alert.show();
	}

	/**
	 * Stores the tab index as text in the application-wide field that getState, onResume and
	 * setDealDetailData read back.
	 */
	public void saveState(String state_position) {
	try {
	BhojDealsApp.viewpagerStateValue = state_position;
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * Falls back to "0", the details tab, only if reading the field throws.
	 */
	public String getState() {
	try {
	return BhojDealsApp.viewpagerStateValue;
	} catch (Exception e) {
	e.printStackTrace();
	}
	return "0";
	}

	/**
	 * Static, so it has no link to a fragment instance and builds each tab from the static fields;
	 * that is why setDealDetailData creates a new adapter after filling them.
	 */
	public static class MyPagerAdapter extends
	SmartFragmentStatePagerAdapter {
	/**
	 * Four tabs: 0 details, 1 menu, 2 reviews, 3 map, matching the tab clicks in onClick.
	 */
	private static int NUM_ITEMS = 4;

	public MyPagerAdapter(FragmentManager fragmentManager) {
	super(fragmentManager);
	}

	@Override
	public int getCount() {
	return NUM_ITEMS;
	}

	@Override
	public Fragment getItem(int position) {

	switch (position) {
	case 0: // Details page.
	try {
	DetailViewFragment fragment_detail = new DetailViewFragment();
	return DetailViewFragment.newInstance(restaurant_description);
	} catch (Exception e) {
	e.printStackTrace();
	return null;
	}
	case 2:
	try {
	return ReviewsviewFragment.newInstance(res_title,false,arrayListhashtable_reviews, restaurant_id);

	} catch (Exception e) {
	e.printStackTrace();
	return null;
	}
	case 1:
	try {
	MenuFragment fragment_menu = new MenuFragment();
	return MenuFragment.newInstance(arr_menu);

	} catch (Exception e) {
	e.printStackTrace();
	return null;
	}

	case 3: // Map page.

	try {

	String res_name_str = "";
	String res_des_str = "";

	// An empty row list makes get(0) throw; the inner catch keeps the map tab with empty name and
	// description.
	try {
	if (arrayListhashtable_deal_deatils != null
			&& arrayListhashtable_deal_deatils.get(0).toString()
			.length() > 0) {

		res_name_str = arrayListhashtable_deal_deatils.get(0)
				.get("res_name").toString();
		// The description joins the first address line and the three coupon values with "==":
		// "Main Rd==10%==100==" when coupon3 is blank.
		res_des_str = arrayListhashtable_deal_deatils.get(0)
				.get("res_add1").toString()
				+ "=="
				+ arrayListhashtable_deal_deatils.get(0)
						.get("coupon1").toString()
				+ "=="
				+ arrayListhashtable_deal_deatils.get(0)
						.get("coupon2").toString()
				+ "=="
				+ arrayListhashtable_deal_deatils.get(0)
						.get("coupon3").toString();

	}
	} catch (Exception e) {
	e.printStackTrace();
	}

	MapFragmentMineDetail fragment_maps_detail = new MapFragmentMineDetail();
	return MapFragmentMineDetail.newInstance(latitude_restaurant,
			longitude_restaurant, res_name_str, res_des_str);
	} catch (Exception e) {
	e.printStackTrace();
	return null;
	}

	default:
	return null;
	}

	}

	/**
	 * Titles are only "Page " plus the index; the tab buttons carry the visible labels.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
	return "Page " + position;
	}

	}

	/**
	 * Spins the front card four full turns (1440 degrees) around its centre over 2000 ms, then
	 * swaps it for the back card.
	 */
	public void rotateImage() {
	try {
	r = new RotateAnimation(0, 1440, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
	r.setDuration((long) 2000);
	r.setRepeatCount(0);
	r.setAnimationListener(new Animation.AnimationListener() {

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	// At the end the frame background changes, clicks are locked, other listeners are told through
	// the "disablebutton" broadcast, and the back card replaces the front.
	@Override
	public void onAnimationEnd(Animation animation) {
	
		fr_main.setBackgroundResource(R.drawable.transparent_new_);
		is_disable_click = true;
		Intent intent = new Intent("disablebutton");
		sendBroadcastToDisableClick(intent);
		cardFace_inc_coupon.setVisibility(View.GONE);
		cardBack_inc_coupon_back.setVisibility(View.VISIBLE);					
		
	}
	});

	cardFace_inc_coupon.startAnimation(r);
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * Sends the intent through the local broadcast manager, so only receivers in this app get it.
	 */
	public void sendBroadcastToDisableClick(Intent intent3) {
	LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
			intent3);
	}
	
	/**
	 * Builds a non-cancellable confirm dialog; "Redeem" sends the redeem request for
	 * restaurant_coupon_id_intent and, on status "1", hides the redeem button and opens the
	 * congratulation screen.
	 */
	public void showDialog(final Activity context, String title,CharSequence message) {

		try {

		AlertDialog.Builder builder = new AlertDialog.Builder( context);

		builder.setMessage(message).setCancelable(false).setPositiveButton("Redeem", new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int id) {
				dialog.cancel();
												
				if (ConnectionDetector.isConnectingToInternet()) {

				CommonMethods.isProgressShowMessage(getActivity(),	"");

				WebApiClient webApiClient = WebApiClient.getInstance();

				// The coupon id comes from the arguments or from visibleAlreadySaved after a fresh
				// grab.
				webApiClient.redeemdeal(context, CommonMethods.getuserid(getActivity()).toString(),restaurant_coupon_id_intent,
						restaurant_id,new Callback<RedeemDealResponse>() {

						@Override
						public void success( RedeemDealResponse redeemDealResponse, Response response) {
							CommonMethods.isProgressHide();
							final RedeemDealResponse.Response responseobj = redeemDealResponse.getResponse();
							
							if (responseobj.getStatus().equalsIgnoreCase("1")) {
												
							rl_redeem.setVisibility(View.GONE);
							String txt_congratulation_title = res_title;
							String txt_congratulation_des = "", congratulation_savings = "";
							
							// The first status of "1" in order 1, 2, 3 picks the message:
							// coupon_status_two "1" with coupon2 "100" gives the savings text
							// "saved Rs.100"; with none at "1" the fallback text is used and the
							// savings text stays empty.
							if (coupon_status_one.equalsIgnoreCase("") == false && coupon_status_one != null && coupon_status_one.equalsIgnoreCase("1")) {

							 congratulation_savings = "saved " + coupon1_10_value;
							 txt_congratulation_des = "<font color=\"#F16B24\">You saved</font><font color=\"#592D22\"> "+ coupon1_10_value	+ "</font><font color=\"#F16B24\"> on your bill today.";

							} else if (coupon_status_two.equalsIgnoreCase("") == false&& coupon_status_two != null	&& coupon_status_two.equalsIgnoreCase("1")) {
							
							 congratulation_savings = "saved Rs." + coupon2_100_value;
							 txt_congratulation_des = "<font color=\"#F16B24\">You saved</font><font color=\"#592D22\"> Rs."+ coupon2_100_value	+ "</font><font color=\"#F16B24\"> on your bill today.";

							} else if (coupon_status_three.equalsIgnoreCase("") == false && coupon_status_three != null	&& coupon_status_three.equalsIgnoreCase("1")) {
							
							 congratulation_savings = "received a special deal";
							 txt_congratulation_des = "<font color=\"#F16B24\">You earned a special offer on your bill today.";

							} else {
							
							 txt_congratulation_des = "Not getting status.";

							}
							// The congratulation screen receives the description, the restaurant
							// title and the savings text.
							methods.pushFragmentDontIgnoreCurrent(CongratulationFragment.newInstance(txt_congratulation_des, txt_congratulation_title, congratulation_savings), 2);
							} else if (responseobj.getStatus() .equalsIgnoreCase("15")) {
								
								// Status "15" is passed to the invalid session dialog; other
								// statuses show the server's message.
								Methods.inValidSessionTokenDialog(redeemDealResponse.getResponse().getMessage(), BaseFragment.mActivity,CommonMethods.getuserid(getActivity()));

							} else {

								new Handler().post(new Runnable() {

								@Override
								public void run() {
								Methods.toast(redeemDealResponse.getResponse().getMessage(),	getActivity());

							}
							});

							}

					}

					@Override
					public void failure( RetrofitError retrofitError) {
					// Failures hide the progress indicator and go to the shared error handler.
					CommonMethods.isProgressHide();
					BaseFragment.handleError(retrofitError);

					}
					});

				} else {
					new Handler().post(new Runnable() {

					@Override
					public void run() {
					Methods.toast("Please turn on Internet Connection.",mActivity);

					}
					});
				}
				}
		}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				}
		});

					AlertDialog alert = builder.create();

					alert.show();
			} catch (Exception e) {
			e.printStackTrace();
			}
		
		}
	
	/**
	 * Two-button dialog used by the grab buttons; Ok with the login screen name opens login,
	 * carrying the page mode, title, restaurant id and coupon id, and any other name opens the
	 * coupon list.
	 */
	public void toast( CharSequence message, Context context ,final String screen_name) {

		try {
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
			mBuilder.setTitle(null);
			mBuilder.setMessage(message);
			mBuilder.setCancelable(false);
			mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			try {

			dialog.dismiss();
			
			// The comparison is against the string resource, so callers must pass
			// getString(R.string.login_page) exactly.
			if (screen_name.equals(getString(R.string.login_page))) {
				mActivity.getLoginBtnClick(context);
				methods.clearBackStack();
				methods.pushFragmentIgnoreCurrent(LoginFragment.newInstance(context.getString(R.string.deal_detail_login_page),false,false,Detail_Page_Type,res_title,restaurant_id,restaurant_coupon_id_intent), 0);								
			} else {
				methods.clearBackStack();
				methods.pushFragmentIgnoreCurrent(CouponFragment.newInstance(true), 0);
			}
		
			} catch (Exception e) {
			e.printStackTrace();
			}

			}
			});
			mBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			}
			});
			mBuilder.create().show();
			} catch (Exception e) {
			e.printStackTrace();
			}

		}
	
		/**
		 * Copies the bundle arguments into the static fields on a background thread, the same
		 * key-by-key reads as onActivityCreated.
		 */
		class LoadLoc extends AsyncTask<String, Void, String> {
				@Override
				protected String doInBackground(String... params) {

				if (getArguments() != null) {
					if (getArguments().containsKey(ARG_Detail_Page_Value)) {
						Detail_Page_Type = getArguments().getString(
								ARG_Detail_Page_Value);
					}
					if (getArguments().containsKey(TITLE)) {
						res_title = getArguments().getString(TITLE);
					}
					if (getArguments().containsKey(Restaurant_id_bundle)) {
						restaurant_id = getArguments().getString(
								Restaurant_id_bundle);
					}
					if (getArguments().containsKey(
							Restaurant_coupon_id_bundle)) {
						restaurant_coupon_id_intent = getArguments().getString(
								Restaurant_coupon_id_bundle);
					}
				}

				return null;
				}

				@Override
				protected void onPostExecute(String result) {
				super.onPostExecute(result);
				}
		}

		/**
		 * A fix replaces the "0" defaults; without one the request still goes out with whatever
		 * coordinates the fields hold.
		 */
		@Override
		public void getLocation(boolean isSuccess, Location location, int errorCode) {
			if (location != null) {
				App_latitude = String.valueOf(location.getLatitude());
				App_longitude = String.valueOf(location.getLongitude());
             }
				DealDetailFragment.this.apiDealDetail();			
		}

		/**
		 * Cancelling the location request still loads the details, using the current coordinates.
		 */
		@Override
		public void onCancel() {
			DealDetailFragment.this.apiDealDetail();
		}

		/**
		 * A denied permission still loads the details, using the current coordinates.
		 */
		@Override
		public void onDeny() {
			DealDetailFragment.this.apiDealDetail();
		}




		/**
		 * Shrinks and fades photo pages as they slide: at position 0.1 the scale is max(0.85, 0.9)
		 * = 0.9 and alpha is 0.5 + (0.05 / 0.15) * 0.5, about 0.67, while at 0.5 or beyond the
		 * scale bottoms out at 0.85 and alpha at 0.5.
		 */
		public class ZoomOutPageTransformer implements  ViewPager.PageTransformer {
			private static final float MIN_SCALE = 0.85f;
			private static final float MIN_ALPHA = 0.5f;

			@Override
			public void transformPage( View view, float position) {
				int pageWidth = view.getWidth();
				int pageHeight = view.getHeight();

				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0);

				} else if (position <= 1) { // [-1,1]
					// Modify the default slide transition to shrink the page as well
					float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
					// For a 1000 by 1600 page at scale 0.9 the vertical margin is 80 and the
					// horizontal one 50.
					float vertMargin = pageHeight * (1 - scaleFactor) / 2;
					float horzMargin = pageWidth * (1 - scaleFactor) / 2;
					// Pages left of centre shift right and pages right of centre shift left; in
					// the example above a page at +0.1 moves by -50 + 40 = -10 px.
					if (position < 0) {
						view.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}

					// Scale the page down (between MIN_SCALE and 1)
					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);

					// Fade the page relative to its size.
					view.setAlpha(MIN_ALPHA +
							(scaleFactor - MIN_SCALE) /
									(1 - MIN_SCALE) * (1 - MIN_ALPHA));

				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}
		}




}
