/*
 * Presents two image choices and opens the restaurant location picker for the one tapped, passing
 * a flag that tells the deal choice apart from delivery. The toolbar and drawer are set up when
 * the view is created and again each time the fragment is shown after being hidden.
 */
package com.app.phase_two;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.Util.Methods;
import com.app.bhojdeals.R;
import com.app.fragment.BaseFragment;

public class SelectionFragment extends BaseFragment implements View.OnClickListener {

    ImageView iv_deal, iv_delivery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar();
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setToolbar() {
        // Disables the drawer and shows the toolbar with this screen's title, with its other
        // elements hidden.
        mActivity.drawerdisable(true);
        mActivity.setToolBar(true, View.GONE, "What do you feel like today?", View.GONE
                , View.GONE, View.GONE, View.GONE, View.GONE
                , View.GONE, getString(R.string.selection_screen), View.GONE);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The deal image passes true as the second argument and delivery passes false; both
            // pass false first. Rapid repeat taps are dropped by avoidDoubleClicks.
            case R.id.iv_deal:
                if (Methods.avoidDoubleClicks()) {
                    return;
                } else
                    methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false,true), 3);
                break;

            case R.id.iv_delivery:
                if (Methods.avoidDoubleClicks()) {
                    return;
                } else {
                    methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false,false), 3);
                }
                break;
        }
    }

    public void initViews(View view) {
        iv_deal = (ImageView) view.findViewById(R.id.iv_deal);
        iv_delivery = (ImageView) view.findViewById(R.id.iv_delivery);
        // Both images send clicks to this fragment's onClick, which tells them apart by view id.
        iv_deal.setOnClickListener(this);
        iv_delivery.setOnClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The toolbar update uses mActivity and getString, so it runs only while the fragment
            // is attached.
            if (isAdded()) {
                setToolbar();
            }
        }
    }
}
