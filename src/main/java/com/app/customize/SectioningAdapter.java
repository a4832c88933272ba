/*
 * Flattens sections and their rows into the single list of positions that RecyclerView expects.
 * buildRows caches one descriptor per position and runs lazily. Every adapter callback rebuilds
 * the cache first once the registered observer has marked it stale after a notify call. View types
 * pack the subclass's user type above a two-bit row kind, so holder creation and binding can both
 * recover the kind and the user type from one int.
 */
package com.app.customize;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter whose rows are grouped into sections. Each section is laid out as an
 * optional header with its ghost (an empty row in the header's place, so a section with a header
 * takes two header rows), its items and an optional footer. Subclasses give the number of sections and
 * items, create and bind the header and item view holders, and may give view types of their own
 * (user types) per header and item.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds fill the low TYPE_BITS bits of a view type, and TYPE_MASK (binary 11) extracts
     * them, so exactly these four kinds fit.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_GHOST_HEADER = 3;
    private static final int TYPE_BITS = 2;
    private static final int TYPE_MASK = 3;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * For every adapter position: its row type, section and item index (-1 for header/footer).
     */
    private final ArrayList<int[]> rows = new ArrayList<>();
    /**
     * False until the first build and again after any structural notify call.
     * notifyItemRangeChanged leaves it set, since that observer method is not overridden.
     */
    private boolean rowsValid = false;

    public SectioningAdapter() {
        // Registered on the adapter itself, so any notify call, from the subclass or from outside,
        // marks the cached rows stale.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rowsValid = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rowsValid = false;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rowsValid = false;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                rowsValid = false;
            }
        });
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return new FooterViewHolder(new View(parent.getContext()));
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    /**
     * The subclass count methods are queried only when the cache is stale, so their answers are
     * only picked up after a notify call. For example, a section with a header, 3 items and a
     * footer yields header, ghost, item 0, item 1, item 2 and footer: six positions.
     */
    private void buildRows() {
        if (rowsValid) return;
        rows.clear();
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            if (doesSectionHaveHeader(s)) {
                rows.add(new int[]{TYPE_HEADER, s, -1});
                // The ghost always follows its header, so a header at position p has its ghost at
                // p+1 and the section's first item at p+2.
                rows.add(new int[]{TYPE_GHOST_HEADER, s, -1});
            }
            int items = getNumberOfItemsInSection(s);
            for (int i = 0; i < items; i++) {
                rows.add(new int[]{TYPE_ITEM, s, i});
            }
            if (doesSectionHaveFooter(s)) {
                rows.add(new int[]{TYPE_FOOTER, s, -1});
            }
        }
        rowsValid = true;
    }

    @Override
    public int getItemCount() {
        buildRows();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        buildRows();
        int[] row = rows.get(position);
        int userType;
        switch (row[0]) {
            case TYPE_HEADER:
                userType = getSectionHeaderUserType(row[1]);
                break;
            case TYPE_ITEM:
                userType = getSectionItemUserType(row[1], row[2]);
                break;
            default:
                userType = 0;
        }
        // An item with user type 5 packs to (5 << 2) | 1 = 21. Footers and ghosts always carry
        // user type 0. User types of 2^29 or more overflow the shift and do not come back
        // unchanged.
        return (userType << TYPE_BITS) | row[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The arithmetic shift undoes the packing: 21 >> 2 = 5, and 21 & 3 = 1, an item.
        int userType = viewType >> TYPE_BITS;
        switch (viewType & TYPE_MASK) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, userType);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, userType);
            case TYPE_GHOST_HEADER:
                // A ghost row is always an empty plain View in a FooterViewHolder and never
                // reaches the subclass factories.
                return new FooterViewHolder(new View(parent.getContext()));
            default:
                return onCreateFooterViewHolder(parent, userType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        buildRows();
        int[] row = rows.get(position);
        // The user type is read back from the holder's own view type instead of being asked of the
        // subclass again, so it matches the type the holder was created for.
        int userType = holder.getItemViewType() >> TYPE_BITS;
        switch (row[0]) {
            case TYPE_HEADER:
                // The casts hold as long as each subclass factory returns the holder class for its
                // kind; recycled holders match because the kind is part of the view type.
                onBindHeaderViewHolder((HeaderViewHolder) holder, row[1], userType);
                break;
            case TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, row[1], row[2], userType);
                break;
            case TYPE_GHOST_HEADER:
                break;
            default:
                onBindFooterViewHolder((FooterViewHolder) holder, row[1], userType);
        }
    }
}
