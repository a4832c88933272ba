// Stand-in for the WheelView library's com.wx.wheelview.widget.WheelView (that library is not
// served by any registry): a scrolling list that shows wheelSize rows; the entry in the middle row
// is the current one. Scrolling snaps an entry into the middle row, which then becomes the current
// position; setSelection moves a given entry there. The style's colours paint the background and
// the text of the rows (the middle row in selectedTextColor); Skin.None draws no decoration.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    /**
     * Only None is defined here, while the WheelView library's Skin also offers Common and Holo,
     * which draw a decoration around the middle row.
     */
    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
    }

    private int wheelSize = 3;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> wheelAdapter;
    private int selection;
    private int currentPosition = -1;
    private int itemHeight;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setCacheColorHint(Color.TRANSPARENT);
        setOnScrollListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** The number of rows shown: an odd number, the middle one holding the current entry. */
    public void setWheelSize(int wheelSize) {
        if (wheelSize < 1 || wheelSize % 2 == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number.");
        }
        this.wheelSize = wheelSize;
        if (wheelAdapter != null) {
            wheelAdapter.setWheelSize(wheelSize);
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style != null ? style : new WheelViewStyle();
        if (this.style.backgroundColor != -1) {
            setBackgroundColor(this.style.backgroundColor);
        }
        refreshRows();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.wheelAdapter = adapter;
        adapter.setWheelSize(wheelSize);
        super.setAdapter(adapter);
        setSelection(selection);
    }

    public void setWheelData(List<T> list) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("wheel adapter is null.");
        }
        wheelAdapter.setData(list);
        setSelection(selection);
    }

    /** Moves the entry at this position (of the wheel data) into the middle row. */
    @Override
    public void setSelection(int position) {
        selection = position;
        int count = wheelAdapter != null ? wheelAdapter.getDataCount() : 0;
        if (count == 0) {
            currentPosition = -1;
            return;
        }
        int target = Math.max(0, Math.min(count - 1, position));
        // the adapter's wheelSize/2 blank rows on top put this adapter row's entry in the middle
        super.setSelection(target);
        currentPosition = target;
        refreshRows();
    }

    /**
     * The wheel is driven by touch only: laid out as in touch mode, so that no row is "selected"
     * and kept away from the edges as a list does for the keyboard.
     */
    @Override
    public boolean isInTouchMode() {
        return true;
    }

    /** The position (in the wheel data) of the entry in the middle row, or -1 without data. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View first = getChildAt(0);
            if (first == null || first.getHeight() == 0) {
                return;
            }
            if (itemHeight != first.getHeight()) {
                itemHeight = first.getHeight();
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null && params.height != itemHeight * wheelSize) {
                    params.height = itemHeight * wheelSize;
                    setLayoutParams(params);
                    // the entry moved into the middle row before the resize goes back there once
                    // the list has taken its new height (a size change re-syncs to the top row)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setSelection(selection);
                        }
                    });
                }
            }
            refreshRows();
        }
    };

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) {
                return;
            }
            View first = getChildAt(0);
            if (first == null || wheelAdapter == null || wheelAdapter.getDataCount() == 0) {
                return;
            }
            int top = first.getTop();
            int height = first.getHeight();
            if (top == 0 || height == 0) {
                currentPosition = Math.max(0, Math.min(wheelAdapter.getDataCount() - 1, getFirstVisiblePosition()));
                selection = currentPosition;
                refreshRows();
            } else if (-top < height / 2) {
                smoothScrollBy(top, 50);
            } else {
                smoothScrollBy(height + top, 50);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            refreshRows();
        }
    };

    /** Paints the rows' text: the row nearest the middle in selectedTextColor, the others in textColor. */
    private void refreshRows() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int middle = getFirstVisiblePosition() + wheelSize / 2;
        if (first.getHeight() > 0 && -first.getTop() > first.getHeight() / 2) {
            middle++;
        }
        for (int i = 0; i < getChildCount(); i++) {
            int color = getFirstVisiblePosition() + i == middle ? style.selectedTextColor : style.textColor;
            if (color != -1) {
                paintText(getChildAt(i), color);
            }
        }
    }

    private static void paintText(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paintText(group.getChildAt(i), color);
            }
        }
    }
}
