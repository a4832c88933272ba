/*
 * Runs a payment for one order through a web gateway in a WebView and returns the outcome to the
 * caller. onCreate reads the amount, order id and restaurant name and configures the WebView.
 * prepareSignatureString then assembles a comma-separated field string and sends it to the app
 * server, which answers with a token. With that token, setUpRequestParam and webViewPostUrl load a
 * self-submitting HTML form that posts the fields to TRANS_URL. JSON from the success callback
 * page passes through MyJavaScriptInterface into managePayment, which returns payment_status plus
 * optional earned, redeemed and available values; the failure page closes the activity without a
 * result.
 */
package com.app.payment_gateway.connectIPSPayment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.Response.ConnectIpsTokenResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConnectIPSPaymentActivity extends AppCompatActivity {

    /**
     * Request code callers can pass to startActivityForResult to recognise this activity's result.
     */
    public static final int CONNECT_IPS_PAYMENT_REQUEST_CODE = 108;

    public static final String TRANS_URL = "https://login.connectips.com/connectipswebgw/loginpage";

    public static final String PAYMENT_AMOUNT = "payment_amount"; // should be amount in NPR.
    public static final String ORDER_ID = "order_id";
    public static final String RESTAURANT_NAME = "restaurant_name";
    /**
     * Used both as keys in the signature string and as form input names, so the two stay in step.
     */
    public static final String MERCHANTID = "MERCHANTID";
    public static final String APPID = "APPID";
    public static final String APPNAME = "APPNAME";
    public static final String TXNID = "TXNID";
    public static final String TXNDATE = "TXNDATE";
    public static final String TXNCRNCY = "TXNCRNCY";
    public static final String TXNAMT = "TXNAMT";
    public static final String REFERENCEID = "REFERENCEID";
    public static final String REMARKS = "REMARKS";
    public static final String PARTICULARS = "PARTICULARS";
    public static final String TOKEN = "TOKEN";

    /**
     * Merchant id parsed to an int and written back as decimal text in both the signature and the
     * form.
     */
    public int merchant_id = Validation.getInt(KeyHelper.getConnectIpsMerchantID());
    public String appId = KeyHelper.getConnectIpsAppID();
    public String appName = "BHOJDEALS.COM";
    public String txnId = "";
    public String txnDate = "";
    public String txnCrncy = "NPR";
    /**
     * Amount in paisa, set by prepareSignatureString.
     */
    public int txnAmount = 0;
    public String refId = "";
    public String remarks = "";
    public String particulars = "";
    public String signature;
    /**
     * Holds the token returned by the server, posted as the TOKEN field.
     */
    public String hashValue;
    WebView wv_ips;
    ProgressBar progressBar;
    FrameLayout fl_progress;
    /**
     * Substrings matched against finished page URLs to tell the success result page from the
     * failure page.
     */
    String callback_success = "connectips_success.php";
    String callback_failure = "connectips_failure.php";
    String paymentAmount;
    String resName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_ips_payment);

        Intent intent = getIntent();
        // Extras are read before prepareSignatureString, which needs all three; a missing extra
        // leaves its field null.
        if(intent != null) {
            paymentAmount = intent.getStringExtra(PAYMENT_AMOUNT);

            txnId = intent.getStringExtra(ORDER_ID);
            resName = intent.getStringExtra(RESTAURANT_NAME);
        }

        wv_ips = (WebView) findViewById(R.id.wv_ips);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fl_progress = (FrameLayout) findViewById(R.id.fl_progress);

        // JavaScript is needed both for the form's onload submit and for reading the result page.
        wv_ips.getSettings().setJavaScriptEnabled(true);
        wv_ips.getSettings().setDomStorageEnabled(true);
        wv_ips.getSettings().setUseWideViewPort(true);
        wv_ips.getSettings().setLoadWithOverviewMode(true);
        wv_ips.getSettings().setBuiltInZoomControls(true);
        wv_ips.getSettings().setSupportZoom(true);

        wv_ips.setWebViewClient(new ProgressingWebViewClient());
        // Starts the token request once the view is ready; the form is posted only after that
        // request succeeds.
        prepareSignatureString();
        wv_ips.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
    }

    public void prepareSignatureString(){
        // Rounds the decimal amount to whole paisa, e.g. "250.75" becomes 25075.
        txnAmount = (int) Math.round(Validation.getDouble(paymentAmount) * 100.0); // in paisa

        Date currentTime = Calendar.getInstance().getTime();
        String datePattern = "dd-MM-yyyy";
        // Day-month-year with two-digit day and month; Locale.US keeps the digits ASCII whatever
        // the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
        txnDate = simpleDateFormat.format(currentTime);

        // The reference id is the order id, and remarks and particulars both carry the restaurant
        // name.
        refId = txnId;
        remarks = resName;
        particulars = remarks;

        // Builds KEY=value pairs joined by commas in a fixed order; the last pair is the literal
        // TOKEN=TOKEN, and the server's token replaces it only in the posted form.
        signature = MERCHANTID + "=" + merchant_id + "," +
                APPID + "=" + appId + "," +
                APPNAME + "=" + appName + "," +
                TXNID + "=" + txnId + "," +
                TXNDATE + "=" + txnDate + "," +
                TXNCRNCY + "=" + txnCrncy + "," +
                TXNAMT + "=" + txnAmount + "," +
                REFERENCEID + "=" + refId + "," +
                REMARKS + "=" + remarks + "," +
                PARTICULARS + "=" + particulars + "," +
                TOKEN + "=" + TOKEN;

        // Nothing is posted to the gateway until this call returns a token.
        callConnectIpsTokenAPI();
    }

    private void callConnectIpsTokenAPI() {
        // Offline, only a toast is shown and the WebView stays empty.
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(this, "");

            HashMap<String, String> params = new HashMap<>();
            // The server receives the user id and the full signature string.
            params.put("user_id", CommonMethods.getuserid(this));
            params.put("signature_string", signature);

            WebApiClient.getInstance().connect_ips_token(this, params, new WebApiClient.ApiCallBack<ConnectIpsTokenResponse>() {

                @Override
                public void success(ConnectIpsTokenResponse model, Response response) {
                    super.success(model, response);
                    CommonMethods.isProgressHide();
                    ConnectIpsTokenResponse.Response temp = model.getResponse();
                    if (temp != null) {
                        // Status 1 carries the token, 15 means the session token is no longer
                        // valid, and any other status shows the server message.
                        if (temp.getStatus() == 1) {
                            if (temp.getData() != null) {
                                hashValue = temp.getData().getToken();
                                // The form is posted only when the token passes
                                // Validation.isRequiredField; otherwise nothing further happens.
                                if(Validation.isRequiredField(hashValue))
                                 setUpRequestParam();
                            } else {
                                Methods.toast(temp.getMessage(), ConnectIPSPaymentActivity.this);
                            }
                        } else if (temp.getStatus() == 15) {
                            inValidSessionTokenDialog(temp.getMessage(), ConnectIPSPaymentActivity.this, CommonMethods.getuserid(ConnectIPSPaymentActivity.this));
                        } else {
                            Methods.toast(temp.getMessage(), ConnectIPSPaymentActivity.this);
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", ConnectIPSPaymentActivity.this);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // handleError maps the failure to a toast before the progress dialog is
                    // hidden.
                    handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        }else {
            Methods.toast("Please turn on Internet Connection.", this);
        }

    }

    /**
     * Non-cancelable prompt whose OK button asks CommonApi for a new session token for userId; the
     * payment is not retried here.
     */
    public void inValidSessionTokenDialog(CharSequence message, final Context mActivity, final String userId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(null);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",   new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int _id) {
                CommonApi.getSessionToken(mActivity,userId);
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        if(!alert.isShowing())
            alert.show();
    }

    private void setUpRequestParam(){
        // A HashMap is used, so the order of the hidden inputs is not fixed; values match the
        // signature pairs except TOKEN, which now holds the server token.
        Map<String, String> params = new HashMap<String, String>();
        params.put(MERCHANTID, String.valueOf(merchant_id));
        params.put(APPID, appId);
        params.put(APPNAME, appName);
        params.put(TXNID, txnId);
        params.put(TXNDATE, txnDate);
        params.put(TXNCRNCY, txnCrncy);
        params.put(TXNAMT, String.valueOf(txnAmount));
        params.put(REFERENCEID, refId);
        params.put(REMARKS, remarks);
        params.put(PARTICULARS, particulars);
        params.put(TOKEN, hashValue);

        webViewPostUrl(wv_ips, TRANS_URL, params.entrySet());
    }

    // Loads a self-submitting HTML form that posts the given fields to the url.
    public void webViewPostUrl(WebView myWebView, String url, Collection<Map.Entry<String, String>> postData) {

        // The body's onload submits form1 at once, so the page posts itself as soon as it renders.
        String params = "<html>"
                + "<head></head>"
                + "<body onload='form1.submit()'>"
                + String.format("<form id='form1' action='%s' method='%s'>", url, "post");

        for (Map.Entry<String, String> item : postData) {
            // Values are HTML-escaped so quotes cannot end the single-quoted attribute; keys are
            // written as given, and a null value becomes the text null through String.format.
            String value = item.getValue() == null ? null : TextUtils.htmlEncode(item.getValue());
            params += String.format("<input name='%s' type='hidden' value='%s' />", item.getKey(), value);
        }

        params += "</form></body></html>";

        // loadData renders the markup directly; the pages loaded after the submit are then seen by
        // ProgressingWebViewClient.
        myWebView.loadData(params,"text/html", "UTF-8");
    }

    public class ProgressingWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in wv_ips and reported as handled, keeping the gateway's
            // redirects where onPageFinished can match the callback URLs.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Non-cancelable dialog naming the certificate problem; Cancel is its only choice and
            // cancels the load.
            final AlertDialog.Builder builder = new AlertDialog.Builder(ConnectIPSPaymentActivity.this);
            final int errorType = error.getPrimaryError();
            String message = "SSL Certificate error.";
            // Error types not listed keep the generic message.
            switch (errorType) {
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
            }

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);

            // On the success page the overlay is shown and the page markup goes to showHTML for
            // parsing.
            if((url.contains(callback_success))){
                fl_progress.setVisibility(View.VISIBLE);
                // hand the callback page's HTML to MyJavaScriptInterface.showHTML
                wv_ips.loadUrl("javascript:HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            } else if((url.contains(callback_failure))){
                // On the failure page the activity finishes without setResult, so the caller
                // receives RESULT_CANCELED with no data.
                fl_progress.setVisibility(View.VISIBLE);
                finish();
            }
        }
    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            // Tags are stripped and the text from the first '{' to the last '}' is taken as JSON,
            // e.g. "ok {"response":{}} end" gives {"response":{}}.
            Spanned result = Html.fromHtml(html);
            String htString = result.toString();
            int startIndex = htString.indexOf("{");
            int endIndex = htString.lastIndexOf("}");
            // A page with no brace pair is reported to the caller as payment_status FAIL, still
            // with RESULT_OK.
            if (startIndex < 0 || endIndex < startIndex) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("payment_status", "FAIL");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return;
            }
            String json = htString.substring(startIndex, endIndex + 1);
            managePayment(json);
        }
    }

    public void managePayment(String json){
        // Expects {"response":{"data":{...}}}; here the status key is lowercase status.
        JsonObject jsonElement = new Gson().fromJson(json, JsonObject.class);
        JsonObject jsonObject = jsonElement.get("response").getAsJsonObject();
        Intent returnIntent = new Intent();
        // A data value that is not an object, such as null or a string, takes the else branch and
        // returns FAIL.
        if (jsonObject.get("data").isJsonObject()) {
            JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
            // earned, redeemed and available are optional and copied as strings only when present.
            if (dataObject.has("earned")) {
                returnIntent.putExtra("earned", dataObject.get("earned").getAsString());
            }
            if (dataObject.has("redeemed")) {
                returnIntent.putExtra("redeemed", dataObject.get("redeemed").getAsString());
            }
            if (dataObject.has("available")) {
                returnIntent.putExtra("available", dataObject.get("available").getAsString());
            }
            // status is required; both branches finish with RESULT_OK, so the caller must read
            // payment_status to learn the outcome.
            returnIntent.putExtra("payment_status", dataObject.get("status").getAsString());
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            returnIntent.putExtra("payment_status", "FAIL");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Hides the keyboard and progress dialog, then toasts for HTTP and conversion failures;
     * network and unexpected failures show nothing.
     */
    public void handleError(RetrofitError error) {
        Methods.hideKeyboard();
        CommonMethods.isProgressHide();
        switch (error.getKind()) {
            case HTTP:
                Methods.toast("Internal server error.", this);
                break;
            case CONVERSION:
                Methods.toast("Something went wrong. Please try again later.", this);
                break;
            case NETWORK:
                break;
            case UNEXPECTED:
                break;
            default:
                Methods.toast("Something went wrong", this);
                break;
        }
    }
}
