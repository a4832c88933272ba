/*
 * Screen for a wallet-to-wallet transfer. A tap on the transfer button checks the receiver's
 * mobile number and a positive amount, asks for confirmation, then posts the user id, mobile
 * number, amount and remarks to the server. On status 1, the returned earned, redeemed and
 * available totals go to the static WalletBalance callback, and a result dialog closes the screen
 * on OK. Status 15 opens the invalid-session dialog. Any other status shows the server's message
 * and keeps the form. With no connection, only a toast is shown.
 */
package com.app.fragment;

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

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends money from the user's wallet to another user's wallet, found by mobile number
 * (wallet_transfer). The new totals are handed back to the wallet screen through WalletBalance.
 */
public class MoneyTransferFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by getInstance and shared by every instance; when it is null, the new totals are not
     * passed on.
     */
    static WalletBalance walletBalance;
    EditText et_mobile_number, et_amount, et_remarks;
    Button btn_transfer;
    /**
     * Read when the view is created and sent as user_id with each transfer.
     */
    String userId = "";

    public MoneyTransferFragment() {
    }

    /**
     * walletBalance is static, like the other wallet screens, so it is not kept across process
     * recreation.
     */
    public static MoneyTransferFragment getInstance(WalletBalance walletBalance) {
        MoneyTransferFragment.walletBalance = walletBalance;
        return new MoneyTransferFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money_transfer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeader();
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_remarks = (EditText) view.findViewById(R.id.et_remarks);
        btn_transfer = (Button) view.findViewById(R.id.btn_transfer);
        btn_transfer.setOnClickListener(this);
        userId = CommonMethods.getuserid(mActivity);
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Transfer Money", false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this screen is shown again after being hidden, its own toolbar and locked drawer
        // are restored.
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_transfer) {
            Methods.hideKeyboard();
            // A repeated tap reported by Methods.avoidDoubleClicks is ignored, after the keyboard
            // has already been hidden.
            if (Methods.avoidDoubleClicks()) {
                return;
            }
            String mobile = et_mobile_number.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();
            // Checks run in order and stop at the first failure: missing number, invalid number,
            // then amount.
            if (!Validation.isRequiredField(mobile)) {
                Methods.toast("Please enter the mobile number of the receiver.", mActivity);
            } else if (!Validation.isValidPhoneNumber(mobile)) {
                Methods.toast("Please enter a valid mobile number.", mActivity);
            } else if (Validation.getDouble(amount) <= 0) {
                Methods.toast("Please enter an amount.", mActivity);
            } else {
                // Remarks are optional and are sent trimmed, possibly empty.
                confirmTransfer(mobile, amount, et_remarks.getText().toString().trim());
            }
        }
    }

    private void confirmTransfer(final String mobile, final String amount, final String remarks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Transfer Rs." + amount + " to " + mobile + "?");
        builder.setPositiveButton("Transfer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request is sent only from the Transfer button; Cancel just closes the
                // dialog.
                walletTransferApi(mobile, amount, remarks);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void walletTransferApi(final String mobile, final String amount, final String remarks) {
        if (ConnectionDetector.isConnectingToInternet()) {
            // The progress dialog is hidden in both the success and the failure callback.
            CommonMethods.isProgressShowMessage(mActivity, "");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("mobile_no", mobile);
            params.put("amount", amount);
            params.put("remarks", remarks);
            WebApiClient.getInstance().walletTransferMoney(mActivity, params, new WebApiClient.ApiCallBack<WalletTransferMoneyResponse>() {
                @Override
                public void success(WalletTransferMoneyResponse transferResponse, Response response) {
                    super.success(transferResponse, response);
                    CommonMethods.isProgressHide();
                    WalletTransferMoneyResponse.Response res = transferResponse.getResponse();
                    // A response without its inner body gets a generic message and no dialog.
                    if (res == null) {
                        Methods.toast("Something went wrong. Please try again later.", mActivity);
                        return;
                    }
                    // Status is compared as text here; "1" is success and "15" is an invalid
                    // session.
                    if (res.getStatus().equalsIgnoreCase("1")) {
                        WalletTransferMoneyResponse.Data data = res.getData();
                        // Totals are passed on only when the response carries data and a callback
                        // was registered; the dialog is shown either way.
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
                    // Network and server errors are handed to handleError after the spinner is
                    // hidden.
                    handleError(error);
                }
            });
        } else {
            // Offline, nothing is sent; hiding the spinner and showing the toast are posted to
            // this thread's Handler rather than run at once.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    Methods.toast("Please turn on Internet Connection.", mActivity);
                }
            });
        }
    }

    /**
     * A successful transfer closes this screen when the dialog is dismissed; a refused one keeps it
     * open to correct the entry.
     */
    private void showResultDialog(String message, final boolean isSuccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        // The dialog is not cancelable, so it closes only through OK, and the success path always
        // reaches onBackPressed.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isSuccess) {
                    // Going back leaves this screen only after the user has seen the success
                    // message.
                    mActivity.onBackPressed();
                }
            }
        });
        builder.show();
    }
}
