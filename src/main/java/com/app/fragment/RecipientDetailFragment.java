/*
 * Collects the recipient's phone numbers and carries one order from the payment button through
 * checkout and payment to a confirmed order. A tap validates the primary number and the shared
 * delivery-time session, then runs a holiday check, an open/close check and one of three checkout
 * calls (restaurant, grocery or support-local), chosen by isFromOnlyGrocery and
 * isFromSupportLocal. A successful checkout stores the order id, scratch data and cuisine list in
 * fields, then launches the payment activity that matches payment_type. onActivityResult reads
 * each gateway's outcome, confirming PayPal and Stripe results with the server through
 * payPalTransactionApi. Confirmed payments end in showSuccessfulOrderDialog, which clears the cart
 * tables, posts a cart-count event and routes the user to a scratch-card dialog, the delivery home
 * or the order detail screen.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.Response.CheckoutResponse;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.PaypalTransactionResponse;
import com.app.Response.Scratch;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.DeliveryTimeAlertCallback;
import com.app.callback.DeliveryTimeOut;
import com.app.callback.GroceryOpenCloseCallback;
import com.app.callback.OnHolidayCallback;
import com.app.callback.RestaurantOpenCloseCallback;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.model.CartItemCountEvent;
import com.app.payment_gateway.HBLPayment.HimalayanPaymentActivity;
import com.app.payment_gateway.Paypal.PayPalConfig;
import com.app.payment_gateway.nic_payment.NICPaymentActivity;
import com.app.payment_gateway.stripe_payment.StripePaymentActivity;
import com.app.phase_two.DeliveryHomeFragment;
import com.app.phase_two.scratchcard.ScratchCardCouponDialog;
import com.app.phase_two.scratchcard.ScratchCardDialog;
import com.app.phase_two.scratchcard.ZoneScratchCardDialog;
import com.app.request.CheckOutRequest;
import com.app.request.SupportLocalCheckOutRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements DeliveryTimeOut so the timeout dialog raised by isApiOrderCheckout can call
 * timeoutSession, and DeliveryTimeAlertCallback so the alert shown for checkout status 5 can call
 * goBack.
 */
public class RecipientDetailFragment extends BaseFragment implements View.OnClickListener, DeliveryTimeOut, DeliveryTimeAlertCallback {


    Button btn_payment;
    /**
     * Request used by the restaurant and grocery flows; updateCheckoutRequest fills in its
     * payment, currency and recipient values just before each send, so a retry carries whatever is
     * typed at that moment.
     */
    CheckOutRequest checkOutRequest;
    /**
     * netAmount is sent only to StripePaymentActivity; the checkout requests and the other
     * gateways use totalAmountWitPercentage instead.
     */
    double netAmount;
    /**
     * payment_type selects the currency symbol, the logged gateway label and the payment screen: 2
     * PayPal, 4 Stripe, 5 HimalayanPaymentActivity, 9 NICPaymentActivity; any other value still
     * checks out but launches no payment screen.
     */
    int payment_type;
    float totalAmountWitPercentage;
    /**
     * orderId, restaurantName and successMessage are filled from a checkout response and read
     * later by the gateway intents, the PayPal invoice and the success dialog; paypal_id and
     * stripe_token are kept so a transaction retry can resend them.
     */
    String currencyCode = "", phoneNumber = "", paypal_id, orderId = "", successMessage = "", stripe_token, restaurantName = "";
    EditText et_recipientAltNumber, et_recipientNumber;
    /**
     * One flow runs per click, with grocery checked first: isFromOnlyGrocery wins over
     * isFromSupportLocal, and with both false the restaurant flow runs.
     */
    boolean isFromOnlyGrocery, isFromSupportLocal;
    String isFrom;
    /**
     * Cuisine types returned with the placed order; a list with exactly one entry decides the
     * category_type used by showSuccessfulOrderDialog.
     */
    String[] cuisineList;
    Scratch scratchData;
    /**
     * isScratch picks the post-order dialog (values 1, 2, 3 or 5) and only has effect when
     * scratchData is non-null; any other value leads to the order detail screen.
     */
    int isScratch;
    /**
     * Set only by the second getInstance overload and read only by the support-local flow.
     */
    SupportLocalCheckOutRequest supportLocalCheckOutRequest;

    /**
     * Factory for restaurant and grocery checkout. The request is set on the field and also put
     * into the arguments so getBundle can restore it when the fragment is recreated; this overload
     * never writes is_from_support_local, so isFromSupportLocal stays false.
     */
    public static RecipientDetailFragment getInstance(CheckOutRequest checkOutRequest, int payment_type, String currencyCode, float totalAmountWitPercentage, double netAmount,
                                                      String phoneNumber, boolean isFromOnlyGrocery, String isFrom) {

        RecipientDetailFragment dialogFragment = new RecipientDetailFragment();
        dialogFragment.checkOutRequest = checkOutRequest;

        Bundle bundle = new Bundle();
        bundle.putSerializable("checkOutRequest", checkOutRequest);
        bundle.putInt("payment_type", payment_type);
        bundle.putString("currencyCode", currencyCode);
        bundle.putFloat("totalAmountWitPercentage", totalAmountWitPercentage);
        bundle.putDouble("netAmount", netAmount);
        bundle.putString("phone_number", phoneNumber);
        bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
        bundle.putString("isFrom", isFrom);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }


    /**
     * Factory for support-local checkout. is_from_support_local is written only when the request
     * is non-null, so passing null leaves the fragment on the grocery or restaurant path chosen by
     * isFromOnlyGrocery.
     */
    public static RecipientDetailFragment getInstance(SupportLocalCheckOutRequest supportLocalCheckOutRequest, int payment_type, String currencyCode, float totalAmountWitPercentage, double netAmount,
                                                      String phoneNumber,boolean isFromOnlyGrocery, String isFrom) {

        RecipientDetailFragment dialogFragment = new RecipientDetailFragment();
        dialogFragment.supportLocalCheckOutRequest = supportLocalCheckOutRequest;

        Bundle bundle = new Bundle();
        bundle.putSerializable("supportLocalCheckOutRequest", supportLocalCheckOutRequest);
        bundle.putInt("payment_type", payment_type);
        bundle.putString("currencyCode", currencyCode);
        bundle.putFloat("totalAmountWitPercentage", totalAmountWitPercentage);
        bundle.putDouble("netAmount", netAmount);
        bundle.putString("phone_number", phoneNumber);
        bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
        bundle.putString("isFrom", isFrom);
        if(supportLocalCheckOutRequest != null){
            bundle.putBoolean("is_from_support_local", true);
        }

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.recipient_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        et_recipientAltNumber = (EditText) view.findViewById(R.id.et_recipientAltNumber);
        et_recipientNumber = (EditText) view.findViewById(R.id.et_recipientNumber);
        btn_payment = (Button) view.findViewById(R.id.btn_payment);

        // The fragment is the click listener for the button and filters by view id in onClick.
        btn_payment.setOnClickListener(this);

        // getBundle has to run before the primary number field is filled below, because
        // phoneNumber is only set from the arguments.
        getBundle();
        setHeader();

        et_recipientNumber.setText(phoneNumber);
        // Both number fields get the touch handler so a scrolling parent does not take their
        // touches.
        setScrollingContent(et_recipientAltNumber);
        setScrollingContent(et_recipientNumber);

    }

    private void setHeader() {
        // Locks the navigation drawer on this step and shows only the title in the toolbar, with
        // every optional toolbar item set to GONE.
        mActivity.drawerdisable(true);
        mActivity.setToolBar(true, 0, mActivity.getResources().getString(R.string.recipient_detail), View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, "", View.GONE);
    }

    private void getBundle() {
        // Each key is read only when present, so a missing key keeps the field's declared default:
        // empty strings for currencyCode and phoneNumber, false, zero or null for the rest. Values
        // found here replace those the factory set directly on the fields.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("payment_type")) {
                payment_type = bundle.getInt("payment_type");
            }
            if (bundle.containsKey("currencyCode")) {
                currencyCode = bundle.getString("currencyCode");
            }
            if (bundle.containsKey("totalAmountWitPercentage")) {
                totalAmountWitPercentage = bundle.getFloat("totalAmountWitPercentage");
            }
            if (bundle.containsKey("netAmount")) {
                netAmount = bundle.getDouble("netAmount");
            }
            if (bundle.containsKey("phone_number")) {
                phoneNumber = bundle.getString("phone_number");
            }
            if(bundle.containsKey("isFromOnlyGrocery")){
                isFromOnlyGrocery = bundle.getBoolean("isFromOnlyGrocery");
            }
            if(bundle.containsKey("isFrom")){
                isFrom = bundle.getString("isFrom");
            }
            if (bundle.containsKey("checkOutRequest")) {
                checkOutRequest = (CheckOutRequest) bundle.getSerializable("checkOutRequest");
            }
            if (bundle.containsKey("supportLocalCheckOutRequest")) {
                supportLocalCheckOutRequest = (SupportLocalCheckOutRequest) bundle.getSerializable("supportLocalCheckOutRequest");
            }
            if(bundle.containsKey("is_from_support_local")){
                isFromSupportLocal = bundle.getBoolean("is_from_support_local");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the shared delivery-time session only when none is running, so opening this
        // screen during an active session keeps the existing countdown; the runnable fires after
        // MainActivity.sessionTimeOut.
        if (!MainActivity.isDeliveryTimeSession) {
            MainActivity.isDeliveryTimeSession = true;
            if (MainActivity.deliveryTimeSessionHandler != null && MainActivity.deliveryTimeSessionRunnable != null)
                MainActivity.deliveryTimeSessionHandler.postDelayed(MainActivity.deliveryTimeSessionRunnable, MainActivity.sessionTimeOut); // Delivery Time out session handler
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending timeout and clears the static flag, so a later onActivityCreated
        // starts a fresh session; the flag is cleared only when both handler and runnable exist.
        if (MainActivity.deliveryTimeSessionHandler != null && MainActivity.deliveryTimeSessionRunnable != null) {
            MainActivity.deliveryTimeSessionHandler.removeCallbacks(MainActivity.deliveryTimeSessionRunnable); // Delivery Time out session handler
            MainActivity.isDeliveryTimeSession = false;
        }
    }

    private void setScrollingContent(EditText et_donation) {
        et_donation.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tell the parent view we want to handle the touch event check accordingly which id we want to allow scrolling
                if (view.getId() == R.id.et_recipientAltNumber || view.getId() == R.id.et_recipientNumber) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with ACTION_MASK strips the pointer index bits before comparing, and
                    // only the final lift hands touch interception back to the parent.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles
                // focus, cursor placement and its own scrolling.
                return false;
            }
        });
    }

    private boolean isApiOrderCheckout() {
        // Gate for the checkout chain: with no active delivery-time session it shows the timeout
        // dialog, whose callback is timeoutSession, and the click goes no further.
        if (!MainActivity.isDeliveryTimeSession) {
            mActivity.setTimeOutDialog(this);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_payment) {
            // validation runs first and && short-circuits, so an empty primary number shows only
            // its toast and never raises the timeout dialog.
            if (validation() && isApiOrderCheckout()) {

                // localId is passed to deliveryPopUpApi and differs by flow: "1" for grocery,
                // empty for support-local and "5" for restaurant orders.
                String localId = "";

                if(isFromOnlyGrocery){
                    localId = "1";
                } else if(isFromSupportLocal){
                    localId = "";
                }else {
                    localId = "5";
                }

                MainActivity.isCheckHoliday = true;
                CommonApi.deliveryPopUpApi(mActivity, localId, new OnHolidayCallback() {
                    @Override
                    public void holidayCheck(DeliveryPopupResponse.Response response) {
                        // A flag of 1 blocks checkout and shows the server's popup message; a null
                        // response or any other flag moves on to checkOpenClose.
                        if (response != null && response.getData().getFlag() == 1) {
                            Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                        } else {
                            checkOpenClose();
                        }
                    }

                    @Override
                    public void holidayNoInternet() {
                        Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                    }

                    // A failed holiday call leaves the screen as it is; tapping the payment button
                    // again restarts from validation.
                    @Override
                    public void holidayFailer() {

                    }
                });

            }
        }
    }

    /**
     * Second gate before checkout: grocery and support-local ask groceryOpenCloseApi with "1" or
     * "2", restaurant orders ask openCloseApi with the restaurant id. Open continues to the
     * matching checkout call, closed goes back two steps through the activity, and failure stops
     * without a message.
     */
    private void checkOpenClose() {
        if(isFromOnlyGrocery){
            CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
                @Override
                public void onOpen() {
                    apiGroceryCheckout();
                }

                @Override
                public void onClose() {
                    mActivity.onBackPressed();
                    mActivity.onBackPressed();
                }

                @Override
                public void onFailure() {

                }
            });

        }else if(isFromSupportLocal){
            CommonApi.groceryOpenCloseApi("2", new GroceryOpenCloseCallback() {
                @Override
                public void onOpen() {
                    apiSupportLocalCheckout();
                }

                @Override
                public void onClose() {
                    mActivity.onBackPressed();
                    mActivity.onBackPressed();
                }

                @Override
                public void onFailure() {

                }
            });

        }else {
            // Only this branch reads checkOutRequest here, so it must be non-null in the
            // restaurant flow; the status passed to onOpen and onClose is not used.
            CommonApi.openCloseApi(checkOutRequest.getRestaurant_id(), new RestaurantOpenCloseCallback() {
                @Override
                public void onOpen(int status) {
                    apiOrderCheckout();
                }

                @Override
                public void onClose(int status) {
                    mActivity.onBackPressed();
                    mActivity.onBackPressed();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Restaurant checkout: shows progress, copies this screen's input into checkOutRequest, logs
     * the purchase event, then sends orderCheckOut and lets the response status decide the next
     * step.
     */
    private void apiOrderCheckout() {
        if (ConnectionDetector.isConnectingToInternet()) {

            CommonMethods.isProgressShowMessage(mActivity, "");

            updateCheckoutRequest();
            updateFacebookEvent();

            WebApiClient.getInstance().orderCheckOut(mActivity, checkOutRequest, new WebApiClient.ApiCallBack<CheckoutResponse>() {
                @Override
                public void success(CheckoutResponse checkoutResponse, Response response) {

                    CommonMethods.isProgressHide();

                    // Status 1 with data stores the order details before
                    // managePaymentGatewayRedirection, because the gateway intents and the success
                    // dialog read those fields. Status 6 opens NumberVarificationFragment, 5 shows
                    // the time alert that calls goBack, 15 opens the invalid-session dialog, and
                    // any other status toasts the server message.
                    if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                        CheckoutResponse.Response res = checkoutResponse.getResponse();
                        successMessage = res.getMessage();
                        if (res.getStatus() == 1) {
                            if (res.getData() != null) {
                                // Example: an order_id of 42 is stored as the string "42", later
                                // used as the PayPal invoice number and the order_id extra for the
                                // other gateways.
                                orderId = String.valueOf(res.getData().getOrder_id());
                                restaurantName = res.getData().getRestaurant_name();
                                isScratch = res.getData().getIsScratch();
                                scratchData = res.getData().getScratch();
                                cuisineList = res.getData().getCuisine();

                                managePaymentGatewayRedirection();

                            } else {
                                // Status 1 without data only toasts the server message; no payment
                                // screen is launched.
                                Methods.toast(res.getMessage(), getActivity());
                            }

                        } else if (res.getStatus() == 6) {
                            methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);

                            CommonMethods.isProgressHide();

                        } else if (res.getStatus() == 5) {
                            mActivity.setTimeAlertDialog(RecipientDetailFragment.this, res.getMessage());

                            CommonMethods.isProgressHide();

                        } else if (res.getStatus() == 15) {
                            mActivity.methods.inValidSessionTokenDialog(res.getMessage(), mActivity, checkOutRequest.getUser_id());

                        } else {
                            Methods.toast(res.getMessage(), getActivity());

                            CommonMethods.isProgressHide();
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    // On a transport error the base handler reports it, progress is hidden and the
                    // add-payment-info event is logged as unsuccessful; orderId is not updated, so
                    // no payment can start.
                    handleError(error);

                    CommonMethods.isProgressHide();

                    mActivity.faceBookEvent.logAddPaymentInfoEvent(false);

                }
            });

        } else {

            // Offline, hiding progress and showing the retry screen are posted to the current
            // thread's looper; the retry button calls this method again, which rechecks
            // connectivity and rebuilds the request.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();

                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mActivity.hideRetryScreen();
                            apiOrderCheckout();
                        }
                    });
                }
            });
        }
    }

    /**
     * Grocery checkout: the same request building, status handling and offline retry as
     * apiOrderCheckout, but sent through groceryCheckOut with the same checkOutRequest.
     */
    private void apiGroceryCheckout() {
        if (ConnectionDetector.isConnectingToInternet()) {

            CommonMethods.isProgressShowMessage(mActivity, "");

            updateCheckoutRequest();
            updateFacebookEvent();

            WebApiClient.getInstance().groceryCheckOut(mActivity, checkOutRequest, new WebApiClient.ApiCallBack<CheckoutResponse>() {
                @Override
                public void success(CheckoutResponse checkoutResponse, Response response) {

                    CommonMethods.isProgressHide();

                    if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                        CheckoutResponse.Response res = checkoutResponse.getResponse();
                        successMessage = res.getMessage();
                        if (res.getStatus() == 1) {
                            if (res.getData() != null) {
                                orderId = String.valueOf(res.getData().getOrder_id());
                                restaurantName = res.getData().getRestaurant_name();
                                isScratch = res.getData().getIsScratch();
                                scratchData = res.getData().getScratch();
                                cuisineList = res.getData().getCuisine();

                                managePaymentGatewayRedirection();

                            } else {
                                Methods.toast(res.getMessage(), getActivity());
                            }

                        } else if (res.getStatus() == 6) {
                            methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);

                            CommonMethods.isProgressHide();

                        } else if (res.getStatus() == 5) {
                            mActivity.setTimeAlertDialog(RecipientDetailFragment.this, res.getMessage());

                            CommonMethods.isProgressHide();

                        } else if (res.getStatus() == 15) {
                            // Status 15 passes the user id carried by checkOutRequest to the
                            // session dialog.
                            mActivity.methods.inValidSessionTokenDialog(res.getMessage(), mActivity, checkOutRequest.getUser_id());

                        } else {
                            Methods.toast(res.getMessage(), getActivity());

                            CommonMethods.isProgressHide();
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    handleError(error);

                    CommonMethods.isProgressHide();

                    mActivity.faceBookEvent.logAddPaymentInfoEvent(false);

                }
            });

        } else {

            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();

                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mActivity.hideRetryScreen();
                            apiGroceryCheckout();
                        }
                    });
                }
            });
        }
    }

    /**
     * Support-local checkout: fills supportLocalCheckOutRequest instead of checkOutRequest and
     * sends it through supportLocalCheckOut; the response handling matches the other two checkout
     * calls.
     */
    private void apiSupportLocalCheckout() {
        if (ConnectionDetector.isConnectingToInternet()) {

            CommonMethods.isProgressShowMessage(mActivity, "");

            updateFacebookEvent();
            updateSupportLocalCheckoutRequest();

            WebApiClient.getInstance().supportLocalCheckOut(mActivity, supportLocalCheckOutRequest, new WebApiClient.ApiCallBack<CheckoutResponse>() {
                @Override
                public void success(CheckoutResponse checkoutResponse, Response response) {

                    CommonMethods.isProgressHide();

                    if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                        CheckoutResponse.Response res = checkoutResponse.getResponse();
                        successMessage = res.getMessage();
                        if (res.getStatus() == 1) {
                            if (res.getData() != null) {
                                orderId = String.valueOf(res.getData().getOrder_id());
                                restaurantName = res.getData().getRestaurant_name();
                                isScratch = res.getData().getIsScratch();
                                scratchData = res.getData().getScratch();
                                cuisineList = res.getData().getCuisine();

                                managePaymentGatewayRedirection();

                            } else {
                                Methods.toast(res.getMessage(), getActivity());
                            }

                        } else if (res.getStatus() == 6) {
                            methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);

                            CommonMethods.isProgressHide();

                        } else if (res.getStatus() == 5) {
                            mActivity.setTimeAlertDialog(RecipientDetailFragment.this, res.getMessage());

                            CommonMethods.isProgressHide();

                        } else if (res.getStatus() == 15) {
                            // This flow has no checkOutRequest, so the session dialog gets the
                            // user id from CommonMethods.getuserid.
                            mActivity.methods.inValidSessionTokenDialog(res.getMessage(), mActivity, CommonMethods.getuserid(mActivity));

                        } else {
                            Methods.toast(res.getMessage(), getActivity());

                            CommonMethods.isProgressHide();
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    handleError(error);

                    CommonMethods.isProgressHide();

                    mActivity.faceBookEvent.logAddPaymentInfoEvent(false);

                }
            });

        } else {

            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();

                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mActivity.hideRetryScreen();
                            apiSupportLocalCheckout();
                        }
                    });
                }
            });
        }
    }


    /**
     * Runs just before each restaurant or grocery send, so a retried call carries the current
     * payment type, currency and both typed numbers.
     */
    private void updateCheckoutRequest() {

        checkOutRequest.setPayment_type(String.valueOf(payment_type));
        checkOutRequest.setCurrency_code(currencyCode);
        checkOutRequest.setRecipient_alternative_number(et_recipientAltNumber.getText().toString());
        checkOutRequest.setRecipient_number(et_recipientNumber.getText().toString());

        // The currency amount is the percentage-adjusted total passed through roundTwoDecimals,
        // not netAmount.
        checkOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentage));

        // Types 2, 5 and 4 get the symbol Currency reports for currencyCode in the default locale,
        // e.g. "USD" gives "$" in a US locale; type 9 gets the fixed "Rs"; any other type leaves
        // the symbol unset.
        if (payment_type == 2 || payment_type == 5 || payment_type == 4) {
            checkOutRequest.setCurrency_symbol(getCurrencySign());

        } else if (payment_type == 9) {
            checkOutRequest.setCurrency_symbol("Rs");
        }
    }

    /**
     * Same values as updateCheckoutRequest, except that the payment type is set as an int and the
     * setters use this request's own names.
     */
    private void updateSupportLocalCheckoutRequest(){
        supportLocalCheckOutRequest.setPaymentType(payment_type);
        supportLocalCheckOutRequest.setCurrencyCode(currencyCode);
        supportLocalCheckOutRequest.setCurrencyAmount(CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
        supportLocalCheckOutRequest.setRecipient_alternative_number(et_recipientAltNumber.getText().toString());
        supportLocalCheckOutRequest.setRecipient_number(et_recipientNumber.getText().toString());

        if (payment_type == 2 || payment_type == 5 || payment_type == 4) {
            supportLocalCheckOutRequest.setCurrencySymbol(getCurrencySign());

        } else if (payment_type == 9) {
            supportLocalCheckOutRequest.setCurrencySymbol("Rs");
        }
    }

    /**
     * Maps payment_type to the gateway label logged with the purchase event; unmapped types log an
     * empty label. The float total is widened to double for BigDecimal.valueOf, so 10.5f is logged
     * as 10.5.
     */
    private void updateFacebookEvent() {
        String gateway = "";
        if (payment_type == 2) {
            gateway = "PayPal";
        } else if (payment_type == 4) {
            gateway = "Stripe";
        } else if (payment_type == 5) {
            gateway = "HBL international";
        } else if (payment_type == 9) {
            gateway = "NIC international";
        }
        mActivity.faceBookEvent.logPurchasedEvent(gateway, currencyCode, BigDecimal.valueOf(totalAmountWitPercentage));
    }

    /**
     * Reached only after a status-1 checkout with data, so orderId is already set; unmapped
     * payment types stop here with no payment screen and no success dialog.
     */
    private void managePaymentGatewayRedirection() {

        if (payment_type == 2) {
            redirectToPaypalPayment();

        } else if (payment_type == 4) {
            redirectToStripePayment();

        } else if (payment_type == 5) {
            redirectToHBLPayment();

        } else if (payment_type == 9) {
            redirectToNICPaymentGateway();
        }
    }

    /*Redirecting to PayPal Payment Gateway started*/

    private void redirectToPaypalPayment() {
        // PayPal is started from the activity rather than the fragment, with request code 103,
        // using the configuration from PayPalConfig and the payment built by getThingToBuy.
        PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra(com.paypal.android.sdk.payments.PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        mActivity.startActivityForResult(intent, 103);
    }

    /*Redirecting to Stripe Payment Gateway started*/

    private void redirectToStripePayment() {
        // Stripe gets netAmount rounded to two decimals and is started from the fragment with code
        // 101, so this fragment's onActivityResult receives the token.
        Intent intent = new Intent(mActivity, StripePaymentActivity.class);
        intent.putExtra("stripe_payment_amount", CommonMethods.roundTwoDecimals(netAmount));
        startActivityForResult(intent, 101);
    }

    /*Redirecting to HBL Payment Gateway started*/

    private void redirectToHBLPayment() {
        // HimalayanPaymentActivity gets the percentage-adjusted amount, the order id, currency
        // code and restaurant name from the checkout; its outcome returns under code 106.
        Intent intent = new Intent(mActivity, HimalayanPaymentActivity.class);
        intent.putExtra("payment_amount", CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
        intent.putExtra("order_id", orderId);
        intent.putExtra("currencyCode", currencyCode);
        intent.putExtra("restaurant_name", restaurantName);
        startActivityForResult(intent, 106);
    }

    /*Redirecting to NIC Payment Gateway started*/

    private void redirectToNICPaymentGateway() {
        // NICPaymentActivity needs only the order id; its outcome returns under code 112 and is
        // parsed by manageNICPaymentRedirection.
        Intent intent = new Intent(mActivity, NICPaymentActivity.class);
        intent.putExtra("order_id", orderId);
        startActivityForResult(intent, 112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request code each redirect method used: 103 PayPal, 101 Stripe, 106
        // HimalayanPaymentActivity, 112 NICPaymentActivity.
        if (requestCode == 103) {

            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the confirmation's JSON holds the payment id under response.id,
                // which is sent with type 2 to payPalTransactionApi for the server to confirm. A
                // JSONException is only logged, so the order stays unconfirmed with no message.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

                if (confirm != null) {
                    try {
                        JSONObject jsonObject = confirm.toJSONObject();
                        paypal_id = jsonObject.getJSONObject("response").getString("id");

                        payPalTransactionApi(2, paypal_id, "");

                    } catch (JSONException e) {
                        Log.e("PayPal", "an extremely unlikely failure occurred: ", e);
                    }
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel, and a result code of 2, both offer to restart PayPal with the same
                // amount and order id.
                showRetryDialog("Payment is canceled.");

            } else if (resultCode == 2) {
                showRetryDialog("Payment is canceled.");
            }
        } else if (requestCode == 101) {

            // Stripe reports through extras rather than resultCode: a true
            // stripe_transaction_result with a non-empty token is confirmed through
            // payPalTransactionApi with type 4, an empty token is only logged, and a false result
            // toasts the error message. A null intent is ignored.
            if (data != null) {
                if (data.getBooleanExtra("stripe_transaction_result", false)) {
                    stripe_token = data.getStringExtra("stripe_token");
                    if (Validation.isRequiredField(stripe_token)) {
                        payPalTransactionApi(4, "", stripe_token);
                    } else {
                        Log.d("info", "Stripe Token Generation Error: Empty or null payment token found. Please retry.");
                    }
                } else {
                    String message = data.getStringExtra("stripe_transaction_error_message");
                    Log.d("info", "Stripe Token Generation failure message: " + message);
                    Methods.toast(message, mActivity);
                }
            }
        } else if (requestCode == 106) {

            // Only "RS" or "AP" in payment_status, ignoring case, count as success; no
            // confirmation call is made, the success dialog opens straight away. A canceled result
            // only toasts.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String payment_status = data.getStringExtra("payment_status");
                    if (payment_status.equalsIgnoreCase("RS") || payment_status.equalsIgnoreCase("AP")) {
                        showSuccessfulOrderDialog();
                    } else {
                        showFailureDialog("Transaction failed. Please try again.");
                    }


                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(mActivity, "Canceled By User", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 112) {

            manageNICPaymentRedirection(data);
        }
    }

    /**
     * Success needs response.data.reason_code equal to "100", ignoring case. Example:
     * {"response":{"message":"m","data":{"reason_code":"100"}}} opens the success dialog, while
     * the same JSON with reason_code "200" opens the failure dialog showing "m". A null intent
     * shows nothing.
     */
    private void manageNICPaymentRedirection(Intent data) {

        if (data != null) {

            if (data.hasExtra("payment_data")) {

                String responseData = data.getStringExtra("payment_data");

                JsonObject jsonObject = new Gson().fromJson(responseData, JsonObject.class);

                // A response that is not a JSON object, or a missing payment_data extra, falls
                // back to the fixed failure text.
                if (jsonObject.get("response").isJsonObject()) {

                    JsonObject response = jsonObject.get("response").getAsJsonObject();

                    // An absent or JSON-null message leaves responseMessage empty, and that empty
                    // text is what the failure dialogs below then show.
                    String responseMessage = "";

                    if (response.has("message") && !response.get("message").isJsonNull()) {
                        responseMessage = response.get("message").getAsString();
                    }

                    if (response.get("data").isJsonObject()) {

                        JsonObject dataObject = response.get("data").getAsJsonObject();

                        if (dataObject.has("reason_code")) {

                            if (dataObject.get("reason_code").getAsString().equalsIgnoreCase("100")) {

                                showSuccessfulOrderDialog();

                            } else {

                                showFailureDialog(responseMessage);

                            }

                        } else {

                            showFailureDialog(responseMessage);
                        }

                    } else {

                        showFailureDialog(responseMessage);
                    }
                } else {

                    showFailureDialog("Transaction failed. Please try again.");
                }

            } else {

                showFailureDialog("Transaction failed. Please try again.");
            }
        }

    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO 4217
     * code, so currencyCode must hold a real code whenever payment_type is 2, 4 or 5.
     */
    public String getCurrencySign() {
        Currency currency = Currency.getInstance(currencyCode);
        String sign = currency.getSymbol();
        return sign;
    }

    /**
     * Builds a sale from totalAmountWitPercentage and currencyCode with orderId as the invoice
     * number, so it belongs after a successful checkout has stored orderId.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        BigDecimal totalAmount = new BigDecimal(totalAmountWitPercentage);
        return new PayPalPayment(totalAmount, currencyCode, "Total amount", paymentIntent).invoiceNumber(orderId);
    }

    /**
     * Not cancelable; Try Again rebuilds the same PayPal payment and launches it again with code
     * 103, while Cancel only closes the dialog and leaves the user on this screen.
     */
    private void showRetryDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
                        Intent intent = new Intent(mActivity, PaymentActivity.class);
                        intent.putExtra(com.paypal.android.sdk.payments.PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
                        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                        mActivity.startActivityForResult(intent, 103);
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows success alert, if the order is successful. Clears the stored cart data.
     */
    public void showSuccessfulOrderDialog() {

        // Refreshes the user details and logs a successful payment-info event, then clears the
        // checkout info and the ReOrder, MyCart, TotalCharge and SupportLocal tables for every
        // flow before the flow-specific cleanup.
        CommonApi.userDetailAPI(mActivity);

        mActivity.faceBookEvent.logAddPaymentInfoEvent(true);

        CheckoutFragment.clearInfo();
        MIDatabaseHandler.getDB(mActivity).deleteAll("ReOrder");
        MIDatabaseHandler.getDB(mActivity).deleteAll("MyCart");
        MIDatabaseHandler.getDB(mActivity).deleteAll("TotalCharge");
        MIDatabaseHandler.getDB(mActivity).deleteAll("SupportLocal");
        // The event's first value is "1" for a reorder and "0" otherwise; the second is "1" for
        // grocery, "2" for support-local and "0" for restaurant. Example: a grocery reorder posts
        // ("1", "1").
        if(isFromOnlyGrocery){
            if(isFrom != null && isFrom.equalsIgnoreCase("ReOrder")){
                MIDatabaseHandler.getDB(mActivity).deleterReorderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1", "1"));
            }else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
            }
        }else if(isFromSupportLocal){
            if(isFrom != null && isFrom.equalsIgnoreCase("ReOrder")){
                MIDatabaseHandler.getDB(mActivity).deleterReorderSupportLocalData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1", "2"));
            }else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderSupportLocalData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
            }
        } else {
            if(isFrom != null && isFrom.equalsIgnoreCase("ReOrder")){
                MIDatabaseHandler.getDB(mActivity).deleterReorderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1", "0"));
            }else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
            }
        }

        /** if cuisineArray length is 1 then only apply below logic
         * if the order was cusinetype == 2 (beverages) then
         * we set the category type flag to 2.
         * similarly when cuisineType is 3 (cakes)
         * we set the category type flag to 3 and show popups accordingly*/

        if (cuisineList != null && cuisineList.length == 1) {
            // The loop runs once: ["2"] sets "2", ["3"] sets "3", any other single value sets "5";
            // a null list or several entries, e.g. ["2", "3"], set "5" in the else branch.
            for (String type : cuisineList) {
                switch (type) {
                    case "2":
                        mActivity.category_type = "2";
                        break;
                    case "3":
                        mActivity.category_type = "3";
                        break;
                    default:
                        mActivity.category_type = "5";
                }
            }
        } else{
            mActivity.category_type = "5";
        }

        /** if the category_type flag has default value 5 then only
         * show the normal congratulation alert with ok button*/
        if (mActivity.category_type.equalsIgnoreCase("5")) {

            // category_type lives on the activity, so the value chosen here stays set after this
            // fragment is gone.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(mResources.getString(R.string.congo));
            builder.setCancelable(false);
            builder.setMessage(successMessage);
            builder.setPositiveButton(mActivity.getResources()
                    .getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {

                    // OK shows at most one post-order dialog, chosen by isScratch when scratchData
                    // is present; otherwise the back stack is cleared and the order detail screen
                    // for orderId opens, with CheckoutFragment.isFromCheckOut set before the push.
                    if(isScratch == 1 && scratchData != null){
                        //scratch card dialog
                        new ScratchCardDialog(mActivity, scratchData, orderId, "2").show();

                    }else if(isScratch == 2 && scratchData != null){
                        //secretSanta dialog
                        new SecretSantaDialog(mActivity, scratchData, orderId).show();

                    }else if(isScratch == 3 && scratchData != null){
                        //scratch card dialog
                        new ZoneScratchCardDialog(mActivity, scratchData, orderId, "2").show();

                    }else if(isScratch == 5 && scratchData != null){
                        //scratch card dialog
                        new ScratchCardCouponDialog(mActivity, scratchData, orderId, "5").show();

                    } else{
                        methods.clearBackStack();

                        CheckoutFragment.isFromCheckOut = true;
                        methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                    }
                }
            });
            builder.create();
            builder.show();

        } else{

            /** similarly here we check if the categoryType is 2 then we create
             * the congrats message accordingly
             * and if the categoryType is 3 then we create
             * the congrats message for that */

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(mResources.getString(R.string.congo));
            builder.setCancelable(false);

            // Only "2" and "3" reach this branch, so one of the two messages is always set.
            if (mActivity.category_type.equalsIgnoreCase("2")) {
                builder.setMessage(mResources.getString(R.string.congo_success_order_of_beverages));

            } else if (mActivity.category_type.equalsIgnoreCase("3")) {
                builder.setMessage(mResources.getString(R.string.congo_success_order_of_cake));
            }

            // Yes clears the back stack and opens DeliveryHomeFragment with the offer title,
            // detail and code held by the application class; it shows no scratch dialog and no
            // order detail screen.
            builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    methods.clearBackStack();
                    /** if they click yes then
                     * we load the DeliveryHomeFragment */
                    if (mActivity.category_type.equalsIgnoreCase("2")) {
                        // Both branches build the same fragment with "5", keep it on the activity
                        // as deliveryHome, and push it without removing the current entry.
                        mActivity.deliveryHome = DeliveryHomeFragment.getInstance("5",
                                false, BhojDealsApp.first_time_offer_title,
                                BhojDealsApp.first_time_offer_detail,
                                BhojDealsApp.first_time_offer_code);
                        methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);

                    } else if (mActivity.category_type.equalsIgnoreCase("3")) {
                        mActivity.deliveryHome = DeliveryHomeFragment.getInstance("5",
                                false, BhojDealsApp.first_time_offer_title,
                                BhojDealsApp.first_time_offer_detail,
                                BhojDealsApp.first_time_offer_code);
                        methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                    }
                }
            });

            builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // No makes the same scratch-card choice as OK in the plain dialog, so the
                    // order detail screen opens only when no scratch dialog applies.
                    if(isScratch == 1 && scratchData != null){
                        //scratch card dialog
                        new ScratchCardDialog(mActivity, scratchData, orderId, "2").show();

                    }else if(isScratch == 2 && scratchData != null){
                        //secretSanta dialog
                        new SecretSantaDialog(mActivity, scratchData, orderId).show();

                    }else if(isScratch == 3 && scratchData != null){
                        //scratch card dialog
                        new ZoneScratchCardDialog(mActivity, scratchData, orderId, "2").show();

                    }else if(isScratch == 5 && scratchData != null){
                        //scratch card dialog
                        new ScratchCardCouponDialog(mActivity, scratchData, orderId, "5").show();

                    }else{
                        CheckoutFragment.isFromCheckOut = true;
                        methods.clearBackStack();
                        methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                    }
                }
            });

            builder.create();
            builder.show();
        }
    }

    /**
     * Only the primary number is required; the alternate number may stay blank and is sent as
     * typed.
     */
    private boolean validation() {
        if (!Validation.isRequiredField(et_recipientNumber.getText().toString())) {
            Methods.toast("Please enter primary contact number.", mActivity);
            return false;
        }
        return true;
    }

    /**
     * Confirms a PayPal (type 2) or Stripe (type 4) payment with the server for the stored
     * orderId. The parameters shadow the fields of the same names, and each id goes into the map
     * only when non-empty, so a PayPal call carries no stripe_token key and a Stripe call no
     * paypal_id key.
     */
    private void payPalTransactionApi(final int payment_type, final String paypal_id, final String stripe_token) {

        if (ConnectionDetector.isConnectingToInternet()) {

            HashMap<String, String> map = new HashMap<>();

            map.put("user_id", CommonMethods.getuserid(mActivity));
            map.put("order_id", orderId);
            map.put("payment_type", String.valueOf(payment_type));
            if (Validation.isRequiredField(paypal_id)) {
                map.put("paypal_id", paypal_id);
            }
            if (Validation.isRequiredField(stripe_token)) {
                map.put("stripe_token", stripe_token);
            }

            CommonMethods.isProgressShowMessage(mActivity, "");

            WebApiClient.getInstance().payPalTransaction(mActivity, map, new WebApiClient.ApiCallBack<PaypalTransactionResponse>() {
                @Override
                public void success(PaypalTransactionResponse paypalTransactionResponse, Response response) {

                    CommonMethods.isProgressHide();

                    if(paypalTransactionResponse.getResponse() != null) {
                        PaypalTransactionResponse.Response res = paypalTransactionResponse.getResponse();

                        if (res != null) {
                            // Status 1 opens the success dialog and 15 the invalid-session dialog;
                            // any other status gives PayPal a retry dialog and Stripe a failure
                            // dialog that leaves the flow. A null inner response shows nothing.
                            if (res.getStatus() == 1) {
                                showSuccessfulOrderDialog();
                            } else if (res.getStatus() == 15) {
                                mActivity.methods.inValidSessionTokenDialog(res.getMessage(), mActivity, CommonMethods.getuserid(mActivity));
                            } else {
                                if (payment_type == 2) {
                                    showTransactionRetryDialog(res.getMessage());
                                } else if (payment_type == 4) {
                                    showStripeFailureDialog(res.getMessage());
                                }
                            }
                        } else {
                            Methods.toast("Something went wrong. Please try again later.", mActivity);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    CommonMethods.isProgressHide();

                    // Only PayPal gets a retry on transport failure; for Stripe only handleError
                    // reports it.
                    if (payment_type == 2) {
                        showTransactionRetryDialog("An error has occured. Please check your network connection or try again.");
                    }

                    handleError(error);
                }
            });

        } else {

            // Offline, PayPal gets the same retry dialog and Stripe gets no message.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    CommonMethods.isProgressHide();

                    if (payment_type == 2) {
                        showTransactionRetryDialog("An error has occured. Please check your network connection or try again.");
                    }
                }
            });
        }
    }

    /**
     * Logs an unsuccessful payment-info event; the only button dismisses the dialog and goes back
     * two steps through the activity.
     */
    private void showStripeFailureDialog(String message) {
        mActivity.faceBookEvent.logAddPaymentInfoEvent(false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mActivity.onBackPressed();
                        mActivity.onBackPressed();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Try Again resends with the fragment's fields rather than the caller's parameters:
     * payment_type plus the paypal_id or stripe_token stored by onActivityResult. Not cancelable
     * and with a single button, so the only way out is to retry.
     */
    private void showTransactionRetryDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        payPalTransactionApi(payment_type, paypal_id, stripe_token);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Plain notice for the HimalayanPaymentActivity and NICPaymentActivity outcomes; dismissing it
     * keeps the user on this screen.
     */
    private void showFailureDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Called through the timeout dialog that isApiOrderCheckout raises; goes back two steps
     * through the activity.
     */
    @Override
    public void timeoutSession() {
        mActivity.onBackPressed();
        mActivity.onBackPressed();
    }

    /**
     * Called from the alert shown for checkout status 5; leaves the same way as timeoutSession.
     */
    @Override
    public void goBack() {
        mActivity.onBackPressed();
        mActivity.onBackPressed();
    }
}
