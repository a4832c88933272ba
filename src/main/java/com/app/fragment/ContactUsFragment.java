/*
 * Runs a contact form that sends a message to the server, plus chat and phone shortcuts.
 * initComponents binds the views, strips leading zeros from the phone field, fills a fixed reason
 * list and a country-code list read from the local database, and hides the name, email, phone and
 * country fields for users who are not guests. A logged-in user's name, email and phone come from
 * the local signup table through getDataLogin; a guest's come from the fields through guestData.
 * On submit, onClick picks validationGuest or validationLogin by the guest flag. Only input that
 * passes reaches contactUsAPI, which posts through WebApiClient and reports the outcome by toast.
 */
package com.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.app.Response.ContactUsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.rey.material.widget.Button;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactUsFragment extends BaseFragment implements View.OnClickListener
{

    private EditText edit_name, edit_email, edit_contact, edit_description;
    private Button  btn_submit;
    private Button btn_contact1, btn_contact2, btn_contact3, btn_contact4;
    private View ll_chat_with_us;
    private LinearLayout ll_country_Code;
    /**
     * selected_country and country_code are set only by the country spinner's listener;
     * country_code has no initial value, so it is null until the spinner reports a selection, and
     * both guestData and validationGuest read it.
     */
    private String selected_country = "", APP_Userid = "", country_code;
    /**
     * Parallel lists filled by countrySpinner: index i holds the "+ "-prefixed code and the
     * required digit count from the same database row.
     */
    List<String> arraylist_country_code = new ArrayList<String>();
    List<String> arr_mobile_length = new ArrayList<String>();
    private Spinner spinner_country_code;
    private Spinner spinner_reason;
    /**
     * mobilelength is the digit count that validationGuest requires, copied from arr_mobile_length
     * for the selected country.
     */
    private String App_USername = "", App_Email = "", App_phone = "",mobilelength="";

    public ContactUsFragment()
    {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        mActivity.drawerdisable(false);
        mActivity.setToolBar(true, View.GONE, "Contact Us", View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.contact_us_screen), View.GONE);


        initComponents();
        return rootView;
    }


    private void initComponents()
    {

        try
        {
            // An empty user id sends the flow down the guest path further below, where guestData
            // reads the fields while they are still empty.
            APP_Userid = CommonMethods.getuserid(getActivity());
            edit_name = (EditText) rootView.findViewById(R.id.edit_name);
            edit_email = (EditText) rootView.findViewById(R.id.edit_email);
            edit_contact = (EditText) rootView.findViewById(R.id.edit_phone);
            // Must run after edit_contact is found, because it attaches its watcher to that field.
            mobileNumberZeroValidation();
            edit_description = (EditText) rootView.findViewById(R.id.edit_description);
            btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
            ll_chat_with_us = (View) rootView.findViewById(R.id.ll_chat_with_us);
            btn_contact1 = (Button) rootView.findViewById(R.id.btn_contact1);
            btn_contact2 = (Button) rootView.findViewById(R.id.btn_contact2);
            btn_contact3 = (Button) rootView.findViewById(R.id.btn_contact3);
            btn_contact4 = (Button) rootView.findViewById(R.id.btn_contact4);

            btn_submit.setOnClickListener(this);
            ll_chat_with_us.setOnClickListener(this);
            btn_contact1.setOnClickListener(this);
            btn_contact2.setOnClickListener(this);
            btn_contact3.setOnClickListener(this);
            btn_contact4.setOnClickListener(this);


            spinner_country_code = (Spinner) rootView.findViewById(R.id.spinner_country_code);
            spinner_country_code.setFocusable(true);
            spinner_country_code.setFocusableInTouchMode(true);
            // Gives the country spinner the initial focus, ahead of the text fields.
            spinner_country_code.requestFocus();

            spinner_reason = (Spinner) rootView.findViewById(R.id.spinner_reason);
            setSpinnerDataForReason();

            countrySpinner();

            // Which fields are visible depends on the guest flag, while the data source below
            // depends on whether a user id is stored; these are two separate checks.
            if (!CommonMethods.getIsGuest(getActivity()))
            {
                ll_country_Code = (LinearLayout) rootView.findViewById(R.id.ll_country_Code);
                ll_country_Code.setVisibility(View.GONE);
                spinner_country_code.setVisibility(View.GONE);
                edit_name.setVisibility(View.GONE);
                edit_email.setVisibility(View.GONE);
                edit_contact.setVisibility(View.GONE);

            }

            if (!APP_Userid.equalsIgnoreCase(""))
            {
                getDataLogin();

            } else
            {
                guestData();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void setSpinnerDataForReason()
    {
        List<String> spinnerArray = new ArrayList<String>();
        // Three fixed entries; the selection listener below is empty, and the chosen reason is not
        // read anywhere in this class.
        spinnerArray.add("Reason 1");
        spinnerArray.add("Reason 2");
        spinnerArray.add("Reason 3");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mActivity, R.layout.spinner_dropdown, spinnerArray);
        adapter.setDropDownViewResource(R.layout.spinner_row_new);
        spinner_reason.setAdapter(adapter);

        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    private void mobileNumberZeroValidation()
    {
        edit_contact.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Example: typing "007" triggers setText("07"), which re-enters this listener and
                // strips again to "7", showing the toast on each pass; the field never keeps a
                // leading zero.
                String mAmount = s.toString();
                if (mAmount.startsWith("0"))
                {
                    Methods.toast("Mobile number should not start with zero.", getActivity());
                    if (mAmount.length() > 0)
                    {
                        edit_contact.setText(mAmount.substring(1));
                    } else
                        edit_contact.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    public void getDataLogin()
    {

        ArrayList<HashMap<String, String>> arrayExit = null;
        arrayExit = new ArrayList<HashMap<String, String>>();
        try
        {
            // Re-reads the stored user id instead of using APP_Userid; an empty id leaves all
            // three values unchanged.
            if (!CommonMethods.getuserid(getActivity()).equalsIgnoreCase(""))
            {

                ArrayList<String> arrayWhere = null;
                arrayWhere = new ArrayList<String>();

                // The where clause is a single "user_id=<id>" string passed to getTableData for
                // the signup table.
                arrayWhere.add("user_id" + "=" + CommonMethods.getuserid(getActivity()));

                arrayExit = new ArrayList<HashMap<String, String>>();
                arrayExit = MIDatabaseHandler.getDB(getActivity()).getTableData(getActivity(), "signup", null, arrayWhere, null, null, null);

                // Every pass reads row 0, so the values come from the first matching row; with no
                // rows, the three fields keep their earlier values.
                for (int i = 0; i < arrayExit.size(); i++)
                {
                    App_USername = arrayExit.get(0).get("user_name");
                    App_Email = arrayExit.get(0).get("user_email");
                    App_phone = arrayExit.get(0).get("user_phone_no");

                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Called once during init, while the fields are still empty, and again from contactUsAPI on
     * every guest submit, which overwrites the init values.
     */
    private void guestData()
    {
        App_USername = edit_name.getText().toString();
        App_Email = edit_email.getText().toString();
        App_phone = country_code + " "+edit_contact.getText().toString();

    }

    private void contactUsAPI()
    {
        try
        {
            // A guest's name, email and phone are read from the fields on every submit, the phone
            // as country code + " " + number, for example "+ 91 9876543210". A logged-in user's
            // stay as getDataLogin loaded them.
            String description = edit_description.getText().toString().trim();
            if (CommonMethods.getIsGuest(getActivity()))
            {
                guestData();
            }
            // The button is disabled while the request runs. Both callbacks and the offline branch
            // re-enable it.
            btn_submit.setEnabled(false);
            btn_submit.setClickable(false);

            if (ConnectionDetector.isConnectingToInternet())
            {
                CommonMethods.isProgressShowMessage(getActivity(), "");

                // Sends the stored user id with the name, email, phone and trimmed description;
                // the callbacks run later, after this method has returned.
                WebApiClient.getInstance().contactus(mActivity, APP_Userid, App_USername, App_Email, App_phone, description, new WebApiClient.ApiCallBack<ContactUsResponse>()
                {
                    @Override
                    public void success(ContactUsResponse contactUsResponse, Response response)
                    {
                        // The form is cleared only when the server reports success.
                        btn_submit.setEnabled(true);
                        btn_submit.setClickable(true);

                        try
                        {
                            CommonMethods.isProgressHide();
                            ContactUsResponse.Response responseMethod = contactUsResponse.getResponse();

                            // A reply without a response object gets a generic toast, and the form
                            // is left as it is.
                            if (responseMethod == null)
                            {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            } else
                            {
                                Log.d("AcmeShop", " status " + responseMethod.getStatus());

                                try
                                {
                                    // Status "1" clears the form and shows the server message;
                                    // "15" hands the message and user id to the session-token
                                    // dialog; any other status only shows the message.
                                    if (responseMethod.getStatus().equalsIgnoreCase("1"))
                                    {
                                        edit_email.setText("");
                                        edit_contact.setText("");
                                        edit_name.setText("");
                                        edit_description.setText("");
                                        Methods.toast(responseMethod.getMessage().toString(), getActivity());
                                    }
                                    else if (responseMethod.getStatus().equalsIgnoreCase("15"))
                                    {
                                        methods.inValidSessionTokenDialog(responseMethod.getMessage(), mActivity, APP_Userid);
                                    }else
                                    {
                                        Methods.toast(responseMethod.getMessage().toString(), getActivity());
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError)
                    {
                        btn_submit.setEnabled(true);
                        btn_submit.setClickable(true);
                        // The button is re-enabled before handleError, inherited from the base
                        // class, receives the Retrofit error.
                        handleError(retrofitError);
                    }
                });
            } else
            {
                // When offline, no request is sent; the button is re-enabled at once and a toast
                // asks for a connection.
                btn_submit.setEnabled(true);
                btn_submit.setClickable(true);
                Methods.toast("Please turn on Internet Connection.", mActivity);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_submit:
            {
                try
                {
                    methods.hideKeyboard();

                    // When avoidDoubleClicks returns true, the click is dropped before any
                    // validation runs.
                    if (Methods.avoidDoubleClicks())
                    {
                        return;
                    }

                    // Logged-in users only need a message, because their name, email and phone
                    // were loaded by getDataLogin and those fields are hidden.
                    if (!CommonMethods.getIsGuest(getActivity()))
                    {
                        validationLogin();
                    } else
                    {
                        validationGuest();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.ll_chat_with_us:
            {
                String name = "";
                String email = "";
                String phoneNumber = "";

                // The chat's visitor details default to empty strings when there is no signup row
                // or a key is missing, so a guest opens chat with blank details.
                HashMap<String, String> hashSignupData = MIDatabaseHandler.getSignupData(mActivity);
                if (hashSignupData != null && hashSignupData.size() != 0)
                {
                    if (hashSignupData.containsKey("user_name"))
                    {
                        name = hashSignupData.get("user_name");
                    }
                    if (hashSignupData.containsKey("user_email"))
                    {
                        email = hashSignupData.get("user_email");
                    }
                    if (hashSignupData.containsKey("user_phone_no"))
                    {
                        phoneNumber = hashSignupData.get("user_phone_no");
                    }
                }
                // The chat library is given the visitor info before its chat activity starts, so
                // the chat opens with these details.
                ZopimChat.setVisitorInfo(new VisitorInfo.Builder().name(name).email(email).phoneNumber(phoneNumber).build());
                startActivity(new Intent(mActivity, ZopimChatActivity.class));
                break;
            }
            case R.id.btn_contact1:
            {
                if (Methods.avoidDoubleClicks())
                {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user. This button dials MainActivity.PHONE_NUMBER; the other three
                // dial string resources.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + MainActivity.PHONE_NUMBER));
                startActivity(callIntent);
                break;
            }
            case R.id.btn_contact2:
            {
                if (Methods.avoidDoubleClicks())
                {
                    return;
                }
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mResources.getString(R.string.mobile1)));
                startActivity(callIntent);
                break;
            }
            case R.id.btn_contact3:
            {
                if (Methods.avoidDoubleClicks())
                {
                    return;
                }
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mResources.getString(R.string.mobile2)));
                startActivity(callIntent);
                break;
            }
            case R.id.btn_contact4:
            {
                if (Methods.avoidDoubleClicks())
                {
                    return;
                }
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mResources.getString(R.string.mobile3)));
                startActivity(callIntent);
                break;
            }
        }
    }

    private void countrySpinner()
    {
        try
        {
            Methods.hideKeyboard();

            // Both lists are cleared first, so a repeat call rebuilds them instead of appending
            // duplicate entries.
            arraylist_country_code.clear();
            arr_mobile_length.clear();
            ArrayList<HashMap<String, String>> arrayReturnCountry = MIDatabaseHandler.getDB(getActivity()).getcountry(getActivity());

            for (int i = 0; i < arrayReturnCountry.size(); i++)
            {
                // Each code is stored as the display string "+ " plus the database code, and
                // guestData later joins this same string to the number with a space.
                arraylist_country_code.add("+ " + arrayReturnCountry.get(i).get("country_code"));
                arr_mobile_length.add(arrayReturnCountry.get(i).get("mobile_length"));
            }
            ArrayAdapter<String> arrayAdapterCountryCode = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item_profile, arraylist_country_code);
            arrayAdapterCountryCode.setDropDownViewResource(R.layout.spinner_row);
            spinner_country_code.setAdapter(arrayAdapterCountryCode);

            spinner_country_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {

                    selected_country = arraylist_country_code.get(position);

                    // indexOf returns the first entry equal to the selection, so when two
                    // countries share a code, the digit count comes from the first of them rather
                    // than from position.
                    int index = arraylist_country_code.indexOf(selected_country);
                    ContactUsFragment.this.country_code = arraylist_country_code.get(index);
                    mobilelength = arr_mobile_length.get(index);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void validationGuest()
    {

        try
        {
            String name = edit_name.getText().toString().trim().trim();
            String email = edit_email.getText().toString().trim();
            String contact = edit_contact.getText().toString().trim();
            // Read from the field that the spinner listener sets, so it holds whatever country the
            // spinner last reported.
            String countryCode = this.country_code;
            String description = edit_description.getText().toString().trim();


            // The checks run in order and only the first failure is reported; contactUsAPI is
            // called only when every check passes.
            if (!Validation.isRequiredField(name))
            {
                Methods.toast("Please enter a name.", getActivity());
            } else if (!Validation.isRequiredField(email))
            {
                Methods.toast("Please enter an email address.", getActivity());
            } else if (!Validation.isEmail(email))
            {
                Methods.toast("Please enter a valid email address.", getActivity());
            } else if (!Validation.isRequiredField(countryCode))
            {
                Methods.toast("Please enter a country code.", getActivity());
            } else if (!Validation.isRequiredField(contact))
            {
                Methods.toast("Please enter a mobile number.", getActivity());
            } else if (edit_contact.getText().toString().trim().length() != Validation.getInt(mobilelength))
            {
                Methods.toast("Mobile number must contain " + mobilelength + " digits.", getActivity());
            } else if (!Validation.isRequiredField(description)){
                Methods.toast("Please enter a message.", getActivity());
            } else {
                contactUsAPI();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Restores the toolbar each time the fragment is shown again; both branches pass the same
        // settings as onCreateView.
        if (isAdded() && !hidden)
        {
            if (CommonMethods.getIsGuest(getActivity()))
            {
                mActivity.setToolBar(true, View.GONE, "Contact Us", View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.contact_us_screen), View.GONE);
            } else
            {
                mActivity.setToolBar(true, View.GONE, "Contact Us", View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.contact_us_screen), View.GONE);

            }
        }
    }

    private void validationLogin()
    {
        try
        {
            String description = edit_description.getText().toString().trim();

            // The message is the only check here, because a logged-in user's other details already
            // came from getDataLogin.
            if (!Validation.isRequiredField(description)){
                Methods.toast("Please enter a message.", getActivity());
            } else {
                contactUsAPI();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
