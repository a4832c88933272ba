/*
 * Sends a wallet payment to a rider identified by an order number, always as type "2", through
 * WebApiClient.payWalletWithQRCode. getInstance keeps isScanned in the Bundle and the
 * WalletBalance callback in a static field, and onViewCreated reads the flag back before wiring
 * the views. onClick checks the order number and amount, and only then does payRiderApi post them.
 * Status "1" sends the returned balances to walletBalance and shows a dialog that closes the
 * screen on OK; "15" opens the invalid-session dialog; any other status shows the server message
 * and keeps the form.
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
 * Pays a delivered order to its rider from the user's wallet, by order number
 * (pay_wallet_via_qrcode, type "2"). Opened after scanning a rider's QR code (isScanned) or from
 * the "pay using order number" button.
 */
public class PayUsingRiderQRCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static and outside the Bundle, so all instances share it and each getInstance call
     * overwrites it.
     */
    static WalletBalance walletBalance;
    boolean isScanned = false;
    String userId = "";

    EditText et_order_no, et_amount;
    Button btn_pay;

    public PayUsingRiderQRCodeFragment() {
    }

    public static PayUsingRiderQRCodeFragment getInstance(boolean isScanned, WalletBalance walletBalance) {
        // Assigned before the instance exists, replacing whatever callback an earlier instance had
        // registered.
        PayUsingRiderQRCodeFragment.walletBalance = walletBalance;
        PayUsingRiderQRCodeFragment fragment = new PayUsingRiderQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isScanned", isScanned);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_using_rider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only isScanned travels in the arguments; without a Bundle it stays false and the payment
        // is sent as not scanned.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isScanned = bundle.getBoolean("isScanned", false);
        }
        setHeader();
        et_order_no = (EditText) view.findViewById(R.id.et_order_no);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        // Read once here and reused for the request and for the invalid-session dialog.
        userId = CommonMethods.getuserid(mActivity);
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Pay Rider", false, false, false, true, false, false, false);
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
            String orderNo = et_order_no.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();
            if (!Validation.isRequiredField(orderNo)) {
                Methods.toast("Please enter the order number.", mActivity);
            } else if (Validation.getDouble(amount) <= 0) {
                Methods.toast("Please enter an amount.", mActivity);
            } else {
                payRiderApi(orderNo, amount);
            }
        }
    }

    private void payRiderApi(String orderNo, String amount) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            // The type is fixed at "2", and order_no takes the place of the partner mobile; no
            // remarks are sent.
            params.put("type", "2");
            params.put("order_no", orderNo);
            params.put("amount", amount);
            // Sent as "1" or "0", depending on whether the screen was opened from a scan.
            params.put("is_scanned", isScanned ? "1" : "0");
            WebApiClient.getInstance().payWalletWithQRCode(mActivity, params, new WebApiClient.ApiCallBack<WalletTransferMoneyResponse>() {
                @Override
                public void success(WalletTransferMoneyResponse payResponse, Response response) {
                    super.success(payResponse, response);
                    CommonMethods.isProgressHide();
                    WalletTransferMoneyResponse.Response res = payResponse.getResponse();
                    // A missing response part ends the handling with a generic toast, before
                    // getStatus is read.
                    if (res == null) {
                        Methods.toast("Something went wrong. Please try again later.", mActivity);
                        return;
                    }
                    if (res.getStatus().equalsIgnoreCase("1")) {
                        WalletTransferMoneyResponse.Data data = res.getData();
                        // The callback is updated only when both data and walletBalance exist; the
                        // success dialog is shown regardless.
                        if (data != null && walletBalance != null) {
                            walletBalance.walletAmounts(data.getEarned(), data.getRedeemed(), data.getAvailable());
                        }
                        showResultDialog(res.getMessage(), true);
                    } else if (res.getStatus().equalsIgnoreCase("15")) {
                        // Status "15" is handed to the invalid-session dialog along with the
                        // current user id.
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
            // The offline toast is posted rather than shown directly, so it appears after the
            // click handling completes.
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
        // Not cancellable: the user must press OK. After a success OK leaves the screen, and after
        // a failure the entered values stay for a retry.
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
