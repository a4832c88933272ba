// Stand-in for the eSewa Android SDK's ESewaPaymentActivity (the SDK is not served by any
// registry, and eSewa's payment service can't be reached here). As a payment service that can't
// be had it answers every payment with RESULT_CANCELED. Only a test's own call to
// answerNextPaymentForTest makes the next payment answer RESULT_OK with the proof of payment in
// the "com.esewa.android.sdk.paymentConfirmation" extra, in the JSON shape the SDK sends.
package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ESewaPaymentActivity extends Activity {

    private static final String EXTRA_CONFIGURATION = "com.esewa.android.sdk.config";
    private static final String EXTRA_PAYMENT = "com.esewa.android.sdk.payment";
    private static final String EXTRA_RESULT_MESSAGE = "com.esewa.android.sdk.paymentConfirmation";

    private static String testStatus;
    private static String testReferenceId;

    /**
     * For tests only: the next payment (one) answers RESULT_OK with a confirmation whose
     * transactionDetails.status is the given status (e.g. "COMPLETE") and referenceId the given id.
     */
    public static synchronized void answerNextPaymentForTest(String status, String referenceId) {
        testStatus = status;
        testReferenceId = referenceId;
    }

    private static synchronized String[] takeTestAnswer() {
        if (testStatus == null) {
            return null;
        }
        String[] answer = {testStatus, testReferenceId};
        testStatus = null;
        testReferenceId = null;
        return answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        ESewaConfiguration configuration = request.getParcelableExtra(EXTRA_CONFIGURATION);
        ESewaPayment payment = request.getParcelableExtra(EXTRA_PAYMENT);
        String[] answer = takeTestAnswer();
        if (answer == null || configuration == null || payment == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_MESSAGE, confirmation(configuration, payment, answer[0], answer[1]));
            setResult(RESULT_OK, result);
        }
        // Finishes as soon as it is created, without showing any screen or contacting eSewa, so
        // the caller gets its result at once. The SDK's activity instead shows eSewa's payment
        // screens, where the user signs in and confirms.
        finish();
    }

    private static String confirmation(ESewaConfiguration configuration, ESewaPayment payment, String status, String referenceId) {
        try {
            JSONObject message = new JSONObject();
            message.put("technicalSuccessMessage", "Your transaction has been completed.");
            message.put("successMessage", "Payment successful");
            JSONObject details = new JSONObject();
            details.put("status", status);
            details.put("referenceId", referenceId);
            details.put("date", new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US).format(new java.util.Date()));
            JSONObject proof = new JSONObject();
            proof.put("productId", payment.getProductID());
            proof.put("productName", payment.getProductName());
            proof.put("totalAmount", payment.getAmount());
            proof.put("environment", configuration.getEnvironment());
            proof.put("code", "00");
            proof.put("message", message);
            proof.put("transactionDetails", details);
            return proof.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
