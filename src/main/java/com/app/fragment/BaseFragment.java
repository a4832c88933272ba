/*
 * Gives every fragment of the app a shared base. onCreate stores the host MainActivity, its
 * Resources and a Methods helper in static fields, and the static error helpers turn a Retrofit
 * failure into a toast or a retry dialog. Because the fields are static, they hold whatever the
 * most recently created fragment stored. The error helpers rely on some fragment's onCreate having
 * run first.
 */
package com.app.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.Util.Methods;
import com.app.bhojdeals.MainActivity;
import com.app.callback.RetryCallback;
import com.app.common.CommonMethods;

import retrofit.RetrofitError;

/**
 * <h1>BaseFragment</h1>
 * <p>Base fragment with shared state and Retrofit error handling.</p>
 */
public class BaseFragment extends Fragment {
    /**
     * Static, so every fragment sees the same activity, and it is replaced each time any subclass
     * is created.
     */
    public static MainActivity mActivity;
    public static Methods methods;
    public static Resources mResources;
    /**
     * Each subclass that uses it inflates its own layout into this field.
     */
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        mResources = mActivity.getResources();
        methods = new Methods(getActivity(), mActivity);

        Methods.hideKeyboard();
    }


    public static void handleError(RetrofitError error) {
        Methods.hideKeyboard();
        CommonMethods.isProgressHide();
        // NETWORK and UNEXPECTED failures get no message; only the keyboard and progress indicator
        // are cleared.
        switch (error.getKind()) {
            case HTTP:
                Methods.toast("Internal server error.", mActivity);
                break;
            case NETWORK:
            case UNEXPECTED:
                break;
            case CONVERSION:
                Methods.toast("Something went wrong. Please try again later.", mActivity);
                break;
            default:
                Methods.toast("Something went wrong", mActivity);
        }
    }

    public static void handleErrorWithRetry(RetrofitError error, final RetryCallback retryCallback) {
        Methods.hideKeyboard();
        CommonMethods.isProgressHide();
        // Unlike handleError, every kind shows a dialog, so NETWORK and UNEXPECTED failures fall
        // to the default text.
        switch (error.getKind()) {
            case HTTP:
                showRetryDialog("Internal server error.", retryCallback);
                break;
            case CONVERSION:
                showRetryDialog("Something went wrong. Please try again later.", retryCallback);
                break;
            default:
                showRetryDialog("Something went wrong", retryCallback);
        }
    }

    public static void showRetryDialog(String msg, final RetryCallback retryCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(msg);
        // With cancelling turned off, the Retry button is the only way to close the dialog, and it
        // calls the callback before dismissing.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Retry",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // A null callback still lets the button close the dialog.
                        if (retryCallback != null)
                            retryCallback.onRetry();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();

        // A dialog that was just created is not yet showing, so this shows it.
        if (!alert.isShowing())
            alert.show();
    }
}
