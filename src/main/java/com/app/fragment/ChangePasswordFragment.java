/*
 * Lets a user change their password: the submit button runs local checks and, when they pass,
 * sends the old and new passwords with the stored user id to the server. onCreateView sets the
 * toolbar, disables the drawer and wires the form through initcomponents. A status of "1" closes
 * the screen and shows the server message, "15" opens the invalid-session dialog, and any other
 * status shows the server message. Each step is wrapped in try/catch, so an exception is printed
 * and the screen stays as it was.
 */
package com.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.Response.ChangePasswordResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.rey.material.widget.Button;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private Button btn_submit;
    private EditText edit_old;
    private EditText edit_new;
    private EditText edit_confirm;
    /**
     * Within this class, this instance field hides the static methods field of BaseFragment; it is
     * built in onCreateView from the activity.
     */
    private Methods methods;
    /**
     * Filled from CommonMethods.getuserid when the form is wired, then sent with the change
     * request and passed to the session dialog.
     */
    private String App_Userid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
            mActivity.setToolBar(true, 0, "Change Password", 8, View.GONE,
                    View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.change_password_screen), View.GONE);
            methods = new Methods(getActivity(), getActivity());
            initcomponents();
            mActivity.drawerdisable(true);
            return rootView;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when inflation or setup throws, so no view is returned.
        return null;
    }

    private void initcomponents() {
        try {

            App_Userid =CommonMethods.getuserid(getActivity());

            edit_old = (EditText) rootView.findViewById(R.id.edit_old);
            edit_new = (EditText) rootView.findViewById(R.id.edit_new);
            edit_confirm = (EditText) rootView.findViewById(R.id.edit_confirm);
            btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            Methods.hideKeyboard();
            if (v == btn_submit) {
                Methods.hideKeyboard();
                // A true result from avoidDoubleClicks drops the tap, so that tap sends nothing.
                if (Methods.avoidDoubleClicks()) {
                    return;
                }

                validation();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void validation() {
        try {
            // Each field is trimmed before checking, so spaces around a password are neither
            // counted nor sent.
            String old = edit_old.getText().toString().trim();
            String new_password = edit_new.getText().toString().trim();
            String conf_password = edit_confirm.getText().toString().trim();

            if (!Validation.isRequiredField(old)) {
                Methods.toast("Please enter an old password.",mActivity);
            }else if (!Validation.isRequiredField(new_password)) {
                Methods.toast("Please enter a new password.",mActivity);
            }else if (new_password.length()<5) {
                Methods.toast("Password should contain atleast 5 characters.",mActivity);
            }else if (!Validation.isRequiredField(conf_password)) {
                Methods.toast("Please enter a confirm password.",mActivity);
            }else if (!Validation.isMatch(new_password, conf_password)) {
                Methods.toast("Passwords do not match. Please try again.",mActivity);
            } else {
                changepasswordApi(old, new_password,conf_password);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changepasswordApi(final String old, final String new_password, String conf_password) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(),"");

                WebApiClient.getInstance().changepasswordapi(mActivity, App_Userid, old, new_password, new WebApiClient.ApiCallBack<ChangePasswordResponse>() {
                    @Override
                    public void success(ChangePasswordResponse changePasswordResponse, Response response) {
                        try {
                            // The spinner is hidden first, so it closes even when the response
                            // turns out to be empty.
                            CommonMethods.isProgressHide();

                            ChangePasswordResponse.Response res = changePasswordResponse.getResponse();

                            if (res == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }

                            Log.d("BhojDeal", " status " + res.getStatus());

                            try {
                                if(res.getStatus().equalsIgnoreCase("1")){
                                    // Status "1" leaves this screen through the activity's back
                                    // handling, then shows the server message.
                                    mActivity.onBackPressed();
                                    Methods.toast(res.getMessage().toString(),getActivity());
                                }else if(res.getStatus().equalsIgnoreCase(("15")))
                                {
                                    Methods.inValidSessionTokenDialog(res.getMessage(), mActivity, App_Userid);
                                }
                                else {
                                    Methods.toast(res.getMessage().toString(),getActivity());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The progress is hidden here and again inside handleError, which also
                        // picks a toast by error kind.
                        CommonMethods.isProgressHide();
                        handleError(error);
                    }
                });

            } else {
                // When offline, the toast shows at once, and no progress indicator has been
                // started.
                Methods.toast("Please turn on Internet Connection.",mActivity);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
