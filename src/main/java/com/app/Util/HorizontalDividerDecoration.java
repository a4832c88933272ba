/*
 * Item decoration for a horizontal RecyclerView. It splits `space` between each pair of neighbours
 * and puts `edgeSpace` outside the first and last item. The Context argument is not used.
 */
package com.app.Util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list, in pixels: space between two items, edgeSpace before the first
 * item and after the last one.
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int edgeSpace;

    public HorizontalDividerDecoration(Context context, int space, int edgeSpace) {
        this.space = space;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int itemCount = state.getItemCount();

        // Each item takes half of `space` on each side, so neighbours sum to the full value. With
        // space 15, left is 7 and right is 8, which gives 15 even when the value is odd.
        outRect.left = position == 0 ? edgeSpace : space / 2;
        // A single item is both first and last, so it gets edgeSpace on both sides.
        outRect.right = position == itemCount - 1 ? edgeSpace : space - space / 2;
    }
}
