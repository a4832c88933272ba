/*
 * Checks the one-time code typed into the pin view by handing it, with the stored user id, to
 * CommonApi.verifyOtp, or asks CommonApi.sendOtpApi to send a fresh code to the same number.
 * onViewCreated picks the number to show: the static phoneNumber wins when
 * Validation.isRequiredField accepts it, otherwise the mobile stored for the user in the local
 * database is used. Both click actions read the userId and mobile fields filled there, so they
 * depend on onViewCreated having run first.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;

import me.philio.pinentry.PinEntryView;

/**
 * Takes the code sent by SMS and verifies it (verify_otp). On success CommonApi.verifyOtp marks the
 * user verified (signup.verified=1) and broadcasts "order_checkout_broadcast", on which the
 * checkout screens place the order again. "Resend" sends a new code (send_otp).
 */
public class VerificationCodeFragment extends BaseFragment implements View.OnClickListener {

    PinEntryView pin_entry_view;
    Button btn_verify;
    TextView tv_resend_code, tv_code_sent_to;
    /**
     * Both stay empty strings until onViewCreated fills them; the verify and resend actions reuse
     * them rather than reading them again.
     */
    String userId = "";
    String mobile = "";
    /**
     * The number the code was last sent to, set by NumberVarificationFragment before it sends.
     */
    public static String phoneNumber = "";

    public VerificationCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_verification_code, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeader();
        pin_entry_view = (PinEntryView) view.findViewById(R.id.pin_entry_view);
        btn_verify = (Button) view.findViewById(R.id.btn_verify);
        tv_resend_code = (TextView) view.findViewById(R.id.tv_resend_code);
        tv_code_sent_to = (TextView) view.findViewById(R.id.tv_code_sent_to);
        btn_verify.setOnClickListener(this);
        tv_resend_code.setOnClickListener(this);

        userId = CommonMethods.getuserid(mActivity);
        // The static number comes first, so a number just entered before sending is shown and
        // resent even if the stored profile holds a different one.
        mobile = Validation.isRequiredField(phoneNumber) ? phoneNumber : MIDatabaseHandler.getUserMobile(mActivity, userId);
        tv_code_sent_to.setText(Validation.isRequiredField(mobile)
                ? "Enter the verification code sent to " + mobile
                : "Enter the verification code sent to your mobile number");
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Verification Code", false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the toolbar title and drawer lock whenever the fragment is shown again,
        // because these settings live on the shared activity and another screen may have changed
        // them while this one was hidden.
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the double-click guard, so even a tap that the guard drops
        // still closes it.
        Methods.hideKeyboard();
        if (Methods.avoidDoubleClicks()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_verify:
                // A null text becomes "", so an untouched pin view falls into the "enter the code"
                // toast instead of throwing.
                String otp = pin_entry_view.getText() == null ? "" : pin_entry_view.getText().toString().trim();
                if (!Validation.isRequiredField(otp)) {
                    Methods.toast("Please enter the verification code.", mActivity);
                } else {
                    CommonApi.verifyOtp(mActivity, pin_entry_view, userId, otp);
                }
                break;
            case R.id.tv_resend_code:
                // Clears any partly typed digits before requesting a new code, so stale input is
                // not later verified against the new code.
                pin_entry_view.setText("");
                CommonApi.sendOtpApi(mActivity, userId, mobile, false);
                break;
        }
    }
}
