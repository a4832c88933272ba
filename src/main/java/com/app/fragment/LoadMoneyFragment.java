/*
 * Lets a user top up a wallet by typing an amount, ticking one of five payment checkboxes and
 * pressing a button that asks the server to open a load request. The server's reply decides which
 * external payment screen or checkout opens next. Each checkbox tap works out and shows the
 * charged total for that method. The PayPal and card boxes also show a currency spinner whose
 * selection fetches an NPR exchange rate and fills netAmount, totalAmount and
 * totalAmountWitPercentage. The transfer_id returned by the load call links every later step and
 * is kept across recreation, and a reported payment is confirmed through
 * walletLoadTransactionApiCall, which pushes new balances to the static WalletBalance callback.
 * Editing the amount clears the choice, so the box tap, spinner pick and button press must all
 * come after the last edit.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.app.Response.CurrencyDetailsResponse;
import com.app.Response.WalletLoadMoneyResponse;
import com.app.Response.WalletLoadTransferMoneyResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.R;
import com.app.callback.WalletBalance;
import com.app.common.CommonMethods;
import com.app.model.CurrencyModel;
import com.app.payment_gateway.Paypal.PayPalConfig;
import com.app.payment_gateway.connectIPSPayment.ConnectIPSPaymentActivity;
import com.app.payment_gateway.stripe_payment.StripePaymentActivity;
import com.esewa.android.sdk.payment.ESewaConfiguration;
import com.esewa.android.sdk.payment.ESewaPayment;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.melderel.checkOut.api.Config;
import com.melderel.checkOut.api.OnCheckOutListener;
import com.melderel.checkOut.helper.MelderelCheckOut;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that is its own click listener: the load button and all five payment checkboxes send
 * their clicks to onClick, which tells them apart by view id.
 */
public class LoadMoneyFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CURRENCYCONVERTER";
    Button btnLoadMoney;
    EditText etAmount;
    CheckBox radio_paypal, radio_stripe, radio_esewa, radio_connect_ips, radio_melderel;
    LinearLayout ll_currency, ll_esewa_charge, ll_connect_ips_charge, ll_melderel_charge;
    /**
     * View id of the checkbox currently chosen; onTextChanged sets it to -1 so that the next tap
     * on any box, even the same one, recomputes its totals.
     */
    int checkId;
    /**
     * Rate returned by the currency details call; the code multiplies it by the NPR amount, so it
     * is units of the chosen currency per rupee.
     */
    public double currentRate;
    /**
     * NPR amount times currentRate, narrowed to float precision by the cast where it is computed.
     */
    double totalAmount;
    /**
     * Converted amount plus a 5% charge; it is sent as currency_amount for the PayPal and card
     * types and is the sum charged by the PayPal payment. It keeps the last value computed by
     * currencyDetailsAPI until the next rate reply.
     */
    double totalAmountWitPercentage;
    /**
     * Charged totals for the eSewa (2.5%), ConnectIPS (2%) and Melderel (2%) boxes, recomputed on
     * the box tap and again in loadMoneyAPiCall from the amount typed at that moment.
     */
    double totalAmountWitPercentageEsewa;
    double totalAmountWitPercentageConnectIPS;
    double totalAmountWitPercentageMelderel;
    /**
     * NPR amount read from the amount field when the rate reply arrived; the card payment screen
     * is given this value, not the converted one.
     */
    double netAmount;
    Spinner spinner_country;
    TextView txt_converted_currency, txt_esewa_charge, txt_transaction_amount, txt_transaction_amount_melderel, txt_melderel_charge, txt_transaction_amount_ips, txt_connect_ips_charge;
    /**
     * Type code sent to the server: onClick sets 3 for eSewa, 6 for ConnectIPS, 7 for Melderel, 2
     * for PayPal and 4 for card, and the load reply may replace it.
     */
    int paymentType;
    /**
     * ISO code picked in a currency spinner; it is cleared by every amount edit and every box tap,
     * so it is only filled after a spinner selection.
     */
    String currencyCode = "";
    String paypal_id = "";
    String stripe_token = "";
    /**
     * Server id of the pending load, set from the load reply and sent with every confirmation,
     * payment invoice and checkout; it is saved in onSaveInstanceState so it outlives recreation
     * while a payment screen is on top.
     */
    String transfer_id = "";
    /**
     * Product name handed to the eSewa payment.
     */
    String productName = "Load Money";
    /**
     * Spinner labels are built in the same order as currencyModelList, so a spinner position
     * indexes straight back into the model list for its code.
     */
    List<CurrencyModel> currencyModelList;
    List<String> newCurrencyList;

    LinearLayout ll_card_currency;
    Spinner spinner_currency;
    TextView txt_converted_currency_for_card;
    TextView txt_nepal_currency;
    TextView txt_nepal_currency_for_card;

    /**
     * Same pairing of models and labels as above, but for the card currency spinner.
     */
    List<CurrencyModel> currencyModelListForCard;
    List<String> newCurrencyListForCard;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending transfer id when the fragment is recreated, so a payment result
        // that arrives afterwards still confirms the right transfer.
        if (savedInstanceState != null) {
            transfer_id = savedInstanceState.getString(KEY_TRANSFER_ID);
        }
    }

    /**
     * Static, so it is shared by every instance and replaced by each getInstance call; it may be
     * null, and each use checks for that first.
     */
    static WalletBalance walletBalance;

    /**
     * Builds the fragment with an empty argument bundle and stores the balance callback in the
     * static field instead of in the arguments.
     */
    public static LoadMoneyFragment getInstance(WalletBalance walletBalance) {
        Bundle bundle = new Bundle();
        LoadMoneyFragment sectionsPagerAdapter = new LoadMoneyFragment();
        sectionsPagerAdapter.setArguments(bundle);
        LoadMoneyFragment.walletBalance = walletBalance;
        return sectionsPagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_money1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnLoadMoney = (Button) view.findViewById(R.id.btnLoadMoney);
        etAmount = (EditText) view.findViewById(R.id.etAmount);
        radio_paypal = (CheckBox) view.findViewById(R.id.radio_paypal);
        radio_stripe = (CheckBox) view.findViewById(R.id.radio_stripe);
        radio_esewa = (CheckBox) view.findViewById(R.id.radio_esewa);
        radio_connect_ips = (CheckBox) view.findViewById(R.id.radio_connect_ips);
        radio_melderel = (CheckBox) view.findViewById(R.id.radio_melderel);
        ll_currency = (LinearLayout) view.findViewById(R.id.ll_currency);
        ll_esewa_charge = (LinearLayout) view.findViewById(R.id.ll_esewa_charge);
        ll_melderel_charge = (LinearLayout) view.findViewById(R.id.ll_melderel_charge);
        ll_connect_ips_charge = (LinearLayout) view.findViewById(R.id.ll_connect_ips_charge);
        spinner_country = (Spinner) view.findViewById(R.id.spinner_country);
        txt_converted_currency = (TextView) view.findViewById(R.id.txt_converted_currency);
        txt_esewa_charge = (TextView) view.findViewById(R.id.txt_esewa_charge);
        txt_transaction_amount = (TextView) view.findViewById(R.id.txt_transaction_amount);
        txt_transaction_amount_melderel = (TextView) view.findViewById(R.id.txt_transaction_amount_melderel);
        txt_melderel_charge = (TextView) view.findViewById(R.id.txt_melderel_charge);
        txt_transaction_amount_ips = (TextView) view.findViewById(R.id.txt_transaction_amount_ips);
        txt_connect_ips_charge = (TextView) view.findViewById(R.id.txt_connect_ips_charge);
        ll_card_currency = (LinearLayout) view.findViewById(R.id.ll_card_currency);
        spinner_currency = (Spinner) view.findViewById(R.id.spinner_currency);
        txt_converted_currency_for_card = (TextView) view.findViewById(R.id.txt_converted_currency_for_card);
        txt_nepal_currency = (TextView) view.findViewById(R.id.txt_nepal_currency);
        txt_nepal_currency_for_card = (TextView) view.findViewById(R.id.txt_nepal_currency_for_card);
        // Every clickable view routes to this fragment's onClick, which switches on the view id.
        btnLoadMoney.setOnClickListener(this);
        radio_esewa.setOnClickListener(this);
        radio_connect_ips.setOnClickListener(this);
        radio_melderel.setOnClickListener(this);
        radio_paypal.setOnClickListener(this);
        radio_stripe.setOnClickListener(this);
        // Sets the host activity's toolbar title to the load money string; the boolean flags are
        // passed straight through to setDeliveryToolBar.
        setHeader();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both currency lists and their label lists are built here, before any spinner is filled,
        // since setSpinnerDataForPayPal and setSpinnerDataForCard only read them.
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

        // Clears the chosen payment method shortly after the amount is edited
        Handler handler = new Handler();
        // Touches only the views; checkId and currencyCode are reset by onTextChanged itself
        // before this runs.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                radio_connect_ips.setChecked(false);
                radio_melderel.setChecked(false);
                radio_esewa.setChecked(false);
                radio_paypal.setChecked(false);
                radio_stripe.setChecked(false);
                ll_esewa_charge.setVisibility(View.GONE);
                ll_melderel_charge.setVisibility(View.GONE);
                ll_connect_ips_charge.setVisibility(View.GONE);
                ll_currency.setVisibility(View.GONE);
                ll_card_currency.setVisibility(View.GONE);
            }
        };

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit drops the chosen currency and box, so totals worked out for the old
                // amount cannot be reused by a later tap or load.
                currencyCode = "";
                checkId = -1;
                // An empty field hides the panels at once; for a non-empty field they are hidden
                // when the delayed runnable runs.
                if (charSequence.length() == 0) {
                    ll_esewa_charge.setVisibility(View.GONE);
                    ll_melderel_charge.setVisibility(View.GONE);
                    ll_connect_ips_charge.setVisibility(View.GONE);
                    ll_currency.setVisibility(View.GONE);
                    ll_card_currency.setVisibility(View.GONE);
                }
                // Removing before posting means only the last of a burst of keystrokes clears the
                // boxes, 100 ms after typing stops.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 100);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, mActivity.getResources().getString(R.string.load_money), false, false, false, true, false, false, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The load request starts only when validation passes, so the minimum amount and a
            // chosen method are checked first.
            case R.id.btnLoadMoney:
                Methods.hideKeyboard();
                if (validation()) {
                    loadMoneyAPiCall();
                }
                break;
            case R.id.radio_esewa:
                Methods.hideKeyboard();
                // Each box follows the same steps: a tap on a new box with a zero amount unticks
                // all boxes and warns; otherwise it becomes the only ticked box, sets paymentType,
                // shows its own panel and hides the others.
                if (checkId != R.id.radio_esewa) {
                    if (Validation.getDouble(etAmount.getText().toString().trim()) == 0) {
                        radio_esewa.setChecked(false);
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        Methods.toast("Please enter amount.", getActivity());
                    } else {
                        // currencyCode is cleared because eSewa always sends NPR and must not
                        // reuse a code left by a spinner.
                        checkId = R.id.radio_esewa;
                        currencyCode = "";
                        radio_esewa.setChecked(true);
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        paymentType = 3;
                        ll_esewa_charge.setVisibility(View.VISIBLE);
                        ll_melderel_charge.setVisibility(View.GONE);
                        ll_connect_ips_charge.setVisibility(View.GONE);
                        double amount = Validation.getDouble(etAmount.getText().toString());
                        // Adds 2.5% to the typed amount, e.g. 1000 gives 1000 + 2500 / 100 =
                        // 1025.0, passed through float precision by the cast.
                        totalAmountWitPercentageEsewa = (float) (amount + (amount * 2.5) / 100);
                        // The total line shows the amount as typed, while the charge line shows
                        // the amount including the charge.
                        txt_transaction_amount.setText(getResources().getString(R.string.total_colon) + " Rs. " + CommonMethods.roundTwoDecimals(amount));
                        txt_esewa_charge.setText(getResources().getString(R.string.esewa_charge) + " Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageEsewa));
                        ll_currency.setVisibility(View.GONE);
                        ll_card_currency.setVisibility(View.GONE);
                    }
                } else {
                    // A tap on the box that is already chosen would toggle it off; ticking it
                    // again keeps exactly one box selected.
                    if (checkId == R.id.radio_esewa) {
                        radio_esewa.setChecked(true);
                    }
                }
                break;
            case R.id.radio_connect_ips:
                Methods.hideKeyboard();
                if (checkId != R.id.radio_connect_ips) {
                    if (Validation.getDouble(etAmount.getText().toString().trim()) == 0) {
                        radio_connect_ips.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        Methods.toast("Please enter amount.", getActivity());
                    } else {
                        checkId = R.id.radio_connect_ips;
                        currencyCode = "";
                        radio_connect_ips.setChecked(true);
                        radio_esewa.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        paymentType = 6;
                        ll_esewa_charge.setVisibility(View.GONE);
                        ll_melderel_charge.setVisibility(View.GONE);
                        ll_connect_ips_charge.setVisibility(View.VISIBLE);
                        double amount = Validation.getDouble(etAmount.getText().toString());
                        // Adds 2% to the typed amount, e.g. 1000 gives 1020.0.
                        totalAmountWitPercentageConnectIPS = (float) (amount + (amount * 2) / 100);
                        txt_transaction_amount_ips.setText(getResources().getString(R.string.total_colon) + " Rs. " + CommonMethods.roundTwoDecimals(amount));
                        txt_connect_ips_charge.setText(getResources().getString(R.string.connect_ips_charge) + " Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageConnectIPS));
                        ll_currency.setVisibility(View.GONE);
                        ll_card_currency.setVisibility(View.GONE);
                    }
                } else {
                    if (checkId == R.id.radio_connect_ips) {
                        radio_connect_ips.setChecked(true);
                    }
                }
                break;
            case R.id.radio_melderel:
                Methods.hideKeyboard();
                if (checkId != R.id.radio_melderel) {
                    if (Validation.getDouble(etAmount.getText().toString().trim()) == 0) {
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        Methods.toast("Please enter amount.", getActivity());
                    } else {
                        checkId = R.id.radio_melderel;
                        currencyCode = "";
                        radio_melderel.setChecked(true);
                        radio_connect_ips.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        paymentType = 7;
                        ll_melderel_charge.setVisibility(View.VISIBLE);
                        ll_esewa_charge.setVisibility(View.GONE);
                        ll_connect_ips_charge.setVisibility(View.GONE);
                        double amount = Validation.getDouble(etAmount.getText().toString());
                        // Adds 2% and then rounds to two decimals by formatting and parsing back,
                        // so the value shown, sent and later multiplied into paisa is the same,
                        // e.g. 1000 gives 1020.0.
                        totalAmountWitPercentageMelderel = (float) (amount + (amount * 2) / 100);
                        totalAmountWitPercentageMelderel = Validation.getDouble(CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
                        txt_transaction_amount_melderel.setText(getResources().getString(R.string.total_colon) + " Rs. " + CommonMethods.roundTwoDecimals(amount));
                        txt_melderel_charge.setText(getResources().getString(R.string.melderel_charge) + " Rs. " + CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
                        ll_currency.setVisibility(View.GONE);
                        ll_card_currency.setVisibility(View.GONE);

                        // Repeats the hide from a few lines above and leaves the panels as they
                        // were.
                        ll_connect_ips_charge.setVisibility(View.GONE);
                    }
                } else {
                    if (checkId == R.id.radio_melderel) {
                        radio_melderel.setChecked(true);
                    }
                }
                break;
            case R.id.radio_paypal:
                Methods.hideKeyboard();
                if (checkId != R.id.radio_paypal) {
                    if (Validation.getDouble(etAmount.getText().toString().trim()) == 0) {
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        Methods.toast("Please enter amount.", getActivity());
                    } else {
                        checkId = R.id.radio_paypal;
                        currencyCode = "";
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(true);
                        // The currency text is hidden until a rate reply for the picked currency
                        // makes it visible again.
                        paymentType = 2;
                        ll_currency.setVisibility(View.VISIBLE);
                        ll_card_currency.setVisibility(View.GONE);
                        ll_esewa_charge.setVisibility(View.GONE);
                        ll_melderel_charge.setVisibility(View.GONE);
                        ll_connect_ips_charge.setVisibility(View.GONE);
                        txt_converted_currency.setVisibility(View.GONE);
                        // Filling the spinner also sets its selection listener, which fetches a
                        // rate for the shown currency.
                        setSpinnerDataForPayPal();
                        txt_nepal_currency.setText("Amount in NPR: Rs. " + CommonMethods.roundTwoDecimals(Validation.getDouble(etAmount.getText().toString())));
                    }
                } else {
                    if (checkId == R.id.radio_paypal) {
                        radio_paypal.setChecked(true);
                    }
                }
                break;
            case R.id.radio_stripe:
                Methods.hideKeyboard();
                if (checkId != R.id.radio_stripe) {
                    if (Validation.getDouble(etAmount.getText().toString().trim()) == 0) {
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_stripe.setChecked(false);
                        radio_paypal.setChecked(false);
                        Methods.toast("Please enter amount.", getActivity());
                    } else {
                        checkId = R.id.radio_stripe;
                        currencyCode = "";
                        radio_stripe.setChecked(true);
                        radio_connect_ips.setChecked(false);
                        radio_melderel.setChecked(false);
                        radio_esewa.setChecked(false);
                        radio_paypal.setChecked(false);
                        // The card branch mirrors the PayPal one but uses the card currency list
                        // and its own panel.
                        paymentType = 4;
                        ll_currency.setVisibility(View.GONE);
                        ll_esewa_charge.setVisibility(View.GONE);
                        ll_melderel_charge.setVisibility(View.GONE);
                        ll_connect_ips_charge.setVisibility(View.GONE);
                        txt_converted_currency_for_card.setVisibility(View.GONE);
                        ll_card_currency.setVisibility(View.VISIBLE);
                        setSpinnerDataForCard();
                        txt_nepal_currency_for_card.setText("Amount in NPR: Rs. " + CommonMethods.roundTwoDecimals(Validation.getDouble(etAmount.getText().toString())));
                    }
                } else {
                    if (checkId == R.id.radio_stripe) {
                        radio_stripe.setChecked(true);
                    }
                }
                break;

        }
    }

    /**
     * Gives the PayPal spinner its labels and a listener; each selection sets currencyCode and
     * asks for the NPR rate to that currency.
     */
    private void setSpinnerDataForPayPal() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_dropdown, newCurrencyList);
        adapter.setDropDownViewResource(R.layout.spinner_row_new);
        spinner_country.setAdapter(adapter);

        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Looks the position up in a fresh getCurrencyList result, so it relies on
                    // that list keeping the same order as the one the labels came from; any
                    // exception is only printed.
                    CurrencyModel pos = CurrencyModel.getCurrencyList().get(arg2);
                    currencyCode = pos.getCurrencyCode();
                    currencyDetailsAPI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Same as setSpinnerDataForPayPal, for the card spinner and the card currency list.
     */
    private void setSpinnerDataForCard() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_dropdown, newCurrencyListForCard);
        adapter.setDropDownViewResource(R.layout.spinner_row_new);
        spinner_currency.setAdapter(adapter);

        spinner_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    CurrencyModel pos = CurrencyModel.getCurrencyListForCard().get(arg2);
                    currencyCode = pos.getCurrencyCode();
                    currencyDetailsAPI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Opens a load on the server; if the reply is status 1 with a message, the payment type it
     * returns picks the redirect. Status 15 shows the session dialog, and any other status shows
     * the message in a dialog that leaves the screen open.
     */
    private void loadMoneyAPiCall() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            // Read once and captured by the callback, so the redirect uses the amount typed when
            // the button was pressed.
            double amount = Validation.getDouble(etAmount.getText().toString());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", CommonMethods.getuserid(mActivity));
            // Melderel posts the charged total as the amount, e.g. 1000 is sent as 1020.0; every
            // other type posts the typed text unchanged.
            if (paymentType == 7) {
                totalAmountWitPercentageMelderel = (float) (amount + (amount * 2) / 100);
                totalAmountWitPercentageMelderel = Validation.getDouble(CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
                hashMap.put("amount", String.valueOf(totalAmountWitPercentageMelderel));
            } else {
                hashMap.put("amount", etAmount.getText().toString().trim());
            }
            hashMap.put("payment_type", String.valueOf(paymentType));
            // The three local methods always send NPR with a Rs symbol and their own charged
            // total, recomputed here from the amount so an edit after the tap is reflected.
            if (paymentType == 3) {
                hashMap.put("currency_code", "NPR");
                hashMap.put("currency_symbol", "Rs");
                totalAmountWitPercentageEsewa = (float) (amount + (amount * 2.5) / 100);
                // A zero total, which only happens for a zero amount, is sent as an empty
                // currency_amount.
                if (totalAmountWitPercentageEsewa != 0) {
                    hashMap.put("currency_amount", CommonMethods.roundTwoDecimals(totalAmountWitPercentageEsewa));
                } else {
                    hashMap.put("currency_amount", "");
                }
            } else if (paymentType == 6) {
                hashMap.put("currency_code", "NPR");
                hashMap.put("currency_symbol", "Rs");
                totalAmountWitPercentageConnectIPS = (float) (amount + (amount * 2) / 100);
                if (totalAmountWitPercentageConnectIPS != 0) {
                    hashMap.put("currency_amount", CommonMethods.roundTwoDecimals(totalAmountWitPercentageConnectIPS));
                } else {
                    hashMap.put("currency_amount", "");
                }
            } else if (paymentType == 7) {
                hashMap.put("currency_code", "NPR");
                hashMap.put("currency_symbol", "Rs");
                hashMap.put("currency_amount", CommonMethods.roundTwoDecimals(totalAmountWitPercentageMelderel));
            } else {
                // PayPal and card send the spinner currency and its symbol; getCurrencySign
                // returns an empty string when no currency was picked.
                hashMap.put("currency_code", currencyCode);
                hashMap.put("currency_symbol", getCurrencySign());

                // Zero here means no rate reply has filled the converted total yet, so the field
                // is sent empty.
                if (totalAmountWitPercentage != 0) {
                    hashMap.put("currency_amount", CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
                } else {
                    hashMap.put("currency_amount", "");
                }
            }
            // The progress indicator shown above is hidden first in both success and failure.
            WebApiClient.getInstance().walletLoadMoney(mActivity, hashMap, new Callback<WalletLoadMoneyResponse>() {
                @Override
                public void success(WalletLoadMoneyResponse registerResponse, Response response) {
                    CommonMethods.isProgressHide();
                    WalletLoadMoneyResponse.Response loadMoneyResponse = registerResponse.getResponse();
                    if (loadMoneyResponse != null) {
                        // A success status alone is not enough; the message must also be present
                        // before the redirect happens.
                        if (loadMoneyResponse.getStatus().equalsIgnoreCase("1") && Validation.isRequiredField(loadMoneyResponse.getMessage())) {
                            WalletLoadMoneyResponse.Data responseData = loadMoneyResponse.getData();
                            if (responseData != null) {
                                // The server's type, not the box that was ticked, chooses the
                                // redirect, and transfer_id is stored for the payment and its
                                // confirmation.
                                paymentType = responseData.getPayment_type();
                                transfer_id = responseData.getTransfer_id();
                                if (paymentType == 3) {
                                    // eSewa and ConnectIPS are given the typed amount, not the
                                    // charged total.
                                    redirectToESewaPayment(amount);
                                } else if (paymentType == 2) {
                                    redirectToPaypalPayment();
                                } else if (paymentType == 6) {
                                    redirectToConnectIpsPayment(amount);
                                } else if (paymentType == 4) {
                                    redirectToStripePayment();
                                } else if (paymentType == 7) {
                                    redirectToMelderelPayment();
                                }
                            }
                        } else if (loadMoneyResponse.getStatus().equalsIgnoreCase("15")) {
                            mActivity.methods.inValidSessionTokenDialog(loadMoneyResponse.getMessage(), mActivity, CommonMethods.getuserid(mActivity));
                        } else {
                            showSuccessfulOrderDialog(loadMoneyResponse.getMessage(), false);
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    handleError(error);
                }
            });
        } else {
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }
    }

    /**
     * Shows the Melderel checkout directly; its result comes back through the listener built in
     * getConfigOfMelderel, not through onActivityResult.
     */
    private void redirectToMelderelPayment() {
        new MelderelCheckOut(mActivity, getConfigOfMelderel()).show();
    }

    /**
     * Opens the card payment screen with netAmount, the NPR amount stored by the last rate reply,
     * formatted to two decimals.
     */
    private void redirectToStripePayment() {
        Intent intent = new Intent(mActivity, StripePaymentActivity.class);
        intent.putExtra("stripe_payment_amount", CommonMethods.roundTwoDecimals(netAmount));
        startActivityForResult(intent, 101);
    }

    /**
     * Starts the PayPal SDK payment screen for the converted total; request code 103 matches the
     * PayPal branch of onActivityResult.
     */
    private void redirectToPaypalPayment() {
        PayPalPayment payPalPayment = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payPalPayment);
        mActivity.startActivityForResult(intent, 103);
    }

    /**
     * Sets the SDK to its live environment with the keys from KeyHelper; request code 102 matches
     * the eSewa branch of onActivityResult.
     */
    private void redirectToESewaPayment(double amount) {
        ESewaConfiguration eSewaConfiguration = new ESewaConfiguration();
        eSewaConfiguration.clientId(KeyHelper.getESewaLiveClientId()).secretKey(KeyHelper.getESewaLiveSecretKey()).environment("live");
        // transfer_id is passed as the product id, so the eSewa record can be matched to the
        // pending load.
        ESewaPayment eSewaPayment = new ESewaPayment(CommonMethods.roundTwoDecimals(amount), productName, transfer_id, "http://wallet-app.example/api/?version=10&tag=wallet_esewa_transaction");
        Intent intent = new Intent(mActivity, ESewaPaymentActivity.class);
        intent.putExtra("com.esewa.android.sdk.config", eSewaConfiguration);
        intent.putExtra("com.esewa.android.sdk.payment", eSewaPayment);
        startActivityForResult(intent, 102);
    }

    private static final String KEY_TRANSFER_ID = "TRANSFER_ID";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the pending transfer id before the superclass saves the rest of the state;
        // onCreate reads it back.
        outState.putString(KEY_TRANSFER_ID, transfer_id);
        super.onSaveInstanceState(outState);
    }

    private void redirectToConnectIpsPayment(double amount) {
        // Without a transfer id no screen opens and nothing is shown to the user.
        if (Validation.isRequiredField(transfer_id)) {
            String productName = "Load Money";
            Intent intent = new Intent(mActivity, ConnectIPSPaymentActivity.class);
            intent.putExtra("payment_amount", CommonMethods.roundTwoDecimals(amount));
            intent.putExtra("order_id", transfer_id);
            intent.putExtra("restaurant_name", productName);
            // Request code 108 matches the ConnectIPS branch of onActivityResult, which reads
            // payment_status and balances from the returned intent.
            startActivityForResult(intent, 108);
        }
    }

    /**
     * Builds the checkout settings from the public key, the pending transfer id and the charged
     * total in paisa; the checkout reports back through the listener.
     */
    private Config getConfigOfMelderel() {
        String publicKey = KeyHelper.getMelderelLivePublicKey();
        // For example 1020.0 becomes 102000; the cast drops any fraction left over by double
        // arithmetic.
        long amount = (long) (Validation.getDouble(String.valueOf(totalAmountWitPercentageMelderel)) * 100); // 2000 paisa is equal to Rs. 20
        String productName = "Load Money";
        String productUrl = "https://wallet-app.example/";
        return new Config(publicKey, transfer_id, productName, productUrl, amount, new OnCheckOutListener() {
            @Override
            public void onSuccess(@NonNull HashMap<String, Object> data) {
                // Both keys must be in the result map, since toString on a missing value throws a
                // NullPointerException.
                String token = data.get("token").toString();
                String amount = data.get("amount").toString();
                if (Validation.isRequiredField(token)) {
                    // The checkout token and the amount it reports are sent for confirmation as
                    // type 7; an empty token sends nothing.
                    walletLoadTransactionApiCall(7, "", "", token, amount);
                }
            }

            @Override
            public void onError(@NonNull String action, @NonNull String s1) {
                // Checkout errors are only logged; the user gets no dialog.
                Log.i(action, s1);
            }
        });
    }

    /**
     * Turns currencyCode into its symbol through java.util.Currency, which follows the default
     * locale; an empty code gives an empty string.
     */
    public String getCurrencySign() {
        if (Validation.isRequiredField(currencyCode)) {
            // Currency.getInstance throws IllegalArgumentException for a code it does not
            // recognise.
            Currency currency = Currency.getInstance(currencyCode);
            return currency.getSymbol();
        } else {
            return "";
        }
    }



    /**
     * Fetches the NPR to currencyCode rate and, for a non-zero amount, fills netAmount,
     * totalAmount and totalAmountWitPercentage and shows them under the ticked box. Offline, a
     * retry screen calls it again.
     */
    private void currencyDetailsAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            String fromCurrency = "NPR";
            String toCurrency = currencyCode;
            // The server is asked for a pair written as source and target joined by an underscore,
            // with NPR always as the source.
            String currencyPair = fromCurrency + "_" + toCurrency;
            WebApiClient.getInstance().currencyDetailsAPI(mActivity, currencyPair, new WebApiClient.ApiCallBack<CurrencyDetailsResponse>() {

                @Override
                public void success(CurrencyDetailsResponse checkLocationResponse, Response response) {
                    super.success(checkLocationResponse, response);
                    CommonMethods.isProgressHide();
                    CurrencyDetailsResponse.Response objResponse = checkLocationResponse.getResponse();
                    if (objResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    if (objResponse.getStatus().equalsIgnoreCase("1")) {
                        CurrencyDetailsResponse.Data details = objResponse.getData();
                        if (details != null) {
                            // Read again when the reply arrives, so an amount typed while the
                            // request was running is the one converted.
                            netAmount = Validation.getDouble(etAmount.getText().toString());
                            // A zero amount leaves all three totals and the labels unchanged.
                            if (netAmount != 0) {
                                currentRate = details.getVal();
                                // Example: 1000 NPR at a rate of 0.0075 gives totalAmount 7.5 and
                                // totalAmountWitPercentage 7.875 before it is formatted for
                                // display.
                                totalAmount = (float) (netAmount * currentRate);
                                // 5% charge on top of the converted amount
                                totalAmountWitPercentage = ((totalAmount * 105) / 100);
                                // The totals are stored either way, but labels change only for a
                                // box still ticked; if an edit has cleared the boxes, nothing is
                                // shown.
                                if (radio_paypal.isChecked()) {
                                    txt_converted_currency.setVisibility(View.VISIBLE);
                                    txt_nepal_currency.setText("Amount in NPR: Rs. " + CommonMethods.roundTwoDecimals(Validation.getDouble(etAmount.getText().toString())));
                                    txt_converted_currency.setText("Amount in " + currencyCode + ": " + getCurrencySign() + " " + CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
                                } else if (radio_stripe.isChecked()) {
                                    txt_converted_currency_for_card.setVisibility(View.VISIBLE);
                                    txt_nepal_currency_for_card.setText("Amount in NPR: Rs. " + CommonMethods.roundTwoDecimals(Validation.getDouble(etAmount.getText().toString())));
                                    // Only when NPR itself was picked does the card label add the
                                    // note about the 5% charge.
                                    if (currencyCode.equalsIgnoreCase("NPR")) {
                                        txt_converted_currency_for_card.setText("Amount in " + currencyCode + ": " + getCurrencySign() + " " + CommonMethods.roundTwoDecimals(totalAmountWitPercentage) + "\n5% transaction charge added");
                                    } else {
                                        txt_converted_currency_for_card.setText("Amount in " + currencyCode + ": " + getCurrencySign() + " " + CommonMethods.roundTwoDecimals(totalAmountWitPercentage));
                                    }
                                }
                            }
                        }
                    } else {
                        // Any status other than 1 only shows the server's message, and the totals
                        // keep their previous values.
                        Methods.toast(objResponse.getMessage().toString(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // The retry screen is shown on a later turn of the main looper rather than inside the
            // current call; its button hides itself and retries.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mActivity.showRetryScreen(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            currencyDetailsAPI();
                        }
                    });

                }
            });
        }

    }

    /**
     * One-button dialog that cannot be cancelled and only dismisses itself; used for failed eSewa
     * and ConnectIPS results.
     */
    private void showFailureDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Checks in order: amount present, amount of at least 100, and at least one box ticked; the
     * first failure shows a toast and returns false.
     */
    private boolean validation() {
        if (!Validation.isRequiredField(etAmount.getText().toString().trim())) {
            Methods.toast("Please enter amount.", getActivity());
            return false;
        }
        // Amounts below 100, such as 99.5, are refused here, even though the boxes accept any
        // non-zero amount.
        if (Validation.getDouble(etAmount.getText().toString().trim()) < 100) {
            Methods.toast("Minimum load amount should be Rs.100", getActivity());
            return false;
        }
        if (!radio_esewa.isChecked() && !radio_connect_ips.isChecked() && !radio_stripe.isChecked() && !radio_paypal.isChecked() && !radio_melderel.isChecked()) {
            Methods.toast("Please select any payment method.", getActivity());
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the results of the PayPal (103), eSewa (102) and ConnectIPS (108) screens
        // started by the redirect methods.
        if (requestCode == 103) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // For RESULT_OK the PayPal branch assumes data is not null.
                    PaymentConfirmation paymentConfirmation = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                    if (paymentConfirmation != null) {
                        try {
                            // The PayPal payment id is read from the confirmation JSON under
                            // response.id and sent with the transfer id as a type 2 confirmation.
                            paypal_id = paymentConfirmation.toJSONObject().getJSONObject("response").getString("id");
                            walletLoadTransactionApiCall(2, paypal_id, "", "", "");
                        } catch (JSONException e) {
                            Log.e("PayPal", "an extremely unlikely failure occurred: ", e);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    showRetryDialog("Payment is canceled.");
                    break;
                // A cancelled or invalid PayPal result offers to start the same payment again
                // through showRetryDialog.
                case PaymentActivity.RESULT_EXTRAS_INVALID:
                    showRetryDialog("Payment is canceled.");
                    break;
            }
        } else if (requestCode == 102) {
            // For eSewa only COMPLETE confirms the load; any other status shows the SDK's message
            // in the failure dialog.
            if (resultCode == Activity.RESULT_OK) {
                String proof_of_payment = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
                try {
                    // If the proof is not JSON or lacks either key, the JSONException is printed
                    // and the user sees nothing.
                    String statusOfEsewa = new JSONObject(proof_of_payment).getJSONObject("transactionDetails").getString("status");
                    String technicalSuccessMessage = new JSONObject(proof_of_payment).getJSONObject("message").getString("technicalSuccessMessage");
                    if (statusOfEsewa.equalsIgnoreCase("COMPLETE")) {
                        // The eSewa confirmation carries only the common fields, so the server
                        // identifies the payment by transfer_id alone.
                        walletLoadTransactionApiCall(3, "", "", "", "");
                    } else {
                        showFailureDialog(technicalSuccessMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mActivity, "Canceled\u200B \u200BBy\u200B \u200BUser", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 2) {
                String proof_of_payment = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
                Log.i("Proof of Payment", proof_of_payment);
            }
        } else if (requestCode == 108) {
            // A null result intent is ignored entirely, including a cancel.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String status = data.getStringExtra("payment_status");
                    // A ConnectIPS success is not confirmed through walletLoadTransactionApiCall;
                    // the balances come straight from the returned intent extras.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        showSuccessfulOrderDialog("Your Demo Wallet has been successfully loaded.", true);
                        String earned = data.getStringExtra("earned");
                        String redeemed = data.getStringExtra("redeemed");
                        String available = data.getStringExtra("available");
                        if (walletBalance != null) {
                            walletBalance.walletAmounts(earned, redeemed, available);
                        }
                    } else {
                        showFailureDialog("Transaction failed. Please try again.");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(mActivity, "Canceled\u200B \u200BBy\u200B \u200BUser", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Builds the PayPal payment from totalAmountWitPercentage in currencyCode, with transfer_id as
     * invoice number, so a rate reply must have come in for the current amount first.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        return new PayPalPayment(new BigDecimal(totalAmountWitPercentage), currencyCode, "Total amount", paymentIntent).invoiceNumber(transfer_id);
    }

    /**
     * Dialog for a cancelled PayPal payment: Try Again rebuilds the same payment and restarts the
     * PayPal screen with request code 103, and Cancel only closes the dialog.
     */
    private void showRetryDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setCancelable(false)
                .setPositiveButton("Try Again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                PayPalPayment payPalPayment = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);
                                Intent intent = new Intent(mActivity, PaymentActivity.class);
                                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
                                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payPalPayment);
                                mActivity.startActivityForResult(intent, 103);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Dialog that cannot be cancelled; when isSuccessFull is true, pressing OK also leaves the
     * screen through onBackPressed.
     */
    public void showSuccessfulOrderDialog(String message, boolean isSuccessFull) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSuccessFull) {
                    mActivity.onBackPressed();
                }
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    /**
     * Confirms a finished payment with the server for the pending transfer_id. Each type adds only
     * its own field: type 2 a PayPal id, type 4 a stripe token and the user's email, type 7 the
     * checkout token and amount. On success, the new balances are sent to walletBalance.
     */
    private void walletLoadTransactionApiCall(final int payment_type, String paypal_id, String stripeToken, String melderelToken, String amount) {
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("payment_type", String.valueOf(payment_type));
            map.put("transfer_id", transfer_id);
            map.put("user_id", CommonMethods.getuserid(mActivity));
            if (payment_type == 2) {
                map.put("paypal_id", paypal_id);
            } else if (payment_type == 4) {
                map.put("stripe_token", stripeToken);
                map.put("email", CommonMethods.getuserEmailid(mActivity));
            } else if (payment_type == 7) {
                map.put("token", melderelToken);
                map.put("amount", amount);
            }
            // The progress indicator is shown only on the online path, once the request map is
            // built.
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().walletLoadTransactionMoney(mActivity, map, new WebApiClient.ApiCallBack<WalletLoadTransferMoneyResponse>() {

                @Override
                public void success(WalletLoadTransferMoneyResponse loadMoneyResponse, Response response) {
                    CommonMethods.isProgressHide();
                    if (loadMoneyResponse.getResponse() != null) {
                        WalletLoadTransferMoneyResponse.Response objResponse = loadMoneyResponse.getResponse();
                        if (objResponse != null) {
                            if (objResponse.getStatus().equalsIgnoreCase("1") && Validation.isRequiredField(objResponse.getMessage())) {
                                WalletLoadTransferMoneyResponse.Data responseData = objResponse.getData();
                                if (responseData != null) {
                                    // eSewa and Melderel show a fixed success text, and other
                                    // types show the server's message; all of them close the
                                    // screen when OK is pressed.
                                    if (payment_type == 3 || payment_type == 7) {
                                        showSuccessfulOrderDialog("Your Demo Wallet has been successfully loaded.", true);
                                    } else {
                                        showSuccessfulOrderDialog(objResponse.getMessage(), true);
                                    }
                                    if (walletBalance != null) {
                                        walletBalance.walletAmounts(responseData.getEarned(), responseData.getRedeemed(), responseData.getAvailable());
                                    }
                                }
                            } else if (objResponse.getStatus().equalsIgnoreCase("15")) {
                                // Status 15 hands the message to the host's session dialog
                                // together with the user id.
                                mActivity.methods.inValidSessionTokenDialog(objResponse.getMessage(), mActivity, CommonMethods.getuserid(mActivity));
                            } else {
                                showSuccessfulOrderDialog(objResponse.getMessage(), false);
                            }
                        } else {
                            Methods.toast("Something went wrong. Please try again later.", mActivity);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    // Only a PayPal confirmation failure offers a retry, and that retry starts a
                    // whole new load through loadMoneyAPiCall instead of resending this
                    // confirmation.
                    if (payment_type == 2) {
                        showTransactionRetryDialog("An error has occured. Please check your network connection or try again.");
                    }
                    handleError(error);
                }
            });
        } else {
            // Offline, only PayPal gets the retry prompt; other types end without any message.
            new Handler().post(new Runnable() {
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
     * Retry dialog that cannot be cancelled and has no cancel button, so the user can only try
     * again.
     */
    private void showTransactionRetryDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setCancelable(false)
                .setPositiveButton("Try Again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Starts a new load using the current amount field and the
                                // paymentType left by the previous load reply.
                                loadMoneyAPiCall();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
