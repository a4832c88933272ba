/*
 * Shows the user's referral code and lets them share it inside a promotional message. The code is
 * first read from preferences, then refreshed by an API call whose successful response saves it
 * back and refills the read-only field. The isFrom argument passed to getInstance decides, in
 * setHeader, which toolbar and drawer state the screen uses, and the header is reapplied whenever
 * the fragment becomes visible again. Without a connection, a retry screen on the host activity
 * repeats the request.
 */
package com.app.phase_two;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Response.RefferFriendResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.fragment.OrderDetailFragment;
import com.app.social.Sharing;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReferFriendFragment extends BaseFragment implements View.OnClickListener {

    TextView tv_share_instruction;
    ImageView iv_share;
    EditText et_share;
    /**
     * Both default to empty strings, so setHeader and the code check work when no argument or
     * cached code exists.
     */
    String refferal_code="", isFrom="";

    /**
     * isFrom is compared against canonical class names, and only OrderDetailFragment's name
     * changes the header.
     */
    public static ReferFriendFragment getInstance(String isFrom) {
        ReferFriendFragment fragment = new ReferFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isFrom", isFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refer_friend, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getBundle must run before setHeader, which reads isFrom.
        getBundle();

        setHeader();

        initView(view);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("isFrom")) {

            if (bundle.containsKey("isFrom")) {
                isFrom = bundle.getString("isFrom");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Colours each occurrence of the word "Details" in the instruction text and makes it a
        // link that shows the wallet alert toast.
        Link selectedColor = new Link("Details")
                .setTextColor(mActivity.getResources().getColor(R.color.txt_green))
                .setUnderlined(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Methods.toast(mActivity.getResources().getString(R.string.my_wallet_alert), mActivity);
                    }
                });

        LinkBuilder.on(tv_share_instruction)
                .addLink(selectedColor)
                .build();

        // onActivityCreated runs after onViewCreated, so initView has already bound the views that
        // the callback and the lines below use.
        refferFriend(CommonMethods.getuserid(mActivity));

        refferal_code = MyPreferences.getPref(mActivity,"reference_code");
        // The field is display-only; the code is shown uppercased and is what the share message
        // picks up.
        et_share.setEnabled(false);
        if(Validation.isRequiredField(refferal_code)){
            et_share.setText(refferal_code.toString().toUpperCase());
        }

    }

    private void refferFriend(String user_id) {
        if (ConnectionDetector.isConnectingToInternet()) {
            WebApiClient.getInstance().refferFriendApi(mActivity, user_id, new WebApiClient.ApiCallBack<RefferFriendResponse>() {
                @Override
                public void success(RefferFriendResponse baseModel, Response response) {
                    super.success(baseModel, response);
                    CommonMethods.isProgressHide();
                    RefferFriendResponse.Response data = baseModel.getResponse();
                    // A missing response body gives a generic toast and leaves the field
                    // untouched.
                    if (data == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }
                    // Status "1" is success and "15" an invalid session token; any other status is
                    // ignored without feedback.
                    if (data.getStatus().equalsIgnoreCase("1")) {

                        if (data.getData() != null) {
                            // An empty code from the server leaves the cached one in place.
                            if (Validation.isRequiredField(data.getData().getReferenceCode())) {
                                refferal_code = "" + data.getData().getReferenceCode();

                                MyPreferences.setPref(mActivity,"reference_code",refferal_code);
                                et_share.setText(refferal_code.toString().toUpperCase());
                            }
                        }
                    } else if (data.getStatus().equalsIgnoreCase("15")) {

                        Methods.inValidSessionTokenDialog(data.getMessage(),mActivity,user_id);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures go only to the base callback, so the field keeps the cached code.
                    super.failure(error);
                }
            });
        } else {
            // The retry screen is posted to the current thread's looper instead of being shown
            // inline. Its button hides the screen and calls this method again, so the cycle
            // repeats until a connection exists.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            refferFriend(user_id);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This call also arrives when the fragment is hidden; the header is reset only once it is
        // attached and showing, since another screen may have changed the toolbar meanwhile.
        if (isAdded() && !isHidden()) {
            setHeader();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // The message embeds whatever the field shows: the uppercased code, or an empty
                // string if none was loaded.
                String shareContent = "Hungry? Use code "+et_share.getText().toString()+" and get upto 10% OFF on each of your first 3 orders from Feastly App. Download the app now! http://app-download.example/get" ;
                Sharing.shareBuilder(mActivity, shareContent);
                break;

        }
    }

    private void setHeader() {
        // Coming from the order detail screen, the drawer is locked and the toolbar flags differ
        // in the third and sixth positions; from anywhere else, the drawer is enabled.
        if (isFrom.equalsIgnoreCase(OrderDetailFragment.class.getCanonicalName())) {
            mActivity.drawerdisable(true);
            mActivity.setDeliveryToolBar(true, mResources.getString(R.string.refer_and_earn), false, false, false, true,false,false,false);
        } else {
            mActivity.drawerdisable(false);
            mActivity.setDeliveryToolBar(true, mResources.getString(R.string.refer_and_earn), true, false, false, false,false,false,false);
        }


    }

    /**
     * Must run before onActivityCreated uses these views; only the share icon gets a click
     * listener, which routes to onClick.
     */
    public void initView(View view) {

        tv_share_instruction = view.findViewById(R.id.tv_share_instruction);
        iv_share = view.findViewById(R.id.iv_share);
        et_share = view.findViewById(R.id.et_share);

        iv_share.setOnClickListener(this);
    }

}
