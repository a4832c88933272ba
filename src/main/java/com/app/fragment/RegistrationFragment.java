/*
 * Collects sign-up details for either a regular account or one started through Google, Facebook or
 * Twitter, checks them, and sends them to the matching sign-up call. onViewCreated reads
 * LOGIN_TYPE and any social profile values from the arguments first, because both the toolbar
 * title and the way initcomponents prefills the form depend on them. The register button runs the
 * validator for the login type, and a request is sent only when every check in that validator
 * passes. On success, the returned user is written to the local signup table and to preferences,
 * and a picked photo is uploaded separately. The OK button of the result dialog then rebuilds the
 * back stack according to the page that led to sign-up.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.Response.SignUpResponse;
import com.app.Response.SocialSignupResponse;
import com.app.Response.UplodaImage;
import com.app.Util.ConnectionDetector;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.activities.MIImageChooserActivity;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.LoadCountry;
import com.app.db.MIDatabaseHandler;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.app.phase_two.DeliveryCategoryFragment;
import com.app.phase_two.DeliveryHomeFragment;
import com.app.phase_two.DonationFragment;
import com.app.phase_two.MyCartFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Acts as the click listener for the register button, the photo and the date field, and as the
 * image chooser listener that receives onImageChosen and onError once a chooser result is
 * submitted.
 */
public class RegistrationFragment extends BaseFragment implements View.OnClickListener, ImageChooserListener {
    private Methods methods;
    private Spinner spinner_gender;
    private SimpleDraweeView img_photo;
    private Button btn_register;
    private ProgressBar progressBar;
    private RelativeLayout rl_dob;
    /**
     * chooserType, filePath and imageChooserManager are only read in reinitializeImageChooser,
     * which builds a manager when a chooser result arrives and none exists yet.
     */
    private int chooserType;
    private String filePath;
    private ImageChooserManager imageChooserManager;
    private EditText edit_phone, edit_name, edit_email, edit_pass, edit_confirm, edit_dob, txt_country_code;
    private Spinner spinner_country;
    private RelativeLayout rl_country;
    private TextView txt_terms, txt_agreement;
    private CheckBox chk_agreement;


    /**
     * These three lists are filled together in countrtyspinner from the same database rows, so
     * index i in each refers to the same country: its name, its dialing code and its expected
     * mobile number length.
     */
    List<String> arraylist_country_code = new ArrayList<>();
    List<String> arraylist_gender = new ArrayList<>();
    List<String> arraylist_country = new ArrayList<>();
    List<String> array_mobile = new ArrayList<>();

    /**
     * Written by the gender spinner's selection listener and read when the sign-up request is
     * built and when the form is copied into the static Register fields.
     */
    private String selected_gender = "";
    private String selected_country = "";
    private String DOB = "";
    /**
     * Set from the "Login_type" argument and compared without regard to case against "regular",
     * "facebook", "google" and "twitter". Any other value, including the empty default, matches no
     * branch in onClick, so the register button then does nothing.
     */
    private String LOGIN_TYPE = "";
    private String First_Name = "";
    private String Last_Name = "";
    private String Email = "";
    private String Image_URL = "";
    /**
     * Filled only from the "twitter_id" argument and sent as the social id in socialsignupapi.
     */
    private String SID = "";
    /**
     * Holds the local path of the picked photo, set by onActivityResult for request 150 or by
     * onImageChosen. A non-empty value after a successful sign-up triggers uploadImage with that
     * file.
     */
    String picturePath = "";
    private String CountryName = "",Login_Type="";
    /**
     * Expected digit count for the phone number, copied from the selected country's mobile_length.
     * All three validators compare the trimmed phone length against the integer Validation.getInt
     * returns for it.
     */
    String mobilelength = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower form fields
            // and the register button can still be reached.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // rootView is inherited from BaseFragment and is also used by initcomponents to find
            // every view.
            rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bottom ad bar lives on MainActivity as a static view and is hidden while this form
        // is shown.
        MainActivity.rl_bottom_ad.setVisibility(View.GONE);
        methods = new Methods(getActivity(), getActivity());

        // This has to run before the toolbar and initcomponents, because both branch on LOGIN_TYPE
        // and the social fields that are filled here.
        getBundledata(savedInstanceState);

        // The three social login types share the "Profile Setup" title. Regular or unknown types
        // get "Registration". onHiddenChanged repeats this choice when the fragment is shown
        // again.
        if (LOGIN_TYPE.equalsIgnoreCase("google") || LOGIN_TYPE.equalsIgnoreCase("facebook") || LOGIN_TYPE.equalsIgnoreCase("twitter")) {
            mActivity.setToolBar(true, 0, "Profile Setup", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.register_screen), View.GONE);
        }
        else {
            mActivity.setToolBar(true, 0, "Registration", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.register_screen), View.GONE);
        }
        mActivity.drawerdisable(true);
        initcomponents();
    }

    /**
     * Copies the optional arguments into fields, using the keys exactly as written, including
     * "Last NAme" and "Image url". A missing key leaves that field at its empty-string default,
     * and a missing Bundle leaves all of them empty.
     */
    private void getBundledata(Bundle savedInstanceState) {
        try {
            Bundle extra = getArguments();
            if (extra != null) {
                if (extra.containsKey("Login_type")) {
                    LOGIN_TYPE = extra.getString("Login_type");
                }
                if (extra.containsKey("First Name")) {
                    First_Name = extra.getString("First Name");
                }
                if (extra.containsKey("Last NAme")) {
                    Last_Name = extra.getString("Last NAme");
                }
                if (extra.containsKey("Email")) {
                    Email = extra.getString("Email");
                }
                if (extra.containsKey("Image url")) {
                    Image_URL = extra.getString("Image url");
                }
                if (extra.containsKey("twitter_id")) {
                    SID = extra.getString("twitter_id");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initcomponents() {
        try {
            // The country table is fetched only when it has no rows and a connection is available.
            // The spinner is built from what the database holds now, and again once the fetch ends.
            if(MIDatabaseHandler.rowCount(getActivity(),"country",null)==0) {
                if (ConnectionDetector.isConnectingToInternet()) {
                    new LoadCountry(getActivity()) {
                        @Override
                        protected void onPostExecute(Boolean loaded) {
                            countrtyspinner();
                        }
                    }.execute();
                }
            }

            mActivity.drawerdisable(true);
            img_photo = (SimpleDraweeView) rootView.findViewById(R.id.img_photo);
            img_photo.setOnClickListener(this);

            edit_name = (EditText) rootView.findViewById(R.id.edit_name);
            edit_email = (EditText) rootView.findViewById(R.id.edit_email);
            edit_pass = (EditText) rootView.findViewById(R.id.edit_pass);
            edit_confirm = (EditText) rootView.findViewById(R.id.edit_confirm);

            edit_phone = (EditText) rootView.findViewById(R.id.edit_phone);
            // The watcher is attached before any prefill, so text restored by getappvalue also has
            // a leading zero removed.
            mobilenumberzerovalidation();

            edit_dob = (EditText) rootView.findViewById(R.id.edit_dob);
            edit_dob.setOnClickListener(this);
            rl_country = (RelativeLayout) rootView.findViewById(R.id.rl_country);
            rl_country.setOnClickListener(this);
            spinner_country = (Spinner) rootView.findViewById(R.id.spinner_country);
            // Gives the country spinner the initial focus, so the form does not open with a text
            // field focused and the keyboard raised.
            spinner_country.setFocusable(true);
            spinner_country.setFocusableInTouchMode(true);
            spinner_country.requestFocus();
            // Builds the spinner from whatever country rows exist now. If the table was empty and
            // a download was started above, the spinner is rebuilt again when that download
            // finishes.
            countrtyspinner();

            spinner_gender = (Spinner) rootView.findViewById(R.id.spinner_gender);
            // After the adapter is set, a Spinner normally reports its first item once laid out,
            // so selected_gender starts as "Male" unless the user changes it.
            genderspinner();

            rl_dob = (RelativeLayout) rootView.findViewById(R.id.rl_dob);
            rl_dob.setOnClickListener(this);


            txt_country_code = (EditText) rootView.findViewById(R.id.txt_country_code);

            btn_register = (Button) rootView.findViewById(R.id.btn_register);
            btn_register.setOnClickListener(this);


            txt_terms = (TextView) rootView.findViewById(R.id.txt_terms);
            chk_agreement = (CheckBox) rootView.findViewById(R.id.chk_agreement);
            // Html.fromHtml renders the B tag as bold text, so the label reads "Terms &
            // Conditions" in bold.
            txt_terms.setText(Html.fromHtml(" <B>Terms & Conditions</B>"));
            txt_terms.setOnClickListener(this);

            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            txt_agreement=(TextView)rootView.findViewById(R.id.txt_agreement);

             // In "Please agree to all the Terms & Conditions" the word "Terms" begins at offset
             // 24, and the string is 42 characters long. The bold and colour spans from 24 to 42
             // therefore cover "Terms & Conditions" through the end of the text, and the clickable
             // span also starts at 24.
             Spannable wordtoSpan = new SpannableString("Please agree to all the Terms & Conditions");
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            wordtoSpan.setSpan(new MyClickableSpan("Please agree to all the Terms & Conditions"), 24, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(style, 24, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(45,143,233)),24, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txt_agreement.setText(wordtoSpan);
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            // Without this line, tapping the terms text would not open the Terms screen.
            txt_agreement.setMovementMethod(LinkMovementMethod.getInstance());


            try {
                    // For Facebook and Google there is no password to enter, so both password
                    // fields are hidden. The profile picture is loaded from the URL passed in the
                    // arguments.
                    if (LOGIN_TYPE.equalsIgnoreCase("facebook") || LOGIN_TYPE.equalsIgnoreCase("google")) {
                        edit_pass.setVisibility(View.GONE);
                        edit_confirm.setVisibility(View.GONE);
                        ImageUtil.loadImage(Image_URL, img_photo,1);


                        // A non-empty email from the provider is shown locked and greyed. When no
                        // email was passed, the field stays editable and the validator still
                        // requires one.
                        if (Validation.isRequiredField(Email)) {
                            edit_email.setText(Email);
                            edit_email.setEnabled(false);
                            edit_email.setFocusable(false);
                            edit_email.setBackgroundColor(Color.parseColor("#B2B2B2"));
                        }
                        // With first name "Ann" and last name "Lee" the name field reads "Ann
                        // Lee". With no last name it reads "Ann " before trimming at submit time.
                        edit_name.setText(First_Name + " " + Last_Name);
                    } else if (LOGIN_TYPE.equalsIgnoreCase("twitter")) {
                        edit_pass.setVisibility(View.GONE);
                        edit_confirm.setVisibility(View.GONE);
                        edit_name.setText(First_Name);
                        ImageUtil.loadImage(Image_URL, img_photo,1);
                    } else {
                        // A regular sign-up restores the form snapshot saved before the Terms
                        // screen was opened, so values typed earlier come back.
                        getappvalue();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the form from the static Register fields written by SetallDatawithappvariable. The
     * country and gender indexes are looked up in lists that countrtyspinner and genderspinner
     * must already have filled, which is why initcomponents calls this last.
     */
    public void getappvalue()
    {
        // The saved picture path is empty until a photo has been picked, and the image is loaded
        // from the file only when a path is present.
        if(!BhojDealsApp.RegisterImgPAth.equalsIgnoreCase("")) {
            File imgFile = new File(BhojDealsApp.RegisterImgPAth);
            ImageUtil.loadImageFromFile(imgFile, img_photo, 1);
        }
        edit_name.setText(BhojDealsApp.RegisterName);
        edit_email.setText(BhojDealsApp.RegisterEmail);
        edit_pass.setText(BhojDealsApp.RegisterPassword);
        edit_confirm.setText(BhojDealsApp.RegisterConfirmpassword);
        int index_country = arraylist_country.indexOf(BhojDealsApp.RegisterCountry);
        spinner_country.setSelection(index_country);
        txt_country_code.setText(BhojDealsApp.RegisterCountryCode);
        edit_phone.setText(BhojDealsApp.RegisterPhone);
        edit_dob.setText(BhojDealsApp.RegisterDob);
        int index = arraylist_gender.indexOf(BhojDealsApp.RegisterGender);
        spinner_gender.setSelection(index);
        chk_agreement.setChecked(BhojDealsApp.RegisterTerms);

    }
    /**
     * Prevents a phone number from starting with 0 by rewriting the field whenever the text
     * changes.
     */
    private void mobilenumberzerovalidation()
    {
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String goodLocationName = s.toString();
                            // setText inside onTextChanged fires this watcher again, so leading
                            // zeros are removed one per pass. For example, typing "007" gives "07"
                            // and then "7", with a toast shown on each pass.
                            if (goodLocationName.startsWith("0")) {

                                methods.toast("Mobile number should not start with zero.", getActivity());
                                if (goodLocationName.length() > 0) {
                                    edit_phone.setText(goodLocationName.substring(1));
                                } else {
                                    edit_phone.setText("");
                                }
                            }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Fills the gender list with "Male" and "Female" and keeps selected_gender in step with the
     * spinner's current position.
     */
    private void genderspinner() {
        try {
            Methods.hideKeyboard();
            arraylist_gender.clear();
            arraylist_gender.add("Male");
            arraylist_gender.add("Female");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item_profile, arraylist_gender);
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_gender.setAdapter(adapter);

            spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes arraylist_gender directly, because the adapter was
                    // built from that same list.
                    selected_gender = arraylist_gender.get(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the three parallel country lists from the local country table and rebinds the
     * spinner. It is safe to call repeatedly, because every list is cleared before it is refilled.
     */
    private void countrtyspinner() {

        try {
            Methods.hideKeyboard();
            arraylist_country_code.clear();
            arraylist_country.clear();
            array_mobile.clear();

            // Each row map must hold country_name, country_code and mobile_length. A missing key
            // adds null at that index, which keeps the three lists the same length.
            ArrayList<HashMap<String, String>> countryArraylist = MIDatabaseHandler.getDB(getActivity()).getcountry(getActivity());

            for (int i = 0; i < countryArraylist.size(); i++) {
                arraylist_country.add(countryArraylist.get(i).get("country_name"));
                arraylist_country_code.add(countryArraylist.get(i).get("country_code"));
                array_mobile.add(countryArraylist.get(i).get("mobile_length"));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item_profile, arraylist_country);
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_country.setAdapter(adapter);

            spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        Methods.hideKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // indexOf returns the first entry with this name, which equals position unless
                    // a name appears more than once. The other two lists are then read at that
                    // same index.
                    selected_country = arraylist_country.get(position);
                    int index = arraylist_country.indexOf(selected_country);

                    CountryName = arraylist_country.get(index);
                    mobilelength = array_mobile.get(index);
                    // The stored code has no plus sign, so one is added: a code of "1" is shown as
                    // "+1". The validators later check this field only for being non-empty.
                    txt_country_code.setText("+" + arraylist_country_code.get(index));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a date picker and writes the chosen date into edit_dob and DOB as yyyy-MM-dd. Cancel
     * leaves both unchanged.
     */
    public void openCalender() {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.date_time_picker, null);
            builder.setView(dialogLayout);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final DatePicker datePicker = (DatePicker) dialogLayout.findViewById(R.id.date_picker);
            final Calendar c;
            c = Calendar.getInstance();
            // The picker opens on the current month and day, but in the year 1995.
            datePicker.updateDate(1995, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                                    datePicker.getMonth(),
                                    datePicker.getDayOfMonth());

                            int year = datePicker.getYear();
                            // DatePicker months count from 0, so 1 is added. A pick of 7 March
                            // 1995 arrives as month 2 and becomes 3.
                            int month = datePicker.getMonth() + 1;
                            int day = datePicker.getDayOfMonth();
                            // Month and day are padded to two digits, so year 1995, month 3 and
                            // day 7 produce "1995-03-07".
                            String datetime = year + "-" + ((month < 10) ? "0" + month : month) + "-"
                                    + ((day < 10) ? "0" + day : day);
                            edit_dob.setText(datetime);
                            DOB = datetime;
                        }
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });

            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends taps from the three views that registered this fragment as their listener. Anything
     * else falls through without action.
     */
    @Override
    public void onClick(View view) {

        if (view == btn_register) {
            try {
               Methods.hideKeyboard();
                // Only the regular path calls mActivity.isLogin here, and it does so after
                // validationnormal returns, whether or not the request was sent.
                if(LOGIN_TYPE.equalsIgnoreCase("regular"))
                {
                    validationnormal();
                    mActivity.isLogin();
                }
                else if (LOGIN_TYPE.equalsIgnoreCase("facebook") || LOGIN_TYPE.equalsIgnoreCase("google")) {
                 validationfacebookgplus();
                }
                else if(LOGIN_TYPE.equalsIgnoreCase("twitter"))
                {
                    validationtwitter();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (view == img_photo) {
            Methods.hideKeyboard();
            Intent in = new Intent(mActivity, MIImageChooserActivity.class);
            // Request code 150 is the one onActivityResult checks to read the picked path from the
            // "KEY_OF_URI" extra.
            startActivityForResult(in, 150);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (view == edit_dob) {
            Methods.hideKeyboard();
            try {

                openCalender();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity();
            // 291 / 294: image chooser pick and capture requests
            if (resultCode == -1
                    && (requestCode == 291 || requestCode == 294)) {
                // When the fragment comes back after the chooser, the manager may not exist yet,
                // so it is rebuilt before the result is submitted. The result then reaches
                // onImageChosen or onError.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            } else {
                // Any other result, including a cancelled pick and the 150 request, only hides a
                // progress indicator that may be showing.
                CommonMethods.isProgressHide();
            }

            // This check is separate from the one above, so a 150 result is handled here whatever
            // its result code, as long as it carries data with a non-null path.
            if (requestCode == 150) {
                if (data != null) {
                    picturePath = data.getStringExtra("KEY_OF_URI");
                    if (picturePath != null) {
                        File imgFile = new File(picturePath);
                        ImageUtil.loadImageFromFile(imgFile, img_photo,1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the manager with this fragment as its listener and restores it with filePath, so a
     * submitted result can be delivered back to onImageChosen or onError.
     */
    private void reinitializeImageChooser() {
        try {
            imageChooserManager = new ImageChooserManager(this, chooserType, "BhojDeal", true);
            imageChooserManager.setImageChooserListener(this);
            imageChooserManager.reinitialize(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = false;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 90;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Doubles the sample size while both halved dimensions stay at or above 90 pixels. For
            // a 400 by 300 image, scale 1 gives 200 and 150, so scale becomes 2. Scale 2 gives 100
            // and 75, and 75 is below 90, so the loop stops at 2.
            while (true) {
                if (width_tmp / scale / 2 < REQUIRED_SIZE
                        || height_tmp / scale / 2 < REQUIRED_SIZE)
                    break;
                scale *= 2;
            }
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 2 decodes every second pixel in each direction, so the 400 by 300
            // example comes back as 200 by 150. Any exception returns null.
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Records the chosen image's thumbnail path as the photo to upload after sign-up, and shows it
     * in the photo view.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        try {
            // The work is posted to the UI thread because it touches views and the progress
            // indicator. If getActivity is null here, the outer catch swallows the resulting
            // exception.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonMethods.isProgressHide();
                        if (image != null) {

                            // The thumbnail path, not the full image path, is what uploadImage
                            // later sends.
                            picturePath = image.getFileThumbnail();
                            File imgFile = new File(picturePath);
                            ImageUtil.loadImageFromFile(imgFile, img_photo,1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides any progress indicator and shows the chooser's reason text as a toast on the UI
     * thread.
     */
    @Override
    public void onError(final String reason) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonMethods.isProgressHide();
                        methods.toast(reason, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the regular form in a fixed order and shows only the first failure as a toast.
     * signupAPi runs only when every check passes.
     */
    private void validationnormal() {
        try {
                      Methods.hideKeyboard();
            String name = edit_name.getText().toString().trim();
            String email = edit_email.getText().toString().trim();
            String password = edit_pass.getText().toString().trim();
            String confirm_password = edit_confirm.getText().toString().trim();
            String mobile_num = edit_phone.getText().toString().trim();
            String country_code = txt_country_code.getText().toString().trim();
            if (!Validation.isRequiredField(name)) {
                methods.toast("Please enter a name.", getActivity());
            }
            else if (!Validation.isRequiredField(email)) {
                methods.toast("Please enter an email address.", getActivity());
            }
            else if (!Validation.isEmail(email)) {
                methods.toast("Please enter a valid email address.", getActivity());
            }
            else if (!Validation.isRequiredField(password)) {
                methods.toast("Please enter a password.", getActivity());
            }
            else if (password.length()<5) {
                methods.toast("Password should contain atleast 5 characters.", getActivity());
            }
            else if (!Validation.isRequiredField(confirm_password)) {
                methods.toast("Please enter a confirm password.", getActivity());
            }
            else if (!Validation.isMatch(password, confirm_password)) {
                methods.toast("Passwords do not match. Please try again.", getActivity());
            }
            else if (!Validation.isRequiredField(country_code)) {
                methods.toast("Please select a country.", getActivity());
            }
            else if (!Validation.isRequiredField(country_code)) {
                methods.toast("Please enter a country code.", getActivity());
            }
            else if (!Validation.isRequiredField(mobile_num)) {
                methods.toast("Please enter a mobile number.", getActivity());
            }
            else if(edit_phone.getText().toString().trim().length()!=Validation.getInt(mobilelength))
            {
                methods.toast("Mobile number must contain "+mobilelength+" digits.", getActivity());
            }
            else if (!chk_agreement.isChecked()) {
                methods.toast("Please agree to our terms and conditions.\n", getActivity());
            }
            else{
                signupAPi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the social profile with an empty password, the login type and the social id. On
     * success it stores the session the same way signupAPi does and marks the login as social.
     */
    private void socialsignupapi() {
        try {
            final String First_Name = edit_name.getText().toString().trim();
            final String Last_Name = edit_email.getText().toString().trim();
            final String Password = "";
            final String Phone = edit_phone.getText().toString().trim();
            final String user_gender = selected_gender;
            final String country = selected_country;
            final String DOB = edit_dob.getText().toString().trim();
            final String social_id=SID;
            final String logintype=LOGIN_TYPE;
            final String image_url=Image_URL;
            final String Country_code = txt_country_code.getText().toString().trim();

            // Without a connection nothing is sent and no progress indicator is shown, only a
            // toast.
            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(), "");

                WebApiClient.getInstance().socialsignup(mActivity, First_Name, Last_Name, Password, Phone, country, DOB, user_gender, Country_code, logintype,
                        social_id,image_url,new WebApiClient.ApiCallBack<SocialSignupResponse>() {

                            @Override
                            public void success(SocialSignupResponse generalResponse, Response response) {
                                // Location is requested as soon as any response arrives, before
                                // its status is checked.
                                mActivity.requestForLocation();
                                try {

                                    CommonMethods.isProgressHide();
                                    SocialSignupResponse.Response responseObject = generalResponse.getResponse();
                                    System.out.println("responseObject==" + responseObject);

                                    // A missing response body or data object ends the handler with
                                    // a generic toast. The progress indicator has already been
                                    // hidden.
                                    if (responseObject == null) {
                                       mActivity.methods.toast("Something went wrong. Please try again later.", getActivity());
                                        return;
                                    }
                                    Log.d("BhojDeal", " status " + responseObject.getStatus());

                                    // Status "1" means success. Any other status shows the
                                    // server's own message.
                                    if (responseObject.getStatus().equalsIgnoreCase("1")) {

                                        SocialSignupResponse.Data dataobj = responseObject.getData();
                                        if (dataobj == null) {
                                            mActivity.methods.toast("Something went wrong. Please try again later.", getActivity());
                                            return;
                                        }
                                        // Clearing the signup table first leaves exactly one
                                        // stored user row, the one inserted below.
                                        MIDatabaseHandler.getDB(getActivity()).deleteAll("signup");
                                        List<String> array_cart = new ArrayList<>();
                                        Hashtable<String, String> detailHash = new Hashtable<>();


                                        detailHash.put("user_id", dataobj.getUser_id());
                                        detailHash.put("sessiontoken", dataobj.getSessiontoken());
                                        detailHash.put("user_name", dataobj.getUser_name());
                                        detailHash.put("user_email", dataobj.getUser_email());
                                        detailHash.put("user_country", dataobj.getUser_country());
                                        detailHash.put("user_phone_no", dataobj.getUser_phone_no());
                                        detailHash.put("country_code", dataobj.getCountry_code());
                                        detailHash.put("user_age", dataobj.getUser_age());
                                        detailHash.put("user_gender", dataobj.getUser_gender());
                                        detailHash.put("vImage", dataobj.getVImage());
                                        detailHash.put("vThumbImage", dataobj.getVThumbImage());
                                        detailHash.put("verified", dataobj.getVerified());
                                        detailHash.put("user_type", dataobj.getUser_type());

                                        MIDatabaseHandler.getDB(getActivity()).insertData(detailHash, "signup");


                                        // USER_EMAILID is written only for a non-empty email, so a
                                        // previously stored email remains when the server returns
                                        // none.
                                        MyPreferences.setPref(getActivity(), "USERID", dataobj.getUser_id());
                                        if (Validation.isRequiredField(dataobj.getUser_email())) {
                                            MyPreferences.setPref(getActivity(), "USER_EMAILID", dataobj.getUser_email());
                                        }
                                        MyPreferences.setPref(getActivity(), "sessiontoken", dataobj.getSessiontoken());
                                        MyPreferences.setPref(getActivity(), "vusername", dataobj.getUser_name());
                                        MyPreferences.setPref(getActivity(), "vImage", dataobj.getVImage());
                                        MyPreferences.setPref(getActivity(), "vThumbImage", dataobj.getVThumbImage());
                                        MyPreferences.setPref(mActivity, "social", "true");

                                        MyPreferences.setPref(mActivity, "islogin", "true");

                                        File file;
                                        TypedFile typedFile;
                                        // The upload needs the new user id, so it can only start
                                        // after sign-up succeeds. It runs in the background while
                                        // the dialog below is shown.
                                        if (!picturePath.equalsIgnoreCase("")) {
                                           file = new File(picturePath);
                                           typedFile = new TypedFile("image/jpeg",file);

                                            uploadImage(dataobj.getUser_id(),typedFile);
                                        }

                                        mActivity.registerDeviceToken();
                                        CommonApi.userVersionInfo(mActivity);
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                                        // The dialog cannot be cancelled, so the user has to press
                                        // OK, and OK is the only path to the navigation below.
                                        builder.setMessage(generalResponse.getResponse().getMessage().toString())
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        MyPreferences.setPref(getActivity(), "social", "true");

                                                        MyPreferences.setPref(getActivity(), "islogin", "true");
                                                        // The header is refreshed with the stored image URL,
                                                        // and the back stack is cleared, before the next
                                                        // screens are pushed.
                                                        mActivity.isnotguset(getActivity(), MyPreferences.getPref(getActivity(), "vImage").toString(), "");
                                                        mActivity.getdatalogin();
                                                        mActivity.methods.clearBackStack();

                                                        // from_page records the screen that sent the user to
                                                        // sign-up. When it is empty, the rate dialog is
                                                        // handled and the user goes to the location chooser.
                                                        if (BhojDealsApp.from_page.toString().length() > 0) {

                                                            // Coming from a deal's login prompt or from reviews,
                                                            // the stack is rebuilt as home and then that deal's
                                                            // detail, using the deal values kept in the static
                                                            // fields.
                                                            if (BhojDealsApp.from_page.equals(getActivity().getString(R.string.deal_detail_login_page))) {
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                                            } else if (BhojDealsApp.from_page.equals(ReviewsviewFragment.class.getCanonicalName())) {
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                                            } else if (BhojDealsApp.from_page.equals(MyCartFragment.class.getCanonicalName())) {
                                                                // Coming from the cart, the delivery home and then
                                                                // the cart for the stored restaurantId are pushed,
                                                                // so back leads to delivery home.
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false, BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.first_time_offer_code), 0);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("restaurantId", BhojDealsApp.restaurant_id);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 2);
                                                            } else if (BhojDealsApp.from_page.equals(DonationFragment.class.getCanonicalName())) {
                                                                // Coming from donations, the stack is cleared again
                                                                // with the fragment's own Methods instance before
                                                                // the category screen and then the donation screen
                                                                // are pushed.
                                                                methods.clearBackStack();
                                                                methods.pushFragmentDontIgnoreCurrent(new DeliveryCategoryFragment(), 0);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(new DonationFragment(), 2);
                                                            } else {
                                                                // Any other non-empty origin leads to the location
                                                                // chooser, the same as an empty one, but without
                                                                // maintainRateDialog.
                                                                methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                                                            }
                                                        } else {
                                                            mActivity.maintainRateDialog();
                                                            methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                                                        }

                                                    }
                                                });
                                        androidx.appcompat.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    } else {
                                        // A non-success status shows the server message. A null
                                        // message throws inside this try and is only logged.
                                        Methods.toast(responseObject.getMessage().toString(), getActivity());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // The progress indicator is hidden before handleError reports the
                                // failure.
                                CommonMethods.isProgressHide();
                                BaseFragment.handleError(error);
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
     * Sends the regular form. On success it stores the session, marks the login as not social,
     * uploads any picked photo, and after OK navigates like the social flow, adding a verification
     * step for unverified accounts.
     */
    private void signupAPi() {
        try {
            final String First_Name = edit_name.getText().toString().trim();
            final String Last_Name = edit_email.getText().toString().trim();
            final String Password = edit_pass.getText().toString().trim();
            final String Password_confirme = edit_confirm.getText().toString().trim();
            final String Phone = edit_phone.getText().toString().trim();
            final String user_gender = selected_gender;
            final String country = selected_country;
            final String DOB = edit_dob.getText().toString().trim();
            final String Country_code = txt_country_code.getText().toString().trim();

            if (ConnectionDetector.isConnectingToInternet()) {
                CommonMethods.isProgressShowMessage(getActivity(), "");

                WebApiClient.getInstance().signupapi(mActivity, First_Name, Last_Name, "", Password, Phone, country, DOB, user_gender, Country_code,LOGIN_TYPE,
                        new WebApiClient.ApiCallBack<SignUpResponse>() {

                            @Override
                            public void success(SignUpResponse generalResponse, Response response) {
                                mActivity.requestForLocation();
                                try {

                                    CommonMethods.isProgressHide();
                                    SignUpResponse.Response responseObject = generalResponse.getResponse();

                                    if (responseObject == null) {

                                        mActivity.methods.toast("Something went wrong. Please try again later.", getActivity());
                                        return;
                                    }

                                    // The rest of this handler matches socialsignupapi, except
                                    // that "social" is "false", isLogin is called right away, and
                                    // the upload is sent as "multipart/form-data".
                                    if (responseObject.getStatus().equalsIgnoreCase("1")) {

                                        SignUpResponse.Data dataobj = responseObject.getData();
                                        if (dataobj == null) {
                                            mActivity.methods.toast("Something went wrong. Please try again later.", getActivity());
                                            return;
                                        }
                                        MIDatabaseHandler.getDB(getActivity()).deleteAll("signup");
                                        List<String> array_cart = new ArrayList<>();
                                        Hashtable<String, String> detailHash = new Hashtable<>();


                                        detailHash.put("user_id", dataobj.getUser_id());
                                        detailHash.put("sessiontoken", dataobj.getSessiontoken());
                                        detailHash.put("user_name", dataobj.getUser_name());
                                        detailHash.put("user_email", dataobj.getUser_email());
                                        detailHash.put("user_country", dataobj.getUser_country());
                                        detailHash.put("user_phone_no", dataobj.getUser_phone_no());
                                        detailHash.put("country_code", dataobj.getCountry_code());
                                        detailHash.put("user_age", dataobj.getUser_age());
                                        detailHash.put("user_gender", dataobj.getUser_gender());
                                        detailHash.put("vImage", dataobj.getVImage());
                                        detailHash.put("vThumbImage", dataobj.getVThumbImage());
                                        detailHash.put("verified", dataobj.getVerified());
                                        detailHash.put("user_type", dataobj.getUser_type());

                                        MIDatabaseHandler.getDB(getActivity()).insertData(detailHash, "signup");


                                        MyPreferences.setPref(getActivity(), "USERID", dataobj.getUser_id());
                                        if (Validation.isRequiredField(dataobj.getUser_email())) {
                                            MyPreferences.setPref(getActivity(), "USER_EMAILID", dataobj.getUser_email());
                                        }
                                        MyPreferences.setPref(getActivity(), "sessiontoken", dataobj.getSessiontoken());
                                        MyPreferences.setPref(getActivity(), "vusername", dataobj.getUser_name());
                                        MyPreferences.setPref(getActivity(), "vImage", dataobj.getVImage());
                                        MyPreferences.setPref(getActivity(), "vThumbImage", dataobj.getvThumbImage());
                                        MyPreferences.setPref(mActivity, "social", "false");

                                        MyPreferences.setPref(mActivity, "islogin", "true");
                                        // Unlike the social flow, the activity's login state is
                                        // refreshed before the upload and the dialog.
                                        mActivity.isLogin();

                                        File file;
                                        TypedFile typedFile;
                                        // This upload happens only for a successful sign-up with a
                                        // picked photo. Otherwise the account keeps the image
                                        // fields returned in dataobj.
                                        if (!picturePath.equalsIgnoreCase("")) {
                                            file = new File(picturePath);
                                            typedFile = new TypedFile("multipart/form-data",file);

                                            uploadImage(dataobj.getUser_id(),typedFile);
                                        }
                                        mActivity.registerDeviceToken();
                                        CommonApi.userVersionInfo(mActivity);
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                                        builder.setMessage(generalResponse.getResponse().getMessage().toString())
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        mActivity.isnotguset(getActivity(), MyPreferences.getPref(getActivity(), "vImage").toString(), "");
                                                        mActivity.getdatalogin();
                                                        mActivity.methods.clearBackStack();

                                                        if (BhojDealsApp.from_page.toString().length() > 0) {

                                                            if (BhojDealsApp.from_page.equals(getActivity().getString(R.string.deal_detail_login_page))) {
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                                            } else if (BhojDealsApp.from_page.equals(ReviewsviewFragment.class.getCanonicalName())) {
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(new HomeFragment(), 0);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(BhojDealsApp.Detail_Page_Type, BhojDealsApp.res_title, BhojDealsApp.restaurant_id, BhojDealsApp.restaurant_coupon_id_intent), 2);
                                                            } else if (BhojDealsApp.from_page.equals(MyCartFragment.class.getCanonicalName())) {
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false, BhojDealsApp.first_time_offer_title, BhojDealsApp.first_time_offer_detail, BhojDealsApp.first_time_offer_code), 0);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("restaurantId", BhojDealsApp.restaurant_id);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new MyCartFragment(), 2);
                                                            } else if (BhojDealsApp.from_page.equals(DonationFragment.class.getCanonicalName())) {
                                                                methods.clearBackStack();
                                                                methods.pushFragmentDontIgnoreCurrent(new DeliveryCategoryFragment(), 0);
                                                                mActivity.methods.pushFragmentDontIgnoreCurrent(new DonationFragment(), 2);
                                                            } else {
                                                                methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                                                            }

                                                        } else {
                                                            mActivity.maintainRateDialog();
                                                            methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                                                        }
                                                        // A new account that is not yet verified enters its mailed code next.
                                                        if (!"1".equals(dataobj.getVerified())) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("from", "Register");
                                                            mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new VerifyforgotcodeFragment(), 0);
                                                        }
                                                    }
                                                });
                                        androidx.appcompat.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    } else {
                                        Methods.toast(responseObject.getMessage().toString(), getActivity());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Here the failure is reported first and the progress indicator is
                                // hidden after it, the reverse of the social flow.
                                BaseFragment.handleError(error);
                                CommonMethods.isProgressHide();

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
     * Sends the photo for user_id. On success, the returned image URLs replace the vImage and
     * vThumbImage values in preferences and in that user's row of the signup table.
     */
    private void uploadImage(String user_id, TypedFile Image_profile) {

        try {
            if (ConnectionDetector.isConnectingToInternet()) {

                WebApiClient.getInstance().uploadimage(getActivity(), user_id, Image_profile, new WebApiClient.ApiCallBack<UplodaImage>() {


                    @Override
                    public void success(UplodaImage generalResponse, Response response) {
                        try {

                            CommonMethods.isProgressHide();
                            UplodaImage.Response responseObject = generalResponse.getResponse();

                            // The upload's status checks run independently of the sign-up dialog,
                            // so their toasts may appear while that dialog is still open.
                            if (responseObject == null) {
                                methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            Log.d("BhojDeal", " status " + responseObject.getStatus());

                            if (responseObject.getStatus().equalsIgnoreCase("1")) {
                                UplodaImage.Data dataobj = responseObject.getData();
                                if (dataobj == null) {
                                    methods.toast("Something went wrong. Please try again later.", getActivity());
                                    return;
                                }
                                List<String> array_image = new ArrayList<String>();
                                Hashtable<String, String> Image_Hashparam = new Hashtable<>();

                                Image_Hashparam.put("vImage", dataobj.getVImage());
                                Image_Hashparam.put("vThumbImage", dataobj.getVThumbImage());
                                MyPreferences.setPref(getActivity(),"vImage",dataobj.getVImage());
                                MyPreferences.setPref(getActivity(),"vThumbImage",dataobj.getVThumbImage());

                                // Only the two image columns of the row whose user_id matches are
                                // changed. The other values stored at sign-up stay as they were.
                                MIDatabaseHandler.getDB(getActivity()).editData(Image_Hashparam, "user_id", user_id, "signup");
                            } else if (responseObject.getStatus().equalsIgnoreCase("15")) {
                                mActivity.methods.inValidSessionTokenDialog(responseObject.getMessage(), mActivity, user_id);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        BaseFragment.handleError(error);
                        CommonMethods.isProgressHide();
                    }
                });
            } else {
                methods.toast("Please turn on Internet Connection.", mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the Facebook or Google form in order and shows the first failure. There are no
     * password checks, and the country is tested through selected_country.
     */
    private void validationfacebookgplus() {
        try {

            Methods.hideKeyboard();
            String name = edit_name.getText().toString().trim();
            String email = edit_email.getText().toString().trim();
            String mobile = edit_phone.getText().toString().trim();
            String country_code = txt_country_code.getText().toString().trim();
            String dob=edit_dob.getText().toString().trim();
            String country=selected_country;

            if (!Validation.isRequiredField(name)) {
                methods.toast("Please enter a name.", getActivity());
            } else if (!Validation.isRequiredField(email)) {
                methods.toast("Please enter an email address.", getActivity());
            } else if (!Validation.isEmail(email)) {
                methods.toast("Please enter a valid email address.", getActivity());
            }
            else if (!Validation.isRequiredField(country)){
             methods.toast("Please select a country.", getActivity());
            }
            else if (!Validation.isRequiredField(country_code)) {
                methods.toast("Please enter a country code.", getActivity());
            } else if (!Validation.isRequiredField(mobile)) {
                methods.toast("Please enter a mobile number.", getActivity());
            }
                 else if(edit_phone.getText().toString().trim().length()!=Validation.getInt(mobilelength))
                  {
                    methods.toast("Mobile number must contain "+mobilelength+" digits.", getActivity());
                  }
                else if (!chk_agreement.isChecked()) {
                    methods.toast("Please agree to our terms and conditions.\n", getActivity());
                }
         else{
                socialsignupapi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the Twitter form in order and calls socialsignupapi only when all checks pass. The
     * email is tested only with Validation.isEmail, with no separate required-field check.
     */
    private void validationtwitter() {

        try {

            Methods.hideKeyboard();
            String name = edit_name.getText().toString().trim();
            String email = edit_email.getText().toString().trim();
            String mobile = edit_phone.getText().toString().trim();
            String country_code = txt_country_code.getText().toString().trim();
            String dob=edit_dob.getText().toString().trim();

            if (!Validation.isRequiredField(name)) {
                methods.toast("Please enter a name.", getActivity());
            }
            else if (!Validation.isEmail(email)) {
                methods.toast("Please enter an email address.", getActivity());
            }
            else if (!Validation.isRequiredField(country_code)){
                methods.toast("Please select a country.", getActivity());
            }else if (!Validation.isRequiredField(country_code)){
                methods.toast("Please enter a country code.", getActivity());
            }
            else if (!Validation.isRequiredField(mobile)) {
                methods.toast("Please enter a mobile number.", getActivity());
            }
            else if(edit_phone.getText().toString().trim().length()!=Validation.getInt(mobilelength))
            {
                methods.toast("Mobile number must contain "+mobilelength+" digits.", getActivity());
            }
            else if (!chk_agreement.isChecked()) {
                methods.toast("Please agree to our terms and conditions.\n", getActivity());
            }
            else{
                socialsignupapi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the fragment is shown again after being hidden, for example on returning from Terms,
     * the toolbar is reset with the same title choice as onViewCreated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // isAdded guards against calling mResources and the activity after the fragment has been
        // detached.
        if (isAdded()) {
            if (!hidden) {
                if (LOGIN_TYPE.equalsIgnoreCase("google") || LOGIN_TYPE.equalsIgnoreCase("facebook") || LOGIN_TYPE.equalsIgnoreCase("twitter")) {
                    mActivity.setToolBar(true, 0, "Profile Setup", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, mResources.getString(R.string.register_screen), View.GONE);
                }
                else {
                  mActivity.setToolBar(true, 0, "Registration", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, mResources.getString(R.string.register_screen), View.GONE);
                }
            }
        }
    }

    /**
     * Copies the current form state into static application fields so that getappvalue can refill
     * it later. This is called just before the Terms screen is pushed.
     */
    public void SetallDatawithappvariable() {
        BhojDealsApp.RegisterImgPAth=picturePath;
        BhojDealsApp.RegisterName = edit_name.getText().toString().trim();
        BhojDealsApp.RegisterEmail = edit_email.getText().toString().trim();
        BhojDealsApp.RegisterPassword = edit_pass.getText().toString().trim();
        BhojDealsApp.RegisterConfirmpassword = edit_confirm.getText().toString().trim();
        BhojDealsApp.RegisterCountry = selected_country;
        BhojDealsApp.RegisterCountryCode = txt_country_code.getText().toString().trim();
        BhojDealsApp.RegisterPhone = edit_phone.getText().toString().trim();
        BhojDealsApp.RegisterDob = edit_dob.getText().toString().trim();
        BhojDealsApp.RegisterGender = selected_gender;
        BhojDealsApp.RegisterTerms=chk_agreement.isChecked();

    }

    /**
     * Makes the "Terms & Conditions" part of the agreement text open the Terms screen, after
     * saving the form.
     */
    class MyClickableSpan extends ClickableSpan {
        String clicked;

        public MyClickableSpan(String str) {
            clicked = str;
        }

        @Override
        public void onClick(View tv) {
            try {
                SetallDatawithappvariable();
                Bundle bundle = new Bundle();
                bundle.putString("from", "Register");
                methods.pushFragmentDontIgnoreCurrent(bundle, new TermsConditionsFragment(),3);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is switched off here. The colour comes from the
            // ForegroundColorSpan, and bold from the StyleSpan set in initcomponents.
            ds.setUnderlineText(false);
        }
    }
}
