/*
 * Item decoration for a vertical RecyclerView that sets only top and bottom offsets. Each row gets
 * `spacing` below it, except the last one when includeEdge is false. With includeEdge, the first
 * row also gets `spacing` above it.
 */
package com.app.Util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing (in pixels) between the rows of a vertical list; with includeEdge also above the first
 * row and below the last one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;

    public DividerDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) return;
        if (includeEdge && position == 0) {
            outRect.top = spacing;
        }
        // Without includeEdge the last row gets no bottom gap. For example, with 3 items, rows 0
        // and 1 get spacing below and row 2 gets none.
        if (includeEdge || position < state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
