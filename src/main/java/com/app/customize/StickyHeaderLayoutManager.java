/*
 * A plain vertical, top-to-bottom linear layout that changes only how scrolling to a position
 * behaves.
 */
package com.app.customize;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager for a SectioningAdapter: lays the section headers, items and footers out one
 * below the other in adapter order, scrolling vertically. Headers scroll with their section.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no reference to the context it is given.
        super(null, VERTICAL, false);
    }

    /** Brings the row at the adapter position to the top of the list, as far as the list scrolls. */
    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 aligns the row's top with the list's top padding edge, where the
        // inherited method scrolls only as far as needed to bring the row into view.
        scrollToPositionWithOffset(position, 0);
    }
}
