/*
 * Lists newly added restaurants in a RecyclerView, using the same row layout, bindings and click
 * flow as the favourites list. setData copies incoming rows into the adapter's list and triggers a
 * full rebind, and the holder caches the image, rating and text views. Tapping a row toasts the
 * restaurant's dynamic popup message when it is flagged. Otherwise the handler asks
 * CommonApi.deliveryPopUpApi for holiday status and opens MenuDetailFragment with the restaurant
 * name and id when no holiday flag is returned.
 */
package com.app.adapter.deliveryhomeadpters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliveryPopupResponse;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnHolidayCallback;
import com.app.fragment.BaseFragment;
import com.app.model.NewRestaurant;
import com.app.phase_two.MenuDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class NewRestaurantAdapter extends RecyclerView.Adapter<NewRestaurantAdapter.NewRestaurantViewHolder> {

    /**
     * Rows shown by the adapter; cleared and refilled in place by setData.
     */
    ArrayList<NewRestaurant> newRestaurantList = new ArrayList<>();

    /**
     * Supplies the context for toasts, resources and the popup request.
     */
    MainActivity mActivity;

    public NewRestaurantAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * To set data
     */
    public void setData(ArrayList<NewRestaurant> dataList) {
        // The elements are copied into this list, so the caller may reuse or change its own list
        // afterwards; a null dataList cannot be passed.
        this.newRestaurantList.clear();
        this.newRestaurantList.addAll(dataList);
        // Rebinds every row because no finer change notification is computed.
        notifyDataSetChanged();
    }

    @Override
    public NewRestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the favourites row layout, so this holder looks up the same view ids as
        // MyFavoriteAdapter's holder.
        return new NewRestaurantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(NewRestaurantViewHolder holder, int position) {
        final NewRestaurant newRestaurant = newRestaurantList.get(position);
        if (newRestaurant != null) {
            ImageUtil.loadImage(newRestaurant.getRestaurant_image(), holder.sdv_fav_restaurant);
            // The rating value is converted by Validation.getFloat before it is set on the
            // RatingBar.
            holder.rb_restaurant.setRating(Validation.getFloat(newRestaurant.getRatings()));
            holder.tv_restaurant_name.setText(newRestaurant.getRestaurant_name());
            // Builds "address2, city"; for example "Ring Road" and "Nagpur" give "Ring Road,
            // Nagpur", and a null part appears as the word null.
            holder.tv_state_city.setText(newRestaurant.getRestaurant_address2() + ", " + newRestaurant.getCity());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A popup flag of 1 stops here with a toast; no network request and no navigation
                // follow.
                if (newRestaurant.getDynamic_popup() == 1) {
                    Methods.toast(newRestaurant.getDynamic_popup_message(), mActivity);
                }
                else {
                    // Final so the asynchronous callback can still read it once the request
                    // completes.
                    final Bundle bundle = new Bundle();
                    bundle.putString("restaurantName", newRestaurant.getRestaurant_name());
                    bundle.putString("restaurantId", newRestaurant.getRestaurant_id());

                    CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                        @Override
                        public void holidayCheck(DeliveryPopupResponse.Response data) {
                            // The null check comes first, so a null response skips the holiday
                            // dialog and goes straight to the menu screen.
                            if (data != null && data.getData().getFlag() == 1) {
                                Methods.showHolidayMessageDialog(data.getData().getPopupMessage());
                            }
                            else {
                                BaseFragment.methods.pushFragmentDontIgnoreCurrent(bundle, new MenuDetailFragment(), 3);
                            }
                        }

                        @Override
                        public void holidayFailer() {
                        }

                        @Override
                        public void holidayNoInternet() {
                            // The connectivity message is shown as a dialog, and the user stays on
                            // the list.
                            Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newRestaurantList.size();
    }

    /**
     * Holds the row's views found once at creation, for reuse on every bind of that row.
     */
    class NewRestaurantViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_fav_restaurant;
        TextView tv_restaurant_name, tv_state_city;
        RatingBar rb_restaurant;

        NewRestaurantViewHolder(View itemView) {
            super(itemView);

            sdv_fav_restaurant = (SimpleDraweeView) itemView.findViewById(R.id.sdv_fav_restaurant);
            tv_state_city = (TextView) itemView.findViewById(R.id.tv_state_city);
            tv_restaurant_name = (TextView) itemView.findViewById(R.id.tv_restaurant_name);
            rb_restaurant = (RatingBar) itemView.findViewById(R.id.rb_restaurant);
        }
    }
}
