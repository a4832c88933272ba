/*
 * Shows a list of Deal objects as RecyclerView rows. The constructor without a list takes its data
 * from Deal.getDummyData(). onCreateViewHolder inflates row_my_new, and the holder looks up the
 * row's child views once. onBindViewHolder then fills the image, title, address and featured
 * badges from the Deal at that position.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Util.Methods;
import com.app.bhojdeals.R;
import com.app.model.Deal;

import java.util.ArrayList;

public class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder>{

    Context context;
    ArrayList<Deal> dealArrayList;

    public DealAdapter(Context context){
        // Delegates to the two-argument constructor, so both constructors set up the adapter the
        // same way.
        this(context, Deal.getDummyData());
    }

    public DealAdapter(Context context, ArrayList<Deal> deals){
        // The caller's list is kept by reference. Changes the caller makes to it show up the next
        // time rows are bound or counted.
        this.dealArrayList = deals;
        this.context = context;
    }

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the row root's layout attributes are not resolved
        // against the RecyclerView at this point.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_new, null);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealViewHolder holder, int position) {
        Deal d = dealArrayList.get(position);
        // Image loading is handed to the Methods helper along with this row's progress bar, so the
        // helper decides when the spinner is shown.
        Methods.setImagefromUrlWithProgress(context, d.getImageUrl(),holder.imageView, holder.progressBar);
        holder.titleTextView.setText(d.getNameString());
        holder.addressTextView.setText(d.getAddressString());
        // The badges are shown for featured deals and hidden otherwise, so a recycled holder that
        // once showed a featured deal does not keep them for a deal that is not featured.
        holder.img_fg.setVisibility(d.isFeatured() ? View.VISIBLE : View.GONE);
        holder.img_bev.setVisibility(d.isFeatured() ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        // Each Deal in the list gets exactly one row.
        return dealArrayList.size();
    }

    /**
     * Caches the row's child views when the holder is created, so binding does not repeat the
     * findViewById lookups.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, img_fg, img_bev;
        TextView titleTextView, addressTextView;
        RatingBar ratingBar;
        RelativeLayout cv_main;
        ProgressBar progressBar;

        public DealViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.image_logo);
            titleTextView=(TextView)itemView.findViewById(R.id.title);
            addressTextView=(TextView)itemView.findViewById(R.id.address);
            ratingBar=(RatingBar)itemView.findViewById(R.id.rating);
            img_fg=(ImageView)itemView.findViewById(R.id.img_fg);
            img_bev=(ImageView)itemView.findViewById(R.id.img_bev);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar);
            cv_main=(RelativeLayout)itemView.findViewById(R.id.cv_main);
        }
    }
}
