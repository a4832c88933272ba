/*
 * Shows a non-cancelable dialog with two screens. The first is a code-entry screen filled from an
 * optional scratch card. The second is a prize screen, shown after the server accepts the typed
 * code for this order. setData(boolean) switches between two view groups: true shows the entry
 * field with the apply and cancel buttons, and false shows the prize text with the OK button.
 * onCreate must bind the views in initView before setData and setScratchCardData touch them.
 * Cancel and OK both leave the same way, by opening the order detail screen for the same order id
 * on a cleared back stack.
 */
package com.app.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Response.GetScratchCardResponse;
import com.app.Response.Scratch;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SecretSantaDialog extends Dialog implements View.OnClickListener {


    MainActivity mActivity;
    TextView tv_hurrah, tv_won_prize, tv_prize_msg, tv_prize, lbl_secret_santa_code;
    ImageView iv_secret_santa;
    Button btn_apply, btn_cancel, btnOk;
    LinearLayout linear_button;
    EditText et_Secret_santa_code;
    Typeface custom_font_semi_bold, custom_font;
    ImageView iv_border;
    /**
     * Sent with the typed code to the server, and later used to open the order detail screen.
     */
    String orderId;
    /**
     * May be null; then the entry screen keeps the default title that setData(true) sets and the
     * layout's own text.
     */
    Scratch initialScratch;

    public SecretSantaDialog(MainActivity mActivity, Scratch initialScratch,
                             String orderId) {
        super(mActivity);
        this.mActivity = mActivity;
        this.orderId = orderId;
        this.initialScratch = initialScratch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The wrap-content size and transparent background remove the default dialog backdrop, so
        // only the layout's own drawing shows.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_secret_santa);
        // Back presses and outside touches do not close the dialog, so the user can leave only
        // through cancel or OK.
        setCancelable(false);

        // The fonts are loaded before any text is built because the link styling in both data
        // setters uses them.
        custom_font_semi_bold = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/Gilroy-Semibold.otf");
        custom_font = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/Gilroy-Medium.otf");
        initView();
        // setScratchCardData runs after setData(true), so a scratch card title replaces the
        // default secret santa title.
        setData(true);
        setScratchCardData();
    }

    private void setScratchCardData() {
        if (initialScratch != null) {
            tv_hurrah.setText(initialScratch.getTitle());
            tv_prize.setText(initialScratch.getSubTitle());
            lbl_secret_santa_code.setText(initialScratch.getDescription());

            // The description is read back and set again before styling, and LinkBuilder then
            // colours the literal phrase wherever it occurs in that text.
            String strSantaDetail = lbl_secret_santa_code.getText()
                    .toString();
            lbl_secret_santa_code.setText(strSantaDetail);
            Link link = new Link("BHOJ App!").setTextColor(mActivity.getResources()
                    .getColor(R.color.txt_orange)).setTypeface(custom_font).setUnderlined(false);
            LinkBuilder.on(lbl_secret_santa_code).addLink(link)
                    .build();
        }
    }

    /**
     * Switches to the prize screen and fills it from the server data; it is called only when the
     * response status is "1" and the data is non-null.
     */
    private void setSuccessfulSantaCodeData(GetScratchCardResponse.Data data) {
        setData(false);
        tv_hurrah.setText(data.getTitle());
        String prize = data.getDiscount_text();

        // The placeholder is replaced with the amount; for example, "You won Rs. DISCOUNTAMOUNT"
        // with amount 50 becomes "You won Rs. 50".
        String finalCouponPrize = prize.replace("DISCOUNTAMOUNT", "" + data.getDiscount_amount());
        tv_won_prize.setText(finalCouponPrize);

        // Highlights "Rs. " plus the amount in red semibold, and only matches when the discount
        // text writes the amount in exactly that form.
        Link link = new Link("Rs. " + data.getDiscount_amount()).setTextColor(mActivity.getResources().getColor(R.color.label_red))
                .setTypeface(custom_font_semi_bold).setUnderlined(false);
        LinkBuilder.on(tv_won_prize).addLink(link).build();

        // The coupon message is shown as sent, with one fixed phrase styled orange.
        tv_prize_msg.setText(data.getCoupon_text());
        Link link1 = new Link("BhojWallet").setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                .setTypeface(custom_font).setUnderlined(false);
        LinkBuilder.on(tv_prize_msg).addLink(link1).build();
    }

    private void initView() {
        tv_hurrah = (TextView) findViewById(R.id.tv_hurrah);
        tv_won_prize = (TextView) findViewById(R.id.tv_won_prize);
        tv_prize_msg = (TextView) findViewById(R.id.tv_prize_msg);
        tv_prize = (TextView) findViewById(R.id.tv_prize);
        lbl_secret_santa_code = (TextView) findViewById(R.id.lbl_secret_santa_code);
        iv_secret_santa = (ImageView) findViewById(R.id.iv_secret_santa);
        iv_border = (ImageView) findViewById(R.id.iv_border);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btnOk);
        et_Secret_santa_code = (EditText) findViewById(R.id.et_Secret_santa_code);
        linear_button = (LinearLayout) findViewById(R.id.linear_button);

        // All three buttons share this dialog's onClick, which tells them apart by view id.
        btn_apply.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * true shows the entry group and hides the prize group, and false does the reverse, so exactly
     * one set of controls is visible at a time.
     */
    private void setData(boolean newCode) {
        if (newCode) {
            linear_button.setVisibility(View.VISIBLE);
            lbl_secret_santa_code.setVisibility(View.VISIBLE);
            et_Secret_santa_code.setVisibility(View.VISIBLE);
            tv_prize.setVisibility(View.VISIBLE);
            iv_border.setVisibility(View.VISIBLE);

            tv_hurrah.setText(mActivity.getString(R.string.secret_santa));
            tv_won_prize.setVisibility(View.GONE);
            tv_prize_msg.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        } else {
            iv_border.setVisibility(View.GONE);
            tv_won_prize.setVisibility(View.VISIBLE);
            tv_prize_msg.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);

            linear_button.setVisibility(View.GONE);
            lbl_secret_santa_code.setVisibility(View.GONE);
            et_Secret_santa_code.setVisibility(View.GONE);
            tv_prize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:

                // The code is sent untrimmed while validation checks the trimmed text, so a blank
                // or whitespace-only entry is rejected but spaces around a real code are kept.
                String code = et_Secret_santa_code.getText().toString();
                if (validation()) {
                    callSecretSantaCodeAPI(orderId, code);
                }
                break;

            case R.id.btn_cancel:
                // The dialog is dismissed first, then the back stack is cleared so the order
                // detail screen opens on an empty stack. The checkout flag is set before the push
                // so the new screen can read it.
                dismiss();
                mActivity.methods.clearBackStack();
                CheckoutFragment.isFromCheckOut = true;
                mActivity.methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                break;


            // Same exit steps as cancel, used from the prize screen.
            case R.id.btnOk:
                dismiss();
                mActivity.methods.clearBackStack();
                CheckoutFragment.isFromCheckOut = true;
                mActivity.methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                break;
        }
    }

    /**
     * Without a connection nothing happens and no message is shown; otherwise a progress indicator
     * is shown and is hidden in both callbacks.
     */
    private void callSecretSantaCodeAPI(String orderId, String code) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(mActivity, "");
            WebApiClient.getInstance().checkSecretCouponCode(mActivity, orderId, code, new WebApiClient.ApiCallBack<GetScratchCardResponse>() {
                @Override
                public void success(GetScratchCardResponse response, Response response2) {
                    super.success(response, response2);
                    CommonMethods.isProgressHide();

                    GetScratchCardResponse.Response mResponse = response.getResponse();
                    if (mResponse != null) {
                        // Status "1" with data switches to the prize screen, and status "1"
                        // without data leaves the entry screen unchanged. Any other status toasts
                        // the server message, so the user can retry.
                        if (mResponse.getStatus().equalsIgnoreCase("1")) {
                            if (mResponse.getData() != null) {
                                setSuccessfulSantaCodeData(mResponse.getData());

                            }
                        } else {
                            Methods.toast(mResponse.getMessage(), mActivity);
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", mActivity);

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    // Error reporting is delegated to BaseFragment before the progress indicator
                    // is hidden; the dialog stays on the entry screen.
                    BaseFragment.handleError(error);
                    CommonMethods.isProgressHide();
                }
            });
        }
    }

    private boolean validation() {

        // Returns false with a toast when the trimmed code is empty, which stops the API call.
        if (!Validation.isRequiredField(et_Secret_santa_code.getText().toString().trim())) {
            Methods.toast("Please enter secret santa code.", mActivity);
            return false;
        }
        return true;
    }
}
