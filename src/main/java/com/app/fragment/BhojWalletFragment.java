/*
 * Shows a wallet summary of earned, redeemed and available amounts, and opens the screens for
 * loading, paying, transferring and viewing statements. The views are wired in onViewCreated. Then
 * onActivityCreated reads the arguments, sets the toolbar, takes the user id and type from the
 * local signup data and requests the balances. The same three amounts can also arrive through
 * walletAmounts, because this fragment, which implements WalletBalance, is passed to the load, pay
 * and transfer screens. A server status of "15" opens the invalid-session dialog instead of
 * showing figures.
 */
package com.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Response.BhojWalletResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.WalletBalance;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.phase_two.WalletPartnerFragment;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BhojWalletFragment extends BaseFragment implements View.OnClickListener, WalletBalance {


    Button btnLoad, btnPayBhojWallet, btnTransfer, btnViewStatement;
    TextView tv_earned, tv_redeemed, tv_available, tv_desc;
    LinearLayout linearLayout, llMoney;
    /**
     * Read from the arguments in getBundle, then replaced by the id from the signup data when that
     * data exists.
     */
    String userId = "";
    /**
     * Set from the arguments; the value "1" makes setHeader use the other set of toolbar flags.
     */
    String isUserComeFormNotification = "";

    public BhojWalletFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bhoj_wallet, container, false);
    }

    /**
     * Stores both values as arguments so they survive fragment recreation; getBundle reads them
     * back only when "USERID" is present.
     */
    public static BhojWalletFragment getInstance(String userId, String isUserComeFromNotification) {
        BhojWalletFragment bhojWalletFragment = new BhojWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USERID", userId);
        bundle.putString("isUserComeFromNotification", isUserComeFromNotification);
        bhojWalletFragment.setArguments(bundle);
        return bhojWalletFragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_earned = (TextView) view.findViewById(R.id.tv_earned);
        tv_redeemed = (TextView) view.findViewById(R.id.tv_redeemed);
        tv_available = (TextView) view.findViewById(R.id.tv_available_money);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        llMoney = (LinearLayout) view.findViewById(R.id.llMoney);
        btnLoad = (Button) view.findViewById(R.id.btnLoad);
        btnPayBhojWallet = (Button) view.findViewById(R.id.btnPayBhojWallet);
        btnTransfer = (Button) view.findViewById(R.id.btnTransfer);
        btnViewStatement = (Button) view.findViewById(R.id.btnViewStatement);

        btnPayBhojWallet.setOnClickListener(this);
        btnLoad.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);
        btnViewStatement.setOnClickListener(this);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getBundle must run before setHeader, which reads the notification flag that getBundle
        // fills in.
        getBundle();
        setHeader();

        HashMap<String, String> userDetails = MIDatabaseHandler.getSignupData(mActivity);
        if (userDetails != null) {
            userId = userDetails.get("user_id");
            // Only regular users get the money actions
            if (userDetails.get("user_type").equalsIgnoreCase("user")) {
                // Only the user type "user" sees the money buttons row; any other type hides the
                // row, though the balances still load.
                llMoney.setVisibility(View.VISIBLE);
            } else
                llMoney.setVisibility(View.GONE);

            // No request is made for a blank user id, so the layout stays as inflated.
            if (Validation.isRequiredField(userId)) {
                apiBhojWallet(userId);
            }

        }

    }

    private void apiBhojWallet(String userId) {

        if (ConnectionDetector.isConnectingToInternet()) {
            // The content is made invisible rather than gone, so it keeps its space until a
            // success response arrives; after a failure it stays invisible.
            linearLayout.setVisibility(View.INVISIBLE);
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().apiBhojWallet(mActivity, userId, new WebApiClient.ApiCallBack<BhojWalletResponse>() {
                @Override
                public void success(BhojWalletResponse bhojWalletResponse, Response response) {
                    super.success(bhojWalletResponse, response);
                    linearLayout.setVisibility(View.VISIBLE);
                    CommonMethods.isProgressHide();
                    BhojWalletResponse.Response res = bhojWalletResponse.getResponse();

                    if (res == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }

                    // Only status "1" with data fills the figures; any other status except "15"
                    // leaves the view as it was and shows no message.
                    if (res.getStatus().equalsIgnoreCase("1")) {
                        if (res.getData() != null) {
                            String earned = res.getData().getEarned();
                            String redeemed = res.getData().getRedeemed();
                            String available = res.getData().getAvailable();

                            SpannableString earnedSpan = new SpannableString("Earned: Rs." + earned);
                            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
                            // The span covers indexes 0 to 8, the label "Earned: ". For an earned
                            // value of "120", the text "Earned: Rs.120" has a black label, while
                            // "Rs.120" keeps the view's own colour.
                            earnedSpan.setSpan(fcs1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_earned.setText(earnedSpan);

                            SpannableString redeemedSpan = new SpannableString("Redeemed: Rs." + redeemed);
                            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
                            // Index 10 is the length of "Redeemed: ", so only the label turns
                            // black.
                            redeemedSpan.setSpan(fcs, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_redeemed.setText(redeemedSpan);

                            tv_available.setText("Rs." + available);
                        }
                    } else if (res.getStatus().equalsIgnoreCase("15")) {
                        Methods.inValidSessionTokenDialog(res.getMessage(), mActivity, userId);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // When offline, the retry screen is posted to run after the current work. Its button
            // hides the screen and calls apiBhojWallet again, which checks the connection anew.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            apiBhojWallet(userId);
                        }
                    });
                }
            });

        }
    }

    private void setHeader() {
        // Both calls set the same title and differ only in which boolean flags are true.
        if (isUserComeFormNotification.equalsIgnoreCase("1")) {
            mActivity.setDeliveryToolBar(true, "Bhoj Wallet", false, false, false, true, false, false, false);
        } else {
            mActivity.setDeliveryToolBar(true, "Bhoj Wallet", true, false, false, false, false, false, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the toolbar whenever the fragment is shown again, since the activity's
        // toolbar is shared.
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    public void getBundle() {
        Bundle getIntent = getArguments();
        if (getIntent != null && getIntent.containsKey("USERID")) {
            userId = getIntent.getString("USERID");
            isUserComeFormNotification = getIntent.getString("isUserComeFromNotification");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoad:
                // The load, pay and transfer screens receive this fragment, which implements
                // WalletBalance. The pay screen is pushed with pushFragmentIgnoreCurrent, and the
                // other three with pushFragmentDontIgnoreCurrent.
                methods.pushFragmentDontIgnoreCurrent(LoadMoneyFragment.getInstance(this), 3);
                break;

            case R.id.btnPayBhojWallet:
                methods.pushFragmentIgnoreCurrent(WalletPartnerFragment.newInstance(false, this), 3);
                break;

            case R.id.btnTransfer:
                methods.pushFragmentDontIgnoreCurrent(MoneyTransferFragment.getInstance(this), 3);
                break;

            case R.id.btnViewStatement:
                methods.pushFragmentDontIgnoreCurrent(new TransactionHistoryFragment(), 3);
                break;

        }
    }

    @Override
    public void walletAmounts(String earned, String redeemed, String available) {
        if (Validation.isRequiredField(earned)) {
            SpannableString earnedSpan = new SpannableString("Earned: Rs." + earned);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.BLACK);
            earnedSpan.setSpan(fcs1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_earned.setText(earnedSpan);

        }

        if (Validation.isRequiredField(redeemed)) {
            SpannableString redeemedSpan = new SpannableString("Redeemed: Rs." + redeemed);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
            redeemedSpan.setSpan(fcs, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_redeemed.setText(redeemedSpan);
        }

        if (Validation.isRequiredField(available)) {
            tv_available.setText("Rs." + available);
        }

    }

}
