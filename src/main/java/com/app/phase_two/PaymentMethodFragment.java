/*
 * Runs the payment-method step of checkout. It shows a wallet box, a grid of local payment options
 * and three international tiles. It keeps the payable amount and each gateway's surcharged total
 * in step with the wallet amount, then turns the user's choice into a checkout request. One of
 * three getInstance factories sets up the fragment for a regular or grocery order, a support-local
 * order, or a donation. The flags those factories set decide which request object and which
 * checkout endpoint every later step uses. Confirming runs a holiday check, a store open/close
 * check and a session check, then manageRedirection, then a gateway launch, and ends in a success
 * or failure dialog.
 */
package com.app.phase_two;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.ApplyWalletResponse;
import com.app.Response.BhojWalletResponse;
import com.app.Response.CheckoutResponse;
import com.app.Response.CurrencyDetailsResponse;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.EsewaTransactionResponse;
import com.app.Response.PaypalTransactionResponse;
import com.app.Response.Scratch;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.GridDividerDecoration;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.DeliveryTimeAlertCallback;
import com.app.callback.DeliveryTimeOut;
import com.app.callback.GroceryOpenCloseCallback;
import com.app.callback.OnHolidayCallback;
import com.app.callback.RestaurantOpenCloseCallback;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.NumberVarificationFragment;
import com.app.fragment.OrderDetailFragment;
import com.app.fragment.RecipientDetailFragment;
import com.app.fragment.SecretSantaDialog;
import com.app.model.CartItemCountEvent;
import com.app.model.CurrencyModel;
import com.app.payment_gateway.HBLPayment.HimalayanPaymentActivity;
import com.app.payment_gateway.Paypal.PayPalConfig;
import com.app.payment_gateway.connectIPSPayment.ConnectIPSPaymentActivity;
import com.app.payment_gateway.nic_payment.NICPaymentActivity;
import com.app.payment_gateway.stripe_payment.StripePaymentActivity;
import com.app.phase_two.scratchcard.ScratchCardCouponDialog;
import com.app.phase_two.scratchcard.ScratchCardDialog;
import com.app.phase_two.scratchcard.ZoneScratchCardDialog;
import com.app.request.CheckOutRequest;
import com.app.request.DonationCheckOutRequest;
import com.app.request.SupportLocalCheckOutRequest;
import com.esewa.android.sdk.payment.ESewaConfiguration;
import com.esewa.android.sdk.payment.ESewaPayment;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melderel.checkOut.api.Config;
import com.melderel.checkOut.api.OnCheckOutListener;
import com.melderel.checkOut.helper.MelderelCheckOut;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the wallet radio, the apply link, the confirm button and the
 * three international tiles. It also acts as DeliveryTimeOut and DeliveryTimeAlertCallback, so
 * session and delivery-time dialogs can send the user back through onBackPressed. Most fields are
 * set by a getInstance factory before any view exists, so everything that touches views waits for
 * onViewCreated and onActivityCreated.
 */
public class PaymentMethodFragment extends BaseFragment implements View.OnClickListener, DeliveryTimeOut, DeliveryTimeAlertCallback {

    /**
     * These tiles show which option is picked only through their background drawable:
     * selected_payment when chosen, the rounded gradient otherwise. onClick and
     * unSelectInternationalPayment are the only places that switch it.
     */
    LinearLayout linear_stripe, linear_paypal;
    LinearLayout ll_Wallet, linear_nic;
    Button btn_proceed_now;
    /**
     * walletActualAmount keeps the balance as last reported by the server. walletAwailableAmount
     * is what the label shows. clearWalletAmount copies the first into the second to undo a
     * rejected apply.
     */
    float walletActualAmount, walletAwailableAmount;
    RadioButton radio_wallet;
    TextView tv_amount_apply;
    EditText et_amount_from_wallet;
    TextView tv_bhoj_wallet_rs;
    /**
     * Gate for proceedNow and the donation branch of onClick. 0 means nothing is chosen, 1 means
     * any local grid option, 2 PayPal, 3 the card tile, 4 the international NIC tile, and
     * R.id.radio_wallet means the wallet. Any other value gets the "select any payment method"
     * toast.
     */
    int selectedId = 0;
    /**
     * The key that manageRedirection switches on to pick a payment_type. The tile clicks, the
     * adapter and the wallet radio set it. While it is empty, manageRedirection returns without
     * doing anything.
     */
    String selectedPaymentOption = "";
    View rlWallet;
    /**
     * orderId, restaurantName and successMessage are filled in from a successful checkout
     * response. Gateway launches, transaction confirmations and the success dialogs read them
     * afterwards, which is why orderId is also saved in the instance state.
     */
    String orderId = "", restaurantName = "", successMessage = "";
    private final String KEY_ORDER_ID = "ORDER_ID";
    /**
     * Payable amount before any wallet deduction, set by the factory and rounded in onViewCreated.
     * The apply check compares against it, so applying again replaces the earlier wallet amount
     * instead of adding to it.
     */
    float actualNetAmount;
    /**
     * Amount still to pay after the wallet. updateTotalAmount always recomputes it as
     * actualNetAmount minus appliedWalletAmount. For example, 500 payable with 200 applied gives
     * 300.
     */
    float netAmount;
    /**
     * Wallet amount the server accepted. It is set only in the apply success branch and set back
     * to zero by clearWalletAmount. checkOpenClose and updateDonationCheckoutRequest copy it into
     * the outgoing request.
     */
    float appliedWalletAmount;
    /**
     * netAmount converted at currentRate, before the 5% uplift. Only currencyDetailsAPI writes it.
     */
    float totalAmount;
    /**
     * Chosen by the checkout response. It picks which reward dialog follows the success dialog: 1,
     * 2, 3 and 5 each map to a dialog, and anything else goes to the order detail screen.
     */
    int isScratch;
    Scratch scratchData;
    String phoneNumber = "", currencyCode = "";
    TextView tv_total_rs;
    /**
     * Converted total with 5% added, computed in currencyDetailsAPI. PayPal, the card flow through
     * RecipientDetailFragment and the donation currency amount all use it, so it is only
     * meaningful after a rate has come back.
     */
    float totalAmountWitPercentage;
    CheckOutRequest checkOutRequest;
    DonationCheckOutRequest donationCheckOutRequest;
    SupportLocalCheckOutRequest supportLocalCheckOutRequest;
    public double currentRate;
    Spinner spinner_country;
    /**
     * True once an apply-wallet response has been handled and not cleared again. While it is true,
     * picking another payment option leaves the wallet box open instead of hiding it.
     */
    boolean isAppliedWallet = false;
    String userId = "";
    /**
     * "0" is the only value that adds cash on delivery and Fonepay to the grid in paymentList. Any
     * other value leaves just the prepaid options.
     */
    String isCovidPositive = "0";
    TextView txt_total, txt_total_amount;
    /**
     * Numeric payment code that goes into the checkout request. checkout and manageRedirection set
     * it, and updateCheckoutRequest, the navigation methods and the retry dialogs all read it.
     */
    int payment_type;
    String stripe_token, paypal_id;
    /**
     * currencyModelList and newCurrencyList are parallel. Index i of the name list shown in the
     * spinner matches index i of the model list, and the spinner listener relies on that to find
     * the currency code.
     */
    List<CurrencyModel> currencyModelList;
    List<String> newCurrencyList;
    TextView txt_converted_currency, lbl_converted_currency_text, txt_nepal_currency;
    LinearLayout ll_currency;
    boolean isFromOnlyGrocery;
    String isFrom;
    boolean isFromSupportLocal;
    double donationAmount = 0;
    private boolean isFromDonation = false;
    RecyclerView rvPayment;
    PaymentAdapter paymentAdapter;
    LinearLayout ll_charges, ll_transaction_charge;
    TextView txt_transaction_amount;
    /**
     * One surcharged total per local gateway. The update*Charge methods recompute each from
     * netAmount, and updateCheckoutRequest sends the matching one as currency_amount.
     */
    float totalAmountWitPercentageEsewa;
    float totalAmountWitPercentageConnectIPS;
    float totalAmountWitPercentageHBL;
    float totalAmountWitPercentageMelderel;
    float totalAmountWitPercentageNIC;
    /**
     * Holds the same PaymentModel objects that the adapter's list holds. setData copies the
     * references, not the models, so clearing isSelected here changes what the grid draws after a
     * notify.
     */
    List<PaymentModel> paymentDataList;
    PaymentModel paymentModel;
    /**
     * Cuisine codes from the checkout response. In showSuccessfulOrderDialog a one-element array
     * decides category_type, and anything else falls back to "5".
     */
    String[] cuisineList;
    TextView txt_transaction_charge;
    LinearLayout ll_card_currency;
    Spinner spinner_currency;
    List<String> newCurrencyListForCard;
    List<CurrencyModel> currencyModelListForCard;
    TextView txt_nepal_currency_text;
    TextView txt_nepal_currency_for_card, lbl_nepal_currency_text, txt_converted_currency_for_card, txt_converted_currency_text;
    GridDividerDecoration gridDividerDecoration;
    Spinner spinner_hbl_currency;
    List<CurrencyModel> currencyModelListForHbl;
    List<String> newCurrencyListForHbl;

    /**
     * Set to false when the wallet covers the whole amount. The adapter checks it both when
     * binding rows and inside each row's click listener, so local options stop responding until a
     * smaller amount is applied.
     */
    boolean isLocalPaymentClickable = true;

    /**
     * Factory for regular and grocery orders. Both netAmount and actualNetAmount start at the
     * passed amount, so the first updateTotalAmount shows it unchanged. isFrom is later compared
     * with "ReOrder" to pick which cart data to delete.
     */
    public static PaymentMethodFragment getInstance(CheckOutRequest checkOutRequest, float netAmount
            , String phoneNumber, boolean isFromOnlyGrocery, String isFrom, String isCovidPositive) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        fragment.checkOutRequest = checkOutRequest;
        fragment.netAmount = netAmount;
        fragment.actualNetAmount = netAmount;
        fragment.phoneNumber = phoneNumber;
        fragment.isFromOnlyGrocery = isFromOnlyGrocery;
        fragment.isFrom = isFrom;
        fragment.isCovidPositive = isCovidPositive;

        return fragment;
    }

    /**
     * Factory for support-local orders. checkOutRequest stays null in this mode, so every path
     * that builds or reads a request must branch on isFromSupportLocal first.
     */
    public static PaymentMethodFragment getInstance(SupportLocalCheckOutRequest supportLocalCheckOutRequest,
                                                    float netAmount, String phoneNumber,
                                                    boolean isFromOnlyGrocery, boolean isFromSupportLocal,
                                                    String isFrom, String isCovidPositive) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        fragment.supportLocalCheckOutRequest = supportLocalCheckOutRequest;
        fragment.netAmount = netAmount;
        fragment.actualNetAmount = netAmount;
        fragment.phoneNumber = phoneNumber;
        fragment.isFromOnlyGrocery = isFromOnlyGrocery;
        fragment.isFromSupportLocal = isFromSupportLocal;
        fragment.isFrom = isFrom;
        fragment.isCovidPositive = isCovidPositive;

        return fragment;
    }


    /**
     * Factory for donations. Only the flag and the raw amount are stored. onViewCreated copies the
     * amount into both amount fields and builds donationCheckOutRequest once the activity is
     * available.
     */
    public static PaymentMethodFragment getInstance(boolean isFromDonation, double donationAmount) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        fragment.isFromDonation = isFromDonation;
        fragment.donationAmount = donationAmount;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString(KEY_ORDER_ID);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_ORDER_ID, orderId);
        super.onSaveInstanceState(outState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initViews(v);
        paymentList();

        if (isFromDonation) {
            // A donation has no wallet box and no rounding step. The donation amount becomes both
            // the actual and the net payable amount, and its request is built here so
            // updateDonationCheckoutRequest can fill it in later.
            this.actualNetAmount = this.netAmount = (float) donationAmount;
            donationCheckOutRequest = createDonationCheckoutRequest();
            btn_proceed_now.setText(R.string.confirm);
            ll_Wallet.setVisibility(View.GONE);

        } else {
            // Rounds both amounts to two decimals through the rounded text. Wallet comparisons and
            // the under-1 checks then work on the same precision the labels show.
            this.actualNetAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(actualNetAmount));
            this.netAmount = Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount));
            btn_proceed_now.setText(R.string.confirm_order);
            ll_Wallet.setVisibility(View.VISIBLE);

        }
        // Builds the spinner name lists in the same order as each model list. The spinner
        // listeners fetch the model list again and index it by position, so the order must not
        // change between calls.
        currencyModelList = CurrencyModel.getCurrencyList();
        newCurrencyList = new ArrayList<>();
        for (CurrencyModel model : currencyModelList) {
            newCurrencyList.add(model.getCurrencyName());
        }

        currencyModelListForCard = CurrencyModel.getCurrencyListForCard();
        newCurrencyListForCard = new ArrayList<>();
        for (CurrencyModel model : currencyModelListForCard) {
            newCurrencyListForCard.add(model.getCurrencyName());
        }

        currencyModelListForHbl = CurrencyModel.getCurrencyListForHbl();
        newCurrencyListForHbl = new ArrayList<>();
        for (CurrencyModel model : currencyModelListForHbl) {
            newCurrencyListForHbl.add(model.getCurrencyName());
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeader();

        userId = CommonMethods.getuserid(mActivity);
        updateTotalAmount();
        if (Validation.isRequiredField(userId)) {
            ApiBhojWallet(userId);
        }

        // The timer handler, runnable and flag are static on MainActivity. The flag keeps the
        // runnable from being posted twice, and isApiOrderCheckout refuses checkout once the flag
        // has been cleared.
        if (!MainActivity.isDeliveryTimeSession) {
            MainActivity.isDeliveryTimeSession = true;
            if (MainActivity.deliveryTimeSessionHandler != null && MainActivity.deliveryTimeSessionRunnable != null) {
                MainActivity.deliveryTimeSessionHandler.postDelayed(MainActivity.deliveryTimeSessionRunnable, MainActivity.sessionTimeOut);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (MainActivity.deliveryTimeSessionHandler != null && MainActivity.deliveryTimeSessionRunnable != null) {
            MainActivity.deliveryTimeSessionHandler.removeCallbacks(MainActivity.deliveryTimeSessionRunnable);
            MainActivity.isDeliveryTimeSession = false;
        }
    }


    /**
     * Builds the local option grid. Each model's id (0–6) is what the adapter's click switch uses,
     * not its position. The ids stay stable even when cash on delivery and Fonepay are left out,
     * which shifts every position down by two.
     */
    private void paymentList() {
        paymentAdapter = new PaymentAdapter(mActivity);
        paymentDataList = new ArrayList<>();

        if (isCovidPositive.equalsIgnoreCase("0") && !isFromDonation) {
            paymentModel = new PaymentModel();
            paymentModel.setPaymentImage(R.drawable.ic_payment_cod1);
            paymentModel.setPaymentName(getResources().getString(R.string.payment_cod));
            paymentModel.setId(0);
            paymentDataList.add(paymentModel);

            paymentModel = new PaymentModel();
            paymentModel.setPaymentImage(R.drawable.ic_payment_fonepay1);
            paymentModel.setPaymentName(getResources().getString(R.string.payment_fonepay));
            paymentModel.setId(1);
            paymentDataList.add(paymentModel);
        }

        paymentModel = new PaymentModel();
        paymentModel.setPaymentImage(R.drawable.ic_payment_esewa1);
        paymentModel.setPaymentName(getResources().getString(R.string.payment_esewa));
        paymentModel.setId(2);
        paymentDataList.add(paymentModel);

        paymentModel = new PaymentModel();
        paymentModel.setPaymentImage(R.drawable.ic_payment_ips1);
        paymentModel.setPaymentName(getResources().getString(R.string.payment_ips));
        paymentModel.setId(3);
        paymentDataList.add(paymentModel);

        paymentModel = new PaymentModel();
        paymentModel.setPaymentImage(R.drawable.ic_payment_melderel1);
        paymentModel.setPaymentName(getResources().getString(R.string.payment_melderel));
        paymentModel.setId(4);
        paymentDataList.add(paymentModel);


        paymentModel = new PaymentModel();
        paymentModel.setPaymentImage(R.drawable.ic_credit_debit_hbl);
        paymentModel.setPaymentName(getResources().getString(R.string.payment_Credit_debit_card));
        paymentModel.setId(5);
        paymentDataList.add(paymentModel);


        // Ids 5 and 6 share the same card label and differ only by icon. The adapter maps 5 to
        // "credit_debit_local" with the HBL surcharge and 6 to "nic" with the NIC surcharge.
        paymentModel = new PaymentModel();
        paymentModel.setPaymentImage(R.drawable.ic_credit_debit_nic);
        paymentModel.setPaymentName(getResources().getString(R.string.payment_Credit_debit_card));
        paymentModel.setId(6);
        paymentDataList.add(paymentModel);

        paymentAdapter.setData(paymentDataList);

        rvPayment.setAdapter(paymentAdapter);

        // addItemDecoration adds to any decorations already present. Since this runs on each view
        // creation, it is applied once per inflated RecyclerView.
        gridDividerDecoration = new GridDividerDecoration(3, 24, true);
        rvPayment.addItemDecoration(gridDividerDecoration);

    }

    private void initViews(View v) {
        // Binds every view used by the charge, currency and wallet panels. Only the wallet, apply,
        // confirm and international tiles are routed to onClick here, because the grid rows set
        // their own listeners in the adapter.
        radio_wallet = v.findViewById(R.id.radio_wallet);
        rlWallet = v.findViewById(R.id.rlWallet);
        tv_amount_apply = v.findViewById(R.id.tv_amount_apply);
        btn_proceed_now = v.findViewById(R.id.btn_proceed_now);

        ll_currency = v.findViewById(R.id.ll_currency);
        ll_Wallet = v.findViewById(R.id.ll_Wallet);

        linear_stripe = (LinearLayout) v.findViewById(R.id.linear_stripe);
        linear_paypal = (LinearLayout) v.findViewById(R.id.linear_paypal);
        linear_nic = (LinearLayout) v.findViewById(R.id.linear_nic);
        spinner_country = (Spinner) v.findViewById(R.id.spinner_country);
        txt_converted_currency = (TextView) v.findViewById(R.id.txt_converted_currency);

        lbl_converted_currency_text = (TextView) v.findViewById(R.id.lbl_converted_currency_text);

        txt_nepal_currency = (TextView) v.findViewById(R.id.txt_nepal_currency);

        txt_transaction_amount = v.findViewById(R.id.txt_transaction_amount);
        ll_charges = v.findViewById(R.id.ll_charges);
        ll_transaction_charge = v.findViewById(R.id.ll_transaction_charge);
        ll_card_currency = v.findViewById(R.id.ll_card_currency);
        spinner_currency = v.findViewById(R.id.spinner_currency);

        txt_nepal_currency_for_card = v.findViewById(R.id.txt_nepal_currency_for_card);
        txt_nepal_currency_text = v.findViewById(R.id.txt_nepal_currency_text);
        lbl_nepal_currency_text = v.findViewById(R.id.lbl_nepal_currency_text);

        txt_converted_currency_for_card = v.findViewById(R.id.txt_converted_currency_for_card);
        txt_converted_currency_text = v.findViewById(R.id.txt_converted_currency_text);

        tv_bhoj_wallet_rs = v.findViewById(R.id.tv_bhoj_wallet_rs);
        tv_total_rs = v.findViewById(R.id.tv_total_rs);
        et_amount_from_wallet = v.findViewById(R.id.et_amount_from_wallet);
        rvPayment = v.findViewById(R.id.rvPayment);

        txt_total = v.findViewById(R.id.txt_total);
        txt_total_amount = v.findViewById(R.id.txt_total_amount);
        txt_transaction_charge = v.findViewById(R.id.txt_transaction_charge);

        radio_wallet.setOnClickListener(this);
        btn_proceed_now.setOnClickListener(this);
        tv_amount_apply.setOnClickListener(this);
        linear_paypal.setOnClickListener(this);
        linear_nic.setOnClickListener(this);
        ll_Wallet.setOnClickListener(this);
        linear_stripe.setOnClickListener(this);
    }

    /**
     * Called on first show and again whenever the fragment is unhidden, so the shared toolbar
     * shows the payment header after another screen has changed it.
     */
    private void setHeader() {
        mActivity.setDeliveryToolBar(true, getResources().getString(R.string.header_payment_method)
                , false, false, false, true, false, false, false);
    }

    /**
     * Rebinds the PayPal currency spinner each time the PayPal tile is tapped. A Spinner normally
     * reports its initial item once an adapter is set, so a rate lookup for the first currency
     * usually follows immediately.
     */
    private void setSpinnerDataForPayPal() {
        ArrayAdapter<String> spinnerArrayAdapterCountry = new ArrayAdapter<>(mActivity,
                R.layout.spinner_dropdown, newCurrencyList);
        spinnerArrayAdapterCountry.setDropDownViewResource(R.layout.spinner_row_new);
        spinner_country.setAdapter(spinnerArrayAdapterCountry);
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {


                // Any failure while finding the code or starting the lookup is only printed, so a
                // bad position leaves currencyCode and the converted labels unchanged instead of
                // crashing.
                try {
                    currencyCode = CurrencyModel.getCurrencyList().get(position).getCurrencyCode();
                    currencyDetailsAPI();

                } catch (Exception ce) {
                    ce.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Card-tile version of the currency spinner. It writes the same currencyCode field and calls
     * the same rate lookup, so whichever spinner was touched last decides the currency used at
     * checkout.
     */
    private void setSpinnerDataForCard() {
        ArrayAdapter<String> spinnerArrayAdapterCountry = new ArrayAdapter<>(mActivity,
                R.layout.spinner_dropdown, newCurrencyListForCard);
        spinnerArrayAdapterCountry.setDropDownViewResource(R.layout.spinner_row_new);
        spinner_currency.setAdapter(spinnerArrayAdapterCountry);
        spinner_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {


                try {
                    currencyCode = CurrencyModel.getCurrencyListForCard().get(position).getCurrencyCode();
                    currencyDetailsAPI();

                } catch (Exception ce) {
                    ce.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Only hides the wallet input box. Any amount already applied stays in appliedWalletAmount and
     * remains deducted.
     */
    private void unSelectWallet() {
        rlWallet.setVisibility(View.GONE);
    }

    /**
     * Adapter position of the highlighted grid row, or -1 when none is. The adapter uses it to
     * clear the old row when a new one is tapped.
     */
    int lastSelectedPosition = -1;

    /**
     * Clears the highlight of every grid option through the shared models and resets
     * lastSelectedPosition. Called whenever the wallet or an international tile takes over the
     * selection.
     */
    private void manageLocalUserSelection() {
        for (int i = 0; i < paymentDataList.size(); i++) {
            paymentDataList.get(i).setSelected(false);
        }
        lastSelectedPosition = -1;
        paymentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // PayPal tile. It shows the currency spinner and hides the converted-amount labels
            // until currencyDetailsAPI returns a rate for the chosen currency.
            case R.id.linear_paypal:
                selectedId = 2;
                selectedPaymentOption = "paypal";

                linear_paypal.setBackground(getResources().getDrawable(R.drawable.selected_payment));
                linear_stripe.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
                linear_nic.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));

                manageLocalUserSelection();
                ll_charges.setVisibility(View.GONE);
                ll_transaction_charge.setVisibility(View.VISIBLE);
                ll_card_currency.setVisibility(View.GONE);
                ll_currency.setVisibility(View.VISIBLE);
                txt_converted_currency.setVisibility(View.GONE);
                lbl_converted_currency_text.setVisibility(View.GONE);
                txt_converted_currency_for_card.setVisibility(View.GONE);
                txt_converted_currency_text.setVisibility(View.GONE);
                setSpinnerDataForPayPal();
                // The wallet box stays open only when a wallet amount has been applied, so a
                // partial wallet payment stays visible next to the chosen gateway.
                if (!isAppliedWallet) {
                    unSelectWallet();
                }


                break;
            // International NIC tile. No conversion is shown because manageRedirection later fixes
            // currencyCode to "NPR" and sends the NIC surcharged total. For example, 800 payable
            // shows a charge line of 820.
            case R.id.linear_nic:
                selectedId = 4;
                selectedPaymentOption = "nic_international";

                linear_nic.setBackground(getResources().getDrawable(R.drawable.selected_payment));
                linear_stripe.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
                linear_paypal.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));

                manageLocalUserSelection();
                ll_charges.setVisibility(View.VISIBLE);
                ll_transaction_charge.setVisibility(View.VISIBLE);
                updateNICCharge();
                txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
                ll_card_currency.setVisibility(View.GONE);
                ll_currency.setVisibility(View.GONE);
                txt_converted_currency.setVisibility(View.GONE);
                lbl_converted_currency_text.setVisibility(View.GONE);
                txt_converted_currency_for_card.setVisibility(View.GONE);
                txt_converted_currency_text.setVisibility(View.GONE);
                if (!isAppliedWallet) {
                    unSelectWallet();
                }



                break;

            // Card tile. The card currency spinner replaces the PayPal one, and manageRedirection
            // later enforces a minimum amount of 60 before continuing.
            case R.id.linear_stripe:
                selectedId = 3;
                selectedPaymentOption = "credit_debit";
                linear_stripe.setBackground(getResources().getDrawable(R.drawable.selected_payment));
                linear_paypal.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
                linear_nic.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
                manageLocalUserSelection();
                ll_charges.setVisibility(View.GONE);
                ll_transaction_charge.setVisibility(View.VISIBLE);
                ll_currency.setVisibility(View.GONE);
                txt_converted_currency_for_card.setVisibility(View.GONE);
                txt_converted_currency.setVisibility(View.GONE);
                lbl_converted_currency_text.setVisibility(View.GONE);
                txt_converted_currency_for_card.setVisibility(View.GONE);
                txt_converted_currency_text.setVisibility(View.GONE);
                ll_card_currency.setVisibility(View.VISIBLE);
                if (!isAppliedWallet) {
                    rlWallet.setVisibility(View.GONE);
                }

                setSpinnerDataForCard();

                if (!isAppliedWallet) {
                    unSelectWallet();
                }


                break;
            // Choosing the wallet clears both the international and the local highlights and hides
            // all charge and currency panels, because paying with the wallet alone adds no
            // surcharge.
            case R.id.radio_wallet:
                selectedId = R.id.radio_wallet;
                selectedPaymentOption = "Wallet";

                unSelectInternationalPayment();
                manageLocalUserSelection();
                rlWallet.setVisibility(View.VISIBLE);
                ll_currency.setVisibility(View.GONE);
                ll_charges.setVisibility(View.GONE);
                ll_card_currency.setVisibility(View.GONE);


                break;
            // Hides the keyboard before the double-click guard so the keyboard closes even on a
            // rejected repeat tap.
            case R.id.tv_amount_apply:
                Methods.hideKeyboard();
                if (Methods.avoidDoubleClicks()) {
                    return;
                }

                String getEnterAmount = et_amount_from_wallet.getText().toString();

                if (Validation.isRequiredField(getEnterAmount)) {

                    // The entered amount is compared with the amount before any earlier wallet
                    // deduction. With 500 payable, 600 is refused here, while 300 goes on to the
                    // server.
                    if (Validation.getFloat(getEnterAmount) > actualNetAmount) {
                        Methods.toast("Applied wallet amount can't be more than payable amount.", getActivity());
                        return;
                    }


                    // An exact match means the wallet covers everything. Both international tiles
                    // and the local grid stop responding and every highlight and charge panel is
                    // cleared, which leaves the wallet as the only way through proceedNow. For
                    // example, 500 entered against 500.00 payable.
                    if (Validation.getFloat(getEnterAmount) == actualNetAmount) {
                        radio_wallet.setSelected(true);
                        isLocalPaymentClickable = false;
                        linear_paypal.setClickable(false);
                        linear_stripe.setClickable(false);
                        // Setting clickable on the RecyclerView itself does not stop its rows. The
                        // rows are stopped by isLocalPaymentClickable, which the
                        // notifyDataSetChanged below makes them pick up.
                        rvPayment.setClickable(false);
                        unSelectInternationalPayment();
                        manageLocalUserSelection();
                        paymentAdapter.notifyDataSetChanged();
                        ll_charges.setVisibility(View.GONE);
                        ll_card_currency.setVisibility(View.GONE);
                        ll_currency.setVisibility(View.GONE);
                    } else {
                        isLocalPaymentClickable = true;
                        linear_paypal.setClickable(true);
                        linear_stripe.setClickable(true);
                    }

                    // Totals and labels change only when the server accepts the amount, inside
                    // apiApplyWallet's success branch.
                    apiApplyWallet(userId, Validation.getFloat(getEnterAmount));
                } else {
                    // An empty field removes any amount applied earlier and restores the full
                    // payable total before the toast is shown.
                    clearWalletAmount();
                    Methods.toast("Please enter valid amount.", getActivity());
                }

                break;

            case R.id.btn_proceed_now:

                // Guards against a second confirm while the holiday request or checkout is still
                // running.
                if (Methods.avoidDoubleClicks()) {
                    return;
                }

                // Donations skip the holiday and store-open checks and go straight to
                // manageRedirection, since no store is involved.
                if (isFromDonation) {


                    if (selectedId == R.id.radio_wallet) {

                        // Wallet-only payment is allowed when the remaining rounded amount is
                        // below 1. For example, 500 payable with 499.50 applied leaves 0.50 and
                        // proceeds, while 400 applied leaves 100 and asks for another method.
                        if (isAppliedWallet) {
                            if (Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount)) < 1) {
                                manageRedirection();
                            } else {
                                Methods.toast(getString(R.string.select_any_payment_method), mActivity);
                            }
                        } else {
                            Methods.toast(getString(R.string.apply_wallet_amount), mActivity);
                        }

                    } else if (selectedId == 1 || selectedId == 2 || selectedId == 3 || selectedId == 4) {

                        manageRedirection();


                    } else {
                        Methods.toast(getString(R.string.select_any_payment_method), mActivity);
                    }


                } else {

                    // Order type sent to the holiday check: "1" for grocery-only orders, an empty
                    // string for support-local orders, and "5" for everything else.
                    String orderType = isFromOnlyGrocery
                            ? "1" : isFromSupportLocal
                            ? "" : "5";


                    MainActivity.isCheckHoliday = true;

                    CommonApi.deliveryPopUpApi(mActivity, orderType, new OnHolidayCallback() {
                        @Override
                        public void holidayCheck(DeliveryPopupResponse.Response response) {
                            // A missing response counts as "no holiday", so only an explicit flag
                            // of 1 stops the order and shows the server's message.
                            if (response != null) {
                                if (response.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(response.getData().getPopupMessage());
                                    return;
                                } else {
                                    proceedNow();
                                }
                            } else {
                                proceedNow();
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

                break;
        }
    }

    /**
     * Card-through-HBL total with a 2.3% surcharge. For example, 1000 gives 1000 × 2.3 / 100 +
     * 1000 = 1023. The charge label shows this full total, not just the fee. It is recomputed only
     * when that grid option is tapped.
     */
    private void updateHBLCharges() {
        double x = 2.3;
        double y = netAmount;
        totalAmountWitPercentageHBL = (float) (y * x / 100. + y);
        txt_total.setText(getResources().getString(R.string.total_colon));
        txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
        txt_transaction_amount.setText(getResources().getString(R.string.hbl_charge));
        txt_transaction_charge.setText(" Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageHBL));

    }

    /**
     * eSewa total with a 2.5% surcharge, in double and then cast to float. For example, 1000 gives
     * 1025 and 300 gives 307.50.
     */
    private void updateESewaCharge() {
        double x = 2.5;
        double y = netAmount;
        totalAmountWitPercentageEsewa = (float) (y * x / 100. + y);
        txt_total.setText(getResources().getString(R.string.total_colon));
        txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
        txt_transaction_amount.setText(getResources().getString(R.string.esewa_charge));
        txt_transaction_charge.setText(" Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageEsewa));

    }

    /**
     * Melderel total with a 2% surcharge, in float arithmetic. For example, 1000 gives 1020.
     * getConfigOfMelderel turns this value into the paisa amount.
     */
    private void updateMelderelCharge() {
        int x = 2;
        float y = netAmount;
        totalAmountWitPercentageMelderel = x * y / 100f + y;
        txt_total.setText(getResources().getString(R.string.total_colon));
        txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
        txt_transaction_amount.setText(getResources().getString(R.string.melderel_charge));
        txt_transaction_charge.setText(" Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));

    }

    /**
     * Connect IPS total with a 2% surcharge, the same formula as Melderel. For example, 800 gives
     * 816.
     */
    private void updateConnectIPSCharge() {
        int x = 2;
        float y = netAmount;
        totalAmountWitPercentageConnectIPS = x * y / 100f + y;
        txt_total.setText(getResources().getString(R.string.total_colon));
        txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
        txt_transaction_amount.setText(getResources().getString(R.string.connect_ips_charge));
        txt_transaction_charge.setText(" Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageConnectIPS));

    }

    /**
     * NIC total with a 2.5% surcharge. For example, 800 gives 820. Both the local "nic" option and
     * the international NIC tile use it.
     */
    private void updateNICCharge() {
        double x = 2.5;
        double y = netAmount;
        totalAmountWitPercentageNIC = (float) (y * x / 100. + y);
        txt_total.setText(getResources().getString(R.string.total_colon));
        txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
        txt_transaction_amount.setText(getResources().getString(R.string.nic_charge));
        txt_transaction_charge.setText(" Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageNIC));
    }

    /**
     * Runs after the holiday check passes. selectedId only decides whether the user may continue,
     * and the actual gateway is chosen later from selectedPaymentOption. The wallet case uses the
     * same under-1 rule as the donation path.
     */
    private void proceedNow() {
        if (selectedId == R.id.radio_wallet) {

            if (isAppliedWallet) {
                if (Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount)) < 1) {
                    checkOpenClose();
                } else {
                    Methods.toast(getString(R.string.select_any_payment_method), mActivity);
                }
            } else {
                Methods.toast(getString(R.string.apply_wallet_amount), mActivity);
            }

        } else if (selectedId == 1) {
            checkOpenClose();

        } else if (selectedId == 2) {

            checkOpenClose();
        } else if (selectedId == 3) {

            checkOpenClose();

        } else if (selectedId == 4) {
            checkOpenClose();

        } else {
            Methods.toast(getString(R.string.select_any_payment_method), mActivity);
        }
    }

    /*------------------------------Create Donation CheckOut Request---------------------------*/
    private DonationCheckOutRequest createDonationCheckoutRequest() {
        // Starts the donation request with only the user id and the rounded amount. The payment
        // type, totals and currency fields are added in updateDonationCheckoutRequest just before
        // sending.
        DonationCheckOutRequest donationCheckoutRequest = new DonationCheckOutRequest();
        donationCheckoutRequest.setUser_id(CommonMethods.getuserid(mActivity));
        donationCheckoutRequest.setDonation_amount(CommonMethods.roundTwoDecimals(donationAmount));
        return donationCheckoutRequest;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    /**
     * Loads the wallet balance into both balance fields and the label. Status "15" opens the
     * invalid-session dialog. When there is no connection, a retry screen is posted whose button
     * calls this method again with the same user id.
     */
    private void ApiBhojWallet(final String userId) {
        if (ConnectionDetector.isConnectingToInternet()) {
            WebApiClient.getInstance().apiBhojWallet(mActivity, userId, new WebApiClient.ApiCallBack<BhojWalletResponse>() {
                @Override
                public void success(BhojWalletResponse bhojWalletResponse, Response response) {
                    super.success(bhojWalletResponse, response);

                    BhojWalletResponse.Response responseBody = bhojWalletResponse.getResponse();
                    if (responseBody == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (responseBody.getStatus().equalsIgnoreCase("1")) {
                        if (responseBody.getData() != null) {
                            walletAwailableAmount = Validation.getFloat(responseBody.getData().getAvailable());
                            walletActualAmount = Validation.getFloat(responseBody.getData().getAvailable());
                            if (Validation.isRequiredField(String.valueOf(walletAwailableAmount))) {
                                tv_bhoj_wallet_rs.setText("Rs." + String.valueOf(walletAwailableAmount));
                            }
                        }
                    } else if (responseBody.getStatus().equalsIgnoreCase("15")) {
                        methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, userId);

                    }

                }


                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);

                }
            });

        } else {

            // Posting to the current thread's looper shows the retry screen after the current
            // lifecycle callback finishes, instead of while it is still running.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            ApiBhojWallet(userId);

                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the server to reserve the entered wallet amount. The progress dialog appears only when
     * a connection is detected, but the request is made either way. On success the server's totals
     * replace the local ones and appliedWalletAmount becomes the requested amount.
     */
    private void apiApplyWallet(final String userId, float amount) {
        if (ConnectionDetector.isConnectingToInternet()) {

            CommonMethods.isProgressShowMessage(mActivity, "");
        }
        WebApiClient.getInstance().apiApplyWallet(mActivity, userId, amount, new WebApiClient.ApiCallBack<ApplyWalletResponse>() {
            @Override
            public void success(ApplyWalletResponse applyWalletResponse, Response response) {
                super.success(applyWalletResponse, response);
                CommonMethods.isProgressHide();
                // The flag is set before the status is checked. Every failure branch except the
                // session-expiry return then clears it again through clearWalletAmount.
                isAppliedWallet = true;
                ApplyWalletResponse.Response responseBody = applyWalletResponse.getResponse();
                if (responseBody == null || !responseBody.getStatus().equalsIgnoreCase("1") || responseBody.getData() == null) {
                    String message = "Something went wrong. Please try again later.";
                    // Uses the server's own message for a refused amount when one is present, and
                    // otherwise the generic text. Status "15" returns before anything is reset.
                    if (responseBody != null && !Validation.getString(responseBody.getStatus()).equalsIgnoreCase("1")) {

                        if (responseBody.getStatus().equalsIgnoreCase("15")) {

                            methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, CommonMethods.getuserid(getActivity()));
                            return;
                        }
                        if (Validation.isRequiredField(responseBody.getMessage())) {
                            message = Validation.getString(responseBody.getMessage());
                        }
                    }
                    clearWalletAmount();
                    Methods.toast(message, getActivity());
                } else {

                    walletActualAmount = responseBody.getData().getTotal_amount();
                    walletAwailableAmount = responseBody.getData().getAvailable_amount();
                    // Stores the requested amount, not a server figure, and then updateTotalAmount
                    // subtracts it. For example, 500 payable with 200 accepted shows 300 and
                    // recomputes every surcharge from 300.
                    appliedWalletAmount = amount;
                    tv_bhoj_wallet_rs.setText("Rs." + String.valueOf(walletAwailableAmount));
                    updateTotalAmount();
                    Methods.toast(responseBody.getMessage(), mActivity);
                }

            }


            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                clearWalletAmount();
                CommonMethods.isProgressHide();
                handleError(error);


            }
        });

    }

    /**
     * The single place netAmount is derived. It refreshes the NPR labels for both the PayPal and
     * card panels and recomputes the eSewa, Connect IPS, Melderel and NIC totals, so those charge
     * labels always follow the wallet amount.
     */
    private void updateTotalAmount() {
        netAmount = actualNetAmount - appliedWalletAmount;
        tv_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(netAmount));

        lbl_nepal_currency_text.setText("Amount in NPR: ");
        txt_nepal_currency.setText("Rs. " + CommonMethods.roundTwoDecimals(netAmount));

        txt_nepal_currency_text.setText("Amount in NPR: ");
        txt_nepal_currency_for_card.setText("Rs. " + CommonMethods.roundTwoDecimals(netAmount));

        updateESewaCharge();
        updateConnectIPSCharge();
        updateMelderelCharge();
        updateNICCharge();

    }

    /**
     * Undoes a wallet apply locally: restores the displayed balance, zeroes the applied amount,
     * recomputes all totals and empties the input. Order matters, because updateTotalAmount reads
     * appliedWalletAmount.
     */
    private void clearWalletAmount() {
        walletAwailableAmount = walletActualAmount;
        isAppliedWallet = false;
        tv_bhoj_wallet_rs.setText("Rs." + String.valueOf(walletAwailableAmount));
        appliedWalletAmount = 0;
        updateTotalAmount();
        et_amount_from_wallet.setText("");
    }


    /**
     * Checkout may go ahead only while the session timer flag is set. Once the timer has been
     * cancelled, the timeout dialog is shown with this fragment as its DeliveryTimeOut, and the
     * caller must stop.
     */
    private boolean isApiOrderCheckout() {
        if (!MainActivity.isDeliveryTimeSession) {
            mActivity.setTimeOutDialog(this);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Copies the rounded net total and the applied wallet amount into the request for the current
     * flow, then checks whether the store can take the order. Writing them here means the request
     * matches what the screen showed at confirm time.
     */
    private void checkOpenClose() {

        if (isFromSupportLocal) {
            supportLocalCheckOutRequest.setGrandTotal(CommonMethods.roundTwoDecimals(netAmount));
            supportLocalCheckOutRequest.setWalletAmount(String.valueOf(appliedWalletAmount));
        } else {
            checkOutRequest.setGrand_total(CommonMethods.roundTwoDecimals(netAmount));
            checkOutRequest.setWallet_amount(String.valueOf(appliedWalletAmount));
        }

        // Grocery-only orders ask about store "1", support-local orders about "2", and restaurant
        // orders about their restaurant id. Open continues to manageRedirection and closed goes
        // back a screen.
        if (isFromOnlyGrocery) {

            CommonApi.groceryOpenCloseApi("1", new GroceryOpenCloseCallback() {
                @Override
                public void onOpen() {
                    manageRedirection();
                }

                @Override
                public void onClose() {
                    mActivity.onBackPressed();
                }

                @Override
                public void onFailure() {

                }

            });

        } else if (isFromSupportLocal) {


            CommonApi.groceryOpenCloseApi("2", new GroceryOpenCloseCallback() {
                @Override
                public void onOpen() {
                    manageRedirection();
                }

                @Override
                public void onClose() {
                    mActivity.onBackPressed();
                }

                @Override
                public void onFailure() {

                }

            });

        } else {

            // An empty id is sent when the request has no restaurant id, so the open/close call
            // still runs and its callbacks decide what happens.
            String restaurantId = "";

            if (checkOutRequest != null && Validation.isRequiredField(checkOutRequest.getRestaurant_id())) {
                restaurantId = checkOutRequest.getRestaurant_id();
            }

            CommonApi.openCloseApi(restaurantId, new RestaurantOpenCloseCallback() {
                @Override
                public void onOpen(int restaurantId) {
                    manageRedirection();
                }

                @Override
                public void onClose(int restaurantId) {
                    mActivity.onBackPressed();
                }

                @Override
                public void onFailure() {

                }
            });

        }


    }


    /**
     * Maps the option string to a payment code: wallet and cash 1, PayPal 2, e-sewa 3, card 4,
     * credit_debit_local 5, ips 6, melderel 7, fonepay 8, nic and nic_international 9. Local
     * options check out at once. International options for orders push RecipientDetailFragment
     * with the code, currency and total, and for donations they check out directly.
     */
    private void manageRedirection() {

        if (selectedPaymentOption.isEmpty()) {
            return;
        }

        switch (selectedPaymentOption) {
            case "Wallet":
            case "cash on delivery":
                checkout(1);
                break;
            case "paypal":
                payment_type = 2;

                // PayPal needs a currency chosen in the spinner, because currencyCode and the
                // converted total come from that selection.
                if (spinner_country.getSelectedItem() == null) {
                    Methods.toast(getString(R.string.please_select_currency), mActivity);
                } else {

                    // The session check runs before either branch, so an expired session stops
                    // both the donation checkout and the push to RecipientDetailFragment.
                    if (isApiOrderCheckout()) {

                        if (isFromDonation) {
                            checkout(2);
                        } else {
                            if (isFromSupportLocal) {
                                methods.pushFragmentDontIgnoreCurrent(RecipientDetailFragment.getInstance(supportLocalCheckOutRequest,
                                        payment_type, currencyCode, totalAmountWitPercentage,
                                        netAmount, phoneNumber, isFromOnlyGrocery, isFrom), 3);
                            } else {

                                methods.pushFragmentDontIgnoreCurrent(RecipientDetailFragment.getInstance(checkOutRequest,
                                        payment_type, currencyCode, totalAmountWitPercentage,
                                        netAmount, phoneNumber, isFromOnlyGrocery, isFrom), 3);

                            }


                        }
                    }

                }
                break;
            case "credit_debit":

                // The card flow is refused below 60 in rounded net amount. For example, 59.99
                // shows the minimum-amount toast, while 60.00 continues.
                if (Validation.getFloat(CommonMethods.roundTwoDecimals(netAmount)) < 60) {
                    Methods.toast(mResources.getString(R.string.stripe_min_amount), mActivity);
                } else {
                    payment_type = 4;
                    // The refusal needs both an empty card spinner and a hidden charges panel. If
                    // either is missing, the flow goes on to the session check.
                    if (spinner_currency.getSelectedItem() == null && ll_charges.getVisibility() == View.GONE) {
                        Methods.toast(getString(R.string.please_select_currency), mActivity);
                    } else {
                        if (isApiOrderCheckout()) {

                            if (isFromDonation) {
                                checkout(4);
                            } else {
                                if (isFromSupportLocal) {
                                    methods.pushFragmentDontIgnoreCurrent(RecipientDetailFragment.getInstance(supportLocalCheckOutRequest,
                                            payment_type, currencyCode, totalAmountWitPercentage,
                                            netAmount, phoneNumber, isFromOnlyGrocery, isFrom), 3);
                                } else {
                                    methods.pushFragmentDontIgnoreCurrent(RecipientDetailFragment.getInstance(checkOutRequest,
                                            payment_type, currencyCode, totalAmountWitPercentage,
                                            netAmount, phoneNumber, isFromOnlyGrocery, isFrom), 3);
                                }
                            }


                        }
                    }
                }
                break;

            case "fonepay":
                checkout(8);
                break;
            case "e-sewa":
                checkout(3);
                break;
            case "ips":
                checkout(6);

                break;
            case "melderel":
                checkout(7);
                break;
            case "credit_debit_local":
                checkout(5);

                break;
            case "nic":
                checkout(9);

                break;

            // International NIC always uses "NPR" and sends the NIC surcharged total rather than a
            // converted one. For example, 800 payable pushes 820 with currency "NPR".
            case "nic_international":

                payment_type = 9;
                if (isApiOrderCheckout()) {
                    currencyCode = "NPR";
                    // Donations check out directly with code 9, and the return keeps them from
                    // also pushing the recipient screen.
                    if (isFromDonation) {
                        checkout(9);
                        return;
                    }
                    if (isFromSupportLocal) {

                        methods.pushFragmentDontIgnoreCurrent(RecipientDetailFragment.getInstance(supportLocalCheckOutRequest,
                                payment_type, currencyCode, totalAmountWitPercentageNIC,
                                netAmount, phoneNumber, isFromOnlyGrocery, isFrom), 3);
                    } else {
                        methods.pushFragmentDontIgnoreCurrent(RecipientDetailFragment.getInstance(checkOutRequest,
                                payment_type, currencyCode, totalAmountWitPercentageNIC,
                                netAmount, phoneNumber, isFromOnlyGrocery, isFrom), 3);
                    }
                }
                break;


        }
    }


    /**
     * Stores the code in the field before calling any API, because the request builders and
     * managePaymentNavigation read the field, not the argument. The flow order is donation, then
     * grocery-only, then support-local, and regular orders last.
     */
    private void checkout(int payment_type) {
        if (isApiOrderCheckout()) {
            this.payment_type = payment_type;
            if (isFromDonation) {
                apiDonationCheckout();
            } else if (isFromOnlyGrocery) {
                apiGroceryCheckout();
            } else if (isFromSupportLocal) {
                apiSupportLocalCheckout();
            } else {
                apiOrderCheckout();
            }

        }

    }

    /**
     * Posts the regular order. On status 1 with data, the order id, name, reward data and cuisines
     * are stored and managePaymentNavigation launches the gateway. Status 6 opens number
     * verification, 5 the delivery-time alert and 15 the invalid-session dialog. Any other status
     * shows the server message.
     */
    private void apiOrderCheckout() {

        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");

            // The payment type and currency fields must be set on the request before it is sent,
            // since checkOpenClose only filled in the totals.
            updateCheckoutRequest();

            WebApiClient.getInstance().orderCheckOut(mActivity, checkOutRequest,
                    new WebApiClient.ApiCallBack<CheckoutResponse>() {
                        @Override
                        public void success(CheckoutResponse checkoutResponse, Response response) {

                            CommonMethods.isProgressHide();
                            if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                                CheckoutResponse.Response responseBody = checkoutResponse.getResponse();

                                successMessage = responseBody.getMessage();
                                if (responseBody.getStatus() == 1) {
                                    if (responseBody.getData() != null) {

                                        // These fields are read later by the gateway launches, the
                                        // transaction confirmations and the success dialog, so
                                        // they must be set before navigation starts.
                                        orderId = String.valueOf(responseBody.getData().getOrder_id());
                                        restaurantName = responseBody.getData().getRestaurant_name();
                                        isScratch = responseBody.getData().getIsScratch();
                                        scratchData = responseBody.getData().getScratch();

                                        cuisineList = responseBody.getData().getCuisine();

                                        managePaymentNavigation();
                                    } else {
                                        Methods.toast(responseBody.getMessage(), getActivity());

                                    }
                                } else if (responseBody.getStatus() == 6) {
                                    methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 5) {
                                    mActivity.setTimeAlertDialog(PaymentMethodFragment.this, responseBody.getMessage());
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 15) {

                                    methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, checkOutRequest.getUser_id());

                                } else {
                                    Methods.toast(responseBody.getMessage(), getActivity());
                                    CommonMethods.isProgressHide();

                                }


                            } else {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            }
                        }


                        @Override
                        public void failure(RetrofitError error) {
                            // A network or server error logs a failed add-payment-info event and
                            // leaves the user on this screen.
                            handleError(error);
                            CommonMethods.isProgressHide();
                            mActivity.faceBookEvent.logAddPaymentInfoEvent(false);
                        }

                    });
        } else {

            // With no connection, a retry screen is posted whose button repeats the whole
            // checkout, including rebuilding the request.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiOrderCheckout();

                        }
                    });
                }
            });
        }
    }

    /**
     * Same handling as apiOrderCheckout, sharing the same checkOutRequest and response codes, but
     * posted to the grocery checkout endpoint.
     */
    private void apiGroceryCheckout() {

        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");

            updateCheckoutRequest();

            WebApiClient.getInstance().groceryCheckOut(mActivity, checkOutRequest,
                    new WebApiClient.ApiCallBack<CheckoutResponse>() {
                        @Override
                        public void success(CheckoutResponse checkoutResponse, Response response) {

                            CommonMethods.isProgressHide();
                            if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                                CheckoutResponse.Response responseBody = checkoutResponse.getResponse();

                                successMessage = responseBody.getMessage();
                                if (responseBody.getStatus() == 1) {
                                    if (responseBody.getData() != null) {

                                        orderId = String.valueOf(responseBody.getData().getOrder_id());
                                        restaurantName = responseBody.getData().getRestaurant_name();
                                        isScratch = responseBody.getData().getIsScratch();
                                        scratchData = responseBody.getData().getScratch();
                                        cuisineList = responseBody.getData().getCuisine();

                                        managePaymentNavigation();
                                    } else {
                                        Methods.toast(responseBody.getMessage(), getActivity());

                                    }
                                } else if (responseBody.getStatus() == 6) {
                                    methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 5) {
                                    mActivity.setTimeAlertDialog(PaymentMethodFragment.this, responseBody.getMessage());
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 15) {

                                    methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, checkOutRequest.getUser_id());

                                } else {
                                    Methods.toast(responseBody.getMessage(), getActivity());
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

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiGroceryCheckout();

                        }
                    });
                }
            });
        }
    }

    /**
     * Support-local version. It fills supportLocalCheckOutRequest and uses
     * manageSupportLocalPaymentNavigation, which has no PayPal or card branch because those go
     * through RecipientDetailFragment.
     */
    private void apiSupportLocalCheckout() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");

            updateSupportLocalCheckoutRequest();

            WebApiClient.getInstance().supportLocalCheckOut(mActivity, supportLocalCheckOutRequest,
                    new WebApiClient.ApiCallBack<CheckoutResponse>() {
                        @Override
                        public void success(CheckoutResponse checkoutResponse, Response response) {

                            CommonMethods.isProgressHide();
                            if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                                CheckoutResponse.Response responseBody = checkoutResponse.getResponse();

                                successMessage = responseBody.getMessage();
                                if (responseBody.getStatus() == 1) {
                                    if (responseBody.getData() != null) {

                                        orderId = String.valueOf(responseBody.getData().getOrder_id());
                                        restaurantName = responseBody.getData().getRestaurant_name();
                                        isScratch = responseBody.getData().getIsScratch();
                                        scratchData = responseBody.getData().getScratch();
                                        cuisineList = responseBody.getData().getCuisine();

                                        manageSupportLocalPaymentNavigation();
                                    } else {
                                        Methods.toast(responseBody.getMessage().toString(), getActivity());

                                    }
                                } else if (responseBody.getStatus() == 6) {
                                    methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 5) {
                                    mActivity.setTimeAlertDialog(PaymentMethodFragment.this, responseBody.getMessage().toString());
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 15) {

                                    methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, CommonMethods.getuserid(mActivity));

                                } else {
                                    Methods.toast(responseBody.getMessage().toString(), getActivity());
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
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiSupportLocalCheckout();
                        }
                    });
                }
            });
        }
    }

    /**
     * Donation version. The response carries only an order id, and restaurantName is set to
     * "Donation", which then becomes the product name passed to the eSewa and Melderel gateways.
     */
    private void apiDonationCheckout() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");

            updateDonationCheckoutRequest();

            WebApiClient.getInstance().donationCheckOut(mActivity, donationCheckOutRequest,
                    new WebApiClient.ApiCallBack<CheckoutResponse>() {
                        @Override
                        public void success(CheckoutResponse checkoutResponse, Response response) {

                            CommonMethods.isProgressHide();
                            if (checkoutResponse != null && checkoutResponse.getResponse() != null) {
                                CheckoutResponse.Response responseBody = checkoutResponse.getResponse();

                                successMessage = responseBody.getMessage();
                                if (responseBody.getStatus() == 1) {
                                    if (responseBody.getData() != null) {

                                        orderId = String.valueOf(responseBody.getData().getOrder_id());
                                        restaurantName = "Donation";
                                        managePaymentNavigation();
                                    } else {
                                        Methods.toast(responseBody.getMessage(), getActivity());

                                    }
                                } else if (responseBody.getStatus() == 6) {
                                    methods.pushFragmentIgnoreCurrent(new NumberVarificationFragment(), 3);
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 5) {
                                    mActivity.setTimeAlertDialog(PaymentMethodFragment.this, responseBody.getMessage());
                                    CommonMethods.isProgressHide();

                                } else if (responseBody.getStatus() == 15) {

                                    methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, CommonMethods.getuserid(mActivity));
                                } else {
                                    Methods.toast(responseBody.getMessage(), getActivity());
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

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            apiDonationCheckout();

                        }
                    });
                }
            });
        }
    }


    /**
     * Builds the Melderel SDK config from the order id, the name and the surcharged total in
     * paisa. For example, a total of 1020.00 becomes 102000. The cast drops any fraction below one
     * paisa. A successful SDK result is checked with the server through verifyMelderelPayment.
     */
    private Config getConfigOfMelderel() {
        long amountInPaisa = (long) (Validation.getDouble(CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel)) * 100);

        String publicKey = KeyHelper.getMelderelLivePublicKey();

        Config config = new Config(publicKey,
                orderId, restaurantName,
                "https://foodorders.example/",
                amountInPaisa,
                new OnCheckOutListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> data) {
                        String token = data.get("token").toString();
                        String amount = data.get("amount").toString();
                        String product_identity = data.get("product_identity").toString();

                        // The server check runs only when the SDK returned a token, and the SDK's
                        // amount and product identity are passed along as given.
                        if (Validation.isRequiredField(token)) {
                            verifyMelderelPayment(amount, token, product_identity);
                        }

                    }

                    @Override
                    public void onError(String tag, String message) {
                        // Errors from the SDK are logged under the SDK's own tag and shown with a
                        // single OK button. No server call is made.
                        Log.i(tag, message);
                        showMelderelFailureDialog(message);
                    }
                });

        return config;
    }

    /**
     * Sets the payment code, then the gateway-specific currency fields. eSewa, Connect IPS, HBL,
     * Melderel and NIC send "NPR" with their surcharged total. Fonepay leaves the currency fields
     * untouched, and the final branch clears them. Each branch logs a purchase event before the
     * server has answered.
     */
    private void updateCheckoutRequest() {

        checkOutRequest.setPayment_type(String.valueOf(payment_type));

        if (payment_type == 3) {
            checkOutRequest.setCurrency_code("NPR");
            checkOutRequest.setCurrency_symbol("Rs");
            checkOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageEsewa));
            mActivity.faceBookEvent.logPurchasedEvent("eSewa", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageEsewa));
        } else if (payment_type == 6) {
            checkOutRequest.setCurrency_code("NPR");
            checkOutRequest.setCurrency_symbol("Rs");
            checkOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageConnectIPS));
            mActivity.faceBookEvent.logPurchasedEvent("Connect IPS", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageConnectIPS));
        } else if (payment_type == 5) {
            checkOutRequest.setCurrency_code("NPR");
            checkOutRequest.setCurrency_symbol("Rs");
            checkOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageHBL));
            mActivity.faceBookEvent.logPurchasedEvent("HBL", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageHBL));
        } else if (payment_type == 7) {
            checkOutRequest.setCurrency_code("NPR");
            checkOutRequest.setCurrency_symbol("Rs");
            checkOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
            mActivity.faceBookEvent.logPurchasedEvent("Melderel", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageMelderel));
        } else if (payment_type == 9) {
            checkOutRequest.setCurrency_code("NPR");
            checkOutRequest.setCurrency_symbol("Rs");
            checkOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageNIC));
            mActivity.faceBookEvent.logPurchasedEvent("NIC", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageNIC));
        } else if (payment_type == 8) {
            mActivity.faceBookEvent.logPurchasedEvent("Fonepay", "NPR",
                    BigDecimal.valueOf(netAmount));
        } else {
            checkOutRequest.setCurrency_code("");
            checkOutRequest.setCurrency_symbol("");
            checkOutRequest.setCurrency_amount("");
            mActivity.faceBookEvent.logPurchasedEvent("COD", "NPR",
                    BigDecimal.valueOf(netAmount));
        }
    }

    /**
     * Unlike orders, the donation request gets its grand total and wallet amount here, because
     * donations skip checkOpenClose. Codes 2 and 4 send the chosen currency, the converted total
     * with 5% added and the symbol from getCurrencySign.
     */
    private void updateDonationCheckoutRequest() {

        donationCheckOutRequest.setPayment_type(String.valueOf(payment_type));
        donationCheckOutRequest.setGrand_total(CommonMethods.roundTwoDecimals(netAmount));
        donationCheckOutRequest.setWallet_amount(String.valueOf(appliedWalletAmount));

        if (payment_type == 3) {
            donationCheckOutRequest.setCurrency_code("NPR");
            donationCheckOutRequest.setCurrency_symbol("Rs");
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageEsewa));
            mActivity.faceBookEvent.logPurchasedEvent("eSewa", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageEsewa));
        } else if (payment_type == 6) {
            donationCheckOutRequest.setCurrency_code("NPR");
            donationCheckOutRequest.setCurrency_symbol("Rs");
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageConnectIPS));
            mActivity.faceBookEvent.logPurchasedEvent("Connect IPS", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageConnectIPS));
        } else if (payment_type == 5) {
            donationCheckOutRequest.setCurrency_code("NPR");
            donationCheckOutRequest.setCurrency_symbol("Rs");
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageHBL));
            mActivity.faceBookEvent.logPurchasedEvent("HBL", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageHBL));
        } else if (payment_type == 7) {
            donationCheckOutRequest.setCurrency_code("NPR");
            donationCheckOutRequest.setCurrency_symbol("Rs");
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
            mActivity.faceBookEvent.logPurchasedEvent("Melderel", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageMelderel));
        } else if (payment_type == 9) {
            donationCheckOutRequest.setCurrency_code("NPR");
            donationCheckOutRequest.setCurrency_symbol("Rs");
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageNIC));
            mActivity.faceBookEvent.logPurchasedEvent("NIC", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageNIC));
        } else if (payment_type == 2) {

            donationCheckOutRequest.setCurrency_code(currencyCode);
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
            donationCheckOutRequest.setCurrency_symbol(getCurrencySign());
            mActivity.faceBookEvent.logPurchasedEvent("PayPal", currencyCode, BigDecimal.valueOf(totalAmountWitPercentage));

        } else if (payment_type == 4) {

            donationCheckOutRequest.setCurrency_code(currencyCode);
            donationCheckOutRequest.setCurrency_amount(CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
            donationCheckOutRequest.setCurrency_symbol(getCurrencySign());
            mActivity.faceBookEvent.logPurchasedEvent("Stripe", currencyCode, BigDecimal.valueOf(totalAmountWitPercentage));
        }
    }

    /**
     * Mirrors updateCheckoutRequest for the support-local request, with its own setter names and
     * an integer payment type. Fonepay again leaves the currency fields untouched.
     */
    private void updateSupportLocalCheckoutRequest() {

        supportLocalCheckOutRequest.setPaymentType(payment_type);

        if (payment_type == 3) {
            supportLocalCheckOutRequest.setCurrencyCode("NPR");
            supportLocalCheckOutRequest.setCurrencySymbol("Rs");
            supportLocalCheckOutRequest.setCurrencyAmount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageEsewa));
            mActivity.faceBookEvent.logPurchasedEvent("eSewa", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageEsewa));
        } else if (payment_type == 6) {
            supportLocalCheckOutRequest.setCurrencyCode("NPR");
            supportLocalCheckOutRequest.setCurrencySymbol("Rs");
            supportLocalCheckOutRequest.setCurrencyAmount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageConnectIPS));
            mActivity.faceBookEvent.logPurchasedEvent("Connect IPS", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageConnectIPS));
        } else if (payment_type == 5) {
            supportLocalCheckOutRequest.setCurrencyCode("NPR");
            supportLocalCheckOutRequest.setCurrencySymbol("Rs");
            supportLocalCheckOutRequest.setCurrencyAmount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageHBL));
            mActivity.faceBookEvent.logPurchasedEvent("HBL", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageHBL));
        } else if (payment_type == 7) {
            supportLocalCheckOutRequest.setCurrencyCode("NPR");
            supportLocalCheckOutRequest.setCurrencySymbol("Rs");
            supportLocalCheckOutRequest.setCurrencyAmount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
            mActivity.faceBookEvent.logPurchasedEvent("Melderel", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageMelderel));
        } else if (payment_type == 9) {
            supportLocalCheckOutRequest.setCurrencyCode("NPR");
            supportLocalCheckOutRequest.setCurrencySymbol("Rs");
            supportLocalCheckOutRequest.setCurrencyAmount(CommonMethods.roundTwoDecimals(totalAmountWitPercentageNIC));
            mActivity.faceBookEvent.logPurchasedEvent("NIC", "NPR",
                    BigDecimal.valueOf(totalAmountWitPercentageNIC));
        } else if (payment_type == 8) {
            mActivity.faceBookEvent.logPurchasedEvent("Fonepay", "NPR",
                    BigDecimal.valueOf(netAmount));
        } else {
            supportLocalCheckOutRequest.setCurrencyCode("");
            supportLocalCheckOutRequest.setCurrencySymbol("");
            supportLocalCheckOutRequest.setCurrencyAmount("");
            mActivity.faceBookEvent.logPurchasedEvent("COD", "NPR",
                    BigDecimal.valueOf(netAmount));
        }
    }

    /**
     * Support-local navigation. The true flag makes the eSewa and Connect IPS launches read the
     * support-local grand total. Codes without a gateway here go straight to the success dialog.
     */
    private void manageSupportLocalPaymentNavigation() {

        if (payment_type == 3) {
            redirectToESewaPayment(true);
        } else if (payment_type == 5) {
            redirectToHimalayanPayment();
        } else if (payment_type == 6) {
            redirectToConnectIpsPayment(true);
        } else if (payment_type == 7) {
            redirectToMelderelPayment();
        } else if (payment_type == 9) {
            redirectToNICPayment();
        } else {
            showSuccessfulOrderDialog();
        }

    }

    /**
     * Launches the gateway for the code checkout stored: eSewa 3, HBL 5, Connect IPS 6, Melderel
     * 7, NIC 9, PayPal 2 and card 4. All other codes need no gateway, so the matching success
     * dialog opens at once.
     */
    private void managePaymentNavigation() {

        if (payment_type == 3) {
            redirectToESewaPayment(false);
        } else if (payment_type == 5) {
            redirectToHimalayanPayment();
        } else if (payment_type == 6) {
            redirectToConnectIpsPayment(false);
        } else if (payment_type == 7) {
            redirectToMelderelPayment();
        } else if (payment_type == 9) {
            redirectToNICPayment();
        } else if (payment_type == 2) {
            redirectToPaypalPayment();
        } else if (payment_type == 4) {
            redirectToStripePayment();
        } else {
            if (isFromDonation) {
                showDonationSuccessDialog();
            } else {
                showSuccessfulOrderDialog();
            }

        }

    }


    /*-----------------------------------------PAYPAL PAYMENT-----------------------------------------*/
    private void redirectToPaypalPayment() {
        // The PayPal activity is started from the activity rather than the fragment. Request code
        // 103 therefore reaches this fragment's onActivityResult only if the activity passes it
        // on.
        PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra(com.paypal.android.sdk.payments.PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        mActivity.startActivityForResult(intent, 103);
    }

    /**
     * Charges the converted total with 5% added in the chosen currency, with the order id as the
     * invoice number. Both the first launch and the retry dialog use it.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        return new PayPalPayment(new BigDecimal(totalAmountWitPercentage), currencyCode,
                "Total amount", paymentIntent).invoiceNumber(orderId);
    }

    /*-----------------------------------------STRIPE PAYMENT-----------------------------------------*/
    private void redirectToStripePayment() {
        // The card screen receives the rounded NPR net amount. Its result comes back under request
        // code 101 with a boolean result and a token.
        Intent intent = new Intent(mActivity, StripePaymentActivity.class);
        intent.putExtra("stripe_payment_amount", CommonMethods.roundTwoDecimals(netAmount));
        startActivityForResult(intent, 101);
    }

    /*----------------------------------------ESEWA PAYMENT------------------------------------------*/
    private void redirectToESewaPayment(boolean fromSupportLocal) {
        // Configures the eSewa SDK with the live keys from KeyHelper. The product amount is the
        // grand total already stored in the request for the current flow, the product name is
        // restaurantName and the product id is the order id. The result returns under request code
        // 102.
        String merchantId = KeyHelper.getESewaLiveClientId();
        String secretKey = KeyHelper.getESewaLiveSecretKey();
        String esewaEnvironment = "live";

        ESewaConfiguration eSewaConfiguration = new ESewaConfiguration();
        eSewaConfiguration.clientId(merchantId)
                .secretKey(secretKey)
                .environment(esewaEnvironment);
        ESewaPayment eSewaPayment = null;
        if (isFromDonation) {
            eSewaPayment =
                    new ESewaPayment(donationCheckOutRequest.getGrand_total(),
                            Validation.getValidateString(restaurantName), orderId,
                            "http://api.foodorders.example/api/?version=10&tag=esewa_transaction");

        } else {
            if (fromSupportLocal) {
                eSewaPayment =
                        new ESewaPayment(supportLocalCheckOutRequest.getGrandTotal(),
                                Validation.getValidateString(restaurantName), orderId,
                                "http://api.foodorders.example/api/?version=10&tag=esewa_transaction");

            } else {
                eSewaPayment =
                        new ESewaPayment(checkOutRequest.getGrand_total(),
                                Validation.getValidateString(restaurantName), orderId,
                                "http://api.foodorders.example/api/?version=10&tag=esewa_transaction");

            }
        }


        Intent intent = new Intent(mActivity, ESewaPaymentActivity.class);
        intent.putExtra("com.esewa.android.sdk.config", eSewaConfiguration);
        intent.putExtra("com.esewa.android.sdk.payment", eSewaPayment);
        startActivityForResult(intent, 102);
    }

    /*---------------------------------------HBL PAYMENT------------------------------------------*/
    private void redirectToHimalayanPayment() {
        // HBL receives its own surcharged total, the order id, a fixed currency code string and
        // the name. The result comes back under request code 106 as a "payment_status" extra.
        Intent intent = new Intent(mActivity, HimalayanPaymentActivity.class);
        intent.putExtra("payment_amount", CommonMethods.roundTwoDecimals(totalAmountWitPercentageHBL));
        intent.putExtra("order_id", orderId);
        intent.putExtra("currencyCode", "524");
        intent.putExtra("restaurant_name", restaurantName);

        startActivityForResult(intent, 106);
    }

    /*---------------------------------------CONNECT IPS PAYMENT------------------------------------------*/
    private void redirectToConnectIpsPayment(boolean fromSupportLocal) {
        // Connect IPS receives the grand total stored in the request for the current flow, plus
        // the order id and name. For support-local orders, the amount extra is left out if the
        // total was never set. The result returns under request code 108.
        Intent intent = new Intent(mActivity, ConnectIPSPaymentActivity.class);

        if (isFromDonation) {
            intent.putExtra("payment_amount", donationCheckOutRequest.getGrand_total());
        } else {
            if (fromSupportLocal) {
                if (supportLocalCheckOutRequest.getGrandTotal() != null) {
                    intent.putExtra("payment_amount", supportLocalCheckOutRequest.getGrandTotal());
                }
            } else {
                intent.putExtra("payment_amount", checkOutRequest.getGrand_total());
            }
        }

        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_name", restaurantName);

        startActivityForResult(intent, 108);
    }

    /*---------------------------------------NIC PAYMENT------------------------------------------*/
    private void redirectToNICPayment() {
        // The NIC screen is given only the order id. Its result comes back under request code 112
        // as a JSON "payment_data" extra, which manageNICPaymentRedirection reads.
        Intent intent = new Intent(mActivity, NICPaymentActivity.class);

        intent.putExtra("order_id", orderId);

        startActivityForResult(intent, 112);
    }

    /*---------------------------------------MELDEREL PAYMENT------------------------------------------*/
    private void redirectToMelderelPayment() {
        // Melderel runs as an SDK checkout inside the current activity. Its outcome arrives
        // through the listener built in getConfigOfMelderel, not through onActivityResult.
        MelderelCheckOut melderelCheckOut = new MelderelCheckOut(mActivity, getConfigOfMelderel());
        melderelCheckOut.show();
    }

    @Override
    public void timeoutSession() {
        mActivity.onBackPressed();
    }

    @Override
    public void goBack() {
        mActivity.onBackPressed();
    }

    /**
     * Looks up the symbol for currencyCode using the default locale's display rules. For example,
     * "USD" gives "$" in a US English locale. The code must be a valid ISO currency code.
     */
    public String getCurrencySign() {
        return Currency.getInstance(currencyCode).getSymbol();
    }

    /**
     * Fetches the NPR-to-currency rate using a mode such as "NPR_USD". It then converts netAmount
     * and adds 5%. For example, 1000 at a rate of 0.0075 gives 7.5 and then 7.875. Both the PayPal
     * and card labels are updated from the same result.
     */
    private void currencyDetailsAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            String mode = "NPR_" + currencyCode;
            WebApiClient.getInstance().currencyDetailsAPI(mActivity, mode, new WebApiClient.ApiCallBack<CurrencyDetailsResponse>() {
                        @Override
                        public void success(CurrencyDetailsResponse currencyDetailsResponse, Response response) {
                            super.success(currencyDetailsResponse, response);
                            CommonMethods.isProgressHide();
                            CurrencyDetailsResponse.Response responseBody = currencyDetailsResponse.getResponse();
                            if (responseBody == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            if (responseBody.getStatus().equalsIgnoreCase("1")) {
                                if (responseBody.getData() != null) {


                                    currentRate = responseBody.getData().getVal();
                                    totalAmount = (float) (netAmount * currentRate);
                                    totalAmountWitPercentage = totalAmount * 105 / 100;
                                    txt_converted_currency.setVisibility(View.VISIBLE);
                                    lbl_converted_currency_text.setVisibility(View.VISIBLE);

                                    lbl_converted_currency_text.setText("Amount in " + currencyCode + ": ");
                                    txt_converted_currency.setText(getCurrencySign() + " " + CommonMethods.roundTwoDecimals(totalAmountWitPercentage));

                                    txt_converted_currency_for_card.setVisibility(View.VISIBLE);
                                    txt_converted_currency_text.setVisibility(View.VISIBLE);
                                    txt_converted_currency_text.setText("Amount in " + currencyCode + ": ");
                                    // Only an NPR card choice gets the extra line noting the 5%
                                    // charge. Other currencies show just the symbol and amount.
                                    if (currencyCode.equalsIgnoreCase("NPR")) {
                                        txt_converted_currency_for_card.setText(getCurrencySign() + " " + CommonMethods.roundTwoDecimals(totalAmountWitPercentage)
                                                + "\n5% transaction charge added");

                                    } else {
                                        txt_converted_currency_for_card.setText(getCurrencySign() + " " + CommonMethods.roundTwoDecimals(totalAmountWitPercentage));

                                    }
                                }
                            } else {
                                Methods.toast(responseBody.getMessage().toString(), getActivity());
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            handleError(error);
                            CommonMethods.isProgressHide();
                        }
                    }
            );

        } else {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            currencyDetailsAPI();

                        }
                    });
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 102) {

                String message = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");

                // The raw eSewa confirmation is sent to the server before it is parsed, whether or
                // not the status is COMPLETE.
                CommonApi.eSewaPaymentInfoAPI(message);

                try {
                    // Reads transactionDetails.status and message.technicalSuccessMessage. A
                    // status of COMPLETE still needs server confirmation through
                    // successEsewaTransaction, and anything else shows the message as a failure. A
                    // parse error is only printed.
                    String status = new JSONObject(message).getJSONObject("transactionDetails").getString("status");
                    String successMessage = new JSONObject(message).getJSONObject("message").getString("technicalSuccessMessage");

                    if (status.equalsIgnoreCase("COMPLETE")) {
                        successEsewaTransaction();
                    } else {
                        showFailureDialog(successMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (requestCode == 106) {
                String status = data.getStringExtra("payment_status");

                // HBL counts only "RS" or "AP" as paid, compared without regard to case. Anything
                // else shows a generic failure.
                if (status.equalsIgnoreCase("RS") || status.equalsIgnoreCase("AP")) {
                    if (isFromDonation) {
                        showDonationSuccessDialog();
                    } else {
                        showSuccessfulOrderDialog();
                    }
                } else {
                    showFailureDialog("Transaction failed. Please try again.");
                }

            } else if (requestCode == 108) {

                String status = data.getStringExtra("payment_status");

                // Connect IPS counts only "SUCCESS" as paid, compared without regard to case.
                if (status.equalsIgnoreCase("SUCCESS")) {
                    if (isFromDonation) {
                        showDonationSuccessDialog();
                    } else {
                        showSuccessfulOrderDialog();
                    }
                } else {
                    showFailureDialog("Transaction failed. Please try again.");
                }

            } else if (requestCode == 112) {

                manageNICPaymentRedirection(data);

            }


            // PayPal and card results are checked outside the first chain, so they are handled
            // whenever the result is OK, independently of the branches above.
            if (requestCode == 103) {
                //PAYMENT PROCESS RESULT
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

                if (confirm != null) {
                    try {
                        JSONObject jsonObjectConfirm = confirm.toJSONObject();
                        // The PayPal payment id is taken from response.id in the confirmation JSON
                        // and stored in a field, so a later retry dialog can send it again.
                        paypal_id = jsonObjectConfirm.getJSONObject("response").getString("id");

                        payPalTransactionApi(2, paypal_id, "");
                    } catch (JSONException e) {
                        Log.e("PayPal", "an extremely unlikely failure occurred: ", e);
                    }
                }


            } else if (requestCode == 101) {
                //PAYMENT PROCESS RESULT
                if (data == null) {
                    return;
                }
                // The card screen reports success as a boolean. Only a non-empty token is sent to
                // the server, and a failure shows the screen's own error message.
                boolean paymentResult = data.getBooleanExtra("stripe_transaction_result", false);
                if (paymentResult) {
                    stripe_token = data.getStringExtra("stripe_token");
                    if (Validation.isRequiredField(stripe_token)) {

                        payPalTransactionApi(4, "", stripe_token);

                    } else {
                        Log.d("info", "Stripe Token Generation Error: Empty or null payment token found. Please retry.");
                    }
                } else {
                    String failureMessage = data.getStringExtra("stripe_transaction_error_message");
                    Log.d("info", "Stripe Token Generation failure message: " + failureMessage);
                    Methods.toast(failureMessage, mActivity);
                }


            }

        } else if (requestCode == 102 && resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(mActivity, "Canceled By User", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 102 && resultCode == 2) {
            String s = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
            Log.i("Proof of Payment", s);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_CANCELED) {
            String failureMessage = "Payment is canceled.";

            showRetryPaypalPaymentDialog(failureMessage);
        } else if (requestCode == 103 && resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {

            String failureMessage = "Payment is canceled.";

            showRetryPaypalPaymentDialog(failureMessage);
        }
    }


    /*------------------- Paypal/Stripe Transaction------------------------------*/

    private void payPalTransactionApi(final int payment_type, String paypal_id, String stripe_token) {

        // Confirms a PayPal (code 2) or card (code 4) payment with the server. The id or token is
        // added to the map only when non-empty. Status 1 shows the order success dialog and 15 the
        // session dialog. Other statuses offer a PayPal retry or a card failure message, and
        // network problems offer a retry only for PayPal.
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
                    if (paypalTransactionResponse.getResponse() != null) {
                        PaypalTransactionResponse.Response responseBody = paypalTransactionResponse.getResponse();


                        if (responseBody != null) {
                            if (responseBody.getStatus() == 1) {
                                showSuccessfulOrderDialog();
                            } else if (responseBody.getStatus() == 15) {
                                methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, CommonMethods.getuserid(mActivity));
                            } else {
                                String failureMessage = responseBody.getMessage();

                                if (payment_type == 2) {
                                    //retry paypal Payment
                                    showPaypalTransactionRetryDialog(failureMessage);
                                } else if (payment_type == 4) {

                                    showStripeFailureDialog(failureMessage);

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
                    if (payment_type == 2) {
                        String failureMessage = "An error has occured. Please check your network connection or try again.";

                        showPaypalTransactionRetryDialog(failureMessage);
                    }

                    handleError(error);

                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();

                    if (payment_type == 2) {
                        String failureMessage = "An error has occured. Please check your network connection or try again.";

                        showPaypalTransactionRetryDialog(failureMessage);
                    }
                }
            });
        }
    }

    /**
     * Logs a failed add-payment-info event and shows the server's message with a single OK button.
     * The parameter named successMessage carries the failure text.
     */
    private void showStripeFailureDialog(String successMessage) {
        mActivity.faceBookEvent.logAddPaymentInfoEvent(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(successMessage);

        // Setting OK Button
        alertDialog.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }


    /**
     * The retry button repeats the server confirmation using the fields from the last attempt:
     * payment_type, paypal_id and stripe_token. The dialog cannot be dismissed, so retry is the
     * only way out.
     */
    private void showPaypalTransactionRetryDialog(String failureMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(failureMessage);

        alertDialog.setCancelable(false).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                payPalTransactionApi(payment_type, paypal_id, stripe_token);
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Relaunches the PayPal sheet with the same amount, currency and invoice as the first launch,
     * again under request code 103. Cancel just closes the dialog and leaves the order unpaid.
     */
    private void showRetryPaypalPaymentDialog(String failureMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(failureMessage);

        alertDialog.setCancelable(false).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
                Intent intent = new Intent(mActivity, PaymentActivity.class);
                intent.putExtra(com.paypal.android.sdk.payments.PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                mActivity.startActivityForResult(intent, 103);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Reads the NIC result from response.data.reason_code. Only "100" counts as paid, and the
     * matching success dialog follows. Otherwise response.message, if present, is shown as the
     * failure text. A missing response object or extra shows a generic failure, and a null Intent
     * does nothing.
     */
    private void manageNICPaymentRedirection(Intent data) {
        if (data == null) {

        } else {
            if (data.hasExtra("payment_data")) {

                String paymentData = data.getStringExtra("payment_data");

                JsonObject jsonObject = new Gson().fromJson(paymentData, JsonObject.class);
                if (jsonObject.get("response").isJsonObject()) {

                    JsonObject responseObjectPayment = jsonObject.get("response").getAsJsonObject();


                    String failureMessage = "";

                    if (responseObjectPayment.has("message") && !responseObjectPayment.get("message").isJsonNull()) {
                        failureMessage = responseObjectPayment.get("message").getAsString();
                    }

                    if (responseObjectPayment.get("data").isJsonObject()) {

                        JsonObject responseObjectData = responseObjectPayment.get("data").getAsJsonObject();

                        if (responseObjectData.has("reason_code")) {

                            String reason_code = responseObjectData.get("reason_code").getAsString();

                            if (reason_code.equalsIgnoreCase("100")) {
                                if (isFromDonation) {
                                    showDonationSuccessDialog();
                                } else {
                                    showSuccessfulOrderDialog();
                                }

                            } else {

                                showFailureDialog(failureMessage);
                            }
                        } else {
                            showFailureDialog(failureMessage);
                        }
                    } else {
                        showFailureDialog(failureMessage);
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
     * Confirms a completed eSewa payment with the server using the user id and order id. Status 1
     * opens the donation or order success dialog and 15 the session dialog. Every other outcome,
     * including no connection, shows a retry dialog that calls this method again.
     */
    private void successEsewaTransaction() {
        if (ConnectionDetector.isConnectingToInternet()) {


            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", CommonMethods.getuserid(mActivity));

            map.put("order_id", orderId);

            CommonMethods.isProgressShowMessage(mActivity, "");

            WebApiClient.getInstance().successEsewaTransaction(mActivity, map, new WebApiClient.ApiCallBack<EsewaTransactionResponse>() {
                @Override
                public void success(EsewaTransactionResponse esewaTransactionResponse, Response response) {
                    CommonMethods.isProgressHide();
                    if (esewaTransactionResponse.getResponse() != null) {
                        EsewaTransactionResponse.Response responseBody = esewaTransactionResponse.getResponse();

                        if (responseBody != null && responseBody.getStatus() == 1) {

                            if (isFromDonation) {
                                showDonationSuccessDialog();
                            } else {
                                showSuccessfulOrderDialog();
                            }

                        } else if (responseBody.getStatus() == 15) {
                            methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, CommonMethods.getuserid(mActivity));
                        } else {
                            String failureMessage = responseBody.getMessage();
                            showESewaTransactionRetryDialog(failureMessage);
                        }


                    } else {
                        String failureMessage = "Something went wrong. Please try again later.";

                        showESewaTransactionRetryDialog(failureMessage);

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    handleError(error);
                    String failureMessage = "An error has occured. Please check your network connection or try again.";

                    showESewaTransactionRetryDialog(failureMessage);

                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();

                    String failureMessage = "An error has occured. Please check your network connection or try again.";

                    showESewaTransactionRetryDialog(failureMessage);


                }
            });
        }
    }

    /**
     * Cannot be dismissed and has only a retry button, so the user stays in this loop until the
     * server confirms the eSewa payment.
     */
    private void showESewaTransactionRetryDialog(String failureMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(failureMessage);

        alertDialog.setCancelable(false).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                successEsewaTransaction();
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }


    /**
     * Sends the Melderel token, amount, product identity and user id to the server for
     * verification. The outcomes match successEsewaTransaction, but the retry dialog carries the
     * same four values so they are sent again unchanged.
     */
    private void verifyMelderelPayment(String amount, String token, String product_identity) {
        if (ConnectionDetector.isConnectingToInternet()) {


            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);

            map.put("amount", amount);

            map.put("product_identity", product_identity);

            map.put("user_id", CommonMethods.getuserid(mActivity));

            CommonMethods.isProgressShowMessage(mActivity, "");

            WebApiClient.getInstance().verifyMelderelPayment(mActivity, map, new WebApiClient.ApiCallBack<EsewaTransactionResponse>() {
                @Override
                public void success(EsewaTransactionResponse esewaTransactionResponse, Response response) {
                    CommonMethods.isProgressHide();
                    if (esewaTransactionResponse.getResponse() != null) {
                        EsewaTransactionResponse.Response responseBody = esewaTransactionResponse.getResponse();

                        if (responseBody != null && responseBody.getStatus() == 1) {

                            if (isFromDonation) {
                                showDonationSuccessDialog();
                            } else {
                                showSuccessfulOrderDialog();
                            }
                        } else if (responseBody.getStatus() == 15) {
                            methods.inValidSessionTokenDialog(responseBody.getMessage(), mActivity, CommonMethods.getuserid(mActivity));

                        } else {
                            String failureMessage = responseBody.getMessage();
                            showMelderelTransactionRetryDialog(failureMessage, amount, token, product_identity);
                        }


                    } else {
                        String failureMessage = "Something went wrong. Please try again later.";

                        showMelderelTransactionRetryDialog(failureMessage, amount, token, product_identity);

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    String failureMessage = "An error has occured. Please check your network connection or try again.";

                    showMelderelTransactionRetryDialog(failureMessage, amount, token, product_identity);

                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();

                    String failureMessage = "An error has occured. Please check your network connection or try again.";

                    showMelderelTransactionRetryDialog(failureMessage, amount, token, product_identity);


                }
            });
        }
    }


    /**
     * Cannot be dismissed, and each retry re-verifies with the token and amount the SDK originally
     * returned.
     */
    private void showMelderelTransactionRetryDialog(String failureMessage, String amount, String token, String product_identity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(failureMessage);

        alertDialog.setCancelable(false).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                verifyMelderelPayment(amount, token, product_identity);
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Logs a failed add-payment-info event and shows the SDK's error message with a single OK
     * button.
     */
    private void showMelderelFailureDialog(String failureMessage) {
        mActivity.faceBookEvent.logAddPaymentInfoEvent(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(failureMessage);

        // Setting OK Button
        alertDialog.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Shared failure dialog for the eSewa, HBL, Connect IPS and NIC results. It logs a failed
     * add-payment-info event, and OK only closes it, leaving the user on this screen.
     */
    private void showFailureDialog(String failureMessage) {
        mActivity.faceBookEvent.logAddPaymentInfoEvent(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(failureMessage);

        // Setting OK Button
        alertDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = alertDialog.create();
        alert.show();

    }


    /**
     * Refreshes user details, logs a successful add-payment-info event and shows the server's
     * success message. OK clears the whole back stack and opens DeliveryCategoryFragment.
     */
    private void showDonationSuccessDialog() {

        CommonApi.userDetailAPI(mActivity);
        mActivity.faceBookEvent.logAddPaymentInfoEvent(true);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

        // Setting Dialog Title
        alertDialog.setTitle(mResources.getString(R.string.thanks_so_much));
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage(successMessage);
        alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        methods.clearBackStack();
                        methods.pushFragmentIgnoreCurrent(new DeliveryCategoryFragment(), 0);

                    }
                });
        // Showing Alert Message
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Ends a paid order. It refreshes user details, logs success, clears saved checkout info and
     * empties the four cart tables. It then deletes the reorder or new-order data for the current
     * flow and posts a CartItemCountEvent, so the cart badge updates before any dialog is shown.
     */
    public void showSuccessfulOrderDialog() {
        CommonApi.userDetailAPI(mActivity);
        mActivity.faceBookEvent.logAddPaymentInfoEvent(true);

        CheckoutFragment.clearInfo();
        MIDatabaseHandler.getDB(mActivity).deleteAll("ReOrder");
        MIDatabaseHandler.getDB(mActivity).deleteAll("MyCart");
        MIDatabaseHandler.getDB(mActivity).deleteAll("TotalCharge");
        MIDatabaseHandler.getDB(mActivity).deleteAll("SupportLocal");

        // The first event argument is "1" for a ReOrder and "0" otherwise. The second is "1" for
        // grocery, "2" for support-local and "0" for restaurant orders.
        if (isFromOnlyGrocery) {
            if (isFrom != null && isFrom.equalsIgnoreCase("ReOrder")) {

                MIDatabaseHandler.getDB(mActivity).deleterReorderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1", "1"));

            } else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
            }

        } else if (isFromSupportLocal) {

            if (isFrom != null && isFrom.equalsIgnoreCase("ReOrder")) {

                MIDatabaseHandler.getDB(mActivity).deleterReorderSupportLocalData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1", "2"));

            } else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderSupportLocalData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0", "2"));
            }


        } else {

            if (isFrom != null && isFrom.equalsIgnoreCase("ReOrder")) {

                MIDatabaseHandler.getDB(mActivity).deleterReorderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("1", "0"));

            } else {
                MIDatabaseHandler.getDB(mActivity).deleterNewOrderGroceryData();
                EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
            }

        }


        // Only a single cuisine can change the category. For example, {"3"} gives "3", {"2"} gives
        // "2", and {"7"}, {"2","3"}, an empty array or null all give "5".
        if (cuisineList != null && cuisineList.length == 1) {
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
                        break;
                }
            }
        } else {
            mActivity.category_type = "5";
        }

        // Category "5" shows the server's success message. OK then opens the reward dialog chosen
        // by isScratch, or clears the back stack and opens the order detail for orderId.
        if (mActivity.category_type.equalsIgnoreCase("5")) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

            // Setting Dialog Title
            alertDialog.setTitle(mResources.getString(R.string.congo));
            alertDialog.setCancelable(false);
            // Setting Dialog Message
            alertDialog.setMessage(successMessage);
            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Reward dialogs need both a matching isScratch value and scratch data
                            // from the checkout response. Otherwise,
                            // CheckoutFragment.isFromCheckOut is set before the order detail
                            // opens.
                            if (isScratch == 1 && scratchData != null) {
                                new ScratchCardDialog(mActivity, scratchData, orderId, "2").show();
                            } else if (isScratch == 2 && scratchData != null) {
                                new SecretSantaDialog(mActivity, scratchData, orderId).show();
                            } else if (isScratch == 3 && scratchData != null) {
                                new ZoneScratchCardDialog(mActivity, scratchData, orderId,
                                        "2").show();
                            } else if (isScratch == 5 && scratchData != null) {

                                new ScratchCardCouponDialog(mActivity, scratchData, orderId,
                                        "5").show();
                            } else {
                                methods.clearBackStack();
                                CheckoutFragment.isFromCheckOut = true;
                                methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                            }

                        }
                    });
            // Showing Alert Message
            alertDialog.create();
            alertDialog.show();

        } else {

            // Categories "2" and "3" show a category-specific message. Yes opens the delivery home
            // with "5" and the first-time offer fields, while No follows the same reward or
            // order-detail path as category "5".
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

            // Setting Dialog Title
            alertDialog.setTitle(mResources.getString(R.string.congo));
            alertDialog.setCancelable(false);
            // Setting Dialog Message

            if (mActivity.category_type.equalsIgnoreCase("2")) {
                alertDialog.setMessage(mResources.getString(R.string.congo_success_order_of_beverages));
            } else if (mActivity.category_type.equalsIgnoreCase("3")) {
                alertDialog.setMessage(mResources.getString(R.string.congo_success_order_of_cake));
            }

            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            methods.clearBackStack();

                            if (mActivity.category_type.equalsIgnoreCase("2")) {
                                mActivity.deliveryHome = DeliveryHomeFragment.getInstance("5",
                                        false,
                                        BhojDealsApp.first_time_offer_title,
                                        BhojDealsApp.first_time_offer_detail,
                                        BhojDealsApp.first_time_offer_code);
                                methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                            } else if (mActivity.category_type.equalsIgnoreCase("3")) {
                                mActivity.deliveryHome = DeliveryHomeFragment.getInstance("5",
                                        false,
                                        BhojDealsApp.first_time_offer_title,
                                        BhojDealsApp.first_time_offer_detail,
                                        BhojDealsApp.first_time_offer_code);
                                methods.pushFragmentDontIgnoreCurrent(mActivity.deliveryHome, 0);
                            }

                        }
                    });

            alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            if (isScratch == 1 && scratchData != null) {
                                new ScratchCardDialog(mActivity, scratchData, orderId, "2").show();
                            } else if (isScratch == 2 && scratchData != null) {
                                new SecretSantaDialog(mActivity, scratchData, orderId).show();
                            } else if (isScratch == 3 && scratchData != null) {
                                new ZoneScratchCardDialog(mActivity, scratchData, orderId,
                                        "2").show();
                            } else if (isScratch == 5 && scratchData != null) {

                                new ScratchCardCouponDialog(mActivity, scratchData, orderId,
                                        "5").show();

                            } else {
                                methods.clearBackStack();
                                CheckoutFragment.isFromCheckOut = true;
                                methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                            }

                        }
                    });

            // Showing Alert Message
            alertDialog.create();
            alertDialog.show();
        }

    }

    /**
     * Resets only the three tile backgrounds. selectedId and selectedPaymentOption are left for
     * the caller to overwrite.
     */
    private void unSelectInternationalPayment() {
        linear_paypal.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
        linear_stripe.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
        linear_nic.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
    }

    /**
     * Inner adapter for the local payment grid. It reads and writes the fragment's selection
     * fields directly (selectedId, selectedPaymentOption, lastSelectedPosition,
     * isLocalPaymentClickable) and calls its charge methods, so the grid and the rest of the
     * screen share one selection state.
     */
    class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {
        ArrayList<PaymentModel> paymentOptionList;
        MainActivity mActivity;

        public PaymentAdapter(MainActivity mActivity) {
            paymentOptionList = new ArrayList<>();
            this.mActivity = mActivity;
        }

        /**
         * Copies the model references into the adapter's own list. The models stay shared with
         * paymentDataList, so selection changes made through either list show up after a notify.
         */
        public void setData(List<PaymentModel> tempList) {
            paymentOptionList.clear();
            paymentOptionList.addAll(tempList);
            notifyDataSetChanged();
        }

        @Override
        public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_payment, parent, false);
            return new PaymentViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final PaymentViewHolder holder, final int position) {
            // Clickability is set on every bind, which is why notifyDataSetChanged after a full
            // wallet apply is enough to stop every row responding.
            holder.itemView.setClickable(isLocalPaymentClickable);
            final PaymentModel paymentModel = paymentOptionList.get(position);

            if (paymentModel != null) {
                holder.ivPaymentImage.setImageResource(paymentModel.getPaymentImage());
                holder.tvPaymentTitle.setText(paymentModel.getPaymentName());
            }

            // The background always follows the model's isSelected flag, so clearing the flags and
            // notifying removes every highlight.
            if (paymentModel.isSelected()) {
                holder.linearPayment.setBackground(getResources().getDrawable(R.drawable.selected_payment));
            } else {
                holder.linearPayment.setBackground(getResources().getDrawable(R.drawable.gradient_rounded_corners_zone_item));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener checks the flag again, so a row bound before a full-amount
                    // apply still ignores taps afterwards.
                    if (isLocalPaymentClickable) {
                        // Every local option shares selectedId 1. Which gateway runs is decided
                        // only by the selectedPaymentOption string set in the switch below.
                        selectedId = 1;
                        unSelectInternationalPayment();

                        // Tapping the row that is already selected changes nothing. A new row is
                        // marked selected and the previous one is cleared through its stored
                        // position.
                        if (lastSelectedPosition != position) {

                            paymentModel.setSelected(true);

                            if (lastSelectedPosition != -1) {
                                paymentOptionList.get(lastSelectedPosition).setSelected(false);
                            }

                            holder.linearPayment.setBackground(getResources().getDrawable(R.drawable.selected_payment));
                            lastSelectedPosition = position;
                            notifyDataSetChanged();
                        }

                        // Sets the default panels for a surcharged option first, then the switch
                        // hides the charges panel for cash on delivery and Fonepay, which add no
                        // fee.
                        ll_charges.setVisibility(View.VISIBLE);
                        ll_transaction_charge.setVisibility(View.VISIBLE);
                        ll_currency.setVisibility(View.GONE);
                        ll_card_currency.setVisibility(View.GONE);
                        if (!isAppliedWallet) {
                            unSelectWallet();
                        }
                        // Cases follow the ids given in paymentList, not adapter positions, so the
                        // mapping still holds when cash on delivery and Fonepay are missing from
                        // the list.
                        switch (paymentModel.getId()) {
                            case 0:
                                ll_charges.setVisibility(View.GONE);
                                selectedPaymentOption = "cash on delivery";

                                break;
                            case 1:
                                ll_charges.setVisibility(View.GONE);
                                selectedPaymentOption = "fonepay";

                                break;
                            case 2:
                                selectedPaymentOption = "e-sewa";
                                updateESewaCharge();

                                break;
                            case 3:
                                selectedPaymentOption = "ips";
                                updateConnectIPSCharge();

                                break;
                            case 4:
                                selectedPaymentOption = "melderel";
                                updateMelderelCharge();
                                break;
                            case 5:
                                selectedPaymentOption = "credit_debit_local";
                                updateHBLCharges();

                                break;
                            case 6:
                                ll_charges.setVisibility(View.VISIBLE);
                                ll_transaction_charge.setVisibility(View.VISIBLE);
                                updateNICCharge();
                                // The NIC option also refreshes the total label, since it shares
                                // the charge panel with the international NIC tile.
                                txt_total_amount.setText(" Rs. " + CommonMethods.roundTwoDecimals(netAmount));
                                selectedPaymentOption = "nic";
                                break;
                            default:
                                ll_charges.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return paymentOptionList.size();
        }

        /**
         * Holds the icon, title and the container whose background shows the selection for one
         * grid row.
         */
        class PaymentViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPaymentImage;
            TextView tvPaymentTitle;
            LinearLayout linearPayment;

            PaymentViewHolder(View itemView) {
                super(itemView);
                ivPaymentImage = itemView.findViewById(R.id.ivPaymentImage);
                tvPaymentTitle = itemView.findViewById(R.id.tvPaymentTitle);
                linearPayment = itemView.findViewById(R.id.linearPayment);
            }
        }

    }

}
