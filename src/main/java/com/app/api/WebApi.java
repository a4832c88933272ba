/*
 * Declares one asynchronous backend call per method, which Retrofit's RestAdapter implements at
 * run time. Each method returns void at once and later passes the parsed answer, or a
 * RetrofitError, to the Callback given last; on Android, Retrofit 1 runs that callback on the main
 * thread unless the adapter sets another executor. The tag argument picks the server action, so
 * one Java method can serve several actions whose fields match. Two names, home and redeemcoupon,
 * are overloaded and told apart only by their argument lists. Almost every argument is a String,
 * so the compiler cannot catch swapped arguments: the value at each position goes to the field
 * annotated there, whatever the caller meant. The interface holds no state; the base URL, headers
 * and JSON conversion belong to the RestAdapter that builds it.
 */
package com.app.api;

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
import com.app.Response.RegisterDeviceInfo;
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
import com.app.deliveryresponse.RestaurantMenuDetail.RestaurantMenuDetailsResponse;
import com.app.model.NotificationModel;
import com.app.request.CheckOutRequest;
import com.app.request.DonationCheckOutRequest;
import com.app.request.EsewaPaymentInfoRequest;
import com.app.request.SupportLocalCheckOutRequest;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit 1.9 interface of the app's backend. Wire protocol (the backend stand-in follows it):
 * <ul>
 * <li>Every call is {@code POST /api/?tag=<action>&version=10}: the first two arguments are
 * {@code @Query("tag")} and {@code @Query("version")} (partnerdeal and delivery_advertise pass the
 * version last, still as {@code @Query("version")}).</li>
 * <li>Other arguments are form fields ({@code @FormUrlEncoded}), named in snake_case for what the
 * call sites really pass (WebApiClient's parameter names are often wrong): user_id, email,
 * password, login_type, social_id, latitude, longitude, location_id, restaurant_id, order_id,
 * offset, limit, keyword, ... Numbers (int/float/double) are sent as their decimal text.</li>
 * <li>Maps from the callers go as {@code @FieldMap} (the callers choose the keys), request objects
 * ({@code com.app.request.*}) as a JSON {@code @Body}, files as {@code @Multipart} parts.</li>
 * <li>Calls with no field of their own: Retrofit 1.9 over OkHttp 2.7.5 refuses a POST without a
 * body ("method POST must have a request body"), so these send {@code version} as the only form
 * field ({@code @Field("version")}) and keep {@code tag} in the query. A server reads the
 * parameters from the query and the form together.</li>
 * <li>A constant "1" that the phase-two screens send after their own values is the device type
 * (field device_type, 1 = Android).</li>
 * </ul>
 * Headers Token and sessiontoken come from WebApiClient's interceptor. Answers are JSON in the
 * shape of the com.app.Response classes.
 */
public interface WebApi {

    @FormUrlEncoded
    @POST("/api/")
    void getForceUpdateDetail(@Query("tag") String tag, @Field("version") String version,
                              Callback<ForceUpdateResponse> cb);

    /**
     * Email sign-up; the empty third value sits in the last_name slot.
     */
    @FormUrlEncoded
    @POST("/api/")
    void signup(@Query("tag") String tag, @Query("version") String version,
                @Field("name") String name, @Field("email") String email,
                @Field("last_name") String lastName, @Field("password") String password,
                @Field("phone") String phone, @Field("country") String country,
                @Field("dob") String dob, @Field("gender") String gender,
                @Field("country_code") String countryCode, @Field("login_type") String loginType,
                Callback<SignUpResponse> cb);

    /**
     * Latitude and longitude go as text the caller has already formatted, unlike the doubles of
     * getDeliveryList, so the server receives exactly the digits the caller wrote. All six values
     * are Strings: swapping building_number and address still compiles, and each value simply
     * lands in the other field.
     */
    @FormUrlEncoded
    @POST("/api/")
    void addAddress(@Query("tag") String tag, @Query("version") String version,
                    @Field("user_id") String userId, @Field("building_number") String buildingNumber,
                    @Field("address") String address, @Field("additional_address") String additionalAddress,
                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                    Callback<AddDeliveryAddressResponse> cb);

    /**
     * Asks for the stored addresses of user_id. Besides tag and version, only user_id and
     * device_type travel, both as form fields.
     */
    @FormUrlEncoded
    @POST("/api/")
    void savedAddress(@Query("tag") String tag, @Query("version") String version,
                      @Field("user_id") String userId, @Field("device_type") String deviceType,
                      Callback<SavedAddressResponse> cb);

    /**
     * Uses multipart instead of form encoding. Retrofit 1 wraps the String user_id in a plain text
     * part and streams the TypedFile as a file part that carries its own MIME type and file name.
     * Compare uploadimage, which sends the image as form text and parses the same UplodaImage
     * answer.
     */
    @Multipart
    @POST("/api/")
    void user_image_upload(@Query("tag") String tag, @Query("version") String version,
                           @Part("user_id") String userId, @Part("image") TypedFile image,
                           Callback<UplodaImage> cb);

    /**
     * The image travels as one URL-encoded form field of text. Every reserved character in it
     * grows to three bytes in the body: a '+', '/' or '=' becomes %2B, %2F or %3D. Text full of
     * such characters can therefore make the request much larger than the value itself.
     */
    @FormUrlEncoded
    @POST("/api/")
    void uploadimage(@Query("tag") String tag, @Query("version") String version,
                     @Field("user_id") String userId, @Field("image") String image,
                     Callback<UplodaImage> cb);

    /**
     * Unlike signup, this sends social_id and image and has no last_name slot. login_type tells
     * the server whose id social_id is. Eleven String values follow tag and version in a fixed
     * order, and the compiler cannot flag a value that sits one place off.
     */
    @FormUrlEncoded
    @POST("/api/")
    void socialsignup(@Query("tag") String tag, @Query("version") String version,
                      @Field("name") String name, @Field("email") String email,
                      @Field("password") String password, @Field("phone") String phone,
                      @Field("country") String country, @Field("dob") String dob,
                      @Field("gender") String gender, @Field("country_code") String countryCode,
                      @Field("login_type") String loginType, @Field("social_id") String socialId,
                      @Field("image") String image,
                      Callback<SocialSignupResponse> cb);

    /**
     * Confirms a new account by pairing verification_code with user_id. resendverification asks
     * for a fresh code for the same user_id when the first one is lost.
     */
    @FormUrlEncoded
    @POST("/api/")
    void signupverification(@Query("tag") String tag, @Query("version") String version,
                            @Field("user_id") String userId, @Field("verification_code") String verificationCode,
                            Callback<SignupVerification> cb);

    /**
     * Email login. Password and login_type are form fields, so they travel in the request body;
     * only tag and version appear in the URL query.
     */
    @FormUrlEncoded
    @POST("/api/")
    void login(@Query("tag") String tag, @Query("version") String version,
               @Field("email") String email, @Field("password") String password,
               @Field("login_type") String loginType,
               Callback<LoginResponse> cb);

    /**
     * Social log in (Facebook, Twitter, Google): login_type is "facebook", "twitter" or "google".
     */
    @FormUrlEncoded
    @POST("/api/")
    void facebooklogin(@Query("tag") String tag, @Query("version") String version,
                       @Field("email") String email, @Field("social_id") String socialId,
                       @Field("login_type") String loginType,
                       Callback<LoginResponse> cb);

    /**
     * Sends nothing but user_id. The answer parses into SignUpResponse, the same shape that signup
     * returns, so both share one model class.
     */
    @FormUrlEncoded
    @POST("/api/")
    void profilepicture(@Query("tag") String tag, @Query("version") String version,
                        @Field("user_id") String userId,
                        Callback<SignUpResponse> cb);

    /**
     * city and state travel as separate fields beside the free-text address. Like addAddress, the
     * coordinates are Strings the caller formats, not numbers that Retrofit converts.
     */
    @FormUrlEncoded
    @POST("/api/")
    void editprofile(@Query("tag") String tag, @Query("version") String version,
                     @Field("user_id") String userId, @Field("name") String name,
                     @Field("address") String address, @Field("latitude") String latitude,
                     @Field("longitude") String longitude, @Field("city") String city,
                     @Field("state") String state, @Field("phone") String phone,
                     Callback<EditProfileResponse> cb);

    /**
     * Starts the password reset with the email alone. resetpassword finishes it later with the
     * verification code and the new password.
     */
    @FormUrlEncoded
    @POST("/api/")
    void forgotpassword(@Query("tag") String tag, @Query("version") String version,
                        @Field("email") String email,
                        Callback<ForgotpassordResponse> cb);

    /**
     * Both the old and the new password go in the form body, never in the URL. The interface puts
     * only tag and version into the query.
     */
    @FormUrlEncoded
    @POST("/api/")
    void changepassword(@Query("tag") String tag, @Query("version") String version,
                        @Field("user_id") String userId, @Field("old_password") String oldPassword,
                        @Field("new_password") String newPassword,
                        Callback<ChangePasswordResponse> cb);

    /**
     * The code mailed by forgotpassword and the new password.
     */
    @FormUrlEncoded
    @POST("/api/")
    void resetpassword(@Query("tag") String tag, @Query("version") String version,
                       @Field("verification_code") String verificationCode, @Field("password") String password,
                       Callback<ResetpasswordResponse> cb);

    /**
     * The six-String home overload: user_id and session_token travel as form fields next to the
     * location. Java tells this apart from the eleven-String advancesearch overload only by
     * argument count, so both build a HomeResponse from different requests.
     */
    @FormUrlEncoded
    @POST("/api/")
    void home(@Query("tag") String tag, @Query("version") String version,
              @Field("user_id") String userId, @Field("session_token") String sessionToken,
              @Field("latitude") String latitude, @Field("longitude") String longitude,
              Callback<HomeResponse> cb);

    /**
     * advancesearch: deals around a location filtered by keyword, cuisine, price, restaurant name
     * and rating, one page of offset/limit.
     */
    @FormUrlEncoded
    @POST("/api/")
    void home(@Query("tag") String tag, @Query("version") String version,
              @Field("latitude") String latitude, @Field("longitude") String longitude,
              @Field("keyword") String keyword, @Field("cuisine") String cuisine,
              @Field("price") String price, @Field("restaurant_name") String restaurantName,
              @Field("rating") String rating, @Field("offset") String offset,
              @Field("limit") String limit,
              Callback<HomeResponse> cb);

    /**
     * Sends the same user_id and session_token pair that the first home overload uses. The answer
     * parses into LoginResponse rather than a type of its own.
     */
    @FormUrlEncoded
    @POST("/api/")
    void logout(@Query("tag") String tag, @Query("version") String version,
                @Field("user_id") String userId, @Field("session_token") String sessionToken,
                Callback<LoginResponse> cb);

    /**
     * The order is tag, width, offset, limit, then version, so version must come fifth. All five
     * values are Strings; if a caller passes version second, width goes into the query as version
     * and no compile error shows it. For example, a width of "720" would be sent as version=720.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getOtherPartner(@Query("tag") String tag,
                         @Field("width") String width, @Field("offset") String offset,
                         @Field("limit") String limit, @Query("version") String version,
                         Callback<OtherPartnerDetailResponse> cb);

    /**
     * category_type is the only field, and it narrows which cuisines come back. The answer parses
     * into CusineResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getCusine(@Query("tag") String tag, @Query("version") String version,
                   @Field("category_type") String categoryType,
                   Callback<CusineResponse> cb);

    /**
     * Another call with version last. Its order is tag, user_id, latitude, longitude, version, and
     * a value shifted by one place would send a coordinate as the query's version.
     */
    @FormUrlEncoded
    @POST("/api/")
    void homeAdsAPI(@Query("tag") String tag,
                    @Field("user_id") String userId, @Field("latitude") String latitude,
                    @Field("longitude") String longitude, @Query("version") String version,
                    Callback<HomeAdsResponse> cb);

    /**
     * Field-less action. version rides in the form body so that the POST has a body and Retrofit's
     * form check passes.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryAdsAPI(@Query("tag") String tag, @Field("version") String version,
                       Callback<GroceryAdsResponse> cb);

    /**
     * miles sets the search radius around latitude and longitude, and cuisine_id filters by
     * cuisine. offset and limit are passed through as text, so whether they count rows or pages is
     * decided only by the server.
     */
    @FormUrlEncoded
    @POST("/api/")
    void dealnearme(@Query("tag") String tag, @Query("version") String version,
                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                    @Field("miles") String miles, @Field("user_id") String userId,
                    @Field("cuisine_id") String cuisineId, @Field("offset") String offset,
                    @Field("limit") String limit,
                    Callback<DealNearmeResponse> cb);

    /**
     * The field order differs from savecoupon: user_id, offset and limit come first, then the
     * coordinates. A caller copying arguments between these look-alike methods must follow each
     * method's own order, or the values swap fields silently.
     */
    @FormUrlEncoded
    @POST("/api/")
    void featured(@Query("tag") String tag, @Query("version") String version,
                  @Field("user_id") String userId, @Field("offset") String offset,
                  @Field("limit") String limit, @Field("latitude") String latitude,
                  @Field("longitude") String longitude,
                  Callback<FeaturedResponse> cb);

    /**
     * Same fields in the same order as featured; only the tag and the BeveragesResponse answer
     * type differ.
     */
    @FormUrlEncoded
    @POST("/api/")
    void beverages(@Query("tag") String tag, @Query("version") String version,
                   @Field("user_id") String userId, @Field("offset") String offset,
                   @Field("limit") String limit, @Field("latitude") String latitude,
                   @Field("longitude") String longitude,
                   Callback<BeveragesResponse> cb);

    /**
     * Unlike featured and beverages, this call sends no offset or limit fields, so it has no
     * paging.
     */
    @FormUrlEncoded
    @POST("/api/")
    void latest(@Query("tag") String tag, @Query("version") String version,
                @Field("user_id") String userId, @Field("latitude") String latitude,
                @Field("longitude") String longitude,
                Callback<LatestResponse> cb);

    /**
     * The coordinates come first, then user_id and the paging pair. The listing overload of
     * redeemcoupon uses exactly this order.
     */
    @FormUrlEncoded
    @POST("/api/")
    void savecoupon(@Query("tag") String tag, @Query("version") String version,
                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                    @Field("user_id") String userId, @Field("offset") String offset,
                    @Field("limit") String limit,
                    Callback<SavecouponResponse> cb);

    /**
     * The seven-String overload of redeemcoupon lists redeemed coupons and parses
     * RedeemcouponResponse. The five-String overload below redeems one coupon and parses
     * RedeemDealResponse. Java picks between them by argument count alone.
     */
    @FormUrlEncoded
    @POST("/api/")
    void redeemcoupon(@Query("tag") String tag, @Query("version") String version,
                      @Field("latitude") String latitude, @Field("longitude") String longitude,
                      @Field("user_id") String userId, @Field("offset") String offset,
                      @Field("limit") String limit,
                      Callback<RedeemcouponResponse> cb);

    /**
     * redeemdeal: redeems one saved coupon of a restaurant.
     */
    @FormUrlEncoded
    @POST("/api/")
    void redeemcoupon(@Query("tag") String tag, @Query("version") String version,
                      @Field("user_id") String userId, @Field("restaurant_coupon_id") String restaurantCouponId,
                      @Field("restaurant_id") String restaurantId,
                      Callback<RedeemDealResponse> cb);

    /**
     * type: "1" redeemed, "0" saved, "2" plain deal; restaurant_coupon_id is empty for a plain deal.
     */
    @FormUrlEncoded
    @POST("/api/")
    void restaurant_detail(@Query("tag") String tag, @Query("version") String version,
                           @Field("latitude") String latitude, @Field("longitude") String longitude,
                           @Field("type") String type, @Field("restaurant_id") String restaurantId,
                           @Field("user_id") String userId, @Field("restaurant_coupon_id") String restaurantCouponId,
                           Callback<RestaurantDeatilResponse> cb);

    /**
     * coupon_type: "1", "2" or "3" for the first, second and special coupon.
     */
    @FormUrlEncoded
    @POST("/api/")
    void GetBhojCoupon(@Query("tag") String tag, @Query("version") String version,
                       @Field("user_id") String userId, @Field("coupon_value") String couponValue,
                       @Field("restaurant_id") String restaurantId, @Field("coupon_type") String couponType,
                       Callback<GetBhojCouponResponse> cb);

    /**
     * Removes the saved coupon given by restaurant_coupon_id from user_id's list. The answer is
     * DeleteDealResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void dealdelete(@Query("tag") String tag, @Query("version") String version,
                    @Field("user_id") String userId, @Field("restaurant_coupon_id") String restaurantCouponId,
                    Callback<DeleteDealResponse> cb);

    /**
     * Asks again for the code that signupverification checks. It sends only user_id, with no
     * email.
     */
    @FormUrlEncoded
    @POST("/api/")
    void resendverification(@Query("tag") String tag, @Query("version") String version,
                            @Field("user_id") String userId,
                            Callback<Resendverification> cb);

    /**
     * This review listing sends only restaurant_id, with no offset or limit fields.
     */
    @FormUrlEncoded
    @POST("/api/")
    void reviewlist(@Query("tag") String tag, @Query("version") String version,
                    @Field("restaurant_id") String restaurantId,
                    Callback<ReviewListResponse> cb);

    /**
     * rating is text exactly as the caller formats it, for example "4" or "4.5". comment is free
     * text that gets URL-encoded into the body, so line breaks and symbols are carried as escapes.
     */
    @FormUrlEncoded
    @POST("/api/")
    void giverating(@Query("tag") String tag, @Query("version") String version,
                    @Field("user_id") String userId, @Field("restaurant_id") String restaurantId,
                    @Field("comment") String comment, @Field("rating") String rating,
                    Callback<RatingResponse> cb);

    /**
     * Sends the contact message together with user_id, name, email and phone. All are Strings in
     * that fixed order.
     */
    @FormUrlEncoded
    @POST("/api/")
    void Contactus(@Query("tag") String tag, @Query("version") String version,
                   @Field("user_id") String userId, @Field("name") String name,
                   @Field("email") String email, @Field("phone") String phone,
                   @Field("message") String message,
                   Callback<ContactUsResponse> cb);

    /**
     * Field-less action. version is sent as a form field for the reason given at
     * getForceUpdateDetail.
     */
    @FormUrlEncoded
    @POST("/api/")
    void aboutus(@Query("tag") String tag, @Field("version") String version,
                 Callback<AboutusResponse> cb);

    /**
     * Field-less in the same way as aboutus; version in the form keeps the POST body non-empty.
     */
    @FormUrlEncoded
    @POST("/api/")
    void faq(@Query("tag") String tag, @Field("version") String version,
             Callback<Faqresponse> cb);

    /**
     * Field-less as well; only tag in the query and version in the form reach the server.
     */
    @FormUrlEncoded
    @POST("/api/")
    void termsconditions(@Query("tag") String tag, @Field("version") String version,
                         Callback<TermsConditionsResponse> cb);

    /**
     * The answer parses into NotificationModel from com.app.model rather than a com.app.Response
     * class, so its shape is kept with the models.
     */
    @FormUrlEncoded
    @POST("/api/")
    void notificationlist(@Query("tag") String tag, @Query("version") String version,
                          @Field("user_id") String userId,
                          Callback<NotificationModel> cb);

    /**
     * advertise_type picks which advertisement set the server returns.
     */
    @FormUrlEncoded
    @POST("/api/")
    void advertisement(@Query("tag") String tag, @Query("version") String version,
                       @Field("advertise_type") String advertiseType,
                       Callback<AdvertiseResponse> cb);

    /**
     * A keyword lookup of locations. It shares its shape with getRestaurants, and only the tag and
     * answer type differ.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getLocations(@Query("tag") String tag, @Query("version") String version,
                      @Field("keyword") String keyword,
                      Callback<GetLocationResponse> cb);

    /**
     * Restaurant keyword lookup. The same single field as getLocations, parsed into
     * GetRestaurantsResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getRestaurants(@Query("tag") String tag, @Query("version") String version,
                        @Field("keyword") String keyword,
                        Callback<GetRestaurantsResponse> cb);

    /**
     * Restaurants of a location: tab, zone, category and cuisine type, one page of offset/limit,
     * the user's coordinates and the filter values (cuisine, price, delivery charges, popularity,
     * near to far, open/close, alphabetical).
     */
    @FormUrlEncoded
    @POST("/api/")
    void getDeliveryList(@Query("tag") String tag, @Query("version") String version,
                         @Field("user_id") String userId, @Field("tab_type") String tabType,
                         @Field("location_id") String locationId, @Field("zone") String zone,
                         @Field("delivery_category") String deliveryCategory, @Field("cuisine_type") String cuisineType,
                         @Field("offset") String offset, @Field("limit") String limit,
                         @Field("latitude") double latitude, @Field("longitude") double longitude,
                         @Field("cuisine") String cuisine, @Field("price") String price,
                         @Field("delivery_charges") String deliveryCharges, @Field("popularity") String popularity,
                         @Field("near_to_far") String nearToFar, @Field("open_close") String openClose,
                         @Field("alphabetical") String alphabetical,
                         Callback<DeliveryListResponse> cb);

    /**
     * amount is a float that Retrofit turns into Float.toString text. 150.5f is sent as "150.5",
     * but 12500000f is sent as "1.25E7", because floats of 10^7 and above switch to exponent form.
     * A server that expects plain digits would read such text differently.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getWalletAmount(@Query("tag") String tag, @Query("version") String version,
                         @Field("user_id") String userId, @Field("amount") float amount,
                         Callback<ApplyWalletResponse> cb);

    /**
     * Fetches the wallet balance answer for user_id alone, with no amount. Compare
     * getWalletAmount.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getBhojWalletAmount(@Query("tag") String tag, @Query("version") String version,
                             @Field("user_id") String userId,
                             Callback<BhojWalletResponse> cb);

    /**
     * is_grocery: "1" for grocery orders only, "0" otherwise.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getMyOrder(@Query("tag") String tag, @Query("version") String version,
                    @Field("user_id") String userId, @Field("keyword") String keyword,
                    @Field("is_grocery") String isGrocery, @Field("device_type") String deviceType,
                    @Field("offset") String offset, @Field("limit") String limit,
                    Callback<MyOrderResponse> cb);

    /**
     * latitude and longitude are doubles sent as Double.toString text. 27.7172 becomes "27.7172"
     * and 0.0 becomes "0.0", but a magnitude below 0.001 switches to exponent form, so 0.0005 is
     * sent as "5.0E-4". The same rule holds for every double field here.
     */
    @FormUrlEncoded
    @POST("/api/")
    void searchRestaurant(@Query("tag") String tag, @Query("version") String version,
                          @Field("keyword") String keyword, @Field("offset") String offset,
                          @Field("limit") String limit, @Field("location_id") String locationId,
                          @Field("latitude") double latitude, @Field("longitude") double longitude,
                          Callback<SearchRestaurantResponse> cb);

    /**
     * type selects what the keyword is matched against. The doubles and the String paging pair are
     * mixed in one list, so argument order matters more than types.
     */
    @FormUrlEncoded
    @POST("/api/")
    void searchResult(@Query("tag") String tag, @Query("version") String version,
                      @Field("keyword") String keyword, @Field("type") String type,
                      @Field("latitude") double latitude, @Field("longitude") double longitude,
                      @Field("offset") String offset, @Field("limit") String limit,
                      @Field("device_type") String deviceType,
                      Callback<SearchResultResponse> cb);

    /**
     * Takes the same user_id and order_id pair as viewOrderDetail, cancelOrder and deleteOrderApi.
     * The tag and the OrderDetailsResponse answer are what set this call apart.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getorderDetails(@Query("tag") String tag, @Query("version") String version,
                         @Field("user_id") String userId, @Field("order_id") String orderId,
                         Callback<OrderDetailsResponse> cb);

    /**
     * The answer is a plain BaseResponse, so callers get only the common status part and no order
     * data back.
     */
    @FormUrlEncoded
    @POST("/api/")
    void cancelOrder(@Query("tag") String tag, @Query("version") String version,
                     @Field("user_id") String userId, @Field("order_id") String orderId,
                     Callback<BaseResponse> cb);

    /**
     * Marks order_id as received by user_id. Like cancelOrder, it gets back only a BaseResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void userParcelDelivered(@Query("tag") String tag, @Query("version") String version,
                             @Field("user_id") String userId, @Field("order_id") String orderId,
                             Callback<BaseResponse> cb);

    /**
     * Restaurant information by restaurant_id alone. It parses into RestaurantDetailsResponse, a
     * different class from restaurant_detail's RestaurantDeatilResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getRestaurantDetails(@Query("tag") String tag, @Query("version") String version,
                              @Field("restaurant_id") String restaurantId,
                              Callback<RestaurantDetailsResponse> cb);

    /**
     * item_ids and grocery_item_ids: the comma-separated ids of the cart rows.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getRestauranUpdates(@Query("tag") String tag, @Query("version") String version,
                             @Field("restaurant_id") String restaurantId, @Field("item_ids") String itemIds,
                             @Field("grocery_item_ids") String groceryItemIds,
                             Callback<RestaurantMenuDetailsResponse> cb);

    /**
     * Sends only grocery_item_ids, the same comma-separated form used by getRestauranUpdates, and
     * parses GroceryUpdatedDetailResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getGroceryUpdates(@Query("tag") String tag, @Query("version") String version,
                           @Field("grocery_item_ids") String groceryItemIds,
                           Callback<GroceryUpdatedDetailResponse> cb);

    /**
     * Sends item_ids alone for the support-local rows and parses SupportLocalUpdateResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getSupportLocalUpdates(@Query("tag") String tag, @Query("version") String version,
                                @Field("item_ids") String itemIds,
                                Callback<SupportLocalUpdateResponse> cb);

    /**
     * Menu of one restaurant: search keyword, one page (offset/limit), the user's coordinates and
     * the chosen delivery time and day type.
     */
    @FormUrlEncoded
    @POST("/api/")
    void restaurantMenuDetails(@Query("tag") String tag, @Query("version") String version,
                               @Field("restaurant_id") String restaurantId, @Field("keyword") String keyword,
                               @Field("offset") int offset, @Field("limit") String limit,
                               @Field("latitude") double latitude, @Field("longitude") double longitude,
                               @Field("time") String time, @Field("day") String day,
                               @Field("device_type") String deviceType,
                               Callback<RestaurantMenuDetailsResponse> cb);

    /**
     * sub_total is sent as text, so its decimal format is whatever the caller builds. is_new is
     * passed through as given, and the answer is a ReferralCodeResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void referral_code(@Query("tag") String tag, @Query("version") String version,
                       @Field("user_id") String userId, @Field("sub_total") String subTotal,
                       @Field("restaurant_id") String restaurantId, @Field("referral_code") String referralCode,
                       @Field("is_new") String isNew,
                       Callback<ReferralCodeResponse> cb);

    /**
     * The coordinates are doubles here, sent under the Double.toString rule described at
     * searchRestaurant.
     */
    @FormUrlEncoded
    @POST("/api/")
    void reorderApi(@Query("tag") String tag, @Query("version") String version,
                    @Field("user_id") String userId, @Field("order_id") String orderId,
                    @Field("latitude") double latitude, @Field("longitude") double longitude,
                    Callback<ReorderResponse> cb);

    /**
     * Field-less; version in the form keeps the request valid for Retrofit and OkHttp.
     */
    @FormUrlEncoded
    @POST("/api/")
    void globalSetting(@Query("tag") String tag, @Field("version") String version,
                       Callback<GlobalSettingResponse> cb);

    /**
     * Sends only user_id and parses RefferFriendResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void refferFriend(@Query("tag") String tag, @Query("version") String version,
                      @Field("user_id") String userId,
                      Callback<RefferFriendResponse> cb);

    /**
     * Field-less action with version as the only form field.
     */
    @FormUrlEncoded
    @POST("/api/")
    void secretSanta(@Query("tag") String tag, @Field("version") String version,
                     Callback<SecretSantaResponse> cb);

    /**
     * Has the same fields as cancelOrder but a different tag, and it returns DeleteOrderResponse
     * instead of BaseResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void deleteOrderApi(@Query("tag") String tag, @Query("version") String version,
                        @Field("user_id") String userId, @Field("order_id") String orderId,
                        Callback<DeleteOrderResponse> cb);

    /**
     * Sends order_id and secret_code. The answer is GetScratchCardResponse, the same class that
     * getScratchCard parses.
     */
    @FormUrlEncoded
    @POST("/api/")
    void checkSecretCouponCode(@Query("tag") String tag, @Query("version") String version,
                               @Field("order_id") String orderId, @Field("secret_code") String secretCode,
                               Callback<GetScratchCardResponse> cb);

    /**
     * Each entry of the map becomes a form field under its own key. Keys are plain Strings, so a
     * misspelled key is sent under that wrong name and the compiler reports nothing.
     */
    @FormUrlEncoded
    @POST("/api/")
    void reviewFoodDriver(@Query("tag") String tag, @Query("version") String version,
                          @FieldMap Map<String, String> param,
                          Callback<FoodDriverReviewResponse> cb);

    @POST("/api/")
    void callCheckout(@Query("tag") String tag, @Query("version") String version,
                      @Body CheckOutRequest request,
                      Callback<CheckoutResponse> cb);

    /**
     * Uses the same CheckOutRequest and CheckoutResponse as callCheckout. Only the tag the caller
     * passes sends the order down the grocery path.
     */
    @POST("/api/")
    void callGroceryCheckout(@Query("tag") String tag, @Query("version") String version,
                             @Body CheckOutRequest request,
                             Callback<CheckoutResponse> cb);

    /**
     * A JSON body, like callCheckout, but built from SupportLocalCheckOutRequest. The answer is
     * still CheckoutResponse.
     */
    @POST("/api/")
    void callSupportLocalCheckout(@Query("tag") String tag, @Query("version") String version,
                                  @Body SupportLocalCheckOutRequest request,
                                  Callback<CheckoutResponse> cb);

    /**
     * A JSON body from DonationCheckOutRequest, parsed into the shared CheckoutResponse.
     */
    @POST("/api/")
    void callDonationCheckout(@Query("tag") String tag, @Query("version") String version,
                              @Body DonationCheckOutRequest request,
                              Callback<CheckoutResponse> cb);

    /**
     * Map-driven charge request. It parses DeliveryChargesModel, which is a different class from
     * the DeliveryChargeResponse of apiDeliveryCharge.
     */
    @FormUrlEncoded
    @POST("/api/")
    void deliveryCharges(@Query("tag") String tag, @Query("version") String version,
                         @FieldMap Map<String, String> param,
                         Callback<DeliveryChargesModel> cb);

    /**
     * The caller's map sets the fields. The answer is RestaurantTimeStatus, a class shared with
     * groceryOpenCloseStatus.
     */
    @FormUrlEncoded
    @POST("/api/")
    void openCloseStatus(@Query("tag") String tag, @Query("version") String version,
                         @FieldMap Map<String, String> param,
                         Callback<RestaurantTimeStatus> cb);

    /**
     * Same shape and answer class as openCloseStatus; the tag tells the server which kind of store
     * to check.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryOpenCloseStatus(@Query("tag") String tag, @Query("version") String version,
                                @FieldMap Map<String, String> param,
                                Callback<RestaurantTimeStatus> cb);

    /**
     * Sends phone together with user_id. verifyOtp later sends the received code for the same
     * user_id, and both parse OtpSendResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void sendOtp(@Query("tag") String tag, @Query("version") String version,
                 @Field("user_id") String userId, @Field("phone") String phone,
                 Callback<OtpSendResponse> cb);

    /**
     * The second step after sendOtp: otp is compared for user_id, and the answer uses the same
     * class as sendOtp.
     */
    @FormUrlEncoded
    @POST("/api/")
    void verifyOtp(@Query("tag") String tag, @Query("version") String version,
                   @Field("user_id") String userId, @Field("otp") String otp,
                   Callback<OtpSendResponse> cb);

    /**
     * Field-less; version goes in the form body as with the other parameterless actions.
     */
    @FormUrlEncoded
    @POST("/api/")
    void apiDeliveryCharge(@Query("tag") String tag, @Field("version") String version,
                           Callback<DeliveryChargeResponse> cb);

    /**
     * zone is the only field; the charges come back as ShippingChargeResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void shippingCharges(@Query("tag") String tag, @Query("version") String version,
                         @Field("zone") String zone,
                         Callback<ShippingChargeResponse> cb);

    /**
     * category_type: "1" grocery, "5" restaurant food, "" any.
     */
    @FormUrlEncoded
    @POST("/api/")
    void deliveryPopup(@Query("tag") String tag, @Query("version") String version,
                       @Field("category_type") String categoryType,
                       Callback<DeliveryPopupResponse> cb);

    /**
     * Shares its user_id and order_id fields with getorderDetails but parses the separate
     * ViewOrderDetailResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void viewOrderDetail(@Query("tag") String tag, @Query("version") String version,
                         @Field("user_id") String userId, @Field("order_id") String orderId,
                         Callback<ViewOrderDetailResponse> cb);

    /**
     * The transaction data travels entirely in the caller's map, under keys that the caller
     * chooses.
     */
    @FormUrlEncoded
    @POST("/api/")
    void payPalTransaction(@Query("tag") String tag, @Query("version") String version,
                           @FieldMap Map<String, String> param,
                           Callback<PaypalTransactionResponse> cb);

    /**
     * Map-driven like payPalTransaction, parsed into EsewaTransactionResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void successEsewaTransaction(@Query("tag") String tag, @Query("version") String version,
                                 @FieldMap Map<String, String> param,
                                 Callback<EsewaTransactionResponse> cb);

    /**
     * Parses the same EsewaTransactionResponse as successEsewaTransaction. Only the tag and the
     * map's keys differ between the two.
     */
    @FormUrlEncoded
    @POST("/api/")
    void verifyMelderelPayment(@Query("tag") String tag, @Query("version") String version,
                               @FieldMap Map<String, String> param,
                               Callback<EsewaTransactionResponse> cb);

    /**
     * Used by wallet_transfer and pay_wallet_via_qrcode.
     */
    @FormUrlEncoded
    @POST("/api/")
    void walletTransferMoney(@Query("tag") String tag, @Query("version") String version,
                             @FieldMap Map<String, String> param,
                             Callback<WalletTransferMoneyResponse> cb);

    /**
     * The caller's map holds the scanned data fields. The answer is QRCodeScanDetail.
     */
    @FormUrlEncoded
    @POST("/api/")
    void qrCodeScanDetail(@Query("tag") String tag, @Query("version") String version,
                          @FieldMap Map<String, String> param,
                          Callback<QRCodeScanDetail> cb);

    /**
     * Map-driven; parsed into WalletLoadMoneyResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void walletLoadMoney(@Query("tag") String tag, @Query("version") String version,
                         @FieldMap Map<String, String> param,
                         Callback<WalletLoadMoneyResponse> cb);

    /**
     * Map-driven; parsed into WalletLoadTransferMoneyResponse, a different class from
     * walletLoadMoney's answer.
     */
    @FormUrlEncoded
    @POST("/api/")
    void walletLoadTransactionMoney(@Query("tag") String tag, @Query("version") String version,
                                    @FieldMap Map<String, String> param,
                                    Callback<WalletLoadTransferMoneyResponse> cb);

    /**
     * Requests a token using the caller's map fields, and the answer is ConnectIpsTokenResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void connect_ips_token(@Query("tag") String tag, @Query("version") String version,
                           @FieldMap Map<String, String> param,
                           Callback<ConnectIpsTokenResponse> cb);

    /**
     * The same pattern as connect_ips_token, parsed into NICTokenResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void nic_token(@Query("tag") String tag, @Query("version") String version,
                   @FieldMap Map<String, String> param,
                   Callback<NICTokenResponse> cb);

    /**
     * Filters and paging, if any, are whatever keys the caller puts into the map.
     */
    @FormUrlEncoded
    @POST("/api/")
    void transactionHistory(@Query("tag") String tag, @Query("version") String version,
                            @FieldMap Map<String, String> param,
                            Callback<TransactionHistoryResponse> cb);

    /**
     * Gets back only a BaseResponse. Any export result has to be shown by its status fields, since
     * no other data is parsed.
     */
    @FormUrlEncoded
    @POST("/api/")
    void exportCSV(@Query("tag") String tag, @Query("version") String version,
                   @FieldMap Map<String, String> param,
                   Callback<BaseResponse> cb);

    /**
     * Map-driven home-page request parsed into DeliveryHomePageResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void deliveryHomePageAPI(@Query("tag") String tag, @Query("version") String version,
                             @FieldMap Map<String, String> param,
                             Callback<DeliveryHomePageResponse> cb);

    /**
     * Parses SpecialDealsResponse, the same class as signatureDishesAPI, so both share one model.
     */
    @FormUrlEncoded
    @POST("/api/")
    void specialDealsAPI(@Query("tag") String tag, @Query("version") String version,
                         @FieldMap Map<String, String> param,
                         Callback<SpecialDealsResponse> cb);

    /**
     * The answer is DeliveryListResponse, the class getDeliveryList uses, so one list parser
     * serves both.
     */
    @FormUrlEncoded
    @POST("/api/")
    void zoneDailyDealsAPI(@Query("tag") String tag, @Query("version") String version,
                           @FieldMap Map<String, String> param,
                           Callback<DeliveryListResponse> cb);

    /**
     * Same answer class as specialDealsAPI; the tag picks which list the server builds.
     */
    @FormUrlEncoded
    @POST("/api/")
    void signatureDishesAPI(@Query("tag") String tag, @Query("version") String version,
                            @FieldMap Map<String, String> param,
                            Callback<SpecialDealsResponse> cb);

    /**
     * Map-driven; parsed into ComboOfferDealsResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void comboDealsAPI(@Query("tag") String tag, @Query("version") String version,
                       @FieldMap Map<String, String> param,
                       Callback<ComboOfferDealsResponse> cb);

    /**
     * Map fields ask for a session token. checkSessionToken later checks one.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getSessionToken(@Query("tag") String tag, @Query("version") String version,
                         @FieldMap Map<String, String> param,
                         Callback<GetSessionTokenResponse> cb);

    /**
     * Map-driven check that parses CheckSessionTokenResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void checkSessionToken(@Query("tag") String tag, @Query("version") String version,
                           @FieldMap Map<String, String> param,
                           Callback<CheckSessionTokenResponse> cb);

    /**
     * Parses the same GetScratchCardResponse that checkSecretCouponCode returns.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getScratchCard(@Query("tag") String tag, @Query("version") String version,
                        @FieldMap Map<String, String> param,
                        Callback<GetScratchCardResponse> cb);

    /**
     * The zone variant of getScratchCard, with its own answer class, GetZoneScratchCardResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void getZoneScratchCard(@Query("tag") String tag, @Query("version") String version,
                            @FieldMap Map<String, String> param,
                            Callback<GetZoneScratchCardResponse> cb);

    /**
     * Opens a card using the caller's map fields and parses ScratchCardOpenResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void scratchCardOpen(@Query("tag") String tag, @Query("version") String version,
                         @FieldMap Map<String, String> param,
                         Callback<ScratchCardOpenResponse> cb);

    /**
     * The zone counterpart of scratchCardOpen, parsed into ZoneScratchCardOpenResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void zoneScratchCardOpen(@Query("tag") String tag, @Query("version") String version,
                             @FieldMap Map<String, String> param,
                             Callback<ZoneScratchCardOpenResponse> cb);

    /**
     * currency_pair: "FROM_TO", e.g. "NPR_USD".
     */
    @FormUrlEncoded
    @POST("/api/")
    void currencyDetails(@Query("tag") String tag, @Query("version") String version,
                         @Field("currency_pair") String currencyPair,
                         Callback<CurrencyDetailsResponse> cb);

    /**
     * Map-driven; parsed into BeverageImageResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void beverageImage(@Query("tag") String tag, @Query("version") String version,
                       @FieldMap Map<String, String> param,
                       Callback<BeverageImageResponse> cb);

    /**
     * Field-less; version in the form body.
     */
    @FormUrlEncoded
    @POST("/api/")
    void locationListAPI(@Query("tag") String tag, @Field("version") String version,
                         Callback<LocationListResponse> cb);

    /**
     * Map-driven; parsed into GroceryItemListResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryItemListAPI(@Query("tag") String tag, @Query("version") String version,
                            @FieldMap Map<String, String> param,
                            Callback<GroceryItemListResponse> cb);

    /**
     * Shares SupportLocalListResponse with supportLocalCategoryItemsListAPI; the tag picks the
     * category list or the item list.
     */
    @FormUrlEncoded
    @POST("/api/")
    void supportLocalCategoryListAPI(@Query("tag") String tag, @Query("version") String version,
                                     @FieldMap Map<String, String> param,
                                     Callback<SupportLocalListResponse> cb);

    /**
     * Same answer class as supportLocalCategoryListAPI, with the caller's map fields.
     */
    @FormUrlEncoded
    @POST("/api/")
    void supportLocalCategoryItemsListAPI(@Query("tag") String tag, @Query("version") String version,
                                          @FieldMap Map<String, String> param,
                                          Callback<SupportLocalListResponse> cb);

    /**
     * Field-less; version is sent as the only form field.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryHomeListAPI(@Query("tag") String tag, @Field("version") String version,
                            Callback<GroceryHomeListResponse> cb);

    /**
     * One of three calls (with groceryVendorCategoryListAPI and groceryCategoryItemsAPI) that
     * parse GroceryCategoryListResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryCategoryListAPI(@Query("tag") String tag, @Query("version") String version,
                                @FieldMap Map<String, String> param,
                                Callback<GroceryCategoryListResponse> cb);

    /**
     * Same answer class as groceryCategoryListAPI; the tag and map keys set which listing comes
     * back.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryVendorCategoryListAPI(@Query("tag") String tag, @Query("version") String version,
                                      @FieldMap Map<String, String> param,
                                      Callback<GroceryCategoryListResponse> cb);

    /**
     * Map-driven search parsed into GrocerySearchItemResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void grocerySearchItemAPI(@Query("tag") String tag, @Query("version") String version,
                              @FieldMap Map<String, String> param,
                              Callback<GrocerySearchItemResponse> cb);

    /**
     * The third caller of GroceryCategoryListResponse, with fields from the caller's map.
     */
    @FormUrlEncoded
    @POST("/api/")
    void groceryCategoryItemsAPI(@Query("tag") String tag, @Query("version") String version,
                                 @FieldMap Map<String, String> param,
                                 Callback<GroceryCategoryListResponse> cb);

    /**
     * Map-driven; parsed into WalletPartnerListResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void walletPartnerListAPI(@Query("tag") String tag, @Query("version") String version,
                              @FieldMap Map<String, String> param,
                              Callback<WalletPartnerListResponse> cb);

    /**
     * Only a BaseResponse comes back, so the caller sees just the common status part.
     */
    @FormUrlEncoded
    @POST("/api/")
    void manageCancelStatusAPI(@Query("tag") String tag, @Query("version") String version,
                               @FieldMap Map<String, String> param,
                               Callback<BaseResponse> cb);

    /**
     * A JSON body from EsewaPaymentInfoRequest, with no form encoding, like the checkout calls. It
     * gets back only a BaseResponse.
     */
    @POST("/api/")
    void eSewaPaymentInfoAPI(@Query("tag") String tag, @Query("version") String version,
                             @Body EsewaPaymentInfoRequest request,
                             Callback<BaseResponse> cb);

    /**
     * The caller's map carries the version data as form fields, next to the query's version, and
     * the answer is a BaseResponse.
     */
    @FormUrlEncoded
    @POST("/api/")
    void userAppVersionInfoAPI(@Query("tag") String tag, @Query("version") String version,
                               @FieldMap Map<String, String> param,
                               Callback<BaseResponse> cb);

    /**
     * The user is the one of the sessiontoken header.
     */
    @FormUrlEncoded
    @POST("/api/")
    void userDetailAPI(@Query("tag") String tag, @Field("version") String version,
                       Callback<LoginResponse> cb);

    /**
     * address_id alone picks the address to delete; no user_id field is sent in this call.
     */
    @FormUrlEncoded
    @POST("/api/")
    void deleteUserDeliveryAddressApi(@Query("tag") String tag, @Query("version") String version,
                                      @Field("address_id") String addressId,
                                      Callback<BaseResponse> cb);

    /**
     * user_device_info: device_type "Android", the push token and the user id.
     */
    @FormUrlEncoded
    @POST("/api/")
    void registerGCMToken(@Query("tag") String tag, @Query("version") String version,
                          @Field("device_type") String deviceType, @Field("device_token") String deviceToken,
                          @Field("user_id") String userId,
                          Callback<RegisterDeviceInfo> cb);
}
