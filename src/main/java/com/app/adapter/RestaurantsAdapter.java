/*
 * Shows a list of restaurants in a RecyclerView, with an optional expandable coupon card. setData
 * replaces the list and refreshes every row. getItemViewType turns position 3 into the coupon type
 * when an offer title is present. onBindViewHolder picks its branch by holder class. A restaurant
 * row fills in rating, offer, open state, cuisines, timings and distance notices, plus delivery
 * charge and distance when location is enabled; tapping it opens MenuDetailFragment. The coupon
 * row bolds the offer code inside the detail text and toggles its code section through
 * manageCollapsingView.
 */
package com.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.DeliveryListResponse;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.fragment.CheckoutFragment;
import com.app.phase_two.MenuDetailFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lid.lib.LabelButtonView;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type values that getItemViewType returns and onCreateViewHolder checks.
     */
    public static final int LOAD_COUPON = 0;
    public static final int LOAD_DATA = 1;
    /**
     * Owned by the adapter and created empty, so getItemCount is 0 until setData is called.
     */
    List<DeliveryListResponse.Data> restaurantList = new ArrayList<>();
    /**
     * Overwritten on each restaurant bind with that restaurant's cuisine list.
     */
    List<DeliveryListResponse.Cuisine> cuisineNameArray;
    Context context;
    double latitude;
    double longitude;
    String first_time_offer_title;
    String first_time_offer_detail;
    String first_time_offer_code;

    public RestaurantsAdapter(Context context, double latitude, double longitude, String offer_title, String offer_detail, String offer_code) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        first_time_offer_title = offer_title;
        first_time_offer_detail = offer_detail;
        first_time_offer_code = offer_code;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until setData is called again. notifyDataSetChanged rebinds every row.
     */
    public void setData(List<DeliveryListResponse.Data> restaurantData) {
        restaurantList.clear();
        restaurantList.addAll(restaurantData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Only the two declared types are handled, and getItemViewType produces nothing else.
        if (viewType == LOAD_DATA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant, parent, false);
            viewHolder = new RestaurantViewHolder(view);
        } else if (viewType == LOAD_COUPON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coupon_code, parent, false);
            viewHolder = new CouponCodeViewHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatching on the holder class keeps the binding consistent with the type chosen in
        // getItemViewType. Since the item count equals the list size, the coupon card takes the
        // place of the element at index 3.
        if (holder instanceof RestaurantViewHolder) {
            final DeliveryListResponse.Data restaurant = (DeliveryListResponse.Data) restaurantList.get(position);
            RestaurantViewHolder viewHolder = (RestaurantViewHolder) holder;

            // The image is requested only for a non-empty URL; otherwise the drawee is left
            // untouched.
            if (restaurant.getRestaurantImage() != null && !restaurant.getRestaurantImage().isEmpty()) {
                ImageUtil.loadImage(restaurant.getRestaurantImage(), viewHolder.sdvRestaurant);
            }
            viewHolder.tvRestaurantName.setText(restaurant.getRestaurantName());
            viewHolder.tvRestaurantAddress.setText(restaurant.getRestaurant_address2() + ", " + restaurant.getCity());
            viewHolder.tvRating.setVisibility(View.VISIBLE);
            // A float is concatenated with an empty string, so a rating of 4 shows as "4.0".
            viewHolder.tvRating.setText(Validation.getFloat(restaurant.getResAvgRate()) + "");

            // A zero rating gets the grey star and any other value the green star. setBounds is
            // needed because setCompoundDrawables draws a drawable using its own bounds, and
            // without them nothing would appear.
            if (Validation.getFloat(restaurant.getResAvgRate()) == 0) {
                Drawable starGrey = ContextCompat.getDrawable(context, R.drawable.ic_star_grey);
                starGrey.setBounds(0, 0, starGrey.getIntrinsicWidth(), starGrey.getIntrinsicHeight());
                viewHolder.tvRating.setCompoundDrawables(starGrey, null, null, null);
            } else {
                Drawable starGreen = ContextCompat.getDrawable(context, R.drawable.ic_star);
                starGreen.setBounds(0, 0, starGreen.getIntrinsicWidth(), starGreen.getIntrinsicHeight());
                viewHolder.tvRating.setCompoundDrawables(starGreen, null, null, null);
            }

            // The offer text is shown only when Validation.isRequiredField accepts the discount
            // string; otherwise the view is hidden, so a recycled row does not keep an old offer.
            if (Validation.isRequiredField(restaurant.getDaily_deal_discount())) {
                viewHolder.tvOffer.setVisibility(View.VISIBLE);
                viewHolder.tvOffer.setText(restaurant.getDaily_deal_discount());
            } else {
                viewHolder.tvOffer.setVisibility(View.GONE);
            }
            // The check ignores case, so "OPEN" also counts as open. Any other value, including an
            // empty one, shows Closed in red.
            if (restaurant.getOpenClose().equalsIgnoreCase("open")) {
                viewHolder.tvOpenClose.setText("Open");
                viewHolder.tvOpenClose.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                viewHolder.tvOpenClose.setText("Closed");
                viewHolder.tvOpenClose.setTextColor(context.getResources().getColor(R.color.red));

            }

            double distance = Validation.getDouble(restaurant.getDistance());
            // Element 0 is the lower bound and element 1 the upper bound, both from the shared
            // activity.
            int[] range = BaseFragment.mActivity.getDistanceRange();
            int min = range[0];
            int max = range[1];
            if (Validation.isRequiredField(String.valueOf(distance))) {
                // With range [5, 10], a distance of 7 shows location_far and 12 shows
                // location_out_of_range. Distances of 3, 5 or exactly 10 hide the notice, because
                // both comparisons are strict.
                if (distance > min && distance < max) {
                    viewHolder.tvDeliveryChargeText.setVisibility(View.VISIBLE);
                    viewHolder.tvDeliveryChargeText.setText(R.string.location_far);
                } else if (distance > max) {
                    viewHolder.tvDeliveryChargeText.setVisibility(View.VISIBLE);
                    viewHolder.tvDeliveryChargeText.setText(R.string.location_out_of_range);
                } else {
                    viewHolder.tvDeliveryChargeText.setVisibility(View.GONE);
                }
            }
            // A flag of exactly 1 shows the new-restaurant label; every other value hides it.
            if (restaurant.getNewRestaurant() == 1) {
                viewHolder.lbNewRestaurant.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lbNewRestaurant.setVisibility(View.GONE);
            }

            cuisineNameArray = restaurant.getCuisine();
            String cuisineName = "";

            // Three cuisines A, B and C become "A  |  B  |  C", and a single cuisine is shown as
            // is. An empty list leaves the text unchanged.
            if (!cuisineNameArray.isEmpty()) {
                if (cuisineNameArray.size() == 1) {
                    viewHolder.tvCuisines.setText(cuisineNameArray.get(0).getCuisineName());
                } else {
                    for (int i = 0; i < cuisineNameArray.size(); i++) {
                        if (i == cuisineNameArray.size() - 1) {
                            cuisineName = cuisineName + cuisineNameArray.get(i).getCuisineName();
                        } else {
                            cuisineName = cuisineName + cuisineNameArray.get(i).getCuisineName() + "  |  ";
                        }

                        // The text is set on every pass, so the full joined string is what remains
                        // after the last pass.
                        viewHolder.tvCuisines.setText(cuisineName);
                    }
                }
            }

            // Distance is hidden first and shown again only inside the location-enabled branch.
            viewHolder.tvDistance.setVisibility(View.GONE);

            if (CommonMethods.isLocationEnabled(BaseFragment.mActivity)) {
                viewHolder.ivScooter.setVisibility(View.VISIBLE);
                // The fixed distance charge is used only when the flag is "1" and the distance
                // lies strictly inside the range. Every other case falls back to the
                // shipping-charge rules.
                if (restaurant.getIsFixedCharge().equalsIgnoreCase("1")) {
                    if (distance > min && distance < max) {
                        viewHolder.tvDeliveryCharge.setVisibility(View.VISIBLE);
                        viewHolder.tvDeliveryCharge.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(restaurant.getFixedDistanceCharges())) + " |");
                    } else {
                        checkForFlatShippingChargeAndSet(restaurant, viewHolder);
                    }
                } else {
                    checkForFlatShippingChargeAndSet(restaurant, viewHolder);
                }


                // Delivery time text is set only when present. This branch never changes its
                // visibility, while the location-off branch hides it.
                if (Validation.isRequiredField(restaurant.getDeliveryTime())) {
                    viewHolder.tvDeliveryTime.setText(restaurant.getDeliveryTime());
                }

                viewHolder.tvDistance.setText("");
                if (Validation.isRequiredField(String.valueOf(distance))) {
                    viewHolder.tvDistance.setVisibility(View.VISIBLE);
                    // A distance of 2.5 shows as "2.5 Km".
                    viewHolder.tvDistance.setText(distance + " Km");
                } else {
                    viewHolder.tvDistance.setVisibility(View.GONE);
                }

            } else {
                viewHolder.ivScooter.setVisibility(View.GONE);
                viewHolder.tvDeliveryCharge.setVisibility(View.GONE);
                viewHolder.tvDeliveryTime.setVisibility(View.GONE);
                viewHolder.tvDistance.setVisibility(View.GONE);
            }

            List<DeliveryListResponse.OpenClose> openCloseTime = restaurant.getOpenCloseTime();
            String timingsString = "";
            // Each pass overwrites the string, so only the last slot is shown. For slots
            // 10:00–14:00 and 18:00–22:00 the text is "18:00 to 22:00". An empty list gives an
            // empty string.
            for (int i = 0; i < openCloseTime.size(); i++) {
                timingsString = openCloseTime.get(i).getFromTime() + " to " + openCloseTime.get(i).getToTime();
            }
            viewHolder.tvOpenCloseTime.setText(timingsString);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when Methods.avoidDoubleClicks reports a repeated tap, so the
                    // fragment is not pushed twice.
                    if (Methods.avoidDoubleClicks())
                        return;
                    // When the list was reached from checkout, the back stack is cleared and the
                    // flag reset before the menu fragment is pushed.
                    if (CheckoutFragment.isFromCheckOut) {
                        BaseFragment.methods.clearBackStack();
                        CheckoutFragment.isFromCheckOut = false;
                    }
                    Bundle args = new Bundle();


                    // MenuDetailFragment receives the restaurant's name and id through these
                    // argument keys.
                    args.putString("restaurantName", restaurant.getRestaurantName());
                    args.putString("restaurantId", restaurant.getRestaurantId());


                    BaseFragment.methods.pushFragmentDontIgnoreCurrent(args, new MenuDetailFragment(), 3);


                }
            });
        } else if (holder instanceof CouponCodeViewHolder) {

            final CouponCodeViewHolder couponCodeViewHolder = (CouponCodeViewHolder) holder;


            couponCodeViewHolder.tv_offer.setText(first_time_offer_title);
            int i1 = first_time_offer_code.length();
            // For detail "Use WELCOME now" and code "WELCOME", i is 4 and i2 is 11, so exactly the
            // code is bolded. indexOf returns -1 when the code is absent.
            int i = first_time_offer_detail.indexOf(first_time_offer_code);
            int i2 = i + i1;
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            Spannable WordtoSpan = new SpannableString(first_time_offer_detail);
            // Bold the code only when it appears in the detail text
            if (i >= 0) {
                WordtoSpan.setSpan(bold, i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            couponCodeViewHolder.tv_coupon_code_content.setText(WordtoSpan);
            // Tapping the header toggles the code section.
            couponCodeViewHolder.rl_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageCollapsingView(couponCodeViewHolder);
                }
            });

            couponCodeViewHolder.tv_got_it.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Got it" reuses the header's click, so it toggles the section the same way
                    // the header does.
                    couponCodeViewHolder.rl_offer.performClick();

                }
            });

        }


    }

    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * A shipping charge of 0 shows "Free |", any other value shows "Rs." plus the value and " |",
     * and a missing charge hides the view.
     */
    private void checkForFlatShippingChargeAndSet(DeliveryListResponse.Data restaurant, RestaurantViewHolder viewHolder) {
        if (Validation.isRequiredField(restaurant.getShippingCharges())) {
            viewHolder.tvDeliveryCharge.setVisibility(View.VISIBLE);
            if (Validation.getFloat(restaurant.getShippingCharges()) == 0) {
                viewHolder.tvDeliveryCharge.setText("Free |");
            } else {
                viewHolder.tvDeliveryCharge.setText("Rs." + CommonMethods.removeDecimal(Validation.getDouble(restaurant.getShippingCharges())) + " |");
            }

        } else {
            viewHolder.tvDeliveryCharge.setVisibility(View.GONE);
        }
    }

    /**
     * The expansion state lives in the holder, so a recycled holder keeps its state. Each call
     * flips the flag, rotates the arrow to 180 or back to 0 degrees, and shows or hides the code
     * section to match.
     */
    public void manageCollapsingView(CouponCodeViewHolder holder) {
        // Layout is expanded
        if (holder.isExpanded) {
            float rotationAngle = 0f;

            holder.iv_expand.animate().rotation(rotationAngle).start();
            holder.isExpanded = false;
            holder.ll_coupon_code.setVisibility(View.GONE);
        } else {
            float rotationAngle = 180f;

            holder.iv_expand.animate().rotation(rotationAngle).start();
            holder.isExpanded = true;
            holder.ll_coupon_code.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        return restaurantList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // With an offer title present, position 3 becomes the coupon card and every other position
        // a restaurant. Lists with fewer than four items therefore never show the card.
        if (Validation.isRequiredField(first_time_offer_title) && position == 3) {
            viewType = LOAD_COUPON;
        } else {
            viewType = LOAD_DATA;
        }

        return viewType;

    }

    public class RestaurantViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvRestaurant;
        TextView tvOffer;
        TextView tvOpenClose;
        TextView tvRestaurantName;
        TextView tvRestaurantAddress;
        TextView tvRating;
        LabelButtonView lbNewRestaurant;
        TextView tvDeliveryTime;
        TextView tvDistance;
        TextView tvDeliveryCharge;
        TextView tvOpenCloseTime;
        View vDivider;
        TextView tvDeliveryChargeText;
        ImageView ivScooter;
        TextView tvCuisines;

        public RestaurantViewHolder(View itemView) {
            super(itemView);
            sdvRestaurant = (SimpleDraweeView) itemView.findViewById(R.id.sdvRestaurant);
            tvOffer = (TextView) itemView.findViewById(R.id.tvOffer);
            tvOpenClose = (TextView) itemView.findViewById(R.id.tvOpenClose);
            tvRestaurantName = (TextView) itemView.findViewById(R.id.tvRestaurantName);
            tvRestaurantAddress = (TextView) itemView.findViewById(R.id.tvRestaurantAddress);
            tvRating = (TextView) itemView.findViewById(R.id.tvRating);
            lbNewRestaurant = (LabelButtonView) itemView.findViewById(R.id.lbNewRestaurant);
            tvDeliveryTime = (TextView) itemView.findViewById(R.id.tvDeliveryTime);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            tvDeliveryCharge = (TextView) itemView.findViewById(R.id.tvDeliveryCharge);
            tvOpenCloseTime = (TextView) itemView.findViewById(R.id.tvOpenCloseTime);
            vDivider = itemView.findViewById(R.id.vDivider);
            tvDeliveryChargeText = (TextView) itemView.findViewById(R.id.tvDeliveryChargeText);
            ivScooter = (ImageView) itemView.findViewById(R.id.ivScooter);
            tvCuisines = (TextView) itemView.findViewById(R.id.tvCuisines);

        }

    }

    public class CouponCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_offer;
        public LinearLayout ll_coupon_code;

        public TextView tv_got_it;
        public TextView tv_coupon_code_content;
        public ImageView iv_expand;
        public CardView cardview;
        public RelativeLayout rl_offer;
        /**
         * Read and flipped by manageCollapsingView to decide whether the next toggle expands or
         * collapses.
         */
        boolean isExpanded = false;

        public CouponCodeViewHolder(View itemView) {
            super(itemView);
            iv_expand = itemView.findViewById(R.id.iv_expand);

            tv_coupon_code_content = itemView.findViewById(R.id.tv_coupon_code_content);
            ll_coupon_code = itemView.findViewById(R.id.ll_coupon_code);
            tv_offer = itemView.findViewById(R.id.tv_offer);
            tv_got_it = itemView.findViewById(R.id.tv_got_it);
            cardview = itemView.findViewById(R.id.cardview);
            rl_offer = itemView.findViewById(R.id.rl_offer);



        }

    }

}
