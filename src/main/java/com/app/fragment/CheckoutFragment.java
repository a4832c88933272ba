/*
 * Runs the checkout screen for restaurant, grocery and local-store orders. It reads cart totals,
 * addresses and coordinates from its arguments, shows the address, phone, delivery time and
 * delivery mode, and keeps a payable total current as the address, mode or promo code changes.
 * estimateSubTotal is the hub: address changes go through estimateDeliveryCharge or
 * estimateGroceryDeliveryCharge to set delivaryCarges, and estimateSubTotal then rebuilds
 * netAmount and the charge notice. Confirming runs validation, an optional health question and a
 * server open/closed check, then builds one of three request types. It then opens the payment
 * screen, or places the order directly when less than 1 is due. State is held in fields plus
 * stored preferences (phone, rider note, delivery time, take-away flag), and clearInfo wipes those
 * preferences after a successful order.
 */
package com.app.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.Response.CheckoutResponse;
import com.app.Response.DeliverChargeList;
import com.app.Response.GlobalSetting;
import com.app.Response.ReferralCodeResponse;
import com.app.Response.Scratch;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.DeliveryAddress;
import com.app.callback.DeliveryTimeAlertCallback;
import com.app.callback.GroceryOpenCloseCallback;
import com.app.callback.OnDeliverTimeSelect;
import com.app.callback.RestaurantOpenCloseCallback;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.common.DelivaryCargeCallback;
import com.app.db.MIDatabaseHandler;
import com.app.model.CartItemCountEvent;
import com.app.phase_two.AddAddressFragmentNew;
import com.app.phase_two.AddGroceryFragment;
import com.app.phase_two.DeliveryHomeFragment;
import com.app.phase_two.PaymentMethodFragment;
import com.app.phase_two.scratchcard.ScratchCardDialog;
import com.app.phase_two.scratchcard.ZoneScratchCardDialog;
import com.app.request.CheckOutRequest;
import com.app.request.SupportLocalCheckOutRequest;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements DeliveryAddress so the address screen can report a chosen address back through
 * updatedAddress. It implements DeliveryTimeAlertCallback so the time alert raised on a rejected
 * delivery time can reopen the picker through goBack. Every click on the screen's own controls is
 * routed through the single onClick switch.
 */
public class CheckoutFragment extends BaseFragment implements View.OnClickListener, DeliveryAddress, DeliveryTimeAlertCallback {

    /**
     * Filled only by the grocery/local-store factory. It is sent as the grand total of grocery and
     * local-store requests and plays no part in netAmount.
     */
    float grandTotal;
    private String location_id;
    TextView et_select_time, tv_grocery_time, tv_amount_apply, tv_code_apply;
    ImageView iv_edit_number, iv_edit_mobile_number;
    Button btn_conform_payment;
    TextView checkout_Address, tv_number, tv_change, tv_phone, tv_mobile_number, tv_home_delivery, tv_take_away, tv_delivery_time;
    CheckBox cb_ask_again;
    RadioGroup rg_rider_option, rg_call_option,rg_surprise_option;
    RadioButton rb_yes, rb_no, rb_call_yes, rb_call_no,rb_surprise_yes,rb_surprise_no;
    TextView tv_add_rider;
    LinearLayout ll_take_away, ll_delivery, ll_option, llSurpriseOption;
    EditText et_referl_code;
    TextView tv_total_rs;
    TextView deliveryChargeText;
    int selectedSurpriseOptionId;
    int restaurantId;
    /**
     * Start as the amounts handed in by the caller. estimateSubTotal rounds them to two decimals
     * in place, and delivaryCarges is overwritten whenever a distance charge, slab charge or
     * restaurant charge is found.
     */
    float subTotals, serviceCharges, otherCharges, vats, delivaryCarges;
    double latitude = 0.0, longitude = 0.0;
    double resLatitude = 0.0, resLongitude = 0.0;
    String[] cuisineList;
    Scratch scratchData;
    /**
     * building_no, changeAddress and a_address are the three address parts copied into every
     * request; for delivery, validation needs building_no and changeAddress. referral_Code is the
     * last code sent for checking, and clearReferelCode empties it. is_new is passed unchanged to
     * the referral check.
     */
    String changeAddress = "", building_no = "", a_address = "", userId = "", orderId = "", riderInstructions = "", restaurantDeliveryCharge = "",
            groceryVendorSpecificDeliveryCharge = "", is_new = "1", referral_Code = "";
    /**
     * Static, so it outlives this screen. It is set to true just before the order details screen
     * is opened after a successful order.
     */
    public static boolean isFromCheckOut = false;
    /**
     * When true, the request carries a zero delivery charge, is_take_away 1 and no surprise flag,
     * and the total leaves out delivery. manageDeliveryOptionSelection sets it from the stored
     * preference or forces it by the restaurant's option type.
     */
    boolean isTakeAway = false;
    /**
     * Becomes "1" or "0" from the health confirmation popup. It stays "0" when the popup is
     * switched off or the order is take-away, because the popup is then skipped.
     */
    String isCOVIDPositive = "0";
    String zone_type, item_type, delivery_option_type = "";
    RelativeLayout rlWalletDiscount;
    List<DeliverChargeList> typeList;
    /**
     * Non-null from the moment a delayed charge toast is scheduled, and it is not reset when the
     * toast fires. The charge-notice methods schedule only while it is null. It is cleared (with
     * any pending toast removed) on leaving for the address screen, on going on to payment, and in
     * onDestroyView.
     */
    private Handler deliveryChargePopupHandler = null;
    /**
     * Fires one second after a charge change is seen in the far distance band. Copying the charge
     * into oldDeliveryCharge first means the same charge is not treated as a change again. The
     * toast shows the charge passed through roundTwoDecimals and then removeDecimal.
     */
    Runnable deliveryChargePopupRunnable = new Runnable() {
        @Override
        public void run() {
            oldDeliveryCharge = delivaryCarges;
            String updatedCharge = CommonMethods.roundTwoDecimals(delivaryCarges);
            Methods.toast(String.format(mResources.getString(R.string.updated_delivery_charge), CommonMethods.removeDecimal(Validation.getDouble(updatedCharge))),
                    mActivity);
        }
    };
    /**
     * The picker callback only updates the label. Requests read the chosen day and time back
     * through ChooseTimeDialog's static getters, not from this text.
     */
    OnDeliverTimeSelect onDeliverTimeSelect = new OnDeliverTimeSelect() {
        @Override
        public void onTimeSelect(int day, String time) {
            et_select_time.setText(time);
        }
    };
    /**
     * Hold the checked radio ids recorded by the listeners in manageListeners. A rider choice of
     * rb_yes becomes leave_at_door 1, and anything else becomes 0. A call choice of rb_call_yes
     * maps to "1", rb_call_no to "2", and no choice to "0".
     */
    int selectedOptionId, selectedCallOptionId;
    /**
     * oldDeliveryCharge is the charge the user was last told about; comparing against it decides
     * whether a new toast is due. netAmount is the payable total on screen; estimateSubTotal
     * rebuilds it and never leaves it below zero.
     */
    float oldDeliveryCharge, netAmount = 0;
    /**
     * An otherChargeType of 0 is sent as an empty string. isScratch (1, 2 or 3) picks the reward
     * dialog after a successful order. isScratchedPromocode must be 1 for maxDiscount to cap a
     * promo.
     */
    int otherChargeType, isScratch, isScratchedPromocode;
    /**
     * maxDiscount and discount_type come from the referral response. A discount_type of "1" makes
     * referralAmountPer a flat amount; any other value makes it a percentage of subTotals. A
     * shippingType of "1" picks a slab by distance, "0" picks one by subtotal, and other values
     * skip slab pricing.
     */
    String maxDiscount, shippingType = "", isFrom = "", last_delivery_address = "",
            lastBuildingNo = "", lastAdditionalAddress = "", discount_type;
    /**
     * Distance between the restaurant and the delivery coordinates. It is recomputed by every
     * getDeliveryChargeAsPerDistance and estimateDeliveryCharge call, and the charge-notice
     * methods read it afterwards.
     */
    double distance;
    /**
     * Zero means no promo is active. It is set only after a successful referral check, and
     * clearReferelCode resets it.
     */
    float referralAmountPer;
    /**
     * Sent whole as extra_cart. Only the first entry's total_price is added to netAmount, and only
     * for item type 7.
     */
    private ArrayList<CheckOutRequest.ExtraCart> extraCartList;
    ArrayList<HashMap<String, String>> supportLocalList;
    boolean isFromOnlyGrocery, isFromSupportLocal;

    /**
     * Builds a restaurant checkout that also carries extra cart items, a location id and the
     * restaurant's delivery option type. Key names must match those read in getBundleValues, or
     * the value silently keeps its field default.
     */
    public static CheckoutFragment getInstance(int restaurantId, String isFrom, ArrayList<CheckOutRequest.ExtraCart> list,
                                               float subTotal, float serviceCharges,
                                               float otherCharges, float vat, float delivaryCarge, String shippingType,
                                               String restaurantDeliveryCharge,
                                               String last_delivery_address, String lastBuildingNo, String lastAdditionalAddress,
                                               double currentLatitutde, double currentLongitutude, double resLatitutde,
                                               double resLongitude, int otherChargeType, String location_id, String delivery_option_type) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("restaurantId", restaurantId);
        bundle.putSerializable("extraCartList", list);
        bundle.putFloat("subTotal", subTotal);
        bundle.putFloat("serviceCharge", serviceCharges);
        bundle.putFloat("otherCharge", otherCharges);
        bundle.putFloat("vat", vat);
        bundle.putFloat("delivaryCarge", delivaryCarge);
        bundle.putString("shippingType", shippingType);
        bundle.putString("restaurantDeliveryCharge", restaurantDeliveryCharge);
        bundle.putString("last_delivery_address", last_delivery_address);
        bundle.putString("lastBuildingNo", lastBuildingNo);
        bundle.putString("lastAdditionalAddress", lastAdditionalAddress);
        bundle.putDouble("latitude", currentLatitutde);
        bundle.putDouble("longitude", currentLongitutude);
        bundle.putDouble("resLatitude", resLatitutde);
        bundle.putDouble("resLongitude", resLongitude);
        bundle.putString("isFrom", isFrom);
        bundle.putInt("otherChargeType", otherChargeType);
        bundle.putString("location_id", location_id);
        bundle.putString("delivery_option_type", delivery_option_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the restaurant variant without extra cart, location_id or delivery_option_type.
     * delivery_option_type therefore stays "" and manageDeliveryOptionSelection takes its
     * delivery-only branch.
     */
    public static CheckoutFragment getInstance(int restaurantId, String isFrom, float subTotal, float serviceCharges,
                                               float otherCharges, float vat, float delivaryCarge, String shippingType,
                                               String restaurantDeliveryCharge,
                                               String last_delivery_address, String lastBuildingNo, String lastAdditionalAddress,
                                               double currentLatitutde, double currentLongitutude, double resLatitutde,
                                               double resLongitude, int otherChargeType) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("restaurantId", restaurantId);
        bundle.putFloat("subTotal", subTotal);
        bundle.putFloat("serviceCharge", serviceCharges);
        bundle.putFloat("otherCharge", otherCharges);
        bundle.putFloat("vat", vat);
        bundle.putFloat("delivaryCarge", delivaryCarge);
        bundle.putString("shippingType", shippingType);
        bundle.putString("restaurantDeliveryCharge", restaurantDeliveryCharge);
        bundle.putString("last_delivery_address", last_delivery_address);
        bundle.putString("lastBuildingNo", lastBuildingNo);
        bundle.putString("lastAdditionalAddress", lastAdditionalAddress);
        bundle.putDouble("latitude", currentLatitutde);
        bundle.putDouble("longitude", currentLongitutude);
        bundle.putDouble("resLatitude", resLatitutde);
        bundle.putDouble("resLongitude", resLongitude);
        bundle.putString("isFrom", isFrom);
        bundle.putInt("otherChargeType", otherChargeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the grocery/local-store variant. No restaurant id, shipping type or restaurant
     * coordinates are passed, so resLatitude/resLongitude stay 0.0 and shippingType stays "". The
     * vendor charge is stored under the groceryVendorSpecificDeliveryCharge key, which
     * estimateSubTotal prefers for grocery-only orders.
     */
    public static CheckoutFragment getInstance(float subTotal, float grandTotal, float delivaryCarge, String deliveryCharge,
                                               String lastDeliveryAddress, String lastBuildingNo, String lastAdditionalAddress,
                                               double currentLatitutde, double currentLongitutude, boolean isFromOnlyGrocery,
                                               boolean isFromSupportLocal, String isFrom, int isTakeAway) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("subTotal", subTotal);
        bundle.putFloat("grandTotal", grandTotal);
        bundle.putFloat("delivaryCarge", delivaryCarge);
        bundle.putString("groceryVendorSpecificDeliveryCharge", deliveryCharge);
        bundle.putString("last_delivery_address", lastDeliveryAddress);
        bundle.putString("lastBuildingNo", lastBuildingNo);
        bundle.putString("lastAdditionalAddress", lastAdditionalAddress);
        bundle.putDouble("latitude", currentLatitutde);
        bundle.putDouble("longitude", currentLongitutude);
        bundle.putBoolean("isFromOnlyGrocery", isFromOnlyGrocery);
        bundle.putBoolean("isFromSupportLocal", isFromSupportLocal);
        bundle.putString("isFrom", isFrom);
        bundle.putInt("is_take_away", isTakeAway);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ADJUST_PAN makes the window pan rather than resize when the keyboard opens over the code
        // or phone fields.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Cached for the request builders; applying a referral code replaces it with the user_id
        // from the signup data.
        userId = CommonMethods.getuserid(mActivity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first, because the checks just below and every later step branch on
        // isFrom, the grocery and local-store flags, and the amounts.
        getBundleValues();
        // A reorder starts in delivery mode: the stored take-away flag is reset before
        // manageDeliveryOptionSelection reads it.
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            MyPreferences.setPref(mActivity, "is_take_away", false);
        }
        // A view made again (back from another screen) would register the same receiver twice.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mRecallCheckoutApi);
        // The action string must match the broadcast sent elsewhere; onReceive then rechecks the
        // restaurant and places the order without the payment screen.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mRecallCheckoutApi, new IntentFilter("order_checkout_broadcast"));
        initViews(view);
        // Listeners are attached before onActivityCreated restores the saved call choice. The
        // programmatic check therefore still reaches selectedCallOptionId and shows the ask-again
        // box.
        manageListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist. setDeliveryAddress must come before
        // manageDeliveryOptionSelection, because that method estimates a distance charge only when
        // changeAddress is already filled.
        setHeader();
        setClickListener();
        setReferralVisibilityAsPerUserType();
        setMobileNumber();
        setDeliveryAddress();
        setCallConfirmationDetail();
        manageDeliveryTimeVisibility();
        manageDeliveryOptionSelection();
        // Run once more at the end, because the grocery and local-store branches of
        // manageDeliveryOptionSelection compute no total.
        estimateSubTotal();
    }

    /**
     * Each containsKey guard keeps the field's declared default for keys a factory left out, for
     * example isFrom "" or latitude 0.0. A missing bundle leaves every field at its default.
     */
    private void getBundleValues() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("restaurantId")) {
            restaurantId = bundle.getInt("restaurantId", 0);
        }
        if (bundle.containsKey("subTotal")) {
            subTotals = bundle.getFloat("subTotal", 0);
        }
        if (bundle.containsKey("serviceCharge")) {
            serviceCharges = bundle.getFloat("serviceCharge", 0);
        }
        if (bundle.containsKey("otherCharge")) {
            otherCharges = bundle.getFloat("otherCharge", 0);
        }
        if (bundle.containsKey("vat")) {
            vats = bundle.getFloat("vat", 0);
        }
        if (bundle.containsKey("delivaryCarge")) {
            delivaryCarges = bundle.getFloat("delivaryCarge", 0);
            // Both start equal to the handed-in charge, so the first estimate schedules a toast
            // only if the charge it finds differs from the one the cart showed.
            oldDeliveryCharge = bundle.getFloat("delivaryCarge", 0);
        }
        if (bundle.containsKey("shippingType")) {
            shippingType = bundle.getString("shippingType", "");
        }
        if (bundle.containsKey("restaurantDeliveryCharge")) {
            restaurantDeliveryCharge = bundle.getString("restaurantDeliveryCharge", "");
        }
        if (bundle.containsKey("groceryVendorSpecificDeliveryCharge")) {
            groceryVendorSpecificDeliveryCharge = bundle.getString("groceryVendorSpecificDeliveryCharge", "");
        }
        if (bundle.containsKey("isFrom")) {
            isFrom = bundle.getString("isFrom", "");
        }
        if (bundle.containsKey("last_delivery_address")) {
            last_delivery_address = bundle.getString("last_delivery_address", "");
        }
        if (bundle.containsKey("lastBuildingNo")) {
            lastBuildingNo = bundle.getString("lastBuildingNo", "");
        }
        if (bundle.containsKey("lastAdditionalAddress")) {
            lastAdditionalAddress = bundle.getString("lastAdditionalAddress", "");
        }
        if (bundle.containsKey("latitude")) {
            latitude = bundle.getDouble("latitude", 0.0);
        }
        if (bundle.containsKey("longitude")) {
            longitude = bundle.getDouble("longitude", 0.0);
        }
        if (bundle.containsKey("resLatitude")) {
            resLatitude = bundle.getDouble("resLatitude", 0.0);
        }
        if (bundle.containsKey("resLongitude")) {
            resLongitude = bundle.getDouble("resLongitude", 0.0);
        }
        if (bundle.containsKey("otherChargeType")) {
            otherChargeType = bundle.getInt("otherChargeType", 0);
        }
        if (bundle.containsKey("isFromOnlyGrocery")) {
            isFromOnlyGrocery = bundle.getBoolean("isFromOnlyGrocery");
        }
        if (bundle.containsKey("isFromSupportLocal")) {
            isFromSupportLocal = bundle.getBoolean("isFromSupportLocal");
        }
        if (bundle.containsKey("grandTotal")) {
            grandTotal = bundle.getFloat("grandTotal");
        }
        if (bundle.containsKey("location_id")) {
            location_id = bundle.getString("location_id");
        }
        if (bundle.containsKey("delivery_option_type")) {
            delivery_option_type = bundle.getString("delivery_option_type");
        }
        if (bundle.containsKey("extraCartList")) {
            // The cast matches the ArrayList stored with putSerializable by the first factory; the
            // other factories leave extraCartList null.
            extraCartList = (ArrayList<CheckOutRequest.ExtraCart>) bundle.getSerializable("extraCartList");
        }
    }

    private void initViews(View view) {
        et_select_time = view.findViewById(R.id.et_select_time);
        tv_grocery_time = view.findViewById(R.id.tv_grocery_time);
        tv_amount_apply = view.findViewById(R.id.tv_amount_apply);
        tv_code_apply = view.findViewById(R.id.tv_code_apply);
        btn_conform_payment = view.findViewById(R.id.btn_conform_payment);
        checkout_Address = view.findViewById(R.id.checkout_Address);
        tv_number = view.findViewById(R.id.tv_number);
        tv_change = view.findViewById(R.id.tv_change);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_mobile_number = view.findViewById(R.id.tv_mobile_number);
        iv_edit_number = view.findViewById(R.id.iv_edit_number);
        iv_edit_mobile_number = view.findViewById(R.id.iv_edit_mobile_number);
        rlWalletDiscount = view.findViewById(R.id.rlWalletDiscount);
        rg_rider_option = view.findViewById(R.id.rg_rider_option);
        rg_call_option = view.findViewById(R.id.rg_call_option);
        rg_surprise_option = view.findViewById(R.id.rg_surprise_option);
        cb_ask_again = view.findViewById(R.id.cb_ask_again);
        rb_yes = view.findViewById(R.id.rb_yes);
        rb_no = view.findViewById(R.id.rb_no);
        rb_call_no = view.findViewById(R.id.rb_call_no);
        rb_call_yes = view.findViewById(R.id.rb_call_yes);
        rb_surprise_yes = view.findViewById(R.id.rb_surprise_yes);
        rb_surprise_no = view.findViewById(R.id.rb_surprise_no);
        tv_home_delivery = view.findViewById(R.id.tv_home_delivery);
        tv_take_away = view.findViewById(R.id.tv_take_away);
        tv_delivery_time = view.findViewById(R.id.tv_delivery_time);
        ll_take_away = view.findViewById(R.id.ll_take_away);
        ll_delivery = view.findViewById(R.id.ll_delivery);
        ll_option = view.findViewById(R.id.ll_option);
        llSurpriseOption = view.findViewById(R.id.llSurpriseOption);
        tv_add_rider = view.findViewById(R.id.tv_add_rider);
        et_referl_code = view.findViewById(R.id.et_referl_code);
        tv_total_rs = view.findViewById(R.id.tv_total_rs);
        deliveryChargeText = view.findViewById(R.id.tv_delivery_charge_value);
    }

    /**
     * Grocery orders show a fixed time label in place of the picker, because
     * generateGroceryRequest always sends ASAP for today.
     */
    private void manageDeliveryTimeVisibility() {
        if (isFromOnlyGrocery) {
            tv_grocery_time.setVisibility(View.VISIBLE);
            et_select_time.setVisibility(View.GONE);
        } else {
            tv_grocery_time.setVisibility(View.GONE);
            et_select_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the saved call-confirmation choice from the signup row, and only when
     * never_ask_me_again is "1". Missing values count as "0". A call_confirmation of "1" checks
     * yes, "2" checks no, and anything else leaves both unchecked. With no signup data, nothing is
     * touched.
     */
    private void setCallConfirmationDetail() {
        // Set added call confirmation details
        HashMap<String, String> signUpData = MIDatabaseHandler.getSignupData(mActivity);
        if (signUpData == null) {
            return;
        }
        String callConfirmation = Validation.isRequiredField(signUpData.get("call_confirmation")) ?
                signUpData.get("call_confirmation") : "0";
        String neverAskMeAgain = Validation.isRequiredField(signUpData.get("never_ask_me_again")) ?
                signUpData.get("never_ask_me_again") : "0";
        if (neverAskMeAgain.equalsIgnoreCase("1")) {
            cb_ask_again.setChecked(true);
            if (Validation.isRequiredField(callConfirmation)) {
                if (callConfirmation.equalsIgnoreCase("1")) {
                    rb_call_yes.setChecked(true);
                } else if (callConfirmation.equalsIgnoreCase("2")) {
                    rb_call_no.setChecked(true);
                }
            }
        } else {
            // With no saved preference, the box and both options start cleared, so
            // selectedCallOptionId stays 0 and "0" is sent unless the user picks.
            cb_ask_again.setChecked(false);
            rb_call_yes.setChecked(false);
            rb_call_no.setChecked(false);
        }
    }

    private void manageListeners() {
        // Only the id is recorded; it becomes leave_at_door when a request is built.
        rg_rider_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                selectedOptionId = checkedId;
            }
        });
        rg_call_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The ask-again box appears once any call option is checked, including the
                // restored one.
                cb_ask_again.setVisibility(View.VISIBLE);
                selectedCallOptionId = checkedId;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && isAdded()) {
            setHeader();
            manageDeliveryOptionSelection();
        }
        DeliveryHomeFragment.isFromSelectLocation = false;
    }


    /**
     * Joins the non-empty parts with ", ". For example "12", "Main Rd" and "Near park" give "12,
     * Main Rd, Near park". If the joined text never passes Validation.isRequiredField, the label
     * keeps its old text.
     */
    private void updateAddress(String building_no, String changeAddress, String a_address) {
        String formattedAddress = Validation.getString(building_no);

        if (Validation.isRequiredField(formattedAddress)) {
            formattedAddress = formattedAddress + ", ";
        }
        formattedAddress = formattedAddress + Validation.getString(changeAddress);
        if (Validation.isRequiredField(formattedAddress)) {
            formattedAddress = formattedAddress + ", ";
        }
        formattedAddress = formattedAddress + Validation.getString(a_address);
        if (Validation.isRequiredField(formattedAddress)) {
            checkout_Address.setText(formattedAddress);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a pending charge toast so it cannot fire after the view is gone. Nulling the
        // handler lets a recreated view schedule one again.
        if (deliveryChargePopupHandler != null) {
            deliveryChargePopupHandler.removeCallbacks(deliveryChargePopupRunnable);
            deliveryChargePopupHandler = null;
        }
        super.onDestroyView();
    }

    /**
     * The receiver is registered in onViewCreated but unregistered only here, so it still hears the
     * verification screen's broadcast while this view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the PayPal SDK service when the fragment itself is destroyed.
        mActivity.stopService(new Intent(mActivity, PayPalService.class));

        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mRecallCheckoutApi);
    }

    /**
     * Static, so it can reset state without an instance. It clears the edited phone, rider note,
     * delivery time and day, and sets take-away back to false, so the next checkout starts fresh.
     * showSuccessfulOrderDialog calls it after an order succeeds.
     */
    public static void clearInfo() {
        MyPreferences.setPref(mActivity, "prefMoileNo", null);
        MyPreferences.setPref(mActivity, "rider_instruction", null);
        MyPreferences.setPref(mActivity, "mDeliverTime", null);
        MyPreferences.setPref(mActivity, "mDeliverDay", null);
        MyPreferences.setPref(mActivity, "is_take_away", false);
    }

    BroadcastReceiver mRecallCheckoutApi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the broadcast, the restaurant is rechecked. If it is open, a restaurant request
            // is rebuilt from the current cart and current fields and posted with payment type 1.
            if (intent != null) {
                CommonApi.openCloseApi(String.valueOf(restaurantId), new RestaurantOpenCloseCallback() {
                    @Override
                    public void onOpen(int delivery_option_type) {
                        // The cart table is chosen by where checkout started: MyCart for a new
                        // order, ReOrder otherwise.
                        List<CheckOutRequest.Cart> cartList;
                        if (isFrom.equalsIgnoreCase("MyCart")) {
                            cartList = MIDatabaseHandler.getDB(mActivity).getCartList(mActivity, "MyCart");
                        } else {
                            cartList = MIDatabaseHandler.getDB(mActivity).getReorderCartList(mActivity, "ReOrder");
                        }
                        int optionId = 0;
                        if (selectedOptionId == R.id.rb_yes) {
                            optionId = 1;
                        }

                        // An empty cart shows the add-an-item prompt and sends nothing.
                        if (cartList == null || cartList.isEmpty()) {
                            Methods.showAddItemAtLeastDialog();
                            return;
                        }
                        // Wallet id and refer id are both passed as "0".
                        CheckOutRequest request = createGenerateMessageRequest(userId, changeAddress, tv_phone.getText().toString(),
                                riderInstructions, "", referral_Code, String.valueOf(restaurantId),
                                String.valueOf(0), String.valueOf(0), cartList,
                                String.valueOf(vats), String.valueOf(serviceCharges), String.valueOf(subTotals),
                                String.valueOf(delivaryCarges), String.valueOf(netAmount), otherChargeType, optionId);
                        if (request != null) {
                            request.setPayment_type(String.valueOf(1));
                            apiOrderCheckout(mActivity, request);
                        }
                    }

                    @Override
                    public void onClose(int delivery_option_type) {
                        // A closed restaurant pops two screens off the back stack.
                        mActivity.onBackPressed();
                        mActivity.onBackPressed();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    };

    /**
     * A number edited during checkout (stored under prefMoileNo) takes priority over the account's
     * stored mobile number, and both labels show the same value.
     */
    private void setMobileNumber() {
        String prefMobileNumber = MIDatabaseHandler.getUserMobile(mActivity, CommonMethods.getuserid(mActivity));
        String addressMobileNumber = MyPreferences.getPref(mActivity, "prefMoileNo");

        String mobileNumber;
        if (Validation.isRequiredField(addressMobileNumber)) {
            mobileNumber = addressMobileNumber;
            tv_phone.setText(mobileNumber);
            tv_mobile_number.setText(mobileNumber);
        } else {
            tv_phone.setText(prefMobileNumber);
            tv_mobile_number.setText(prefMobileNumber);
        }
    }

    private void setDeliveryAddress() {
        // A reorder uses the last address passed in the arguments; other orders use the app-wide
        // current location.
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            if (Validation.isRequiredField(last_delivery_address)) {
                changeAddress = last_delivery_address;
                building_no = lastBuildingNo;
                a_address = lastAdditionalAddress;
                updateAddress(building_no, changeAddress, a_address);
            } else {
                // The fallback text leaves changeAddress empty. Validation therefore sends a
                // delivery order to the address screen before it can proceed.
                checkout_Address.setText("Current location");
            }
        } else {

            if (Validation.isRequiredField(MainActivity.currentLocationName)) {
                String formatAddress = MainActivity.currentLocationName;
                checkout_Address.setText(formatAddress);
                changeAddress = MainActivity.currentAddress;
                building_no = MainActivity.currentBuilding;
                a_address = MainActivity.currentAdditionalAddress;
                // The coordinates are taken together with the current address, so distance and the
                // zero-coordinate check match the shown address.
                latitude = AppSettings.getInstance().getCurrentLatitude();
                longitude = AppSettings.getInstance().getCurrentLongitude();
            } else {
                checkout_Address.setText("Current location");
            }
        }
    }

    private void setClickListener() {
        et_select_time.setOnClickListener(this);
        tv_code_apply.setOnClickListener(this);
        btn_conform_payment.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        tv_add_rider.setOnClickListener(this);
        iv_edit_number.setOnClickListener(this);
        iv_edit_mobile_number.setOnClickListener(this);
        // The back arrow sits on the activity's toolbar and is routed to this fragment's onClick
        // while checkout is set up.
        mActivity.rl_back.setOnClickListener(this);
        tv_take_away.setOnClickListener(this);
        tv_home_delivery.setOnClickListener(this);
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, getResources().getString(R.string.header_chechout), false, false,
                false, true, false, false, false);
    }

    /**
     * Looks up the signup rows for the current user. The last row's user_type wins, and no rows
     * leaves it "". Only "user" shows the wallet discount row, and manageDeliveryOptionSelection
     * can still hide or show the row by delivery mode.
     */
    private void setReferralVisibilityAsPerUserType() {
        ArrayList<String> tableName = new ArrayList<String>();
        ArrayList<String> whereList = new ArrayList<String>();
        whereList.add("user_id=" + CommonMethods.getuserid(mActivity));

        MIDatabaseHandler.getDB(mActivity);

        String user_type = "";
        ArrayList<HashMap<String, String>> data = MIDatabaseHandler.getTableData(mActivity, "signup",
                null, whereList, null, null, null);
        for (int i = 0; i < data.size(); i++) {
            user_type = data.get(i).get("user_type");
        }
        if (user_type.equalsIgnoreCase("user")) {
            rlWalletDiscount.setVisibility(View.VISIBLE);
        } else {
            rlWalletDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the restaurant order request. Several values come from fields rather than parameters:
     * the additional address and building, coordinates, otherCharges, otherChargeType,
     * isCOVIDPositive, the radio and checkbox choices, and the promo state.
     */
    private CheckOutRequest createGenerateMessageRequest(String userId, String changeAddress, String strMobilenumber,
                                                         String riderInstruction, String deliver_status, String referrel_code,
                                                         String res_id, String mWalletID, String refer_id, List<CheckOutRequest.Cart> productList,
                                                         String vats, String service_charges, String sub_total, String delivaryCarges, String net_amount,
                                                         int other_charge_type, int leave_at_door) {

        CheckOutRequest cartOrderingReqParams = new CheckOutRequest();
        cartOrderingReqParams.setUser_id(userId);
        cartOrderingReqParams.setDelivery_address(changeAddress);
        cartOrderingReqParams.setAdditional_address(a_address);
        cartOrderingReqParams.setBuilding_name(building_no);
        cartOrderingReqParams.setMobile_number(strMobilenumber);
        cartOrderingReqParams.setRider_instrunctions(riderInstruction);

        //time selection
        String time = ChooseTimeDialog.getSelectedTime(mActivity);
        int asap = ChooseTimeDialog.getDeliveryASAP(mActivity);
        String day = ChooseTimeDialog.getDayType(mActivity);
        cartOrderingReqParams.setDelivery_day_type(day);
        cartOrderingReqParams.setDelivery_time(time);
        cartOrderingReqParams.setDelivery_asap(asap);

        cartOrderingReqParams.setIs_covid_positive(isCOVIDPositive);
        cartOrderingReqParams.setRestaurant_id(res_id);

        // A reorder sends the location id from its arguments; any other order sends the app-wide
        // location id.
        if (isFrom.equalsIgnoreCase("ReOrder")) {
            cartOrderingReqParams.setLocation_id(location_id);
        } else {
            cartOrderingReqParams.setLocation_id(BhojDealsApp.LOCATION_ID);
        }

        cartOrderingReqParams.setCart(productList);
        if (extraCartList != null && !extraCartList.isEmpty()) {
            cartOrderingReqParams.setExtra_cart(extraCartList);
        }

        //set offer zone type
        if (productList != null && !productList.isEmpty()) {
            cartOrderingReqParams.setZone_offer(productList.get(0).getItem_type());
        } else {
            cartOrderingReqParams.setZone_offer("0");
        }

        cartOrderingReqParams.setLeave_at_door(leave_at_door);  //set 1 if leave at door selected

        cartOrderingReqParams.setVat(vats);
        cartOrderingReqParams.setService_charge(service_charges);
        cartOrderingReqParams.setTotal_price(sub_total);
        // Take-away sends "0.0" whatever delivaryCarges holds; the take-away flag and the zero
        // surprise flag below follow the same mode.
        if (isTakeAway) {
            cartOrderingReqParams.setDelivery_charge("0.0");
        } else {
            cartOrderingReqParams.setDelivery_charge(delivaryCarges);
        }
        cartOrderingReqParams.setIs_take_away(isTakeAway ? 1 : 0);

        String callConfirmation = "0";
        if (selectedCallOptionId == R.id.rb_call_yes) {
            callConfirmation = "1";
        } else if (selectedCallOptionId == R.id.rb_call_no) {
            callConfirmation = "2";
        }
        cartOrderingReqParams.setCall_confirmation(callConfirmation);
        if (isTakeAway) {
            cartOrderingReqParams.setIs_surprise_order("0");
        } else {
            cartOrderingReqParams.setIs_surprise_order(rb_surprise_yes.isChecked() ? "1" : "0");
        }

        cartOrderingReqParams.setNever_ask_me_again(cb_ask_again.isChecked() ? "1" : "0");

        // The payable amount is re-parsed from the net_amount string and rounded to two decimals,
        // so it matches the total label.
        cartOrderingReqParams.setPayable_amount(CommonMethods.roundTwoDecimals(Validation.getDouble(net_amount)));
        cartOrderingReqParams.setOther_charge(String.valueOf(otherCharges));
        if (otherChargeType != 0) {
            cartOrderingReqParams.setOther_charge_type(String.valueOf(otherChargeType));
        } else {
            cartOrderingReqParams.setOther_charge_type("");
        }
        cartOrderingReqParams.setWallet_id(mWalletID);
        cartOrderingReqParams.setLatitude(String.valueOf(latitude));
        cartOrderingReqParams.setLongitude(String.valueOf(longitude));

        // The same formula as estimateSubTotal, so referral_discount matches the discount already
        // taken off the shown total. Example with 500 in subTotals: a 10 percent code gives 50;
        // with maxDiscount "30" and isScratchedPromocode 1, it is capped to 30. A flat code
        // (discount_type "1") of 40 gives 40.
        float promoDiscount = 0;
        if (referralAmountPer > 0) {
            if (discount_type != null && discount_type.equals("1")) {
                promoDiscount = referralAmountPer;
            } else {
                promoDiscount = (subTotals * referralAmountPer) / 100;
            }

            if (Validation.isRequiredField(maxDiscount) && isScratchedPromocode == 1) {
                if (promoDiscount > Validation.getFloat(maxDiscount)) {
                    promoDiscount = Validation.getFloat(maxDiscount);
                }
            }
        }

        cartOrderingReqParams.setReferral_discount(String.valueOf(promoDiscount));
        cartOrderingReqParams.setReferral_code(referrel_code);
        cartOrderingReqParams.setRefer_id(refer_id);

        return cartOrderingReqParams;
    }

    /**
     * Builds a leaner request for local-store orders. It carries no vat, service or other charge,
     * no cart, and no take-away or surprise flag. The delivery charge is sent exactly as given,
     * and the item list and totals are added by supportLocalCheckout.
     */
    private SupportLocalCheckOutRequest generateSupportLocalRequest(String userId, String changeAddress, String strMobilenumber,
                                                                    String riderInstruction, String walletID, String referrelCode, String deliveryCharge,
                                                                    int leaveAtDoor) {
        SupportLocalCheckOutRequest request = new SupportLocalCheckOutRequest();
        request.setAdditionalAddress(a_address);
        request.setBuildingName(building_no);
        request.setDeliveryAddress(changeAddress);
        request.setDeliveryAsap(ChooseTimeDialog.getDeliveryASAP(mActivity));
        request.setDeliveryCharge(deliveryCharge);
        request.setDeliveryDayType(ChooseTimeDialog.getDayType(mActivity));
        request.setDeliveryTime(ChooseTimeDialog.getSelectedTime(mActivity));
        request.setLatitude(String.valueOf(latitude));
        request.setLeaveAtDoor(leaveAtDoor);
        request.setLongitude(String.valueOf(longitude));
        request.setMobileNumber(strMobilenumber);
        request.setIsCovidPositive(isCOVIDPositive);
        request.setReferralCode(referrelCode);

        // Mirrors the promo calculation used for the displayed total, so the discount sent equals
        // the one shown.
        float promoDiscount = 0;
        if (referralAmountPer > 0) {
            if (discount_type != null && discount_type.equals("1")) {
                promoDiscount = referralAmountPer;
            } else {
                promoDiscount = (subTotals * referralAmountPer) / 100;
            }

            if (Validation.isRequiredField(maxDiscount) && isScratchedPromocode == 1) {
                if (promoDiscount > Validation.getFloat(maxDiscount)) {
                    promoDiscount = Validation.getFloat(maxDiscount);
                }
            }
        }

        request.setReferralDiscount(String.valueOf(promoDiscount));
        request.setRiderInstrunctions(riderInstruction);
        request.setUserId(userId);
        request.setWalletAmount(walletID);
        String callConfirmation = "0";
        if (selectedCallOptionId == R.id.rb_call_yes) {
            callConfirmation = "1";
        } else if (selectedCallOptionId == R.id.rb_call_no) {
            callConfirmation = "2";
        }
        request.setCallConfirmation(callConfirmation);
        request.setNeverAskMeAgain(cb_ask_again.isChecked() ? "1" : "0");
        return request;
    }

    /**
     * Builds the grocery request without cart or prices; groceryCheckout adds the vendor, items
     * and totals. The delivery slot is fixed to ASAP today at the current time, whatever the
     * picker holds.
     */
    private CheckOutRequest generateGroceryRequest(String userId, String changeAddress, String strMobilenumber,
                                                   String riderInstruction, String deliver_status, String referrelCode,
                                                   String walletID, String referralID, String vats, String service_charges, String delivaryCharges,
                                                   int other_charge_type, int leaveAtDoor) {

        CheckOutRequest cartOrderingReqParams = new CheckOutRequest();
        cartOrderingReqParams.setUser_id(userId);
        cartOrderingReqParams.setDelivery_address(changeAddress);
        cartOrderingReqParams.setAdditional_address(a_address);
        cartOrderingReqParams.setBuilding_name(building_no);
        cartOrderingReqParams.setMobile_number(strMobilenumber);
        cartOrderingReqParams.setRider_instrunctions(riderInstruction);
        cartOrderingReqParams.setIs_new_grocery("1");
        cartOrderingReqParams.setIs_covid_positive(isCOVIDPositive);

        String time = ChooseTimeDialog.getCurrentTimeAsASAP();
        int asap = 1;
        String day = "Today";
        cartOrderingReqParams.setDelivery_day_type(day);
        cartOrderingReqParams.setDelivery_time(time);
        cartOrderingReqParams.setDelivery_asap(asap);

        cartOrderingReqParams.setLeave_at_door(leaveAtDoor);  //set 1 if leave at door selected
        String callConfirmation = "0";
        if (selectedCallOptionId == R.id.rb_call_yes) {
            callConfirmation = "1";
        } else if (selectedCallOptionId == R.id.rb_call_no) {
            callConfirmation = "2";
        }
        cartOrderingReqParams.setCall_confirmation(callConfirmation);
        cartOrderingReqParams.setNever_ask_me_again(cb_ask_again.isChecked() ? "1" : "0");

        cartOrderingReqParams.setVat(vats);
        cartOrderingReqParams.setService_charge(service_charges);
        cartOrderingReqParams.setDelivery_charge(delivaryCharges);

        cartOrderingReqParams.setOther_charge(String.valueOf(otherCharges));
        if (otherChargeType != 0) {
            cartOrderingReqParams.setOther_charge_type(String.valueOf(otherChargeType));
        } else {
            cartOrderingReqParams.setOther_charge_type("");
        }
        cartOrderingReqParams.setWallet_id(walletID);
        cartOrderingReqParams.setLatitude(String.valueOf(latitude));
        cartOrderingReqParams.setLongitude(String.valueOf(longitude));

        // Same promo formula as the total on screen, so the grocery request carries the discount
        // the user saw.
        float promoDiscount = 0;
        if (referralAmountPer > 0) {
            if (discount_type != null && discount_type.equals("1")) {
                promoDiscount = referralAmountPer;
            } else {
                promoDiscount = (subTotals * referralAmountPer) / 100;
            }

            if (Validation.isRequiredField(maxDiscount) && isScratchedPromocode == 1) {
                if (promoDiscount > Validation.getFloat(maxDiscount)) {
                    promoDiscount = Validation.getFloat(maxDiscount);
                }
            }
        }
        cartOrderingReqParams.setReferral_discount(String.valueOf(promoDiscount));
        cartOrderingReqParams.setReferral_code(referrelCode);
        cartOrderingReqParams.setRefer_id(referralID);

        return cartOrderingReqParams;
    }

    /**
     * Rebuilds the time label from stored preferences. An empty stored time becomes "Deliver
     * ASAP". Day 0 prefixes "Today", day 1 "Tomorrow", and day 2 the stored pre-order date.
     */
    private void setTimeStatus() {

        String currentTime = MyPreferences.getPref(mActivity, "mDeliverTime");
        String preOrderDate = MyPreferences.getPref(mActivity, "preOrderDate");
        int currentDay = Validation.getInt(MyPreferences.getPref(mActivity, "mDeliverDay"));

        if (!Validation.isRequiredField(currentTime)) {
            currentTime = "Deliver ASAP";
        }

        // When ChooseTimeDialog reports the saved day-2 slot as no longer valid, the choice is
        // wiped and reset to ASAP for today, in both the label and the stored preferences.
        if (currentDay == 2 && ChooseTimeDialog.isDateBeforeDayAfterTomorrow(mActivity)) {
            currentTime = "Deliver ASAP";
            MyPreferences.setPref(mActivity, "mDeliverTime", currentTime);
            MyPreferences.setPref(mActivity, "mDeliverDay", 0);
            MyPreferences.setPref(mActivity, "preOrderDate", "");
        }

        String displayTime = currentTime;
        // For example, a stored day of 1 with "07:30 PM" shows "Tomorrow 07:30 PM"; ASAP never
        // gets a day prefix.
        if (!currentTime.equalsIgnoreCase("Deliver ASAP")) {
            if (currentDay == 0) {
                displayTime = "Today " + currentTime;
            } else if (currentDay == 1) {
                displayTime = "Tomorrow " + currentTime;
            } else if (currentDay == 2) {
                displayTime = preOrderDate + " " + currentTime;
            }
        }
        et_select_time.setText(displayTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label each time the screen resumes, so a slot stored by the picker or
        // another screen is shown.
        setTimeStatus();
    }

    /**
     * Lays out the delivery/take-away controls and sets isTakeAway. Grocery and local-store orders
     * are delivery only and compute nothing here. For restaurants, delivery_option_type decides
     * the layout: "2" offers both modes, "1" forces take-away, and anything else forces delivery.
     * The method then re-estimates charges and the total.
     */
    private void manageDeliveryOptionSelection() {
        if (isFromOnlyGrocery) {
            ll_option.setVisibility(View.GONE);
            llSurpriseOption.setVisibility(View.GONE);
            ll_delivery.setVisibility(View.VISIBLE);
            ll_take_away.setVisibility(View.GONE);
            tv_delivery_time.setText(R.string.delivery_time);
        } else if (isFromSupportLocal) {
            ll_option.setVisibility(View.GONE);
            llSurpriseOption.setVisibility(View.GONE);
            ll_delivery.setVisibility(View.VISIBLE);
            ll_take_away.setVisibility(View.GONE);
            tv_delivery_time.setText(R.string.delivery_time);
        } else {
            if (delivery_option_type.equals("2")) {
                if (isFrom.equalsIgnoreCase("MyCart")) {
                    // For a new cart that also holds grocery rows, the mode choice is hidden and
                    // delivery is shown. isTakeAway keeps its current value, and the block below
                    // still applies it.
                    ArrayList<HashMap<String, String>> groceryList = MIDatabaseHandler.getGroceryData(mActivity, "0");
                    if (groceryList == null || groceryList.isEmpty()) {
                        ll_option.setVisibility(View.VISIBLE);
                        isTakeAway = (boolean) MyPreferences.getPref(mActivity, "is_take_away", 4);
                    } else {
                        ll_option.setVisibility(View.GONE);
                        ll_delivery.setVisibility(View.VISIBLE);
                        tv_delivery_time.setText(R.string.delivery_time);
                    }
                } else {
                    ll_option.setVisibility(View.VISIBLE);
                    // Reads the stored take-away flag that the take-away and delivery buttons
                    // write before calling back into this method.
                    isTakeAway = (boolean) MyPreferences.getPref(mActivity, "is_take_away", 4);
                }

                // Take-away hides the address block, wallet discount and surprise option; delivery
                // shows them again and highlights the matching button.
                if (isTakeAway) {
                    tv_home_delivery.setSelected(false);
                    tv_take_away.setSelected(true);
                    ll_delivery.setVisibility(View.GONE);
                    ll_take_away.setVisibility(View.VISIBLE);
                    rlWalletDiscount.setVisibility(View.GONE);
                    llSurpriseOption.setVisibility(View.GONE);
                    tv_delivery_time.setText(R.string.pick_up_time);
                } else {
                    tv_home_delivery.setSelected(true);
                    tv_take_away.setSelected(false);
                    llSurpriseOption.setVisibility(View.VISIBLE);
                    ll_delivery.setVisibility(View.VISIBLE);
                    ll_take_away.setVisibility(View.GONE);
                    rlWalletDiscount.setVisibility(View.VISIBLE);
                    tv_delivery_time.setText(R.string.delivery_time);
                }

            } else if (delivery_option_type.equals("1")) {
                // Stored as well as set, so the flag survives until clearInfo or another mode
                // change.
                MyPreferences.setPref(mActivity, "is_take_away", true);
                isTakeAway = true;
                ll_option.setVisibility(View.GONE);
                llSurpriseOption.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.GONE);
                ll_take_away.setVisibility(View.VISIBLE);
                rlWalletDiscount.setVisibility(View.GONE);
                tv_delivery_time.setText(R.string.pick_up_time);
            } else {
                MyPreferences.setPref(mActivity, "is_take_away", false);
                isTakeAway = false;
                llSurpriseOption.setVisibility(View.VISIBLE);
                ll_option.setVisibility(View.GONE);
                ll_delivery.setVisibility(View.VISIBLE);
                ll_take_away.setVisibility(View.GONE);
                tv_delivery_time.setText(R.string.delivery_time);
            }

            // The distance-based estimate runs only with a slab-pricing shipping type and a known
            // address. Otherwise only the total is rebuilt from the current charges.
            if ((shippingType.equalsIgnoreCase("1") || shippingType.equalsIgnoreCase("0")) &&
                    Validation.isRequiredField(changeAddress)) {
                estimateDeliveryCharge();
            } else {
                estimateSubTotal();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two phone edit icons share one dialog. It is prefilled from whichever label was
        // tapped, and on OK the number is stored and written to both labels. An empty entry is
        // refused with a toast and the dialog stays open.
        switch (v.getId()) {
            case R.id.iv_edit_mobile_number:
            case R.id.iv_edit_number: {
                final Dialog number_dialog = new Dialog(mActivity);
                number_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                number_dialog.setContentView(R.layout.dialog_edit_phone_number);
                final EditText et_number = number_dialog.findViewById(R.id.et_edit_number);
                TextView tv_ok_edit, tv_ok_cancel;
                tv_ok_edit = number_dialog.findViewById(R.id.tv_ok_edit);
                tv_ok_cancel = number_dialog.findViewById(R.id.tv_ok_cancel);
                if (v.getId() == R.id.iv_edit_number) {
                    et_number.setText(tv_phone.getText());
                } else {
                    et_number.setText(tv_mobile_number.getText());
                }
                et_number.setSelection(et_number.getText().length());
                tv_ok_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        number_dialog.dismiss();
                    }
                });

                tv_ok_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Validation.isRequiredField(et_number.getText().toString())) {
                            MyPreferences.setPref(mActivity, "prefMoileNo", et_number.getText().toString());
                            tv_mobile_number.setText(MyPreferences.getPref(mActivity, "prefMoileNo"));
                            tv_phone.setText(MyPreferences.getPref(mActivity, "prefMoileNo"));
                            number_dialog.dismiss();
                        } else {
                            Methods.toast("Please enter phone number", mActivity);
                        }
                    }
                });
                number_dialog.show();
                break;
            }
            case R.id.rl_back:
                mActivity.onBackPressed();
                break;
            case R.id.et_select_time:
                new ChooseTimeDialog(mActivity, onDeliverTimeSelect).show();
                break;
            case R.id.tv_change:
                // The keyboard is hidden first. Repeated taps are ignored through
                // avoidDoubleClicks.
                methods.hideKeyboard();
                if (methods.avoidDoubleClicks())
                    return;
                // A pending charge toast is cancelled before leaving, since the address screen
                // reports back through updatedAddress and triggers a fresh estimate.
                if (deliveryChargePopupHandler != null) {
                    deliveryChargePopupHandler.removeCallbacks(deliveryChargePopupRunnable);
                    deliveryChargePopupHandler = null;
                }
                methods.pushFragmentDontIgnoreCurrent(AddAddressFragmentNew.getInstance(this,
                        checkout_Address.getText().toString().trim()), 3);
                break;
            case R.id.tv_code_apply: {
                methods.hideKeyboard();
                if (methods.avoidDoubleClicks())
                    return;
                // The code is stored before the check so the same value is sent with the order.
                // With no signup data, no check is made.
                referral_Code = et_referl_code.getText().toString().trim();
                HashMap<String, String> hashMap = MIDatabaseHandler.getSignupData(mActivity);
                if (hashMap != null) {
                    userId = hashMap.get("user_id");
                    applyReferalCode(userId, referral_Code);
                }
                break;
            }
            case R.id.btn_conform_payment:
                if (methods.avoidDoubleClicks())
                    return;
                methods.hideKeyboard();
                // Validation opens its own dialogs or toasts on failure; the order path only
                // starts when every check passes.
                if (isValidateAllFields()) {
                    // Take-away skips the health question and goes straight to the open/closed
                    // check.
                    if (isTakeAway) {
                        checkForOpenCloseAndRedirect();
                    } else {
                        checkForCovidConfirmationPopup();
                    }
                }
                break;
            case R.id.tv_add_rider: {
                final Dialog dialog = new Dialog(mActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_rider_instruction);
                final EditText et_add_instruction = (EditText) dialog.findViewById(R.id.et_add_instruction);
                et_add_instruction.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                et_add_instruction.setSelection(et_add_instruction.getText().length());
                TextView tv_ok_edit, tv_ok_cancel;
                tv_ok_edit = dialog.findViewById(R.id.tv_ok_edit);
                tv_ok_cancel = dialog.findViewById(R.id.tv_ok_cancel);
                // The saved note is loaded into riderInstructions as soon as the dialog opens, so
                // it is sent even if the user then cancels.
                riderInstructions = MyPreferences.getPref(mActivity, "rider_instruction");
                if (riderInstructions != null && !riderInstructions.isEmpty()) {
                    et_add_instruction.setText(riderInstructions);
                }

                tv_ok_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tv_ok_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The note is trimmed and stored, so it survives leaving and re-entering
                        // checkout until clearInfo runs.
                        riderInstructions = et_add_instruction.getText().toString().trim();
                        MyPreferences.setPref(mActivity, "rider_instruction", riderInstructions);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.tv_take_away:
                // Switching to take-away drops any applied promo, since the wallet discount row is
                // hidden in that mode. The stored flag must be written before
                // manageDeliveryOptionSelection reads it.
                clearReferelCode();
                MyPreferences.setPref(mActivity, "is_take_away", true);
                manageDeliveryOptionSelection();
                break;
            case R.id.tv_home_delivery:
                MyPreferences.setPref(mActivity, "is_take_away", false);
                manageDeliveryOptionSelection();
                break;
        }
    }

    /**
     * Rebuilds delivaryCarges and netAmount, then updates the total label. The cart table (new or
     * reorder) gives zone and item type, which pick the branch. A distance-table charge is
     * preferred over the restaurant charge, and take-away never adds delivery. Only the final
     * catch-all branch adds service, other and vat.
     */
    private void estimateSubTotal() {
        if (isFrom.equalsIgnoreCase("MyCart")) {
            // zone_type and item_type are fields, so the charge-notice logic and later calls see
            // the type of the current cart.
            zone_type = MIDatabaseHandler.getCartItemZoneType();
            item_type = MIDatabaseHandler.getCartItemType();
        } else {
            zone_type = MIDatabaseHandler.getReorderItemZoneType();
            item_type = MIDatabaseHandler.getReorderItemType();
        }

        if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("1")) {
            // Zone type order
            if (!isTakeAway) {
                // getDeliveryChargeAsPerDistance also refreshes distance, which
                // setDeliveryChargeAsPerDistance reads just below. If neither source is present,
                // the previous delivaryCarges stays.
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                } else if (Validation.isRequiredField(restaurantDeliveryCharge)) {
                    delivaryCarges = Validation.getFloat(restaurantDeliveryCharge);
                }
            }

            subTotals = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotals));
            if (isTakeAway) {
                // Take-away pays only the rounded subtotal and shows the no-delivery-charge text.
                netAmount = subTotals;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(R.string.no_delivery_charge);
            } else {
                netAmount = subTotals + delivaryCarges;
                setDeliveryChargeAsPerDistance();
            }
        } else if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {
            // Express meal order
            if (!isTakeAway && Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
            } else {
                delivaryCarges = 0;
            }

            if (isTakeAway) {
                netAmount = subTotals;
            } else {
                subTotals = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotals));
                // The charge is added only when the distance table had one. Example: subtotal 200
                // and a table charge of 30 give 230; with no table match, the total is 200.
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    netAmount = subTotals + delivaryCarges;
                } else {
                    netAmount = subTotals;
                }
                setExpressMealDeliveryChargeAsPerDistance();
            }
        } else if (item_type.equalsIgnoreCase("2")) {

            // Items of type 2 use the same pricing as zone orders: subtotal plus distance or
            // restaurant delivery charge.
            if (!isTakeAway) {
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                } else if (Validation.isRequiredField(restaurantDeliveryCharge)) {
                    delivaryCarges = Validation.getFloat(restaurantDeliveryCharge);
                }
            }

            subTotals = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotals));
            if (isTakeAway) {
                netAmount = subTotals;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(R.string.no_delivery_charge);
            } else {
                netAmount = subTotals + delivaryCarges;
                setDeliveryChargeAsPerDistance();
            }
        } else if (item_type.equalsIgnoreCase("6")) {
            // Items of type 6 are priced the same way as type 2.
            if (!isTakeAway) {
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                } else if (Validation.isRequiredField(restaurantDeliveryCharge)) {
                    delivaryCarges = Validation.getFloat(restaurantDeliveryCharge);
                }
            }

            subTotals = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotals));
            if (isTakeAway) {
                netAmount = subTotals;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(R.string.no_delivery_charge);
            } else {
                netAmount = subTotals + delivaryCarges;
                setDeliveryChargeAsPerDistance();
            }
        } else if (item_type.equalsIgnoreCase("7")) {
            // Order with extra cart items
            if (!isTakeAway) {
                if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                } else if (Validation.isRequiredField(restaurantDeliveryCharge)) {
                    delivaryCarges = Validation.getFloat(restaurantDeliveryCharge);
                }
            }

            subTotals = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotals));
            if (isTakeAway) {
                // Only the first extra-cart entry's total_price is added, in both take-away and
                // delivery.
                if (extraCartList != null && !extraCartList.isEmpty())
                    netAmount = subTotals + Validation.getFloat(extraCartList.get(0).getTotal_price());
                else
                    netAmount = subTotals;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(R.string.no_delivery_charge);
            } else {
                if (extraCartList != null && !extraCartList.isEmpty()) {
                    // Example: subtotal 300, delivery 40, and a first extra entry of 60 give 400.
                    netAmount = subTotals + delivaryCarges + Validation.getFloat(extraCartList.get(0).getTotal_price());
                } else {
                    netAmount = subTotals + delivaryCarges;
                }
                setDeliveryChargeAsPerDistance();
            }
        } else {
            if (!isTakeAway) {
                // For grocery-only orders, the vendor-specific charge from the arguments comes
                // first, then the distance table, then the restaurant charge.
                if (isFromOnlyGrocery && Validation.isRequiredField(groceryVendorSpecificDeliveryCharge)) {
                    delivaryCarges = Validation.getFloat(groceryVendorSpecificDeliveryCharge);
                } else if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                    delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                } else if (Validation.isRequiredField(restaurantDeliveryCharge)) {
                    delivaryCarges = Validation.getFloat(restaurantDeliveryCharge);
                }
            }

            // All five amounts are rounded in place before summing. Example: 500 + 20 service + 10
            // other + 40 delivery + 25 vat gives 595; take-away gives 555.
            subTotals = Validation.getFloat(CommonMethods.roundTwoDecimals(subTotals));
            serviceCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(serviceCharges));
            otherCharges = Validation.getFloat(CommonMethods.roundTwoDecimals(otherCharges));
            delivaryCarges = Validation.getFloat(CommonMethods.roundTwoDecimals(delivaryCarges));
            vats = Validation.getFloat(CommonMethods.roundTwoDecimals(vats));
            if (isTakeAway) {
                netAmount = subTotals + serviceCharges + otherCharges + vats;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(R.string.no_delivery_charge);
            } else {
                netAmount = subTotals + serviceCharges + otherCharges + delivaryCarges + vats;
                setDeliveryChargeAsPerDistance();
            }
        }

        // The promo comes off the computed total. Example: 595 with a 10 percent code on a 500
        // subtotal gives 545; with a cap of 30 and isScratchedPromocode 1, it gives 565.
        if (referralAmountPer > 0) {
            float promoDiscount = 0;
            if (discount_type != null && discount_type.equals("1")) {
                promoDiscount = referralAmountPer;
            } else {
                promoDiscount = (subTotals * referralAmountPer) / 100;
            }

            if (Validation.isRequiredField(maxDiscount) && isScratchedPromocode == 1) {
                if (promoDiscount > Validation.getFloat(maxDiscount)) {
                    promoDiscount = Validation.getFloat(maxDiscount);
                }
            }

            netAmount = netAmount - promoDiscount;
        }

        // Rounded to two decimals and floored at zero, so a flat discount larger than the total
        // shows "Rs.0.00".
        netAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
        if (netAmount < 0) {
            netAmount = 0;
        }
        tv_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(netAmount));
    }

    private void checkForCovidConfirmationPopup() {
        // The question is asked only when the global setting returns "1". The dialog cannot be
        // dismissed without an answer, and either answer records the flag and continues to the
        // open/closed check.
        if (Validation.isRequiredField(GlobalSetting.getCovidConfirmationType()) &&
                GlobalSetting.getCovidConfirmationType().equalsIgnoreCase("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.covid_confirmation_title);
            builder.setMessage(R.string.covid_confirmation_message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isCOVIDPositive = "1";
                    dialogInterface.dismiss();
                    checkForOpenCloseAndRedirect();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isCOVIDPositive = "0";
                    dialogInterface.dismiss();
                    checkForOpenCloseAndRedirect();
                }
            });
            AlertDialog alert = builder.create();
            if (!alert.isShowing()) {
                alert.show();
            }
        } else {
            checkForOpenCloseAndRedirect();
        }
    }

    /**
     * Asks the server whether the seller is open before building a request. Grocery passes "1" and
     * local stores "2" to the grocery check; restaurants are checked by id. If the seller is
     * closed, the time picker opens so a later slot can be chosen; if the check fails, only the
     * progress indicator is hidden.
     */
    private void checkForOpenCloseAndRedirect() {
        if (isFromOnlyGrocery) {
            CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
                @Override
                public void onOpen() {
                    groceryCheckout();
                }

                @Override
                public void onClose() {
                    new ChooseTimeDialog(mActivity, onDeliverTimeSelect).show();
                }

                @Override
                public void onFailure() {
                    CommonMethods.isProgressHide();
                }
            });
        } else if (isFromSupportLocal) {
            CommonApi.groceryOpenCloseApi("2", new GroceryOpenCloseCallback() {
                @Override
                public void onOpen() {
                    supportLocalCheckout();
                }

                @Override
                public void onClose() {
                    new ChooseTimeDialog(mActivity, onDeliverTimeSelect).show();
                }

                @Override
                public void onFailure() {
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            CommonApi.openCloseApi(String.valueOf(restaurantId), new RestaurantOpenCloseCallback() {
                @Override
                public void onOpen(int delivery_option_type) {
                    // The restaurant's current delivery option type from the check is passed on,
                    // and checkout uses it to choose where the request goes.
                    checkout(delivery_option_type);

                }

                @Override
                public void onClose(int delivery_option_type) {
                    new ChooseTimeDialog(mActivity, onDeliverTimeSelect).show();

                }

                @Override
                public void onFailure() {
                    CommonMethods.isProgressHide();
                }
            });
        }
    }

    /**
     * Chooses the delivery-charge notice from distance and the activity's range pair. Example with
     * range {5, 10}: a distance of 7 is in the far band and may schedule a toast; 12 shows
     * out-of-range; 3 shows the included charge. Exactly 5 or 10 falls to the included-charge
     * text.
     */
    private void setDeliveryChargeAsPerDistance() {
        if (isTakeAway) {
            deliveryChargeText.setVisibility(View.GONE);
        } else {
            int[] distanceRange = mActivity.getDistanceRange();
            if (distance > distanceRange[0] && distance < distanceRange[1]) {
                // A toast is scheduled only when the charge differs from the last one announced
                // and none is already pending.
                if (oldDeliveryCharge != delivaryCarges && deliveryChargePopupHandler == null) {
                    deliveryChargePopupHandler = new Handler();
                    deliveryChargePopupHandler.postDelayed(deliveryChargePopupRunnable, 1000);
                }
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(String.format(mResources.getString(R.string.location_far_checkout), getDeliveryChargeAsPerDistance()));
            } else if (distance > distanceRange[1]) {
                // Outside the far band, the current charge is taken as already announced, so a
                // later move into the band toasts only on a real change.
                oldDeliveryCharge = delivaryCarges;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(R.string.location_out_of_range_checkout);
            } else {
                oldDeliveryCharge = delivaryCarges;
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(String.format(mResources.getString(R.string.including_delivery_charge_checkout),
                        CommonMethods.roundTwoDecimals(delivaryCarges)));
            }
        }
    }

    /**
     * The express-meal version shows a notice only in the far band; elsewhere the notice is hidden
     * rather than showing the included charge.
     */
    private void setExpressMealDeliveryChargeAsPerDistance() {
        if (isTakeAway) {
            deliveryChargeText.setVisibility(View.GONE);
        } else {
            int[] distanceRange = mActivity.getDistanceRange();
            if (distance > distanceRange[0] && distance < distanceRange[1]) {
                if (oldDeliveryCharge != delivaryCarges && deliveryChargePopupHandler == null) {
                    deliveryChargePopupHandler = new Handler();
                    deliveryChargePopupHandler.postDelayed(deliveryChargePopupRunnable, 1000);
                }
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(String.format(mResources.getString(R.string.location_far_checkout),
                        getDeliveryChargeAsPerDistance()));
            } else {
                deliveryChargeText.setVisibility(View.GONE);
            }
        }
    }


    private void setComboOfferDeliveryChargeAsPerDistance() {
        if (isTakeAway) {
            deliveryChargeText.setVisibility(View.GONE);
        } else {
            int[] distanceRange = mActivity.getDistanceRange();
            if (distance > distanceRange[0] && distance < distanceRange[1]) {
                if (oldDeliveryCharge != delivaryCarges && deliveryChargePopupHandler == null) {
                    deliveryChargePopupHandler = new Handler();
                    deliveryChargePopupHandler.postDelayed(deliveryChargePopupRunnable, 1000);
                }
                deliveryChargeText.setVisibility(View.VISIBLE);
                deliveryChargeText.setText(String.format(mResources.getString(R.string.location_far_checkout),
                        getDeliveryChargeAsPerDistance()));
            } else {
                deliveryChargeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Validates a promo code with the server against the current subtotal and restaurant. The
     * progress indicator is shown only when a connection is detected. On success the promo fields
     * are stored and the discount is checked against the payable amount before estimateSubTotal
     * applies it. Any rejection or failure clears the code and its discount.
     */
    private void applyReferalCode(String userId, String referrelCode) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
        }
        WebApiClient.getInstance().referralCodeApi(mActivity, userId, String.valueOf(subTotals),
                String.valueOf(restaurantId), referrelCode, is_new, new WebApiClient.ApiCallBack<ReferralCodeResponse>() {
                    @Override
                    public void success(ReferralCodeResponse arg0, Response arg1) {
                        super.success(arg0, arg1);
                        CommonMethods.isProgressHide();
                        ReferralCodeResponse.Response response = arg0.getResponse();
                        tv_code_apply.setEnabled(true);
                        et_referl_code.setEnabled(true);
                        if (response != null && Validation.getString(response.getStatus()).equalsIgnoreCase("1")
                                && response.getData() != null) {
                            // A trailing percent sign is stripped before parsing, so "20%" and
                            // "20" both give 20.
                            String value = method(response.getData().getDiscount());
                            referralAmountPer = Float.valueOf(value);
                            // The cap and flat/percent type are stored with the rate, because
                            // every later total and request recomputes the discount from them.
                            isScratchedPromocode = response.getData().getIsScratch();
                            maxDiscount = response.getData().getMaxDiscount();
                            discount_type = response.getData().getDiscount_type();

                            if (referralAmountPer > 0) {
                                float promoDiscount = 0;
                                if (discount_type != null && discount_type.equals("1")) {
                                    promoDiscount = referralAmountPer;
                                } else {
                                    promoDiscount = (subTotals * referralAmountPer) / 100;
                                }

                                if (Validation.isRequiredField(maxDiscount) && isScratchedPromocode == 1) {
                                    if (promoDiscount > Validation.getDouble(maxDiscount)) {
                                        promoDiscount = Validation.getFloat(maxDiscount);
                                    }
                                }

                                // netAmount here still holds the previous total, including any
                                // earlier code's discount. Example: with 100 payable, a flat 150
                                // code is refused and cleared.
                                if (promoDiscount > netAmount) {
                                    Methods.toast("Discount cannot be more than the Payable amount", mActivity);
                                    clearReferelCode();
                                } else {
                                    estimateSubTotal();
                                    Methods.toast(response.getMessage(), mActivity);
                                }
                            } else {
                                estimateSubTotal();
                                Methods.toast(response.getMessage(), mActivity);
                            }
                        } else {

                            // Status "15" goes to the invalid session dialog; the field is left as
                            // typed.
                            if (response != null && Validation.getString(response.getStatus()).equalsIgnoreCase("15")) {
                                methods.inValidSessionTokenDialog(response.getMessage(), mActivity, CheckoutFragment.this.userId);
                            } else {
                                et_referl_code.setText("");
                                String message = "Something went wrong. Please try again later.";
                                // The server message replaces the generic text when a non-"1"
                                // status carries one.
                                if (response != null && !Validation.getString(response.getStatus()).equalsIgnoreCase("1")) {
                                    if (Validation.isRequiredField(response.getMessage())) {
                                        message = Validation.getString(response.getMessage());
                                    }
                                }
                                clearReferelCode();
                                Methods.toast(message, getActivity());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);

                        // A network or server error empties the field, clears the promo and
                        // recomputes the total before handleError reports it.
                        et_referl_code.setText("");
                        error.printStackTrace();
                        CommonMethods.isProgressHide();
                        clearReferelCode();
                        handleError(error);
                    }
                });
    }

    /**
     * Returns the text with a trailing "%" removed; for example "15%" gives "15" and "50" is
     * returned unchanged.
     */
    public String method(String str) {
        if (str.charAt(str.length() - 1) == '%') {
            return str.replace(str.substring(str.length() - 1), "");
        } else {
            return str;
        }

    }

    /**
     * The rate is zeroed before the total is rebuilt, so the discount is gone from the label.
     * referral_Code is then read back from the emptied field.
     */
    private void clearReferelCode() {
        referralAmountPer = 0;
        estimateSubTotal();
        et_referl_code.setText("");
        referral_Code = et_referl_code.getText().toString().trim();
    }

    /**
     * Checks run in order: phone, then address, then, only when both address parts are present,
     * coordinates, login and time. A take-away order with an incomplete address returns true
     * without reaching the later checks.
     */
    private boolean isValidateAllFields() {
        String timeText = ChooseTimeDialog.getSelectedTime(mActivity);
        if (!Validation.isRequiredField(tv_phone.getText().toString())) {
            Methods.toast("Please enter phone number", mActivity);
            return false;
        }

        // For delivery, a missing building or address opens a non-cancelable dialog whose OK leads
        // to the address screen.
        if (!Validation.isRequiredField(building_no) || !Validation.isRequiredField(changeAddress)) {
            if (!isTakeAway) {

                AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
                b.setTitle(null);
                b.setMessage("Please enter all fields in delivery address");
                b.setCancelable(false);
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        methods.pushFragmentDontIgnoreCurrent(AddAddressFragmentNew.getInstance(CheckoutFragment.this, ""), 3);
                    }
                });

                AlertDialog alert = b.create();
                if (!alert.isShowing()) {
                    alert.show();
                }
                return false;
            }
        } else {
            // Both coordinates at 0.0 are treated as no location chosen, and the user is sent to
            // the address screen.
            if (latitude == 0.0 && longitude == 0.0) {
                AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
                b.setTitle(null);
                b.setMessage("Please select delivery address");
                b.setCancelable(false);
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        methods.pushFragmentDontIgnoreCurrent(AddAddressFragmentNew.getInstance(CheckoutFragment.this, ""), 3);
                    }
                });

                AlertDialog alert = b.create();
                if (!alert.isShowing()) {
                    alert.show();
                }
                return false;
            }
            if (!Validation.isRequiredField(CommonMethods.getuserid(mActivity))) {
                Methods.toast("Please login in order to complete checkout", mActivity);
                return false;
            }

            // Grocery orders skip both time checks, since their requests always use ASAP. Times
            // are compared in "hh:mm a" form, and only for a day type of "Today".
            if (!isFromOnlyGrocery && ChooseTimeDialog.getDayType(mActivity).equals("Today") && ChooseTimeDialog.timeBeforeCurrentTime(timeText, "hh:mm a")) {
                Methods.toast("Please select future delivery time.", mActivity);
                return false;
            }

            if (!isFromOnlyGrocery && ChooseTimeDialog.getDayType(mActivity).equals("Today") && ChooseTimeDialog.timeWithInAnHour(mActivity, timeText, "hh:mm a")) {
                Methods.toast("Please select valid time.", mActivity);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the grocery request and attaches vendor and items from the reorder or new-order
     * tables, with orderSource "1" or "0" matching. It logs a checkout analytics event when items
     * exist, then sets the totals.
     */
    public void groceryCheckout() {
        int optionId = 0;
        if (selectedOptionId == R.id.rb_yes) {
            optionId = 1;
        }
        CheckOutRequest request = generateGroceryRequest(userId, changeAddress, tv_phone.getText().toString(),
                riderInstructions, "", referral_Code, String.valueOf(0), String.valueOf(0), String.valueOf(vats),
                String.valueOf(serviceCharges), String.valueOf(delivaryCarges), otherChargeType, optionId);
        if (request != null) {
            String orderSource = "0";
            if (isFrom.equalsIgnoreCase("ReOrder")) {
                request.setVendor_name(MIDatabaseHandler.getReorderGroceryVendorName());
                request.setGrocery_vendor_id(MIDatabaseHandler.getExistReorderGroceryVendorId());
                orderSource = "1";
            } else {
                request.setVendor_name(MIDatabaseHandler.getGroceryVendorName());
                request.setGrocery_vendor_id(MIDatabaseHandler.getExistGroceryVendorId());
                orderSource = "0";
            }

            List<CheckOutRequest.Grocery> groceryList = MIDatabaseHandler.getDB(mActivity).getGroceryItemList(mActivity, "Grocery", orderSource, "1");
            if (groceryList != null && !groceryList.isEmpty()) {
                mActivity.faceBookEvent.logInitiateCheckoutEvent("", netAmount, groceryList.size());
                request.setGrocery(groceryList);
            } else {
                request.setGrocery(null);
            }

            request.setGrocery_total_price(CommonMethods.roundTwoDecimals(subTotals));
            request.setGrand_total(CommonMethods.roundTwoDecimals(grandTotal));
            float payPrice = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
            // A total of at least 1 goes to the payment screen. Below that the order is posted
            // directly with payment type 1; for example, 0.40 is posted directly.
            if (payPrice >= 1) {
                methods.pushFragmentDontIgnoreCurrent(PaymentMethodFragment.getInstance(request, netAmount, tv_phone.getText().toString()
                        , isFromOnlyGrocery, isFrom, isCOVIDPositive), 3);
            } else {
                request.setPayment_type(String.valueOf(1));
                apiGroceryCheckout(mActivity, request);
            }
        }
    }

    /**
     * Builds the local-store request, attaches items for the matching order source, logs the
     * analytics event when items exist, and sets the totals.
     */
    public void supportLocalCheckout() {
        int optionId = 0;
        if (selectedOptionId == R.id.rb_yes) {
            optionId = 1;
        }
        SupportLocalCheckOutRequest request = generateSupportLocalRequest(userId, changeAddress, tv_phone.getText().toString(),
                riderInstructions, "", referral_Code, String.valueOf(delivaryCarges), optionId);
        if (request != null) {
            String orderSource = "0";
            if (isFrom.equalsIgnoreCase("ReOrder")) {
                orderSource = "1";
            }

            List<SupportLocalCheckOutRequest.SupportLocal> supportLocalList = MIDatabaseHandler.getDB(mActivity).getSupportLocalItemList(mActivity, "SupportLocal", orderSource);
            if (supportLocalList != null && !supportLocalList.isEmpty()) {
                mActivity.faceBookEvent.logInitiateCheckoutEvent("", netAmount, supportLocalList.size());
                request.setSupportLocal(supportLocalList);
            } else {
                request.setSupportLocal(null);
            }

            request.setSupportLocalTotalPrice(CommonMethods.roundTwoDecimals(subTotals));
            request.setGrandTotal(CommonMethods.roundTwoDecimals(grandTotal));
            // netAmount itself is rounded here, so the amount passed to the payment screen is the
            // rounded one.
            netAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
            if (netAmount >= 1) {
                methods.pushFragmentDontIgnoreCurrent(PaymentMethodFragment.getInstance(request, netAmount, tv_phone.getText().toString()
                        , isFromOnlyGrocery, isFromSupportLocal, isFrom, isCOVIDPositive), 3);
            } else {
                request.setPaymentType(Integer.parseInt(String.valueOf(1)));
                apiSupportLocalCheckout(mActivity, request);
            }
        }
    }

    /**
     * Places a restaurant order once the restaurant is open. The cart comes from the new or
     * reorder table; an empty one shows the add-an-item prompt. The open check's
     * delivery_option_type decides the next screen. Type 0 goes to payment or a direct post. Any
     * other type sends take-away to payment or a direct post, and sends delivery to
     * AddGroceryFragment with the request and coordinates.
     */
    public void checkout(int delivery_option_type) {
        List<CheckOutRequest.Cart> cartList;
        if (isFrom.equalsIgnoreCase("MyCart")) {
            cartList = MIDatabaseHandler.getDB(mActivity).getCartList(mActivity, "MyCart");
        } else {
            cartList = MIDatabaseHandler.getDB(mActivity).getReorderCartList(mActivity, "ReOrder");
        }

        if (cartList != null && !cartList.isEmpty()) {
            mActivity.faceBookEvent.logInitiateCheckoutEvent(String.valueOf(restaurantId), netAmount, cartList.size());
            int optionId = 0;
            if (selectedOptionId == R.id.rb_yes) {
                optionId = 1;
            }

            CheckOutRequest request = createGenerateMessageRequest(userId, changeAddress, tv_phone.getText().toString(),
                    riderInstructions, "", referral_Code, String.valueOf(restaurantId)
                    , String.valueOf(0), String.valueOf(0), cartList, String.valueOf(vats), String.valueOf(serviceCharges),
                    String.valueOf(subTotals), String.valueOf(delivaryCarges), String.valueOf(netAmount), otherChargeType, optionId);
            if (request != null) {
                if (delivery_option_type == 0) {
                    float payPrice = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
                    if (payPrice >= 1) {
                        // The pending charge toast is cancelled before leaving, so it cannot
                        // appear over the next screen.
                        if (deliveryChargePopupHandler != null) {
                            deliveryChargePopupHandler.removeCallbacks(deliveryChargePopupRunnable);
                            deliveryChargePopupHandler = null;
                        }

                        methods.pushFragmentIgnoreCurrent(PaymentMethodFragment.getInstance(request, netAmount, tv_phone.getText().toString()
                                , isFromOnlyGrocery, isFrom, isCOVIDPositive), 3);
                    } else {
                        request.setPayment_type(String.valueOf(1));
                        apiOrderCheckout(mActivity, request);
                    }
                } else {
                    if (isTakeAway) {
                        float payPrice = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
                        if (payPrice >= 1) {
                            if (deliveryChargePopupHandler != null) {
                                deliveryChargePopupHandler.removeCallbacks(deliveryChargePopupRunnable);
                                deliveryChargePopupHandler = null;
                            }
                            methods.pushFragmentIgnoreCurrent(PaymentMethodFragment.getInstance(request, netAmount, tv_phone.getText().toString()
                                    , isFromOnlyGrocery, isFrom, isCOVIDPositive), 3);
                        } else {
                            request.setPayment_type(String.valueOf(1));
                            apiOrderCheckout(mActivity, request);
                        }
                    } else {
                        if (deliveryChargePopupHandler != null) {
                            deliveryChargePopupHandler.removeCallbacks(deliveryChargePopupRunnable);
                            deliveryChargePopupHandler = null;
                        }
                        // Delivery under a non-zero option type hands the built request and
                        // delivery coordinates to AddGroceryFragment instead of the payment
                        // screen.
                        methods.pushFragmentIgnoreCurrent(AddGroceryFragment.getInstance(request, latitude, longitude, isFrom), 3);
                    }
                }
            }

        } else {
            Methods.showAddItemAtLeastDialog();
        }
    }

    /**
     * Posts a restaurant order. Status 1 with data stores the order id and reward data and opens
     * the success dialog. Status 6 opens number verification, status 5 raises the activity's time
     * alert with this fragment as callback, and status 15 raises the session dialog. Other
     * statuses toast the message. When offline, a retry screen re-sends the same request.
     */
    private void apiOrderCheckout(final Context con, final CheckOutRequest checkOutRequest) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().orderCheckOut(con, checkOutRequest, new WebApiClient.ApiCallBack<CheckoutResponse>() {
                @Override
                public void success(CheckoutResponse arg0, Response arg1) {
                    CommonMethods.isProgressHide();
                    // A missing body or response object shows a generic message and stops.
                    CheckoutResponse.Response response = null;
                    if (arg0 != null && arg0.getResponse() != null)
                        response = arg0.getResponse();
                    else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            orderId = String.valueOf(response.getData().getOrder_id());
                            isScratch = response.getData().getIsScratch();
                            scratchData = response.getData().getScratch();
                            cuisineList = response.getData().getCuisine();
                            showSuccessfulOrderDialog(response.getMessage());
                        } else {
                            Methods.toast(response.getMessage().toString(), getActivity());
                        }
                    } else if (response.getStatus() == 6) {
                        methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                        CommonMethods.isProgressHide();
                    } else if (response.getStatus() == 5) {
                        mActivity.setTimeAlertDialog(CheckoutFragment.this, response.getMessage().toString());
                        CommonMethods.isProgressHide();
                    } else if (response.getStatus() == 15) {
                        methods.inValidSessionTokenDialog(response.getMessage(), mActivity, userId);
                    } else {
                        Methods.toast(response.getMessage().toString(), getActivity());
                        CommonMethods.isProgressHide();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            Handler handler = new Handler();
            // Posted to the main thread, so the retry screen appears after the current click
            // handling finishes; its button hides it and calls this method again.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiOrderCheckout(con, checkOutRequest);
                        }
                    });
                }
            });
        }
    }

    /**
     * The same response handling as apiOrderCheckout, sent to the grocery endpoint.
     */
    private void apiGroceryCheckout(final Context con, final CheckOutRequest checkOutRequest) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().groceryCheckOut(con, checkOutRequest, new WebApiClient.ApiCallBack<CheckoutResponse>() {
                @Override
                public void success(CheckoutResponse arg0, Response arg1) {
                    CommonMethods.isProgressHide();
                    CheckoutResponse.Response response = null;
                    if (arg0 != null && arg0.getResponse() != null)
                        response = arg0.getResponse();
                    else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            orderId = String.valueOf(response.getData().getOrder_id());
                            isScratch = response.getData().getIsScratch();
                            scratchData = response.getData().getScratch();
                            cuisineList = response.getData().getCuisine();
                            showSuccessfulOrderDialog(response.getMessage());
                        } else {
                            Methods.toast(response.getMessage().toString(), getActivity());
                        }
                    } else if (response.getStatus() == 6) {
                        methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                        CommonMethods.isProgressHide();
                    } else if (response.getStatus() == 5) {
                        mActivity.setTimeAlertDialog(CheckoutFragment.this, response.getMessage().toString());
                        CommonMethods.isProgressHide();
                    } else if (response.getStatus() == 15) {
                        methods.inValidSessionTokenDialog(response.getMessage(), mActivity, userId);
                    } else {
                        Methods.toast(response.getMessage().toString(), getActivity());
                        CommonMethods.isProgressHide();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    handleError(error);
                    CommonMethods.isProgressHide();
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
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiGroceryCheckout(con, checkOutRequest);
                        }
                    });
                }
            });
        }
    }

    /**
     * The same response handling as apiOrderCheckout, sent to the local-store endpoint with the
     * local-store request type.
     */
    private void apiSupportLocalCheckout(final Context con, final SupportLocalCheckOutRequest supportLocalCheckOutRequest) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().supportLocalCheckOut(con, supportLocalCheckOutRequest, new WebApiClient.ApiCallBack<CheckoutResponse>() {
                @Override
                public void success(CheckoutResponse arg0, Response arg1) {
                    CommonMethods.isProgressHide();
                    CheckoutResponse.Response response = null;
                    if (arg0 != null && arg0.getResponse() != null)
                        response = arg0.getResponse();
                    else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            orderId = String.valueOf(response.getData().getOrder_id());
                            isScratch = response.getData().getIsScratch();
                            scratchData = response.getData().getScratch();
                            cuisineList = response.getData().getCuisine();
                            showSuccessfulOrderDialog(response.getMessage());
                        } else {
                            Methods.toast(response.getMessage().toString(), getActivity());
                        }
                    } else if (response.getStatus() == 6) {
                        methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                        CommonMethods.isProgressHide();
                    } else if (response.getStatus() == 5) {
                        mActivity.setTimeAlertDialog(CheckoutFragment.this, response.getMessage().toString());
                        CommonMethods.isProgressHide();
                    } else if (response.getStatus() == 15) {
                        methods.inValidSessionTokenDialog(response.getMessage(), mActivity, userId);
                    } else {
                        Methods.toast(response.getMessage().toString(), getActivity());
                        CommonMethods.isProgressHide();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    handleError(error);
                    CommonMethods.isProgressHide();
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
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiSupportLocalCheckout(con, supportLocalCheckOutRequest);
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs after any successful order. It refreshes user details, clears the checkout preferences
     * and empties the ReOrder, MyCart and TotalCharge tables. It deletes the grocery or
     * local-store rows for the source used and posts a cart count event. It then shows the result
     * dialog, which leads to a reward dialog, the order details or the delivery home.
     */
    private void showSuccessfulOrderDialog(String message) {
        CommonApi.userDetailAPI(mActivity);
        clearInfo();
        MIDatabaseHandler.getDB(mActivity).deleteAll("ReOrder");
        MIDatabaseHandler.getDB(mActivity).deleteAll("MyCart");
        MIDatabaseHandler.getDB(mActivity).deleteAll("TotalCharge");

        if (isFromOnlyGrocery) {
            if (isFrom.equalsIgnoreCase("ReOrder")) {
                MIDatabaseHandler.getDB(mActivity).deleterReorderGroceryData();
                // The first event value is "1" for a reorder and "0" otherwise; the second is "1"
                // for grocery, "2" for local store and "0" for restaurant orders.
                EventBusHelper.getBus().post(new CartItemCountEvent("1","1"));
            } else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0","1"));
            }
        } else if (isFromSupportLocal) {
            if (isFrom.equalsIgnoreCase("ReOrder")) {
                MIDatabaseHandler.getDB(mActivity).deleterReorderSupportLocalData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1","2"));
            } else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderSupportLocalData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0","2"));
            }
        } else {
            if (isFrom.equalsIgnoreCase("ReOrder")) {
                MIDatabaseHandler.getDB(mActivity).deleterReorderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1","0"));
            } else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0","0"));
            }
        }

        // A single cuisine decides the follow-up category; anything else falls back to "5"
        if (cuisineList != null && cuisineList.length == 1) {
            for (String productsA : cuisineList) {
                switch (productsA) {
                    case "3":
                        mActivity.category_type = "3";
                        break;
                    case "2":
                        mActivity.category_type = "2";
                        break;
                    default:
                        mActivity.category_type = "5";
                        break;
                }
            }
        } else {
            mActivity.category_type = "5";
        }

        // Category "5" shows a plain congratulation. OK shows the reward dialog matching isScratch
        // when reward data exists; otherwise it clears the back stack and opens the order details.
        if (mActivity.category_type.equalsIgnoreCase("5")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(mResources.getString(R.string.congo));
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (isScratch == 1 && scratchData != null) {
                        new ScratchCardDialog(mActivity, scratchData, orderId, "2").show();
                    } else if (isScratch == 2 && scratchData != null) {
                        new SecretSantaDialog(mActivity, scratchData, orderId).show();
                    } else if (isScratch == 3 && scratchData != null) {
                        new ZoneScratchCardDialog(mActivity, scratchData, orderId, "2").show();
                    } else {
                        methods.clearBackStack();
                        isFromCheckOut = true;
                        methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                    }
                }
            });
            builder.create();
            builder.show();
        } else {
            // For cuisine "2" or "3", a matching message is shown with Yes/No. Yes clears the back
            // stack and opens the delivery home with "5"; No follows the same reward or
            // order-details path as category "5".
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(mResources.getString(R.string.congo));
            builder.setCancelable(false);
            if (mActivity.category_type.equalsIgnoreCase("2")) {
                builder.setMessage(mResources.getString(R.string.congo_success_order_of_beverages));

            } else if (mActivity.category_type.equalsIgnoreCase("3")) {
                builder.setMessage(mResources.getString(R.string.congo_success_order_of_cake));
            }
            builder.setPositiveButton(mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {


                    methods.clearBackStack();

                    if (mActivity.category_type.equalsIgnoreCase("2")) {
                        mActivity.deliveryHome = DeliveryHomeFragment.getInstance("5",
                                false, BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail,
                                BhojDealsApp.first_time_offer_code);
                        methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                    } else if (mActivity.category_type.equalsIgnoreCase("3")) {
                        mActivity.deliveryHome = DeliveryHomeFragment.getInstance("5",
                                false, BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail,
                                BhojDealsApp.first_time_offer_code);
                        methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                    }
                }
            });
            builder.setNegativeButton(mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (isScratch == 1 && scratchData != null) {
                        new ScratchCardDialog(mActivity, scratchData, orderId, "2").show();
                    } else if (isScratch == 2 && scratchData != null) {
                        new SecretSantaDialog(mActivity, scratchData, orderId).show();
                    } else if (isScratch == 3 && scratchData != null) {
                        new ZoneScratchCardDialog(mActivity, scratchData, orderId, "2").show();
                    } else {
                        methods.clearBackStack();
                        isFromCheckOut = true;
                        methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                    }
                }
            });
            builder.create();
            builder.show();
        }
    }

    /**
     * Called by the address screen. Nothing changes unless isShow is true. The new parts and
     * coordinates are written to the app-wide current location, so later screens start from it,
     * and then to this screen's fields.
     */
    @Override
    public void updatedAddress(String secondLastAddress, String lastAddres,
                               String mAddressCompleteAddress, double latitude, double longitutde, boolean isShow) {
        if (isShow) {

            MainActivity.currentBuilding = secondLastAddress;
            MainActivity.currentAddress = lastAddres;
            MainActivity.currentAdditionalAddress = mAddressCompleteAddress;

            AppSettings.getInstance().setCurrentLatitude(latitude);
            AppSettings.getInstance().setCurrentLongitude(longitutde);

            building_no = secondLastAddress;
            changeAddress = lastAddres;
            a_address = mAddressCompleteAddress;
            String formattedAddress = "";
            formattedAddress = secondLastAddress;
            formattedAddress = formattedAddress + ", " + lastAddres;
            formattedAddress = formattedAddress + ", " + mAddressCompleteAddress;
            MainActivity.currentLocationName = formattedAddress;
            this.latitude = latitude;
            longitude = longitutde;
            checkout_Address.setText(formattedAddress);
            // The label is re-joined by updateAddress, which skips empty parts, and delivery
            // charges are then re-estimated for the new coordinates.
            updateChargesAsPerAddress();
        }
    }

    /**
     * Grocery orders re-price by subtotal slab; restaurant orders re-price only for slab shipping
     * types. Both need a filled changeAddress.
     */
    private void updateChargesAsPerAddress() {
        updateAddress(building_no, changeAddress, a_address);

        if (isFromOnlyGrocery) {
            if (Validation.isRequiredField(changeAddress)) {
                estimateGroceryDeliveryCharge();
            }
        } else {
            if ((shippingType.equalsIgnoreCase("1") || shippingType.equalsIgnoreCase("0")) &&
                    Validation.isRequiredField(changeAddress)) {
                estimateDeliveryCharge();
            }
        }
    }

    /**
     * Recomputes distance and delivaryCarges, then the total. Express meals use the distance table
     * or 0. Other carts use the distance table when it matches. Otherwise the cached slab is
     * applied at once, and again after deliveryChargeApi refreshes the charge list.
     */
    private void estimateDeliveryCharge() {
        if (isFrom.equalsIgnoreCase("MyCart")) {
            zone_type = MIDatabaseHandler.getCartItemZoneType();
            item_type = MIDatabaseHandler.getCartItemType();
        } else {
            zone_type = MIDatabaseHandler.getReorderItemZoneType();
            item_type = MIDatabaseHandler.getReorderItemType();
        }

        distance = MainActivity.getDistance(resLatitude, resLongitude, latitude, longitude);
        if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {
            if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
            } else {
                delivaryCarges = 0;
            }
            estimateSubTotal();
        } else {
            if (Validation.isRequiredField(getDeliveryChargeAsPerDistance())) {
                delivaryCarges = Validation.getFloat(getDeliveryChargeAsPerDistance());
                estimateSubTotal();
            } else {
                calculateDeliveryChargeAsPerSlab();
                estimateSubTotal();
                mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                    @Override
                    public void onCompleted(boolean isLoaded) {
                        // The callback can arrive after the user has left; skipping it then avoids
                        // touching views that are gone.
                        if (!isAdded()) return;
                        calculateDeliveryChargeAsPerSlab();
                        estimateSubTotal();
                    }
                });
            }
        }
    }

    /**
     * Looks up the flat distance charge, and only when the global delivery-charge type is "1". The
     * list for "2" is scanned with strict bounds: a distance of 4 in a 3-to-6 slab matches, while
     * exactly 3 or 6 does not. With no match, it returns "", and callers fall back to slab or
     * restaurant charges.
     */
    private String getDeliveryChargeAsPerDistance() {
        distance = MainActivity.getDistance(resLatitude, resLongitude, latitude, longitude);
        if (Validation.isRequiredField(GlobalSetting.getDeliveryChargeType()) && GlobalSetting.getDeliveryChargeType().equalsIgnoreCase("1")) {
            typeList = DeliverChargeList.getValueFromDeliveryCharge("2");
            if (typeList == null) {
                typeList = new ArrayList<>();
            }
            for (int i = 0; i < typeList.size(); i++) {
                double from = Validation.getDouble(typeList.get(i).getFrom());
                double to = Validation.getDouble(typeList.get(i).getTo());
                String charge = typeList.get(i).getChargeValue();
                if (distance > from && distance < to) {
                    charge = CommonMethods.removeDecimal(Validation.getDouble(charge));
                    return charge;
                }
            }
        }
        return "";
    }

    /**
     * Takes the first slab in the list for shippingType that holds distance (type "1") or
     * subTotals (type "0"), with inclusive bounds. For slabs 0 to 5 and 5 to 10, a distance of 5
     * gets the first. With no match, delivaryCarges is left unchanged.
     */
    private void calculateDeliveryChargeAsPerSlab() {
        typeList = DeliverChargeList.getValueFromDeliveryCharge(shippingType);
        for (int i = 0; i < typeList.size(); i++) {
            double from = Validation.getDouble(typeList.get(i).getFrom());
            double to = Validation.getDouble(typeList.get(i).getTo());
            String charge = typeList.get(i).getChargeValue();
            if (shippingType.equalsIgnoreCase("1")) {
                if (from <= distance && to >= distance) {
                    delivaryCarges = Validation.getFloat(charge);
                    break;
                }
            } else if (shippingType.equalsIgnoreCase("0")) {
                if (from <= subTotals && to >= subTotals) {
                    delivaryCarges = Validation.getFloat(charge);
                    break;
                }
            }
        }
    }

    /**
     * Prices grocery delivery by the subtotal slab of the "0" list immediately, then repeats the
     * lookup and rebuilds the total once deliveryChargeApi has refreshed the list.
     */
    private void estimateGroceryDeliveryCharge() {
        typeList = DeliverChargeList.getValueFromDeliveryCharge("0");
        for (int i = 0; i < typeList.size(); i++) {
            double from = Validation.getDouble(typeList.get(i).getFrom());
            double to = Validation.getDouble(typeList.get(i).getTo());
            String charge = typeList.get(i).getChargeValue();
            if (from <= subTotals && to >= subTotals) {
                delivaryCarges = Validation.getFloat(charge);
                break;
            }
        }
        mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
            @Override
            public void onCompleted(boolean isLoaded) {
                if (!isAdded()) return;
                typeList = DeliverChargeList.getValueFromDeliveryCharge("0");
                for (int i = 0; i < typeList.size(); i++) {
                    double from = Validation.getDouble(typeList.get(i).getFrom());
                    double to = Validation.getDouble(typeList.get(i).getTo());
                    String charge = typeList.get(i).getChargeValue();
                    if (from <= subTotals && to >= subTotals) {
                        delivaryCarges = Validation.getFloat(charge);
                        break;
                    }
                }
                estimateSubTotal();
            }
        });
    }

    /**
     * Runs from the activity's time alert, which apiOrderCheckout and the other checkout calls
     * raise on status 5; it reopens the picker so another slot can be chosen.
     */
    @Override
    public void goBack() {
        new ChooseTimeDialog(mActivity, onDeliverTimeSelect).show();

    }
}
