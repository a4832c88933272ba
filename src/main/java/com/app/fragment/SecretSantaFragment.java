/*
 * Shows the user's shareable secret santa code and lets them send it through a share message.
 * After the activity is created, it asks the server for the code and also fills the label from the
 * cached "secret_code" preference, so a stored code shows without a response. A successful
 * response overwrites both the cache and the label. The toolbar depends on the "isFrom" argument
 * and is applied again whenever the fragment becomes visible.
 */
package com.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Response.SecretSantaResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.social.Sharing;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SecretSantaFragment extends BaseFragment implements View.OnClickListener {

    ImageView iv_share;
    /**
     * An empty default makes setHeader take its general branch when no argument was passed.
     */
    String isFrom = "";

    /**
     * The caller's tag goes into the arguments so that getBundle can read it back after
     * recreation.
     */
    public static SecretSantaFragment getInstance(String isFrom) {
        SecretSantaFragment fr = new SecretSantaFragment();
        Bundle args = new Bundle();
        args.putString("isFrom", isFrom);
        fr.setArguments(args);
        return fr;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secret_santa, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBundle must run before setHeader, because the toolbar choice depends on isFrom.
        getBundle();
        setHeader();

        initView(view);

    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isFrom")) {
                if (bundle.containsKey("isFrom")) {
                    isFrom = bundle.getString("isFrom");
                }
            }
        }
    }

    TextView tv_share;
    String secret_code = "";
    View ll_secret_santa;

    private void initView(View view) {
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        ll_secret_santa = (View) view.findViewById(R.id.ll_secret_santa);
        iv_share.setOnClickListener(this);

    }

    private void setHeader() {

        // The source is matched by OrderDetailFragment's canonical class name; that case disables
        // the drawer and uses its own toolbar flags, and every other source enables it.
        if (isFrom.equalsIgnoreCase(OrderDetailFragment.class
                .getCanonicalName())) {
            mActivity.drawerdisable(true);
            mActivity.setDeliveryToolBar(true, mResources.getString(R.string.secret_santa), false,
                    false, false, true, false, false, false);
        } else {
            mActivity.drawerdisable(false);
            mActivity.setDeliveryToolBar(true, mResources.getString(R.string.secret_santa), true,
                    false, false, false, false, false, false);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the header again when the fragment is shown, since the toolbar belongs to the
        // shared activity.
        if (isAdded() && !isHidden()) {
            setHeader();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        callSecretSantaApi();

        // The cached code is shown only when it is non-empty; a response that arrives later
        // replaces it.
        secret_code = MyPreferences.getPref(mActivity, "secret_code");
        if (Validation.isRequiredField(secret_code)) {
            tv_share.setText(secret_code.toUpperCase());
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_share:
                // Uses the label's current text, which is the uppercased code, or the layout's
                // default text when no code has been loaded.
                String shareText = "Merry Christmas! Enter this code " + tv_share.getText().toString() + " in the Secret Santa pop up game and win surprise cash prize when you order food from the BHOJ App! Download the app now!" + "http://onelink.to/v83f8b";
                Sharing.shareBuilder(mActivity, shareText);
                break;
        }
    }

    private void callSecretSantaApi() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().secretSantaApi(mActivity, new WebApiClient.ApiCallBack<SecretSantaResponse>() {

                @Override
                public void success(SecretSantaResponse secretSantaResponse, Response response) {
                    super.success(secretSantaResponse, response);
                    CommonMethods.isProgressHide();
                    // The container is shown for any successful HTTP response, even one carrying
                    // an error status, and hidden only in failure.
                    ll_secret_santa.setVisibility(View.VISIBLE);
                    SecretSantaResponse.Response mResponse = secretSantaResponse.getResponse();

                    if (mResponse == null) {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                        return;
                    }

                    // Status "1" stores a non-empty code, "15" opens the invalid-session dialog
                    // for the current user id, and any other status toasts the server message.
                    if (mResponse.getStatus().equalsIgnoreCase("1")) {
                        if (mResponse.getData() != null) {
                            if (Validation.isRequiredField(mResponse.getData())) {
                                // The code is stored in the case the server sent and shown
                                // uppercased, both here and when it is read from the cache.
                                secret_code = "" + mResponse.getData();
                                MyPreferences.setPref(mActivity, "secret_code", secret_code);
                                tv_share.setText(secret_code.toUpperCase());
                            }
                        }
                    } else if (mResponse.getStatus().equalsIgnoreCase("15")) {
                        mActivity.methods.inValidSessionTokenDialog(mResponse.getMessage(),
                                mActivity, CommonMethods.getuserid(mActivity));
                    } else {
                        Methods.toast(mResponse.getMessage(), getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    ll_secret_santa.setVisibility(View.GONE);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            // When offline, the retry screen is posted to run after the current lifecycle
            // callback; its button hides the screen and calls this method again, which checks the
            // connection again.
            new Handler().post(new Runnable() {
                public void run() {
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.hideRetryScreen();
                            callSecretSantaApi();
                        }
                    });
                }
            });
        }
    }
}
