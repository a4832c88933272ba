/*
 * Static screen that only inflates the no-location layout; it has no state and no listeners.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bhojdeals.R;

/**
 * Map tab placeholder of RestaurantDetailFragment, shown when the restaurant has no location.
 */
public class NoLocationFragment extends BaseFragment {

    public NoLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also kept in rootView, a field this fragment inherits.
        rootView = inflater.inflate(R.layout.fragment_no_location, container, false);
        return rootView;
    }
}
