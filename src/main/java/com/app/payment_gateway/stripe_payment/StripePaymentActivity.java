/*
 * Collects card details, checks them, and exchanges them with Stripe for a token that goes back to
 * the calling activity as a result intent. onCreate wires the views, reads the amount extra,
 * builds the month/year picker and starts a five-minute static timer that clears
 * isDeliveryTimeSession. Pressing pay checks that flag first, then runs checkPaymentValidation,
 * which calls createPaymentToken only when every check passes. The token callbacks put
 * "stripe_transaction_result" plus either "stripe_token" or "stripe_transaction_error_message"
 * into the result and finish. A TextWatcher groups the card number in fours and shows a brand icon
 * for the detected card type.
 */
package com.app.payment_gateway.stripe_payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.Util.AlertUtil;
import com.app.Util.MonthYearPicker;
import com.app.Util.Progress;
import com.app.Util.Validation;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.R;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;

/**
 * Acts as the click listener for the pay button, the CVV icon, the CVV label and the expiry field,
 * and onClick dispatches on the view id.
 */
public class StripePaymentActivity extends AppCompatActivity implements View.OnClickListener
{

    String stripePublishableKey;
    EditText et_name_of_card;
    EditText et_card_number;
    TextView tv_expiry_date;
    EditText et_ccv_code;
    ImageView img_card;
    ImageView iv_ccv_code;

    /**
     * These three fields are set only in the picker's confirm callback. year holds the full year
     * text, substring its last two digits, and selectedMonth is later parsed as a number for both
     * the expiry check and the Card.
     */
    String selectedMonth ;
    String year;
    String substring;
    TextView tv_ccv_code_tag;

    public Resources mResources;
    /**
     * currentMonth comes from Calendar.MONTH, so it is zero-based. currentYear is the full year,
     * compared against the parsed picker year.
     */
    private int currentMonth, currentYear;
    Button btn_pay_now;

    private MonthYearPicker monthYearPicker;
    String TAG = "STRIPE_PAYMENT";
    public AlertUtil alertUtil;
    /**
     * This is passed to setResult as the result code, not used to start another activity.
     */
    int requestCode = 101;


    /**
     * Parsed in onCreate from the "stripe_payment_amount" string extra.
     */
    double amount_to_pay = 0.0;

    /**
     * The handler and runnable are static, so all instances of this activity share them and the
     * flag below.
     */
    public static Handler deliveryTimeSessionHandler = new Handler();
    public static Runnable deliveryTimeSessionRunnable = new Runnable() {
        @Override
        public void run() {
            isDeliveryTimeSession = false;
        }
    };
    /**
     * Starts true when the class loads. The runnable is the only shown code that changes it,
     * setting it to false.
     */
    public static boolean isDeliveryTimeSession = true;
    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    public static long sessionTimeOut = 1000 * 60 * 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment_layout);


        stripePublishableKey = KeyHelper.getStripeLivePublishableKey();


        et_name_of_card = findViewById(R.id.et_name_of_card);
        et_card_number = findViewById(R.id.et_card_number);
        tv_expiry_date = findViewById(R.id.tv_expiry_date);
        et_ccv_code = findViewById(R.id.et_ccv_code);
        tv_ccv_code_tag = findViewById(R.id.tv_ccv_code_tag);
        img_card = findViewById(R.id.img_card);
        iv_ccv_code = findViewById(R.id.iv_ccv_code);
        btn_pay_now = findViewById(R.id.btn_pay_now);
        alertUtil = new AlertUtil(this);
        mResources = getResources();

        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        if (getIntent() != null) {

            requestCode = 101;

            amount_to_pay = Validation.getDouble(getIntent().getStringExtra("stripe_payment_amount"));

        }

        btn_pay_now.setOnClickListener(this);

        iv_ccv_code.setOnClickListener(this);
        tv_expiry_date.setOnClickListener(this);
        tv_ccv_code_tag.setOnClickListener(this);

        monthYearPicker = new MonthYearPicker(this);

        setExpiryDate();
        et_card_number.addTextChangedListener(new FourDigitCardFormatWatcher());


        // Schedules the session timeout once for each onCreate. If the screen is destroyed before
        // five minutes pass, onDestroy cancels the pending post and the flag stays unchanged.
        if (deliveryTimeSessionHandler != null && deliveryTimeSessionRunnable != null)
            deliveryTimeSessionHandler.postDelayed(deliveryTimeSessionRunnable, sessionTimeOut);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops every pending post of this shared runnable, including any queued
        // by another instance.
        if (deliveryTimeSessionHandler != null && deliveryTimeSessionRunnable != null)
            deliveryTimeSessionHandler.removeCallbacks(deliveryTimeSessionRunnable);
    }

    /**
     * Registers the picker's confirm callback, which fills year, selectedMonth and substring and
     * writes the label. For example, a picked year of 2027 gives substring "27" and the label
     * "<month> / 27".
     */
    private void setExpiryDate() {

        monthYearPicker.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                year = "" + monthYearPicker.getSelectedYear();
                selectedMonth = monthYearPicker.getSelectedMonthName();

                //taking only last 2 digit of value
                substring = year.length() > 2 ? year.substring(year.length() - 2) : year;

                tv_expiry_date.setText(selectedMonth + " / " + substring);

            }
        }, null);
    }


    /**
     * Runs the checks in order and shows an alert for the first one that fails. Only a fully valid
     * form reaches createPaymentToken.
     */
    private void checkPaymentValidation() {

        if (!Validation.isRequiredField(et_name_of_card.getText().toString())) {
            alertUtil.showAlert(mResources.getString(R.string.validation_enter_name_on_card));
        } else if (!Validation.isRequiredField(et_card_number.getText().toString())) {
            alertUtil.showAlert(mResources.getString(R.string.validation_enter_card_number));
        } else {

            // The card type from Validation.getCardType is passed back to Validation.validate, so
            // the number is checked against the rules for that type.
            byte cardType = Validation.getCardType(et_card_number.getText().toString());
            if (!Validation.validate(et_card_number.getText().toString(), cardType)) {
                alertUtil.showAlert(mResources.getString(R.string.validation_enter_valid_card_number));
            } else if (!Validation.isRequiredField(tv_expiry_date.getText().toString())) {
                alertUtil.showAlert(mResources.getString(R.string.validation_select_expiry_date));
            } else if (!Validation.isRequiredField(et_ccv_code.getText().toString())) {
                alertUtil.showAlert(mResources.getString(R.string.validation_enter_cvv_number));
            } else if (et_ccv_code.getText().toString().trim().length() < 3) {
                alertUtil.showAlert(mResources.getString(R.string.validation_enter_valid_cvv_number));
            } else if (Validation.getInt(year) == currentYear && Validation.getInt(selectedMonth) < (currentMonth + 1)) {
                alertUtil.showAlert(mResources.getString(R.string.validation_enter_valid_expiry_date));
            } else {
                createPaymentToken();
            }
        }

    }


    /**
     * Shows the progress dialog, builds the Card from the card field text as typed, the picker
     * month parsed as an integer, the two-digit year and the CVV, then requests a token
     * asynchronously. Either callback hides the progress dialog and finishes the activity.
     */
    void createPaymentToken() {
        Progress.showProgressDialog(this);

        Card card = new Card(
                et_card_number.getText().toString(),
                Integer.valueOf(monthYearPicker.getSelectedMonthName()),
                Integer.valueOf(substring),
                et_ccv_code.getText().toString()
        );

        Stripe stripe = new Stripe(StripePaymentActivity.this, stripePublishableKey);
        stripe.createToken(card, new TokenCallback() {

            @Override
            public void onSuccess(Token token) {

                Intent intent = new Intent();

                // A token with a non-empty id counts as success. Otherwise the result is marked
                // failed with a retry message.
                if (Validation.isRequiredField(token.getId())) {
                    intent.putExtra("stripe_token", token.getId());
                    intent.putExtra("stripe_transaction_result", true);
                } else {
                    Log.d(TAG, "Empty or null payment token found. Please retry.");
                    intent.putExtra("stripe_transaction_result", false);
                    intent.putExtra("stripe_transaction_error_message", "Empty or null payment token found. Please retry.");
                }

                // Both outcomes use the same result code, so the caller tells them apart by the
                // "stripe_transaction_result" boolean.
                setResult(requestCode, intent);
                Progress.hideProgressDialog();
                finish();
            }

            @Override
            public void onError(Exception error) {

                error.printStackTrace();

                Intent intent = new Intent();
                intent.putExtra("stripe_transaction_result", false);
                // The exception message passes through Validation.getValidateString before it goes
                // into the result.
                intent.putExtra("stripe_transaction_error_message", Validation.getValidateString(error.getMessage()));
                setResult(requestCode, intent);

                Progress.hideProgressDialog();
                finish();
            }
        });
        return;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * The class is non-static so it can reach et_card_number, img_card and mResources of the
     * enclosing activity.
     */
    public class FourDigitCardFormatWatcher implements TextWatcher {

        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Remove spacing char
            if (s.length() > 0 && (s.length() % 5) == 0) {
                // For example, backspacing "1234 5" leaves "1234 ", which has length 5 and ends in
                // a space, so the trailing space is removed.
                final char c = s.charAt(s.length() - 1);
                if (space == c) {
                    s.delete(s.length() - 1, s.length());
                }
            }
            // Insert char where needed.
            if (s.length() > 0 && (s.length() % 5) == 0) {
                // For example, typing a fifth digit gives "12345". Its length is 5, the last char
                // is a digit, and splitting on spaces gives one piece, which is at most 4, so a
                // space goes before it and the text becomes "1234 5".
                char c = s.charAt(s.length() - 1);
                // Only if its a digit where there should be a space we insert a space
                if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 4) {
                    s.insert(s.length() - 1, String.valueOf(space));
                }
            }

            // The text is reread from the field after the edits above. The byte codes 0, 1, 2, 3,
            // 5 and 7 each show a brand drawable, and any other code hides the icon.
            String card_number = et_card_number.getText().toString().trim();
            if (!card_number.isEmpty()) {

                byte card_type = Validation.getCardType(card_number);
                switch (card_type) {

                    case (byte) 1: // master card

                        img_card.setVisibility(View.VISIBLE);
                        img_card.setImageDrawable(mResources.getDrawable(R.drawable.master_card_new));

                        break;

                    case (byte) 2: // American Express

                        img_card.setVisibility(View.VISIBLE);
                        img_card.setImageDrawable(mResources.getDrawable(R.drawable.ic_american_express));

                        break;

                    case (byte) 3: // Diners Club / Carte Blanche card

                        img_card.setVisibility(View.VISIBLE);
                        img_card.setImageDrawable(mResources.getDrawable(R.drawable.dinner_club_card));

                        break;

                    case (byte) 0: // visa card

                        img_card.setVisibility(View.VISIBLE);
                        img_card.setImageDrawable(mResources.getDrawable(R.drawable.visa_card));

                        break;

                    case (byte) 5: // Discover card

                        img_card.setVisibility(View.VISIBLE);
                        img_card.setImageDrawable(mResources.getDrawable(R.drawable.discover_card));

                        break;
                    case (byte) 7: // JCB card

                        img_card.setVisibility(View.VISIBLE);
                        img_card.setImageDrawable(mResources.getDrawable(R.drawable.jcb_card));

                        break;

                    default:
                        img_card.setVisibility(View.GONE);

                }

            } else {
                // An empty field hides the brand icon.
                img_card.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns the shared session flag, which is false once the five-minute timer has fired.
     */
    private boolean isApiOrderCheckout() {

        if (!isDeliveryTimeSession)
            return false;

        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_pay_now:

                // While the session is active, the keyboard is hidden before validation so any
                // alerts are not covered.
                if (isApiOrderCheckout()) {

                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                    checkPaymentValidation();
                } else {
                    // After the timeout, a non-cancelable alert is shown whose Ok button calls
                    // onBackPressed.
                    AlertDialog.Builder deliveryTimeSessionAlert = new AlertDialog.Builder(StripePaymentActivity.this);

                    // Setting Dialog Title
                    deliveryTimeSessionAlert.setTitle("Sorry!");

                    // Setting Dialog Message
                    deliveryTimeSessionAlert.setMessage("Your session is expired please try again.");

                    deliveryTimeSessionAlert.setCancelable(false);

                    // Setting OK Button
                    deliveryTimeSessionAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                    // Showing Alert Message
                    deliveryTimeSessionAlert.create().show();
                }

                break;

            case R.id.tv_expiry_date:

                // Confirming the picker runs the callback registered in setExpiryDate.
                monthYearPicker.show();
                break;

            case R.id.tv_ccv_code_tag:

                // Shows the CVV help layout in a titleless dialog with a transparent window
                // background. Touching outside the dialog closes it.
                final Dialog dialog = new Dialog(StripePaymentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ccv_car_dialog);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }

    }
}
