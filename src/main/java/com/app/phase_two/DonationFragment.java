/*
 * Takes a donation amount from a logged-in user and opens the payment method screen with that
 * amount. onViewCreated binds the amount field and the button and sets the toolbar.
 * onHiddenChanged sets the toolbar again each time the fragment is shown, so the shared activity
 * toolbar gets this screen's title back. onClick checks, in this order, the double-tap guard, the
 * login flag in preferences and then a positive amount. Only after all three pass does it push
 * PaymentMethodFragment.getInstance(true, amount).
 */
package com.app.phase_two;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.bhojdeals.R;
import com.app.fragment.BaseFragment;
import com.app.fragment.LoginFragment;

/**
 * Donate meals: the user enters an amount and goes on to PaymentMethodFragment in donation mode,
 * which sends donation_checkout. A user who is not logged in is sent to LoginFragment first, which
 * comes back here (FROM_PAGE = this class's name).
 */
public class DonationFragment extends BaseFragment implements View.OnClickListener {

    EditText et_donation_amount;
    Button btn_donate;

    public DonationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeader();
        et_donation_amount = (EditText) view.findViewById(R.id.et_donation_amount);
        btn_donate = (Button) view.findViewById(R.id.btn_donate);
        btn_donate.setOnClickListener(this);
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Donate Meals", false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The isAdded check skips the toolbar call when the fragment is no longer attached and
        // mActivity cannot be used.
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_donate) {
            Methods.hideKeyboard();
            // When avoidDoubleClicks reports true, the tap is dropped before any screen is pushed.
            if (Methods.avoidDoubleClicks()) {
                return;
            }
            String islogin = MyPreferences.getPref(mActivity, "islogin");
            // A missing pref, or any value other than "true" (case and surrounding spaces
            // ignored), counts as logged out. The amount field is then never read. The login
            // screen gets this class's canonical name as the page to return to.
            if (islogin == null || !islogin.trim().equalsIgnoreCase("true")) {
                methods.pushFragmentDontIgnoreCurrent(LoginFragment.newInstance(DonationFragment.class.getCanonicalName(),
                        false, false, null, null, null, null), 3);
                return;
            }
            // Only a value above zero goes on. Zero, a negative amount such as -5, and any text
            // that getDouble turns into 0 or less all end at the toast.
            double amount = Validation.getDouble(et_donation_amount.getText().toString().trim());
            if (amount <= 0) {
                Methods.toast("Please enter the amount you want to donate.", mActivity);
            } else {
                methods.pushFragmentDontIgnoreCurrent(PaymentMethodFragment.getInstance(true, amount), 3);
            }
        }
    }
}
