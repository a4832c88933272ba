/*
 * ArrayAdapter of strings that draws both the closed spinner and its drop-down rows with the same
 * row_custom_spinner layout. Each row's tv_spinner_item shows the list item at that position.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.bhojdeals.R;

import java.util.List;

/**
 * Spinner adapter of the deals home filters: one text row per entry, in the list and in the
 * drop-down.
 */
public class CustomAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;

    public CustomAdapter(Context context, List<String> items) {
        // The layout passed to super is only for ArrayAdapter's default views; getView and
        // getDropDownView both override them, so every row comes from getCustomView.
        super(context, R.layout.row_custom_spinner, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is reset, so any other per-item
        // state must also be set here or it carries over to the next item.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.row_custom_spinner, parent, false);
        TextView tv = (TextView) row.findViewById(R.id.tv_spinner_item);
        tv.setText(getItem(position));
        return row;
    }
}
