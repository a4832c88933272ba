/*
 * Shows grocery main categories as rows with a name and a bundled icon chosen from the category
 * id, and forwards each tap to the fragment passed to the constructor. setData replaces the whole
 * list and redraws every row.
 */
package com.app.adapter.deliveryhomeadpters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.GroceryMainCategory;
import com.app.Util.ImageUtil;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.GroceryCategoryCallBack;
import com.app.phase_two.DeliveryCategoryFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GroceryMainAdapter extends RecyclerView.Adapter<GroceryMainAdapter.GroceryMainViewHolder> {

    MainActivity mActivity;
    ArrayList<GroceryMainCategory> groceryCategoryList =new ArrayList<>();
    GroceryCategoryCallBack groceryCategoryCallBack;

    /**
     * The fragment is kept as a GroceryCategoryCallBack. This assignment compiles only because
     * DeliveryCategoryFragment implements that interface.
     */
    public GroceryMainAdapter(MainActivity mActivity, DeliveryCategoryFragment deliveryCategoryFragment) {
        this.mActivity = mActivity;
        groceryCategoryCallBack = deliveryCategoryFragment;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until setData runs again.
     */
    public void setData(List<GroceryMainCategory> groceryMainCategory){
        groceryCategoryList.clear();
        groceryCategoryList.addAll(groceryMainCategory);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroceryMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_category,parent,false);
        return new GroceryMainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroceryMainViewHolder holder, int position) {

        GroceryMainCategory groceryMainCategory = groceryCategoryList.get(position);
        if (groceryMainCategory != null) {
            holder.tv_item_name.setText(groceryMainCategory.getName());
            // The image stays 0 for any category id not listed in the switch, and that 0 is what
            // gets passed to loadImageFromResource. A switch on a null String throws
            // NullPointerException, so every category must carry an id.
            int image=0;
            switch (groceryMainCategory.getCategory_id()){
                case "171":image = R.drawable.ic_baby_product;break;
                case "392":image = R.drawable.ic_frozen_category_bg;break;
                case "444":image = R.drawable.ic_rice_grain;break;
                case "522":image = R.drawable.ic_dairy;break;
                case "758":image = R.drawable.ic_household;break;
                case "1458":image = R.drawable.ic_personal_care;break;
                case "1949":image = R.drawable.ic_fruit_category_bg;break;
                case "1424":image = R.drawable.ic_pharmaceutical;break;
                case "270":image = R.drawable.ic_snacks_beverages;break;
                case "639":image = R.drawable.ic_food_and_cooking;break;
            }
            ImageUtil.loadImageFromResource(image,holder.sdv_food, 2);
        }

        // Receives the position captured when the row was bound, plus the category name. Since
        // setData redraws every row, that position matches the current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groceryCategoryCallBack.groceryCategoryClick(position,groceryMainCategory.getName());
            }
        });


    }

    @Override
    public int getItemCount() {
        return groceryCategoryList.size();
    }

    /**
     * Static holder that caches the icon and name views of one inflated row.
     */
    static class GroceryMainViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_food;
        TextView tv_item_name;
        GroceryMainViewHolder(@NonNull View itemView) {
            super(itemView);
            sdv_food = itemView.findViewById(R.id.sdv_food);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
