/*
 * RecyclerView adapter that binds DailyDeal entries to the same row_home_zone_deal card layout the
 * combo offers use, showing the deal image, title and restaurant name. setData replaces its own
 * copy of the list. On tap, a deal with dynamic_popup 1 shows its message as a toast. Otherwise
 * the restaurant's name and id go into a Bundle and CommonApi.deliveryPopUpApi is called with "5".
 * Only a reply without flag 1 pushes MenuDetailFragment with that Bundle. The push goes through
 * the static BaseFragment.methods rather than mActivity.methods.
 */
package com.app.adapter.deliveryhomeadpters;

import android.os.Bundle;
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
import com.app.fragment.BaseFragment;
import com.app.model.DailyDeal;
import com.app.phase_two.MenuDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Zone daily deal cards of the delivery home page. A tap shows the deal's own message or, after
 * the holiday check, opens the restaurant's menu.
 */
public class ZoneDailyDealsAdapter extends RecyclerView.Adapter<ZoneDailyDealsAdapter.ZoneDailyDealsViewHolder> {

    MainActivity mActivity;
    ArrayList<DailyDeal> dailyDealList = new ArrayList<>();

    public ZoneDailyDealsAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setData(ArrayList<DailyDeal> dailyDealList) {
        this.dailyDealList.clear();
        this.dailyDealList.addAll(dailyDealList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ZoneDailyDealsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ZoneDailyDealsViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_home_zone_deal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ZoneDailyDealsViewHolder holder, int position) {
        final DailyDeal dailyDeal = dailyDealList.get(position);
        if (dailyDeal != null) {
            ImageUtil.loadImage(dailyDeal.getImage(), holder.sdv_deals);
            holder.tv_deal_title.setText(dailyDeal.getTitle());
            holder.tv_deal_description.setText(dailyDeal.getRestaurant_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dailyDeal.getDynamic_popup() == 1) {
                        Methods.toast(dailyDeal.getDynamic_popup_message(), mActivity);
                    } else {
                        // Built before the call and final so the callback can still read it when
                        // the reply arrives; "restaurantName" and "restaurantId" carry the deal's
                        // restaurant to the menu screen.
                        final Bundle bundle = new Bundle();
                        bundle.putString("restaurantName", dailyDeal.getRestaurant_name());
                        bundle.putString("restaurantId", dailyDeal.getRestaurant_id());
                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response respnoseData) {
                                // A null response skips the flag test and opens the menu; flag 1
                                // shows the popup message instead.
                                if (respnoseData != null && respnoseData.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(respnoseData.getData().getPopupMessage());
                                } else {
                                    // BaseFragment.methods is a static field, so a fragment must
                                    // have set it before any tap reaches this point.
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                                }
                            }

                            @Override
                            public void holidayNoInternet() {
                                // With no connection, the internet_connection string is shown as
                                // the message and no screen opens.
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
        return dailyDealList.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    class ZoneDailyDealsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_deals;
        TextView tv_deal_title, tv_deal_description;

        ZoneDailyDealsViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_deals = itemView.findViewById(R.id.sdv_deals);
            tv_deal_title = itemView.findViewById(R.id.tv_deal_title);
            tv_deal_description = itemView.findViewById(R.id.tv_deal_description);
        }
    }
}
