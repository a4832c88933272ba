/*
 * RecyclerView adapter that keeps its own copy of the category list and binds each
 * FoodCategoryModel to a row_home_food_category tile with a name and an image. The constructor
 * takes a DeliveryCategoryFragment and stores it as the FoodCategoryCallBack, so that fragment
 * must implement the interface. A tile's tap passes only the category name back to it. setData
 * replaces the whole list and redraws every row.
 */
package com.app.adapter.deliveryhomeadpters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Util.ImageUtil;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.FoodCategoryCallBack;
import com.app.model.FoodCategoryModel;
import com.app.phase_two.DeliveryCategoryFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of food category tiles on the delivery home page. A tap hands the category name to the
 * fragment through FoodCategoryCallBack, which opens the restaurant list on that category.
 */
public class FoodCategoryAdapter extends RecyclerView.Adapter<FoodCategoryAdapter.FoodCategoryViewHolder> {

    MainActivity mActivity;
    /**
     * The adapter's own copy: setData clears and refills it, so later changes to the caller's list
     * do not show here.
     */
    ArrayList<FoodCategoryModel> foodCategoryList = new ArrayList<>();
    FoodCategoryCallBack foodCategoryCallBack;

    public FoodCategoryAdapter(MainActivity mActivity, DeliveryCategoryFragment deliveryCategoryFragment) {
        this.mActivity = mActivity;
        foodCategoryCallBack = deliveryCategoryFragment;
    }

    public void setData(List<FoodCategoryModel> foodCategoryList) {
        // Clearing before addAll makes setData a full replace, not an append; the argument must
        // not be null, since addAll of null throws.
        this.foodCategoryList.clear();
        this.foodCategoryList.addAll(foodCategoryList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FoodCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_food_category, parent, false);
        return new FoodCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodCategoryViewHolder holder, int position) {
        final FoodCategoryModel foodCategory = foodCategoryList.get(position);
        if (foodCategory != null) {
            holder.tv_item_name.setText(foodCategory.getCategory_name());
            ImageUtil.loadImageFromResource(foodCategory.getCategory_image(), holder.sdv_food, 2);
            // The listener is set on every bind, so a recycled row reports the category it now
            // shows, not the one it first showed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    foodCategoryCallBack.foodCategoryClick(foodCategory.getCategory_name());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return foodCategoryList.size();
    }

    /**
     * Static nested holder: it needs nothing from the adapter and keeps no reference to it.
     */
    static class FoodCategoryViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_food;
        TextView tv_item_name;

        FoodCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_food = itemView.findViewById(R.id.sdv_food);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
