/*
 * Dialog that fills the screen with one image, loaded by Picasso from the URL given at
 * construction. A progress bar shows until the load ends. On a load error the image view is passed
 * to Methods.setNoImage. The close icon and the image both route to the one onClick, so tapping
 * either dismisses the dialog.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.Util.Methods;
import com.app.bhojdeals.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Full-screen dialog showing one product image (grocery and support-local items); the close
 * button or a tap on the image dismisses it.
 */
public class FullScreenImageDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private String imageUrl;

    public FullScreenImageDialog(Activity activity, String imageUrl) {
        super(activity);
        this.mActivity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_full_screen_image);
        Window window = getWindow();
        if (window != null) {
            // The transparent background and full-size layout are set after the content, once the
            // window exists; without them the dialog keeps its default frame and size.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final ImageView iv_full_image = (ImageView) findViewById(R.id.iv_full_image);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_full_image.setOnClickListener(this);
        try {
            // The progress bar is hidden both on success and on error, so it never stays spinning.
            Picasso.get().load(imageUrl).into(iv_full_image, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Methods.setNoImage(mActivity, iv_full_image, null);
                }
            });
        } catch (Exception e) {
            // A failure raised while starting the load, rather than one reported through the
            // callback, also hides the spinner.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
