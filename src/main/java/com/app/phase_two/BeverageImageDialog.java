/*
 * Shows one image in a full-screen dialog with a close icon. The image address is read from the
 * "beverage_image" argument in onViewCreated. In onActivityCreated the dialog window is made
 * transparent and stretched to the whole screen, and the image is loaded into the drawee view; the
 * close icon dismisses the dialog.
 */
package com.app.phase_two;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.Util.ImageUtil;
import com.app.bhojdeals.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BeverageImageDialog extends DialogFragment implements View.OnClickListener {
    ImageView iv_close;
    SimpleDraweeView sdv_beverage;
    String beverage_image;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = mInflater.inflate(R.layout.dialog_beverage_image, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundleData();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        iv_close = view.findViewById(R.id.iv_close);
        sdv_beverage = view.findViewById(R.id.sdv_beverage);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Window settings go here, after the dialog and its window have been created.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // If the argument was absent, beverage_image is still null and is passed as it is.
        ImageUtil.loadImage(beverage_image, sdv_beverage);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("beverage_image")) {
                beverage_image = bundle.getString("beverage_image");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
