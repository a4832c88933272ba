/*
 * Shows a non-cancelable scratch-card dialog that reveals a reward, or a "better luck" message,
 * under a scratch layer. onCreate inflates the views, fills the header from the Scratch passed in,
 * starts the scratch controller and fetches one of two card kinds depending on card_type. The
 * fetch callback fills the result panel, attaches the scratch layer over it and equalises the
 * panel heights after layout. Scratching past the cutoff hides the layer and shows OK. For
 * card_type "2", OK then reports the opened card to the server and moves to the order detail
 * screen.
 */
package com.app.phase_two.scratchcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Response.GetScratchCardResponse;
import com.app.Response.GetZoneScratchCardResponse;
import com.app.Response.Scratch;
import com.app.Response.ZoneScratchCardOpenResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.OrderDetailFragment;
import com.jackpocket.scratchoff.ScratchoffController;
import com.jackpocket.scratchoff.processors.ThresholdProcessor;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Scratch progress comes in through onScratchPercentChanged, and the OK button's clicks through
 * onClick.
 */
public class ZoneScratchCardDialog extends Dialog implements ThresholdProcessor.ScratchValueChangedListener, View.OnClickListener {

    MainActivity mActivity;
    RelativeLayout rl_scratch_card, rl_scratch_success;
    RelativeLayout rl_better_luck;
    TextView tv_title, tv_subtitle, tv_reveal, tv_congratulations, tv_won, tv_redeem;
    TextView tv_sorry, tv_better_luck;
    ImageView iv_cash_price;
    Button btn_ok;
    /**
     * Sent as trans_id when fetching and opening a zone card, and passed to the order detail
     * screen.
     */
    String orderId;
    private ScratchoffController controller;
    /**
     * Assigned only by a successful zone fetch; zoneScratchCardOpenAPI reads its id.
     */
    GetZoneScratchCardResponse.Data zoneScratchCardData;
    /**
     * Assigned only by a successful fetch of the other card kind; setScanScratchCardData reads it.
     */
    GetScratchCardResponse.Data scratchCardData;
    /**
     * May be null, in which case the header texts keep their layout values.
     */
    Scratch initialScratch;
    /**
     * "2" selects the zone card flow; "4" makes OK go back; any other value fetches the non-zone
     * card and OK only dismisses.
     */
    String card_type;

    /**
     * Only stores the arguments; views are looked up later in onCreate.
     */
    public ZoneScratchCardDialog(MainActivity activity, Scratch data, String orderId, String card_type) {
        super(activity);
        this.mActivity = activity;
        this.orderId = orderId;
        this.initialScratch = data;
        this.card_type = card_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.dialog_zone_scratch_card);
        // Back and outside taps cannot close the dialog until showScratchCardError or a failed
        // fetch turns cancel back on.
        setCancelable(false);

        rl_scratch_card = findViewById(R.id.rl_scratch_card);
        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_reveal = findViewById(R.id.tv_reveal);
        iv_cash_price = findViewById(R.id.iv_cash_price);
        rl_scratch_success = findViewById(R.id.rl_scratch_success);
        tv_congratulations = findViewById(R.id.tv_congratulations);
        tv_won = findViewById(R.id.tv_won);
        tv_redeem = findViewById(R.id.tv_redeem);
        btn_ok = findViewById(R.id.btn_ok);

        rl_better_luck = findViewById(R.id.rl_better_luck);
        tv_sorry = findViewById(R.id.tv_sorry);
        tv_better_luck = findViewById(R.id.tv_better_luck);

        btn_ok.setOnClickListener(this);

        // The controller treats 40% as its clear threshold, with a 25dip finger radius and no
        // fade; it is not attached to any views until the fetched data has filled the result
        // panel.
        this.controller = new ScratchoffController(mActivity)
                .setThresholdPercent(.4)
                .setFadeOnClear(false)
                .setTouchRadiusDip(mActivity, 25)
                .setScratchValueChangedListener(this);
        // The controller is resumed here and destroyed on dismiss only when a dismiss listener is
        // set. If no caller sets one, onDestroy is never called.
        controller.onResume();

        // Fills only the header; the reward texts come from the fetch below.
        setScratchCardData();

        // The fetch runs once per onCreate. The result views stay empty until the callback
        // arrives; without a card (or a connection) a message shows and the dialog can be closed.
        if (card_type.equalsIgnoreCase("2")) {
            apiGetZoneScratchCard();
        } else {
            apiGetScratchCard();
        }
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Wraps the caller's listener so the controller is destroyed first; passing null still
        // installs the wrapper, so onDestroy runs on dismiss even without a caller callback.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (controller != null) {
                    controller.onDestroy();
                }
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    private void setScratchCardData() {
        if (initialScratch != null) {
            tv_title.setText(initialScratch.getTitle());
            tv_subtitle.setText(initialScratch.getSubTitle());
            tv_reveal.setText(initialScratch.getDescription());
        }
    }

    @Override
    public void onScratchPercentChanged(double percent) {
        // This 0.3 cutoff is checked separately from the controller's 0.4 threshold, so at a
        // reported 0.35 the scratch layer is already gone and OK is shown.
        if (percent > 0.3) {
            rl_scratch_card.setVisibility(View.GONE);
            btn_ok.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the follow-up action, so the open request and any
        // fragment change run after it is gone; their callbacks use mActivity, not the dialog.
        if (v.getId() == R.id.btn_ok) {
            dismiss();
            if (card_type.equalsIgnoreCase("2")) {
                zoneScratchCardOpenAPI();
            } else if (card_type.equalsIgnoreCase("4")) {
                mActivity.onBackPressed();
            }
        }
    }

    //get scratch card api
    private void apiGetScratchCard() {
        // With no connection, nothing is requested and the dialog becomes cancelable with a toast.
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            // This request sends only type "4" and no transaction id.
            params.put("type", "4");

            WebApiClient.getInstance().getScratchCard(mActivity, params, new WebApiClient.ApiCallBack<GetScratchCardResponse>() {
                @Override
                public void success(GetScratchCardResponse getScratchCardResponse, Response response) {
                    GetScratchCardResponse.Response apiResponse = getScratchCardResponse.getResponse();
                    // Each branch that gets no usable data goes to showScratchCardError, so the
                    // dialog becomes closable in every such case.
                    if (apiResponse != null) {
                        // getStatus() must be non-null.
                        if (apiResponse.getStatus().equalsIgnoreCase("1")) {
                            if (apiResponse.getData() != null) {
                                scratchCardData = apiResponse.getData();
                                setScanScratchCardData();
                            } else {
                                showScratchCardError();
                            }
                        } else {
                            showScratchCardError();
                        }
                    } else {
                        showScratchCardError();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure shows its error through BaseFragment and skips the toast,
                    // but it still lets the user cancel.
                    BaseFragment.handleError(error);
                    setCancelable(true);
                }
            });
        } else {
            showScratchCardError();
        }
    }

    //get zone scratch card api
    private void apiGetZoneScratchCard() {
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            // The zone request sends type "1" together with the order id as trans_id.
            params.put("type", "1");
            params.put("trans_id", orderId);

            WebApiClient.getInstance().getZoneScratchCard(mActivity, params, new WebApiClient.ApiCallBack<GetZoneScratchCardResponse>() {
                @Override
                public void success(GetZoneScratchCardResponse getZoneScratchCardResponse, Response response) {

                    GetZoneScratchCardResponse.Response apiResponse = getZoneScratchCardResponse.getResponse();
                    if (apiResponse != null) {
                        // Only a status of "1" with non-null data fills the panel and attaches the
                        // scratch layer; without that, scratching never starts.
                        if (apiResponse.getStatus().equalsIgnoreCase("1")) {
                            if (apiResponse.getData() != null) {
                                zoneScratchCardData = apiResponse.getData();
                                setZoneScratchCardData();
                            } else {
                                showScratchCardError();
                            }
                        } else {
                            showScratchCardError();
                        }
                    } else {
                        showScratchCardError();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Same as the other fetch: the error is shown and cancel is enabled, with no
                    // card attached.
                    BaseFragment.handleError(error);
                    setCancelable(true);
                }
            });
        } else {
            showScratchCardError();
        }
    }

    /**
     * Shared by both fetches for missing data, a bad status or no connection.
     */
    private void showScratchCardError() {
        Methods.toast("Something went wrong. Please try again later.", mActivity);
        setCancelable(true);
    }

    private void setZoneScratchCardData() {
        // The font is loaded from assets on each call and used only to style the highlighted item
        // name.
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Gilroy-Bold.otf");
        rl_better_luck.setVisibility(View.GONE);
        rl_scratch_success.setVisibility(View.VISIBLE);

        // Ids other than "1", "2" and "3" leave iv_cash_price with whatever image the layout gives
        // it.
        switch (zoneScratchCardData.getId()) {
            case "1": //bottle
                iv_cash_price.setImageResource(R.drawable.scratch_bottle);
                break;
            case "2": //Chips
                iv_cash_price.setImageResource(R.drawable.scratch_chips);
                break;
            case "3": //noodles
                iv_cash_price.setImageResource(R.drawable.scratch_noodles_2pm);
                break;
        }

        // When the title fails isRequiredField, the layout's congratulations text is kept.
        if (Validation.isRequiredField(zoneScratchCardData.getTitle())) {
            tv_congratulations.setText(zoneScratchCardData.getTitle());
        }
        String discount_text = zoneScratchCardData.getDiscount_text();
        // The DISCOUNTITEM placeholder is replaced with the item name, and the Link below then
        // colours that same name in the result. For example, "You won DISCOUNTITEM" with name
        // "Chips" becomes "You won Chips", with "Chips" in orange.
        tv_won.setText(discount_text.replace("DISCOUNTITEM", zoneScratchCardData.getName()));
        Link link = new Link(zoneScratchCardData.getName())
                .setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                .setTypeface(font)
                .setUnderlined(false);
        LinkBuilder.on(tv_won).addLink(link).build();

        String coupon_text = zoneScratchCardData.getCoupon_text();
        // The coupon text gets the same placeholder replacement and name highlight as tv_won.
        tv_redeem.setText(coupon_text.replace("DISCOUNTITEM", zoneScratchCardData.getName()));
        Link redeemLink = new Link(zoneScratchCardData.getName())
                .setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                .setTypeface(font)
                .setUnderlined(false);
        LinkBuilder.on(tv_redeem).addLink(redeemLink).build();

        // Attaching only after the texts are set means the scratch layer covers a finished result
        // panel.
        controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_scratch_success));

        // The layout listener runs once, after the first layout pass, when measured heights are
        // available.
        final ViewTreeObserver vto = rl_scratch_card.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself first so that the height changes below do not
                    // trigger it again; the older method name is used before Jelly Bean.
                    rl_scratch_card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rl_scratch_card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int height1 = rl_scratch_card.getMeasuredHeight();
                int height2 = rl_scratch_success.getMeasuredHeight();
                int height3 = rl_better_luck.getMeasuredHeight();
                // All three panels share the largest measured height, so the scratch layer and the
                // panel it covers line up. For example, heights 300, 420 and 0 set all three to
                // 420.
                int height = Math.max(height3, Math.max(height1, height2));

                rl_scratch_card.getLayoutParams().height = height;
                rl_scratch_success.getLayoutParams().height = height;
                rl_better_luck.getLayoutParams().height = height;

            }
        });
    }

    private void setScanScratchCardData() {
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Gilroy-Bold.otf");
        // A card_rule_applied of "0" means the "better luck" panel is revealed; any other value
        // shows the discount panel.
        if (scratchCardData.getCard_rule_applied().equalsIgnoreCase("0")) {
            rl_scratch_success.setVisibility(View.GONE);
            rl_better_luck.setVisibility(View.VISIBLE);
            tv_sorry.setText(scratchCardData.getTitle());
            tv_better_luck.setText(scratchCardData.getDiscount_text());
            // In this branch the scratch layer is attached over rl_better_luck instead of the
            // success panel.
            controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_better_luck));
        } else {
            rl_better_luck.setVisibility(View.GONE);
            rl_scratch_success.setVisibility(View.VISIBLE);
            String discount_text = scratchCardData.getDiscount_text();
            // DISCOUNTAMOUNT is replaced with the amount, and the Link matches "Rs. " plus the
            // amount. It is highlighted only when the text has "Rs. " before the placeholder:
            // "Flat Rs. DISCOUNTAMOUNT off" with 50 gives "Flat Rs. 50 off", with "Rs. 50" in
            // orange.
            tv_won.setText(discount_text.replace("DISCOUNTAMOUNT", scratchCardData.getDiscount_amount() + ""));
            Link link = new Link("Rs. " + scratchCardData.getDiscount_amount())
                    .setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                    .setTypeface(font)
                    .setUnderlined(false);
            LinkBuilder.on(tv_won).addLink(link).build();

            // The coupon text is shown as sent, with no placeholder replacement or highlight.
            tv_redeem.setText(scratchCardData.getCoupon_text());
            controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_scratch_success));
        }

        // The same one-shot height equalisation as in the zone flow, applied after whichever panel
        // was chosen.
        final ViewTreeObserver vto = rl_scratch_card.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rl_scratch_card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rl_scratch_card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int height1 = rl_scratch_card.getMeasuredHeight();
                int height2 = rl_scratch_success.getMeasuredHeight();
                int height3 = rl_better_luck.getMeasuredHeight();
                int height = Math.max(height3, Math.max(height1, height2));

                rl_scratch_card.getLayoutParams().height = height;
                rl_scratch_success.getLayoutParams().height = height;
                rl_better_luck.getLayoutParams().height = height;
            }
        });
    }

    //zone scratch card open api
    private void zoneScratchCardOpenAPI() {
        // With no connection this method does nothing, not even a toast, and the dialog is already
        // dismissed.
        if (ConnectionDetector.isConnectingToInternet()) {
            // The progress indicator is hidden again in both the success and the failure callback.
            CommonMethods.isProgressShowMessage(mActivity,"");

            HashMap<String, String> params = new HashMap<>();
            // The id read here comes from the zone fetch result; it is the same id that chose the
            // prize image.
            params.put("scratch_id", zoneScratchCardData.getId());
            params.put("user_id", CommonMethods.getuserid(mActivity));
            params.put("trans_id", orderId);

            WebApiClient.getInstance().zoneScratchCardOpen(mActivity, params, new WebApiClient.ApiCallBack<ZoneScratchCardOpenResponse>() {
                @Override
                public void success(ZoneScratchCardOpenResponse zoneScratchCardOpenResponse, Response response) {
                    CommonMethods.isProgressHide();
                    ZoneScratchCardOpenResponse.Response apiResponse = zoneScratchCardOpenResponse.getResponse();
                    if (apiResponse != null) {
                        // Only status "1" changes screens; any other status is ignored silently,
                        // and only a null response shows a toast.
                        if (apiResponse.getStatus().equalsIgnoreCase("1")) {
                            // The back stack is cleared first, so the order detail screen pushed
                            // next is not stacked on top of the earlier screens.
                            mActivity.methods.clearBackStack();
                            // The checkout flag is set before the order detail fragment is created
                            // and pushed.
                            CheckoutFragment.isFromCheckOut = true;
                            mActivity.methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", mActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonMethods.isProgressHide();
                    // On failure the progress indicator is already hidden and the user stays on
                    // the current screen.
                    BaseFragment.handleError(error);
                }
            });
        }
    }

}
