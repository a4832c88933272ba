/*
 * Lists daily deals in a RecyclerView, each row showing the deal image, title and description.
 * setData swaps in a fresh copy of the deals and redraws all rows. Tapping a row either toasts the
 * deal's popup message when dynamic_popup is 1, or builds a Bundle with the restaurant name and id
 * and asks CommonApi.deliveryPopUpApi for a holiday check. Only when that reply is null or its
 * flag is not 1 is MenuDetailFragment pushed with that Bundle through the shared
 * BaseFragment.methods helper.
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

public class DailyDealsAdapter extends RecyclerView.Adapter<DailyDealsAdapter.DailyDealsViewHolder> {

    MainActivity mActivity;
    ArrayList<DailyDeal> dailyDealList = new ArrayList<>();

    public DailyDealsAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Clears, then copies all given deals, so the adapter keeps its own list; passing null would
     * throw from addAll. notifyDataSetChanged rebinds every visible row.
     */
    public void setData(ArrayList<DailyDeal> dailyDealList) {
        this.dailyDealList.clear();
        this.dailyDealList.addAll(dailyDealList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DailyDealsAdapter.DailyDealsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyDealsViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_daily_deals, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DailyDealsViewHolder holder, int position) {
        // A null entry is skipped, so no image, text or click listener is bound for it.
        DailyDeal dailyDeal = dailyDealList.get(position);
        if (dailyDeal != null) {
            ImageUtil.loadImage(dailyDeal.getImage(), holder.sdv_deals);
            holder.tv_deal_title.setText(dailyDeal.getTitle());
            holder.tv_deal_description.setText(dailyDeal.getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dailyDeal.getDynamic_popup() == 1) {
                        Methods.toast(dailyDeal.getDynamic_popup_message(), mActivity);
                    } else {
                        // Built before the network call so the callback, which runs later, can
                        // hand the restaurant name and id to MenuDetailFragment.
                        final Bundle bundle2 = new Bundle();
                        bundle2.putString("restaurantName", dailyDeal.getRestaurant_name());
                        bundle2.putString("restaurantId", dailyDeal.getRestaurant_id());

                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response respnoseData) {
                                // The reply arrives through the callback, so the dialog or the
                                // navigation happens only after the check returns. A null reply is
                                // treated like a flag other than 1.
                                if (respnoseData != null && respnoseData.getData().getFlag() == 1) {
                                    Methods.showHolidayMessageDialog(respnoseData.getData().getPopupMessage());
                                } else {
                                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle2, new MenuDetailFragment(), 3);
                                }
                            }

                            @Override
                            public void holidayNoInternet() {
                                // No connection shows the internet_connection string in the
                                // holiday dialog, and the fragment is not pushed.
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
     * Finds the image and two text views once per inflated row, so binding only sets their
     * content.
     */
    class DailyDealsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_deals;
        TextView tv_deal_title, tv_deal_description;

        DailyDealsViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_deals = itemView.findViewById(R.id.sdv_deals);
            tv_deal_title = itemView.findViewById(R.id.tv_deal_title);
            tv_deal_description = itemView.findViewById(R.id.tv_deal_description);
        }
    }
}
