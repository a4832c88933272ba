/*
 * RecyclerView adapter that copies the given SupportLocalData list and binds each entry to a
 * row_home_support_local tile with its image and name. A tap builds a Bundle with the entry's
 * category id under "category_id". It then asks MainActivity's methods helper to push a new
 * SupportLocalFragment with it while keeping the current fragment. The 3 is passed to
 * pushFragmentDontIgnoreCurrent as it stands. setData replaces the list and redraws all rows.
 */
package com.app.adapter.deliveryhomeadpters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.SupportLocalData;
import com.app.Util.ImageUtil;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.fragment.supportlocal.SupportLocalFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Row of support-local shop categories on the delivery home page. A tap opens SupportLocalFragment
 * on that category.
 */
public class SupportLocalAdapter extends RecyclerView.Adapter<SupportLocalAdapter.SupportLocalViewHolder> {

    MainActivity mActivity;
    /**
     * The adapter's own copy, cleared and refilled by setData, so the caller's list can change
     * without affecting the rows.
     */
    ArrayList<SupportLocalData> supportLocalList = new ArrayList<>();

    public SupportLocalAdapter(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setData(ArrayList<SupportLocalData> supportLocalList) {
        this.supportLocalList.clear();
        this.supportLocalList.addAll(supportLocalList);
        // The whole list may have changed, so every row is redrawn rather than single items.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SupportLocalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupportLocalViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_home_support_local, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupportLocalViewHolder holder, int position) {
        final SupportLocalData supportLocalData = supportLocalList.get(position);
        if (supportLocalData != null) {
            ImageUtil.loadImage(supportLocalData.getImage(), holder.sdv_support_local);
            holder.tv_support_local_name.setText(supportLocalData.getName());
            // The listener is set on every bind, so a recycled tile opens the category it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The id is read at tap time from the entry captured at bind time, so it
                    // always matches the tile that was tapped.
                    bundle.putString("category_id", supportLocalData.getCategoryId());
                    mActivity.methods.pushFragmentDontIgnoreCurrent(bundle, new SupportLocalFragment(), 3);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return supportLocalList.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    class SupportLocalViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_support_local;
        TextView tv_support_local_name;

        SupportLocalViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_support_local = itemView.findViewById(R.id.sdv_support_local);
            tv_support_local_name = itemView.findViewById(R.id.tv_support_local_name);
        }
    }
}
