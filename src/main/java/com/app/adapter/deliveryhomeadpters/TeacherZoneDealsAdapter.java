/*
 * RecyclerView adapter that binds ComboOffer entries to row_home_zone_deal cards showing the
 * restaurant image, offer title and restaurant name. setData swaps in a copy of the list together
 * with the section title that every tap later passes on. An offer with dynamic_popup 1 only shows
 * its own message as a toast. Any other offer first calls CommonApi.deliveryPopUpApi with "5" and
 * waits for its OnHolidayCallback. Only a reply without flag 1 pushes TeacherZoneFragment; flag 1
 * or no connection shows a message dialog, and a failed call does nothing.
 */
package com.app.adapter.deliveryhomeadpters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliveryPopupResponse;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.api.CommonApi;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnHolidayCallback;
import com.app.model.ComboOffer;
import com.app.phase_two.TeacherZoneFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Combo offer cards of the delivery home page's zone section. A tap, after the holiday check,
 * opens the combo offer list (TeacherZoneFragment, type "6") under the section title.
 */
public class TeacherZoneDealsAdapter extends RecyclerView.Adapter<TeacherZoneDealsAdapter.TeacherZoneDealsViewHolder> {

    MainActivity mActivity;
    ArrayList<ComboOffer> comboOffersList = new ArrayList<>();
    /**
     * Shared by all cards and set only by setData, so it is null until setData has run.
     */
    String comboOfferTitle;

    public TeacherZoneDealsAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setData(ArrayList<ComboOffer> comboOffersList, String comboOfferTitle) {
        this.comboOffersList.clear();
        this.comboOffersList.addAll(comboOffersList);
        this.comboOfferTitle = comboOfferTitle;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TeacherZoneDealsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeacherZoneDealsViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_home_zone_deal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherZoneDealsViewHolder holder, int position) {
        final ComboOffer comboOffer = comboOffersList.get(position);
        if (comboOffer != null) {
            ImageUtil.loadImage(comboOffer.getRestaurant_image(), holder.sdv_deals);
            holder.tv_deal_title.setText(comboOffer.getTitle());
            holder.tv_deal_description.setText(comboOffer.getRestaurant_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact value 1 takes the toast path; 0 or any other value goes to
                    // the holiday check.
                    if (comboOffer.getDynamic_popup() == 1) {
                        Methods.toast(comboOffer.getDynamic_popup_message(), mActivity);
                    } else {
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response respnoseData) {
                                // A null response skips the flag test and opens the list; flag 1
                                // shows the popup message and blocks navigation.
                                if (respnoseData != null && respnoseData.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(respnoseData.getData().getPopupMessage());
                                } else {
                                    // Uses the title from the last setData and the fixed type "6",
                                    // not anything from the offer, so every card opens the same
                                    // list.
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(TeacherZoneFragment.getInstance(comboOfferTitle, "6"), 3);
                                }
                            }

                            @Override
                            public void holidayNoInternet() {
                                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                            }

                            @Override
                            public void holidayFailer() {

                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comboOffersList.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    class TeacherZoneDealsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_deals;
        TextView tv_deal_title, tv_deal_description;

        TeacherZoneDealsViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_deals = itemView.findViewById(R.id.sdv_deals);
            tv_deal_title = itemView.findViewById(R.id.tv_deal_title);
            tv_deal_description = itemView.findViewById(R.id.tv_deal_description);
        }
    }
}
