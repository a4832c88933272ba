/*
 * Shows combo offers in a RecyclerView as rows of image, title and restaurant name, using the same
 * row layout as the daily deals list. The owner fills it through setData, which replaces the held
 * list and stores one title shared by every row. A tap either toasts the offer's own popup message
 * when its dynamic_popup is 1, or runs CommonApi.deliveryPopUpApi and, unless that reply blocks
 * it, pushes TeacherZoneFragment with the stored title through the activity's methods helper.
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

public class ComboOfferAdapter extends RecyclerView.Adapter<ComboOfferAdapter.ComboOfferViewHolder> {

    MainActivity mActivity;
    ArrayList<ComboOffer> comboOffersList = new ArrayList<>();
    /**
     * Title handed to TeacherZoneFragment on any tap that passes both popup checks; every row uses
     * it, and it changes only on the next setData.
     */
    String zoneOfferComboDealTitle;

    public ComboOfferAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Copies the given items into the adapter's own list, so later edits to the caller's list are
     * not seen until setData runs again; a null argument would make addAll throw.
     */
    public void setData(ArrayList<ComboOffer> comboOffersList, String zoneOfferComboDealTitle) {
        this.comboOffersList.clear();
        this.comboOffersList.addAll(comboOffersList);
        this.zoneOfferComboDealTitle = zoneOfferComboDealTitle;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ComboOfferAdapter.ComboOfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ComboOfferViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_daily_deals, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ComboOfferAdapter.ComboOfferViewHolder holder, int position) {
        ComboOffer comboOffer = comboOffersList.get(position);
        if (comboOffer != null) {
            ImageUtil.loadImage(comboOffer.getRestaurant_image(), holder.sdv_deals);
            holder.tv_deal_title.setText(comboOffer.getTitle());
            holder.tv_deal_description.setText(comboOffer.getRestaurant_name());
            // Set again on each bind because holders are recycled; the listener closes over this
            // position's offer, so a tap acts on the offer bound last.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A value of 1 ends the tap here with a toast, with no network call and no
                    // navigation.
                    if (comboOffer.getDynamic_popup() == 1) {
                        Methods.toast(comboOffer.getDynamic_popup_message(), mActivity);
                    } else {
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response respnoseData) {
                                // A null response falls through to navigation; only a flag of
                                // exactly 1 shows the holiday dialog instead.
                                if (respnoseData != null && respnoseData.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(respnoseData.getData().getPopupMessage());
                                } else {
                                    mActivity.methods.pushFragmentDontIgnoreCurrent(TeacherZoneFragment.getInstance(zoneOfferComboDealTitle, "4"), 3);
                                }
                            }

                            @Override
                            public void holidayNoInternet() {
                                // With no connection, the internet_connection string appears in
                                // the holiday dialog and nothing is pushed.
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

    class ComboOfferViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_deals;
        TextView tv_deal_title, tv_deal_description;

        ComboOfferViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_deals = itemView.findViewById(R.id.sdv_deals);
            tv_deal_title = itemView.findViewById(R.id.tv_deal_title);
            tv_deal_description = itemView.findViewById(R.id.tv_deal_description);

        }
    }
}
