/*
 * Wraps a Retrofit 1 REST interface (WebApi) behind one shared instance, so screens can call the
 * backend through a single OkHttp client. Each request method fetches the cached interface through
 * getWebApi and forwards its arguments along with a fixed action name and the version string. The
 * response, or a RetrofitError, reaches the caller's callback. An interceptor adds token, session,
 * user-agent and device headers to every request. ApiCallBack gives callers a do-nothing callback
 * base with a cancel flag and an int tag, and DynamicJsonConverter turns a response body into a
 * String or a Gson-parsed object.
 */
package com.app.api;

import android.content.Context;
import android.os.Build;

import com.app.Response.AboutusResponse;
import com.app.Response.AddDeliveryAddressResponse;
import com.app.Response.AdvertiseResponse;
import com.app.Response.ApplyWalletResponse;
import com.app.Response.BaseResponse;
import com.app.Response.BeverageImageResponse;
import com.app.Response.BeveragesResponse;
import com.app.Response.BhojWalletResponse;
import com.app.Response.ChangePasswordResponse;
import com.app.Response.CheckSessionTokenResponse;
import com.app.Response.CheckoutResponse;
import com.app.Response.ComboOfferDealsResponse;
import com.app.Response.ConnectIpsTokenResponse;
import com.app.Response.ContactUsResponse;
import com.app.Response.CurrencyDetailsResponse;
import com.app.Response.CusineResponse;
import com.app.Response.DealNearmeResponse;
import com.app.Response.DeleteDealResponse;
import com.app.Response.DeleteOrderResponse;
import com.app.Response.DeliveryChargeResponse;
import com.app.Response.DeliveryChargesModel;
import com.app.Response.DeliveryHomePageResponse;
import com.app.Response.DeliveryListResponse;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.EditProfileResponse;
import com.app.Response.EsewaTransactionResponse;
import com.app.Response.Faqresponse;
import com.app.Response.FeaturedResponse;
import com.app.Response.FoodDriverReviewResponse;
import com.app.Response.ForceUpdateResponse;
import com.app.Response.ForgotpassordResponse;
import com.app.Response.GetBhojCouponResponse;
import com.app.Response.GetLocationResponse;
import com.app.Response.GetRestaurantsResponse;
import com.app.Response.GetScratchCardResponse;
import com.app.Response.GetSessionTokenResponse;
import com.app.Response.GetZoneScratchCardResponse;
import com.app.Response.GlobalSettingResponse;
import com.app.Response.GroceryAdsResponse;
import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryHomeListResponse;
import com.app.Response.GroceryItemListResponse;
import com.app.Response.GrocerySearchItemResponse;
import com.app.Response.GroceryUpdatedDetailResponse;
import com.app.Response.HomeAdsResponse;
import com.app.Response.HomeResponse;
import com.app.Response.LatestResponse;
import com.app.Response.LocationListResponse;
import com.app.Response.LoginResponse;
import com.app.Response.MyOrderResponse;
import com.app.Response.NICTokenResponse;
import com.app.Response.OrderDetailsResponse;
import com.app.Response.OtherPartnerDetailResponse;
import com.app.Response.OtpSendResponse;
import com.app.Response.PaypalTransactionResponse;
import com.app.Response.QRCodeScanDetail;
import com.app.Response.RatingResponse;
import com.app.Response.RedeemDealResponse;
import com.app.Response.RedeemcouponResponse;
import com.app.Response.ReferralCodeResponse;
import com.app.Response.RefferFriendResponse;
import com.app.Response.ReorderResponse;
import com.app.Response.Resendverification;
import com.app.Response.ResetpasswordResponse;
import com.app.Response.RestaurantDeatilResponse;
import com.app.Response.RestaurantDetailsResponse;
import com.app.Response.RestaurantTimeStatus;
import com.app.Response.ReviewListResponse;
import com.app.Response.SavecouponResponse;
import com.app.Response.SavedAddressResponse;
import com.app.Response.ScratchCardOpenResponse;
import com.app.Response.SearchRestaurantResponse;
import com.app.Response.SearchResultResponse;
import com.app.Response.SecretSantaResponse;
import com.app.Response.ShippingChargeResponse;
import com.app.Response.SignUpResponse;
import com.app.Response.SignupVerification;
import com.app.Response.SocialSignupResponse;
import com.app.Response.SpecialDealsResponse;
import com.app.Response.SupportLocalListResponse;
import com.app.Response.SupportLocalUpdateResponse;
import com.app.Response.TermsConditionsResponse;
import com.app.Response.TransactionHistoryResponse;
import com.app.Response.UplodaImage;
import com.app.Response.ViewOrderDetailResponse;
import com.app.Response.WalletLoadMoneyResponse;
import com.app.Response.WalletLoadTransferMoneyResponse;
import com.app.Response.WalletPartnerListResponse;
import com.app.Response.WalletTransferMoneyResponse;
import com.app.Response.ZoneScratchCardOpenResponse;
import com.app.common.CommonMethods;
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.model.NotificationModel;
import com.app.request.CheckOutRequest;
import com.app.request.DonationCheckOutRequest;
import com.app.request.EsewaPaymentInfoRequest;
import com.app.request.SupportLocalCheckOutRequest;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.Gson;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * All request methods share one WebApi built on first use, so any change to headers, timeouts or
 * the endpoint in getWebApi affects every call below at once.
 */
public class WebApiClient {
    /**
     * The coordinates are kept as decimal strings so they can be passed straight to the String
     * latitude and longitude parameters that most methods below take.
     */
    public final static String latitude_featured = "27.700021";
    public final static String longitude_featured = "85.333222";
    /**
     * Passed as the version argument of every request in this class, so each endpoint receives
     * "10"; changing it changes what all of them are sent.
     */
    public final static String version = "10";
    /**
     * Filled by the first getInstance call and returned by every later one.
     */
    public static WebApiClient webApiClient;
    /**
     * Stays null until the first getWebApi call builds it; every request method reads it only
     * through getWebApi, never directly.
     */
    private WebApi webApi;
    private String width;
    private Context con;

    /**
     * Creates the instance on the first call, stores it in the static field and returns it; any
     * later call returns that same object.
     */
    public static WebApiClient getInstance() {
        if (webApiClient == null) {
            return webApiClient = new WebApiClient();
        }
        return webApiClient;
    }

    /**
     * Private, so instances come only from getInstance; building one does no network setup, which
     * waits for the first getWebApi call.
     */
    private WebApiClient() {

    }

    /**
     * Builds the Retrofit interface only once. The application context of the context passed on the
     * first call is captured by the interceptor and reused for every later request, even when later
     * callers pass a different context.
     */
    public WebApi getWebApi(final Context context) {
        // The null check makes the whole client setup below run once; after that, each call only
        // returns the cached interface, so the per-request cost is this test.
        if (webApi == null) {
            // The interceptor lives as long as the client, so it holds the application context
            // rather than the caller's Activity, which would otherwise be kept alive.
            final Context appContext = context.getApplicationContext();
            // Runs for every request before it is sent and rewrites it with the same four headers.
            Interceptor interceptor = chain -> {
                Request request = chain.request();
                // Each remove-then-add pair replaces any value the interface or a caller already
                // set with exactly one header instead of sending two. The session token is read
                // again on every request, so a token saved after login goes out on the next call
                // without rebuilding the client.
                Request newRequest = request.newBuilder()
                        .removeHeader("Token")
                        .addHeader("Token", "YOUR_API_TOKEN")
                        .removeHeader("sessiontoken")
                        .addHeader("sessiontoken", CommonMethods.getuserSessionToken(appContext))
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", "Android/" + Build.FINGERPRINT + "/" + Build.MODEL)
                        .removeHeader("Device-Identifier")
                        .addHeader("Device-Identifier", Build.ID)
                        .build();

                // Continues the chain with the rewritten request and returns its response
                // unchanged to Retrofit.
                return chain.proceed(newRequest);
            };

            // Each 40-second limit applies to its own phase (connecting, writing, reading), so one
            // slow request can take longer than 40 seconds in total before it fails. A timeout
            // reaches the caller as a RetrofitError in failure.
            OkHttpClient okClient = new OkHttpClient();
            okClient.setReadTimeout(40, TimeUnit.SECONDS);
            okClient.setWriteTimeout(40, TimeUnit.SECONDS);
            okClient.setConnectTimeout(40, TimeUnit.SECONDS);
            // Added as an application interceptor, it runs before the network interceptors, so the
            // Stetho interceptor added next sees the request with the added headers already in
            // place.
            okClient.interceptors().add(interceptor);
            okClient.networkInterceptors().add(new StethoInterceptor());
            // The base URL comes from the bhojdeals.api.url system property, with a built-in
            // default. It is read only here, so setting the property after the first getWebApi
            // call has no effect.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new OkClient(okClient))
                    .setEndpoint(System.getProperty("bhojdeals.api.url", "https://www.foodapp.example"))
                    .build();
            // Retrofit's own request and response logging is switched off; Stetho still sees the
            // traffic through its interceptor.
            adapter.setLogLevel(RestAdapter.LogLevel.NONE);
            // Retrofit generates the WebApi implementation here; its methods map the positional
            // arguments passed below onto the interface's declared parameters.
            webApi = adapter.create(WebApi.class);
        }
        return webApi;
    }


    /**
     * Asks the force_update action about the app version; the only data sent is the action and the
     * version string.
     */
    public void forceUpdateDetail(Context context, Callback<ForceUpdateResponse> cb) {

        getWebApi(context).getForceUpdateDetail("force_update", version, cb);
    }

    /**
     * Arguments are forwarded in the same order as this method's parameters, and Retrofit binds
     * them by position, so the order must match WebApi's declaration or values land in the wrong
     * fields.
     */
    public void signupapi(Context context, String name, String email, String password, String phone, String address, String city, String zone, String latitude, String longitude, String deviceToken, Callback<SignUpResponse> cb) {

        getWebApi(context).signup("signup", version, name, email, password, phone, address, city, zone, latitude, longitude, deviceToken, cb);
    }

    /**
     * Stores a titled address with its coordinates for the user; userId and sessionToken are sent
     * as arguments here as well as in the interceptor's sessiontoken header.
     */
    public void addAddressApi(Context context, String userId, String sessionToken, String addressTitle, String address, String latitude, String longitude, Callback<AddDeliveryAddressResponse> cb) {
        getWebApi(context).addAddress("add_delivery_address", version, userId, sessionToken, addressTitle, address, latitude, longitude, cb);
    }

    /**
     * Lists the addresses saved through addAddressApi for the same user and session.
     */
    public void savedAddressApi(Context context, String userId, String sessionToken, Callback<SavedAddressResponse> cb) {
        getWebApi(context).savedAddress("delivery_address_list", version, userId, sessionToken, cb);
    }

    /**
     * Sends the picture as a TypedFile, which Retrofit writes out with the file's own MIME type;
     * uploadsocial below uses the same action but sends the image as a String.
     */
    public void uploadimage(Context context, String user_id, TypedFile image, Callback<UplodaImage> cb) {

        getWebApi(context).user_image_upload("uploadimage", version, user_id, image, cb);
    }

    /**
     * Same uploadimage action as uploadimage, but calls a different interface method that takes
     * the image as a String.
     */
    public void uploadsocial(Context context, String user_id, String image, Callback<UplodaImage> cb) {

        getWebApi(context).uploadimage("uploadimage", version, user_id, image, cb);
    }

    /**
     * Uses the same signup action as signupapi, but with social_Id where signupapi sends a
     * password, plus an image string at the end.
     */
    public void socialsignup(Context context, String name, String email, String social_Id, String phone, String address,
                             String city, String zone, String latitude, String longitude, String deviceToken,
                             String image, Callback<SocialSignupResponse> cb) {

        getWebApi(context).socialsignup("signup", version, name, email, social_Id, phone, address,
                city, zone, latitude, longitude, deviceToken, image, cb);
    }

    /**
     * Sends the email together with the verification code; the result arrives as a
     * SignupVerification.
     */
    public void signupverificationapi(Context context, String email, String verificationCode, Callback<SignupVerification> cb) {

        getWebApi(context).signupverification("signup_verification", version, email, verificationCode, cb);
    }

    /**
     * The device token goes along with the credentials on every login call.
     */
    public void loginapi(Context context, String email, String password, String deviceToken, Callback<LoginResponse> cb) {

        getWebApi(context).login("login", version, email, password, deviceToken, cb);
    }


    /**
     * This method, twittteapi and googleapi all call facebooklogin with the login action and the
     * same argument order, so for equal arguments the three send identical requests.
     */
    public void facebookapi(Context context, String email, String social_id, String deviceToken, Callback<LoginResponse> cb) {

        getWebApi(context).facebooklogin("login", version, email, social_id, deviceToken, cb);
    }

    /**
     * Identical to facebookapi: same interface method, action and argument order.
     */
    public void twittteapi(Context context, String email, String social_id, String deviceToken, Callback<LoginResponse> cb) {

        getWebApi(context).facebooklogin("login", version, email, social_id, deviceToken, cb);
    }

    /**
     * Identical to facebookapi: same interface method, action and argument order.
     */
    public void googleapi(Context context, String email, String social_id, String deviceToken, Callback<LoginResponse> cb) {

        getWebApi(context).facebooklogin("login", version, email, social_id, deviceToken, cb);
    }

    /**
     * Uses the uploadimage action again, but sends only the id, and the reply is parsed as a
     * SignUpResponse rather than UplodaImage.
     */
    public void profileimageapi(Context context, String id, Callback<SignUpResponse> cb) {

        getWebApi(context).profilepicture("uploadimage", version, id, cb);
    }

    /**
     * Sends every profile field on each call, so callers must pass current values for fields they
     * are not changing.
     */
    public void Editprofileapi(Context context, String id, String name, String address, String latitude, String longitude, String city, String state, String phone, Callback<EditProfileResponse> cb) {

        getWebApi(context).editprofile("editprofile", version, id, name, address, latitude, longitude, city, state, phone, cb);
    }

    public void forgotpasswordapi(Context context, String email, Callback<ForgotpassordResponse> cb) {
        getWebApi(context).forgotpassword("forgotpassword", version, email, cb);
    }

    public void changepasswordapi(Context context, String user_id, String old_password, String new_password, Callback<ChangePasswordResponse> cb) {

        // The action sent is "change", not a name with "password" in it; old and new passwords
        // travel as separate arguments.
        getWebApi(context).changepassword("change", version, user_id, old_password, new_password, cb);
    }

    public void resetpasswordapi(Context context, String email, String password, Callback<ResetpasswordResponse> cb) {

        getWebApi(context).resetpassword("resetpassword", version, email, password, cb);
    }

    public void homeapi(Context context, String customer_Id, String sessionToken, String latitude, String longitude, Callback<HomeResponse> cb) {
        // Calls the home_page1 action with the plain overload of home, without the search and
        // filter fields of homeapi_without_sort.
        getWebApi(context).home("home_page1", version, customer_Id, sessionToken, latitude, longitude, cb);

    }

    /**
     * Uses the advancesearch action through the longer home overload, which adds sort, keyword,
     * cuisine, delivery-time and deal-type filters to the same user and coordinate arguments.
     */
    public void homeapi_without_sort(Context context, String userId,
                                     String sessionToken, String latitude, String longitude,
                                     String sortBy, String keyword,
                                     String cuisines, String deliveryTime,
                                     String dealType, Callback<HomeResponse> cb) {
        // Only exceptions thrown while the call is being set up are caught here; errors after the
        // request is queued still arrive through cb.failure.
        try {
            getWebApi(context).home("advancesearch", version, userId, sessionToken, latitude, longitude,
                    sortBy, keyword,
                    cuisines, deliveryTime,
                    dealType, cb);
        } catch (Exception e) {
            // When this branch runs, the exception is only printed, so cb receives neither success
            // nor failure for this call.
            e.printStackTrace();
        }

    }


    public void logout(Context context, String customer_id, String sessionToken, Callback<LoginResponse> cb) {
        // Sends the customer id and session token to the logout action; the reply is parsed as a
        // LoginResponse.
        getWebApi(context).logout("logout", version, customer_id, sessionToken, cb);
    }

    public void getOtherPartnerDetail(Context context, String userId,
                                      String latitude, String longitude,
                                      Callback<OtherPartnerDetailResponse> cb) {
        // Here version is passed after the coordinates rather than second; the position must
        // follow WebApi's getOtherPartner signature, not the order used by other calls.
        getWebApi(context).getOtherPartner("partnerdeal", userId,
                latitude, longitude, version, cb);
    }

    public void getCuisineList(Context context, String userId, Callback<CusineResponse> cb) {
        getWebApi(context).getCusine("cuisine_list", version, userId, cb);
    }

    public void getHomeAdsList(Context mContext, String userId,
                               String latitude, String longitude,
                               Callback<HomeAdsResponse> cb) {
        // Like getOtherPartnerDetail, version goes last, after the coordinates, to match
        // homeAdsAPI's parameter order.
        getWebApi(mContext).homeAdsAPI("delivery_advertise", userId,
                latitude, longitude, version, cb);
    }

    public void getGroceryAdsList(Context mContext, Callback<GroceryAdsResponse> cb) {
        // Takes no user or location, only the action and the version.
        getWebApi(mContext).groceryAdsAPI("grocery_advertise", version, cb);
    }

    public void dealnearme(Context context, String customer_Id, String sessionToken, String latitude, String longitude, String zone, String city, String userDeviceId, Callback<DealNearmeResponse> cb) {
        // Sends both coordinates and the zone and city names, plus the device id.
        getWebApi(context).dealnearme("deals_near_me", version, customer_Id, sessionToken, latitude, longitude, zone, city, userDeviceId, cb);

    }

    public void featured(Context context, String customer_Id, String sessionToken, String latitude, String longitude, String userDeviceId, Callback<FeaturedResponse> cb) {
        getWebApi(context).featured("featured", version, customer_Id, sessionToken, latitude, longitude, userDeviceId, cb);

    }

    public void beverages(Context context, String customer_Id, String sessionToken, String latitude, String longitude, String userDeviceId, Callback<BeveragesResponse> cb) {
        getWebApi(context).beverages("beverages", version, customer_Id, sessionToken, latitude, longitude, userDeviceId, cb);
    }

    public void latest(Context context, String customer_Id, String latitude, String longitude, Callback<LatestResponse> cb) {
        getWebApi(context).latest("latest", version, customer_Id, latitude, longitude, cb);
    }

    /**
     * savecoupon and redeemcoupon take the same arguments and differ only in action name and
     * response type.
     */
    public void savecoupon(Context context, String customer_Id, String sessionToken, String deal_Id, String latitude, String longitude, Callback<SavecouponResponse> cb) {
        getWebApi(context).savecoupon("savecoupon", version, customer_Id, sessionToken, deal_Id, latitude, longitude, cb);

    }


    public void redeemcoupon(Context context, String customer_Id, String sessionToken, String deal_Id, String latitude, String longitude, Callback<RedeemcouponResponse> cb) {
        getWebApi(context).redeemcoupon("redeemcoupon", version, customer_Id, sessionToken, deal_Id, latitude, longitude, cb);

    }


    public void restaurant_detail(Context context, String customer_Id, String sessionToken,
                                  String resturant_id, String latitude, String longitude,
                                  String userDeviceId, Callback<RestaurantDeatilResponse> cb) {
        // The restaurant id sits between the session token and the coordinates, matching
        // restaurant_detail's parameter order.
        getWebApi(context).restaurant_detail("restaurant_detail", version, customer_Id,
                sessionToken, resturant_id, latitude, longitude, userDeviceId, cb);
    }

    public void getcoupon(Context context, String customer_Id, String sessionToken, String latitude, String longitude, Callback<GetBhojCouponResponse> cb) {
        // The interface method GetBhojCoupon is reached through the getcoupon action with the
        // user's coordinates.
        getWebApi(context).GetBhojCoupon("getcoupon", version, customer_Id, sessionToken, latitude, longitude, cb);
    }

    public void dealdelete(Context context, String customer_id, String deal_id, Callback<DeleteDealResponse> cb) {
        // Sends only the customer and deal ids; no session token is passed as an argument.
        getWebApi(context).dealdelete("deletemydeal", version, customer_id, deal_id, cb);
    }

    public void resenderification(Context context, String email, Callback<Resendverification> cb) {
        getWebApi(context).resendverification("resendverification", version, email, cb);

    }

    public void redeemdeal(Context context, String customer_Id, String sessionToken, String deal_Id, Callback<RedeemDealResponse> cb) {
        // Reuses the redeemcoupon interface name through its shorter overload, which has no
        // coordinates, and sends the redeemdeal action instead.
        getWebApi(context).redeemcoupon("redeemdeal", version, customer_Id, sessionToken, deal_Id, cb);

    }

    public void reviewlist(Context context, String restaurant_id, Callback<ReviewListResponse> cb) {
        getWebApi(context).reviewlist("reviewlist", version, restaurant_id, cb);
    }

    public void giverating(Context context, String customer_Id, String sessionToken, String restaurant_id,
                           String rating, Callback<RatingResponse> cb) {
        // The rating is sent as a String exactly as the caller formats it, for example "4".
        getWebApi(context).giverating("review_add", version, customer_Id,
                sessionToken, restaurant_id, rating, cb);
    }

    public void contactus(Context context, String name, String email, String phone, String service, String message, Callback<ContactUsResponse> cb) {
        // Sends the contact form fields through the contact_us action; none of them are checked
        // here.
        getWebApi(context).Contactus("contact_us", version, name, email, phone, service, message, cb);

    }

    public void aboutus(Context context, Callback<AboutusResponse> cb) {
        // aboutus, faq and termsconditions each send only an action and the version, and differ
        // only in response type.
        getWebApi(context).aboutus("aboutus", version, cb);

    }


    public void faq(Context context, Callback<Faqresponse> cb) {
        getWebApi(context).faq("faq", version, cb);

    }

    public void termsconditions(Context context, Callback<TermsConditionsResponse> cb) {
        getWebApi(context).termsconditions("termandcondition", version, cb);

    }

    public void notificationlist(Context context, String customer_id, Callback<NotificationModel> cb) {
        // The reply is parsed into NotificationModel, a model type, rather than one of the
        // Response classes.
        getWebApi(context).notificationlist("notification", version, customer_id, cb);

    }

    public void advertise(Context context, String latlong, Callback<AdvertiseResponse> cb) {
        // Latitude and longitude travel as one latlong string whose format the caller decides.
        getWebApi(context).advertisement("advertise", version, latlong, cb);

    }

    public void getLocations(Context mContext, String keyword, Callback<GetLocationResponse> cb) {
        // getLocations and getRestaurants each send a single keyword through their own action.
        getWebApi(mContext).getLocations("locationname", version, keyword, cb);
    }

    public void getRestaurants(Context mContext, String keyword, Callback<GetRestaurantsResponse> cb) {
        getWebApi(mContext).getRestaurants("restaurantname", version, keyword, cb);
    }

    public void getDeliveryList(Context mContext,
                                String userId, String sessionToken, String latitude, String longitude,
                                String userDeviceId, String userDeviceType, int pageCount,
                                String branchId, double lattitude, double longitutde,
                                String searchType, String keyword, String cuisines, String deliveryTime,
                                String dealType, String userType,
                                String hoursCount, Callback<DeliveryListResponse> cb) {
        // Two coordinate pairs are forwarded: the String latitude and longitude and the double
        // lattitude and longitutde. pageCount becomes text here, so a page count of 2 is sent as
        // "2".
        getWebApi(mContext).getDeliveryList("delivery", version, userId, sessionToken, latitude, longitude,
                userDeviceId, userDeviceType, String.valueOf(pageCount),
                branchId, lattitude, longitutde,
                searchType, keyword, cuisines, deliveryTime,
                dealType, userType,
                hoursCount, cb);
    }


    /**
     * The amount stays a float; Retrofit turns it into text when the request is built, so 12.5f is
     * sent as "12.5".
     */
    public void apiApplyWallet(Context mContext, String applyWallet, float amount, ApiCallBack<ApplyWalletResponse> ab) {
        getWebApi(mContext).getWalletAmount("applywallet", version, applyWallet, amount, ab);
    }

    public void apiBhojWallet(Context mContext, String userId, ApiCallBack<BhojWalletResponse> ab) {
        // Uses ApiCallBack, so the caller can mark the call cancelled with cancel() before the
        // reply arrives.
        getWebApi(mContext).getBhojWalletAmount("bhoj_wallet", version, userId, ab);
    }

    public void apiMyOrder(Context mContext,
                           String userId,
                           String sessionToken,
                           String latitude,
                           String longitude,
                           int pageCount,
                           String searchtype,
                           ApiCallBack<MyOrderResponse> ab) {
        // The page number is converted to a String here, just as in getDeliveryList.
        getWebApi(mContext).getMyOrder("my_order", version,
                userId, sessionToken,
                latitude, longitude, String.valueOf(pageCount),
                searchtype, ab);
    }

    public void searchRestaurant(Context mContext,
                                 String userId, int pageCount,
                                 String sessionToken, String keyword,
                                 double latitude, double longitude, ApiCallBack<SearchRestaurantResponse> ab) {
        // pageCount is turned into a String and placed before the session token, while the
        // coordinates stay doubles.
        getWebApi(mContext).searchRestaurant("search_restaurant", version,
                userId, String.valueOf(pageCount), sessionToken, keyword,
                latitude, longitude, ab);
    }

    public void searchResutls(Context mContext,
                              String userId,
                              String sessionToken,
                              double latitude, double longitude, int pageCount, String keyword, String userDeviceId, ApiCallBack<SearchResultResponse> ab) {
        // Unlike searchRestaurant, the coordinates come before the page number, matching
        // searchResult's parameter order.
        getWebApi(mContext).searchResult("search_restaurant_list", version, userId,
                sessionToken, latitude, longitude, String.valueOf(pageCount),
                keyword, userDeviceId, ab);
    }

    public void orderDetails(Context mContext, String userId, String orderId, ApiCallBack<OrderDetailsResponse> ab) {
        getWebApi(mContext).getorderDetails("order_detail", version, userId, orderId, ab);
    }

    public void setcancelOrder(Context mContext, String userId, String orderId, ApiCallBack<BaseResponse> ab) {
        // Sends the cancel_order_new action; the reply is a plain BaseResponse.
        getWebApi(mContext).cancelOrder("cancel_order_new", version, userId, orderId, ab);
    }

    public void userParcelDelivered(Context mContext, String userId, String orderId, ApiCallBack<BaseResponse> ab) {
        // Takes the same user and order ids as setcancelOrder, sent through a different action.
        getWebApi(mContext).userParcelDelivered("user_parcel_delivered", version, userId, orderId, ab);
    }

    public void getRestaurantDetails(Context mContext, String resId,
                                     Callback<RestaurantDetailsResponse> ab) {
        // Fetches delivery details by restaurant id alone, with no user or session arguments.
        getWebApi(mContext).getRestaurantDetails("restaurant_delivery_detail", version, resId, ab);
    }

    public void getRestaurantUpdates(Context mContext,
                                     String resId,
                                     String uesrId,
                                     String sessionToken,
                                     Callback<RestaurantMenuDetailsResponse> ab) {
        // The reply is parsed as RestaurantMenuDetailsResponse, the same type
        // restaurantMenuDetailsApi uses, so both fill the same model.
        getWebApi(mContext).getRestauranUpdates("restaurant_updated_detail",
                version, resId, uesrId, sessionToken, ab);
    }

    public void getGroceryUpdates(Context mContext,
                                  String storeId,
                                  Callback<GroceryUpdatedDetailResponse> ab) {
        // getGroceryUpdates and getSupportLocalUpdates each send only a store id through their own
        // action.
        getWebApi(mContext).getGroceryUpdates("grocery_updated_detail",
                version, storeId, ab);
    }

    public void getSupportLocalUpdates(Context mContext,
                                       String storeId,
                                       Callback<SupportLocalUpdateResponse> ab) {
        getWebApi(mContext).getSupportLocalUpdates("support_local_updated_detail",
                version, storeId, ab);
    }

    public void restaurantMenuDetailsApi(Context mContext,
                                         String userId, String sessionToken,
                                         int pageCount,
                                         String branchId,
                                         double lattitude, double longitutde,
                                         String type, String categoryId,
                                         String hoursCount, Callback<RestaurantMenuDetailsResponse> ab) {
        // Unlike the other paged calls, pageCount is passed as an int, and Retrofit formats it
        // when the request is built.
        getWebApi(mContext).restaurantMenuDetails("restaurant_menu_detail", version, userId, sessionToken, pageCount,
                branchId, lattitude, longitutde,
                type, categoryId,
                hoursCount, ab);
    }

    public void referralCodeApi(Context mContext, String userId, String sessionToken, String referralCode, String latitude, String longitude,
                                Callback<ReferralCodeResponse> ab) {
        // Sends the apply_referral_code_new action with the user's coordinates as Strings.
        getWebApi(mContext).referral_code("apply_referral_code_new", version, userId, sessionToken, referralCode, latitude, longitude, ab);
    }

    public void reOrderApi(Context mContext, String userId, String orderId, double latitude, double longitude, Callback<ReorderResponse> ab) {
        // Here the coordinates are doubles, forwarded after the order id.
        getWebApi(mContext).reorderApi("reorder", version, userId, orderId, latitude, longitude, ab);
    }

    public void globalSetting(Context mContext, Callback<GlobalSettingResponse> ab) {
        // Sends no user data, only the action and the version.
        getWebApi(mContext).globalSetting("global_setting", version, ab);
    }

    public void refferFriendApi(Context mContext, String customerId, Callback<RefferFriendResponse> ab) {
        getWebApi(mContext).refferFriend("refer_friend", version, customerId, ab);
    }

    public void secretSantaApi(Context mContext, Callback<SecretSantaResponse> ab) {
        // Sends only the action and the version; the reply arrives as a SecretSantaResponse.
        getWebApi(mContext).secretSanta("generate_secret_code", version, ab);
    }

    public void deleteOrderApi(Context mContext, String userId, String orderId, Callback<DeleteOrderResponse> ab) {
        getWebApi(mContext).deleteOrderApi("delete_order", version, userId, orderId, ab);
    }

    public void checkSecretCouponCode(Context mContext, String userId, String secretCode, Callback<GetScratchCardResponse> ab) {
        // The reply is parsed as GetScratchCardResponse, the same type getScratchCard uses.
        getWebApi(mContext).checkSecretCouponCode("check_secret_coupon_code", version, userId, secretCode, ab);
    }

    public void reviewFoodDriverApi(Context mContext, HashMap<String, String> param, Callback<FoodDriverReviewResponse> ab) {
        // The map is forwarded as given; its keys and values are chosen by the caller and not
        // checked here.
        getWebApi(mContext).reviewFoodDriver("review_food_driver", version, param, ab);
    }

    public void orderCheckOut(Context mContext, CheckOutRequest oRequest, Callback<CheckoutResponse> ab) {
        // orderCheckOut and groceryCheckOut take the same CheckOutRequest type and differ only in
        // action name.
        getWebApi(mContext).callCheckout("checkout", version, oRequest, ab);
    }

    public void groceryCheckOut(Context mContext, CheckOutRequest oRequest, Callback<CheckoutResponse> ab) {
        getWebApi(mContext).callGroceryCheckout("grocery_checkout", version, oRequest, ab);
    }

    public void supportLocalCheckOut(Context mContext, SupportLocalCheckOutRequest oRequest, Callback<CheckoutResponse> ab) {
        // Takes its own SupportLocalCheckOutRequest type but shares CheckoutResponse with the
        // other checkout calls.
        getWebApi(mContext).callSupportLocalCheckout("support_local_checkout", version, oRequest, ab);
    }

    public void donationCheckOut(Context mContext, DonationCheckOutRequest oRequest, Callback<CheckoutResponse> ab) {
        // The donation checkout also replies with CheckoutResponse.
        getWebApi(mContext).callDonationCheckout("donation_checkout", version, oRequest, ab);
    }

    public void deliveryCharges(Context mContext, HashMap<String, String> hashMap, Callback<DeliveryChargesModel> ab) {
        // Uses the same delivery_charges action as apiDeliveryCharge, but sends a caller-built map
        // and expects a DeliveryChargesModel.
        getWebApi(mContext).deliveryCharges("delivery_charges", version, hashMap, ab);
    }

    public void openCloseStatus(Context mContext, HashMap<String, String> hashMap, Callback<RestaurantTimeStatus> ab) {
        // The restaurant and grocery open/close checks both reply with RestaurantTimeStatus and
        // differ only in action.
        getWebApi(mContext).openCloseStatus("res_open_close", version, hashMap, ab);
    }

    public void groceryOpenCloseStatus(Context mContext, HashMap<String, String> hashMap, Callback<RestaurantTimeStatus> ab) {
        getWebApi(mContext).groceryOpenCloseStatus("grocery_open_close", version, hashMap, ab);
    }

    public void otpSend(Context mContext, String userId, String phone, Callback<OtpSendResponse> ab) {
        // otpSend and verifyOtpSend share OtpSendResponse; the first sends a phone number, the
        // second the code.
        getWebApi(mContext).sendOtp("send_otp", version, userId, phone, ab);
    }

    public void verifyOtpSend(Context mContext, String userId, String otp, Callback<OtpSendResponse> ab) {
        getWebApi(mContext).verifyOtp("verify_otp", version, userId, otp, ab);
    }

    public void apiDeliveryCharge(Context mContext, Callback<DeliveryChargeResponse> callback) {
        // Same delivery_charges action as deliveryCharges, but with no parameters and a
        // DeliveryChargeResponse reply.
        getWebApi(mContext).apiDeliveryCharge("delivery_charges", version, callback);
    }

    public void shippingCharge(Context mContext, String zone, Callback<ShippingChargeResponse> callback) {
        // Sends only the zone name to the shipping_charge action.
        getWebApi(mContext).shippingCharges("shipping_charge", version, zone, callback);
    }

    public void deliveryPopup(Context mContext, String userDeviceId, Callback<DeliveryPopupResponse> ab) {
        getWebApi(mContext).deliveryPopup("delivery_popup", version, userDeviceId, ab);
    }

    public void viewOrderDetail(Context mContext, String userId, String orderId,
                                Callback<ViewOrderDetailResponse> ab) {
        // Calls the user_order_detail_new action, which returns a different type from
        // orderDetails' order_detail.
        getWebApi(mContext).viewOrderDetail("user_order_detail_new", version, userId,
                orderId, ab);
    }

    public void payPalTransaction(Context mContext, HashMap<String, String> param, Callback<PaypalTransactionResponse> ab) {
        // Forwards a caller-built map for the paypal_transaction action unchanged.
        getWebApi(mContext).payPalTransaction("paypal_transaction", version, param, ab);
    }

    public void successEsewaTransaction(Context mContext, HashMap<String, String> param, Callback<EsewaTransactionResponse> ab) {
        // Forwards the caller's map to the success_esewa_transaction action unchanged.
        getWebApi(mContext).successEsewaTransaction("success_esewa_transaction", version, param, ab);
    }

    /**
     * The Melderel verification reply is parsed with the same EsewaTransactionResponse type as the
     * eSewa success call.
     */
    public void verifyMelderelPayment(Context mContext, HashMap<String, String> param, Callback<EsewaTransactionResponse> ab) {
        // Forwards the caller's map to the verify_melderel_payment action unchanged.
        getWebApi(mContext).verifyMelderelPayment("verify_melderel_payment", version, param, ab);
    }

    public void walletTransferMoney(Context mContext, HashMap<String, String> param, Callback<WalletTransferMoneyResponse> ab) {
        // walletTransferMoney and payWalletWithQRCode call the same interface method; only the
        // action string differs.
        getWebApi(mContext).walletTransferMoney("wallet_transfer", version, param, ab);
    }

    public void payWalletWithQRCode(Context mContext, HashMap<String, String> param, Callback<WalletTransferMoneyResponse> ab) {
        // Same interface method as walletTransferMoney, sent with the pay_wallet_via_qrcode
        // action.
        getWebApi(mContext).walletTransferMoney("pay_wallet_via_qrcode", version, param, ab);
    }

    public void scanQrCodeAPI(Context mContext, HashMap<String, String> param, Callback<QRCodeScanDetail> ab) {
        // The scanned details go in the caller's map, and the reply is a QRCodeScanDetail.
        getWebApi(mContext).qrCodeScanDetail("qr_code_detail", version, param, ab);
    }

    public void walletLoadMoney(Context mContext, HashMap<String, String> param, Callback<WalletLoadMoneyResponse> ab) {
        // wallet_load and wallet_load_transaction each send the caller's map and use different
        // response types.
        getWebApi(mContext).walletLoadMoney("wallet_load", version, param, ab);
    }

    public void walletLoadTransactionMoney(Context mContext, HashMap<String, String> param, Callback<WalletLoadTransferMoneyResponse> ab) {
        getWebApi(mContext).walletLoadTransactionMoney("wallet_load_transaction", version, param, ab);
    }

    public void connect_ips_token(Context mContext, HashMap<String, String> param, Callback<ConnectIpsTokenResponse> ab) {
        // connect_ips_token and nic_token each forward a map and return their own token response
        // type.
        getWebApi(mContext).connect_ips_token("connectips_token", version, param, ab);
    }

    public void nic_token(Context mContext, HashMap<String, String> param, Callback<NICTokenResponse> ab) {
        getWebApi(mContext).nic_token("nic_hash_token", version, param, ab);
    }

    public void transactionHistory(Context mContext, HashMap<String, String> param, Callback<TransactionHistoryResponse> ab) {
        // Forwards the caller's filter map to the user_transaction_history action.
        getWebApi(mContext).transactionHistory("user_transaction_history", version, param, ab);
    }

    public void exportCSV(Context mContext, HashMap<String, String> param, Callback<BaseResponse> ab) {
        // Uses the same kind of parameter map as transactionHistory, but only a BaseResponse comes
        // back.
        getWebApi(mContext).exportCSV("export_user_transaction", version, param, ab);
    }

    public void deliveryHomePageAPI(Context mContext, HashMap<String, String> param, Callback<DeliveryHomePageResponse> ab) {
        getWebApi(mContext).deliveryHomePageAPI("delivery_home_page", version, param, ab);
    }

    public void specialDealsAPI(Context mContext, HashMap<String, String> param, Callback<SpecialDealsResponse> ab) {
        // Special deals and signature dishes both parse into SpecialDealsResponse.
        getWebApi(mContext).specialDealsAPI("special_deal_list", version, param, ab);
    }

    public void zoneDailyDealsAPI(Context mContext, HashMap<String, String> param, Callback<DeliveryListResponse> ab) {
        // The daily deal list is parsed into DeliveryListResponse, the same type getDeliveryList
        // uses.
        getWebApi(mContext).zoneDailyDealsAPI("daily_deal_list", version, param, ab);
    }

    public void signatureDishesAPI(Context mContext, HashMap<String, String> param, Callback<SpecialDealsResponse> ab) {
        getWebApi(mContext).signatureDishesAPI("signature_deal_list", version, param, ab);
    }

    public void comboDealsAPI(Context mContext, HashMap<String, String> param, Callback<ComboOfferDealsResponse> ab) {
        // Combo deals get their own ComboOfferDealsResponse type.
        getWebApi(mContext).comboDealsAPI("combo_deal_list", version, param, ab);
    }

    public void getSessionToken(Context mContext, HashMap<String, String> hashMap,
                                Callback<GetSessionTokenResponse> ab) {
        // Requests a session token with caller-built parameters; this call also carries the
        // interceptor's sessiontoken header, with whatever value is stored at that moment.
        getWebApi(mContext).getSessionToken("get_session_token", version, hashMap, ab);
    }

    public void checkSessionToken(Context mContext, HashMap<String, String> hashMap,
                                  Callback<CheckSessionTokenResponse> ab) {
        // Sends the caller's map to check_session_token and returns a CheckSessionTokenResponse.
        getWebApi(mContext).checkSessionToken("check_session_token", version, hashMap, ab);
    }

    public void getScratchCard(Context mContext, HashMap<String, String> param, Callback<GetScratchCardResponse> ab) {
        // The plain and zone scratch-card calls use separate actions and separate response types
        // for fetching and for opening.
        getWebApi(mContext).getScratchCard("get_scratch_card", version, param, ab);
    }

    public void getZoneScratchCard(Context mContext, HashMap<String, String> param, Callback<GetZoneScratchCardResponse> ab) {
        getWebApi(mContext).getZoneScratchCard("get_zone_scratch_card", version, param, ab);
    }

    public void scratchCardOpen(Context mContext, HashMap<String, String> param, Callback<ScratchCardOpenResponse> ab) {
        getWebApi(mContext).scratchCardOpen("scratch_card_open", version, param, ab);
    }

    public void zoneScratchCardOpen(Context mContext, HashMap<String, String> param, Callback<ZoneScratchCardOpenResponse> ab) {
        getWebApi(mContext).zoneScratchCardOpen("zone_scratch_card_open", version, param, ab);
    }

    public void currencyDetailsAPI(Context mContext, String userDeviceId, Callback<CurrencyDetailsResponse> ab) {
        // Sends only the device id to the currency_details action.
        getWebApi(mContext).currencyDetails("currency_details", version, userDeviceId, ab);
    }

    public void beverageImageAPI(Context mContext, HashMap<String, String> param, Callback<BeverageImageResponse> ab) {
        // Forwards the caller's map to the beverages_image action.
        getWebApi(mContext).beverageImage("beverages_image", version, param, ab);
    }

    public void locationListAPI(Context mContext, Callback<LocationListResponse> ab) {
        // Takes no parameters beyond the action and the version.
        getWebApi(mContext).locationListAPI("location_list", version, ab);
    }

    public void groceryItemListAPI(Context mContext, HashMap<String, String> param, Callback<GroceryItemListResponse> ab) {
        getWebApi(mContext).groceryItemListAPI("grocery_item_list", version, param, ab);
    }

    public void supportLocalCategoryListAPI(Context mContext, HashMap<String, String> param, Callback<SupportLocalListResponse> ab) {
        // Category lists and category items for support_local share SupportLocalListResponse.
        getWebApi(mContext).supportLocalCategoryListAPI("support_local_category_list", version, param, ab);
    }

    public void supportLocalCategoryItemsListAPI(Context mContext, HashMap<String, String> param, Callback<SupportLocalListResponse> ab) {
        getWebApi(mContext).supportLocalCategoryItemsListAPI("support_local_category_items", version, param, ab);
    }

    public void groceryHomeListAPI(Context mContext, Callback<GroceryHomeListResponse> ab) {
        // Sends only the action and the version.
        getWebApi(mContext).groceryHomeListAPI("grocery_home_list", version, ab);
    }

    public void groceryCategoryListAPI(Context mContext, HashMap<String, String> hashMap, Callback<GroceryCategoryListResponse> ab) {
        // Grocery category, vendor category and category items all parse into
        // GroceryCategoryListResponse.
        getWebApi(mContext).groceryCategoryListAPI("grocery_category_list", version, hashMap, ab);
    }

    public void groceryVendorCategoryListAPI(Context mContext, HashMap<String, String> param, Callback<GroceryCategoryListResponse> ab) {
        getWebApi(mContext).groceryVendorCategoryListAPI("grocery_vendor_category_list", version, param, ab);
    }

    public void grocerySearchItemAPI(Context mContext, HashMap<String, String> param, Callback<GrocerySearchItemResponse> ab) {
        // Forwards the caller's search map to the grocery_search_item action.
        getWebApi(mContext).grocerySearchItemAPI("grocery_search_item", version, param, ab);
    }

    public void groceryCategoryItemsAPI(Context mContext, HashMap<String, String> param, Callback<GroceryCategoryListResponse> ab) {
        getWebApi(mContext).groceryCategoryItemsAPI("grocery_category_items", version, param, ab);
    }

    public void walletPartner(Context mContext, HashMap<String, String> param, ApiCallBack<WalletPartnerListResponse> ab) {
        // Among the map-based calls, only this one takes an ApiCallBack, so its caller can use the
        // cancel flag.
        getWebApi(mContext).walletPartnerListAPI("wallet_partner_list", version, param, ab);
    }

    public void manageCancelStatus(Context mContext, HashMap<String, String> param, Callback<BaseResponse> ab) {
        getWebApi(mContext).manageCancelStatusAPI("manage_cancel_status", version, param, ab);
    }

    public void eSewaPaymentInfo(Context mContext, EsewaPaymentInfoRequest request, Callback<BaseResponse> ab) {
        // Sends a typed EsewaPaymentInfoRequest object rather than a map; the reply is a plain
        // BaseResponse.
        getWebApi(mContext).eSewaPaymentInfoAPI("esewa_payment_info", version, request, ab);
    }

    public void userAppVersionInfo(Context mContext, HashMap<String, String> param, Callback<BaseResponse> ab) {
        // Forwards the caller's map to the user_version action.
        getWebApi(mContext).userAppVersionInfoAPI("user_version", version, param, ab);
    }

    public void userDetailAPI(Context mContext, Callback<LoginResponse> ab) {
        // Passes no user id of its own; the interceptor's sessiontoken header is still sent with
        // this request.
        getWebApi(mContext).userDetailAPI("userdetail", version, ab);
    }

    public void deleteUserDeliveryAddressApi(Context mContext, String addressId, Callback<BaseResponse> ab) {
        // Sends only the address id; the user is not passed as an argument.
        getWebApi(mContext).deleteUserDeliveryAddressApi("delete_user_delivery_address", version, addressId, ab);
    }

    /**
     * Base callback with empty success and failure bodies, so callers override only what they
     * need; the type argument must match the response type of the WebApi method it is passed to.
     */
    public static class ApiCallBack<T> implements Callback<T> {
        /**
         * Set only by cancel(); nothing in this class reads it, so overriding methods must check
         * it themselves before acting on a reply.
         */
        public boolean amICancelled = false;
        /**
         * An int tag the caller sets through the second constructor; with the no-argument
         * constructor it stays 0.
         */
        public int stateCalledFor;

        public ApiCallBack() {
        }

        public ApiCallBack(int stateCalledFor) {
            this.stateCalledFor = stateCalledFor;
        }

        /**
         * Does nothing unless a subclass overrides it, so a plain ApiCallBack ignores the reply.
         */
        @Override
        public void success(T t, Response response) {

        }

        /**
         * Does nothing unless overridden, so with a plain ApiCallBack errors pass without any
         * notice.
         */
        @Override
        public void failure(RetrofitError error) {

        }

        /**
         * Only flips the flag; the request keeps running and success or failure is still called
         * when it ends.
         */
        public void cancel() {
            this.amICancelled = true;
        }

    }

    /**
     * A Retrofit Converter that reads the whole body as text, then returns it raw or parses it
     * with Gson according to the requested type.
     */
    static class DynamicJsonConverter implements Converter {

        @Override
        public Object fromBody(TypedInput body, Type type)
                throws ConversionException {
            try {
                // Reads the entire stream into memory before parsing, so large bodies are held as
                // one String.
                InputStream in = body.in();
                // to convert respons to string
                String json = fromStream(in);
                // Closed once the text has been read, because the stream is not needed for either
                // branch below.
                in.close();
                // A String target skips Gson and gets the text with the line endings rewritten by
                // fromStream, for example body a\nb becomes a\r\nb\r\n.
                if (String.class.equals(type)) {
                    return json;
                }

                // A new Gson is created for each body; Gson accepts the trailing line break that
                // fromStream adds.
                Gson obj = new Gson();
                return obj.fromJson(json, type);
            } catch (Exception e) {
                // Any failure (reading, closing or parsing) is wrapped, so Retrofit reports it as
                // a conversion error.
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            return null;
        }

        /**
         * Decodes the bytes with the platform default charset, which on Android is UTF-8.
         */
        private static String fromStream(InputStream in) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            // Every line, including the last, gets \r\n appended, so the result always ends with a
            // line break, even when the body did not.
            String newLine = "\r\n";
            String line;
            // readLine strips the original \n or \r\n, and the append below puts back \r\n in its
            // place, so line counts are kept.
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append(newLine);
            }
            return out.toString();
        }
    }


}
