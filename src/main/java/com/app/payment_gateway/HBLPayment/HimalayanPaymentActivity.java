/*
 * Sends a payment for one order to a hosted payment page inside a WebView and returns the outcome
 * to the calling activity. onCreate configures the WebView and its client, then setUpRequest reads
 * the intent extras and formats the amount and invoice number to fixed widths. It signs them with
 * HMAC-SHA256 into hashValue and posts the form fields to TRANS_URL. When a page whose URL
 * contains callback finishes loading, ProgressingWebViewClient injects script that hands the page
 * markup to MyJavaScriptInterface, which cuts out the JSON block for managePayment to set
 * payment_status as the result and finish.
 */
package com.app.payment_gateway.HBLPayment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.Util.Methods;
import com.app.Util.ServiceUtility;
import com.app.Util.Validation;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HimalayanPaymentActivity extends AppCompatActivity {

    /**
     * Intent extra keys read by setUpRequest; callers must put the amount, currency, order id and
     * restaurant name under these names.
     */
    public static final String PAYMENT_AMOUNT = "payment_amount";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String ORDER_ID = "order_id";
    public static final String RESTAURANT_NAME = "restaurant_name";

    /**
     * Form field names posted to TRANS_URL, each paired with its value in setUpRequest.
     */
    public static final String INVOICE_NO = "invoiceNo";
    public static final String AMOUNT = "amount";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String HASHVALUE = "hashValue";
    public static final String PAYMENT_GATEWAY_ID = "paymentGatewayID";
    public static final String USER_DEFINED = "userDefined1";
    public static final String NON_SECURE = "nonSecure";
    public static final String TRANS_URL = "https://hblpgw.2c2p.com/HBLPGW/Payment/Payment/Payment";

    /**
     * merchant_id feeds the signed string while paymentGatewayID is posted as a field; both come
     * from the same KeyHelper value.
     */
    public String merchant_id = KeyHelper.getHimalayanMerchantID();
    public String invoiceNo = "";
    public String currencyCode = "";
    public String productDesc;
    public String hashValue;
    /**
     * Fixed values posted with every request; nonSecure is also the last part of the signed
     * string, so changing it changes hashValue.
     */
    public String userDefined1 = "order";
    public String paymentGatewayID = KeyHelper.getHimalayanMerchantID();
    public String nonSecure = "Y";
    /**
     * Set by setUpRequest: amount is a 12-digit string of paisa, signature the plain text that is
     * hashed.
     */
    public String amount;
    public String signature;
    WebView wv_himalayan;
    ProgressBar progressBar;
    FrameLayout fl_progress;
    /**
     * Matched as a substring of each finished page URL to recognise the result page.
     */
    String callback = "hbl_callback.php";
    String paymentAmount;
    String orderId;
    /**
     * Request code callers can pass to startActivityForResult to tell this activity's result
     * apart.
     */
    public static final int HIMALAYAN_PAYMENT_REQUEST_CODE = 106;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_himalayan_payment);

        wv_himalayan = (WebView) findViewById(R.id.wv_himalayan);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fl_progress = (FrameLayout) findViewById(R.id.fl_progress);

        // JavaScript must stay enabled because the result page is read by injecting a javascript:
        // URL in onPageFinished.
        wv_himalayan.getSettings().setJavaScriptEnabled(true);
        wv_himalayan.getSettings().setDomStorageEnabled(true);
        wv_himalayan.getSettings().setUseWideViewPort(true);
        wv_himalayan.getSettings().setLoadWithOverviewMode(true);
        wv_himalayan.getSettings().setBuiltInZoomControls(true);
        wv_himalayan.getSettings().setSupportZoom(true);

        // The client is set before the POST so the first page load already drives the progress bar
        // and the callback check.
        wv_himalayan.setWebViewClient(new ProgressingWebViewClient());
        setUpRequest();
        // Registered as HtmlViewer, the name the injected script in onPageFinished calls.
        wv_himalayan.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
    }

    public void setUpRequest(){

        Intent intent = getIntent();
        if(intent != null) {
            paymentAmount = intent.getStringExtra(PAYMENT_AMOUNT);
            // Converts the decimal amount to whole paisa, rounding to the nearest unit; for
            // example "12.5" gives 1250.
            int payment_amount = (int) Math.round(Validation.getDouble(paymentAmount) * 100.0); // in paisa
            // Zero-pads to 12 digits, so 1250 becomes 000000001250; this exact string is both
            // signed and posted.
            DecimalFormat df = new DecimalFormat("000000000000");
            amount = df.format(payment_amount);

            orderId = intent.getStringExtra(ORDER_ID);
            currencyCode = intent.getStringExtra(CURRENCY_CODE);
            // The CURRENCY_CODE extra must be present or this call throws; USD is replaced by 840,
            // any other value is sent as given.
            if(currencyCode.equalsIgnoreCase("USD"))
                currencyCode = "840";
            // The order id padded to 20 digits becomes the invoice number, e.g. 345 becomes
            // 00000000000000000345.
            DecimalFormat df1 = new DecimalFormat("00000000000000000000");
            invoiceNo = df1.format(Validation.getInt(orderId));
            productDesc = intent.getStringExtra(RESTAURANT_NAME);

            // hashValue = HMACSHA256(merchantID + invoiceNo + amount + currencyCode + nonSecure)
            signature = merchant_id + invoiceNo + amount + currencyCode + nonSecure;
            // Must run before the form is built because it sets hashValue; if hashing throws,
            // hashValue stays null and the form is still posted.
            generateHashWithHmac256(signature, KeyHelper.getHimalayanSecretKey());

            StringBuffer sb = new StringBuffer();
            sb.append(ServiceUtility.addToPostParams(INVOICE_NO, invoiceNo));
            sb.append(ServiceUtility.addToPostParams(AMOUNT, amount));
            sb.append(ServiceUtility.addToPostParams(CURRENCY_CODE, currencyCode));
            sb.append(ServiceUtility.addToPostParams(PRODUCT_DESC, productDesc));
            sb.append(ServiceUtility.addToPostParams(USER_DEFINED, userDefined1));
            sb.append(ServiceUtility.addToPostParams(HASHVALUE, hashValue));
            sb.append(ServiceUtility.addToPostParams(PAYMENT_GATEWAY_ID, paymentGatewayID));
            sb.append(ServiceUtility.addToPostParams(NON_SECURE, nonSecure));

            String paramString = sb.substring( 0, sb.length() - 1 );
            try {
                // The body is posted as UTF-8 bytes; the gateway's answer arrives through
                // ProgressingWebViewClient.
                wv_himalayan.postUrl(TRANS_URL, EncodingUtils.getBytes(paramString, "UTF-8"));
            } catch (Exception e) {
                Methods.toast("Exception occured while opening webview.", this);
            }
        }
    }

    /**
     * Computes a keyed MAC over message with the named JCA algorithm, using the key bytes directly
     * as the secret.
     */
    public static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }

    private void generateHashWithHmac256( String message, String key){
        try {
            // getBytes uses the platform default charset for both key and message.
            byte[] hmacsha256 = hmac("HmacSHA256", key.getBytes(), message.getBytes());

            String messageDigestResult = bytesToHex(hmacsha256);
            // HMAC-SHA256 gives 32 bytes, so the digest is 64 hex characters, upper-cased before
            // sending.
            hashValue = messageDigestResult.toUpperCase();
            Log.i("HBL", "message digest: " + messageDigestResult.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first.
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF maps the signed byte to 0-255; -85 gives 171, which writes 'a'
            // (171 >>> 4 = 10) then 'b' (171 & 0x0F = 11).
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public class ProgressingWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded here and reported as handled, so redirects stay in
            // wv_himalayan where onPageFinished can see the callback URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Shows a non-cancelable dialog naming the certificate problem; its only button
            // cancels the load.
            final AlertDialog.Builder builder = new AlertDialog.Builder(HimalayanPaymentActivity.this);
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

            // Only the result page is read; other pages just hide the progress bar.
            if((url.contains(callback))){
                // The overlay covers the page while its result is parsed.
                fl_progress.setVisibility(View.VISIBLE);
                // hand the callback page's HTML to MyJavaScriptInterface.showHTML
                wv_himalayan.loadUrl("javascript:HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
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
            // Html.fromHtml drops the tags, leaving page text; the JSON runs from the first '{' to
            // the last '}' inclusive, so "Result {"a":1} ok" yields {"a":1}.
            Spanned result = Html.fromHtml(html);
            String htString = result.toString();
            int startIndex = htString.indexOf("{");
            int endIndex = htString.lastIndexOf("}");
            // With no brace pair the call returns without a result and the activity stays open.
            if (startIndex < 0 || endIndex < startIndex) return;
            String json = htString.substring(startIndex, endIndex + 1);
            managePayment(json);
        }
    }

    /**
     * Expects {"response":{"data":{"Status":...}}}; the Status text is returned under
     * payment_status with RESULT_OK.
     */
    public void managePayment(String json){
        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONObject response = jsonObject.getJSONObject("response");
            JSONObject data = response.getJSONObject("data");

            String status = data.getString("Status");

            Intent returnIntent = new Intent();
            returnIntent.putExtra("payment_status", status);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
