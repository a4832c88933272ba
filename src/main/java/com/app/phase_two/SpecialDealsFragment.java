/*
 * Sets TeacherZoneFragment up for the special deals list through its arguments and overrides only
 * the toolbar setup. Fetching, display and cart handling all come from the parent class.
 */
package com.app.phase_two;

import android.os.Bundle;

/**
 * "View all" of the delivery home page's special deals (and of the "New_special_deals"
 * notification): the special_deal_list of offer type "2", shown and added to the cart exactly as
 * the other zone offer lists of TeacherZoneFragment, under the section's title.
 */
public class SpecialDealsFragment extends TeacherZoneFragment {

    /**
     * Offer type sent to special_deal_list for the special deals section.
     */
    public static final String OFFER_TYPE_SPECIAL_DEALS = "2";

    public SpecialDealsFragment() {

    }

    /**
     * Always stores offer type "2", so callers pass only the title. The "title" and "offer_type"
     * keys are the same ones ZoneOfferSpecialDealsFragment sets.
     */
    public static SpecialDealsFragment getInstance(String title) {
        Bundle args = new Bundle();
        SpecialDealsFragment fragment = new SpecialDealsFragment();
        args.putString("title", title);
        args.putString("offer_type", OFFER_TYPE_SPECIAL_DEALS);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setToolbar() {
        // The inherited sub_title field becomes the toolbar title.
        mActivity.setDeliveryToolBar(true, sub_title, false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }
}
