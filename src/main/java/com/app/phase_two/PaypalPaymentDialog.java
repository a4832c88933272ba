/*
 * Shows a fixed-size dialog that converts an order total held in NPR into a currency the user
 * picks, then hands off to the PayPal SDK checkout. Choosing a spinner entry stores its code in
 * currencyCode and starts a ConvertCurrency task. That task fetches the NPR-to-code rate over HTTP
 * through makeServiceCall and convertStreamToString, stores it in currentRate and totalAmount, and
 * then shows the converted figure. Pressing OK builds a PayPalPayment in the last selected
 * currency, starts PaymentActivity on the hosting activity and closes the dialog. The PayPal
 * service is started in onCreate, before any payment can be launched.
 */
package com.app.phase_two;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.model.CurrencyModel;
import com.app.payment_gateway.Paypal.PayPalConfig;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalPaymentDialog extends Dialog {

    private static final String TAG = "CURRENCYCONVERTER";
    /**
     * Last rate parsed by ConvertCurrency; it is public and written from the task's worker thread.
     */
    public  float currentRate;
    TextView tv_Dialog_OK, tv_Dialog_Cancel,txt_nepal_currency,txt_converted_currency;
    /**
     * netAmount is the NPR total given to the constructor; totalAmount is netAmount times the last
     * parsed rate and stays 0 until a conversion succeeds.
     */
    float totalAmount,netAmount;
    /**
     * Code of the last spinner selection; null until the first selection, and read by
     * getThingToBuy and getCurrencySign.
     */
    String currencyCode;


    public PaypalPaymentDialog(Context context,float netAmount) {
        super(context);
        this.netAmount=netAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature has to come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_country);
        // Back presses and outside touches don't dismiss the dialog; only the OK and Cancel
        // handlers below close it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is the screen width minus 200 pixels and height is half the screen, centred; on a
        // 1080x1920 display that gives 880x960.
        lp.width = width-200;
        lp.height = height / 2;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        tv_Dialog_Cancel = (TextView) findViewById(R.id.tv_Dialog_Cancel);
        tv_Dialog_OK = (TextView) findViewById(R.id.tv_Dialog_OK);
        final Spinner spinner_country = findViewById(R.id.spinner_country);
        txt_converted_currency = findViewById(R.id.txt_converted_currency);
        txt_nepal_currency = findViewById(R.id.txt_nepal_currency);
        txt_nepal_currency.setText("Amount in NPR : "+netAmount+" Rs");


        // The service is started with the same configuration that the payment intent carries
        // below, through the static host activity rather than this dialog's context.
        Intent intent = new Intent(BaseFragment.mActivity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
        BaseFragment.mActivity.startService(intent);

        // Spinner positions map one-to-one onto this list, which onItemSelected relies on when it
        // looks up the code by index in a fresh call to getCurrencyList.
        List<CurrencyModel> countryModelList = CurrencyModel.getCurrencyList();

        List<String> countries= new ArrayList<>();

        for (CurrencyModel model:countryModelList){
            countries.add(model.getCurrencyName());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_dropdown, countries);
        dataAdapter.setDropDownViewResource(R.layout.spinner_row_new);
        spinner_country.setAdapter(dataAdapter);

        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinners also report their initial selection, so a conversion for the first
                // currency runs as soon as the dialog appears.
                try{
                    currencyCode = CurrencyModel.getCurrencyList().get(i).getCurrencyCode();
                    new ConvertCurrency(currencyCode).execute();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tv_Dialog_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getSelectedItem is null only when the adapter has no entries, for example an
                // empty currency list.
                if (spinner_country.getSelectedItem()==null){
                    Methods.toast("Please select currency",BaseFragment.mActivity);
                }else {
                    PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);

                    Intent intent = new Intent(BaseFragment.mActivity, com.paypal.android.sdk.payments.PaymentActivity.class);
                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, PayPalConfig.getPayPalConfiguration());
                    intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                    // Request code 103 identifies this checkout when the result comes back to the
                    // host activity's onActivityResult.
                    BaseFragment.mActivity.startActivityForResult(intent, 103);
                    dismiss();
                }
            }
        });

        tv_Dialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




    }


    /**
     * Builds the SDK payment with the description "Total amount", the given intent and
     * currencyCode from the last spinner selection.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        return new PayPalPayment(new BigDecimal(1), currencyCode, "Total amount",
                paymentIntent);
    }


    /**
     * Runs one rate lookup for the code it was created with, keeping a progress indicator up from
     * onPreExecute until onPostExecute.
     */
    public class ConvertCurrency extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the dialog's field, so the URL and label use the code this task was started for
         * even if the selection changes meanwhile; getCurrencySign still reads the dialog's field.
         */
        String currencyCode;

        public ConvertCurrency(String currencyCode){
            this.currencyCode=currencyCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonMethods.isProgressShowMessage(BaseFragment.mActivity,"");
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String currencyFrom = "NPR";
            // The base URL can be overridden with a system property; the query joins the two codes
            // with an underscore, so choosing USD requests q=NPR_USD.
            String url = System.getProperty("bhojdeals.currency.url", "https://free.currencyconverterapi.com/api/v3/convert") + "?q="+currencyFrom+"_"+currencyCode;

            String jsonStr = makeServiceCall(url);

            Log.e(TAG, "Response from url: " + jsonStr);

            // A null body means makeServiceCall caught an exception; feedback goes through
            // runOnUiThread because this method runs off the main thread and toasts need it.
            if (jsonStr != null) {
                try {
                    JSONObject jObj = new JSONObject(jsonStr);
                    JSONObject rates = jObj.getJSONObject("results");
                    // The rate sits under "results", keyed by the same pair string, in its "val"
                    // field; with netAmount 1000 and val 0.0075, totalAmount becomes 7.5.
                    JSONObject helper = rates.getJSONObject(currencyFrom+"_"+currencyCode);
                    currentRate =  Validation.getFloat(helper.getString("val"));
                    totalAmount = netAmount*currentRate;
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    BaseFragment.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.toast(e.getMessage(),BaseFragment.mActivity);
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                BaseFragment.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.toast("Couldn't get json from server. Check LogCat for possible errors!",BaseFragment.mActivity);
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after a failed lookup as well, in which case the label shows whatever
            // totalAmount held before (0 if nothing has succeeded yet).
            CommonMethods.isProgressHide();

            txt_converted_currency.setVisibility(View.VISIBLE);
            txt_converted_currency.setText("Amount in "+currencyCode+" : "+getCurrencySign()+CommonMethods.roundTwoDecimals(totalAmount));
        }

    }


    /**
     * Returns the whole response body, or null for a malformed URL, a connection or read failure,
     * or an HTTP error status, since getInputStream throws for those and every exception is only
     * logged.
     */
    public String makeServiceCall(String reqUrl) {
        String response = null;
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            // read the response
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = convertStreamToString(in);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        return response;
    }

    /**
     * readLine strips line endings and each line is re-appended with '\n', including the last, so
     * the result always ends in a newline. The stream is closed in finally, and a read error
     * returns the text gathered so far.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try
            {
                is.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Currency.getInstance throws for a null code or one that isn't an ISO 4217 code; the symbol
     * it returns depends on the default locale.
     */
    public String getCurrencySign(){
        Currency c =  Currency.getInstance(currencyCode);
        return c.getSymbol();
    }



}
