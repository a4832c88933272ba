/*
 * Wraps the app's server calls in static methods that each send one request through WebApiClient,
 * or WebApiClientGeocoder for address lookup, and handle the asynchronous reply. Replies are
 * handled in one of four ways: stored in SharedPreferences through MyPreferences, written to
 * SQLite tables through MIDatabaseHandler, written to Realm, or handed to a caller-supplied
 * callback. Some replies also show a dialog, a toast or a new fragment. Most handlers act only
 * when the reply's status is "1" or the integer 1, and a few treat 0 or 15 specially. Many methods
 * read the static BaseFragment.mActivity for context, progress display and navigation, so it must
 * be set before they run. The methods that show a progress indicator hide it first in both success
 * and failure.
 */
package com.app.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.Response.AboutusResponse;
import com.app.Response.AdvertiseResponse;
import com.app.Response.BaseResponse;
import com.app.Response.BeverageImageResponse;
import com.app.Response.CheckSessionTokenResponse;
import com.app.Response.CusineResponse;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.Faqresponse;
import com.app.Response.GetSessionTokenResponse;
import com.app.Response.GlobalSetting;
import com.app.Response.GlobalSettingResponse;
import com.app.Response.GroceryAdsResponse;
import com.app.Response.HomeAdsResponse;
import com.app.Response.LoginResponse;
import com.app.Response.OtpSendResponse;
import com.app.Response.RestaurantTimeStatus;
import com.app.Response.TermsConditionsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.BeverageImageCallback;
import com.app.callback.GroceryAdsCallback;
import com.app.callback.GroceryOpenCloseCallback;
import com.app.callback.HomeAdsCallback;
import com.app.callback.OnHolidayCallback;
import com.app.callback.RestaurantOpenCloseCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.fragment.VerificationCodeFragment;
import com.app.geocoder.WebApiClientGeocoder;
import com.app.geocoder.interfaces.GeoCoderCallback;
import com.app.geocoder.response.Address;
import com.app.geocoder.response.GeoCoderResponse;
import com.app.request.EsewaPaymentInfoRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import me.philio.pinentry.PinEntryView;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every method is static, so callers use the class directly, and no method reads instance state.
 * Requests run asynchronously: each method returns before its reply arrives, and results are seen
 * only through storage, UI or callbacks.
 */
public class CommonApi {
    /**
     * Set only by the constructor. No method in this class reads it; the static methods use their
     * own context argument or BaseFragment.mActivity.
     */
    Context context;
    public CommonApi(Context context) {
        this.context = context;
    }

    /**
     * Fetches the terms-and-conditions page and caches its page_desc text under the preference key
     * "termsconditions". Callers read the cached text from preferences rather than from this
     * method, which returns nothing. If the reply is missing, fails or has a status other than
     * "1", the previously cached text stays as it was.
     */
    public static void termsConditions(final Context context) {
        try {
            WebApiClient.getInstance()
                    .termsconditions(context, new WebApiClient.ApiCallBack<TermsConditionsResponse>() {
                        @Override
                        public void success(TermsConditionsResponse result, Response response) {
                            try {
                                TermsConditionsResponse.Response data = result.getResponse();
                                // The wrapper and its inner data are checked separately, because
                                // either can be null on an error reply. A null at either level
                                // leaves the cache unchanged.
                                if (data == null)
                                    return;
                                TermsConditionsResponse.Data innerData = data.getData();
                                if (innerData == null)
                                    return;
                                // The comparison ignores case but is exact otherwise, so a status
                                // of " 1" is not accepted. A null status throws, and the
                                // surrounding catch swallows it.
                                if (data.getStatus().equalsIgnoreCase("1")) {
                                    MyPreferences.setPref(context, "termsconditions",
                                            innerData.getPage_desc());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            retrofitError.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            // This catch sees only exceptions raised while building or sending the request.
            // Network and HTTP errors arrive later through failure() instead.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as termsConditions, but for the about-us page. Its text is cached under the key
     * "Aboutus", whose capital A must match wherever the preference is read back.
     */
    public static void aboutUs(final Context context) {
        try {
            WebApiClient.getInstance().aboutus(context,
                    new WebApiClient.ApiCallBack<AboutusResponse>() {
                        @Override
                        public void success(AboutusResponse termsResponses, Response response) {
                            try {
                                AboutusResponse.Response data = termsResponses.getResponse();
                                if (data == null)
                                    return;
                                AboutusResponse.Data innerData = data.getData();
                                if (innerData == null)
                                    return;
                                if (data.getStatus().equalsIgnoreCase("1")) {
                                    MyPreferences.setPref(context, "Aboutus", innerData.getPage_desc());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            retrofitError.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as termsConditions for the FAQ page, caching page_desc under the key "faq" only
     * when the status is "1".
     */
    public static void faq(final Context context) {
        try {
            WebApiClient.getInstance().faq(context,
                    new WebApiClient.ApiCallBack<Faqresponse>() {
                        @Override
                        public void success(Faqresponse faqresponse, Response response) {
                            try {
                                Faqresponse.Response data = faqresponse.getResponse();
                                if (data == null)
                                    return;
                                Faqresponse.Data innerData = data.getData();
                                if (innerData == null)
                                    return;
                                if (data.getStatus().equalsIgnoreCase("1")) {
                                    MyPreferences.setPref(context, "faq", innerData.getPage_desc());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            retrofitError.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the locally stored global settings in Realm with the object in the reply. Nothing
     * changes unless the reply, its response, its data and a status of "1" are all present. This
     * method has no try block, so a null status throws out of the callback.
     */
    public static void globalSettingApiCall(final Context context) {
        WebApiClient.getInstance().globalSetting(context, new retrofit.Callback<GlobalSettingResponse>() {
            @Override
            public void success(final GlobalSettingResponse globalSettingResponse, Response response) {
                if (globalSettingResponse != null) {
                    if (globalSettingResponse.getResponse() != null) {
                        if (globalSettingResponse.getResponse().getData() != null) {
                            if (globalSettingResponse.getResponse().getStatus().equalsIgnoreCase("1")) {
                                Realm realm = Realm.getDefaultInstance();
                                // Realm does not allow a transaction to begin while one is already
                                // open on the same instance. Any open transaction is therefore
                                // committed first so that executeTransaction can start.
                                if (realm.isInTransaction()) {
                                    realm.commitTransaction();
                                }
                                // The delete and the copy run in one transaction. Readers see
                                // either the old settings or the new ones, never an empty table
                                // between the two steps.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.delete(GlobalSetting.class);
                                        realm.copyToRealm(globalSettingResponse.getResponse().getData());
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Requests a fresh session token for the given user_id and stores it under the preference key
     * "sessiontoken". Nothing is stored unless the status is "1" and Validation.isRequiredField
     * accepts the token string.
     */
    public static void getSessionToken(final Context context, String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", id);
        WebApiClient.getInstance().getSessionToken(context, hashMap, new retrofit.Callback<GetSessionTokenResponse>() {
            @Override
            public void success(GetSessionTokenResponse getSessionTokenResponse, Response response) {
                if (getSessionTokenResponse != null) {
                    if (getSessionTokenResponse.getResponse() != null) {
                        if (getSessionTokenResponse.getResponse().getStatus().equalsIgnoreCase("1")) {
                            if (Validation.isRequiredField(getSessionTokenResponse.getResponse()
                                    .getData())) {
                                // The token is written through BaseFragment.mActivity, not through
                                // the context argument, so that activity must be set when the
                                // reply arrives.
                                MyPreferences.setPref(BaseFragment.mActivity, "sessiontoken",
                                        getSessionTokenResponse.getResponse()
                                                .getData());
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Error handling is delegated to the shared BaseFragment handler, which is also
                // used by the OTP, delivery and session-check calls.
                BaseFragment.handleError(error);
            }
        });
    }

    /**
     * Asks the server whether the stored session for userid is still valid. Only a status of
     * exactly "0" causes any visible effect; every other status, and a null reply, leave the app
     * alone.
     */
    public static void checkSessionToken(Context context, String userid) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", userid);
        WebApiClient.getInstance().checkSessionToken(context, hashMap,
                new retrofit.Callback<CheckSessionTokenResponse>() {
                    @Override
                    public void success(CheckSessionTokenResponse checkSessionTokenResponse,
                                        Response response) {
                        if (checkSessionTokenResponse != null) {
                            if (checkSessionTokenResponse.getResponse() != null) {
                                // Status "0" means the session is no longer accepted. The server's
                                // message is shown in a dialog with no title.
                                if (checkSessionTokenResponse.getResponse()
                                        .getStatus()
                                        .equalsIgnoreCase("0")) {
                                    // The dialog is built on the context argument, so that context
                                    // must be able to host a dialog, typically an activity.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle(null);
                                    builder.setMessage(checkSessionTokenResponse.getResponse()
                                            .getMessage());
                                    // Because the dialog cannot be cancelled, OK is the only way
                                    // to close it, so every dismissal goes through logout.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Logout is called before dismiss, so the logout
                                                    // runs even if dismissing the dialog later fails.
                                                    BaseFragment.mActivity.logout();
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();
                                    if (!alertDialog.isShowing())
                                        alertDialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        BaseFragment.handleError(error);
                    }
                });
    }

    /**
     * Downloads advertisements for advertise_type and rebuilds the local "Advertise" table from
     * them, one row per ad. It also appends the ads' beverage image URLs to the shared arr_img
     * list.
     */
    public static void advertise(final Context context, String advertise_type) {
        try {
            WebApiClient.getInstance().advertise(context, advertise_type,
                    new WebApiClient.ApiCallBack<AdvertiseResponse>() {
                        @Override
                        public void success(AdvertiseResponse response, Response response2) {
                            try {
                                AdvertiseResponse.Response data = response.getResponse();
                                if (data == null) {
                                    return;
                                }
                                try {
                                    // The table is emptied before the status is checked. Any reply
                                    // with a non-null response therefore clears the old ads, even
                                    // when the status is not "1" and no new rows follow.
                                    MIDatabaseHandler.getDB(context).deleteAll("Advertise");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A status other than "1" returns here, leaving the table empty
                                // after the delete above.
                                if (data.getStatus().equalsIgnoreCase("1")) {
                                    AdvertiseResponse.Data[] advertisement = data.getData();

                                    // A status of "1" with no data array shows a toast and leaves
                                    // the table empty. An empty array shows no toast and also
                                    // leaves it empty.
                                    if (advertisement == null) {
                                        Methods.toast("Something went wrong. Please try again later.", context);
                                        return;
                                    }

                                    // Each ad becomes one Hashtable row. Hashtable rejects null
                                    // values, so a null field in an ad throws and ends the loop;
                                    // rows already inserted stay in the table.
                                    for (int i = 0; i < advertisement.length; i++) {
                                        Hashtable<String, String> roomsTableValues = new Hashtable<>();
                                        roomsTableValues.put("advertise_id", advertisement[i].getAdvertise_id());
                                        roomsTableValues.put("advertise_name", advertisement[i].getAdvertise_name());
                                        roomsTableValues.put("advertise_image", advertisement[i].getAdvertise_image());
                                        roomsTableValues.put("full_image", advertisement[i].getFull_image());
                                        // deal_bevarages_image is the only field guarded against
                                        // null, so an ad may omit it without stopping the loop.
                                        if (advertisement[i].getDeal_bevarages_image() != null)
                                            roomsTableValues.put("deal_bevarages_image",advertisement[i].getDeal_bevarages_image());
                                        roomsTableValues.put("partner_deal_image",advertisement[i].getPartner_deal_image());
                                        roomsTableValues.put("image_type", advertisement[i].getImage_type());
                                        roomsTableValues.put("advertise_description", advertisement[i].getAdvertise_description());
                                        roomsTableValues.put("advertise_created_date", advertisement[i].getAdvertise_created_date());
                                        roomsTableValues.put("advertise_screen", advertisement[i].getAdvertise_screen());
                                        roomsTableValues.put("startdate", advertisement[i].getStartdate());
                                        roomsTableValues.put("enddate", advertisement[i].getEnddate());
                                        roomsTableValues.put("status", advertisement[i].getStatus());
                                        roomsTableValues.put("bottom_image_resize", advertisement[i].getBottom_image_resize());
                                        roomsTableValues.put("full_image_resize", advertisement[i].getFull_image_resize());
                                        roomsTableValues.put("partner_image_resize", advertisement[i].getPartner_image_resize());
                                        roomsTableValues.put("beverages_image_resize", advertisement[i].getBeverages_image_resize());
                                        // Every new row starts as not yet seen, with the value
                                        // "NO". Rebuilding the table therefore resets the seen
                                        // flag for every ad.
                                        roomsTableValues.put("adv_already_seen", "NO");
                                        // Only non-empty beverage image URLs are collected. Spaces
                                        // are percent-encoded and no other characters are changed,
                                        // so "deal one.png" becomes "deal%20one.png".
                                        if (advertisement[i].getDeal_bevarages_image() != null && advertisement[i].getDeal_bevarages_image().length() > 0){
                                            String bev_img=advertisement[i].getDeal_bevarages_image();
                                            if (bev_img.contains(" ")) {
                                                bev_img = bev_img.replace(" ", "%20");
                                                arr_img.add(bev_img);
                                            } else
                                                arr_img.add(advertisement[i].getDeal_bevarages_image());
                                        }

                                        // Each row is inserted as soon as it is built, so rows
                                        // reach the table one at a time rather than in a batch.
                                        MIDatabaseHandler.getDB(context).insertData(roomsTableValues,
                                                "Advertise");
                                    }
                                } else
                                    return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches home-page ads and passes those whose own status is "1" to homeAdsCallback as a list.
     * The boolean is true when the overall status is "1" and false otherwise.
     */
    public static void homeAdsAPICall(final Context context, final HomeAdsCallback homeAdsCallback) {
        try {
            final List<HomeAdsResponse.Data> arrList_Data = new ArrayList<HomeAdsResponse.Data>();

            // When there is no connection no request is made and the callback is never called.
            // Callers must not wait on it in that case.
            if (ConnectionDetector.isConnectingToInternet()) {
                WebApiClient.getInstance().getHomeAdsList(context, "0", "1", "1", new WebApiClient.ApiCallBack<HomeAdsResponse>() {
                    @Override
                    public void success(HomeAdsResponse result, Response response) {
                        super.success(result, response);
                        try {
                            HomeAdsResponse.Response getResponse = result.getResponse();
                            // TBL_HomeAds is emptied on every reply that reaches this point. The
                            // filtered ads reach the caller only through the callback and are not
                            // written to the table here.
                            MIDatabaseHandler.getDB(context).deleteAll("TBL_HomeAds");
                            if (getResponse.getStatus().equals("1")) {
                                for (int i = 0; i < getResponse.getData().length; i++) {
                                    // Ads whose own status is anything other than "1" are skipped.
                                    // For example, three ads with statuses "1", "0" and "1" yield
                                    // a list of two.
                                    if (getResponse.getData()[i].getStatus().equals("1")) {
                                        HomeAdsResponse.Data datavalue = (HomeAdsResponse.Data) getResponse.getData()[i];
                                        arrList_Data.add(datavalue);
                                    }
                                }
                                // The callback is optional; a null callback only skips the
                                // notification, and the table delete above still happens.
                                if (homeAdsCallback != null) {
                                    homeAdsCallback.homeAdsList(true, arrList_Data);
                                }
                            } else {
                                if (homeAdsCallback != null) {
                                    homeAdsCallback.homeAdsList(false, arrList_Data);
                                }
                            }
                        } catch (Exception e) {
                            // If anything above throws, for example a null response or a null data
                            // array, the callback is not called at all.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // On failure the callback receives false and the list, which is still
                        // empty because no success handler has added to it.
                        if (homeAdsCallback != null) {
                            homeAdsCallback.homeAdsList(false, arrList_Data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches grocery ads, keeps those whose status is "1", and returns them to groceryAdsCallback
     * as Hashtable rows. The "GroceryAds" table is emptied on each reply. With no connection
     * nothing is sent and the callback is not called.
     */
    public static void groceryAdsAPICall(final Context context, final GroceryAdsCallback groceryAdsCallback) {
        final List<Hashtable<String, String>> arrList_Data = new ArrayList<>();
        if (ConnectionDetector.isConnectingToInternet()) {
            WebApiClient.getInstance().getGroceryAdsList(context, new WebApiClient.ApiCallBack<GroceryAdsResponse>() {
                @Override
                public void success(GroceryAdsResponse result, Response response) {
                    super.success(result, response);
                    try {
                        GroceryAdsResponse.Response getResponse = result.getResponse();
                        // The table is cleared before the status is checked. The rows built below
                        // go only to the callback and are not inserted into the table here.
                        MIDatabaseHandler.getDB(context).deleteAll("GroceryAds");
                        if (getResponse.getStatus().equals("1")) {
                            for (int i = 0; i < getResponse.getData().size(); i++) {
                                if (getResponse.getData().get(i).getStatus().equals("1")) {
                                    GroceryAdsResponse.Data datavalue = getResponse.getData().get(i);

                                    // Each row copies seven fields. A null value in any of them
                                    // makes Hashtable throw, and the catch below then skips the
                                    // callback entirely.
                                    Hashtable<String, String> groceryTbl = new Hashtable<>();
                                    groceryTbl.put("id", datavalue.getId());
                                    groceryTbl.put("advertise_name", datavalue.getAdvertise_name());
                                    groceryTbl.put("advertise_image", datavalue.getAdvertise_image());
                                    groceryTbl.put("advertise_url", datavalue.getAdvertise_url());
                                    groceryTbl.put("status", datavalue.getStatus());
                                    groceryTbl.put("dt_added", datavalue.getDt_added());
                                    groceryTbl.put("dt_updated", datavalue.getDt_updated());

                                    arrList_Data.add(groceryTbl);
                                }
                            }
                            if (groceryAdsCallback != null) {
                                // The list holds only active ads, and may be empty while the flag
                                // is still true.
                                groceryAdsCallback.groceryAdsList(true, arrList_Data);
                            }
                        } else {
                            if (groceryAdsCallback != null) {
                                groceryAdsCallback.groceryAdsList(false, arrList_Data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    if (groceryAdsCallback != null) {
                        groceryAdsCallback.groceryAdsList(false, arrList_Data);
                    }
                }
            });
        }
    }

    /**
     * Refreshes the local CUISINE_TBL from the server, but only when the server's timestamp
     * differs from the one saved under CUISINE_TIMESTAMP in the "TIMESTAMP" preferences. With no
     * connection nothing happens.
     */
    public static void cuisineDataApi(final Context context) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                WebApiClient.getInstance().getCuisineList(context, "5", new WebApiClient.ApiCallBack<CusineResponse>() {
                    @Override
                    public void success(CusineResponse result, Response response) {
                        super.success(result, response);
                        String old_timestamp = "";
                        try {
                            // The default of "" means that on first use a non-empty server
                            // timestamp always differs from the saved one, so the table is loaded.
                            old_timestamp = context.getSharedPreferences("TIMESTAMP", 0)
                                    .getString("CUISINE_TIMESTAMP", "");
                            String new_timestamp = result.getResponse().getTimestamp();

                            // Cached cuisines are still current
                            if (old_timestamp.equals(new_timestamp)) {
                                return;
                            }
                            // A status other than "1" returns before the delete, so the existing
                            // cuisine rows are kept.
                            if (!"1".equals(result.getResponse().getStatus())) {
                                return;
                            }
                            MIDatabaseHandler.getDB(context).deleteAll("CUISINE_TBL");
                            // The new timestamp is saved only after all rows are inserted, so a
                            // failed insert is retried on the next call.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This second block runs even if the first one threw. For example, a null
                        // response throws in both blocks and is caught by each, so nothing is
                        // deleted and nothing is inserted.
                        try {
                            CusineResponse.Response getResponse = result.getResponse();
                            // The status is checked again because this block can be reached after
                            // the first block failed before reaching its own checks.
                            if (getResponse.getStatus().equals("1")) {
                                for (int i = 0; i < getResponse.getData().length; i++) {
                                    Hashtable<String, String> restaurantTbl = new Hashtable<String, String>();
                                    restaurantTbl.put("cuisine_id", getResponse.getData()[i].getCuisine_id());
                                    restaurantTbl.put("cuisine_name", getResponse
                                            .getData()[i].getCuisine_name());
                                    restaurantTbl.put("cuisine_type", getResponse
                                            .getData()[i].getCuisine_type());

                                    // Only cuisine_id, cuisine_name and cuisine_type are stored. A
                                    // null in any of them stops insertion at that row, and the
                                    // timestamp below is then not saved.
                                    MIDatabaseHandler.getDB(context).insertData(restaurantTbl, "CUISINE_TBL");
                                }
                                context.getSharedPreferences("TIMESTAMP", 0).edit().putString(
                                        "CUISINE_TIMESTAMP", getResponse.getTimestamp()).commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send an OTP for userId to phone_no. When is_redirect is true and the
     * status is 1, the server message is shown and VerificationCodeFragment is pushed. When
     * is_redirect is false, only the message is shown.
     */
    public static void sendOtpApi(final MainActivity mainActivity, final String userId, final String phone_no, final boolean is_redirect) {
        if (ConnectionDetector.isConnectingToInternet()) {
            // The progress indicator is shown on BaseFragment.mActivity, not on mainActivity, and
            // is hidden first thing in both reply paths.
            CommonMethods.isProgressShowMessage(BaseFragment.mActivity, "");
            WebApiClient.getInstance().otpSend(mainActivity, userId, phone_no, new WebApiClient.ApiCallBack<OtpSendResponse>() {
                @Override
                public void success(OtpSendResponse result, Response response) {
                    CommonMethods.isProgressHide();
                    OtpSendResponse.Response data = result.getResponse();
                    if (data != null) {
                        // Status is an integer in this reply type, unlike the string statuses used
                        // by the other handlers in this class.
                        if (data.getStatus() == 1) {
                            if (is_redirect) {
                                Methods.toast(data.getMessage().toString(), BaseFragment.mActivity);
                                // pushFragmentIgnoreCurrent receives the argument 3 as given.
                                // Navigation goes through the static BaseFragment.methods, so that
                                // object must be set.
                                BaseFragment.methods.pushFragmentIgnoreCurrent(new VerificationCodeFragment(), 3);
                            } else {
                                Methods.toast(data.getMessage(), BaseFragment.mActivity);
                            }
                        } else if (data.getStatus() == 15) {
                            // Status 15 is handed to the activity's invalid-session dialog
                            // together with userId.
                            BaseFragment.mActivity.methods.inValidSessionTokenDialog(data.getMessage(), BaseFragment.mActivity, userId);
                        } else {
                            // Any other status only hides the progress again, which is already
                            // hidden, and shows no message.
                            CommonMethods.isProgressHide();
                        }
                    } else {
                        // A reply with no response object shows a generic error toast on
                        // mainActivity.
                        Methods.toast("Something went wrong. Please try again later.", mainActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // The no-internet toast is posted rather than shown directly, so it runs on a later
            // turn of the calling thread's message loop. The no-argument Handler constructor needs
            // a Looper on that thread, so this method must be called from such a thread, normally
            // the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    Methods.toast("Please turn on Internet Connection.", BaseFragment.mActivity);
                }
            });
        }
    }

    /**
     * Sends the entered OTP for userId to the server. Status 1 marks the current user as verified
     * and broadcasts "order_checkout_broadcast". Status 15 opens the invalid-session dialog. Any
     * other status shows the server message and clears pinEntryView so the code can be entered
     * again.
     */
    public static void verifyOtp(final MainActivity mainActivity, final PinEntryView pinEntryView, final String userId, String otp) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(BaseFragment.mActivity, "");
            WebApiClient.getInstance().verifyOtpSend(mainActivity, userId, otp, new WebApiClient.ApiCallBack<OtpSendResponse>() {
                @Override
                public void success(OtpSendResponse result, Response response) {
                    CommonMethods.isProgressHide();
                    OtpSendResponse.Response data = result.getResponse();
                    if (data != null) {
                        if (data.getStatus() == 1) {
                            // The signup row is updated with the user id from
                            // CommonMethods.getuserid, not with the userId parameter, setting its
                            // "verified" column to "1".
                            MIDatabaseHandler.getDB(BaseFragment.mActivity).updateUserVrificationStatus(
                                    "verified", "1", CommonMethods.getuserid(BaseFragment.mActivity),
                                    "signup");
                            // A local broadcast only reaches receivers registered with
                            // LocalBroadcastManager in this process under the same action string.
                            Intent intent = new Intent("order_checkout_broadcast");
                            LocalBroadcastManager.getInstance(BaseFragment.mActivity).
                                    sendBroadcast(intent);
                        } else if (data.getStatus() == 15) {
                            BaseFragment.mActivity.methods.inValidSessionTokenDialog(data.getMessage(), BaseFragment.mActivity, userId);
                        } else {
                            CommonMethods.isProgressHide();
                            Methods.toast(data.getMessage().toString(), BaseFragment.mActivity);
                            // Clearing the pin view lets the user type a new code without deleting
                            // the rejected one first.
                            pinEntryView.setText("");
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", mainActivity);
                        return;
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    Methods.toast("Please turn on Internet Connection.", BaseFragment.mActivity);
                }
            });
        }
    }

    /**
     * Asks the server about delivery for the location string lati_longi and reports the result to
     * onHolidayCallback. That callback is called without a null check on every path, so it must
     * not be null.
     */
    public static void deliveryPopUpApi(MainActivity mainActivity, String lati_longi, final OnHolidayCallback onHolidayCallback) {
        if (ConnectionDetector.isConnectingToInternet()) {
            // The progress indicator is shown only when mainActivity is non-null, but it is hidden
            // on every reply regardless.
            if (mainActivity != null)
                CommonMethods.isProgressShow(mainActivity);
            WebApiClient.getInstance().deliveryPopup(mainActivity, lati_longi,
                    new WebApiClient.ApiCallBack<DeliveryPopupResponse>() {
                        @Override
                        public void success(DeliveryPopupResponse result, Response response) {
                            CommonMethods.isProgressHide();
                            // Any non-null response is passed to holidayCheck as it is, whatever
                            // its status. Interpreting the status is left to the callback.
                            if (result.getResponse() != null) {
                                DeliveryPopupResponse.Response getResponse = result.getResponse();
                                onHolidayCallback.holidayCheck(getResponse);
                            } else {
                                onHolidayCallback.holidayFailer();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonMethods.isProgressHide();
                            BaseFragment.handleError(error);
                            // On failure the shared error handler runs first, then holidayFailer,
                            // so the callback sees the failure after any error UI.
                            onHolidayCallback.holidayFailer();
                        }
                    });
        } else {
            // As in sendOtpApi, the no-connection callback is posted to the calling thread's
            // Looper rather than called directly.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onHolidayCallback.holidayNoInternet();
                }
            });
        }
    }

    /**
     * Asks whether restaurant res_id is open at the time and day the user last chose in
     * ChooseTimeDialog. On "open" it calls onOpen with the reply's grocery flag. On "close" it
     * asks the user to confirm, and only OK calls onClose.
     */
    public static void openCloseApi(final String res_id, final RestaurantOpenCloseCallback restaurantOpenCloseCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Both values are read synchronously before the request, so a choice the user makes while
        // the request is in flight is not used.
        final String time = ChooseTimeDialog.getSelectedTime(BaseFragment.mActivity);
        final String type = ChooseTimeDialog.getDayType(BaseFragment.mActivity);
        hashMap.put("time", time);
        hashMap.put("type", type);
        hashMap.put("res_id", res_id);
        CommonMethods.isProgressShow(BaseFragment.mActivity);
        WebApiClient.getInstance().openCloseStatus(BaseFragment.mActivity, hashMap,
                new retrofit.Callback<RestaurantTimeStatus>() {
                    @Override
                    public void success(RestaurantTimeStatus openCloseModal,
                                        Response response) {
                        CommonMethods.isProgressHide();
                        // A status other than 1 shows the server message and calls no callback
                        // method. The caller learns nothing unless it watches for the toast.
                        if (openCloseModal.getResponse().getStatus() == 1) {
                            final String status = openCloseModal.getResponse().getData().getOpenClose();
                            final int isShowGrocery= openCloseModal.getResponse().getData().getIs_grocery();
                            // openClose values other than "open" and "close" fall through without
                            // any callback or dialog.
                            if (status.equals("open")) {
                                restaurantOpenCloseCallback.onOpen(isShowGrocery);
                            } else if (status.equals("close")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        BaseFragment.mActivity);
                                builder.setTitle(null);
                                builder.setMessage(BaseFragment.mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                // The dialog is dismissed before onClose, so any UI
                                                // the callback shows is not covered by this dialog.
                                                restaurantOpenCloseCallback.onClose(isShowGrocery);
                                            }
                                        });
                                // Cancel only dismisses the dialog; no callback method is called,
                                // so the caller gets no result in that case.
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                if (!alertDialog.isShowing())
                                    alertDialog.show();

                            }
                        } else {
                            Methods.toast(
                                    openCloseModal.getResponse().getMessage(),
                                    BaseFragment.mActivity);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonMethods.isProgressHide();
                        // Failure goes straight to onFailure; this handler does not call
                        // BaseFragment.handleError.
                        restaurantOpenCloseCallback.onFailure();
                    }
                });
    }

    /**
     * Same open/close flow as openCloseApi but for grocery ordering, with callbacks that take no
     * grocery flag. The time and day come from the order type instead of a restaurant id.
     */
    public static void groceryOpenCloseApi(String order_type, final GroceryOpenCloseCallback groceryOpenCloseCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        final String time;
        final String type;
        // An order_type of "1", compared ignoring case, uses the current time and the day type
        // "Today". Any other value, for example "2", uses the time and day saved in
        // ChooseTimeDialog.
        if (order_type.equalsIgnoreCase("1")) {
            time = ChooseTimeDialog.getCurrentTimeAsASAP();
            type = "Today";
        } else {
            time = ChooseTimeDialog.getSelectedTime(BaseFragment.mActivity);
            type = ChooseTimeDialog.getDayType(BaseFragment.mActivity);
        }
        hashMap.put("time", time);
        hashMap.put("type", type);
        hashMap.put("order_type", order_type);
        CommonMethods.isProgressShow(BaseFragment.mActivity);
        WebApiClient.getInstance().groceryOpenCloseStatus(BaseFragment.mActivity, hashMap,
                new retrofit.Callback<RestaurantTimeStatus>() {
                    @Override
                    public void success(RestaurantTimeStatus openCloseModal, retrofit.client.Response response) {
                        CommonMethods.isProgressHide();
                        // As in openCloseApi, a status other than 1 only shows the server message,
                        // and Cancel on the close dialog calls no callback method.
                        if (openCloseModal.getResponse().getStatus() == 1) {
                            final String status = openCloseModal.getResponse().getData().getOpenClose();
                            if (status.equals("open")) {
                                groceryOpenCloseCallback.onOpen();
                            } else if (status.equals("close")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        BaseFragment.mActivity);
                                builder.setTitle(null);
                                builder.setMessage(BaseFragment.mActivity.getResources().getString(R.string.restaurant_close_popup_text));
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                groceryOpenCloseCallback.onClose();
                                            }
                                        });
                                builder.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                if (!alertDialog.isShowing())
                                    alertDialog.show();
                            }
                        } else {
                            Methods.toast(
                                    openCloseModal.getResponse().getMessage(),
                                    BaseFragment.mActivity);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonMethods.isProgressHide();
                        groceryOpenCloseCallback.onFailure();
                    }
                });
    }

    /**
     * Converts a latitude and longitude into a street address and passes the first result's
     * formatted address to geoCoderCallback. Nothing is reported when there are no results or the
     * request fails, so the caller must not rely on a reply.
     */
    public static void geoCoderApi(String lat, String longi, final GeoCoderCallback geoCoderCallback) {
        // The coordinates are sent as one "lat,lng" string, for example "27.7,85.3", with the key
        // returned by KeyHelper.
        WebApiClientGeocoder.getInstance().geoCoder(BaseFragment.mActivity, lat + "," + longi,
                KeyHelper.getGooglePlaceAPI(), new WebApiClient.ApiCallBack<GeoCoderResponse>() {
                    @Override
                    public void success(GeoCoderResponse geoCoderResponse, Response response) {
                        super.success(geoCoderResponse, response);
                        if (geoCoderResponse != null) {
                            List<Address> addressList = geoCoderResponse.getResults();
                            if (addressList != null && !addressList.isEmpty()) {
                                // Only the first result is used; any further candidate addresses
                                // in the reply are ignored.
                                Address address = addressList.get(0);
                                String deliveryAddress = address.getFormatted_address();
                                if (geoCoderCallback != null) {
                                    geoCoderCallback.onGettingAddress(deliveryAddress);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }
                });
    }

    /**
     * Sends payment information in esewa_info to the server together with the current user id. The
     * reply's status is read, but neither success nor failure changes local state or notifies
     * anyone.
     */
    public static void eSewaPaymentInfoAPI(String esewa_info) {
        EsewaPaymentInfoRequest esewaPaymentInfoRequest = new EsewaPaymentInfoRequest();
        esewaPaymentInfoRequest.setInfo(esewa_info);
        // The user id comes from CommonMethods.getuserid on BaseFragment.mActivity, so that
        // activity must be set when this method is called.
        esewaPaymentInfoRequest.setUserId(CommonMethods.getuserid(BaseFragment.mActivity));
        WebApiClient.getInstance().eSewaPaymentInfo(BaseFragment.mActivity, esewaPaymentInfoRequest, new WebApiClient.ApiCallBack<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                BaseResponse.Response data = baseResponse.getResponse();
                if (data != null) {
                    data.getStatus();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Reports this client's build to the server as device_type "1" with build number 272 written
     * into the code. The reply leaves no local state, and failures are ignored.
     */
    public static void userVersionInfo(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("device_type", "1");
        // The build number is a literal in this method, so it must be changed here whenever the
        // reported build changes.
        hashMap.put("build_version", String.valueOf(272));
        WebApiClient.getInstance().userAppVersionInfo(context, hashMap, new WebApiClient.ApiCallBack<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                BaseResponse.Response data = baseResponse.getResponse();
                if (data != null) {
                    data.getStatus();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fetches the current user's profile and, on status "1", writes its fields into the local
     * "signup" row whose user_id matches. Failures are ignored and leave the stored profile
     * unchanged.
     */
    public static void userDetailAPI(final Context context) {
        WebApiClient.getInstance().userDetailAPI(context, new WebApiClient.ApiCallBack<LoginResponse>() {
            @Override
            public void success(LoginResponse response, Response response2) {
                LoginResponse.Response data = response.getResponse();
                if (data != null) {
                    if (data.getStatus().equalsIgnoreCase("1")) {
                        LoginResponse.Data signupTable = data.getData();
                        // Hashtable does not accept null values, so null fields are left out of
                        // the update.
                        Hashtable<String, String> signupTbl = new Hashtable<String, String>() {
                            @Override
                            public synchronized String put(String key, String value) {
                                return value == null ? null : super.put(key, value);
                            }
                        };
                        // Because of the override above, a null field is skipped rather than
                        // stored, so the stored column keeps its previous value instead of being
                        // cleared.
                        signupTbl.put("user_id", signupTable.getUser_id());
                        signupTbl.put("user_name", signupTable.getUser_name());
                        signupTbl.put("user_email", signupTable.getUser_email());
                        signupTbl.put("user_country", signupTable.getUser_country());
                        signupTbl.put("user_phone_no", signupTable.getUser_phone_no());
                        signupTbl.put("user_age", signupTable.getUser_age());
                        signupTbl.put("user_gender", signupTable.getUser_gender());
                        signupTbl.put("verified", signupTable.getVerified());
                        signupTbl.put("vImage", signupTable.getVImage());
                        signupTbl.put("vThumbImage", signupTable.getVThumbImage());
                        signupTbl.put("user_type", signupTable.getUser_type());
                        signupTbl.put("call_confirmation", signupTable.getCall_confirmation());
                        signupTbl.put("never_ask_me_again", signupTable.getNever_ask_me_again());

                        // The row is chosen by the user_id in the reply. If no local row has that
                        // id, editData has nothing to match and no row is updated.
                        MIDatabaseHandler.getDB(context).editData(signupTbl, "user_id",
                                signupTable.getUser_id(), "signup");
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fetches beverage images for the is_grocery flag, always sending type "1", and passes the
     * data to beverageImageCallback when the status is "1". With no connection nothing is sent and
     * the callback is not called.
     */
    public static void beverageImageAPI(final Context context, String is_grocery, final BeverageImageCallback beverageImageCallback) {
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "1");
            hashMap.put("is_grocery", is_grocery);
            // The request uses BaseFragment.mActivity, while the error toast below uses the
            // context argument.
            WebApiClient.getInstance().beverageImageAPI(BaseFragment.mActivity, hashMap, new WebApiClient.ApiCallBack<BeverageImageResponse>() {
                @Override
                public void success(BeverageImageResponse result, Response response) {
                    super.success(result, response);
                    BeverageImageResponse.Response data = result.getResponse();
                    // A reply without a response shows a generic toast. A status other than "1" is
                    // silent, and the callback is not called in either case.
                    if (data == null) {
                        Methods.toast("Something went wrong. Please try again later.", context);
                        return;
                    }
                    if (data.getStatus().equalsIgnoreCase("1")) {
                        if (beverageImageCallback != null) {
                            beverageImageCallback.onGetBeverageImage(data.getData());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }
            });
        }
    }


    /**
     * Shared, mutable, process-wide list of beverage image URLs, filled only by advertise() in
     * this class. That method only appends and never clears it, so each call adds to the entries
     * left by earlier calls.
     */
    public static ArrayList<String> arr_img = new ArrayList<>();

}
