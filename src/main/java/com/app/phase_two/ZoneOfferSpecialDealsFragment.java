/*
 * Same as SpecialDealsFragment, except that the caller chooses the offer type, so one class serves
 * both zone sections. Only the toolbar setup is overridden from TeacherZoneFragment.
 */
package com.app.phase_two;

import android.os.Bundle;

/**
 * "View all" of the delivery home page's zone offers: offer type "0" lists the zone special deals,
 * "1" the zone daily deals. Both come from special_deal_list and are shown and added to the cart
 * as in TeacherZoneFragment, under the section's title.
 */
public class ZoneOfferSpecialDealsFragment extends TeacherZoneFragment {

    public ZoneOfferSpecialDealsFragment() {

    }

    /**
     * offer_type is stored as given, with no check, so a value other than "0" or "1" reaches the
     * parent unchanged.
     */
    public static ZoneOfferSpecialDealsFragment getInstance(String title, String offer_type) {
        Bundle args = new Bundle();
        ZoneOfferSpecialDealsFragment fragment = new ZoneOfferSpecialDealsFragment();
        args.putString("title", title);
        args.putString("offer_type", offer_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setToolbar() {
        // The inherited sub_title field is used as the toolbar title.
        mActivity.setDeliveryToolBar(true, sub_title, false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }
}
