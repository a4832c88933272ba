/*
 * Shows favourite restaurants in a RecyclerView, each row with an image, rating, name and an
 * address-plus-city line. setData replaces the backing list and rebinds everything, and
 * onBindViewHolder fills the views cached by MyFavoriteViewHolder and attaches a click handler. A
 * click either toasts the restaurant's own popup message or calls CommonApi.deliveryPopUpApi. When
 * that call reports no holiday flag, the handler pushes MenuDetailFragment with the restaurant's
 * name and id through BaseFragment.methods.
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
import com.app.model.MyFavorite;
import com.app.phase_two.MenuDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteAdapter.MyFavoriteViewHolder> {

    /**
     * The adapter's own row list; setData refills this same object in place rather than swapping
     * in the caller's list.
     */
    ArrayList<MyFavorite> myFavoriteList = new ArrayList<>();

    /**
     * Context for toasts, string resources and the popup API call.
     */
    MainActivity mActivity;

    public MyFavoriteAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * To set data
     */
    public void setData(ArrayList<MyFavorite> dataList) {
        // Clearing and then adding copies the caller's elements, so later changes to dataList
        // itself do not change the rows; dataList must not be null.
        this.myFavoriteList.clear();
        this.myFavoriteList.addAll(dataList);
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public MyFavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MyFavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(MyFavoriteViewHolder holder, int position) {
        final MyFavorite myFavorite = myFavoriteList.get(position);
        // For a null entry nothing is bound and no click handler is set in this call.
        if (myFavorite != null) {
            ImageUtil.loadImage(myFavorite.getRestaurant_image(), holder.sdv_fav_restaurant);
            // The rating passes through Validation.getFloat before it reaches the RatingBar.
            holder.rb_restaurant.setRating(Validation.getFloat(myFavorite.getRatings()));
            holder.tv_restaurant_name.setText(myFavorite.getRestaurant_name());
            // Example: address2 "MG Road" and city "Pune" show as "MG Road, Pune"; a null part
            // prints as the text null through string concatenation.
            holder.tv_state_city.setText(myFavorite.getRestaurant_address2() + ", " + myFavorite.getCity());

            //For go to menu fragment
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A dynamic popup value of 1 blocks navigation: only the popup message is
                    // toasted and no API call is made.
                    if (myFavorite.getDynamic_popup() == 1) {
                        Methods.toast(myFavorite.getDynamic_popup_message(), mActivity);
                    }
                    else {
                        // Final so the anonymous callback can still read it when the API answers
                        // later.
                        final Bundle bundle = new Bundle();
                        bundle.putString("restaurantName", myFavorite.getRestaurant_name());
                        bundle.putString("restaurantId", myFavorite.getRestaurant_id());

                        CommonApi.deliveryPopUpApi(mActivity, "5", new OnHolidayCallback() {
                            @Override
                            public void holidayCheck(DeliveryPopupResponse.Response data) {
                                // A null response fails the first test and falls to the else
                                // branch, so navigation still happens when data is null.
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
                                // With no connection the user gets the internet message and stays
                                // on this list.
                                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return myFavoriteList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class MyFavoriteViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_fav_restaurant;
        TextView tv_restaurant_name, tv_state_city;
        RatingBar rb_restaurant;

        MyFavoriteViewHolder(View itemView) {
            super(itemView);

            sdv_fav_restaurant = (SimpleDraweeView) itemView.findViewById(R.id.sdv_fav_restaurant);
            tv_state_city = (TextView) itemView.findViewById(R.id.tv_state_city);
            tv_restaurant_name = (TextView) itemView.findViewById(R.id.tv_restaurant_name);
            rb_restaurant = (RatingBar) itemView.findViewById(R.id.rb_restaurant);
        }
    }
}
