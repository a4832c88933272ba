/*
 * Full-screen dialog that pages through a list of image strings and opens at a chosen one.
 * bundledata reads the "arr" and "current" arguments before initcomponents hands the list to
 * FullScreenImageAdapter. onActivityCreated then stretches the dialog window over the whole screen
 * on a transparent background. The close icon dismisses the dialog.
 */
package com.app.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.adapter.FullScreenImageAdapter;
import com.app.bhojdeals.R;

import java.util.ArrayList;

public class FullScreenFragment extends DialogFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private FullScreenImageAdapter fullScreenImageAdapter;
    private Button btn_cancel;
    private ImageView iv_pop_call_cancel;
    /**
     * Defaults used when the arguments lack "current" or "arr": an empty selection and an empty
     * list.
     */
    private String current = "";
    private ArrayList<String> arr = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // By this point the dialog and its window exist, so the window can be sized
            // MATCH_PARENT in both directions and given a transparent background.
            Window window = getDialog().getWindow();
            window.getAttributes();

            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // The no-title feature has to be requested before the dialog's content is set, which
            // is why it comes before inflation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            view = inflater.inflate(R.layout.fragment_full, container, false);


            // Arguments are read first because initcomponents builds the adapter from arr and
            // looks up current in it.
            bundledata();

            initcomponents(view);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return view;
    }

    private void bundledata() {
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                if (bundle.containsKey("arr")) {
                    arr = bundle.getStringArrayList("arr");
                }
                if (bundle.containsKey("current")) {
                    current = bundle.getString("current");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initcomponents(View view) {
        try {
            viewPager = (ViewPager) view.findViewById(R.id.pager);
            iv_pop_call_cancel = (ImageView) view.findViewById(R.id.iv_pop_call_cancel);

            iv_pop_call_cancel.setOnClickListener(this);

            fullScreenImageAdapter = new FullScreenImageAdapter(getActivity(), arr);

            // Example: arr [a, b, c] with current b opens on page 1. When current is absent
            // indexOf gives -1, which ViewPager clamps to 0, so the first image is shown.
            int pos = arr.indexOf(current);

            viewPager.setAdapter(fullScreenImageAdapter);
            viewPager.setCurrentItem(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.iv_pop_call_cancel:
                    getDialog().dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
