/*
 * Screen where the user enters the mobile number to verify. The field is prefilled from the local
 * database for the current user. A tap on the send button checks the number, stores it in
 * VerificationCodeFragment.phoneNumber and calls CommonApi.sendOtpApi with the user id and the
 * number.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;

/**
 * Asks for the mobile number to verify before an order is placed (the server answered status 6).
 * "Send code" sends the OTP (send_otp) and opens VerificationCodeFragment.
 */
public class NumberVarificationFragment extends BaseFragment implements View.OnClickListener {

    EditText et_mobile_number;
    Button btn_send_code;
    /**
     * Read when the view is created and sent with the OTP request.
     */
    String userId = "";

    public NumberVarificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_number_verification, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeader();
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        btn_send_code = (Button) view.findViewById(R.id.btn_send_code);
        btn_send_code.setOnClickListener(this);

        // The user id must be read before the lookup below, which is keyed by it.
        userId = CommonMethods.getuserid(mActivity);
        // The number stored at sign up is offered; the user may change it.
        String mobile = MIDatabaseHandler.getUserMobile(mActivity, userId);
        if (Validation.isRequiredField(mobile)) {
            et_mobile_number.setText(mobile);
        }
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Verify Mobile Number", false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this screen's toolbar title and locked drawer when it becomes visible again.
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_code) {
            Methods.hideKeyboard();
            // A repeated tap reported by Methods.avoidDoubleClicks is dropped before any check or
            // request.
            if (Methods.avoidDoubleClicks()) {
                return;
            }
            String mobile = et_mobile_number.getText().toString().trim();
            // An empty number is reported before the format check, so each case gets its own
            // message.
            if (!Validation.isRequiredField(mobile)) {
                Methods.toast("Please enter your mobile number.", mActivity);
            } else if (!Validation.isValidPhoneNumber(mobile)) {
                Methods.toast("Please enter a valid mobile number.", mActivity);
            } else {
                // The verification code screen is opened by sendOtpApi once the code is sent.
                VerificationCodeFragment.phoneNumber = mobile;
                // phoneNumber is a static field set just above, so it already holds the number
                // when sendOtpApi runs; nothing is sent when either check fails.
                CommonApi.sendOtpApi(mActivity, userId, mobile, true);
            }
        }
    }
}
