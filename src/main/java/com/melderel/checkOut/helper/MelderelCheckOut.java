/*
 * Stores the given Config in Store and shows CheckOutDialog from the activity's support fragment
 * manager. The dialog reads the product name and amount back from Store and puts a
 * BankListFragment in its container. Because the Config travels through Store rather than the
 * dialog's arguments, the dialog always shows the Config stored last. A context that is not a
 * FragmentActivity gets no dialog, only an error sent to the listener.
 */
package com.melderel.checkOut.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melderel.R;
import com.melderel.checkOut.api.Config;
import com.melderel.checkOut.api.ErrorAction;
import com.melderel.checkOut.banking.BankListFragment;
import com.melderel.utils.Store;

/**
 * Entry point of the checkout: new MelderelCheckOut(activity, config).show() opens a dialog with
 * the e-banking bank list for config's product and amount. The outcome reaches
 * config.getOnCheckOutListener().
 */
public class MelderelCheckOut {

    private final Context context;
    private final Config config;

    public MelderelCheckOut(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    public void show() {
        // Stored first because CheckOutDialog and the bank list read the Config from Store, not
        // from the dialog's arguments.
        Store.setConfig(config);
        if (context instanceof FragmentActivity) {
            new CheckOutDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "melderel_checkout");
        } else if (config != null && config.getOnCheckOutListener() != null) {
            config.getOnCheckOutListener().onError(ErrorAction.EBANKING_PAYMENT.getAction(),
                    "Checkout needs a FragmentActivity.");
        }
    }

    /**
     * Full-width dialog showing the product and amount above the bank list.
     */
    public static class CheckOutDialog extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.melderel_checkout, container, false);
            TextView tvProductName = view.findViewById(R.id.tvProductName);
            TextView tvAmount = view.findViewById(R.id.tvAmount);
            Config config = Store.getConfig();
            if (config != null) {
                tvProductName.setText(config.getProductName());
                // Same paisa-to-rupee formatting as the bank details dialog: an amount of 50000
                // shows as "Rs. 500.00".
                tvAmount.setText("Rs. " + String.format(java.util.Locale.US, "%.2f", config.getAmount() / 100.0));
            }
            // On recreation the child fragment manager restores the BankListFragment by itself.
            // Adding it only on a first creation keeps a second copy out of the container.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.flCheckOutContainer, new BankListFragment())
                        .commit();
            }
            return view;
        }
    }
}
