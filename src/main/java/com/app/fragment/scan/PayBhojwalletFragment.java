/*
 * Sends a wallet payment to a partner identified by mobile number through
 * WebApiClient.payWalletWithQRCode. getInstance puts isScanned and the partner mobile in the
 * Bundle and keeps the WalletBalance callback in a static field. onViewCreated reads the Bundle
 * back through getBundle and prefills the mobile field. onClick checks the mobile and amount, and
 * payWalletApi then posts them with the remarks, a type taken from the scanned detail or "1", and
 * the is_scanned flag. Status "1" pushes the returned balances to walletBalance and shows a dialog
 * that closes the screen on OK; "15" opens the invalid-session dialog; any other status shows the
 * server message and leaves the form open.
 */
package com.app.fragment.scan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.app.Response.QRCodeScanDetail;
import com.app.Response.WalletTransferMoneyResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.WalletBalance;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pays a wallet partner (restaurant or shop) from the user's wallet (pay_wallet_via_qrcode, type
 * "1"). Opened after scanning the partner's QR code (isScanned, with the scanned detail) or from
 * the pay button with the partner's mobile number filled in.
 */
public class PayBhojwalletFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one callback and the latest getInstance call replaces it;
     * it is not stored in the Bundle.
     */
    static WalletBalance walletBalance;
    /**
     * Set only by the four-argument getInstance and null otherwise; payWalletApi then falls back
     * to type "1".
     */
    QRCodeScanDetail.Data scanDetail;
    boolean isScanned = false;
    String res_mobile = "";
    String userId = "";

    EditText et_partner_mobile, et_amount, et_remarks;
    Button btn_pay;

    public PayBhojwalletFragment() {
    }

    public static PayBhojwalletFragment getInstance(boolean isScanned, WalletBalance walletBalance, String res_mobile) {
        // Written before the fragment is created, so it replaces any callback left by an earlier
        // instance even if this one is never shown.
        PayBhojwalletFragment.walletBalance = walletBalance;
        PayBhojwalletFragment fragment = new PayBhojwalletFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isScanned", isScanned);
        bundle.putString("res_mobile", res_mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The scanned detail is held by the instance; like walletBalance it does not survive process
     * recreation.
     */
    public static PayBhojwalletFragment getInstance(boolean isScanned, QRCodeScanDetail.Data data, WalletBalance walletBalance, String res_mobile) {
        // Reuses the three-argument factory, so the Bundle is built the same way and only
        // scanDetail is added on top.
        PayBhojwalletFragment fragment = getInstance(isScanned, walletBalance, res_mobile);
        fragment.scanDetail = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_bhojwallet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the prefill below, which reads res_mobile.
        getBundle();
        setHeader();
        et_partner_mobile = (EditText) view.findViewById(R.id.et_partner_mobile);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_remarks = (EditText) view.findViewById(R.id.et_remarks);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        userId = CommonMethods.getuserid(mActivity);
        // Only a value that Validation.isRequiredField accepts is prefilled; otherwise the field
        // keeps its layout content for the user to fill.
        if (Validation.isRequiredField(res_mobile)) {
            et_partner_mobile.setText(res_mobile);
        }
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isScanned = bundle.getBoolean("isScanned", false);
            res_mobile = bundle.getString("res_mobile", "");
            // Keeps res_mobile non-null, so later string checks never need a null guard.
            if (res_mobile == null) {
                res_mobile = "";
            }
        }
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Pay With Wallet", false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            Methods.hideKeyboard();
            if (Methods.avoidDoubleClicks()) {
                return;
            }
            String mobile = et_partner_mobile.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();
            if (!Validation.isRequiredField(mobile)) {
                Methods.toast("Please enter the mobile number of the partner.", mActivity);
            } else if (Validation.getDouble(amount) <= 0) {
                Methods.toast("Please enter an amount.", mActivity);
            } else {
                payWalletApi(mobile, amount, et_remarks.getText().toString().trim());
            }
        }
    }

    private void payWalletApi(String mobile, String amount, String remarks) {
        if (ConnectionDetector.isConnectingToInternet()) {
            // The progress indicator shown here is hidden in both the success and failure
            // callbacks, and before any dialog or toast appears.
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            // A scanned detail supplies its own type; a manual entry always pays as type "1".
            params.put("type", scanDetail != null ? scanDetail.getType() : "1");
            params.put("res_mobile", mobile);
            params.put("amount", amount);
            params.put("remarks", remarks);
            params.put("is_scanned", isScanned ? "1" : "0");
            WebApiClient.getInstance().payWalletWithQRCode(mActivity, params, new WebApiClient.ApiCallBack<WalletTransferMoneyResponse>() {
                @Override
                public void success(WalletTransferMoneyResponse payResponse, Response response) {
                    super.success(payResponse, response);
                    CommonMethods.isProgressHide();
                    WalletTransferMoneyResponse.Response res = payResponse.getResponse();
                    // Without a response part there is no status to read, so a generic message is
                    // shown and the method returns before getStatus is called.
                    if (res == null) {
                        Methods.toast("Something went wrong. Please try again later.", mActivity);
                        return;
                    }
                    if (res.getStatus().equalsIgnoreCase("1")) {
                        WalletTransferMoneyResponse.Data data = res.getData();
                        // Balances go to the callback only when both the data and the callback are
                        // present; the success dialog is shown either way.
                        if (data != null && walletBalance != null) {
                            walletBalance.walletAmounts(data.getEarned(), data.getRedeemed(), data.getAvailable());
                        }
                        showResultDialog(res.getMessage(), true);
                    } else if (res.getStatus().equalsIgnoreCase("15")) {
                        Methods.inValidSessionTokenDialog(res.getMessage(), mActivity, userId);
                    } else {
                        showResultDialog(res.getMessage(), false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    CommonMethods.isProgressHide();
                    handleError(error);
                }
            });
        } else {
            // Offline, the toast is posted through a Handler on the current thread, so it runs
            // after the click handling has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    Methods.toast("Please turn on Internet Connection.", mActivity);
                }
            });
        }
    }

    private void showResultDialog(String message, final boolean isSuccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        // The dialog cannot be cancelled, so OK is the only way out. OK pops the screen only after
        // a success; after a failure the form stays open for another try.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isSuccess) {
                    mActivity.onBackPressed();
                }
            }
        });
        builder.show();
    }
}
