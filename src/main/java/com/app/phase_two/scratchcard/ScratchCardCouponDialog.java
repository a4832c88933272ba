/*
 * Shows an order's scratch card in a dialog. onCreate builds the views and the scratch controller,
 * shows titles from the passed Scratch, then requests the card by order id. A reply with data is
 * kept in scratchCardData and fills either the prize panel or the no-prize panel. Scratching past
 * 30 percent hides the overlay and shows the accept button. Accepting dismisses the dialog and
 * sends an open request with the card's scratch id, and its success shows an alert that leads to
 * the order details.
 */
package com.app.phase_two.scratchcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.Response.GetScratchCardResponse;
import com.app.Response.Scratch;
import com.app.Response.ScratchCardOpenResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.fragment.BaseFragment;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.OrderDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jackpocket.scratchoff.ScratchoffController;
import com.jackpocket.scratchoff.processors.ThresholdProcessor;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScratchCardCouponDialog extends Dialog implements ThresholdProcessor.ScratchValueChangedListener, View.OnClickListener {
    MainActivity mActivity;
    SimpleDraweeView iv_res_logo;
    TextView tv_title, tv_subtitle, tv_reveal, tv_coupon_code_value, tv_term_value, tv_validity_value, tv_congratulations, tv_won, tv_sorry, tv_better_luck;
    RelativeLayout rl_scratch_card, rl_scratch_success, rl_better_luck;
    Button btn_accept;
    /**
     * Resumed in onCreate and destroyed only in the dismiss wrapper from setOnDismissListener; it
     * reports scratch progress to onScratchPercentChanged.
     */
    private ScratchoffController controller;
    /**
     * May be null, in which case the layout's own title texts stay.
     */
    Scratch initialScratch;
    /**
     * orderId is sent as trans_id when loading the card, and is passed to the order details screen
     * after a successful open.
     */
    String orderId, card_type;
    /**
     * Null until the load request succeeds with data; scratchCardOpenAPI reads its scratch id.
     */
    GetScratchCardResponse.Data scratchCardData;

    /**
     * Only stores the arguments; the views are looked up in onCreate.
     */
    public ScratchCardCouponDialog(MainActivity context, Scratch scratch, String orderId, String card_type) {
        super(context);
        this.mActivity = context;
        this.orderId = orderId;
        this.initialScratch = scratch;
        this.card_type = card_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A wrap-content size and a transparent window background leave only the layout's own
        // drawing visible.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_zone_scratch_card_coupon);
        // Not cancelable, so the dialog closes only through the accept button, unless the card
        // fails to load.
        setCancelable(false);

        // These lookups work only after setContentView has set the layout.
        rl_scratch_card = findViewById(R.id.rl_scratch_card);
        iv_res_logo = findViewById(R.id.iv_res_logo);
        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_reveal = findViewById(R.id.tv_reveal);

        tv_coupon_code_value = findViewById(R.id.tv_coupon_code_value);
        tv_term_value = findViewById(R.id.tv_term_value);
        tv_validity_value = findViewById(R.id.tv_validity_value);

        rl_scratch_success = findViewById(R.id.rl_scratch_success);
        tv_congratulations = findViewById(R.id.tv_congratulations);
        tv_won = findViewById(R.id.tv_won);
        btn_accept = findViewById(R.id.btn_accept);

        rl_better_luck = findViewById(R.id.rl_better_luck);
        tv_sorry = findViewById(R.id.tv_sorry);
        tv_better_luck = findViewById(R.id.tv_better_luck);

        btn_accept.setOnClickListener(this);

        // Uses a 0.40 threshold, no fade when cleared and a 25 dip touch radius. Progress goes to
        // onScratchPercentChanged, which acts at its own 0.30 check.
        controller = new ScratchoffController(mActivity)
                .setThresholdPercent(0.40)
                .setFadeOnClear(false)
                .setTouchRadiusDip(mActivity, 25)
                .setScratchValueChangedListener(this);

        // Started here and stopped by onDestroy in the dismiss wrapper.
        controller.onResume();

        // The initial titles show right away, before the card request returns.
        setScratchCardData();
        // The overlay is only attached once this request returns with data, so until then there is
        // nothing to scratch; without it the dialog becomes cancelable.
        apiGetScratchCard();
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // The controller is released in a dismiss callback set here, once a caller sets a dismiss
        // listener.
        super.setOnDismissListener(new OnDismissListener() {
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

    /**
     * Progress arrives as a fraction: 0.35 hides the overlay and shows the accept button, while
     * 0.25 changes nothing. Later calls above 0.30 only set the same visibility again.
     */
    @Override
    public void onScratchPercentChanged(double scratchedPercent) {
        if (scratchedPercent > 0.30) {
            rl_scratch_card.setVisibility(View.GONE);
            btn_accept.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog closes before the open request is sent, so its success alert is a separate dialog
     * over the activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_accept) {
            dismiss();
            scratchCardOpenAPI();
        }
    }

    //------------- Get Scratch Card
    private void apiGetScratchCard() {
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap<>();

            // Loads the card for this order with type "5"; no progress indicator is shown while
            // the request runs.
            map.put("trans_id", orderId);
            map.put("type", "5");

            WebApiClient.getInstance().getScratchCard(mActivity, map, new WebApiClient.ApiCallBack<GetScratchCardResponse>() {
                @Override
                public void success(GetScratchCardResponse result, Response response) {
                    GetScratchCardResponse.Response resp = result.getResponse();
                    if (resp != null) {
                        if (resp.getStatus().equalsIgnoreCase("1")) {
                            // Only status "1" with data reaches the panels. A null response part,
                            // any other status or missing data all end in showScratchCardError.
                            if (resp.getData() != null) {
                                scratchCardData = resp.getData();
                                setScratchCardOfferData();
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
                    // On a network failure, the error goes to the shared handler and the dialog
                    // becomes cancelable, but the toast from showScratchCardError is not shown.
                    BaseFragment.handleError(error);
                    setCancelable(true);
                }
            });
        } else {
            showScratchCardError();
        }
    }

    // With nothing to scratch, a message shows and the dialog can be closed.
    private void showScratchCardError() {
        Methods.toast("Something went wrong. Please try again later.", mActivity);
        setCancelable(true);
    }


    //------------- Scratch Card Open API
    private void scratchCardOpenAPI() {
        // Without a connection, the open request is skipped and nothing is shown.
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap<>();

            // Takes the id from the card that apiGetScratchCard loaded.
            map.put("scratch_id", scratchCardData.getScratch_id());
            map.put("type", "5");

            WebApiClient.getInstance().scratchCardOpen(mActivity, map, new WebApiClient.ApiCallBack<ScratchCardOpenResponse>() {
                @Override
                public void success(ScratchCardOpenResponse result, Response response) {
                    ScratchCardOpenResponse.Response resp = result.getResponse();
                    if (resp != null) {
                        if (resp.getStatus().equalsIgnoreCase("1")) {
                            // Status "1" shows the server message in an alert; any other status
                            // shows it as a toast.
                            showSuccessFullDialog(resp.getMessage());
                        } else {
                            Methods.toast(resp.getMessage().toString(), mActivity);
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later." + "", mActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    BaseFragment.handleError(error);
                }
            });
        }
    }

    //--------- Success Dialog  --------------
    private void showSuccessFullDialog(String title) {

        // The OK button clears the back stack and sets CheckoutFragment.isFromCheckOut, then
        // pushes order details for this orderId.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        // Set the message shown in the alert
        builder.setMessage(title);
        // Set Cancelable false so that a click outside the Dialog Box leaves it showing
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clear the back stack and open the order details
                dialog.dismiss();
                mActivity.methods.clearBackStack();
                CheckoutFragment.isFromCheckOut = true;
                mActivity.methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);
            }
        });

        // Create the Alert dialog
        AlertDialog mDialog = builder.create();
        // Show the Alert Dialog box
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    //------------------------------- Set Scratch Card Data -----------------------------------
    private void setScratchCardOfferData() {
        // Loaded from assets on each call and used only for the highlighted parts of tv_won.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Gilroy-Bold.otf");

        // card_rule_applied "0" selects the no-prize panel and any other value selects the prize
        // panel. In both cases the overlay is attached over the panel that is shown.
        if (scratchCardData.getCard_rule_applied().equalsIgnoreCase("0")) {
            rl_scratch_success.setVisibility(View.GONE);
            rl_better_luck.setVisibility(View.VISIBLE);

            tv_sorry.setText(scratchCardData.getTitle());
            tv_better_luck.setText(scratchCardData.getDiscount_text());
            controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_better_luck));
        } else {
            rl_better_luck.setVisibility(View.GONE);
            rl_scratch_success.setVisibility(View.VISIBLE);

            // The title replaces the layout text only when Validation.isRequiredField accepts it.
            if (Validation.isRequiredField(scratchCardData.getTitle()))
                tv_congratulations.setText(scratchCardData.getTitle());

            ImageUtil.loadImage(scratchCardData.getImage(), iv_res_logo);
            tv_coupon_code_value.setText(scratchCardData.getCoupon_code());
            tv_term_value.setText(scratchCardData.getTerms());
            tv_validity_value.setText(scratchCardData.getValidity());

            String won = scratchCardData.getDiscount_text();
            // discount_type "0" fills the placeholder with discount_percent; any other value uses
            // discount_amount. For example, discount_text "Get CARNIVALDISCOUNT off at RESTAURANT"
            // with percent "20%" and res_name "Y" becomes "Get 20% off at Y".
            if (scratchCardData.getDiscount_type().equalsIgnoreCase("0")) {
                tv_won.setText(won
                        .replace("CARNIVALDISCOUNT", scratchCardData.getDiscount_percent())
                        .replace("RESTAURANT", scratchCardData.getRes_name()));
                // Colors each occurrence of the inserted discount in tv_won orange, in the bold
                // font and without underline.
                Link linkDiscount = new Link(scratchCardData.getDiscount_percent())
                        .setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                        .setTypeface(tf)
                        .setUnderlined(false);
                LinkBuilder.on(tv_won).addLink(linkDiscount).build();
            } else {
                tv_won.setText(won
                        .replace("CARNIVALDISCOUNT", scratchCardData.getDiscount_amount())
                        .replace("RESTAURANT", scratchCardData.getRes_name()));
                Link linkDiscount = new Link(scratchCardData.getDiscount_amount())
                        .setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                        .setTypeface(tf)
                        .setUnderlined(false);
                LinkBuilder.on(tv_won).addLink(linkDiscount).build();
            }

            // The restaurant name is highlighted the same way, in a second LinkBuilder pass over
            // the same text.
            Link linkRestName = new Link(scratchCardData.getRes_name())
                    .setTextColor(mActivity.getResources().getColor(R.color.txt_orange))
                    .setTypeface(tf)
                    .setUnderlined(false);
            LinkBuilder.on(tv_won).addLink(linkRestName).build();

            // Attaches the scratchable overlay rl_scratch_card with the prize panel as the content
            // under it.
            controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_scratch_success));
        }
        // After the next layout, the three panels get one common height, so the overlay covers
        // whichever result panel is shown.
        ViewTreeObserver observer = rl_scratch_card.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once; below API 16
                // (JELLY_BEAN) the older method name is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rl_scratch_card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rl_scratch_card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int widthRLCard = rl_scratch_card.getMeasuredHeight();
                int widthRLSuccess = rl_scratch_success.getMeasuredHeight();
                int widthRLBetter = rl_better_luck.getMeasuredHeight();


                // Takes the largest measured height; for example, 300, 420 and 280 give all three
                // panels a height of 420.
                int maxHeight = Math.max(widthRLBetter, Math.max(widthRLCard, widthRLSuccess));
                rl_scratch_card.getLayoutParams().height = maxHeight;
                rl_scratch_success.getLayoutParams().height = maxHeight;
                rl_better_luck.getLayoutParams().height = maxHeight;
            }
        });
    }
}
