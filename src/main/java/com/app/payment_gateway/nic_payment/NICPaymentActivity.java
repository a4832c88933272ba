/*
 * Runs a card payment inside a WebView. The order id from the launching intent goes to the backend
 * token API, and the signed request fields it returns are turned into a self-submitting HTML form
 * that posts to the hosted payment page in transaction_url. ProgressingWebViewClient watches each
 * page load. When a URL containing callback_success finishes, it injects script that hands the
 * page's HTML to MyJavaScriptInterface.showHTML, which pulls the brace-delimited text out and
 * returns it as the payment_data extra with RESULT_OK. Token or network failures only show a toast
 * and leave the activity open.
 */
package com.app.payment_gateway.nic_payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.Response.NICTokenResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Meant to be started for a result. Callers get RESULT_OK on every exit that happens here, so the
 * presence of the payment_data string extra, not the result code, shows whether a payment response
 * was captured.
 */
public class NICPaymentActivity extends AppCompatActivity  {

    /**
     * Intent extra key the caller fills with the order id, which is sent as reference_number in
     * the token request.
     */
    public static final String ORDER_ID = "order_id";

    /**
     * Form field names posted to the payment page; each is paired with the same-named property of
     * the token response, except the three card fields, which get fixed values.
     */
    private final String NIC_ACCESS_KEY                 = "access_key";
    private final String NIC_PROFILE_ID                 = "profile_id";
    private final String NIC_TRANSACTION_UUID           = "transaction_uuid";
    private final String NIC_SIGNED_FIELD_NAMES         = "signed_field_names";
    private final String NIC_UNSIGNED_FIELD_NAMES       = "unsigned_field_names";
    private final String NIC_SIGNED_DATE_TIME           = "signed_date_time";
    private final String NIC_LOCALE                     = "locale";
    private final String NIC_TRANSACTION_TYPE           = "transaction_type";
    private final String NIC_REFERENCE_NUMBER           = "reference_number";
    private final String NIC_AMOUNT                     = "amount";
    private final String NIC_CURRENCY                   = "currency";
    private final String NIC_PAYMENT_METHOD             = "payment_method";
    private final String NIC_BILL_TO_ADDRESS_CITY       = "bill_to_address_city";
    private final String NIC_BILL_TO_ADDRESS_COUNTRY    = "bill_to_address_country";
    private final String NIC_BILL_TO_ADDRESS_LINE1      = "bill_to_address_line1";
    private final String NIC_BILL_TO_ADDRESS_POSTAL_CODE= "bill_to_address_postal_code";
    private final String NIC_BILL_TO_ADDRESS_STATE      = "bill_to_address_state";
    private final String NIC_BILL_TO_EMAIL              = "bill_to_email";
    private final String NIC_BILL_TO_FORENAME           = "bill_to_forename";
    private final String NIC_BILL_TO_PHONE              = "bill_to_phone";
    private final String NIC_BILL_TO_SURNAME            = "bill_to_surname";
    private final String NIC_AUTH_TRANS_REF_NO          = "auth_trans_ref_no";
    private final String NIC_SIGNATURE                  = "signature";
    private final String NIC_CARD_TYPE                  = "card_type";
    private final String NIC_CARD_NUMBER                = "card_number";
    private final String NIC_CARD_EXPIRY_DATE           = "card_expiry_date";

    /**
     * Request code offered to callers for startActivityForResult; nothing in this class reads it.
     */
    public static final int NIC_PAYMENT_REQUEST_CODE = 112;

    public String transaction_url;
    /**
     * Stays empty when there is no intent, but becomes null when the intent lacks the extra, and
     * String.valueOf then sends the text null as the reference number.
     */
    private String order_id = "";
    private String reference_number;

    WebView wv_nic;
    FrameLayout fl_progress;
    ProgressBar progressBar;
    /**
     * Matched with contains against each finished URL, so this file name anywhere in the URL,
     * including a query string, triggers the result read-back.
     */
    String callback_success = "secure_cyber_source_success.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nic_payment);
        transaction_url = "https://secureacceptance.cybersource.com/pay";
        getIntentValue();
        initViews();

        // JavaScript must be enabled both for the onload auto-submit in the generated form and for
        // the javascript: URL injected in onPageFinished.
        wv_nic.getSettings().setJavaScriptEnabled(true);
        wv_nic.getSettings().setDomStorageEnabled(true);
        wv_nic.getSettings().setUseWideViewPort(true);
        wv_nic.getSettings().setLoadWithOverviewMode(true);
        wv_nic.getSettings().setBuiltInZoomControls(true);
        wv_nic.getSettings().setSupportZoom(true);
        wv_nic.getSettings().setDisplayZoomControls(false);
        // Without a WebViewClient, navigations would be handed to an outside browser and neither
        // the progress bar nor the callback detection would run.
        wv_nic.setWebViewClient(new ProgressingWebViewClient());

        // Starts the asynchronous token request; the payment page is only loaded from its success
        // callback.
        callNICTokenAPI();

        // The name HtmlViewer must match the one used by the script injected in onPageFinished, or
        // the result never reaches showHTML.
        wv_nic.addJavascriptInterface(new MyJavaScriptInterface(this),"HtmlViewer");
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra(ORDER_ID);
        }
    }

    private void initViews() {
        wv_nic = (WebView)findViewById(R.id.wv_nic);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fl_progress = (FrameLayout) findViewById(R.id.fl_progress);
    }

    /**
     * Without connectivity this only toasts and nothing is loaded, so the WebView stays blank
     * until the user leaves.
     */
    private void callNICTokenAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            reference_number = order_id;
            CommonMethods.isProgressShowMessage(NICPaymentActivity.this,"");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("reference_number", String.valueOf(reference_number));
            hashMap.put("is_new", "1");
            WebApiClient.getInstance().nic_token(NICPaymentActivity.this, hashMap, new WebApiClient.ApiCallBack<NICTokenResponse>() {
                @Override
                public void success(NICTokenResponse nicTokenResponse, Response response) {
                    super.success(nicTokenResponse, response);
                    CommonMethods.isProgressHide();
                    NICTokenResponse.Response nic_response = nicTokenResponse.getResponse();
                    // Only a non-null response with status 1 and non-null data leads to the
                    // payment page; every other branch ends in a toast or the session dialog with
                    // the activity left open.
                    if (nic_response != null) {
                        if (nic_response.getStatus() == 1) {
                            if (nic_response.getData() != null) {
                                setUpRequestParamAndLoadPage(nic_response.getData());
                            } else {
                                Methods.toast(nic_response.getMessage(), NICPaymentActivity.this);
                            }
                        } else if (nic_response.getStatus() == 15) {
                            String msg = nic_response.getMessage();
                            Methods.inValidSessionTokenDialog(msg,NICPaymentActivity.this,
                                    CommonMethods.getuserid(NICPaymentActivity.this));
                        } else {
                            Methods.toast(nic_response.getMessage(), NICPaymentActivity.this);
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", NICPaymentActivity.this);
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
            Methods.toast("Please turn on Internet Connection.",NICPaymentActivity.this);
        }
    }

    /**
     * Copies each token-response value into a map keyed by form field name, unchanged; it is a
     * HashMap, so the later form inputs come out in hash order, not the order written here.
     */
    private HashMap<String,String> getGenerateSignatureRequest(NICTokenResponse.PaymentRequestData paymentRequestData) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put(NIC_ACCESS_KEY,paymentRequestData.getAccess_key());
        hashMap.put(NIC_PROFILE_ID,paymentRequestData.getProfile_id());
        hashMap.put(NIC_TRANSACTION_UUID,paymentRequestData.getTransaction_uuid());
        hashMap.put(NIC_SIGNED_FIELD_NAMES,paymentRequestData.getSigned_field_names());
        hashMap.put(NIC_UNSIGNED_FIELD_NAMES,paymentRequestData.getUnsigned_field_names());
        hashMap.put(NIC_SIGNED_DATE_TIME,paymentRequestData.getSigned_date_time());
        hashMap.put(NIC_LOCALE,paymentRequestData.getLocale());
        hashMap.put(NIC_TRANSACTION_TYPE,paymentRequestData.getTransaction_type());
        hashMap.put(NIC_REFERENCE_NUMBER,paymentRequestData.getReference_number());
        hashMap.put(NIC_AMOUNT,paymentRequestData.getAmount());
        hashMap.put(NIC_CURRENCY,paymentRequestData.getCurrency());
        hashMap.put(NIC_PAYMENT_METHOD,paymentRequestData.getPayment_method());
        hashMap.put(NIC_BILL_TO_ADDRESS_CITY,paymentRequestData.getBill_to_address_city());
        hashMap.put(NIC_BILL_TO_ADDRESS_COUNTRY,paymentRequestData.getBill_to_address_country());
        hashMap.put(NIC_BILL_TO_ADDRESS_LINE1,paymentRequestData.getBill_to_address_line1());
        hashMap.put(NIC_BILL_TO_ADDRESS_POSTAL_CODE,paymentRequestData.getBill_to_address_postal_code());
        hashMap.put(NIC_BILL_TO_ADDRESS_STATE,paymentRequestData.getBill_to_address_state());
        hashMap.put(NIC_BILL_TO_EMAIL,paymentRequestData.getBill_to_email());
        hashMap.put(NIC_BILL_TO_FORENAME,paymentRequestData.getBill_to_forename());
        hashMap.put(NIC_BILL_TO_PHONE,paymentRequestData.getBill_to_phone());
        hashMap.put(NIC_BILL_TO_SURNAME,paymentRequestData.getBill_to_surname());
        hashMap.put(NIC_AUTH_TRANS_REF_NO,paymentRequestData.getAuth_trans_ref_no());
        hashMap.put(NIC_SIGNATURE,paymentRequestData.getSignature());
        // The three card fields are not taken from the response: a constant card type plus an
        // empty number and expiry date are always posted.
        hashMap.put(NIC_CARD_TYPE,"001");
        hashMap.put(NIC_CARD_NUMBER,"");
        hashMap.put(NIC_CARD_EXPIRY_DATE,"");
        return hashMap;
    }

    private void setUpRequestParamAndLoadPage(NICTokenResponse.PaymentRequestData paymentRequestData) {
        Map<String, String> mapPost = getGenerateSignatureRequest(paymentRequestData);
        webViewPostUrl(wv_nic, transaction_url, mapPost.entrySet());
    }

    /**
     * Builds a page with one hidden input per entry and a body onload that submits form1, so
     * loading it POSTs the fields to url at once. Keys and url are inserted without escaping, so
     * they must not contain single quotes.
     */
    public void webViewPostUrl(WebView webView, String url, Collection<Map.Entry<String, String>> postData) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head>");
        sb.append("<body onload='form1.submit()'>");
        sb.append(String.format("<form id='form1' action='%s' method='%s'>", url, "post"));
        for (Map.Entry<String, String> item : postData) {
            // Values are escaped so quotes or markup in them cannot break the form
            String value = item.getValue() == null ? null : TextUtils.htmlEncode(item.getValue());
            // A null value is formatted by String.format as the text null, so the field is still
            // posted with that text.
            sb.append(String.format("<input name='%s' type='hidden' value='%s'/>", item.getKey(), value));
        }
        sb.append("</form></body></html>");
        // With a null base URL the page has no real origin; the form action is absolute, so the
        // submission still reaches url.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Only showHTML is reachable from page script, because it alone carries the
     * JavascriptInterface annotation.
     */
    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            if (Validation.isRequiredField(html)) {
                // Stripping tags leaves the text printed on the callback page. Example: text Done
                // {"a":1} ok gives start 5 and end 11, and substring(5, 12) yields {"a":1}.
                String plainText = Html.fromHtml(html).toString();
                int start = plainText.indexOf("{");
                int end = plainText.lastIndexOf("}");
                // Needs a closing brace after the first opening one; otherwise the activity
                // finishes with RESULT_OK and no payment_data extra.
                if (start >= 0 && end > start) {
                    String response = plainText.substring(start, end + 1);
                    managePayment(response);
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    public class ProgressingWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap src) {
            super.onPageStarted(view, url, src);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link or script navigation is kept inside this WebView, so the callback page is
            // loaded here, where onPageFinished can detect it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if (url.contains(callback_success)) {
                // The overlay stays visible until the activity closes, because every path through
                // showHTML calls finish.
                fl_progress.setVisibility(View.VISIBLE);
                // Reads the whole document's innerHTML, wraps it in html tags and passes it to the
                // bridge registered in onCreate.
                wv_nic.loadUrl("javascript:HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // A page with an invalid certificate is never loaded
            handler.cancel();
            Methods.toast("SSL Certificate error.", NICPaymentActivity.this);
        }
    }

    /**
     * Ends the flow with RESULT_OK and the extracted brace text under payment_data; the text is
     * passed on unparsed, for the caller to interpret.
     */
    public void managePayment(String payment_data) {
        Intent intent = new Intent();
        intent.putExtra("payment_data", payment_data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps the Retrofit error kind to a toast: HTTP for non-2xx responses, CONVERSION for bodies
     * that could not be converted to the response type, and a generic message for other kinds such
     * as network failures. The keyboard and the progress dialog are hidden first.
     */
    public void handleError(RetrofitError error) {
        Methods.hideKeyboard();
        CommonMethods.isProgressHide();
        switch (error.getKind()) {
            case HTTP:
                Methods.toast("Internal server error.",NICPaymentActivity.this);
                break;
            case CONVERSION:
                Methods.toast("Something went wrong. Please try again later.",NICPaymentActivity.this);
                break;
            default:
                Methods.toast("Something went wrong",NICPaymentActivity.this);
                break;
        }
    }

}
