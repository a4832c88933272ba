/*
 * Shows restaurants as rows of logo and name in a RecyclerView. setData replaces the adapter's own
 * copy of the list and redraws. Unlike the deal adapters, there is no dynamic_popup check: every
 * tap puts the restaurant name and id into a Bundle and waits for CommonApi.deliveryPopUpApi. A
 * holiday flag of 1 shows the popup message, a missing connection shows the internet_connection
 * string, and otherwise MenuDetailFragment is pushed with the Bundle through BaseFragment.methods.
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
import com.app.model.DelicaciesRestaurant;
import com.app.phase_two.MenuDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DelicaciesAdapter extends RecyclerView.Adapter<DelicaciesAdapter.DelicaciesViewHolder> {

    MainActivity mActivity;
    ArrayList<DelicaciesRestaurant> delicaciesRestaurantList = new ArrayList<>();

    public DelicaciesAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * The caller's list is copied, not kept, so it may be reused or changed afterwards without
     * affecting the rows shown; it must not be null.
     */
    public void setData(ArrayList<DelicaciesRestaurant> delicaciesRestaurantList) {
        this.delicaciesRestaurantList.clear();
        this.delicaciesRestaurantList.addAll(delicaciesRestaurantList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DelicaciesAdapter.DelicaciesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DelicaciesViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_delicacies_res, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelicaciesViewHolder holder, int position) {
        // final so the click listener and the callback inside it can read this restaurant after
        // onBindViewHolder returns.
        final DelicaciesRestaurant delicaciesRestaurant = delicaciesRestaurantList.get(position);
        if (delicaciesRestaurant != null) {
            // Loads the logo with ImageUtil.loadImageFromResource rather than loadImage, the call
            // the other home adapters use for their images.
            ImageUtil.loadImageFromResource(delicaciesRestaurant.getRestaurant_logo(), holder.sdv_res_logo, 1);

            holder.tv_res_name.setText(delicaciesRestaurant.getRestaurant_name());
            // Replaced on every bind, since a recycled holder would otherwise keep the listener,
            // and so the restaurant, of the row it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Bundle bundle2 = new Bundle();
                    bundle2.putString("restaurantName", delicaciesRestaurant.getRestaurant_name());
                    bundle2.putString("restaurantId", delicaciesRestaurant.getRestaurant_id());
                    CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                        @Override
                        public void holidayCheck(DeliveryPopupResponse.Response respnoseData) {
                            // A null reply counts as no holiday, so it leads to navigation; only a
                            // flag of exactly 1 stops it with the dialog.
                            if (respnoseData != null && respnoseData.getData().getFlag() == 1) {
                                Methods.showHolidayMessageDialog(respnoseData.getData().getPopupMessage());
                            } else {
                                BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle2, new MenuDetailFragment(), 3);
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
            });
        }
    }

    @Override
    public int getItemCount() {
        return delicaciesRestaurantList.size();
    }

    /**
     * Holds the logo view and name view looked up once when the row is inflated.
     */
    class DelicaciesViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_res_logo;
        TextView tv_res_name;

        DelicaciesViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_res_logo = itemView.findViewById(R.id.sdv_res_logo);
            tv_res_name = itemView.findViewById(R.id.tv_res_name);
        }
    }
}
