/*
 * Screen that checks an emailed verification code in one of two modes chosen by the "from"
 * argument: "Register" activates a new account, and anything else, including a missing argument,
 * resets a forgotten password. onCreateView reads the argument first, then sets the toolbar and
 * configures the widgets, since both steps branch on that mode. A tap on the submit button is
 * routed by its label to the matching validation method. When validation passes, the matching
 * WebApiClient endpoint is called; every request shows a progress indicator that both its success
 * and failure callbacks hide. Server status "1" means success, and in the register-mode calls "15"
 * opens the invalid-session dialog.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.Response.Resendverification;
import com.app.Response.ResetpasswordResponse;
import com.app.Response.SignupVerification;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.rey.material.widget.Button;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyforgotcodeFragment extends BaseFragment implements View.OnClickListener {

    private EditText edit_verify_code;
    private EditText edit_new;
    private EditText edit_confirm;
    private Button btn_submit;
    /**
     * Defaults to empty, so with no "from" argument every equalsIgnoreCase("Register") check is
     * false and the password-reset layout and toolbar are used.
     */
    private String APP_FLow = "";
    /**
     * Loaded in initcomponents and sent with the resend and signup-verification requests; the
     * password reset request does not take it.
     */
    private String App_USerid = "";
    private TextView txt_info, txt_resend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while inflating or setting up makes this return null instead of a partly
        // built view.
        try {

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_verify_forgot, container, false);

            // Order matters: setTitle and initcomponents both branch on APP_FLow, which is only
            // filled in by this call.
            getbundledata(savedInstanceState);
            setTitle();
            initcomponents();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rootView;
    }

    /**
     * A hidden fragment keeps its view and does not run onCreateView again, so the toolbar is set
     * again here whenever this screen becomes visible after another one covered it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle();
        }
    }

    private void setTitle() {
        try {
            // Register mode passes View.GONE as the second toolbar argument and calls
            // drawerdisable(false); the reset mode passes 0 (View.VISIBLE) and calls
            // drawerdisable(true). The other arguments are the same apart from the title text.
            if (APP_FLow.equalsIgnoreCase("Register")) {

                mActivity.setToolBar(true, View.GONE, "Verify Sign up", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.verifi_forgot_screen), View.GONE);


                mActivity.drawerdisable(false);

            } else {
                mActivity.setToolBar(true, 0, "verification code", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.verifi_forgot_screen), View.GONE);
                mActivity.drawerdisable(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the "from" key is read; a missing bundle or key leaves APP_FLow at its empty default.
     */
    private void getbundledata(Bundle savedInstanceState) {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("from"))
                    APP_FLow = bundle.getString("from");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initcomponents() {
        try {

            // The stored user id is needed only by the register-mode requests.
            App_USerid = CommonMethods.getuserid(getActivity());

            txt_info = (TextView) rootView.findViewById(R.id.txt_info);

            edit_verify_code = (EditText) rootView.findViewById(R.id.edit_verify_code);
            edit_verify_code.setHint("Verification Code");

            edit_new = (EditText) rootView.findViewById(R.id.edit_new);
            edit_confirm = (EditText) rootView.findViewById(R.id.edit_confirm);

            btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);

            txt_resend = (TextView) rootView.findViewById(R.id.txt_resend);

            // Register mode needs only the code, so both password fields are hidden, resend is
            // offered and the button reads "Activate"; reset mode shows the password fields, hides
            // resend and replaces the info text.
            try {
                if (APP_FLow.equalsIgnoreCase("Register")) {
                    edit_confirm.setHint("Confirm New Password");
                    txt_resend.setVisibility(View.VISIBLE);
                    txt_resend.setOnClickListener(this);
                    edit_new.setVisibility(View.GONE);
                    edit_confirm.setVisibility(View.GONE);
                    // onClick compares against this label to choose the register path, so changing
                    // the text here without changing that check would send activation taps to the
                    // password-reset validation.
                    btn_submit.setText("Activate");

                } else {
                    edit_new.setVisibility(View.VISIBLE);
                    edit_confirm.setVisibility(View.VISIBLE);
                    txt_resend.setVisibility(View.GONE);

                    txt_info.setText("Please enter the verification code sent to your email address.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();

            switch (id) {
                case R.id.btn_submit:
                    try {
                        Methods.hideKeyboard();
                        // The button label, not APP_FLow, picks the path: only register mode sets
                        // "Activate", so every other label goes to the reset validation.
                        if (btn_submit.getText().toString().trim().equalsIgnoreCase("Activate"))
                        {

                            Methods.hideKeyboard();
                            validationfromregister();
                        }
                        else
                        {
                            Methods.hideKeyboard();
                            validationfromforgot();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                // Only reachable in register mode, because the click listener is attached to this
                // view only there.
                case R.id.txt_resend:
                    try {
                        Methods.hideKeyboard();
                        resendVerificationApi();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three inputs are trimmed before checking, so surrounding spaces are not sent. Checks run
     * in order and stop at the first failure with one message; for example a filled code with an
     * empty new password shows only "Please enter a new password." The confirm value is used just
     * for the match check and is not sent.
     */
    private void validationfromforgot() {
        try {
            String verifycode = edit_verify_code.getText().toString().trim();
            String newpass = edit_new.getText().toString().trim().toString();
            String confirm = edit_confirm.getText().toString().trim();

            if (!Validation.isRequiredField(verifycode)) {
                Methods.toast("Please enter the verification code.", getActivity());
            } else if (!Validation.isRequiredField(newpass)) {
                Methods.toast("Please enter a new password.", getActivity());
            } else if (!Validation.isRequiredField(confirm)) {
                Methods.toast("Please enter a confirm password.", getActivity());
            } else if (!(Validation.isMatch(newpass, confirm))) {
                Methods.toast("Passwords do not match.", getActivity());
            } else {
                resetpassword(verifycode, newpass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetpassword(String verifycode, String newpass) {
        try {
            // Without a connection nothing is sent and no progress indicator is shown.
            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(), "");

                WebApiClient.getInstance().resetpasswordapi(mActivity, verifycode, newpass, new WebApiClient.ApiCallBack<ResetpasswordResponse>() {
                    @Override
                    public void success(ResetpasswordResponse ratingListingResponse, Response response) {
                        try {
                            CommonMethods.isProgressHide();
                            // The payload sits in an inner Response object; if it is missing the
                            // generic error message is shown and nothing else happens.
                            ResetpasswordResponse.Response resetpasswordResponse = ratingListingResponse.getResponse();

                            if (resetpasswordResponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", mActivity);
                                return;
                            }
                            Log.d("BhojDeal", " status " + resetpasswordResponse.getStatus());
                            // Status "1" is success; any other status only shows the server
                            // message, with no separate invalid-session branch as the
                            // register-mode requests have.
                            if (resetpasswordResponse.getStatus().equalsIgnoreCase("1")) {

                                try {
                                    Methods.toast(resetpasswordResponse.getMessage().toString(), getActivity());
                                    // The back stack is cleared first and LoginFragment is then
                                    // pushed, so after a successful reset the login screen is what
                                    // remains.
                                    mActivity.methods.clearBackStack();
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(new LoginFragment(), 0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Methods.toast(resetpasswordResponse.getMessage().toString(), getActivity());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // The progress indicator is hidden before the RetrofitError goes to the
                        // inherited handleError, so it does not stay up after a network error.
                        CommonMethods.isProgressHide();

                        handleError(e);
                    }

                });
            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the reset path the code is not trimmed here, and VerifySignup reads the field again
     * itself rather than receiving this value.
     */
    private void validationfromregister() {
        try {

            Methods.hideKeyboard();
            String code = edit_verify_code.getText().toString();


            if (!Validation.isRequiredField(code)) {
                Methods.toast("Please enter a valid verification code.", getActivity());
            } else {
                VerifySignup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored user id to request a new code; status "1" and unrecognised statuses both
     * show the server message, while "15" opens the invalid-session dialog with the same user id.
     */
    private void resendVerificationApi() {
        try {

            Methods.hideKeyboard();

            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(), "");

                WebApiClient.getInstance().resenderification(getActivity(), App_USerid, new WebApiClient.ApiCallBack<Resendverification>() {

                    @Override
                    public void success(Resendverification responseVerify, Response response) {
                        try {
                            CommonMethods.isProgressHide();
                            Resendverification.Response resendverification = responseVerify.getResponse();

                            if (resendverification == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            Log.d("BhojDeal", " status " + resendverification.getStatus());
                            if (resendverification.getStatus().equalsIgnoreCase("1")) {

                                Methods.toast(resendverification.getMessage().toString(), getActivity());

                            } else if (resendverification.getStatus().equalsIgnoreCase("15")) {

                                Methods.inValidSessionTokenDialog(resendverification.getMessage() , mActivity, App_USerid);
                            } else {
                                Methods.toast(resendverification.getMessage().toString(), getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError e) {
                        CommonMethods.isProgressHide();
                        handleError(e);

                    }
                });
            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the code straight from the field and sends it with the stored user id; connection and
     * progress handling follow the same pattern as the other two requests.
     */
    private void VerifySignup() {
        try {
            Methods.hideKeyboard();
            String code = edit_verify_code.getText().toString();

            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(), "");

                WebApiClient.getInstance().signupverificationapi(getActivity(), App_USerid, code, new WebApiClient.ApiCallBack<SignupVerification>() {

                    @Override
                    public void success(SignupVerification responseVerify, Response response) {
                        try {
                            CommonMethods.isProgressHide();
                            SignupVerification.Response verification = responseVerify.getResponse();

                            if (verification == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            Log.d("BhojDeal", " status " + verification.getStatus());
                            // On success nothing about the login state changes until the user
                            // presses OK in the dialog.
                            if (verification.getStatus().equalsIgnoreCase("1")) {
                                try {

                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setMessage("You have successfully completed registration process.");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // On OK the steps run in this order: save the
                                            // "islogin" flag, pass the stored "vImage" value to
                                            // the activity, ask it to load the login data, clear
                                            // the back stack, then push HomeFragment.
                                            MyPreferences.setPref(getActivity(), "islogin", "true");
                                            mActivity.isnotguset(getActivity(), MyPreferences.getPref(getActivity(), "vImage").toString(),"");
                                            mActivity.getdatalogin();
                                            mActivity.methods.clearBackStack();
                                            mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);


                                        }
                                    });
                                    alertDialog.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (verification.getStatus().equalsIgnoreCase("15"))
                            {
                                // Status "15" goes to the invalid-session dialog with the stored
                                // user id; every other non-success status only shows the server
                                // message.
                                Methods.inValidSessionTokenDialog(verification.getMessage() , mActivity, App_USerid);
                            } else {
                                Methods.toast(verification.getMessage().toString(), mActivity);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // Hides the progress indicator before delegating the error, as the other
                        // requests do.
                        CommonMethods.isProgressHide();
                        handleError(e);

                    }
                });
            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
