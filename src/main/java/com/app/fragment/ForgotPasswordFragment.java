/*
 * Collects an email address, asks the server to start a password reset, then moves to the
 * verification-code screen. initcomponents wires the views and fills the country-code spinner from
 * the local database. onClick routes the submit button through validation into forgotpassword,
 * while the tv_already link pushes VerifyforgotcodeFragment without a request. The spinner's
 * listener stores its selection in fields that validation reads. Each step catches exceptions and
 * prints the stack trace, so a failure leaves the screen unchanged.
 */
package com.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.Response.ForgotpassordResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    private EditText edit_phone, edit_email;
    private Button btn_submit;
    /**
     * Spinner entries as "+ <code>" strings, rebuilt by countrtyspinner; index 0 is the entry
     * selected when the adapter is first set.
     */
    List<String> arraylist_country_code = new ArrayList<>();
    /**
     * Both are updated by the spinner listener; country_code keeps the "+ " prefix with its space
     * until validation strips it.
     */
    private String selected_country = "",country_code="";
    private Spinner spinner_country_code;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
            setTitle();
            initcomponents();
        } catch (Exception error) {
            error.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the title and toolbar each time this screen is shown again after being hidden.
        if (!hidden) {
            setTitle();
        }
    }

    private void setTitle() {
        mActivity.drawerdisable(true);
        mActivity.setToolBar(true, 0, "Forgot Password", View.GONE, View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, mResources.getString(R.string.forgot_Password_screen), View.GONE);
    }

    private void initcomponents() {
        try {
            try {
                edit_email = (EditText) rootView.findViewById(R.id.edit_email);
                edit_phone = (EditText) rootView.findViewById(R.id.edit_phone);
                rootView.findViewById(R.id.tv_already).setOnClickListener(this);
                spinner_country_code = (Spinner) rootView.findViewById(R.id.spinner_country_code);
                // Focus starts on the spinner rather than on either text field.
                spinner_country_code.setFocusable(true);
                spinner_country_code.setFocusableInTouchMode(true);
                spinner_country_code.requestFocus();
                countrtyspinner();
                btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
                btn_submit.setOnClickListener(this);
            } catch (Exception error) {
                error.printStackTrace();
            }
        } finally {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_submit:
                    try {
                        // A true result from avoidDoubleClicks marks the tap as a repeat and drops
                        // it, so a fast double tap cannot send two reset requests.
                        if (Methods.avoidDoubleClicks())
                            return;
                        validation();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    break;
                case R.id.tv_already:
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "forgot");
                        // The same double-tap guard runs before the push; this path passes 3 where
                        // the successful request further down passes 0.
                        if (Methods.avoidDoubleClicks()) {
                            return;
                        }
                        mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new VerifyforgotcodeFragment(), 3);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    break;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    private void validation() {
        try {
            Methods.hideKeyboard();
            String email = edit_email.getText().toString().trim();
            // Example: spinner value "+ 977" and input "9800000000" give "+9779800000000", because
            // only the spaces of the spinner value are removed.
            String phone = country_code.replace(" ","")+edit_phone.getText().toString();
            // An empty email and a malformed email get separate toasts; only an address that
            // passes both checks reaches forgotpassword.
            if (!Validation.isRequiredField(email)) {
                Methods.toast("Please enter your email address.", getActivity());
            } else if (!Validation.isEmail(email)) {
                Methods.toast("Please enter a valid email address.", getActivity());
            } else {
                forgotpassword(email);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void forgotpassword(String email) {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {

                try {
                    // The progress dialog shown here is hidden first thing in both the success and
                    // the failure callback.
                    CommonMethods.isProgressShowMessage(getActivity(), "");
                    WebApiClient.getInstance().forgotpasswordapi(mActivity, email,
                            new WebApiClient.ApiCallBack<ForgotpassordResponse>() {

                                @Override
                                public void success(ForgotpassordResponse about, Response response) {
                                    try {
                                        CommonMethods.isProgressHide();
                                        ForgotpassordResponse.Response object1 = about.getResponse();
                                        if (object1 == null) {
                                            Methods.toast("Something went wrong. Please try again later.", getActivity());
                                            return;
                                        }
                                        Log.d("BhojDeal", " status " + object1.getStatus());

                                        // On status "1" with data present, the server message is
                                        // shown and the verification screen is pushed with
                                        // from="forgot"; any other status only shows the server
                                        // message and stays here.
                                        if (object1.getStatus().equalsIgnoreCase("1")) {

                                            ForgotpassordResponse.Data data = about.getResponse().getData();
                                            // A status of "1" without a data object is treated
                                            // like a missing response: generic toast, no
                                            // navigation.
                                            if (data == null) {
                                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                                return;
                                            }
                                            String key = data.getRandom_key();
                                            Methods.toast(object1.getMessage().toString(), getActivity());

                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("from", "forgot");
                                                mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new VerifyforgotcodeFragment(), 0);

                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        } else {
                                            Methods.toast(object1.getMessage().toString(), getActivity());
                                        }
                                    } catch (Exception error) {
                                        error.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    CommonMethods.isProgressHide();
                                    handleError(error);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//if closed
            else {
                // Without a connection no request is made and the progress dialog is never shown.
                Methods.toast("Please turn on Internet Connection.", mActivity);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void countrtyspinner() {

        try {
            Methods.hideKeyboard();
            // Cleared first so that a second call does not append duplicate entries.
            arraylist_country_code.clear();
            ArrayList<HashMap<String, String>> arraylist_country = MIDatabaseHandler.getDB(getActivity()).getcountry(getActivity());
            for (int i = 0; i < arraylist_country.size(); i++) {
                // Nepal's entry is inserted at index 0, so it becomes the first and initially
                // selected code, and the others follow in database order. Example: rows X, Nepal,
                // Y give [Nepal's, X's, Y's].
                if (arraylist_country.get(i).get("country_name").equalsIgnoreCase("Nepal"))
                    arraylist_country_code.add(0, "+ " + arraylist_country.get(i).get("country_code"));
                else
                arraylist_country_code.add("+ " + arraylist_country.get(i).get("country_code"));
            }

            // The adapter is backed by arraylist_country_code itself, so a position from the
            // listener is a valid index into that list.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown_item_profile, arraylist_country_code);

            dataAdapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_country_code.setAdapter(dataAdapter);

            spinner_country_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // indexOf returns the first equal string, so even when two countries share a
                    // code, country_code ends up equal to selected_country.
                    selected_country = arraylist_country_code.get(position);
                    int pos = arraylist_country_code.indexOf(selected_country);
                    country_code = arraylist_country_code.get(pos);


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
