/*
 * Builds its views in onCreateView and keeps them in fields for pay(). pay() checks the number and
 * runs CheckOutService.initiateEBanking on the IO scheduler. Both outcomes come back on the main
 * thread to onPaid or onPaymentFailed, which first dismiss the dialogs and then call the listener.
 * The pending request is held in subscription so that onDestroy can drop it.
 */
package com.melderel.checkOut.banking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melderel.R;
import com.melderel.checkOut.EBanking.helper.BankingData;
import com.melderel.checkOut.api.CheckOutService;
import com.melderel.checkOut.api.Config;
import com.melderel.checkOut.api.ErrorAction;
import com.melderel.utils.EmptyUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the bank picked in the list (argument "data", a BankingData) with the amount, asks for the
 * mobile number of the e-banking account and starts the payment. The result goes to the
 * checkout's OnCheckOutListener, and the checkout closes.
 */
public class BankDetailsDialog extends DialogFragment {

    /**
     * Null when the dialog has no arguments or no "data" entry; the header then stays empty and
     * pay() stops after the number check.
     */
    private BankingData data;
    private EditText etMobile;
    private Button btnPay;
    private ProgressBar pbPay;
    private TextView tvError;
    /**
     * Set only once a payment starts; onDestroy unsubscribes it so a late result does not reach a
     * destroyed dialog.
     */
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.melderel_bank_details, container, false);
        if (getArguments() != null) {
            data = (BankingData) getArguments().getSerializable("data");
        }
        ImageView ivBankLogo = view.findViewById(R.id.ivBankLogo);
        TextView tvBankName = view.findViewById(R.id.tvBankName);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        etMobile = view.findViewById(R.id.etMobile);
        btnPay = view.findViewById(R.id.btnPay);
        pbPay = view.findViewById(R.id.pbPay);
        tvError = view.findViewById(R.id.tvError);

        if (EmptyUtil.isNotNull(data)) {
            tvBankName.setText(data.getName());
            // The logo is loaded only when its URL is non-blank; otherwise the image view keeps
            // what the layout gives it.
            if (!EmptyUtil.isEmpty(data.getLogo())) {
                Picasso.get().load(data.getLogo()).into(ivBankLogo);
            }
            // With an amount of 12345 the label reads "Rs. 123.45". Locale.US keeps the decimal
            // point a dot whatever the device locale.
            Config config = data.getConfig();
            if (EmptyUtil.isNotNull(config)) {
                // The amount is kept in paisa; 100 paisa make one rupee.
                tvAmount.setText("Rs. " + String.format(java.util.Locale.US, "%.2f", config.getAmount() / 100.0));
            }
        }
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        return view;
    }

    private void pay() {
        final String mobile = etMobile.getText().toString().trim();
        // Only the trimmed length is checked: " 9841234567 " passes, while "984123456" shows the
        // error and sends nothing.
        if (mobile.length() != 10) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("Enter the 10 digit mobile number of your bank account.");
            return;
        }
        // With no bank data there is nothing to pay for, so the tap is ignored without a message.
        if (!EmptyUtil.isNotNull(data)) {
            return;
        }
        // The old error is hidden and the button disabled before the request, so a second tap
        // cannot start a second payment. Neither is restored, since both outcomes close the
        // dialog.
        tvError.setVisibility(View.GONE);
        btnPay.setEnabled(false);
        pbPay.setVisibility(View.VISIBLE);
        // initiateEBanking blocks, so it runs on the IO scheduler. Its map result or thrown
        // exception comes back on the main thread, where views and fragment managers may be
        // touched.
        subscription = Observable.fromCallable(() -> CheckOutService.initiateEBanking(data, mobile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaid, this::onPaymentFailed);
    }

    private void onPaid(HashMap<String, Object> result) {
        Config config = data.getConfig();
        // The dialogs close before the listener runs, so the listener already sees the checkout
        // dismissed.
        closeCheckOut();
        if (EmptyUtil.isNotNull(config) && EmptyUtil.isNotNull(config.getOnCheckOutListener())) {
            config.getOnCheckOutListener().onSuccess(result);
        }
    }

    private void onPaymentFailed(Throwable e) {
        Config config = data.getConfig();
        closeCheckOut();
        // A failure with a null or blank message gets a fixed text, so the listener always
        // receives something readable.
        String message = EmptyUtil.isEmpty(e.getMessage()) ? "Payment was not completed." : e.getMessage();
        if (EmptyUtil.isNotNull(config) && EmptyUtil.isNotNull(config.getOnCheckOutListener())) {
            // Failures are reported under the EBANKING_PAYMENT action code, the same one
            // MelderelCheckOut uses when it cannot show the checkout.
            config.getOnCheckOutListener().onError(ErrorAction.EBANKING_PAYMENT.getAction(), message);
        }
    }

    /**
     * Dismisses this dialog and the checkout dialog that hosts the bank list.
     */
    private void closeCheckOut() {
        // Walks up the parents to the nearest DialogFragment and skips plain fragments in between.
        // When none is found, only this dialog closes.
        Fragment host = getParentFragment();
        while (host != null && !(host instanceof DialogFragment)) {
            host = host.getParentFragment();
        }
        // dismissAllowingStateLoss is used because the result can arrive after the activity has
        // saved its state, when a plain dismiss would throw.
        dismissAllowingStateLoss();
        if (host != null) {
            ((DialogFragment) host).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
