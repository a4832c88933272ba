/*
 * Runs the login screen, where a user can sign in with email and password, Google, Twitter or
 * Facebook, or continue as a guest. The newInstance factories store the caller's origin and
 * context in the fragment arguments. onCreateView copies those arguments into app-wide static
 * fields such as from_page and into this fragment's flags, because the asynchronous success
 * callbacks read them later. Every successful sign-in follows the same sequence: replace the
 * stored "signup" row, write the session preferences, notify the activity, then choose the next
 * screen by comparing from_page with known page names. Google and Twitter results come back
 * through onActivityResult, and the Facebook sign-in is handed to the activity.
 */
package com.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.app.Response.LoginResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.activities.MIGoogleActivity;
import com.app.activities.TwitterLoginActivity;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.ReviewCallback;
import com.app.common.CommonMethods;
import com.app.customize.TransparentProgressDialog;
import com.app.db.MIDatabaseHandler;
import com.app.model.TwitterLoginUser;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.app.phase_two.DeliveryCategoryFragment;
import com.app.phase_two.DeliveryHomeFragment;
import com.app.phase_two.DonationFragment;
import com.app.phase_two.MyCartFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks itself. The social buttons and the layouts around them are wired to the same
 * listener and share the same switch cases, so tapping either one has the same effect.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance. Each factory first sets it to null, and
     * only the overloads that take a ReviewCallback then assign it. After a login that started
     * from the reviews or restaurant detail page, it is invoked and then cleared.
     */
    public static ReviewCallback callback;
    /**
     * Static login marker that the click handlers set to "facebook", "twitter" or "regular". Only
     * the regular email login sends it to the backend, through validation and loginapi.
     */
    private static String LOGIN_TYPE = "";
    private EditText edit_email, edit_pass;
    private Button btn_login, btn_facebook, btn_gplus, btn_twitter;
    private RelativeLayout rl_facebook, rl_gplus, rl_twitter;
    private TextView txt_register, txt_skip, txt_forgot;
    private Methods methods;
    /**
     * On a regular-login success it is dismissed when non-null; apart from that, the progress
     * indicator is shown and hidden through CommonMethods.
     */
    TransparentProgressDialog progressHUD;

    // Variable Values
    private String GEMAIL = "", GNAME = "", Gprofileimage = "", GId = "";

    /**
     * Registered for the "Googleplus" action in onCreateView and unregistered in onDestroy. Its
     * onReceive is empty, so broadcasts it receives cause no action.
     */
    BroadcastReceiver Googleplus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
        }
    };

    /**
     * Factory for callers that need the support-local flag; it installs no callback. On any
     * exception it returns null, so callers must handle a null fragment.
     */
    public static LoginFragment newInstance(String fromPage, boolean isFromOnlyGrocery, boolean isFromSupportLocal, String opDetailPageValue, String title, String restaurant_id, String coupon_id) {
        LoginFragment loginFragment = null;
        try {
            loginFragment = new LoginFragment();
            // Clears the static callback so that a callback left by an earlier factory call cannot
            // fire for this instance.
            callback = null;

            Bundle args = new Bundle();
            args.putString("FROM_PAGE", fromPage);
            args.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
            args.putBoolean("is_from_support_local", isFromSupportLocal);
            args.putString(DealDetailFragment.ARG_Detail_Page_Value, opDetailPageValue);
            args.putString(DealDetailFragment.TITLE, title);
            args.putString(DealDetailFragment.Restaurant_id_bundle, restaurant_id);
            args.putString(DealDetailFragment.Restaurant_coupon_id_bundle, coupon_id);
            loginFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return loginFragment;
    }

    /**
     * Does not put "is_from_support_local" into the arguments, so onCreateView leaves
     * isFromSupportLocal at false for fragments created here.
     */
    public static LoginFragment newInstance(ReviewCallback mCallBack, String fromPage, boolean isFromOnlyGrocery, String opDetailPageValue, String title, String restaurant_id, String coupon_id) {
        LoginFragment loginFragment = null;
        try {
            loginFragment = new LoginFragment();
            callback = null;
            // The callback is stored statically rather than in the arguments, so it is not part of
            // the Bundle and only lives as long as the static field.
            callback = mCallBack;

            Bundle args = new Bundle();
            args.putString("FROM_PAGE", fromPage);
            args.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
            args.putString(DealDetailFragment.ARG_Detail_Page_Value, opDetailPageValue);
            args.putString(DealDetailFragment.TITLE, title);
            args.putString(DealDetailFragment.Restaurant_id_bundle, restaurant_id);
            args.putString(DealDetailFragment.Restaurant_coupon_id_bundle, coupon_id);
            loginFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return loginFragment;
    }

    /**
     * Minimal factory that sets only FROM_PAGE. The detail-page statics are not overwritten in
     * onCreateView, so they keep whatever values an earlier caller left.
     */
    public static LoginFragment newInstance(ReviewCallback mCallBack, String fromPage) {
        LoginFragment loginFragment = null;
        try {
            loginFragment = new LoginFragment();
            callback = null;
            callback = mCallBack;

            Bundle args = new Bundle();
            args.putString("FROM_PAGE", fromPage);
            loginFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return loginFragment;
    }

    /**
     * Default to false and 0.0 when the matching argument keys are absent. They are filled in
     * onCreateView and later decide which key goes into the cart Bundle after login.
     */
    private boolean isFromOnlyGrocery, isFromSupportLocal;
    private double mealAmount;

    /**
     * Only this factory writes "meal_amount", which onCreateView copies into mealAmount.
     */
    public static LoginFragment newInstance(String fromPage, double mealAmount) {
        LoginFragment loginFragment = null;
        try {
            loginFragment = new LoginFragment();
            callback = null;

            Bundle args = new Bundle();
            args.putString("FROM_PAGE", fromPage);
            args.putDouble("meal_amount", mealAmount);
            loginFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When the fragment is shown again after being hidden, the toolbar, ad and drawer state are
     * reapplied, since another screen may have changed them while this one was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            setTitle();
    }

    /**
     * Shows a toolbar with only the login title, hides the shared bottom ad and disables the
     * drawer. Any exception, such as a null static ad view, is printed and ignored.
     */
    private void setTitle() {
        try {
            mActivity.setToolBar(false, 0,
                    null, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                    View.GONE, getString(R.string.login_screen), View.GONE);

            MainActivity.rl_bottom_ad.setVisibility(View.GONE);
            mActivity.drawerdisable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Adjust-pan makes the soft keyboard pan the window instead of resizing the layout
            // while the email and password fields are being edited.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            setTitle();
            // Paired with the unregister call in onDestroy.
            mActivity.registerReceiver(Googleplus, new IntentFilter("Googleplus"));

            rootView = inflater.inflate(R.layout.fragment_login, container, false);

            // Must run after inflation, because initcomponents looks up every view in rootView.
            initcomponents();

            // The routing values are copied into app-wide statics because the login callbacks read
            // them there, not from this Bundle. A key that is absent leaves the earlier static
            // value unchanged. For example, newInstance(cb, X.class.getCanonicalName()) sets
            // from_page to that name, while Detail_Page_Type keeps its old value.
            if (getArguments() != null) {
                if (getArguments().containsKey("FROM_PAGE")) {
                    BhojDealsApp.from_page = getArguments().getString("FROM_PAGE");
                }
                if (getArguments().containsKey("isFromOnlyGrocery")) {
                    isFromOnlyGrocery = getArguments().getBoolean("isFromOnlyGrocery");
                }
                if (getArguments().containsKey("is_from_support_local")) {
                    isFromSupportLocal = getArguments().getBoolean("is_from_support_local");
                }
                if (getArguments().containsKey("meal_amount")) {
                    mealAmount = getArguments().getDouble("meal_amount");
                }
                if (getArguments().containsKey(DealDetailFragment.ARG_Detail_Page_Value)) {
                    BhojDealsApp.Detail_Page_Type = getArguments().getString(DealDetailFragment.ARG_Detail_Page_Value);
                }
                if (getArguments().containsKey(DealDetailFragment.TITLE)) {
                    BhojDealsApp.res_title = getArguments().getString(DealDetailFragment.TITLE);
                }
                if (getArguments().containsKey(DealDetailFragment.Restaurant_id_bundle)) {
                    BhojDealsApp.restaurant_id = getArguments().getString(DealDetailFragment.Restaurant_id_bundle);
                }
                if (getArguments().containsKey(DealDetailFragment.Restaurant_coupon_id_bundle)) {
                    BhojDealsApp.restaurant_coupon_id_intent = getArguments().getString(DealDetailFragment.Restaurant_coupon_id_bundle);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns whatever rootView holds, even if one of the steps above threw and the exception
        // was only printed.
        return rootView;
    }

    private void initcomponents() {
        try {
            mActivity.drawerdisable(true);
            // This fragment's own Methods instance, used for clearBackStack and for pushes. It is
            // separate from mActivity.methods, which other pushes go through.
            methods = new Methods(getActivity(), getActivity());
            edit_email = (EditText) rootView.findViewById(R.id.edit_email);
            edit_pass = (EditText) rootView.findViewById(R.id.edit_pass);

            // ################________ Button ____________#################

            btn_login = (Button) rootView.findViewById(R.id.btn_login);
            // Every clickable view is wired to this fragment's onClick, which dispatches on the
            // view id.
            btn_login.setOnClickListener(this);
            btn_facebook = (Button) rootView.findViewById(R.id.btn_facebook);
            btn_facebook.setOnClickListener(this);
            btn_gplus = (Button) rootView.findViewById(R.id.btn_gplus);
            btn_gplus.setOnClickListener(this);
            btn_twitter = (Button) rootView.findViewById(R.id.btn_twitter);
            btn_twitter.setOnClickListener(this);

            rl_facebook = (RelativeLayout) rootView.findViewById(R.id.rl_facebook);
            rl_facebook.setOnClickListener(this);
            rl_gplus = (RelativeLayout) rootView.findViewById(R.id.rl_gplus);
            rl_gplus.setOnClickListener(this);
            rl_twitter = (RelativeLayout) rootView.findViewById(R.id.rl_twitter);
            rl_twitter.setOnClickListener(this);

            // ################________ TextView ____________#################

            txt_register = (TextView) rootView.findViewById(R.id.txt_register);
            // Built from HTML so that the prompt and the "Register here" link can have different
            // colours inside one TextView.
            txt_register.setText(Html.fromHtml("<font color=\"#7A7A7A\">Don't have an account?</font><font color=\"#F79130\"> Register here</font>"));
            txt_register.setOnClickListener(this);
            txt_skip = (TextView) rootView.findViewById(R.id.txt_skip);
            txt_skip.setOnClickListener(this);
            txt_forgot = (TextView) rootView.findViewById(R.id.txt_forgot);
            txt_forgot.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Google login API call
    private void googleapi(String email, String plus, String id) {

        // Sends the Google email and id to the backend, together with the provider marker that
        // arrives in the parameter named plus. Note that the WebApiClient call receives id before
        // plus, which differs from this method's parameter order. Without an internet connection
        // it only shows a toast.
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                // Shown before the request; the success path hides it first thing and the failure
                // path hides it after handleError.
                CommonMethods.isProgressShowMessage(getActivity(), "");

                WebApiClient.getInstance().googleapi(mActivity, email, id, plus, new WebApiClient.ApiCallBack<LoginResponse>() {
                    @Override
                    public void success(LoginResponse result, Response response) {
                        // Runs before the response is inspected, so location is requested even
                        // when the status reports a failure.
                        mActivity.requestForLocation();
                        try {
                            CommonMethods.isProgressHide();
                            LoginResponse.Response granderesponseObject = result.getResponse();

                            if (granderesponseObject == null) {

                                Methods.toast("Something went wrong. Please try again later.", getActivity());

                                return;
                            }
                            Log.d("BhojDeal", " status " + granderesponseObject.getStatus());

                            // Status "1" is a successful sign-in. Any other status opens
                            // RegistrationFragment, prefilled from the Google fields that
                            // onActivityResult stored.
                            if (granderesponseObject.getStatus().equalsIgnoreCase("1")) {
                                try {
                                    LoginResponse.Data myDriverDetailsobj = granderesponseObject.getData();

                                    if (myDriverDetailsobj == null) {

                                        Methods.toast("Something went wrong. Please try again later.", getActivity());

                                        return;
                                    }

                                    // Deletes the signup table's rows before inserting, so a
                                    // previous user's row does not remain next to the new one.
                                    MIDatabaseHandler.getDB(getActivity()).deleteAll("signup");
                                    List<String> data = new ArrayList<String>();
                                    // Hashtable rejects null values. If any getter returns null,
                                    // put throws, the catch below prints the error, and nothing
                                    // after that point runs, including preferences and navigation.
                                    Hashtable<String, String> row = new Hashtable<String, String>();
                                    row.put("user_id", myDriverDetailsobj.getUser_id());
                                    row.put("sessiontoken", myDriverDetailsobj
                                            .getSessiontoken());
                                    row.put("user_name", myDriverDetailsobj
                                            .getUser_name());
                                    row.put("user_email", myDriverDetailsobj
                                            .getUser_email());
                                    row.put("user_country", myDriverDetailsobj
                                            .getUser_country());
                                    row.put("user_phone_no", myDriverDetailsobj
                                            .getUser_phone_no());
                                    row.put("user_age", myDriverDetailsobj
                                            .getUser_age());
                                    row.put("user_gender", myDriverDetailsobj
                                            .getUser_gender());
                                    row.put("vImage", myDriverDetailsobj
                                            .getVImage());
                                    row.put("verified", myDriverDetailsobj
                                            .getVerified());
                                    row.put("vThumbImage", myDriverDetailsobj
                                            .getVThumbImage());
                                    row.put("user_type", myDriverDetailsobj
                                            .getUser_type());

                                    MIDatabaseHandler.getDB(getActivity()).insertData(row, "signup");

                                    MyPreferences.setPref(getActivity(), "USERID",
                                            myDriverDetailsobj.getUser_id());

                                    // The email preference is written only when the response has
                                    // one; otherwise any earlier USER_EMAILID value is kept.
                                    if (Validation.isRequiredField(myDriverDetailsobj.getUser_email()))
                                        MyPreferences.setPref(getActivity(), "USER_EMAILID",
                                                myDriverDetailsobj.getUser_email());


                                    MyPreferences.setPref(getActivity(), "sessiontoken",
                                            myDriverDetailsobj.getSessiontoken());
                                    // Only the Google path sets isgplus; the regular and Twitter
                                    // paths never write it.
                                    MyPreferences.setPref(getActivity(), "isgplus", "true");
                                    MyPreferences.setPref(getActivity(), "vThumbImage",
                                            myDriverDetailsobj.getVThumbImage());
                                    MyPreferences.setPref(getActivity(), "vusername",
                                            myDriverDetailsobj.getUser_name());

                                    MyPreferences.setPref(getActivity(), "vImage",
                                            myDriverDetailsobj.getVImage());
                                    MyPreferences.setPref(getActivity(), "islogin", "true");
                                    // "social" is "true" for Google and Twitter sign-ins and
                                    // "false" for the regular login.
                                    MyPreferences.setPref(getActivity(), "social", "true");
                                    mActivity.isnotguset(getActivity(), "vImage",
                                            myDriverDetailsobj.getUser_name());
                                    // Refreshing login data, registering the device token and
                                    // sending version info all run after the preferences above
                                    // have been written.
                                    mActivity.getdatalogin();
                                    mActivity.registerDeviceToken();
                                    CommonApi.userVersionInfo(mActivity);

                                    // First routing pass: unless the user came from the reviews or
                                    // restaurant detail page, the back stack is cleared and the
                                    // location chooser is pushed before the page-specific pass
                                    // below. For example, with from_page set to MyCartFragment's
                                    // canonical name, the stack is cleared and the chooser pushed,
                                    // then the pass below pushes DeliveryHomeFragment and
                                    // MyCartFragment on top.
                                    if (BhojDealsApp.from_page.toString().length() > 0) {
                                        if (!BhojDealsApp.from_page.equals(ReviewsviewFragment.class
                                                .getCanonicalName())) {
                                            if (!BhojDealsApp.from_page.equals(RestaurantDetailFragment.class
                                                    .getCanonicalName())) {
                                                methods.clearBackStack();
                                                methods
                                                        .pushFragmentDontIgnoreCurrent(
                                                                (ChooseRestaurantLocationFragment
                                                                        .getInstance(false, false)), 0);
                                            }
                                        }
                                    }
                                    if (BhojDealsApp.from_page.toString().length() > 0) {
                                        // The deal detail origin is a string resource, not a class
                                        // name. After login, HomeFragment and then the deal detail
                                        // are rebuilt from the saved detail-page statics.
                                        if (BhojDealsApp.from_page.equals(getActivity().getString(R.string.deal_detail_login_page))) {
                                            mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                            mActivity.methods.pushFragmentDontIgnoreCurrent(
                                                    new DealDetailFragment().newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                        } else if (BhojDealsApp.from_page.equals(ReviewsviewFragment.class
                                                .getCanonicalName())
                                                || BhojDealsApp.from_page.equals(RestaurantDetailFragment.class
                                                .getCanonicalName())) {
                                            System.out.println("######onBackPressed Login");
                                            // Relies on callback having been set by one of the
                                            // ReviewCallback factories. It is cleared right after
                                            // it fires, and the back press returns to the calling
                                            // page without the chooser being pushed.
                                            callback.afterLoginCallback(true);
                                            callback = null;
                                            mActivity.onBackPressed();
                                        } else if (BhojDealsApp.from_page.equals(MyCartFragment.class
                                                .getCanonicalName())) {
                                            mActivity.methods.pushFragmentDontIgnoreCurrent((DeliveryHomeFragment
                                                    .getInstance(BhojDealsApp.delivery_category, false,
                                                            BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.first_time_offer_code)), 0);

                                            Bundle bundle = new Bundle();
                                            // Exactly one key goes into the cart Bundle, in
                                            // priority order: grocery, then support local, then
                                            // restaurant id. With both flags true, only
                                            // isFromOnlyGrocery is put.
                                            if (isFromOnlyGrocery) {
                                                bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
                                            } else if (isFromSupportLocal) {
                                                bundle.putBoolean("is_from_support_local", isFromSupportLocal);
                                            } else {
                                                bundle.putString("restaurantId", BhojDealsApp.restaurant_id);
                                            }
                                            mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 2);
                                        } else if (BhojDealsApp.from_page.equals(DonationFragment.class.getCanonicalName())) {
                                            // Clears the back stack again before pushing the
                                            // delivery category and the donation screen, so they
                                            // are stacked after the chooser pushed by the first
                                            // pass has been cleared away.
                                            methods.clearBackStack();
                                            methods.pushFragmentDontIgnoreCurrent(new DeliveryCategoryFragment(), 0);
                                            mActivity.methods.pushFragmentDontIgnoreCurrent(
                                                    new DonationFragment(), 2);
                                        } else {
                                            // Any other non-empty origin ends on the location
                                            // chooser, which is pushed again on top of the one
                                            // from the first pass.
                                            methods.pushFragmentDontIgnoreCurrent(
                                                    ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                                        }
                                    } else {
                                        // With an empty from_page, the first pass did nothing, so
                                        // the back stack is not cleared here; only the rate dialog
                                        // check and the chooser push run.
                                        mActivity.maintainRateDialog();
                                        methods.pushFragmentDontIgnoreCurrent(
                                                ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // The Google id is passed under the "twitter_id" key, the same
                                    // key the Twitter registration path uses. The profile image is
                                    // always empty because onActivityResult sets Gprofileimage to
                                    // "".
                                    Bundle args = new Bundle();
                                    args.putString("Login_type", "google");
                                    args.putString("Email", GEMAIL);
                                    args.putString("First Name", GNAME);
                                    args.putString("Image url", Gprofileimage);
                                    args.putString("twitter_id", GId);
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(
                                            args, new RegistrationFragment(), 3);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // handleError runs before the progress indicator is hidden.
                        handleError(error);
                        CommonMethods.isProgressHide();
                    }
                });


            } else {
                // Offline: only a toast is shown and no request is made.
                Methods.toast("Please turn on Internet Connection.", mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // onResume
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hidden again on every resume, because the ad view is shared through a static field
            // on MainActivity and other screens may have shown it.
            MainActivity.rl_bottom_ad.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets LOGIN_TYPE and passes the origin flags to mActivity.facebookloginclick, which performs
     * the Facebook sign-in. The connectivity check repeats the one in onClick.
     */
    private void facebookclick() {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                // Login Type
                LOGIN_TYPE = "facebook";
                mActivity.facebookloginclick(getActivity(), LOGIN_TYPE, isFromOnlyGrocery, isFromSupportLocal);
            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void twitterclick() {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                // isprevent is set to true before the Twitter activity starts. While it stays
                // true, onActivityResult will not send a Google result to googleapi.
                BhojDealsApp.isprevent = true;
                LOGIN_TYPE = "twitter";

                // The origin flags are sent as extras; onActivityResult reads them back from the
                // result Intent for request code 160 and passes them to twiiterapi.
                Intent i = new Intent(mActivity, TwitterLoginActivity.class);
                i.putExtra("isFromOnlyGrocery", isFromOnlyGrocery);
                i.putExtra("is_from_support_local", isFromSupportLocal);
                startActivityForResult(i, 160);
                mActivity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);


            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Every click clears the registration draft statics first, whichever view was tapped.
            getappvalue();
            MainActivity.rl_bottom_ad.setVisibility(View.GONE);
            switch (v.getId()) {

                case R.id.btn_facebook:
                case R.id.rl_facebook:

                    if (ConnectionDetector.isConnectingToInternet()) {
                        // avoidDoubleClicks returning true drops a repeated tap. The return also
                        // skips the break, so nothing further runs for that click.
                        if (Methods.avoidDoubleClicks())
                            return;

                        facebookclick();

                    } else {
                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                    break;

                case R.id.btn_gplus:
                case R.id.rl_gplus:
                    // Google sign-in starts without a connectivity or double-click check. Its
                    // result is handled in onActivityResult under request code 102.
                    MIGoogleActivity.startGoogleActivityForResult(this);

                    break;

                case R.id.btn_twitter:
                case R.id.rl_twitter:
                    if (ConnectionDetector.isConnectingToInternet()) {
                        if (Methods.avoidDoubleClicks())
                            return;

                        twitterclick();

                    } else {
                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                    break;

                case R.id.txt_forgot:
                    if (Methods.avoidDoubleClicks())
                        return;
                    mActivity.methods.pushFragmentDontIgnoreCurrent(
                            new ForgotPasswordFragment(), 3);

                    break;

                case R.id.txt_skip:
                    if (Methods.avoidDoubleClicks())
                        return;
                    // Guest mode entry
                    CommonMethods.putAsGuest(getActivity(), true);
                    // Guest mode is recorded both through CommonMethods.putAsGuest and in the
                    // static isguest flag. The activity is then told, location is requested, and
                    // the stack is reset to the location chooser.
                    BhojDealsApp.isguest = true;
                    mActivity.isGuest();
                    mActivity.requestForLocation();
                    methods.clearBackStack();
                    methods.pushFragmentDontIgnoreCurrent(
                            ChooseRestaurantLocationFragment.getInstance(false, false), 0);

                    break;

                case R.id.txt_register:
                    if (Methods.avoidDoubleClicks())
                        return;
                    // Repeats the clear already done at the top of onClick, then opens
                    // registration with Login_type "regular" and no prefilled fields.
                    getappvalue();
                    // Login Type
                    Bundle args = new Bundle();
                    args.putString("Login_type", "regular");

                    mActivity.methods.pushFragmentDontIgnoreCurrent(args,
                            new RegistrationFragment(), 3);

                    break;

                case R.id.btn_login:
                    // Set before the double-click check, so even a dropped tap leaves LOGIN_TYPE
                    // at "regular".
                    LOGIN_TYPE = "regular";
                    if (Methods.avoidDoubleClicks())
                        return;
                    validation();
                    // Called after validation returns, whether or not a login request was sent,
                    // because validation reports problems only through toasts.
                    mActivity.isLogin();

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 201 is handled here; other codes go to the superclass.
        switch (requestCode) {
            case 201: {
                // Guards against empty result arrays, so grantResults[0] is read only when a
                // result exists.
                if (permissions.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getappvalue();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // A toast is shown only when a rationale should be shown for GET_ACCOUNTS.
                        // A denial without that rationale gets no message.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                mActivity, "android.permission.GET_ACCOUNTS")) {
                            Methods.toast(mResources
                                    .getString(R.string.need_to_grant_account_permission), mActivity);
                        }
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * Resets every Register* static to an empty string and RegisterTerms to false, so no earlier
     * registration form values remain in those fields.
     */
    public void getappvalue() {
        BhojDealsApp.RegisterImgPAth = "";
        BhojDealsApp.RegisterName = "";
        BhojDealsApp.RegisterEmail = "";
        BhojDealsApp.RegisterPassword = "";
        BhojDealsApp.RegisterConfirmpassword = "";
        BhojDealsApp.RegisterCountry = "";
        BhojDealsApp.RegisterCountryCode = "";
        BhojDealsApp.RegisterPhone = "";
        BhojDealsApp.RegisterDob = "";
        BhojDealsApp.RegisterGender = "";
        BhojDealsApp.RegisterTerms = false;
    }

    // Validation
    private void validation() {

        // Trims both fields and shows only the first rule that fails, checking in order: email
        // present, email format, password present. For example, an email of "   " trims to "" and
        // gives "Please enter an email address." The password is trimmed too, so leading and
        // trailing spaces are never sent.
        try {
            Methods.hideKeyboard();
            String email = edit_email.getText().toString().trim();
            String pass = edit_pass.getText().toString().trim();

            if (!Validation.isRequiredField(email))
                Methods.toast("Please enter an email address.", getActivity());

            else if (!Validation.isEmail(email))
                Methods.toast("Please enter a valid email address.", getActivity());

            else if (!Validation.isRequiredField(pass))
                Methods.toast("Please enter a password.", getActivity());

            else {
                loginapi(email, pass, LOGIN_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the regular email and password login and uses vLoginType as the backend login type.
     * Unlike the Google and Twitter methods, the connectivity check and request setup are not
     * wrapped in a try block.
     */
    private void loginapi(String vEmail, String vPass, String vLoginType) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(getActivity(), "");
            WebApiClient.getInstance().loginapi(mActivity, vEmail, vPass, vLoginType, new WebApiClient.ApiCallBack<LoginResponse>() {
                @Override
                public void success(LoginResponse result, Response response) {
                    mActivity.requestForLocation();
                    try {
                        CommonMethods.isProgressHide();
                        // Also dismisses progressHUD if it is set, alongside the shared progress
                        // indicator hidden just above.
                        if (progressHUD != null)
                            progressHUD.dismiss();

                        LoginResponse.Response granderesponseObject = result.getResponse();
                        if (granderesponseObject == null) {
                            Methods.toast("Something went wrong. Please try again later.", getActivity());
                            return;
                        }
                        Log.d("BhojDeal", " status " + granderesponseObject.getStatus());

                        // Any status other than "1" shows the backend's message. Unlike the social
                        // paths, there is no redirect to registration.
                        if (granderesponseObject.getStatus().equalsIgnoreCase("1")) {
                            try {
                                LoginResponse.Data myDriverDetailsobj = granderesponseObject.getData();
                                if (myDriverDetailsobj == null) {
                                    Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    return;
                                }
                                // Called only after the response data has been confirmed non-null.
                                mActivity.isLogin();
                                MIDatabaseHandler.getDB(getActivity()).deleteAll("signup");
                                List<String> data = new ArrayList<String>();
                                Hashtable<String, String> row = new Hashtable<String, String>();
                                row.put("user_id", myDriverDetailsobj.getUser_id());
                                row.put("sessiontoken", myDriverDetailsobj.getSessiontoken());
                                row.put("user_name", myDriverDetailsobj.getUser_name());
                                row.put("user_email", myDriverDetailsobj.getUser_email());
                                row.put("user_country", myDriverDetailsobj.getUser_country());
                                row.put("user_phone_no", myDriverDetailsobj.getUser_phone_no());
                                row.put("user_age", myDriverDetailsobj.getUser_age());
                                row.put("user_gender", myDriverDetailsobj.getUser_gender());
                                row.put("vImage", myDriverDetailsobj.getVImage());
                                row.put("verified", myDriverDetailsobj.getVerified());
                                row.put("vThumbImage", myDriverDetailsobj.getVThumbImage());
                                row.put("user_type", myDriverDetailsobj.getUser_type());

                                MIDatabaseHandler.getDB(getActivity()).insertData(row, "signup");
                                MyPreferences.setPref(getActivity(), "USERID", myDriverDetailsobj.getUser_id());
                                // Unlike the social paths, the email is stored without checking
                                // that it is present.
                                MyPreferences.setPref(getActivity(), "USER_EMAILID", myDriverDetailsobj.getUser_email());
                                MyPreferences.setPref(getActivity(), "sessiontoken", myDriverDetailsobj.getSessiontoken());
                                MyPreferences.setPref(getActivity(), "vusername", myDriverDetailsobj.getUser_name());
                                MyPreferences.setPref(getActivity(), "vThumbImage", myDriverDetailsobj.getVThumbImage());
                                MyPreferences.setPref(getActivity(), "vImage", myDriverDetailsobj.getVImage());

                                MyPreferences.setPref(getActivity(), "islogin", "true");
                                MyPreferences.setPref(getActivity(), "social", "false");
                                // toString on the image and the name throws if either is null. The
                                // inner catch then prints the error, and the routing below never
                                // runs.
                                mActivity.isnotguset(getActivity(), myDriverDetailsobj.getVImage().toString(), myDriverDetailsobj.getUser_name().toString());

                                mActivity.getdatalogin();
                                mActivity.registerDeviceToken();
                                CommonApi.userVersionInfo(mActivity);

                                // Unlike the Google path, the first pass here only clears the back
                                // stack and does not push the chooser. For example, with from_page
                                // set to DonationFragment's name, the stack is cleared twice, then
                                // DeliveryCategoryFragment and DonationFragment are pushed.
                                if (BhojDealsApp.from_page.toString().length() > 0) {
                                    if (!BhojDealsApp.from_page.equals(ReviewsviewFragment.class.getCanonicalName())) {
                                        if (!BhojDealsApp.from_page.equals(RestaurantDetailFragment.class.getCanonicalName())) {
                                            System.out.println("######clearBackStack");
                                            methods.clearBackStack();
                                        }
                                    }
                                }
                                System.out.println("#####BhojDealsApp.from_page--->" + BhojDealsApp.from_page);
                                if (BhojDealsApp.from_page.toString().length() > 0) {
                                    if (BhojDealsApp.from_page.equals(getActivity().getString(R.string.deal_detail_login_page))) {
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(
                                                new DealDetailFragment().newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                    } else if (BhojDealsApp.from_page.equals(ReviewsviewFragment.class.getCanonicalName())
                                            || BhojDealsApp.from_page.equals(RestaurantDetailFragment.class.getCanonicalName())) {
                                        System.out.println("#######Back");
                                        callback.afterLoginCallback(true);
                                        callback = null;
                                        mActivity.onBackPressed();
                                    } else if (BhojDealsApp.from_page.equals(MyCartFragment.class.getCanonicalName())) {
                                        mActivity.methods.pushFragmentDontIgnoreCurrent((DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false,
                                                BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.first_time_offer_code)), 0);
                                        Bundle bundle = new Bundle();
                                        if (isFromOnlyGrocery) {
                                            bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
                                        } else if (isFromSupportLocal) {
                                            bundle.putBoolean("is_from_support_local", isFromSupportLocal);
                                        } else {
                                            bundle.putString("restaurantId", BhojDealsApp.restaurant_id);
                                        }
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 2);
                                    } else if (BhojDealsApp.from_page.equals(DonationFragment.class.getCanonicalName())) {
                                        methods.clearBackStack();
                                        methods.pushFragmentDontIgnoreCurrent(new DeliveryCategoryFragment(), 0);
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(new DonationFragment(), 2);
                                    } else {
                                        methods.pushFragmentDontIgnoreCurrent((ChooseRestaurantLocationFragment.getInstance(false, false)), 0);
                                    }
                                } else {
                                    // With an empty from_page, the back stack is not cleared; the
                                    // rate dialog check runs and the chooser is pushed.
                                    mActivity.maintainRateDialog();
                                    methods.pushFragmentDontIgnoreCurrent(
                                            (ChooseRestaurantLocationFragment.getInstance(false, false)), 0);
                                }
                                // Only the regular login runs deliveryChargeApi, and only after
                                // routing has finished.
                                mActivity.deliveryChargeApi(mActivity, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Methods.toast(granderesponseObject.getMessage().toString(), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Only handleError runs here; unlike the Google and Twitter failures, this
                    // callback does not call CommonMethods.isProgressHide itself.
                    handleError(error);
                }
            });

        } else {
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The exception catch covers the case where unregistering fails, for example when the
            // receiver was not registered because onCreateView threw before registering it.
            mActivity.unregisterReceiver(Googleplus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // Each branch requires a non-null result Intent; a null Intent for either request code is
        // ignored.
        if (requestCode == 102 && i != null) {
            if (i.hasExtra("GoogleSignInAccount")) {

                GoogleSignInAccount acct = (GoogleSignInAccount) i.getParcelableExtra("GoogleSignInAccount");

                if (acct != null) {
                    try {
                        GEMAIL = acct.getEmail();
                        GNAME = acct.getDisplayName();
                        // The image is always set to empty here; the account's photo is not read.
                        Gprofileimage = "";
                        GId = acct.getId();

                        // The request is sent only when email and name are non-empty and no
                        // Twitter flow has set isprevent. A null email or name from the account
                        // throws here and is caught, so no request is sent.
                        if (!GEMAIL.equalsIgnoreCase("") && !GNAME.equalsIgnoreCase("") && !BhojDealsApp.isprevent) {
                            googleapi(GEMAIL, "google", GId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 160 && i != null) {

            if (i.hasExtra("twitter_user_data")) {

                TwitterLoginUser twitterLoginUser = (TwitterLoginUser) i.getSerializableExtra("twitter_user_data");
                if (twitterLoginUser != null) {
                    // The flags come from the result Intent and default to false when missing, not
                    // from this fragment's fields.
                    twiiterapi(twitterLoginUser, i.getBooleanExtra("isFromOnlyGrocery", false), i.getBooleanExtra("is_from_support_local", false));
                }
            }

        }
    }

    /**
     * Sends an empty email, the Twitter user id and the "twitter" marker. Its flag parameters
     * shadow the fields of the same names, so the cart Bundle below uses the values returned by
     * TwitterLoginActivity.
     */
    private void twiiterapi(final TwitterLoginUser user, final boolean isFromOnlyGrocery, final boolean isFromSupportLocal) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(), "");
                WebApiClient.getInstance().twittteapi(mActivity, "", user.getTwitter_user_id(), "twitter", new WebApiClient.ApiCallBack<LoginResponse>() {
                    @Override
                    public void success(LoginResponse result, Response response) {
                        mActivity.requestForLocation();
                        try {
                            CommonMethods.isProgressHide();
                            LoginResponse.Response granderesponseObject = result.getResponse();

                            if (granderesponseObject == null) {

                                Methods.toast("Something went wrong. Please try again later.", getActivity());

                                return;
                            }
                            Log.d("BhojDeal", " status " + granderesponseObject.getStatus());
                            CommonMethods.syso("responseObject = " + granderesponseObject.getStatus());

                            if (granderesponseObject.getStatus().equalsIgnoreCase("1")) {
                                LoginResponse.Data myDriverDetailsobj = granderesponseObject.getData();

                                if (myDriverDetailsobj == null) {

                                    Methods.toast("Something went wrong. Please try again later.", getActivity());

                                    return;
                                }
                                MIDatabaseHandler.getDB(getActivity()).deleteAll("signup");
                                Hashtable<String, String> row = new Hashtable<String, String>();
                                row.put("user_id", myDriverDetailsobj.getUser_id());
                                row.put("sessiontoken", myDriverDetailsobj.getSessiontoken());
                                row.put("user_name", myDriverDetailsobj.getUser_name());
                                row.put("user_email", myDriverDetailsobj.getUser_email());
                                row.put("user_country", myDriverDetailsobj.getUser_country());
                                row.put("user_phone_no", myDriverDetailsobj.getUser_phone_no());
                                row.put("user_age", myDriverDetailsobj.getUser_age());
                                row.put("user_gender", myDriverDetailsobj.getUser_gender());
                                row.put("vImage", myDriverDetailsobj.getVImage());
                                row.put("verified", myDriverDetailsobj.getVerified());
                                row.put("vThumbImage", myDriverDetailsobj.getVThumbImage());
                                row.put("user_type", myDriverDetailsobj.getUser_type());

                                MIDatabaseHandler.getDB(getActivity()).insertData(row, "signup");

                                // As in the Google path, the email is written only when present.
                                // This path never sets the isgplus flag.
                                MyPreferences.setPref(getActivity(), "USERID", myDriverDetailsobj.getUser_id());

                                if (Validation.isRequiredField(myDriverDetailsobj.getUser_email()))
                                    MyPreferences.setPref(getActivity(), "USER_EMAILID", myDriverDetailsobj.getUser_email());

                                MyPreferences.setPref(getActivity(), "sessiontoken", myDriverDetailsobj.getSessiontoken());
                                MyPreferences.setPref(getActivity(), "vusername", myDriverDetailsobj.getUser_name());
                                MyPreferences.setPref(getActivity(), "vThumbImage", myDriverDetailsobj.getVThumbImage());

                                MyPreferences.setPref(getActivity(), "vImage", myDriverDetailsobj.getVImage());
                                MyPreferences.setPref(getActivity(), "islogin", "true");
                                MyPreferences.setPref(getActivity(), "social", "true");
                                mActivity.isnotguset(getActivity(), "vImage", myDriverDetailsobj.getUser_name());

                                // The Twitter path always clears the stack and pushes the chooser
                                // before looking at from_page. It then clears the activity's
                                // separate Methods stack before the page-specific pushes.
                                methods.clearBackStack();
                                methods.pushFragmentDontIgnoreCurrent(
                                        (ChooseRestaurantLocationFragment.getInstance(false, false)), 0);
                                mActivity.registerDeviceToken();
                                CommonApi.userVersionInfo(mActivity);
                                mActivity.methods.clearBackStack();

                                if (BhojDealsApp.from_page.toString().length() > 0) {
                                    if (BhojDealsApp.from_page.equals(getActivity().getString(R.string.deal_detail_login_page))) {
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(
                                                new DealDetailFragment().newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                    } else if (BhojDealsApp.from_page.equals(ReviewsviewFragment.class.getCanonicalName())) {
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(
                                                new DealDetailFragment().newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                    } else if (BhojDealsApp.from_page.equals(MyCartFragment.class.getCanonicalName())) {
                                        mActivity.methods.pushFragmentDontIgnoreCurrent((DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false,
                                                BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.first_time_offer_code)), 0);
                                        Bundle bundle = new Bundle();
                                        if (isFromOnlyGrocery) {
                                            bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
                                        } else if (isFromSupportLocal) {
                                            bundle.putBoolean("is_from_support_local", isFromSupportLocal);
                                        } else {
                                            bundle.putString("restaurantId", BhojDealsApp.restaurant_id);
                                        }
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 2);
                                    } else if (BhojDealsApp.from_page.equals(DonationFragment.class.getCanonicalName())) {
                                        methods.clearBackStack();
                                        methods.pushFragmentDontIgnoreCurrent(new DeliveryCategoryFragment(), 0);
                                        mActivity.methods.pushFragmentDontIgnoreCurrent(new DonationFragment(), 2);
                                    } else {
                                        methods.pushFragmentDontIgnoreCurrent((ChooseRestaurantLocationFragment.getInstance(false, false)), 0);
                                    }
                                } else {
                                    // With an empty from_page, no rate dialog check runs; only the
                                    // chooser is pushed.
                                    methods.pushFragmentDontIgnoreCurrent(
                                            (ChooseRestaurantLocationFragment.getInstance(false, false)), 0);
                                }
                            } else {

                                try {
                                    Bundle args = new Bundle();
                                    args.putString("First Name", user.getTwitter_user_name());
                                    args.putString("Image url", user.getTwitter_image_url());
                                    args.putString("twitter_id", user.getTwitter_user_id());
                                    args.putString("Login_type", "twitter");

                                    // Registration uses pushFragmentIgnoreCurrent here, while the
                                    // Google path uses pushFragmentDontIgnoreCurrent. It is
                                    // prefilled with the Twitter name, image URL and id.
                                    mActivity.methods.pushFragmentIgnoreCurrent(args,
                                            new RegistrationFragment(), 3);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The progress indicator is hidden before handleError runs, the reverse of
                        // the Google failure order.
                        CommonMethods.isProgressHide();
                        handleError(error);
                    }
                });
            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
