/*
 * Hosts every screen as an android.app.Fragment in R.id.container and holds the services those
 * screens share. onCreate wires the views and drawer, prepares the delivery-time session and the
 * MQTT client, and draws the drawer for a guest or a signed-in user. It then starts the background
 * refreshes and opens either the splash screen or, for a push message, the location screen with
 * the pushed screen on top. Screens call the public methods to set the tool bar, cover themselves
 * with the retry screen, refresh the cart badge, ask for location or log out. Activity results and
 * permission answers arrive here first and are passed to the screen on top. Static fields carry
 * the delivery address and the delivery-time session between screens.
 */
package com.app.bhojdeals;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.app.GCM.MyNotificationWorker;
import com.app.Response.DeliverChargeList;
import com.app.Response.DeliveryChargeResponse;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.ForceUpdateResponse;
import com.app.Response.LoginResponse;
import com.app.Util.EventBusHelper;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.common.CommonMethods;
import com.app.common.DelivaryCargeCallback;
import com.app.callback.DeliveryTimeAlertCallback;
import com.app.callback.DeliveryTimeOut;
import com.app.db.LoadCountry;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.fragment.BhojWalletFragment;
import com.app.fragment.ChangePasswordFragment;
import com.app.fragment.ContactUsFragment;
import com.app.fragment.CouponFragment;
import com.app.fragment.DealDetailFragment;
import com.app.fragment.DealsOnBeveragesFragment;
import com.app.fragment.FaqFragment;
import com.app.fragment.HomeFragment;
import com.app.fragment.LoginFragment;
import com.app.fragment.MyOrderFragment;
import com.app.fragment.NotificationsFragment;
import com.app.fragment.OtherPartnerDealsFragment;
import com.app.fragment.OrderDetailFragment;
import com.app.fragment.SecretSantaFragment;
import com.app.fragment.SplashFragment;
import com.app.fragment.TermsConditionsFragment;
import com.app.fragment.TransactionHistoryFragment;
import com.app.fragment.AboutUsFragment;
import com.app.model.CartItemCountEvent;
import com.app.mqtt.MQTTHelper;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.app.phase_two.DeliveryCategoryFragment;
import com.app.phase_two.DeliveryHomeFragment;
import com.app.phase_two.MenuDetailFragment;
import com.app.phase_two.MyCartFragment;
import com.app.phase_two.ReferFriendFragment;
import com.app.phase_two.SearchResultFragment;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.realm.Realm;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <h1>MainActivity</h1>
 * <p>The app's only screen host. Every screen is an android.app.Fragment shown in
 * R.id.container through {@link Methods}; this activity owns what they share: the tool bar and
 * cart badge, the side drawer with the screens nothing else opens, the retry screen, the
 * delivery-time session, the MQTT client for rider tracking, the login state shown in the drawer,
 * and the push messages that open the app.</p>
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /** Request code of the location settings page opened by showSettingsAlert. */
    private static final int REQUEST_LOCATION_SETTINGS = 201;
    /** Request code of the runtime location permission. */
    private static final int REQUEST_LOCATION_PERMISSION = 202;
    /** PayPal's PaymentActivity is started on the activity with this code. */
    private static final int REQUEST_PAYPAL = 103;

    /** Launches between two "rate us" prompts. */
    private static final int RATE_DIALOG_INTERVAL = 5;

    /** Support line dialled from Contact Us. */
    public static final String PHONE_NUMBER = "+977-1-0000000";

    // Address last picked for delivery, shared by checkout and the zone screens.
    public static String currentLocationName = "";
    public static String currentAddress = "";
    public static String currentBuilding = "";
    public static String currentAdditionalAddress = "";

    // Delivery time session: payment screens start it and check it before ordering; the runnable
    // ends it when the chosen delivery time may no longer be valid.
    public static boolean isDeliveryTimeSession = false;
    public static boolean isCheckHoliday = false;
    public static Handler deliveryTimeSessionHandler;
    public static Runnable deliveryTimeSessionRunnable;
    /**
     * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
     */
    public static long sessionTimeOut = 10 * 60 * 1000;

    /**
     * Static, so screens reach the ad strip without holding the activity; each initViews points it
     * at the newest activity's view.
     */
    public static RelativeLayout rl_bottom_ad;

    /**
     * Wraps the fragment pushes and the back-stack clearing used throughout this class. It is
     * created in onCreate before any screen is pushed, so it is never null by the time a click or
     * push message arrives.
     */
    public Methods methods;
    public FaceBookEvent faceBookEvent;
    public MILocationUtil miLocationUtil;
    public String category_type = "";
    public DeliveryHomeFragment deliveryHome;
    public SearchResultFragment searchResult;
    /**
     * Set to true by handleNotificationIntent just before a deal or menu screen is pushed from a
     * push message; nothing in this class sets them back to false.
     */
    public boolean isDealFromNotification = false;
    public boolean isMenuFromNotification = false;

    public DrawerLayout mDrawerLayout;
    public RelativeLayout rl_search_header, rl_search_deli_header, rl_filter_deli_header,
            rl_drawer_button, rl_cart_header, rl_clear_cart, rl_back, rl_deal_to_delivery_header,
            rl_sort_grocery;
    public ImageView iv_search;
    public TextView tv_title;

    private RelativeLayout rl_toolbar, rl_notification_header, rl_home_header, rl_export_history;
    private TextView tv_cart_count;
    private LinearLayout ll_retry;
    private Button btn_retry;
    /**
     * What the Retry button runs. hideRetryScreen clears it, so every showRetryScreen call must
     * pass its listener again.
     */
    private View.OnClickListener retryListener;

    private ImageView iv_drawer_user;
    private TextView tv_drawer_user_name, tv_drawer_user_email;
    private TextView tv_menu_wallet, tv_menu_my_orders, tv_menu_coupons, tv_menu_notifications,
            tv_menu_refer, tv_menu_secret_santa, tv_menu_change_password, tv_menu_login,
            tv_menu_logout;

    /**
     * One client per activity: createMQTTClientInstance returns early once this is set, and
     * onDestroy releases it.
     */
    private MqttAndroidClient mqttAndroidClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before any fragment is created, because the fragments reach the activity and its
        // resources through these static fields.
        BaseFragment.mActivity = this;
        BaseFragment.mResources = getResources();
        methods = new Methods(this, this);
        faceBookEvent = new FaceBookEvent();
        miLocationUtil = new MILocationUtil(this);

        // These must run first. isLogin, isGuest and the tool bar methods write to the views that
        // initViews and initDrawer look up, and those methods skip their work or print an
        // exception while the views are still null.
        initViews();
        initDrawer();
        initDeliveryTimeSession();
        createMQTTClientInstance();
        // MQTTHelper expects a client that is bound to its service (it unsubscribes first).
        requestMQTTClientToConnect();

        // The stored guest choice decides which drawer is drawn. isLogin falls back to the guest
        // drawer by itself when no signed-in user is stored.
        if (CommonMethods.getIsGuest(this)) {
            isGuest();
        } else {
            isLogin();
        }
        loadStartUpData();

        // On recreation the FragmentManager restores the saved screens itself, so a first screen
        // is pushed only on a fresh start. A push message that arrives together with a recreation
        // is therefore not opened here.
        if (savedInstanceState == null) {
            if (isNotificationIntent(getIntent()) && isUserLoggedIn()) {
                // Opened from a push: the signed-in start screen, with the pushed screen on top.
                methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                // Runs the pending push at once, so the location screen is already in the
                // container when handleNotificationIntent adds the pushed screen over it.
                getFragmentManager().executePendingTransactions();
                handleNotificationIntent(getIntent());
            } else {
                // Also reached for a push message when nobody is signed in; in that case the
                // message is not opened.
                methods.pushFragmentDontIgnoreCurrent(new SplashFragment(), 0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        // Reached when the running activity receives a new intent, for example a tapped push
        // message while the app is open. The pushed screen opens over the current one, with no
        // splash or location screen placed under it.
        if (isNotificationIntent(intent)) {
            handleNotificationIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static field is shared by every MainActivity, so it is pointed back at this instance
        // each time it comes to the front. The badge is re-read because the carts may have changed
        // while the activity was away.
        BaseFragment.mActivity = this;
        setCartItemCounter();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending session runnable so it cannot run after the activity is gone; the
        // static flag is then cleared by hand.
        if (deliveryTimeSessionHandler != null && deliveryTimeSessionRunnable != null) {
            deliveryTimeSessionHandler.removeCallbacks(deliveryTimeSessionRunnable);
        }
        isDeliveryTimeSession = false;
        try {
            // unregisterResources releases the client's receiver and service binding before close.
            // Either call may throw; the exception is caught so that super.onDestroy still runs.
            if (mqttAndroidClient != null) {
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- views

    private void initViews() {
        // Every id looked up here must exist in activity_main. A missing one gives null, and the
        // setOnClickListener calls below then throw and end onCreate.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        rl_toolbar = findViewById(R.id.rl_toolbar);
        rl_drawer_button = findViewById(R.id.rl_drawer_button);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        rl_search_header = findViewById(R.id.rl_search_header);
        iv_search = findViewById(R.id.iv_search);
        rl_search_deli_header = findViewById(R.id.rl_search_deli_header);
        rl_filter_deli_header = findViewById(R.id.rl_filter_deli_header);
        rl_sort_grocery = findViewById(R.id.rl_sort_grocery);
        rl_notification_header = findViewById(R.id.rl_notification_header);
        rl_home_header = findViewById(R.id.rl_home_header);
        rl_export_history = findViewById(R.id.rl_export_history);
        rl_deal_to_delivery_header = findViewById(R.id.rl_deal_to_delivery_header);
        rl_clear_cart = findViewById(R.id.rl_clear_cart);
        rl_cart_header = findViewById(R.id.rl_cart_header);
        tv_cart_count = findViewById(R.id.tv_cart_count);
        ll_retry = findViewById(R.id.ll_retry);
        btn_retry = findViewById(R.id.btn_retry);
        rl_bottom_ad = findViewById(R.id.rl_bottom_ad);

        rl_drawer_button.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_notification_header.setOnClickListener(this);
        rl_home_header.setOnClickListener(this);
        rl_export_history.setOnClickListener(this);
        // Screens may take the cart click over while they are shown.
        rl_cart_header.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        // The retry screen covers the container and swallows touches meant for the screen below.
        ll_retry.setOnClickListener(null);
        ll_retry.setClickable(true);
    }

    private void initDrawer() {
        iv_drawer_user = findViewById(R.id.iv_drawer_user);
        tv_drawer_user_name = findViewById(R.id.tv_drawer_user_name);
        tv_drawer_user_email = findViewById(R.id.tv_drawer_user_email);
        tv_menu_wallet = findViewById(R.id.tv_menu_wallet);
        tv_menu_my_orders = findViewById(R.id.tv_menu_my_orders);
        tv_menu_coupons = findViewById(R.id.tv_menu_coupons);
        tv_menu_notifications = findViewById(R.id.tv_menu_notifications);
        tv_menu_refer = findViewById(R.id.tv_menu_refer);
        tv_menu_secret_santa = findViewById(R.id.tv_menu_secret_santa);
        tv_menu_change_password = findViewById(R.id.tv_menu_change_password);
        tv_menu_login = findViewById(R.id.tv_menu_login);
        tv_menu_logout = findViewById(R.id.tv_menu_logout);

        // Drawer rows wired to onClick, which passes every id it does not handle itself to
        // onDrawerItemClick. A row added to the layout needs its id in this array and a branch in
        // onDrawerItemClick.
        int[] menuIds = {R.id.tv_menu_home, R.id.tv_menu_deals, R.id.tv_menu_beverages,
                R.id.tv_menu_partner_deals, R.id.tv_menu_wallet,
                R.id.tv_menu_my_orders, R.id.tv_menu_coupons, R.id.tv_menu_notifications,
                R.id.tv_menu_refer, R.id.tv_menu_secret_santa, R.id.tv_menu_change_password,
                R.id.tv_menu_about, R.id.tv_menu_faq, R.id.tv_menu_terms, R.id.tv_menu_contact,
                R.id.tv_menu_login, R.id.tv_menu_logout};
        for (int id : menuIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The drawer starts locked closed; screens that want the swipe call drawerdisable(false).
        drawerdisable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            // The keyboard is hidden first so it does not stay over the screen that Back reveals.
            Methods.hideKeyboard();
            onBackPressed();
        } else if (id == R.id.rl_drawer_button) {
            Methods.hideKeyboard();
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (id == R.id.btn_retry) {
            // With no listener set, the button only removes the cover.
            if (retryListener != null) {
                retryListener.onClick(v);
            } else {
                hideRetryScreen();
            }
        } else if (id == R.id.rl_notification_header) {
            methods.pushFragmentDontIgnoreCurrent(new NotificationsFragment(), 3);
        } else if (id == R.id.rl_cart_header) {
            openCart();
        } else if (id == R.id.rl_home_header) {
            // The back stack is cleared before HomeFragment is pushed, so Back from the deals home
            // leaves the same way as from any top screen.
            methods.clearBackStack();
            methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
        } else if (id == R.id.rl_export_history) {
            // Acts only while the transaction history screen is on top. The export button is made
            // visible only by setToolBarForHistory.
            if (getTopFragment() instanceof TransactionHistoryFragment) {
                ((TransactionHistoryFragment) getTopFragment()).showCsvDialog();
            }
        } else {
            // Every other id ends up here, including ids that onDrawerItemClick does not list. An
            // unknown id only closes the drawer.
            onDrawerItemClick(id);
        }
    }

    /**
     * Opens the cart that holds items: grocery first, then support local, then the restaurant
     * cart; with none, asks to add an item.
     */
    private void openCart() {
        // Returns at once when Methods.avoidDoubleClicks reports a repeated tap, so one tap opens
        // one cart.
        if (Methods.avoidDoubleClicks()) {
            return;
        }
        // Uses the same order as setCartItemCounter, so the badge always shows the count of the
        // cart this opens. The boolean in the bundle names the cart kind for MyCartFragment.
        if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromOnlyGrocery", true);
            methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
        } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_support_local", true);
            methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 3);
        } else if (!MIDatabaseHandler.getCartData(this).isEmpty()) {
            methods.pushFragmentDontIgnoreCurrent(new MyCartFragment(), 3);
        } else {
            Methods.showAddItemAtLeastDialog();
        }
    }

    /**
     * Opens a drawer screen as the new top level: the back stack is cleared first, so Back from
     * it leaves the app like from any top screen.
     */
    private void onDrawerItemClick(int id) {
        if (Methods.avoidDoubleClicks()) {
            return;
        }
        // The drawer is closed before anything else happens, including for logout and for ids with
        // no branch.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        Fragment fragment = null;
        if (id == R.id.tv_menu_home) {
            // Depends on whether a delivery location was chosen earlier. With
            // BhojDealsApp.LOCATION_ID filled, the delivery categories open; otherwise the
            // location picker opens.
            if (Validation.isRequiredField(BhojDealsApp.LOCATION_ID)) {
                fragment = new DeliveryCategoryFragment();
            } else {
                fragment = ChooseRestaurantLocationFragment.getInstance(true, false);
            }
        } else if (id == R.id.tv_menu_deals) {
            fragment = new HomeFragment();
        } else if (id == R.id.tv_menu_beverages) {
            fragment = new DealsOnBeveragesFragment();
        } else if (id == R.id.tv_menu_partner_deals) {
            fragment = new OtherPartnerDealsFragment();
        } else if (id == R.id.tv_menu_wallet) {
            // Opened here with "0"; wallet push messages in handleNotificationIntent pass "1".
            fragment = BhojWalletFragment.getInstance(CommonMethods.getuserid(this), "0");
        } else if (id == R.id.tv_menu_my_orders) {
            fragment = MyOrderFragment.getInstance(false);
        } else if (id == R.id.tv_menu_coupons) {
            fragment = CouponFragment.newInstance(true);
        } else if (id == R.id.tv_menu_notifications) {
            fragment = new NotificationsFragment();
        } else if (id == R.id.tv_menu_refer) {
            fragment = ReferFriendFragment.getInstance("");
        } else if (id == R.id.tv_menu_secret_santa) {
            fragment = SecretSantaFragment.getInstance("");
        } else if (id == R.id.tv_menu_change_password) {
            fragment = new ChangePasswordFragment();
        } else if (id == R.id.tv_menu_about) {
            fragment = new AboutUsFragment();
        } else if (id == R.id.tv_menu_faq) {
            fragment = new FaqFragment();
        } else if (id == R.id.tv_menu_terms) {
            fragment = new TermsConditionsFragment();
        } else if (id == R.id.tv_menu_contact) {
            fragment = new ContactUsFragment();
        } else if (id == R.id.tv_menu_login) {
            // Logs the event and closes the drawer; the login screen then replaces the whole stack
            // like any other drawer screen.
            getLoginBtnClick(this);
            fragment = LoginFragment.newInstance("", false, false, "", "", "", "");
        } else if (id == R.id.tv_menu_logout) {
            // Returns before the push because the dialog decides what happens next. logout then
            // makes LoginFragment the root itself.
            confirmLogout();
            return;
        }
        if (fragment != null) {
            // Change password is no top level (it shows a back arrow and goes Back when done): it
            // opens over the current screen.
            if (!(fragment instanceof ChangePasswordFragment)) {
                // Clearing first means the old screens cannot come back over the new one when the
                // user presses Back.
                methods.clearBackStack();
            }
            methods.pushFragmentDontIgnoreCurrent(fragment, 0);
        }
    }

    // ---------------------------------------------------------------- tool bar

    /**
     * Tool bar of the deals screens and the account pages.
     *
     * @param isShow           false hides the whole bar
     * @param backVisibility   the back arrow (rl_back)
     * @param title            the title; null leaves it empty
     * @param drawerVisibility the drawer button (rl_drawer_button)
     * @param searchVisibility the deals search button (rl_search_header)
     * @param notificationVisibility the notifications bell (shown to signed-in users)
     * @param homeVisibility   the button back to the deals home
     * @param cartVisibility   the cart (rl_cart_header)
     * @param filterVisibility the filter button (rl_filter_deli_header)
     * @param screenName       the name the screen view is logged under
     * @param dealToDeliveryVisibility the "order for delivery" button of a deal (rl_deal_to_delivery_header)
     */
    public void setToolBar(boolean isShow, int backVisibility, String title, int drawerVisibility,
                           int searchVisibility, int notificationVisibility, int homeVisibility,
                           int cartVisibility, int filterVisibility, String screenName,
                           int dealToDeliveryVisibility) {
        // The visibility arguments go straight to setVisibility, so each one must be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        try {
            rl_toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            tv_title.setText(title == null ? "" : title);
            rl_back.setVisibility(backVisibility);
            rl_drawer_button.setVisibility(drawerVisibility);
            rl_search_header.setVisibility(searchVisibility);
            rl_notification_header.setVisibility(notificationVisibility);
            rl_home_header.setVisibility(homeVisibility);
            rl_cart_header.setVisibility(cartVisibility);
            rl_filter_deli_header.setVisibility(filterVisibility);
            rl_deal_to_delivery_header.setVisibility(dealToDeliveryVisibility);
            // The delivery-only buttons are always hidden here, so a deals screen never inherits
            // them from the screen before it.
            rl_search_deli_header.setVisibility(View.GONE);
            rl_sort_grocery.setVisibility(View.GONE);
            rl_clear_cart.setVisibility(View.GONE);
            rl_export_history.setVisibility(View.GONE);
            // Every tool bar call also removes the retry cover and its listener. A screen must
            // therefore set its bar before calling showRetryScreen, not after.
            hideRetryScreen();
            logScreen(screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tool bar of the delivery screens.
     *
     * @param isShow       false hides the whole bar
     * @param title        the title, may carry spans
     * @param isDrawer     the drawer button (rl_drawer_button)
     * @param isSearch     the delivery search button (rl_search_deli_header)
     * @param isFilter     the filter button (rl_filter_deli_header)
     * @param isBack       the back arrow (rl_back)
     * @param isCart       the cart (rl_cart_header)
     * @param isClearCart  the clear-cart button (rl_clear_cart)
     * @param isSort       the grocery sort button (rl_sort_grocery)
     */
    public void setDeliveryToolBar(boolean isShow, CharSequence title, boolean isDrawer,
                                   boolean isSearch, boolean isFilter, boolean isBack,
                                   boolean isCart, boolean isClearCart, boolean isSort) {
        try {
            rl_toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // A CharSequence keeps any spans the title carries, such as styled parts of a delivery
            // title.
            tv_title.setText(title == null ? "" : title);
            rl_drawer_button.setVisibility(isDrawer ? View.VISIBLE : View.GONE);
            rl_search_deli_header.setVisibility(isSearch ? View.VISIBLE : View.GONE);
            rl_filter_deli_header.setVisibility(isFilter ? View.VISIBLE : View.GONE);
            rl_back.setVisibility(isBack ? View.VISIBLE : View.GONE);
            rl_cart_header.setVisibility(isCart ? View.VISIBLE : View.GONE);
            rl_clear_cart.setVisibility(isClearCart ? View.VISIBLE : View.GONE);
            rl_sort_grocery.setVisibility(isSort ? View.VISIBLE : View.GONE);
            // The deals-only buttons are forced off, the mirror image of setToolBar, so each kind
            // of screen starts from a known bar whichever screen came before.
            rl_search_header.setVisibility(View.GONE);
            rl_notification_header.setVisibility(View.GONE);
            rl_home_header.setVisibility(View.GONE);
            rl_deal_to_delivery_header.setVisibility(View.GONE);
            rl_export_history.setVisibility(View.GONE);
            hideRetryScreen();
            // Logged under the title's plain text. A null title leaves the text empty and logs
            // nothing.
            if (title != null) {
                logScreen(title.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The history pages: a titled bar with the back arrow and the export of the statement.
     */
    public void setToolBarForHistory(String title) {
        setDeliveryToolBar(true, title, false, false, false, true, false, false, false);
        // Must come after setDeliveryToolBar, which always hides the export button.
        rl_export_history.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the drawer closed (true) or lets it be swiped open (false).
     */
    public void drawerdisable(boolean disable) {
        if (mDrawerLayout == null) {
            return;
        }
        if (disable) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            // Unlocked lets the edge swipe open the drawer. While it is locked, the drawer button
            // still opens it, because openDrawer works whatever the lock mode.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private void logScreen(String screenName) {
        // Only a debug log line; empty and null names write nothing.
        if (!TextUtils.isEmpty(screenName)) {
            Log.d(TAG, "screen: " + screenName);
        }
    }

    // ---------------------------------------------------------------- retry screen

    /**
     * Covers the current screen with "no connection" and a Retry button running the listener.
     */
    public void showRetryScreen(View.OnClickListener listener) {
        // The listener replaces any earlier one. A null listener makes Retry only hide the cover,
        // as onClick shows.
        retryListener = listener;
        if (ll_retry != null) {
            ll_retry.setVisibility(View.VISIBLE);
        }
    }

    public void hideRetryScreen() {
        // Called by both tool bar methods, by onBackPressed and by logout, so a cover never
        // outlives a screen change made through them.
        retryListener = null;
        if (ll_retry != null) {
            ll_retry.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- back and results

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press first, and nothing else happens on that press.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }
        // There is no return here: the cover is dropped and the same Back press also pops or
        // closes the screen below.
        if (ll_retry != null && ll_retry.getVisibility() == View.VISIBLE) {
            hideRetryScreen();
        }
        Methods.hideKeyboard();
        FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();
        // The splash screen stays as the hidden root under the first screens; Back never returns
        // to it, so the last screen above it leaves the app.
        boolean splashUnder = fm.findFragmentByTag(SplashFragment.class.getCanonicalName()) != null;
        // For example, with the splash at the root and one screen above it, count is 1 and
        // splashUnder is true, so the app finishes; with two screens above, count 2 pops one.
        // After showRootFragment the splash is gone: count 0 finishes and count 1 pops back to the
        // root.
        if (count > 1 || (count == 1 && !splashUnder)) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Makes the fragment the only screen: the back stack is emptied and the container replaced
     * without a back stack entry.
     */
    private void showRootFragment(final Fragment fragment) {
        try {
            final FragmentManager fm = getFragmentManager();
            if (getTopFragment() instanceof SplashFragment && !getTopFragment().isHidden()) {
                // The splash finishes the activity if it is gone or hidden when its 2 s routing
                // runs: the new root waits for the screen that routing opens.
                fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // The listener removes itself before retrying, so it fires only once. The
                        // retry checks the top screen again and may wait one more round.
                        fm.removeOnBackStackChangedListener(this);
                        showRootFragment(fragment);
                    }
                });
                return;
            }
            // Clearing before the replace means no entry left on the back stack can bring the old
            // screens back over the new root.
            methods.clearBackStack();
            // Tagged with its class name, the tag under which onBackPressed looks up
            // SplashFragment. commitAllowingStateLoss lets this run from a network or dialog
            // callback after the state was saved, at the risk of the change being lost on
            // recreation.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, fragment.getClass().getCanonicalName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of activities started on the activity itself (PayPal's PaymentActivity, request 103)
     * go to the screen on top, which started them; the location settings page reloads the
     * location screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read for the settings page; whether location is on is asked directly,
        // and the location screens reload only if it is.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            if (CommonMethods.isLocationEnabled(this)) {
                sendLocalAppBroadcast("BR_TO_LOAD_AFTER_GPS");
            }
            return;
        }
        Fragment top = getTopFragment();
        if (top != null) {
            // Fragments get no result for requests the activity started, so the screen on top
            // receives it here. A screen that is no longer on top does not get it.
            top.onActivityResult(requestCode, resultCode, data);
        }
        // Any other result carrying a GoogleSignInAccount extra also reaches listeners as a
        // "Googleplus" broadcast, after the top screen has seen it.
        if (requestCode != REQUEST_PAYPAL && data != null && data.hasExtra("GoogleSignInAccount")) {
            sendLocalAppBroadcast("Googleplus");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MILocationUtil sees every answer first, whatever the request code.
        if (miLocationUtil != null) {
            miLocationUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Only the first grant, the fine location asked for by requestForLocation, decides the
            // outcome. A denial does nothing more here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethods.isLocationEnabled(this)) {
                    sendLocalAppBroadcast("BR_TO_LOAD_AFTER_GPS");
                } else {
                    showSettingsAlert();
                }
            }
        }
    }

    /**
     * The screen the user sees: the fragment added last to the container.
     */
    private Fragment getTopFragment() {
        return getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A broadcast kept inside the app; screens listen for it on the activity or through
     * LocalBroadcastManager, so it goes both ways.
     */
    private void sendLocalAppBroadcast(String action) {
        Intent intent = new Intent(action);
        // setPackage limits the system broadcast to this app's receivers. A receiver registered in
        // both ways gets the action twice.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    // ---------------------------------------------------------------- location

    /**
     * Asks for the location permission when it is missing; with it, turns to the settings prompt
     * when location is off.
     */
    public void requestForLocation() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Fine and coarse location are both asked for under REQUEST_LOCATION_PERMISSION.
                // The answer continues in onRequestPermissionsResult, which may in turn open
                // showSettingsAlert.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            } else if (!CommonMethods.isLocationEnabled(this)) {
                showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location is off: offers the location settings page.
     */
    public void showSettingsAlert() {
        try {
            // A dialog cannot be attached to an activity that is finishing, so nothing is shown
            // then.
            if (isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location settings");
            builder.setMessage("Location is not enabled. Do you want to go to the settings menu?");
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        // The result returns to onActivityResult under REQUEST_LOCATION_SETTINGS.
                        // If the device has no such settings page, nothing opens and the trace is
                        // printed.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                REQUEST_LOCATION_SETTINGS);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Straight-line distance in kilometres between two points (haversine).
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        // Mean earth radius. Example: two points one degree of latitude apart on one meridian give
        // dLat = 0.017453 rad, a = sin²(0.0087266) ≈ 7.615e-5 and c ≈ 0.017453, so the result is
        // about 111.2 km.
        final double earthRadiusKm = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadiusKm * c;
    }

    /**
     * The distance band with a distance based charge: [start, end] in km, from the type "2"
     * delivery charge slabs. Farther than the end is out of delivery range. With no slabs both are
     * Integer.MAX_VALUE, so no distance is ever far or out of range.
     */
    public int[] getDistanceRange() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MAX_VALUE;
        try {
            List<DeliverChargeList> slabs = DeliverChargeList.getValueFromDeliveryCharge("2");
            if (slabs != null && !slabs.isEmpty()) {
                // Example: slabs 0–3 and 3–7.5 give from 0 and to 7.5, so the result is {0, 8}.
                // The start is cut down by the int cast and the end is rounded up.
                double from = Double.MAX_VALUE;
                // to starts at 0, so slabs whose ends are all 0 or below give an end of 0.
                double to = 0;
                for (DeliverChargeList slab : slabs) {
                    from = Math.min(from, Validation.getDouble(slab.getFrom()));
                    to = Math.max(to, Validation.getDouble(slab.getTo()));
                }
                min = (int) from;
                max = (int) Math.ceil(to);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the slabs fails, both values stay at Integer.MAX_VALUE, the same as having no
        // slabs.
        return new int[]{min, max};
    }

    // ---------------------------------------------------------------- delivery charges

    /**
     * Loads the delivery charge slabs ("delivery_charges") into Realm, replacing the old ones, and
     * tells the callback (may be null) whether it worked.
     */
    public void deliveryChargeApi(MainActivity activity, final DelivaryCargeCallback callback) {
        WebApiClient.getInstance().apiDeliveryCharge(activity, new Callback<DeliveryChargeResponse>() {
            @Override
            public void success(DeliveryChargeResponse deliveryChargeResponse, Response response) {
                boolean status = false;
                try {
                    // Only status "1" counts. Any other answer leaves the stored slabs as they
                    // were and reports false.
                    if (deliveryChargeResponse != null && deliveryChargeResponse.getResponse() != null
                            && "1".equalsIgnoreCase(deliveryChargeResponse.getResponse().getStatus())) {
                        final List<DeliverChargeList> data = deliveryChargeResponse.getResponse().getData();
                        Realm realm = Realm.getDefaultInstance();
                        // executeTransaction throws when a transaction is already open on this
                        // thread, so an open one is committed first.
                        if (realm.isInTransaction()) {
                            realm.commitTransaction();
                        }
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The delete and the copy share one transaction, so readers such
                                // as getDistanceRange see either the old slabs or the new ones,
                                // never a mix. A null list empties the table and still reports
                                // success.
                                realm.delete(DeliverChargeList.class);
                                if (data != null) {
                                    realm.copyToRealm(data);
                                }
                            }
                        });
                        status = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCompleted(status);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or parse failure reports false. The callback may be null, as it is
                // when loadStartUpData calls this.
                if (callback != null) {
                    callback.onCompleted(false);
                }
            }
        });
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * The server rejected the delivery time; OK lets the screen go back to choose another.
     */
    public void setTimeAlertDialog(final DeliveryTimeAlertCallback callback, String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // Not cancelable, so OK is the only way out, and it calls goBack when a callback was
        // given.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.goBack();
                }
            }
        });
        builder.show();
    }

    /**
     * The delivery time session ran out before the order was placed.
     */
    public void setTimeOutDialog(final DeliveryTimeOut callback) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your session has timed out. Please choose the delivery time again.");
        // Not cancelable: the dialog ends only through OK, which hands control to timeoutSession.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.timeoutSession();
                }
            }
        });
        builder.show();
    }

    /**
     * Delivery is closed (holiday): the server's message, OK opens the drawer for other screens.
     */
    public void showHolidayPopup(DeliveryPopupResponse.Response response) {
        // Reset before the checks, so the flag is false afterwards even when no dialog appears.
        isCheckHoliday = false;
        if (response == null || response.getData() == null || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(response.getData().getPopupMessage());
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void initDeliveryTimeSession() {
        // Posts to the main looper, so the runnable that ends the session runs on the UI thread,
        // the same thread as the screens that read the flag.
        deliveryTimeSessionHandler = new Handler(Looper.getMainLooper());
        // The handler and runnable are static. Each new MainActivity replaces them, and onDestroy
        // removes this runnable from the handler.
        deliveryTimeSessionRunnable = new Runnable() {
            @Override
            public void run() {
                isDeliveryTimeSession = false;
            }
        };
        // Every new activity starts with no delivery-time session.
        isDeliveryTimeSession = false;
    }

    /**
     * Every few logins asks for a rating in the store, until the user rated or declined.
     */
    public void maintainRateDialog() {
        try {
            if (MyPreferences.getPref(this, "rate_never").equalsIgnoreCase("true")) {
                return;
            }
            // Example: a stored "4" becomes 5 and is written back, and 5 % 5 == 0 shows the
            // prompt; values 6 to 9 show nothing. The count is stored before the isFinishing
            // check, so it moves on even when the dialog cannot appear.
            int count = Validation.getInt(MyPreferences.getPref(this, "rate_count")) + 1;
            MyPreferences.setPref(this, "rate_count", String.valueOf(count));
            if (count % RATE_DIALOG_INTERVAL != 0 || isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate us");
            builder.setMessage("Enjoying the app? Please take a moment to rate it.");
            builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MyPreferences.setPref(MainActivity.this, "rate_never", "true");
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Later leaves rate_never unset, so the prompt comes back five calls later. Rate now
            // and No, thanks both set it, which stops the prompt for good.
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MyPreferences.setPref(MainActivity.this, "rate_never", "true");
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- cart badge

    /**
     * Recounts one cart and stores the count the cart badges read: order type "0" is a new order
     * (item category "0" restaurant, "1" grocery, "2" support local), "1" the reorder cart.
     */
    public void updateCartCount(String orderType, String itemCategory) {
        try {
            // orderType "1" is checked first and wins whatever itemCategory says. The reorder
            // count adds the reorder restaurant rows, both reorder grocery lists and the reorder
            // support-local rows.
            if ("1".equalsIgnoreCase(orderType)) {
                int count = sumQuantity(MIDatabaseHandler.getTableData(this, "ReOrder", null, null, null, null, null))
                        + sumQuantity(MIDatabaseHandler.getReorderGroceryData(this, "0"))
                        + sumQuantity(MIDatabaseHandler.getReorderGroceryData(this, "1"))
                        + sumQuantity(MIDatabaseHandler.getReorderSupportLocalData(this));
                MyPreferences.setPrefCartCount(this, "reorder_cart_count", String.valueOf(count));
            } else if ("1".equalsIgnoreCase(itemCategory)) {
                int count = sumQuantity(MIDatabaseHandler.getGroceryData(this, "1"));
                MyPreferences.setPrefCartCount(this, "new_order_grocery_count", String.valueOf(count));
            } else if ("2".equalsIgnoreCase(itemCategory)) {
                int count = sumQuantity(MIDatabaseHandler.getSupportLocalData(this));
                MyPreferences.setPrefCartCount(this, "new_order_support_local_count", String.valueOf(count));
            } else {
                // The restaurant count also includes the grocery rows read with "0", so both add
                // to one badge value.
                int count = sumQuantity(MIDatabaseHandler.getCartData(this))
                        + sumQuantity(MIDatabaseHandler.getGroceryData(this, "0"));
                MyPreferences.setPrefCartCount(this, "new_order_cart_count", String.valueOf(count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The badge is refreshed even when counting failed, using whatever counts were stored
        // before.
        setCartItemCounter();
    }

    private static int sumQuantity(ArrayList<HashMap<String, String>> rows) {
        int count = 0;
        if (rows != null) {
            for (HashMap<String, String> row : rows) {
                // Each row adds its item_quantity, and negative values count as 0. Example:
                // quantities "2", "-1" and "3" give 5.
                count += Math.max(0, Validation.getInt(row.get("item_quantity")));
            }
        }
        return count;
    }

    /**
     * Shows on the tool bar cart the count of the cart it opens: grocery, then support local,
     * then the restaurant cart.
     */
    public void setCartItemCounter() {
        try {
            if (tv_cart_count == null) {
                return;
            }
            String count;
            // Uses the same order as openCart, so the number shown belongs to the cart a tap
            // opens. The reorder count is never shown here.
            if (MIDatabaseHandler.isAnyGroceryAddedInCart()) {
                count = MyPreferences.getPrefCartCount(this, "new_order_grocery_count");
            } else if (MIDatabaseHandler.isAnySupportLocalAddedInCart()) {
                count = MyPreferences.getPrefCartCount(this, "new_order_support_local_count");
            } else {
                count = MyPreferences.getPrefCartCount(this, "new_order_cart_count");
            }
            // A count that Validation.getInt does not read as above 0 hides the badge and resets
            // its text to "0".
            if (Validation.getInt(count) > 0) {
                tv_cart_count.setText(count);
                tv_cart_count.setVisibility(View.VISIBLE);
            } else {
                tv_cart_count.setText("0");
                tv_cart_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- login state

    private boolean isUserLoggedIn() {
        // Both conditions are needed: islogin must be "true" and a user id must be present. Either
        // one alone counts as not signed in.
        return MyPreferences.getPref(this, "islogin").equalsIgnoreCase("true")
                && Validation.isRequiredField(CommonMethods.getuserid(this));
    }

    /**
     * Shows the drawer for the signed-in user (or the guest menu when nobody is signed in).
     */
    public void isLogin() {
        if (!isUserLoggedIn()) {
            isGuest();
            return;
        }
        // The menu is switched first, then the header is filled from the stored login data.
        setMenuForUser(true);
        getdatalogin();
    }

    /**
     * Shows the guest drawer: only the open pages and Login.
     */
    public void isGuest() {
        setMenuForUser(false);
        // The header is set to "Guest" with the app logo, but only once initDrawer has found the
        // views.
        if (tv_drawer_user_name != null) {
            tv_drawer_user_name.setText("Guest");
            tv_drawer_user_email.setText("");
            tv_drawer_user_email.setVisibility(View.GONE);
            iv_drawer_user.setImageResource(R.drawable.logo);
        }
    }

    private void setMenuForUser(boolean loggedIn) {
        // The views come from initDrawer; before it runs, nothing changes.
        if (tv_menu_wallet == null) {
            return;
        }
        int user = loggedIn ? View.VISIBLE : View.GONE;
        tv_menu_wallet.setVisibility(user);
        tv_menu_my_orders.setVisibility(user);
        tv_menu_coupons.setVisibility(user);
        tv_menu_notifications.setVisibility(user);
        tv_menu_refer.setVisibility(user);
        tv_menu_secret_santa.setVisibility(user);
        // Change password is hidden for users whose "social" preference is "true". logout sets
        // that preference to "false".
        tv_menu_change_password.setVisibility(
                loggedIn && !MyPreferences.getPref(this, "social").equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        tv_menu_logout.setVisibility(user);
        tv_menu_login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    /**
     * The signed-in user's picture and name in the drawer header.
     */
    public void isnotguset(Activity activity, String image, String name) {
        try {
            setMenuForUser(true);
            // An empty name keeps the name already shown.
            if (Validation.isRequiredField(name)) {
                tv_drawer_user_name.setText(name);
            }
            // A picture loads only for addresses starting with "http", with spaces escaped as %20.
            // Otherwise the current picture stays, unlike getdatalogin, which falls back to the
            // logo.
            if (Validation.isRequiredField(image) && image.startsWith("http")) {
                Picasso.get().load(image.replace(" ", "%20")).placeholder(R.drawable.logo).into(iv_drawer_user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the drawer header from what the login stored (preferences), else from the stored
     * sign-up row.
     */
    public void getdatalogin() {
        try {
            String name = MyPreferences.getPref(this, "vusername");
            String email = MyPreferences.getPref(this, "USER_EMAILID");
            String image = MyPreferences.getPref(this, "vImage");
            HashMap<String, String> user = MIDatabaseHandler.getSignupData(this);
            // Each field is chosen on its own. For example, a name stored in preferences with no
            // email there takes the email from the sign-up row.
            if (user != null && !user.isEmpty()) {
                if (!Validation.isRequiredField(name)) name = user.get("user_name");
                if (!Validation.isRequiredField(email)) email = user.get("user_email");
                if (!Validation.isRequiredField(image)) image = user.get("vImage");
            }
            tv_drawer_user_name.setText(Validation.isRequiredField(name) ? name : "");
            tv_drawer_user_email.setText(Validation.isRequiredField(email) ? email : "");
            tv_drawer_user_email.setVisibility(Validation.isRequiredField(email) ? View.VISIBLE : View.GONE);
            // A missing picture, or one that does not start with "http", is replaced by the logo.
            if (Validation.isRequiredField(image) && image.startsWith("http")) {
                Picasso.get().load(image.replace(" ", "%20")).placeholder(R.drawable.logo).into(iv_drawer_user);
            } else {
                iv_drawer_user.setImageResource(R.drawable.logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the push token to the server in the background (MyNotificationWorker).
     */
    public void registerDeviceToken() {
        try {
            // Each call enqueues a separate one-off request; repeated calls are not merged.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyNotificationWorker.class).build();
            // getInstance throws IllegalStateException when BhojDealsApp could not start
            // WorkManager; the catch turns that into a printed trace.
            WorkManager.getInstance(this).enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facebook sign-in: the Facebook SDK is not part of this build, so the sign-in answers
     * cancelled and the user stays on the login screen.
     */
    public void facebookloginclick(Activity activity, String loginType, boolean isFromOnlyGrocery,
                                   boolean isFromSupportLocal) {
        Log.i(TAG, "Facebook sign-in (" + loginType + ") cancelled: not available");
        Methods.toast("Facebook login cancelled.", activity);
    }

    /**
     * A guest chose to log in.
     */
    public void getLoginBtnClick(Context context) {
        try {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
            // Throwable is caught, as with BhojDealsApp's guarded Flurry start, so an analytics
            // error never stops the login.
            FlurryAgent.logEvent("Login button click");
        } catch (Throwable e) {
            Log.w(TAG, "event not logged: " + e);
        }
    }

    /**
     * Resets the deals search and paging state to its defaults.
     */
    public void ResetKeyWords() {
        // These are the same values BhojDealsApp starts with; logout calls this method.
        BhojDealsApp.isHomeBtnReset = false;
        BhojDealsApp.from_page = "";
        BhojDealsApp.viewpagerStateValue = "0";
        BhojDealsApp.DealsviewpagerStateValue = "0";
        BhojDealsApp.DealsNearpageValue = "0";
    }

    private void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to log out?");
        // Only Log out goes on to logout. Cancel, or closing the dialog, keeps the session.
        builder.setPositiveButton("Log out", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Ends the session on the server ("logout"), clears the stored user, tables and carts and
     * returns to the login screen.
     */
    public void logout() {
        try {
            // Read before clearAllPref below wipes the preferences. The server call then runs in
            // the background with these values.
            String userId = CommonMethods.getuserid(this);
            String sessionToken = CommonMethods.getuserSessionToken(this);
            if (Validation.isRequiredField(userId)) {
                // Its result is only logged: the app signs out locally whether or not the server
                // answers.
                WebApiClient.getInstance().logout(this, userId, sessionToken, new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        Log.d(TAG, "logged out on the server");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d(TAG, "server logout failed: " + error.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disconnects only a connected client. The client itself stays and is released in
        // onDestroy.
        try {
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BhojDealsApp.isgoogle = false;
        BhojDealsApp.isprevent = false;
        BhojDealsApp.isguest = false;
        // After clearing, the next lines set the onboarding flags back and mark nobody signed in,
        // so isUserLoggedIn is false from here on.
        MyPreferences.clearAllPref(getApplicationContext());
        // Onboarding was seen already; only the user is forgotten.
        MyPreferences.setPref(this, "getting", "true");
        MyPreferences.setPref(this, "getting_new", "true");
        MyPreferences.setPref(this, "islogin", "");
        MyPreferences.setPref(this, "social", "false");

        // Clears the user, the cached deals, the notifications and every cart. The country table
        // is not listed, so it stays for the next sign-up. A failure is printed and the logout
        // goes on.
        ArrayList<String> tables = new ArrayList<>();
        tables.add("signup");
        tables.add("latest");
        tables.add("featured");
        tables.add("HOME");
        tables.add("saveddeal");
        tables.add("redeemdeal");
        tables.add("beverages");
        tables.add("DEALS_NEAR_TBL");
        tables.add("dealdeatil");
        tables.add("notification_list");
        tables.add("MyCart");
        tables.add("Grocery");
        tables.add("SupportLocal");
        tables.add("ReOrder");
        tables.add("TotalCharge");
        try {
            MIDatabaseHandler.getDB(getApplicationContext()).deleteAll(tables);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The guest flag is cleared too: after logout the user is neither a guest nor signed in
        // until they choose again.
        CommonMethods.putAsGuest(getApplicationContext(), false);
        BhojDealsApp.islogout = true;
        ResetKeyWords();
        // One CartItemCountEvent is posted for each second value "0", "1" and "2", the same codes
        // updateCartCount takes as the item category.
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
        EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));

        isGuest();
        hideRetryScreen();
        // LoginFragment becomes the only screen, so Back from it leaves the app.
        showRootFragment(new LoginFragment());
    }

    // ---------------------------------------------------------------- calls out

    /**
     * Opens a web site in the browser.
     */
    public void CallWEb(Activity activity, String website) {
        try {
            if (!Validation.isRequiredField(website)) {
                return;
            }
            String url = website.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // Started on the given activity. If no app can open the address, the toast appears
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Methods.toast("No browser found.", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialler with the number.
     */
    public void CallFunctions(String number) {
        try {
            // Spaces are removed before the tel: URI is built. ACTION_DIAL only fills in the
            // dialler, so no call permission is needed. A null number throws here and lands in the
            // general catch.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", "")));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Methods.toast("No phone application found.", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- start-up data

    /**
     * Refreshes the cached data the screens read: settings, cuisines, the information pages,
     * deal banners, delivery charges and, for a signed-in user, the session check.
     */
    private void loadStartUpData() {
        try {
            // Each call only starts a request and nothing here waits for them, so screens opened
            // in the meantime read whatever was stored before.
            CommonApi.globalSettingApiCall(this);
            CommonApi.cuisineDataApi(this);
            CommonApi.termsConditions(this);
            CommonApi.aboutUs(this);
            CommonApi.faq(this);
            CommonApi.advertise(this, "");
            // The registration screen lists the countries as soon as it opens.
            if (MIDatabaseHandler.rowCount(this, "country", null) == 0) {
                new LoadCountry(this).execute();
            }
            deliveryChargeApi(this, null);
            checkForceUpdate();
            // The session check runs only for a signed-in user, using the same test as the drawer.
            if (isUserLoggedIn()) {
                CommonApi.checkSessionToken(this, CommonMethods.getuserid(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server ("force_update") for the newest version; a newer one is offered, and a
     * forced one leaves no way on but the store.
     */
    private void checkForceUpdate() {
        WebApiClient.getInstance().forceUpdateDetail(this, new Callback<ForceUpdateResponse>() {
            @Override
            public void success(ForceUpdateResponse forceUpdateResponse, Response response) {
                try {
                    if (forceUpdateResponse == null || forceUpdateResponse.getResponse() == null
                            || !"1".equalsIgnoreCase(forceUpdateResponse.getResponse().getStatus())
                            || forceUpdateResponse.getResponse().getData() == null) {
                        return;
                    }
                    ForceUpdateResponse.Data data = forceUpdateResponse.getResponse().getData();
                    // Example: a server version of "25" against an app versionCode of 24 shows the
                    // dialog, which is forced when is_force_update is "1". An equal or lower
                    // version shows nothing.
                    int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    if (Validation.getInt(data.getVersion()) > currentVersion) {
                        showUpdateDialog("1".equalsIgnoreCase(data.getIs_force_update()),
                                forceUpdateResponse.getResponse().getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed check is only logged, and the app goes on.
                Log.d(TAG, "version check failed: " + error.getMessage());
            }
        });
    }

    private void showUpdateDialog(final boolean isForced, String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update available");
        builder.setMessage(Validation.isRequiredField(message) ? message
                : "A new version of the app is available. Please update to continue.");
        // When forced, the dialog is not cancelable and has no Later button.
        builder.setCancelable(!isForced);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Finishes even when no store app could be opened, so a forced update always ends
                // the activity.
                if (isForced) {
                    finish();
                }
            }
        });
        if (!isForced) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    // ---------------------------------------------------------------- push messages

    private static boolean isNotificationIntent(Intent intent) {
        // Matches "true" in any letter case. Intents with no extras at all are never treated as
        // push messages.
        return intent != null && intent.getExtras() != null
                && "true".equalsIgnoreCase(intent.getStringExtra("isnotification"));
    }

    /**
     * Opens the screen a push message is about (extras set by MyFcmListenerService: id, name,
     * tag, message, icouponid, isnotification, allJsonData).
     */
    private void handleNotificationIntent(Intent intent) {
        try {
            // Missing extras become "" through valueOf, so the switch below never meets a null
            // tag.
            String restaurantId = valueOf(intent.getStringExtra("id"));
            String restaurantName = valueOf(intent.getStringExtra("name"));
            String tag = valueOf(intent.getStringExtra("tag"));
            String couponId = valueOf(intent.getStringExtra("icouponid"));
            JSONObject json = new JSONObject();
            if (Validation.isRequiredField(intent.getStringExtra("allJsonData"))) {
                // Malformed allJsonData throws here and ends the method in the catch before the
                // flag is removed, and nothing is opened.
                json = new JSONObject(intent.getStringExtra("allJsonData"));
            }
            String orderId = json.optString("order_id", "");
            // Handled once: a later recreation must not open it again.
            intent.removeExtra("isnotification");

            // Without a signed-in user, every push message opens the notifications list.
            if (!isUserLoggedIn()) {
                methods.pushFragmentDontIgnoreCurrent(new NotificationsFragment(), 3);
                return;
            }
            // Tags must match exactly, including letter case; only "all" is accepted in two
            // spellings. Unknown tags fall through to the notifications list.
            switch (tag) {
                case "Delivery_confirm":
                case "Delivery_accepted":
                case "Delivery_food_on_the_way":
                case "Delivered_order":
                    if (Validation.isRequiredField(orderId)) {
                        methods.pushFragmentDontIgnoreCurrent(OrderDetailFragment.getInstance(orderId, null), 3);
                    } else {
                        methods.pushFragmentDontIgnoreCurrent(MyOrderFragment.getInstance(false), 3);
                    }
                    break;
                case "Staff_order_cancelled":
                    Intent cancelled = new Intent("order_cancel_broadcast");
                    cancelled.putExtra("order_id", orderId);
                    // The status defaults to "5" when the payload has none. Listeners get the
                    // cancellation by local broadcast while the notifications list opens.
                    cancelled.putExtra("order_cancel_status", json.optString("order_status", "5"));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(cancelled);
                    methods.pushFragmentDontIgnoreCurrent(new NotificationsFragment(), 3);
                    break;
                case "Delivery_wallet":
                case "Esewa_cashback":
                case "Delivery_referral":
                case "Admin_Wallet":
                    methods.pushFragmentDontIgnoreCurrent(
                            BhojWalletFragment.getInstance(CommonMethods.getuserid(this), "1"), 3);
                    break;
                case "Delivery_restaurant_specific":
                    if (Validation.isRequiredField(restaurantId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("restaurantName", restaurantName);
                        bundle.putString("restaurantId", restaurantId);
                        // Set before the push; it stays true afterwards.
                        isMenuFromNotification = true;
                        methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                    } else {
                        methods.pushFragmentDontIgnoreCurrent(new NotificationsFragment(), 3);
                    }
                    break;
                case "Save":
                    isDealFromNotification = true;
                    methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(
                            DealDetailFragment.ARG_value_saved, restaurantName, restaurantId, couponId), 2);
                    break;
                case "Redeem":
                    isDealFromNotification = true;
                    methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(
                            DealDetailFragment.ARG_value_redeamed, restaurantName, restaurantId, couponId), 2);
                    break;
                case "Expire":
                    methods.pushFragmentDontIgnoreCurrent(CouponFragment.newInstance(false), 2);
                    break;
                case "all":
                case "All":
                case "Partner":
                    if (Validation.isRequiredField(restaurantId)) {
                        isDealFromNotification = true;
                        methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(
                                DealDetailFragment.ARG_value_coupon, restaurantName, restaurantId, ""), 2);
                    } else {
                        methods.pushFragmentDontIgnoreCurrent(new NotificationsFragment(), 3);
                    }
                    break;
                case "Feedback":
                    isDealFromNotification = true;
                    methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(
                            DealDetailFragment.ARG_value_feedback, restaurantName, restaurantId, ""), 2);
                    break;
                default:
                    methods.pushFragmentDontIgnoreCurrent(new NotificationsFragment(), 3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String valueOf(String value) {
        // A switch on a null String throws NullPointerException, so null is turned into "" here.
        return value == null ? "" : value;
    }

    // ---------------------------------------------------------------- MQTT (rider tracking)

    /**
     * Builds the client for the broker (bhojdeals.mqtt.url, default MQTTHelper.MQTTSERVERURL)
     * under a client id kept in preferences. It does not connect.
     */
    public void createMQTTClientInstance() {
        try {
            if (mqttAndroidClient != null) {
                return;
            }
            // The id is stored the first time and reused afterwards, so the broker sees the same
            // client across launches. The persistent session set in requestMQTTClientToConnect is
            // kept by the broker under this id.
            String clientId = MyPreferences.getPref(this, MQTTHelper.MQTTCLIENTIDUUID);
            if (!Validation.isRequiredField(clientId)) {
                clientId = UUID.randomUUID().toString();
                MyPreferences.setPref(this, MQTTHelper.MQTTCLIENTIDUUID, clientId);
            }
            // Read from the Java system property of that name; when it is not set, the MQTTHelper
            // default is used.
            String serverUrl = System.getProperty("bhojdeals.mqtt.url", MQTTHelper.MQTTSERVERURL);
            // Built on the application context. It does not connect here.
            mqttAndroidClient = new MqttAndroidClient(getApplicationContext(), serverUrl, clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the client if it is not connected yet.
     */
    public void requestMQTTClientToConnect() {
        try {
            if (mqttAndroidClient == null) {
                createMQTTClientInstance();
            }
            // A connected client is left alone, so repeated calls never open a second connection.
            // If creation failed, the client is still null and nothing happens.
            if (mqttAndroidClient == null || mqttAndroidClient.isConnected()) {
                return;
            }
            MqttConnectOptions options = new MqttConnectOptions();
            // The client reconnects by itself after a drop. cleanSession false keeps the
            // subscriptions and queued messages with the broker between connections.
            options.setAutomaticReconnect(true);
            options.setCleanSession(false);
            options.setUserName(MQTTHelper.MQTT_USERNAME);
            options.setPassword(MQTTHelper.MQTT_PASSWORD.toCharArray());
            // Asynchronous: this returns before the connection is up, and the outcome is only
            // logged.
            mqttAndroidClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, "MQTT connected");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG, "MQTT connection failed: " + exception);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MqttAndroidClient getMQTTClientInstance() {
        // May be null when creation failed, and may not be connected yet right after onCreate.
        return mqttAndroidClient;
    }

    // ---------------------------------------------------------------- analytics

    /**
     * The app's marketing events (add to cart, checkout, purchase, search, rating, content
     * viewed). The Facebook SDK that took them is not part of this build; they are written to the
     * log and handed to Flurry.
     */
    public static class FaceBookEvent {

        private static final String EVENT_TAG = "FaceBookEvent";

        /**
         * Every event goes to logcat first and then to Flurry. A Flurry failure is logged and
         * never reaches the caller.
         */
        private void log(String event, Map<String, String> params) {
            Log.d(EVENT_TAG, event + " " + params);
            try {
                FlurryAgent.logEvent(event, params);
            } catch (Throwable e) {
                Log.w(EVENT_TAG, "not sent to analytics: " + e);
            }
        }

        public void logRateEvent(String contentType, String content, String contentId, int maxRating,
                                 double rating) {
            Map<String, String> params = new HashMap<>();
            params.put("content_type", contentType);
            params.put("content", content);
            params.put("content_id", contentId);
            // Numbers are sent as text; for example, a rating of 4 is sent as "4.0".
            params.put("max_rating_value", String.valueOf(maxRating));
            params.put("rating", String.valueOf(rating));
            log("rate", params);
        }

        public void logInitiateCheckoutEvent(String contentId, double totalPrice, int numItems) {
            Map<String, String> params = new HashMap<>();
            params.put("content_id", contentId);
            params.put("num_items", String.valueOf(numItems));
            params.put("value", String.valueOf(totalPrice));
            // Checkout and add-to-cart always report NPR; logPurchasedEvent takes the currency
            // from its caller.
            params.put("currency", "NPR");
            log("initiate_checkout", params);
        }

        public void logAddToCartEvent(String contentType, String numItems, String contentId, double price) {
            Map<String, String> params = new HashMap<>();
            params.put("content_type", contentType);
            params.put("num_items", numItems);
            params.put("content_id", contentId);
            params.put("value", String.valueOf(price));
            params.put("currency", "NPR");
            log("add_to_cart", params);
        }

        public void logAddPaymentInfoEvent(boolean success) {
            Map<String, String> params = new HashMap<>();
            // The boolean is sent as "1" or "0".
            params.put("success", success ? "1" : "0");
            log("add_payment_info", params);
        }

        public void logPurchasedEvent(String gateway, String currency, BigDecimal amount) {
            Map<String, String> params = new HashMap<>();
            params.put("payment_gateway", gateway);
            params.put("currency", currency);
            // toPlainString never uses exponent notation, so new BigDecimal("1E+3") is sent as
            // "1000". A null amount is sent as "0".
            params.put("value", amount == null ? "0" : amount.toPlainString());
            log("purchase", params);
        }

        public void logSearchEvent(String contentType, String searchString, boolean success) {
            Map<String, String> params = new HashMap<>();
            params.put("content_type", contentType);
            params.put("search_string", searchString);
            params.put("success", success ? "1" : "0");
            log("search", params);
        }

        public void logViewContentEvent(String contentType, String content, String contentId) {
            Map<String, String> params = new HashMap<>();
            params.put("content_type", contentType);
            params.put("content", content);
            params.put("content_id", contentId);
            log("view_content", params);
        }
    }
}
