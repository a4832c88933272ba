/*
 * Shows one page of the getting-started sequence. getInstance stores a page position in the
 * fragment arguments; onCreateView inflates the layout, sets the toolbar, calls
 * drawerdisable(true) and finds the image view. onActivityCreated then reads the position and
 * picks that page's picture, which works because iv_demo has already been looked up by then.
 */
package com.app.fragment.demoscreens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bhojdeals.R;
import com.app.fragment.BaseFragment;

public class GettingStarted_0 extends BaseFragment {

    int pos = 0;
    ImageView iv_demo;

    /**
     * The position goes into the arguments rather than a constructor, so it is kept when the
     * fragment is recreated; for example getInstance(3) later shows android8_new.
     */
    public static GettingStarted_0 getInstance(int pos) {

        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        GettingStarted_0 gettingStarted = new GettingStarted_0();
        gettingStarted.setArguments(bundle);

        return gettingStarted;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_getting_0, container, false);
            mActivity.setToolBar(false, 0,null, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,getString(R.string.getting_started_screen), View.GONE);

            mActivity.drawerdisable(true);

            iv_demo = (ImageView) rootView.findViewById(R.id.iv_demo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("pos")) {
                pos = bundle.getInt("pos");
            }
        }

        // Positions 0 to 6 each map to one drawable, and any other value leaves whatever image the
        // layout sets. A missing "pos" keeps the default 0, which shows the first picture.
        switch (pos) {
            case 0:
                iv_demo.setImageResource(R.drawable.android1_new);
                break;

            case 1:
                iv_demo.setImageResource(R.drawable.android2_new);
                break;

            case 2:
                iv_demo.setImageResource(R.drawable.android_grocery_new);
                break;
            case 3:
                iv_demo.setImageResource(R.drawable.android8_new);
                break;
            case 4:
                iv_demo.setImageResource(R.drawable.android3);
                break;
            case 5:
                iv_demo.setImageResource(R.drawable.android9);
                break;
            case 6:
                iv_demo.setImageResource(R.drawable.android7);
                break;

        }
    }
}
