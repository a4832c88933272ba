// Stand-in for the WheelView library's com.wx.wheelview.adapter.BaseWheelAdapter (that library is
// not served by any registry): the adapter of a WheelView. Subclasses bind one entry's row in
// bindView; the adapter adds wheelSize/2 blank rows above and below the entries, so the first and
// last entries can reach the wheel's middle row.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    private int wheelSize = 3;

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    /** Set by WheelView: the number of rows the wheel shows. */
    public final void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /** Set by WheelView.setWheelData: the entries. */
    public final void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public final int getDataCount() {
        return mList.size();
    }

    @Override
    public final int getCount() {
        return mList.isEmpty() ? 0 : mList.size() + (wheelSize / 2) * 2;
    }

    @Override
    public final T getItem(int position) {
        int index = position - wheelSize / 2;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int index = position - wheelSize / 2;
        boolean blank = index < 0 || index >= mList.size();
        // a blank row is a bound first row kept invisible, so it has the same height
        View view = bindView(blank ? 0 : index, convertView, parent);
        view.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
