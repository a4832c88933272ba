/*
 * Shows a non-cancelable scratch card dialog for an order or a wallet reward. The constructor only
 * stores the caller's inputs. onCreate binds the views, builds the ScratchoffController, shows the
 * card's starting text and asks the server for the card. A successful reply fills either the
 * "better luck" layout or the success layout and attaches the scratch cover over it. Scratching
 * past 30% hides the cover and shows OK or Redeem. The scratchCardData field is set by the reply
 * and read later by the scratch listener and the redeem request.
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

import com.app.Response.GetScratchCardResponse;
import com.app.Response.Scratch;
import com.app.Response.ScratchCardOpenResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.fragment.BaseFragment;
import com.app.fragment.BhojWalletFragment;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.OrderDetailFragment;
import com.jackpocket.scratchoff.ScratchoffController;
import com.jackpocket.scratchoff.processors.ThresholdProcessor;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.HashMap;

import retrofit.RetrofitError;

/**
 * The dialog is its own listener for scratch progress and for clicks on its two buttons.
 */
public class ScratchCardDialog extends Dialog implements ThresholdProcessor.ScratchValueChangedListener, View.OnClickListener {

  /**
   * Built in onCreate and attached to a cover and a result layout only after the card reply
   * arrives; released in the dismiss wrapper below.
   */
  private ScratchoffController        controller;

  MainActivity       mActivity;
  /**
   * Sent as trans_id, and passed to the order detail screen when OK is pressed on a type "2" card.
   */
  String orderId;
  Scratch initialScratch;
  /**
   * Only "2" is checked; any other value requests type "1" and sends OK to the wallet screen.
   */
  String card_type;
  /**
   * Stays null until a reply with status "1" carries data.
   */
  GetScratchCardResponse.Data scratchCardData;

  RelativeLayout rl_scratch_card;
  TextView       tv_title;
  TextView       tv_subtitle;
  TextView       tv_reveal;

  RelativeLayout rl_scratch_success;
  TextView       tv_congratulations;
  TextView       tv_won;
  TextView       tv_redeem;
  Button         btn_ok;
  Button         btn_redeem;

  RelativeLayout rl_better_luck;
  TextView       tv_sorry;
  TextView       tv_better_luck;

  public ScratchCardDialog(MainActivity mActivity, Scratch initialScratch, String orderId, String card_type) {
    super(mActivity);
    this.mActivity = mActivity;
    this.orderId = orderId;
    this.initialScratch = initialScratch;
    this.card_type = card_type;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Wrap-content size and a transparent background leave only the layout's own shapes visible.
    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    setContentView(R.layout.dialog_scratch_card);
    // Only the error paths turn cancelability back on, so after a successful load the buttons are
    // the only way out.
    setCancelable(false);

    rl_scratch_card = findViewById(R.id.rl_scratch_card);
    tv_title = findViewById(R.id.tv_title);
    tv_subtitle = findViewById(R.id.tv_subtitle);
    tv_reveal = findViewById(R.id.tv_reveal);

    rl_scratch_success = findViewById(R.id.rl_scratch_success);
    tv_congratulations = findViewById(R.id.tv_congratulations);
    tv_won = findViewById(R.id.tv_won);
    tv_redeem = findViewById(R.id.tv_redeem);
    btn_ok = findViewById(R.id.btn_ok);
    btn_redeem = findViewById(R.id.btn_redeem);

    rl_better_luck = findViewById(R.id.rl_better_luck);
    tv_sorry = findViewById(R.id.tv_sorry);
    tv_better_luck = findViewById(R.id.tv_better_luck);

    btn_redeem.setOnClickListener(this);
    btn_ok.setOnClickListener(this);

    // Sets a 25dp scratch radius with no fade on clear; progress is reported as a fraction to
    // onScratchPercentChanged.
    controller = new ScratchoffController(mActivity).setThresholdPercent(0.4).setFadeOnClear(false).setTouchRadiusDip(mActivity, 25).setScratchValueChangedListener(this);
    controller.onResume();

    // The caller's Scratch text shows at once, while the network reply later fills the hidden
    // result layouts.
    setScratchCardData();
    apiGetScratchCard();
  }

  @Override
  public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
    // The controller is released in a dismiss callback set here. That way it happens once a
    // caller sets a dismiss listener.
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

    // With a null Scratch, the layout's default texts stay.
    if(initialScratch != null) {
      tv_title.setText(initialScratch.getTitle());
      tv_subtitle.setText(initialScratch.getSubTitle());
      tv_reveal.setText(initialScratch.getDescription());
    }
  }

  @Override
  public void onScratchPercentChanged(double percent) {

    // The percent is a fraction, so 0.35 reveals and 0.25 does not; later calls above 0.3 set the
    // same visibility again.
    if (percent > 0.3) {
      rl_scratch_card.setVisibility(View.GONE);

      // A type "2" card always ends with OK. For other cards, rule "0" (the better-luck case)
      // shows OK and any other value shows Redeem.
      if(card_type.equalsIgnoreCase("2")) {
        btn_ok.setVisibility(View.VISIBLE);
      } else {
        if (scratchCardData.getCard_rule_applied().equalsIgnoreCase("0")) {
          btn_ok.setVisibility(View.VISIBLE);
        } else {
          btn_redeem.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.btn_ok:

        // Dismissing first runs the controller release if a dismiss listener was set.
        dismiss();

        if(card_type.equalsIgnoreCase("2")) {

          mActivity.methods.clearBackStack();
          // The static flag is set before the order detail screen is pushed onto the cleared
          // stack.
          CheckoutFragment.isFromCheckOut = true;
          mActivity.methods.pushFragmentIgnoreCurrent(OrderDetailFragment.getInstanceNew(orderId, "1"), 0);

        } else {

          mActivity.methods.clearBackStack();
          mActivity.methods.pushFragmentDontIgnoreCurrent(new BhojWalletFragment(), 0);
        }
        break;

      case R.id.btn_redeem:

        dismiss();
        // The request runs after the dialog closes; its callbacks touch only the activity and not
        // the dialog's views.
        scratchCardOpenAPI();
        break;
    }
  }

  private void apiGetScratchCard() {

    // With no connection nothing is requested; a message is shown and the dialog can be closed.
    if (ConnectionDetector.isConnectingToInternet()) {

      HashMap<String, String> params = new HashMap<>();
      // The order id is always sent, and type mirrors card_type: "2" or else "1".
      params.put("trans_id", orderId);

      if(card_type.equalsIgnoreCase("2")) {
        params.put("type", "2");
      } else {
        params.put("type", "1");
      }

      WebApiClient.getInstance().getScratchCard(mActivity, params, new WebApiClient.ApiCallBack<GetScratchCardResponse>() {
        @Override
        public void success(GetScratchCardResponse getScratchCardResponse, retrofit.client.Response response) {

          GetScratchCardResponse.Response scratchCardResponse = getScratchCardResponse.getResponse();
          if (scratchCardResponse != null) {

            // A status other than "1", or a reply without data, shows a toast and lets the user
            // close the dialog.
            if (scratchCardResponse.getStatus().equalsIgnoreCase("1")) {

              GetScratchCardResponse.Data data = scratchCardResponse.getData();
              if (data != null) {

                scratchCardData = data;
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
          // Unlike the other error paths, there is no toast here; handleError reports the failure,
          // and the dialog becomes closable.
          BaseFragment.handleError(error);
          setCancelable(true);
        }
      });
    } else {
      showScratchCardError();
    }
  }

  /**
   * Shared by the no-network, null-response, bad-status and empty-data cases.
   */
  private void showScratchCardError() {
    Methods.toast("Something went wrong. Please try again later.", mActivity);
    setCancelable(true);
  }

  private void scratchCardOpenAPI() {

    if (ConnectionDetector.isConnectingToInternet()) {

      HashMap<String, String> params = new HashMap<>();
      // Reads the id from scratchCardData; the Redeem button that leads here is made visible only
      // by the scratch listener.
      params.put("scratch_id", scratchCardData.getScratch_id());

      WebApiClient.getInstance().scratchCardOpen(mActivity, params, new WebApiClient.ApiCallBack<ScratchCardOpenResponse>() {
        @Override
        public void success(ScratchCardOpenResponse scratchCardOpenResponse, retrofit.client.Response response) {

          ScratchCardOpenResponse.Response scratchCardOpenRes = scratchCardOpenResponse.getResponse();
          if (scratchCardOpenRes != null) {

            // A status other than "1", or empty data, ends with no message and no navigation.
            if (scratchCardOpenRes.getStatus().equalsIgnoreCase("1")) {

              ScratchCardOpenResponse.Data data = scratchCardOpenRes.getData();
              if (data != null) {

                // The back stack is cleared and the wallet screen shown once the server confirms
                // the card was opened.
                mActivity.methods.clearBackStack();
                mActivity.methods.pushFragmentDontIgnoreCurrent(new BhojWalletFragment(), 0);
              }
            }

          } else {
            Methods.toast("Something went wrong. Please try again later.", mActivity);
          }
        }

        @Override
        public void failure(RetrofitError error) {
          BaseFragment.handleError(error);
        }
      });
    }
  }

  private void setScratchCardOfferData() {

    // The bold font from assets is used for the highlighted parts of the result text.
    Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Gilroy-Bold.otf");
    LinkBuilder linkBuilder;
    Link link;

    // Branches on the card type from the server reply, not on the card_type field given to the
    // constructor.
    if(scratchCardData.getCard_type().equalsIgnoreCase("2")) {

      // Rule "0" shows the better-luck layout with the server's title and text under the cover.
      if (scratchCardData.getCard_rule_applied().equalsIgnoreCase("0")) {

        rl_scratch_success.setVisibility(View.GONE);
        rl_better_luck.setVisibility(View.VISIBLE);

        tv_sorry.setText(scratchCardData.getTitle());
        tv_better_luck.setText(scratchCardData.getDiscount_text());
        // The first view is the scratch cover and the second is the layout it reveals.
        controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_better_luck));

      } else {
        rl_better_luck.setVisibility(View.GONE);
        rl_scratch_success.setVisibility(View.VISIBLE);

        // The layout's default title is replaced only when the server title passes the
        // required-field check.
        if (Validation.isRequiredField(scratchCardData.getTitle())) {
          tv_congratulations.setText(scratchCardData.getTitle());
        }

        String discountText = scratchCardData.getDiscount_text();
        // "You get COUPONPERCENTAGE off" with percent 20 becomes "You get 20% off", and the link
        // below colors "20%".
        tv_won.setText(discountText.replace("COUPONPERCENTAGE", scratchCardData.getDiscount_percent() + "%"));

        link = new Link(scratchCardData.getDiscount_percent() + "%").setTextColor(mActivity.getResources().getColor(R.color.txt_orange)).setTypeface(tf).setUnderlined(false);
        linkBuilder = LinkBuilder.on(tv_won).addLink(link);
        linkBuilder.build();

        String couponText = scratchCardData.getCoupon_text();
        // COUPONCODE is replaced with the code, and the matching link then colors that code orange
        // in the bold font.
        tv_redeem.setText(couponText.replace("COUPONCODE", scratchCardData.getCoupon_code()));

        link = new Link(scratchCardData.getCoupon_code()).setTextColor(mActivity.getResources().getColor(R.color.txt_orange)).setTypeface(tf).setUnderlined(false);
        linkBuilder = LinkBuilder.on(tv_redeem).addLink(link);
        linkBuilder.build();

        controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_scratch_success));
      }

    } else {

      if (scratchCardData.getCard_rule_applied().equalsIgnoreCase("0")) {

        rl_scratch_success.setVisibility(View.GONE);
        rl_better_luck.setVisibility(View.VISIBLE);

        tv_sorry.setText(scratchCardData.getTitle());
        tv_better_luck.setText(scratchCardData.getDiscount_text());
        controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_better_luck));

      } else {
        rl_better_luck.setVisibility(View.GONE);
        rl_scratch_success.setVisibility(View.VISIBLE);

        String discountText = scratchCardData.getDiscount_text();
        // "Flat Rs. DISCOUNTAMOUNT off" with amount 50 becomes "Flat Rs. 50 off". The link text
        // "Rs. 50" is colored only if the server text has "Rs. " before the placeholder.
        tv_won.setText(discountText.replace("DISCOUNTAMOUNT", scratchCardData.getDiscount_amount() + ""));

        link = new Link("Rs. " + scratchCardData.getDiscount_amount()).setTextColor(mActivity.getResources().getColor(R.color.txt_orange)).setTypeface(tf).setUnderlined(false);
        linkBuilder = LinkBuilder.on(tv_won).addLink(link);
        linkBuilder.build();

        tv_redeem.setText(scratchCardData.getCoupon_text());

        // Highlights the word "Redeem" in orange, without the bold font.
        link = new Link("Redeem").setTextColor(mActivity.getResources().getColor(R.color.txt_orange)).setUnderlined(false);
        linkBuilder = LinkBuilder.on(tv_redeem).addLink(link);
        linkBuilder.build();

        controller.attach(findViewById(R.id.rl_scratch_card), findViewById(R.id.rl_scratch_success));
      }
    }

    // Give the scratch layer and both result layouts the height of the tallest one
    rl_scratch_card.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        // removeOnGlobalLayoutListener only exists from Jelly Bean on, so older versions use the
        // deprecated name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
          rl_scratch_card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
          rl_scratch_card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        int h1 = rl_scratch_card.getMeasuredHeight();
        int h2 = rl_scratch_success.getMeasuredHeight();
        int h3 = rl_better_luck.getMeasuredHeight();

        // With heights 300, 420 and 360, all three layouts get 420, so the cover fully hides
        // whichever result lies under it.
        int maxHeight = Math.max(h3, Math.max(h1, h2));

        rl_scratch_card.getLayoutParams().height = maxHeight;
        rl_scratch_success.getLayoutParams().height = maxHeight;
        rl_better_luck.getLayoutParams().height = maxHeight;
      }
    });
  }
}
